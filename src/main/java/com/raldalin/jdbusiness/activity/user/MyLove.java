/*
 * Shows two followed-lists as swipeable fragment pages under a pair of tab labels. Paging and
 * tapping keep the tabs in sync: a swipe restyles the tabs in onPageSelected, while a tap restyles
 * them in onClick and then moves the pager. The selected tab gets larger bold white text and its
 * indicator image. The other tab gets smaller normal text in the white50 colour, with its
 * indicator hidden.
 */
package com.raldalin.jdbusiness.activity.user;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.user.love.Ismylove;
import com.raldalin.jdbusiness.activity.user.love.myloveIs;
import com.raldalin.jdbusiness.adapter.CommPagerAdapter;
import com.raldalin.jdbusiness.base.BaseActivity;

import java.util.ArrayList;

public class MyLove extends BaseActivity {

    private ViewPager viewPager;
    private TextView tv1;
    private TextView tv2;
    private Ismylove ismylove;
    private myloveIs myloveIs;
    private ImageView iv1;
    private ImageView iv2;
    /**
     * The order of this list sets the page indexes: Ismylove is page 0 under tv1 and myloveIs is
     * page 1 under tv2.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private CommPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_myguanzhu;
    }

    @Override
    protected void initView() {
        setTitleText("我的关注");
        viewPager=findViewById(R.id.viewpager);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        iv1=findViewById(R.id.iv1);
        iv2=findViewById(R.id.iv2);
    }

    @Override
    protected void initdata() {
        ismylove = new Ismylove ();
        myloveIs = new myloveIs();
        fragments.add(ismylove);
        fragments.add(myloveIs);
        pagerAdapter = new CommPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"全部", "全部"});
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void setListener() {
        // The activity itself handles clicks, so both tabs route to onClick below.
        tv2.setOnClickListener(this);
        tv1.setOnClickListener(this);


        // Only settled page changes matter here; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 highlights tv1 at 16sp bold and hides iv2; any other index highlights
                // tv2, which covers page 1, the only other page.
                if(i==0){
                    tv1.setTextSize(16);
                    tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv2.setTextSize(14);
                    tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.GONE);
                    tv1.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    tv2.setTextColor(ContextCompat.getColor(mContext,R.color.white50));
                }else{
                    tv2.setTextSize(16);
                    tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv1.setTextSize(14);
                    tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    iv2.setVisibility(View.VISIBLE);
                    iv1.setVisibility(View.GONE);
                    tv2.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    tv1.setTextColor(ContextCompat.getColor(mContext,R.color.white50));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then the tab switch.
        super.onClick(v);
        switch (v.getId()){
            // The tab is styled before the pager moves, and when the page actually changes,
            // onPageSelected applies the same styling again, so an edit to one block belongs in
            // the other as well.
            case R.id.tv1:
                tv1.setTextSize(16);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv2.setTextSize(14);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                tv1.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tv2.setTextColor(ContextCompat.getColor(mContext,R.color.white50));
                viewPager.setCurrentItem(0);
                break;
            // Same as the tv1 case with the roles swapped, selecting page 1.
            case R.id.tv2:
                tv2.setTextSize(16);
                tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv1.setTextSize(14);
                tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                tv2.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tv1.setTextColor(ContextCompat.getColor(mContext,R.color.white50));
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
