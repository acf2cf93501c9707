/*
 * Writes a bitmap to disk as a JPEG at quality 100, then optionally tells a handler the path. Run
 * it off the UI thread, since compressing and writing block.
 */
package com.ixtatra.android.smartmgr.thread;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.util.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as path + fileName + ".jpg", creating path if needed. With a handler, it then
 * posts what 65 with the saved file path as obj.
 */
public class CameraRunnable implements Runnable {

	private Bitmap bitmap;
	private String path;
	private String fileName;
	private Handler handler;

	public CameraRunnable(Bitmap bitmap, String path, String fileName) {
		this(bitmap, path, fileName, null);
	}

	public CameraRunnable(Bitmap bitmap, String path, String fileName, Handler handler) {
		this.bitmap = bitmap;
		this.path = path;
		this.fileName = fileName;
		this.handler = handler;
	}

	@Override
	public void run() {
		FileUtil.creatFileIfNotExist(path);
		// The name is appended directly, so path must end with a separator. For example, "/a/b/"
		// and "x" give "/a/b/x.jpg".
		String filePath = path + fileName + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				// Closing in finally releases the file even when writing fails.
				out.close();
			}
		} catch (IOException e) {
			LogFactory.createLog().e("save picture failed: " + e.getMessage());
			// On failure no message is posted, so a handler that is waiting never hears back.
			return;
		}
		if (handler != null) {
			handler.obtainMessage(65, filePath).sendToTarget();
		}
	}
}
