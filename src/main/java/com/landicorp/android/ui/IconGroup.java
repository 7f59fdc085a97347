/*
 * Row of four IconButton children that acts as a single-choice payment selector. The constructor
 * inflates the layout, gives each button a picture and a label, and attaches one click handler per
 * button. A click maps the clicked view's id to a button index and a PAYTYPE code, redraws the row
 * so only the clicked button looks selected, and passes the code to the registered
 * OnChooseListener. initChoose lets a caller preselect a button from a code without notifying the
 * listener.
 */
package com.landicorp.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pax.invoicing.R;

public class IconGroup extends LinearLayout {
    /**
     * Codes 1 to 4 are each one above the index of the button they select, and initChoose relies
     * on this. PAYTYPE_COMMON (0) matches no button.
     */
    static final int PAYTYPE_COMMON     = 0x00;
    static final int PAYTYPE_CCBPAY     = 0x01; //龙支付
    static final int PAYTYPE_UNIONPAY   = 0x02; //银联
    static final int PAYTYPE_ALIPAY     = 0x03; //支付宝
    static final int PAYTYPE_WECHAT     = 0x04; //微信

    private int selectId = 0;
    private IconButton[] buttons;
    private OnChooseListener listener;

    public IconGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four slots, filled in initComponents in the same order as codes 1 to 4.
        buttons = new IconButton[4];
        LayoutInflater.from(context).inflate(R.layout.landi_icon_group, this);
        initComponents();
        initListener();
    }

    private void initComponents() {
        buttons[0] = (IconButton)findViewById(R.id.paybutton_ccb);
        buttons[1] = (IconButton)findViewById(R.id.paybutton_unionpay);
        buttons[2] = (IconButton)findViewById(R.id.paybutton_alipay);
        buttons[3] = (IconButton)findViewById(R.id.paybutton_wechat);
        buttons[0].setImageView(R.drawable.gray_radius);
        buttons[0].setImageText("龙支付");
        buttons[1].setImageView(R.drawable.header_back);
        buttons[1].setImageText("银联");
        buttons[2].setImageView(R.drawable.black_background);
        buttons[2].setImageText("支付宝");
        buttons[3].setImageView(R.drawable.header_bt_back);
        buttons[3].setImageText("微信");
    }

    private void initListener() {
        for(int i = 0; i < buttons.length; i++) {
            buttons[i].setSelection(false);
            buttons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int paytype = PAYTYPE_UNIONPAY;
                    switch (v.getId()) {
                        case R.id.paybutton_unionpay:
                            selectId = 1;
                            paytype = PAYTYPE_UNIONPAY;
                            break;
                        case R.id.paybutton_alipay:
                            selectId = 2;
                            paytype = PAYTYPE_ALIPAY;
                            break;
                        case R.id.paybutton_wechat:
                            selectId = 3;
                            paytype = PAYTYPE_WECHAT;
                            break;
                        // Any other id lands here, which covers the first button, so it yields
                        // index 0 and PAYTYPE_CCBPAY.
                        default:
                            selectId = 0;
                            paytype = PAYTYPE_CCBPAY;
                            break;
                    }

                    // All four are cleared first so that only the clicked one ends up selected.
                    for (int i = 0; i < buttons.length; i++) {
                        buttons[i].setSelection(false);
                    }
                    buttons[selectId].setSelection(true);

                    if (listener != null) listener.onSelect(paytype);
                }
            });
        }
    }

    /**
     * Subtracts one from an accepted code to get the index, e.g. PAYTYPE_ALIPAY (3) selects
     * buttons[2]. Other codes, including 0, are ignored, and the listener is not called.
     */
    public void initChoose(int id) {
        if(isAcceptedChoice(id)) {
            selectId = id - 1;
            buttons[selectId].setSelection(true);
        }
    }

    static boolean isAcceptedChoice(int id) {
        return id == PAYTYPE_CCBPAY ||
                id == PAYTYPE_UNIONPAY ||
                id == PAYTYPE_ALIPAY ||
                id == PAYTYPE_WECHAT;
    }

    public interface OnChooseListener {
        public void onSelect(int id);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }
}
