/*
 * Pairs a decoded thumbnail with its source path. Only the bitmap can be read back; YHPicAdapter
 * draws it.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import android.graphics.Bitmap;

/**
 * 隐患详情图片：b为缩略图，imageSrc为下载的文件
 */
public class YhsdDetailPic {
	private Bitmap b;
	private String imageSrc;
	public Bitmap getB() {
		return b;
	}
	public void setB(Bitmap b) {
		this.b = b;
	}
	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}
}
