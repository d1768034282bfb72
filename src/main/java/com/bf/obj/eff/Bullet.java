/*
 * A projectile that moves along a precomputed line of points from its start to a target, drawing
 * image 82 centred on its current point. Each run call jumps ten points ahead. Once it passes the
 * end of the line, it applies an effect chosen by which constructor built it, and then removes
 * itself from the game canvas bullet list. The lead, agg and goods fields hold the two parties a
 * constructor was given, and type records the pairing, so run only touches the fields that its
 * case set.
 */
package com.bf.obj.eff;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.obj.spx.Agg;
import com.bf.obj.spx.Goods;
import com.bf.obj.spx.Lead;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;

public class Bullet extends ICanvas {

	private int x;

	private int y;

	/**
	 * Points of the flight path from T.TM.getLine. run reads index 0 on its first call, so the
	 * path needs at least one point.
	 */
	private int[][] temxy;

	private int count;

	Lead lead = null;

	Agg agg = null;

	Goods goods;

	/**
	 * Pairing code set by the constructor: 0 is lead to agg, 1 is lead to goods, 2 is agg to
	 * goods, 3 is agg to lead.
	 */
	private int type;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Bullet(int x, int y, int x1, int y1, Lead lead, Agg agg) {

		this.x = x;
		this.y = y;

		temxy = T.TM.getLine(x, y, x1, y1);
		this.lead = lead;
		this.agg = agg;
		type = 0;

	}

	public Bullet(int x, int y, int x1, int y1, Lead lead, Goods goods) {

		this.x = x;
		this.y = y;

		temxy = T.TM.getLine(x, y, x1, y1);
		this.lead = lead;
		this.goods = goods;
		type = 1;

	}

	public Bullet(int x, int y, int x1, int y1, Agg agg, Goods goods) {

		this.x = x;
		this.y = y;

		temxy = T.TM.getLine(x, y, x1, y1);
		this.agg = agg;
		this.goods = goods;
		type = 2;

	}

	public Bullet(int x, int y, int x1, int y1, Agg agg, Lead lead) {

		this.x = x;
		this.y = y;

		temxy = T.TM.getLine(x, y, x1, y1);
		this.lead = lead;
		this.agg = agg;
		type = 3;

	}

	@Override
	public void keyAction() {

	}

	@Override
	public void paint(Canvas canvas, Paint paint) {

		T.TP.paintImage(canvas, paint, Pic.imageSrcs(82), x, y, T.ANCHOR_CHV);

	}

	@Override
	public void run() {

		// count starts at 0, so the first call places the bullet at the start point. Example with
		// a 25-point path: calls use indices 0, 10 and 20. After the third call count is 30, which
		// is at least 25, so the hit is applied while the bullet still sits at index 20.
		x = temxy[count][0];
		y = temxy[count][1];

		count += 10;

		if (count >= temxy.length) {
			switch (type) {
			case 0:
				// Agg status 5 skips the attack and its sound. The movement check below still
				// runs.
				if (agg.getStatus() != 5) {
					lead.attackagg(agg);
					MuAuPlayer.muaup.aupStart(MUAU.AU_AGGHIT);
				}
				// The bullet is still in the list at this point, so a size of at most 1 means it
				// is the last bullet in flight, and only then may the agg move again.
				if (BFFAActivity.bffa.gameCanvas.bullet.size() <= 1) {
					BFFAActivity.bffa.gameCanvas.aggcanmove = true;
					if (!BFFAActivity.bffa.gameCanvas.leadcanmove
							&& BFFAActivity.bffa.gameCanvas.leadtip1) {
						BFFAActivity.bffa.gameCanvas.leadtip1 = false;
						BFFAActivity.bffa.gameCanvas.inittip1start(121);
					}
				}

				break;

			case 1:
				lead.attackstone(goods);
				MuAuPlayer.muaup.aupStart(MUAU.AU_STONEHIT);
				if (BFFAActivity.bffa.gameCanvas.bullet.size() <= 1) {
					BFFAActivity.bffa.gameCanvas.aggcanmove = true;
					if (!BFFAActivity.bffa.gameCanvas.leadcanmove
							&& BFFAActivity.bffa.gameCanvas.leadtip1) {
						BFFAActivity.bffa.gameCanvas.leadtip1 = false;
						BFFAActivity.bffa.gameCanvas.inittip1start(121);
					}
				}

				break;

			// This pairing applies no effect, but the bullet is still removed below.
			case 2:

				break;

			case 3:
				agg.attacklead(lead);
				MuAuPlayer.muaup.aupStart(MUAU.AU_LEADHIT);
				break;
			}

			// Removal happens after every case, so each bullet applies its effect only once.
			BFFAActivity.bffa.gameCanvas.bullet.remove(this);

		}

	}

	@Override
	public void runThread() {

	}

}
