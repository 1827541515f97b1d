/*
 * Carries the fields of one announcement or news detail page. Each field is a plain string with a
 * matching getter and setter, except title, which can only be set. No parsing or formatting is
 * applied to any value here.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 公告、电信信息详情
 */
public class CommInfoDetail {
	private String title;
	private String publisher;
	private String publishDept;
	private String publishTime;
	private String publishTo;
	private String publishToOther;
	private String content;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getPublishDept() {
		return publishDept;
	}
	public void setPublishDept(String publishDept) {
		this.publishDept = publishDept;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getPublishTo() {
		return publishTo;
	}
	public void setPublishTo(String publishTo) {
		this.publishTo = publishTo;
	}
	public String getPublishToOther() {
		return publishToOther;
	}
	public void setPublishToOther(String publishToOther) {
		this.publishToOther = publishToOther;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
