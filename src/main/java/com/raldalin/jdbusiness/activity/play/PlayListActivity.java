/*
 * Hosts one AllVidos fragment inside the activity_play_list layout; the activity itself adds no
 * listeners and loads no data.
 */
package com.raldalin.jdbusiness.activity.play;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.fragment.AllVidos;

public class PlayListActivity extends BaseActivity {


    public static int initPos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    protected void initView() {

        AllVidos allVidos = new AllVidos();
        // add, not replace, so the fragment is placed on top of whatever the framelayout container
        // already holds.
        getSupportFragmentManager().beginTransaction().add(R.id.framelayout, allVidos).commit();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initdata() {

    }

}
