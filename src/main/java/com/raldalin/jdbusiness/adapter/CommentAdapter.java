/*
 * Binds one comment per row: the author's avatar and nickname, the comment text, and a like icon
 * that reflects whether the comment is liked.
 */
package com.raldalin.jdbusiness.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.bean.CommentBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.view.SuperImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentAdapter(int layoutResId, @Nullable List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        SuperImageView superImageView = helper.getView(R.id.iv_head);
        // The avatar URL from the bean is passed to the loader unchanged.
        AtyUtils.loadImageByUrl(mContext, item.getFromAvatarUrl(), superImageView);
        helper.setText(R.id.tv_nickname, item.getFromNickName());
        helper.setText(R.id.tv_content, item.getContents());
        ImageView imageView = helper.getView(R.id.iv_like);
        // Only "0" shows the unselected like icon; any other string shows the selected one, and a
        // null value throws.
        if (item.getIsLike().equals("0")) {
            imageView.setImageResource(R.mipmap.ic_comment_like_unselected);
        } else {
            imageView.setImageResource(R.mipmap.ic_comment_like_selected);
        }

    }
}
