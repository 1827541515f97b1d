/*
 * Builds a text request whose whole body is "url:" followed by the url given to the constructor.
 * No name-value form is produced, because createNameValueRequest returns null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

public class YHSBPicDelReq extends RequestMsg{

	private String url;
	
	public YHSBPicDelReq(String url,String path) {
		this.url = url;
		setXmlReq(true);
	}
	
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String str = "url:"+url+"";
		return str;
	}

}
