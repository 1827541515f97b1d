/*
 * Parses the initial response for a detail screen into flat strings. Element 0 of the inherited
 * jsa supplies isDuoren and urlNext, and element 1 supplies the duo-prefixed title, daibanren,
 * zaibanren, fajianren and fatime. The two sections are read independently, so a one-element array
 * leaves the second group null.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class ZaiBanDetailInitRes extends BaseJsonResponseMsg{
	private String isDuoren;
	private String urlNext;
	private String title;
	private String daibanren;
	private String zaibanren;
	private String fajianren;
	private String fatime;
	public ZaiBanDetailInitRes() {
			this.setMsgno(0x1002);
	}

	@Override
	public void init(HttpResponse hr) {
		super.init(hr);
		Log.d("ZaiBanDetailInitRes", strResult);
		try {
			if (jsa != null) {
				if (jsa.size() > 0) {
					Object oo = jsa.get(0);
					if (oo instanceof JSONArray) {
						 JSONArray jjsa = (JSONArray) oo;
						 // Each object overwrites the fields, so with several objects the last one
						 // wins.
						 for(int j = 0; j < jjsa.size(); j++) {
							 Object o =  jjsa.get(j); 
							 if (o instanceof JSONObject) {
								 JSONObject json = (JSONObject) o;
								 isDuoren = json.getString("isDuoren");
								 urlNext = json.getString("urlNext");
							 }
						 }
					}
				} 
				if (jsa.size() > 1) {
					Object oo = jsa.get(1);
					if (oo instanceof JSONArray) {
						 JSONArray jjsa = (JSONArray) oo;
						 for(int j = 0; j < jjsa.size(); j++) {
							 Object o =  jjsa.get(j); 
							 if (o instanceof JSONObject) {
								 JSONObject json = (JSONObject) o;
								 title = json.getString("duoTitle");
								 daibanren = json.getString("duodaibanren");
								 zaibanren = json.getString("duozaibanren");
								 fajianren = json.getString("duofajianren");
								 fatime = json.getString("duofatime");
							 }
						 }
					}
				}
			}
		} catch(Exception e) {
			// An exception keeps whatever fields were assigned before it.
			e.printStackTrace();
		}	
	}

	public String getIsDuoren() {
		return isDuoren;
	}

	/**
	 * isDuoren and urlNext alone have setters, letting callers replace the parsed values after
	 * init.
	 */
	public void setIsDuoren(String isDuoren) {
		this.isDuoren = isDuoren;
	}

	public String getUrlNext() {
		return urlNext;
	}

	public void setUrlNext(String urlNext) {
		this.urlNext = urlNext;
	}

	public String getTitle() {
		return title;
	}

	public String getDaibanren() {
		return daibanren;
	}

	public String getZaibanren() {
		return zaibanren;
	}

	public String getFajianren() {
		return fajianren;
	}

	public String getFatime() {
		return fatime;
	}
}
