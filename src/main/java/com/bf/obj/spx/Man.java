/*
 * Wraps a unit's sprite animation. The constructor sets the animation set, a delay of 100, one
 * direction and the starting action, and paintX draws a further image and a health bar on top of
 * the inherited drawing. life and startlife are changed from outside through setLife and
 * setStartlife.
 */
package com.bf.obj.spx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.spx.SpxUtil;
import com.bf.tool.GameData;

public class Man extends SpxUtil {

	private int life, movelength, startlife;

	public Man(int actionDatIndex, int x, int y, int actionStatus, int life,
			int startlife) {
		super();
		this.actionDatIndex = actionDatIndex;
		this.actionDelay = 100;

		this.actionStatus = actionStatus;
		this.actionDirNum = 1;
		this.actionWait = this.actionStatus;
		this.visible = true;
		this.life = life;
		this.startlife = startlife;
		this.movelength = GameData.movelength;
	}

	public int getLife() {
		return life;
	}

	public int getStartlife() {
		return startlife;
	}

	@Override
	public void keyActionX() {

	}

	@Override
	public void paintX(Canvas canvas, Paint paint) {
		super.paintX(canvas, paint);

		// A fixed image from Pic index 70 is drawn 35 pixels below the sprite anchor.
		T.TP.paintImage(canvas, paint,Pic.imageSrcs(70), this.absX, this.absY + 35, T.ANCHOR_CHV);
		
		// The bar is drawn only while damaged (0 < life < startlife) and spans one cell at
		// startlife; life 2 of 4, for example, fills half a cell.
		if (this.life > 0) {
			if (getLife() > 0) {
				if (this.life < this.startlife) {
					paint.setColor(Color.RED);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(this.absX - movelength / 2, this.absY
							- movelength / 2 - 5, this.absX - movelength / 2
							+ this.life * movelength / this.startlife,
							this.absY - movelength / 2, paint);
				}
			}
		}
	}

	@Override
	public void runThreadX() {

	}

	@Override
	public void runX(Object obj) {
	}

	@Override
	public void runX() {

	}

	public void setLife(int life) {
		this.life = life;
	}

	public void setStartlife(int startlife) {
		this.startlife = startlife;
	}

}
