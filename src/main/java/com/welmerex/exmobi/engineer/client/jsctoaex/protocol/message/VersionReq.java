/*
 * Request that carries only the URL passed to its constructor; it is flagged as an XML request,
 * yet both body builders return null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

public class VersionReq extends RequestMsg{

	public VersionReq(String url){
		setUrl(url);
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {
		return null;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

}
