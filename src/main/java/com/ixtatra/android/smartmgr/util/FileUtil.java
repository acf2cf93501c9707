/*
 * Static helpers over java.io.File, plus the path of a camera's video folder on shared external
 * storage. The create and delete helpers ignore the boolean results that File returns.
 */
package com.ixtatra.android.smartmgr.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * Creates the folder, with any missing parents.
	 */
	public static void creatFileIfNotExist(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The video folder of a camera relative to external storage, as DownloadManager and
	 * Environment.getExternalStoragePublicDirectory take it.
	 */
	public static String getVideoDirPathAb(String cameraId) {
		// The camera id becomes the last path segment.
		return "365smart/video/" + cameraId;
	}

	/**
	 * The absolute path of the same folder.
	 */
	public static String getVideoDirPath(String cameraId) {
		// getExternalStoragePublicDirectory puts the shared storage root in front of the relative
		// path.
		return Environment.getExternalStoragePublicDirectory(getVideoDirPathAb(cameraId)).getAbsolutePath();
	}
}
