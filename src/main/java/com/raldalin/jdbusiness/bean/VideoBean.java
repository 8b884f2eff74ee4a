/*
 * Record for one feed video. It doubles as an item for the adapter library's multi-type lists:
 * getItemType returns ItemType, and the adapter uses that to pick the row layout. By default a row
 * is a server video. It holds the uploader, the cover and video paths, counters, the follow and
 * like flags and the red-packet figures. It implements Serializable, so a whole item can be passed
 * to another screen.
 */
package com.raldalin.jdbusiness.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One video of the feeds. IsFollow is "1"/"0"; IsLike 0 means not liked.
 */
public class VideoBean implements Serializable, MultiItemEntity {
    /**
     * Row type: 102 a server video, 101 the ad row.
     */
    public int ItemType = 102;
    /**
     * Packets already taken.
     */
    public int RedpacketSurplus;
    /**
     * 0 when this user cannot receive the packet.
     */
    public int IsCanReceive;
    private String Id;
    private String UserId;
    private String AvatarUrl;
    private String NickName;
    private String Title;
    private String CoverImage;
    private String VideoPath;
    private int LikeCount;
    /**
     * Counters are plain ints; any that isn't set stays 0.
     */
    private int CommentCount;
    private int RedpacketCount;
    /**
     * A String flag here, while IsLike below is an int, so the two are tested in different ways.
     */
    private String IsFollow;
    /**
     * An int; 0 is the only value whose meaning is given here.
     */
    private int IsLike;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String CoverImage) {
        this.CoverImage = CoverImage;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String VideoPath) {
        this.VideoPath = VideoPath;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public int getRedpacketCount() {
        return RedpacketCount;
    }

    public void setRedpacketCount(int RedpacketCount) {
        this.RedpacketCount = RedpacketCount;
    }

    public String getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(String IsFollow) {
        this.IsFollow = IsFollow;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }

    @Override
    public int getItemType() {
        // Returns the field itself, so setting ItemType to 101 on an object turns it into the ad
        // row.
        return ItemType;
    }
}
