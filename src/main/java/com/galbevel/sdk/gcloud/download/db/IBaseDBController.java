/*
 * Contract for a store of download entries keyed by URL: insert or replace, list all, look up one
 * and delete one.
 */
package com.galbevel.sdk.gcloud.download.db;

import com.galbevel.sdk.gcloud.download.entity.DownloadEntry;

import java.util.ArrayList;

public abstract interface IBaseDBController {

	abstract void newOrUpdate(DownloadEntry downloadEntry);
	abstract ArrayList<DownloadEntry> queryAll();
	abstract DownloadEntry queryByUrl(String url);
	abstract void deleteByUrl(String url);
	
}
