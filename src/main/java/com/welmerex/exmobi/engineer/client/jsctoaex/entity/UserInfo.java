/*
 * Holds the signed-in user's login name, password and city as plain strings. No checks or encoding
 * are applied to any of them here.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 登录用户信息
 */
public class UserInfo {
	private String username;
	private String password;
	/** 用户所在地市，e搜索时作为数据源 */
	private String dsSel;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDsSel() {
		return dsSel;
	}

	public void setDsSel(String dsSel) {
		this.dsSel = dsSel;
	}
}
