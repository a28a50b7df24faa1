/*
 * Fetches voice clips for playback, trying local files first and falling back to a network
 * download, then hands the bytes to an AudioFactory player. One process-wide instance owns a
 * NetCore started once, plus a list of requests whose downloads are still in flight. Each play
 * request first stops current playback and clears the play flag on every in-flight request, so
 * only the newest request plays when its download arrives. Disk reads run on an AsyncTask, and
 * download callbacks recover their request from the params tag.
 */
package com.braredex.chat.socket.Component.Audio.Download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.braredex.chat.socket.Component.Audio.AudioFactory;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Net.Async.AsyncAudioBytesArrayProcessEventLisenter;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Net.NetParamsReg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class AudioDownload {
	private static AudioDownload audioDownload;

	private AudioFactory mAudioFactoy;
	private NetCore netCore;
	private Context context;

	private ConfigueDownLoadInfo mInfo;

	/**
	 * Shared read buffer for getByteArrayFromDisk; a file is copied in chunks of at most 512
	 * bytes.
	 */
	private byte[] buffer = new byte[512];

	/**
	 * Requests with a network download outstanding: added just before doGet and removed in either
	 * network callback, so changeCacheState reaches only downloads not yet finished.
	 */
	private LinkedList<AudioDownloadData> mCache;

	private AudioDownload() {
		initNetCore();
		mCache = new LinkedList<AudioDownloadData>();
	}

	private void initAudioFactory() {
		mAudioFactoy = AudioFactory.newInstance(context);
		mAudioFactoy.init();
	}

	/**
	 * Creates the instance on the first call only, but every call swaps in the given context and
	 * re-runs initAudioFactory, so mAudioFactoy is reassigned each time while the constructor's
	 * NetCore is kept.
	 */
	public static AudioDownload newInstance(Context context) {
		if (audioDownload == null) {
			audioDownload = new AudioDownload();
		}
		audioDownload.context = context;
		audioDownload.initAudioFactory();
		return audioDownload;
	}

	private void initNetCore() {
		netCore = NetCore.newInstance(NetCore.STREAM.BIGSTREAM);
		netCore.startService();
	}

	public void setConfigueDownLoadInfo(ConfigueDownLoadInfo info) {
		mInfo = info;
	}

	/**
	 * With isPlayer false nothing is read from disk, and a download starts only when the clip is
	 * not already in the small-stream directory.
	 */
	public void handlerAudio(AudioFactory.AudioEnviroment audioType, String url, Map<String, String> map, String key, String name, boolean isPlayer,
			onPlayerAudioEventLisenter item) {
		AudioDownloadData data = new AudioDownloadData();
		data.url = url;
		data.param = map;
		data.key = key;
		data.name = name;
		data.isPlayer = isPlayer;
		data.type = audioType;
		data.setOnPlayerAudioEventLisenter(item);
		// Clearing pending flags before the new fetch means an earlier clip still downloading is
		// dropped when it arrives instead of playing over this one.
		if (isPlayer) {
			mAudioFactoy.stopPlayerAudio(data.type);
			changeCacheState();
		}
		fetchAudioFromDisk(data);
	}

	/**
	 * Plays bytes already in memory: there is no disk or network lookup and nothing is added to
	 * mCache.
	 */
	public void handlerAudio(AudioFactory.AudioEnviroment audioType, byte[] bytes, String key, onPlayerAudioEventLisenter item) {
		mAudioFactoy.stopPlayerAudio(audioType);
		changeCacheState();
		onPlayerAudio(audioType, bytes, key, item);
	}

	private void fetchAudioFromDisk(final AudioDownloadData data) {
		AsyncTask<Void, Void, byte[]> task = new AsyncTask<Void, Void, byte[]>() {
			@Override
			protected byte[] doInBackground(Void... params) {
				byte[] bytes = null;
				if (data.isPlayer) {
					bytes = getByteArrayFromDisk(data.name, data.url);
				}
				return bytes;
			}

			@Override
			protected void onPostExecute(byte[] result) {
				// Example: isPlayer true and mInfo null give null bytes and isInDisk false, so the
				// clip is downloaded; isPlayer false with the file already present does nothing.
				if (result == null && !isInDisk(data.name)) {
					fetchAudioFromNet(data);
				} else if (result != null && data.isPlayer) {
					onPlayerAudio(data.type, result, data.key, data.getOnPlayerAudioEventLisenter());
				}
				super.onPostExecute(result);
			}

		};
		task.execute();
	}

	/**
	 * True only for a non-empty regular file under the small-stream path; unlike
	 * getByteArrayFromDisk, it never checks the url as a local path.
	 */
	private boolean isInDisk(String key) {
		boolean isIn = false;
		if (mInfo != null && !TextUtils.isEmpty(mInfo.getSmallStreamPath())) {
			String filePath = mInfo.getSmallStreamPath() + File.separator + key;
			File f = new File(filePath);
			if (f.exists() && f.isFile() && f.length() > 0) {
				isIn = true;
			}
		}
		return isIn;
	}

	private byte[] getByteArrayFromDisk(String key, String url) {
		byte[] bytes = null;
		if (mInfo != null && !TextUtils.isEmpty(mInfo.getSmallStreamPath())) {
			String filePath = mInfo.getSmallStreamPath() + File.separator + key;
			File f = new File(filePath);
			// Falls back to treating url as a local file path when no copy exists under the key.
			if (!f.exists() || !f.isFile()) {
				f = new File(url);
			}
			if (f.exists() && f.isFile()) {
				FileInputStream fis = null;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					fis = new FileInputStream(f);
					int count;
					while ((count = fis.read(buffer)) >= 0) {
						bos.write(buffer, 0, count);
					}
					// Assigned only after the whole stream is read, so any read error leaves the
					// result null.
					bytes = bos.toByteArray();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fis != null) {
							fis.close();
						}
						if (bos != null) {
							bos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bytes;
	}

	private void fetchAudioFromNet(final AudioDownloadData data) {
		AsyncAudioBytesArrayProcessEventLisenter<byte[]> lisenter = new AsyncAudioBytesArrayProcessEventLisenter<byte[]>() {

			@Override
			public void onAsyncStart(NetParamsReg params) {
			}

			@Override
			public void onAsyncFailed(NetParamsReg params, Exception paramException) {
				AudioDownloadData data = (AudioDownloadData) params.getTag();
				if (data != null) {
					mCache.remove(data);
				}
				if (data != null && data.isPlayer && data.isPlayer && data.getOnPlayerAudioEventLisenter() != null) {
					data.getOnPlayerAudioEventLisenter().onFailAudioPlayer(data.key);
				}
			}

			@Override
			public void onAsyncComplished(NetParamsReg params, byte[] response) {
				AudioDownloadData data = (AudioDownloadData) params.getTag();
				if (data != null) {
					mCache.remove(data);
				}
				// isPlayer may have been cleared since the request started; a superseded request
				// is neither played nor reported as failed.
				if (data != null && data.isPlayer ) {
					if (data.isPlayer && response != null) {
						onPlayerAudio(data.type, response, data.key, data.getOnPlayerAudioEventLisenter());
					} else if (data.isPlayer && response == null && data.getOnPlayerAudioEventLisenter() != null) {
						data.getOnPlayerAudioEventLisenter().onFailAudioPlayer(data.key);
					}
				}
			}
		};
		lisenter.setConfigueDownLoadInfo(mInfo);

		NetParamsReg params = NetParamsReg.build(data.url, data.param);
		// The request rides on the params tag so the shared callbacks can tell which request
		// finished and whether it should still play.
		params.setTag(data);
		params.setFileName(data.name);

		// Added before doGet so a stopAudio or new play request issued during the download can
		// clear this request's isPlayer flag.
		mCache.add(data);

		netCore.doGet(params, lisenter);
	}

	private void onPlayerAudio(AudioFactory.AudioEnviroment envi, byte[] data, String key, onPlayerAudioEventLisenter item) {
		mAudioFactoy.startPlayerAudio(envi, data, item, key);
	}

	/**
	 * Requests stay in mCache and their downloads continue; only their play flag is cleared.
	 */
	private void changeCacheState() {
		Iterator<AudioDownloadData> iterator = mCache.iterator();
		while (iterator.hasNext()) {
			iterator.next().isPlayer = false;
		}
	}

	/**
	 * Uses the untyped stop, unlike the typed stops in handlerAudio, then mutes pending downloads.
	 */
	public void stopAudio() {
		mAudioFactoy.stopPlayerAudio();
		changeCacheState();
	}

}
