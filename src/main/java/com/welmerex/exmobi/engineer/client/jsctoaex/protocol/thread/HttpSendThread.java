/*
 * Sends a request on a background thread and hands the response back through a Handler.
 * sendHttpMsg first checks for an active network. If there is one, it starts an HttpMsgThread,
 * which runs defMsgHandler.sendMessage(req, rep) and then posts rep to mHandler. If there is none,
 * it shows a dialog offering to exit. The same rep is filled on the worker thread and read
 * afterward on the Handler's thread.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;

public class HttpSendThread {

	public HttpSendThread() {
	}

	public void sendHttpMsg(DefMsgHandler defMsgHandler, ResponseMsg rep,
			RequestMsg req, Handler mHandler, Context context) {
		// 发送请求
		// 开一个线程处理HTTP请求
		try {
			// Any exception while checking the network or showing the dialog is swallowed, so the
			// caller then gets no response message at all.
			if (hasNetwork(context)) {
				HttpMsgThread httpMsgThread = new HttpMsgThread(defMsgHandler,
						rep, req, mHandler);
				httpMsgThread.start();
			} else {
				// Showing a dialog with this context means the call must come from a thread and
				// context able to show a window.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("没有网络,是否退出客户端");
				builder.setTitle("提示");
				builder.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Session cleanup runs before System.exit(0) ends the process.
								Session.getInstance().exit();
								System.exit(0);
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}

		} catch (Exception e) {

		}
	}

	// 判断有无网络
	public boolean hasNetwork(Context context) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so null counts as no
		// network.
		if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
			return true;
		}
		return false;
	}

	public class HttpMsgThread extends Thread {
		private DefMsgHandler defMsgHandler;
		private ResponseMsg rep;
		private RequestMsg req;
		private Handler mHandler;

		public HttpMsgThread(DefMsgHandler defMsgHandler, ResponseMsg rep,
				RequestMsg req, Handler mHandler) {
			this.defMsgHandler = defMsgHandler;
			this.rep = rep;
			this.req = req;
			this.mHandler = mHandler;
		}

		@Override
		public void run() {
			try {
				defMsgHandler.sendMessage(req, rep);
			} catch (Exception e) {
				Log.e("tim", "e  " + e.toString());

			} finally {
				// Posted in finally, so the Handler gets a message even when sending threw; it
				// must inspect rep rather than assume success.
				Message m = new Message();
				m.what = rep.getMsgno();
				m.obj = rep;
				mHandler.sendMessage(m);
			}
		}
	}

}
