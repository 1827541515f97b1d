/*
 * Builds a paged search request as one string from param, source, each search condition, the page
 * size and the current page, in that order.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class WDESSearchReq extends RequestMsg {

	private String param;
	private String source;
	private HashMap<String, String> vals;

	int pageSize;
	int curPage;

	public WDESSearchReq(String param, String source,
			HashMap<String, String> vals, int pageSize, int curPage) {
		this.param = param;
		this.source = source;
		this.vals = vals;

		this.pageSize = pageSize;
		this.curPage = curPage;
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {

		String url = "" + param + "" + source;
		String condString = "";
		// Conditions follow the key-set order of the HashMap, which is not defined. A null vals
		// map throws here.
		Set<String> keyString = vals.keySet();
		for (String key : keyString) {
			condString += "";
			condString += key;
			condString += "";
			condString += vals.get(key);
		}
		// Page values are appended as decimal text, size first: pageSize 20 and curPage 1 append
		// 20, then 1.
		String info = url + condString + "" + pageSize
				+ "" + curPage + "";

		return info;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

}
