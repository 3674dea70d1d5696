// Stand-in for WeChat's SDK (not served here): the pay command's type.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
