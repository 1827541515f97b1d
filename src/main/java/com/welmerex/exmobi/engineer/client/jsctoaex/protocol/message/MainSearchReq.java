/*
 * Builds a text search request: "url:" plus urlParam, with param appended directly only when it is
 * neither null nor empty. For example, urlParam "u" and param "&k=v" give "url:u&k=v".
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;

public class MainSearchReq extends RequestMsg{
	
	private String urlParam;
	private String param;
	
	public MainSearchReq(String urlParam,String param){
		super();
		this.urlParam = urlParam;
		this.param = param;
		setXmlReq(true);
	}


	@Override
	public String createXmlRequest() {
		// A null urlParam is concatenated as the text "null".
		String request = "url:"+this.urlParam+"" ;
		if(StringUtils.isNotEmpty(param)){
			request+=param;
		}
		Log.e("", request);
		request+="";
		return request;
	}
	/**
	 * Returns null; only the text form from createXmlRequest is built.
	 */
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

}
