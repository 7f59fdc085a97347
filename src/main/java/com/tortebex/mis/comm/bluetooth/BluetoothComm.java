/*
 * Carries bytes over a Bluetooth RFCOMM link to a device chosen by MAC address, through one
 * process-wide instance. connect opens the socket through RfcommConnector with up to two tries,
 * then connectSocket starts a reader thread that hands each received chunk to
 * CommNative.pxyUsbReadCallback. write sends bytes through that thread's output stream and tears
 * the link down if sending fails. The socket, reader thread and connected flag are shared by
 * connect, write, close and disconnect; the callback methods store and return nothing.
 */
package com.tortebex.mis.comm.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.comm.CommLink;
import com.tortebex.mis.comm.CommListener;
import com.tortebex.mis.comm.CommNative;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothComm implements CommLink {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = -1;
    /**
     * Size of the reader's reusable receive buffer; one read delivers at most 4096 bytes.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    private static volatile BluetoothComm instance = null;
    private BluetoothSocket socket = null;
    private RfcommConnector.RfcommSocket rfcommSocket = null;
    /**
     * Taken once when the singleton is built; null on a device without Bluetooth, which makes
     * every connect fail.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Set true by a successful connect; disconnect leaves it unchanged, so afterwards only
	 * setConnected(false) lets close tear the link down.
	 */
	private boolean connected = false;
	private ConnectedThread connectedThread;

    private BluetoothComm(){
    }

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public static synchronized BluetoothComm getInstance() {
        if (instance == null) {
            instance = new BluetoothComm();
        }
        return instance;
    }

    @Override
    public int connect(Context cxt, String args) {
        int ret = RESULT_OK;

        // An open link whose socket still reports connected is kept and reported as success
        // without reconnecting.
        if(connected == true && socket != null && socket.isConnected()){
        }else {
            // Clears any stale socket and reader thread before a new attempt.
            disconnect();

            String  mac = "";
            String  uuid = "00001101-0000-1000-8000-00805F9B34FB";    // serial port profile UUID
            // Arguments are expected as "mac,uuid"; with no comma the error is only logged and the
            // whole string is still used as the MAC.
            String[] parms = args.split(",");

            if (parms.length != 2) {
                String err = String.format("pax com ble connect args error=%s", args);
                TortebexMisProxyNative.logError(err);
            }

            mac = parms[0];
            // the UUID given in the arguments is ignored; the serial port profile UUID is always used
            if (parms.length > 1) {
                parms[1] = uuid;
            }
            if (uuid == null || uuid.length() == 0) {
                uuid = "00001101-0000-1000-8000-00805F9B34FB";
            }

            String log = String.format("pax com ble connect mac=%s;uuid=%s", mac, uuid);
            TortebexMisProxyNative.logDebug(log);

            if (adapter == null) {
                String err = String.format("pax com ble is not available");
                TortebexMisProxyNative.logError(err);
                ret = RESULT_ERROR;
            } else if (!adapter.isEnabled() && !adapter.enable()) {
                String err = String.format("pax com ble is not enable");
                TortebexMisProxyNative.logError(err);
                ret = RESULT_ERROR;
            } else {
                // Android accepts only upper-case hex addresses here and throws for malformed
                // ones; that exception is not caught in this method.
                BluetoothDevice device = adapter.getRemoteDevice(mac.toUpperCase());
                int count = 0;

                // Two attempts at most; each failure closes the socket, the reader thread and the
                // RFCOMM wrapper before the next try.
                for (; count < 2; count++) {
                    try {
                        log = String.format("pax com ble rfcomm connect count=%d", count);
                        TortebexMisProxyNative.logInfo(log);

                        RfcommConnector connector = new RfcommConnector(device, false, adapter, null);
                        rfcommSocket = connector.connect();
                        socket= rfcommSocket.getBluetoothSocket();

                        connectSocket(socket, device);
                        connected = true;
                        break;
                    } catch (Exception e) {
                        String err = String.format("pax com ble rfcomm socket connect error=%s", e.getMessage());
                        TortebexMisProxyNative.logError(err);

                        try {
                            disconnect();
                            if (rfcommSocket != null) {
                                rfcommSocket.close();
                            }
                        } catch (IOException close) {
                            err = String.format("pax com ble rfcomm socket close error=%s", close.getMessage());
                            TortebexMisProxyNative.logError(err);
                        }

                        continue;
                    }
                }

                // count reaches 2 only when both tries failed: a success on the first try breaks
                // with count 0, on the second with count 1.
                if (2 == count) {
                    ret = RESULT_ERROR;
                }
            }
        }

        return ret;
    }

	@Override
	public int write(byte[] cmd, int cmdlen) {
        int ret = RESULT_ERROR;

        // A reader thread is kept only after a successful connectSocket, since failed attempts
        // clear it, so this rejects writes before connect.
        if (connectedThread == null || socket.isConnected() == false) {
        	TortebexMisProxyNative.logError(String.format("pax com ble rfcomm write no open"));
        } else {
            // Only the first cmdlen bytes are sent; a cmdlen above cmd.length makes arraycopy
            // throw, which reaches the caller.
            byte[] request = new byte[cmdlen];
            System.arraycopy(cmd, 0, request, 0, cmdlen);
            ret = connectedThread.write(request);
            // A failed send closes the socket and stops the reader, so later writes fail until
            // connect runs again.
            if(ret == -1){
                disconnect();
            }
        }

        return ret;
	}
	
	@Override
	public int close() {
        // This tears down only while the connected flag is false; connect sets it once a link is
        // up, so a live link is kept for the next connect.
        if(connected == false){
            disconnect();
        }

		return RESULT_OK;
	}
	
	/**
	 * The socket is closed before the reader is stopped because closing it makes the reader's
	 * blocked read throw, ending its loop; the RFCOMM wrapper is left to connect's error path.
	 */
	private void disconnect(){
	    if(socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }

		if(connectedThread != null){
			connectedThread.interrupt();
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	/**
	 * Replaces any earlier reader thread with one on the new socket, then waits up to three 200 ms
	 * sleeps (600 ms) for the socket to report connected; if it is still unconnected, it throws,
	 * which connect counts as a failed try.
	 */
	public synchronized void connectSocket(BluetoothSocket socket, BluetoothDevice device) throws Exception{
		TortebexMisProxyNative.logInfo(String.format("pax com ble rfcomm socket connect (%s) success", device.getName()));

		if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

		connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        try {
            for(int i = 0; i < 3 && socket.isConnected() == false; i++) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(socket.isConnected() == false){
            String err = String.format("pax com ble rfcom no open !!!!");
            TortebexMisProxyNative.logError(err);
            throw new Exception(err);
        }
    }

	@Override
	public void setCallback(CommListener callback) {
		
	}

	@Override
	public CommListener getCallback() {
		return null;
	}

    /**
     * Reads from and writes to one socket; reading happens on this thread, writing on the
     * caller's.
     */
    private class ConnectedThread extends Thread {

        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public ConnectedThread(BluetoothSocket socket) {
            TortebexMisProxyNative.logDebug("create ConnectedThread");
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            this.socket = socket;

            // Streams are fetched once; if a getter throws, the error is only logged and that
            // stream and any not yet fetched stay null.
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            }
            catch(IOException e) {
				String err = String.format("temp sockets not created error=%s", e.getMessage());
                TortebexMisProxyNative.logError(err);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        @Override
        public void run() {
            TortebexMisProxyNative.logDebug("BEGIN mConnectedThread");
			String log = null;
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytes = 0;

            // The loop exits when the socket reports disconnected, the sleep is interrupted,
            // the stream ends or a read fails. Each pass waits 200 ms before reading.
            while(true) {
                try {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}

					if (socket.isConnected() == false) {
                        break;
                    }

                    // The read blocks until data arrives. A return of 0 skips delivery; -1 ends
                    // the loop.
                    bytes = inputStream.read(buffer);
                    if(bytes > 0){
						log = String.format("ble service recv len=%d", bytes);
						TortebexMisProxyNative.logInfo(log);
                    } else if (bytes < 0) {
                        TortebexMisProxyNative.logError("ble service recv stream closed");
                        // A closed stream closes the socket too, so write's isConnected check
                        // rejects later sends.
                        cancel();
                        break;
                    } else {
                        continue;
                    }

                    if (TortebexMisProxyNative.isDebugEnabled()) {
                        String str = TortebexMisProxyNative.toHex(buffer, bytes);
						log = String.format("ble service recv data:%s", str);
                        TortebexMisProxyNative.logDebug(log);
                    }

					// Each chunk is copied into an array of exact length before delivery because
					// the buffer is overwritten by the next read; a 10-byte read passes a 10-byte
					// array and 10.
					byte [] data = new byte[bytes];
					System.arraycopy(buffer, 0, data, 0, bytes);
					CommNative.pxyUsbReadCallback(data, bytes);
                } catch(IOException e) {
                    String err = String.format("ble service recv error=%s", e.getMessage());
                    TortebexMisProxyNative.logError(err);
                    cancel();
                    break;
                }
            }
        }

        /**
         * Returns the number of bytes written, which is the whole array, or -1 on an I/O error; a
         * 5-byte command returns 5.
         */
        public int write(byte[] cmd) {
            try {
                outputStream.write(cmd);
            } catch(IOException e) {
                String err = String.format("pax com ble write error=%s", e.getMessage());
                TortebexMisProxyNative.logError(err);
                return RESULT_ERROR;
            }

            return cmd.length;
        }

        /**
         * Closing the socket also ends this thread's loop, since a pending read then throws.
         */
        public void cancel() {
            try {
                socket.close();
            } catch(IOException e) {
                String err = String.format("close() of connect socket failed=%s", e.getMessage());
                TortebexMisProxyNative.logError(err);
            }
        }
    }
}
