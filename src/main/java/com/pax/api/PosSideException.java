package com.pax.api;

/**
 * Thrown by pax.util.RpcClient when the connection to the terminal's RPC service cannot be opened;
 * the message names the failure ("ERROR_DATA_INITED" or "ERROR_DATA_CONNECT").
 */
public class PosSideException extends Exception {

	private static final long serialVersionUID = 1L;

	public PosSideException(String message) {
		super(message);
	}
}
