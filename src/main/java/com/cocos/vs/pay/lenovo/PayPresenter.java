/*
 * Drives one order payment through the pay SDK for a screen given as a PayViewImpl. Click
 * listeners pick the pay way and start payment. pay() checks the order payload, the wx app and the
 * network, then loadOrder() builds a PayConfig from the JSON payload and calls PayApi.pay. A
 * success callback only sets isQueryOrder, so the result is confirmed when onResume() later
 * schedules an order query through mHandler. getPayQuery() reads data.payStatus and ends in
 * payCallback(), which reports to the registered IPayResult and finishes the activity. The builder
 * field is shared by paying and querying, so a query needs an earlier loadOrder().
 */
package com.cocos.vs.pay.lenovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.TradeBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacecore.pay.IPayResult;
import com.lenovo.payplussdk.api.PayCallback;
import com.lenovo.payplussdk.api.PayApi;
import com.lenovo.payplussdk.api.PayType;
import com.lenovo.payplussdk.api.PayCallback2;
import com.lenovo.payplussdk.config.PayConfig;
import com.lenovo.payplussdk.config.QueryConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter {

    public static final String PAY_WAY_WECHAT = "wx";
    public static final String PAY_WAY_ALI = "zfb";

    private int totalPrice;
    private String goodsName;
    private String productDesc;
    /**
     * Holds one of the PAY_WAY_* constants, and pay() and loadOrder() compare it with ==, so it
     * must only be assigned those constants, never an equal string built elsewhere.
     */
    private String mPayWay = PAY_WAY_ALI;
    /**
     * Trade number of the order sent by loadOrder(), reused by onResume() to query that same
     * order.
     */
    private String orderId;
    /**
     * Set once payment starts; while true, onKeyBack() ignores the back key.
     */
    private boolean isPaying = false;
    private String payChannel;
    /**
     * Builder from LenovoPay kept by loadOrder() so getPayQuery() can build its own PayApi; while
     * null, no query is sent.
     */
    private PayApi.Builder builder;
    /**
     * Set by the pay success callback; from then on each onResume() schedules an order query.
     */
    private boolean isQueryOrder=false;
    private PayViewImpl mPayView;

    private Activity activity;

    public PayPresenter(PayViewImpl payView,int totalPrice, String goodsName, String productDesc, Activity activity) {
        mPayView = payView;
        this.productDesc = productDesc;
        this.goodsName = goodsName;
        this.totalPrice = totalPrice;
        this.activity = activity;
    }

    /**
     * Rejects, in this order, a null or blank payload, a wx payment when package com.tencent.mm is
     * absent, and a missing network, each with a tip or toast and an early return. For example, a
     * blank payload is reported even when offline. Only when all checks pass is the presenter
     * marked as paying and the loading view shown before the order is loaded.
     */
    private void pay(String payLoad) {
        if (payLoad == null || "".equals(payLoad.trim())) {
            mPayView.showTip(mPayView.getActivity().getResources().getString(R.string.ck_npc_pay_order_id_empty));
            return;
        }
        if (mPayWay == PAY_WAY_WECHAT && !SystemUtils.checkApkExist(mPayView.getActivity(), "com.tencent.mm")) { // 如果用微信支付，判断有没有安装微信
            mPayView.showTip(mPayView.getActivity().getResources().getString(R.string.ck_npc_pay_wx_not_installed));
            return;
        }
        if (!SystemUtils.isNetworkConnected(mPayView.getActivity())) {
            Toast.makeText(mPayView.getActivity(), R.string.ck_npc_pay_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        isPaying = true;
        mPayView.showPayLoadingView(mPayView.getActivity().getString(R.string.ck_npc_pay_start_channel));
        loadOrder(payLoad);
    }

    /**
     * After the user comes back from the pay flow, a prior success callback makes this schedule a
     * status query for orderId, so the final result comes from the query and not from onSucess.
     */
    public void onResume() {
        Log.i("LenovoPay","onResume");
        if(isQueryOrder){
            Log.i("LenovoPay","onResume——isQueryOrder:true");
            sendQueryReq(orderId);
        }
    }

    public void onPause() {
    }


    /**
     * Parses the JSON payload with the shared Gson into TradeBean.PayLoad and fills a PayConfig
     * from its pay info; when LenovoPay returns no builder, no payment request is made.
     */
    private void loadOrder(String payLoad) {

        TradeBean.PayLoad payLod = BaseApplication.getGson().fromJson(payLoad, TradeBean.PayLoad.class);
        builder = LenovoPay.getPayPlusClientBuilder();

        if(builder!=null){
            PayApi mPayApi =builder.build();
            PayConfig payConfig = new PayConfig(builder.build());
            // Any pay way other than PAY_WAY_ALI falls through to the wx pay type.
            if (mPayWay == PAY_WAY_ALI) {
                //支付宝支付
                payConfig.setPayType(PayType.ALI_MB.getCode());
            } else {
                //微信支付
                payConfig.setPayType(PayType.WX_MB.getCode());
            }
            payConfig.setAmount(String.valueOf(payLod.getPayInfo().getOrderAmount()));//支付总金额
            // Stored in the field before paying so that onResume() can query the same trade
            // number.
            orderId = payLod.getPayInfo().getOrderId();
            payConfig.setTradeNo(orderId);//订单号
            Log.i("LenovoPay","orderId:"+orderId);
            Log.i("LenovoPay",payLod.getPayInfo().toString());
            payConfig.setGoodsName(payLod.getPayInfo().getGoodsName());//商品名称
            payConfig.setGoodsDesc(payLod.getPayInfo().getGoodsDesc());//商品描述
            payConfig.setExtInfo(payLod.getPayInfo().getExtInfo());//CP自定义字段
            payConfig.setNotifyUrl(payLod.getPayInfo().getCpNotifyUrl());//下游回调地址
            // Needs UserInfoCache to hold a user; the numeric id is sent as text.
            payConfig.setUserId(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
            // Trade time as 14 digits, year down to seconds, in the device's default time zone.
            SimpleDateFormat timeDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            payConfig.setTradeTime(timeDateFormat.format(new Date()));
            mPayApi.pay(activity, payConfig, new PayCallback() {
                @Override
                public void onBackQR(String qrcode, Bitmap bitmap) {
                    super.onBackQR(qrcode, bitmap);
                    Log.i("LenovoPay","onBackQR");
                }

                // Only flags the order for a query on the next onResume(); no result is reported
                // from here.
                @Override
                public void onSucess(String s, String s1, String s2) {
                    super.onSucess(s, s1, s2);
                    isQueryOrder=true;
                    Log.i("LenovoPay","onSucess_s:"+s+"_s1:"+s1+"_s2"+s2);
                }

                @Override
                public void onFailed(String s, String s1, String s2) {
                    super.onFailed(s, s1, s2);
                    // The failure dialog reports USER_PAY_FAIL through payCallback when closed.
                    Log.i("LenovoPay","onFailed,s:"+s+"__s1:"+s1+"__s2:"+s2);
                    mPayView.showPayErrorTip(TSResultCode.USER_PAY_FAIL);
                }

                @Override
                public void onSzfRechange(String s, List<Object> list) {
                    super.onSzfRechange(s, list);
                    Log.i("LenovoPay","onSzfRechange");
                }
            });
        }

    }

    /**
     * 支付回调
     *
     * @param code TSResultCode内的成功或失败
     */

    public void payCallback(int code) {
        Log.i("LenovoPay","payCallback_start");
        // The result listener is looked up by the view's event id, and with none registered the
        // method only finishes the activity. Example: code 0 gives onPaySucceeded with the success
        // text, -3001 gives onPayFailed(-3001, cancel text), and -3002 or any other code gives
        // onPayFailed with the generic failure text.
        IPayResult payResult = CallbackManager.getInstance().get(mPayView.getEventId());
        if (payResult != null) {
            Log.i("LenovoPay","payCallback_apiCallback!=null");
            if (code == TSResultCode.SUCCESS) {
                payResult.onPaySucceeded(mPayView.getActivity().getResources().getString(R.string.ck_npc_pay_success));
                Log.i("LenovoPay","payCallback_SUCCESS");
            } else if (code == TSResultCode.USER_PAY_CANCEL) {
                payResult.onPayFailed(code, mPayView.getActivity().getResources().getString(R.string.ck_npc_pay_cancel));
                Log.i("LenovoPay","payCallback_USER_PAY_CANCEL");
            } else {
                payResult.onPayFailed(code, mPayView.getActivity().getResources().getString(R.string.ck_npc_pay_fail_1));
                Log.i("LenovoPay","payCallback_支付失败");
            }
        }
        // Runs on every path, including a missing listener, so each reported result closes the pay
        // screen.
        mPayView.onActivityFinish();
    }

    /**
     * Choosing a way only updates the field and the view; payment itself starts from
     * onPayListener().
     */
    public View.OnClickListener onAliPayListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPayWay = PAY_WAY_ALI;
                mPayView.updateSelectView(PAY_WAY_ALI);
            }
        };
    }

    public View.OnClickListener onWeChatPayListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPayWay = PAY_WAY_WECHAT;
                mPayView.updateSelectView(PAY_WAY_WECHAT);
            }
        };
    }

    /**
     * The screen's back button reports a user cancel, which also finishes the activity.
     */
    public View.OnClickListener onBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCallback(TSResultCode.USER_PAY_CANCEL);
            }
        };
    }

    public View.OnClickListener onPayListener(final String payLod) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that SystemUtils.isFastClick() flags are dropped, keeping one burst of taps
                // from starting the order more than once.
                if (SystemUtils.isFastClick()) {
                    return;
                }
                pay(payLod);
            }
        };
    }

    /**
     * The back key is swallowed while a payment is in progress; otherwise the user is asked to
     * confirm leaving.
     */
    public void onKeyBack() {
        if (isPaying) {
            return;
        }
        mPayView.showExitPayTipDialog();
    }

    public void onActivityResult(String payLod, int requestCode, int resultCode, Intent data) {


    }
    /**
     * Callback on a Handler bound to the looper of the thread that builds this presenter. A
     * message with what 1 carries the order id in obj and triggers the query. Returning false lets
     * the Handler's own handleMessage run as well, and that method is empty in the base class.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                String orderId = String.valueOf(msg.obj);
                Log.i("LenovoPay","handleMessage——start");
                getPayQuery(orderId);
            }
            return false;
        }

    });
    /**
     * Shows the query tip and posts the query 2000 ms later, so a call from onResume() queries two
     * seconds after the user comes back.
     */
    private void sendQueryReq(String orderId) {

        mPayView.showPayLoadingView(mPayView.getActivity().getString(R.string.ck_npc_pay_query_tip));
        Message msg = new Message();
        msg.what = 1;
        msg.obj = orderId;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    private void getPayQuery(String orderId) {
        Log.i("LenovoPay","getPayQuery——start");
        // Without a builder, which means loadOrder() never ran, no query is made.
        if(builder!=null){

            Log.i("LenovoPay","getPayQuery——builder!=null");
            PayApi mPayApi =builder.build();

            // Identifies the order by trade number, plus a timestamp in milliseconds.
            QueryConfig queryConfig = new QueryConfig(mPayApi);
            //封装请求参数
            Log.i("LenovoPay","orderId:"+orderId);
            queryConfig.setTradeNo(orderId);
            queryConfig.setTimestamp(String.valueOf(System.currentTimeMillis()));
            //订单查询
            mPayApi.query(queryConfig, new PayCallback2() {
                @Override
                public void onSucess(String code, String msg, String json) {

                    Log.i("LenovoPay","onSucesss:"+code+"_s1:"+msg+"_s2:"+json);
                    try {
                        // The response must hold a data object with a payStatus string. A missing
                        // key throws JSONException, which the catch below turns into a failure.
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String payStatus = jsonData.getString("payStatus");
                        // Mapping: an empty status is a failure, "1" is success, and any other
                        // value is a cancel. Each branch first notifies LenovoPay's IPayResult
                        // when one is set, then payCallback() notifies the event listener and
                        // finishes the activity.
                        if(TextUtils.isEmpty(payStatus)){
                            Log.i("LenovoPay","onSucess_状态为空");
                            IPayResult apiCallback = LenovoPay.getIPayResult();
                            if(apiCallback!=null){
                                apiCallback.onPayFailed(-1,"支付失败");
                            }
                            payCallback(TSResultCode.USER_PAY_FAIL);
                            return;
                        }
                       if(TextUtils.equals(payStatus,"1")){
                           Log.i("LenovoPay","onSucess_支付成功");
                           IPayResult apiCallback = LenovoPay.getIPayResult();
                           if(apiCallback!=null){
                               apiCallback.onPaySucceeded("支付成功");
                           }
                           payCallback(TSResultCode.SUCCESS);

                       }else {
                           Log.i("LenovoPay","onSucess_取消了支付");
                           IPayResult apiCallback = LenovoPay.getIPayResult();
                           if(apiCallback!=null){
                               apiCallback.onPayFailed(-1,"取消支付");
                           }
                           ToastUtil.showCenterToast("取消支付");
                           payCallback(TSResultCode.USER_PAY_CANCEL);
                       }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("LenovoPay","onSucess_json解析异常");
                        IPayResult apiCallback = LenovoPay.getIPayResult();
                        if(apiCallback!=null){
                            apiCallback.onPayFailed(-1,"支付失败");
                        }
                        payCallback(TSResultCode.USER_PAY_FAIL);
                    }
                }

                // A query that fails in the SDK is reported as USER_PAY_FAIL, with no retry.
                @Override
                public void onFailed(String code, String msg,String json) {
                    Log.i("LenovoPay","onFaileds:"+code+"_s1:"+msg+"_s2:"+json);
                    IPayResult apiCallback = LenovoPay.getIPayResult();
                    if(apiCallback!=null){
                        apiCallback.onPayFailed(-1,"支付失败");
                    }
                    payCallback(TSResultCode.USER_PAY_FAIL);
                }
            });
        }

    }



}
