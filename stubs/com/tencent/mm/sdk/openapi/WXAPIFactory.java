// Stand-in for WeChat's SDK (not served here). It hands on to the PackageManager: the support
// level is the installed WeChat's (com.tencent.mm) version code, 0 when it isn't installed;
// sendReq starts WeChat with the request's fields; handleIntent reads the answer WeChat sends back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public int getWXAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (getWXAppSupportAPI() == 0) {
					return false;
				}
				Intent intent = new Intent(WECHAT_PACKAGE + ".action.SEND_REQ").setPackage(WECHAT_PACKAGE);
				Bundle bundle = new Bundle();
				bundle.putString("_wxapi_appid", appId);
				req.toBundle(bundle);
				context.startActivity(intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra("_wxapi_command_type", 0),
						intent.getIntExtra("_wxapi_baseresp_errcode", 0)));
				return true;
			}
		};
	}
}
