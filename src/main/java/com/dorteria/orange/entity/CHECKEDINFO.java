/*
 * Payment details for one order: the parameters for each payment channel plus the order's pay
 * status, parsed from one reply object.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class CHECKEDINFO implements Model {
    public String alipay;
    /**
     * Null until fromJson runs with a non-null object. After that it is always a parsed object,
     * even when the "bestpay" key is absent.
     */
    public BESTXINPAY bestpay;
    public String pay_status;
    /**
     * Filled from the "weixin" key; like bestpay, it is non-null after any non-null parse.
     */
    public WEIXINPAY weixinpay;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        WEIXINPAY weixinpay = new WEIXINPAY();
        weixinpay.fromJson(jsonObject.optJSONObject("weixin"));
        this.weixinpay = weixinpay;

        // optString yields an empty string when the key is absent.
        alipay = jsonObject.optString("alipay");

        BESTXINPAY bestpay = new BESTXINPAY();
        bestpay.fromJson(jsonObject.optJSONObject("bestpay"));
        this.bestpay = bestpay;

        pay_status = jsonObject.optString("pay_status");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
