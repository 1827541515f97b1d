/*
 * Holds one form field as four strings. Only v has a getter, so t, n and vs can be set but cannot
 * be read back through this class.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 办理表单的字段：v值，t类型，n名称，vs可选值
 */
public class Field {
	private String v;
	private String t;
	private String n;
	private String vs;
	public String getV() {
		return v;
	}
	public void setV(String v) {
		this.v = v;
	}
	public void setT(String t) {
		this.t = t;
	}
	public void setN(String n) {
		this.n = n;
	}
	public void setVs(String vs) {
		this.vs = vs;
	}
}
