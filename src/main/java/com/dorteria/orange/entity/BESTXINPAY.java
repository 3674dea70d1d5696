/*
 * Holds the two parameter groups for the "bestpay" channel, parsed from the "plugin" and "client"
 * objects of a reply.
 */
package com.dorteria.orange.entity;

import com.dorteria.orange.bo.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class BESTXINPAY implements Model {
    /**
     * Both fields start as empty objects, so readers get non-null values even when fromJson is
     * given null.
     */
    public EWAPPAYPLUGIN ewappayplugin = new EWAPPAYPLUGIN();
    public EWAPPAYCLIENT ewappayclient = new EWAPPAYCLIENT();

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // A fresh object is built and parsed for each part. A missing "plugin" or "client" key
        // still yields a new object, with its fields left at their initial values.
        EWAPPAYPLUGIN ewappayplugin = new EWAPPAYPLUGIN();
        ewappayplugin.fromJson(jsonObject.optJSONObject("plugin"));
        this.ewappayplugin = ewappayplugin;
        EWAPPAYCLIENT ewappayclient = new EWAPPAYCLIENT();
        ewappayclient.fromJson(jsonObject.optJSONObject("client"));
        this.ewappayclient = ewappayclient;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
