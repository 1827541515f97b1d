/*
 * Reads content from a JSON array reply. Element 1 must be an array, and each object item in it
 * overwrites content, so the last one wins. For example, [x, [{content:a},{content:b}]] leaves b.
 * Any other shape leaves content null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class DXRBRes extends BaseJsonResponseMsg {
	String content;

	public DXRBRes() {
		super();
		setMsgno(20480);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		try {
			if (jsa != null) {
				if (jsa.size() > 1) {
					Object object = jsa.get(1);

					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object item = array.get(i);
							if (item instanceof JSONObject) {
								JSONObject jo = (JSONObject) item;
								content = jo.getString("content");
							}
						}

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getContent() {
		return content;
	}

}
