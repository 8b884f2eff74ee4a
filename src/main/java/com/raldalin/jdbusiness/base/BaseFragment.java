/*
 * Fragment version of the base screen. onAttach stores the host activity and context, then
 * onCreateView inflates getLayoutId(), binds the ButterKnife fields to the view, and runs
 * initView, initData and initListener in that order before returning the view. onDestroyView
 * unbinds those fields and clears the subscriptions stored under mTAG. The request helpers and the
 * permission flow follow BaseActivity, except that permissions are requested through the fragment
 * itself.
 */
package com.raldalin.jdbusiness.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.Constant;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogLoadCircle;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context mContext;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release the view
     * references.
     */
    private Unbinder unbinder;
    protected Activity mActivity;
    /**
     * Set to this fragment in onCreateView.
     */
    protected Fragment mFragment;

    /**
     * Unlike BaseActivity, 0 is not skipped; the value goes straight to inflate, so it must be a
     * real layout.
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    protected void onBeforeCreateView() {
    }
    /**
     * Set in onCreateView; it is the key for addDisposable and for the clear in onDestroyView.
     */
    public String mTAG;

    /**
     * Nullable because the fragment's layout may lack title_text, in which case the field stays
     * null.
     */
    @Nullable
    @BindView(R.id.title_text)
    protected TextView mTitle;

    @Nullable
    @BindView(R.id.tv_title_back)
    protected ImageView mTitleBack;


    public void showToast(String toastStr) {
        ToastUtils.showShort(toastStr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * fragment和activity建立关联的时候调用
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is taken from getActivity() while the fragment is attaching; onClick
        // later uses it to finish the screen.
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = this;
        mTAG = getClass().getName();
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView so that the @BindView fields are ready when the subclass
        // hooks run.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        return view;
    }
    protected void addDisposable(Disposable d) {
        DisposableManager.getInstance().add(mTAG, d);
    }

    /**
     * 关闭加载提示
     */
    public void closeLoading() {
        DialogLoadCircle.closeDialog();
    }


    /**
     * 显示加载提示  网络请求前使用
     */
    public void ShowLoading() {
        // mContext is the context from onAttach, cast to Activity; calling this before attach
        // casts null.
        DialogLoadCircle.showDialog((Activity) mContext, "");
    }
    protected void onShowTitleBack(boolean show) {
        // Hiding the button leaves any listener it already had; showing it makes this fragment its
        // listener.
        if (mTitleBack != null) {
            if (show) {
                mTitleBack.setVisibility(View.VISIBLE);
                mTitleBack.setOnClickListener(this);
            } else {
                mTitleBack.setVisibility(View.GONE);
            }
        }
    }
    protected void setTitleText(CharSequence title) {
        // Unlike BaseActivity, setting a text title does not make this fragment the back button's
        // listener.
        if (mTitle != null && !TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    //设置标题的文字
    protected void setTitleText(int titleResId) {
        // titleResId is not checked against 0 here, so callers must pass a real string id.
        if (mTitle != null ) {
            mTitle.setText(titleResId);
        }
    }


    protected void onInitClick(View v){}
    //标题栏返回处理
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            // Finishes the host activity, so the whole screen closes rather than only this
            // fragment; onInitClick then still receives the view.
            mActivity.finish();
        }
        onInitClick(v);
    }
    // 重新加载页面数据，比如访问网络失败，重新访问
    protected void reloadData() {

    }
    //接口回调形式   权限申请回调
    protected interface RequestPermissionCallBack {
        /**
         * Called when every permission is already held or the user grants all of them.
         */
        void granted();

        /**
         * Called when at least one permission is refused or the result array is empty.
         */
        void denied();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released each time the view is destroyed; if the fragment builds its view
        // again, onCreateView binds again and makes a new unbinder.
        unbinder.unbind();
        DisposableManager.getInstance().clear(mTAG);
    }
    /**
     * 请求权限的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权完成的汇总
        StringBuilder stringBuilder = new StringBuilder();
        for (String text : permissions) {
            stringBuilder.append(text + "\r\n");
        }
        // The user's answer to a request made through requestPermissions below, as in BaseActivity.
        if (mRequestPermissionCallBack != null && requestCode == mCallBackRequestCode) {
            // Cleared before the callback runs, so a callback that starts another request keeps
            // its new callback.
            RequestPermissionCallBack callBack = mRequestPermissionCallBack;
            mRequestPermissionCallBack = null;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callBack.granted();
            } else {
                callBack.denied();
            }
        }
    }


    /**
     * A single pending request; a new call before the answer replaces the callback and code, so
     * the earlier callback never fires.
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;
    private int mCallBackRequestCode;
    //权限申请的方法
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack, int requestCode) {
        // Unlike BaseActivity, there is no fixed-code overload, so every caller supplies its own
        // request code.
        mRequestPermissionCallBack = callBack;
        boolean allGranted = true;
        //权限授权提示  可以根据权限拼接提示语句  可忽略
        StringBuilder stringBuilder = new StringBuilder();
        for (String text : permissions) {
            stringBuilder.append(text + "\r\n");
        }
        //判断是否需要申请权限
        for (String permission : permissions) {
            // The context is used only for the check; the request itself goes through the
            // fragment, without the cast to Activity that BaseActivity uses.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                //不需要权限申请 直接跳过去下面判断中授权成功的回调
            } else {
                allGranted = false;
                //当某个授权码等于-1时  表示有权限被拒绝  需要重新申请
                mCallBackRequestCode = requestCode;
                // Asked through the fragment, so that the answer comes back to this fragment.
                requestPermissions(permissions, requestCode);
                break;
            }
        }
        // granted fires at once when every permission was already held (an empty array counts as
        // granted); otherwise onRequestPermissionsResult reports the user's answer.
        if (allGranted) {
            // granted() runs at once only when nothing had to be asked for.
            mRequestPermissionCallBack.granted();   //授权成功 回调
        }
    }

    /************************************************* http请求 *************************************************/
    /**
     * 封装好的网络请求方法
     * 1、对返回数据做了统一处理，成功的情况下会回调httpReturnSucceed()方法并返回数据。
     * 2、失败或者异常情况的时候会回调httpReturnError()方法并返回错误数据或错误提示！
     * 3、比如有提示信息Toast显示操作等！
     */

    protected void DeleterequestData(final String url, final Map<String, String> params) {
        // Same request pipeline as in BaseActivity: the token under "key_token" and the params
        // build the headers, the params become the JSON body, and the callbacks run on the main
        // thread.
        String token = SPUtils.getInstance().getString("key_token");
        String req_query = JSONObject.toJSONString(params);
        LogUtils.i("提交数据///////"+req_query);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),req_query);
        RetrofitUtils.getInstance().getService().deleteData(Constant.getHeaderMap(token,params),url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver(url) {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        // The observer has already handled Tag and failures; blank text, or text
                        // that parses to null, calls no callback.
                        if (AtyUtils.hasText(json)) {
                            LogUtils.e(json);
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject != null) {
                                httpReturnSucceed(jsonObject, url);
                            }
                        }
                    }
                    @Override
                    public void onFailed(String error, int state) {
                        httpReturnError(error);
                    }
                });
    }


    protected void PutrequestData(final String url, final Map<String, String> params) {
        // Same pipeline, sent through the service's putData call.
        String token = SPUtils.getInstance().getString("key_token");
        String req_query = JSONObject.toJSONString(params);
        LogUtils.i("提交数据///////"+req_query);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),req_query);
        RetrofitUtils.getInstance().getService().putData(Constant.getHeaderMap(token,params),url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver(url) {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        if (AtyUtils.hasText(json)) {
                            LogUtils.e(json);
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject != null) {
                                httpReturnSucceed(jsonObject, url);
                            }
                        }
                    }
                    @Override
                    public void onFailed(String error, int state) {
                        httpReturnError(error);
                    }
                });
    }

    /**
     * 网络请求  返回json字符串
     *
     * @param params 请求的参数
     */
    protected void requestData(final String url, final Map<String, String> params) {
        // Same pipeline, sent through the service's requestData call.
        String token = SPUtils.getInstance().getString("key_token");
        String req_query = JSONObject.toJSONString(params);
        LogUtils.i("提交数据///////"+req_query);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),req_query);
        RetrofitUtils.getInstance().getService().requestData(Constant.getHeaderMap(token,params),url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver(url) {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        if (AtyUtils.hasText(json)) {
                            LogUtils.e(json);
                            JSONObject jsonObject = JSON.parseObject(json);
                            if (jsonObject != null) {
                                httpReturnSucceed(jsonObject, url);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error, int state) {
                        httpReturnError(error);
                    }
                });
    }

    /**
     * 是否成功返回的方法,,, 当返回成功的时候会回调该方法并返回对应的数据  需要在页面中自己实现
     *
     * @param json 请求的成功返回的json数据
     * @param url  请求的接口
     */
    protected void httpReturnSucceed(JSONObject json, String url) {
        //网络请求成功的时候一定要关闭加载提示
        closeLoading();
    }


    /**
     * 请求失败 或者异常情况的时候会回调
     *
     * @param error 服务器提示信息或者出错信息！比如：网络情况
     */
    protected void httpReturnError(String error) {
        //错误提示
        closeLoading();
        // error is either the server's Message or a fixed text from the observer for empty,
        // unparsable or failed replies.
        ToastUtils.showShort(error);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the framework; subclasses override it to handle results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
