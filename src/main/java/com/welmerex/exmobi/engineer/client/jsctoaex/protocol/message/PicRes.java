/*
 * Parses an HTTP response whose body is a JSON object and keeps its result, message and fileid
 * string values for the getters. If reading or parsing fails, the message is marked not OK and the
 * three fields keep whatever they held before.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class PicRes extends ResponseMsg {
	private String result;
	private String message;
	private String fileid;

	public PicRes() {
	    setMsgno(0x1000001);
	}
	
	@Override
	public void init(HttpResponse httpResponse) {
		try {
			// A missing entity, a read error or text that is not a JSON object all end in the
			// catch block below.
			String obj = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jo = JSONObject.parseObject(obj);
			result=jo.getString("result");
			message=jo.getString("message");
			fileid=jo.getString("fileid");
		} catch (Exception e) {
			setErrInfo(""); // 设置错误的提示信息
			setOK(false); // 设置消息处理结果
		}
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getFileId() {
		return fileid;
	}
}
