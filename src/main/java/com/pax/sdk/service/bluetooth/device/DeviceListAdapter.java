/*
 * Feeds a ListView with Bluetooth devices, one row per device showing its name, its address and a
 * bond status label. The list passed in is kept as it is, not copied. Every notifyDataSetChanged
 * reorders it in place so that bonded devices come first, which also reorders the caller's list.
 * Positions, item ids and getDevice results all follow the current order.
 */
package com.pax.sdk.service.bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pax.invoicing.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BluetoothDevice> devices;
	private String connectedAddress;
	
	@Override
	public Object getItem(int position) {
		return this.getDevice(position);
	}

	public DeviceListAdapter(Context context, ArrayList<BluetoothDevice> values) {
		inflater = LayoutInflater.from(context);
		// The list is not sorted here; the bonded-first order applies only after the first
		// notifyDataSetChanged, which setDevices or addDevice triggers.
		this.devices = values == null ? new ArrayList<BluetoothDevice>() : values;
		// getView compares each row's address against this value to pick the connected label;
		// setConnectedAddress replaces it.
		this.connectedAddress = BtDeviceSettings.getSavedAddress(context);
	}

	public ArrayList<BluetoothDevice> getDevices() {
		return this.devices;
	}

	public void setDevices(ArrayList<BluetoothDevice> values) {
		this.devices = values == null ? new ArrayList<BluetoothDevice>() : values;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sorting happens before super, so the redraw that super triggers already sees bonded devices
	 * first.
	 */
	@Override
	public void notifyDataSetChanged() {
		// Make sure bonded devices are place at first of the list
		if (this.devices != null) {
			this.devices = this.sortBondedFirst(this.devices);
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Stable partition: the order inside each group is kept, so [A, B bonded, C, D bonded] becomes
	 * [B, D, A, C]. The input list itself is rewritten and returned, and a list of fewer than two
	 * devices is left untouched.
	 */
	private ArrayList<BluetoothDevice> sortBondedFirst(ArrayList<BluetoothDevice> input) {
		ArrayList<BluetoothDevice> output = input;
		if (output != null) {
			if (output.size() >= 2) {
				ArrayList<BluetoothDevice> bondedList = new ArrayList<BluetoothDevice>(); 
				ArrayList<BluetoothDevice> otherList = new ArrayList<BluetoothDevice>();
				
				for (int i = 0, l = output.size(); i < l; i++) {
					BluetoothDevice device = output.get(i);
					if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
						bondedList.add(device);
					} else {
						otherList.add(device);
					}
				}
				
				output.clear();
				output.addAll(bondedList);
				output.addAll(otherList);
				
				bondedList.clear();
				otherList.clear();
			}
		}
		
		return output;
	}
	
	/**
	 * This does not notify, so visible rows show the new address only after their next redraw.
	 */
	public void setConnectedAddress(String connectedAddress) {
		this.connectedAddress= connectedAddress;
	}

	public void addDevices(ArrayList<BluetoothDevice> values) {
		if (values != null) {
			for (BluetoothDevice device : values) {
				this.addDevice(device);
			}
		}
	}

	/**
	 * Devices already present by equals are skipped. Each accepted device triggers a full resort
	 * and redraw, so adding n devices resorts the list n times.
	 */
	public void addDevice(BluetoothDevice value) {
		if (value != null) {
			if (!devices.contains(value)) {
				this.devices.add(value);
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	public BluetoothDevice getDevice(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the same id can point at a different device after a resort.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// General ListView optimization code.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.adapter_bt_device, parent, false);
			holder = new ViewHolder();
            if (convertView != null) {
                convertView.setTag(holder);
            }
        }
		
		// These lookups run on every call, for reused and new rows alike, so the holder's fields
		// are refreshed before use.
		holder.nameView = (TextView) convertView.findViewById(R.id.txt_adapter_bt_name);
		holder.addressView = (TextView) convertView.findViewById(R.id.txt_adapter_bt_address);
		holder.bondView = (TextView) convertView.findViewById(R.id.btn_adapter_bt_has_bond);

		BluetoothDevice device = devices.get(position);

		// A null name and an empty name both fall back to the same fixed label; the address below
		// follows the same rule.
		String deviceName = (device.getName() == null ? "未知设备" : device.getName());
		deviceName = TextUtils.isEmpty(deviceName) ? "未知设备" : deviceName;
		holder.nameView.setText(deviceName);
		
		String deviceAddress = (device.getAddress() == null ? "未知地址" : device.getAddress());
		deviceAddress = TextUtils.isEmpty(deviceAddress) ? "未知地址" : deviceAddress;
		holder.addressView.setText(deviceAddress);
		// There are three labels. Connected is shown when the device is bonded and its address
		// equals connectedAddress, and paired when it is bonded otherwise. Unpaired is shown for
		// any device that is not bonded, even if its address matches.
		if (device.getBondState() == (BluetoothDevice.BOND_BONDED)) {
			if(deviceAddress.equals(this.connectedAddress)) {
				holder.bondView.setText("已连接");
				holder.bondView.setPadding(16, 8, 16, 8);
			} else {
				holder.bondView.setText("已配对");
				holder.bondView.setPadding(16, 8, 16, 8);
			}
		} else {
			holder.bondView.setText("未配对");
			holder.bondView.setPadding(16, 8, 16, 8);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView nameView, addressView, bondView;
	}
}
