// Small replacement of the AndBase library written for this app: runs an item's listener.get() on a
// background thread, then its update() on the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

public class AbTask {

	public static AbTask newInstance() {
		return new AbTask();
	}

	public void execute(final AbTaskItem item) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("AbTask") {
			@Override
			public void run() {
				item.getListener().get();
				main.post(new Runnable() {
					@Override
					public void run() {
						item.getListener().update();
					}
				});
			}
		}.start();
	}
}
