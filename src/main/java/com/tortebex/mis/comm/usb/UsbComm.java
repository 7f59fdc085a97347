/*
 * Adapts a USB link manager to the CommLink interface, with one shared instance handed out by
 * getInstance. connect stores the context, fetches the manager for it and blocks in
 * connectAndWait, passing this object along. write and close then go through that manager, so
 * connect has to succeed before either is called. The listener given to setCallback is only stored
 * here and returned by getCallback.
 */
package com.tortebex.mis.comm.usb;

import android.content.Context;

import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.comm.CommLink;
import com.tortebex.mis.comm.CommListener;

public class UsbComm implements CommLink
{
  private static volatile UsbComm instance = null;

  private static final int RET_OK = 0;
  private static final int RET_FAIL = -1;
  private Context context = null;
  private UsbCommManager link = null;
  private CommListener listener = null;

  /**
   * Synchronized, so two threads making the first call still end up with a single instance.
   */
  public static synchronized UsbComm getInstance()
  {
    if (instance == null) {
      instance = new UsbComm();
    }
    return instance;
  }

  @Override
  public int connect(Context cxt, String device)
  {
    // Stays -1 when the context is null or connectAndWait returns false; it becomes 0 only on a
    // confirmed connection.
    int ret = -1;
    TortebexMisProxyNative.logDebug("pax usb com connect usb start");
    if (cxt == null)
      TortebexMisProxyNative.logWarn("pax usb com connect usb cxt is null");
    else {
      this.context = cxt;
      this.link = UsbCommManager.getInstance(this.context);
      boolean result = this.link.connectAndWait(this);
      if (result)
        ret = 0;
      TortebexMisProxyNative.logDebug(String.format("pax usb com connect usb end ret=%d", new Object[] { Integer.valueOf(ret) }));
    }
    return ret;
  }

  @Override
  public int write(byte[] data, int len)
  {
    TortebexMisProxyNative.logDebug("pax usb com write usb start");
    int ret = -1;

    // A zero length sends nothing and returns -1; any other length returns send's result
    // unchanged.
    if (len != 0) {
      TortebexMisProxyNative.logInfo(String.format("pax usb com write com len=%d", new Object[] { Integer.valueOf(len) }));
      TortebexMisProxyNative.logDebug("pax usb com write com:" + TortebexMisProxyNative.toHex(data, len));
      ret = this.link.send(data, len);
    } else {
      TortebexMisProxyNative.logDebug("pax usb com write usb end");
    }

    return ret;
  }

  @Override
  public int close()
  {
    TortebexMisProxyNative.logDebug("close usb start");
    this.link.disconnect();
    TortebexMisProxyNative.logDebug("close usb end");
    // Reports 0 whatever disconnect did.
    return 0;
  }

  @Override
  public void setCallback(CommListener listener) {
    this.listener = listener;
  }

  @Override
  public CommListener getCallback() {
    return this.listener;
  }
}
