/*
 * One node of the contact tree. Parent and child links are stored separately, so building a tree
 * needs both add on the parent and setParent on the child. getLevel walks the parent links, and
 * TreeAdapter's visibility test reads the expanded flags of the ancestors.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录树的节点
 */
public class Node {
	private String text;
	/** 在通讯录文件中的层次（行首制表符个数），根为-1 */
	private int value;
	private Node parent;
	/**
	 * Never null, so isLeaf and the adapter's recursive walk need no null check; an empty list
	 * means a leaf.
	 */
	private List<Node> children = new ArrayList<Node>();
	/** 图标的资源id */
	private int icon;
	private String mail;
	private String key;
	private String scope;
	/** "person"为联系人，否则为组 */
	private Object type;
	private boolean checkBox;
	private boolean expanded;
	/** 已选中，文字标红 */
	private boolean textColorRed;

	public Node() {
	}

	public Node(String text, int value) {
		this.text = text;
		this.value = value;
	}

	/** 根为0，往下每层加1 */
	public int getLevel() {
		// Recomputed on every call by walking up the parents; a node three parents below the root
		// returns 3, at the cost of one call per ancestor.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public void add(Node node) {
		// Does not set the child's parent. Callers must also call setParent, or getLevel and the
		// adapter's visibility test will treat the child as a root.
		children.add(node);
	}

	public void clear() {
		// Drops the children without clearing their parent links.
		children.clear();
	}

	public List<Node> getChildren() {
		return children;
	}
	public Node getParent() {
		return parent;
	}
	public void setParent(Node parent) {
		this.parent = parent;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public Object getType() {
		return type;
	}
	public void setType(Object type) {
		this.type = type;
	}
	public void setCheckBox(boolean checkBox) {
		this.checkBox = checkBox;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public boolean isTextColorRed() {
		return textColorRed;
	}
	public void setTextColorRed(boolean textColorRed) {
		this.textColorRed = textColorRed;
	}
}
