/*
 * Gathers the program's shared constants and static state in one place: drawing helpers held in
 * static fields, asset Resources, screen size, debug and sensor values, plus small helpers for
 * clearing a canvas, random numbers, time and logging. Every member is static apart from setSWH,
 * so all callers share one copy. setResources must run before effect data is read, because EffCtrl
 * opens its asset files through T.resources, and load errors there reach the log only when isDebug
 * is true.
 */
package com.jalnotia.bftool;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.jalnotia.bftool.plugin.CanvasView;
import com.jalnotia.bftool.util.FontG;
import com.jalnotia.bftool.util.ToolColor;
import com.jalnotia.bftool.util.ToolMath;
import com.jalnotia.bftool.util.ToolPic;
import com.jalnotia.bftool.util.ToolStr;

import java.util.Random;

/**
 * 工具收集類, 用於收集各項工具類
 */
public class T {

	public static final int FONTG_0 = 0;
	public static final int FONTG_1 = 1;
	public static final int FONTG_2 = 2;
	public static final int FONTG_3 = 3;
	public static final int FONTG_4 = 4;
	public static final int FONTG_5 = 5;

	/**
	 * Android Canvas锚点
	 */
	public static final int ANCHOR_CHV = 0;
	public static final int ANCHOR_CHU = 1;
	public static final int ANCHOR_CHD = 2;
	public static final int ANCHOR_CVL = 3;
	public static final int ANCHOR_CVR = 4;
	public static final int ANCHOR_LU = 5;
	public static final int ANCHOR_RU = 6;
	public static final int ANCHOR_LD = 7;
	public static final int ANCHOR_RD = 8;

	/**
	 * 语句绘制类型
	 */
	public static final int STR_TNONE = 0;
	public static final int STR_TCENTER = 1;
	public static final int STR_TSCROLL = 2;
	public static final int STR_TROCK = 4;

	/**
	 * 语句初始类型
	 */
	public static final int STR_NUM01 = 0;
	public static final int STR_NUM02 = 1;
	public static final int STR_NUM03 = 2;
	public static final int STR_NUM04 = 3;
	public static final int STR_NUM05 = 4;

	/**
	 * 触碰箭头
	 */
	public static final int TOUCHB_U = 0;
	public static final int TOUCHB_D = 1;
	public static final int TOUCHB_L = 2;
	public static final int TOUCHB_R = 3;
	public static final int TOUCHB_LU = 4;
	public static final int TOUCHB_RU = 5;
	public static final int TOUCHB_LD = 6;
	public static final int TOUCHB_RD = 7;
	/**
	 * Minus one keeps the stop value apart from the eight direction values 0 to 7.
	 */
	public static final int TOUCHB_STOP = -1;

	public static final int SCR_TYPE_0 = 0;
	public static final int SCR_TYPE_1 = 1;

	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 1;
	public static final int TRANS_ROT180 = 2;
	public static final int TRANS_ROT270 = 3;
	public static final int TRANS_MIRROR = 4;
	public static final int TRANS_MIRROR_ROT90 = 5;
	public static final int TRANS_MIRROR_ROT180 = 6;
	public static final int TRANS_MIRROR_ROT270 = 7;

	public static final int ENC_NONE = 0;
	public static final int ENC_1ENC = 1;
	public static final int ENC_2ENC = 2;

	/**
	 * 圖像工具
	 */
	public static ToolPic TP = new ToolPic();
	/**
	 * 字符串工具
	 */
	public static ToolStr TS = new ToolStr();
	/**
	 * 顏色工具
	 */
	public static ToolColor TC = new ToolColor();

	// 计算工具
	public static ToolMath TM = new ToolMath();

	public static FontG FG = new FontG();

	public static CanvasView cv;

	/**
	 * Read by EffCtrl to open asset files; if it is still null when loading runs, the resulting
	 * exception is caught there and only logged.
	 */
	public static Resources resources;

	public static int sWTemp = 0;
	/**
	 * 屏高
	 */
	public static int shTemp = 0;

	/**
	 * Gates log, logTag and log_; while false they print nothing.
	 */
	public static boolean isDebug = false;// 调试标记

	public static boolean isAlive = false;// 存活判断

	/**
	 * 是否載入預設字體
	 */
	public static boolean isLoadDefFont = false;

	/**
	 * 字體大小
	 */
	public static int fontSize = 20;

	public static boolean isAdaTouchPoint = false;

	/**
	 * 传感器x軸坐標
	 */
	public static float SENSOR_X = 0;
	/**
	 * 传感器y軸坐標
	 */
	public static float SENSOR_Y = 0;
	/**
	 * 传感器z軸坐標
	 */
	public static float SENSOR_Z = 0;

	/**
	 * 工具類清除畫布函式
	 */
	public static void cls(Canvas canvas, Paint paint, Rect rectClip) {
		// Clears to opaque black by delegating with Color.rgb(0, 0, 0).
		cls(canvas, paint, rectClip, Color.rgb(0, 0, 0));
	}

	/**
	 * Fills rectClip with a solid colour; the paint is left in FILL style with that colour, so
	 * later draws with the same Paint inherit both.
	 */
	public static void cls(Canvas canvas, Paint paint, Rect rectClip, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(rectClip, paint);
	}

	/**
	 * maxValue must be nonzero, since zero makes the modulo throw ArithmeticException; for a
	 * positive maxValue the result falls in 0 to maxValue - 1.
	 */
	public static int getRandom(int maxValue) {
		return Math.abs(rand.nextInt()) % maxValue;
	}

	/**
	 * Returns 0 when the bounds are equal, otherwise minValue plus a remainder of the range width;
	 * for 3 and 7 the width is 4, giving 3 to 6, so maxValue itself is never returned.
	 */
	public static int getRandom(int minValue, int maxValue) {
		return Math.abs(minValue - maxValue) == 0 ? 0
				: Math.abs(rand.nextInt()) % Math.abs(maxValue - minValue)
						+ minValue;
	}

	public static long getTimec() {
		return System.currentTimeMillis();
	}

	private static Random rand = new Random();

	public static void log(String strInfo) {
		if (isDebug) {
			System.out.println(strInfo);
		}
	}

	public static void logTag(String strTag, String strInfo) {
		if (isDebug) {
			Log.e(strTag, strInfo);
		}
	}

	/**
	 * Same as log but with no trailing line break.
	 */
	public static void log_(String strInfo) {
		if (isDebug) {
			System.out.print(strInfo);
		}
	}

	public static void setResources(Resources resources) {
		T.resources = resources;
	}

	/**
	 * Although this is an instance method, it writes the shared static fields, so the new size is
	 * seen through every reference to T.
	 */
	public void setSWH(int sW, int sH) {
		sWTemp = sW;
		shTemp = sH;
	}
}
