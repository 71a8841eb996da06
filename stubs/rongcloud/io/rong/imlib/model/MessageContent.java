// Stand-in for the RongCloud IM SDK: the base of every message content type; a type is sent as the bytes of its encode() under its @MessageTag and rebuilt through its (byte[]) constructor.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The user info as the JSON object {id, name, portrait} that encode() puts under "user"; null without one. */
    protected JSONObject getJSONUserInfo() {
        if (userInfo == null) return null;
        JSONObject user = new JSONObject();
        try {
            user.put("id", userInfo.getUserId());
            user.put("name", userInfo.getName());
            user.put("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    protected UserInfo parseJsonToUserInfo(JSONObject user) {
        return new UserInfo(user.optString("id"), user.optString("name"), Uri.parse(user.optString("portrait")));
    }
}
