/*
 * Parses a directory detail response into one TXLDetail. The first element of the top-level array
 * must be an array, and that array's first element an object. Its name, compName, bumenName and
 * shouji values, plus three further lookups, fill the detail. Any other shape leaves detail null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.TXLDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 获取公司或个人通讯录详细
 *
 */
public class TXLDetailRes extends BaseJsonResponseMsg {
	
	/**
	 * Stays null until a response of the expected shape is parsed, so callers of getDetail must
	 * handle null.
	 */
	private TXLDetail detail;
	
	public TXLDetailRes(){
		setMsgno(36865);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("TXLDetailRes",strResult);
		try {
			if(jsa==null || jsa.size()<=0){
				return;
			}
			Object object = jsa.get(0);
			if(object instanceof JSONArray){
				JSONArray oo=(JSONArray) object;
				if(oo.size()>0){
					// This cast is unchecked. A first element that is not an object throws
					// ClassCastException, which the catch below swallows, and detail stays null
					// because it is created only after the cast.
					JSONObject jieO = (JSONObject) oo.get(0);
					detail =new TXLDetail();
					String name = jieO.getString("name");
					detail.setName(name);
					String comp = jieO.getString("compName");
					detail.setCompName(comp);
					String department = jieO.getString("bumenName");
					detail.setBumenName(department);
					
					String microline = jieO.getString("");
					detail.setGuhua(microline);
					String guojiadaima = jieO.getString("");
					detail.setGuojiadaima(guojiadaima);
					String area = jieO.getString("");
					detail.setQuhao(area);
					String telephone = jieO.getString("shouji");
					detail.setShouji(telephone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public TXLDetail getDetail() {
		return detail;
	}
	
}
