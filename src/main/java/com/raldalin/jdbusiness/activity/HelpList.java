/*
 * Shows help questions grouped by category: initdata fetches the news list once, and
 * httpReturnSucceed parses its DataList into QuesTionBean groups and hands them to Myadapter. Each
 * group row builds its own nested vertical list with a MyadapterChild over the group's entries.
 * Tapping an entry title opens HelpNwes with that entry's id as the "id" extra.
 */
package com.raldalin.jdbusiness.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.QuesTionBean;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelpList extends BaseActivity {

    /**
     * Outer list of category groups; it is looked up and bound in initdata rather than initView.
     */
    private RecyclerView recycler;
    private Myadapter myadapter;

    @Override
    protected void initView() {
        setTitleText("帮助中心");
    }

    @Override
    protected void initdata() {
        recycler=findViewById(R.id.recycler);
        AtyUtils.InitRecyclerView(mContext,recycler,RecyclerView.VERTICAL);
        // Starts with an empty list so the adapter is attached before any data arrives; setNewData
        // later replaces that list.
        myadapter = new Myadapter(R.layout.item_qustion, new ArrayList<QuesTionBean>());
        recycler.setAdapter(myadapter);
        ShowLoading();
        requestData("http://api.example/api/user/get_news_list",null);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        super.httpReturnSucceed(result, url);
        String ListDataList= result.getJSONArray("DataList").toJSONString();
        // An empty array serialises to "[]", which is 2 characters, so an empty DataList fails the
        // length check and the list keeps its current contents.
        if (AtyUtils.hasText(ListDataList)&&ListDataList.length()>5){
            List<QuesTionBean>list=JSON.parseArray(result.getJSONArray("DataList").toJSONString(), QuesTionBean.class);
            myadapter.setNewData(list);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_helplist;
    }

    @Override
    protected void setListener() {

    }

    /**
     * Binds one category row: its type name, an icon chosen by row position, and a fresh inner
     * adapter over item.getList().
     */
    public class Myadapter extends BaseQuickAdapter<QuesTionBean, BaseViewHolder> {
        public Myadapter(int layoutResId, @Nullable List<QuesTionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuesTionBean item) {
            helper.setText(R.id.tv_typename,item.getTypeName());
            RecyclerView recyclerView=helper.getView(R.id.recycler);
            // A new layout setup and adapter are created on every bind, so a recycled row never
            // keeps the previous group's entries.
            AtyUtils.InitRecyclerView(mContext,recyclerView,RecyclerView.VERTICAL);
            MyadapterChild adapterChild=new MyadapterChild(R.layout.item_text,item.getList());
            recyclerView.setAdapter(adapterChild);
            // Icons follow row order, not category data: only positions 0 to 4 get an image set
            // here.
            switch (helper.getPosition()){
                case 0:
                    helper.setImageResource(R.id.iv_logos,R.mipmap.ic_help_tixian);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_logos,R.mipmap.ic_help_paibi);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_logos,R.mipmap.ic_help_shipin);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_logos,R.mipmap.ic_help_huodong);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_logos,R.mipmap.ic_help_zhanghao);
                    break;
            }

        }
    }
    /**
     * Binds each question title; the click listener captures the bound item, so the id sent always
     * matches the tapped row.
     */
    public class MyadapterChild extends BaseQuickAdapter<QuesTionBean.ListBean,BaseViewHolder>{
        public MyadapterChild( int layoutResId,@Nullable List<QuesTionBean.ListBean> data ) {
            super(layoutResId, data);
        }

        @Override
        protected void convert( BaseViewHolder helper,final QuesTionBean.ListBean item ) {
            helper.setText(R.id.tv_name,item.getNewsTitle());
            TextView tv_name=helper.getView(R.id.tv_name);
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,HelpNwes.class);
                    // HelpNwes reads this extra back as a String under the same key.
                    intent.putExtra("id",item.getId());
                    ActivityUtils.startActivity(intent);
                }
            });

        }
    }


}
