/*
 * Draws one animated effect from the tables EffCtrl.effc holds and advances it on a timer. Each
 * paintX call copies the reference point to the drawing position, selects the frame table of
 * actionDatIndex and the row for the current status and direction, and draws the current frame.
 * Only after drawing does it step the frame, so a new frame appears on the next call. Nothing is
 * drawn or advanced unless visible is true.
 */
package com.jalnotia.bftool.eff;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.obj.ObjectUtil;

public abstract class EffUtil extends ObjectUtil {
	/**
	 * 動畫幀數資料<br>
	 * [動畫狀態索引][i個幀數][輪廓編號, 圖片座標x, 圖片座標y]
	 */
	private int frameData[][][];
	/**
	 * 動畫資料組號(effIndex[0~effIndex.length-1])<br>
	 */
	public int actionDatIndex;
	/**
	 * 動畫狀態<br>
	 */
	private int actionStatus;
	/**
	 * 動畫方向<br>
	 * 建議default:0
	 */
	private int actionDirect;
	/**
	 * 動畫方向數<br>
	 */
	private int actionDirNum = 1;
	/**
	 * 動畫幀數索引<br>
	 */
	public int actionFrameIndex;
	/**
	 * 動畫速度延遲(ms)<br>
	 * #default=50(ms)
	 */
	public int actionDelay = 50;
	/**
	 * 動畫循環<br>
	 */
	private boolean actionLoop;
	/**
	 * 上一刻的時間
	 */
	private long actionTimeo;
	private int lastStatusIndex, lastFrameIndex,
			frameStatusIndex/*真實動畫索引*/;
	public int actionStatusIndex/*暫存實數索引*/;
	/**
	 * 動畫是否為最後一幀
	 */
	public boolean actionFrameo;

	public boolean isNewFrame, visible;

	/**
	 * Row = direction + status × direction count; with the default count 1 and direction 0 the row
	 * equals the status, and status 2 with 4 directions at direction 1 gives 9.
	 */
	private int refActionFraIndex() {
		return (actionDirect + actionStatus * actionDirNum);
	}

	private void refData4paintEffAllinOne() {
		frameData = EffCtrl.effc.effStatus[actionDatIndex];
		actionStatusIndex = refActionFraIndex();
		frameStatusIndex = actionStatusIndex;
	}

	// 更新初始座標
	private void refXY() {
		obj_x = absX;
		obj_y = absY;
	}

	private void updataFrame() {
		if (visible) {
			actionFrameo = false;
			// At most one frame step per call, once actionDelay ms have passed; actionFrameo is
			// true only on the step that lands on the last frame, and a non-looping animation then
			// stays there.
			if (T.getTimec() - actionTimeo >= actionDelay) {
				actionTimeo = T.getTimec();
				actionFrameIndex++;
				if (actionFrameIndex == frameData[frameStatusIndex].length - 1) {
					actionFrameo = true;
				}
				if (actionFrameIndex >= frameData[frameStatusIndex].length) {
					if (actionLoop) {
						actionFrameIndex = 0;
					} else {
						actionFrameIndex = frameData[frameStatusIndex].length - 1;
					}
				}
			}
			// isNewFrame compares against the values seen on the previous visible call.
			if (lastStatusIndex == actionStatusIndex
					&& lastFrameIndex == actionFrameIndex) {
				isNewFrame = false;
			} else {
				lastStatusIndex = actionStatusIndex;
				lastFrameIndex = actionFrameIndex;
				isNewFrame = true;
			}
		}
	}

	public void paint(Canvas g, Paint paint) {
		if (visible) {
			// Frame data comes in triples of image-entry number, x offset and y offset; the entry
			// picks a bitmap via imageIndex[..][0] and supplies the final drawing argument via
			// [1].
			for (int k = 0; k < frameData[frameStatusIndex][actionFrameIndex].length; k += 3) {// 画面填充图档
				T.TP
						.paintImageXCED(
								g,
								paint,
								EffCtrl.effc.images[EffCtrl.effc.imageIndex[frameData[frameStatusIndex][actionFrameIndex][k]][0]],
								obj_x
										+ frameData[frameStatusIndex][actionFrameIndex][k + 1],
								obj_y
										+ frameData[frameStatusIndex][actionFrameIndex][k + 2],
								T.ANCHOR_CHV, EffCtrl.effc.imageIndex[frameData[frameStatusIndex][actionFrameIndex][k]][1]);

			}
		}
	}

	@Override
	public void paintX(Canvas g, Paint paint) {
		refXY();
		refData4paintEffAllinOne();
		paint(g, paint);
		updataFrame();
	}

	// 设定参考点
	public void setAbsX(int sX) {
		absX = sX;
	}

	// 设定参考点
	public void setAbsXY(int sX, int sY) {
		setAbsX(sX);
		setAbsY(sY);
	}

	public void setAbsY(int sY) {
		absY = sY;
	}

	public void setActionStatus(int status, boolean loop) {
		// The frame restarts at 0 only when the status really changes; repeating the same status
		// keeps the current frame and just updates the loop flag.
		if (actionStatus != status) {
			actionStatus = status;
			actionFrameIndex = 0;
		}
		actionLoop = loop;
	}
}
