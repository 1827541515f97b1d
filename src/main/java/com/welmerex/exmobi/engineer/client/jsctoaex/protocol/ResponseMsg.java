/*
 * Base for parsed server replies: subclasses implement init to read an HttpResponse. The shared
 * state records whether handling succeeded, an error text, a network-error flag, and the message
 * number and name that identify which reply this is. The msgno constants are the numbers
 * subclasses compare against; BaseXmlResponseMsg, for example, checks them to decide which tag
 * renames to apply.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 解析返回消息抽象基类
 */
public abstract class ResponseMsg {

  /**
   * Many values read as groups in hexadecimal: PIC_MSGNO 16777217 is 0x1000001 and the numbers
   * after it count up from there, and LOGIN_MSGNO 4096 is 0x1000 with the task numbers following
   * as 0x1001 onward. A new number should be checked against every existing one.
   */
  public static final int GETURL_MSGNO = 1;
  public static final int PIC_MSGNO = 16777217;
  public static final int YHLX_MSGNO = 16777218;
  public static final int FWQZ_MSGNO = 16777219;
  public static final int MSS_MSGNO = 16777220;
  public static final int MSS_PERSON_MSGNO = 16777221;
  public static final int MSS_WANCHENG_MSGNO = 16777222;
  public static final int EMAIL_ATTACH_MSGNO = 16777223;
  public static final int EMAIL_SMS_MSGNO = 16777224;

  public static final int FILEPREVIEW_MSGNO = 2;
  public static final int VERSION_MSGNO = 65536;
  public static final int taskCount_MSGNO = 3;
  public static final int LOGIN_MSGNO = 4096;
  public static final int TASK_MSGNO = 4097;
  public static final int TASK_ZAIBAN_DETAILINIT_MSGNO = 4098;
  public static final int TASK_ZAIBAN_DETAIL_FW_MSGNO = 4099;
  public static final int TASK_WANCHENG_MSGNO = 4100;
  public static final int TASK_ISBUMENSONGYUE_MSGNO = 4101;
  public static final int TASK_songYueSubmit_MSGNO = 4102;
  public static final int TASK_yijian_MSGNO = 4103;
  public static final int receive_mail_MSGNO = 4104;
  public static final int LOGINPRE_MSGNO = 4112;
  public static final int LOGINNEXT_MSGNO = 4113;

  public static final int COMM_MSGNO = 8192;
  public static final int WANCHENG_SUBMIT_MSGNO = 8194;
  public static final int COMM_DETAIL_MSGNO = 8193;
  public static final int LOGINBINDCHECK_MSGNO = 8195;

  public static final int GG_DETAIL_MSGNO = 16384;
  public static final int WEEKMEETING_MSGNO = 12288;
  public static final int FILELD_MSGNO = 33;

  public static final int YHFK_MSGNO = 5120;
  public static final int DXRB_MSGNO = 20480;

  /**
   * BIND_MSGNO and receive_mail_MSGNO are both 4104, so code that branches on msgno cannot tell
   * these two apart.
   */
  public static final int BIND_MSGNO = 4104;
  public static final int TXL_MSGNO = 36864;
  public static final int TXL_DETAIL_MSGNO = 36865;
  public static final int TXL_SEARCH_MSGNO = 36866;

  public static final int WDES_MSGNO = 32768;
  public static final int WDES_DETAIL_MSGNO = 32770;
  public static final int WDES_SEARCH_MSGNO = 32769;

  public static final int MORE_DEPT_MSGNO = 268435472;

  /**
   * Equals the int default, so a response whose msgno was never set also reads as BASE_MSGNO.
   */
  public static final int BASE_MSGNO = 0;

  public static final int yhsb_list_MSGNO = 28672;
  public static final int yhsb_dept_MSGNO = 49;
  public static final int yhsb_process_MSGNO = 50;
  public static final int yhsb_detail_MSGNO = 51;
  public static final int yhsb_sb_MSGNO = 52;

  public static final int FILEPREVIEW_ADAPTER = 34;

  public static final int FILEPREVIEW_WEB_ADAPTER = 35;

  public static final int YHSB_PIC_DEL_MSGNO = 268435465;

  // 邮箱
  public static final int readMail_Detail_MSGNO = 24580;
  public static final int send_mail_MSGNO = 24578;
  public static final int unread_mail_MSGNO = 24579;
  public static final int private_contact_MSGNO = 24582;
  public static final int sms_contact_MSGNO = 24581;

  public static final int send_mail_init_MSGNO = 24577;
  public static final int EMAIL_SAVE_MSGNO = 24583;

  /** 消息处理是否成功 */
  private boolean isOK = true;

  /** 错误信息 */
  private String errInfo;

  /** 是否网络错误 */
  private boolean isNetWorkError = false;

  /** 消息编号 */
  protected int msgno;

  /** 消息名 */
  protected String msgname;

  /**
   * 消息解析
   */
  public abstract void init(HttpResponse httpresponse);


  /**
   * 获得httpresponse发过来的头文件信息
   */
  protected HashMap<String, String> getHttpReponseHead(HttpResponse response) {
    // Header names are used as map keys, so when a name repeats, as with two Set-Cookie headers,
    // put keeps only the last value. A response with no headers gives an empty map.
    HashMap<String, String> hm = new HashMap<String, String>();

    Header[] headers = response.getAllHeaders();

    for (int i = 0; i < headers.length; i++) {
      hm.put(headers[i].getName(), headers[i].getValue());
    }
    return hm;
  }

  public boolean isOK() {
    return isOK;
  }

  /**
   * isOK starts true and stays so unless a subclass reports failure here, as BaseJsonResponseMsg
   * does on a parse error.
   */
  public void setOK(boolean isOK) {
    this.isOK = isOK;
  }

  public String getErrInfo() {
    return errInfo;
  }

  public void setErrInfo(String errInfo) {
    this.errInfo = errInfo;
  }

  public boolean isNetWorkError() {
    return isNetWorkError;
  }

  public void setNetWorkError(boolean isNetWorkError) {
    this.isNetWorkError = isNetWorkError;
  }

  public int getMsgno() {
    return msgno;
  }

  /**
   * msgno is protected so subclasses can read it directly, as BaseXmlResponseMsg does through
   * super.msgno.
   */
  public void setMsgno(int msgno) {
    this.msgno = msgno;
  }

  public String getMsgname() {
    return msgname;
  }

  public void setMsgname(String msgname) {
    this.msgname = msgname;
  }
}
