/*
 * Drives the user's profile tab. onResume requests the profile when a token is stored and
 * otherwise resets every field to placeholders. The get_center_data response is parsed into
 * userBean and drawn by UpUi. Clicks pass a login check and then open other activities, show the
 * sign-in or QR dialog, copy the invite code, or fetch a service phone number to call. userBean
 * and ContinuityDays are shared between the response handler, UpUi and the click handlers.
 */
package com.raldalin.jdbusiness.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.APP;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.HelpList;
import com.raldalin.jdbusiness.activity.MyVidioList;
import com.raldalin.jdbusiness.activity.user.FaceBacke;
import com.raldalin.jdbusiness.activity.user.MyLove;
import com.raldalin.jdbusiness.activity.user.MyMoneyBag;
import com.raldalin.jdbusiness.activity.user.MytuanDui;
import com.raldalin.jdbusiness.activity.user.Setting;
import com.raldalin.jdbusiness.activity.user.UserInfo;
import com.raldalin.jdbusiness.activity.user.Yaoqing;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.bean.UserBean;
import com.raldalin.jdbusiness.pop.QiandaoDialog;
import com.raldalin.jdbusiness.pop.ShowQzDialog;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogUtils;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;

public class FragmentMy extends BaseFragment {

    private ImageView cussetting, custom_vip, iv_user, qrcodeimage;
    private TextView tv_nikename, tv_vialcode, tv1, tv2, tv3, tv4;
    private LinearLayout bannerContainer;
    private LinearLayout ll_qiandao;
    private ConstraintLayout con_user;
    private ClipboardManager cm;
    private ImageView tv_title_back;
    /**
     * Assigned only from the get_center_data response. Until then the QR dialog, invite-code copy
     * and initData clipboard step do nothing.
     */
    private UserBean userBean;
    private ClipData mClipData;
    //获取系统剪贴板
    private ClipboardManager myClipboard;
    //创建ClipData对象
    private ClipData myClip;
    private ShowQzDialog showQzDialog;
    private QiandaoDialog qiandaoDialog;
    /**
     * Seeded from the profile in UpUi, then raised by one locally after each successful sign-in.
     * It is handed to the sign-in dialog each time the dialog is shown.
     */
    private int ContinuityDays;
    private TextView tv_continuitydays;
    private ImageView tv_title_serch;

    @Override
    protected void initView(View view) {
        tv_title_back = view.findViewById(R.id.tv_title_back);
        tv_title_serch = view.findViewById(R.id.tv_title_serch);
        con_user = view.findViewById(R.id.con_user);
        cussetting = view.findViewById(R.id.cussetting);
        custom_vip = view.findViewById(R.id.custom_vip);
        iv_user = view.findViewById(R.id.iv_user);
        tv_nikename = view.findViewById(R.id.tv_nikename);
        tv_vialcode = view.findViewById(R.id.tv_vialcode);
        qrcodeimage = view.findViewById(R.id.qrcodeimage);
        bannerContainer = view.findViewById(R.id.bannerContainer);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
        tv4 = view.findViewById(R.id.tv4);
        ll_qiandao = view.findViewById(R.id.ll_qiandao);
        tv_continuitydays = view.findViewById(R.id.tv_continuitydays);
        tv_title_back.setVisibility(View.GONE);
        tv_title_serch.setVisibility(View.VISIBLE);
        tv_title_serch.setImageResource(R.mipmap.ic_user_shipin);
        // Each of these views routes to this fragment's onClick, so every id registered here needs
        // a matching case below or the click is ignored.
        view.findViewById(R.id.iv1).setOnClickListener(this);
        view.findViewById(R.id.iv3).setOnClickListener(this);
        view.findViewById(R.id.tv2).setOnClickListener(this);
        view.findViewById(R.id.tv3).setOnClickListener(this);
        view.findViewById(R.id.iv4).setOnClickListener(this);
        view.findViewById(R.id.iv2).setOnClickListener(this);
        view.findViewById(R.id.tv11).setOnClickListener(this);
        view.findViewById(R.id.tv1).setOnClickListener(this);
        view.findViewById(R.id.tv_qiandao).setOnClickListener(this);
        view.findViewById(R.id.tv_fensi).setOnClickListener(this);
        view.findViewById(R.id.tv_guanzhu).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_yaoqing).setOnClickListener(this);
        view.findViewById(R.id.custom_tuangou).setOnClickListener(this);
        view.findViewById(R.id.cuskefu).setOnClickListener(this);
        qrcodeimage.setOnClickListener(this);
        setTitleText("我的");
    }

    @Override
    protected void initData() {
        // The invite code is copied to the clipboard here only if the profile has already arrived;
        // with userBean still null this method does nothing.
        if (userBean != null) {
            //通过上下文获取ClipboardManager 管理器类
            myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

            //用邀请码创建 ClipData实例
            myClip = ClipData.newPlainText("text", userBean.getInviteCode());


            //把 ClipData实例放入剪贴板
            myClipboard.setPrimaryClip(myClip);
        }


    }

    @Override
    protected void initListener() {
        con_user.setOnClickListener(this);
        cussetting.setOnClickListener(this);
        custom_vip.setOnClickListener(this);
        ll_qiandao.setOnClickListener(this);
        tv_title_serch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every click, including those that open plain screens, stops here when no_login() reports
        // true. super.onClick has already run by then.
        if (APP.instance.no_login()) return;
        switch (view.getId()) {
            case R.id.cuskefu://客服
               Getcustomtelephone();
                break;
            case R.id.con_user:
                ActivityUtils.startActivity(UserInfo.class);
                break;
            case R.id.cussetting://设置

                ActivityUtils.startActivity(Setting.class);
                break;
            case R.id.custom_tuangou:
                ActivityUtils.startActivity(HelpList.class);
                break;
            case R.id.custom_vip://意见反馈
                ActivityUtils.startActivity(FaceBacke.class);
                break;
            case R.id.iv3://我的团队
                ActivityUtils.startActivity(MytuanDui.class);
                break;
            case R.id.iv4://邀请好友
            case R.id.tv_yaoqing:
                ActivityUtils.startActivity(Yaoqing.class);
                break;
            case R.id.iv1://我的钱包
            case R.id.tv1:
            case R.id.tv11:
                ActivityUtils.startActivity(MyMoneyBag.class);
                break;
            case R.id.tv2://我的关注
            case R.id.tv3:
            case R.id.tv_fensi:
            // The braces only scope the call; the break below still ends the case.
            case R.id.tv_guanzhu: {
                ActivityUtils.startActivity(MyLove.class);
            }
            break;
            case R.id.tv_title_serch://视频
                ActivityUtils.startActivity(MyVidioList.class);
                break;
            case R.id.iv2://签到
            case R.id.tv_qiandao://签到
                // The dialog is created once and reused. Its confirm listener is set again on
                // every click, replacing the one set before.
                if (qiandaoDialog == null) {
                    qiandaoDialog = new QiandaoDialog(mContext);
                }
                qiandaoDialog.setHintDialogListener(new HintDialogListener() {
                    @Override
                    public void clickConfirmButtons(int PrifitMoney, int DisportMoney, String Munt) {
                        // The callback's three arguments are unused; confirming only sends the
                        // sign-in request.
                        requestData("http://api.service.example/api/user/signin", null);
                    }
                });
                // The dialog gets the current streak before it is shown, so after a sign-in it
                // reflects the locally raised count.
                qiandaoDialog.setdata(ContinuityDays);
                qiandaoDialog.showDialog();
                break;
            case R.id.qrcodeimage://群
                // Before the profile loads there is no QR image URL, so the tap is ignored.
                if (userBean != null) {
                    if (showQzDialog == null) {
                        showQzDialog = new ShowQzDialog(mContext);
                    }
                    showQzDialog.setImageUrl(userBean.getQrcodeImage());
                    showQzDialog.showDialog();
                }
                break;
            case R.id.tv_copy:
                if (userBean != null) {
                    cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip has a null label; only the invite code text is placed on the
                    // clipboard.
                    mClipData = ClipData.newPlainText(null, userBean.getInviteCode());
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功");
                }
                break;
        }
    }

    public void GetUserInfo() {
        requestData("http://api.service.example/api/user/get_center_data", null);
    }
    public void Getcustomtelephone() {
        // The loading indicator shown here is closed at the top of httpReturnSucceed once the
        // phone-number response returns.
        ShowLoading();
        requestData("http://api.service.example/api/user/customtelephone", null);
    }

    private String CustomTelephone;
    @Override
    protected void httpReturnSucceed(JSONObject result, String type) {

        // closeLoading runs for every response type, including the profile and sign-in responses
        // that never showed the indicator.
        closeLoading();
        switch (type) {
            case "http://api.service.example/api/user/get_center_data":
                // The whole result is re-serialised and mapped onto UserBean, so field names in
                // the JSON must match the bean's properties.
                userBean = JSON.parseObject(result.toJSONString(), UserBean.class);
                UpUi();
                break;
            case "http://api.service.example/api/user/signin":
                // The count is raised locally instead of being re-read from the server; for
                // example, 3 becomes 4 and the dialog is updated. qiandaoDialog is non-null here
                // because the sign-in request is only sent from its own listener. The streak label
                // keeps the old number until UpUi runs again.
                ContinuityDays++;
                qiandaoDialog.setdata(ContinuityDays);
                ToastUtils.showShort("签到成功");
                break;
            case "http://api.service.example/api/user/customtelephone":
                // Kept in a field so the dialog's ok callback can dial the same number later.
                CustomTelephone = result.getString("CustomTelephone");
                DialogUtils.showConfirmDialog(mContext, "拨打电话", CustomTelephone, new DialogUtils.ICallBack() {
                    @Override
                    public void ok() {
                        AtyUtils.callPhone(getActivity(),CustomTelephone);
                    }

                    @Override
                    public void no() {

                    }
                });
                break;
        }
        // Unlike FragmentFriends, the base handler is called after this fragment's own handling,
        // not before.
        super.httpReturnSucceed(result, type);
    }

    public void UpUi() {
        // Numeric fields are concatenated with an empty string so they are set as text.
        if (userBean != null) {
            AtyUtils.loadImageByUrl(mContext, userBean.getAvatarUrl(), iv_user);
            AtyUtils.loadImageByUrl(mContext, userBean.getQrcodeImage(), qrcodeimage);
            tv_nikename.setText(userBean.getNickName());
            tv_vialcode.setText("邀请码    " + userBean.getInviteCode());
            tv1.setText(userBean.getBalance() + "");
            tv2.setText(userBean.getFollowCount() + "");
            tv3.setText(userBean.getFansCount() + "");
            tv4.setText(userBean.getLikeCount() + "");
            tv_continuitydays.setText("您已连续签到" + userBean.getContinuityDays() + "天");
            // Re-syncs the streak from the server, overwriting any local increments made since the
            // last profile load.
            ContinuityDays = userBean.getContinuityDays();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragmentmy;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the branch is re-evaluated each time the fragment returns.
        // When hasText is true for the stored token, user data is requested. Otherwise every
        // field is reset to placeholders.
        if (AtyUtils.hasText(SPUtils.getInstance().getString("key_token"))) {
            // The response is handled by the get_center_data case, which stores userBean and calls
            // UpUi.
            GetUserInfo();
        } else {
            iv_user.setImageResource(R.mipmap.ic_launcher);
            tv_nikename.setText("昵称");
            tv_vialcode.setText("邀请码");
            tv1.setText("--");
            tv2.setText("--");
            tv3.setText("--");
            tv4.setText("--");
            tv_continuitydays.setText("您已连续签到0天");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
