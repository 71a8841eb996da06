/*
 * Carries a reminder line in a private chat as a RongCloud message that is stored and counted as
 * unread (flag 3). encode writes content, sendTime, the sendVideoCallStatus flag and the sender
 * UserInfo as UTF-8 JSON, and the byte[] constructor reads them back. writeToParcel and the Parcel
 * constructor carry the same four values in that order, with the boolean as an int.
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
 * A reminder line in a private chat, registered under "RC:TipsMsg". sendVideoCallStatus marks a
 * missed-call tip.
 */
@MessageTag(value = "RC:TipsMsg", flag = 3)
public class TipsMessage extends MessageContent {
    private String content;
    private String sendTime;
    private boolean sendVideoCallStatus;

    public TipsMessage() {
    }

    public TipsMessage(byte[] data) {
        try {
            // Bad JSON leaves the strings null, the flag false and no UserInfo; the error is only
            // printed.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
            if (jsonObj.has("sendTime")) {
                this.sendTime = jsonObj.optString("sendTime");
            }
            // optBoolean gives false when the key is absent, so such a tip reads as an ordinary
            // one rather than a missed-call tip.
            this.sendVideoCallStatus = jsonObj.optBoolean("sendVideoCallStatus");
            if (jsonObj.has("user")) {
                // The base class rebuilds the sender's UserInfo only when the user key is present.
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
            jsonObj.put("sendTime", this.sendTime);
            jsonObj.put("sendVideoCallStatus", this.sendVideoCallStatus);
            jsonObj.put("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendVideoCallStatus(boolean sendVideoCallStatus) {
        this.sendVideoCallStatus = sendVideoCallStatus;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.sendTime);
        // The boolean goes into the parcel as an int, 1 for true and 0 for false; the reader
        // treats only 1 as true.
        dest.writeInt(this.sendVideoCallStatus ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int describeContents() {
        return 0;
    }

    protected TipsMessage(Parcel in) {
        this.content = in.readString();
        this.sendTime = in.readString();
        this.sendVideoCallStatus = in.readInt() == 1;
        // Read last, because writeToParcel writes the UserInfo after the flag.
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Parcelable.Creator<TipsMessage> CREATOR = new Parcelable.Creator<TipsMessage>() {
        public TipsMessage createFromParcel(Parcel source) {
            return new TipsMessage(source);
        }

        public TipsMessage[] newArray(int size) {
            return new TipsMessage[size];
        }
    };
}
