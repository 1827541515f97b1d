/*
 * Reads the send-mail setup response, whose top-level array holds up to three nested arrays by
 * position. Objects in the first two arrays are flattened into one string map. Objects in the
 * third become AttachmentFile entries built from href, name and size. Each section is read only if
 * the top-level array is long enough, so a short response leaves the later collections empty.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

/**
 * 发送邮件初始化参数返回
 *
 */
public class SendMailInitRes extends BaseJsonResponseMsg {
	
	/**
	 * Positions 0 and 1 both write into this map. A key seen again overwrites the earlier value,
	 * so a value at position 1 wins over one at position 0, and later objects win within the same
	 * array.
	 */
	private HashMap<String, String> params;
	ArrayList<AttachmentFile> attahments;
	
	public SendMailInitRes(){
		params = new HashMap<String, String>();
		attahments = new ArrayList<AttachmentFile>();
		setMsgno(24577);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.e("","result =--->"+strResult);
		try {
			if(jsa==null){
				return;
			}
			if(jsa.size()>0){
				Object objects=jsa.get(0);
				if(objects instanceof JSONArray){
					JSONArray ja=(JSONArray) objects;
					for(int j=0;j<ja.size();j++){
						Object object=ja.get(j);
						if(object instanceof JSONObject){
							JSONObject subJo = (JSONObject) object;
							// getString stores values that are not strings as text, so a number 3
							// becomes "3".
							Set<String> sets = subJo.keySet();
							for(String key:sets)
								params.put(key, subJo.getString(key));
						}
					}
				}
			}
			// This runs after position 0, so any duplicate key here replaces the value taken from
			// position 0.
			if(jsa.size()>1){
				Object objects=jsa.get(1);
				if(objects instanceof JSONArray){
					JSONArray ja=(JSONArray) objects;
					for(int j=0;j<ja.size();j++){
						Object object=ja.get(j);
						if(object instanceof JSONObject){
							JSONObject subJo = (JSONObject) object;
							Set<String> sets = subJo.keySet();
							for(String key:sets)
								params.put(key, subJo.getString(key));
						}
					}
				}
			}
			// Each object becomes one attachment, with href used as the image path. For example,
			// {"href":"a","name":"b","size":"10"} gives one AttachmentFile with those three
			// values.
			if(jsa.size()>2){//附件
				Object objects=jsa.get(2);
				if(objects instanceof JSONArray){
					JSONArray ja=(JSONArray) objects;
					for(int x=0;x<ja.size();x++){
						Object object=ja.get(x);
						if(object instanceof JSONObject){
							JSONObject subJo = (JSONObject) object;
							AttachmentFile attFile =new AttachmentFile();
							attFile.setImagePath(subJo.getString("href"));
							attFile.setName(subJo.getString("name"));
							attFile.setSize(subJo.getString("size"));
							attahments.add(attFile);
						}
					
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public HashMap<String, String> getParams() {
		return params;
	}
	public ArrayList<AttachmentFile> getAttahments() {
		return attahments;
	}

}
