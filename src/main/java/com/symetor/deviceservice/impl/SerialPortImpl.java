/*
 * Exposes the device serial port named "USBD" to remote clients by forwarding each call to a
 * single SerialPort created along with this object. open, close, init and clearInputBuffer turn
 * the port's int status into true only when it is 0. read and write return the port's own value
 * unchanged.
 */
package com.symetor.deviceservice.impl;

import android.util.Log;

import com.symetor.deviceservice.aidl.serialport.ISerialPort;
import com.landicorp.android.eptapi.device.SerialPort;

public class SerialPortImpl extends ISerialPort.Stub {
	private static final String TAG = SerialPortImpl.class.getSimpleName();
	
	private static final String SERIAL_PORT = "USBD";
	
	private SerialPort mSerialPort = new SerialPort(SERIAL_PORT);
	
	@Override
	public boolean open() {
		int retcode = mSerialPort.open();
		// Non-zero codes are logged in hex; for example, 255 is shown as 0xff.
		if ( retcode != 0 ) {
			Log.d(TAG, "open error: 0x" + Integer.toHexString(retcode));
		}
		return retcode == 0;
	}
	
	@Override
	public boolean close() {
		int retcode = mSerialPort.close();
		if ( retcode != 0 ) {
			Log.d(TAG, "close error: 0x" + Integer.toHexString(retcode));
		}
		return retcode == 0;
	}
	
	@Override
	public boolean init(int baudrate, int parity, int dataBits) {
		int retcode = mSerialPort.init(baudrate, parity, dataBits);
		if ( retcode != 0 ) {
			Log.d(TAG, "init error: 0x" + Integer.toHexString(retcode));
		}
		return retcode == 0;
	}
	
	@Override
	public int read(byte[] buffer, int length) {
		// The port's return value is passed straight through, with no mapping to a boolean.
		return mSerialPort.read(buffer, length);
	}
	
	@Override
	public int write(byte[] buffer, int length) {
		return mSerialPort.write(buffer, length);
	}
	
	@Override
	public boolean clearInputBuffer() {
		return mSerialPort.clearInputBuffer() == 0;
	}

	@Override
	public boolean isBufferEmpty(boolean isTx)
	{
		return mSerialPort.isBufferEmpty(isTx);
	}
	
}
