/*
 * A thin wrapper over an ArrayList of XmlNode that tolerates a null nodes field.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import java.util.ArrayList;

/**
 * XmlNode的列表
 */
public class XmlNodeList {
	public ArrayList<XmlNode> nodes = null;

	public XmlNodeList() {
		nodes = new ArrayList<XmlNode>();
	}

	public void add(XmlNode value) {
		if (nodes != null) {
			nodes.add(value);
		}
	}

	public void clear() {
		if (nodes != null) {
			nodes.clear();
		}
	}

	public XmlNode get(int i) {
		// An out-of-range index returns null instead of throwing; get(3) on three nodes gives
		// null.
		return nodes != null && (i >= 0 && i < this.count()) ? nodes
				.get(i) : null;
	}

	public int count() {
		return nodes != null ? nodes.size() : 0;
	}
}
