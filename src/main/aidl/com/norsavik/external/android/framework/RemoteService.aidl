package com.norsavik.external.android.framework;

/**
 * 服务端句柄; 客户端绑定后以此交换广播动作.
 */
interface RemoteService {
	/** 客户端发送动作; 返回客户端接收应答的动作. */
	String sActionStr(String clientAction);
	/** 客户端离开. */
	void onNoAction(String clientAction);
	int remotePID();
	String remoteClazz();
}
