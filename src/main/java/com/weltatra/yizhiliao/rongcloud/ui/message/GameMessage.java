/*
 * Carries a turntable-game notice between call peers as a RongCloud message. encode turns content
 * and sendTime into a UTF-8 JSON object, and the byte[] constructor reads one back. writeToParcel
 * and the Parcel constructor move the same two fields between processes in one fixed order.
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
 * Tells the call peer that a turntable game was played, so its screen spins the turntable too;
 * registered under "RC:GameMsg".
 */
@MessageTag(value = "RC:GameMsg", flag = 0)
public class GameMessage extends MessageContent {
    private String content;
    private String sendTime;

    public GameMessage() {
    }

    public GameMessage(byte[] data) {
        try {
            // If the bytes are not valid JSON, the exception is only printed and both fields stay
            // null.
            JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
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
            // A null field is left out of the object, since JSONObject.put with null removes the
            // key; the has checks in the decoding constructor then keep that field null.
            jsonObj.put("content", this.content);
            jsonObj.put("sendTime", this.sendTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.sendTime);
    }

    public int describeContents() {
        return 0;
    }

    protected GameMessage(Parcel in) {
        // Reads in the order writeToParcel wrote; swapping the two reads would exchange content
        // and sendTime.
        this.content = in.readString();
        this.sendTime = in.readString();
    }

    public static final Parcelable.Creator<GameMessage> CREATOR = new Parcelable.Creator<GameMessage>() {
        public GameMessage createFromParcel(Parcel source) {
            return new GameMessage(source);
        }

        public GameMessage[] newArray(int size) {
            return new GameMessage[size];
        }
    };
}
