/*
 * Request in XML mode whose body is "url:" plus urlParam, then param appended directly when it is
 * non-empty. For example, ("a.do", null) gives "url:a.do". It returns no form pairs.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;

public class CommReq2 extends RequestMsg {

	private String urlParam;
	private String param;

	public CommReq2(String urlParam, String param) {
		this.urlParam = urlParam;
		this.param = param;
		setXmlReq(true);
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String str = "url:" + urlParam;
		if (StringUtils.isNotEmpty(param)) {
			str += param;
		}
		str += "";
		return str;
	}
}
