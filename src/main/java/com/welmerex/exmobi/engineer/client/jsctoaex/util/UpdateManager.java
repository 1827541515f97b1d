package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.user.GlobalUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * 下载新版本安装包并交给系统安装
 */
public class UpdateManager {
	private Context context;
	private Handler handler;

	public UpdateManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void DownloadFile(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					File file = new File(GlobalUserInfo.workPath, url.substring(url.lastIndexOf('/') + 1));
					file.getParentFile().mkdirs();
					InputStream in = null;
					FileOutputStream out = null;
					try {
						in = conn.getInputStream();
						out = new FileOutputStream(file);
						IOUtils.copy(in, out);
						out.close();
						in.close();
					} finally {
						IOUtils.closeQuietly(out);
						IOUtils.closeQuietly(in);
						conn.disconnect();
					}
					install(file);
				} catch (Exception e) {
					Log.e("UpdateManager", "download " + url, e);
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void install(final File file) {
		handler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
