/*
 * Message content that carries only type and url, in two forms kept in step. encode makes JSON
 * bytes, which the byte-array constructor reads back. writeToParcel fills a Parcel, which the
 * Parcel constructor reads back through CREATOR. No user info travels with it. The class has no
 * no-argument constructor and no setters, so instances come only from those two readers.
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
 * A video call message from a host, registered under "RC:CallVideoMsg". type 0 is a call invite;
 * any other type carries the url of a recorded video that is kept for a virtual call.
 */
@MessageTag(value = "RC:CallVideoMsg", flag = 0)
public class CallVideoMessage extends MessageContent {
    private int type;
    private String url;

    public CallVideoMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A missing or non-numeric type reads as 0, the call-invite case.
            this.type = jsonObj.optInt("type");
            // Without this check a missing url would become an empty string from optString; with
            // it, url stays null.
            if (jsonObj.has("url")) {
                this.url = jsonObj.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", this.type);
            jsonObj.put("url", this.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads: type, then url.
        dest.writeInt(this.type);
        dest.writeString(this.url);
    }

    public int describeContents() {
        return 0;
    }

    protected CallVideoMessage(Parcel in) {
        this.type = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<CallVideoMessage> CREATOR = new Parcelable.Creator<CallVideoMessage>() {
        public CallVideoMessage createFromParcel(Parcel source) {
            return new CallVideoMessage(source);
        }

        public CallVideoMessage[] newArray(int size) {
            return new CallVideoMessage[size];
        }
    };
}
