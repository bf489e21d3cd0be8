/*
 * Extracts the resultStatus value from the raw payment reply; the value stays null when no
 * semicolon-separated part starts with that prefix.
 */
package com.obvivio.pay;

/**
 * 支付服务的返回结果，格式 resultStatus={..};result={..}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String raw) {
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus={")) {
				// For resultStatus={9000} this keeps 9000, the text between the prefix and the
				// last closing brace.
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
