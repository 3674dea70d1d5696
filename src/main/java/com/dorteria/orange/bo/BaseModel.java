/*
 * Base for request models: it keeps the Android context used for toasts and a list of reply
 * listeners. callback() screens each raw reply, showing a toast when the body is missing or the
 * server reports an expired session. OnMessageResponse() forwards a reply to each registered
 * listener. The two steps are separate: the order model calls callback() first and calls
 * OnMessageResponse() only for replies it accepts.
 */
package com.dorteria.orange.bo;

import android.content.Context;
import android.view.Gravity;

import com.dorteria.orange.R;
import com.dorteria.orange.entity.STATUS;
import com.dorteria.orange.network.WebServiceResponseIn;
import com.dorteria.orange.util.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseModel Class
 *
 */
public class BaseModel implements WebServiceResponseIn {
    protected Context mContext;

    /**
     * Listeners are called in the order they were added, and addResponseListener keeps each one in
     * the list once. A listener must not add or remove listeners from inside OnMessageResponse,
     * because the for-each loop over this ArrayList would then throw
     * ConcurrentModificationException.
     */
    private List<WebServiceResponseIn> WebServiceResponseInList = new ArrayList<WebServiceResponseIn>();

    /**
     * BaseModel constructor
     *
     * @param context Context
     */
    public BaseModel(Context context) {
        mContext = context;
    }

    /**
     * Add response listener
     *
     * @param listener WebServiceResponseIn
     */
    public void addResponseListener(WebServiceResponseIn listener) {
        // contains() compares with equals(), so registering the same listener twice leaves a
        // single entry.
        if (!WebServiceResponseInList.contains(listener)) {
            WebServiceResponseInList.add(listener);
        }
    }

    /**
     * Only shows toasts and never notifies listeners, so a reply that passes this check still
     * needs OnMessageResponse to reach them.
     */
    public void callback(String method_name, JSONObject jsonObject) {
        // A null body stands for a failed request, so the user gets the network error toast and
        // nothing is parsed.
        if (jsonObject == null) {
            ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            try {
                //校验SESSION过期情况
                STATUS responseStatus = new STATUS();
                responseStatus.fromJson(jsonObject.optJSONObject("status"));
                // An expired session is recognised only by a failed status together with error
                // code 100. Other failures show nothing here and are left to the caller.
                if (responseStatus.succeed != 1 && responseStatus.error_code == 100) {
                    ToastView toast = new ToastView(mContext, mContext.getString(R.string.session_expires_tips));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Remove response listener
     *
     * @param listener WebServiceResponseIn
     */
    public void removeResponseListener(WebServiceResponseIn listener) {
        // Removing a listener that was never added does nothing, since ArrayList.remove just
        // returns false.
        WebServiceResponseInList.remove(listener);
    }

    /**
     * @see WebServiceResponseIn
     */
    @Override
    public void OnMessageResponse(String method_name, JSONObject jsonObject)
            throws JSONException {
        for (WebServiceResponseIn webServiceResponseIn : WebServiceResponseInList) {
            webServiceResponseIn.OnMessageResponse(method_name, jsonObject);
        }
    }
}
