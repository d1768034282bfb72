/*
 * Draws and animates several full-screen views. Each view has an init method that reads image
 * sizes and resets its fields, and a paint method that draws one frame and advances spinning or
 * scrolling counters. Most views also have a run method that steps a small state machine,
 * accelerating a position or size toward a stop and then clamping it. The matching init must be
 * called before paint or run, because those read the sizes and start values it sets. The help and
 * teach views share width19, height19, helpArea, helpCur and helpSpe, and help and layer share
 * rotate, so initialising one resets the other.
 */
package com.bf.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.db.DB;

public class Eff {
	public static Eff eff = new Eff();
	/**
	 * Read once in the constructor, so later changes to ICanvas sizes are not seen.
	 */
	private int effW, effH;
	private int pauserotate, rotate;
	private int height21, width21;
	private int zoom, status;
	private int movex, speed, add;

	private int width19, height19;
	private int helpCur, helpSpe;
	/**
	 * Clip rectangle for the scrolling help image, stored as left, top, right, bottom.
	 */
	private int[] helpArea = new int[4];
	private int helpType;
	private int erradd, errspeed;
	private int errx, erry;
	private int errstatus, errzoom;
	private int errwidth, errheight;

	private int width55, height55;
	private int passrotate, passzoomx, passzoomy, passstatus, passspeed;

	private int soundtype, soundx, soundy, soundadd, soundspeed, soundstatus;
	/**
	 * Targets for runSound's three vertical phases: drop to 100, rebound to -100, settle at 0.
	 */
	private int[] soundstop = new int[] { 100, -100, 0 };

	private boolean tranOver;

	public Eff() {
		eff = this;
		effW = ICanvas.w_fixed;
		effH = ICanvas.h_fixed;
	}

	public boolean getTran() {
		return tranOver;
	}

	public void initAll() {
		pauserotate = 0;
	}

	public void paintAll(Canvas canvas, Paint paint) {

		T.TP.paintImage(canvas, paint, Pic.imageSrcs(95), effW / 2,
				effH / 2, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(96), effW / 2,
				350, T.ANCHOR_CHV);
		T.TP
				.paintImage(canvas, paint, Pic.imageSrcs(62), effW / 2, 715, T.ANCHOR_CHV);
		T.TP.paintImageRotate(canvas, paint, Pic.imageSrcs(63), 60,
				60, pauserotate, effW / 2, 715);
		// Turns 5 degrees per frame and resets to 0 once past 360, so drawn angles run 0 to 360
		// and one cycle takes 73 frames.
		pauserotate += 5;
		if (pauserotate > 360) {
			pauserotate = 0;
		}
	}

	public void initErr() {
		errwidth = Pic.imageSrcs(58).getWidth();
		errheight = Pic.imageSrcs(58).getHeight();
		errzoom = 0;
		errspeed = 0;
		errstatus = 0;
		erradd = 5;
		// The y used by paintErr is effH / 2 + erry - 100, so the top image starts at -250 and
		// comes to rest at effH / 2 - 100.
		erry = -effH / 2 - 150;
		errx = -250;
	}

	public void paintErr(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(110), effW / 2,
				effH / 2, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(57), effW / 2,
				effH / 2 + erry - 100, T.ANCHOR_CHV);
		// The two images mirror each other: errx -250 puts them at x -140 and 620, and errx 0 puts
		// them at 110 and 370.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(52), errx + 110,
				730, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(53), 370 - errx,
				730, T.ANCHOR_CHV);
	}

	public void runErr() {
		// Phase 0 lowers the top image and phase 1 slides the side images; errspeed gains 5 per
		// call and is reset between phases. Example: errx rises by 225 over nine calls to -25, the
		// tenth call adds 50 to reach 25, and the eleventh clamps it to 0.
		switch (errstatus) {
		case 0:
			if (erry < 0) {
				errspeed += erradd;
				erry += errspeed;
			} else {
				erry = 0;
				errspeed = 0;
				errstatus++;
			}
			break;
		case 1:
			if (errx < 0) {
				errspeed += erradd;
				errx += errspeed;
			} else {
				errx = 0;
				errspeed = 0;
				errstatus++;
			}
			break;
		}

	}

	public void initHelp(int helpType) {
		width19 = Pic.imageSrcs(19).getWidth();
		height19 = Pic.imageSrcs(19).getHeight();
		helpArea[0] = (effW - width19) / 2;
		helpArea[1] = 120;
		helpArea[2] = (effW + width19) / 2;
		helpArea[3] = 715;
		this.helpType = helpType;
		// Starts with the image centre half its height below the clip bottom, so the image enters
		// from below.
		helpCur = helpArea[3] + height19 / 2;
		helpSpe = 1;
		rotate = 0;
	}

	public void paintHelp(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1), effW / 2,
				effH / 2, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(14), effW / 2,
				effH / 2, T.ANCHOR_CHV);
		// helpType must be a valid index into GameData.help and GameData.back. Types 0 and 2
		// scroll image 19 inside the clip, and save and restore keep the clip from affecting later
		// drawing.
		switch (helpType) {
		case 0:
		case 2:
			canvas.save();
			canvas.clipRect(helpArea[0], helpArea[1], helpArea[2], helpArea[3]);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(19),
					effW / 2, helpCur, T.ANCHOR_CHV);
			canvas.restore();
			helpCur -= helpSpe;
			// Wraps once the image is wholly above the clip top. With height19 of 400, it starts
			// at 915 and wraps at -80, a loop of 995 frames at 1 pixel per frame.
			if (helpCur <= helpArea[1] - height19 / 2)
				helpCur = helpArea[3] + height19 / 2;
			break;
		case 1:
			T.TS.paintStringX_V(canvas, paint,
					"", helpArea[0],
					helpArea[1], helpArea[2] - helpArea[0], helpArea[3]
							- helpArea[1], GameData.fontColorI,
					GameData.fontColorO, 0);
			break;
		}
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(GameData.help[helpType]),
				effW / 2, 67, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(GameData.back[helpType]),
				415, 740, T.ANCHOR_CHV);
		T.TP.paintImageRotate(canvas, paint, Pic.imageSrcs(20), 44,
				44, rotate, 415, 740);
		rotate += 5;
		if (rotate > 360) {
			rotate = 0;
		}
	}

	public void initLayer() {
		rotate = 0;
		height21 = Pic.imageSrcs(21).getHeight();
		width21 = Pic.imageSrcs(21).getWidth();
		zoom = 0;
		status = 0;
		movex = -400;
		speed = 0;
		add = 5;
	}

	public void paintLayer(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1), effW / 2,
				effH / 2, T.ANCHOR_CHV);

		// The width is zoom * width21 / 270 in integer math; for example, width21 300 and zoom 135
		// give 150. Half of each size is subtracted from x and y, so the panel grows about its
		// centre.
		T.TP.paintImageZoom(canvas, paint, Pic.imageSrcs(21), effW
				/ 2 - zoom * width21 / 270 / 2, effH / 2 - 150 - zoom / 2, zoom
				* width21 / 270, zoom);
		// A zero first element from getData1 draws image 128 in place of 22.
		if (DB.db.getData1()[0] == 0)
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(128), effW
					/ 2 + movex, effH / 2 - 150, T.ANCHOR_CHV);
		else
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(22), effW
					/ 2 + movex, effH / 2 - 150, T.ANCHOR_CHV);

		T.TP.paintImageZoom(canvas, paint, Pic.imageSrcs(21), effW
				/ 2 - zoom * width21 / 270 / 2, effH / 2 + 150 - zoom / 2, zoom
				* width21 / 270, zoom);
		// The lower image sits at effW / 2 - movex, so it enters from the right while the upper
		// one enters from the left. A zero first element from getData2 draws image 128 in place of
		// 23.
		if (DB.db.getData2()[0] == 0)
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(128), effW
					/ 2 - movex, effH / 2 + 150, T.ANCHOR_CHV);
		else
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(23), effW
					/ 2 - movex, effH / 2 + 150, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(18), 408, 750, T.ANCHOR_CHV);
		T.TP.paintImageRotate(canvas, paint, Pic.imageSrcs(20), 44,
				44, rotate, 408, 750);
		rotate += 5;
		if (rotate > 360) {
			rotate = 0;
		}
	}

	public void runLayer() {
		// Phase 0 grows zoom to height21, and phase 1 slides movex to 0, with speed reset between
		// them. movex goes from -400 to -10 after twelve calls and to 55 after the thirteenth, and
		// the fourteenth call clamps it to 0.
		switch (status) {
		case 0:
			if (zoom < height21) {
				speed += add;
				zoom += speed;
			} else {
				zoom = height21;
				status++;
				speed = 0;
			}
			break;
		case 1:
			if (movex < 0) {
				speed += add;
				movex += speed;
			} else {
				status++;
				movex = 0;
			}
			break;

		}
	}

	public void initPass() {
		width55 = Pic.imageSrcs(55).getWidth();
		height55 = Pic.imageSrcs(55).getHeight();
		passrotate = 0;
		passzoomx = 0;
		// Starts at half height, so the banner first widens and then grows taller.
		passzoomy = height55 / 2;
		passstatus = 0;
		passspeed = 20;
	}

	public void paintPass(Canvas canvas, Paint paint) {

		T.TP.paintImage(canvas, paint, Pic.imageSrcs(54), effW / 2,
				effH / 2, T.ANCHOR_CHV);

		T.TP.paintImageZoom(canvas, paint, Pic.imageSrcs(55), effW
				/ 2 - passzoomx / 2, 290 - passzoomy / 2, passzoomx, passzoomy);

		T.TP
				.paintImage(canvas, paint, Pic.imageSrcs(56), effW / 2, 645, T.ANCHOR_CHV);
		T.TP.paintImageRotate(canvas, paint, Pic.imageSrcs(20), 44,
				44, passrotate, effW / 2, 645);
		passrotate += 5;
		if (passrotate > 360) {
			passrotate = 0;
		}
	}

	public void runPass() {
		// Width grows 20 per call, then height grows 10 per call, and each overshoot is clamped on
		// the following call. For example, with width55 of 100, five calls reach 100 and the sixth
		// call starts phase 1.
		switch (passstatus) {
		case 0:
			if (passzoomx < width55) {
				passzoomx += passspeed;
			} else {
				passstatus++;
				passzoomx = width55;
			}
			break;
		case 1:
			if (passzoomy < height55) {
				passzoomy += passspeed - 10;
			} else {
				passstatus++;
				passzoomy = height55;
			}
			break;
		case 2:
			break;
		}

	}

	public void initSound(int type) {
		soundtype = type;
		soundy = -400;
		soundx = -100;
		soundadd = 5;
		soundspeed = 0;
		soundstatus = 0;
	}

	public void paintSound(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(1), effW / 2,
				effH / 2, T.ANCHOR_CHV);
		// soundtype is used directly as the image index; the image's y is soundy + 330, which
		// starts at -70 and comes to rest at 330.
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(soundtype), effW
				/ 2, soundy + 330, T.ANCHOR_CHV);
		// The two copies of image 8 mirror each other around soundx: at soundx 0 they sit at 55
		// and 425.
		T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(8), soundx
				+ 55, 675, 0, 2, T.ANCHOR_CHV);
		T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(8), 425
				- soundx, 675, 1, 2, T.ANCHOR_CHV);
	}

	public void runSound() {
		// Trace: soundy starts at -400 and reaches 125 after 14 calls, with speed 70. Phase 1
		// lowers the speed by 5 and subtracts it, giving 60, 0, -55 and -105. Phase 2 adds speed
		// again, giving -50 and then 10, then clamps to 0. Phase 3 moves soundx from -100 through
		// -95, -85, -70, -50, -25 and 5 before clamping it to 0.
		switch (soundstatus) {
		case 0:
			if (soundy < soundstop[0]) {
				soundspeed += soundadd;
				soundy += soundspeed;
			} else
				soundstatus++;
			break;
		case 1:
			if (soundy > soundstop[1]) {
				soundspeed -= soundadd;
				soundy -= soundspeed;
			} else
				soundstatus++;
			break;
		case 2:
			if (soundy < soundstop[2]) {
				soundspeed += soundadd;
				soundy += soundspeed;
			} else {
				soundstatus++;
				soundy = soundstop[2];
				soundspeed = 0;
			}
			break;
		case 3:
			if (soundx < 0) {
				soundspeed += soundadd;
				soundx += soundspeed;
			} else {
				soundx = 0;
				soundstatus++;
			}
			break;
		}
	}

	public void initStory() {

	}

	public void paintStory(Canvas canvas, Paint paint) {

	}

	public void initTeach() {
		// Reuses the help fields with image 105's size, so this method and initHelp overwrite each
		// other's scroll state.
		width19 = Pic.imageSrcs(105).getWidth();
		height19 = Pic.imageSrcs(105).getHeight();
		helpArea[0] = (effW - width19) / 2;
		helpArea[1] = 120;
		helpArea[2] = (effW + width19) / 2;
		helpArea[3] = 715;
		helpCur = helpArea[3] + height19 / 2;
		helpSpe = 1;
		rotate = 0;
	}

	/**
	 * No clip is set, so image 105 scrolls across the whole screen, using the same wrap bounds as
	 * help.
	 */
	public void paintTeach(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(104), effW / 2,
				effH / 2, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(105), effW / 2,
				helpCur, T.ANCHOR_CHV);
		helpCur -= helpSpe;
		if (helpCur <= helpArea[1] - height19 / 2)
			helpCur = helpArea[3] + height19 / 2;
		T.TP.paintImage(canvas, paint, Pic.imageSrcs(93), 415, 740, T.ANCHOR_CHV);
	}

	public void paintPause(Canvas canvas, Paint paint) {

	}

	public void initPause() {

	}

	public void paintShady1(Canvas canvas, Paint paint) {
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		// Alpha is set after setColor because Color.rgb yields an opaque colour, which resets
		// alpha. It is restored to 255 afterwards so the caller's Paint is left opaque.
		paint.setAlpha(150);
		canvas.drawRect(0, 0, effW, effH, paint);
		paint.setAlpha(255);
	}

	public void paintShady2(Canvas canvas, Paint paint, int left, int top,
			int right, int bottom) {
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.FILL);
		// Same pattern as paintShady1, but lighter at alpha 100 and limited to the given
		// rectangle.
		paint.setAlpha(100);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setAlpha(255);
	}

	public void initTran() {

	}

	public void paintTran(Canvas canvas, Paint paint) {

	}
}
