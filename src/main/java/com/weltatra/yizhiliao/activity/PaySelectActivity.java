/*
 * Shows one commodity's price options by country and payment channel, then starts the purchase
 * through the chosen channel. initViews reads the commodity and broadcaster id from the intent.
 * setupPaymentList parses the "input_pay_ment" JSON into countries, and bindCountry keeps, for
 * each channel, only the commodity whose value matches the current one before filling the adapter.
 * pay sends payType 0 to Google Play billing, where any purchases already held are handed to
 * payPurchases; every other type goes straight to order creation. Network callbacks post handler
 * messages that onMessage handles, the static selectedCountryIndex and userId outlive one
 * instance, and the handler stays registered with GooglePlayUtils until releaseResources.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.PayMethodAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Commodities;
import com.weltatra.yizhiliao.model.CodaPayResult;
import com.weltatra.yizhiliao.model.Countrys;
import com.weltatra.yizhiliao.model.PayMentModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.CreateOrderResult;
import com.weltatra.yizhiliao.result.PayMentResult;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.billing.GooglePlayUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.OrderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PaySelectActivity extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;

    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;

    @BindView(R.id.top_bar_rightTv)
    TextView topBarRightTv;

    @BindView(R.id.topbarLayout)
    RelativeLayout topbarLayout;

    @BindView(R.id.top_bar_rightImg)
    ImageView topRightImg;

    @BindView(R.id.img_country)
    ImageView img_country;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_diamond)
    TextView tvDiamond;

    @BindView(R.id.tv_free)
    TextView tvFree;

    @BindView(R.id.top_up)
    TextView tvTopUp;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.chose_country)
    ConstraintLayout choseCountry;

    @BindView(R.id.tv_country)
    TextView tvCountry;

    /**
     * Countries parsed from the "input_pay_ment" extra, each carrying its payment channels; the
     * picker dialog indexes into this same list.
     */
    private List<Countrys> countries;
    private AlertDialog countryDialog;
    private AlertDialog reportDialog;
    private Countrys selectedCountry;
    private Commodities commodity;
    private PayMentModel selectedPayment;
    private PayMethodAdapter paymentAdapter;
    /**
     * Copied from the selected channel in pay() and read again when the order reply arrives, so it
     * decides both which path pay takes and how message 10202 continues; 0 takes the Google Play
     * route.
     */
    private int payType = 0;
    /**
     * Prepended to the transaction id when message 10203 builds the page URL for WebActivity.
     */
    private String payUrlPrefix = "";
    /**
     * Static, so the country picked last becomes the starting country the next time this activity
     * is created in the same process.
     */
    private static int selectedCountryIndex = 0;
    private String broadcasterId;
    /**
     * Set from the created order's uid and passed to the Google Play purchase check; message 24092
     * resets it to empty.
     */
    private String orderUid = "";
    /**
     * Static and holding the commodity uid, not a user id: set just before an order is created,
     * read by the 10202 handler for recordOrder and the purchase check, and cleared by message
     * 24092.
     */
    static String userId = "";

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payselect;
    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        // The commodity must be read before setupPaymentList, because bindCountry filters every
        // channel's commodities by this commodity's value.
        commodity = (Commodities) PaySelectActivity.this.getIntent().getSerializableExtra("input_commodities");
        broadcasterId = PaySelectActivity.this.getIntent().getStringExtra("broadcaster");
        topRightImg.setImageResource(R.mipmap.icon_report);
        topRightImg.setVisibility(View.VISIBLE);
        topbarLayout.setBackgroundColor(getResources().getColor(R.color.main_pink));
        topBarBackImg.setImageResource(R.mipmap.icon_back_white);
        topBarTitleTv.setTextColor(getResources().getColor(R.color.white));
        topBarRightTv.setVisibility(View.INVISIBLE);
        topBarTitleTv.setText(R.string.activity_account);

        setupPaymentList();
        // Registers the activity's handler so billing results reach onMessage; releaseResources
        // removes it again.
        GooglePlayUtils.addListener(handler);
    }

    @Override
    protected void initData() {

    }

    private void setupPaymentList() {
        String payments = PaySelectActivity.this.getIntent().getStringExtra("input_pay_ment");
        // Without the extra the method returns before the top-up button, adapter and country
        // picker are wired, so nothing on the screen can start a payment.
        if (payments == null || payments.isEmpty()) {
            return;
        }
        // requireNonNull turns unparseable JSON into a NullPointerException here rather than a
        // failure further on.
        countries = Objects.requireNonNull(JsonUtils.fromJson3(payments, PayMentResult.class)).getData().getCommodities();
        if (countries == null || countries.isEmpty()) {
            return;
        }

        tvTopUp.setOnClickListener(v -> pay());
        //initialize payment list
        paymentAdapter = new PayMethodAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(paymentAdapter);

        // Starts from the country saved in the static index, so a later visit opens on the
        // previously picked country.
        selectedCountry = countries.get(selectedCountryIndex);
        bindCountry(selectedCountry);

        //selected payment method
        paymentAdapter.setOnPaymentSelectListener(payment -> {
            // The adapter passes the tapped channel object; a first tap only makes it current and
            // redraws the commodity card, while tapping the same object again starts payment, as
            // the top-up button does.
            if (selectedPayment == payment) {
                //payment method selected, pay
                pay();
                return;
            }
            selectedPayment = payment;
            updateCommodityView();
        });

        choseCountry.setOnClickListener(view -> showCountryPicker());
    }

    /**
     * Relies on selectedPayment, which bindCountry sets; payType 0 checks for held Google Play
     * purchases first, and every other type creates an order on the server at once.
     */
    private void pay() {
        payType = selectedPayment.getPayType();
        if (payType == 0) {
            handleGooglePurchases(commodity.getUid());
        } else {
            userId = commodity.getUid();
            initExtra();
        }
    }

    private void showCountryPicker() {
        // The dialog is built once and reused, so it always lists the countries parsed when the
        // screen was set up.
        if (countryDialog == null) {
            countryDialog = DialogUtils.createCountryDialog(
                    PaySelectActivity.this,
                    countries,
                    (dialog, position) -> {
                        // Stored in the static index before rebinding, so the choice carries into
                        // the next instance; bindCountry then resets the adapter selection to its
                        // first channel.
                        PaySelectActivity.selectedCountryIndex = position;
                        bindCountry(countries.get(position));
                    },
                    (dialogInterface, i) -> {
                        countryDialog.dismiss();
                    }
            );
        }

        countryDialog.show();
    }

    /**
     * For a channel kept by bindCountry the commodity list holds only the item whose value
     * matched, so index 0 is that item.
     */
    private void updateCommodityView() {
        commodity = selectedPayment.getCommodities().get(0);
        GlideUtils.loadIfNotEmpty(commodity.getIcon(), ivIcon);

        tvDiamond.setText(commodity.getName());
        tvFree.setVisibility(View.GONE);
        // The hint uses the full value when the item is a first-top-up VIP offer and the
        // broadcaster's total inpour is zero or less, otherwise the bonus when it is positive;
        // with value 100 and bonus 20, inpour 0 gives 100, inpour 5 gives 20, and bonus 0 with
        // inpour 5 leaves the text as it was.
        if (commodity.isVipForFirstTopUp() && MyApplication.getBroadcaster().getTotalInpour() <= 0) {
            tvFree.setText(getString(R.string.give_diamond, commodity.getValue() + ""));
        } else if (commodity.getBonus() > 0) {
            tvFree.setText(getString(R.string.give_diamond, commodity.getBonus() + ""));
        }
    }

    @OnClick({R.id.top_bar_backImg, R.id.top_bar_rightImg})
    public void onClick(View view) {
        // The back icon closes the screen; the right-hand icon opens the report list.
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                finish();
                break;
            case R.id.top_bar_rightImg:
                checkPermissions();
                break;
        }
    }

    @Override
    protected void releaseResources() {
        // Pairs with the addListener call in initViews so the billing helper stops posting to this
        // handler.
        GooglePlayUtils.removeListener(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a new dialog on every call, listing the report reasons from resources under the
     * report label followed by the app name.
     */
    public void checkPermissions() {
        final String[] arrays = getResources().getStringArray(R.array.report);
        AlertDialog.Builder builder = new AlertDialog.Builder(PaySelectActivity.this);
        String title = getString(io.agora.rtc.R.string.app_name);
        builder.setTitle(getResources().getString(R.string.report) + title);
        builder.setItems(arrays, (dialog, which) -> {
            showShortToast(getResources().getString(R.string.retport_succ));
            reportDialog.dismiss();
            // The success toast and dismissal happen before this request is sent, so they do not
            // depend on its outcome; the chosen reason text goes out with kind "10000".
            UserApi.getInstance().getListByKind("10000", arrays[which], new PaySelectCallback(PaySelectActivity.this));
        });
        reportDialog = builder.create();
        reportDialog.show();
    }

    private void initExtra() {
        // The loading dialog stays up until onMessage handles 104 or 10202, both of which dismiss
        // it.
        DialogUtils.showLoading(this);
        // Uses userId, which callers set to the commodity uid just before this call, plus the
        // selected country's currency and channel type; failure posts 104 and success posts the
        // raw body as 10202, so parsing happens on the handler.
        UserApi.getInstance().createAreaPayment(userId, broadcasterId, payType, selectedCountry.getCurrency(), selectedPayment.getChannelType(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> response) {
                if (handler != null) {
                    handler.obtainMessage(104).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.logDebug("createOrder", body);
                if (handler != null) {
                    handler.obtainMessage(10202, body).sendToTarget();
                }
            }
        });
    }

    private void showGooglePayUnsupported(String _error) {
        // Called with an empty error from message 10202, which shows "()" after the unsupported
        // text, followed by the support line with MyApplication.supportPhone; the OK listener only
        // closes the dialog.
        DialogUtils.showConfirmDialog(PaySelectActivity.this, getString(R.string.prompt),
                getString(R.string.not_support_google_pay) + "(" + _error + ")\n" + getString(R.string.contact_kefu_desc2, MyApplication.supportPhone),
                (dialog, which) -> {
                },
                null
        );
    }

    private void handleGooglePurchases(String uid) {
        List<com.android.billingclient.api.Purchase> dataList = GooglePlayUtils.getPurchases(PaySelectActivity.this);
        // Purchases already held by the billing helper go to payPurchases instead of a new order;
        // only a null or empty list leads to order creation.
        if (dataList != null && !dataList.isEmpty()) {
            GooglePlayUtils.payPurchases(dataList);
        } else {
            userId = uid;
            initExtra();
        }
    }

    private void fetchBroadcasterInfo() {
        // Success posts the body as message 101, whose handler stores the parsed broadcaster;
        // updateCommodityView reads that broadcaster's total inpour.
        UserApi.getInstance().getConfig(new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> response) {
                if (handler != null) {
                    handler.obtainMessage(104).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String body) {
                Log.e("aaa", "response" + body);
                if (handler != null) {
                    handler.obtainMessage(101, body).sendToTarget();
                }
            }
        });
    }

    private void bindCountry(Countrys country) {
        // A country with no channels leaves the name, flag and list unchanged.
        if (country.getPayments().size() > 0) {
            tvCountry.setText(country.getCountryName());
            GlideUtils.loadIfNotEmpty(country.getNationalFlagPath(), img_country);

            List<PayMentModel> payments = new ArrayList<>();
            for (int i = 0; i < country.getPayments().size(); i++) {
                PayMentModel data = country.getPayments().get(i);
                // 筛选出 value 与当前商品相同的商品
                if (data.getCommodities() != null && !data.getCommodities().isEmpty()) {
                    // If several commodities share the value, the loop keeps the last one; with
                    // values 50, 100 and 100 and a current value of 100, the third item is kept.
                    Commodities commoditie = null;
                    for (int j = 0; j < data.getCommodities().size(); j++) {
                        if (data.getCommodities().get(j).getValue().equals(commodity.getValue())) {
                            commoditie = data.getCommodities().get(j);
                        }
                    }

                    // The channel's list is replaced by the single match, changing the shared
                    // Countrys model itself, and channels without a match are left out of the
                    // adapter.
                    if (commoditie != null) {
                        List<Commodities> com = new ArrayList<>();
                        com.add(commoditie);
                        data.setCommodities(com);
                        payments.add(data);
                    }
                }
            }
            // Selection is reset before the new list is set, so the first shown channel is
            // highlighted.
            paymentAdapter.setSelectedPosition(0);
            paymentAdapter.setPayMethods(payments);
            Log.d("payActivity", payments.size() + "ge");
            paymentAdapter.setCountryCode(country.getCountry());

            // Taken from the country's full channel list, not from the filtered list shown in the
            // adapter.
            selectedPayment = country.getPayments().get(0);
            updateCommodityView();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Codes 24093 and 24092 are only handled here: one closes the screen, the other clears
            // the pending order state.
            case 24093:
                finish();
                break;

            // clear the pending order
            case 24092:
                orderUid = "";
                userId = "";
                break;
            // request failed
            case 104:
                // Reached from failed requests and from a created order that lacks a pay URL.
                DialogUtils.dismissLoading();
                showLongToast(getString(R.string.request_net_err));
                break;

            // refresh broadcaster info
            case 129001:
                // Reloads the broadcaster through fetchBroadcasterInfo, whose reply comes back as
                // 101.
                fetchBroadcasterInfo();
                break;

            // broadcaster info loaded
            case 101:
                DialogUtils.dismissLoading();
                final BroadcasterInfoResult broadcasterInfo = JsonUtils.fromJson3((String) msg.obj, BroadcasterInfoResult.class);
                // Only result 0 with data replaces the application's broadcaster; otherwise the
                // server message is shown, or the generic error if the body could not be parsed.
                if (broadcasterInfo != null && broadcasterInfo.getResult() == 0 && broadcasterInfo.getData() != null) {
                    MyApplication.setBroadcaster(broadcasterInfo.getData());
                } else {
                    if (broadcasterInfo != null) {
                        showLongToast(broadcasterInfo.getMessage());
                    } else {
                        showLongToast(getString(R.string.request_net_err));
                    }
                }
                break;

            // order created
            case 10202:
                DialogUtils.dismissLoading();
                final CreateOrderResult createOrderResult = JsonUtils.fromJson3((String) msg.obj, CreateOrderResult.class);
                LogUtils.logDefault("pay||" + msg.obj);
                if (createOrderResult != null && createOrderResult.getResult() == 0) {
                    this.orderUid = String.valueOf(createOrderResult.getData().getUid());
                    // The order is recorded before any page is opened, with the channel type
                    // passed as a string.
                    OrderUtils.recordOrder(createOrderResult.getData().getUid(), userId, payType, String.valueOf(selectedPayment.getChannelType()), createOrderResult.getData().getTotalFee());

                    if (payType != 0) {
                        if (createOrderResult.getData() != null && createOrderResult.getData().getPayInfo() != null) {
                            String url = createOrderResult.getData().getPayInfo().getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // outside == 1 hands the URL to the system with a VIEW intent; any
                                // other value opens it inside WebActivity.
                                if (selectedPayment.getOutside() == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(PaySelectActivity.this, WebActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                            } else {
                                // A missing URL or payInfo is reported through the same 104 path
                                // as a failed request.
                                if (handler != null) {
                                    handler.obtainMessage(104).sendToTarget();
                                }
                            }
                        } else {
                            if (handler != null) {
                                handler.obtainMessage(104).sendToTarget();
                            }
                        }
                    } else {
                        // For payType 0 the billing helper decides from the commodity uid and
                        // order uid whether a purchase can start; if not, the unsupported dialog
                        // appears.
                        if (!GooglePlayUtils.checkPurchaseAllowed(PaySelectActivity.this, userId, orderUid)) {
                            showGooglePayUnsupported("");
                        }
                    }
                } else {
                    if (createOrderResult != null) {
                        // The server result code is appended to the error text, so result 3 shows
                        // the message followed by "3".
                        showLongToast(getString(R.string.request_net_err) + createOrderResult.getResult());
                    } else {
                        showLongToast(getString(R.string.request_net_err));
                    }
                }
                break;

            case 10203:
                final CodaPayResult codaPayResult = JsonUtils.fromJson3((String) msg.obj, CodaPayResult.class);
                // Only result code 0 opens WebActivity, with the commodity name passed as
                // "diamond"; any other reply is ignored.
                if (codaPayResult != null && codaPayResult.getInitResult().getResultCode() == 0) {
                    Intent intent = new Intent(PaySelectActivity.this, WebActivity.class);
                    intent.putExtra("url", payUrlPrefix + codaPayResult.getInitResult().getTxnId());
                    intent.putExtra("diamond", commodity.getName());
                    startActivity(intent);
                }
                break;

        }
    }
}
