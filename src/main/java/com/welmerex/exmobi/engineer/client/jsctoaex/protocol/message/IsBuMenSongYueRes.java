/*
 * Parses a JSON reply into two string maps that callers read through the getters once init has
 * run. The first top-level element supplies every key/value pair of each object it holds, merged
 * into one flat map. The second element supplies a name-to-href lookup. Elements of the wrong type
 * are skipped quietly, and a parse failure keeps whatever was already added.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;

public class IsBuMenSongYueRes extends BaseJsonResponseMsg{
	
	/**
	 * All objects in the first array are merged here, so a key repeated in a later object
	 * overwrites the earlier value.
	 */
	private HashMap<String,String> datas = new HashMap<String,String>();
	/**
	 * Keyed by each object's "name", so a repeated name keeps only the last href.
	 */
	private HashMap<String,String> depts = new HashMap<String,String>();
	
	public IsBuMenSongYueRes() {
		super();
		setMsgno(4101);
	}
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		// super.init runs first because the inherited strResult and jsa read from here on are only
		// used after it.
		Log.d("",strResult);
		try{
        	if (jsa!=null){
        		if(jsa.size()>0){
        			Object o = jsa.get(0);
					// Only an array is accepted at index 0; an object or scalar there leaves datas
					// empty.
					if(o instanceof JSONArray){
						JSONArray array = (JSONArray)o;
						for(int i = 0; i < array.size(); i++){
							Object obj = array.get(i);
	           				if(obj instanceof JSONObject){
	           					JSONObject obj1 = (JSONObject)obj;
	           					Set<String> keys = obj1.keySet() ;
	           					for(String key: keys){
	           						datas.put(key, obj1.getString(key));
	           					}
                        	}
                        }
					}
                }
                // Checked on its own, so a reply with only one element still fills datas and
                // leaves depts empty.
                if(jsa.size()>1){
                	Object o = jsa.get(1);
                	if(o instanceof JSONArray){
                		JSONArray array = (JSONArray)o;
						for(int i = 0; i < array.size(); i++){
							Object obj = array.get(i);
	           				if(obj instanceof JSONObject){
	           					JSONObject obj1 = (JSONObject)obj;
           						depts.put(obj1.getString("name"), obj1.getString("href"));
                        	}
                        }
                	}
                }
        	}
		}catch (Exception e) {
			// Any exception lands here, so a part-filled map is kept as it stands.
			e.printStackTrace();
		}
		
		
	}
	
	
	
	/**
	 * Returns the field itself, not a copy, so changes made by a caller show up in later reads.
	 */
	public HashMap<String, String> getDatas() {
		return datas;
	}


	public HashMap<String, String> getDepts() {
		return depts;
	}

}
