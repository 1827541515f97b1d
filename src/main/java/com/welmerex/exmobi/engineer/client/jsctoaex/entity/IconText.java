/*
 * Holds the text, icon, colour, selectable flag and font settings of one row. Instances sort by
 * their text through compareTo.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class IconText implements Comparable<IconText> {
	/**
	 * Starts as an empty string, but a constructor or setText given null makes compareTo throw.
	 */
	private String mText = "";
	public String id;
	/**
	 * White stays in place whenever a constructor gets a null color.
	 */
	private int mTextColor = Color.WHITE;
	private boolean mSelectable = false;
	private Drawable mIcon;
	/**
	 * None of the three font fields is set by a constructor, so each reads 0 until its setter is
	 * called.
	 */
	private int fontStyle;
	private int fontweight;
	private int textSize;

	public IconText(String text, Drawable bullet) {
		mIcon = bullet;
		mText = text;
	}

	public IconText(String text, Drawable bullet, Integer color) {
		mIcon = bullet;
		mText = text;
		// The Integer is unboxed only when it is present, so passing null keeps white and does not
		// throw.
		if (color != null) {
			mTextColor = color;
		}
	}

	public IconText(String idA,String text, Drawable bullet, Integer color) {
		id = idA;
		mIcon = bullet;
		mText = text;
		if (color != null) {
			mTextColor = color;
		}
	}
	public int getTextSize() {
		return textSize;
	}
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	public int getFontStyle() {
		return fontStyle;
	}
	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
	public int getFontweight() {
		return fontweight;
	}
	public void setFontweight(int fontweight) {
		this.fontweight = fontweight;
	}
	public boolean isSelectable() {
		return mSelectable;
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void SetmTextColor(int color) {
		mTextColor = color;
	}

	public int getmTextColor() {
		return mTextColor;
	}

	@Override
	public int compareTo(IconText other) {
		// This compares by String order, so "Apple" against "Banana" gives a negative number. A
		// null text on this side throws IllegalArgumentException, and a null text on the other
		// side throws NullPointerException from String.compareTo.
		if (this.mText != null)
			return this.mText.compareTo(other.getText());
		else
			throw new IllegalArgumentException();
	}
}
