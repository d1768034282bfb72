package com.bf.tool;

/**
 * 每关的数据, 共 15 关
 */
public class LayerData {
	// 敌人数与石头数, 两者合计不超过画面上方的 66 个空格
	public static final int[] aggcount = { 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8,
			9, 9, 10, 10 };
	public static final int[] stonecount = { 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5,
			6, 6, 6, 6 };
	// 背景 (jpg) 与关底的基地 (png)
	public static final int[] laybg = { 115, 115, 115, 115, 115, 116, 116,
			116, 116, 116, 117, 117, 117, 117, 117 };
	public static final int[] layhome = { 111, 111, 111, 111, 111, 112, 112,
			112, 112, 112, 113, 113, 113, 113, 113 };
	// 新存档的拖曳教学页
	public static final int[] gameteach = { 100, 101, 102 };
}
