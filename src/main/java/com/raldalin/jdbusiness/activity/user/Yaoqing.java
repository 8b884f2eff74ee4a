/*
 * Invite page: fetches the user's center data, then shows the QR image and invite code. It lets
 * the user share an invite link through WXShare or copy the code to the clipboard. Both handlers
 * return early until httpReturnSucceed has set userBean. The launcher-icon bitmap decoded in
 * initView is the thumbnail for every share.
 */
package com.raldalin.jdbusiness.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.UserBean;
import com.raldalin.jdbusiness.pop.ShowSharW;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.wxapi.WXShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class Yaoqing extends BaseActivity {
    private TextView title_text;
    private ImageView iv_qz;
    private TextView tv_number;
    private WXShare wxShare;
    private Bitmap sharedBit;
    private UserBean userBean;
    private ClipboardManager cm;
    private ClipData mClipData;

    @Override
    protected void initView() {
        findViewById(R.id.tv_title_back).setOnClickListener(view -> finish());
        title_text = findViewById(R.id.title_text);
        iv_qz = findViewById(R.id.iv_qz);
        tv_number = findViewById(R.id.tv_number);
        wxShare = new WXShare(mContext);
        // Decoded once here and reused as the share thumbnail for both share targets.
        sharedBit = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
    }

    @Override
    protected void initdata() {
        title_text.setText("二维码邀请");
        GetUserInfo();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping before the center data arrives does nothing, since the link needs the
                // invite code.
                if (userBean == null) return;
                ShowSharW showSharW = new ShowSharW(mContext);
                showSharW.setHintDialogListener(new HintDialogListener() {
                    @Override
                    public void clickConfirmButtons(int ID, int position, String str) {
                        // Position 0 shares to a WeChat chat session and 1 to the timeline; any
                        // other position does nothing. Both send the same link, built by appending
                        // the invite code to the share URL.
                        switch (position) {
                            case 0:
                                wxShare.wechatShare(SendMessageToWX.Req.WXSceneSession, "http://www.share.example/home/share?type=user&invitecode=" + userBean.getInviteCode(), "示例APP", "示例邀请您一起来赚钱", sharedBit);
                                break;
                            case 1:
                                wxShare.wechatShare(SendMessageToWX.Req.WXSceneTimeline, "http://www.share.example/home/share?type=user&invitecode=" + userBean.getInviteCode(), "示例APP", "示例邀请您一起来赚钱", sharedBit);
                                break;
                        }
                    }
                });
                showSharW.showDialog();
            }
        });

        findViewById(R.id.im_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userBean == null) return;
                // Only the invite code is placed on the clipboard, as plain text with a null
                // label; it replaces the current primary clip.
                cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                mClipData = ClipData.newPlainText(null, userBean.getInviteCode());
                // 把数据集设置（复制）到剪贴板
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
            }
        });
    }

    public void GetUserInfo() {
        requestData("http://api.service.example/api/user/get_center_data", null);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {

        switch (url) {
            // This label must match GetUserInfo's URL string exactly, including its scheme, or
            // userBean is never set and the page stays empty.
            case "http://api.service.example/api/user/get_center_data":
                userBean = JSON.parseObject(result.toJSONString(), UserBean.class);
                UpUi();
                break;
        }
        super.httpReturnSucceed(result, url);
    }

    public void UpUi() {
        // There is no null check here because UpUi is called only right after userBean is parsed.
        AtyUtils.loadImageByUrl(mContext, userBean.getQrcodeImage(), iv_qz);
        tv_number.setText("专属邀请码：" + userBean.getInviteCode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yaoqing;
    }
}
