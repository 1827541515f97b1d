/*
 * Reads an HTTP response body as a JSON array and keeps the raw text, the array and its first
 * element. If that element is an object, it reads the object's integer "result" and its "message";
 * isSuccess reports whether result is 0. Any failure while reading or parsing the body marks the
 * message not OK through the base class, with a fixed error text.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class BaseJsonResponseMsg extends ResponseMsg {
  /**
   * Starts at 0, so a body with no "result" key, an empty array, or a first element that is not an
   * object all count as success.
   */
  protected int result = 0;
  protected String message;
  protected String strResult;
  protected JSONArray jsa;
  protected Object obj;

  private HttpResponse httpresponse;

  public void init(HttpResponse httpresponse) {
    this.httpresponse = httpresponse;
    Log.e("tim", "base");
    try {

      String responseBody = EntityUtils.toString(httpresponse.getEntity());

      strResult = responseBody;

      if (strResult != null) {
        jsa = JSONArray.parseArray(strResult);

        if (jsa != null && jsa.size() > 0) {
          obj = jsa.get(0);
        }

        JSONObject total = null;
        if (obj instanceof JSONObject) {
          total = (JSONObject) obj;
          boolean hasKey = total.containsKey("result");
          if (hasKey) {
            try {
              // If the value cannot be read as an int, the error is printed and result is left
              // unchanged, while message is still read below.
              result = total.getIntValue("result");
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          message = total.getString("message");
        }
      }
    } catch (Exception e) {
      setOK(false);
      setErrInfo("解析错误");
    }
  }

  public HttpResponse getHttpresponse() {
    return httpresponse;
  }

  public boolean isSuccess() {
    if (result == 0) {
      return true;
    } else {
      return false;
    }
  }

  public String getMessage() {
    return message;
  }

}
