/*
 * Requests a gift from the call peer. The sender fills the gift's id, name, image URL, diamond
 * price and send time through the setters, and RongCloud calls encode to send them as UTF-8 JSON;
 * the receiver's copy is built by the byte[] constructor and read through the getters. Flag 0 in
 * the tag is the library's NONE, so the request is neither stored in the local history nor counted
 * as unread. writeToParcel and the Parcel constructor carry the same five fields in one fixed
 * order.
 */
package com.weltatra.yizhiliao.rongcloud.ui.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request sent during a call asking the peer to send this gift, registered under
 * "RC:GetGiftMsg". The call screens show it in AskGiftSendDialog, which answers with giftId.
 */
@MessageTag(value = "RC:GetGiftMsg", flag = 0)
public class GetGiftMessage extends MessageContent {
    private int giftId;
    private String giftName;
    private String imageUrl;
    private int diamonds;
    private String sendTime;

    public GetGiftMessage() {
    }

    public GetGiftMessage(byte[] data) {
        try {
            // On bad JSON the error is only printed, leaving both ints 0 and all strings null.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optInt gives 0 when giftId is missing or not a number, so a request without an id
            // reads as gift 0; diamonds is read the same way.
            this.giftId = jsonObj.optInt("giftId");
            if (jsonObj.has("giftName")) {
                this.giftName = jsonObj.optString("giftName");
            }
            if (jsonObj.has("imageUrl")) {
                this.imageUrl = jsonObj.optString("imageUrl");
            }
            this.diamonds = jsonObj.optInt("diamonds");
            if (jsonObj.has("sendTime")) {
                this.sendTime = jsonObj.optString("sendTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("giftId", this.giftId);
            // Null strings are dropped from the object by put, and they read back as null because
            // decoding checks has first.
            jsonObj.put("giftName", this.giftName);
            jsonObj.put("imageUrl", this.imageUrl);
            jsonObj.put("diamonds", this.diamonds);
            jsonObj.put("sendTime", this.sendTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.giftId);
        dest.writeString(this.giftName);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.diamonds);
        dest.writeString(this.sendTime);
    }

    public int describeContents() {
        return 0;
    }

    protected GetGiftMessage(Parcel in) {
        // The order must match writeToParcel: int, string, string, int, string.
        this.giftId = in.readInt();
        this.giftName = in.readString();
        this.imageUrl = in.readString();
        this.diamonds = in.readInt();
        this.sendTime = in.readString();
    }

    public static final Parcelable.Creator<GetGiftMessage> CREATOR = new Parcelable.Creator<GetGiftMessage>() {
        public GetGiftMessage createFromParcel(Parcel source) {
            return new GetGiftMessage(source);
        }

        public GetGiftMessage[] newArray(int size) {
            return new GetGiftMessage[size];
        }
    };
}
