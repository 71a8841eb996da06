/*
 * Holds a sign-up made with another platform's account. The caller fills id, platform, token,
 * nickname and cover through setters. gender and birthday have only getters, so on an object built
 * with new they stay null. The getters give the fields back unchanged for the request.
 */
package com.weltatra.yizhiliao.model;

/**
 * A sign-up through another platform's account.
 */
public class RegisterModel {
    private String id;
    private String platform;
    private String token;
    private String nickname;
    private String gender;
    private String cover;
    private String birthday;

    public String getId() {
        return this.id;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getToken() {
        return this.token;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getGender() {
        return this.gender;
    }

    public String getCover() {
        return this.cover;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
