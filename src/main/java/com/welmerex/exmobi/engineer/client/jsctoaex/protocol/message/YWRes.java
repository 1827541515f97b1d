/*
 * Response holder that only sets its message number in the constructor. init reads nothing from
 * the HTTP response.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;

import org.apache.http.HttpResponse;

public class YWRes extends ResponseMsg {

	public YWRes() {
		setMsgno(8192);
	}

	@Override
	public void init(HttpResponse httpresponse) {

	}
}
