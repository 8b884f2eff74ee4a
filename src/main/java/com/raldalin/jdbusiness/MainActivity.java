/*
 * Main screen with a bottom tab bar over one fragment container. Three fragments are created once
 * and switched with add/hide/show in a single transaction, while the friends tab instead launches
 * UpVidos after a login check. Switching to the publish or my tab, and launching the upload
 * screen, posts PauseVideoEvent(true) on RxBus2. View setup writes the "isfrist" preference that
 * SplashActivity reads, asks for permissions and shows the demand tab; initdata records the screen
 * width in Constant. Back must be pressed twice within two seconds to finish.
 */
package com.raldalin.jdbusiness;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldalin.jdbusiness.activity.UpVidos;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.base.PermissionUtils;
import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.fragment.FragmentDemand;
import com.raldalin.jdbusiness.fragment.FragmentMy;
import com.raldalin.jdbusiness.fragment.FragmentRelease;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Created in initFragment and reused for the activity's whole life; each is added to the
     * container only the first time its tab is chosen.
     */
    private FragmentDemand mFragmentDemand;
    private FragmentRelease mFragmentRelease;
    private FragmentMy mFragmentMy;
    private final int SDK_PERMISSION_REQUEST = 127;// 权限请求码

    @BindView(R.id.iv_demand)
    ImageView mIvDemand;
    @BindView(R.id.tv_demand)
    TextView mTvDemand;
    @BindView(R.id.iv_publish)
    ImageView mIvPublish;
    @BindView(R.id.tv_publish)
    TextView mTvPublish;
    @BindView(R.id.iv_friends)
    ImageView mIvFriends;
    @BindView(R.id.tv_friends)
    TextView mTvFriends;
    @BindView(R.id.iv_my)
    ImageView mIvMy;
    @BindView(R.id.tv_my)
    TextView mTvMy;

    @Override
    protected int getLayoutId() {
        setTheme(R.style.AppTheme);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {

        // A non-empty "isfrist" value makes SplashActivity.initdata skip the agreement dialog on
        // later launches; commit writes it synchronously.
        getSharedPreferences("789456123_shengshiwang", MODE_PRIVATE).edit().putString("isfrist", "111").commit();
        //加载弹框权限
        checkPermissions();
        //申请定位和存储权限
        getPersimmions();
        // Opens on the demand tab; the fragments must exist before ChangeFragment reads them.
        initFragment();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics does not subtract system decorations, so this is the full display width
        // in pixels.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        Constant.SCREEN_WIDTH = dm.widthPixels;
        // Pixel floor of 320, e.g. a 240 pixel display is stored as 320.
        if (Constant.SCREEN_WIDTH < 320) {
            Constant.SCREEN_WIDTH = 320;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {
        mFragmentDemand = new FragmentDemand();
        mFragmentRelease = new FragmentRelease();
        mFragmentMy = new FragmentMy();
        ChangeFragment(R.id.ll_demand);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_demand, R.id.ll_publish, R.id.ll_friends, R.id.ll_my})
    public void onViewClicked(View view) {
        ChangeFragment(view.getId());
    }


    /**
     * For a fragment tab, returns at once if that fragment is already added and visible. Otherwise
     * it adds the fragment on first use, hides the other two, updates the selected state of all
     * four icon and label pairs, and commits. Hiding instead of replacing keeps each fragment's
     * state across switches. An id not listed here leaves the transaction uncommitted.
     */
    private void ChangeFragment(int viewId) {
        FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
        switch (viewId) {
            case R.id.ll_demand:
                // Re-tapping the current tab does nothing; isAdded is needed because a fragment
                // that was never added also reports isHidden false.
                if (!mFragmentDemand.isHidden() && mFragmentDemand.isAdded()) {
                    return;
                }
                if (!mFragmentDemand.isAdded()) {
                    mFt.add(R.id.fragment_container, mFragmentDemand);
                }
                mFt.hide(mFragmentRelease);
                mFt.hide(mFragmentMy);
                mTvDemand.setSelected(true);
                mTvPublish.setSelected(false);
                mTvFriends.setSelected(false);
                mTvMy.setSelected(false);
                mIvDemand.setSelected(true);
                mIvPublish.setSelected(false);
                mIvFriends.setSelected(false);
                mIvMy.setSelected(false);
                mFt.show(mFragmentDemand).commit();
                break;
            case R.id.ll_friends:
                // The friends tab neither switches fragments nor changes highlighting: it needs a
                // stored token (no_login opens LoginActivity otherwise), then starts UpVidos while
                // the current tab stays visible. The transaction begun above is not committed on
                // this path.
                if(APP.instance.no_login()){
                    return;
                }
                /**
                 * 上传视频
                 */
                if (APP.instance.no_login()) return;
                ActivityUtils.startActivity(UpVidos.class);
                RxBus2.getInstance().post(new PauseVideoEvent(true));
                break;
            case R.id.ll_my:
                if (!mFragmentMy.isHidden() && mFragmentMy.isAdded()) {
                    return;
                }
                if (!mFragmentMy.isAdded()) {
                    mFt.add(R.id.fragment_container, mFragmentMy);
                }
                mFt.hide(mFragmentDemand);
                mFt.hide(mFragmentRelease);
                mTvDemand.setSelected(false);
                mTvPublish.setSelected(false);
                mTvFriends.setSelected(false);
                mTvMy.setSelected(true);
                mIvDemand.setSelected(false);
                mIvPublish.setSelected(false);
                mIvFriends.setSelected(false);
                mIvMy.setSelected(true);
                mFt.show(mFragmentMy).commit();
                RxBus2.getInstance().post(new PauseVideoEvent(true));
                break;
            case R.id.ll_publish:
                if (!mFragmentRelease.isHidden() && mFragmentRelease.isAdded()) {
                    return;
                }
                if (!mFragmentRelease.isAdded()) {
                    mFt.add(R.id.fragment_container, mFragmentRelease);
                }
                mFt.hide(mFragmentDemand);
                mFt.hide(mFragmentMy);
                mTvDemand.setSelected(false);
                mTvPublish.setSelected(true);
                mTvFriends.setSelected(false);
                mTvMy.setSelected(false);
                mIvDemand.setSelected(false);
                mIvPublish.setSelected(true);
                mIvFriends.setSelected(false);
                mIvMy.setSelected(false);
                mFt.show(mFragmentRelease).commit();
                RxBus2.getInstance().post(new PauseVideoEvent(true));
                break;
        }
    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * touchTime holds the time of the last press that showed the toast; a second back press within
     * waitTime milliseconds finishes the activity.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            long currentTime = System.currentTimeMillis();
            // Example: presses at 5000 and 6500 ms are 1500 apart, under 2000, so the second
            // finishes; at 5000 and 7500 the gap is 2500, so the toast shows again and touchTime
            // resets. The first press always shows the toast because touchTime starts at 0.
            if ((currentTime - touchTime) >= waitTime) {
                AtyUtils.showShort(mActivity, "再按一次，退出程序", false);
                touchTime = currentTime;
            } else {
                finish();
            }
            // Back is consumed in both branches; every other key returns false without calling
            // super.
            return true;
        }
        return false;
    }

    /**
     * 检查权限
     **/
    private void checkPermissions() {
        // Builds a fixed list whether or not each permission is already granted and passes it to
        // PermissionUtils.checkPermission.
        ArrayList<String> permissionsNeeded = new ArrayList<String>();

        // Gps权限组
        permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsNeeded.add(Manifest.permission.CHANGE_WIFI_STATE);
        permissionsNeeded.add(Manifest.permission.INSTANT_APP_FOREGROUND_SERVICE);
        permissionsNeeded.add(Manifest.permission.CALL_PHONE);

        // 网络通讯组
        permissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissionsNeeded.add(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
//读写sd卡权限
        permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //访问通知栏权限
        permissionsNeeded.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        PermissionUtils.checkPermission(this, permissionsNeeded);
    }

    /**
     * 获取权限集中管理类
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Runtime permission requests exist only from API 23; on older versions this does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位权限
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            //sd卡权限
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);// 动态申请
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
