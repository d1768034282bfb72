/*
 * Base class for objects drawn as frame animations from int tables. By default the frames come
 * from MapCtrl.mc.mapC, chosen by actionDatIndex, and subclasses may supply their own frames and
 * images. Each paintX call copies the absolute position to obj_x/obj_y, picks the animation row
 * from direction and status, draws the current frame, then advances the frame by elapsed time. A
 * status played a limited number of loops falls back to actionWait when its loops run out.
 */
package com.jalnotia.bftool.npc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.map.MapCtrl;
import com.jalnotia.bftool.obj.ObjectUtil;

public abstract class NpcUtil extends ObjectUtil {
	public int actionDatIndex;
	public int actionFrameIndex;
	public int actionStatusIndex;
	public int actionStatus;
	public int actionDirect;
	public int actionLoop;
	public int actionWait;
	private long actionTime;
	public int actionDelay = 50;
	public int actionDirNum = 1;
	public boolean actionFrameo;

	public int actionlv = 0;

	private int[][][] frameTable;

	public boolean visible;
	public int[][] actionCollis;

	private int currentStatusIndex;
	public boolean isNewFrame;
	private int lastStatusIndex;
	private int lastFrameIndex;

	/**
	 * Must run before paint and updataFrame, since both index frameTable with currentStatusIndex.
	 */
	private void refData4paintSpxAllinOne() {
		frameTable = getFrameTable();
		actionStatusIndex = refActionFraIndex();

		currentStatusIndex = actionStatusIndex;
	}

	public boolean isWaitStatus() {
		return actionWait == actionStatus;
	}

	public void paint(Canvas canvas, Paint paint) {
		if (visible) {
			// A frame is a flat list of triples: an imageIndex row, then x and y offsets. E.g. the
			// triple {5, -10, 4} draws images[imageIndex[5][0]] at (obj_x - 10, obj_y + 4).
			for (int i = 0; i < frameTable[currentStatusIndex][actionFrameIndex].length; i += 3) {
				T.TP.paintImageXCED(
						canvas,
						paint,
						getImages()[getImageIndex()[frameTable[currentStatusIndex][actionFrameIndex][i]][0]],
						obj_x + frameTable[currentStatusIndex][actionFrameIndex][i + 1],
						obj_y + frameTable[currentStatusIndex][actionFrameIndex][i + 2],
						T.ANCHOR_CHV,
						getImageIndex()[frameTable[currentStatusIndex][actionFrameIndex][i]][1]);
			}
		}
	}

	/**
	 * 动画资料的来源, 子类可换成自己的资料
	 */
	protected int[][][] getFrameTable() {
		return MapCtrl.mc.mapC[actionDatIndex];
	}

	protected Bitmap[] getImages() {
		return MapCtrl.mc.images;
	}

	protected int[][] getImageIndex() {
		return MapCtrl.mc.imageIndex;
	}

	@Override
	public void paintX(Canvas canvas, Paint paint) {
		refXY();
		refData4paintSpxAllinOne();
		paint(canvas, paint);
		updataFrame();
	}

	public int refActionFraIndex() {
		// Rows are grouped by status with one row per direction, e.g. actionDirNum 4, status 2,
		// direction 1 gives row 9.
		return actionDirect + actionStatus * actionDirNum;
	}

	public void refXY() {
		obj_x = absX;
		obj_y = absY;
	}

	public void setAbsX(int xPos) {
		absX = xPos;
	}

	public void setAbsXY(int xPos, int yPos) {
		setAbsX(xPos);
		setAbsY(yPos);
	}

	public void setAbsY(int yPos) {
		absY = yPos;
	}

	/**
	 * The frame resets only on a real change, so repeating the same direction does not restart the
	 * animation.
	 */
	public void setActionDirect(int direct) {
		if (actionDirect != direct) {
			actionDirect = direct;
			actionFrameIndex = 0;
		}
	}

	/**
	 * The loop count is replaced even when the status is unchanged, which restarts the countdown
	 * without rewinding the frame.
	 */
	public void setActionStatus(int status, int loop) {
		if (actionStatus != status) {
			actionStatus = status;
			actionFrameIndex = 0;
		}
		this.actionLoop = loop;
	}

	public void updataFrame() {
		if (visible) {
			actionFrameo = false;
			// Advances at most one frame per call, so a long gap between calls does not skip
			// frames.
			if (T.getTimec() - actionTime >= actionDelay) {
				actionTime = T.getTimec();
				actionFrameIndex++;

				// Set only on the step that reaches the last frame while one loop remains, e.g.
				// with 4 frames, the step from 2 to 3.
				if (actionFrameIndex == frameTable[currentStatusIndex].length - 1
						&& actionLoop == 1) { // 最后一帧
					actionFrameo = true;
				}

				// On wrap-around, a non-wait status spends one loop, e.g. loop 2 plays the row
				// twice before reverting to actionWait; the new row is only picked up on the next
				// paintX.
				if (actionFrameIndex >= frameTable[currentStatusIndex].length) {
					actionFrameIndex = 0;
					if (actionWait != actionStatus) {
						actionLoop--;
						if (actionLoop <= 0) {
							actionStatus = actionWait;
						}
					}
				}
			}

			// actionStatusIndex was computed before this update, so a status change made here is
			// reported on the following call.
			if (lastStatusIndex != actionStatusIndex || lastFrameIndex != actionFrameIndex) {
				lastStatusIndex = actionStatusIndex;
				lastFrameIndex = actionFrameIndex;
				isNewFrame = true;
			} else {
				isNewFrame = false;
			}
		}
	}
}
