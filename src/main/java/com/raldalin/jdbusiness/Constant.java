/*
 * Central constants: API endpoint strings, ad slot ids, the runtime SCREEN_WIDTH, and helpers that
 * sign requests. getHeaderMap takes the current time in seconds and builds a canonical string from
 * the request parameters with sortResult. It HMAC-SHA256s that string with AESUtils.key and
 * returns headers carrying the app id, the token, the signature and the timestamp. The timestamp
 * appended to the signed string and the one sent as JiRuiTimeStamp come from one variable, so they
 * always match.
 */
package com.raldalin.jdbusiness;

import com.raldalin.jdbusiness.base.AESUtils;
import com.raldalin.jdbusiness.base.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常量类
 */
public class Constant {
    /**
     * Not final: MainActivity.initdata writes the display width here, clamped to at least 320, so
     * the value is 0 until that runs.
     */
    public static int SCREEN_WIDTH;
    public static String MONEY = "¥";
    /**
     * Most endpoints below append a path to this base, but several later ones are written as full
     * URLs and do not follow a change to it.
     */
    public static final String Base_Url = "https://api.example";
    //登陆接口
    public static final String loginaccount = Base_Url + "/api/account/login";
    //注册接口
    public static final String REGISTER = Base_Url + "/api/account/register";
    //忘记密码接口
    public static final String FORGET = Base_Url + "/api/account/pwd/forget";
    //短信 发送接口
    public static final String AUTH_SMS_SEND = Base_Url + "/api/account/sms/send";
    // 首页视频
    public static final String LISTVIDEO = Base_Url + "/api/video/list";
    //广告位
    public static final String BANNERCONTAINER = "26175";
    public static final String FRAGMENTRELEASE = "26176";
    public static final String SPLASHACTIVITY = "26177";
//    用户反馈
    public static final String FEEDBACK = Base_Url + "/api/user/feedback";
    public static final String DELETEVIDEO = Base_Url + "/api/video/delete";
    //点赞  喜欢
    public static final String LIKEADD = Base_Url + "/api/like/add";
    //取消点赞 喜欢
    public static final String CANCELLIKE = Base_Url + "/api/like/cancel";
    //签到
    public static final String SIGNIN = Base_Url + "/api/user/signin";
//    获取消息列表
    public static final String GET_LIST = Base_Url + "/api/message/get_list";
//视频观看量
    public static final String VIDEOVIEW = Base_Url + "/api/video/view";
//    获取团队接口
    public static final String USERTEAM = Base_Url + "/api/user/team/v2";
//    余额明细接口
    public static final String BALANCE_RECORD = Base_Url + "/api/user/balance_record";
//    提现接口
    public static final String CREATEWITHDRAW = Base_Url + "/api/user/withdraw";
//    钱包接口
    public static final String WALLET = Base_Url + "/api/user/wallet";
//    余额购买
    public static final String BALANCEPAY = Base_Url + "/api/video/balancepay";
//    修改密码
    public static final String MODIFYPWD = Base_Url + "/api/account/pwd/modify";
//    绑定银行卡
    public static final String CERTIFICATION = Base_Url + "/api/user/certification";
    public static final String MYFANSUSER = Base_Url + "/api/user/myfans";
    public static final String FOLLOWCANCEL = Base_Url + "/api/follow/cancel";
    public static final String FOLLOWADD = Base_Url + "/api/follow/add";
    public static final String FOLLOW_LIST = Base_Url + "/api/video/follow_list";
    public static final String MYFOLLOWUSER = Base_Url + "/api/user/myfollow";
//    社区 评论列表
    public static final String GET_LISTCOMMENT = Base_Url + "/api/comment/get_list";
//    社区 提交评论
    public static final String SUBMITCOMMENT = Base_Url + "/api/comment/submit";
//    我的视频
    public static final String MY_LISTVIDEO = Base_Url + "/api/video/my_list";
//    保存视频
    public static final String SAVEVIDEO = Base_Url + "/api/video/save";
    public static final String USER_VIDEO = Base_Url + "/api/video/user_video";
//    修改联系方式
    public static final String  MODIFYPHONE= Base_Url + "/api/account/phone/modify";
//    修改用户信息
    public static final String UPDATEUSER= Base_Url+ "/api/user/update";
//    上传文件
    public static final String UPLOADFILE =Base_Url+  "/api/file/upload_file/?fileModule=";
//红包接口
    public static final String OPEN_VIDEO_REDPACKET= Base_Url+  "/api/video/open_video_redpacket"; //打开视频红包

    public static final String USER_DATAVIDEO = "http://api.example/api/video/user_data";   //  视频详情

    public static final String OPEN_JILI_REDPACKET = "http://api.example/api/video/open_jili_redpacket";    // 打开极礼红包

    public static final String OPEN_ADVER_REDPACKET = Base_Url + "/api/video/open_adver_redpacket/v2";    // 打开广告红包

    public static final String REDPACKET_PRICE = "http://api.example/api/video/redpacket_price";    // 红包信息

    public static final String CUSTOMTELEPHONE  =  "http://api.example/api/user/customtelephone";    // 获取客服电话
    public static final String GET_NEWS_LIST  =  "http://api.example/api/user/get_news_list";    // 消息列表
    public static final String GET_NEWS_INFOR  =  "http://api.example/api/user/get_news_infor";    // 消息详情
    public static final String GET_REALNAME_INFO  =  "http://api.example/api/user/get_realname_info";    // 获取实名信息
    public static final String GET_REALNAME_PRICE =  "http://api.example/api/user/get_realname_price";    // 获取认证金额
    public static final String GET_CENTER_DATA =  "http://api.example/api/user/get_center_data";    // 获取个人中心数据
    public static final String GET_WITHDRAW_RECORD =  "http://api.example/api/user/get_withdraw_record";    // 获取提现记录
    public static final String AGREEMENT =  "http://api.example/api/user/balance/agreement";    // 余额协议
    public static final String SHARE =  "http://share.example/home/share?type=user&invitecode=";    // 分享链接，后接邀请码
    public static final String VLIONWEBFRAGMENT =  "26161";
    /**
     * 当前时间的时间戳（秒）
     */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds, e.g. 12999 ms becomes 12 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取带签名的headers
     */
    public static Map<String, String> getHeaderMap(String token, Map<String, String> map) {
        // Read once so the signed string and the JiRuiTimeStamp header carry the same value; two
        // separate reads could fall on either side of a second boundary.
        String time = String.valueOf(getCurrentTime());
        String string = sortResult(map, time);
        Map<String, String> headers = new HashMap<>();
        headers.put("JiRuiAppId", "YOUR_APP_ID"); //appId
        headers.put("AccessToken", token);
        // The signature covers only the sorted parameters plus the timestamp; the token is not
        // part of it unless the caller also puts it in map.
        headers.put("JiRuiSign", AESUtils.sha256_HMAC(string, AESUtils.key));
        headers.put("JiRuiTimeStamp", time);
        return headers;
    }

    public static final String ACTION_PACKAGE_ADDED = "ACTION_PACKAGE_ADDED";
    /**
     * Builds the string to sign: keys sorted in natural String order (uppercase before lowercase),
     * each key followed directly by its value with no separator, then the timestamp. Example:
     * {b:"2", a:"1"} with time "100" gives "a1b2100". A null or empty map yields just the time.
     */
    public static String sortResult(Map<String, String> params, String time) {
        if (params == null || params.isEmpty()) {
            return time;
        }

        // Copies the keys, so sorting does not touch the caller's map.
        List<String> list = new ArrayList<String>(params.keySet());
        // 按首字母排序
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        // 获取校验字符串
        for (String k : list) {
            String paramValue = params.get(k);
            // Keys with null values are skipped together with their key, so {a:null} signs exactly
            // like an empty map.
            if (paramValue != null) {
                builder.append(k + paramValue);
            }
        }
        builder.append(time);
        return builder.toString();
    }
    /**
     * 获取headermap
     */
    public static Map<String, String> getFidTokenMap(String token){
        Map<String, String> map = new HashMap<>();
        map.put("token",MD5.GetMD5Code(token));
        return map;
    }
}
