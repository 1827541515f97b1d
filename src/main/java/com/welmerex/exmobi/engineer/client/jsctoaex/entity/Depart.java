/*
 * Holds a department offered for selection, with integer flags for its selected and read states.
 * Both flags default to 0, so a new department starts unselected.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 可选部门
 */
public class Depart {
	private String name;
	/** 1为选中，0为未选中 */
	private int type;
	/** 1为阅 */
	private int isYue;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsYue() {
		return isYue;
	}
	public void setIsYue(int isYue) {
		this.isYue = isYue;
	}
}
