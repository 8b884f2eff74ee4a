/*
 * Lists videos in a three-column staggered grid, loading 20 per page from my_list as the user
 * scrolls. The title-bar button toggles isDelete, and every rebind shows or hides each cell's
 * delete icon from it. Tapping a delete icon asks for confirmation, sends the video id to the
 * delete endpoint and removes the cell at once; the later delete response only shows a toast.
 * Tapping a cell opens MyAllvidios with the cell's position.
 */
package com.raldalin.jdbusiness.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.activity.user.MyAllvidios;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.VidioBeanList;
import com.raldalin.jdbusiness.utils.ActivityUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogUtils;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVidioList extends BaseActivity {
    private RecyclerView recycler;
    private Myadapter adapter;
    /**
     * Edit-mode flag read by Myadapter.convert; true shows the delete icons.
     */
    private boolean isDelete;
    private List<VidioBeanList> datas;
    /**
     * Next page to request; it is incremented before each load-more request.
     */
    private int page_index = 1;
    /**
     * True once a page comes back empty; it blocks further load-more requests.
     */
    private boolean LoardOver;
    private TextView titel_right;

    @Override
    protected void initView() {
        setTitleText("视频管理");
        recycler = findViewById(R.id.recycler);
        titel_right = findViewById(R.id.titel_right);
        datas = new ArrayList<>();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(staggeredGridLayoutManager);
        adapter = new Myadapter(R.layout.item_work, datas);
        recycler.setAdapter(adapter);
        titel_right.setText("管理");
        titel_right.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initdata() {
        getdata();
    }

    @Override
    protected void setListener() {
        titel_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("4444444444444444");
                // The flag is flipped and then every row is rebound, because icon visibility is
                // applied only in convert.
                isDelete = !isDelete;
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnLoadMoreListener(() -> {
            if (!LoardOver) {
                page_index++;
                getdata();
            }
        }, recycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position ) {
                Intent intent = new Intent(mContext, MyAllvidios.class);
                // Only the grid index is sent, not the video id.
                intent.putExtra("position",position);
                ActivityUtils.startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick( final BaseQuickAdapter adapter, View view, final int  position) {
                DialogUtils.showConfirmDialog(mContext, "", "是否删除该视频？", new DialogUtils.ICallBack() {
                    @Override
                    public void ok() {
                        Map<String,String>map=new HashMap<>();
                        // The key is "ids", and the single id is sent in its string form.
                        map.put("ids",""+ datas.get(position).getId());
                        DeleterequestData("http://api.example/api/video/delete",map);
                        ShowLoading();
                        // The cell is removed right after the request is sent, without waiting for
                        // the delete response; position is the index captured at click time.
                        datas.remove(datas.get(position));
                        adapter.notifyDataSetChanged();
                    }
                    @Override
                    public void no() {

                    }
                });
            }
        });
    }


    public void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("page_index", "" + page_index);
        map.put("page_size", "20");
        requestData("http://api.example/api/video/my_list", map);

    }


    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {
        super.httpReturnSucceed(result, url);
        switch (url) {
            case "http://api.example/api/video/my_list":
                String DataList = result.getJSONArray("DataList").toJSONString();
                // An empty array serialises to "[]", length 2, so it falls through to loadMoreEnd.
                if (AtyUtils.hasText(DataList) && DataList.length() > 5) {
                    LoardOver = false;
                    adapter.loadMoreComplete();
                    List<VidioBeanList> dataList = JSON.parseArray(result.getJSONArray("DataList").toJSONString(), VidioBeanList.class);
                    datas.addAll(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    LoardOver = true;
                    adapter.loadMoreEnd();
                }

                break;
            case "http://api.example/api/video/delete":
                // Runs after the list has already been updated in the dialog's ok handler.
                ToastUtils.showShort("删除成功");
                break;
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_myvidiolist;
    }


    public class Myadapter extends BaseQuickAdapter<VidioBeanList, BaseViewHolder> {
        public Myadapter(int layoutResId, @Nullable List<VidioBeanList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, VidioBeanList item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // CoverImage is a path that is joined to the host to form the full image URL.
            AtyUtils.loadImageByUrl(mContext, "http://api.example" + item.getCoverImage(), iv_cover);
            helper.setText(R.id.tv_likecount,"" + item.getLikeCount());
            // setGone shows the icon when isDelete is true and hides it otherwise.
            helper.setGone(R.id.iv_delete, isDelete);
            // Routes taps on the icon to the item-child click listener set in setListener.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }

}
