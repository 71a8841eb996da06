package com.weltatra.yizhiliao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile, one's own or another's, as the server sends it.
 */
public class Broadcaster implements Serializable {
    /** Numeric; it is also the user's id on the call channel. */
    private String uid;
    private String nickname;
    private String portrait;
    /** USER_IS_SHOW (2) marks a host, who earns from calls; any other value a normal user. */
    private int auth;
    private int deposit;
    /** Price of a call minute in diamonds. */
    private int chargeValues;
    /** uid of the selected entry of charges. */
    private int charge;
    private List<Charges> charges;
    /** 2 = busy in a call. */
    private int state;
    private int followState;
    private int likeCount;
    private long lastActiveAt;
    private long registerTime;
    /** Do not disturb. */
    private boolean DND;
    /** Epoch milliseconds as text. */
    private String birthday;
    /** 0 female, 1 male. */
    private int gender;
    private int province;
    private int city;
    private int country;
    private String intro;
    private String domain;
    private List<MediaEntity> photos;
    private List<MediaEntity> videos;
    private List<MediaEntity> presents;
    private List<LeaderboardArr> leaderboardArrs;
    /** Epoch milliseconds; 0 when not a VIP. */
    private long vipEndTime;
    /** 1 while a package is active; level and endDate describe it. */
    private int isValid;
    private int level;
    private String endDate;
    /** Total ever recharged; 0 or less keeps the first top-up offers. */
    private int totalInpour;
    /** A new account, for the new-user call rules from createdAt on. */
    private boolean created;
    private long createdAt;
    private boolean recharge;
    private int remainGameCoins;
    /** "<country code>-<number>". */
    private String phone;

    /**
     * The auth value of a host.
     */
    public static int USER_IS_SHOW = 2;

    public String getUid() {
        return this.uid;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public int getAuth() {
        return this.auth;
    }

    public int getDeposit() {
        return this.deposit;
    }

    public int getChargeValues() {
        return this.chargeValues;
    }

    public int getCharge() {
        return this.charge;
    }

    public List<Charges> getCharges() {
        return this.charges;
    }

    public int getState() {
        return this.state;
    }

    public int getFollowState() {
        return this.followState;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public long getLastActiveAt() {
        return this.lastActiveAt;
    }

    public long getRegisterTime() {
        return this.registerTime;
    }

    public boolean isDND() {
        return this.DND;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public int getGender() {
        return this.gender;
    }

    public int getProvince() {
        return this.province;
    }

    public int getCity() {
        return this.city;
    }

    public int getCountry() {
        return this.country;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getDomain() {
        return this.domain;
    }

    public List<MediaEntity> getPhotos() {
        return this.photos;
    }

    public List<MediaEntity> getVideos() {
        return this.videos;
    }

    public List<MediaEntity> getPresents() {
        return this.presents;
    }

    public List<LeaderboardArr> getLeaderboardArrs() {
        return this.leaderboardArrs;
    }

    public long getVipEndTime() {
        return this.vipEndTime;
    }

    public int getIsValid() {
        return this.isValid;
    }

    public int getLevel() {
        return this.level;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public int getTotalInpour() {
        return this.totalInpour;
    }

    public boolean isCreated() {
        return this.created;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public boolean isRecharge() {
        return this.recharge;
    }

    public int getRemainGameCoins() {
        return this.remainGameCoins;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPhotos(List<MediaEntity> photos) {
        this.photos = photos;
    }

    public void setVideos(List<MediaEntity> videos) {
        this.videos = videos;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
