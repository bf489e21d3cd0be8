/*
 * Builds a quoted key=value order string and hands it to PayService.pay on a new thread. The raw
 * reply is parsed into a PayResult, and the outcome is posted back to the activity's UI thread.
 * There the listener gets exactly one of its three callbacks.
 */
package com.obvivio.pay;

import android.app.Activity;

import billing.PayService;

/**
 * 支付：生成订单信息交给支付服务（在子线程），按结果状态在主线程回调
 * 9000 成功，8000 结果确认中，其他为失败
 */
public class Pay {

	public interface PayListener {
		void paySuccess(PayResult result);

		void payFail(PayResult result);

		void payWaiting(PayResult result);
	}

	private Activity activity;

	public Pay(Activity activity) {
		this.activity = activity;
	}

	public void toPay(String orderId, String storeId, String price, String subject, String body, final PayListener listener) {
		// For orderId A1 and price 9.90 this yields
		// out_trade_no="A1"&store_id="…"&subject="…"&body="…"&total_fee="9.90".
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&store_id=\"" + storeId + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		// PayService.pay returns its answer synchronously, so it runs on a worker thread and the
		// UI thread stays free.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PayResult result = new PayResult(PayService.pay(orderInfo));
				// The listener runs on the UI thread, so its callbacks may touch views.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null status, when no resultStatus part was found, fails both equals
						// checks and ends in payFail.
						if ("9000".equals(result.getResultStatus())) {
							listener.paySuccess(result);
						} else if ("8000".equals(result.getResultStatus())) {
							listener.payWaiting(result);
						} else {
							listener.payFail(result);
						}
					}
				});
			}
		}).start();
	}
}
