/*
 * Shows the recharge screen: a grid of diamond commodities, the balance and VIP state, an optional
 * first-recharge offer with a countdown, and a customer-service link for offline channels. Network
 * and billing callbacks post numbered messages to the base handler, and onMessage does most of the
 * UI work for them. initViews starts the flow with requestPaymentList, which fills commodities,
 * currency and multiPayment, then posts 10201 for the grid, 24094 for Google Play product setup
 * and 10086 for the offline link. A tap either opens PaySelectActivity or creates a server order
 * whose id goes to GooglePlayUtils, and 24093 reports success. The static fields pendingUid,
 * orderUid, selectedCommodity, firstPayCommodity and currency keep their values beyond one
 * activity instance.
 */
package com.weltatra.yizhiliao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.CommodityAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Commodities;
import com.weltatra.yizhiliao.model.Countrys;
import com.weltatra.yizhiliao.model.PayMentModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.CreateOrderResult;
import com.weltatra.yizhiliao.result.PayMentResult;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MoneyUtil;
import com.weltatra.yizhiliao.utils.OrderUtils;
import com.weltatra.yizhiliao.utils.TimeUtil;
import com.weltatra.yizhiliao.utils.billing.GooglePlayUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountActivity extends BaseActivity {
  /**
   * Set to true when the first country entry has more than one payment or any payment whose type
   * is not 0. While true, taps open PaySelectActivity instead of a direct Google Play purchase.
   */
  boolean multiPayment = false;
  @BindView(R.id.gridview)
  GridView gridview;
  @BindView(R.id.balanceTv)
  TextView balanceTv;
  @BindView(R.id.vipImg)
  ImageView vipImg;
  @BindView(R.id.top_bar_backImg)
  ImageView topBarBackImg;
  @BindView(R.id.top_bar_titleTv)
  TextView topBarTitleTv;
  @BindView(R.id.top_bar_rightTv)
  TextView topBarRightTv;
  @BindView(R.id.topbarLayout)
  RelativeLayout topbarLayout;
  @BindView(R.id.vipDescTv)
  TextView vipDescTv;
  @BindView(R.id.top_bar_rightImg)
  ImageView topRightImg;
  @BindView(R.id.tv_hour)
  TextView tv_hour;
  @BindView(R.id.tv_minute)
  TextView tv_minutes;
  @BindView(R.id.tv_second)
  TextView tv_second;
  @BindView(R.id.ll_first_pay)
  LinearLayout ll_first_pay;
  @BindView(R.id.tv_diamonds)
  TextView tv_diamonds;
  @BindView(R.id.tv_money)
  TextView tv_money;
  @BindView(R.id.tv_price_rate)
  TextView tv_price_rate;
  @BindView(R.id.tv_kefu)
  TextView tv_kefu;
  @BindView(R.id.img_package)
  ImageView img_package;
  @BindView(R.id.img_order_err)
  ImageView img_order_err;

  private List<Commodities> commodities;
  /**
   * Commodities selected
   */
  private static Commodities selectedCommodity;
  /**
   * First recharge commodity
   */
  private static Commodities firstPayCommodity;
  /**
   * Adapter over a copy of commodities without the first-recharge item. The copy holds the same
   * Commodities objects, so flag changes made through commodities appear after
   * notifyDataSetChanged.
   */
  private CommodityAdapter commodityAdapter;
  /**
   * Uid of the commodity being bought. startPurchase sets it, createOrder sends it, and the
   * billing failure branch (24092) clears it.
   */
  static String pendingUid = "";
  /**
   * Server order id from the last successful createOrder. It is passed to GooglePlayUtils together
   * with pendingUid.
   */
  private static String orderUid = "";
  private String broadcasterId;
  /**
   * True from onResume until releaseResources. While it is false, refreshUserInfo and the
   * order-created branch return without doing anything.
   */
  public static volatile boolean isActive;
  /**
   * amount and quantity are zeroed before each order and recorded unchanged by
   * OrderUtils.recordOrder.
   */
  private int amount = 0;
  private int quantity = 0;
  /**
   * Raw payment-list response, forwarded unchanged to PaySelectActivity.
   */
  private String paymentJson;
  private AlertDialog reportDialog;
  private static int currency;// current currency unit
  private List<Countrys> offlineChannels;
  private AlertDialog serviceDialog;

  /**
   * Ticker for the first-recharge countdown. Message 100 redraws the hour, minute and second
   * fields from MyApplication.sessionCount and reposts itself every second while the count is
   * positive. Once the count is not positive it shows 00 00 00 and stops. The ticker reads
   * sessionCount but never changes it.
   */
  private Handler countdownHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 100) {
        if(MyApplication.sessionCount>0) {
          tv_hour.setText(TimeUtil.formatPart(MyApplication.sessionCount, 0));
          tv_minutes.setText(TimeUtil.formatPart(MyApplication.sessionCount, 1));
          tv_second.setText(TimeUtil.formatPart(MyApplication.sessionCount, 2));
          countdownHandler.sendEmptyMessageDelayed(100, 1000);
        }else{
          tv_hour.setText("00");
          tv_minutes.setText("00");
          tv_second.setText("00");
        }
      }
    }
  };

  @Override
  protected void preInit() {}

  @Override
  protected void initViews() {
    makeStatusBarTransparent();
    // Sent with every order and forwarded to PaySelectActivity.
    broadcasterId = getIntent().getStringExtra("broadcaster");
    topbarLayout.setBackgroundColor(getResources().getColor(R.color.main_pink));
    topBarBackImg.setImageResource(R.mipmap.icon_back_white);
    topBarTitleTv.setTextColor(getResources().getColor(R.color.white));
    topBarTitleTv.setText(R.string.charge_tag);
    if (MyApplication.getBroadcaster() != null) {
      balanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
    }
    topRightImg.setImageResource(R.mipmap.icon_report);
    initGridView();
    // Starts the data flow; the grid stays empty until the 10201 message arrives.
    requestPaymentList();
    // Lets GooglePlayUtils post billing results to this activity's handler. releaseResources
    // removes it again.
    GooglePlayUtils.addListener(handler);
  }


  /**
   * Builds a new report dialog from the R.array.report items on each call. Picking an item shows a
   * toast, dismisses the dialog and sends the chosen text with kind "10000" through
   * UserApi.getListByKind.
   */
  public void initExtra() {
    String[] res = getResources().getStringArray(R.array.report);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    String appName = getString(io.agora.rtc.R.string.app_name);
    builder.setTitle(getResources().getString(R.string.report) + appName);
    builder.setItems(res, (dialog, which) -> {
      showShortToast(getResources().getString(R.string.retport_succ));
      reportDialog.dismiss();
      UserApi.getInstance().getListByKind("10000", res[which],
          new AccountReportCallback(this));
    });
    reportDialog = builder.create();
    reportDialog.show();
  }

  /**
   * Display the commodity grid
   */
  private void showCommodityGrid(List<Commodities> commodities) {
    // Works on a copy so that removing the first-recharge item leaves the commodities field, which
    // grid clicks index, unchanged.
    List<Commodities> cloned = new ArrayList<>();
    cloned.clear();
    cloned.addAll(commodities);
    // Any entry whose uid is 1000000 or 1000002 becomes firstPayCommodity and refreshes the offer
    // panel. When several entries match, the last one wins and only that one is removed below.
    for (Commodities com : cloned) {
      if ("1000000".equals(com.getUid()) ||
          "1000002".equals(com.getUid())) {
        firstPayCommodity = com;
        refreshFirstPay();
      }
    }
    if (firstPayCommodity != null) {
      cloned.remove(firstPayCommodity);
    }
    commodityAdapter = new CommodityAdapter(this, cloned, currency);
    gridview.setAdapter(commodityAdapter);
  }

  /**
   * Display commodity details
   */
  private void bindCommodityInfo(Commodities com) {
    tv_diamonds.setText(com.getValue());
    // The discount fraction is multiplied by 100 for display, so 0.25 shows as 25 followed by a
    // percent sign, with the decimals MoneyUtil's scaling gives.
    BigDecimal ds = MoneyUtil.multiplyScaled(com.getDiscount(), "100");
    tv_price_rate.setText(getString(R.string.account_rate, ds + "%"));
    String showPriceStr = AppInfo.formatPrice(this, com, currency);
    tv_money.setText(showPriceStr);
  }

  /**
   * Update first recharge status
   */
  private void refreshFirstPay() {
    // Only while the session counter is positive is the offer shown and the countdown started half
    // a second later; otherwise the panel is hidden.
    if (MyApplication.sessionCount > 0) {
      bindCommodityInfo(firstPayCommodity);
      ll_first_pay.setVisibility(View.VISIBLE);
      countdownHandler.sendEmptyMessageDelayed(100, 500L);
    } else {
      ll_first_pay.setVisibility(View.GONE);
    }
  }

  private void showServiceDialog() {
    // Built once and reused. Item clicks read offlineChannels at click time and open that
    // channel's pay URL in ConverWebActivity under the "intend_data" extra.
    if (serviceDialog == null) {
      serviceDialog = DialogUtils.createCountryDialog(this, offlineChannels,
          (dialog, which) -> {
            Intent intent = new Intent(this, ConverWebActivity.class);
            intent.putExtra("intend_data", offlineChannels.get(which).getPayUrl());
            startActivity(intent);
          }, (dialog, which) -> serviceDialog.dismiss());
    }
    serviceDialog.show();
  }

  @Override
  protected void initData() {
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_acctoun;
  }

  @Override
  protected void releaseResources() {
    // Refreshes the balance one last time, unregisters the billing listener and clears isActive.
    if (MyApplication.getBroadcaster() != null) {
      balanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
    }
    GooglePlayUtils.removeListener(handler);
    isActive = false;
  }

  /**
   * Request broadcaster info
   */
  private void requestBroadcasterInfo() {
    DialogUtils.showLoading(this);
    // On success the JSON is posted as 101. On failure a bare 104 is posted, so the generic
    // network-error toast appears.
    UserApi.getInstance().getConfig(new HttpCallback() {
      @Override
      public void onFailure(Map<String, ?> result) {
        if (handler != null) {
          handler.obtainMessage(104).sendToTarget();
        }
      }

      @Override
      public void onSuccess(String json) {
        if (handler != null) {
          handler.obtainMessage(101, json).sendToTarget();
        }
      }
    });
  }

  /**
   * Request all payment methods
   */
  private void requestPaymentList() {
    DialogUtils.showLoading(this);
    UserApi.getInstance().getSubscriptionStatus(new HttpCallback() {
      @Override
      public void onFailure(Map<String, ?> result) {
        if (handler != null) {
          handler.obtainMessage(104, "fail ").sendToTarget();
        }
      }

      @Override
      public void onSuccess(String json) {
        PayMentResult jsonA =
            JsonUtils.fromJson3(json, PayMentResult.class);
        // The response counts only when result is 0 and data and its commodity list are present;
        // otherwise 104 with the text "jsonA" is shown.
        if (jsonA != null && jsonA.getResult() == 0 && jsonA.getData() != null && jsonA.getData().getCommodities() != null) {
          List<Countrys> data =
              jsonA.getData().getCommodities();
          // Only the first country entry is used. An empty list, or a first entry without
          // payments, is reported as 104 "json list".
          if (data.isEmpty() || data.get(0).getPayments() == null) {
            if (handler != null) {
              handler.obtainMessage(104, "json list").sendToTarget();
            }
          } else {
            // These fields are written from the callback before any message is posted, so
            // onMessage and later taps see them.
            paymentJson = json;
            List<PayMentModel> payModels = data.get(0).getPayments();
            currency = data.get(0).getCurrency();
            int payCount = payModels.size();
            for (int i = 0; i < payCount; i++) {
              PayMentModel model = payModels.get(i);
              // Example: payments of types [0, 1], or two type-0 entries, set multiPayment; a
              // single type-0 entry leaves it false, so taps go straight to Google Play.
              if (payCount > 1 || model.getPayType() != 0) {
                multiPayment = true;
              }
              // Default payment method, UI layer display data
              if (i == 0) {
                // Only the first payment's commodities feed the grid, through 10201, which also
                // dismisses the loading dialog.
                if (model.getCommodities() != null && !model.getCommodities().isEmpty()) {
                  commodities = model.getCommodities();
                  if (handler != null) {
                    handler.obtainMessage(10201).sendToTarget();
                  }
                }
              }
              // All payment methods of payments type 0 are google payments
              if (model.getPayType() == 0
                  && !model.getCommodities().isEmpty()) {
                if (handler != null) {
                  handler.obtainMessage(24094, model).sendToTarget();
                }
              }
            }
          }
          // Offline channels are read even when the payment list was empty, and a non-empty list
          // posts 10086 to show the service link.
          offlineChannels = jsonA.getData().getOfflineChannels();
          if (offlineChannels != null && !offlineChannels.isEmpty()) {
            if (handler != null) {
              handler.obtainMessage(10086).sendToTarget();
            }
          }
        } else {
          if (handler != null) {
            handler.obtainMessage(104, "jsonA").sendToTarget();
          }
        }
      }
    });
  }

  private void initGridView() {
    // A transparent selector hides the default press highlight. A tap stores selectedCommodity and
    // goes through onCommodityClick.
    gridview.setSelector(new ColorDrawable(0));
    gridview.setOnItemClickListener((parent, view, position, id) -> {
      selectedCommodity = commodities.get(position);
      onCommodityClick(commodities.get(position).getUid(), selectedCommodity);
    });
  }

  /**
   * Refresh balance and VIP display
   */
  @SuppressLint("SimpleDateFormat")
  private void refreshUserInfo() {
    if (!isActive)
      return;
    if (MyApplication.getBroadcaster() != null) {
      balanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
      long vipEndTime = MyApplication.getBroadcaster().getVipEndTime();
      // A non-zero VIP end time shows the yellow VIP icon and the date formatted with the
      // data_format pattern in Locale.US.
      if (vipEndTime != 0) {
        vipImg.setImageResource(R.mipmap.vip_yellow);
        String vipTime = String.format(getResources().getString(R.string.vip_time),
            CommonUtils.formatWithPattern(new SimpleDateFormat(getString(R.string.data_format), Locale.US), vipEndTime));
        vipDescTv.setText(vipTime);
        vipImg.setVisibility(View.VISIBLE);
        vipDescTv.setVisibility(View.VISIBLE);
      } else {
        vipImg.setVisibility(View.GONE);
        vipDescTv.setVisibility(View.GONE);
        String hp = getResources().getString(R.string.vip_desc);
        SpannableString sp = new SpannableString(hp);
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.main_pink));
        sp.setSpan(color, 2, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        vipDescTv.setText(hp);
      }
      // When getIsValid is 1, the description is replaced by the package end date. getEndDate must
      // hold a numeric string, or Long.parseLong throws NumberFormatException.
      if(MyApplication.getBroadcaster().getIsValid()==1) {
        vipDescTv.setVisibility(View.VISIBLE);
        long endDate = Long.parseLong(MyApplication.getBroadcaster().getEndDate());
        vipDescTv.setText(CommonUtils.formatWithPattern(new SimpleDateFormat(getString(R.string.data_format), Locale.US), endDate));
      }

      // The package icon is chosen for levels 1, 2 and 3. Any other level, or an invalid package,
      // hides it.
      if (MyApplication.getBroadcaster().getIsValid()==1){
        img_package.setVisibility(View.VISIBLE);
        if (MyApplication.getBroadcaster().getLevel()==1){

          img_package.setImageResource(R.mipmap.icon_package01);
        }else if (MyApplication.getBroadcaster().getLevel()==2){

          img_package.setImageResource(R.mipmap.icon_package);
        }else if (MyApplication.getBroadcaster().getLevel()==3){

          img_package.setImageResource(R.mipmap.icon_package1);
        }else {
          img_package.setVisibility(View.GONE);
        }
      }else {
        img_package.setVisibility(View.GONE);
      }
    }
  }

  @OnClick(R.id.top_bar_backImg)
  public void backKeyPress() {
    finish();
  }

  @OnClick({R.id.ly_user, R.id.top_bar_rightImg,R.id.rl_first_pay})
  public void onClick(View view) {
    // ly_user refetches broadcaster info through 101. The first-recharge button requires
    // firstPayCommodity to have been set by showCommodityGrid.
    switch (view.getId()) {
      case R.id.ly_user:
        DialogUtils.showLoading(this);
        requestBroadcasterInfo();
        break;
      case R.id.top_bar_rightImg:
        initExtra();
        break;
      case R.id.rl_first_pay:
        onCommodityClick(firstPayCommodity.getUid(), firstPayCommodity);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Set before refreshUserInfo, which returns early while the flag is false.
    isActive = true;
    refreshUserInfo();
  }

  private void createOrder() {
    DialogUtils.showLoading(this);
    amount = 0;
    quantity = 0;
    // createAreaPayment receives the pending uid, the broadcaster id and three zeros. Success
    // posts the JSON as 10202, failure a bare 104.
    UserApi.getInstance().createAreaPayment(pendingUid, broadcasterId,0, 0, 0, new HttpCallback() {
      @Override
      public void onFailure(Map<String, ?> result) {
        if (handler != null) {
          handler.obtainMessage(104).sendToTarget();
        }
      }

      @Override
      public void onSuccess(String json) {
        LogUtils.logDebug("createOrder",json);
        if (handler != null) {
          handler.obtainMessage(10202, json).sendToTarget();
        }
      }
    });
  }

  @Override
  public void onMessage(Message message) {
    switch (message.what) {
      case 10202:
        DialogUtils.dismissLoading();
        // The loading dialog is dismissed first. The result is then dropped if the activity is
        // destroyed or no longer active.
        if (isDestroyed()) return;
        if (!isActive) return;

        CreateOrderResult createOrderResult =
            JsonUtils.fromJson3((String) message.obj, CreateOrderResult.class);
        if (createOrderResult != null
            && createOrderResult.getResult() == 0) {
          // On result 0 the order is recorded through OrderUtils and its id is kept in orderUid.
          // GooglePlayUtils.checkPurchaseAllowed is then called with both ids.
          OrderUtils.recordOrder(createOrderResult.getData().getUid(),
              pendingUid,
              amount, String.valueOf(quantity),
              createOrderResult.getData().getTotalFee());
          orderUid = String.valueOf(createOrderResult.getData().getUid());
          LogUtils.logDefault("发起支付" + orderUid + "|" + pendingUid);
          GooglePlayUtils.checkPurchaseAllowed(this, pendingUid, orderUid);
        } else {
          if (createOrderResult != null && createOrderResult.getMessage() != null) {
            showLongToast(createOrderResult.getMessage());
          } else {
            showLongToast("Failure to create an order");
          }
        }
        break;
      case 101:
        DialogUtils.dismissLoading();
        BroadcasterInfoResult brcResult =
            JsonUtils.fromJson3((String) message.obj, BroadcasterInfoResult.class);
        if (brcResult != null && brcResult.getResult() == 0 && brcResult.getData() != null) {
          MyApplication.getInstance().setBroadcaster(brcResult.getData());
          refreshUserInfo();// 刷新界面信息
        } else {
          if (brcResult != null) {
            showLongToast(brcResult.getMessage());
          } else {
            showLongToast(getString(R.string.request_net_err));
          }
        }
        break;
      case 104:
        DialogUtils.dismissLoading();
        if (message.obj != null) {
          showLongToast((String) message.obj);
        } else {
          showLongToast(getString(R.string.request_net_err));
        }
        break;
      case 24093:// 充值成功回调
        onRechargeSuccess();
        // Success also refetches broadcaster info, so the balance and VIP views update through
        // 101.
        requestBroadcasterInfo();
        break;
      case 24092:// 充值失败回调
        // Clearing both ids means the next tap starts a new order.
        pendingUid = "";
        orderUid = "";
        break;
      case 24094:
        PayMentModel model = (PayMentModel) message.obj;
        // Every commodity uid of this type-0 payment becomes a product id for
        // GooglePlayUtils.setSkuLists before connecting; xx always equals i.
        String[] googleProductsId = new String[model.getCommodities().size()];
        int xx = 0;
        for (int i = 0; i < model.getCommodities().size(); i++) {
          googleProductsId[xx++] = model.getCommodities().get(i).getUid();
        }
        GooglePlayUtils.setSkuLists(googleProductsId, null);
        GooglePlayUtils.connect(this);
        break;
      case 10201:
        DialogUtils.dismissLoading();
        showCommodityGrid(commodities);
        break;
      case 24091:
        if (message.obj != null) {
          // For each commodity whose uid equals d.getSku(), d.getPrice() becomes its shown price. The grid is
          // then rebuilt via 10201.
          List<SkuDetails> details = (List<SkuDetails>) message.obj;
          // Detail entries with no matching uid only get logged; an empty or null list skips the
          // grid refresh.
          if (details != null && details.size() > 0 && commodities != null) {
            for (SkuDetails d : details) {
              for (int i = 0; i < commodities.size(); i++) {
                if (commodities.get(i).getUid().equals(d.getSku())) {
                  commodities.get(i).setShowPrice(d.getPrice());
                }
              }
              LogUtils.logDefault("查询商品" + d.getSku() + "|" + d.getPriceCurrencyCode());
            }
            if (handler != null) {
              handler.obtainMessage(10201).sendToTarget();
            }
          }
        }
        break;
      case 10086:
        tv_kefu.setVisibility(View.VISIBLE);
        tv_kefu.setOnClickListener(view -> showServiceDialog());
        break;
      case 400002:
        DialogUtils.dismissLoading();
        break;
      case 500002:
        DialogUtils.dismissLoading();
        // Only the "errorder" payload refetches broadcaster info; the order error icon is hidden
        // in every case.
        if ("errorder".equals(message.obj)){
          requestBroadcasterInfo();
        }
        img_order_err.setVisibility(View.GONE);
        break;
    }
  }

  private void onCommodityClick(String commodityId, Commodities commodity) {
    // With several payment options the choice is made in PaySelectActivity, which gets the raw
    // payment JSON, the commodity and the broadcaster id.
    if (multiPayment) {
      openPaySelect(commodity);
    } else {
      startPurchase(commodityId);
    }
  }

  private void openPaySelect(Commodities commodity) {
    Intent intent = new Intent(this,PaySelectActivity.class);
    intent.putExtra("input_pay_ment",paymentJson);
    intent.putExtra("input_commodities",commodity);
    intent.putExtra("broadcaster",broadcasterId);
    startActivity(intent);
  }

  private void startPurchase(String commodityId) {
    // When purchases are already pending, the clicked commodity is not ordered and pendingUid
    // stays as it was.
    List<Purchase> purchases = GooglePlayUtils.getPurchases(this);
    if (purchases == null || purchases.isEmpty()) {
      pendingUid = commodityId;
      createOrder();
    } else {
      // Existing purchases are handled before a new order is created
      GooglePlayUtils.payPurchases(purchases);
    }
  }

  /**
   * Successful recharge
   */
  private void onRechargeSuccess() {
    // Any exception, such as a missing broadcaster or commodity list, is caught and printed, and
    // the success screen is then not opened.
    try {
      // handling VipForFirstTopUp
      if (MyApplication.getBroadcaster().getTotalInpour() <= 0) {
        // With no earlier top-up, the first-top-up VIP flag is cleared on every commodity. The
        // adapter's copy shares these objects, so the refresh shows the change.
        for (int i = 0; i < commodities.size(); i++) {
          if (commodities.get(i).isVipForFirstTopUp()) {
            commodities.get(i).setVipForFirstTopUp(false);
          }
        }
        commodityAdapter.notifyDataSetChanged();
      }
      // With the counter at zero, refreshFirstPay hides the offer, and the next countdown tick
      // shows 00 and stops.
      MyApplication.sessionCount = 0;
      refreshFirstPay();
      runOnUiThread(() -> startActivityWithData(RechargeSuccesActivity.class, ""));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
