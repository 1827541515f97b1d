/*
 * Parses the bind reply. After the base class fills obj from the body, the status string is read
 * from it when obj is a JSON object. Any other shape leaves status null and logs an error.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 绑定设备的应答：status为success、exists或其他
 */
public class BindRes extends BaseJsonResponseMsg {

	private String status;

	public BindRes() {
		super();
		setMsgno(BIND_MSGNO);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		if (obj instanceof JSONObject) {
			status = ((JSONObject) obj).getString("status");
		} else {
			Log.e("", "not object");
		}
	}

	public String getStatus() {
		return status;
	}
}
