/*
 * Parses the client-side parameter set for this payment channel, copying each upper-case key into
 * the field of the same name. With non-null input every field is assigned. Many fields fall back
 * to a fixed value when the key is missing or empty. ORDERVALIDITYTIME is never read from the
 * reply; it is computed as one day after the current time.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EWAPPAYCLIENT implements Model {
    public String SERVICE;
    public String MERCHANTID;
    public String SUBMERCHANTID;
    public String ACCOUNTID;
    public String MERCHANTPWD;
    public String BACKMERCHANTURL;
    public String ORDERSEQ;
    public String ORDERREQTRANSEQ;
    public String ORDERREQTIME;
    public String ORDERVALIDITYTIME;
    public String TRANSCODE;
    /**
     * This initial value survives only when fromJson is given null. Otherwise ORDERAMT is
     * overwritten, and it becomes an empty string if the key is absent.
     */
    public String ORDERAMT = "0.01";
    public String ORDERCCY;
    public String SUBJECT;
    public String ACCESSTOKEN;
    public String SERVICECODE;
    public String PRODUCTID;
    public String PRODUCTDESC;
    public String OTHERFLOW;
    public String BUSITYPE;
    public String SWTICHACC;
    public String DIVDETAILS;
    public String SESSIONKEY;
    public String CUSTOMERID;
    public String DATAKEY;
    public String ATTACH;
    public String USERIP;
    public String SIGNTYPE;
    public String CURTYPE;
    public String PRODUCTAMOUNT;
    public String ATTACHAMOUNT;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string for a missing key, so the equals("") test treats a
        // missing value and an empty value alike. The key is then read a second time to take its
        // value.
        SERVICE = jsonObject.optString("SERVICE").equals("") ? "mobile.security.pay" : jsonObject.optString("SERVICE");
        MERCHANTID = jsonObject.optString("MERCHANTID");
        SUBMERCHANTID = jsonObject.optString("SUBMERCHANTID");
        ACCOUNTID = jsonObject.optString("ACCOUNTID").equals("") ? "10000000000" : jsonObject.optString("ACCOUNTID");
        MERCHANTPWD = jsonObject.optString("MERCHANTPWD");
        BACKMERCHANTURL = jsonObject.optString("BACKMERCHANTURL");
        ORDERSEQ = jsonObject.optString("ORDERSEQ");
        ORDERREQTRANSEQ = jsonObject.optString("ORDERREQTRANSEQ");
        ORDERREQTIME = jsonObject.optString("ORDERREQTIME");

        // SimpleDateFormat formats in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // 24 * 60 * 60 * 1000 = 86,400,000 ms still fits in an int before it is added to the long
        // time. For example, a parse at 10:00:00 gives 10:00:00 on the following day, written as
        // fourteen digits.
        Date date = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        ORDERVALIDITYTIME = df.format(date);
        TRANSCODE = jsonObject.optString("TRANSCODE").equals("") ? "01" : jsonObject.optString("TRANSCODE");
        // Unlike most fields, ORDERAMT has no fallback, so a missing key leaves it empty.
        ORDERAMT = jsonObject.optString("ORDERAMT");
        ORDERCCY = jsonObject.optString("ORDERCCY");
        SERVICECODE = jsonObject.optString("SERVICECODE");
        PRODUCTID = jsonObject.optString("PRODUCTID").equals("") ? "00" : jsonObject.optString("PRODUCTID");
        PRODUCTDESC = jsonObject.optString("PRODUCTDESC").equals("") ? "示例商城商品描述" : jsonObject.optString("PRODUCTDESC");
        DIVDETAILS = jsonObject.optString("DIVDETAILS").equals("") ? "" : jsonObject.optString("DIVDETAILS");
        SESSIONKEY = jsonObject.optString("SESSIONKEY").equals("") ? "asdfasdfahskfjalsdfkajsdfljasdlfjsjfkj" : jsonObject.optString("SESSIONKEY");
        CUSTOMERID = jsonObject.optString("CUSTOMERID").equals("") ? "10000000000" : jsonObject.optString("CUSTOMERID");
        DATAKEY = jsonObject.optString("DATAKEY");
        ATTACH = jsonObject.optString("ATTACH").equals("") ? "" : jsonObject.optString("ATTACH");
        USERIP = jsonObject.optString("USERIP").equals("") ? "192.168.11.130" : jsonObject.optString("USERIP");

        // Amounts are kept as strings; a missing ATTACHAMOUNT becomes "0".
        ATTACHAMOUNT = jsonObject.optString("ATTACHAMOUNT").equals("") ? "0" : jsonObject.optString("ATTACHAMOUNT");
        PRODUCTAMOUNT = jsonObject.optString("PRODUCTAMOUNT").equals("") ? "0.01" : jsonObject.optString("PRODUCTAMOUNT");
        SUBJECT = jsonObject.optString("SUBJECT").equals("") ? "示例商城商品描述" : jsonObject.optString("SUBJECT");
        ACCESSTOKEN = jsonObject.optString("ACCESSTOKEN").equals("") ? "lajsfsdjfaljdsflajdsfjalkjslaajdlsjfaldjf" : jsonObject.optString("ACCESSTOKEN");
        OTHERFLOW = jsonObject.optString("OTHERFLOW").equals("") ? "01" : jsonObject.optString("OTHERFLOW");
        BUSITYPE = jsonObject.optString("BUSITYPE").equals("") ? "04" : jsonObject.optString("BUSITYPE");
        // The fallback is the text "true", not a boolean.
        this.SWTICHACC = jsonObject.optString("SWTICHACC").equals("") ? "true" : jsonObject.optString("SWTICHACC");
        this.CURTYPE = jsonObject.optString("CURTYPE").equals("") ? "RMB" : jsonObject.optString("CURTYPE");
        this.PRODUCTAMOUNT = jsonObject.optString("PRODUCTAMOUNT").equals("") ? "0.01" : jsonObject.optString("PRODUCTAMOUNT");
        this.SIGNTYPE = jsonObject.optString("SIGNTYPE").equals("") ? "MD5" : jsonObject.optString("SIGNTYPE");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
