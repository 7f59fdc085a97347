/*
 * Shows an order's item list, totals and payment status on a secondary display. onCreate finds the
 * views, fills in the status and totals, and attaches a GoodsAdapter fed from the order's
 * ordersInfo array. updateOrder later replaces the order and refreshes those same views, with the
 * status area refreshed through a Handler message instead of directly.
 */
package com.pax.sdk.service.ad.display;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pax.invoicing.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPresentation extends Presentation {

    private JSONObject order;
    private Context context;

    private RecyclerView recyclerView;
    private GoodsAdapter adapter;

    private static final int MSG_REFRESH_WARNING = 0x3E9;
    /**
     * Bound to the looper of the thread that builds this presentation; the only message it handles
     * reruns refreshWarning.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_REFRESH_WARNING:
                    refreshWarning();
                    break;
            }
        }
    };

    public GoodsPresentation(Context outerContext, Display display, JSONObject order) {
        super(outerContext, display);
        this.context = outerContext;
        this.order = order;
    }

    /**
     * Valid only after onCreate, since showTotals and adapter use views and fields that are set
     * there.
     */
    public void updateOrder(JSONObject order) {
        this.order = order;
        showTotals(order);
        adapter.setItems(getOrdersInfo());
        // The refresh is posted rather than called, so it runs after the current message finishes
        // on the handler's thread.
        handler.sendEmptyMessage(MSG_REFRESH_WARNING);
    }

    private TextView totalCountView;
    private TextView paidAmountView;

    private void showTotals(JSONObject order) {
        try {
            totalCountView.setText(order.getString("totalcount"));
            paidAmountView.setText("\u00A5" + order.getString("actualSum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private RelativeLayout warnLayout;

    private void refreshWarning() {
        // When transStatus is absent, the area is hidden but still keeps its layout space, because
        // INVISIBLE is used rather than GONE.
        if (order.has("transStatus")) {
            warnLayout.setVisibility(View.VISIBLE);
            String status = null;
            try {
                status = order.getString("transStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ImageView icon = (ImageView) findViewById(R.id.iv_warn);
            TextView msg = (TextView) findViewById(R.id.tv_msg);
            // Status "1" shows the loading icon, "2" success and "3" failure; any other value
            // keeps the area visible with its previous icon and text.
            if (status.equals("1")) {
                icon.setImageResource(R.mipmap.icon_loading);
                msg.setText("正在处理请稍后...");
            } else if (status.equals("2")) {
                icon.setImageResource(R.mipmap.icon_success);
                msg.setText("支付成功");
            } else if (status.equals("3")) {
                icon.setImageResource(R.mipmap.icon_error);
                msg.setText("支付失败");
            }
        } else {
            warnLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auxiliary_goods);

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.addItemDecoration(new DividerDecoration(context));

        warnLayout = (RelativeLayout) findViewById(R.id.id_al_warn_dialog);
        // This can run before the total views are looked up, because refreshWarning needs only
        // warnLayout and order.
        refreshWarning();

        totalCountView = (TextView) findViewById(R.id.id_agoods_ddsls);
        paidAmountView = (TextView) findViewById(R.id.id_agoods_yfzjes);
        showTotals(order);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        JSONArray orders = getOrdersInfo();
        adapter = new GoodsAdapter(orders);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Falls back to an empty array when ordersInfo is missing or is not an array, so the adapter
     * never gets null from here.
     */
    private JSONArray getOrdersInfo() {
        JSONArray result = new JSONArray();
        try {
            result = order.getJSONArray("ordersInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
