/*
 * Parses the "weixin" payment parameters from a reply into string fields, plus a fixed extData
 * text.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class WEIXINPAY implements Model {
    public String appid;
    public String noncestr;
    public String order_sn;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
    public String wpackage;
    /**
     * Starts as this text and is reset to the same text on each non-null parse, so the reply never
     * changes it.
     */
    public String extData = "app data";

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        this.appid = jsonObject.optString("appid");
        // The order number comes from the "main_order_sn" key, not "order_sn".
        this.order_sn = jsonObject.optString("main_order_sn");
        this.sign = jsonObject.optString("sign");
        this.noncestr = jsonObject.optString("noncestr");
        this.partnerid = jsonObject.optString("partnerid");
        this.prepayid = jsonObject.optString("prepayid");
        this.timestamp = jsonObject.optString("timestamp");
        // The "package" key cannot be used as a field name because package is a Java keyword, so
        // it is stored in wpackage.
        this.wpackage = jsonObject.optString("package");
        this.extData = "app data";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
