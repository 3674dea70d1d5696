/*
 * Parses a response with status and data objects into STATUS and CHECKEDINFO. toJson returns null,
 * so the object is only read.
 */
package com.dorteria.orange.response;

import com.dorteria.orange.bo.Model;
import com.dorteria.orange.entity.CHECKEDINFO;
import com.dorteria.orange.entity.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

public class NaDaoOrderCheckedInfoResponse implements Model {

  public STATUS status;
  public CHECKEDINFO checkedinfo;
  
  @Override
  public void fromJson(JSONObject json) throws JSONException {
    // A null json leaves both fields as they were. A missing status or data key hands null to the
    // matching fromJson, because optJSONObject returns null instead of throwing.
    if(json != null){
      STATUS status = new STATUS();
      status.fromJson(json.optJSONObject("status"));
      this.status = status;
      
      CHECKEDINFO info = new CHECKEDINFO();
      info.fromJson(json.optJSONObject("data"));
      this.checkedinfo = info;
    }
  }

  @Override
  public JSONObject toJson() throws JSONException {
    return null;
  }

  
  
}
