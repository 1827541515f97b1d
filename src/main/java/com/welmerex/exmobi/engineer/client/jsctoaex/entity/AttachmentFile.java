/*
 * Holds one mail attachment: its name, link and size as read from a message, plus the local path,
 * type marker and server file id used while composing and uploading.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 附件
 */
public class AttachmentFile {
	private String name;
	private String href;
	/**
	 * Write-only here; no getter reads it back.
	 */
	private String size;
	/** 待上传的本地文件 */
	private String imagePath;
	/** 写邮件时新加的为"email"，草稿中已有的为空 */
	private String type;
	/** 上传后服务器返回的文件id */
	private String fileid;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
}
