/*
 * Manages the app's folders on external storage and the files in them. Every path getter goes
 * through mkdirs, so asking for a path also creates it. The cache getters build on
 * getMustAppCaChePath, which builds on getMustAppPath. Other helpers classify names by lowercase
 * extension, read and write whole files, save bitmaps as JPEG, zip files, and turn file or content
 * Uris into paths.
 */
package com.quadania.tw.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件读写与应用目录
 *
 * 应用目录在外部存储的 must 下：file 文件、audio 音频、picture 图片，cache 下为缓存
 */
public class FileUtils {

	private static final String APP_DIR = "must";
	private static final String CACHE_DIR = "cache";

	/**
	 * Extensions here are lowercase and have no dot, which is the form getFileExtension returns.
	 */
	private static final String[] PIC = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };
	private static final String[] AUDIO = { "mp3", "amr", "wav", "m4a", "aac", "spx", "ogg", "wma" };
	private static final String[] VIDEO = { "mp4", "3gp", "avi", "rmvb", "mkv", "mov", "flv", "wmv" };
	private static final String[] DOC = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps" };
	//可以上传的其他文件
	private static final String[] UPLOAD = { "zip", "rar", "7z", "apk" };

	//本地文件名为 "id;0.文件名"
	private static final String SHOW_NAME_SPLIT = ";0.";

	/**
	 * Creates any missing parents too, and returns the absolute path in either case.
	 */
	private static String mkdirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getMustAppPath() {
		return mkdirs(new File(Environment.getExternalStorageDirectory(), APP_DIR));
	}

	public static String getMustAppCaChePath() {
		return mkdirs(new File(getMustAppPath(), CACHE_DIR));
	}

	public static String getFilePath() {
		return mkdirs(new File(getMustAppPath(), "file"));
	}

	public static String getAudioPath() {
		return mkdirs(new File(getMustAppPath(), "audio"));
	}

	public static String getPictureSavePath() {
		return mkdirs(new File(getMustAppPath(), "picture"));
	}

	public static String getTempPath() {
		return mkdirs(new File(getMustAppCaChePath(), "temp"));
	}

	public static String getCaChePictureEditorPath() {
		return mkdirs(new File(getMustAppCaChePath(), "editor"));
	}

	public static String getCaCheErrorPath() {
		return mkdirs(new File(getMustAppCaChePath(), "error"));
	}

	public static String getCaCheFilePath(String dir) {
		return mkdirs(new File(getMustAppCaChePath(), dir));
	}

	/**
	 * 在图片目录放 .nomedia，相册不扫描拍的照片
	 */
	public static void createNoMedioFile() {
		// Creates an empty file once; later calls find that it exists and do nothing.
		File file = new File(getPictureSavePath(), ".nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String stripFileScheme(String path) {
		return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
	}

	public static boolean isFileExit(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(stripFileScheme(path)).exists();
	}

	public static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(stripFileScheme(path));
		return file.exists() && file.delete();
	}

	/**
	 * 文件扩展名（小写，不带点），没有时为空串
	 */
	public static String getFileExtension(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		// A dot at or before the last slash belongs to a directory name, and a trailing dot has
		// nothing after it. So a/b.c/d and name. both give the empty string, while .nomedia gives
		// nomedia.
		if (dot <= slash || dot == name.length() - 1) {
			return "";
		}
		// Locale.ENGLISH keeps lowercasing independent of the device locale, so JPG always becomes
		// jpg.
		return name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
	}

	private static boolean isType(String name, String[] types) {
		String ext = getFileExtension(name);
		for (String type : types) {
			if (type.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPic(String name) {
		return isType(name, PIC);
	}

	public static boolean isAudio(String name) {
		return isType(name, AUDIO);
	}

	public static boolean isVideo(String name) {
		return isType(name, VIDEO);
	}

	public static boolean isDoc(String name) {
		return isType(name, DOC);
	}

	/**
	 * 可以上传的文件：文档、图片、音频、视频和压缩包
	 */
	public static boolean isUploadFile(String name) {
		// Any extension in the four media lists or in UPLOAD qualifies; a name without an
		// extension never does.
		return isDoc(name) || isPic(name) || isAudio(name) || isVideo(name) || isType(name, UPLOAD);
	}

	/**
	 * 显示用的文件名：去掉本地文件名前的 "id;0."
	 */
	public static String getFileShowName(String name) {
		if (name == null) {
			return "";
		}
		// Only the first separator counts: 12;0.report.pdf shows as report.pdf, and a name without
		// the separator is returned as is.
		int index = name.indexOf(SHOW_NAME_SPLIT);
		return index >= 0 ? name.substring(index + SHOW_NAME_SPLIT.length()) : name;
	}

	/**
	 * 读出整个文件，读不到时为空数组
	 */
	public static byte[] getBytes(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(stripFileScheme(path));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 8 KB chunks until read returns -1. Any IOException, including a missing
			// file, returns an empty array and never null.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		} finally {
			close(in);
		}
	}

	public static boolean saveFile(String path, byte[] data) {
		OutputStream out = null;
		try {
			File file = new File(stripFileScheme(path));
			// Parent folders are created first so a path deep in the tree can be written; an
			// existing file is overwritten.
			if (file.getParentFile() != null) {
				mkdirs(file.getParentFile());
			}
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	public static boolean writeFileToSDcard(String path, String content) {
		// A null string writes an empty file; text is encoded with the platform default charset.
		return saveFile(path, content == null ? new byte[0] : content.getBytes());
	}

	/**
	 * 保存为 JPEG
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		OutputStream out = null;
		try {
			File file = new File(stripFileScheme(path));
			if (file.getParentFile() != null) {
				mkdirs(file.getParentFile());
			}
			out = new FileOutputStream(file);
			// The boolean from compress is passed straight back, so a failed encode returns false
			// even though the file was opened.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * 保存为 JPEG，成功时返回路径，失败时为 null
	 */
	public static String saveBitmapRePath(Bitmap bitmap, String path) {
		return saveBitmap(bitmap, path) ? path : null;
	}

	/**
	 * 把图片（本地或网络地址）保存到图片目录，并通知相册
	 */
	public static boolean saveBitmap(Context context, String uri) {
		// loadImageSync blocks the calling thread until the image is decoded or fails; a null
		// bitmap returns false before any file is created.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri);
		if (bitmap == null) {
			return false;
		}
		File file = new File(getPictureSavePath(), System.currentTimeMillis() + ".jpg");
		boolean ok = saveBitmap(bitmap, file.getAbsolutePath());
		if (ok) {
			// The scanner broadcast lets the gallery pick up the new JPEG; the message passed to
			// ToastUtils names the folder, not the file.
			context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));
			ToastUtils.show(context, "图片已保存到" + file.getParent(), android.widget.Toast.LENGTH_SHORT);
		}
		return ok;
	}

	public static InputStream getLocalInputStream(String path) {
		// The caller owns the returned stream and must close it; null means it could not be
		// opened.
		try {
			return new FileInputStream(stripFileScheme(path));
		} catch (IOException e) {
			return null;
		}
	}

	public static InputStream getInputStreamFormUrl(String url) throws IOException {
		// Waits up to 10 seconds to connect and 20 seconds per read; a timeout or an HTTP error
		// status surfaces as IOException from getInputStream. The caller must close the stream.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn.getInputStream();
	}

	/**
	 * 把文件打包成 zip
	 */
	public static void zipFiles(List<File> files, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			for (File file : files) {
				// Directories and missing files are skipped; entries are named by file name only,
				// so the archive has no folders.
				if (!file.isFile()) {
					continue;
				}
				out.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// Each input is closed before closeEntry, so a read failure still releases the
					// file; the outer finally closes the zip on every path.
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Uri 对应的本地路径，取不到时为 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// External storage document ids look like primary:Download/a.pdf; only the primary
				// volume is mapped, and other volumes end in null.
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// Download document ids are numeric row ids; a non-numeric id returns null
					// instead of throwing.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// Media document ids look like image:42: the type picks the MediaStore table, and
				// the number becomes the _id selection argument.
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null && split.length > 1) {
					return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the DATA column is requested, so the path is column 0 of the first row. An
			// empty result or any RuntimeException from the provider gives null, and the cursor is
			// closed on every path.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Close errors are dropped so they cannot replace the result or exception already leaving the
	 * caller's try block.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
