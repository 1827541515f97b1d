/*
 * A department name and value pair. It is Serializable, so a list of them can be put into an
 * Intent or Bundle extra and passed between screens.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.io.Serializable;

/**
 * 部门，name显示，value为部门id
 */
public class Department implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
