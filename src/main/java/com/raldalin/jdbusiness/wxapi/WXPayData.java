/*
 * Plain holder that fastjson fills from the pay order JSON; the field for the "package" key needs
 * the JSONField rename because package is a reserved word in Java.
 */
package com.raldalin.jdbusiness.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat pay order as the server's OrderInfo JSON string carries it (WeChat's app-pay keys).
 */
public class WXPayData {
    public String appid;
    public String partnerid;
    public String prepayid;
    @JSONField(name = "package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
