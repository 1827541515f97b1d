/*
 * Builds YiJian entries from an opinion response. Within the first element of jsa, each object's
 * keys other than "data" supply entry names. Each entry gets HTML lines made from that same
 * object's "data" array.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.YiJian;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class YiJianDetailRes extends BaseJsonResponseMsg {
	private ArrayList<YiJian> yjs = new ArrayList<YiJian>();

	public YiJianDetailRes() {
			this.setMsgno(0x1007);
	}

	@Override
	public void init(HttpResponse hr) {
		super.init(hr);
		Log.d("YiJianDetailRes", strResult);
		try {
			if (jsa != null && jsa.size() > 0) {
				Object o = jsa.get(0);
				if (o instanceof JSONArray) {
					 JSONArray jsa = (JSONArray) o;
					 for(int i = 0; i < jsa.size(); i++) {
						 Object ooo = jsa.get(i);
						 if (ooo instanceof JSONObject)  {
							 JSONObject json = (JSONObject) ooo;
							 // Key order follows keySet, and that order decides where the
							 // empty-value break below stops.
							 Set<String> set = json.keySet();
							 Iterator<String> it = set.iterator();
							 while (it.hasNext()) {
								 String name = it.next();
								 String value = json.getString(name);
								 if (!"data".equals(name)) {
									 // stop reading this object at the first empty name
									 if (StringUtils.isEmpty(value)) {
										 // The check is on the value, which becomes the entry's
										 // name; break leaves the key loop, so later keys of this
										 // object make no entries.
										 break;
									 }
									 YiJian yj = new YiJian();
									 yj.setName(value);
									 // Every name in the same object builds its lines from this
									 // same array, so two names get identical lines. If "data" is
									 // absent the array is null, the size call throws, and parsing
									 // stops with the entries made so far.
									 JSONArray jsonArray = json.getJSONArray("data");
									 for(int j = 0; j < jsonArray.size(); j++) {
										 Object jo = jsonArray.get(j);
										 if (jo instanceof JSONObject) {
											 JSONObject jjo = (JSONObject) jo;
											 Set<String> data_set = jjo.keySet();
											 Iterator<String> data_it = data_set.iterator();
											 while (data_it.hasNext()) {
												 String sp = data_it.next();
												 String sp_value = jjo.getString(sp);
												 sp_value = sp_value.replaceAll("\n", "<br/>");
												 sp_value = sp_value.replaceAll("。", "<br/>");
												 // Example: key k with value "a\nb。c" gives "<font
												 // color='#478ee8'>k</font><br/>a<br/>b<br/>c<br/>".
												 yj.getDatas().add("<font color='#478ee8'>"+ sp+ "</font><br/>"+ sp_value+ "<br/>");
											 }
										 }
									 }
									 yjs.add(yj);
								 } 
							 }
						 }
					 }
				}
			
			}
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	public ArrayList<YiJian> getYjs() {
		return yjs;
	}




}
