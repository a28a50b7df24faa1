/*
 * Appends one timestamped line per call to breakPoint.txt in the error cache directory given by
 * FileUtils.getCaCheErrorPath. The method is synchronized so concurrent writers can't interleave
 * lines, and I/O errors are printed rather than thrown.
 */
package com.quadania.tw.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把出错信息追加到错误缓存目录的 breakPoint.txt，上传错误数据时一并上传
 */
public class BreakPointLogUtils {

	private static final String FILE_NAME = "breakPoint.txt";

	public static synchronized void writeLog(String log) {
		File file = new File(FileUtils.getCaCheErrorPath(), FILE_NAME);
		FileWriter writer = null;
		try {
			// Append mode keeps earlier entries; each line reads "yyyy-MM-dd HH:mm:ss message".
			writer = new FileWriter(file, true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			writer.write(time + " " + log + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
