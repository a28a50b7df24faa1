package com.braredex.chat.socket.Net.Interface;

import com.braredex.chat.socket.Net.NetParamsReg;

/**
 * 网络中心与工作线程之间的回调，工作线程从这里取下一个请求
 */
public interface onNcProcessEventListener extends onProcessEventListener {

	/**
	 * @return 队列为空时返回 null
	 */
	NetParamsReg onPopDataFromQueue();
}
