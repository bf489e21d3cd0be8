// Stand-in for the Getui push SDK (not the real library): the keys and action codes of the broadcast that Getui
// sends to the app's receiver (action code under "action"; client id under "clientid", pushed bytes under "payload").
package com.igexin.sdk;

public class PushConsts {
	public static final String CMD_ACTION = "action";
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
}
