/*
 * Reads an HTTP response body as UTF-8 text and loads it into an XmlNode tree. When msgno is
 * GG_DETAIL_MSGNO or COMM_DETAIL_MSGNO, it first rewrites certain Chinese tag names to English
 * ones. The constructor sets msgno to BASE_MSGNO, so a subclass must set its own number before
 * init for the rewrite to apply. Errors are only logged with the status line, which can leave
 * rootNode null or partly loaded.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNode;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class BaseXmlResponseMsg extends ResponseMsg {

  protected String strResult;
  protected XmlNode rootNode;

  private HttpResponse httpresponse;

  public BaseXmlResponseMsg() {
    super.setMsgno(BASE_MSGNO);
  }

  public void init(HttpResponse httpresponse) {
    this.httpresponse = httpresponse;
    try {
      String responseBody = EntityUtils.toString(httpresponse.getEntity(), "utf-8");
      strResult = responseBody;
      if (strResult != null) {
        if (super.msgno == GG_DETAIL_MSGNO || super.msgno == COMM_DETAIL_MSGNO) {
          strResult = filter(strResult);
        }

        rootNode = new XmlNode();
        Log.e("tim", "strResult =-----> " + strResult);
        rootNode.loadXml(strResult);
      }
    } catch (Exception e) {
      Log.e(getClass().getName(), "Pr XMl  ( Error ):  " + httpresponse.getStatusLine().toString(), e);
    }
  }

  /**
   * Each pattern ends in the tag name followed by ">", so opening and closing tags both change:
   * "<发布日期>x</发布日期>" becomes "<publishTime>x</publishTime>". The publisher rename runs for both
   * message numbers.
   */
  private String filter(String strResult) {
    if (strResult != null) {
      if (super.msgno == GG_DETAIL_MSGNO) {
        strResult = strResult.replaceAll("发布部门>", "publishDept>");
        strResult = strResult.replaceAll("发布日期>", "publishTime>");
        strResult = strResult.replaceAll("省公司本部发布对象>", "publishTo>");
        strResult = strResult.replaceAll("其他单位>", "publishToOther>");
      } else if (super.msgno == COMM_DETAIL_MSGNO) {
        strResult = strResult.replaceAll("标题>", "title>");
        strResult = strResult.replaceAll("发布时间>", "publishTime>");
      }
      strResult = strResult.replaceAll("发布人>", "publisher>");
    }
    return strResult;
  }

  public HttpResponse getHttpresponse() {
    return httpresponse;
  }

  public String getStrResult() {
    return this.strResult == null ? "null" : this.strResult;
  }
}
