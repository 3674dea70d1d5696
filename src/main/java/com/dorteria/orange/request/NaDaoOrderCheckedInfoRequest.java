/*
 * Serializes a session, order number, type and pay_code into a JSON request body. The session key
 * appears only when session is set, and fromJson leaves the fields unchanged.
 */
package com.dorteria.orange.request;

import com.dorteria.orange.bo.Model;
import com.dorteria.orange.entity.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

public class NaDaoOrderCheckedInfoRequest implements Model {

  public SESSION session;
  public String  order_sn;
  public String  type;
  public String  pay_code;

  @Override
  public void fromJson(JSONObject json) throws JSONException {
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject localItemObject = new JSONObject();
    if(session != null){
      localItemObject.put("session", session.toJson());
    }
    // In org.json a null value removes the key, so any of these three left null is absent from the
    // body rather than sent as null.
    localItemObject.put("order_sn", order_sn);
    localItemObject.put("pay_code", pay_code);
    
    localItemObject.put("type", type);
    return localItemObject;
  }
  
}
