/*
 * Hosts a swipe-to-refresh screen and a single button. Pulling to refresh loads nothing; the
 * spinner is cleared on the UI thread after a fixed delay. Tapping the button passes a login
 * check, shows loading and requests the video red-packet endpoint. On success it posts a
 * PauseVideoEvent on RxBus2 for subscribers elsewhere in the app.
 */
package com.raldalin.jdbusiness.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.APP;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseFragment;
import com.raldalin.jdbusiness.base.RxBus2;
import com.raldalin.jdbusiness.bean.PauseVideoEvent;
import com.raldalin.jdbusiness.view.VpSwipeRefreshLayout;

public class FragmentRelease extends BaseFragment {

    private ImageView iv_youchang;
    private LinearLayout bannerContainer, nativeLayout_show, bannerContainer1;
    private VpSwipeRefreshLayout swipelayout;

    @Override
    protected void initView(View view) {

        iv_youchang = view.findViewById(R.id.iv_youchang);
        bannerContainer = view.findViewById(R.id.bannerContainer);
        nativeLayout_show = view.findViewById(R.id.nativeLayout_show);
        bannerContainer1 = view.findViewById(R.id.bannerContainer1);
        swipelayout = view.findViewById(R.id.swipelayout);
    }

    @Override
    protected void initData() {
        swipelayout.setColorSchemeResources(R.color.themeColor, R.color.grenns);
        // The refresh gesture loads nothing and only schedules the spinner to stop.
        swipelayout.setOnRefreshListener(() -> stopRefreshingLater());
    }

    public void stopRefreshingLater() {
        // A new background thread is started for each refresh. It sleeps 2000 ms so the gesture
        // still shows the spinner for about two seconds.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                    if (swipelayout != null && swipelayout.isRefreshing()) {
                        //ui操作
                        swipelayout.post(() -> {
                            // Checked again because the layout may be released between posting and
                            // running.
                            if (swipelayout != null) {
                                swipelayout.setRefreshing(false);
                            }
                        });
                    }
                } catch (Exception e) {
                }

            }
        }.start();
    }



    @Override
    protected void initListener() {

        iv_youchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (APP.instance.no_login()) return;
                  ShowLoading();
                  open_video_redpacket();
            }
        });
    }


    public void open_video_redpacket() {
        requestData("http://api.service.example/api/video/open_jili_redpacket", null);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String type) {
        switch (type) {
            case "http://api.service.example/api/video/open_jili_redpacket"://开启视频红包
                // The posted event carries its own URL string, not the endpoint that was just
                // requested.
                RxBus2.getInstance().post(new PauseVideoEvent("http://api.example/api/video/open_video_redpacket"));
                break;
        }
        super.httpReturnSucceed(result, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_categorylist;
    }

}
