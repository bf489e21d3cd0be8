// Small replacement of the AndBase library written for this app: the callbacks of a request, all called on
// the main thread by AbHttpUtil (onStart, then onSuccess or onFailure, then onFinish).
package com.ab.http;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbHttpResponseListener {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onProgress(long bytesWritten, long totalSize) {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	/** Reads a 2xx response on the request thread and posts the result to the main thread. */
	abstract void receive(int statusCode, InputStream in, long totalSize, Handler main) throws IOException;
}
