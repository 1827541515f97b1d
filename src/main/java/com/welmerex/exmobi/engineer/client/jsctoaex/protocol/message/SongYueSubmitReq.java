/*
 * Builds one request string from a URL and a key-value map, in the form url:address followed by
 * key:value pairs joined by #. Each value can optionally be Base64-encoded.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class SongYueSubmitReq extends RequestMsg {
	
	/**
	 * Each value is cast to String when the request is built, so a value of another type fails the
	 * cast.
	 */
	private HashMap<String,Object> vals;//key-value
	private String param;//url
	private boolean isBase64;//值是否Base64编码
	public SongYueSubmitReq(String param,HashMap<String,Object> vals,boolean isBase64) {
		this.param = param;
		this.vals = vals;
		this.isBase64=isBase64;
		setXmlReq(true);
	}
	/**
	 * 格式：url:地址key1:值1#key2:值2
	 */
	@Override
	public String createXmlRequest() {
		
		String strUrl = "url:"+param+ 
				"";
		String content="";
		Set<String> keySet=vals.keySet();
		// The counter only records whether a pair has already been written, so # goes between
		// pairs and never before the first one. For {a:"1",b:"2"} the content becomes a:1#b:2,
		// though HashMap iteration order is not defined, so the pairs may come out in either
		// order.
		int i=0;
		for (String key : keySet) {
			if (i!=0) {
				content=content+"#";
			}
			i++;
			String value=(String)vals.get(key);
			String val="";
			if(isBase64){
				// getBytes uses the platform default charset before encoding.
				val=Base64.encode(value.getBytes());
			}else {
				val = value;
			}
			
			content=content+key+":"+val+"";
		}
		strUrl=strUrl+content;
		
		return strUrl;

	}


	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;//参数是跟在url（或者ashx）后面
	}
}
