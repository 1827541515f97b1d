/*
 * Reads four text values from the root node of the XML reply, after super.init has parsed it, and
 * exposes them through getters.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseXmlResponseMsg;

import org.apache.http.HttpResponse;

public class VersionRes extends BaseXmlResponseMsg {

	String appName = null;
	String appversion;

	String tip = null;

	String appUrl = null;

	public VersionRes() {
		setMsgno(65536);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		Log.d("VersionRes", strResult);

		// Tag names are matched exactly as written: description fills tip, and lower-case appurl
		// fills appUrl. There is no try block, so any error here reaches the caller of init.
		appName = rootNode.selectSingleNodeText("appName");
		tip = rootNode.selectSingleNodeText("description");
		appversion = rootNode.selectSingleNodeText("appversion");
		appUrl = rootNode.selectSingleNodeText("appurl");
	}

	public String getAppName() {
		return appName;
	}

	public String getAppversion() {
		return appversion;
	}

	public String getTip() {
		return tip;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
