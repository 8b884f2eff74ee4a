/*
 * One follow relation between two users. The From* side is public fields read directly, while the
 * To* side and the follow flag sit behind accessors.
 */
package com.raldalin.jdbusiness.bean;

/**
 * Follow list (Ismylove) and fans list (myloveIs) row. IsFollow is "1" when followed.
 */
public class LoveBean {
    public String FromUserId;
    public String FromAvatarUrl;
    public String FromNickName;
    private String ToUserId;
    private String ToAvatarUrl;
    private String ToNickName;
    /**
     * A String flag; a check written as "1".equals(getIsFollow()) treats null the same as not
     * followed.
     */
    private String IsFollow;

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String ToUserId) {
        this.ToUserId = ToUserId;
    }

    public String getToAvatarUrl() {
        return ToAvatarUrl;
    }

    public void setToAvatarUrl(String ToAvatarUrl) {
        this.ToAvatarUrl = ToAvatarUrl;
    }

    public String getToNickName() {
        return ToNickName;
    }

    public void setToNickName(String ToNickName) {
        this.ToNickName = ToNickName;
    }

    public String getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(String IsFollow) {
        this.IsFollow = IsFollow;
    }
}
