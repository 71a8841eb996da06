/*
 * Sends a gift in a private chat as a RongCloud message; tag flag 3 makes the library store it and
 * count it as unread. encode writes the text, gift id, image URL, send time and the attached
 * sender UserInfo as UTF-8 JSON. The byte[] constructor reads them back, rebuilding the UserInfo
 * with the base class's parseJsonToUserInfo. The Parcel path carries the same five values, with
 * the UserInfo last through ParcelUtils.
 */
package com.weltatra.yizhiliao.rongcloud.ui.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift sent in a private chat, registered under "RC:GiftMsg". content is the text shown for the
 * gift, giftId the gift the receiver announces in its "gift_broadcast".
 */
@MessageTag(value = "RC:GiftMsg", flag = 3)
public class GiftMessage extends MessageContent {
    private String content;
    private int giftId;
    private String imageUrl;
    private String sendTime;

    public GiftMessage() {
    }

    public GiftMessage(byte[] data) {
        try {
            // Only this constructor call can throw here, since the opt getters do not; on bad
            // bytes every field stays null or 0 and no UserInfo is set.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
            // A missing or non-numeric giftId becomes 0 through optInt.
            this.giftId = jsonObj.optInt("giftId");
            if (jsonObj.has("imageUrl")) {
                this.imageUrl = jsonObj.optString("imageUrl");
            }
            if (jsonObj.has("sendTime")) {
                this.sendTime = jsonObj.optString("sendTime");
            }
            // Only a present user key sets the UserInfo; without it the message gets no sender
            // info from this payload.
            if (jsonObj.has("user")) {
                this.setUserInfo(parseJsonToUserInfo(jsonObj.optJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", this.content);
            jsonObj.put("giftId", this.giftId);
            jsonObj.put("imageUrl", this.imageUrl);
            jsonObj.put("sendTime", this.sendTime);
            // The sender info comes from the base class as a JSON object, and a receiver decodes
            // it in the has("user") branch.
            jsonObj.put("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.giftId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.sendTime);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int describeContents() {
        return 0;
    }

    protected GiftMessage(Parcel in) {
        this.content = in.readString();
        this.giftId = in.readInt();
        this.imageUrl = in.readString();
        this.sendTime = in.readString();
        // This must stay last, matching writeToParcel, which writes the UserInfo after the four
        // plain fields.
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };
}
