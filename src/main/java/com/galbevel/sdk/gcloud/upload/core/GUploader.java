/*
 * Uploads either a local file or an in-memory byte array to an upload server over a GSocketClient,
 * reporting each stage to an UploadListener. run calls upload, which does the following in order:
 * connect, request the server time, send a verify command carrying a time-based MD5 token and the
 * data length, stream the data in chunks of at most 8192 bytes, and read one final reply holding
 * the URL. onUploadCompleted fires only when upload returns true. stopThread sets a flag that
 * upload checks between stages and after each chunk, returning false without an error callback.
 */
package com.galbevel.sdk.gcloud.upload.core;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.model.GExceptionCode;
import com.galbevel.sdk.net.GSocketClient;
import com.galbevel.sdk.net.protocol.GReqServerTimeCmd;
import com.galbevel.sdk.net.protocol.GReqServerUploadCmd;
import com.galbevel.sdk.net.protocol.GReqServerVerifyCmd;
import com.galbevel.sdk.net.protocol.GRtnServerTimeCmd;
import com.galbevel.sdk.net.protocol.GRtnServerUploadCmd;
import com.galbevel.sdk.net.protocol.GRtnServerVerifyCmd;
import com.galbevel.sdk.utils.GByteUtils;
import com.galbevel.sdk.utils.GFileUtils;
import com.galbevel.sdk.utils.GMD5Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public class GUploader implements Runnable {

	/**
	 * Chunk size in bytes; it also sizes the read buffer that is reused for every chunk.
	 */
	private static final int eVMP_Max = 8192;

	protected String url;

	protected String urlFileName;

	protected long UID = 0L;

	protected int GID = 0;

	protected int ZID = 0;

	// 需要上传的文件名
	protected String uploadFileName;

	protected UploadListener listener = null;

	protected GSocketClient socketClient = null;

	private int nChunkCount;

	private File file = null;

	private InputStream inputStream = null;

	public String uploadIp;

	public int uploadPort;

	/**
	 * Set by stopThread; when upload sees it, it returns false, so run skips onUploadCompleted.
	 */
	private boolean stop;

	protected String fileExt;

	public GUploader(long __UID, int __GID, int __ZID, String host, int port, UploadListener listener) {
		this.UID = __UID;
		this.GID = __GID;
		this.ZID = __ZID;
		uploadIp = host;
		uploadPort = port;
		this.listener = listener;
	}

	/**
	 * Clears any byte array so the file becomes the only source; the extension sent to the server
	 * is taken from the path.
	 */
	public void setUploadFile(String filename) {
		uploadFileName = filename;
		fileExt = GFileUtils.getFileExtension(filename);
		resetUploadBytes();
	}

	private void resetUploadFile() {
		uploadFileName = null;
	}

	private void resetUploadBytes() {
		bytes = null;
	}

	private byte[] bytes;

	/**
	 * 上传二进制数据
	 * 
	 * @param data
	 */
	public void setUploadBytes(byte[] data, String fileExt) {
		// Clearing uploadFileName makes upload take the length and the stream from this array;
		// every callback then receives a null file name.
		bytes = data;
		this.fileExt = fileExt;
		resetUploadFile();
	}

	protected boolean upload() {
		boolean bRtn = true;

		// A new client is created for each call and is closed in the finally block on every return
		// path.
		socketClient = new GSocketClient(uploadIp, uploadPort);

		// The file's existence is checked only when no byte array is set.
		if (bytes == null && !GFileUtils.isFileExist(uploadFileName)) {
			GCloudLog.w("上传失败, 文件不存在");

			int statusCode = GExceptionCode.StatusCode_File_Not_Exist.getCode();
			onUploadError(uploadFileName, statusCode, "上传失败，文件不存在:" + uploadFileName);

			return false;
		}

		GCloudLog.d("---------------------正在连接上传服务器---------------------");
		if (stop) {
			return false;
		}

		onStatus(uploadFileName, GExceptionCode.StatusCode_Upload_Connecting.getCode());

		try {
			onConnecting(uploadFileName);
			// connect to upload server
			if (!socketClient.connect()) {
				int statusCode = GExceptionCode.StatusCode_Connect_Server_Failed.getCode();
				String errorMsg = "上传失败，连接服务器失败";
				onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

				return false;
			}
			if (stop) {
				return false;
			}

			GCloudLog.d("---------------------连接上传服务器成功---------------------");

			onStatus(uploadFileName, GExceptionCode.StatusCode_Upload_Verify_Time.getCode());
			// 1 get time
			GReqServerTimeCmd reqServerTimeCmd = new GReqServerTimeCmd(20160531);
			socketClient.sendCmd(reqServerTimeCmd);
			GRtnServerTimeCmd rtnServerTimeCmd = new GRtnServerTimeCmd();
			socketClient.receiveCmd(rtnServerTimeCmd);

			if (rtnServerTimeCmd.isSuccess()) {
				GCloudLog.d("---------------------验证服务器时间成功---------------------");
				// Dividing by 30 makes every server time in the same block of 30 give the same
				// token; for example, 60 and 89 both give 2.
				long timeStamp = rtnServerTimeCmd.getServerTime() / 30;
				// 上传口令，口令 = md5(timetamp + UID + ZID + timestamp)
				String uploadToken = GMD5Utils.stringToMD5("" + timeStamp + UID + ZID + timeStamp);
				int length = 0;
				// This length is both declared to the server and used below to size the chunks, so
				// it must equal what the stream will yield.
				if (uploadFileName != null && !uploadFileName.isEmpty()) {
					file = new File(uploadFileName);
					length = (int) file.length(); // 获取文件大小
				} else if (bytes != null) {
					length = bytes.length;
				}

				// fileExt must be non-null here; a null extension throws NullPointerException,
				// which is reported through the generic catch as StatusCode_Upload_Error.
				GReqServerVerifyCmd reqServerVerifyCmd = new GReqServerVerifyCmd(UID, GID, ZID, fileExt.toCharArray(), length, uploadToken.toCharArray());

				socketClient.sendCmd(reqServerVerifyCmd);

				GRtnServerVerifyCmd rtnServerVerifyCmd = new GRtnServerVerifyCmd();
				socketClient.receiveCmd(rtnServerVerifyCmd);

				onStatus(uploadFileName, GExceptionCode.StatusCode_Upload_Verify_Server.getCode());
				if (stop) {
					return false;
				}

				if (rtnServerVerifyCmd.isSuccess()) {
					onStartUpload(uploadFileName);
					GCloudLog.d("---------------------服务器连接成功---------------------");
					// 开始传输文件
					GCloudLog.d("---------------------开始上传文件---------------------");
					if (uploadFileName != null && !uploadFileName.isEmpty()) {
						inputStream = new FileInputStream(file);

					} else if (bytes != null) {
						inputStream = new ByteArrayInputStream(bytes);
					}

					GCloudLog.d("voiceLength = " + length);

					// Number of chunks, rounded up: 20000 bytes gives 20000/8192 = 2 with
					// remainder 3616, so 3 chunks of 8192, 8192 and 3616; 16384 bytes gives
					// exactly 2.
					if (length > 0) {
						nChunkCount = length / eVMP_Max;
					}

					if (length % eVMP_Max != 0) {
						nChunkCount++;
					}

					if (stop) {
						return false;
					}

					onStatus(uploadFileName, GExceptionCode.StatusCode_Upload_Uploading.getCode());

					byte[] tmpData;

					tmpData = new byte[eVMP_Max];

					for (int i = 0; i < nChunkCount; ++i) {
						byte[] data;
						int nLeft;

						if ((i + 1) == nChunkCount) {
							// The last chunk carries the remainder, for example 20000 - 2*8192 =
							// 3616.
							nLeft = length - (nChunkCount - 1) * eVMP_Max;
						} else {
							nLeft = eVMP_Max;
						}

						data = new byte[nLeft];

						int nCount = 0;
						// read may return fewer bytes than asked for, so the loop keeps filling
						// tmpData from offset nCount until the chunk is complete.
						while (nLeft > 0) {
							try {
								int nReadBytes = inputStream.read(tmpData, nCount, nLeft);

								nCount += nReadBytes;
								nLeft -= nReadBytes;
							} catch (Exception e) {
								e.printStackTrace();

								int statusCode = GExceptionCode.StatusCode_Upload_Error.getCode();
								String errorMsg = "上传，读取文件失败";
								onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

								return false;
							}
						}
						// Only the current chunk's length is copied, so bytes left in the reused
						// buffer from a larger earlier chunk are never sent.
						System.arraycopy(tmpData, 0, data, 0, data.length);
						GCloudLog.i("第" + (i + 1) + "次上传，本次上传的数据长度为" + data.length);
						// enum EGVC_UPLOAD_FLAG
						// {
						// eGVC_UL_Flag_FirstChunk = 0x1,
						// eGVC_UL_Flag_LastChunk = 0x2,
						// eGVC_UL_Flag_Once = 0x3
						// }
						byte flag = 0;
						// The single-chunk case is tested first so a one-chunk upload gets 0x3
						// rather than 0x2; three chunks are flagged 0x1, 0, 0x2.
						if (1 == nChunkCount) {
							GCloudLog.i("只发一个数据包");
							flag = 0x3;
						} else if ((i + 1) == nChunkCount) {
							GCloudLog.i("最后一个数据包");
							flag = 0x2;
						} else if (i == 0) {
							GCloudLog.i("第一个数据包");
							flag = 0x1;
						} else {
							GCloudLog.i("中间数据包");
						}

						// size, nFlag, szData
						GReqServerUploadCmd reqServerUploadCmd = new GReqServerUploadCmd((short) data.length, flag, GByteUtils.bytesToChars(data));

						// The short cast cannot overflow because a chunk is at most 8192 bytes;
						// the server does not reply per chunk, only once after the loop.
						socketClient.sendCmd(reqServerUploadCmd);

						// 回调上传进度
						onProgressChanged(uploadFileName, i + 1, nChunkCount);

						if (stop) {
							return false;
						}
					}

					GCloudLog.d("数据传输完毕，准备接收返回数据");

					// One reply confirms the whole transfer and carries the URL that run passes to
					// onUploadCompleted.
					GRtnServerUploadCmd rtnServerUploadCmd = new GRtnServerUploadCmd();
					socketClient.receiveCmd(rtnServerUploadCmd);

					if (rtnServerUploadCmd.isSuccess()) {
						GCloudLog.d("数据传输完毕,返回成功");

						onStatus(uploadFileName, GExceptionCode.StatusCode_Upload_Complete.getCode());

						url = rtnServerUploadCmd.getUrl();
						GCloudLog.d("服务器返回的url：" + url);

						// Nulling the stream after closing it here makes the finally block skip a
						// second close.
						if (inputStream != null) {
							inputStream.close();
							inputStream = null;
						}
						file = null;

						GCloudLog.d("---------------------上传成功---------------------");

					} else {
						bRtn = false;

						int statusCode = GExceptionCode.StatusCode_Network_Error.getCode();
						String errorMsg = "上传失败，服务器返回错误";
						onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

						GCloudLog.e("---------------------上传服务器上传文件返回失败---------------------");
					}

				} else {
					bRtn = false;

					int statusCode = GExceptionCode.StatusCode_Server_Verify_Failed.getCode();
					String errorMsg = "上传失败，上传服务器验证失败";
					onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

					GCloudLog.e("---------------------上传服务器验证失败---------------------");
				}

			} else {
				bRtn = false;

				int statusCode = GExceptionCode.StatusCode_Req_Server_Time_Failed.getCode();
				String errorMsg = "上传失败，上传服务器获取服务器时间失败";
				onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

				GCloudLog.e("---------------------上传服务器获取服务器时间失败---------------------");
			}
		} catch (SocketTimeoutException e) {
			// Raised by any blocking socket step, whether connect, send or receive, and reported
			// with its own status code.
			bRtn = false;

			int statusCode = GExceptionCode.StatusCode_Socket_Timeout.getCode();
			String errorMsg = "上传失败，上传服务器SocketTimeoutException";
			onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

			GCloudLog.e("GCloudUpload SocketTimeoutException", e);
		} catch (Exception e) {
			bRtn = false;

			int statusCode = GExceptionCode.StatusCode_Upload_Error.getCode();
			String errorMsg = "上传失败，上传服务器GCloudUpload Exception";
			onUploadError(uploadFileName, statusCode, errorMsg + "," + socketClient.toString());

			GCloudLog.e("GCloudUpload Exception", e);
		} finally {
			// Runs on every exit, including the early returns taken when stop is set.
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}

			} catch (IOException e) {
				GCloudLog.e("GCloudUpload文件读取流关闭异常！");
			}

			try {
				if (socketClient != null) {
					socketClient.close();
				}
			} catch (IOException e) {
				GCloudLog.e("GCloudUpload socketClient close关闭异常！");
			}
		}

		return bRtn;
	}

	@Override
	public void run() {
		// Failures are already reported inside upload, so only success needs a callback here.
		if (upload()) {
			onUploadCompleted(uploadFileName, url);
		}
	}

	public void stopThread() {
		// The cancel callback fires at once on the caller's thread; the worker notices the flag
		// only at its next check, so a blocking receive continues until it returns or times out.
		this.stop = true;
		onUploadCanceled(uploadFileName);
	}

	/**
	 * Each notify helper checks for a null listener, so a GUploader built without one runs
	 * silently.
	 */
	private void onConnecting(String fileName) {
		if (listener != null) {
			listener.onConnecting(fileName);
		}
	}

	private void onStartUpload(String fileName) {
		if (listener != null) {
			listener.onStartUpload(fileName);
		}
	}

	private void onUploadCompleted(String fileName, String url) {
		if (listener != null) {
			listener.onUploadCompleted(fileName, url);
		}
	}

	private void onUploadError(String fileName, int statusCode, String errorMessage) {
		if (listener != null) {
			listener.onUploadError(fileName, statusCode, errorMessage);
		}
	}

	private void onProgressChanged(String fileName, int currentChunk, int totalChunks) {
		if (listener != null) {
			listener.onProgressChanged(fileName, currentChunk, totalChunks);
		}
	}

	private void onStatus(String fileName, int statusCode) {
		if (listener != null) {
			listener.onStatus(fileName, statusCode);
		}
	}

	private void onUploadCanceled(String fileName) {
		if (listener != null) {
			listener.onUploadCanceled(fileName);
		}
	}
}
