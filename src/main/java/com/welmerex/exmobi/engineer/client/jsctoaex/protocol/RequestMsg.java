/*
 * Base for outgoing requests: each subclass builds its parameters both as name-value pairs and as
 * an XML string. The instance also carries the target URL, whether XML transport is used (false by
 * default), and whether a file is uploaded along with that file's path.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求消息基类
 */
public abstract class RequestMsg {

  /**
   * Protected so subclasses can read it directly; unlike url, it has no accessor here.
   */
  protected String url_preview = "http://203.0.113.10:8001/process/filepreview";

  /** 访问地址 */
  private String url = "http://203.0.113.10:8001/process/c";

  /** 是否xml传输 */
  private boolean isXmlReq = false;

  /** 是否有文件上传 */
  private boolean hasFileUpload;

  /** 上传文件路径 */
  private String uploadFilePath;
  
  /**创建namevalue的请求*/
  public abstract List<NameValuePair> createNameValueRequest();
  
  /**创建xml的请求*/
  public abstract String createXmlRequest();

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public boolean isXmlReq() {
    return isXmlReq;
  }

  public void setXmlReq(boolean isXmlReq) {
    this.isXmlReq = isXmlReq;
  }

  public boolean isHasFileUpload() {
    return hasFileUpload;
  }

  public void setHasFileUpload(boolean hasFileUpload) {
    this.hasFileUpload = hasFileUpload;
  }

  public String getUploadFilePath() {
    return uploadFilePath;
  }

  public void setUploadFilePath(String uploadFilePath) {
    this.uploadFilePath = uploadFilePath;
  }
}
