/*
 * Turns an order JSON object into a list of printer byte chunks for a receipt. buildReceipts
 * delegates to renderReceipt, which starts the list with the font and size commands from
 * PrintUtils. It then drives a Printer58 or Printer80 through a header, the goods lines, totals
 * and a timestamp, adding toBytes output and finally toFinalBytes output. Any exception, such as a
 * required key missing from the order, replaces the whole list with an empty one, so the caller
 * gets no bytes rather than a partial receipt.
 */
package com.pax.sdk.service.print;

import android.content.Context;

import com.pax.invoicing.printer.core.Printer2;
import com.pax.invoicing.printer.core.Printer58;
import com.pax.invoicing.printer.core.Printer80;
import com.pax.invoicing.printer.core.ReceiptBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderReceiptBuilder implements ReceiptBuilder {
    private Context context;
    private JSONObject order;

    @Override
    public List buildReceipts(int printWidth58) {
        return renderReceipt(printWidth58);
    }

    public OrderReceiptBuilder(Context context, JSONObject order) {
        this.context = context;
        this.order = order;
    }

    /**
     * The width argument picks the layout: exactly 58 selects Printer58, and any other value
     * selects Printer80. goodsInfo is required; merName, orderNo, userName, totalcount, transType
     * and chef are optional; totalSum and actualSum are required only when chef is absent or
     * empty.
     */
    public ArrayList<byte[]> renderReceipt(int printWidth58) {
        ArrayList<byte[]>  stringArrayList = new ArrayList<byte[]>();

        stringArrayList.add(PrintUtils.SMALL_FONT);
        stringArrayList.add(PrintUtils.NORMAL_SIZE);

        try {

            String merName = "";
            String orderNo = "";
            String userName  = "";

            // Set to 1 only when merName exists, and it decides whether the header block prints,
            // so orderNo and userName never appear without a merchant name.
            int merFlag = 0;

            if(order.has("merName")){
                merName = order.getString("merName");
                merFlag = 1;
            }
            if(!order.has("orderNo")){

            } else {
                orderNo = order.getString("orderNo");
            }
            if(!order.has("userName")){

            } else {
                userName = order.getString("userName");
            }

            // getJSONArray throws when goodsInfo is missing or not an array, which sends control
            // to the catch and yields an empty result.
            JSONArray ordergoodsarray = order.getJSONArray("goodsInfo");
            Printer2 mPrintTools = null;
            if(printWidth58 == 58){
                mPrintTools = new Printer58();
            } else {
                mPrintTools = new Printer80();
            }

            mPrintTools.init();
            // The bytes from init go into the list before any content is written.
            stringArrayList.add(mPrintTools.toBytes());
            mPrintTools.setAlign(0);

            // 有商户名时打印抬头
            if(merFlag==1){
                mPrintTools.titleStyle();
                mPrintTools.text(merName);
                mPrintTools.newLine();
                mPrintTools.normalStyle();
                mPrintTools.text("订单:" + orderNo + "  收款员:"+ userName);
                mPrintTools.newLine();
                mPrintTools.separator();
            }

            mPrintTools.normalStyle();
            mPrintTools.newLine();

            // 打印商品明细
            if(null!=ordergoodsarray && ordergoodsarray.length()>0){

                for (int i=0; i < ordergoodsarray.length(); ++i) {

                    JSONObject goodsObj = ordergoodsarray.getJSONObject(i);
                    // Each item needs goodsName, count and price, or the whole receipt fails; an
                    // item prints as a name line, a price-and-quantity line, then a separator.
                    if(null!=goodsObj ) {
                        String goodsName = goodsObj.getString("goodsName");
                        String goodsCount = goodsObj.getString("count");
                        String goodsPrice = goodsObj.getString("price");
                        String goodsTotalPrice = goodsObj.optString("subtotal");

                        mPrintTools.text("品名:" + goodsName);
                        mPrintTools.newLine();
                        mPrintTools.text("单价:"+goodsPrice +"  数量:"+goodsCount);
                        mPrintTools.newLine();
                        mPrintTools.separator();
                        mPrintTools.newLine();
                    }
                }

            }
            // optString returns an empty string for a missing key, so each label prints only when
            // a value is given; when both are given they share one line, because no line break is
            // written between them.
            String totalcount = order.optString("totalcount");
            String transType = order.optString("transType");

            if(null!=totalcount && !totalcount.equals("")){


                mPrintTools.text("总件数:"+totalcount);

            }

            if(null!=transType && !transType.equals("")){

                mPrintTools.text("交易状态:"+transType);

            }

            mPrintTools.newLine();

            String chef ="";
            if(order.has("chef")){
                chef = order.getString("chef");
            }
            // A non-empty chef text replaces both amount lines; otherwise totalSum and actualSum
            // are read with getString, and a missing one fails the receipt.
            if(chef==null || chef.equals("")){
                String totalsum = order.getString("totalSum");
                String actualSum = order.getString("actualSum");

                mPrintTools.text("总金额(元):"+totalsum);
                mPrintTools.newLine();
                mPrintTools.text("实收金额(元):"+actualSum);
                mPrintTools.newLine();

            } else {
                mPrintTools.text(chef);
                mPrintTools.newLine();
            }

            mPrintTools.separator();

            stringArrayList.add(mPrintTools.toBytes());

            // The time is the device clock at rendering, in yyyy-MM-dd HH:mm:ss, not a time taken
            // from the order.
            String time  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            mPrintTools.text("时间:" + time);
            mPrintTools.newLine();

            mPrintTools.newLine();
            mPrintTools.newLine();
            mPrintTools.text(" ");

            mPrintTools.finish();
            stringArrayList.add(mPrintTools.toFinalBytes());


        } catch (Exception e) {
            // Discards everything gathered so far, including the leading font commands.
            stringArrayList = new ArrayList<>();
        }
        return stringArrayList;
    }

}
