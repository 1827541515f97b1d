/*
 * Builds the text body of a file-upload request: "url:" plus the path, then each String entry as
 * key:value. The "filepath.data" entry is handled differently: it sets the upload file path and
 * contributes the file's byte length instead of its value. The constructor flags the request for
 * both file upload and a text body.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;

public class YHSBUploadReq extends RequestMsg{

	private String param;// 路径
	private HashMap<String, Object> vals;

	public YHSBUploadReq(String url,HashMap<String, Object> vals) {
		this.param = url;
		this.vals = vals;
		this.setHasFileUpload(true);
		this.setXmlReq(true);
	}
	
	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}

	@Override
	public String createXmlRequest() {
		String url = "url:"+param+"";
		String val = "";
		Set<String> keySet = vals.keySet();
		for (String key : keySet) {
			val += ""+"";
			Object object = vals.get(key);
			if (object instanceof String) {
				// The file entry is written as key=length: rather than key:value. For example, a
				// 2048-byte file gives "filepath.data=2048:".
				if (key.equals("filepath.data")) {
					String fileName = (String) object;
					if (StringUtils.isNotEmpty(fileName)) {
						String separator = "file://";
						boolean newFile = fileName.startsWith(separator);// 本地文件以file://开头
						String uploadPath = fileName;
						if(newFile){							
							uploadPath = fileName.replaceAll(separator, "");
						}
						
						// The upload path is recorded before the file is read. It therefore stays
						// set even when reading fails, and in that case the length part is left
						// out of the body.
						this.setUploadFilePath(uploadPath);// 上传路径
						try {
							File file = new File(uploadPath);
							
							// The whole file is read into memory only to obtain its length.
							byte[] byteArray = FileUtils.readFileToByteArray(file);
							val += key+"="+byteArray.length+":";
							
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}else {
					String value = (String) object;
					if (value != null) {
						val += key + ":" + value;
					}
				}
			}
		}
		url += val;
		return url;
	}

}
