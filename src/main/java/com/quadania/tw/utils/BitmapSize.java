/*
 * Mutable width and height pair: BitmapUtils returns it as a target size and fills one supplied by
 * the caller with the encoded image's size.
 */
package com.quadania.tw.utils;

/**
 * 图片的宽高
 */
public class BitmapSize {

	private int width;
	private int height;

	public BitmapSize() {
	}

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
