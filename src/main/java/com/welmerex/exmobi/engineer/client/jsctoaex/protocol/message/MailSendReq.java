/*
 * Builds a text request: "url:" plus param, then each map entry as key:value joined by '#', with
 * values optionally Base64-encoded. For example, param "p" with {a=1, b=2}, unencoded, can yield
 * "url:pa:1#b:2". There is no separator between param and the first key, and pair order follows
 * HashMap iteration, not insertion.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class MailSendReq extends RequestMsg{
	
	private String param;
	private HashMap<String,String> vals;
	private boolean isBase64 = false;

	/**
	 * The map is kept by reference, so changes made to it before createXmlRequest runs are
	 * included.
	 */
	public MailSendReq(String param,HashMap<String,String> vals,boolean isBase64){
		super();
		this.param = param;
		this.vals = vals;
		this.isBase64 = isBase64;
		setXmlReq(true);
	}
	
	@Override
	public String createXmlRequest() {
		String request = "url:"+this.param+"" ;
		String last = "";
		Set<String> keys = vals.keySet();
		int i = 0;
		for(String str :keys){
			// Puts '#' before every pair except the first, so n pairs give n-1 separators.
			if(i != 0){
				last+="#";
			}
			i++;
			String temp = "";
			if(isBase64){
				// getBytes uses the platform default charset, and a null value here throws a
				// NullPointerException.
				temp = Base64.encode(vals.get(str).getBytes());
			}else{
				temp = vals.get(str);
			}
			last +=str +":" + temp + "";
		}
		
		request+=last;
		return request;
	}

	/**
	 * Returns null; the request is built only through createXmlRequest, matching setXmlReq(true)
	 * in the constructor.
	 */
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}


}
