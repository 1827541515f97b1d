/*
 * Response holder that only sets its message number. init reads nothing from the HTTP response, so
 * no result fields are filled.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;

import org.apache.http.HttpResponse;

public class YHSBPicDelRes extends ResponseMsg{

	public YHSBPicDelRes() {
		setMsgno(268435465);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		
	}

}
