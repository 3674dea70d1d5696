// Stand-in for WeChat's SDK (not served here): a request to WeChat, written into the intent
// that starts it.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public abstract void toBundle(Bundle bundle);
}
