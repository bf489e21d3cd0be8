// Stand-in for the Baidu navigation SDK (not the real library): no engine; init succeeds and every route counts as planned.
package com.baidu.navisdk.adapter;

public class BNOuterLogUtil {
	public static void setLogSwitcher(boolean on) {
	}
}
