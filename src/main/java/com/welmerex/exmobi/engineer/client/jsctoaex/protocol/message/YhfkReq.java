/*
 * Builds a text body: "url:" plus the path, then every map entry as key:value joined by "#".
 * Entries follow the HashMap's iteration order.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class YhfkReq extends RequestMsg{

	private String param;// 路径	
	private HashMap<String, String> vals;

	public YhfkReq(String url,HashMap<String, String> mapData) {
		this.param = url;	
		this.vals = mapData;
		setXmlReq(true);
	}
	
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String url = "url:"+param+"";
		String value = "";
		Set<String> keySet = vals.keySet();
		int i = 0;
		for (String key : keySet) {
			// The counter puts "#" only between entries, not after the path. For example, path P
			// with {a=1, b=2} gives "url:Pa:1#b:2" or "url:Pb:2#a:1".
			if (i != 0) {
				value += "#";
			}
			i++;
			// A null value is concatenated as the text "null".
			String v = vals.get(key);
			value += ""+key+":"+v+"";
		}
		url += value;
		return url;
	}

}
