/*
 * Shows the bonded devices in a ListView, filled only when a Bluetooth adapter exists and is
 * switched on; otherwise the list stays empty. Tapping an entry saves that device through
 * BtDeviceSettings, returns RESULT_OK and closes; backing out returns Android's default cancelled
 * result and saves nothing.
 */
package com.pax.sdk.service.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pax.invoicing.R;

import java.util.ArrayList;

/**
 * Lists the bonded Bluetooth devices; the one the user picks becomes the saved printer and the
 * activity returns to the caller, which prints the pending receipt.
 */
public class BondBtActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_bt);
        ArrayList<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            // The bonded set is read once here, so devices bonded later show up only when the
            // activity is created again.
            devices.addAll(adapter.getBondedDevices());
        }
        final DeviceListAdapter listAdapter = new DeviceListAdapter(this, devices);
        ListView list = (ListView) findViewById(R.id.list_bond_device);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BtDeviceSettings.save(BondBtActivity.this, listAdapter.getDevice(position));
                // The launching intent is handed back as the result data, so the caller gets its
                // own extras again.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
