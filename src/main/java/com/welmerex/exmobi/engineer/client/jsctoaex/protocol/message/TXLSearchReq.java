/*
 * Builds a search request string from a keyword plus a zero-based inclusive start/end range worked
 * out from page number and page size. No name-value pairs are used.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

public class TXLSearchReq extends RequestMsg {
	
	private String param;//key
	private int pageNo;//页码，从0开始
	private int pageSize;//每页条数

	public TXLSearchReq(String param,int pageNo,int pageSize) {
		this.param = param;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		setXmlReq(true);
	}
	
	/**
	 * 例：url:地址?OpenAgent&Pname=关键字&start=0&end=29
	 */
	@Override
	public String createXmlRequest() {
		// Both bounds are inclusive: start is pageNo*pageSize and end is pageSize*(pageNo+1)-1.
		// For example, pageNo 0 with pageSize 30 gives 0 to 29, and pageNo 2 gives 60 to 89.
		String strUrl = "url:http://directory.example/web/xltsms/smaddress.nsf/SearchSmsPhone?OpenAgent&Pname="
				+param+
				"&start="+pageNo*pageSize
				+"&end="+(pageSize*(pageNo+1)-1)+ 
				"";
		return strUrl;
	}


	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;//参数是跟在url（或者ashx）后面
	}
}
