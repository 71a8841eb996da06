/*
 * Carries a custom RongCloud message of type "RC:VideoMsg" that holds seven string fields
 * describing a video: content, locked, videoId, lockedDiamonds, coverImage, sendTime and link. The
 * byte-array constructor and encode() convert between these fields and a UTF-8 JSON object. The
 * Parcel constructor and writeToParcel move the same fields, plus the attached UserInfo, through a
 * Parcel. Each pair has to agree with itself: JSON on key names, and the Parcel on field order.
 */
package com.weltatra.yizhiliao.rongcloud.ui.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name sent with each message, so every client that must read these
 * messages has to use the identical string.
 */
@MessageTag(value = "RC:VideoMsg", flag = 3)
public class VideoMessage extends MessageContent {
    /**
     * All fields are plain strings, including locked, lockedDiamonds and sendTime, so nothing here
     * parses or range-checks them; values pass through exactly as received or set.
     */
    private String content;
    private String locked;
    private String videoId;
    private String lockedDiamonds;
    private String coverImage;
    private String sendTime;
    private String link;

    /**
     * Used by senders, which fill fields through the setters before encode() runs.
     */
    public VideoMessage() {
    }

    /**
     * A key missing from the JSON leaves its field null. A present non-string value is stored as
     * its text form, so "locked": 1 becomes "1".
     */
    public VideoMessage(byte[] data) {
        String jsonStr = null;

        // Every Java platform must support UTF-8, so this catch is not expected to run in
        // practice.
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A payload that is not a JSON object throws on construction, and the exception is only
        // logged, so the message ends up with every field null.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Checking has() first keeps an absent key as null instead of optString's empty-string
            // fallback, so "missing" and "empty" stay distinct.
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }

            if (jsonObj.has("coverImage")) {
                this.coverImage = jsonObj.optString("coverImage");
            }
            if (jsonObj.has("sendTime")) {
                this.sendTime = jsonObj.optString("sendTime");
            }
            if (jsonObj.has("link")) {
                this.link = jsonObj.optString("link");
            }
            if (jsonObj.has("locked")) {
                this.locked = jsonObj.optString("locked");
            }
            if (jsonObj.has("videoId")) {
                this.videoId = jsonObj.optString("videoId");
            }
            if (jsonObj.has("lockedDiamonds")) {
                this.lockedDiamonds = jsonObj.optString("lockedDiamonds");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the same seven keys that the byte constructor reads. For org.json, putting a null
     * value removes the key, so null fields are left out and decode back to null.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", this.content);
            jsonObj.put("coverImage", this.coverImage);
            jsonObj.put("sendTime", this.sendTime);
            jsonObj.put("link", this.link);
            jsonObj.put("locked", this.locked);
            jsonObj.put("videoId", this.videoId);
            jsonObj.put("lockedDiamonds", this.lockedDiamonds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The bytes are the JSON text in UTF-8; null is returned only if that charset were
            // unavailable.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getContent() {
        return content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getLink() {
        return link;
    }

    public String getLocked() {
        return locked;
    }

    public String getLockedDiamonds() {
        return lockedDiamonds;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setLockedDiamonds(String lockedDiamonds) {
        this.lockedDiamonds = lockedDiamonds;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Write order is content, locked, videoId, lockedDiamonds, coverImage, sendTime, link, then
     * user info. The Parcel constructor must read in exactly this order, or every value shifts
     * into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.locked);
        dest.writeString(this.videoId);
        dest.writeString(this.lockedDiamonds);
        dest.writeString(this.coverImage);
        dest.writeString(this.sendTime);
        dest.writeString(this.link);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads mirror writeToParcel one-for-one; the trailing UserInfo read must stay last because it
     * was written last.
     */
    protected VideoMessage(Parcel in) {
        this.content = in.readString();
        this.locked = in.readString();
        this.videoId = in.readString();
        this.lockedDiamonds = in.readString();
        this.coverImage = in.readString();
        this.sendTime = in.readString();
        this.link = in.readString();
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
