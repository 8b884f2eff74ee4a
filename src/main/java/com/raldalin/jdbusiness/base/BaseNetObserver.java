/*
 * Turns each string reply into one onSuccess or onFailed call. onNext parses the reply as JSON: a
 * missing or empty Tag fails with code 1000, Tag 1 succeeds with the Result text (or the whole
 * reply when Result is empty), and any other Tag fails with the server's Message and the Tag as
 * the code. Empty or unparsable replies and transport errors fail with fixed texts and the codes
 * below. Subscriptions are stored in DisposableManager under the key given to the constructor.
 */
package com.raldalin.jdbusiness.base;

import android.text.TextUtils;

import com.raldalin.jdbusiness.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * 网络请求 观察者 封装  在各个页面中订阅观察者即可网络请求
 */

public abstract class BaseNetObserver implements Observer<String> {
    /**
     * Key under which onSubscribe stores the subscription; the request helpers pass the url.
     */
    private String mKey;

    //默认状态码
    public final static  int Error_Code_State_Defult = -1;
    //服务器返回状态错误
    public  final static int Error_Code_Server_Back = 100;
    //网络请求失败
    public final static int Error_Code_net_Error = 500;

    public BaseNetObserver(String key) {
        this.mKey = key;
    }


    private String mFlag = "";//请求标志

    public BaseNetObserver(String key, String flag) {
        this.mKey = key;
        this.mFlag=flag;
    }


    @Override
    public void onSubscribe(@NonNull Disposable d) {
        //添加到请求集合
        DisposableManager.getInstance().add(mKey, d);
    }

    @Override
    public void onNext(@NonNull String json) {

        if(!TextUtils.isEmpty(json)){
            // The catch also covers an org.json JSONException thrown from onSuccess, which is then
            // reported as a parse failure with code 100.
            try {
                JSONObject jo = new JSONObject(json);
                //判断是否返回结果状态
                if (StringUtils.isEmpty(jo.optString("Tag"))) {
                    onFailed("数据异常", 1000);
                } else {
                    // A Tag that is not a number gives 0 here, so it fails with state 0. Example:
                    // {"Tag":1,"Result":"abc"} calls onSuccess("abc").
                    int State = jo.optInt("Tag");
                    if (State == 1) {
                        onSuccess(!StringUtils.isEmpty(jo.optString("Result")) ? jo.optString("Result") : json);
                    } else {
                        onFailed(jo.optString("Message"), State);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailed("解析数据出现错误！", Error_Code_Server_Back);
            }
        } else {
           onFailed("服务器返回数据错误！", Error_Code_Server_Back);
        }
        // The same RxBus2 event is posted after every reply, whatever the outcome, and again after
        // a transport error.
        RxBus2.getInstance().post(48524243);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        // Any transport or stream error ends in onFailed with code 500 and a fixed message; the
        // Throwable itself is only printed.
        onFailed("联网失败，请检查网络！", Error_Code_net_Error);
        RxBus2.getInstance().post(48524243);
    }

    @Override
    public void onComplete() {

    }
    /**
     * 请求成功的时候会回调  并且返回服务器返回的json数据
     *
     * @param json 网络请求的json字符串
     */
    public abstract void onSuccess(String json) throws JSONException;

    /**
     * 请求失败 或者异常情况的时候会回调
     *
     * @param error 服务器提示信息或者出错信息！比如：网络情况
     */
    public abstract void onFailed(String error, int state);
}
