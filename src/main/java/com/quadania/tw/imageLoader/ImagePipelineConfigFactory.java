/*
 * Builds the Fresco pipeline configuration once and reuses it. Network images are fetched through
 * OkHttp and kept in a disk cache under the app's cache directory. The nested fetcher turns each
 * Fresco fetch into an asynchronous OkHttp call. It passes the response stream, failure or
 * cancellation back to Fresco's callback, and records timing for the extra map.
 */
package com.quadania.tw.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fresco 的配置：网络图片用 OkHttp 下载，缓存在应用缓存目录的 fresco 下
 */
public class ImagePipelineConfigFactory {

	private static final String IMAGE_PIPELINE_CACHE_DIR = "fresco";
	/**
	 * 40 × 1024 × 1024 = 41,943,040 bytes.
	 */
	private static final long MAX_DISK_CACHE_SIZE = 40L * 1024 * 1024;

	private static ImagePipelineConfig sOkHttpImagePipelineConfig;

	public static synchronized ImagePipelineConfig getOkHttpImagePipelineConfig(Context context) {
		// Built only on the first call; the contexts passed to later calls are ignored.
		if (sOkHttpImagePipelineConfig == null) {
			// The application context is used so the cached config does not keep an activity
			// alive.
			Context app = context.getApplicationContext();
			sOkHttpImagePipelineConfig = ImagePipelineConfig.newBuilder(app)
					.setNetworkFetcher(new OkHttpNetworkFetcher(new OkHttpClient()))
					.setDownsampleEnabled(true)
					.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(app)
							.setBaseDirectoryPath(app.getCacheDir())
							.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
							.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
							.build())
					.build();
		}
		return sOkHttpImagePipelineConfig;
	}

	/**
	 * 用 OkHttp 下载图片
	 */
	private static class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpFetchState> {

		/**
		 * Adds submit and completion timestamps to Fresco's per-request state, for getExtraMap.
		 */
		static class OkHttpFetchState extends FetchState {
			long submitTime;
			long fetchCompleteTime;

			OkHttpFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
				super(consumer, context);
			}
		}

		private final OkHttpClient mClient;

		OkHttpNetworkFetcher(OkHttpClient client) {
			mClient = client;
		}

		@Override
		public OkHttpFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
			return new OkHttpFetchState(consumer, context);
		}

		@Override
		public void fetch(final OkHttpFetchState fetchState, final Callback callback) {
			// elapsedRealtime is monotonic, so the measured fetch time is not affected by wall
			// clock changes.
			fetchState.submitTime = SystemClock.elapsedRealtime();
			Uri uri = fetchState.getUri();
			final Call call = mClient.newCall(new Request.Builder().url(uri.toString()).get().build());
			// When Fresco cancels the request, the OkHttp call is cancelled too. That call then
			// ends in onFailure, which reports a cancellation.
			fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
				@Override
				public void onCancellationRequested() {
					call.cancel();
				}
			});
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onResponse(Call call, Response response) {
					// Set before any checks, so fetch_time is recorded even for a failed HTTP
					// status.
					fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
					ResponseBody body = response.body();
					try {
						// A non-2xx status or a missing body is turned into an IOException that
						// carries the status code.
						if (!response.isSuccessful() || body == null) {
							callback.onFailure(new IOException("Unexpected HTTP code " + response.code()));
							return;
						}
						long contentLength = body.contentLength();
						// contentLength is -1 when the length is unknown, and that is passed on as
						// 0.
						callback.onResponse(body.byteStream(), contentLength < 0 ? 0 : (int) contentLength);
					} catch (Exception e) {
						callback.onFailure(e);
					} finally {
						// The body is closed once the callback returns, so the stream must be read
						// fully inside callback.onResponse.
						if (body != null) {
							body.close();
						}
					}
				}

				@Override
				public void onFailure(Call call, IOException e) {
					// A call that was cancelled is reported as a cancellation, not as an error.
					if (call.isCanceled()) {
						callback.onCancellation();
					} else {
						callback.onFailure(e);
					}
				}
			});
		}

		@Override
		public Map<String, String> getExtraMap(OkHttpFetchState fetchState, int byteSize) {
			Map<String, String> extraMap = new HashMap<String, String>();
			// Elapsed milliseconds from submission to response. For example, submitted at 1000 and
			// completed at 1250 gives "250".
			extraMap.put("fetch_time", Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
			extraMap.put("image_size", Integer.toString(byteSize));
			return extraMap;
		}
	}
}
