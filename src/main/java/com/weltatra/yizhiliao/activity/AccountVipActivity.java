/*
 * Sells subscription plans through Google Play. initViews registers the activity's handler with
 * GooglePlayUtils and asks the server for the offer list, and message 30001 then fills the price
 * labels, hides one plan row and sets the SKU ids. A plan button stores its product id in
 * selectedCid and calls createOrder, which checks the subscription state and existing purchases,
 * then asks the server for an order. Message 10202 records that order and launches the purchase,
 * and message 24093 refreshes the broadcaster and closes the screen. Every network callback posts
 * to the handler, so UI work happens in onMessage, and message 104 is the shared failure path.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Subscribe;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.SubscribeResult;
import com.weltatra.yizhiliao.result.VipCreaDateResult;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.OrderUtils;
import com.weltatra.yizhiliao.utils.billing.GooglePlayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountVipActivity extends BaseActivity {

    @BindView(R.id.topbarLayout)
    RelativeLayout topbarLayout;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_rightImg)
    ImageView topRightImg;
    /**
     * Static, so the chosen product id is shared by every instance and outlives the activity;
     * onClick sets it before createOrder, and it is read again when the order reply reaches
     * onMessage.
     */
    static String selectedCid = "";
    @BindView(R.id.txt_week)
    TextView txt_week;
    @BindView(R.id.txt_month)
    TextView txt_month;
    @BindView(R.id.ly_quarter)
    LinearLayout ly_quarter;
    @BindView(R.id.btn_subscribe_quarter)
    CardView btn_subscribe_quarter;
    @BindView(R.id.ly_weekly)
    LinearLayout ly_weekly;
    @BindView(R.id.btn_subscribe_week)
    CardView btn_subscribe_week;
    @BindView(R.id.txt_quarter)
    TextView txt_quarter;

    /**
     * Holds the server order id as text once message 10202 succeeds; it is then passed to the
     * purchase call.
     */
    private String orderId = "";
    /**
     * Positions 0, 1 and 2 are read as the week, month and quarter offers by onClick and
     * onMessage, so the server's ordering decides which button buys which product.
     */
    private List<Subscribe> commodities = new ArrayList<>();

    /**
     * Kept as a field because the item-click lambda in checkPermissions dismisses it, and it is
     * assigned only after that lambda has been built.
     */
    private AlertDialog reportDialog;

    private void initExtra() {
        // A failure, an unparsable body or an empty list all end in message 104, which closes this
        // loading dialog and shows the network error.
        DialogUtils.showLoading(this);
        UserApi.getInstance().getRecommendations(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                // Each callback posts only when handler is non-null; otherwise the result is
                // dropped.
                if (handler != null) {
                    handler.obtainMessage(104).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                LogUtils.logDebug("订阅", responseString);
                SubscribeResult subscribeResult = JsonUtils.fromJson3(responseString, SubscribeResult.class);
                if (subscribeResult == null || subscribeResult.getData() == null || subscribeResult.getData().getCommodities() == null || subscribeResult.getData().getCommodities().size() <= 0) {
                    if (handler != null) {
                        handler.obtainMessage(104).sendToTarget();
                    }
                    return;
                }
                // The list is stored before 30001 is posted, so onMessage reads the new offers.
                commodities = subscribeResult.getData().getCommodities();
                if (handler != null) {
                    handler.obtainMessage(30001).sendToTarget();
                }

            }
        });
    }

    /**
     * 请求广播员最新信息
     */
    private void requestBroadcasterInfo() {
        // Fetches the config and hands the raw body to onMessage as message 101, where it replaces
        // the app-wide broadcaster whose isValid value createOrder checks.
        DialogUtils.showLoading(this);

        UserApi.getInstance().getConfig(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.obtainMessage(104).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                if (handler != null) {
                    handler.obtainMessage(101, responseString).sendToTarget();
                }
            }
        });
    }

    /**
     * Static so it can be read without an instance; it is set true in onResume and false in
     * releaseResources, and volatile makes a write on one thread visible to other threads.
     */
    public static volatile boolean isForeground = false;

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    /**
     * 准备google支付
     */
    private void prepareBilling() {
        makeStatusBarTransparent();
        // Lets GooglePlayUtils post messages to this activity's handler; releaseResources removes
        // the listener again.
        GooglePlayUtils.addListener(handler);
    }

    /**
     * 生成订单
     */
    private void createOrder() {

        // A broadcaster whose isValid is 1 is stopped here with a toast, before any network call.
        if (MyApplication.getBroadcaster().getIsValid() == 1) {
            showLongToast(getString(R.string.subscription_does_not_expire));
            return;
        }

        // If the store still reports purchases, nothing starts and no message is shown; the
        // loading dialog is not open yet, so nothing needs dismissing.
        List<Purchase> mPurchases = GooglePlayUtils.getPurchases(this);
        if (mPurchases != null && !mPurchases.isEmpty()) {
            return;
        }

        DialogUtils.showLoading(this);

        // The server creates the order for selectedCid; its reply goes to message 10202 and a
        // failure goes to 104.
        UserApi.getInstance().getCidInfo(selectedCid, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.obtainMessage(104).sendToTarget();
                }
                LogUtils.logDebug("AccountVipActivity", "创建订单失败" + headers);
            }

            @Override
            public void onSuccess(String responseString) {
                if (handler != null) {
                    handler.obtainMessage(10202, responseString).sendToTarget();
                }
            }
        });
    }


    @OnClick({R.id.top_bar_backImg, R.id.top_bar_rightImg, R.id.btn_subscribe_month, R.id.btn_subscribe_quarter, R.id.btn_subscribe_week})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg://返回
                finish();
                break;
            case R.id.top_bar_rightImg://举报
                checkPermissions();
                break;
            case R.id.btn_subscribe_week://周订阅
                // Each plan button maps to a fixed list index and does nothing when the list is
                // too short. For example, with two offers the quarter button (index 2) is ignored.
                if (commodities != null && commodities.size() > 0) {
                    selectedCid = String.valueOf(commodities.get(0).getCid());
                    createOrder();
                }
                break;
            case R.id.btn_subscribe_month:
                //月订阅
                if (commodities != null && commodities.size() > 1) {
                    selectedCid = String.valueOf(commodities.get(1).getCid());
                    createOrder();
                }
                break;
            case R.id.btn_subscribe_quarter:
                //季度订阅
                if (commodities != null && commodities.size() > 2) {
                    selectedCid = String.valueOf(commodities.get(2).getCid());
                    createOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the report dialog. Picking an item shows the success toast, closes the dialog and then
     * sends the chosen text with kind "10000", so the toast appears before any server reply.
     */
    public void checkPermissions() {
        String[] contactItems = getResources().getStringArray(R.array.report);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        String appName = getString(io.agora.rtc.R.string.app_name);
        dialogBuilder.setTitle(getResources().getString(R.string.report) + appName);
        dialogBuilder.setItems(contactItems, (dialogInterface, which) -> {
            showShortToast(getResources().getString(R.string.retport_succ));
            reportDialog.dismiss();
            UserApi.getInstance().getListByKind("10000", contactItems[which], new AccountVipReportCallback(AccountVipActivity.this));
        });
        reportDialog = dialogBuilder.create();
        reportDialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.acctoun_vip;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void releaseResources() {
        // Undoes initViews: closes any loading dialog, unregisters the handler from billing and
        // clears the foreground flag.
        DialogUtils.dismissLoading();
        GooglePlayUtils.removeListener(handler);
        isForeground = false;
    }

    @Override
    protected void initViews() {
        topbarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        topBarTitleTv.setText(getString(R.string.packages));
        topBarBackImg.setImageResource(R.mipmap.ic_back);
        topBarTitleTv.setTextColor(getResources().getColor(R.color.black));
        topRightImg.setImageResource(R.mipmap.icon_report);
        topRightImg.setVisibility(View.GONE);
        prepareBilling();

        initExtra();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Closes the loading dialog and requests the config, then confirms with a toast and
            // finishes at once, so the refreshed broadcaster arrives as message 101 while the
            // screen is closing.
            case 24093:
                DialogUtils.dismissLoading();
                requestBroadcasterInfo();

                showShortToast(getString(R.string.bought));
                finish();
                break;
            // Prices are stored in hundredths: a price of 499 is shown as 4.99. Only lists of
            // exactly two or three offers change the layout and set SKUs; two hides the quarter
            // row, three hides the weekly row, and one offer or four or more leave every row
            // visible with no SKU list set.
            case 30001:
                DialogUtils.dismissLoading();
                if (commodities != null) {
                    if (commodities.size() >= 1) {
                        txt_week.setText(String.format(getString(R.string.page_week), commodities.get(0).getPrice() / 100.0d));
                    }

                    if (commodities.size() >= 2) {
                        txt_month.setText(String.format(getString(R.string.page_month), commodities.get(1).getPrice() / 100.0d));
                    }

                    if (commodities.size() >= 3) {
                        txt_quarter.setText(String.format(getString(R.string.page_quarter), commodities.get(2).getPrice() / 100.0d));
                    }

                    if (commodities.size() == 2) {
                        ly_quarter.setVisibility(View.GONE);
                        btn_subscribe_quarter.setVisibility(View.GONE);
                        // The SKU ids given to GooglePlayUtils are the same cid strings the
                        // buttons later buy, in list order.
                        GooglePlayUtils.setSkuLists(null,
                                new String[]{String.valueOf(commodities.get(0).getCid()), String.valueOf(commodities.get(1).getCid())});
                    } else if (commodities.size() == 3) {
                        ly_weekly.setVisibility(View.GONE);
                        btn_subscribe_week.setVisibility(View.GONE);
                        GooglePlayUtils.setSkuLists(null,
                                new String[]{String.valueOf(commodities.get(0).getCid()), String.valueOf(commodities.get(1).getCid()), String.valueOf(commodities.get(2).getCid())});
                    }
                }
                break;
            case 10202:
                //发送订单ID
                DialogUtils.dismissLoading();
                // A result code of 0 means the server created the order. Its oid becomes the
                // billing order id, and the order is recorded locally with the cid and total fee
                // before the purchase is launched for the broadcaster's uid.
                VipCreaDateResult result1 = JsonUtils.fromJson3((String) msg.obj, VipCreaDateResult.class);
                if (result1 != null && result1.getResult() == 0) {
                    orderId = String.valueOf(result1.getData().getOid());
                    OrderUtils.recordOrder(result1.getData().getOid(), selectedCid, 0, "0", result1.getData().getTotalFee());
                    LogUtils.logDebug("创建订单", "订单ID:" + orderId + " 商品ID" + selectedCid);
                    GooglePlayUtils.purchase(this, selectedCid, orderId, MyApplication.getBroadcaster().getUid());
                } else {
                    if (handler != null) {
                        handler.obtainMessage(104).sendToTarget();
                    }
                }
                break;
            case 104:
                DialogUtils.dismissLoading();
                // The error text includes the support phone from MyApplication.
                showLongToast(getString(R.string.request_net_err) + "\n" + getString(R.string.contact_kefu_desc2, MyApplication.supportPhone));
                break;
            case 101:
                DialogUtils.dismissLoading();
                BroadcasterInfoResult result = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                // Only a zero result with data replaces the global broadcaster. A non-zero result
                // shows the server's message, and an unparsable body is ignored.
                if (result != null && result.getResult() == 0 && result.getData() != null) {
                    //更新当前broadcaster
                    MyApplication.setBroadcaster(result.getData());
                } else if (result != null) {
                    showLongToast(result.getMessage());
                }
                break;
            default:
                break;
        }
    }

}
