package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.net.Uri;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * A form POST sent as one string of '\0'-separated "name:value" fields, with the body after
 * "content:".
 */
public class YwanchengReq extends RequestMsg {

	private String param;
	private HashMap<String, Object> vals;
	private boolean isBase64;

	public YwanchengReq(String param, HashMap<String, Object> vals, boolean isBase64) {
		this.param = param;
		this.vals = vals;
		this.isBase64 = isBase64;
		this.setXmlReq(true);
	}
	
	/**
	 * Pairs come out in HashMap iteration order, not insertion order. A list value repeats its
	 * key: {"k": ["a","b"]} gives "k=a&k=b", and an empty list gives "k=". With isBase64, each
	 * value is Base64-encoded on its own and keys never are. Each value is then URL-encoded, as the
	 * form's content type asks.
	 */
	public String createXmlRequest() {
		String start = "url:" + param + '\0' + "method:2"  + '\0' + "c_Content-Type:application/x-www-form-urlencoded" + '\0' + "content:";
		String end = "" + '\0';
		
		String content = "";
		int i = 0;
		Set<String> set = vals.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			if (i != 0) {
				content = content + "&";
			}
			i++;
			String key = it.next();
			Object oo =  vals.get(key);
			if (oo instanceof String) {
				String value = (String) oo;
				if(isBase64) {
					value = Base64.encode(value.getBytes());
				} 
				content = content + key + "=" + Uri.encode(value) ;
			} else if(oo instanceof ArrayList) {
			   ArrayList<String> vs = (ArrayList<String>) oo;
			   StringBuffer buffer = new StringBuffer();
			   for (int j = 0; j < vs.size(); j++) {
				    String str = vs.get(j);
				    if (j != 0) {
				    	buffer.append("&"+key+"=");
				    }
				    if(isBase64) {
				    	buffer.append(Uri.encode(Base64.encode(str.getBytes())));
					} else {
						buffer.append(Uri.encode(str));
					}
			   }
			   content = content + key + "=" + buffer.toString() ;
			}
		}
		String totalString = start + content + end;
		return totalString;
	}

	public List<NameValuePair> createNameValueRequest() {
		return null;
	}
}
