/*
 * Plain string holder for one report's name, report address, link and level. Each field has a
 * getter and setter, and no value is checked or converted here.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * MSS报表，由fastjson按JSON键填充；level由调用方设置
 */
public class ReportInfo {
	private String reportname;
	private String reporturl;
	private String href;
	private String level;
	public String getReportname() {
		return reportname;
	}
	public void setReportname(String reportname) {
		this.reportname = reportname;
	}
	public String getReporturl() {
		return reporturl;
	}
	public void setReporturl(String reporturl) {
		this.reporturl = reporturl;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
