/*
 * Shows and edits the signed-in user's profile. On load it fetches the center data and fills in
 * the avatar, nickname, invite code and QR image. A nickname edit goes straight to the update
 * endpoint. An avatar change runs from the picker to onActivityResult (request code 188), then a
 * multipart upload, then updateUserInfo, which sends the path the server returned. Replies to
 * base-class requests arrive in httpReturnSucceed, which dispatches on the exact URL string.
 * userBean stays null until the first fetch succeeds.
 */
package com.raldalin.jdbusiness.activity.user;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldalin.jdbusiness.Constant;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.base.AESUtils;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.bean.UserBean;
import com.raldalin.jdbusiness.pop.ShowQzDialog;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.DialogUtils;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;
import com.raldalin.jdbusiness.view.CustomMenu;
import com.raldalin.jdbusiness.view.SuperImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserInfo extends BaseActivity {


    private CustomMenu tv_nikename;
    private ImageView iv_zing;
    private CustomMenu tv_id;
    private RelativeLayout rl_qz;
    private ShowQzDialog showQzDialog;
    private SuperImageView iv_user;
    /**
     * Assigned only in httpReturnSucceed; the QR click handler and UpUi check it for null before
     * reading it.
     */
    private UserBean userBean;

    @Override
    protected void initView() {
        setTitleText("个人资料");
    }

    @Override
    protected void initdata() {
        iv_user = findViewById(R.id.iv_user);
        tv_nikename = findViewById(R.id.tv_nikename);
        iv_zing = findViewById(R.id.iv_zing);
        tv_id = findViewById(R.id.tv_id);
        rl_qz = findViewById(R.id.rl_qz);

        GetUserInfo();
    }

    @Override
    protected void setListener() {

        tv_nikename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showInputDialog(false, mContext, "昵称", "请输入昵称", new DialogUtils.ICallBackOfDialogUtilsOfValue() {
                    @Override
                    public void ok(String value) {
                        // Blank input is ignored. Otherwise the label changes before the request
                        // is sent, so it shows the new name without waiting for the server's
                        // reply.
                        if (AtyUtils.hasText(value)) {
                            tv_nikename.setS_secondaryTxt(value);
                            Map<String, String> map = new HashMap<>();
                            // Only nick_name carries a value here; platform_no and avatar_url are
                            // sent as empty strings, the mirror image of updateUserInfo.
                            map.put("platform_no", "");
                            map.put("nick_name", value);
                            map.put("avatar_url", "");
                            PutrequestData("https://api.service.example/api/user/update", map);
                        }
                    }
                });

            }
        });

        iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Getpic();
            }
        });

        rl_qz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userBean != null) {
                    // The dialog is built once and reused; each click resets its image URL so it
                    // follows the latest userBean.
                    if (showQzDialog == null) {
                        showQzDialog = new ShowQzDialog(mContext);
                    }
                    showQzDialog.setImageUrl(userBean.getQrcodeImage());
                    showQzDialog.showDialog();
                }
            }
        });

    }


    public void GetUserInfo() {
        requestData("https://api.service.example/api/user/get_center_data", null);
    }

    @Override
    protected void httpReturnSucceed(JSONObject result, String url) {

        // Each case label must equal, character for character, the URL string passed to the
        // request, or the reply falls through with no page-specific handling.
        switch (url) {
            case "https://api.service.example/api/user/get_center_data":
                userBean = JSON.parseObject(result.toJSONString(), UserBean.class);
                UpUi();
                break;
            case "https://api.service.example/api/user/update":
                ToastUtils.showShort("修改成功");
                break;
        }
        // The base handler runs after the page-specific case, for every URL including ones not
        // matched above.
        super.httpReturnSucceed(result, url);
    }

    public void UpUi() {
        if (userBean != null) {
            AtyUtils.loadImageByUrl(mContext, userBean.getAvatarUrl(), iv_user);
            tv_nikename.setS_secondaryTxt(userBean.getNickName());
            tv_id.setS_secondaryTxt(userBean.getInviteCode());
            AtyUtils.loadImageByUrl(mContext, userBean.getQrcodeImage(), iv_zing);
        }
    }

    public void Getpic() {
        // Picks exactly one image (min and max 1) from the gallery or camera, compressing images
        // of 100 KB or more into getPath()'s folder; request code 188 must match the case in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .compressSavePath(getPath())
                .glideOverride(160, 160)// 设置大小
                .isGif(false)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于多少kb的图片不压
                .forResult(188);//结果回调onActivityResult code
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        // mkdirs returns false when the folder already exists, so both branches return the same
        // path and an existing folder is reused.
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Starts empty, is replaced by onActivityResult with the picker's result and is then read by
     * upPic.
     */
    private List<LocalMedia> selectListCopy = new ArrayList<>();//本地返回图片集合

    /**
     * 图库选择
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result code other than RESULT_OK, leaves the avatar untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    LogUtils.i("数据结构回调");
                    selectListCopy = PictureSelector.obtainMultipleResult(data);
                    upPic();
                    break;
                }
            }
        }

    }


    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    /**
     * Server-relative avatar path from the last successful upload; written on the UI thread in
     * upPic and read by updateUserInfo.
     */
    private String path;

    public void upPic() {
        ShowLoading();
        // A new client is built for each upload, with a 20 s connect timeout and 100 s read and
        // write timeouts to allow for slow image bodies.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(100000, TimeUnit.MILLISECONDS)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(100000, TimeUnit.MILLISECONDS)
                .build();

        Map<String, String> headerParam = new HashMap<>();
        // Only fileModule=1 goes into the signed map; the same value is also sent as a header and
        // as the query parameter of the upload URL.
        headerParam.put("fileModule", "1");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (selectListCopy == null) {
            return;
        }
        // Each picked file becomes one "fileList" part named after its local path; with
        // maxSelectNum(1) there is normally a single part.
        for (LocalMedia localMedia : selectListCopy) {
            LogUtils.i(localMedia.getPath());
            builder.addFormDataPart("fileList", localMedia.getPath(),
                    RequestBody.create(MEDIA_TYPE_IMAGE, new File(localMedia.getPath())));  //file是图片对象
        }
        MultipartBody body = builder.build();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url("https://api.service.example/api/file/upload_file/?fileModule=1");
        reqBuilder.post(body);
        String token = SPUtils.getInstance().getString("key_token");
        // The same time string feeds the signature and the JiRuiTimeStamp header, so the header
        // matches the timestamp that was signed.
        String time = String.valueOf(Constant.getCurrentTime());
        String sortData = Constant.sortResult(headerParam, time);
        reqBuilder.addHeader("fileModule", "1");
        reqBuilder.addHeader("JiRuiAppId", "YOUR_APP_ID");
        reqBuilder.addHeader("AccessToken", token);
        reqBuilder.addHeader("JiRuiSign", AESUtils.sha256_HMAC(sortData, AESUtils.key));
        reqBuilder.addHeader("JiRuiTimeStamp", time);
        client.newCall(reqBuilder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so closing the loader and showing the
                // toast go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoading();
                        ToastUtils.showShort("提交失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseText;
                try {
                    // The body is read here, on the network thread. A read error is routed to
                    // onFailure so the loader closes and the same failure toast appears.
                    responseText = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoading();
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseText);
                            if (jsonObject.optInt("Tag") == 1) {
                                path = jsonObject.optString("Result");
                                AtyUtils.loadImageByUrl(mContext, "http://api.service.example" + path, iv_user);
                                updateUserInfo();
                            } else {
                                ToastUtils.showShort(jsonObject.optString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("提交失败");
                        }
                    }
                });
            }
        });
    }

    public void updateUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("platform_no", "");
        map.put("nick_name", "");
        // nick_name goes empty while avatar_url carries the path stored by the upload, so this
        // must run only after path is set.
        map.put("avatar_url", path);
        PutrequestData("https://api.service.example/api/user/update", map);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_userinfo;
    }
}
