/*
 * Builds an XML-mode request that adds no fields of its own: createXmlRequest returns its initial
 * string unchanged and createNameValueRequest returns null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取地址消息
 */
public class GetUrlReq extends RequestMsg {

	public GetUrlReq() {
		// Only the XML flag is set, so this request carries no caller data.
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {
		String params = "";
		return params;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}
}
