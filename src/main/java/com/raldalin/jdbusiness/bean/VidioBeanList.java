/*
 * Holds one video list entry as fifteen String properties covering the poster, the media
 * locations, engagement counters, red packet figures and follow/like flags, each read and written
 * through a plain getter/setter pair. Setters store whatever they receive, null included, with no
 * parsing, trimming or range check, so numeric and flag values stay text until a caller converts
 * them. Implementing Serializable lets a whole entry travel wherever Java serialization is used,
 * such as an Intent or Bundle extra.
 */
package com.raldalin.jdbusiness.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so a new instance starts with every property null until its setters
 * run.
 */
public class VidioBeanList implements Serializable {

    /**
     * Id
     **/
    private String Id;


    /**
     * AvatarUrl
     **/
    private String AvatarUrl;

    /**
     * NickName
     **/
    private String NickName;


    /**
     * UserId
     **/
    private String UserId;


    /**
     * Title
     **/
    private String Title;


    /**
     * CoverImage
     **/
    private String CoverImage;


    /**
     * VideoPath
     **/
    private String VideoPath;


    /**
     * Position
     **/
    private String Position;


    /**
     * LikeCount
     **/
    private String LikeCount;


    /**
     * CommentCount
     **/
    private String CommentCount;


    /**
     * ViewTimes
     **/
    private String ViewTimes;


    /**
     * RedpacketAmount
     **/
    private String RedpacketAmount;


    /**
     * RedpacketCount
     **/
    private String RedpacketCount;

    /**
     * IsFollow
     **/
    private String IsFollow;

    /**
     * IsLike
     **/
    private String IsLike;


    /**
     * Returns the stored value unchanged; it stays null until setId has been called.
     */
    public String getId() {
        return Id;
    }

    /**
     * Id
     *
     * @param Id
     */
    public void setId(String Id) {
        this.Id = Id;
    }


    public String getAvatarUrl() {
        return AvatarUrl;
    }

    /**
     * AvatarUrl
     *
     * @param AvatarUrl
     */
    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }


    public String getNickName() {
        return NickName;
    }

    /**
     * NickName
     *
     * @param NickName
     */
    public void setNickName(String NickName) {
        this.NickName = NickName;
    }


    public String getUserId() {
        return UserId;
    }

    /**
     * UserId
     *
     * @param UserId
     */
    public void setUserId(String UserId) {
        this.UserId = UserId;
    }


    public String getTitle() {
        return Title;
    }

    /**
     * Title
     *
     * @param Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }


    public String getCoverImage() {
        return CoverImage;
    }

    /**
     * CoverImage
     *
     * @param CoverImage
     */
    public void setCoverImage(String CoverImage) {
        this.CoverImage = CoverImage;
    }


    public String getVideoPath() {
        return VideoPath;
    }

    /**
     * VideoPath
     *
     * @param VideoPath
     */
    public void setVideoPath(String VideoPath) {
        this.VideoPath = VideoPath;
    }


    public String getPosition() {
        return Position;
    }

    /**
     * Position
     *
     * @param Position
     */
    public void setPosition(String Position) {
        this.Position = Position;
    }


    /**
     * The count comes back as text, so a caller needing arithmetic must parse it and deal with
     * null or non-numeric text itself.
     */
    public String getLikeCount() {
        return LikeCount;
    }

    /**
     * LikeCount
     *
     * @param LikeCount
     */
    public void setLikeCount(String LikeCount) {
        this.LikeCount = LikeCount;
    }


    public String getCommentCount() {
        return CommentCount;
    }

    /**
     * CommentCount
     *
     * @param CommentCount
     */
    public void setCommentCount(String CommentCount) {
        this.CommentCount = CommentCount;
    }


    public String getViewTimes() {
        return ViewTimes;
    }

    /**
     * ViewTimes
     *
     * @param ViewTimes
     */
    public void setViewTimes(String ViewTimes) {
        this.ViewTimes = ViewTimes;
    }


    public String getRedpacketAmount() {
        return RedpacketAmount;
    }

    /**
     * RedpacketAmount
     *
     * @param RedpacketAmount
     */
    public void setRedpacketAmount(String RedpacketAmount) {
        // The amount is kept as text, so no rounding or decimal precision is applied here.
        this.RedpacketAmount = RedpacketAmount;
    }


    public String getRedpacketCount() {
        return RedpacketCount;
    }

    /**
     * RedpacketCount
     *
     * @param RedpacketCount
     */
    public void setRedpacketCount(String RedpacketCount) {
        this.RedpacketCount = RedpacketCount;
    }

    public String getIsFollow() {
        return IsFollow;
    }

    /**
     * IsFollow
     *
     * @param isFollow
     */
    public void setIsFollow(String isFollow) {
        // The parameter name differs from the field only in the case of its first letter, so this
        // plain assignment already targets the field without a this qualifier.
        IsFollow = isFollow;
    }

    public String getIsLike() {
        return IsLike;
    }

    /**
     * IsLike
     *
     * @param isLike
     */
    public void setIsLike(String isLike) {
        // As in setIsFollow, isLike is the parameter and IsLike the field; renaming either to
        // match the other would make this line assign the parameter to itself.
        IsLike = isLike;
    }
}
