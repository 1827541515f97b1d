package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import java.util.LinkedHashMap;

/**
 * 按放入顺序保存的参数表
 */
public class OrderedHashMap extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
