/*
 * Base screen that subclasses fill in through hooks. onCreate runs beforeSetContentView, sets the
 * layout from getLayoutId() (skipped when it is 0), calls init, fetches the service, colours the
 * status bar, then calls initView, initdata and setListener in that order. Every setContentView
 * overload binds the ButterKnife fields, so the optional title views are filled only when the
 * layout has those ids. Three request helpers send a JSON body built from a string map and hand
 * results on the main thread to httpReturnSucceed or httpReturnError, which subclasses override.
 * Runtime permission requests keep one pending callback and request code, which
 * onRequestPermissionsResult resolves.
 */
package com.raldalin.jdbusiness.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.Constant;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogLoadCircle;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.StatusBarUtil;
import com.raldalin.jdbusiness.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Both this field and mContext point at this activity once onCreate has run, and are null
     * before that.
     */
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Assigned in onCreate after init(), so beforeSetContentView and init cannot use it; initView
     * and the later hooks can.
     */
    protected RetrofitService mRetrofitService;

    /**
     * Nullable because a layout may lack title_text; the field then stays null and the title
     * setters do nothing.
     */
    @Nullable
    @BindView(R.id.title_text)
    protected TextView mTitle;

    @Nullable
    @BindView(R.id.tv_title_back)
    protected ImageView mTitleBack;
    /**
     * Set to the runtime class name in onCreate; it is the key under which addDisposable stores
     * subscriptions and onDestroy clears them.
     */
    public String mTAG;

    /**
     * Returning 0 makes onCreate skip setContentView, so a subclass can build its view itself, for
     * example in init; any setContentView overload still binds the fields.
     */
    protected abstract int getLayoutId();

    //创建一些view之前需要做的工作  比如修改一些全局设置
    protected void beforeSetContentView() {
    }

    /**
     * Runs just after the layout is set and bound and before mRetrofitService is assigned, with
     * the saved-state bundle passed on from onCreate.
     */
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        readClipboard();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private ClipboardManager clipboard;

    /**
     * Looks up the clipboard service only on the first resume; later calls find the field set and
     * skip the whole block, so the primary clip is read at most once per activity instance. It
     * relies on mContext, which onCreate has already set.
     */
    private void readClipboard() {
        // 粘贴板
        if (clipboard == null) {
            clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = clipboard.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                primaryClip.getItemAt(0).getText();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        mTAG = getClass().getName();
        beforeSetContentView();

        // getLayoutId() is called twice here, so it must return the same value on each call.
        if (getLayoutId() != 0)
                setContentView(getLayoutId());
        init(savedInstanceState);
        mRetrofitService = RetrofitUtils.getInstance().getService();
        // Status bar styling comes after the content view exists and before the subclass hooks, so
        // a hook can override it.
        StatusBarUtil.setColor(mActivity, getResources().getColor(R.color.themeColor), 0);
        StatusBarUtil.setDarkMode(this);
        // Views are prepared before data loading and before listeners are attached, so initdata
        // and setListener can use what initView sets up.
        initView();
        initdata();
        setListener();
    }

    public void showToast(String toastStr) {
        ToastUtils.showShort(toastStr);
    }

    /**
     * Stored under mTAG, so onDestroy disposes it along with the others registered by this
     * activity.
     */
    protected void addDisposable(Disposable d) {
        DisposableManager.getInstance().add(mTAG, d);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Binding must follow super.setContentView, because the views have to be inflated before
        // ButterKnife can look them up.
        super.setContentView(layoutResID);
        //注解绑定
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * 设置是否显示返回,默认回退到上个界面
     *
     * @param show
     */
    protected void onShowTitleBack(boolean show) {
        // Hiding the button leaves any listener it already had in place; showing it makes this
        // activity its click listener.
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
        // Null or empty titles are ignored and the old text stays. A non-empty title also makes
        // this activity the back button's click listener, even while the button is hidden.
        if (mTitle != null && !TextUtils.isEmpty(title)) {
            mTitle.setText(title);
            if (mTitleBack != null) {
                mTitleBack.setOnClickListener(this);
            }
        }
    }

    //设置标题的文字
    protected void setTitleText(int titleResId) {
        // 0 is never a valid resource id, so it is skipped rather than passed to setText.
        if (mTitle != null && titleResId != 0) {
            mTitle.setText(titleResId);
        }
    }


    //初始化控件
    protected abstract void initView();

    //设置监听
    protected abstract void setListener();

    //初始化数据
    protected abstract void initdata();

    //控件的点击事件
    protected  void onInitClick(View v){}


    //标题栏返回处理
    @Override
    public void onClick(View v) {
        // The back button finishes the activity, and onInitClick still receives the same view
        // afterwards, so subclasses see back clicks too. Other views reach onInitClick only if a
        // subclass sets this activity as their listener.
        if (v.getId() == R.id.tv_title_back) {
            finish();
        }
        onInitClick(v);
    }

    //接口回调形式   权限申请回调
    protected interface RequestPermissionCallBack {
        /**
         * Called when every requested permission is already held or the user grants all of them.
         */
        void granted();

        /**
         * Called when the user refuses at least one permission or the request returns no results.
         */
        void denied();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only the subscriptions stored under mTAG; the request helpers' observers store
        // theirs under the request url.
        DisposableManager.getInstance().clear(mTAG);
    }

    /**
     * 点击空白处隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the soft keyboard is hidden when the focused view is an EditText and the
        // touch lands outside it. The event is then dispatched normally, so the touched view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 焦点在输入框上且点击位置在输入框外时返回true，表示需要隐藏软键盘
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // The box comes from the view's on-screen position plus its size, and a touch exactly on
        // an edge counts as inside. Example: an EditText at left 100, top 200, 300 wide and 50
        // high spans 100..400 by 200..250, so a touch at (420, 220) returns true and one at (400,
        // 250) returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() < left || event.getX() > right
                    || event.getY() < top || event.getY() > bottom) {
                return true;
            } else {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }
        }

        // With no focused view, or a focused view that is not an EditText, the keyboard is left
        // alone.
        return false;
    }




    /************************************************* http请求 *************************************************/
    /**
     * 封装好的网络请求方法
     * 1、对返回数据做了统一处理，成功的情况下会回调httpReturnSucceed()方法并返回数据。
     * 2、失败或者异常情况的时候会回调httpReturnError()方法并返回错误数据或错误提示！
     * 3、比如有提示信息Toast显示操作等！
     */
    protected void DeleterequestData(final String url, final Map<String, String> params) {

        // The token saved under "key_token" and the same params feed the header map, while
        // fastjson turns the params into the JSON body. The call is made on the io thread and its
        // callbacks arrive on the main thread, so they may touch views.
        String token = SPUtils.getInstance().getString("key_token");
        String req_query = JSONObject.toJSONString(params);
        LogUtils.i("提交数据///////"+req_query);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),req_query);
        RetrofitUtils.getInstance().getService().deleteData(Constant.getHeaderMap(token,params),url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseNetObserver(url) {
                    // The observer has already checked Tag == 1 and passes the Result text, or the
                    // whole reply when Result is empty. Blank text, or text that parses to null,
                    // calls neither httpReturnSucceed nor httpReturnError.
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


    protected void PutrequestData(final String url, final Map<String, String> params) {

        // Same pipeline as DeleterequestData, sent through the service's putData call.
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
        // Same pipeline as the two methods above, sent through the service's requestData call.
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
                        // Every successful reply is logged before parsing, so a subclass sees in
                        // its httpReturnSucceed override the same text that was logged.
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
        // error is the observer's message: the server's Message field, or one of its fixed texts
        // for empty, unparsable or failed replies.
        ToastUtils.showShort(error);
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
        // The user's answer to a request made through requestPermissions below: granted only when
        // every permission was granted (an interrupted request comes back empty).
        if (mRequestPermissionCallBack != null && requestCode == mCallBackRequestCode) {
            // The pending callback is cleared before it runs, so a callback that starts a new
            // request installs its own callback without it being wiped afterwards.
            RequestPermissionCallBack callBack = mRequestPermissionCallBack;
            mRequestPermissionCallBack = null;
            // Example: grantResults {GRANTED, DENIED} gives true, then false, so denied() runs; an
            // empty array starts and stays false.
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
     * Fixed request code used by the three-argument requestPermissions.
     */
    private final int mRequestCode = 1024;
    /**
     * Only one request is tracked at a time; a second call before the answer replaces the callback
     * and code, and the earlier callback never fires.
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;
    /**
     * Only a result carrying this code resolves the pending callback; results with other codes
     * leave it waiting.
     */
    private int mCallBackRequestCode;

    //权限申请的方法
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack) {
        mRequestPermissionCallBack = callBack;
        boolean allGranted = true;
        //权限授权提示  可以根据权限拼接提示语句  可忽略
        StringBuilder stringBuilder = new StringBuilder();
        for (String text : permissions) {
            stringBuilder.append(text + "\r\n");
        }
        //判断是否需要申请权限
        for (String permission : permissions) {
            // The loop stops at the first missing permission and asks for the whole array,
            // including ones already held. The context is cast to Activity, so it must be one.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                //不需要权限申请 直接跳过去下面判断中授权成功的回调
            } else {
                allGranted = false;
                //当某个授权码等于-1时  表示有权限被拒绝  需要重新申请
                mCallBackRequestCode = mRequestCode;
                ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
                break;
            }
        }
        // granted fires at once when every permission was already held (an empty array counts as
        // granted); otherwise onRequestPermissionsResult reports the user's answer.
        if (allGranted) {
            mRequestPermissionCallBack.granted();   //授权成功 回调
        }
    }
    /**
     * Same flow as the overload above, but with the caller's request code, which
     * onRequestPermissionsResult then compares.
     */
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack, int requestCode) {
        mRequestPermissionCallBack = callBack;
        boolean allGranted = true;
        //权限授权提示  可以根据权限拼接提示语句  可忽略
        StringBuilder stringBuilder = new StringBuilder();
        for (String text : permissions) {
            stringBuilder.append(text + "\r\n");
        }
        //判断是否需要申请权限
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                //不需要权限申请 直接跳过去下面判断中授权成功的回调
            } else {
                allGranted = false;
                //当某个授权码等于-1时  表示有权限被拒绝  需要重新申请
                mCallBackRequestCode = requestCode;
                ActivityCompat.requestPermissions((Activity)context, permissions, requestCode);
                break;
            }
        }
        // granted() runs right away only when nothing had to be asked for; an empty array counts
        // as all granted.
        if (allGranted) {
            mRequestPermissionCallBack.granted();   //授权成功 回调
        }
    }

    /**
     * 关闭加载提示
     */
    public void closeLoading() {
        // Closes the shared loading dialog through DialogLoadCircle; the default httpReturnSucceed
        // and httpReturnError call it for every request.
        DialogLoadCircle.closeDialog();
    }


    /**
     * 显示加载提示  网络请求前使用
     */
    public void ShowLoading() {
        // mContext is cast to Activity and is null before onCreate runs, so the dialog can only be
        // shown after creation; the message is left empty.
        DialogLoadCircle.showDialog((Activity) mContext, "");
    }
}
