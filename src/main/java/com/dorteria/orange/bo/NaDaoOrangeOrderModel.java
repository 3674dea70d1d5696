/*
 * Order payment model that posts two requests through BaseCallBack, both sharing the progress
 * dialog built in the constructor. checkedInfo sends the session, order number, pay code and type
 * to /order/checkedInfo. On success it stores the parsed payment details in checkedinfo and then
 * notifies listeners. checkedFinished posts the order number to /order/payFinished and ignores the
 * reply. Listeners should be registered before checkedInfo's reply arrives, and they see
 * checkedinfo already updated when they are notified.
 */
package com.dorteria.orange.bo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.dorteria.orange.entity.CHECKEDINFO;
import com.dorteria.orange.entity.SESSION;
import com.dorteria.orange.network.BaseCallBack;
import com.dorteria.orange.network.MyProgressDialog;
import com.dorteria.orange.request.NaDaoOrderCheckedFinishedRequest;
import com.dorteria.orange.request.NaDaoOrderCheckedInfoRequest;
import com.dorteria.orange.response.NaDaoOrderCheckedInfoResponse;
import com.dorteria.orange.util.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order model
 * <p/>
 */
public class NaDaoOrangeOrderModel extends BaseModel {
    /**
     * Null until the first successful checkedInfo reply; each later success replaces it.
     */
    public CHECKEDINFO checkedinfo;
    public String shipping_json;
    public MyProgressDialog progressDialog;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Constructor of the class
     *
     * @param context Context
     */
    public NaDaoOrangeOrderModel(Context context) {
        super(context);
        // This one dialog instance is handed to every request this model sends.
        progressDialog = new MyProgressDialog(context, "请稍候");
        preferences = context.getSharedPreferences("dorteria", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Get checkedInfo
     */
    public void checkedInfo(String order_sn, String pay_code, String type) {
        NaDaoOrderCheckedInfoRequest request = new NaDaoOrderCheckedInfoRequest();
        BaseCallBack baseCallBack = new BaseCallBack(mContext) {
            @Override
            public void callBack(String method_name, JSONObject jsonObject) {
                try {
                    // The base checks run first, so the network-error and session-expired toasts
                    // appear even when the body is null or reports a failure.
                    NaDaoOrangeOrderModel.this.callback(method_name, jsonObject);
                    // A null body has already been reported by callback(), so nothing more happens
                    // for it.
                    if (jsonObject != null) {
                        NaDaoOrderCheckedInfoResponse response = new NaDaoOrderCheckedInfoResponse();
                        response.fromJson(jsonObject);
                        // Only a successful status updates checkedinfo and notifies listeners. On
                        // failure the server's error_desc is shown instead, and listeners are not
                        // told.
                        if (response.status.succeed == 1) {
                            NaDaoOrangeOrderModel.this.checkedinfo = response.checkedinfo;
                            // checkedinfo is assigned before this call, so listeners can read it
                            // from inside OnMessageResponse.
                            NaDaoOrangeOrderModel.this.OnMessageResponse(method_name, jsonObject);
                        } else {
                            ToastView toastView = new ToastView(mContext, response.status.error_desc);
                            toastView.setGravity(Gravity.CENTER, 0, 0);
                            toastView.show();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged. Listeners hear nothing, and checkedinfo keeps
                    // its previous value.
                    e.printStackTrace();
                }
            }
        };
        try {
            // Uses the shared session as it stands now, so the request carries whatever uid and
            // sid were last loaded into it.
            request.session = SESSION.getInstance();
            request.order_sn = order_sn;
            request.pay_code = pay_code;
            request.type = type;
            // If building the JSON fails, control jumps to the catch below and no request is sent.
            String jsonString = request.toJson().toString();
            baseCallBack.url("/order/checkedInfo").params(jsonString).dialog(progressDialog).connect();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the order's payment is finished. The reply is discarded, so there is no
     * toast, no parsing and no listener notification for this call.
     */
    public void checkedFinished(String order_sn) {
        NaDaoOrderCheckedFinishedRequest request = new NaDaoOrderCheckedFinishedRequest();
        BaseCallBack baseCallBack = new BaseCallBack(mContext) {
            @Override
            public void callBack(String method_name, JSONObject jsonObject) {
                return;
            }
        };
        try {
            request.session = SESSION.getInstance();
            request.order_sn = order_sn;
            String jsonString = request.toJson().toString();
            baseCallBack.url("/order/payFinished").params(jsonString).dialog(progressDialog).connect();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
