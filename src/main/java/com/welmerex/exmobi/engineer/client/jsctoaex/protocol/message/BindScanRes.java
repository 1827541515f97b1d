/*
 * Reads a JSON object reply, which the base class parses into obj, and keeps its result and msg
 * fields; isOK reports success only when result is "0".
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class BindScanRes extends BaseJsonResponseMsg {

	/**
	 * Starts empty so isOK returns false when init never reads an object, such as for an array
	 * reply or a parse error.
	 */
	private String result = "";
	private String msg;

	public BindScanRes() {
		super();
		setMsgno(4104);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		try {
			if (obj != null) {
				if (obj instanceof JSONObject) {
					JSONObject jso = (JSONObject) obj;
					Log.e("", "Bind enter");

					result = jso.getString("result");
					Log.e("", "result bind " + result);
					msg = jso.getString("msg");

				} else {
					Log.e("", "");
				}
			}

		} catch (Exception e) {
			Log.e("", "error--->>" + e.toString());
		}

	}

	public String getResult() {
		return result;
	}


	public void setResult(String result) {
		this.result = result;
	}


	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	/**
	 * Ignores any flag set through setOK: only the result string decides.
	 */
	@Override
	public boolean isOK() {
		return result.equals("0");
	}
}
