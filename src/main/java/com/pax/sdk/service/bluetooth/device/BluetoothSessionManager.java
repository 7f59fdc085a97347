/*
 * Keeps one process-wide Bluetooth link to the device whose address is in DeviceInfo.deviceId, and
 * writes byte arrays to it. enqueue and enqueueAll append to pendingData and call flush. flush
 * starts a connection when the link is not in state 3, or, once it is, sends the queue oldest
 * first. send writes a single array without queuing it. The adapter and connection are created by
 * whichever method runs first and dropped by close, so the next call rebuilds them. getInstance
 * must have been given a Context before any of these methods creates the connection.
 */
package com.pax.sdk.service.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.pax.invoicing.DeviceInfo;

import java.util.ArrayList;

public class BluetoothSessionManager {

	private static BluetoothSessionManager instance = null;
	private static Context appContext = null;
	
	private BluetoothAdapter adapter;
	private BluetoothConnection connection;
	private ArrayList<byte[]> pendingData;

	private BluetoothSessionManager() {
		super();
	}

	/**
	 * The first non-null Context passed is kept for the life of the process; contexts passed in
	 * later calls are ignored.
	 */
	public static BluetoothSessionManager getInstance(Context context) {
		if (BluetoothSessionManager.instance == null) {
			BluetoothSessionManager.instance = new BluetoothSessionManager();
		}
		if (BluetoothSessionManager.appContext == null) {
			BluetoothSessionManager.appContext = context;
		}

		return BluetoothSessionManager.instance;
	}

	/**
	 * A null array adds nothing but still triggers flush, so enqueue(null) retries delivery of
	 * what is already queued.
	 */
	public synchronized void enqueue(byte[] data) {
		if (this.pendingData == null) {
			this.pendingData = new ArrayList<byte[]>();
		}
		if (data != null) {
			this.pendingData.add(data);
		}

		this.flush();
	}
	
	public synchronized void enqueueAll(ArrayList<byte[]> array) {
		if (this.pendingData == null) {
			this.pendingData = new ArrayList<byte[]>();
		}
		if (array != null) {
			this.pendingData.addAll(array);
		}

		this.flush();
	}

	public synchronized void flush() {
		try {
			if (this.pendingData != null && this.pendingData.size() > 0) {
				if (this.adapter == null) {
					this.adapter = BluetoothAdapter.getDefaultAdapter();
				}
				if (this.connection == null) {// Create the connection if needed
					this.connection = new BluetoothConnection(BluetoothSessionManager.appContext);
				}
				// State 3: connected
				if (this.connection.getState() != 3 && !TextUtils.isEmpty(DeviceInfo.deviceId)) { //没有连接上，就重新连接
					BluetoothDevice device = this.adapter.getRemoteDevice(DeviceInfo.deviceId);
					this.connection.connect(device);
				} else {//已连接，就从待发送重将数据发送出去
					while (this.pendingData.size() > 0) {
						byte[] data = this.pendingData.get(0);
						this.connection.write(data); // Write out the data
						// The array is removed only after write returns, so one whose write throws
						// stays at the head and the next flush tries it first. For example, with
						// three queued and the second failing, one is sent and two remain.
						this.pendingData.remove(0);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Queued data survives close and is sent after a later flush reconnects.
	 */
	public void close() {
		try {
			if (this.connection != null) {
				this.connection.disconnect();
				this.connection = null;
			}
			if (this.adapter != null) {
				this.adapter = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void connect() {
		try {
			if (!TextUtils.isEmpty(DeviceInfo.deviceId)) {
				// Make sure the adapter was obtained
				if (this.adapter == null) {
					this.adapter = BluetoothAdapter.getDefaultAdapter();
				}
				if (this.adapter != null) { // Only continue if the adapter was obtained
					if (this.connection == null) { // Create the connection if needed
						this.connection = new BluetoothConnection(BluetoothSessionManager.appContext);
					}
					if (this.connection.getState() != 3 && !TextUtils.isEmpty(DeviceInfo.deviceId)) { //没有连接上，就重新连接
						BluetoothDevice device = this.adapter.getRemoteDevice(DeviceInfo.deviceId);
						this.connection.connect(device);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}catch (Error e){
			e.printStackTrace();
		}
	}

	/**
	 * When the link is not connected, the array is not queued: the call only starts connecting and
	 * the data is not written.
	 */
	public void send(byte[] data) {
		try {
			if (data != null && data.length > 0) {
				if (this.adapter == null) {
					this.adapter = BluetoothAdapter.getDefaultAdapter();
				}
				if (this.connection == null) {// Create the connection if needed
					this.connection = new BluetoothConnection(BluetoothSessionManager.appContext);
				}
				if (this.connection.getState() != 3 && !TextUtils.isEmpty(DeviceInfo.deviceId)) { //没有连接上，就重新连接
					BluetoothDevice device = this.adapter.getRemoteDevice(DeviceInfo.deviceId);
					this.connection.connect(device);
				} else {//已连接，就将数据发送出去
					this.connection.write(data); // Write out the data
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	
	}
}
