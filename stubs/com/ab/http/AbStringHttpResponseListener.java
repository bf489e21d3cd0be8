// Small replacement of the AndBase library written for this app: a request listener that gets the response
// body as a UTF-8 string.
package com.ab.http;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);

	@Override
	void receive(final int statusCode, InputStream in, long totalSize, Handler main) throws IOException {
		final String content = AbHttpUtil.readString(in);
		main.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, content);
			}
		});
	}
}
