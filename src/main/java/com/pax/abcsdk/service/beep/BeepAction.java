/*
 * On dispatch, beeps the device service's beeper for the stored duration, whatever action name is
 * passed, and turns a RemoteException into ActionException.
 */
package com.pax.abcsdk.service.beep;

import android.os.RemoteException;

import com.pax.abcsdk.service.AbcDeviceService;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class BeepAction extends ServiceBase {
    private int duration;
    private float pitch;
    private float volume;

    public BeepAction(int duration, float pitch, float volume) {
        this.duration = duration;
        this.pitch = pitch;
        this.volume = volume;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // If AbcDeviceService.createInstance was never called, getInstance returns null and
            // this line throws NullPointerException, which is not caught.
            AbcDeviceService.getInstance().getBeeper().startBeep(duration);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
