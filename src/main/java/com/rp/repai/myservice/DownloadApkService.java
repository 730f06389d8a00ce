/*
 * Downloads the file named by the intent's url extra into the app's external Downloads directory
 * on a worker thread, then reports the result on the main thread. onStartCommand starts the
 * thread. download writes the response body and returns the file, or null on failure. The posted
 * runnable then calls finished and stops the service for that startId. finished shows a toast and,
 * for a name ending in .apk, opens the system installer.
 */
package com.rp.repai.myservice;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载网页中的文件（"url"）到应用的外部文件目录，下载完成的 apk 交给系统安装。
 */
public class DownloadApkService extends Service {
	/**
	 * Created on the main thread, so posted runnables run there and can show toasts and start
	 * activities.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		// A null intent or a missing url ends this start request at once, with no download.
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			public void run() {
				final File file = download(url);
				handler.post(new Runnable() {
					public void run() {
						finished(file);
						// stopSelf(startId) stops the service only if no later start request is
						// pending, so overlapping downloads can each finish.
						stopSelf(startId);
					}
				});
			}
		}).start();
		// If the process is killed, the download is not restarted.
		return START_NOT_STICKY;
	}

	private File download(String url) {
		try {
			// The last path segment becomes the file name: a path ending in /dl/app.apk gives
			// app.apk. A url without a segment falls back to download.
			String name = Uri.parse(url).getLastPathSegment();
			File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
					name == null ? "download" : name);
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 counts as a failure and yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of stream; the loop also stops on 0.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void finished(File file) {
		if (file == null) {
			Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "下载完成：" + file.getName(), Toast.LENGTH_SHORT).show();
		if (file.getName().endsWith(".apk")) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Required because the installer is started from a Service context rather than an
			// Activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
	}
}
