/*
 * Data holder for one comment, filled from JSON through its getter and setter pairs: the author's
 * avatar and nickname, the comment text, and the like flag for the current user.
 */
package com.raldalin.jdbusiness.bean;

/**
 * One comment. IsLike is "0" when not liked.
 */
public class CommentBean {
    private String FromAvatarUrl;
    private String FromNickName;
    private String Contents;
    /**
     * Kept as text, so code that tests it must compare with equals, because == on Strings compares
     * references.
     */
    private String IsLike;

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

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String IsLike) {
        this.IsLike = IsLike;
    }
}
