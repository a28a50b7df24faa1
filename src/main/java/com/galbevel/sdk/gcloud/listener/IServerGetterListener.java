/*
 * Reports the upload server's address and port, or a reason for the failure.
 */
package com.galbevel.sdk.gcloud.listener;

/**
 * 获取上传服务器地址的回调：成功时给出ip和端口，失败时给出原因。
 */
public interface IServerGetterListener {

	public void onSuccess(String ip, int port);

	public void onError(String error);
}
