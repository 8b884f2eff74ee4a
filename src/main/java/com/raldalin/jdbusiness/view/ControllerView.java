/*
 * A RelativeLayout that inflates the overlay layout and fills it from a VideoBean. It turns taps
 * into OnVideoControllerListener calls. Like and follow taps also update the bean and the views
 * right away, so the row shows the change without reloading. setVideoData must run before taps
 * have any effect, and setListener decides who hears them.
 */
package com.raldalin.jdbusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.bean.VideoBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.OnVideoControllerListener;

/**
 * Overlay on a feed row: author, title, like/comment counts and the head, follow, like, comment
 * and share buttons.
 */
public class ControllerView extends RelativeLayout implements View.OnClickListener {
    private SuperImageView iv_avatar;
    private ImageView iv_focus, iv_like_state;
    private TextView tv_like_count, tv_comment_count, tv_author, tv_video_title;
    private VideoBean videoBean;
    private OnVideoControllerListener listener;

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view, so the findViewById calls below search its children.
        inflate(context, R.layout.view_controller, this);
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_focus = findViewById(R.id.iv_focus);
        iv_like_state = findViewById(R.id.iv_like_state);
        tv_like_count = findViewById(R.id.tv_like_count);
        tv_comment_count = findViewById(R.id.tv_comment_count);
        tv_author = findViewById(R.id.tv_author);
        tv_video_title = findViewById(R.id.tv_video_title);
        iv_avatar.setOnClickListener(this);
        iv_focus.setOnClickListener(this);
        iv_like_state.setOnClickListener(this);
        tv_comment_count.setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    public void setListener(OnVideoControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again for a recycled row; every field shown is overwritten from the new bean.
     */
    public void setVideoData(VideoBean videoBean) {
        this.videoBean = videoBean;
        String avatar = videoBean.getAvatarUrl();
        // Feed paths are relative to the API host, like the adapters' cover and video paths.
        if (avatar != null && !avatar.startsWith("http")) {
            avatar = "http://api.shortvideo.example" + avatar;
        }
        // A null avatar loads nothing and leaves the image view as it was.
        AtyUtils.loadImageByUrl(getContext(), avatar, iv_avatar);
        tv_author.setText(videoBean.getNickName());
        tv_video_title.setText(videoBean.getTitle());
        tv_comment_count.setText(String.valueOf(videoBean.getCommentCount()));
        showLike();
        // Only the exact string "1" counts as followed; null or anything else keeps the follow
        // button visible.
        iv_focus.setVisibility("1".equals(videoBean.getIsFollow()) ? GONE : VISIBLE);
    }

    /**
     * isLike 0 means not liked; any other value shows the selected icon.
     */
    private void showLike() {
        iv_like_state.setImageResource(videoBean.getIsLike() == 0
                ? R.mipmap.ic_comment_like_unselected : R.mipmap.ic_comment_like_selected);
        tv_like_count.setText(String.valueOf(videoBean.getLikeCount()));
    }

    @Override
    public void onClick(View v) {
        // Taps before setVideoData or setListener are ignored, so neither field is ever
        // dereferenced while null.
        if (listener == null || videoBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_avatar:
                listener.onHeadClick();
                break;
            case R.id.iv_like_state:
                // The listener reads the old IsLike to choose like or unlike, so it runs first.
                listener.onLikeClick();
                // Toggles locally: isLike 0 with count 10 becomes 1 with 11, and tapping again
                // gives 0 with 10.
                boolean liked = videoBean.getIsLike() == 0;
                videoBean.setIsLike(liked ? 1 : 0);
                videoBean.setLikeCount(videoBean.getLikeCount() + (liked ? 1 : -1));
                showLike();
                break;
            case R.id.tv_comment_count:
                listener.onCommentClick();
                break;
            case R.id.tv_share:
                listener.onShareClick();
                break;
            case R.id.iv_focus:
                listener.onFocusedClick();
                // Marks the bean as followed, so a later setVideoData on the same bean keeps the
                // button hidden.
                videoBean.setIsFollow("1");
                iv_focus.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
