/*
 * Builds the XML body for an attachment upload and flags the request as carrying a file. The
 * constructor stores the target url, database path, document key, field and a value map.
 * createXmlRequest appends those fields and then walks the map. The "Filedata.data" entry names a
 * local file: its path is registered through setUploadFilePath and its byte length goes into the
 * body. Other String values are appended as they are, and non-String values are skipped.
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

/**
 * 附件上传
 */
public class FileUploadReq extends RequestMsg {
	private String url;
	private String dbPath;
	private String unid;
	private String field;
	private HashMap<String, Object> vals;

	public FileUploadReq(String url, String dbPath, String unid, String field,
			HashMap<String, Object> vals) {
		this.url = url;
		this.dbPath = dbPath;
		this.unid = unid;
		this.field = field;
		this.vals = vals;
		// The file-upload flag, together with the path set later in createXmlRequest, is what
		// marks this request as sending a file.
		setHasFileUpload(true);
		setXmlReq(true);
	}

	@Override
	public String createXmlRequest() {
		String params = "";
		params += "url:" + url + "";
		params += "" + field + "";
		// <!--插入的数据库路径-->
		params += "" + dbPath + "";
		// <!--文档主键-->
		params += "" + unid + "";
		params += "";
		// vals must be non-null, and HashMap order is unspecified, so entry order in the body can
		// differ between runs.
		Set<String> keySet = vals.keySet();
		for (String key : keySet) {
			// <!--插入的数据项名称-->
			params += "";
			Object object = vals.get(key);
			String str = null;
			if (object instanceof String) {
				if (key.equals("Filedata.data")) {
					String imgPath = (String) object;
					if (StringUtils.isNotEmpty(imgPath)) {
						String prefix = "file://";
						boolean startsWith = imgPath.startsWith(prefix);
						if (startsWith) {
							imgPath = imgPath.replaceAll(prefix, "");
						}
						// The path is registered before the read, so it stays set even if reading
						// the file fails below.
						setUploadFilePath(imgPath);

						try {
							// The whole file is read only to get its length; an IOException leaves
							// this entry out of the body.
							byte[] readFileToByteArray = FileUtils
									.readFileToByteArray(new File(imgPath));
							params += key + "" + readFileToByteArray.length
									+ "";
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					str = (String) object;
					if (str != null) {
						params += key + "" + str + "";
					}
				}
			}
		}

		return params;
	}

	@Override
	public List<NameValuePair> createNameValueRequest() {
		return null;
	}
}
