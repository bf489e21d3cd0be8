// Small replacement of the AndBase library written for this app: a request listener that saves the response
// body to a file chosen by AbHttpUtil, reports progress and gets the file.
package com.ab.http;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

	File file;

	public void onSuccess(int statusCode, File file) {
	}

	@Override
	void receive(final int statusCode, InputStream in, final long totalSize, Handler main) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				if (totalSize > 0) {
					final long written = done;
					main.post(new Runnable() {
						@Override
						public void run() {
							onProgress(written, totalSize);
						}
					});
				}
			}
		} finally {
			out.close();
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, file);
			}
		});
	}
}
