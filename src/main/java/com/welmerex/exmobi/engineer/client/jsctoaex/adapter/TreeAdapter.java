/*
 * Flattens a contact tree into a list view. The constructor walks the tree once in pre-order into
 * allsCache, and alls is rebuilt from it after every expand, collapse or level change. Rows are
 * indented by depth. Tapping a leaf that has a mail address marks it red and hands the node back
 * to the caller.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录树：allsCache为全部节点（先序），alls为祖先都已展开的可见节点
 */
public class TreeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Node> allsCache = new ArrayList<Node>();
	private List<Node> alls = new ArrayList<Node>();

	public TreeAdapter(Context context, Node rootNode) {
		this.inflater = LayoutInflater.from(context);
		addNode(rootNode);
		filterNode();
	}

	/**
	 * Recursive pre-order walk, so each parent sits just before its whole subtree and the list
	 * order matches the tree order on screen.
	 */
	private void addNode(Node node) {
		allsCache.add(node);
		for (Node child : node.getChildren()) {
			addNode(child);
		}
	}

	/**
	 * A node is kept only if climbing its parents reaches null without meeting a collapsed one.
	 * Example: the root is expanded and group A is collapsed. A is kept, but A's children stop at
	 * A and are dropped. The root has no parent, so it is always kept.
	 */
	private void filterNode() {
		alls.clear();
		for (Node node : allsCache) {
			Node p = node.getParent();
			while (p != null && p.isExpanded()) {
				p = p.getParent();
			}
			if (p == null) {
				alls.add(node);
			}
		}
	}

	/** 展开到第level层：层次小于level的节点展开 */
	public void setExpandLevel(int level) {
		// Example: level 1 expands only the root (level 0), which shows its direct children and
		// nothing deeper.
		for (Node node : allsCache) {
			node.setExpanded(node.getLevel() < level);
		}
		updateView();
	}

	/** 组：展开或收起，返回null；有邮箱的联系人：标红并返回该节点 */
	public Object ExpandOrCollapse(int position) {
		Node node = alls.get(position);
		// A leaf without a mail address is ignored and returns null; a group with no children also
		// counts as a leaf here.
		if (node.isLeaf()) {
			if (node.getMail() == null) {
				return null;
			}
			// Only the colour changes and the set of visible rows stays the same, so redrawing
			// without filterNode is enough.
			node.setTextColorRed(true);
			notifyDataSetChanged();
			return node;
		}
		node.setExpanded(!node.isExpanded());
		updateView();
		return null;
	}

	public List<Node> getAllsCache() {
		return allsCache;
	}

	public void allsCacheAddItem(int index, Node node) {
		// Inserts into the full list only, and the new node's place in allsCache sets its place on
		// screen. It appears only after updateView rebuilds alls.
		allsCache.add(index, node);
	}

	public void updateView() {
		filterNode();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_tree, null);
		}
		Node node = alls.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
		if (node.getIcon() != 0) {
			icon.setImageResource(node.getIcon());
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tvText);
		text.setText(node.getText());
		text.setTextColor(node.isTextColorRed() ? Color.RED : Color.BLACK);
		// Indents 30 pixels per level; for example, a node at level 2 is padded by 60.
		convertView.setPadding(node.getLevel() * 30, 0, 0, 0);
		return convertView;
	}
}
