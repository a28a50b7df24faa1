/*
 * Pairs a numeric code with a message; only OTHER_ERROR is defined, and its message serves as the
 * fallback.
 */
package com.galbevel.sdk.gcloud.model;

public enum GExceptionType {

	OTHER_ERROR(1409, "上传失败，上传服务器GCloudUpload Exception");

	private int code;
	private String message;

	private GExceptionType(int code, String msg) {
		this.code = code;
		this.message = msg;
	}

	public int getCode() {
		return this.code;
	}

	public String getMessage() {
		return this.message;
	}

	/**
	 * Falls back to OTHER_ERROR's message when no entry matches.
	 */
	public static String getResponseMsg(String code) {
		for (GExceptionType responseInfo : GExceptionType.values()) {
			if (code.equals(responseInfo.getCode())) {
				return responseInfo.getMessage();
			}
		}
		return OTHER_ERROR.getMessage();
	}
}
