/*
 * Parses a directory search response into a list of TXLDetail. Only the second top-level element
 * is read. If it is an array, each object in it becomes one entry filled from name, comp, shouji
 * and one further lookup. Entries accumulate in the list the constructor creates.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.TXLDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

/**
 * 搜索通讯录返回
 *
 */
public class TXLSearchRes extends BaseJsonResponseMsg {

	private ArrayList<TXLDetail> datas;
	
	public TXLSearchRes(){
		datas = new ArrayList<TXLDetail>();
		setMsgno(36866);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("TXLSearchRes",strResult);
		try {
			// Results sit at index 1, so a response with fewer than two elements yields an empty
			// list.
			if(jsa==null || jsa.size()<=1){
				return;
			}
			Object object = jsa.get(1);
			if(object instanceof JSONArray){
				JSONArray ja=(JSONArray) object;
				for(int i=0;i<ja.size();i++){
					Object objs=ja.get(i);
					if(objs instanceof JSONObject){
						JSONObject subJo = (JSONObject) objs;
						TXLDetail tdetail =new TXLDetail();
						String name=subJo.getString("name");
						tdetail.setName(name);
						
						String comp=subJo.getString("comp");
						// The comp value is stored as the department name (bumenName), not through
						// setCompName as TXLDetailRes does.
						tdetail.setBumenName(comp);
						
						String phone=subJo.getString("shouji");
						tdetail.setShouji(phone);
						
						String tel=subJo.getString("");
						tdetail.setGuhua(tel);
						
						datas.add(tdetail);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ArrayList<TXLDetail> getDatas() {
		return datas;
	}
	
	
}
