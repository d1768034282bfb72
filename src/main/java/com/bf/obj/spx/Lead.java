/*
 * Models one player-placed piece on a grid board, driven each frame by the shared game canvas
 * reached through BFFAActivity.bffa.gameCanvas, whose lead, agg, goods, bullet and aggnum lists
 * and scroll offset bgmove it reads and changes. keyAction lets the player drag the piece by
 * touch; on release it snaps to a free bgmark cell or returns to where the drag began, then
 * runAttack fires at, heals or buffs whatever lies in the offset pattern GameData.lead[type]. run
 * is a per-frame state machine on status: 1 to 3 step the piece up, left or right until it aligns
 * with the grid, 5 removes it after its death animation, and 6 pushes it back one cell. setStatus
 * must be used to enter a movement status, because it decides once, at that moment, whether the
 * move is allowed.
 */
package com.bf.obj.spx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.obj.eff.Bullet;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.tool.GameData;

public class Lead extends ICanvas {

	/**
	 * y is stored without the background scroll; every screen-space test and drawing adds
	 * getbgmove() to it.
	 */
	private int x, y, type, status;

	/**
	 * Cell size in pixels, used as the side of the square hit box in every intersection test.
	 */
	private int movelength;

	/**
	 * Pixels stepped per frame in statuses 1 to 3; a move ends only when the position lands
	 * exactly on a grid line.
	 */
	private int movespeed;

	private boolean attack1;

	private boolean attack2;

	private int life;

	private int startlife;

	private int attack;// 攻击力

	/**
	 * In status 0 on the first run, a piece below this y starts moving up; beHit only pushes a
	 * piece back while y is under limit + 65.
	 */
	private int limit = 600;

	private int helpcount = 3;

	/**
	 * Copy of the play area bounds; area[0] is the left edge that horizontal moves align to.
	 */
	private int[] area = new int[4];

	private boolean isshow;

	private int temcount;

	/**
	 * Position saved when a drag starts, restored if the drop cell is rejected.
	 */
	private int[] temxy = new int[2];

	/**
	 * True until the first status-0 frame; while true, keyAction only handles release.
	 */
	private boolean isfirst;

	/**
	 * The three canmove flags are set by setStatus when a move starts and read by run on each
	 * step.
	 */
	private boolean canmoveup;

	private boolean canmoveleft;

	private boolean canmoveright;

	private boolean isfirstbehit;

	public Man man;

	public boolean behold;

	/**
	 * Touch point taken at drag start; non-null means this piece is being dragged.
	 */
	private Point temp;

	private boolean showline;

	/**
	 * Screen y that most piece types cannot be dragged above.
	 */
	private int uplimit = 510;

	/**
	 * Life and attack come from per-type tables; startlife keeps the full life for the HP bar and
	 * the heal limit.
	 */
	public Lead(int x, int y, int type, int status) {
		super();
		this.x = x;
		this.y = y;
		this.type = type;
		this.status = status;
		this.movespeed = GameData.movespeed;
		this.movelength = GameData.movelength;
		this.life = GameData.leadlife[type];
		this.startlife = life;
		this.attack = GameData.leadattack[type];
		this.isshow = false;
		this.isfirst = true;
		this.attack1 = false;
		this.attack2 = false;
		this.isfirstbehit = true;
		man = new Man(type, x, y, ManAction.ac_idle, life, startlife);
		for (int i = 0; i < area.length; i++) {
			area[i] = GameData.gamearea[i];
		}
	}

	/**
	 * Adds 5 attack to every lead whose position falls inside the cell square centred on (nx, ny).
	 */
	private void addattack(int nx, int ny) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(
					getlead(i).getX(),
					getlead(i).getY(),
					1,
					1,
					nx - movelength / 2,
					ny - movelength / 2,
					movelength, movelength)) {
				if (getLife() <= 0)
					continue;
				getlead(i).setAttack(getlead(i).getAttack() + 5);
			}
		}
	}

	/**
	 * Heals the first damaged, living lead in the cell at (nx, ny) and returns true so runAttack
	 * stops after one heal.
	 */
	private boolean aid(int nx, int ny) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(
					getlead(i).getX(),
					getlead(i).getY(),
					1,
					1,
					nx - movelength / 2,
					ny - movelength / 2,
					movelength, movelength)) {
				if (getlead(i).getLife() >= getlead(i).getStartlife())
					continue;

				if (getlead(i).getLife() > 0 && getLife() > 0) {
					// Turns the sprite up when the target cell has a smaller y, otherwise down.
					if (y > ny) {
						man.setActionStatus(ManAction.ac_up, 1);
					} else {
						man.setActionStatus(ManAction.ac_down, 1);
					}
					// Heal amount is 20 with attack2, 15 with attack1, else 10; for example life
					// 40 with only attack1 becomes 55.
					if (attack2) {
						getlead(i).setLife(getlead(i).getLife() + 20);
					} else if (attack1) {
						getlead(i).setLife(getlead(i).getLife() + 15);
					} else {
						getlead(i).setLife(getlead(i).getLife() + 10);
					}
					MuAuPlayer.muaup.aupStart(MUAU.AU_HEAL);
					getlead(i).setStatus(0);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when the cell one row below, in screen coordinates, is above the bottom edge
	 * gamearea[3] and holds no lead, agg or type-2 goods.
	 */
	private boolean canMoveback(int currentx, int currenty) {
		if (currenty + getbgmove() + movelength < GameData.gamearea[3]) {
			// move
			int flag = judgelead(currentx, currenty + movelength);
			int aggindex = judgeagg(currentx, currenty + movelength);
			int stoneindex = judgegoods(currentx, currenty + movelength);
			if (flag < 0 && aggindex < 0 && stoneindex < 0) {
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	private int getMoney() {
		return BFFAActivity.bffa.gameCanvas.getMoney();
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

	private Goods getgoods(int index) {
		return BFFAActivity.bffa.gameCanvas.goods.get(index);
	}

	private Lead getlead(int i) {
		return BFFAActivity.bffa.gameCanvas.lead.get(i);
	}

	/**
	 * Index of the first lead whose cell square contains (nx, ny), or -1.
	 */
	private int judgeintersect(int nx, int ny) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(nx, ny, 1, 1, getlead(
					i).getX()
					- movelength / 2, getlead(i).getY() - movelength / 2,
					movelength, movelength)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Draws a translucent rounded square on the cell col columns and row rows from this piece, in
	 * screen coordinates.
	 */
	private void paintBlack(Canvas canvas, Paint paint, int row, int col) {
		switch (type) {
		case 4:
			paint.setColor(Color.rgb(0x0c, 0xed, 0xf5));
			break;
		case 5:
			paint.setColor(Color.rgb(0x12, 0x90, 0x08));
			break;
		default:
			paint.setColor(Color.BLUE);
			break;
		}
		paint.setAlpha(100);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(
				new RectF(
						x - movelength / 2 + movelength * col,
						y - movelength / 2
								+ movelength * row + getbgmove(),
						x + movelength / 2
								+ movelength * col,
						y + movelength / 2
								+ movelength * row + getbgmove()),
				10f, 10f, paint);
		// Restores full opacity so later drawing with the shared paint is not translucent.
		paint.setAlpha(255);
	}

	/**
	 * Applies one hit to agg, passing the damage through agg.setLife and reading the result back
	 * with getLife, then applies type-specific kill or hit effects and records the agg in aggnum.
	 */
	public void attackagg(Agg agg) {
		switch (type) {
		case 2:
			// Type 2 with attack1 doubles the damage when T.getRandom(10) returns 1.
			if (attack1 && T.getRandom(10) == 1) {
				agg.setLife(attack * 2);
			} else {
				agg.setLife(attack);
			}
			break;
		case 6:
			// Type 6 with attack1, on the same chance, passes the agg's current life for agg types
			// up to 6, or a fifth of its table life for larger types.
			if (attack1 && T.getRandom(10) == 1) {
				if (agg.getType() <= 6) {
					agg.setLife(agg.getLife());
				} else {
					agg.setLife(GameData.agglife[agg.getType()] / 5);
				}
			} else {
				agg.setLife(attack);
			}
			break;
		default:
			agg.setLife(attack);
			break;
		}
		if (agg.getLife() <= 0) {
			agg.setStatus(5);
			agg.agg.setActionStatus(ManAction.ac_die, 1);
			switch (type) {
			case 1:
				if (attack1) {
					setLife(getLife() + 10);
				}
				break;
			case 4:
				if (attack1) {
					// Type 4 with attack1 gains 2 attack per kill, capped at base + 10; for
					// example base 20 at 29 becomes 30, not 31.
					if (getAttack() + 2 >= GameData.leadattack[type] + 10) {
						setAttack(GameData.leadattack[type] + 10);
					} else {
						setAttack(getAttack() + 2);
					}
				}
				break;
			case 8:
				if (attack1) {
					// Type 8 with attack1 spawns a new type-8 lead on the killed agg's cell.
					BFFAActivity.bffa.gameCanvas.lead.add(
							new Lead(agg.getX(), agg.getY(), 8, 0));
				}
			default:
				break;
			}

			// Money value of the dropped goods, doubled for type 9 with attack1.
			int temint = GameData.money;

			if (type == 9 && attack1) {
				temint *= 2;
			}

			int rand = T.getRandom(3);
			// Goods of type 0 or 1 drop only when T.getRandom(3) returns below 2.
			if (rand < 2) {
				BFFAActivity.bffa.gameCanvas.goods.add(
						new Goods(agg.getX(), agg.getY(), rand, 0, temint));
			}
		} else {
			agg.agg.setActionStatus(ManAction.ac_hit, 1);
			switch (type) {
			case 1:
				if (attack2) {
					// A push-back to status 6 needs the agg to be in status 0, below the first
					// row, and confirmed by canBeback.
					if (agg.getStatus() == 0 && agg.getY() > movelength) {
						if (agg.canBeback(agg.getX(), agg.getY())) {
							agg.setStatus(6);
						}
					}
				}
				break;
			case 7:
				if (attack1 && T.getRandom(3) == 1) {
					if (agg.getStatus() == 0 && agg.getY() > movelength) {
						if (agg.canBeback(agg.getX(), agg.getY())) {
							agg.setStatus(6);
						}
					}
				}
			default:
				break;
			}
		}

		// Living aggs are matched by position, so a second hit on the same agg does not list it
		// again; dead aggs are always appended.
		if (agg.getLife() > 0) {
			// a living agg is listed only once
			for (int t = 0; t < BFFAActivity.bffa.gameCanvas.aggnum.size(); t++) {
				if (BFFAActivity.bffa.gameCanvas.aggnum.get(t).getX() == agg.getX()
						&& BFFAActivity.bffa.gameCanvas.aggnum.get(t).getY() == agg.getY()) {
					return;
				}
			}
		}

		BFFAActivity.bffa.gameCanvas.aggnum.add(agg);
	}

	/**
	 * Checks the cell square centred on (a, b): fires a bullet at each type-2 goods there, then at
	 * the first agg there. Returns true only when an agg was targeted, which is what stops the
	 * default attack loop.
	 */
	public boolean attacknew(int a, int b) {
		// goods attack
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.goods.size(); i++) {
			if (T.TM.intersectRectWithRect(getgoods(i).getX(),
					getgoods(i).getY(), 1, 1, a - movelength / 2, b
							- movelength / 2, movelength, movelength)) {
				switch (getgoods(i).getType()) {
				case 2:
					// The bullet target y is moved into screen space with bgmove and up half a
					// cell.
					BFFAActivity.bffa.gameCanvas.bullet.add(
							new Bullet(man.absX, man.absY,
									getgoods(i).getX(),
									getgoods(i).getY() + getbgmove()
											- movelength / 2,
									this, getgoods(i)));
					break;

				default:
					break;
				}
			}
		}

		// 判断是否有交点
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.agg.size(); i++) {

			int temlw = movelength;

			int temlh = movelength;

			// Agg types 7 and above use a square three cells wide.
			if (getagg(i).getType() >= 7) {

				temlw *= 3;

				temlh *= 3;

			}

			if (T.TM.intersectRectWithRect(getagg(i).getX(),
					getagg(i).getY(), 1, 1, a - temlw / 2, b - temlh / 2, temlw,
					temlh)) {

				// Faces up if the agg has a smaller y, left or right if it is on the same row,
				// else down.
				if (y > getagg(i).getY()) {
					man.setActionStatus(ManAction.ac_up, 1);
				} else if (x < getagg(i).getX() && y == getagg(i).getY()) {
					man.setActionStatus(ManAction.ac_right, 1);
				} else if (x > getagg(i).getX() && y == getagg(i).getY()) {
					man.setActionStatus(ManAction.ac_left, 1);
				} else {
					man.setActionStatus(ManAction.ac_down, 1);
				}

				BFFAActivity.bffa.gameCanvas.bullet.add(
						new Bullet(man.absX, man.absY,
								getagg(i).agg.absX, getagg(i).agg.absY, this,
								getagg(i)));
				return true;
			}
		}
		return false;
	}

	/**
	 * Each hit uses up one count; at zero the goods switches to status 1.
	 */
	public void attackstone(Goods go) {
		go.count--;
		if (go.count <= 0) {
			go.setStatus(1);
		}
	}

	/**
	 * Damage is taken from GameData.aggattack indexed by this lead's own type; some types may
	 * dodge instead.
	 */
	public void beHit() {
		// set animation
		man.setActionStatus(ManAction.ac_hit, 1);
		switch (type) {
		case 0:

			// Type 0 with attack1 skips damage on a chance; it is pushed back only if in status 0
			// and y < limit + 65.
			if (attack1 && T.getRandom(4) == 1) {
				if (getStatus() == 0 && y < limit + 65) {
					setStatus(6);
				}
			} else {
				setLife(getLife() - GameData.aggattack[type]);
			}
			break;
		case 1:
			// Type 1 on a chance takes no damage, may be pushed back, and counterattacks.
			if (T.getRandom(5) == 1) {
				if (getStatus() == 0 && y < limit + 65) {
					setStatus(6);
				}
				runAttack();
			} else {
				setLife(getLife() - GameData.aggattack[type]);
			}
			break;
		case 3:
			setLife(getLife() - GameData.aggattack[type]);
			// Type 3 with attack1 counterattacks after taking damage, if still alive.
			if (attack1 && getLife() > 0) {
				runAttack();
			}
			break;
		case 9:
			// Type 9 with attack2 is pushed back instead of damaged when T.getRandom(2) returns 0.
			if (attack2 && T.getRandom(2) == 0) {
				setStatus(6);
			} else {
				setLife(getLife() - GameData.aggattack[type]);
			}
			break;
		default:
			setLife(getLife() - GameData.aggattack[type]);
			break;
		}
	}

	/**
	 * False when any lead occupies the cell one column left at this row or the row below.
	 */
	public boolean canMoveLeft(int currentx, int currenty) {
		boolean canmove = true;
		int flag = judgeintersect(currentx - movelength, currenty + movelength);
		int flag1 = judgeintersect(currentx - movelength, currenty);
		if (flag < 0 && flag1 < 0) {
		} else {
			return false;
		}
		return canmove;
	}

	/**
	 * Mirror of canMoveLeft for the column to the right.
	 */
	public boolean canMoveRight(int currentx, int currenty) {
		boolean canmove = true;
		int flag = judgeintersect(currentx + movelength, currenty + movelength);
		int flag1 = judgeintersect(currentx + movelength, currenty);
		if (flag < 0 && flag1 < 0) {
		} else {
			return false;
		}
		return canmove;
	}

	/**
	 * A lead blocking the target cell does not stop the move if it is not dying and can itself
	 * move left, so a row of leads is pushed along. Aggs, type-2 goods and the left edge always
	 * block.
	 */
	public boolean canMoveleft(int currentx, int currenty) {
		boolean canmove = true;
		if (currentx - movelength > GameData.gamearea[0]) {

			// move
			int flag = judgelead(currentx - movelength, currenty);
			int aggindex = judgeagg(currentx - movelength, currenty);
			int stoneindex = judgegoods(currentx - movelength, currenty);
			if (flag < 0 && aggindex < 0 && stoneindex < 0) {
				return canmove;
			} else if (flag >= 0) {
				if (getlead(flag).getStatus() != 5) {
					if (getlead(flag).canMoveleft(getlead(flag).getX(),
							getlead(flag).getY())) {
						return canmove;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Same chain rule as canMoveleft, toward the right edge gamearea[2].
	 */
	public boolean canMoveright(int currentx, int currenty) {
		boolean canmove = true;
		if (currentx + movelength < GameData.gamearea[2]) {
			// move
			int flag = judgelead(currentx + movelength, currenty);
			int aggindex = judgeagg(currentx + movelength, currenty);
			int stoneindex = judgegoods(currentx + movelength, currenty);
			if (flag < 0 && aggindex < 0 && stoneindex < 0) {
			} else if (flag >= 0) {
				if (getlead(flag).getStatus() != 5) {
					if (getlead(flag).canMoveright(getlead(flag).getX(),
							getlead(flag).getY())) {
						return canmove;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return canmove;
	}

	/**
	 * Same chain rule upward; the bound gamearea[1] is checked in screen coordinates, so bgmove is
	 * added.
	 */
	public boolean canMoveup(int currentx, int currenty) {
		boolean canmove = true;
		if (currenty + getbgmove() - movelength > GameData.gamearea[1]) {

			// move
			int flag = judgelead(currentx, currenty - movelength);
			int aggindex = judgeagg(currentx, currenty - movelength);
			int stoneindex = judgegoods(currentx, currenty - movelength);
			if (flag < 0 && aggindex < 0 && stoneindex < 0) {
			} else if (flag >= 0) {
				if (getlead(flag).getStatus() != 5) {
					if (getlead(flag).canMoveup(getlead(flag).getX(),
							getlead(flag).getY())) {
						return canmove;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return canmove;
	}

	public int getAttack() {
		return attack;
	}

	public int getLife() {
		return life;
	}

	public int getStartlife() {
		return startlife;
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

	public boolean getisShow() {
		return isshow;
	}

	public boolean isAttack1() {
		return attack1;
	}

	public boolean isAttack2() {
		return attack2;
	}

	/**
	 * Index of the first agg whose square contains (nx, ny), or -1; agg types 7 to 9 count as
	 * three cells wide.
	 */
	public int judgeagg(int nx, int ny) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.agg.size(); i++) {
			int temlw = movelength;
			switch (getagg(i).getType()) {
			case 7:
			case 8:
			case 9:
				// large aggs cover three cells
				temlw *= 3;
				break;
			default:
				break;
			}
			if (T.TM.intersectRectWithRect(nx, ny, 1, 1,
					getagg(i).getX() - temlw / 2, getagg(i).getY() - temlw / 2,
					temlw, temlw)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only goods of type 2 are reported; other goods never block.
	 */
	public int judgegoods(int nx, int ny) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.goods.size(); i++) {
			if (T.TM.intersectRectWithRect(nx, ny, 1, 1, getgoods(
					i).getX()
					- movelength / 2, getgoods(i).getY() - movelength / 2,
					movelength, movelength)) {
				switch (getgoods(i).getType()) {
				case 2:
					return i;
				default:
					break;
				}
			}
		}
		return -1;
	}

	public int judgelead(int nx, int ny) {
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(nx, ny, 1, 1, getlead(i)
					.getX() - movelength / 2, getlead(i).getY() - movelength
					/ 2,
					movelength, movelength)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts the leads at (nx, ny); this lead's own square always contains its own position, so a
	 * count above 1 means another lead shares the cell.
	 */
	public int judgelead1(int nx, int ny) {
		int flag = 0;
		for (int i = 0; i < BFFAActivity.bffa.gameCanvas.lead.size(); i++) {
			if (T.TM.intersectRectWithRect(nx, ny, 1, 1, getlead(i)
					.getX() - movelength / 2, getlead(i).getY() - movelength
					/ 2,
					movelength, movelength)) {
				flag++;
			}
		}
		return flag;
	}

	/**
	 * Touch handler: with no touch, ends a drag; with a touch, starts or continues one while the
	 * board is still.
	 */
	@Override
	public void keyAction() {
		if (mPoint.get(0) == null || isfirst) {
			if (temp != null) {
				showline = false;
				BFFAActivity.bffa.gameCanvas.havelead = false;
				behold = false;
				BFFAActivity.bffa.gameCanvas.beholdlead = null;
				isshow = false;

				for (int i = 0; i < getbgmark().length; i++) {
					for (int j = 0; j < getbgmark()[i].length; j++) {
						// Finds the grid mark whose cell contains the piece's screen position.
						if (T.TM.intersectRectWithRect(x, y
								+ getbgmove(), 1, 1, getbgmark()[i][j][0]
								- movelength / 2, getbgmark()[i][j][1]
								- movelength / 2, movelength, movelength)) {
							// A cell holding an agg, type-2 goods or another lead is skipped.
							if (judgeagg(x, y) != -1 || judgegoods(x, y) != -1
									|| judgelead1(x, y) > 1) {
								continue;
							}
							// Screen y at or below 720 is not a valid drop.
							if (y + getbgmove() >= 720) {
								continue;
							}
							x = getbgmark()[i][j][0];
							// Snaps to the mark's centre, converted back to unscrolled y, and
							// attacks from the new cell.
							y = getbgmark()[i][j][1] - getbgmove();
							for (int t = 0; t < temxy.length; t++) {
								temxy[t] = 0;
							}
							temp = null;
							runAttack();
							return;
						}
					}
				}

				// invalid point
				temp = null;
				// No mark accepted the drop, so the piece returns to where the drag began.
				x = temxy[0];
				y = temxy[1];
				for (int t = 0; t < temxy.length; t++) {
					temxy[t] = 0;
				}
				temp = null;
			}

			return;
		}

		// Dragging is ignored while any agg or lead is moving, any bullet is in flight, or this
		// piece is dying.
		if (!(BFFAActivity.bffa.gameCanvas.aggcanmove
				|| BFFAActivity.bffa.gameCanvas.leadcanmove
				|| BFFAActivity.bffa.gameCanvas.bullet.size() != 0 || getStatus() == 5)) {
			if (temp == null) {
				// Starts a drag only when no other lead is held and the touch lands inside this
				// piece's on-screen cell.
				if (!BFFAActivity.bffa.gameCanvas.havelead
						&& T.TM.intersectRectWithRect(
								mPoint.get(0).x, mPoint.get(0).y, 1, 1, x
										- movelength / 2, y
										+ getbgmove()
										- movelength / 2, movelength,
										movelength)) {
					BFFAActivity.bffa.gameCanvas.havelead = true;
					temp = mPoint.get(0);
					temxy[0] = x;
					temxy[1] = y;
					isshow = true;
					behold = true;
					BFFAActivity.bffa.gameCanvas.beholdlead = this;
				}
			} else {
				// move
				switch (type) {
				case 6:
				case 9:
					// Types 6 and 9 follow the finger freely.
					x = mPoint.get(0).x;
					y = mPoint.get(0).y - getbgmove();
					break;

				default:
					// Other types stop at uplimit and show the limit line; for example a touch at
					// y 400 with uplimit 510 puts the piece at 510 - bgmove.
					if (mPoint.get(0).y < uplimit) {
						showline = true;
						x = mPoint.get(0).x;
						y = uplimit - getbgmove();
					} else {
						showline = false;
						x = mPoint.get(0).x;
						y = mPoint.get(0).y - getbgmove();
					}
					break;
				}
			}
		} else if (getStatus() == 5
				&& BFFAActivity.bffa.gameCanvas.beholdlead == this) {
			// the lead is die
			BFFAActivity.bffa.gameCanvas.havelead = false;
		}
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		if (getLife() > 0) {
			//paint hp
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			// Bar width is life * movelength / startlife; for example cell 80 at 30 of 60 life
			// draws 40 pixels.
			canvas.drawRect(x - movelength / 2, man.absY - movelength - 5, x
					- movelength / 2 + (life * movelength / startlife),
					man.absY - movelength, paint);
		}
	}

	/**
	 * Marks the cells of this type's attack pattern; each entry holds a column offset then a row
	 * offset.
	 */
	public void paintShow(Canvas canvas, Paint paint) {
		if (showline) {
			showline(canvas, paint);
		}

		for (int i = 0; i < GameData.lead[type].length; i++) {
			paintBlack(canvas, paint, GameData.lead[type][i][1],
					GameData.lead[type][i][0]);
		}
	}

	@Override
	public void run() {

		// The sprite sits at screen y, half a cell above the stored centre.
		man.setAbsXY(x, y + BFFAActivity.bffa.gameCanvas.bgmove - movelength / 2);

		switch (status) {
		case 0:
			// On its first run, a piece placed below limit starts moving up first.
			if (y > limit && isfirst) {
				setStatus(1);
				return;
			}
			if (getLife() <= 0) {
				setStatus(5);
				man.setActionStatus(ManAction.ac_die, 1);
			}

			if (isfirst) {
				// first show

				isfirst = false;

				// new guild to drag
				if (BFFAActivity.bffa.gameCanvas.isold) {
					BFFAActivity.bffa.gameCanvas.showteach = true;
				}
			}

			break;
		case 1:
			if (canmoveup) {
				y = y - movespeed;
				// Stops on rows where y - 30 is a multiple of movelength; for example with cell 80
				// it stops at y 110 or 190.
				if ((y - 30) % movelength == 0) {
					canmoveup = false;
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 2:
			if (canmoveleft) {
				x = x - movespeed;
				// Stops when x sits at a cell centre measured from area[0].
				if ((x - area[0] - movelength / 2) % movelength == 0) {
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 3:
			if (canmoveright) {
				x = x + movespeed;
				if ((x - area[0] - movelength / 2) % movelength == 0) {
					setStatus(0);
				}
			} else {
				setStatus(0);
			}
			break;
		case 5:
			// remove the dead lead
			if (man.actionFrameIndex >= 16
					|| man.actionStatus != ManAction.ac_die) {
				BFFAActivity.bffa.gameCanvas.lead.remove(this);
				if (BFFAActivity.bffa.gameCanvas.beholdlead == this) {
					BFFAActivity.bffa.gameCanvas.beholdlead = null;
				}
			} else if (BFFAActivity.bffa.gameCanvas.agg.size() <= 0) {
				BFFAActivity.bffa.gameCanvas.lead.remove(this);
				if (BFFAActivity.bffa.gameCanvas.beholdlead == this) {
					BFFAActivity.bffa.gameCanvas.beholdlead = null;
					BFFAActivity.bffa.gameCanvas.havelead = false;
				}
			}
			break;
		case 6:
			// Pushback jumps one cell down, then status 1 walks the piece up to the next grid row;
			// if the cell below is blocked it stays put.
			if (canMoveback(x, y)) {
				y += movelength;
				setStatus(1);
			} else {
				setStatus(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dead pieces never attack; each pattern offset is scaled by movelength and added to the
	 * position.
	 */
	public void runAttack() {
		if (getStatus() == 5) {
			return;
		}

		switch (type) {
		case 4:
			// Type 4 fires at every cell in its pattern.
			for (int j = 0; j < GameData.lead[type].length; j++) {
				attacknew(GameData.lead[type][j][0] * movelength + x,
						GameData.lead[type][j][1] * movelength + y);
			}
			break;
		case 5:
			for (int i = 0; i < GameData.lead[type].length; i++) {
				// Type 5 heals instead of attacking and stops after the first heal.
				if (aid(GameData.lead[type][i][0] * movelength + x,
						GameData.lead[type][i][1] * movelength + y)) {
					break;
				}
			}
			break;
		case 7:
			for (int i = 0; i < GameData.lead[type].length; i++) {
				// Type 7 with attack2 buffs leads in its pattern, then fires at every cell.
				if (attack2) {
					addattack(GameData.lead[type][i][0] * movelength + x,
							GameData.lead[type][i][1] * movelength + y);
				}
			}
			for (int j = 0; j < GameData.lead[type].length; j++) {
				attacknew(GameData.lead[type][j][0] * movelength + x,
						GameData.lead[type][j][1] * movelength + y);
			}
			break;
		default:
			for (int j = 0; j < GameData.lead[type].length; j++) {
				// Other types stop at the first cell where an agg was targeted.
				if (attacknew(GameData.lead[type][j][0] * movelength + x,
						GameData.lead[type][j][1] * movelength + y)) {
					break;
				}
			}
			break;
		}
	}

	@Override
	public void runThread() {
	}

	/**
	 * When no aggs remain and this piece is still held, forces the same drop, snap and revert as a
	 * touch release.
	 */
	public void runinit() {

		if (BFFAActivity.bffa.gameCanvas.agg.size() <= 0 && behold) {
			showline = false;
			BFFAActivity.bffa.gameCanvas.havelead = false;
			behold = false;
			BFFAActivity.bffa.gameCanvas.beholdlead = null;
			isshow = false;

			for (int i = 0; i < getbgmark().length; i++) {
				for (int j = 0; j < getbgmark()[i].length; j++) {
					if (T.TM.intersectRectWithRect(x, y
							+ getbgmove(), 1, 1, getbgmark()[i][j][0]
							- movelength / 2, getbgmark()[i][j][1]
							- movelength / 2, movelength, movelength)) {
						if (judgeagg(x, y) != -1 || judgegoods(x, y) != -1
								|| judgelead1(x, y) > 1) {
							continue;
						}

						if (y + getbgmove() >= 720) {
							continue;
						}

						x = getbgmark()[i][j][0];
						y = getbgmark()[i][j][1] - getbgmove();
						for (int t = 0; t < temxy.length; t++) {
							temxy[t] = 0;
						}
						temp = null;

						runAttack();

						return;
					}
				}
			}

			// invalid point
			temp = null;
			x = temxy[0];
			y = temxy[1];
			for (int t = 0; t < temxy.length; t++) {
				temxy[t] = 0;
			}
			temp = null;
		}
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public void setAttack1(boolean attack1) {
		this.attack1 = attack1;
	}

	public void setAttack2(boolean attack2) {
		this.attack2 = attack2;
	}

	public void setIsfirst() {
		this.isfirst = true;
	}

	/**
	 * Keeps the sprite's life, used by its own drawing, in step with this piece's.
	 */
	public void setLife(int life) {
		this.life = life;
		man.setLife(this.life);
	}

	public void setStartlife(int startlife) {
		this.startlife = startlife;
	}

	/**
	 * The movement flags are computed once here, so a path blocked after the move starts is not
	 * rechecked.
	 */
	public void setStatus(int status) {
		temcount = 0;
		this.status = status;
		switch (status) {
		case 1:
			if (canMoveup(x, y)) {
				this.canmoveup = true;
			} else {
				this.canmoveup = false;
			}
			break;
		case 2:
			if (canMoveleft(x, y)) {
				this.canmoveleft = true;
			} else {
				this.canmoveleft = false;
			}
			break;
		case 3:
			if (canMoveright(x, y)) {
				this.canmoveright = true;
			} else {
				this.canmoveright = false;
			}
			break;

		default:
			break;
		}
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setisShow(boolean b) {
		this.isshow = b;
	}

	public void showline(Canvas canvas, Paint paint) {
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		// Red bar across the full width at uplimit, raised half a cell to match the sprite offset.
		canvas.drawRect(0, uplimit - 5 - movelength / 2, w_fixed, uplimit + 5
				- movelength / 2, paint);
		// Draws one of two images, picked by whether the type is even or odd, at the screen
		// centre.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(type % 2 + 122), w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
	}

}
