/*
 * Sends a RequestMsg as an HTTP POST through this handler's DefaultHttpClient and fills the paired
 * ResponseMsg from the reply. sendMessage first swaps the scheme and host for the saved "server"
 * preference, then adds the common headers. It picks a multipart, XML string or form body from the
 * request's flags, then either hands a 200 reply to response.init or records a failure on the
 * response. The isFirst flag lets a non-200 reply whose body contains 1032 trigger a GetUrlReq
 * round trip and a retry of the original request. getAPNType separately classifies the active
 * network.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2.FilePart;
import com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2.MultipartEntity;
import com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2.Part;
import com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2.StringPart;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.HttpCommHeader;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetUrlReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetUrlRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.GlobalSet;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.util.TimeoutController;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DefMsgHandler {

	/**
	 * One client per handler, so its cookie store carries over between calls; sendMessage reads
	 * the session cookie from it after each 200 reply.
	 */
	private DefaultHttpClient httpClient;
	private Context context;

	/**
	 * Gates the 1032 retry path in sendMessage; it is cleared before the nested calls so they
	 * cannot start another retry, and it is set back to true on any 200 reply.
	 */
	private boolean isFirst = true;

	/**
	 * Codes returned by getAPNType; -1 means no active network, or a mobile connection whose extra
	 * info matches none of the names checked.
	 */
	private static final int WIFI = 1;
	private static final int CMWAP = 2;
	private static final int CMNET = 3;
	private static final int CTWAP = 4;
	private static final int UNIWAP = 5;
	private static final int G3WAP = 6;

	/**
	 * Returns WIFI for a Wi-Fi connection. For a mobile connection it compares the lower-cased
	 * extra info with the names checked below. A mobile connection with null extra info, and any
	 * other connection type, stays -1.
	 */
	public static int getAPNType(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE && networkInfo.getExtraInfo() != null) {
			Log.e("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
			if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = CMNET;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("ctwap")) {
				netType = CTWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("")) {
				netType = CMWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("uniwap")) {
				netType = UNIWAP;
			} else if (networkInfo.getExtraInfo().toLowerCase().equals("")) {
				netType = G3WAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}

	public DefMsgHandler(Context ctx) {
		this.context = ctx;
		httpClient = new DefaultHttpClient();

		// Both values are in milliseconds: 60 s to connect and 120 s between reads. A stalled
		// request blocks the caller up to these limits before the catch block below records the
		// failure.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 120000);
	}

	public void sendMessage(RequestMsg request, ResponseMsg response) {
		String url = request.getUrl();
		String server = ActivityUtil.getPreference(context, "server", null);
		if (StringUtils.isNotEmpty(server)) {
			// The regex matches the scheme, "://" and everything up to the first slash, so only
			// that prefix is replaced by the whole preference value while path and query stay. A
			// preference ending in a slash therefore yields a doubled slash before the path.
			url = url.replaceFirst("^\\w+://[^/]+", server);
		}

		HttpPost httpPost = new HttpPost(url);

		List<Header> commonHeaders = HttpCommHeader.getCommonHttpHeaders(request, context);
		httpPost.setHeaders(commonHeaders.toArray(new Header[commonHeaders.size()]));

		// Sends the body at once instead of waiting for a 100-continue reply.
		httpPost.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

		HttpResponse httpresponse;

		try {
			if (request.isHasFileUpload()) {
				try {
					String reqString = request.createXmlRequest();
					File file = new File(request.getUploadFilePath());
					Log.e("", reqString);
					// The XML text goes in part xmlStr and the file in part uploadFileName, in
					// that order.
					Part[] parts = {new StringPart("xmlStr", reqString, "utf-8"),
							new FilePart("uploadFileName", file)};
					MultipartEntity entitys = new MultipartEntity(parts, httpPost.getParams());
					httpPost.setEntity(entitys);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				if (request.isXmlReq()) {
					String reqString = request.createXmlRequest();
					// A null XML string leaves the POST with no entity.
					if (reqString != null) {
						httpPost.setEntity(new StringEntity(reqString, "utf-8"));
					}
				} else {
					// Form mode needs createNameValueRequest to return the pairs, encoded here as
					// UTF-8.
					httpPost.setEntity(new UrlEncodedFormEntity(request.createNameValueRequest(), HTTP.UTF_8));
				}
			}

			// Blocks the calling thread until a reply arrives or a timeout fires.
			httpresponse = httpClient.execute(httpPost);

			int stateCode = httpresponse.getStatusLine().getStatusCode();
			// On 200 the response parses the reply itself, and the JSESSIONID found in the cookie
			// store is stored in GlobalSet.COOKIE as "JSESSIONID=value".
			if (stateCode == HttpStatus.SC_OK) {
				isFirst = true;
				try {
					response.init(httpresponse);

					List<Cookie> cookies = httpClient.getCookieStore().getCookies();

					for (int i = 0; i < cookies.size(); i++) {
						Cookie cookie = cookies.get(i);
						String cookieName = cookie.getName();
						if ("JSESSIONID".equals(cookieName)) {
							GlobalSet.COOKIE = cookieName + "=" + cookie.getValue();
							break;
						}
					}
				} catch (Exception ex) {
					// Only timeout exceptions from init mark the response failed; any other
					// exception from init is swallowed, leaving the response as init left it.
					if (ex instanceof ConnectTimeoutException) {
						response.setOK(false);
						response.setErrInfo("");
					} else if (ex instanceof TimeoutController.TimeoutException || ex instanceof SocketTimeoutException) {
						response.setOK(false);
						response.setErrInfo("");
					}
				}
			} else {
				// A 500 reply is marked failed without reading its body.
				if (stateCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
					response.setOK(false);
					response.setErrInfo("");

				} else {
					String strResult = EntityUtils.toString(httpresponse.getEntity());
					// The body has already been read into strResult. The nested GetUrlReq result
					// is discarded, and the original request is resent into the same response.
					// isFirst is cleared again after the first nested call because a 200 reply
					// there sets it back to true.
					if (isFirst && strResult.indexOf("1032") > -1) {
						Log.e("test", "");
						isFirst = false;
						GetUrlReq req = new GetUrlReq();
						GetUrlRes res = new GetUrlRes();
						sendMessage(req, res);
						isFirst = false;
						sendMessage(request, response);
					} else {
						Log.e(getClass().getName(), "Error  Response" + httpresponse.getStatusLine().toString());
						response.setOK(false);
						// The error info holds the body text, a comma, then the status line.
						response.setErrInfo(strResult + "," + httpresponse.getStatusLine().toString());
					}
				}
			}
			// 未读完的回复（如附件上传、500）也要释放连接，此客户端的下一个请求才能发出
			EntityUtils.consumeQuietly(httpresponse.getEntity());
		} catch (Exception e) {
			// A refused connection is flagged as a network error and also falls through to the
			// final else, so every exception path ends with setOK(false).
			if (e instanceof HttpHostConnectException) {
				response.setNetWorkError(true);
				response.setErrInfo("");
			}
			if (e instanceof ConnectTimeoutException) {
				response.setOK(false);
				response.setErrInfo("");
			} else if (e instanceof TimeoutController.TimeoutException || e instanceof SocketTimeoutException) {
				response.setOK(false);
				response.setErrInfo("");
			} else {
				response.setOK(false);
				response.setErrInfo("");
			}

		}

	}
}
