/*
 * Payment screen that acts as the view for a PayPresenter. onCreate reads the order extras written
 * by LenovoPay, creates the presenter and renders the counter, whose buttons forward clicks to
 * presenter listeners. The presenter in turn drives this activity through the PayViewImpl methods:
 * swapping in a loading view, showing toasts, selection marks and tip dialogs, and finishing.
 * Lifecycle calls, the back key and activity results are passed on to the presenter, and
 * getEventId exposes the id read from the extras.
 */
package com.cocos.vs.pay.lenovo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class PayActivity extends Activity implements PayViewImpl {

    private Activity mContext;
    private PayPresenter mPresenter;

    private View mTsAliPayCheck;
    private View mTsWechatPayCheck;

    private View mTsAliPay;
    private View mTsWeChatPay;

    private ViewGroup rootViewGroup;
    /**
     * Stays 0 when there are no extras or no "eventId" key, since Bundle.getLong defaults to 0.
     */
    private long mEventId;
    private String payLod;

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.ck_pay_npc_layout_main);

        rootViewGroup = (ViewGroup) findViewById(R.id.root_layout);

        String productDesc = "";
        String gameName = "";
        String goodsName = "";
        int totalPrice = 0;
        payLod = "";
        // Without extras the defaults above are used. With extras, a missing string key yields
        // null rather than the empty default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mEventId = bundle.getLong("eventId");
            goodsName = bundle.getString("goodsName");
            totalPrice = bundle.getInt("totalPrice");
            gameName = bundle.getString("gameName");
            productDesc = bundle.getString("productDesc");
            payLod = bundle.getString("payLod");
        }

        // The presenter must exist before setPayCounterView runs, because that method takes its
        // click listeners from it.
        mPresenter =
            new PayPresenter(this, totalPrice, goodsName, productDesc, this);

        setPayCounterView(gameName, goodsName, totalPrice);
    }

    /**
     * Replaces whatever the root holds with a fresh counter view, so it can be called again to
     * return from the loading view. The payment-method mark views it finds are the ones
     * updateSelectView later toggles.
     */
    public View setPayCounterView(String gameName, String goodsName, int totalPrice) {
        rootViewGroup.removeAllViews();
        View view =
            LayoutInflater.from(mContext).inflate(R.layout.ck_pay_npc_sdk_layout, rootViewGroup, false);
        rootViewGroup.addView(view);

        TextView goodsNameView = (TextView) view.findViewById(R.id.tv_goods_name);
        TextView priceView = (TextView) view.findViewById(R.id.tv_goods_price);
        TextView gameNameView = (TextView) view.findViewById(R.id.tv_game_name);
        mTsWeChatPay = view.findViewById(R.id.ck_npc_wechat_pay_fl);
        mTsAliPay = view.findViewById(R.id.ck_npc_ali_pay_fl);
        mTsAliPayCheck = view.findViewById(R.id.iv_alipay_status);
        mTsWechatPayCheck = view.findViewById(R.id.iv_wechat_status);

        // An empty game name leaves the layout's text in place, while the goods name is always
        // formatted, even when null.
        if (!TextUtils.isEmpty(gameName)) {
            gameNameView.setText(
                String.format(mContext.getResources().getString(R.string.ck_npc_pay_game_name), gameName));
        }
        goodsNameView
            .setText(String.format(mContext.getResources().getString(R.string.ck_npc_pay_goods_name),
                goodsName));

        // The price is in hundredths: 650 becomes 6.5 and 100 becomes 1.0, and then the currency
        // suffix is appended.
        priceView.setText(Double.valueOf(totalPrice / 100.00).toString() + " 元");

        // payLod is read when the listener is created, so onCreate must set it before this call.
        view.findViewById(R.id.btn_pay).setOnClickListener(mPresenter.onPayListener(payLod));
        view.findViewById(R.id.ck_npc_sdk_pay_close).setOnClickListener(mPresenter.onBackListener());
        mTsAliPay.setOnClickListener(mPresenter.onAliPayListener());
        mTsWeChatPay.setOnClickListener(mPresenter.onWeChatPayListener());

        return view;
    }

    @Override public void showPayLoadingView(String content) {
        rootViewGroup.removeAllViews();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.ck_pay_npc_layout_loading, rootViewGroup, false);
        TextView tipView = (TextView) view.findViewById(R.id.tv_tip);
        tipView.setText(content);
        rootViewGroup.addView(view);
    }

    @Override protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * Only clears the root, leaving the screen empty until the presenter shows something else or
     * finishes.
     */
    @Override public void hindPayLoadingView() {
        rootViewGroup.removeAllViews();
    }

    @Override public Activity getActivity() {
        return mContext;
    }

    @Override public void onActivityFinish() {
        finish();
    }

    @Override public void showTip(String tip) {
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any code other than "zfb" or "wx" leaves both marks unchanged, and a null payWay throws.
     */
    @Override public void updateSelectView(String payWay) {
        if (payWay.equals("zfb")) {
            mTsAliPayCheck.setVisibility(View.VISIBLE);
            mTsWechatPayCheck.setVisibility(View.GONE);
        } else if (payWay.equals("wx")) {
            mTsAliPayCheck.setVisibility(View.GONE);
            mTsWechatPayCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The left button has no listener, so it only closes the dialog; the right button reports
     * USER_PAY_CANCEL to the presenter.
     */
    @Override public void showExitPayTipDialog() {
        new CkPayDialog.Builder(mContext).setMessage(
            mContext.getString(R.string.ck_npc_pay_quit_dialog_message))
            .setOnLeftButton(mContext.getString(R.string.ck_npc_pay_quit_dialog_left), null)
            .setRightButton(mContext.getString(R.string.ck_npc_pay_quit_dialog_right),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        mPresenter.payCallback(TSResultCode.USER_PAY_CANCEL);
                    }
                })
            .create()
            .show();
    }

    private void showPayErrorTipDialog(String title, String content,
        DialogInterface.OnClickListener onClickListener) {
        // Passing null as the left label hides that button and the divider, leaving a single
        // button that runs onClickListener.
        new CkPayDialog.Builder(mContext).setTitle(title)
            .setMessage(content)
            .setOnLeftButton(null, null)
            .setRightButton(mContext.getString(R.string.ck_npc_pay_fail_btn), onClickListener)
            .create()
            .show();
    }

    /**
     * USER_PAY_FAIL picks the failure texts, and every other type picks the in-progress texts.
     * Either way, the dialog's button hands the same type back to payCallback.
     */
    @Override public void showPayErrorTip(final int type) {

        String content;
        String title;
        if (type == TSResultCode.USER_PAY_FAIL) {
            content = getString(R.string.ck_npc_pay_fail_body_tip);
            title = mContext.getResources().getString(R.string.ck_npc_pay_fail_1);
        } else {
            content = getString(R.string.ck_npc_pay_dealing_body_tip);
            title = getResources().getString(R.string.ck_npc_pay_dealing);
        }
        showPayErrorTipDialog(title, content, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                mPresenter.payCallback(type);
            }
        });
    }

    @Override public long getEventId() {
        return mEventId;
    }

    /**
     * The back key is consumed and left to the presenter. Other keys return false without reaching
     * Activity's own handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.onKeyBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards the result together with payLod to the presenter, without calling super.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(payLod, requestCode,resultCode,data);
    }
}
