/*
 * Response whose init reads nothing from the HTTP reply and sets no message number.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;

import org.apache.http.HttpResponse;

public class AttachDelRes extends ResponseMsg {

	@Override
	public void init(HttpResponse httpresponse) {
	}

}
