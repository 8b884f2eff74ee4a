/*
 * Profile data for a user: session token, invite code, QR image and avatar URLs, nickname, follow,
 * fan and like counts, balance and a count of continuous days. It implements Serializable, so a
 * whole object can be put into an Intent or Bundle as one extra. Getter and setter pairs give JSON
 * binding access to the private fields.
 */
package com.raldalin.jdbusiness.bean;

import java.io.Serializable;

/**
 * Current user's data (login, center data, a user's profile page). Keys are PascalCase; fastjson
 * matches them to these properties case-insensitively.
 */
public class UserBean implements Serializable {
    /**
     * Whether the caller follows this user (a boolean here, unlike the "1"/"0" of other beans).
     */
    public boolean IsFollow;
    private String SessionToken;
    private String InviteCode;
    private String QrcodeImage;
    private String AvatarUrl;
    private String NickName;
    /**
     * The counts are ints, so any count never set stays 0.
     */
    private int FollowCount;
    private int FansCount;
    private int LikeCount;
    /**
     * Kept as the String that was sent, so no rounding or number conversion happens here.
     */
    private String Balance;
    /**
     * An int like the counts above; 0 until set.
     */
    private int ContinuityDays;

    public String getSessionToken() {
        return SessionToken;
    }

    public void setSessionToken(String SessionToken) {
        this.SessionToken = SessionToken;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String InviteCode) {
        this.InviteCode = InviteCode;
    }

    public String getQrcodeImage() {
        return QrcodeImage;
    }

    public void setQrcodeImage(String QrcodeImage) {
        this.QrcodeImage = QrcodeImage;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public void setFollowCount(int FollowCount) {
        this.FollowCount = FollowCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int FansCount) {
        this.FansCount = FansCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public int getContinuityDays() {
        return ContinuityDays;
    }

    public void setContinuityDays(int ContinuityDays) {
        this.ContinuityDays = ContinuityDays;
    }
}
