/*
 * Writes a byte array to a newly named file on a background thread and reports the outcome through
 * an optional listener. The constructor fixes the target path once, from the parent directory, a
 * unique name from FileNameGenerretor and the extension, so getFilePath is valid before start is
 * called. run creates any missing directories and writes and flushes the bytes. It then calls
 * onSuccess with the path, or calls onFail with the exception message if an IOException occurs.
 */
package com.galbevel.sdk.gcloud.upload.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileGenerator extends Thread {

	public interface FileGeneratorListener {
		public void onSuccess(String filePath);

		public void onFail(String errorMsg);
	}

	private FileGeneratorListener listener;
	private String filePath;
	private byte[] dataSource;

	public FileGenerator(byte[] source, String fileParentPath, String fileType, FileGeneratorListener listener) {
		this.dataSource = source;
		this.listener = listener;

		String fileName = FileNameGenerretor.getInstance().create();
		// Separators are added only when missing, so parent "cache" with type "png" and parent
		// "cache/" with type ".png" both give "cache/" + name + ".png".
		if (!fileParentPath.endsWith("/")) {
			fileParentPath += "/";
		}
		if (!fileType.startsWith(".")) {
			fileType = "." + fileType;
		}
		filePath = fileParentPath + fileName + fileType;
	}

	@Override
	public void run() {
		// The Thread was built without a Runnable target, so super.run() does nothing, and all
		// work happens in bytesToFile.
		super.run();
		bytesToFile(dataSource, filePath);
	}

	private void onSuccess(String filePath) {
		if (listener != null) {
			listener.onSuccess(filePath);
		}
	}

	private void onFail(String errorMsg) {
		if (listener != null) {
			listener.onFail(errorMsg);
		}
	}

	private void bytesToFile(byte[] bs, String filePath) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(filePath);
			File parentFile = new File(file.getParent());
			// The parent directory chain is created if absent; mkdirs' result is not checked, so a
			// failure shows up as the IOException from opening the stream.
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bs);
			bos.flush();
			onSuccess(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			onFail(e.getMessage());
		} finally {
			// Closing bos also closes fos; the separate close of fos covers the case where the
			// buffered wrapper was never created.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getFilePath() {
		return filePath;
	}

}
