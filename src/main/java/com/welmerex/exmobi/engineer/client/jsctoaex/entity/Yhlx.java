/*
 * One hazard type in a flat list. The hierarchy is formed by matching id and pId strings rather
 * than by object references. It is Serializable so lists can travel in extras, and YHLXAdapter
 * shows its name.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.io.Serializable;

/**
 * 隐患类型，pId为"0"的是顶层
 */
public class Yhlx implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pId;
	private String code;
	private String name;
	private String troubleLevel;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTroubleLevel() {
		return troubleLevel;
	}
	public void setTroubleLevel(String troubleLevel) {
		this.troubleLevel = troubleLevel;
	}
}
