/*
 * Holds the device handles that every print and scan action shares. A caller first gets the single
 * instance with a context and listener, then dispatches "bind", which fetches the IDAL and reports
 * success or failure to the listener. getPrinter and getScanner only work after a successful bind,
 * because both read the static dal. Each of them fetches its device once and reuses it afterwards.
 */
package com.pax.paxsdk.action;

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

public class MainAction extends ServiceBase {
    private static final String TAG = "PAX_MainAction";

    /**
     * Static and assigned only by a successful bind; until then it stays null, and getPrinter or
     * getScanner would throw a NullPointerException.
     */
    public static IDAL dal = null;
    public static IScanner scanner = null;
    private IPrinter printer;
    private BindState state = BindState.UNBINDED;

    private Context context;
    private ServiceListener listener;
    private static MainAction instance;

    private MainAction(Context context, ServiceListener listener) {
        // Only the application context is stored, so the singleton holds no shorter-lived context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Only the first call's context is kept. Later calls return that same instance with their
     * listener.
     */
    public static MainAction getInstance(Context context, ServiceListener listener) {
        Log.i(TAG, "createInstance");
        if (instance == null) {
            instance = new MainAction(context, listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    public static MainAction getInstance() {
        return instance;
    }

    @Override
    public void dispatch(String action) {
        Log.i(TAG, "execute, action:" + action);

        // Any action other than "bind" is ignored, and a null action throws.
        if (action.equals("bind")) {
            try {
                dal = NeptuneLiteUser.getInstance().getDal(context);
                listener.onEngineResult(StatusCode.EngineResult.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onEngineResult(StatusCode.EngineResult.FAIL);
            }
        }
    }


    public IPrinter getPrinter() {
        Log.i(TAG, "getIPrinter");
        if (printer == null) {
            Log.i(TAG, "null == printer");
            printer = dal.getPrinter();
        }
        return printer;
    }

    public IScanner getScanner(EScannerType scannerType) {
        Log.i(TAG, "getIScanner");
        // Cached on the first call; later calls ignore scannerType and return the scanner of the
        // first type requested.
        if (scanner == null) {
            Log.i(TAG, "null == iScanner");
            scanner = dal.getScanner(scannerType);
        }
        return scanner;
    }
}
