/*
 * Builds a request in XML mode whose body is "url:" followed by the URL, then the file name
 * appended with no separator; it has no form pairs.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

public class AttachDelReq extends RequestMsg {

	private String url;
	private String filename;

	public AttachDelReq(String url, String filename) {
		this.url = url;
		this.filename = filename;
		setXmlReq(true);
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String str = "url:" + url;
		str += filename;
		str += "";
		return str;
	}

}
