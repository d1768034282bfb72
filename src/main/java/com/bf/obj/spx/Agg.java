/*
 * Drives one enemy unit on the scrolling grid: runAI picks a move from where the leads stand,
 * setStatus records whether that move is free, and run() steps the unit by movespeed each tick
 * until it lands on the next cell, then returns to status 0. Positions x,y are world coordinates,
 * and adding gameCanvas.bgmove gives screen y. The collision probes judgeagg, judgelead and
 * judgegoods scan the shared lists on BFFAActivity.bffa.gameCanvas. runAttack fires a Bullet at
 * the first lead inside a cell listed in GameData.agg[type], and touching the unit selects it
 * through the shared havelead flag so its attack cells can be drawn.
 */
package com.bf.obj.spx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.obj.eff.Bullet;
import com.bf.tool.GameData;

public class Agg extends ICanvas {

	/**
	 * status selects the per-tick behaviour in run(): 0 idle, 1 down, 2 left, 3 right, 6 back up,
	 * 5 dying until removal, 4 nothing. temcount is reset on every status change.
	 */
	private int temcount, x, y, type, status, life, movespeed, movelength;
	private int[] area = new int[4];
	private Point temp;
	public Man agg;
	/**
	 * Move permissions are cached by setStatus when a move starts, so run() keeps moving without
	 * rechecking each tick; isshow marks the unit as selected by touch.
	 */
	private boolean canmoveleft, canmoveright, canmovedown, canmoveback,
			isshow;

	/**
	 * The sprite data index is 10 + type, and life starts full from GameData.agglife[type]. area
	 * keeps a copy of the game bounds, and its left edge anchors horizontal grid alignment in
	 * run().
	 */
	public Agg(int x, int y, int type, int status) {
		super();
		this.x = x;
		this.y = y;
		this.type = type;
		this.status = status;
		this.movespeed = GameData.movespeed;
		this.movelength = GameData.movelength;
		this.life = GameData.agglife[type];
		agg = new Man(10 + type, x, y, ManAction.ac_idle, life, life);
		for (int i = 0; i < 4; i++) {
			this.area[i] = GameData.gamearea[i];
		}
	}

	public void attacklead(Lead lead) {
		// A lead is hit only while it still has life left.
		if (lead.getLife() > 0)
			lead.beHit();
	}

	/**
	 * Scans leads not in status 5 for one whose point lies in the movelength square centred on
	 * (absx, absy). The first match turns the sprite toward it, judged from this unit's own x,y:
	 * up if the lead is higher, left or right on the same row, else down. It then queues a Bullet
	 * from this sprite to the lead's sprite and returns true; with no lead in that cell it returns
	 * false.
	 */
	public boolean attacknew(int absx, int absy) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (getlead(i).getStatus() != 5) {
				if (T.TM.intersectRectWithRect(getlead(i).getX(), getlead(i).getY(), 1, 1, absx - movelength / 2, absy - movelength / 2, movelength, movelength)) {
					if (y > getlead(i).getY()) {
						agg.setActionStatus(ManAction.ac_up, 1);
					} else if (x < getlead(i).getX() && y == getlead(i).getY()) {
						agg.setActionStatus(ManAction.ac_right, 1);
					} else if (x > getlead(i).getX() && y == getlead(i).getY()) {
						agg.setActionStatus(ManAction.ac_left, 1);
					} else {
						agg.setActionStatus(ManAction.ac_down, 1);
					}
					BFFAActivity.bffa.gameCanvas.bullet.add(new Bullet(agg.absX, agg.absY, getlead(i).man.absX, getlead(i).man.absY, this, getlead(i)));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same cell test as attacknew, but the facing is judged from the target cell rather
	 * than the unit, and the lead is hit directly through beHit instead of by a bullet.
	 */
	private boolean attack(int absx, int absy) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (getlead(i).getStatus() != 5) {
				if (T.TM.intersectRectWithRect(getlead(i).getX(), getlead(i).getY(), 1, 1, absx - movelength / 2, absy - movelength / 2, movelength, movelength)) {
					if (absy > getlead(i).getY()) {
						agg.setActionStatus(ManAction.ac_up, 1);
					} else if (absx < getlead(i).getX() && absy == getlead(i).getY()) {
						agg.setActionStatus(ManAction.ac_right, 1);
					} else if (absx > getlead(i).getX() && absy == getlead(i).getY()) {
						agg.setActionStatus(ManAction.ac_left, 1);
					} else {
						agg.setActionStatus(ManAction.ac_down, 1);
					}
					getlead(i).beHit();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Probes the cell two rows up and the cells diagonally up-left and up-right. It is true only
	 * when all three are free of other units, or all three lie outside the game area, since
	 * judgeagg returns 10 for that.
	 */
	public boolean canBeback(int absx, int absy) {
		boolean b = false;
		int m = judgeagg(absx, absy - movelength * 2);
		int n = judgeagg(absx + movelength, absy - movelength);
		int p = judgeagg(absx - movelength, absy - movelength);
		if ((m < 0 && n < 0 && p < 0) || (m == 10 && n == 10 && p == 10)) {
			b = true;
		}
		return b;
	}

	private boolean canMoveback(int absx, int absy) {
		boolean b = false;
		// Vertical bounds are checked in screen coordinates (world y plus bgmove), so which rows
		// are free depends on how far the background has scrolled.
		if (absy - movelength + getbgmove() > GameData.gamearea[1]) {
			int m = judgelead(absx, absy - movelength);
			int n = judgeagg(absx, absy - movelength);
			int p = judgegoods(absx, absy - movelength);
			// The target cell must hold no lead, no other unit and no blocking goods. judgeagg's
			// out-of-area result 10 is not below zero, so it also blocks.
			if (m < 0 && n < 0 && p < 0) {
				b = true;
			}
		}
		return b;
	}

	public boolean canMovedown(int absx, int absy) {
		boolean b = false;
		if (absy + movelength + getbgmove() < GameData.gamearea[3]) {
			int m = judgelead(absx, absy + movelength);
			int n = judgeagg(absx, absy + movelength);
			int p = judgegoods(absx, absy + movelength);
			if (m < 0 && n < 0 && p < 0) {
				b = true;
			}
		}
		return b;
	}

	public boolean canMoveleft(int absx, int absy) {
		boolean b = false;
		// Horizontal bounds use x with no bgmove term, unlike the vertical checks.
		if ((absx - movelength) > GameData.gamearea[0]) {
			int m = judgelead(absx - movelength, absy);
			int n = judgeagg(absx - movelength, absy);
			int p = judgegoods(absx - movelength, absy);
			if (m < 0 && n < 0 && p < 0) {
				b = true;
			}
		}
		return b;
	}

	public boolean canMoveright(int absx, int absy) {
		boolean b = false;
		if ((movelength + absx) < GameData.gamearea[2]) {
			int m = judgelead(absx + movelength, absy);
			int n = judgeagg(absx + movelength, absy);
			int p = judgegoods(absx + movelength, absy);
			if (m < 0 && n < 0 && p < 0) {
				b = true;
			}
		}
		return b;
	}

	public int getLife() {
		return life;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public boolean getisShow() {
		return isshow;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	private Agg getagg(int i) {
		return BFFAActivity.bffa.gameCanvas.agg.get(i);
	}

	private int[][][] getbgmark() {
		return BFFAActivity.bffa.gameCanvas.bgmark;
	}

	private int getbgmove() {
		return BFFAActivity.bffa.gameCanvas.bgmove;
	}

	private Goods getgoods(int i) {
		return BFFAActivity.bffa.gameCanvas.goods.get(i);
	}

	private Lead getlead(int i) {
		return BFFAActivity.bffa.gameCanvas.lead.get(i);
	}

	/**
	 * Returns the list index of another unit whose footprint overlaps a probe square at (absx,
	 * absy), -1 if there is none, or 10 when the probe itself would leave the game area.
	 */
	public int judgeagg(int absx, int absy) {
		// The probe is a single point for types 0 to 6 and two cells wide for types 7 to 9.
		int m = 1;
		switch (getType()) {
		case 7:
		case 8:
		case 9:
			m = movelength * 2;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		default:
			break;
		}

		// The bounds test uses screen y (absy + bgmove). Example: with movelength 60, a type-7
		// probe is 120 wide, so its centre must stay 60 inside each edge to count as inside.
		if ((((absx + m / 2) <= GameData.gamearea[2])
				&& ((absx - m / 2) >= GameData.gamearea[0]))
				&& (((absy + getbgmove() + m / 2) <= GameData.gamearea[3])
						&& ((absy + getbgmove() - m / 2) >= GameData.gamearea[1]))) {
			for (int i = 0; i < BFFAActivity.bffa.gameCanvas.agg.size(); i++) {
				// Other units occupy one cell, or a three-cell square for types 7 to 9.
				int m1 = movelength;
				switch (getagg(i).getType()) {
				case 7:
				case 8:
				case 9:
					m1 = movelength * 3;
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				default:
					break;
				}
				if (T.TM.intersectRectWithRect(absx - m / 2, absy
						- m / 2, m, m, getagg(i).getX() - m1 / 2,
						getagg(i).getY() - m1 / 2, m1, m1)) {
					// A unit at exactly this unit's x,y is taken to be this unit and skipped.
					if (getagg(i).getX() != getX()
							|| getagg(i).getY() != getY()) {
						return i;
					}
				}
			}
		} else {
			return 10;
		}
		return -1;
	}

	/**
	 * Returns the index of the first goods of type 2 overlapping the probe, or -1; other goods
	 * types never block movement.
	 */
	public int judgegoods(int absx, int absy) {
		int m = 1;
		switch (getType()) {
		case 7:
		case 8:
		case 9:
			m = movelength * 2;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		default:
			break;
		}
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.goods.size(); i++) {
			if (T.TM.intersectRectWithRect(absx - m / 2, absy - m
					/ 2, m, m, getgoods(i).getX() - movelength / 2, getgoods(i)
					.getY()
					- movelength / 2, movelength, movelength)) {
				switch (getgoods(i).getType()) {
				case 2:
					return i;
				case 0:// 金币
				case 1:
				case 3:
				case 4:
				default:
					break;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first lead whose one-cell square overlaps the probe, or -1.
	 */
	public int judgelead(int absx, int absy) {
		int m = 1;
		switch (getType()) {
		case 7:
		case 8:
		case 9:
			m = movelength * 2;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		default:
			break;
		}
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(absx - m / 2, absy - m
					/ 2, m, m, getlead(i).getX() - movelength / 2, getlead(i)
					.getY()
					- movelength / 2, movelength, movelength)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void keyAction() {
		if (mPoint.get(0) != null) {
			// The combined condition reduces to three tests: this unit is not in status 5, nothing
			// is selected yet, and the first touch point falls inside this unit's on-screen cell.
			// Selection then holds the shared havelead flag until the touch ends.
			if ((getStatus() != 5 || BFFAActivity.bffa.gameCanvas.havelead == true)
					&& temp == null && BFFAActivity.bffa.gameCanvas.havelead != true
					&& T.TM.intersectRectWithRect(mPoint.get(0).x,
							mPoint.get(0).y, 1, 1, x - movelength / 2, y
									+ BFFAActivity.bffa.gameCanvas.bgmove - movelength / 2,
							movelength, movelength)) {
				BFFAActivity.bffa.gameCanvas.havelead = true;
				temp = mPoint.get(0);
				isshow = true;
			}
		} else {
			// Only the unit holding temp clears havelead on release, so units that were not
			// selected leave the flag alone.
			if (temp != null) {
				BFFAActivity.bffa.gameCanvas.havelead = false;
				isshow = false;
				temp = null;
			}
		}
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		// Draws a health bar above the sprite that is one cell wide at full life. With movelength
		// 60 and life 3 of 6, for example, the bar is 30 pixels long.
		if (getLife() > 0) {
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x - movelength / 2, agg.absY - movelength - 5, x
					- movelength / 2 + life * movelength / GameData.agglife[type],
					agg.absY - movelength, paint);
		}
	}

	// 显示参数
	private void paintBlack(Canvas canvas, Paint paint, int i, int j) {
		// Fills the cell j columns and i rows away from the unit with a translucent rounded
		// square: type 6 uses a cyan shade and every other type blue. Alpha goes back to 255
		// afterwards so later drawing with this Paint is opaque.
		switch (type) {
		case 6:
			paint.setColor(Color.rgb(12, 237, 245));
			break;
		default:
			paint.setColor(Color.BLUE);
			break;
		}
		paint.setAlpha(100);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(
				new RectF(x - movelength / 2 + movelength * j, y - movelength
						/ 2 + movelength * i + BFFAActivity.bffa.gameCanvas.bgmove, x
						+ movelength / 2 + movelength * j, y + movelength / 2
						+ movelength * i + BFFAActivity.bffa.gameCanvas.bgmove), 10, 10, paint);
		paint.setAlpha(255);
	}

	public void paintShow(Canvas canvas, Paint paint) {
		// Entries of GameData.agg[type] are {column offset, row offset}, hence the swapped order
		// passed to paintBlack.
		for (int i = 0; i < GameData.agg[type].length; i++) {
			paintBlack(canvas, paint, GameData.agg[type][i][1],
					GameData.agg[type][i][0]);
		}
	}

	@Override
	public void run() {
		// The sprite is anchored half a cell above the unit's screen centre.
		agg.setAbsXY(x, y + BFFAActivity.bffa.gameCanvas.bgmove - movelength / 2);

		switch (status) {
		case 0:
			// An idle unit scrolled below the bottom edge of the game area removes itself.
			if (y + getbgmove() > GameData.gamearea[3]) {
				BFFAActivity.bffa.gameCanvas.agg.remove(this);
			}
			break;
		case 1:
			if (canmovedown) {
				y += movespeed;
				// A move ends once y is back on a cell centre, that is, when y minus half a cell
				// is a multiple of movelength. Example: movelength 60, movespeed 10, start y 90: y
				// goes 100, 110 … 150, and (150 - 30) % 60 == 0 stops it after six ticks.
				if ((y - movelength / 2) % movelength == 0) {
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 2:
			if (canmoveleft) {
				x -= movespeed;
				// Horizontal alignment is measured from the left edge area[0].
				if ((x - area[0] - movelength / 2) % movelength == 0) {
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 3:
			if (canmoveright) {
				x += movespeed;
				if ((x - area[0] - movelength / 2) % movelength == 0) {
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 5:
			// Status 5 ends once the ac_die animation reaches frame 16, or at once if another action
			// has replaced ac_die; the agg is then dropped from the canvas list.
			if (agg.actionFrameIndex >= 16 || agg.actionStatus != ManAction.ac_die) {
				BFFAActivity.bffa.gameCanvas.agg.remove(this);
			}
			break;
		case 6:
			if (canmoveback) {
				y -= movespeed;
				if ((y - movelength / 2) % movelength == 0) {
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 4:
			break;
		}
	}

	public void runAI() {
		runType4();

		// Sets gameCanvas.aggrunai once the canvas's movestep count is used up.
		if (BFFAActivity.bffa.gameCanvas.movestep <= 0)
			BFFAActivity.bffa.gameCanvas.aggrunai = true;
	}

	/**
	 * Chooses the next move by priority and stops at the first allowed one. The order is a lead in
	 * the same column (down if it is lower, back if higher), then a lead one or two columns left,
	 * then right, then three to five columns left, then right.
	 */
	private void runType4() {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (getlead(i).getX() == getX()) {
				// If the lead is lower but the way down is blocked, no back move is tried and the
				// loop goes on to the next lead.
				if (getlead(i).getY() > getY()) {
					if (canMovedown(x, y)) {
						setStatus(1);
						return;
					}
				} else if (canMoveback(x, y)) {
					setStatus(6);
					return;
				}
			}
		}

		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if ((getlead(i).getX() == getX() - movelength
					|| getlead(i).getX() == getX() - movelength * 2)
					&& canMoveleft(x, y)) {
				setStatus(2);
				return;
			}
		}

		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if ((getlead(i).getX() == getX() + movelength
					|| getlead(i).getX() == getX() + movelength * 2)
					&& canMoveright(x, y)) {
				setStatus(3);
				return;
			}
		}

		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if ((getlead(i).getX() == getX() - movelength * 3
					|| getlead(i).getX() == getX() - movelength * 4
					|| getlead(i).getX() == getX() - movelength * 5)
					&& canMoveleft(x, y)) {
				setStatus(2);
				return;
			}
		}

		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if ((getlead(i).getX() == getX() + movelength * 3
					|| getlead(i).getX() == getX() + movelength * 4
					|| getlead(i).getX() == getX() + movelength * 5)
					&& canMoveright(x, y)) {
				setStatus(3);
				return;
			}
		}

		// no lead in reach: move down until the bottom edge, then back up
		int a = 0;

		// Types 7 to 9 get one extra cell added, so their larger body turns back a row earlier.
		switch (getType()) {
		case 7:
		case 8:
		case 9:
			a = y + getbgmove() + movelength;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		default:
			a = y + getbgmove();
			break;
		}

		// This fallback does not check whether the move is free. setStatus records a blocked move,
		// and run() then simply returns the unit to idle.
		if (a < 735) {
			setStatus(1);
		} else {
			setStatus(6);
		}
	}

	public void runAttack() {
		// Tries every cell offset in GameData.agg[type] relative to the unit. Type 6 fires at each
		// cell that holds a lead, while every other type stops after its first shot.
		switch (type) {
		case 6:
			for (int i = 0; i < GameData.agg[type].length; i++) {
				attacknew(x + GameData.agg[type][i][0] * movelength, y
						+ GameData.agg[type][i][1] * movelength);
			}
			break;

		default:
			for (int i = 0; i < GameData.agg[type].length; i++) {
				if (attacknew(x + GameData.agg[type][i][0] * movelength, y
						+ GameData.agg[type][i][1] * movelength)) {
					break;
				}
			}
			break;
		}
	}

	@Override
	public void runThread() {
	}

	public void setisShow(boolean b) {
		this.isshow = b;
	}

	public void setLife(int life) {
		// The argument is an amount to subtract, not a new value. The result is mirrored into the
		// sprite so its own health bar matches.
		this.life -= life;
		agg.setLife(this.life);
	}

	public void setStatus(int status) {
		// Move feasibility is evaluated once here, at the unit's current cell. run() then
		// completes or abandons the move on that cached flag alone.
		this.temcount = 0;
		this.status = status;

		switch (status) {
		case 0:
			break;
		case 1:
			if (canMovedown(x, y)) {
				canmovedown = true;
			} else {
				canmovedown = false;
			}
			break;
		case 2:
			if (canMoveleft(x, y)) {
				canmoveleft = true;
			} else {
				canmoveleft = false;
			}
			break;
		case 3:
			if (canMoveright(x, y)) {
				canmoveright = true;
			} else {
				canmoveright = false;
			}
			break;
		case 6:
			if (canMoveback(x, y)) {
				canmoveback = true;
			} else {
				canmoveback = false;
			}
			break;
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
