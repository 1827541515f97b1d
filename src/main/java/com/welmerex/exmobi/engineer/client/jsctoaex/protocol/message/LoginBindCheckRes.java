/*
 * Reads the login-bind JSON object into public static fields, so every part of the process sees
 * the last values parsed. LoginReq writes the same fields, so whichever of the two ran last
 * decides what is stored. Each call overwrites every field it assigns, and a key missing from the
 * reply becomes null. The counters use fastjson's getIntValue: a missing key gives 0, and a value
 * that cannot be read as an int is caught and stored as -1.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class LoginBindCheckRes extends BaseJsonResponseMsg{
	
	/**
	 * Static and shared by every instance and by LoginReq; they hold data for the whole process,
	 * not for one response.
	 */
	public static String imsi = null;
	public static String result = null;
	public static String panduan = null;
	public static String message = null;
	public static String userid = null;
	public static String welcome = null;
	public static String countUrl = null;
	public static String dxrbUrl = null;
	public static String mailParam = null;
	public static String unReadMail = null;
	public static String ReadMail = null;
	public static String SendboxMail = null;
	public static String draftMail = null;
	public static String sendMailUrl = null;
	public static String dxxxUrl = null;
	public static String jcckUrl = null;
	public static String daibanUrl = null;
	public static String mrttUrl = null;
	public static String zaibanUrl = null;
	public static String yzhyUrl = null;
	public static String daiyueUrl = null;
	public static String zaiyueUrl = null;
	public static String isDishi = null;
	public static String ggUrl = null;
	public static String txlUrl = null;
	public static String ldUrl = null;
	public static String yysdUrl = null;
	public static String mssUrl = null;
	public static String mailSearchUrl = null;
	public static String yhfkUrl = null;
	public static String username = null;
	/**
	 * Count fields start at 0 and keep the last value parsed, where -1 means the value could not
	 * be read.
	 */
	public static int dbCount = 0;
	public static int zbCount = 0;
	public static int dyCount = 0;
	public static int zyCount = 0;
	public static int mailCount = 0;
	public static int mssCount = 0;
	public static String sjmhUrl = null;
	public static String sjmhInstall = null;
	public static String yzhyList = null;
	public static String yhsbUrl = null;
	public static String smsAndroid = null;
	public static String smsiPad = null;
	public static String smsiPhone = null;
	public static String appid = null;
	public static String isyzhy = null;
	public static String saveCookie = null;
	
	public LoginBindCheckRes(){
		super();
		setMsgno(8195);
	}
	
	@Override
	public void init(HttpResponse response) {
		// Must come first, since the inherited strResult and obj used below are only read after
		// it.
		super.init(response);
		Log.e("","login bind "+strResult);
		try {
			// If the reply is not a JSON object, none of the statics are touched and the values
			// from the last call stay.
			if(obj != null){
				if(obj instanceof JSONObject){
					JSONObject jso = (JSONObject)obj;
					imsi = jso.getString("imsi");
					panduan=jso.getString("panduan");
					message=jso.getString("message");
					userid=jso.getString("userid");
					countUrl=jso.getString("countUrl");
					yzhyUrl=jso.getString("");
					mailParam=jso.getString("mailParam");
					unReadMail=jso.getString("unReadMail");
					ReadMail=jso.getString("ReadMail");
					SendboxMail=jso.getString("SendboxMail");
					dxrbUrl=jso.getString("");
					sendMailUrl=jso.getString("sendMailUrl");
					draftMail=jso.getString("draftMail");
					dxxxUrl=jso.getString("");
					jcckUrl=jso.getString("");
					daibanUrl=jso.getString("daibanUrl");
					mrttUrl=jso.getString("");
					ggUrl=jso.getString("ggUrl");
					txlUrl=jso.getString("");
					ldUrl=jso.getString("ldUrl");
					zaibanUrl=jso.getString("zaibanUrl");
					daiyueUrl=jso.getString("");
					zaiyueUrl=jso.getString("");
					isDishi=jso.getString("isDishi");
					sjmhUrl=jso.getString("sjmhUrl_android");
					sjmhInstall=jso.getString("sjmhInstall_android");
					saveCookie=jso.getString("saveCookie");
					yysdUrl=jso.getString("");
					username=jso.getString("username");
					mssUrl=jso.getString("mssurl");
					mailSearchUrl = jso.getString("mailSearchUrl");
					yhfkUrl = jso.getString("");
					smsAndroid = jso.getString("smsAndroid");
					smsiPad = jso.getString("");
					smsiPhone = jso.getString("smsiPhone");
					// Each counter has its own try, so one bad value, e.g. "dbCount":"abc", sets
					// only that field to -1 and the counters after it are still read.
					try {
						dbCount = jso.getIntValue("dbCount");
					} catch (Exception e) {
						dbCount = -1;
					}
					try {
						mssCount = jso.getIntValue("mssCount");
					} catch (Exception e) {
						mssCount = -1;
					}
					try {
						zbCount = jso.getIntValue("zbCount");
					} catch (Exception e) {
						zbCount = -1;
					}
					try {
						dyCount = jso.getIntValue("dyCount");
					} catch (Exception e) {
						dyCount = -1;
					}
					try {
						zyCount = jso.getIntValue("zyCount");
					} catch (Exception e) {
						zyCount = -1;
					}
					
					try {
						mailCount = jso.getIntValue("mailCount");
					} catch (Exception e) {
						mailCount = -1;
					}
					yhsbUrl= jso.getString("");
					// A fixed constant, not read from the reply.
					appid = "jsctoaphone";
					isyzhy = jso.getString("");
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so any other runtime exception passes on to the
			// caller of init.
			e.printStackTrace();
		}
	}


}
