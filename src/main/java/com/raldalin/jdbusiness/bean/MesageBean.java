/*
 * Holder for one entry of the message list: the sender's avatar and nickname, the creation time
 * and text as strings, and an unread count.
 */
package com.raldalin.jdbusiness.bean;

/**
 * One message of the message list.
 */
public class MesageBean {
    private String FromAvatarUrl;
    private String FromNickName;
    /**
     * Stored exactly as sent; no date parsing happens in this class.
     */
    private String BaseCreateTime;
    private String Contents;
    /**
     * An int, so when no value is set it stays 0.
     */
    private int NotReadCount;

    public String getFromAvatarUrl() {
        return FromAvatarUrl;
    }

    public void setFromAvatarUrl(String FromAvatarUrl) {
        this.FromAvatarUrl = FromAvatarUrl;
    }

    public String getFromNickName() {
        return FromNickName;
    }

    public void setFromNickName(String FromNickName) {
        this.FromNickName = FromNickName;
    }

    public String getBaseCreateTime() {
        return BaseCreateTime;
    }

    public void setBaseCreateTime(String BaseCreateTime) {
        this.BaseCreateTime = BaseCreateTime;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public void setNotReadCount(int NotReadCount) {
        this.NotReadCount = NotReadCount;
    }
}
