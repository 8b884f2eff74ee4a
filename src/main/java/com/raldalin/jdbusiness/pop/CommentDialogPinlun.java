/*
 * Bottom dialog with a text box and a submit button that posts the typed text as a comment on the
 * item set by SetId. When a non-empty response parses to a JSON object and a listener is set, the
 * dialog closes and the listener gets (0, 0, ""). A failed request does nothing, so the dialog
 * stays open with the text still in it.
 */
package com.raldalin.jdbusiness.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.Constant;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.BaseDialog;
import com.raldalin.jdbusiness.base.BaseNetObserver;
import com.raldalin.jdbusiness.base.RetrofitUtils;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class CommentDialogPinlun extends BaseDialog {
    private EditText tv_pinlun;
    private String main_id;
    private HintDialogListener listener;

    public CommentDialogPinlun(Context context) {
        super(context);


    }

    /**
     * Only stores the id; it must be set before submit, or video_id is sent as null.
     */
    public void SetId(String main_id) {
        this.main_id = main_id;
    }

    private void submitComment() {
        Map<String, String> params = new HashMap<>();
        // The same id CommentDialog sends as main_id goes here under the key video_id.
        params.put("video_id", main_id);
        params.put("contents", AtyUtils.getText(tv_pinlun));
        params.put("comment_id", "0");
        params.put("reply_comment_id", "0");
        requestData("https://api.example/api/comment/submit", params);
    }

    public void setHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }

    protected void requestData(String url, Map<String, String> params) {
        String token = SPUtils.getInstance().getString("key_token");
        String json = JSONObject.toJSONString(params);
        LogUtils.i("提交数据///////" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The token and parameters are turned into headers, and the JSON body is sent to the given
        // URL.
        RetrofitUtils.getInstance().getService().requestData(Constant.getHeaderMap(token, params), url, body)
                .subscribeOn(Schedulers.io())  //请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver(url) {

                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (AtyUtils.hasText(result)) {
                            LogUtils.i(result);
                            JSONObject jsonObject = JSON.parseObject(result);
                            if (jsonObject != null) {
                                // Without a listener a successful post leaves the dialog open.
                                if (listener != null) {
                                    dismissDialog();
                                    // CommentDialog relies on this call to clear and reload its
                                    // list.
                                    listener.clickConfirmButtons(0, 0, "");
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, int type) {

                    }

                });
    }

    @Override
    public Dialog initDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.dialog_commentpinlun, null);
        tv_pinlun = dialogView.findViewById(R.id.tv_pinlun);
        TextView tv_comit = dialogView.findViewById(R.id.tv_comit);
        tv_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        return initMatchDialog(dialogView, context, Gravity.BOTTOM, android.R.style.Animation_Dialog);
    }
}
