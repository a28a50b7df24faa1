/*
 * Target size that decoded images are shrunk toward. A non-positive width or height turns
 * downsampling off.
 */
package com.braredex.chat.socket.Image;

/**
 * 图片显示的尺寸，图片解码时按它缩小
 */
public class ImageSize {
	public final int width;
	public final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
