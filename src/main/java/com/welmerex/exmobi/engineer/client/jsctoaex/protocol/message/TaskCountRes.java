/*
 * Reads message and task counts from the response and writes them into static count fields of
 * LoginBindCheckRes, not into this object. The counts come from objects inside the first element
 * of the top-level array. When several objects appear, the last one's values are the ones that
 * remain. Callers therefore read the results from LoginBindCheckRes after init returns.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 消息和任务计数返回
 *
 */
public class TaskCountRes extends BaseJsonResponseMsg {

	public TaskCountRes(){
		setMsgno(3);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("TaskCountRes", strResult);
		try {
			// When the array is missing or empty, the static counts keep their previous values.
			if (jsa == null || jsa.size() <= 0) {
				return;
			}
			Object object = jsa.get(0);
			if (object instanceof JSONArray) {
				JSONArray objs = (JSONArray) object;
				for (int j = 0; j < objs.size(); j++) {
					Object oj = objs.get(j);
					if (oj instanceof JSONObject) {
						JSONObject subo = (JSONObject) oj;
						// 取值失败的计数置为-1
						try{
							int dbCount=subo.getIntValue("dbCount");
							LoginBindCheckRes.dbCount=dbCount;
						}catch (Exception e) {
							LoginBindCheckRes.dbCount=-1;
						}
						try{
							int zbCount=subo.getIntValue("zbCount");
							LoginBindCheckRes.zbCount=zbCount;
						}catch (Exception e) {
							LoginBindCheckRes.zbCount=-1;
						}
						try{
							int dyCount=subo.getIntValue("dyCount");
							LoginBindCheckRes.dyCount=dyCount;
						}catch (Exception e) {
							LoginBindCheckRes.dyCount=-1;
						}
						try{
							int zyCount=subo.getIntValue("zyCount");
							LoginBindCheckRes.zyCount=zyCount;
						}catch (Exception e) {
							LoginBindCheckRes.zyCount=-1;
						}
						try{
							int mailCount=subo.getIntValue("mailCount");
							LoginBindCheckRes.mailCount=mailCount;
						}catch (Exception e) {
							LoginBindCheckRes.mailCount=-1;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
