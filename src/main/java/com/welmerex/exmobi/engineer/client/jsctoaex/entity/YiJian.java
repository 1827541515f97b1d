/*
 * A named group of strings that is Serializable. datas is created empty and returned directly, so
 * callers add lines to it in place.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一组意见，datas为HTML行
 */
public class YiJian implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private ArrayList<String> datas = new ArrayList<String>();
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<String> getDatas() {
		return datas;
	}
}
