/*
 * Serves camera, gallery and face-app requests from the web page and answers each with one JSON
 * array sent through host.sendCallback: an error object alone on failure, or null followed by the
 * result. takePhoto and pickImage install activityListener on the web view and start an activity
 * with request code 1004 or 1005. The listener removes itself and passes the result to a handler
 * that turns the image Uri into a file path. Face requests store command, register
 * FaceResultReceiver and broadcast to the face package; the receiver answers only the broadcast
 * carrying that command and then unregisters. The web view's context must be a MainActivity, since
 * every launch and registration casts to it.
 */
package com.pax.sdk.service.camera.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PhotoCapture implements PhotoListener {
    /**
     * The face app's "code" extra is compared with RESULT_FACE_OK; any other value, including a
     * missing code read as -1, is passed on as RESULT_FACE_FAILED.
     */
    public static final int RESULT_FACE_OK = 0x00001000;
    public static final int RESULT_FACE_FAILED = 0x00001001;
    public static final String EXTRA_CODE = "code";
    public static final String ACTION_FACE_RECEIVER = "com.pax.face.FaceServiceReceiver";
    /**
     * The face app (package com.pax.face) takes requests as broadcasts of ACTION_FACE_SERVICE: the
     * command (registerFace, getAllFace, delFaceByTelNo) and its fields. It answers each with an
     * ACTION_FACE_RECEIVER broadcast carrying the same command, the code, and the face's fields
     * (getAllFace: EXTRA_FACES, a list of them); a face it detects comes without a command.
     */
    public static final String ACTION_FACE_SERVICE = "com.pax.face.FaceService";
    public static final String FACE_PACKAGE = "com.pax.face";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_FACES = "faces";
    private String command;//The request whose answer this listener waits for; null: a detected face
    /**
     * Non-null only while registered; startListening unregisters a previous receiver first, so
     * this class keeps at most one active.
     */
    FaceResultReceiver faceReceiver;
    /**
     * Set by startListening, and request broadcasts through it, so startListening must run before
     * the broadcast.
     */
    MainActivity activity;
    private Uri imageUri = null;//The uri of the photo taken

    // Intent result callback handlers.
    private IntentResultListener activityListener = new IntentResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Answers the one launch that set it: a later result with the same code (MainActivity's
            // own scan also uses 1005) is not the camera's or the gallery's.
            host.getWebView().setServiceActivityCallbackListener(null);
            // 1004: camera, 1005: gallery
            switch (requestCode) {
                case 1004:
                    handleCameraResult(resultCode, intent);
                    break;
                case 1005:
                    handleGalleryResult(resultCode, intent);
                    break;
            }
        }
    };

    private JsCallbackContext host;

    public PhotoCapture(JsCallbackContext host) {
        this.host = host;
    }

    /**
     * On success the result is one face built from the top-level extras, as for registerFace, or a
     * list when EXTRA_FACES is present. For example, getAllFace with two faces gives [null,
     * [{...}, {...}]]. Any failure gives [error] with the face-detector code.
     */
    private void handleFaceResult(int resultCode, Bundle bundle) {
        JSONArray jsonArray = new JSONArray();
        if (resultCode == RESULT_FACE_OK) {
            ArrayList<Bundle> faces = bundle.getParcelableArrayList(EXTRA_FACES);
            jsonArray.put(null);
            if (faces == null) {
                jsonArray.put(faceToJson(bundle));
            } else {
                JSONArray list = new JSONArray();
                for (Bundle face : faces) {
                    list.put(faceToJson(face));
                }
                jsonArray.put(list);
            }
        } else {
            jsonArray.put(host.errorToJson(ResultCode.BIZ_ARCFACE_DETECTER_ERROR));
        }
        host.sendCallback(jsonArray);
    }

    /**
     * Any field missing from the bundle becomes an empty string, so the page sees all four keys.
     */
    private JSONObject faceToJson(Bundle bundle) {
        String userName = bundle.getString("userName", "");
        String membershipCardNo = bundle.getString("membershipCardNo", "");
        String telNo = bundle.getString("telNo", "");
        String jpgPath = bundle.getString("jpgPath", "");
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("userName", userName);
            jsonResult.put("membershipCardNo", membershipCardNo);
            jsonResult.put("telNo", telNo);
            jsonResult.put("jpgPath", jpgPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Handle the callback when taking photo using camera.
     *
     * @param resultCode The result code.
     * @param intent     The intent to get data.
     **/
    private void handleCameraResult(int resultCode, Intent intent) {
        JSONArray jsonArray = new JSONArray();
        // The photo path comes from imageUri, set by takePhoto, because the camera writes to that
        // Uri; the returned intent is not read.
        if (resultCode == Activity.RESULT_OK) {
            String path = resolveImagePath(imageUri);
			// A Uri that resolves to no path reports the no-camera error.
			if (path == null) {
				jsonArray.put(host.errorToJson(ResultCode.BIZ_ARCFACE_NO_CAMERA));
			} else {
				jsonArray.put(null);
				JSONObject jsonResult = new JSONObject();
				try {
					jsonResult.put("path", path);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonResult);
			}
        } else {
            // Cancelling the camera, or any other result code that is not OK, reports
            // BIZ_SALES_SCAN_CLICK_BACK.
            jsonArray.put(host.errorToJson(ResultCode.BIZ_SALES_SCAN_CLICK_BACK));
        }
        host.sendCallback(jsonArray);
    }

    /**
     * On API 19 and later, document Uris are resolved through their provider and returned without
     * an extension check. Every other Uri, including an external-storage document on a non-primary
     * volume, falls through to a direct query of the DATA column that accepts only .jpg or .png
     * paths.
     */
    private String resolveImagePath(Uri uri){
        String imagePath = null;
        // Determine if we have a document URI.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(host.getWebView().getContext(), uri)) {
            // The document selected either from the media gallery of document type.
            // Using document ID helper.
            String docId = null;
            if(isExternalStorageUri(uri)) {
                docId = DocumentsContract.getDocumentId(uri);
                // Example: the document id "primary:DCIM/a.jpg" splits into the type "primary" and
                // "DCIM/a.jpg", giving the external storage directory plus "/DCIM/a.jpg".
                String[] split = docId.split(":");
                String type = split[0];

                if("primary".equalsIgnoreCase(type)){
                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    return imagePath;
                }
            } else if(isDownloadsDocumentUri(uri)) { // Using document Id helper again using the download document type.
                docId = DocumentsContract.getDocumentId(uri);
                try {
                    // A numeric id is appended to the public downloads Uri; a non-numeric id
                    // yields null rather than an exception.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = queryDataColumn(host.getWebView().getContext(), contentUri, null, null);
                } catch (NumberFormatException e) {
                    imagePath = null;
                }
                return imagePath;
            } else if(isMediaDocumentUri(uri)) { // Using pictrue id helper.
                docId = DocumentsContract.getDocumentId(uri);
                // Example: "image:42" selects the images table and queries it with _id=42; video
                // and audio ids use their own tables.
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if("image".equals(type)){
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if("video".equals(type)){
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if("audio".equals(type)){
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String [] selectionArgs = {split[1]};
                imagePath = queryDataColumn(host.getWebView().getContext(), contentUri, selection, selectionArgs);
                return imagePath;
            }
        }
        // Otherwise query the data column of the URI directly.
        String[] filePathColumn = { MediaStore.Images.Media.DATA }; // The content resolver column name.
        Cursor cursor = host.getWebView().getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return imagePath;
        }
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // If the DATA column is missing or there are no rows, the result stays null.
            if (columnIndex < 0 || !cursor.moveToFirst()) {
                return imagePath;
            }
            String pick = cursor.getString(columnIndex);
            if (pick == null) {
                return imagePath;
            }
            // The last four characters decide, ignoring case: "/x/a.JPG" is accepted, while
            // "/x/a.jpeg" gives null.
            String picktype = pick.substring(pick.length()-4);
            if(picktype.compareToIgnoreCase(".jpg")==0 || picktype.compareToIgnoreCase(".png")==0) {
                imagePath = pick;
                return imagePath;
            }
        } finally {
            cursor.close();
        }
        return imagePath;
    }

    /**
     * Returns the DATA value of the first matching row, or null when the query returns no cursor
     * or no rows. The cursor is closed on every path, including when getColumnIndexOrThrow throws
     * because the column is absent.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String dataColumn = MediaStore.MediaColumns.DATA;
        String[] columnNames = { dataColumn };

        try {
            cursor = context.getContentResolver().query(uri, columnNames, selection, selectionArgs, null);
            if(cursor == null) {
                return null;
            }
            if(!cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(dataColumn);
            return cursor.getString(columnIndex);
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matching is on the Uri authority alone; this check and the two below pick the branch that
     * resolveImagePath takes.
     */
    public static boolean isExternalStorageUri(Uri uri)
    {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocumentUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocumentUri(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Handle the callback when picking photo from gallery
     *
     * @param resultCode The result code.
     * @param intent     The intent to get data.
     **/
    private void handleGalleryResult(int resultCode, Intent intent) {
        JSONArray jsonArray = new JSONArray();
        // Unlike the camera handler, a failed lookup and a cancelled pick report the same
        // no-picture error, and the path comes from the returned intent's data.
        if (resultCode == Activity.RESULT_OK) {
        	String path = resolveImagePath(intent.getData());
            if (path == null) {
                jsonArray.put(host.errorToJson(ResultCode.BIZ_ARCFACE_NO_PIC));
            } else {
                jsonArray.put(null);
                JSONObject jsonResult = new JSONObject();
                try {
                    jsonResult.put("path", path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonResult);
            }
        } else {
            jsonArray.put(host.errorToJson(ResultCode.BIZ_ARCFACE_NO_PIC));
        }
        host.sendCallback(jsonArray);
    }

    /**
     * Pick an image from the gallery.
     **/
    @Override
    public void pickImage() {
        // GET_CONTENT with an openable image/jpeg type lets the user choose from any provider that
        // can open JPEG files, so the returned Uri may be a document Uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        MainActivity activity = (MainActivity) host.getWebView().getContext();
        // The listener is installed before the launch so that the result routed through the web
        // view reaches this object.
        host.getWebView().setServiceActivityCallbackListener(activityListener);
        activity.startActivityForResult(intent, 1005);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An empty MediaStore image row is inserted first so the camera has a Uri to write into;
        // it is kept in imageUri for the result handler.
        imageUri = host.getWebView().getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("camerasensortype", 2);

        MainActivity activity = (MainActivity) host.getWebView().getContext();
        host.getWebView().setServiceActivityCallbackListener(activityListener);
        activity.startActivityForResult(intent, 1004);
    }

    @Override
    public void startListening() {
        Log.d("MYSERVICE", "detecterface");
        activity = (MainActivity) host.getWebView().getContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FACE_RECEIVER);
        // A receiver left over from an earlier request is unregistered before the new one is
        // registered.
        if (faceReceiver != null) {
            stopListening();
        }
        faceReceiver = new FaceResultReceiver();
        activity.registerReceiver(faceReceiver, filter);
    }

    /**
     * Sends the face app a request and waits for its answer.
     */
    private void request(String command, Bundle data) {
        // command must be set before registering so the receiver compares answers against this
        // request. startListening also sets activity, which the broadcast below needs.
        this.command = command;
        startListening();
        // setPackage limits delivery to the face app; the extras from data are added alongside the
        // command.
        Intent intent = new Intent(ACTION_FACE_SERVICE).setPackage(FACE_PACKAGE).putExtra(EXTRA_COMMAND, command);
        if (data != null) {
            intent.putExtras(data);
        }
        activity.sendBroadcast(intent);
    }

    /**
     * registerFace: the page's userName, membershipCardNo, url, jpgPath go to the face app.
     */
    @Override
    public void registerFace(Bundle data) {
        request("registerFace", data);
    }

    /**
     * delFaceByTelNo: the face of this telNo.
     */
    @Override
    public void deleteFaceByTelNo(String telNo) {
        Bundle data = new Bundle();
        data.putString("telNo", telNo);
        request("delFaceByTelNo", data);
    }

    /**
     * getAllFace: the faces the face app holds.
     */
    @Override
    public void requestAllFaces() {
        // With no data, the broadcast carries only the command.
        request("getAllFace", null);
    }

    /**
     * Expects a registered receiver. It also clears faceReceiver, so the next startListening
     * registers a new one.
     */
    public void stopListening() {
        MainActivity activity = (MainActivity) host.getWebView().getContext();
        activity.unregisterReceiver(faceReceiver);
        faceReceiver = null;
    }

    private class FaceResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // A broadcast whose command differs from the awaited one is ignored, and the receiver
            // stays registered. With command null, only broadcasts without a command match, which
            // is how a detected face arrives.
            if (ACTION_FACE_RECEIVER.equals(data.getAction()) && TextUtils.equals(command, data.getStringExtra(EXTRA_COMMAND))) {
                Log.d("FACE_FACE", "recSucc");
                Bundle extras = data.getExtras();
                int responseCode = extras.getInt("code", -1);
                Log.d("FACE_FACE", responseCode + ",bundle:" + extras);
                if (responseCode == RESULT_FACE_OK){
                    handleFaceResult(RESULT_FACE_OK, data.getExtras());
                }else{
                    handleFaceResult(RESULT_FACE_FAILED, data.getExtras());
                }
                // Unregistering after the first matching answer means each request gets at most
                // one callback.
                stopListening();
            }
        }
    }
}
