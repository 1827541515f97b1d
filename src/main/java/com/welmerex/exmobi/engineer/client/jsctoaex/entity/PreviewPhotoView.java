package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import android.content.Context;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

public class PreviewPhotoView extends PhotoView {

	public PreviewPhotoView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bm) {
		super.setImageBitmap(bm);
		//更新
		if(null !=mAttacher){
			mAttacher.update();
		}
	}
}
