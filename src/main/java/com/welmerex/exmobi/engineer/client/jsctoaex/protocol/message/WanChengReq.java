/*
 * Serialises a map of form values into one string: url: and param, followed by key=value pairs
 * joined with &. Each value can optionally be Base64-encoded.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class WanChengReq extends RequestMsg {

	private String param;
	/**
	 * Only String or ArrayList values produce a pair; values of other types, and null values, add
	 * nothing.
	 */
	private HashMap<String, Object> vals;

	private boolean isBase64;

	public WanChengReq(String param, HashMap<String, Object> vals,
			boolean isBase64) {
		this.param = param;
		this.vals = vals;

		this.isBase64 = isBase64;
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {

		String url = (new StringBuilder()).append("url:").append(param)
				.append("").toString();
		String condString = "";
		Set<String> keyString = vals.keySet();
		int index = 0;
		for (String key : keyString) {

			// The separator depends only on position. A key whose value is skipped still causes an
			// & to be written before the next pair.
			if (index != 0) {
				condString += "&";
			}
			index++;

			Object object = vals.get(key);
			if (object instanceof String) {
				String value = (String) object;
				String tmpString;
				if (isBase64) {
					// The string's bytes use the platform default charset before encoding.
					tmpString = Base64.encode(value.getBytes());
				} else {
					tmpString = value;
				}
				condString += key + "=" + tmpString;
			} else if (object instanceof ArrayList) {
				// Example: key to with the list [a, b] gives to=a&to=b, while an empty list gives
				// to= with no value.
				ArrayList<String> tmpList = (ArrayList<String>) object;
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < tmpList.size(); i++) {
					String value = tmpList.get(i);

					// list entries after the first repeat the key
					if (i != 0) {
						buffer.append("&"+key+"=");
					}

					if (isBase64) {
						buffer.append(Base64.encode(value.getBytes()));
					} else {
						buffer.append(value);
					}

				}
				condString += key+"=" + buffer.toString();

			}

		}
		String info = url + condString + "";

		return info;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

}
