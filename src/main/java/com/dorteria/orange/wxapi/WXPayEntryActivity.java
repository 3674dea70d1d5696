/*
 * Receives WeChat callbacks: onCreate and onNewIntent pass the launching intent to the WeChat API
 * object, which calls back onReq or onResp. A successful payment opens the pay-finished screen,
 * stores the payclose flag in the "dorteria" preferences, and closes both this activity and the
 * ShuaShua activity. A failure shows a toast and closes; a cancellation or a non-payment response
 * just closes.
 */
package com.dorteria.orange.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.dorteria.orange.activity.PayFinishedActivity;
import com.dorteria.orange.activity.ShuaShuaActivity;
import com.dorteria.orange.jsmodel.MyApplication;
import com.dorteria.orange.util.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private MyApplication myapp;
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapp = (MyApplication) this.getApplication();
		preferences=this.getSharedPreferences("dorteria", Context.MODE_PRIVATE);
        // The API object is built with the application's app id and must exist before handleIntent
        // is called; onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, myapp.getAppid(),false);
        api.handleIntent(getIntent(), this);
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent in step with the newest callback delivered
		// to this reused activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode为0代表成功，其余错误
		if(resp.errCode !=-2){
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode) {
			case 0:
				Intent intent = new Intent(this, PayFinishedActivity.class);
				startActivity(intent);
				ToastUtil.baseToastUtil(getApplicationContext(), "支付成功", Toast.LENGTH_LONG);
				editor = preferences.edit();
				//将payclose值设定为true 通过这个字段决定是否关闭
				editor.putBoolean("payclose",true);
				editor.commit();
				WXPayEntryActivity.this.finish();
				// The payment screen is closed through its static instance, so the user is left on
				// the pay-finished screen.
				ShuaShuaActivity.instance.finish();
				break;
			case -1:
				ToastUtil.baseToastUtil(getApplicationContext(), "支付失败", Toast.LENGTH_LONG);
				finish();
				break;
			case -2:
				ToastUtil.baseToastUtil(getApplicationContext(), "已取消支付", Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		}else{
			finish();
		}
		}else{
			// This branch is reached for errCode -2, the cancel code, which closes the activity
			// without a toast.
			finish();
		}

	}

	 public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Brings up the app's own launcher activity when WeChat forwards a message.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	 };
}
