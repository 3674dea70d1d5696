/*
 * Holds the logged-in user's uid and sid in one shared instance. getInstance() creates that
 * instance on first use. Requests embed it by calling toJson.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SESSION implements Model {
    private static SESSION instance;
    public String uid;
    public String sid;

    /**
     * Each caller gets the same object, so loading it once through fromJson updates the session
     * that every later request sends.
     */
    public static SESSION getInstance() {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // A missing key sets the field to an empty string, not null.
        this.uid = jsonObject.optString("uid");
        this.sid = jsonObject.optString("sid");
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // org.json drops a key whose value is null, so before any fromJson this returns an empty
        // object, {}.
        localItemObject.put("uid", this.uid);
        localItemObject.put("sid", this.sid);
        return localItemObject;
    }
}
