package com.pax.api;

import android.util.Log;

import com.pax.api.model.R_RSA_PRIVATE_KEY;
import com.pax.api.model.R_RSA_PUBLIC_KEY;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * Interface class of Computing functions. These functions are simple operation and cryptographic algorithm function.
 */
public class ComputingManager {
	
	/**
	 * Decrypt Mode
	 */
	public static final byte DECRYPT = 0;
	/**
	 * Encrypt Mode
	 */
	public static final byte	ENCRYPT = 1;

	private static final String TAG = "ComputingManager";
	private RpcClient mRpcClient;	
	private static ComputingManager uniqueInstance = null;
	
	
	/**
	 * Gets the shared RpcClient. A PosSideException is logged and rethrown as ComputingException
	 * with the same message, so a failed construction never reaches the registration below.
	 */
	private ComputingManager() throws ComputingException{
		try {
			mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			throw new ComputingException(e.getMessage());
		}
		// Registers this manager as active with RpcClient. finalize() undoes this with false.
		RpcClient.synManagersStatus(this, true);
	}
	
	
	/**
	 * Get ComputingManager instance. Access ComputingManager by singleton mode
	 * @return Return instance of ComputingManager
	 * @throws ComputingException 
	 */
	public static synchronized ComputingManager getInstance() throws ComputingException {
		// Created on the first call. Later calls return the same object until finalize() clears
		// uniqueInstance.
		if (uniqueInstance == null)
			uniqueInstance = new ComputingManager();
		
		return uniqueInstance;
	}
	
	/**
	 * Des operation.
	 * @param pszIn	     Definition of input data. The length of input data must be 8*n.
	 * @param pszKey  	 Definition of des key
	 * @param nFlag		 Definition of mode, 1 signifies encrypt, and 0 signifies devryption
	 * @return Return operation result
	 * @throws ComputingException
	 */
	public byte[] des(byte[] pszIn, byte[] pszKey, byte nFlag) throws ComputingException {
		// DES works on 8-byte blocks: 16 bytes pass, 12 bytes are rejected before any native call.
		if(pszIn.length % 8 !=  0)
			throw new ComputingException((byte) 98, "pszIn.length must be 8*n.");
		
		// The output has the same length as the input, and the native call fills this array.
		byte[] pszOut = new byte[pszIn.length];

		// Every native call in this class holds the RpcClient lock, so calls that share the client
		// run one at a time.
		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				OsPaxApi.Des(pszIn, pszOut, pszIn.length, pszKey, nFlag);
				return pszOut;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				// An UnsatisfiedLinkError means the native entry point could not be bound. It is
				// reported as code 100 instead of escaping as an Error.
				throw new ComputingException((byte) 100);
			}
		}
	}
	
	/**
	 * Aes operation.
	 * @param pszIn     	Input data to be encrypted/devrypted. Its length shall be 16.
	 * @param pszKey        Definition of key
	 * @param nFlag		    Definition of mode, 1 signifies encrypt, and 0 signifies devryption
	 * @return Return 16 bytes operation result
	 * @throws ComputingException
	 */
	public byte[] AES(byte[] pszIn, byte[] pszKey, byte nFlag) throws ComputingException {
		// Code 98 marks a parameter error throughout this class, for both null arguments and wrong
		// lengths.
		if(pszIn == null || pszKey == null) 
			throw new ComputingException((byte) 98);
		// Only one 16-byte block per call, so longer data must be split by the caller.
		if(pszIn.length != 16)
			throw new ComputingException((byte) 98);
		
		byte[] pszOut = new byte[pszIn.length];

		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				// The key length is passed so the native side can take keys of different sizes.
				// DES above passes none.
				OsPaxApi.AES(pszIn, pszOut, pszKey, pszKey.length, nFlag);
				return pszOut;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new ComputingException((byte) 100);
			}
		}
	}

	/**
	 * TDes operation.
	 * @param pszIn     	Definition of input data. The length of input data must be 8*n.
	 * @param pszKey        Definition of key
	 * @param nFlag		    Definition of mode, 1 signifies encrypt, and 0 signifies devryption
	 * @return Return operation result 
	 * @throws ComputingException
	 */
	public byte[] tdes(byte[] pszIn, byte[] pszKey, byte nFlag) throws ComputingException {
		if(pszIn.length % 8 !=  0)
			throw new ComputingException((byte) 98, "pszIn.length must be 8*n");
		
		byte[] pszOut = new byte[pszIn.length];

		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				// Unlike des(), the key length is passed here as well.
				OsPaxApi.Tdes(pszIn, pszOut, pszIn.length, pszKey, pszKey.length, nFlag);
				return pszOut;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new ComputingException((byte) 100);
			}
		}
	}
	
	/**
	 * Hash operation
	 * @param pszIn     	Definition of input data
	 * @return Return the result of the operation 
	 * @throws ComputingException
	 */
	public byte[] hash(byte[] pszIn) throws ComputingException {
		if(pszIn == null)
			throw new ComputingException((byte) 98, "dataIn cannot be null");
		int lenIn = pszIn.length;
		// The result is always 20 bytes, whatever the input length, including an empty input.
		byte[] Out = new byte[20];
		
		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				OsPaxApi.Hash(pszIn, lenIn, Out);
				return Out;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new ComputingException((byte) 100);
			}
		}
	}
	
	/**
	 * Generate RSA public key and private key. If the function successfully return, you can use "rsaKeyPairVerify" function to verify the validity of RSA keys.
	 * @param publicKeyOut	  	RSA public key definition
	 * @param privateKeyOut	  	RSA private key definition
	 * @param protoKeyBit       The key length in bits
	 * @param PubEType		  	Coding key exponent
	 * @throws ComputingException
	 */
	public void rsaKeyPairGen(R_RSA_PUBLIC_KEY publicKeyOut, R_RSA_PRIVATE_KEY privateKeyOut, int protoKeyBit,
			int PubEType) throws ComputingException {
		if(publicKeyOut == null)
			throw new ComputingException((byte) 98, "publicKeyOut cannot be null.");
		if(privateKeyOut == null)
			throw new ComputingException((byte) 98, "privateKeyOut cannot be null.");
		
		// The key objects are serialised into buffers that the native call writes into. The
		// buffers are parsed back only after the result checks.
		byte[] pubKeyBuffer = publicKeyOut.serialToBuffer();
		byte[] priKeyBuffer = privateKeyOut.serialToBuffer();
		
		Log.i(TAG, "priv1.len:" + priKeyBuffer.length);
		
		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				// The result is narrowed to a byte so that the negative codes -1 to -5 keep their
				// values. Any other value, 0 included, counts as success.
				byte res = (byte) OsPaxApi.RSAKeyPairGen(pubKeyBuffer, priKeyBuffer, protoKeyBit, PubEType);
				if(res == -1)
					throw new ComputingException(res, "parameter iProtoKeyBit error.");
				else if(res == -2)
					throw new ComputingException(res, "parameter iPubEType error.");
				else if(res == -3)
					throw new ComputingException(res, "generate data error.");
				else if(res == -4)
					throw new ComputingException(res, "data randomly error.");
				else if(res == -5)
					throw new ComputingException(res, "The parameter error of pointer is null");
				
				// The output keys are updated only when no error code was returned. On error they
				// keep what they held before.
				publicKeyOut.serialFromBuffer(pubKeyBuffer);
				Log.i(TAG, "priv2.len:" + priKeyBuffer.length);
				privateKeyOut.serialFromBuffer(priKeyBuffer);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new ComputingException((byte) 100);
			}
		}
	}
	
	
	/**
	 * Verify the validation and consistency of public key and private key. Use the public key and private key to encrypt and devrypt the input data, compare the results of encryption and devryption to verify the validation and consistency of the RSA key pair.
	 * @param publicKeyIn	  	RSA public key 
	 * @param privateKeyIn	  	RSA private key 
	 * @throws ComputingException
	 */
	public void rsaKeyPairVerify(R_RSA_PUBLIC_KEY publicKeyIn,  R_RSA_PRIVATE_KEY privateKeyIn) 
			throws ComputingException {
		if(publicKeyIn  == null )
			throw new ComputingException((byte) 98, "publicKey cannot be null.");
		if(privateKeyIn == null )
			throw new ComputingException((byte) 98, "privateKey cannot be null.");
		
		byte[] pubKeyBuffer = publicKeyIn.serialToBuffer();
		byte[] priKeyBuffer = privateKeyIn.serialToBuffer();
		
		Log.i(TAG, "priv1.len:" + priKeyBuffer.length);
		
		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				// Only -5, -6 and -7 are reported. Any other result counts as a passed check.
				byte res = (byte) OsPaxApi.RSAKeyPairVerify(pubKeyBuffer,priKeyBuffer);
				if(res == -5)
					throw new ComputingException(res, "encryption failed.");
				else if(res == -6)
					throw new ComputingException(res, "devryption failed.");
				else if(res == -7)
					throw new ComputingException(res, "verification of the encryption and devryption failed.");
					
				// Both key objects are rebuilt from the buffers after a passed check.
				publicKeyIn.serialFromBuffer(pubKeyBuffer);
				Log.i(TAG, "priv2.len:" + priKeyBuffer.length);
				privateKeyIn.serialFromBuffer(priKeyBuffer);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new ComputingException((byte) 100);
			}
		}
	}
	
	
	/**
	 * RSA operation. After a public and private key pair of RSA are generated, the input data can be encrypted/devrypted using the private key/public key.
	 * @param modul	    	Modulus of public/private key.
	 * @param exp	  	    Public/Private key exponent.
	 * @param dataIn	  	The input data 
	 * @return      	  	the length of the result is equal to input data's
	 * @throws ComputingException
	 */
	public byte[] rsaRecover(byte[] modul, byte[] exp, byte[] dataIn) throws ComputingException 
	{
		if(modul == null)
			throw new ComputingException((byte) 98, "modul cannot be null");
		if(exp == null)
			throw new ComputingException((byte) 98, "exp cannot be null");
		if(dataIn == null)
			throw new ComputingException((byte) 98, "dataIn cannot be null");
		
		// The result has the input's length. For example, a 128-byte block gives a 128-byte
		// result.
		byte[] dataOut  = new byte[dataIn.length];
		
		synchronized (mRpcClient.mLock) {
			try {
				// keeps the IOException handler reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				byte retval =  (byte) OsPaxApi.RSARecover(modul, modul.length, exp, exp.length, dataIn, dataOut);
				// Codes -1 to -5 become exceptions with their own message. Any other value returns
				// dataOut.
				if(retval == -1)
					throw new ComputingException(retval, "input parameter error, or input parameter pointer is null, error;");
				else if(retval == -2)
					throw new ComputingException(retval, "dwModuleLen or dwExpLen is 0, error;");
				else if(retval == -3)
					throw new ComputingException(retval, "dwModuleLen or dwExpLen is overlarge, error;");
				else if(retval == -4)
					throw new ComputingException(retval, "pbyDataIn>=pbyModule, error;");
				else if(retval == -5)
					throw new ComputingException(retval, "dwExpLen>dwModuleLen, error");
					
				return dataOut;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new ComputingException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new ComputingException((byte) 100);
			}
		}
	}
	

	/**
	 * Unregisters, releases the client and clears the singleton. The mRpcClient check makes a
	 * second call do nothing. Any failure is reported as code 99.
	 */
	@Override
	public void finalize() throws ComputingException {
		try {
			if (mRpcClient != null) {
				System.out.println("ComputingManager finalize()");
				RpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				mRpcClient = null;
				// With the singleton cleared, the next getInstance() builds a new manager and
				// registers it again.
				uniqueInstance = null;
				super.finalize();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new ComputingException((byte) 99);
		}
	}
}
