/*
 * Front end for uploading and downloading files through a cloud service. initialize stores the
 * context and the game, zone and user IDs, starts a four-thread pool, creates a local GCloud
 * folder, and starts GServerGetter. GServerGetter fetches two server addresses over HTTP, a normal
 * one and a persistent one, into CloudIP/CloudPort and CloudPerIP/CloudPerPort. Upload calls read
 * those fields, and if one is missing they restart the fetch and report failure on the main
 * thread. Upload and download events pass through hooked listeners that notify registered hooks
 * first and the single user listener second. initialize must run first, because later calls use
 * context, threadPool and GCLOUD_DIR.
 */
package com.galbevel.sdk.gcloud;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.galbevel.sdk.gcloud.download.GDownloadConfig;
import com.galbevel.sdk.gcloud.download.GDownloadManager;
import com.galbevel.sdk.gcloud.download.entity.DownloadEntry;
import com.galbevel.sdk.gcloud.listener.IDeleteFileListener;
import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.listener.IServerGetterListener;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.model.GExceptionCode;
import com.galbevel.sdk.gcloud.upload.GUploadManager;
import com.galbevel.sdk.gcloud.upload.core.FileGenerator;
import com.galbevel.sdk.gcloud.upload.entity.UploadEntry;
import com.galbevel.sdk.thread.GThreadPool;
import com.galbevel.sdk.utils.GCryptUtils;
import com.galbevel.sdk.utils.GFileUtils;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Iterator;

public class GCloud {
	/**
	 * Set only by initialize. getAppDataDir and the upload and download manager singletons depend
	 * on it.
	 */
	protected Context context = null;

	protected int GameID = 0;
	protected int ZoneID = 0;
	protected long UserID = 0;

	protected String appName = null;
	protected String appVer = null;

	/**
	 * Local working folder. initGCloudPath sets it and createDir overwrites it, so after createDir
	 * the temp files from uploadBinary, isGCloudFileExist, deleteGCloudFile and
	 * deleteAllGCloudFile all use the subfolder.
	 */
	protected String GCLOUD_DIR = null;

	/**
	 * Filled asynchronously by serverGetterListener. A null IP or a port of 0 means unknown, and
	 * uploadFile then refuses to upload.
	 */
	protected String CloudIP = null;
	protected int CloudPort = 0;
	/**
	 * Config endpoint handed to each new GServerGetter. setHttpServer only affects getters created
	 * after it is called.
	 */
	protected String httpServer = "http://cloudconf.example/voiceWeb/getconf.php";

	/**
	 * Address used by the persist upload variants, filled by serverGetterPerListener.
	 */
	protected String CloudPerIP = null;
	protected int CloudPerPort = 0;

	protected String CloudDomain;

	protected String SDK_VERSION = "1.0.0.2017_7_13.Android";

	protected GThreadPool threadPool = null;

	private IDownloaderListener downloaderListener = null;
	private IUploaderListener uploaderListener = null;
	private IDeleteFileListener deleteFileListener = null;
	private GServerGetter serverGetter = null;

	/**
	 * Static, so while one instance is clearing files, deleteAllGCloudFile on every instance does
	 * nothing until that run resets the flag.
	 */
	static boolean isClearingGCloud = false;

	/**
	 * Stores the address reported by a fetch. Errors are only logged and leave the fields as they
	 * were, which is null after switchServer.
	 */
	private IServerGetterListener serverGetterListener = new IServerGetterListener() {

		@Override
		public void onSuccess(String ip, int port) {
			CloudIP = ip;
			CloudPort = port;
		}

		@Override
		public void onError(String error) {
			GCloudLog.e(error);
		}
	};

	private IServerGetterListener serverGetterPerListener = new IServerGetterListener() {

		@Override
		public void onSuccess(String ip, int port) {
			CloudPerIP = ip;
			CloudPerPort = port;
		}

		@Override
		public void onError(String error) {
			GCloudLog.e(error);
		}
	};

	/**
	 * Hooks added through the register methods. Being HashSets, they ignore a second add of the
	 * same object.
	 */
	private HashSet<HookedUploadListener> setHookedUploadListener = new HashSet<HookedUploadListener>();
	private HashSet<HookedDownloadListener> setHookedDownloadListener = new HashSet<HookedDownloadListener>();

	/**
	 * Installed on GUploadManager for every upload. Each event reaches every hook first and then
	 * uploaderListener, so hooks still see events when no user listener is set.
	 */
	private IUploaderListener hookedUploadListener = new IUploaderListener() {

		@Override
		public void onSuccess(String file, String id) {
			if (setHookedUploadListener.size() > 0) {
				for (HookedUploadListener l : setHookedUploadListener) {
					if (l != null) {
						l.onSuccess(file, id);
					}
				}
			}
			if (uploaderListener != null) {
				uploaderListener.onSuccess(file, id);
			}

		}

		@Override
		public void onFailed(String file, int code, String msg) {

			if (setHookedUploadListener.size() > 0) {
				for (HookedUploadListener l : setHookedUploadListener) {
					if (l != null) {
						l.onFailed(file, code, msg);
					}
				}
			}
			if (uploaderListener != null) {
				uploaderListener.onFailed(file, code, msg);
			}
		}

		@Override
		public void onProgress(String file, float percent) {

			if (setHookedUploadListener.size() > 0) {
				for (HookedUploadListener l : setHookedUploadListener) {
					if (l != null) {
						l.onProgress(file, percent);
					}
				}
			}
			if (uploaderListener != null) {
				uploaderListener.onProgress(file, percent);
			}
		}

		@Override
		public void onStatus(String file, int statusCode) {

			if (setHookedUploadListener.size() > 0) {
				for (HookedUploadListener l : setHookedUploadListener) {
					if (l != null) {
						l.onStatus(file, statusCode);
					}
				}
			}
			if (uploaderListener != null) {
				uploaderListener.onStatus(file, statusCode);
			}
		}

		@Override
		public void onCancel(String file) {

			if (setHookedUploadListener.size() > 0) {
				for (HookedUploadListener l : setHookedUploadListener) {
					if (l != null) {
						l.onCancel(file);
					}
				}
			}
			if (uploaderListener != null) {
				uploaderListener.onCancel(file);
			}
		}

	};

	/**
	 * Download counterpart of hookedUploadListener, installed on GDownloadManager by downloadFile.
	 */
	private IDownloaderListener hookedDownloadListener = new IDownloaderListener() {

		@Override
		public void onFailed(String url, int code, String msg) {

			if (setHookedDownloadListener.size() > 0) {
				for (HookedDownloadListener l : setHookedDownloadListener) {
					if (l != null) {
						l.onFailed(url, code, msg);
					}
				}
			}
			if (downloaderListener != null) {
				downloaderListener.onFailed(url, code, msg);
			}

		}

		@Override
		public void onSuccess(String url, String localUrl) {
			if (setHookedDownloadListener.size() > 0) {
				for (HookedDownloadListener l : setHookedDownloadListener) {
					if (l != null) {
						l.onSuccess(url, localUrl);
					}
				}
			}
			if (downloaderListener != null) {
				downloaderListener.onSuccess(url, localUrl);
			}
		}

		@Override
		public void onProgress(String url, float percent) {
			if (setHookedDownloadListener.size() > 0) {
				for (HookedDownloadListener l : setHookedDownloadListener) {
					if (l != null) {
						l.onProgress(url, percent);
					}
				}
			}
			if (downloaderListener != null) {
				downloaderListener.onProgress(url, percent);
			}
		}

		@Override
		public void onStatus(String url, int statuscode) {
			if (setHookedDownloadListener.size() > 0) {
				for (HookedDownloadListener l : setHookedDownloadListener) {
					if (l != null) {
						l.onStatus(url, statuscode);
					}
				}
			}
			if (downloaderListener != null) {
				downloaderListener.onStatus(url, statuscode);
			}
		}

		@Override
		public void onCancel(String url) {
			if (setHookedDownloadListener.size() > 0) {
				for (HookedDownloadListener l : setHookedDownloadListener) {
					if (l != null) {
						l.onCancel(url);
					}
				}
			}
			if (downloaderListener != null) {
				downloaderListener.onCancel(url);
			}

		}

	};

	public boolean initialize(Context con, int GID, int ZID, long UID,
			String appName, String appVer) {
		GCloudLog.d("------------开始初始化GCloud SDK------------");
		GCloudLog.d("当前SDK版本：" + SDK_VERSION);
		GCloudLog.d("当前系统Android：" + Build.MODEL + " Version:" + Build.VERSION.SDK_INT
				+ " Release:" + Build.VERSION.RELEASE);
		GCloudLog
				.d("OS CPU is " + ByteOrder.nativeOrder().toString());
		GCloudLog.d("GID=" + GID + " ZID=" + ZID + " UID=" + UID
				+ " appName=" + appName + " appVer=" + appVer);

		this.context = con;
		this.appName = appName;
		this.appVer = appVer;
		this.GameID = GID;
		this.ZoneID = ZID;
		this.UserID = UID;

		// A new pool is created on each call to initialize.
		threadPool = new GThreadPool(4);

		GCloudLog.d("初始化GCloud文件目录...");
		initGCloudPath();
		GCloudLog.d("初始化GCloud文件目录完成");
		// Calls disconnect on a getter left by an earlier initialize before replacing it with one
		// built from the current appName and appVer.
		if (serverGetter != null) {
			serverGetter.disconnect();
		}
		serverGetter = new GServerGetter(httpServer, appName, appVer);
		serverGetter.setListener(serverGetterListener);
		serverGetter.setPerListener(serverGetterPerListener);

		GCloudLog.d("启动获取上传服务器地址线程");

		// The fetch runs on the pool, so initialize returns before any address arrives. An upload
		// made right away takes the no-server path.
		threadPool.execute(serverGetter);

		GCryptUtils.init();

		GCloudLog.d("------------GCloud SDK初始化完成------------");

		// Returns true on every path.
		return true;
	}

	public void destroy() {
		threadPool.destroy();
	}

	private void initGCloudPath() {
		GCLOUD_DIR = getAppDataDir();

		GCloudLog.d("GCloud目录：" + GCLOUD_DIR);

		if (!GFileUtils.isFolderExist(GCLOUD_DIR)) {

			GFileUtils.makeDirs(GCLOUD_DIR);
			GCloudLog.d("GCloud目录创建成功");
		}

		// Downloads are saved into this base folder, even if createDir later moves GCLOUD_DIR.
		GDownloadConfig.getInstance().setDownload_path(GCLOUD_DIR);
	}

	/**
	 * Example: createDir("voice") gives <filesDir>/GCloud/voice/. GCLOUD_DIR is reassigned before
	 * the existence check, so it keeps the new path even when null is returned because makeDirs
	 * failed.
	 */
	protected String createDir(String dirname) {
		GCLOUD_DIR = getAppDataDir() + dirname + "/";

		if (!GFileUtils.isFolderExist(GCLOUD_DIR)) {

			if (!GFileUtils.makeDirs(GCLOUD_DIR)) {
				GCloudLog.d(GCLOUD_DIR + "目录创建失败");
				return null;
			} else {
				GCloudLog.d(GCLOUD_DIR + "目录创建成功");
			}

		}

		return GCLOUD_DIR;
	}

	private String getAppDataDir() {
		String appDataDir = null;
		try {
			// The parent plus the name rebuilds the files directory path, so the result is
			// <filesDir>/GCloud/ with a trailing separator. If context is still null, the
			// exception drops into the fallback under the system data directory.
			appDataDir = context.getFilesDir().getParent() + File.separator
					+ context.getFilesDir().getName() + File.separator
					+ "GCloud" + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			appDataDir = Environment.getDataDirectory().getAbsolutePath()
					+ "/GCloud/";

			GCloudLog.e("getAppDataDir Error, Will use tmp folder:"
					+ appDataDir);
		}
		return appDataDir;
	}

	public void setLogDebug(boolean flag) {
		GCloudLog.setDebug(flag);
	}

	public void setHttpServer(String httpsrv) {
		httpServer = httpsrv;
	}

	/**
	 * Both IPs are cleared first, so uploads during the refetch fail with No_Server instead of
	 * going to the previous server. The ports are left alone, but the null IP alone triggers that
	 * check.
	 */
	public void switchServer(int GID, int ZID, long UID, String appName,
			String appVer) {
		CloudIP = null;
		CloudPerIP = null;
		GameID = GID;
		ZoneID = ZID;
		UserID = UID;
		this.appName = appName;
		this.appVer = appVer;
		serverGetter = new GServerGetter(httpServer, appName, appVer);
		serverGetter.setListener(serverGetterListener);
		serverGetter.setPerListener(serverGetterPerListener);

		threadPool.execute(serverGetter);
	}

	/**
	 * param is reduced by GFileUtils.getFileName and looked up inside GCLOUD_DIR, not at its own
	 * path.
	 */
	public boolean isGCloudFileExist(String param) {
		String cloudfile = GCLOUD_DIR + GFileUtils.getFileName(param);
		return GFileUtils.isFileExist(cloudfile);

	}

	public boolean deleteGCloudFile(String param) {
		String cloudfile = GCLOUD_DIR + GFileUtils.getFileName(param);
		return GFileUtils.deleteFile(cloudfile);

	}

	/**
	 * Takes a full path, unlike isGCloudFileExist, which resolves the name against GCLOUD_DIR.
	 */
	public boolean isFileExist(String filepath) {
		return GFileUtils.isFileExist(filepath);
	}

	public boolean deleteFile(String filepath) {
		return GFileUtils.deleteFile(filepath);
	}

	/**
	 * Runs in the background and returns at once. It removes only plain files directly inside
	 * GCLOUD_DIR and leaves subfolders and their contents in place.
	 */
	public void deleteAllGCloudFile() {
		if (threadPool != null && !isClearingGCloud) {
			isClearingGCloud = true;

			threadPool.execute(new Runnable() {

				@Override
				public void run() {
					GCloudLog.d("deleteAllGCloudFile 录音目录的位置为：" + GCLOUD_DIR);
					File cloudfile = new File(GCLOUD_DIR);
					if (cloudfile == null) {

					} else {
						try {
							File[] flist = cloudfile.listFiles();
							// listFiles gives null when the folder is missing or unreadable, and
							// then nothing is deleted.
							if (flist == null) {

							} else {
								for (int i = 0; i < flist.length; i++) {
									if (flist[i].isFile()) {
										GCloudLog.d("删除文件： "
												+ flist[i].getName());
										flist[i].delete();
										Thread.sleep(1);
									}
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
							GCloudLog.e("deleteAllGCloudFile Error");
						}
					}

					// The catch sits inside run, so the flag is reset even when a deletion throws,
					// and a later call can clear again.
					isClearingGCloud = false;
				}

			});
		}

	}

	public void setUploaderListener(IUploaderListener listener) {
		this.uploaderListener = listener;
	}

	public void setDeleteFileListener(IDeleteFileListener listener) {
		this.deleteFileListener = listener;
	}

	// token is the file extension; the bytes are written to a temp file in the background and then uploaded
	private String uploadBinary(byte[] bytes, String token, boolean isPersist) {

		String filePath = null;
		// Both invalid-input cases report failure synchronously on the caller's thread and return
		// null.
		if (token == null) {
			int code = GExceptionCode.StatusCode_Upload_Error.getCode();
			String msg = "上传byte[]，文件后缀不能为空";
			if (uploaderListener != null) {
				uploaderListener.onFailed(null, code, msg);
			}
		} else if (bytes == null) {
			int code = GExceptionCode.StatusCode_Upload_Error.getCode();
			String msg = "上传byte[]，byte数组不能为空";
			if (uploaderListener != null) {
				uploaderListener.onFailed(null, code, msg);
			}
		} else {
			// FileGenerator writes the bytes into GCLOUD_DIR on the pool. On success it uploads to
			// the persistent or normal server with isDeleteSourceFile set to true, and its
			// failures go only to uploaderListener, not to the hooks.
			FileGenerator fileGenerator = new FileGenerator(bytes, GCLOUD_DIR,
					token, new FileGenerator.FileGeneratorListener() {
						@Override
						public void onSuccess(String filePath) {
							File uploadFile = new File(filePath);
							if (isPersist) {
								uploadPersistFile(uploadFile.getPath(), true);
							} else {
								uploadFile(uploadFile.getPath(), true);
							}
						}

						@Override
						public void onFail(String message) {
							int code = GExceptionCode.StatusCode_Upload_Error
									.getCode();
							String msg = "上传失败，二进制写入临时文件失败";
							if (uploaderListener != null) {
								uploaderListener.onFailed(null, code, msg);
							}
						}

					});
			threadPool.execute(fileGenerator);
			// Read right after queuing, so the value returned is whatever FileGenerator holds
			// before its run has necessarily finished.
			filePath = fileGenerator.getFilePath();
		}
		return filePath;
	}

	public String uploadPersistBinary(byte[] bytes, String token) {
		return uploadBinary(bytes, token, true);
	}

	public String uploadBinary(byte[] bytes, String token) {
		return uploadBinary(bytes, token, false);
	}

	private void uploadFile(String file, boolean isDeleteSourceFile) {

		uploadFile(file, CloudIP, CloudPort, isDeleteSourceFile);
	}

	private void uploadPersistFile(String file, boolean isDeleteSourceFile) {

		uploadFile(file, CloudPerIP, CloudPerPort, isDeleteSourceFile);
	}

	/**
	 * Uploads to the normal server with isDeleteSourceFile false, so the caller's file is kept.
	 */
	public void uploadFile(String file) {

		uploadFile(file, CloudIP, CloudPort);
	}

	/**
	 * Same as uploadFile, but targets the persistent server address.
	 */
	public void uploadPersistFile(String file) {

		uploadFile(file, CloudPerIP, CloudPerPort);
	}

	private void uploadFile(String file, String uploadCloudIp,
			int uploadCloudPort) {

		uploadFile(file, uploadCloudIp, uploadCloudPort, false);
	}

	private void uploadFile(String file, String uploadCloudIp,
			int uploadCloudPort, boolean isDeleteSourceFile) {
		// A port of 0 counts as missing as well as a null IP, matching the initial field values.
		if (uploadCloudIp == null || uploadCloudPort == 0) {
			GCloudLog.w("没有上传服务器地址，无法上传");
			GCloudLog.d("尝试获取上传服务器地址");
			// Every failed attempt starts a new fetch, so a later retry can succeed once the
			// listener has filled the fields.
			serverGetter = new GServerGetter(httpServer, appName, appVer);
			serverGetter.setListener(serverGetterListener);
			serverGetter.setPerListener(serverGetterPerListener);
			threadPool.execute(serverGetter);

			final String sfile = file;

			// The failure is posted to the main looper, so uploaderListener gets it on the UI
			// thread even when called from a pool thread through uploadBinary. Hooks are not told
			// about this failure.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					if (uploaderListener != null) {
						int code = GExceptionCode.StatusCode_No_Server
								.getCode();
						uploaderListener.onFailed(sfile, code, "上传失败，没有上传服务器地址");
					}

				}

			});

		} else {
			// The current IDs and the address are copied into the entry when it is queued, so a
			// later switchServer does not affect it.
			UploadEntry entry = new UploadEntry(file, UserID, GameID, ZoneID,
					uploadCloudIp, uploadCloudPort, isDeleteSourceFile);
			GUploadManager.getInstance(context).add(entry);
			// Reinstalled after every add, which keeps the fan-out listener on the manager
			// singleton.
			GUploadManager.getInstance(context).setUploadListener(
					hookedUploadListener);
		}

		// Logged in both branches, including when the upload was refused.
		GCloudLog.d("文件上传已启动");
	}

	public void cancelUpload(String file) {
		// The cancel entry carries the file and the current IDs, with a null server and port 0.
		UploadEntry entry = new UploadEntry(file, UserID, GameID, ZoneID, null,
				0, false);
		GUploadManager.getInstance(context).cancel(entry);
	}

	public void setDownloaderListener(IDownloaderListener listener) {
		this.downloaderListener = listener;

	}

	/**
	 * Queues the download, then installs the fan-out listener, mirroring uploadFile.
	 */
	public void downloadFile(String fileURL) {
		DownloadEntry entry = new DownloadEntry(fileURL);
		GDownloadManager.getInstance(context).add(entry);
		GDownloadManager.getInstance(context).setDownloadListener(
				hookedDownloadListener);
		GCloudLog.d("文件下载已启动");
	}

	public void cancelDownload(String fileURL) {
		DownloadEntry entry = new DownloadEntry(fileURL);
		GDownloadManager.getInstance(context).cancel(entry);

	}

	@SuppressWarnings("unused")
	private void pauseDownload(String fileURL) {
		GDownloadManager.getInstance(context).pause(
				new DownloadEntry(fileURL));
	}

	@SuppressWarnings("unused")
	private void resumeDownload(String fileURL) {
		GDownloadManager.getInstance(context).resume(
				new DownloadEntry(fileURL));
	}

	public void removePersistFile(String fileURL) {
	}

	/**
	 * No-op base class, so subclasses override only the events they need before registering. It is
	 * an inner class, so each instance belongs to one GCloud.
	 */
	public class HookedUploadListener implements IUploaderListener {

		protected HookedUploadListener() {
		}

		@Override
		public void onSuccess(String file, String id) {
		}

		@Override
		public void onFailed(String file, int code, String msg) {
		}

		@Override
		public void onProgress(String file, float percent) {
		}

		@Override
		public void onStatus(String file, int statusCode) {
		}

		@Override
		public void onCancel(String file) {
		}

	};

	/**
	 * Download counterpart of HookedUploadListener, with every callback empty by default.
	 */
	protected class HookedDownloadListener implements IDownloaderListener {

		@Override
		public void onSuccess(String url, String file) {
		}

		@Override
		public void onFailed(String url, int code, String msg) {
		}

		@Override
		public void onProgress(String url, float percent) {
		}

		@Override
		public void onStatus(String url, int statuscode) {
		}

		@Override
		public void onCancel(String url) {
		}

	};

	public String getGCLOUD_DIR() {
		return GCLOUD_DIR;
	}

	/**
	 * Returns false when this listener object is already registered, because of set semantics.
	 */
	protected boolean registerHookedUploadListener(HookedUploadListener listener) {
		return setHookedUploadListener.add(listener);
	}

	protected void unregisterHookedUploadListener(HookedUploadListener listener) {
		setHookedUploadListener.remove(listener);
	}

	protected boolean registerHookedDownloadListener(
			HookedDownloadListener listener) {
		return setHookedDownloadListener.add(listener);
	}

	protected void unregisterHookedDownloadListener(
			HookedDownloadListener listener) {
		setHookedDownloadListener.remove(listener);
	}
}
