/*
 * Bottom dialog that pages through comments on one item and shows their total in the title. SetId
 * stores the item id and loads page 1; each scroll to the end asks for the next page until a page
 * comes back empty. Every successful page is appended to one list that the adapter shows. The
 * comment button opens CommentDialogPinlun, and when that reports success the list is cleared and
 * reloaded from page 1. initDialog must have run before SetId, since the response handler uses the
 * adapter and title view.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.Constant;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.adapter.CommentAdapter;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.base.BaseNetObserver;
import com.raldalin.jdbusiness.base.RetrofitUtils;
import com.raldalin.jdbusiness.bean.CommentBean;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class CommentDialog extends BaseDialog {
    RecyclerView recyclerView;
    TextView tvTitle;
    private CommentAdapter commentAdapter;
    /**
     * Holds every page loaded so far; the adapter is handed this same list.
     */
    private ArrayList<CommentBean> datas = new ArrayList<>();
    private TextView tv_pinlun;
    private String main_id;
    /**
     * One-based page number sent to the server.
     */
    private int page_index = 1;
    /**
     * Set once the server returns an empty page, which stops further load-more requests.
     */
    private boolean LoardOver;
    /**
     * Total comment count exactly as the server returns it, as a string.
     */
    private String DataCount;

    public CommentDialog(Context context) {
        super(context);


    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentAdapter(R.layout.item_comment, datas);
        recyclerView.setAdapter(commentAdapter);
        // Advances the page only while more data may exist; after an empty page a scroll to the
        // end makes no request.
        commentAdapter.setOnLoadMoreListener(() -> {
            if (!LoardOver) {
                page_index++;
                loadData();
            }
        }, recyclerView);
    }

    /**
     * Starts loading at whatever page_index currently holds, which is 1 for a new dialog.
     */
    public void SetId(String main_id) {
        this.main_id = main_id;
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("main_id", main_id);
        params.put("page_index", page_index + "");
        // Pages hold 50 comments, so page 3 covers comments 101 to 150.
        params.put("page_size", 50 + "");
        requestData("https://api.example/api/comment/get_list", params);
    }


    protected void requestData(String url, Map<String, String> params) {
        // The stored token and the parameters go into the request headers, and the parameters are
        // also sent as a JSON body.
        String token = SPUtils.getInstance().getString("key_token");
        String json = JSONObject.toJSONString(params);
        LogUtils.i("提交数据///////" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitUtils.getInstance().getService().requestData(Constant.getHeaderMap(token, params), url, body)
                .subscribeOn(Schedulers.io())  //请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver(url) {

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (AtyUtils.hasText(result)) {
                            LogUtils.e("数据---" + result);
                            JSONObject jsonObject = JSON.parseObject(result);
                            // DataCount is read before the null check below, so a missing field
                            // leaves it null.
                            DataCount = jsonObject.getString("DataCount");
                            if (jsonObject != null) {
                                if (!jsonObject.getJSONArray("DataList").isEmpty()) {
                                    List<CommentBean> mData = JSON.parseArray(jsonObject.getJSONArray("DataList").toJSONString(), CommentBean.class);
                                    // New comments are appended, then the adapter is given the
                                    // same list so it redraws with all pages.
                                    datas.addAll(mData);
                                    commentAdapter.setNewData(datas);
                                    LoardOver = false;
                                    commentAdapter.loadMoreComplete();
                                } else {
                                    // An empty page marks the end and shows the adapter's
                                    // no-more-data footer.
                                    LoardOver = true;
                                    commentAdapter.loadMoreEnd();
                                }
                                // Shows the count, e.g. 12 comments give (12) plus the comments
                                // text, and zero shows the no-comments text.
                                if (!DataCount.equals("0")) {
                                    tvTitle.setText("(" + DataCount + ")条评论");
                                } else {
                                    tvTitle.setText("暂无评论");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, int type) {
                        // The failed page is asked for again on the next scroll to the end.
                        page_index--;
                        // Shows the adapter's retry footer so the user can scroll again.
                        commentAdapter.loadMoreFail();
                    }

                });
    }


    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.dialog_comment, null);


        recyclerView = dialogView.findViewById(R.id.recyclerview);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        tv_pinlun = dialogView.findViewById(R.id.tv_pinlun);
        tv_pinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialogPinlun commentDialogPinlun = new CommentDialogPinlun(context);
                commentDialogPinlun.SetId(main_id);
                commentDialogPinlun.setHintDialogListener(new HintDialogListener() {
                    @Override
                    public void clickConfirmButtons(int code, int cishu, String str) {
                        // Clearing the list and going back to page 1 makes the reload replace the
                        // old comments instead of appending a duplicate copy.
                        datas.clear();
                        page_index = 1;
                        loadData();
                    }
                });
                commentDialogPinlun.showDialog();
            }
        });


        // init needs recyclerView, so it runs only after the views are looked up.
        init();
        return initMatchDialog(dialogView, context, Gravity.BOTTOM, android.R.style.Animation_Dialog);
    }
}
