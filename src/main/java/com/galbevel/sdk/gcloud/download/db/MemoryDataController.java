/*
 * Keeps download entries in an in-process list behind a single shared instance, with the same
 * URL-keyed operations as the file store but no persistence. All methods synchronize on the
 * instance. queryAll returns the live list, so newOrUpdate edits the field directly, and callers
 * that change the returned list change the store.
 */
package com.galbevel.sdk.gcloud.download.db;

import android.content.Context;

import com.galbevel.sdk.gcloud.download.entity.DownloadEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class MemoryDataController implements IBaseDBController {

	private String Tag = MemoryDataController.class.getSimpleName();
	
	private static MemoryDataController mInstance;

	private ArrayList<DownloadEntry> all = new ArrayList<DownloadEntry>();

	private MemoryDataController() {
	}

	public static synchronized MemoryDataController getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MemoryDataController();
		}

		return mInstance;
	}

	@Override
	public synchronized void newOrUpdate(DownloadEntry de) {
		if (de == null || de.url == null) {
			return;
		}

		ArrayList<DownloadEntry> all = queryAll();
		if (all == null) {
			return;
		}

		DownloadEntry temp = null;
		DownloadEntry tar = null;

		for (int i = 0; i < all.size(); i++) {
			temp = all.get(i);
			if (de.url.equals(temp.url)) {
				tar = temp;
				break;
			}
		}

		if (tar != null) {
			all.remove(tar);
		}

		// Appends, so an updated entry moves to the end of the list.
		all.add(de);

	}

	@Override
	public synchronized ArrayList<DownloadEntry> queryAll() {
		return all;
	}

	@Override
	public synchronized DownloadEntry queryByUrl(String url) {
		if (url == null) {
			return null;
		}

		Iterator<DownloadEntry> iterator = all.iterator();
		while (iterator.hasNext()) {
			DownloadEntry temp = iterator.next();
			if (url.equals(temp.url)) {
				return temp;
			}
		}

		return null;
	}

	@Override
	public synchronized void deleteByUrl(String url) {
		if (url == null) {
			return;
		}

		Iterator<DownloadEntry> iterator = all.iterator();
		while (iterator.hasNext()) {
			DownloadEntry temp = iterator.next();
			if (url.equals(temp.url)) {
				// The list is changed during iteration, so the method returns at once; advancing
				// the iterator afterwards would throw ConcurrentModificationException.
				all.remove(temp);
				return;
			}
		}

	}
}
