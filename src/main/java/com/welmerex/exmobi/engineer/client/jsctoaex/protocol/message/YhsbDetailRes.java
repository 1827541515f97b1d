/*
 * Reads one record's detail and its image list. The first object of jsa's first array fills a new
 * Yhsb, and every object of the second array adds its imgSrc to imgUrls. yhsb stays null when the
 * first part is missing or is not an object, so callers of getYhsb must handle null. getImgUrls
 * always returns a list, which may be empty.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhsb;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class YhsbDetailRes extends BaseJsonResponseMsg{
	
	private Yhsb yhsb;
	private ArrayList<String> imgUrls = new ArrayList<String>();
	
	public YhsbDetailRes() {
		setMsgno(51);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		Log.e("", strResult);
		try {
			if (null != jsa) {
				if (jsa.size()>0) {
					Object object = jsa.get(0);
					if (object instanceof JSONArray) {
						JSONArray obj = (JSONArray) object;
						
						if (obj.size() > 0) {
							Object object2 = obj.get(0);
							if (object2 instanceof JSONObject) {
								// yhsb is created before any field is read, so an exception
								// partway through leaves a partly filled object.
								yhsb = new Yhsb();
								
								JSONObject object3 = (JSONObject) object2;
								
								// JSON keys map to setters under different names: title to Bt,
								// discover_time to Fxrq, flagname to Lxjc, typeName to Yhlx,
								// remark to Yhdj, ischeck to Sfyh, place to Zt, describe to Yh and
								// isImg to IsImg.
								String bt = object3.getString("title");
								yhsb.setBt(bt);
								String fxrq = object3.getString("discover_time");
								yhsb.setFxrq(fxrq);
								String lxjc = object3.getString("flagname");
								yhsb.setLxjc(lxjc);
								String yhlx = object3.getString("typeName");
								yhsb.setYhlx(yhlx);
								String yhdj = object3.getString("remark");
								yhsb.setYhdj(yhdj);
								String ischeck = object3.getString("ischeck");
								yhsb.setSfyh(ischeck);
								String place = object3.getString("place");
								yhsb.setZt(place);
								String describe = object3.getString("describe");
								yhsb.setYh(describe);
								String isImg = object3.getString("isImg");
								yhsb.setIsImg(isImg);
							}
						}
					}
				}
				
				if (jsa.size()>1) {
					Object object = jsa.get(1);
					if (object instanceof JSONArray) {
						JSONArray imgs = (JSONArray) object;
						
						for (int i = 0; i < imgs.size(); i++) {
							Object object2 = imgs.get(i);
							if (object2 instanceof JSONObject) {
								JSONObject object3 = (JSONObject) object2;
								// An object without imgSrc adds a null entry, so the list's length
								// always equals the number of object elements.
								String url = object3.getString("imgSrc");
								
								imgUrls.add(url);
							}
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Yhsb getYhsb() {
		return yhsb;
	}
	
	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}
}
