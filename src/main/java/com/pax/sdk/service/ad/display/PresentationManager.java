/*
 * Keeps one presentation at a time on the display of the selected live-video route, for the web
 * view behind a JsCallbackContext. One static instance is reused while calls come from the same
 * web view; a call from a different web view closes the old presentation and builds a new manager.
 * The show methods reuse the current presentation when it has the requested type and only push the
 * new order to it; otherwise they dismiss it, then create and show the right type. The show and
 * hide methods do nothing when no presentation display is selected.
 */
package com.pax.sdk.service.ad.display;

import android.Manifest;
import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRouter;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;

import com.pax.sdk.jsbridge.JsCallbackContext;

import org.json.JSONObject;

public class PresentationManager implements AdController {

    private JsCallbackContext host;
    private MediaRouter mediaRouter;
    private Presentation presentation;
    private static PresentationManager instance;

    /**
     * A call from another web view (the activity was recreated) closes the current presentation and
     * replaces the instance.
     */
    public static PresentationManager getInstance(JsCallbackContext host) {
        // Web views are compared by reference identity, not with equals.
        if (null != instance && instance.host.getWebView() != host.getWebView()) {
            instance.closePresentation();
            instance = null;
        }
        if (null == instance) {
            instance = new PresentationManager(host);
        }
        return instance;
    }

    private PresentationManager(JsCallbackContext host) {
        this.host = host;
        // The web view's context supplies the MediaRouter and also serves as the outer context for
        // every presentation.
        mediaRouter = (MediaRouter) host.getWebView().getContext()
                .getSystemService(Context.MEDIA_ROUTER_SERVICE);

        // Write-storage permission is requested if not granted. The context must be an Activity or
        // the cast throws; the result arrives later in that activity with request code 0 and is
        // not waited for here.
        if (ContextCompat.checkSelfPermission(host.getWebView().getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    (Activity) host.getWebView().getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }

    @Override
    public void showQuickPay(JSONObject order) {
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        // A null route, or a route without a presentation display, leaves the screen unchanged.
        Display display = (route == null ? null : route.getPresentationDisplay());
        if (null != display) {
            // With the same type, only the amounts are refreshed and the dialog stays up; a goods
            // list on screen is instead dismissed and replaced.
            if (presentation != null && presentation instanceof QuickPayPresentation) {
                ((QuickPayPresentation) presentation).updateOrder(order);
            } else {
                if (null != presentation) {
                    // The old presentation is dismissed first, so the display never holds two at
                    // once.
                    presentation.dismiss();
                    presentation = null;
                }
                presentation =
                        new QuickPayPresentation(
                                host.getWebView().getContext(),
                                display,
                                order);
                presentation.show();
            }
        }
    }

    @Override
    public void showGoodsList(JSONObject order) {
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        Display display = (route == null ? null : route.getPresentationDisplay());
        if (null != display) {
            // updateOrder relies on onCreate having run, which the show() call below triggered
            // when this presentation was created.
            if (presentation != null && presentation instanceof GoodsPresentation) {
                ((GoodsPresentation) presentation).updateOrder(order);
            } else {
                if (null != presentation) {
                    presentation.dismiss();
                    presentation = null;
                }
                presentation =
                        new GoodsPresentation(
                                host.getWebView().getContext(),
                                display,
                                order);
                presentation.show();
            }
        }
    }

    @Override
    public void hidePresentation() {
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        Display display = (route == null ? null : route.getPresentationDisplay());
        // Unlike closePresentation, this leaves the presentation in place when no display is
        // selected.
        if (null != display && null != presentation) {
            presentation.dismiss();
            presentation = null;
        }
    }

    @Override
    public void closePresentation() {
        // Dismisses whether or not a display is selected; getInstance relies on this when it
        // replaces the instance.
        if (null != presentation) {
            presentation.dismiss();
            presentation = null;
        }
    }

}
