/*
 * Keeps one process-wide instance that binds to the device layer and hands out its printer and
 * scanner. createInstance must run first, then dispatch("bind") loads the static dal. Only after
 * that can getPrinter or getScanner succeed, and each one creates its device once and then caches
 * it.
 */
package com.pax.pnrsdk.core;

import android.content.Context;
import android.util.Log;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;
import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.engine.ServiceListener;

/**
 * PNRSDK联结到设备服务类
 */
public class DeviceMainAction extends ServiceBase {
  private static final String TAG = "PnR_E500_MainAction";

  private Context context;
  private ServiceListener bindCallback;
  /**
   * Static and shared by every caller; it stays null until a bind succeeds.
   */
  public static IDAL dal = null;
  private IPrinter printer = null;
  public static IScanner scanner = null;

  private BindState bindState = BindState.UNBINDED;
  private static DeviceMainAction instance = null;

  private DeviceMainAction(Context context, ServiceListener bindCallback) {
    this.context = context.getApplicationContext();
    this.bindCallback = bindCallback;
  }

  /**
   * Only the first call's context is kept. Later calls return the existing instance with their
   * bindCallback.
   */
  public static DeviceMainAction createInstance(Context context, ServiceListener bindCallback) {
    Log.i(TAG, "createInstance");
    if (instance == null) {
      instance = new DeviceMainAction(context, bindCallback);
    } else {
      instance.bindCallback = bindCallback;
    }

    return instance;
  }

  @Override
  public void dispatch(String action) {
    Log.i(TAG, "execute, action:" + action);
    // action must not be null, since equals is called on it, and any value other than "bind" is
    // silently ignored.
    if (action.equals("bind")) {
      try {
        dal = NeptuneLiteUser.getInstance().getDal(this.context);
        // The callback is told SUCCESS only when getDal returns without throwing; any exception
        // reports FAIL instead.
        this.bindCallback.onEngineResult(StatusCode.EngineResult.SUCCESS);
      } catch (Exception e) {
        e.printStackTrace();
        this.bindCallback.onEngineResult(StatusCode.EngineResult.FAIL);
      }
    }

  }

  /**
   * Returns null until createInstance has been called.
   */
  public static DeviceMainAction getInstance() {
    return instance;
  }

  public IPrinter getPrinter() {
    Log.i(TAG, "getIPrinter");
    if (null == this.printer) {
      Log.i(TAG, "null == printer");
      // Throws NullPointerException if no bind has succeeded, because dal is still null.
      this.printer = dal.getPrinter();
    }

    return this.printer;
  }

  public IScanner getScanner(EScannerType eType) {
    Log.i(TAG, "getIScanner");
    // The scanner is cached in a static field whatever its type, so after the first call a
    // different eType still returns the first scanner.
    if (null == scanner) {
      Log.i(TAG, "null == iScanner");
      scanner = dal.getScanner(eType);
    }

    return scanner;
  }
}
