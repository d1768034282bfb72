/*
 * Stores a rectangle as an int array ordered x, y, w, h, with a fifth obj slot only in the
 * five-value form. The array constructor and getRectXs share the array itself, so setters write
 * through to it.
 */
package com.jalnotia.bftool.obj;

public class RectX 
{
	private int[] rectxs;
	
	public RectX(int x,int y,int w,int h)
	{
		rectxs = new int[4];
		rectxs[0] = x;
		rectxs[1] = y;
		rectxs[2] = w;
		rectxs[3] = h;
	}

	public RectX(int x, int y, int w, int h, int obj) {
		rectxs = new int[5];
		rectxs[0] = x;
		rectxs[1] = y;
		rectxs[2] = w;
		rectxs[3] = h;
		rectxs[4] = obj;
	}

	public RectX(int[] rectxs)
	{
		this.rectxs = rectxs;
	}

	public int[] getRectXs() {
		return rectxs;
	}

	public void setH(int h) {
		rectxs[3] = h;
	}

	/**
	 * Does nothing on a four-element array.
	 */
	public void setObj(int obj) {
		if (rectxs.length > 4) {
			rectxs[4] = obj;
		}
	}
	
	public void setW(int w){
		rectxs[2] = w;
	}
	
	/**
	 * set rectx X pos
	 * 
	 * @param x
	 */
	public void setX(int x) {
		rectxs[0] = x;
	}

	/**
	 * set rectx Y pos
	 * 
	 * @param y
	 */
	public void setY(int y) {
		rectxs[1] = y;
	}
}
