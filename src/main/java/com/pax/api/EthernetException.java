package com.pax.api;

/**
 * EthernetException operation may throw EthernetException exception.
 */
public class EthernetException extends Exception {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * EthernetException code
	 */
	public byte exceptionCode = NET_ERR_OTHER;
	
	/**
	 * Connection failed
	 */
	public static final byte NET_ERR_FAIL  = -1;		
	
	/**
	 * Establish connection failed
	 */
	public static final byte NET_ERR_ABRT  = -3;
	
	/**
	 * Connection closed
	 */
	public static final byte NET_ERR_CLSD  = -5;		
	
	/**
	 * Parameter invalid
	 */
	public static final byte NET_ERR_ARG   = -8;	
	

	/**
	 * No support error, exception code
	 */
	public static final byte NO_SUPPORT_ERROR = (byte)100;
	/**
	 * Connection error, exception code 
	 */
	public static final byte CONN_ERROR = (byte)99;
	
	/**
	 * The default code, so an exception built from a message alone still has a code.
	 */
	private static final byte NET_ERR_OTHER = -55;
	

	/**
	 * Constructor of EthernetException exception
	 * @param excepCode  EthernetException code
	 */
	public EthernetException(byte excepCode) {
		// The message is looked up from the code. See searchMessage for codes that have no text.
		super(searchMessage(excepCode));
		this.exceptionCode = excepCode;
	}
	
	/**
	 * Constructor of EthernetException exception
	 * @param message  exception message
	 */
	public EthernetException(String message) {
		// exceptionCode keeps its default, NET_ERR_OTHER.
		super(message);
	}
	
	/**
	 * Constructor of EthernetException exception
	 * @param excepCode  EthernetException code
	 * @param message    exception message
	 */
	public EthernetException(byte excepCode, String message) {
		super(message);
		this.exceptionCode = excepCode;
	}
	
	
	/**
	 * Search exception message based on the code
	 * @param code  EthernetException code
	 * @return exception message string
	 * */
	private static String searchMessage(byte code){
		String message = "";
		// Codes without a case, such as NET_ERR_FAIL, NO_SUPPORT_ERROR and CONN_ERROR, give an
		// empty message.
		switch(code){
			case NET_ERR_ARG:
				message = "Parameter invalid";
				break;
			case NET_ERR_CLSD:
				message = "Connection closed";
				break;
			case NET_ERR_ABRT:
				message = "Establish connection failed";
				break;
			case NET_ERR_OTHER:
				message = "other error";
				break;
		}
		return message;
	}
}
