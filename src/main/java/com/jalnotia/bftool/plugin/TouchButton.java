/*
 * Models a rectangular on-screen button driven by a map of pointer ids to positions. Each
 * keyAction call either looks for a point inside the box centred on (touchBabsX, touchBabsY) or
 * follows the pointer it has captured. When that pointer lifts or slides out, the button raises
 * one click, which getTouchClick reports.
 */
package com.jalnotia.bftool.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.jalnotia.bftool.T;

import java.util.Map;
import java.util.TreeMap;

public class TouchButton {
	private int touchBabsX, touchBabsY;
	private int collisW, collisH;
	private Point touchBabsXY = new Point();
	private boolean isTouchIng = false;
	private int pointerId = -1;
	private boolean boolClick = false;
	
	public TouchButton(int x, int y, int collisW, int collisH) {
		touchBabsX = x;
		touchBabsY = y;
		this.collisW = collisW;
		this.collisH = collisH;
	}

	/**
	 * Returns true only between the keyAction call that released the pointer and the next one,
	 * which clears isTouchIng. Reading clears the flag, so each click is reported once.
	 */
	public boolean getTouchClick() {
		boolean	boolClick_temp = isTouchIng && boolClick;
		boolClick = false;
		return boolClick_temp;
	}

	public boolean getTouchIng() {
		// Reading the held state also discards any pending click.
		boolClick = false;
		return isTouchIng;
	}

	public Point getTouchPoint() {
		touchBabsXY.x = touchBabsX;
		touchBabsXY.y = touchBabsY;
		return touchBabsXY;
	}

	public void keyAction(TreeMap<Integer, Point> mPointIng) {
		// 未点中，才按照此规则计算
		if (pointerId == -1) {
			// 无触点状态
			isTouchIng = false;
			// There is no break, so when several points fall inside the box, the highest id wins,
			// since the TreeMap yields ids in ascending order.
			for (Map.Entry<Integer, Point> entry : mPointIng.entrySet()) {
				Point eP = entry.getValue();

				boolean is1capture = T.TM.inclusionRectWithRect(touchBabsX - collisW / 2, touchBabsY - collisH / 2, collisW, collisH,
						eP.x, eP.y, 1, 1);
				if (is1capture) {
					pointerId = entry.getKey();
				}
			}

		} else {
			// 触点状态
			isTouchIng = true;
			Point eP = mPointIng.get(pointerId);
			// The captured finger lifted: a click is raised, and the next call searches for a new
			// point.
			if (eP == null) {
				// 点没了
				pointerId = -1;
				boolClick = true;
			} else {
				boolean is1capture = T.TM.inclusionRectWithRect(touchBabsX - collisW / 2,
						touchBabsY - collisH / 2, collisW, collisH,
						eP.x, eP.y, 1, 1);
				if (is1capture) {
				} else {
					// 点离开了
					pointerId = -1;
					boolClick = true;
				}
			}
		}
	}

	public void paintDebug(Canvas mCanvas, Paint mPaint) {
		if (T.isDebug) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.rgb(255, 0, 0));
			Rect mRect = new Rect(touchBabsX - collisW / 2, touchBabsY - collisH / 2,
					touchBabsX + collisW / 2, touchBabsY + collisH / 2);
			mCanvas.drawRect(mRect, mPaint);
		}
	}

	public void setTBData(int x, int y, int collisW, int collisH) {
		touchBabsX = x;
		touchBabsY = y;
		this.collisW = collisW;
		this.collisH = collisH;
	}
}
