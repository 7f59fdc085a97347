/*
 * Tests job 001006 on the ZJYC setup: camera and gallery picks whose result paths come from a test
 * media store, and face detection, registration, listing and deletion answered by broadcasts the
 * test sends as the face app would. started runs an action and returns the activity it started for
 * a result. faceRequest polls the app's sent broadcasts for the face service request, and faceApp
 * broadcasts the reply. callback from the base class then parses the arguments of the page's next
 * callback.
 */
package com.pax.sdk.service.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pax.zjycsdk.ZjycTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The face and photo jobs (001006): the camera and gallery apps, the media store and the face app played as they answer. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCaptureTest extends ZjycTestBase {

    /**
     * Returns the next started-for-result activity, so any start still queued from earlier would
     * be returned instead; the base class drains the ones made at start-up.
     */
    private IntentForResult started(String plugin, String action, String args) throws Exception {
        harness.exec(plugin, action, args);
        return shadowOf(harness.activity).getNextStartedActivityForResult();
    }

    /** Android's media store: a row per image, with its file's path. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Maps each inserted or test-added row URI to a file path; query returns that path in the
         * DATA column.
         */
        final Map<Uri, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Row ids count from 1: the first insert gets id 1 and path IMG_1.jpg, because size is
            // read before put in both expressions.
            Uri row = ContentUris.withAppendedId(uri, files.size() + 1);
            files.put(row, "/storage/emulated/0/Pictures/IMG_" + (files.size() + 1) + ".jpg");
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An unknown URI gives an empty cursor rather than null, so the caller sees zero rows.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (files.containsKey(uri)) {
                cursor.addRow(new Object[] {files.get(uri)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The face app's last request, once it has been sent. */
    private Intent faceRequest() throws Exception {
        // Polls up to 500 times, 10 ms apart (about five seconds), since the request can be sent
        // after exec returns; only the last sent broadcast is checked.
        for (int i = 0; i < 500; i++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (!sent.isEmpty() && PhotoCapture.ACTION_FACE_SERVICE.equals(sent.get(sent.size() - 1).getAction())) {
                return sent.get(sent.size() - 1);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no request");
    }

    /** The face app's answer: code and fields, for the command it answers (null: a face it detected). */
    private void faceApp(String command, int code, Bundle fields) {
        // The code extra is put after the fields, so it overrides any code key that fields
        // carries.
        Intent answer = new Intent(PhotoCapture.ACTION_FACE_RECEIVER).putExtras(fields).putExtra(PhotoCapture.EXTRA_CODE, code);
        // Sent through the application, so receivers registered by the app get it.
        app.sendBroadcast(command == null ? answer : answer.putExtra(PhotoCapture.EXTRA_COMMAND, command));
    }

    /**
     * jpgPath is built from telNo, so each phone number gives a distinct path.
     */
    private static Bundle face(String name, String telNo) {
        Bundle face = new Bundle();
        face.putString("userName", name);
        face.putString("telNo", telNo);
        face.putString("jpgPath", "/sdcard/face/" + telNo + ".jpg");
        return face;
    }

    @Test
    public void cameraPhotoAnswersThePathOfThePictureTaken() throws Exception {
        // Registering the provider under the authority media makes MediaStore content URIs resolve
        // to it.
        MediaStoreHost media = Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        IntentForResult camera = started("001006", "getPicPathForCamera", "[\"p1\"]");
        // The camera request uses code 1004 and passes an EXTRA_OUTPUT URI; the path in the
        // callback must be the one the provider recorded for that URI.
        assertEquals(1004, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // RESULT_OK arrives with no data intent, so the path can only come from the output URI.
        shadowOf(harness.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(media.files.get(output), callback().getJSONObject(1).getString("path"));
    }

    /** The gallery's pick (1005) reaches PhotoCapture; a later page scan, also 1005, is the scan's alone. */
    @Test
    public void galleryPickAnswersThePathAndOnlyOnce() throws Exception {
        IntentForResult gallery = started("001006", "getPicPathForCapture", "[\"p2\"]");
        assertEquals(1005, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The provider is set up after the picker starts but before the result, and the picked row
        // is added to it directly.
        Robolectric.setupContentProvider(MediaStoreHost.class, "media").files.put(picked, "/sdcard/Pictures/face.png");
        shadowOf(harness.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("/sdcard/Pictures/face.png", callback().getJSONObject(1).getString("path"));

        IntentForResult scan = started("000002", "startScan", "[\"s1\",{\"scanType\":\"1\",\"timeout\":30,\"cameraType\":0}]");
        shadowOf(harness.activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("scanRetCode", "00").putExtra("scanData", "6901234567892"));
        // Waiting up to 500 ms for two callbacks and getting one shows that the earlier gallery
        // handler did not answer again.
        List<String> scripts = harness.callbacks(2, 500);
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).startsWith("forwarderNative.callbackFromNative('s1'"));
    }

    @Test
    public void detectedFaceIsAnswered() throws Exception {
        harness.exec("001006", "detecterFace", "[\"f1\"]");
        faceApp(null, PhotoCapture.RESULT_FACE_OK, face("amy", "13800000001"));
        assertEquals("13800000001", callback().getJSONObject(1).getString("telNo"));
    }

    /** registerFace sends the page's face; its answer goes to registerFace alone, not to a waiting detection. */
    @Test
    public void registeredFaceIsAnswered() throws Exception {
        // A detection is left waiting first, so the single callback for f2 shows that the register
        // reply went to registerFace.
        harness.exec("001006", "detecterFace", "[\"f0\"]");
        harness.exec("001006", "registerFace", "[\"f2\",{\"userName\":\"amy\",\"membershipCardNo\":\"M01\",\"telNo\":\"13800000001\","
                + "\"url\":\"http://faces.example/register\",\"jpgPath\":\"/sdcard/face/amy.jpg\"}]");
        Intent request = faceRequest();
        assertEquals(PhotoCapture.FACE_PACKAGE, request.getPackage());
        assertEquals("registerFace", request.getStringExtra(PhotoCapture.EXTRA_COMMAND));
        assertEquals("http://faces.example/register", request.getStringExtra("url"));
        // The face app's reply echoes the request's extras, so the callback carries the page's
        // user fields.
        faceApp("registerFace", PhotoCapture.RESULT_FACE_OK, request.getExtras());
        List<String> scripts = harness.callbacks(2, 500);
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("'f2',[null,{\"userName\":\"amy\",\"membershipCardNo\":\"M01\","));
    }

    @Test
    public void allFacesAreAnswered() throws Exception {
        harness.exec("001006", "getAllFace", "[\"f3\"]");
        assertEquals("getAllFace", faceRequest().getStringExtra(PhotoCapture.EXTRA_COMMAND));
        Bundle answer = new Bundle();
        ArrayList<Bundle> faces = new ArrayList<>();
        faces.add(face("amy", "13800000001"));
        faces.add(face("bob", "13800000002"));
        // Faces go under EXTRA_FACES as a parcelable list; the callback's second argument is the
        // array in the same order.
        answer.putParcelableArrayList(PhotoCapture.EXTRA_FACES, faces);
        faceApp("getAllFace", PhotoCapture.RESULT_FACE_OK, answer);
        JSONArray all = callback().getJSONArray(1);
        assertEquals(2, all.length());
        assertEquals("bob", all.getJSONObject(1).getString("userName"));
    }

    @Test
    public void deletingAFaceIsAnsweredAndARefusalIsAnError() throws Exception {
        harness.exec("001006", "delFaceByTelNo", "[\"f4\",{\"telNo\":\"13800000002\"}]");
        Intent request = faceRequest();
        assertEquals("13800000002", request.getStringExtra("telNo"));
        faceApp("delFaceByTelNo", PhotoCapture.RESULT_FACE_OK, face("bob", request.getStringExtra("telNo")));
        assertEquals("13800000002", callback().getJSONObject(1).getString("telNo"));

        harness.exec("001006", "delFaceByTelNo", "[\"f5\",{\"telNo\":\"13800000009\"}]");
        faceRequest();
        // A RESULT_FACE_FAILED reply puts an error object first in the callback arguments, with
        // code 5308.
        faceApp("delFaceByTelNo", PhotoCapture.RESULT_FACE_FAILED, new Bundle());
        assertEquals("5308", callback().getJSONObject(0).getString("code"));
    }
}
