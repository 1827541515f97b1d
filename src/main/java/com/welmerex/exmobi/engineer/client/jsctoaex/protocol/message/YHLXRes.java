/*
 * Turns each JSON object element of jsa into a Yhlx entry, copying code, name and troublelevel
 * plus two further fields. datas is created once and is only appended to, so a second init on the
 * same instance adds to the earlier entries.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhlx;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class YHLXRes extends BaseJsonResponseMsg{

	private ArrayList<Yhlx> datas = new ArrayList<Yhlx>();
	
	public YHLXRes() {
		setMsgno(16777218);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		
		Log.e("", "result =--->" + strResult);
		try {
			if (null != jsa) {
				// Unlike the other responses, the elements of jsa itself are walked here, not the
				// elements of a nested array. Elements that are not objects are skipped.
				Object object = jsa;
				if (object instanceof JSONArray) {
					JSONArray array = (JSONArray) object;
					
					for (int i = 0; i < array.size(); i++) {
						Object object2 = array.get(i);
						
						if (object2 instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) object2;
							
							Yhlx data = new Yhlx();
							data.setCode(jsonObject.getString("code"));
							data.setId(jsonObject.getString(""));
							data.setName(jsonObject.getString("name"));
							data.setpId(jsonObject.getString(""));
							data.setTroubleLevel(jsonObject.getString("troublelevel"));
							
							datas.add(data);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the loop, and the entries already added stay in datas.
			e.printStackTrace();
		}		
	}
	
	public ArrayList<Yhlx> getDatas() {
		return datas;
	}
}
