/*
 * Wraps a voice clip for a private chat as a RongCloud message that the library stores and counts
 * as unread (flag 3). It holds the recording's remote URL, its duration and the base class's extra
 * string. encode writes these as UTF-8 JSON, the byte[] constructor reads them, and the Parcel
 * path carries them in the same order. Only getters are offered, so instances come from received
 * bytes or a parcel.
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
 * A voice message received in a private chat, registered under "RC:SysVoiceMsg": the URL of the
 * recording, its duration in seconds and extra, the send time the chat record id is built from.
 */
@MessageTag(value = "RC:SysVoiceMsg", flag = 3)
public class SystemVoiceMessage extends MessageContent {
    private String remoteUrl;
    private int duration;

    public SystemVoiceMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("remoteUrl")) {
                this.remoteUrl = jsonObj.optString("remoteUrl");
            }
            // optInt yields 0 seconds when duration is missing or not numeric.
            this.duration = jsonObj.optInt("duration");
            if (jsonObj.has("extra")) {
                // extra is kept in the base class's field rather than here, so getExtra returns it
                // and encode writes it back under the same key.
                this.setExtra(jsonObj.optString("extra"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("remoteUrl", this.remoteUrl);
            jsonObj.put("duration", this.duration);
            jsonObj.put("extra", this.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remoteUrl);
        dest.writeInt(this.duration);
        dest.writeString(this.getExtra());
    }

    public int describeContents() {
        return 0;
    }

    protected SystemVoiceMessage(Parcel in) {
        this.remoteUrl = in.readString();
        this.duration = in.readInt();
        // This is the third read, matching the third write in writeToParcel.
        this.setExtra(in.readString());
    }

    public static final Parcelable.Creator<SystemVoiceMessage> CREATOR = new Parcelable.Creator<SystemVoiceMessage>() {
        public SystemVoiceMessage createFromParcel(Parcel source) {
            return new SystemVoiceMessage(source);
        }

        public SystemVoiceMessage[] newArray(int size) {
            return new SystemVoiceMessage[size];
        }
    };
}
