/*
 * Copies the "plugin" parameters for this payment channel key by key. Any absent key becomes an
 * empty string. APPNAME is always set to a fixed text rather than read from the reply.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class EWAPPAYPLUGIN implements Model {
    /**
     * Field names match the JSON keys exactly, including their spelling, so renaming a field must
     * not change the key string used for it in fromJson.
     */
    public String MERCHATCODE;
    public String PLATCODE;
    public String MERCHATNAME;
    public String ORDERAMOUNT;
    public String BANKCODE;
    public String SYNNOTICEURL;
    public String ASYNNOTICEURL;
    public String ORDERID;
    public String ORDERDATE;
    public String COMMENT1;
    public String COMMENT2;
    public String CERT;
    public String SIGNSTR;
    public String APPNAME;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // With null input every field stays null, APPNAME included, because the constant is
        // assigned only after this check.
        if (jsonObject == null) {
            return;
        }
        this.MERCHATCODE = jsonObject.optString("MERCHATCODE");
        this.PLATCODE = jsonObject.optString("PLATCODE");
        this.MERCHATNAME = jsonObject.optString("MERCHATNAME");
        this.ORDERAMOUNT = jsonObject.optString("ORDERAMOUNT");
        this.BANKCODE = jsonObject.optString("BANKCODE");
        this.SYNNOTICEURL = jsonObject.optString("SYNNOTICEURL");
        this.ASYNNOTICEURL = jsonObject.optString("ASYNNOTICEURL");
        this.ORDERID = jsonObject.optString("ORDERID");
        this.ORDERDATE = jsonObject.optString("ORDERDATE");
        this.COMMENT1 = jsonObject.optString("COMMENT1");
        this.COMMENT2 = jsonObject.optString("COMMENT2");
        this.CERT = jsonObject.optString("CERT");
        this.SIGNSTR = jsonObject.optString("SIGNSTR");
        // Assigned on every non-null parse, so any "APPNAME" key in the reply is ignored.
        this.APPNAME = "WapBestPay_V1.0.0_Product";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
