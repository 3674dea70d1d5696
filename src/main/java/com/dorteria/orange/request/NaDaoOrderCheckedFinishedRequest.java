/*
 * Serializes a session and an order number into a JSON request body. fromJson leaves the fields
 * unchanged.
 */
package com.dorteria.orange.request;

import com.dorteria.orange.bo.Model;
import com.dorteria.orange.entity.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

public class NaDaoOrderCheckedFinishedRequest implements Model {
  
  public SESSION session;
  public String  order_sn;

  @Override
  public void fromJson(JSONObject json) throws JSONException {
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();
    if(session != null){
      localItemObject.put("session", session.toJson());
    }
    // In org.json, putting a null value removes the key, so a null order_sn leaves order_sn out of
    // the body.
    localItemObject.put("order_sn", order_sn);
    return localItemObject;
  }

}
