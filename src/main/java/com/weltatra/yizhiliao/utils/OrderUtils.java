/*
 * Records pending payment orders locally and later reports the completed ones to Facebook,
 * AppsFlyer and Adjust. recordOrder saves each new order through OrderRecordDao. syncOrderStatus
 * reads all stored orders and asks the server for their status in one request; for each order the
 * server marks 1, it calls reportPurchase and deletes the record. The revenue scale fields are
 * shared by every report, so changing them affects all later purchase events.
 */
package com.weltatra.yizhiliao.utils;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.reflect.TypeToken;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.cache.OrderRecordDao;
import com.weltatra.yizhiliao.model.OrderRecordModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.CommonParseArryModel;
import com.weltatra.yizhiliao.result.data.OrderStatusResult;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderUtils {

    /**
     * Factor applied to the amount sent to Facebook; with 0.5 a 19.99 purchase is logged as 9.995.
     */
    public static float fbRevenueScale = 0.5f;
    /**
     * Factor applied to the amount sent to both AppsFlyer and Adjust.
     */
    public static float afRevenueScale = 0.5f;

    public static void recordOrder(long oid, String productId, int payType, String paymentType, int account) {
        // Any serverCountry above 1 gives USD; 0, 1 or an unset value gives IDR.
        String currency = ConfigPreferences.getInstance().getIntOrZero("serverCountry") > 1 ? "USD" : "IDR";
        OrderRecordModel orderRecordModel = new OrderRecordModel();
        orderRecordModel.setOid(oid);
        orderRecordModel.setProductId(productId);
        orderRecordModel.setCurrency(currency);
        orderRecordModel.setPayType(payType);
        orderRecordModel.setAccount(account);// 金额 分
        orderRecordModel.setChannelType(paymentType);
        orderRecordModel.setCreateTime(TimeUtil.nowMillis());
        LogUtils.logDebug("OrderUtils", orderRecordModel.toString());
        OrderRecordDao.getInstance().saveOrder(orderRecordModel);

        // An Adjust event is tracked for each recorded order, before payment is known.
        AdjustEvent event = new AdjustEvent("qt1o5z");
        Adjust.trackEvent(event);
    }

    public static void syncOrderStatus() {
        Map<Long, OrderRecordModel> orderRecordModelMap = OrderRecordDao.getInstance().getOrderMap();
        if (orderRecordModelMap != null && orderRecordModelMap.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Set<Long> set = orderRecordModelMap.keySet();
            Iterator<Long> iterator = set.iterator();
            while (iterator.hasNext()) {
                // Each oid gets a trailing comma, so the last character is cut off below: oids 12
                // and 34 give 12,34. The map is non-empty here, so the cut never runs on an empty
                // buffer.
                sb.append(iterator.next() + ",");
            }
            LogUtils.logDebug("OrderUtils", sb.substring(0, sb.length() - 1));
            UserApi.getInstance().getUserDetail(sb.substring(0, sb.length() - 1), new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> map) {
                    LogUtils.logDebug("OrderUtils", map.toString());
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.logDebug("OrderUtils", s);
                    CommonParseArryModel<OrderStatusResult> baseResult = JsonUtils.fromJson2(s, new TypeToken<CommonParseArryModel<OrderStatusResult>>() {
                    }.getType());
                    // Result 0 marks a successful response; a missing body, another code or an
                    // empty list leaves every stored order untouched.
                    if (baseResult != null && baseResult.getResult() == 0 && baseResult.getData() != null && baseResult.getData().size() > 0) {
                        List<OrderStatusResult> list = baseResult.getData();
                        for (OrderStatusResult orderStatusResult : list) {
                            if (orderStatusResult != null) {
                                LogUtils.logDebug("OrderUtils", "order status" + orderStatusResult.toString());
                                // Entries the server returns for oids not in the stored map are
                                // skipped, and stored orders the server leaves out stay stored
                                // until a later sync.
                                OrderRecordModel orderRecordModel = orderRecordModelMap.get(orderStatusResult.getOid());
                                if (orderRecordModel != null) {
                                    LogUtils.logDebug("OrderUtils", orderRecordModel.toString());
                                    if (orderStatusResult.getStatus() == 1) {
                                        // The stored account is in cents, so dividing by 100f
                                        // gives the unit amount; 1999 becomes 19.99.
                                        reportPurchase(orderRecordModel.getProductId(), String.valueOf(orderRecordModel.getPayType()), orderRecordModel.getAccount() / 100f, orderRecordModel.getCurrency());
                                        LogUtils.logDebug("OrderUtils", "abc" + OrderRecordDao.getInstance().deleteOrder(orderRecordModel) + orderRecordModel.getOid());
                                    } else {
                                        // 超过一天未完成的订单记录删除
                                        if (TimeUtil.nowMillis() - orderRecordModel.getCreateTime() > 1000 * 60 * 60 * 24) {
                                            OrderRecordDao.getInstance().deleteOrder(orderRecordModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            LogUtils.logDebug("OrderUtils", "数据为空");
        }
    }

    public static void reportPurchase(String productId, String payType, double payAmount, String currency) {
        // Currency.getInstance throws IllegalArgumentException for a code it does not know, and
        // that happens before any report is sent.
        Currency currency1 = Currency.getInstance(currency);
        LogUtils.logDefault("支付事件上报成功" + payAmount + "|" + currency);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_id", productId);
            parameters.putString("fb_content_type", payType);
            parameters.putInt("fb_num_items", 1);
            parameters.putInt("fb_payment_info_available", 1);
            logger.logPurchase(BigDecimal.valueOf(payAmount * fbRevenueScale), currency1, parameters);
        }

        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_revenue", payAmount * afRevenueScale);
        eventValues.put("af_content_type", payType);
        eventValues.put("af_content_id", productId);
        eventValues.put("af_currency", currency);
        // The AppsFlyer event is logged even when the Facebook SDK is not initialized, still using
        // its application context.
        AppsFlyerLib.getInstance().logEvent(FacebookSdk.getApplicationContext(), "af_purchase", eventValues);
        // Adjust gets the same scaled amount as AppsFlyer, but only while Adjust is enabled.
        if (Adjust.isEnabled()) {
            // adjust
            AdjustEvent event = new AdjustEvent("gziumz");
            event.setRevenue(payAmount * afRevenueScale, currency);
            Adjust.trackEvent(event);
        }
    }
}
