/*
 * Handles a pickup item on the scrolling grid: in status 0, run() checks each tick for a lead
 * touching it, and any other status removes it from gameCanvas.goods on the next tick. Type 0 pays
 * its money on lead contact or a tap. Type 1 can be dragged, restores a lead's life when it
 * overlaps one, and snaps back to its start if released elsewhere.
 */
package com.bf.obj.spx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.tool.GameData;

public class Goods extends ICanvas {

	public int count;
	private int status, type, x, y, width, height, money;
	private Point temp;
	private int[] temxy = new int[2];

	public Goods(int x, int y, int type, int status, int money) {
		super();
		this.x = x;
		this.y = y;
		this.type = type;
		this.status = status;
		this.height = 30;
		this.width = 30;
		this.money = money;
		count = 10;
	}

	private Lead getlead(int i) {
		return BFFAActivity.bffa.gameCanvas.lead.get(i);
	}

	/**
	 * Uses a 30-pixel box around the item and around each lead, and returns true on the first
	 * overlap for any type, though only types 0 and 1 act on it. Because run() calls this every
	 * tick, a dragged type-1 item takes effect as soon as it overlaps a lead.
	 */
	private boolean intersect() {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(x - width / 2, y - height
					/ 2, width, height,
					getlead(i).getX() - width / 2, getlead(i).getY()
							- height / 2, width, height)) {
				switch (type) {
				case 0:
					setMoney();
					break;
				case 1:
					getlead(i).setLife(getlead(i).getStartlife());
					status++;
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				}
				return true;
			}
		}
		return false;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public void keyAction() {
		if (mPoint.get(0) != null) {
			switch (status) {
			case 0:
				switch (type) {
				case 0:
					if (T.TM.intersectRectWithRect(
							mPoint.get(0).x,
							mPoint.get(0).y,
							1,
							1,
							x - GameData.movelength / 2,
							y + BFFAActivity.bffa.gameCanvas.bgmove - GameData.movelength / 2,
							GameData.movelength, GameData.movelength)) {
						setMoney();
					}
					break;
				case 1:
					// The first touch must land on the item's cell and saves its position in
					// temxy. Later touches move the item to the pointer, converting screen y back
					// to world y by subtracting bgmove.
					if (temp == null) {
						if (T.TM.intersectRectWithRect(
								mPoint.get(0).x, mPoint.get(0).y, 1, 1, x
										- GameData.movelength / 2, y
										+ BFFAActivity.bffa.gameCanvas.bgmove
										- GameData.movelength / 2,
								GameData.movelength, GameData.movelength)) {
							temp = mPoint.get(0);
							temxy[0] = x;
							temxy[1] = y;
						}
					} else {
						temp = mPoint.get(0);
						x = temp.x;
						y = temp.y - BFFAActivity.bffa.gameCanvas.bgmove;
					}
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				}
				break;
			}
		} else {
			// On release the item returns to its saved position unless it was dropped onto a lead.
			if (temp != null) {
				temp = null;
				if (!intersect()) {
					x = temxy[0];
					y = temxy[1];
				}
			}
		}
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint,
				Pic.imageSrcs(GameData.goodsimage[type]), x, y
						+ BFFAActivity.bffa.gameCanvas.bgmove, T.ANCHOR_CHV);
	}

	@Override
	public void run() {
		switch (status) {
		case 0:
			intersect();
			break;

		default:
			BFFAActivity.bffa.gameCanvas.goods.remove(this);
			break;
		}
	}

	@Override
	public void runThread() {

	}

	public void setMoney() {
		BFFAActivity.bffa.gameCanvas.setMoney(BFFAActivity.bffa.gameCanvas.getMoney() + money);
		// Incrementing status takes the item out of status 0, so run() removes it on the next
		// tick.
		status++;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
