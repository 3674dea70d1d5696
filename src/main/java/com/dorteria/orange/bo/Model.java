package com.dorteria.orange.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface is for business model.
 *
 */
public interface Model {
    /**
     * @param jsonObject JSONObject
     * @throws JSONException
     */
    public abstract void fromJson(JSONObject jsonObject) throws JSONException;

    /**
     * @return JSONObject
     * @throws JSONException
     */
    public abstract JSONObject toJson() throws JSONException;
}
