/*
 * Mutable user summary with auth and state codes, balance, nickname, portrait and uid. The setters
 * store each value unchanged, and the auth and state ints have no range check.
 */
package com.weltatra.yizhiliao.entity;

public class User {
    private int auth;
    /**
     * Unlike the int diamond counts elsewhere in this package, balance is a long, so it holds
     * values above 2147483647.
     */
    private long balance;
    private String nickname;
    private String portrait;
    private int state;
    private int uid;
    public int getAuth() {
        return this.auth;
    }

    public long getBalance() {
        return this.balance;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public int getState() {
        return this.state;
    }

    public int getUid() {
        return this.uid;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
