package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * 按文件中的顺序返回键的Properties
 */
public class OrderedProperties extends Properties {
	private static final long serialVersionUID = 1L;
	private final Set<Object> keys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		keys.add(key);
		return super.put(key, value);
	}

	@Override
	public Set<Object> keySet() {
		return keys;
	}
}
