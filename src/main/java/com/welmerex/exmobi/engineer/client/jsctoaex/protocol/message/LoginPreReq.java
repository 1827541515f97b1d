/*
 * Pulls the single "url" string from a JSON-object reply and exposes it through getUrl.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class LoginPreReq extends BaseJsonResponseMsg{
	
	/**
	 * Starts as "" and stays so when the reply is not an object or parsing fails; it becomes null
	 * if the object lacks "url".
	 */
	private String url = "";
	
	public LoginPreReq(){
		super();
		setMsgno(4112);
	}
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		try{
  		  if(obj!=null){
  		      if(obj instanceof JSONObject){
  		      	 url = ((JSONObject) obj).getString("url");
  		      }else{
  		    	  Log.e("","");
  		      }
  		  }
      }catch (Exception e) {
          // Logged and swallowed, so getUrl then returns whatever url already held.
          Log.e("","error--->>"+e.toString());
      }
	}
	
	public String getUrl(){
		return this.url;
	}

}
