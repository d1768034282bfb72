package com.jalnotia.bftool.obj;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 可显示物件的基础类: absX/absY 为参考点, obj_x/obj_y 为绘制时使用的座标
 */
public abstract class ObjectUtil {
	public int absX, absY;
	public int obj_x, obj_y;

	public abstract void keyActionX();

	public abstract void paintX(Canvas canvas, Paint paint);

	public abstract void runThreadX();

	public abstract void runX();

	public abstract void runX(Object obj);
}
