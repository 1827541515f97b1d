/*
 * Builds an XML-mode request whose body is the given parameter prefixed with "url:";
 * createNameValueRequest returns null, so only the XML form is sent.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取未读邮件请求
 */
public class GetUnReadEmailReq extends RequestMsg {

	private String param;

	public GetUnReadEmailReq(String param) {
		this.param = param;
		// XML mode is set here, so the caller supplies only the parameter.
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {
		
		String xml = "";
		
		xml += "url:" + param + "";
	
		return xml;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		
		return null;
	}
}
