/*
 * Holds one entry of the personal address book: display text, type, scope, key and mail address.
 * leaf is stored as a string with no getter, so it is not read back here.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 个人通讯录的一项，type为"person"时是联系人
 */
public class PriContactGroup {
	private String text;
	private String type;
	private String scope;
	private String leaf;
	private String key;
	private String mail;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
}
