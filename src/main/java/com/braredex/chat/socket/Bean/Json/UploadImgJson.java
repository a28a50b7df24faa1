/*
 * Reads the upload endpoint's JSON reply into public fields. A null object or a missing code
 * leaves code at -1, so isSuccess is true only for an explicit code of 0.
 */
package com.braredex.chat.socket.Bean.Json;

import org.json.JSONObject;

/**
 * 说明 ：文件上传接口返回的结果 {"code":0,"file_id":"...","videoFirstFrameImage":"..."}
 */
public class UploadImgJson {
	public int		code	= -1;
	public String	file_id;
	public String	videoFirstFrameImage;	// 视频首帧图片

	public UploadImgJson(JSONObject obj) {
		if (obj != null) {
			code = obj.optInt("code", -1);
			file_id = obj.optString("file_id", null);
			videoFirstFrameImage = obj.optString("videoFirstFrameImage", null);
		}
	}

	public boolean isSuccess() {
		return code == 0;
	}
}
