package com.galbevel.sdk.gcloud.model;

/**
 * Codes are assigned in declaration order, so inserting a constant shifts every later unnumbered
 * code.
 */
public enum GExceptionCode {
	// 系统错误
	StatusCode_File_Not_Exist(1000),	// 文件不存在
	StatusCode_Socket_Timeout,			// Socket超时
	StatusCode_No_Server,				// 没有GCloud服务
	StatusCode_Connect_Server_Failed,	// 服务器连接失败
	StatusCode_Req_Server_Time_Failed,	// 请求服务器时间失败
	StatusCode_Server_Verify_Failed,	// 服务器校验失败
	StatusCode_Network_Error,			// 网络错误
	StatusCode_Io_Error,				// IO错误
	StatusCode_No_Permission,			// 权限错误
	StatusCode_NULL_Pointer,			// 空指针
	
	// 录音、播放、转码错误
	StatusCode_Recorder_Error(1100),	// 录音错误
	StatusCode_Recording,				// 已经在录制中
	StatusCode_Less_Time,				// 录音时间太短
	StatusCode_Device_Not_Prepared,		// 录音设备准备未完成
	StatusCode_No_Record_Device,		// 没有找到录音设备
	StatusCode_Record_No_Permission,	// 没有录音权限
	StatusCode_No_PlayDevice(1200),		// 没有找到播放设备
	StatusCode_Player_Error,			// 播放错误
	
	StatusCode_Converter_Error(1300),	// 转码错误
	
	// 上传错误
	StatusCode_Upload_Error(1400),		// 上传错误
	StatusCode_Upload_Connecting,		// 上传连接服务器中
	StatusCode_Upload_Verify_Time,		// 校验时间
	StatusCode_Upload_Verify_Server,	// 校验服务器
	StatusCode_Upload_Uploading,		// 上传中
	StatusCode_Upload_Complete,			// 上传完成
	
	// 下载错误
	StatusCode_Download_Error(1500),	// 下载错误
	StatusCode_Download_Connecting,		// 下载连接服务器中
	StatusCode_Download_Downloading,	// 下载中
	StatusCode_Download_Completed,		// 下载完成
	
	StatusCode_Unknown; //未知错误
	
	private int code;

	private void setCode(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	GExceptionCode() {
		
	}
	
	GExceptionCode(int code){
		this.code = code;
	}
	
	// 未指定编号的项依次取前一项编号加一
	static {
		int i = 0;
		GExceptionCode[] values = values();
		for (int len = values.length; i < len; i++) {
			if((i != 0) && (values[i].getCode() == 0)){
				values[i].setCode(values[(i - 1)].code + 1);
			}
		}
	}
}
