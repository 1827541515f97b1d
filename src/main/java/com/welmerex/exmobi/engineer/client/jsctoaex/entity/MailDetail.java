/*
 * Gathers the parts of one mail message. These are its sender, subject, recipient fields, reminder
 * settings, body, several URL strings and a list of attachments. Every string starts as null and
 * is stored exactly as given, with no checks. The attachment list is the only field that is
 * created up front. It has no setter.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.util.ArrayList;

public class MailDetail {
	private String fajianren; //发件人
	private String zhuti;      //主题
	private String shoujianren;//收件人
	private String chaosong;   //抄送
	private String misong;     //密送
	private String duanxintixing; //短信提醒
	private String tixingneirong;//提醒内容
	private String content; //正文
	/**
	 * zhuanfaUrl, huifuZ, huifuS and delUrl have no Chinese labels, so their text format is set
	 * only by the code that fills them.
	 */
	private String zhuanfaUrl;
	private String huifuZ;
	private String huifuS;
	/**
	 * Created with the object and never replaced, so getAttahments never returns null. It always
	 * hands back this same live list, and callers add attachments to it in place.
	 */
	private ArrayList<AttachmentFile> attahments = new ArrayList<AttachmentFile>();
	private String delUrl;
	public String getFajianren() {
		return fajianren;
	}
	public void setFajianren(String fajianren) {
		this.fajianren = fajianren;
	}
	public String getZhuti() {
		return zhuti;
	}
	public String getDelUrl() {
		return delUrl;
	}
	public void setDelUrl(String delUrl) {
		this.delUrl = delUrl;
	}
	public void setZhuti(String zhuti) {
		this.zhuti = zhuti;
	}
	public String getShoujianren() {
		return shoujianren;
	}
	public void setShoujianren(String shoujianren) {
		this.shoujianren = shoujianren;
	}
	public String getChaosong() {
		return chaosong;
	}
	public void setChaosong(String chaosong) {
		this.chaosong = chaosong;
	}
	public String getMisong() {
		return misong;
	}
	public void setMisong(String misong) {
		this.misong = misong;
	}
	public String getDuanxintixing() {
		return duanxintixing;
	}
	public void setDuanxintixing(String duanxintixing) {
		this.duanxintixing = duanxintixing;
	}
	public String getTixingneirong() {
		return tixingneirong;
	}
	public void setTixingneirong(String tixingneirong) {
		this.tixingneirong = tixingneirong;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getZhuanfaUrl() {
		return zhuanfaUrl;
	}
	public void setZhuanfaUrl(String zhuanfaUrl) {
		this.zhuanfaUrl = zhuanfaUrl;
	}
	public String getHuifuZ() {
		return huifuZ;
	}
	public void setHuifuZ(String huifuZ) {
		this.huifuZ = huifuZ;
	}
	public String getHuifuS() {
		return huifuS;
	}
	public void setHuifuS(String huifuS) {
		this.huifuS = huifuS;
	}
	public ArrayList<AttachmentFile> getAttahments() {
		return attahments;
	}
	
}
