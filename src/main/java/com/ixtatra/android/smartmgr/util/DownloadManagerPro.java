/*
 * Queries DownloadManager by id and copies three columns of the first row into an int array. The
 * cursor is closed whether or not a row was found.
 */
package com.ixtatra.android.smartmgr.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads the progress and status of one DownloadManager download.
 */
public class DownloadManagerPro {

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * Bytes so far, total bytes and DownloadManager status, in that order. Each is -1 when the
	 * download is not found.
	 */
	public int[] getBytesAndStatus(long downloadId) {
		int[] bytesAndStatus = new int[] { -1, -1, -1 };
		// setFilterById limits the query to that one download.
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					bytesAndStatus[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					bytesAndStatus[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				}
			} finally {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * -1 means the id was not found. Any other value is one of the DownloadManager STATUS_
	 * constants.
	 */
	public int getStatusById(long downloadId) {
		return getBytesAndStatus(downloadId)[2];
	}
}
