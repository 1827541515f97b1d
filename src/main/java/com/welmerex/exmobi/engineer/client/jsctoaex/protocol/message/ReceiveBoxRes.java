/*
 * Lets the JSON base class parse the response, then logs the raw result text at error level. It
 * extracts nothing and has no getters.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 我的信息返回
 *
 */
public class ReceiveBoxRes extends BaseJsonResponseMsg {
	


	public ReceiveBoxRes(){
		setMsgno(4104);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.e("","obj ---- >>>"+strResult);
	}

	
}
