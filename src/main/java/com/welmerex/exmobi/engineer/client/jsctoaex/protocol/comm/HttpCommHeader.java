/*
 * Builds the HTTP header list sent with requests to the server. doHeader supplies fixed client and
 * device headers plus an appid chosen from the stored "dishi" preference. The RequestMsg overload
 * then adds the session cookie from GlobalSet.COOKIE and a cmd header picked by the request's
 * class. The String overload adds the cookie, empty Content-Type entries and the given cmd. The
 * public static PHONE_ and SCREEN_ fields are read on every call, so assigning them changes the
 * headers of later requests.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm;

import android.content.Context;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.RequestMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileDownloadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FilePreviewReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileUploadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetFileReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetReceiveBoxReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetUnReadEmailReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MailSendReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.SongYueSubmitReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengSubmitReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBPicDelReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBSaveReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBUploadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YwanchengReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.GlobalSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpCommHeader {
  public static String PHONE_OS_VERSION = "5.3.0.0";
  public static String PHONE_PLATFORM = "pc";
  public static String PHONE_IMSI = "";
  public static String PHONE_ESN = "";
  public static String SCREEN_H = "1280";
  public static String SCREEN_W = "720";

  /**
   * Headers come in a fixed order: the common ones first, then Cookie, then cmd, plus formsubmitid
   * for uploads. Both cookie branches add the same value, so every request type gets it.
   */
  public static List<Header> getCommonHttpHeaders(RequestMsg request, Context context) {
    List<Header> list = doHeader(context);
    if (request instanceof GetUnReadEmailReq) {
      list.add(new BasicHeader("Cookie", GlobalSet.COOKIE));
    } else {
      list.add(new BasicHeader("Cookie", GlobalSet.COOKIE));
    }
    // The instanceof tests run in order and the first match wins, so a request class that matches
    // more than one test gets the earlier cmd. FilePreviewReq gets PREVIEW, and FileDownloadReq
    // and GetFileReq get DOWNLOAD. The listed submit and upload types and YHSBSaveReq get
    // FORMSUBMIT, and any other request falls through to AJAXREQ.
    if (request instanceof FilePreviewReq) {
      list.add(new BasicHeader("cmd", "PREVIEW"));
    } else if (request instanceof FileDownloadReq) {
      list.add(new BasicHeader("cmd", "DOWNLOAD"));
    } else if (request instanceof GetReceiveBoxReq || request instanceof MailSendReq
        || request instanceof SongYueSubmitReq || request instanceof YwanchengReq || request instanceof YHSBPicDelReq
        || request instanceof WanChengSubmitReq) {
      list.add(new BasicHeader("cmd", "FORMSUBMIT"));
    } else if (request instanceof GetFileReq) {
      list.add(new BasicHeader("cmd", "DOWNLOAD"));
    } else if (request instanceof FileUploadReq || request instanceof YHSBUploadReq) {
      list.add(new BasicHeader("cmd", "FORMSUBMIT"));
      // Only FileUploadReq and YHSBUploadReq carry formsubmitid; the other FORMSUBMIT types send
      // cmd alone.
      list.add(new BasicHeader("formsubmitid", "d611a7b6b247eb610071b37078e605ad"));
    } else {
      if (request instanceof YHSBSaveReq) {
        list.add(new BasicHeader("cmd", "FORMSUBMIT"));
      } else {
        list.add(new BasicHeader("cmd", "AJAXREQ"));
      }
    }
    return list;
  }

  /**
   * Returns a new mutable list on each call, so callers may append to it without affecting other
   * requests.
   */
  private static List<Header> doHeader(Context context) {
    List<Header> list = new ArrayList<Header>();
    list.add(new BasicHeader("Accept-Language", "zh-cn"));
    list.add(new BasicHeader("User-Agent", "GAEA-Client"));
    list.add(new BasicHeader("Connection", "close"));
    list.add(new BasicHeader("dpi", "hdpi"));
    list.add(new BasicHeader("devicetype", "android"));
    list.add(new BasicHeader("name", ""));
    list.add(new BasicHeader("ec", ""));
    list.add(new BasicHeader("imsi", PHONE_IMSI));
    list.add(new BasicHeader("esn", PHONE_ESN));

    // Both os and platformid carry PHONE_PLATFORM.
    list.add(new BasicHeader("os", PHONE_PLATFORM));

    list.add(new BasicHeader("platformid", PHONE_PLATFORM));
    list.add(new BasicHeader("clientversion", PHONE_OS_VERSION));
    list.add(new BasicHeader("osversion", "1.0"));
    list.add(new BasicHeader("clientid", "gaeaclient-pc-000001"));
    list.add(new BasicHeader("screenwidth", SCREEN_W));
    list.add(new BasicHeader("screenheight", SCREEN_H));
    list.add(new BasicHeader("msisdn", ""));
    // The appid follows the stored region key: empty or "mail" gives "jsctoaphone", and "mail"
    // plus a listed suffix gives "jsctoaphone" with that suffix appended, e.g. "mailnj" gives
    // "jsctoaphonenj". Any value not listed adds no appid header at all.
    String dishi = ActivityUtil.getPreference(context, "dishi", "");
    if (StringUtils.isEmpty(dishi) || dishi.equals("mail")) {
      list.add(new BasicHeader("appid", "jsctoaphone"));
    } else if (dishi.equals("mailcz")) {
      list.add(new BasicHeader("appid", "jsctoaphonecz"));
    } else if (dishi.equals("mailnj")) {
      list.add(new BasicHeader("appid", "jsctoaphonenj"));
    } else if (dishi.equals("mailnt")) {
      list.add(new BasicHeader("appid", "jsctoaphonent"));
    } else if (dishi.equals("maillyg")) {
      list.add(new BasicHeader("appid", "jsctoaphonelyg"));
    } else if (dishi.equals("mailha")) {
      list.add(new BasicHeader("appid", "jsctoaphoneha"));
    } else if (dishi.equals("mailsq")) {
      list.add(new BasicHeader("appid", "jsctoaphonesq"));
    } else if (dishi.equals("mailsz")) {
      list.add(new BasicHeader("appid", "jsctoaphonesz"));
    } else if (dishi.equals("mailtz")) {
      list.add(new BasicHeader("appid", "jsctoaphonetz"));
    } else if (dishi.equals("mailwx")) {
      list.add(new BasicHeader("appid", "jsctoaphonewx"));
    } else if (dishi.equals("mailxz")) {
      list.add(new BasicHeader("appid", "jsctoaphonexz"));
    } else if (dishi.equals("mailyc")) {
      list.add(new BasicHeader("appid", "jsctoaphoneyc"));
    } else if (dishi.equals("mailyz")) {
      list.add(new BasicHeader("appid", "jsctoaphoneyz"));
    } else if (dishi.equals("mailzj")) {
      list.add(new BasicHeader("appid", "jsctoaphonezj"));
    }
    return list;
  }

  /**
   * Unlike the other overload, the cmd value is used exactly as given, with no type dispatch and
   * no formsubmitid.
   */
  public static List<Header> getCommonHttpHeaders(String cmd, Context context) {
    List<Header> list = doHeader(context);
    list.add(new BasicHeader("Cookie", GlobalSet.COOKIE));
    list.add(new BasicHeader("Content-Type", ""));
    list.add(new BasicHeader("Content-Type", ""));
    list.add(new BasicHeader("cmd", cmd));
    return list;
  }

}
