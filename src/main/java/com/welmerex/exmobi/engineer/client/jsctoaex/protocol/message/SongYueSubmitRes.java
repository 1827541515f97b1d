/*
 * Lets the XML base class parse the response, then logs strResult under its class tag. It adds no
 * fields of its own.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseXmlResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 送约提交返回
 */
public class SongYueSubmitRes extends BaseXmlResponseMsg {

	public SongYueSubmitRes(){
		setMsgno(4102);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("SongYueSubmitRes",strResult);
	}
}
