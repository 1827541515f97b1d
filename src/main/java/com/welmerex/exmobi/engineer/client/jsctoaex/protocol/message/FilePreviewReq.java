/*
 * Builds an XML-mode page-preview request sent to url_preview. The body joins the document
 * address, an MD5 digest of that address from Utils.createMd5Digest, and the requested page
 * number. param must be non-null because its bytes are read.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;

public class FilePreviewReq extends RequestMsg {
	private String param ;
	private String pagenum ;
	public FilePreviewReq(String url,String pagenum) {
		this.param = url;
		this.pagenum = pagenum;
		this.setUrl(url_preview);
		this.setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {
		// getBytes uses the platform default charset, so the digest of non-ASCII addresses depends
		// on it.
		String dig = Utils.createMd5Digest(param.getBytes());
		String xml = "";
		xml += "" + param + "";
		xml += "" + dig + "";
		xml += "" + pagenum + "";
		return xml;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

}
