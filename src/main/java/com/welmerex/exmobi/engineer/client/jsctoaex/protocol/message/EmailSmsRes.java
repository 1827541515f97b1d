/*
 * Takes resultSms from the first object in the first element of the parsed JSON array. For
 * example, [[{resultSms:x}]] gives x. Any other shape, or an exception, which is swallowed
 * silently, leaves sms null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class EmailSmsRes extends BaseJsonResponseMsg {
	private String sms;

	public EmailSmsRes() {
		super();
		setMsgno(16777224);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		try {
			if (jsa != null) {
				if (jsa.size() > 0) {
					Object object = jsa.get(0);

					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						if (array.size() > 0) {
							JSONObject jo = array.getJSONObject(0);
							sms = jo.getString("resultSms");
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}

	public String getSms() {
		return sms;
	}

}
