/*
 * Builds an XML-mode request whose body is the given parameter prefixed with "url:";
 * createNameValueRequest returns null, so only the XML form carries data.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 附件下载,返回数据为文件
 */
public class FileDownloadReq extends RequestMsg {
	private String param;

	public FileDownloadReq(String param) {
		this.param = param;
		// XML mode is set here, so callers need only the parameter.
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {
		String params = "";

		params += "url:" + param + "";

		return params;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}
}
