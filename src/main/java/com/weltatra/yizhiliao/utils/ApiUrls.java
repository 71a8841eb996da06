/*
 * Collects the server's relative endpoint paths as static strings and builds absolute URLs by
 * putting a host from ConfigManager.urls in front of them. The host index comes from the
 * "serverCountry" preference, read with a default of 0, so an index outside the urls array throws.
 * Every builder that reads that preference, except appConfigUrl, also stores the chosen host in
 * the shared baseUrl field. The remaining builders concatenate whatever baseUrl last held, so
 * until a storing builder has run they produce strings that start with "null".
 */
package com.weltatra.yizhiliao.utils;

import com.weltatra.web.Logger;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.model.ConfigManager;

public class ApiUrls {

    public static String videoRefuseApi = "api/chat/video/refuse";
    public static String videoCancelApi = "api/chat/video/cancel";

    //本地化请求地址
    private static String appConfigPath = "api/app/config";
    public static String accountShareApi = "api/account/share";
    public static String accountShareActivateApi = "api/account/share/activate";
    public static String mediaRemoveApi = "api/account/media/remove";
    public static String mediaCoverApi = "api/account/media/cover";

    public static String setMediaLockedApi = "api/setMediaLocked";
    public static String behaviorApi = "api/behavior";
    public static String heartbeatApi = "api/account/heartbeat";
    public static String giftsApi = "api/gifts";

    public static String giftSendApi = "api/gift/send";
    //上报直播结束的接口
    public static String videoReportApi = "api/chat/video/report";

    public static String robotMessageApi = "api/chat/message/robot";

    public static String hostSearchApi = "api/account/host/search";
    private static String hotListPath = "api/getHotList";
    private static String accountPath = "api/v3.1.0/account/";
    /**
     * Shared host prefix, written by each builder that looks up the serverCountry index
     * (appConfigUrl excepted) and read as-is by the builders that don't; it stays null until the
     * first write.
     */
    private static String baseUrl;
    public static String safetyPageUrl = "https://www.chat-site.example/pages/Safety.html?app=TOYA";

    public static String orderApi = "api/order";

    private static String loginPath = "api/account/login";
    private static String emailSendPath = "api/email/send";
    private static String registerPath = "api/account/register";
    public static String chargeApi = "api/account/charge";

    public static String likeApi = "api/like";
    public static String citiesApi = "api/cities";
    public static String storageUploadApi = "api/storage/upload";
    public static String logoutApi = "api/account/logout";

    //获取频道名称接口
    public static String vvideoChannelApi = "api/chat/vvideo/channel";
    //视频录制结束后上报
    public static String vvideoEndApi = "api/chat/vvideo/end";
    public static String fundApi = "api/account/fund";
    public static String reportApi = "api/report";

    public static String blockApi = "api/block";

    //订单支付生成接口
    public static String orderCreateApi = "api/order/create";
    public static String gppayNotifyApi = "api/pay/gppay/notify";
    //获取照片墙接口
    public static String accountMediaApi = "api/account/media";
    //主播解锁照片
    public static String payMediaLockedApi = "api/payMediaLocked";
    public static String videoCallApi = "api/chat/video/call";
    public static String videoJoinNewApi = "api/chat/video/join/new";
    public static String videoCreateCallApi = "api/chat/video/createCall";
    public static String videoRenewApi = "api/chat/video/renew";
    //视频通话内，发起放通知服务器结束视频通话
    public static String videoEndApi = "api/chat/video/end";
    //视频主播端，离开视频通话
    public static String videoLeaveApi = "api/chat/video/leave";

    static {
        // 余额地址在此拼接，但结果未被使用
        String balanceUrl = baseUrl + "api/account/balance";
    }

    public static String accountShowApi = "api/account/show/new";
    public static String chatUserInfoApi = "api/account/chatuserinfo";
    private static String recommendPath = "api/recommend";
    public static String giftApi = "api/gift";
    public static String subscriptionCommoditiesApi = "api/getSubscriptionCommodities";
    public static String orderCreateSubscriptionApi = "api/order/create/subscription";

    public static String gppaySubscriptionNotifyApi = "api/pay/gppay/subscription/notify";

    public static String rongCloudTokenApi = "api/rongCloudToken";
    public static String mediaIsLockApi = "api/media/isLock";
    public static String codapayVerifyApi = "api/pay/codapay/verify";
    public static String followedListApi = "api/user/followedList";
    public static String followerListApi = "api/user/followerList";
    public static String thirdPartyPaymentApi = "api/pay/thirdPartyPayment/new";
    public static String paypalVerifyApi = "api/pay/paypal/verify";

    public static String phoneCountryCodeApi = "api/phoneNumber/getCountryCode";
    public static String phoneSendSmsApi = "api/phoneNumber/sendSms";
    public static String phoneBindApi = "api/phoneNumber/bind";
    public static String phoneVerifyApi = "api/phoneNumber/verify";
    public static String phoneRegisterApi = "api/phoneNumber/register";
    public static String phoneChangePasswordApi = "api/phoneNumber/changePassword";
    //转盘小礼物
    public static String turntableCommodityApi = "api/game/turntable/commodity";
    //转盘抽奖
    public static String gamePlayApi = "api/game/play";
    //支持随机看的免费视频
    public static String mediaPlayApi = "api/media/play";
    public static String reportAltApi = "api/report";
    //新人支付要求接口
    public static String newUserPayApi = "api/video/newUserPay";
    //AI小B接口
    public static String callAibApi = "api/chat/callAIB";
    public static String helloByAibApi = "api/hosts/newHelloByAIB";
    public static String rtmTokenApi = "api/getRTMToken";
    //call_record礼物记录
    public static String callRecordApi = "api/account/callrecord";
    public static String loadTagsApi = "api/user/load-tags";
    public static String adStatisticsApi = "api/ad/statistics";
    public static String videoStateApi = "api/chat/video/state";
    /**
     * Relies on baseUrl already being set; first is appended as given, without URL encoding, so
     * first = "1" ends the URL with "api/match?first=1".
     */
    public static String matchUrl(String first){
        return baseUrl + "api/match?first=" + first;
    }

    /**
     * Reads the host straight from ConfigManager.urls without storing it in baseUrl, so calling it
     * leaves the prefix used by the other builders unchanged.
     */
    public static String appConfigUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");

        return ConfigManager.urls[index] + appConfigPath;
    }

    /**
     * Looks up the host for the saved serverCountry index, keeps it in baseUrl for the builders
     * that don't look it up, then appends the login path; registerUrl, hotListUrl, recommendUrl,
     * emailSendUrl, accountBaseUrl and accountPathUrl take the same three steps with their own
     * path.
     */
    public static String loginUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + loginPath;
    }
    public static String registerUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + registerPath;
    }

    public static String hotListUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + hotListPath;
    }

    /**
     * Yields the same string as accountPathUrl, since both append accountPath to the freshly
     * chosen host.
     */
    public static String accountBaseUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + accountPath;
    }

    /**
     * Uses baseUrl as last stored instead of re-reading the preference, so a server change shows
     * up here only after a refreshing builder has run; appVersionUrl behaves the same way.
     */
    public static String recommendUsersUrl() {
        return baseUrl + "api/recommend/users";
    }

    public static String qaPageUrl() {
        final String language = MyApplication.getInstance().getLanguageCode();
        // %1s and %2s are plain string conversions with a minimum width of one, so the result is
        // baseUrl + "pages/" + language + "/Q&A.html"; a null baseUrl is formatted as "null".
        return String.format("%1spages/%2s/Q&A.html", baseUrl, language);
    }

    public static String recommendUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + recommendPath;
    }

    public static String appVersionUrl() {
        return baseUrl + "api/app/version";
    }

    public static String emailSendUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + emailSendPath;
    }

    /**
     * 获取当前服务器地址
     */
    public String resolveHost() {

        // Unlike the other builders this is an instance method, so it needs an ApiUrls object; it
        // refreshes baseUrl in the same way as the static builders and logs both the index and the
        // chosen host under the "xrefer" tag.
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");

        Logger.logVerbose("xrefer", "serverCountry:" + index);

        baseUrl = ConfigManager.urls[index];

        Logger.logVerbose("xrefer", "host:" + baseUrl);

        return baseUrl;
    }


    public static String profitHistoryUrl(int begin) {
        // A begin of 0 leaves out the query, so the first page has no begin parameter; any other
        // value, negatives included, is added as is, e.g. 40 ends the URL with
        // "profit/history?begin=40".
        if (begin == 0) {
            return baseUrl + "api/account/profit/history";
        }

        return baseUrl + "api/account/profit/history?begin=" + begin;
    }

    public static String accountPathUrl() {
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        return baseUrl + accountPath;
    }

    /**
     * 分享链接
     */
    public static String shareUrl(String uid) {
        // The language code becomes a path segment and uid is appended unencoded as the code
        // parameter, after the last stored baseUrl.
        final String language = MyApplication.getInstance().getLanguageCode();
        return baseUrl + "pages/" + language + "/share.html?code=" + uid;
    }

    //通过传入路径生成url
    public static String urlFor(String path) {
        // Refreshes baseUrl before joining; the empty-string result occurs only when the chosen
        // array slot itself is null, while an index out of range throws instead.
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");
        baseUrl = ConfigManager.urls[index];

        Logger.logVerbose("xrefer", "geturl: host:" + baseUrl);
        return baseUrl != null ? baseUrl + path : "";
    }

    public static String shareResultUrl(final int authenticated) {
        // authenticated is printed as its decimal value, so 1 gives "auth=1".
        final String language = MyApplication.getInstance().getLanguageCode();
        return String.format("%1spages/%2s/share-result.html?auth=%3$s", baseUrl, language, authenticated);
    }

    public static String unipinDcbUrl(final String orderCode, final int price, final int uniPinPayStatus) {
        // orderCode, price and uniPinPayStatus go into the query in that order without encoding,
        // and the locale segment of the page path is fixed.
        return baseUrl + "pages/id-id/unipin_dcb.html?order=" + orderCode + "&price=" + price + "&unipin=" + uniPinPayStatus;
    }

    /**
     * 图片时，缩放为指定尺寸
     */
    public static String ossResizeUrl(String url) {

        // Only URLs that contain one of the two substrings get the style parameter, which is added
        // with "?"; url must not be null, since contains is called on it.
        if (url.contains("aliyuncs") || url.contains("cdn.")) {
            //追加OSS图片处理样式
            url = url + "?x-oss-process=style/ttm-600";
        }

        return url;
    }

    public static String privacyPolicyUrl(String channelApp) {
        // The channelApp argument does not affect the result: every call returns the same fixed
        // page address.
        return "http://www.app-site.example/pages/Privacy_Policy.html?app=TOYA";
    }




}
