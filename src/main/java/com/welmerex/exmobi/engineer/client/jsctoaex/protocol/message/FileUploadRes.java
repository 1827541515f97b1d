/*
 * Reply to the upload request: it only sets its fixed message number, and init reads nothing from
 * the HTTP response.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 附件上传结果
 */
public class FileUploadRes extends ResponseMsg {
	 public FileUploadRes() {
		 setMsgno(16777223);
	}

	@Override
	public void init(HttpResponse response) {

	}

}
