/*
 * Pulls resultStatus out of an Alipay result string and skips the other parts.
 */
package com.dorteria.orange.util;

/**
 * 支付宝返回结果：resultStatus={…};memo={…};result={…}
 */
public class AliPayResult {
	private String resultStatus;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				// For "resultStatus={9000}" this takes the text between the opening "{" and the
				// last "}", giving "9000".
				resultStatus = resultParam.substring("resultStatus={".length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
