/*
 * Builds a request as one string instead of name-value pairs. The string holds the URL plus a
 * mailpath query parameter made from valueParam followed by nextParam. The constructor calls
 * setXmlReq(true), and createNameValueRequest returns null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

public class PrivateTXLReq extends RequestMsg {
	
	private String valueParam;//影响返回数据
	
	private String param;//url
	private String nextParam;//即name，末端参数

	public PrivateTXLReq(String param,String valueParam,String nextParam) {
		this.valueParam = valueParam;
		this.param = param;
		this.nextParam = nextParam;
		setXmlReq(true);
	}
	
	@Override
	public String createXmlRequest() {
		
		if (nextParam==null)
			nextParam="";
		String strUrl = "url:"+param+"?mailpath="+valueParam+nextParam+ 
				"";
		return strUrl;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}
}
