// Billing stand-in for the payment service (Alipay-style) that com.obvivio.pay.Pay calls: takes no money and
// always answers unpaid (6001, cancelled). Only a test's own call to setResultStatus answers otherwise.
package billing;

public class PayService {
	private static String resultStatus = "6001";

	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/** Answers the order in the service's result form: resultStatus={..};result={..}. */
	public static String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};result={" + orderInfo + "}";
	}
}
