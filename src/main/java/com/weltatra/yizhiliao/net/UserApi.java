/*
 * Lazily created singleton with one method per server endpoint. Each method copies its arguments
 * into a new string map under the keys the server expects and picks a URL from ApiUrls. It then
 * hands both to the inherited post, get, postJson or uploadFile, which add the shared headers and
 * pass the HttpCallback along. No method reads a response or keeps state of its own, and blockUser
 * is the only one that touches local state, through BlockManager, before sending.
 */
package com.weltatra.yizhiliao.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.weltatra.web.Logger;
import com.weltatra.web.progress.ProgressListener;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.model.RegisterModel;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.BlockManager;

import java.util.HashMap;
import java.util.Map;

public class UserApi extends ApiClient {
    private static UserApi instance;

    /**
     * Creates the UserApi on the first call and returns that same object on later calls.
     */
    public static UserApi getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new UserApi();
        return instance;
    }

    /**
     * POSTs a single "channel" field to videoCancelApi.
     */
    public void getChannelConfig(String channel, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", channel);
        post(ApiUrls.urlFor(ApiUrls.videoCancelApi), parameters, callback);
    }

    /**
     * Paging values are sent as decimal text, so begin 20 and count 10 go out as "20" and "10", by
     * GET to followedListApi.
     */
    public void getPagedRecords(int begin, int count, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("begin", String.valueOf(begin));
        parameters.put("count", String.valueOf(count));
        get(ApiUrls.urlFor(ApiUrls.followedListApi), parameters, callback);
    }

    /**
     * Same begin/count paging as getPagedRecords, but against followerListApi.
     */
    public void getPagedFeed(int begin, int count, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("begin", String.valueOf(begin));
        parameters.put("count", String.valueOf(count));
        get(ApiUrls.urlFor(ApiUrls.followerListApi), parameters, callback);
    }

    /**
     * GET whose only parameter is the uid, sent to chatUserInfoApi.
     */
    public void getUserByUid(String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        get(ApiUrls.urlFor(ApiUrls.chatUserInfoApi), parameters, callback);
    }

    /**
     * Passes a null parameter map, so only the URL and the shared headers describe the request.
     */
    public void getConfig(HttpCallback callback) {
        get(ApiUrls.accountBaseUrl(), null, callback);
    }

    /**
     * POSTs "channel" to videoRefuseApi; sendMessageTo uses the same endpoint and can add more
     * fields.
     */
    public void getChannelList(String channel, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", channel);
        post(ApiUrls.urlFor(ApiUrls.videoRefuseApi), parameters, callback);
    }

    /**
     * The argument is sent under the key "channel" to videoJoinNewApi.
     */
    public void getChannelOptions(String param, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", param);
        post(ApiUrls.urlFor(ApiUrls.videoJoinNewApi), parameters, callback);
    }

    /**
     * GET on accountPathUrl with a uid; the profile update methods below use this same URL with
     * POST.
     */
    public void getUserStatus(String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        get(ApiUrls.accountPathUrl(), parameters, callback);
    }

    /**
     * Always sends locked as "1"; setLockedByType can leave the flag out.
     */
    public void lockUser(String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        parameters.put("locked", "1");
        get(ApiUrls.urlFor(ApiUrls.accountShowApi), parameters, callback);
    }

    /**
     * The id goes under the key "mid".
     */
    public void getMessageById(String messageId, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("mid", messageId);
        post(ApiUrls.urlFor(ApiUrls.mediaPlayApi), parameters, callback);
    }

    /**
     * BlockManager is updated first, before the request is sent and independently of the server's
     * answer.
     */
    public void blockUser(String uid, HttpCallback callback) {
        BlockManager.getInstance().block(uid);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        post(ApiUrls.urlFor(ApiUrls.blockApi), parameters, callback);
    }

    /**
     * The caller supplies the whole JSON body, and postJson passes that string on without building
     * a parameter map.
     */
    public void submitRawBody(String jsonBody, HttpCallback callback) {
        postJson(ApiUrls.urlFor(ApiUrls.videoReportApi), jsonBody, callback);
    }

    public void getUserDetail(String param, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", param);
        get(ApiUrls.urlFor(ApiUrls.orderApi), parameters, callback);
    }

    public void getByTimestamp(String timestamp, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("timestamp", timestamp);
        get(ApiUrls.urlFor(ApiUrls.robotMessageApi), parameters, callback);
    }

    /**
     * uid is fixed at "0" and kind at "3"; only the text varies.
     */
    public void sendTextMessage(String content, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", String.valueOf(0));
        parameters.put("kind", String.valueOf(3));
        parameters.put("text", content);
        post(ApiUrls.urlFor(ApiUrls.reportAltApi), parameters, callback);
    }

    /**
     * Sent as a JSON object built by Gson from a one-entry map, e.g. {"afInfo":"abc"}. A null
     * afInfo yields {} because Gson drops null map values by default. The verbose log records only
     * the endpoint path.
     */
    public void reportAdStatistics(String afInfo, HttpCallback callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("afInfo", afInfo);
        String json = new Gson().toJson(parameters);
        Logger.logVerbose("xrefer", "api/ad/statistics");
        postJson(ApiUrls.urlFor(ApiUrls.adStatisticsApi), json, callback);
    }

    /**
     * The content goes under the key "text" to hostSearchApi.
     */
    public void submitFeedback(String content, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("text", content);
        post(ApiUrls.urlFor(ApiUrls.hostSearchApi), parameters, callback);
    }

    /**
     * Profile edits POST to accountPathUrl, each sending only the fields it changes.
     */
    public void updateNickname(String nickname, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("nickname", nickname);
        post(ApiUrls.accountPathUrl(), parameters, callback);
    }

    /**
     * The portrait is sent as a URL string, not as file data.
     */
    public void updatePortrait(String portraitUrl, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("portrait", portraitUrl);
        post(ApiUrls.accountPathUrl(), parameters, callback);
    }

    /**
     * POSTs the uid to videoCallApi.
     */
    public void getUserRecords(String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        post(ApiUrls.urlFor(ApiUrls.videoCallApi), parameters, callback);
    }

    /**
     * Uses the key "userId" rather than "uid"; getUserWallet does the same for vvideoEndApi.
     */
    public void getUserSettings(String userId, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("userId", userId);
        post(ApiUrls.urlFor(ApiUrls.vvideoChannelApi), parameters, callback);
    }

    public void getUserWallet(String userId, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("userId", userId);
        post(ApiUrls.urlFor(ApiUrls.vvideoEndApi), parameters, callback);
    }

    /**
     * POSTs "channel" to videoRenewApi.
     */
    public void getChannelDetails(String channel, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", channel);
        post(ApiUrls.urlFor(ApiUrls.videoRenewApi), parameters, callback);
    }

    /**
     * begin/count paging, sent by GET to recommendUrl.
     */
    public void getPagedNotices(int begin, int count, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("begin", String.valueOf(begin));
        parameters.put("count", String.valueOf(count));
        get(ApiUrls.recommendUrl(), parameters, callback);
    }

    /**
     * The "locked" key is sent as "1" only when isLocked is true; when it is false the key is left
     * out instead of being sent as "0".
     */
    public void setLockedByType(String type, String id, boolean isLocked, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        parameters.put("uid", id);
        if (isLocked) {
            parameters.put("locked", "1");
        }
        get(ApiUrls.urlFor(ApiUrls.accountMediaApi), parameters, callback);
    }

    /**
     * GET on appConfigUrl with no parameters.
     */
    public void getDefaultList(HttpCallback callback) {
        get(ApiUrls.appConfigUrl(), null, callback);
    }

    /**
     * begin/count paging, sent by GET to hotListUrl.
     */
    public void getPagedHistory(int begin, int count, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("begin", String.valueOf(begin));
        parameters.put("count", String.valueOf(count));
        get(ApiUrls.hotListUrl(), parameters, callback);
    }

    /**
     * The caller chooses the type; loginByPhone and verifyEmailCode send to the same loginUrl with
     * type fixed to "phoneNumber" or "email".
     */
    public void loginWithToken(String type, String accessToken, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("accessToken", accessToken);
        parameters.put("type", type);
        post(ApiUrls.loginUrl(), parameters, callback);
    }

    /**
     * All four fields are POSTed to loginUrl, with type fixed to "phoneNumber".
     */
    public void loginByPhone(String countryCode, String phoneNumber, String password, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("phoneNumber", phoneNumber);
        parameters.put("countryCode", countryCode);
        parameters.put("password", password);
        parameters.put("type", "phoneNumber");
        post(ApiUrls.loginUrl(), parameters, callback);
    }

    /**
     * The order and transaction ids go under the short keys "oid" and "tx".
     */
    public void verifyOrder(String orderId, String transactionId, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("oid", orderId);
        parameters.put("tx", transactionId);
        post(ApiUrls.urlFor(ApiUrls.paypalVerifyApi), parameters, callback);
    }

    /**
     * Same three fields as changePassword, but sent to phoneRegisterApi.
     */
    public void resetPassword(String countryCode, String phoneNumber, String password, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("countryCode", countryCode);
        parameters.put("phoneNumber", phoneNumber);
        parameters.put("password", password);
        post(ApiUrls.urlFor(ApiUrls.phoneRegisterApi), parameters, callback);
    }

    /**
     * The diamond count is turned into decimal text, so 50 becomes "50", and sent with type, uid
     * and mid.
     */
    public void payDiamonds(String type, String uid, String mid, int diamonds, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        parameters.put("uid", uid);
        parameters.put("mid", mid);
        parameters.put("diamonds", String.valueOf(diamonds));
        post(ApiUrls.urlFor(ApiUrls.payMediaLockedApi), parameters, callback);
    }

    /**
     * amount is already a string and is passed as "quantity" with no conversion; senderId goes as
     * "uid".
     */
    public void transferDiamonds(String senderId, String receiverId, String amount, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", senderId);
        parameters.put("receiverId", receiverId);
        parameters.put("quantity", amount);
        post(ApiUrls.urlFor(ApiUrls.giftSendApi), parameters, callback);
    }

    /**
     * POSTs "cid" to orderCreateSubscriptionApi; getCidInfo sends the same key to newUserPayApi.
     */
    public void requestByCid(String cid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("cid", cid);
        post(ApiUrls.urlFor(ApiUrls.orderCreateSubscriptionApi), parameters, callback);
    }

    /**
     * POSTs uid and kind to videoLeaveApi.
     */
    public void getListByKind(String uid, String kind, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        parameters.put("kind", kind);
        post(ApiUrls.urlFor(ApiUrls.videoLeaveApi), parameters, callback);
    }

    /**
     * Uses emailSendUrl, and the type string is passed through as given.
     */
    public void sendEmailCode(String email, String type, HttpCallback request) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("email", email);
        parameters.put("type", type);
        post(ApiUrls.emailSendUrl(), parameters, request);
    }

    /**
     * The caller supplies the full URL, making this the general form for any endpoint that takes
     * only a uid.
     */
    public void sendUidRequest(String url, String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        post(url, parameters, callback);
    }

    /**
     * Both keys are always put in the map, whatever their values.
     */
    public void updateGenderBirthday(String gender, String birthday, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("gender", gender);
        parameters.put("birthday", birthday);
        post(ApiUrls.accountPathUrl(), parameters, callback);
    }

    /**
     * locked is passed as the caller's string, while setLockedByType only ever sends "1".
     */
    public void setMessageLocked(String mid, String locked, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("mid", mid);
        parameters.put("locked", locked);
        post(ApiUrls.urlFor(ApiUrls.setMediaLockedApi), parameters, callback);
    }

    /**
     * An empty or null gender defaults to "male", and an empty birthday is left out. id, platform,
     * token, nickname and cover are always put in the map.
     */
    public void registerUser(RegisterModel userData, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", userData.getId());
        parameters.put("platform", userData.getPlatform());
        parameters.put("token", userData.getToken());
        parameters.put("nickname", userData.getNickname());
        if (!TextUtils.isEmpty(userData.getGender())) {
            parameters.put("gender", userData.getGender());
        } else {
            parameters.put("gender", "male");
        }
        parameters.put("cover", userData.getCover());
        if (!TextUtils.isEmpty(userData.getBirthday())) {
            parameters.put("birthday", userData.getBirthday());
        }
        post(ApiUrls.registerUrl(), parameters, callback);
    }

    /**
     * title is sent under "cover" and description under "title", as the log line also labels them.
     * The file is referred to by path and is not uploaded here.
     */
    public void uploadGalleryItem(String type, String title, String filePath, String description, HttpCallback callback) {
        Logger.logVerbose("upload", "uploadGalleryToServer: type:" + type + ",cover:" + title + ",path:" + filePath + ",title:" + description);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("cover", title);
        parameters.put("path", filePath);
        parameters.put("type", type);
        parameters.put("title", description);
        post(ApiUrls.urlFor(ApiUrls.accountMediaApi), parameters, callback);
    }

    /**
     * need is always "1". referee is added only for a non-empty referrerId, and channelType only
     * when payType is non-zero, so payType 0 with channelType 5 sends no channelType.
     */
    public void createAreaPayment(String uid, String referrerId, int payType, int areaType, int channelType, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        parameters.put("areaType", String.valueOf(areaType));
        parameters.put("payType", String.valueOf(payType));
        if (!TextUtils.isEmpty(referrerId)) {
            parameters.put("referee", referrerId);
        }
        parameters.put("need", "1");
        if (payType != 0) {
            parameters.put("channelType", String.valueOf(channelType));
        }
        post(ApiUrls.urlFor(ApiUrls.orderCreateApi), parameters, callback);
    }

    /**
     * state goes as decimal text, with the uid, to likeApi.
     */
    public void setUserState(String uid, int state, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        parameters.put("state", String.valueOf(state));
        post(ApiUrls.urlFor(ApiUrls.likeApi), parameters, callback);
    }

    /**
     * POSTs the action string to behaviorApi.
     */
    public void reportAction(String action, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", action);
        post(ApiUrls.urlFor(ApiUrls.behaviorApi), parameters, callback);
    }

    /**
     * Like sendSmsCode, but with an explicit type, and sent to phoneSendSmsApi instead of
     * phoneBindApi.
     */
    public void requestSmsByType(String countryCode, String phoneNumber, String type, HttpCallback request) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("countryCode", countryCode);
        parameters.put("phoneNumber", phoneNumber);
        parameters.put("type", type);
        post(ApiUrls.urlFor(ApiUrls.phoneSendSmsApi), parameters, request);
    }

    /**
     * gameId goes under "gsid" and callerId under "userId".
     */
    public void getGameSession(int gameId, String callerId, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("gsid", String.valueOf(gameId));
        parameters.put("userId", callerId);
        post(ApiUrls.urlFor(ApiUrls.gamePlayApi), parameters, callback);
    }

    /**
     * The int is sent as the "type" field to callAibApi.
     */
    public void fetchByTypeId(int param, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", String.valueOf(param));
        post(ApiUrls.urlFor(ApiUrls.callAibApi), parameters, callback);
    }

    /**
     * begin/count paging, sent by GET to callRecordApi.
     */
    public void getRangeRecords(int begin, int count, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("begin", String.valueOf(begin));
        parameters.put("count", String.valueOf(count));
        get(ApiUrls.urlFor(ApiUrls.callRecordApi), parameters, callback);
    }

    /**
     * Delegates to the inherited uploadFile with the storageUploadApi URL, where fileName and
     * fileType become headers.
     */
    public void uploadFileToEndpoint(String path, String fileName, int fileType, ProgressListener callback, HttpCallback request) {
        uploadFile(ApiUrls.urlFor(ApiUrls.storageUploadApi), path, fileName, fileType, callback, request);
    }

    /**
     * POSTs the code, country code and number to phoneVerifyApi.
     */
    public void verifyPhoneCode(String countryCode, String phoneNumber, String code, HttpCallback request) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("countryCode", countryCode);
        parameters.put("phoneNumber", phoneNumber);
        parameters.put("code", code);
        post(ApiUrls.urlFor(ApiUrls.phoneVerifyApi), parameters, request);
    }

    /**
     * Sends only the country code and number, with no type, to phoneBindApi.
     */
    public void sendSmsCode(String countryCode, String phoneNumber, HttpCallback request) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("countryCode", countryCode);
        parameters.put("phoneNumber", phoneNumber);
        post(ApiUrls.urlFor(ApiUrls.phoneBindApi), parameters, request);
    }

    /**
     * Takes an int uid and turns it into text, so 42 becomes "42", before posting to chargeApi.
     */
    public void getUserSummary(int uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", String.valueOf(uid));
        post(ApiUrls.urlFor(ApiUrls.chargeApi), parameters, callback);
    }

    /**
     * Uses the keys "page" and "size" rather than begin/count, sent by GET to recommendUsersUrl.
     */
    public void getPageOfList(int page, int size, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page", String.valueOf(page));
        parameters.put("size", String.valueOf(size));
        get(ApiUrls.recommendUsersUrl(), parameters, callback);
    }

    /**
     * POSTs country code, number and password to phoneChangePasswordApi.
     */
    public void changePassword(String countryCode, String phoneNumber, String password, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("countryCode", countryCode);
        parameters.put("phoneNumber", phoneNumber);
        parameters.put("password", password);
        post(ApiUrls.urlFor(ApiUrls.phoneChangePasswordApi), parameters, callback);
    }

    /**
     * Logs in with an email code by sending type "email" to loginUrl.
     */
    public void verifyEmailCode(String email, String emailCode, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("email", email);
        parameters.put("emailCode", emailCode);
        parameters.put("type", "email");
        post(ApiUrls.loginUrl(), parameters, callback);
    }

    /**
     * The key is spelled "TxnId", with capitals.
     */
    public void verifyTransaction(String transactionId, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("TxnId", transactionId);
        post(ApiUrls.urlFor(ApiUrls.codapayVerifyApi), parameters, callback);
    }

    /**
     * GET on giftsApi with no parameters.
     */
    public void getSettings(HttpCallback callback) {
        get(ApiUrls.urlFor(ApiUrls.giftsApi), null, callback);
    }

    /**
     * expiration is sent as given under "expireAt", with no format imposed here.
     */
    public void saveChannelKey(String channel, String key, String expiration, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", channel);
        parameters.put("key", key);
        parameters.put("expireAt", expiration);
        post(ApiUrls.urlFor(ApiUrls.videoCreateCallApi), parameters, callback);
    }

    /**
     * GET, not POST, with mid and uid, sent to mediaIsLockApi.
     */
    public void bindMidToUser(String mid, String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("mid", mid);
        parameters.put("uid", uid);
        get(ApiUrls.urlFor(ApiUrls.mediaIsLockApi), parameters, callback);
    }

    /**
     * POSTs "cid" to newUserPayApi.
     */
    public void getCidInfo(String cid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("cid", cid);
        post(ApiUrls.urlFor(ApiUrls.newUserPayApi), parameters, callback);
    }

    /**
     * Sends fixed flags, isSubscription "0" and need "1", by GET.
     */
    public void getSubscriptionStatus(HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("isSubscription", "0");
        parameters.put("need", "1");
        get(ApiUrls.urlFor(ApiUrls.thirdPartyPaymentApi), parameters, callback);
    }

    /**
     * The URL is supplied by the caller, and receiptData is sent under the key "signature".
     */
    public void verifyPurchase(String url, String purchaseData, String receiptData, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("inAppPurchaseData", purchaseData);
        parameters.put("signature", receiptData);
        post(url, parameters, callback);
    }

    /**
     * nickname and portrait go by GET to rongCloudTokenApi, not to accountPathUrl like the other
     * profile calls.
     */
    public void updateProfile(String nickname, String portraitUrl, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("nickname", nickname);
        parameters.put("portrait", portraitUrl);
        get(ApiUrls.urlFor(ApiUrls.rongCloudTokenApi), parameters, callback);
    }

    /**
     * GET on subscriptionCommoditiesApi with no parameters.
     */
    public void getRecommendations(HttpCallback callback) {
        get(ApiUrls.urlFor(ApiUrls.subscriptionCommoditiesApi), null, callback);
    }

    /**
     * messageContent is sent as "channel". When userId is null, sendId and type (taken from uid)
     * are both left out, so the request matches what getChannelList sends to the same endpoint.
     */
    public void sendMessageTo(String userId, String uid, String messageContent, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", messageContent);
        if (userId != null) {
            parameters.put("sendId", userId);
            parameters.put("type", uid);
        }
        post(ApiUrls.urlFor(ApiUrls.videoRefuseApi), parameters, callback);
    }

    /**
     * The type argument fills the "channel" key and the channel argument fills "type".
     */
    public void getChannelByType(String type, String channel, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel", type);
        parameters.put("type", channel);
        post(ApiUrls.urlFor(ApiUrls.videoEndApi), parameters, callback);
    }

    /**
     * GET with the uid to giftApi.
     */
    public void getUserBasicInfo(String uid, HttpCallback callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", uid);
        get(ApiUrls.urlFor(ApiUrls.giftApi), parameters, callback);
    }

    /**
     * POST with a null map, so only the headers go with the request to helloByAibApi.
     */
    public void logout(HttpCallback callback) {
        post(ApiUrls.urlFor(ApiUrls.helloByAibApi), null, callback);
    }

    /**
     * Same null-map POST, sent to videoStateApi.
     */
    public void getVideoState(HttpCallback callback) {
        post(ApiUrls.urlFor(ApiUrls.videoStateApi), null, callback);
    }
}
