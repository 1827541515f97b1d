/*
 * PhotoView subclass that adds setImage, which hands the bitmap on to PhotoView's setImageBitmap.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

public class PreviewPhotoView extends PhotoView {

	public PreviewPhotoView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bm) {
		// PhotoView的setImageBitmap已更新其缩放状态
		super.setImageBitmap(bm);
	}
}
