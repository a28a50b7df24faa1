/*
 * Callback that MyHandler forwards each received Message to.
 */
package com.quadania.ztas.util.common;

import android.os.Message;

public interface IHandleListener {

	void handleMessage(Message msg);

}
