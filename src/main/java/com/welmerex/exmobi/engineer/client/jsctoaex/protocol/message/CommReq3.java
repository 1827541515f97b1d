/*
 * Sends "url:" followed by its single parameter in XML mode. It returns null form pairs, so
 * DefMsgHandler must build an XML body for it.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

public class CommReq3 extends RequestMsg {

	private String param;

	public CommReq3(String param) {
		this.param = param;
		setXmlReq(true);
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String str = "url:" + param;
		str += "";
		return str;
	}
}
