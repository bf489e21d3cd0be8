// Stand-in for ShareSDK (not the real library): sends nothing; every share completes through PlatformActionListener.onComplete.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
