/*
 * Saves an HTTP response body to a file under the user's temp folder and records where it went.
 * init first reads the headers: Content-Type chooses the handling, and a Filepreview header
 * supplies the page count. A "gzip" type goes through Utils.gzipDecode and a "zip/zip" type goes
 * through Utils.zipDecode. Any other type is copied raw to a new timestamped file. On any
 * exception the message is marked failed with an error text, and the finally block closes the
 * streams; getFilepath then reports the output path.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.user.GlobalUserInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 服务器端响应文件
 */
public class FileOutRes extends BaseJsonResponseMsg {

	/**
	 * Stays 0 when the header is missing, has no totalpage pair, or holds a non-numeric value.
	 */
	int totalPage = 0;

	String filepath = "";
	String contentType;

	public FileOutRes() {
		setMsgno(2);
	}

	
	public FileOutRes(int msgno) {
		setMsgno(msgno);
	}


	@Override
	public void init(HttpResponse response) {

		InputStream is = null;
		FileOutputStream fileout = null;

		String parPath = GlobalUserInfo.getFileRootPath() + "temp";
		// This is only the default path; each branch below replaces it with its own target.
		filepath = parPath +File.separator + "tempfile" ;
		
		
		HttpEntity entity = response.getEntity();
		HashMap<String, String> hm = getHttpReponseHead(response);
		contentType = hm.get("Content-Type");
		String pj = hm.get("Filepreview");
		// Header lookup is by exact key, so the lowercase spelling is tried when the capitalised
		// one is absent.
		if (pj == null) {
			pj = hm.get("filepreview");
		}
		parseTotalPage(pj);

		try {
			// response流中读取内容
			File tempfile = new File(filepath);
			if(tempfile.exists()){
				Log.d("test", "");
			}
			// Both comparisons ignore case, so "GZIP" and "Zip/Zip" also take the decode branches.
			if (contentType != null
					&& contentType.equalsIgnoreCase("gzip")) {
				filepath =parPath +File.separator + "tempfile_txl_gzip";
				is = entity.getContent();
				Utils.gzipDecode(is, filepath);
			} else if (contentType != null
					&& contentType.equalsIgnoreCase("zip/zip")) {
				filepath = parPath+ File.separator + "tempfile_txl_zip.zip";
				 Log.e("", "path =---> "+filepath);
				is = entity.getContent();
				 Utils.zipDecode(is, filepath);
			} else {
				is = entity.getContent();
				// The millisecond timestamp gives each raw download its own name under tempfile,
				// e.g. ".../temp/tempfile/<millis>".
				filepath =  filepath + File.separator+ new Date().getTime();
				Log.e("", "filepath " + filepath);
				File file = Utils.createFile(filepath.toString().trim());
				fileout = new FileOutputStream(file);
				int bytes = 0;
				// read DATA
				byte[] data = new byte[1024];
				int ch = -1;
				// Only ch bytes are written each pass, because the last read may fill just part of
				// the 1024-byte buffer.
				while ((ch = is.read(data, 0, data.length)) != -1) {
					bytes += ch;
					fileout.write(data, 0, ch);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Clearing the OK flag is how a failed download is reported, since init itself throws
			// nothing.
			setOK(false);
			setErrInfo("文件下载失败");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileout != null) {
				try {
					fileout.flush();
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (response != null && is != null) {
				try {
					is.close();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses "key=value" pairs separated by ";", e.g. "totalpage=12;type=doc" sets totalPage to
	 * 12. Pieces without "=", or with more than one "=", are skipped. The key match is
	 * case-sensitive.
	 */
	private void parseTotalPage(String pj) {
		if (StringUtils.isNotEmpty(pj)) {
			String qs[] = pj.split(";");
			HashMap<String, String> map = new HashMap<String, String>(qs.length);
			for (String q : qs) {
				if (q.indexOf("=") == -1) {
					continue;
				}
				String[] ps = q.split("=");
				if (ps.length == 2) {
					map.put(ps[0], ps[1]);
				}
			}
			String totalpageStr = map.get("totalpage");
			if (StringUtils.isNotEmpty(totalpageStr)) {
				try {
					// A bad number is only printed, so totalPage keeps its earlier value, normally
					// 0.
					totalPage = Integer.valueOf(totalpageStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getContentType() {
		return contentType;
	}

	public int getTotalPage() {
		return totalPage;
	}

}
