/*
 * Reads the reply's status fields into public fields through fromJson; a null object leaves them
 * as they were.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply's "status" object. It is receive-only: toJson returns null.
 */
public class STATUS implements Model {
    public int succeed;
    public int error_code;
    public String error_desc;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // optInt and optString give 0 or an empty string for absent keys, so a reply without
        // succeed reads as 0.
        this.succeed = jsonObject.optInt("succeed");
        this.error_code = jsonObject.optInt("error_code");
        this.error_desc = jsonObject.optString("error_desc");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
