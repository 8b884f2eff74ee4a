/*
 * Shows the app version and cache size and dispatches taps on its menu rows by view id. Rows open
 * ChangePed, ChangePhone or UseerArgument, clear the cache, or, after a confirmation dialog, clear
 * SPUtils and close the screen. Some ids have no action.
 */
package com.raldalin.jdbusiness.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.UseerArgument;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.view.CustomMenu;

public class Setting extends BaseActivity {

    @BindView(R.id.cus_adress)
    CustomMenu cusAdress;
    @BindView(R.id.cust_vison)
    CustomMenu cust_vison;
    @BindView(R.id.cus_phone)
    CustomMenu cus_phone;

    @BindView(R.id.cus_cash)
    CustomMenu cus_cash;
    @BindView(R.id.ctm_yewu)
    CustomMenu ctmYewu;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.tv_title_back)
    ImageView tvTitleBack;
    @BindView(R.id.tv_title_serch)
    ImageView tvTitleSerch;

    @Override
    protected void initView() {
        setTitleText("设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {

        cust_vison.setS_secondaryTxt(AtyUtils.getVersionName(mContext));
        // Any exception while measuring the cache is only printed, and cus_cash keeps the text it
        // had before.
        try {
            cus_cash.setS_secondaryTxt(AtyUtils.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cus_pay and the tv_ ids are click targets only, with no bound field in this class.
     */
    @OnClick({R.id.cus_adress, R.id.cus_pay, R.id.cus_phone, R.id.cus_cash, R.id.tv_login_out, R.id.ctm_yewu, R.id.tv_argument, R.id.tv_arguments})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ctm_yewu:
                ActivityUtils.startActivity(ChangePed.class);
                break;
            // Both ids fall through to a break and do nothing when tapped.
            case R.id.cus_adress:
            case R.id.cus_pay:

                break;
            case R.id.cus_phone:
                ActivityUtils.startActivity(ChangePhone.class);
                break;
            case R.id.cus_cash:
                AtyUtils.clearAllCache(mContext);
                // The label is set to 0kB directly instead of measuring the cache again after
                // clearing.
                cus_cash.setS_secondaryTxt("0kB");
                break;
            case R.id.tv_argument:
                Intent intent = new Intent(mContext, UseerArgument.class);
                // UseerArgument receives type 1 here and type 2 for tv_arguments, so the same
                // screen serves both links.
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_arguments:
                Intent intents = new Intent(mContext, UseerArgument.class);
                intents.putExtra("type", 2);
                ActivityUtils.startActivity(intents);
                break;
            case R.id.tv_login_out:
                DialogUtils.showConfirmDialog(mContext, "", "是否退出当前账号？", new DialogUtils.ICallBack() {
                    @Override
                    public void ok() {
                        // Confirming clears the SPUtils instance before closing this screen; the
                        // cancel callback does nothing.
                        SPUtils.getInstance().clear();
                        finish();
                    }

                    @Override
                    public void no() {

                    }
                });
                break;
        }
    }
}
