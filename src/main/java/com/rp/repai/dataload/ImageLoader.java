/*
 * Displays images in ImageViews asynchronously, using a shared memory cache and file cache.
 * display() records the URL each view wants and returns a memory hit at once. Otherwise it shows
 * the stub and queues load() on a three-thread pool. load() reads the file cache or downloads
 * through DataLoader and decodes with optional downsampling. The result is cached in memory and
 * posted back to the UI thread. The caches and the pool are static, so every ImageLoader instance
 * shares them.
 */
package com.rp.repai.dataload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存、文件缓存（Activity 的缓存目录下 images/），在后台线程下载和解码，
 * 回到主线程显示。加载期间和失败时显示占位图 stubId（为 0 时不换图）。
 * size 大于 0 时按 2 的幂缩小（inSampleSize），缩小后宽高仍不小于 size。
 */
public class ImageLoader {
	/**
	 * Capacity is one eighth of the maximum heap, counted in bytes because sizeOf returns rowBytes
	 * × height. Example: a 256 MB heap allows 32 MB of bitmaps.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	// 每个 ImageView 当前等待的 url，只在主线程读写
	private static final Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();
	/**
	 * Set from the first Activity passed to display() and kept for the rest of the process.
	 */
	private static File cacheDir;

	/** 不调用 Context 的方法：有的界面在成员初始化时就创建它 */
	public ImageLoader(Context context) {
	}

	/** mode 不影响加载方式 */
	public void DisplayImage(String url, Activity activity, ImageView imageView, int size, int stubId, String mode) {
		display(url, activity, imageView, size, stubId);
	}

	/** flag 不影响加载方式 */
	public void DisplayImage(String url, Activity activity, ImageView imageView, int size, int stubId, boolean flag) {
		display(url, activity, imageView, size, stubId);
	}

	private void display(final String url, final Activity activity, final ImageView imageView, final int size, final int stubId) {
		// Recorded before any early return, so a pending load for an earlier URL on the same view
		// is dropped when it finishes.
		imageViews.put(imageView, url);
		// The key includes size, so "200|u" and "0|u" are cached separately, since they decode at
		// different scales.
		final String key = size + "|" + url;
		Bitmap bitmap = url == null ? null : memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (stubId != 0) {
			imageView.setImageResource(stubId);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		if (cacheDir == null) {
			cacheDir = new File(activity.getCacheDir(), "images");
			cacheDir.mkdirs();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, size);
				if (bitmap != null) {
					// Cached even if the view has moved on, so a later request for the same key
					// hits memory.
					memoryCache.put(key, bitmap);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The view may have been given another URL meanwhile; in that case this
						// result is not shown.
						if (!url.equals(imageViews.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else if (stubId != 0) {
							imageView.setImageResource(stubId);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url, int size) {
		File file = new File(cacheDir, DataLoader.fileName(url));
		try {
			byte[] data;
			// An existing file is used without contacting the network; if it fails to decode it is
			// deleted, so the next request downloads it again.
			if (file.exists()) {
				data = DataLoader.readAll(new FileInputStream(file));
			} else {
				data = DataLoader.load(url);
				if (data == null) {
					return null;
				}
				DataLoader.save(file, data);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (size > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int scale = 1;
				// Halves while both dimensions stay at least size. Example: 1000×800 with size 200
				// goes to scale 2 (500×400), then 4 (250×200), and stops before 8 (125<200), so
				// decoding gives 250×200.
				while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
					scale *= 2;
				}
				// Fresh options, so the real decode does not keep inJustDecodeBounds.
				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (IOException e) {
			file.delete();
			return null;
		}
	}
}
