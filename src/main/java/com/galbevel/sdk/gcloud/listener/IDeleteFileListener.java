/*
 * Callback reporting a delete's success by key, or its failure by code and message.
 */
package com.galbevel.sdk.gcloud.listener;

public interface IDeleteFileListener {

	public void onSuccess(String key);
	
	public void onError(int code, String msg);
}
