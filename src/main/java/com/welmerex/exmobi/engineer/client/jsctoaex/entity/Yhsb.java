/*
 * Plain holder for one hidden-danger report. It covers title, finding date, id, type, check
 * result, level, report date, company, the finder and the finder's department, status and handling
 * process. Every value is a String, with flags like isImg included. Each one is null until set.
 * Unlike the other entities here, this class does not implement Serializable.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

public class Yhsb{
	/** 标题 */
	private String bt;
	/** 发现人日期*/
	private String fxrq;
	/** 隐患id*/
	private String htid;
	/** 隐患类型 */
	private String yhlx;
	/**
	 * sfyh has no label; it is stored and returned as the same string.
	 */
	private String sfyh;
	/** 检查结果*/
	private String lxjc;
	/** 隐患等级*/
	private String yhdj;
	/** 上报日期*/
	private String sbrq;
	/** 所属公司*/
	private String ssgs;
	/** 发现人 部门*/
	private String fxrbm;
	/** 发现人 部门url*/
	private String fxrbmUrl;
	
	/** 发现人*/
	private String fxr;
	/** 隐患 */
	private String yh;
	/** 是否有图*/
	private String isImg;
	/** 状态*/
	private String zt;
	/** 处理过程*/
	private String clgc;
	/** 处理过程 url*/
	private String clgcUrl;
	public String getBt() {
		return bt;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public String getFxrq() {
		return fxrq;
	}
	
	public String getYhlx() {
		return yhlx;
	}
	public String getLxjc() {
		return lxjc;
	}
	public void setLxjc(String lxjc) {
		this.lxjc = lxjc;
	}
	public String getSfyh() {
		return sfyh;
	}
	public void setSfyh(String sfyh) {
		this.sfyh = sfyh;
	}
	public void setYhlx(String yhlx) {
		this.yhlx = yhlx;
	}
	public String getYhdj() {
		return yhdj;
	}
	public void setYhdj(String yhdj) {
		this.yhdj = yhdj;
	}
	public void setFxrq(String fxrq) {
		this.fxrq = fxrq;
	}
	public String getSbrq() {
		return sbrq;
	}
	public void setSbrq(String sbrq) {
		this.sbrq = sbrq;
	}
	public String getSsgs() {
		return ssgs;
	}
	public void setSsgs(String ssgs) {
		this.ssgs = ssgs;
	}
	public String getFxrbm() {
		return fxrbm;
	}
	public void setFxrbm(String fxrbm) {
		this.fxrbm = fxrbm;
	}
	/**
	 * fxrbmUrl is kept apart from fxrbm, and setting one never changes the other; clgc and clgcUrl
	 * work the same way.
	 */
	public String getFxrbmUrl() {
		return fxrbmUrl;
	}
	public void setFxrbmUrl(String fxrbmUrl) {
		this.fxrbmUrl = fxrbmUrl;
	}
	public String getFxr() {
		return fxr;
	}
	public void setFxr(String fxr) {
		this.fxr = fxr;
	}
	public String getYh() {
		return yh;
	}
	public void setYh(String yh) {
		this.yh = yh;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getClgc() {
		return clgc;
	}
	public void setClgc(String clgc) {
		this.clgc = clgc;
	}
	public String getClgcUrl() {
		return clgcUrl;
	}
	public void setClgcUrl(String clgcUrl) {
		this.clgcUrl = clgcUrl;
	}
	public String getHtid() {
		return htid;
	}
	public void setHtid(String htid) {
		this.htid = htid;
	}
	/**
	 * isImg is a String, not a boolean, so callers compare its text. A null value means it was
	 * never set.
	 */
	public String getIsImg() {
		return isImg;
	}
	public void setIsImg(String isImg) {
		this.isImg = isImg;
	}
	
}
