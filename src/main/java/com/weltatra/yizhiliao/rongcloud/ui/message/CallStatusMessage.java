/*
 * Message content that travels in two forms kept in step. encode makes JSON bytes, which the
 * byte-array constructor reads back. writeToParcel fills a Parcel, which the Parcel constructor
 * reads back through CREATOR. Both forms carry duration, callStatus, sendTime and the sender's
 * user info. Each reader must use the same keys or the same order as its writer.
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
 * The outcome of a video call, shown as a call record in the chat; registered under
 * "RC:CallStatusMsg". duration is the record's text, callStatus the call event code.
 */
@MessageTag(value = "RC:CallStatusMsg", flag = 3)
public class CallStatusMessage extends MessageContent {
    private String duration;
    private int callStatus;
    private String sendTime;

    public CallStatusMessage() {
    }

    public CallStatusMessage(byte[] data) {
        try {
            // Bad JSON is caught below, leaving every field at its default: null strings and
            // callStatus 0.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // The has() checks keep an absent key null, where optString would give an empty
            // string.
            if (jsonObj.has("duration")) {
                this.duration = jsonObj.optString("duration");
            }
            // A missing or non-numeric callStatus reads as 0.
            this.callStatus = jsonObj.optInt("callStatus");
            if (jsonObj.has("sendTime")) {
                this.sendTime = jsonObj.optString("sendTime");
            }
            if (jsonObj.has("user")) {
                // Restores the sender's user info through MessageContent's helper, the counterpart
                // of getJSONUserInfo in encode.
                this.setUserInfo(parseJsonToUserInfo(jsonObj.optJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("duration", this.duration);
            jsonObj.put("callStatus", this.callStatus);
            jsonObj.put("sendTime", this.sendTime);
            // put with a null value drops that key, which is the case the has() checks in the
            // byte-array constructor handle.
            jsonObj.put("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // UTF-8 here matches the decoding in the byte-array constructor.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getDuration() {
        return duration;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Writes in the order the Parcel constructor reads: duration, callStatus, sendTime, then user
     * info.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.duration);
        dest.writeInt(this.callStatus);
        dest.writeString(this.sendTime);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly writeToParcel's order; any other order would read a string slot as
     * an int.
     */
    protected CallStatusMessage(Parcel in) {
        this.duration = in.readString();
        this.callStatus = in.readInt();
        this.sendTime = in.readString();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android rebuilds instances from a Parcel through this static field, so it must stay public
     * and be named CREATOR.
     */
    public static final Parcelable.Creator<CallStatusMessage> CREATOR = new Parcelable.Creator<CallStatusMessage>() {
        public CallStatusMessage createFromParcel(Parcel source) {
            return new CallStatusMessage(source);
        }

        public CallStatusMessage[] newArray(int size) {
            return new CallStatusMessage[size];
        }
    };
}
