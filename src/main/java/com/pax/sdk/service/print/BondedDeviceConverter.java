package com.pax.sdk.service.print;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Turns bonded devices into the list sent to the page: one {name, address} entry each.
 */
public class BondedDeviceConverter {
    public static class BondedDevice {
        public String name;
        public String address;
    }

    public static List<BondedDevice> toList(Set<BluetoothDevice> devices) {
        List<BondedDevice> list = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            BondedDevice item = new BondedDevice();
            item.name = device.getName();
            item.address = device.getAddress();
            list.add(item);
        }
        return list;
    }
}
