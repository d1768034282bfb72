package com.bf.tool;

/**
 * 游戏数值: 格子, 区域, 主角与敌人的属性及攻击范围
 */
public class GameData {
	// 一格的长度, 每帧移动的距离 (movelength 必须是 movespeed 的倍数)
	public static final int movelength = 60;
	public static final int movespeed = 10;

	// 画面上的格子行列数
	public static final int maxrow = 13;
	public static final int maxcol = 6;

	// 游戏区域 {左, 上, 右, 下}, 左右之间六列
	public static final int[] gamearea = { 60, 0, 420, 780 };

	// 主角的六个出发格 {x, y}, 在 limit 以下, 出场后向上走
	public static final int[][] startl = { { 90, 690 }, { 150, 690 },
			{ 210, 690 }, { 270, 690 }, { 330, 690 }, { 390, 690 } };

	// 新存档的主角队伍
	public static final int[] startlead = { 0, 1, 2, -1, -1, -1 };

	public static final int startmoney = 100;
	// 一个金币的价值
	public static final int money = 10;

	public static final int[] leadlife = { 100, 120, 90, 110, 100, 80, 100,
			120, 100, 110 };
	public static final int[] leadattack = { 15, 12, 18, 14, 20, 10, 16, 14,
			15, 13 };
	public static final int[] agglife = { 30, 40, 50, 40, 60, 50, 70, 300,
			400, 500 };
	// 按主角的类型取受到的伤害
	public static final int[] aggattack = { 10, 12, 14, 10, 12, 10, 14, 16,
			18, 20 };

	// 攻击范围, 每格为 {列偏移, 行偏移}; 主角向上攻击, 敌人向下攻击
	public static final int[][][] lead = {
			{ { 0, -1 }, { 0, -2 } },
			{ { 0, -1 } },
			{ { 0, -1 }, { 0, -2 }, { 0, -3 } },
			{ { -1, -1 }, { 0, -1 }, { 1, -1 } },
			{ { 0, -1 }, { -1, -1 }, { 1, -1 }, { 0, -2 } },
			{ { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } },
			{ { 0, -1 }, { 0, -2 }, { 0, -3 }, { 0, -4 } },
			{ { -1, -1 }, { 0, -1 }, { 1, -1 } },
			{ { 0, -1 }, { 0, -2 } },
			{ { -1, -2 }, { 0, -2 }, { 1, -2 } } };
	public static final int[][][] agg = {
			{ { 0, 1 } },
			{ { 0, 1 }, { 0, 2 } },
			{ { -1, 1 }, { 0, 1 }, { 1, 1 } },
			{ { 0, 1 }, { -1, 0 }, { 1, 0 } },
			{ { 0, 1 }, { 0, 2 }, { 0, 3 } },
			{ { -1, 1 }, { 1, 1 } },
			{ { -1, 1 }, { 0, 1 }, { 1, 1 }, { 0, 2 } },
			{ { -1, 2 }, { 0, 2 }, { 1, 2 } },
			{ { -1, 2 }, { 0, 2 }, { 1, 2 }, { 0, 3 } },
			{ { -1, 2 }, { 0, 2 }, { 1, 2 }, { -1, 3 }, { 0, 3 }, { 1, 3 } } };

	// 物品图片: 0 金币, 1 爱心, 2 石头
	public static final int[] goodsimage = { 85, 86, 97 };

	// 说明页的标题与返回按钮: 0 游戏中的说明, 1 关于, 2 菜单的说明
	public static final int[] help = { 16, 17, 16 };
	public static final int[] back = { 18, 18, 18 };

	public static final int[] fontColorI = { 255, 255, 255 };
	public static final int[] fontColorO = { 0, 0, 0 };
	public static final int[] tipRGBin = { 255, 255, 0 };
	public static final int[] tipRGBout = { 0, 0, 0 };
}
