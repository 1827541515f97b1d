/*
 * Handles a login reply whose body is a JSON array. It copies fields from the first element into
 * the static fields of LoginBindCheckRes, so after a login the rest of the process reads the same
 * shared values a bind check would have set. Unlike the bind check, it sets result. It leaves
 * imsi, panduan, message, username, saveCookie, appid and isyzhy as they were. Any failure is
 * logged, and the statics assigned before the failure keep their new values.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class LoginReq extends BaseJsonResponseMsg{
	/**
	 * Holds no state of its own; all output goes into the LoginBindCheckRes statics.
	 */
	public LoginReq(){
		super();
		setMsgno(4096);
	}
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		try{
  		  if(obj!=null){
  		      if(obj instanceof JSONArray){
  		         JSONArray array = (JSONArray)obj;
  		         // An empty array throws an index exception and a non-object first element throws
  		         // a ClassCastException. Both are caught below before any static is written.
  		         JSONObject jso = (JSONObject)array.get(0);
  		         // Each getString returns null for a missing key, which clears any earlier value
  		         // of that static.
  		         LoginBindCheckRes.result = jso.getString("result");
  		         LoginBindCheckRes.userid = jso.getString("userid");
  		         LoginBindCheckRes.countUrl = jso.getString("countUrl");
  		         LoginBindCheckRes.yzhyUrl = jso.getString("");
  		         LoginBindCheckRes.mailParam = jso.getString("mailParam");
  		         LoginBindCheckRes.unReadMail = jso.getString("unReadMail");
  		         LoginBindCheckRes.ReadMail = jso.getString("ReadMail");
  		         LoginBindCheckRes.SendboxMail = jso.getString("SendboxMail");
  		       LoginBindCheckRes.dxrbUrl = jso.getString("");
  		       LoginBindCheckRes.sendMailUrl = jso.getString("sendMailUrl");
  		       LoginBindCheckRes.draftMail = jso.getString("draftMail");
  		       LoginBindCheckRes.dxxxUrl = jso.getString("");
  		     LoginBindCheckRes.jcckUrl = jso.getString("");
  		     LoginBindCheckRes.daibanUrl = jso.getString("daibanUrl");
  		   LoginBindCheckRes.mrttUrl = jso.getString("");
  		 LoginBindCheckRes.ggUrl = jso.getString("ggUrl");
  		LoginBindCheckRes.txlUrl = jso.getString("");
  		LoginBindCheckRes.ldUrl = jso.getString("ldUrl");
  		LoginBindCheckRes.zaibanUrl = jso.getString("zaibanUrl");
  		LoginBindCheckRes.daiyueUrl = jso.getString("");
  		LoginBindCheckRes.zaiyueUrl = jso.getString("");
  		LoginBindCheckRes.isDishi = jso.getString("isDishi");
  		LoginBindCheckRes.sjmhUrl = jso.getString("sjmhUrl_android");
  		LoginBindCheckRes.sjmhInstall = jso.getString("sjmhInstall_android");
  		LoginBindCheckRes.mssUrl = jso.getString("mssurl");
  		LoginBindCheckRes.mailSearchUrl = jso.getString("mailSearchUrl");
  		LoginBindCheckRes.yhfkUrl = jso.getString("");
  		LoginBindCheckRes.smsAndroid = jso.getString("smsAndroid");
  		LoginBindCheckRes.smsiPad = jso.getString("");
  		LoginBindCheckRes.smsiPhone = jso.getString("smsiPhone");
  		LoginBindCheckRes.yhsbUrl = jso.getString("");
  		// Each counter is guarded on its own: a missing key gives 0 from getIntValue, and an
  		// unreadable value, e.g. "mssCount":"x", gives -1 without stopping the counters after it.
  		try {
				LoginBindCheckRes.dbCount = jso.getIntValue("dbCount");
			} catch (Exception e) {
				LoginBindCheckRes.dbCount = -1;
			}
			
			try {
				LoginBindCheckRes.mssCount = jso.getIntValue("mssCount");
			} catch (Exception e) {
				LoginBindCheckRes.mssCount = -1;
			}
			
			try {
				LoginBindCheckRes.zbCount = jso.getIntValue("zbCount");
			} catch (Exception e) {
				LoginBindCheckRes.zbCount = -1;
			}
			
			try {
				LoginBindCheckRes.dyCount = jso.getIntValue("dyCount");
			} catch (Exception e) {
				LoginBindCheckRes.dyCount = -1;
			}
			
			try {
				LoginBindCheckRes.zyCount = jso.getIntValue("zyCount");
			} catch (Exception e) {
				LoginBindCheckRes.zyCount = -1;
			}
			
			try {
				LoginBindCheckRes.mailCount = jso.getIntValue("mailCount");
			} catch (Exception e) {
				LoginBindCheckRes.mailCount = -1;
			}
  		  }else{
  		    	  // A non-array reply writes nothing, so the statics keep their previous contents.
  		    	  Log.e("","");
  		      }
  		  }
      }catch (Exception e) {
          Log.e("","error--->>"+e.toString());
      }
	}

}
