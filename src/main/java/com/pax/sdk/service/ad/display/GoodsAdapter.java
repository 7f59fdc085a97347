/*
 * Adapts a JSONArray of order items to RecyclerView rows. Each row is inflated from the goods item
 * layout, its six text views are looked up once in GoodsViewHolder, and bindGoodsItem copies the
 * item's fields into them. The RecyclerView overrides delegate to these create and bind helpers,
 * and setItems swaps in a new array and redraws every row.
 */
package com.pax.sdk.service.ad.display;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pax.invoicing.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null, because getItemCount calls length() on it.
     */
    public JSONArray items = null;

    public GoodsAdapter(JSONArray items) {
        this.items = items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        // Every row is invalidated, since the whole array has been replaced.
        notifyDataSetChanged();
    }

    /**
     * Holds each row's views, so binding doesn't search the layout again for every position.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView goodsNameView;
        public TextView serialNumberView;
        public TextView quantityView;
        public TextView priceView;
        public TextView subtotalView;
        public TextView unitView;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            goodsNameView = itemView.findViewById(R.id.id_agoods_item_gname);
            serialNumberView = itemView.findViewById(R.id.id_agoods_item_gser);
            quantityView = itemView.findViewById(R.id.id_agoods_item_gnum);
            priceView = itemView.findViewById(R.id.id_agoods_item_price);
            subtotalView = itemView.findViewById(R.id.id_agoods_item_amt);
            unitView = itemView.findViewById(R.id.id_agoods_item_gunit);
        }
    }

    public GoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.auxiliary_goods_item, parent, false);
        return new GoodsViewHolder(view);
    }

    public void bindGoodsItem(GoodsViewHolder holder, int position) {
        try {
            // items.get throws JSONException for an index out of range, and the cast throws
            // ClassCastException if the element is not a JSONObject.
            JSONObject item = (JSONObject) items.get(position);
            // Fields are set in order; a missing key throws at that point, so the fields after it
            // keep whatever text the recycled holder last showed.
            holder.goodsNameView.setText(item.getString("goodsName"));
            holder.serialNumberView.setText(item.getString("snum"));
            holder.quantityView.setText(item.getString("count"));
            // Price and subtotal get a yen-sign prefix on the raw string; for example, "12.50" is
            // shown as ¥12.50.
            holder.priceView.setText("\u00A5" + item.getString("price"));
            holder.subtotalView.setText("\u00A5" + item.getString("subtotal"));
            holder.unitView.setText(item.getString("meaunit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a GoodsViewHolder.
        bindGoodsItem((GoodsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

}
