/*
 * Mutable holder for one broadcaster entry: charge, location codes, nickname, portrait, a selected
 * flag and a uid. All access goes through getters and setters that keep values as given, and none
 * of them validates a range.
 */
package com.weltatra.yizhiliao.entity;

public class MatchBroadcaster {

    private int charge;
    /**
     * City, province and country are held as int values, not names, and this class does no lookup
     * or cross-check between them.
     */
    private int city;
    private int country;
    private String nickname;
    private String portrait;
    private int province;
    /**
     * Starts false and changes only through setSelected. Its getter follows the boolean isSelected
     * naming, not getSelected.
     */
    private boolean selected;
    private int uid;
    public int getCharge() {
        return this.charge;
    }

    public int getCity() {
        return this.city;
    }

    public int getCountry() {
        return this.country;
    }

    public String getNickname() {
        return this.nickname;
    }


    public String getPortrait() {
        return this.portrait;
    }

    public int getProvince() {
        return this.province;
    }

    public int getUid() {
        return this.uid;
    }
    public boolean isSelected() {
        return this.selected;
    }
    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setProvince(int province) {
        this.province = province;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
