/*
 * Turns a JSON array response into a list of PriContactGroup entries. The base init runs first and
 * is relied on to set strResult and jsa. Each element of jsa that is a JSON object yields one
 * entry from its text, type, scope, leaf, key and email values, and other elements are skipped.
 * Entries accumulate in the list the constructor creates.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.PriContactGroup;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class PrivateTXLRes extends BaseJsonResponseMsg{

	private ArrayList<PriContactGroup> datas;
	
	public PrivateTXLRes(){
		datas = new ArrayList<PriContactGroup>();
		setMsgno(24582);
	}
	@Override
	public void init(HttpResponse httpResponse) {
		// This must come first, because the lines below read strResult and jsa after it has run.
		super.init(httpResponse);
		Log.d("PrivateTXLRes",strResult);
		try {
			if(jsa==null || !(jsa instanceof JSONArray)){
				return;
			}
			// A key missing from an object is stored as null. An exception stops the loop, but
			// entries already added stay in the list.
			for(int i=0;i<jsa.size();i++){
				Object object=jsa.get(i);
				if(object instanceof JSONObject){
					JSONObject subJo = (JSONObject) object;
					PriContactGroup prigp =new PriContactGroup();
					String text=subJo.getString("text");
					prigp.setText(text);
					String type=subJo.getString("type");
					prigp.setType(type);
					String scope=subJo.getString("scope");
					prigp.setScope(scope);
					String leaf=subJo.getString("leaf");
					prigp.setLeaf(leaf);
					String key=subJo.getString("key");
					prigp.setKey(key);
					String email=subJo.getString("email");
					prigp.setMail(email);
					
					datas.add(prigp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ArrayList<PriContactGroup> getDatas() {
		return datas;
	}
	
	
}
