/*
 * Hosts two tabs, AllVidos and FollowVidos, in a ViewPager linked to an XTabLayout, and shows the
 * user's balance in a header that opens MyMoneyBag. The balance is fetched through GetUserInfo on
 * each resume when a token is stored, after the red packet event that FollowVidos posts, and after
 * an ad red packet request succeeds. initListener registers AppInstallReceiver for package-added
 * broadcasts, and onDestroyView unregisters it. A PauseVideoEvent whose message is
 * "ACTION_PACKAGE_ADDED" sends a single ad red packet request for its package while
 * APP.instance.Inmoney is set. Responses are routed by request URL in httpReturnSucceed.
 */
package com.raldalin.jdbusiness.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.raldalin.jdbusiness.APP;
import com.raldalin.jdbusiness.AppInstallReceiver;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.user.MyMoneyBag;
import com.raldalin.jdbusiness.adapter.CommPagerAdapter;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.base.BaseObserver;
import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.bean.UserBean;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentDemand extends BaseFragment {
    private ArrayList<Fragment> fragments;
    private CommPagerAdapter pagerAdapter;
    /**
     * Both feed fragments are kept in fields and in the fragments list that feeds the pager
     * adapter.
     */
    private AllVidos allVidos;
    private FollowVidos followVidos;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tab_title)
    XTabLayout tabTitle;
    @BindView(R.id.ll_pai)
    LinearLayout ll_pai;
    //动态广播接受者
    private AppInstallReceiver installedReceiver;
    @BindView(R.id.tv_blance)
    TextView tv_blance;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragmentdemand;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        setFragments();
    }

    @Override
    protected void initListener() {
        //通知事件变化
        RxBus2.getInstance().toObservable(PauseVideoEvent.class)
                .subscribe(new BaseObserver<PauseVideoEvent>(mTAG) {
                    @Override
                    public void onNext(PauseVideoEvent pauseVideoEvent) {
                        // A message is matched only when hasText reports true for it. The
                        // red packet value is the same URL that FollowVidos posts after opening a
                        // video packet.
                        if (AtyUtils.hasText(pauseVideoEvent.message)) {
                            if (pauseVideoEvent.message.equals("http://api.example/api/video/open_video_redpacket")) {
                                //红包打开后刷新用户信息
                                if (!APP.instance.no_login()) {
                                    GetUserInfo();
                                }
                            } else if (pauseVideoEvent.message.equals("ACTION_PACKAGE_ADDED")) {
                                //点击下载包名
                                if (APP.instance.Inmoney) {
                                    open_adver_redpacket(pauseVideoEvent.packageName);
                                    APP.instance.Inmoney = false;
                                }

                            }

                        }
                    }
                });
        installedReceiver = new AppInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");

        // Registered here and unregistered in onDestroyView; the two must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        mContext.registerReceiver(installedReceiver, filter);
        ll_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的红包
                ActivityUtils.startActivity(MyMoneyBag.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //用户信息
        if (AtyUtils.hasText(SPUtils.getInstance().getString("key_token", ""))) {
            ll_pai.setVisibility(View.VISIBLE);
            GetUserInfo();
        } else {
            ll_pai.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(installedReceiver);
    }

    private void setFragments() {
        fragments = new ArrayList<>();
        allVidos = new AllVidos();
        followVidos = new FollowVidos();
        fragments.add(allVidos);
        fragments.add(followVidos);
        tabTitle.addTab(tabTitle.newTab().setText("全部"));
        tabTitle.addTab(tabTitle.newTab().setText("关注"));

        pagerAdapter = new CommPagerAdapter(this.getChildFragmentManager(), fragments, new String[]{"全部", "关注"});
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count of 2, so neither feed fragment's view is destroyed when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabTitle.setupWithViewPager(viewPager);
        // Opens on the first tab.
        tabTitle.getTabAt(0).select();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 2 && APP.instance.no_login()) {
                    //退出
                    return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /*获取登录信息*/
    public void GetUserInfo() {
        // Sends no parameters; the response is handled in httpReturnSucceed.
        requestData("http://api.example/api/user/get_center_data", null);
    }

    /*广告点击下载*/
    public void open_adver_redpacket(String packageName) {
        Map<String, String> map = new HashMap<>();
        map.put("package_name", packageName);
        requestData("http://api.example/api/video/open_adver_redpacket/v2", map);
    }

    /**
     * 请求成功
     */
    @Override
    protected void httpReturnSucceed(JSONObject jsonObject, String url) {
        switch (url) {

            case "http://api.example/api/user/get_center_data":
                // The whole response object is parsed as a UserBean, and the balance is turned
                // into text by string concatenation.
                UserBean userBean = JSON.parseObject(jsonObject.toJSONString(), UserBean.class);
                tv_blance.setText(userBean.getBalance() + "");
                break;
            case "http://api.example/api/video/open_adver_redpacket/v2":
                /*刷新用户信息*/
                if (AtyUtils.hasText(SPUtils.getInstance().getString("key_token", ""))){
                    GetUserInfo();
                }
                break;
        }
        super.httpReturnSucceed(jsonObject, url);
    }
}
