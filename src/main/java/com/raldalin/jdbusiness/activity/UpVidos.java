/*
 * Lets the user pick one short video, uploads it at once, and then saves a post that may carry a
 * paid red-packet amount. Picking runs through chooseVideo, onActivityResult and uploadVideo. The
 * upload's answer fills video_path, and the submit button needs that before anything is saved.
 * Submit either saves straight away with amount 0 or, for a positive amount, opens the payment
 * dialog, which writes its choice into payment_way. httpReturnSucceed then reads payment_way to
 * start the Alipay payment or the balance payment, and either path closes the screen on success.
 */
package com.raldalin.jdbusiness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalin.jdbusiness.Constant;
import com.raldalin.jdbusiness.R;
import com.raldalin.jdbusiness.alipay.AliPayV2;
import com.raldalin.jdbusiness.base.AESUtils;
import com.raldalin.jdbusiness.base.BaseActivity;
import com.raldalin.jdbusiness.pop.ShowpayWayVedio;
import com.raldalin.jdbusiness.utils.AtyUtils;
import com.raldalin.jdbusiness.utils.Interface.HintDialogListener;
import com.raldalin.jdbusiness.utils.LogUtils;
import com.raldalin.jdbusiness.utils.SPUtils;
import com.raldalin.jdbusiness.utils.ToastUtils;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UpVidos extends BaseActivity implements AliPayV2.OnAliAuthV2ResultListener {
    private ImageView iv_add_vidio;
    /**
     * Wildcard content type for every file part, so the picked video is sent without working out
     * its real type.
     */
    private static final MediaType MEDIA_TYPE_ANY = MediaType.parse("*/*");
    /**
     * Holds the picker's result; uploadVideo sends every entry, while onActivityResult reads only
     * the first one for the thumbnail.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private Button bt_comite;
    /**
     * Server path of the uploaded video; it stays null until an upload answers with Tag 1, and
     * submit refuses to save while it has no text.
     */
    private String video_path;
    /**
     * Defaults to "1", the Alipay branch in httpReturnSucceed; only the payment dialog changes it,
     * so zero-amount saves send "1" unless a dialog ran earlier.
     */
    private String payment_way = "1";
    private EditText ev_title;
    private ShowpayWayVedio showpayWay;
    private String orderInfo;
    private AliPayV2 mAliPayV2;
    /**
     * Set from the save answer and read by PayYue, so a balance payment can only follow a save
     * answer.
     */
    private String order_number;
    /**
     * Unit price of one red packet, taken from the redpacket_price answer; it stays 0 until that
     * answer arrives.
     */
    private double Price;
    private TextView redpacket_amount;
    private TextView tv_number;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_upvidos;
    }

    @Override
    protected void initView() {
        setTitleText("发布视频");
        iv_add_vidio = findViewById(R.id.iv_add_vidio);
        bt_comite = findViewById(R.id.bt_comite);
        ev_title = findViewById(R.id.ev_title);
        redpacket_amount = findViewById(R.id.redpacket_amount);
        tv_number = findViewById(R.id.tv_number);
        mAliPayV2 = new AliPayV2(mActivity);
        // Registering the listener here lets aliAuthV2Success close the screen once payV2
        // completes.
        mAliPayV2.setOnAliAuthV2ResultListener(this);
    }

    @Override
    protected void initdata() {
        // Fetches the unit price up front so the packet count can be worked out while the user
        // types an amount.
        requestData("http://api.video-host.example/api/video/redpacket_price", null);
    }


    /**
     * Sends the picked files as one multipart POST and stores the returned path in video_path. The
     * callbacks run on an OkHttp thread, so every view change is posted with runOnUiThread, and
     * the loading shown here is closed on both the failure and the response path.
     */
    public void uploadVideo() {
        ShowLoading();
        // Read and write timeouts of 100 seconds, and 20 seconds to connect, leave room for a
        // large video body.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(100 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(100 * 1000, TimeUnit.MILLISECONDS).build();

        // Only this map feeds the signature, so the sign covers fileModule and the timestamp, not
        // the file body or the token.
        Map<String, String> headers = new HashMap<>();
        headers.put("fileModule", 3 + "");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (selectList != null) {
            for (LocalMedia media : selectList) {
                // Each part is named fileList and uses the local path as its file name; the file
                // is read when the call is sent, not here.
                builder.addFormDataPart("fileList", media.getPath(), RequestBody.create(MEDIA_TYPE_ANY, new File(media.getPath())));
            }

            MultipartBody body = builder.build();
            Request.Builder builder2 = new Request.Builder();

            builder2.url("http://api.video-host.example/api/file/upload_file/?fileModule=3");
            builder2.post(body);
            String token = SPUtils.getInstance().getString("key_token");
            // One timestamp goes into both the signed data and the JiRuiTimeStamp header, so the
            // two must come from this single value.
            String nTimeStamp = String.valueOf(Constant.getCurrentTime());
            String signData = Constant.sortResult(headers, nTimeStamp);

            builder2.addHeader("fileModule", "3");
            builder2.addHeader("JiRuiAppId", "YOUR_APP_ID");
            builder2.addHeader("AccessToken", token);
            // HMAC over the sorted sign data with AESUtils.key; the result is sent in the
            // JiRuiSign header.
            String signAES = AESUtils.sha256_HMAC(signData, AESUtils.key);
            builder2.addHeader("JiRuiSign", signAES);
            builder2.addHeader("JiRuiTimeStamp", nTimeStamp);


            client.newCall(builder2.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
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
                    final String res;
                    try {
                        // The body is read here on the network thread, because string() does
                        // blocking I/O and the body can be consumed only once.
                        res = response.body().string();
                    } catch (IOException e) {
                        // A read failure is routed through onFailure, so it gets the same loading
                        // close and failure toast.
                        onFailure(call, e);
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoading();
                            try {
                                JSONObject object = new JSONObject(res);
                                // Any other Tag leaves video_path unchanged and shows no message;
                                // only a JSON parse error shows the failure toast.
                                if (object.optInt("Tag") == 1) {
                                    video_path = object.optString("Result");

                                }
                                LogUtils.i(res);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("提交失败");
                            }

                        }
                    });

                }
            });
        }

    }

    @Override
    protected void setListener() {
        iv_add_vidio.setOnClickListener(v -> {
            chooseVideo();
        });
        bt_comite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit stays blocked until an upload has set video_path.
                if (!AtyUtils.hasText(video_path)) {
                    ToastUtils.showShort("请先上传视频");
                    return;
                }
                // An empty amount, or one that fails to parse, counts as 0; for example "abc"
                // gives price 0 and a plain save.
                if (AtyUtils.hasText(AtyUtils.getText(redpacket_amount))) {
                    double price;
                    try {
                        price = Double.parseDouble(AtyUtils.getText(redpacket_amount));
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    // A positive amount needs payment first, so the save moves into the dialog's
                    // confirm callback.
                    if (price > 0) {
                        ShowPayWay();
                        return;
                    } else {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("title", AtyUtils.getText(ev_title));
                        maps.put("video_path", video_path);
                        // The amount is sent as "0" here even when the field held text such as
                        // "0.00".
                        maps.put("redpacket_amount", "0");
                        maps.put("payment_way", payment_way);
                        requestData("http://api.video-host.example/api/video/save", maps);
                    }
                } else {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("title", AtyUtils.getText(ev_title));
                    maps.put("video_path", video_path);
                    maps.put("redpacket_amount", "0");
                    maps.put("payment_way", payment_way);
                    requestData("http://api.video-host.example/api/video/save", maps);
                }

            }
        });
        redpacket_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field skips this block, so tv_number keeps the last count it showed.
                if (AtyUtils.hasText(AtyUtils.getText(redpacket_amount))) {
                    double price;
                    try {
                        price = Double.parseDouble(AtyUtils.getText(redpacket_amount));
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    if (price > 0) {
                        // The count is the amount divided by Price, truncated: 10 with Price 3
                        // gives 3.33, shown as 3. While Price is still 0 the double division gives
                        // Infinity, and the int cast turns that into Integer.MAX_VALUE.
                        int count1 = (int) (Double.parseDouble(AtyUtils.getText(redpacket_amount)) / Price);
                        tv_number.setText(count1 + "");

                    } else {
                        tv_number.setText("0");
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows the payment-choice dialog for the current amount. The dialog is built once and reused,
     * but its listener is replaced on every call.
     */
    public void ShowPayWay() {
        if (showpayWay == null) {
            showpayWay = new ShowpayWayVedio(mContext);
        }


        showpayWay.settv_title("发布视频", AtyUtils.getText(redpacket_amount));
        showpayWay.setHintDialogListener(new HintDialogListener() {
            @Override
            public void clickConfirmButtons(int num, int type, String payway) {
                // The choice must be stored before the save is sent, because httpReturnSucceed
                // reads payment_way when the save answers to pick the payment path.
                payment_way = payway;
                Map<String, String> maps = new HashMap<>();
                maps.put("title", AtyUtils.getText(ev_title));
                maps.put("video_path", video_path);
                // Unlike the zero-amount saves, this sends the typed amount as it was entered.
                maps.put("redpacket_amount", AtyUtils.getText(redpacket_amount));
                maps.put("payment_way", payment_way);
                requestData("http://api.video-host.example/api/video/save", maps);


            }
        });
        showpayWay.showDialog();
    }

    @Override
    protected void httpReturnSucceed(com.alibaba.fastjson.JSONObject result, String url) {
        // The base handling runs before the URL-specific branches.
        super.httpReturnSucceed(result, url);
        switch (url) {
            case "http://api.video-host.example/api/video/save":
                // A save answer whose text is under 15 characters, such as {}, counts as a save
                // with nothing to pay, so the screen closes without reading OrderNumber.
                if (result.toString().length() < 15) {
                    ToastUtils.showShort("提交成功");
                    finish();
                    return;
                }
                order_number = result.getString("OrderNumber");
                // Only "1" (Alipay) and "3" (balance) start a payment; any other payway leaves the
                // screen open and sends no further request.
                switch (payment_way) {
                    case "1":

                        //支付宝支付
                        orderInfo = result.getString("order_info");
                        // The outcome comes back through aliAuthV2Success or aliAuthV2Failed.
                        mAliPayV2.payV2(orderInfo);
                        break;
                    case "3":
                        PayYue();
                        break;
                }

                break;
            case "http://api.video-host.example/api/video/redpacket_price":
                // The amount watcher uses this from the next keystroke on; a count already shown
                // is not recomputed.
                Price = result.getDouble("Price");
                break;
            case "http://api.video-host.example/api/video/balancepay":
                ToastUtils.showShort("提交成功");
                // A balance payment that succeeds closes the screen, the same as an Alipay
                // success.
                finish();
                break;
        }

    }

    /**
     * Pays the order from the account balance, using the order_number from the last save answer;
     * success lands in the balancepay branch of httpReturnSucceed.
     */
    public void PayYue() {
        Map<String, String> map = new HashMap<>();
        map.put("order_number", order_number);
        requestData("http://api.video-host.example/api/video/balancepay", map);

    }

    /**
     * Opens the gallery for exactly one video of 2 to 15 seconds and also offers the camera,
     * recording up to 15 seconds; 188 is the request code that onActivityResult matches.
     */
    public void chooseVideo() {
        PictureSelector.create(UpVidos.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .compress(false)
                .synOrAsy(true)
                .isGif(false)
                .videoMaxSecond(15)
                .videoMinSecond(2)
                .videoQuality(1)
                .recordVideoSecond(15)
                .forResult(188);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes do nothing, so the previous selection and
        // thumbnail stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:

                    // Replaces the whole selection, so the next upload sends only this pick.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(selectList.get(0).getPath());
                    // Called without a time, getFrameAtTime returns a frame of the retriever's
                    // choosing, which is used only as the preview image.
                    Bitmap bitmap = media.getFrameAtTime();
                    try {
                        // A release error is only printed, so the thumbnail is still shown and the
                        // upload still starts.
                        media.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    iv_add_vidio.setImageBitmap(bitmap);
                    // The upload starts right after picking, and submit stays blocked until its
                    // answer sets video_path.
                    uploadVideo();
                    break;
            }
        }
    }

    @Override
    public void aliAuthV2Failed() {

    }

    @Override
    public void aliAuthV2Success(String result) {
        // Alipay success closes the screen, the same as a balance payment.
        ToastUtils.showShort("提交成功");
        finish();
    }
}
