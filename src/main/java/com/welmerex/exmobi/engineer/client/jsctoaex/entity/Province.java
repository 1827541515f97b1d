/*
 * Holds the code and display name of one province; ProvinceAdapter shows the name.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * 省份（assets/province.properties中的一行）
 */
public class Province {
	private String code;
	private String name;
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
}
