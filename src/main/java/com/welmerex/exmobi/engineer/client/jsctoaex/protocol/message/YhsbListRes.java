/*
 * Turns a list response into Yhsb rows plus a next-page link. After super.init(hr), init reads the
 * inherited jsa array by position. Element 1 holds the row objects and element 2 holds a paging
 * object. Callers read the results through getDatas and getNextUrl once init has run.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhsb;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class YhsbListRes extends BaseJsonResponseMsg {
	private String nextUrl;
	private String preUrl;
	/**
	 * Never cleared, so calling init twice on one instance appends the second response's rows
	 * after the first.
	 */
	private ArrayList<Yhsb> datas = new ArrayList<Yhsb>();
	public YhsbListRes() {
		 // HttpMsgThread puts this number, read back through getMsgno, into Message.what, so the
		 // receiving Handler can tell this response apart.
		 this.setMsgno(0x7000);
	}
	public void init(HttpResponse hr) {
		super.init(hr);
		Log.e("tim", strResult);
		try {
			if (jsa != null) {
			if (jsa.size() > 1) {
				Object o =  jsa.get(1);
				if (o instanceof JSONArray) {
					 JSONArray jjsa = (JSONArray) o;
					 for(int i = 0; i < jjsa.size(); i++) {
						 Object oo = jjsa.get(i);
						 // Entries that are not objects are skipped; each object becomes one Yhsb
						 // with its twelve string fields copied key for key.
						 if (oo instanceof JSONObject) {
							 JSONObject jo = (JSONObject) oo;
							 Yhsb info = new Yhsb();
							 String bt = jo.getString("bt");
							 info.setBt(bt);
							 String fxrq = jo.getString("fxrq");
							 info.setFxrq(fxrq);
							 String sbrq = jo.getString("sbrq");
							 info.setSbrq(sbrq);
							 String ssgs = jo.getString("ssgs");
							 info.setSsgs(ssgs);
							 String fxrbm = jo.getString("fxrbm");
							 info.setFxrbm(fxrbm);
							 String fxrbmUrl = jo.getString("fxrbmUrl");
							 info.setFxrbmUrl(fxrbmUrl);
							 String fxr = jo.getString("fxr");
							 info.setFxr(fxr);
							 String yh = jo.getString("yh");
							 info.setYh(yh);
							 String zt = jo.getString("zt");
							 info.setZt(zt);
							 String clgc = jo.getString("clgc");
							 info.setClgc(clgc);
							 String clgcUrl = jo.getString("clgcUrl");
							 info.setClgcUrl(clgcUrl);
							 String htid = jo.getString("htid");
							 info.setHtid(htid);
							 datas.add(info);
						 }
					 }
				}
			}
			// Only the first object of element 2 is read and its pageNext becomes nextUrl; if that
			// entry is not a JSON object the cast throws, and the catch ends parsing with the rows
			// already collected.
			if (jsa.size() > 2) {
				Object o =  jsa.get(2);
				if (o instanceof JSONArray) {
					 JSONArray jjsa = (JSONArray) o;
					 if (jjsa.size() > 0) {
						 JSONObject jo = (JSONObject) jjsa.get(0);
						 String pageNext = jo.getString("pageNext");
						 nextUrl = pageNext;
					 }
				}
			}
			}
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		
	}
	public ArrayList<Yhsb> getDatas() {
		return datas;
	}
	public String getPreUrl() {
		return preUrl;
	}
	public String getNextUrl() {
		return nextUrl;
	}


}
