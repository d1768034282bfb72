/*
 * Splits a packed int into red, green and blue, each 0 to 255, ignoring any bits above the low 24.
 */
package com.jalnotia.bftool.util;

/**
 * 此类提供一些颜色的常用方法
 */
public class ToolColor{
	
	   /**
	   * 获得rgb值：{r,g,b}
	   * @param color
	   * @return int[] rgb值
	   */
	   public int[] getRGB(int color){
	            int[] rgb = new int[3];
	            rgb[0] = (color & 0xff0000) >> 16;
	            rgb[1] = (color & 0xff00) >> 8;
	            rgb[2] = (color & 0xff);
	            return rgb;
	   }  
}
