/*
 * Groups what one preview shows: a zoomable photo view, a PreviewActivity.MyWebview, two strings
 * and a bitmap. It runs no logic of its own, and each field stays null until its setter is called.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import android.graphics.Bitmap;

import com.welmerex.exmobi.engineer.client.jsctoaex.ui.PreviewActivity;

public class Preview {

	private PreviewPhotoView photoView;
	private PreviewActivity.MyWebview web;
	private String webview;
	private String page;
	/**
	 * Storing a bitmap here does not draw it. The caller still has to pass it to the photo view's
	 * setImage.
	 */
	private Bitmap image;

	public PreviewPhotoView getPhotoView() {
		return photoView;
	}

	public void setPhotoView(PreviewPhotoView photoView) {
		this.photoView = photoView;
	}

	public PreviewActivity.MyWebview getWeb() {
		return web;
	}

	public void setWeb(PreviewActivity.MyWebview web) {
		this.web = web;
	}

	public String getWebview() {
		return webview;
	}

	public void setWebview(String webview) {
		this.webview = webview;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
