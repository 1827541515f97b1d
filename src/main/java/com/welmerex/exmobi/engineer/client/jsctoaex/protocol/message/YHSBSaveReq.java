/*
 * Builds a text body: "url:" plus the given path, then "#key:value" for each map entry whose value
 * is a String. Entries follow the order of the map's keySet.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.OrderHashMap;

import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class YHSBSaveReq extends RequestMsg{

	private String param;// 路径
	private OrderHashMap vals;

	public YHSBSaveReq(String url,OrderHashMap vals) {
		param = url;
		this.vals = vals;
		setXmlReq(true);
	}
	
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String url = "url:"+param+"";
		StringBuffer value = new StringBuffer();
		Set<String> keySet = vals.keySet();
		for (String key : keySet) {
			Object object = vals.get(key);
			// Values that are not Strings are skipped. For example, with keys in the order a="1",
			// b=5, c="x" and path P, the body is "url:P#a:1#c:x".
			if (object instanceof String) {
				String v = (String) object;
				value.append("#"+key+":"+v+"");
			}
		}
		url += value.toString();
		return url;
	}

}
