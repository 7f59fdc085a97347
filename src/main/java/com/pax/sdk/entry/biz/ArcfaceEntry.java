/*
 * Bridges face-recognition requests from the JavaScript side to a PhotoListener obtained from
 * ServiceFactory. Each exec call builds a new listener around its callbackContext and stores it in
 * the field. It then picks the listener method by action name, after copying data[0] onto the
 * context as the callback id. getAllFace and delFaceByTelNo run their service calls on new
 * threads; the other actions call the listener on the caller's thread. Each recognised action
 * returns SUCCESS once the call is made or the thread is started, and a JSONException while
 * reading arguments returns JSON instead.
 */
package com.pax.sdk.entry.biz;

import android.util.Log;

import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.ServiceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别
 */
public class ArcfaceEntry extends PluginBase {

    /**
     * Replaced on every exec call, so it holds the listener of the most recent call.
     */
    private PhotoListener arcfaceServiceInterface;

    /**
     * Arguments follow one layout: data[0] is the callback id, and for registerFace and
     * delFaceByTelNo data[1] is an object. If data[0] cannot be read, the listener is never
     * invoked for that call.
     */
    @Override
    public PluginResult exec(String action, JSONArray data, JsCallbackContext callbackContext) {
        PluginResult ret = null;
        // The threads started below use the listener captured from this field when they are
        // created, so each one keeps the listener of its own exec call.
        arcfaceServiceInterface = ServiceFactory.create().createPhotoListener(callbackContext);

        // Example: data = ["cb1", {...}] sets callback id cb1 and hands the object on. With
        // nothing at data[1], getJSONObject throws and JSON is returned before registerFace runs,
        // though the callback id has already been set.
        if (action.equals("registerFace")) {
            try {
                callbackContext.setCallbackId(data.getString(0));
                // registerFace also needs an object at data[1]; it is converted to a Bundle for
                // the face service.
                JSONObject object = data.getJSONObject(1);

                arcfaceServiceInterface.registerFace(jsonObj2BundleForService(object));
            } catch (JSONException e) {
                e.printStackTrace();
                return genPluginResult(EntryMode.ResultCode.JSON);
            }
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        } else if (action.equals("getPicPathForCamera")) {
            try {
                callbackContext.setCallbackId(data.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
                return genPluginResult(EntryMode.ResultCode.JSON);
            }
            arcfaceServiceInterface.takePhoto();
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        } else if (action.equals("getPicPathForCapture")) {
            try {
                callbackContext.setCallbackId(data.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
                return genPluginResult(EntryMode.ResultCode.JSON);
            }
            arcfaceServiceInterface.pickImage();
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        } else if (action.equals("detecterFace")) {
            Log.d("MYSERVICE", "ACTION_DETECTER_FACE");
            try {
                callbackContext.setCallbackId(data.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
                return genPluginResult(EntryMode.ResultCode.JSON);
            }
            arcfaceServiceInterface.startListening();
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        } else if ((action.equals("getAllFace"))) {
            try {
                callbackContext.setCallbackId(data.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
                return genPluginResult(EntryMode.ResultCode.JSON);
            }
            // requestAllFaces runs off the calling thread; SUCCESS is returned without waiting for it.
            final PhotoListener listener = arcfaceServiceInterface;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.requestAllFaces();
                }
            }).start();
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        }else if (action.equals("delFaceByTelNo")) {
            try {
                callbackContext.setCallbackId(data.getString(0));
                JSONObject dataJson = data.getJSONObject(1);
                // Copied into a final local so the Runnable can capture it.
                final String telNo = dataJson.getString("telNo");
                final PhotoListener listener = arcfaceServiceInterface;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        listener.deleteFaceByTelNo(telNo);
                    }
                }).start();

            } catch (JSONException e) {
                e.printStackTrace();
                return genPluginResult(EntryMode.ResultCode.JSON);
            }

            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        }else {
            ret = genPluginResult(EntryMode.ResultCode.UNKNOW_ENTRY_ACTION);
        }

        return ret;
    }



    /**
     * Returns true for any action, data and context.
     */
    @Override
    public boolean checkServiceParamsForJS(String action, JSONArray data, JsCallbackContext callbackContext) {
        return true;
    }
}
