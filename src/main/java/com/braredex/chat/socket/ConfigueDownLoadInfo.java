/*
 * Holds the cache and display settings for image, audio and file downloads, and hands out
 * subfolders of the disk cache root. A Build collects the settings through chained setters.
 * build() copies them into a new instance, whose constructor rejects disk caching without a cache
 * path; in that case build() logs the error and returns null. Each get...Path method creates its
 * named subfolder under the root on demand and returns its path, or an empty string when no root
 * is set. These methods are synchronized on the instance, so only one folder lookup runs at a
 * time.
 */
package com.braredex.chat.socket;

import android.text.TextUtils;

import com.braredex.chat.socket.Log.BnLog;

import java.io.File;

/**
 * 声音视频图片的配置
 */
public class ConfigueDownLoadInfo {

	/**
	 * Log tag built from Class.toString(), so it reads "class " followed by the full class name,
	 * unlike the getSimpleName() tags used elsewhere.
	 */
	private static final String TAG = ConfigueDownLoadInfo.class.toString();

	/** 是否缓存到磁盘 默认不缓存 */
	public boolean isCacheDisk = false;

	/** 是否缓存到内存 默认开启 */
	public boolean isCacheMemory = true;

	/** 默认显示的图片 */
	public int showDefaultImage = -1;

	/** 动画 正在加载图片 */
	public int showStartImage = -1;

	/** 下载的地址是空的 */
	public int showEmptyUrlImage = -1;

	/** 加载失败 */
	public int showFailImage = -1;

	/**
	 * Default for Build.max. The outer field max has no initializer, so it only becomes 3 when it
	 * is copied from a Build left at this default.
	 */
	private static final int DEFAULT_MAX = 3;

	/** 储存到磁盘的地址 */
	public String cacheDeskPath = "";
	
	/** 最大并发下载量,默认3个 */
	public int max;

	/**
	 * Private, so instances only come from Build.build(). Every setting is copied first and
	 * validated afterwards.
	 */
	private ConfigueDownLoadInfo(Build build) throws Exception {
		this.isCacheDisk = build.isCacheDesk;
		this.isCacheMemory = build.isCacheMemory;
		this.cacheDeskPath = build.cacheDeskPath;
		this.showDefaultImage = build.showDefaultImage;
		this.showEmptyUrlImage = build.showEmptyUrlImage;
		this.showStartImage = build.showStartImage;
		this.showFailImage = build.showFailImage;
		this.max = build.max;
		
		// Disk caching needs a root. For example, setIsCacheDisk(true) without setCacheDeskPath
		// leaves cacheDeskPath at its empty default, so this throws and build() returns null
		// instead of an instance.
		if (this.isCacheDisk && TextUtils.isEmpty(this.cacheDeskPath)) {
			this.isCacheDisk = false;
			throw new Exception(
					"if isCacheDesk is true , then chache path cannot empty");
		}

	}

	/**
	 * Joins folderName onto cacheDeskPath with the platform separator and runs mkdirs() when the
	 * result is not already a directory. With a name it returns the absolute path: root
	 * /data/cache and SHT_Temp give /data/cache/SHT_Temp. With an empty name it creates the root
	 * itself and returns cacheDeskPath exactly as given, even if that path is relative.
	 */
	private String createFolder(String folderName) {

		String filePath = this.cacheDeskPath;
		if (!TextUtils.isEmpty(folderName)) {
			filePath = this.cacheDeskPath + File.separator + folderName;
			File file = new File(filePath);
			if (file != null) {
				if (!file.isDirectory()) {
					file.mkdirs();
				}
			}

			return file.getAbsolutePath();

		} else {
			filePath = this.cacheDeskPath;
			File file = new File(filePath);
			if (file != null) {
				if (!file.isDirectory()) {
					file.mkdirs();
				}
			}

		}

		return filePath;
	}

	/**
	 * Subfolder names under the cache root; each has a matching get...Path method below.
	 */
	private final static String SHT_SmallStream = "SHT_SmallStream";
	private final static String SHT_BigStream = "SHT_BigStream";
	private final static String SHT_Temp = "SHT_Temp";
	private final static String SHT_ErrorLog = "SHT_ErrorLog";
	private final static String SHT_UserLog = "SHT_UserLog";

	/**
	 * Creates the folder on first use. An empty cacheDeskPath yields an empty string and touches
	 * no disk.
	 */
	public synchronized String getSmallStreamPath() {
		String streamPath = "";
		if (!TextUtils.isEmpty(this.cacheDeskPath)) {

			/** 小文件的文件夹 SHT_SmallStream */
			streamPath = this.createFolder(SHT_SmallStream);
		}

		return streamPath;
	}

	/**
	 * 获取大文件流的路径
	 * 
	 * @return
	 */
	public synchronized String getBigStreamPath() {
		String bigPath = "";
		if (!TextUtils.isEmpty(this.cacheDeskPath)) {

			/** 大文件的文件夹 SHT_BigStream */
			bigPath = this.createFolder(SHT_BigStream);
		}

		return bigPath;
	}

	public synchronized String getTempPath() {
		String tempPath = "";
		if (!TextUtils.isEmpty(this.cacheDeskPath)) {

			tempPath = this.createFolder(SHT_Temp);
		}

		return tempPath;
	}
	
	

	/**
	 * Like the other getters, this returns an empty string rather than null when no root is
	 * configured, so callers should test the result with isEmpty.
	 */
	public synchronized String getErrorPath() {
		String errorPath = "";
		if (!TextUtils.isEmpty(this.cacheDeskPath)) {

			/** 日志的文件夹 SHT_ErrorLog */
			errorPath = this.createFolder(SHT_ErrorLog);
		}

		return errorPath;
	}
	
	public synchronized String getUserPath() {
		String userPath = "";
		if (!TextUtils.isEmpty(this.cacheDeskPath)) {

			/** 日志的文件夹 SHT_UserLog */
			userPath = this.createFolder(SHT_UserLog);
		}

		return userPath;
	}

	/**
	 * Mutable builder whose fields share the outer defaults, except isCacheDesk (false by Java
	 * default) and max (DEFAULT_MAX). Setters return this so calls can be chained before build().
	 */
	public static class Build {

		/** 是否缓存到磁盘 默认不缓存 */
		public boolean isCacheDesk;

		/** 是否缓存到内存 默认开启 */
		public boolean isCacheMemory = true;

		/** 储存到磁盘的地址 */
		public String cacheDeskPath = "";
		
		/** 最大并发下载量,默认3个 */
		public int max = DEFAULT_MAX;
		
		/** 默认显示的图片 */
		public int showDefaultImage = -1;
		
		/** 动画 正在加载图片 */
		public int showStartImage = -1;
		
		/** 下载的地址是空的 */
		public int showEmptyUrlImage = -1;
		
		/** 加载失败 */
		public int showFailImage = -1;
		
		
		

		public Build() {
		}
		
		/**
		 * Stores the value as given; nothing here checks that it names a real resource.
		 */
		public Build setshowDefaultImage(int Res) {
			this.showDefaultImage= Res;
			return this;
		}
		
		public Build setshowshowStartImage(int Res) {
			this.showStartImage= Res;
			return this;
		}
		
		public Build setshowEmptyUrlImage(int Res) {
			this.showEmptyUrlImage= Res;
			return this;
		}
		
		public Build showFailImage(int Res) {
			this.showFailImage= Res;
			return this;
		}

		/**
		 * if the isCacheDesk is true , the cache path cannot empty
		 * @param isCacheDesk
		 * @return
		 */
		public Build setIsCacheDisk(boolean isCacheDesk) {
			this.isCacheDesk = isCacheDesk;
			return this;
		}

		/**
		 * if the isCacheDesk is true , the cache path cannot empty
		 * @param cacheDeskPath
		 * @return
		 */
		public Build setCacheDeskPath(String cacheDeskPath) {
			this.cacheDeskPath = cacheDeskPath;
			return this;
		}

		/**
		 * true is the cache
		 * @param isCacheMemory
		 * @return
		 */
		public Build setIsCacheMemory(boolean isCacheMemory) {
			this.isCacheMemory = isCacheMemory;
			return this;
		}

		/**
		 * 设置最大线程数量
		 * @param max
		 * @return
		 */
		public Build setMaxThread(int max) {
			// No bounds check: zero or a negative count is copied into the built config as is.
			this.max = max;
			return this;
		}

		/**
		 * Never throws. A failed validation is printed, logged under TAG and turned into a null
		 * return, so callers must check the result before passing it on.
		 */
		public ConfigueDownLoadInfo build() {
			ConfigueDownLoadInfo configueDownLoadInfo = null;
			try {
				configueDownLoadInfo = new ConfigueDownLoadInfo(this);
			} catch (Exception e) {
				e.printStackTrace();
				BnLog.d(TAG, e.getMessage());
			}

			return configueDownLoadInfo;
		}

	}

}
