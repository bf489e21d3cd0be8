// Small replacement of the AndBase library written for this app: the work of an AbTaskItem; get() runs on a
// background thread, update() afterwards on the main thread.
package com.ab.task;

public class AbTaskListener {

	public void get() {
	}

	public void update() {
	}
}
