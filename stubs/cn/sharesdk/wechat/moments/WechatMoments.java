// Stand-in for ShareSDK (not the real library): sends nothing; every share completes through PlatformActionListener.onComplete.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
