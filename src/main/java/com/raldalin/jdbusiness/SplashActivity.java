/*
 * Launch screen that sets a full-screen themed window, then in initdata reads the "isfrist"
 * preference that MainActivity writes. When it is empty, a User_Agreement dialog is shown and its
 * callback either continues to MainActivity or finishes this screen; otherwise MainActivity opens
 * directly. startMain always opens MainActivity and then finishes, so back does not return here.
 */
package com.raldalin.jdbusiness;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.pop.User_Agreement;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.utils.StatusBarUtil;

public class SplashActivity extends BaseActivity {

    private FrameLayout splashAdContainer;

    @Override
    protected int getLayoutId() {
        // requestWindowFeature must be called before the content view is set; below API 21 the
        // default window is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            StatusBarUtil.setColor(mActivity, getResources().getColor(R.color.themeColor), 0);
        }
        return R.layout.activity_welcome;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
      splashAdContainer = findViewById(R.id.splashAdContainer);
    }

    @Override
    protected void initdata() {
        String isfrist = getSharedPreferences("789456123_shengshiwang", MODE_PRIVATE).getString("isfrist", "");
        if (TextUtils.isEmpty(isfrist)) {
            User_Agreement mInform = new User_Agreement(mContext);
            mInform.setHintDialogListener(new HintDialogListener() {
                @Override
                public void clickConfirmButtons(int phone_position, int confirm_position, String inputText) {
                    // confirm_position 0 continues to MainActivity and any other value finishes
                    // the splash screen; the other two arguments are unused.
                    if (confirm_position == 0) {
                        startMain();
                    }else {
                        SplashActivity.this.finish();
                    }

                }
            });
            mInform.showDialog();
        } else {
            startMain();
        }
    }

    public void startMain() {
        String isfrist = getSharedPreferences("789456123_shengshiwang", MODE_PRIVATE).getString("isfrist", "");
        if (TextUtils.isEmpty(isfrist)) {
            startActivity(new Intent(mContext, MainActivity.class));
        } else {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void setListener() {

    }
}
