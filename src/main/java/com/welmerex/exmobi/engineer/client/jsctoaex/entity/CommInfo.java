/*
 * Holds one row of the shared list screens: the server's text fields plus the row's UI state,
 * which covers selection, swipe offset and whether the action bar is open. The attachment and read
 * flags are stored as strings. They are read back only through the boolean checks, which are true
 * just for the exact string "1".
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 列表项（待办、邮件、公告、MSS等）
 */
public class CommInfo {
	private String title;
	private String name;
	private String date;
	private String href;
	private String id;
	private String degree;
	private String leixing;
	private String bzType;
	/** 附件标志，"1"为有附件 */
	private String isfujian;
	/** 邮件的未读标志或MSS的show，"1"时isReaded()为真 */
	private String weidu;
	/** 多选时1为选中，0为未选中 */
	private int type;
	/** 行滑动后的横向偏移，null为未滑动 */
	private Integer deltaX;
	/** 行右侧的操作栏是否展开 */
	private boolean show;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getLeixing() {
		return leixing;
	}
	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}
	public String getBzType() {
		return bzType;
	}
	public void setBzType(String bzType) {
		this.bzType = bzType;
	}
	public void setIsfujian(String isfujian) {
		this.isfujian = isfujian;
	}
	public boolean hasFujian() {
		// Null, "0" or any other value counts as no attachment.
		return "1".equals(isfujian);
	}
	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}
	public boolean isReaded() {
		// Comparing from the literal side means an unset null flag gives false instead of
		// throwing.
		return "1".equals(weidu);
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Integer getDeltaX() {
		return deltaX;
	}
	public void setDeltaX(Integer deltaX) {
		this.deltaX = deltaX;
	}
	public boolean isShow() {
		return show;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
}
