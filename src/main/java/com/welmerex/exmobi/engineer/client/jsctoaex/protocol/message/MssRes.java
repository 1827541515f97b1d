/*
 * Turns a paged list reply into CommInfo entries and a link to the next page. Index 0 holds an
 * array of entry objects, each mapped to title, formatted date, author, href, app name, show flag
 * and biz type. Index 1 holds an array whose first object's "nexthref" is the next-page URL. Both
 * are read in one try block, so an exception in the entries stops the parse there. The entries
 * added so far are kept and nextUrl stays null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.HttpResponse;

public class MssRes extends BaseJsonResponseMsg{
	/**
	 * Entries keep the order of the reply array.
	 */
	private ArrayList<CommInfo> datas = new ArrayList<CommInfo>();
	private String nextUrl;

	public MssRes() {
		super();
		setMsgno(16777220);
	}
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.e("",strResult);
		try{
        	if (jsa!=null){
        		if(jsa.size()>0){
        			Object o = jsa.get(0);
					if(o instanceof JSONArray){
						JSONArray array = (JSONArray)o;
						for(int i = 0; i < array.size(); i++){
							Object obj = array.get(i);
	           				if(obj instanceof JSONObject){
	           					JSONObject obj1 = (JSONObject)obj;
	           					CommInfo info = new CommInfo();
	           					info.setTitle(obj1.getString("title"));
	           					// createdate must be a String of epoch milliseconds: a JSON number
	           					// fails the cast and a non-numeric string fails parseLong, ending
	           					// the whole parse. For example, "86400000" is one day after the
	           					// epoch and formats as "1970-01-02 00:00:00" when the device zone
	           					// is UTC.
	           					Date dat = new Date(Long.parseLong((String)obj1.get("createdate")));// 日期
	           					// The calendar round trip leaves the instant unchanged, and the
	           					// formatter uses the device's default time zone.
	           					GregorianCalendar gc = new GregorianCalendar();
	           					gc.setTime(dat);
	           					info.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gc.getTime()).toString());
	           					info.setName(obj1.getString("author"));
	           					info.setHref(obj1.getString("href"));
	           					info.setLeixing(obj1.getString("appname"));
	           					info.setWeidu(obj1.getString("show"));
	           					info.setBzType(obj1.getString("biztype"));
	           					datas.add(info);
                        	}
                        }
					}
                }
                if(jsa.size()>1){
                	Object o = jsa.get(1);
                	if(o instanceof JSONArray){
                		JSONArray array = (JSONArray)o;
                		// An empty second array throws here; the exception is logged and the
                		// entries already parsed are kept.
                		this.nextUrl = array.getJSONObject(0).getString("nexthref");
                	}
                }
        	}
		}catch (Exception e) {
			Log.e("", e.toString());
		}
		
	}

	/**
	 * Null when the reply has no second element or it could not be read, which callers can take to
	 * mean no next page.
	 */
	public String getNextUrl() {
		return nextUrl;
	}

	public ArrayList<CommInfo> getDatas() {
		return datas;
	}	

}
