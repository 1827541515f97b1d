/*
 * Builds a plain-text request body from a string map: "url:" followed by the formUrl entry, then
 * every map entry written as key:value. The constructor calls setXmlReq(true), and
 * createNameValueRequest returns null, so no name-value form exists.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class WanChengSubmitReq extends RequestMsg{

	private HashMap<String, String> vals;

	public WanChengSubmitReq(HashMap<String, String> vals) {
		this.vals = vals;
		setXmlReq(true);
	}
	
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		// Entries come in the HashMap's unspecified order with nothing between them, and formUrl
		// is written again inside the loop. For example, {formUrl=F, x=1} can give
		// "url:FformUrl:Fx:1".
		String url = "url:"+vals.get("formUrl")+"";
		String val = "";
		Set<String> keySet = vals.keySet();
		for (String key : keySet) {
			val += ""+key+":"+vals.get(key);
		}
		url += val + "";
		return url;
	}

}
