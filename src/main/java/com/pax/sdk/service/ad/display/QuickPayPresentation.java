/*
 * Shows the receivable, collected and change amounts from an order JSON on a secondary display;
 * onCreate finds the three text views and fills them, and updateOrder swaps the order and refills
 * the same views.
 */
package com.pax.sdk.service.ad.display;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import com.pax.invoicing.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayPresentation extends Presentation {

    private JSONObject order;
    private Context context;

    public QuickPayPresentation(Context outerContext, Display display, JSONObject order) {
        super(outerContext, display);
        this.context = outerContext;
        this.order = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.as_quick_pay);

        receivableView = findViewById(R.id.tv_receivable_amount_val);
        collectedView = findViewById(R.id.tv_collected_amount_val);
        changeView = findViewById(R.id.tv_givechange_amount_val);

        // Amounts are set in order, so the first missing key stops the rest and leaves the later
        // views as the layout defines them.
        showAmounts();
    }

    private TextView receivableView;
    private TextView collectedView;
    private TextView changeView;

    private void showAmounts() {
        try {
            // Each amount follows a full-width yen sign and a space; for example, "20.00" is shown
            // as "￥ 20.00".
            receivableView.setText("￥ " + order.getString("receivableAmount"));
            collectedView.setText("￥ " + order.getString("collectedAmount"));
            changeView.setText("￥ " + order.getString("givechangeAmount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called after onCreate, since showAmounts writes to views that are found there.
     */
    public void updateOrder(JSONObject order) {
        this.order = order;
        showAmounts();
    }

}
