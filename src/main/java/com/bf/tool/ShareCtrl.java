/*
 * Draws shared UI pieces onto an Android Canvas through T.TP.paintImage, sized against the ICanvas
 * fixed screen. It covers screen-edge checks, centred button bars, dialog frames built from one
 * corner bitmap, tiled and scrolling backgrounds, a timed tip line and a shrinking-squares
 * transition. Several paint methods write scratch fields such as intTempA, intTempX and intTempC,
 * so each call overwrites the values left by the last one. The tip, scroll and transition states
 * persist between frames and advance on every paint call. tipimpl and playTransitionUI must be
 * called first to arm the tip and the transition.
 */
package com.bf.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.i.IDisplay;

public class ShareCtrl {

	/**
	 * Created when the class loads; the constructor reassigns it, so sc always points at the most
	 * recently built instance.
	 */
	public static ShareCtrl sc = new ShareCtrl();

	public ShareCtrl() {
		sc = this;
	}

	public final String LOGKEY = "ShareCtrl";

	/**
	 * 横向超出屏幕判定增加
	 */
	private int outswoffset = 32;

	/**
	 * 纵向超出屏幕判定增加
	 */
	private int outshoffset = 32;

	/**
	 * 判定超出屏幕的横坐标
	 * 
	 * @param x
	 *            横坐标
	 * @return true:超出屏幕，false：未超出屏幕
	 */
	public boolean isOutScreW(int x) {
		// Counts as off-screen only past a 32-pixel margin on each side, e.g. with w_fixed 480
		// every x from -32 to 512 returns false.
		if ((ICanvas.w_fixed + outswoffset) < x || -outswoffset > x) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判定超出屏幕的纵坐标
	 * 
	 * @param y
	 *            纵坐标
	 * @return true:超出屏幕，false：未超出屏幕
	 */
	public boolean isOutScreH(int y) {
		if ((ICanvas.h_fixed + outshoffset) < y || -outshoffset > y) {
			return true;
		} else {
			return false;
		}
	}

	private void paintButtonUI(Canvas g, Paint p, Bitmap imgiuileft,
			Bitmap imgiui, int x, int y, int w) {

		g.save();
		// Fill tile count is the ceiling of w over the tile width, e.g. w 70 with 32-pixel tiles
		// gives 2 remainder 6, so 3 tiles; the clip below trims the 26 extra pixels.
		intTempA = w / imgiui.getWidth();
		if (w % imgiui.getWidth() != 0) {
			intTempA++;
		}
		// The bar is centred on (x, y), horizontally on w and vertically on the fill height.
		intTempX = x - w / 2;
		intTempY = y - imgiui.getHeight() / 2;
		g.clipRect(new Rect(intTempX, intTempY, intTempX + w, intTempY
				+ imgiui.getHeight()));

		for (int i = 0; i < intTempA; i++) {
			T.TP.paintImage(g, p, imgiui, intTempX
					+ imgiui.getWidth() * i, intTempY, T.ANCHOR_LU);
		}
		// Restoring before the caps lets them be drawn outside the clip: one cap is anchored right
		// of the left end, and a mirrored copy sits left-anchored at the right end.
		g.restore();

		T.TP.paintImage(g, p, imgiuileft, x - w / 2, y
				- imgiui.getHeight() / 2, T.ANCHOR_RU);
		T.TP.paintImage(g, p, imgiuileft, x + w / 2, y
				- imgiui.getHeight() / 2, T.ANCHOR_LU, T.TRANS_MIRROR);
	}

	/**
	 * 左侧按钮点
	 */
	private int[] pointTempL = new int[2];

	/**
	 * 获取左边按钮坐标
	 * 
	 * @return
	 */
	public int[] getButtonLPoint() {
		// Returns the same array on every call, 30 pixels from the left and 15 above the bottom,
		// so a held result changes when this is called again.
		pointTempL[0] = 30;
		pointTempL[1] = ICanvas.h_fixed - 15;
		return pointTempL;
	}

	/**
	 * 右侧按钮点
	 */
	private int[] pointTempR = new int[2];

	/**
	 * 获取右边按钮坐标
	 * 
	 * @return
	 */
	public int[] getButtonRPoint() {
		pointTempR[0] = ICanvas.w_fixed - 30;
		pointTempR[1] = ICanvas.h_fixed - 15;
		return pointTempR;
	}

	/**
	 * 绘制左侧按钮
	 * 
	 * @param g
	 * @param p
	 * @param imgbutton
	 *            按钮
	 * @param imgiuileft
	 *            左侧边缘
	 * @param img
	 *            填充
	 */
	public void paintButtonLUI(Canvas g, Paint p, Bitmap imgbutton,
			Bitmap imgiuileft, Bitmap img) {
		// intTempC now aliases pointTempL; the bar takes the button's width, and the button is
		// drawn afterwards so it sits on top, one pixel higher.
		intTempC = getButtonLPoint();
		paintButtonUI(g, p, imgiuileft, img, intTempC[0], intTempC[1],
				imgbutton.getWidth());
		T.TP.paintImage(g, p, imgbutton, intTempC[0],
				intTempC[1] - 1, T.ANCHOR_CHV);
	}

	/**
	 * 绘制右侧按钮
	 * 
	 * @param g
	 * @param p
	 * @param imgbutton
	 *            按钮
	 * @param imgiuileft
	 *            左侧边缘
	 * @param img
	 *            填充
	 */
	public void paintButtonRUI(Canvas g, Paint p, Bitmap imgbutton,
			Bitmap imgiuileft, Bitmap img) {
		intTempC = getButtonRPoint();
		paintButtonUI(g, p, imgiuileft, img, intTempC[0], intTempC[1],
				imgbutton.getWidth());
		T.TP.paintImage(g, p, imgbutton, intTempC[0],
				intTempC[1] - 1, T.ANCHOR_CHV);
	}

	/**
	 * 绘制指定点按钮
	 * 
	 * @param g
	 * @param p
	 * @param imgbutton
	 *            按钮
	 * @param imgiuileft
	 *            左侧边缘
	 * @param img
	 *            填充
	 */
	public void paintButtonUI(Canvas g, Paint p, Bitmap imgbutton,
			Bitmap imgiuileft, Bitmap img, int x, int y) {

		// Same layering as the corner buttons, but at a caller-chosen centre.
		paintButtonUI(g, p, imgiuileft, img, x, y, imgbutton.getWidth());
		T.TP.paintImage(g, p, imgbutton, x, y - 1, T.ANCHOR_CHV);
	}

	private void paintX_Dialog(Canvas g, Paint p, Bitmap imgDialogiuileft,
			Bitmap[] imgDialogiui, int x, int y, int w, int h, int[] edgebsh,
			Bitmap imgbg, int color) {
		// A null imgbg skips the image fill and a color of -1 skips the solid fill; both fills
		// cover the interior, inset by the corner size on every side.
		int diw = imgDialogiuileft.getWidth();
		int dih = imgDialogiuileft.getHeight();

		if (null != imgbg) {
			paintBGTile(g, p, imgbg, x + diw, y + dih, w - diw * 2, h - dih * 2);
		}

		if (color != -1) {
			p.setColor(color);
			p.setStyle(Paint.Style.FILL);
			g.drawRect(new Rect(x + diw, y + dih, x + w - diw, y + h - dih), p);
			// Leaves the shared Paint in STROKE style after the fill.
			p.setStyle(Paint.Style.STROKE);
		}

		// The single corner bitmap becomes all four corners through anchors and mirror or rotate
		// transforms.
		T.TP.paintImage(g, p, imgDialogiuileft, x, y,
				T.ANCHOR_LU);
		T.TP.paintImage(g, p, imgDialogiuileft, x + w, y,
				T.ANCHOR_RU, T.TRANS_MIRROR);
		T.TP.paintImage(g, p, imgDialogiuileft, x, y + h,
				T.ANCHOR_LD, T.TRANS_MIRROR_ROT180);
		T.TP.paintImage(g, p, imgDialogiuileft, x + w, y + h,
				T.ANCHOR_RD, T.TRANS_ROT180);

		// With one edge bitmap, the top and bottom use it rotated 90 and 270 degrees, so its
		// height is the step along x. With w 200, diw 20 and height 16, the span is 160 and n =
		// 11, so 176 pixels are drawn and clipped back to 160.
		if (imgDialogiui.length == 1) {
			g.save();
			g.clipRect(new Rect(x + diw, y, x + diw + w - diw * 2, y + h));
			int n = (w - diw * 2) / imgDialogiui[0].getHeight() + 1;
			for (int i = 0; i < n; i++) {
				T.TP.paintImage(g, p, imgDialogiui[0], x + diw
						+ imgDialogiui[0].getHeight() * i, y + edgebsh[0],
						T.ANCHOR_LU, T.TRANS_ROT90);
				T.TP.paintImage(g, p, imgDialogiui[0], x + diw
								+ imgDialogiui[0].getHeight() * i,
						y + h - edgebsh[0], T.ANCHOR_LD, T.TRANS_ROT270);
			}
			g.restore();

			g.save();
			g.clipRect(new Rect(x, y + dih, x + w, y + dih + h - dih * 2));
			int a = (h - dih * 2) / imgDialogiui[0].getHeight() + 1;
			for (int i = 0; i < a; i++) {
				// Side edges use the same bitmap unrotated, with the right side mirrored; both are
				// inset by edgebsh[0].
				T.TP.paintImage(g, p, imgDialogiui[0], x + edgebsh[0], y
						+ dih + imgDialogiui[0].getHeight() * i, T.ANCHOR_LU);
				T.TP.paintImage(g, p, imgDialogiui[0], x + w
						- edgebsh[0], y + dih + imgDialogiui[0].getHeight() * i,
						T.ANCHOR_RU, T.TRANS_MIRROR);
			}
			g.restore();

		} else if (imgDialogiui.length == 2) {
			// With two bitmaps, [0] tiles the top and bottom by its width and [1] tiles the sides
			// by its height, offset by edgebsh[1]. Any other array length draws only the corners
			// and fills.
			g.save();
			g.clipRect(new Rect(x + diw, y, x + diw + w - diw * 2, y + h));
			int n = (w - diw * 2) / imgDialogiui[0].getWidth() + 1;
			for (int i = 0; i < n; i++) {
				T.TP.paintImage(g, p, imgDialogiui[0], x + diw
						+ imgDialogiui[0].getWidth() * i, y + edgebsh[0],
						T.ANCHOR_LU);
				T.TP.paintImage(g, p, imgDialogiui[0], x + diw
						+ imgDialogiui[0].getWidth() * i, y + h - edgebsh[0],
						T.ANCHOR_LD, T.TRANS_MIRROR_ROT180);
			}
			g.restore();

			g.save();
			g.clipRect(new Rect(x, y + dih, x + w, y + dih + h - dih * 2));
			int a = (h - dih * 2) / imgDialogiui[1].getHeight() + 1;
			for (int i = 0; i < a; i++) {
				T.TP.paintImage(g, p, imgDialogiui[1], x + edgebsh[1], y
						+ dih + imgDialogiui[1].getHeight() * i, T.ANCHOR_LU);
				T.TP.paintImage(g, p, imgDialogiui[1], x + w
						- edgebsh[1], y + dih + imgDialogiui[1].getHeight() * i,
						T.ANCHOR_RU, T.TRANS_MIRROR);
			}
			g.restore();
		}
	}

	/**
	 * 功能：绘制2边带花边边框的活动矩形
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param imgDialogiuileft
	 *            角部图片
	 * @param imgDialogiui
	 *            边部素材数组(长度为1或者2)，0为横向，1为纵向
	 * @param x
	 *            矩形坐标
	 * @param y
	 *            矩形坐标
	 * @param w
	 *            矩形宽
	 * @param h
	 *            矩形高
	 * @param edgebsh
	 *            边部偏移量
	 */
	public void paintX_Dialog(Canvas g, Paint p, Bitmap imgDialogiuileft,
			Bitmap[] imgDialogiui, int x, int y, int w, int h, int[] edgebsh) {
		// No image and no colour fill, so only the frame is drawn.
		paintX_Dialog(g, p, imgDialogiuileft, imgDialogiui, x, y, w, h,
				edgebsh, null, -1);
	}

	/**
	 * 功能：绘制2边带花边边框的活动矩形（带颜色填充）
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param imgDialogiuileft
	 *            角部图片
	 * @param imgDialogiui
	 *            边部素材数组(长度为1或者2)，0为横向，1为纵向
	 * @param x
	 *            矩形坐标
	 * @param y
	 *            矩形坐标
	 * @param w
	 *            矩形宽
	 * @param h
	 *            矩形高
	 * @param edgebsh
	 *            边部偏移量
	 * @param color
	 *            矩形填充颜色
	 */
	public void paintX_Dialog(Canvas g, Paint p, Bitmap imgDialogiuileft,
			Bitmap[] imgDialogiui, int x, int y, int w, int h, int[] edgebsh,
			int color) {
		paintX_Dialog(g, p, imgDialogiuileft, imgDialogiui, x, y, w, h,
				edgebsh, null, color);
	}

	/**
	 * 功能：绘制2边带花边边框的活动矩形（带背景填充）
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param imgDialogiuileft
	 *            角部图片
	 * @param imgDialogiui
	 *            边部素材数组(长度为1或者2)，0为横向，1为纵向
	 * @param x
	 *            矩形坐标
	 * @param y
	 *            矩形坐标
	 * @param w
	 *            矩形宽
	 * @param h
	 *            矩形高
	 * @param edgebsh
	 *            边部偏移量
	 * @param imgbg
	 *            矩形中间填充图片
	 */
	public void paintX_Dialog(Canvas g, Paint p, Bitmap imgDialogiuileft,
			Bitmap[] imgDialogiui, int x, int y, int w, int h, int[] edgebsh,
			Bitmap imgbg) {
		paintX_Dialog(g, p, imgDialogiuileft, imgDialogiui, x, y, w, h,
				edgebsh, imgbg, -1);
	}

	/**
	 * 绘制四分之一角
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param img
	 *            素材
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 */
	public void paint4in1bg(Canvas g, Paint p, Bitmap img, int x, int y) {
		// Four copies meet at (x, y); the untransformed one sits up and to the left, building a
		// whole shape from a quarter.
		T.TP.paintImage(g, p, img, x, y, T.ANCHOR_RD);
		T.TP.paintImage(g, p, img, x, y, T.ANCHOR_LD,
				T.TRANS_MIRROR);
		T.TP.paintImage(g, p, img, x, y, T.ANCHOR_LU, T.TRANS_ROT180);
		T.TP.paintImage(g, p, img, x, y, T.ANCHOR_RU,
				T.TRANS_MIRROR_ROT180);
	}

	/**
	 * Scratch values for paintBGTile.
	 */
	private int intTempW, intTempH, intTempXNum, intTempYNum;

	/**
	 * 平铺背景图块
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param img
	 *            素材
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param w
	 *            矩形宽
	 * @param h
	 *            矩形高
	 */
	public void paintBGTile(Canvas g, Paint p, Bitmap img, int x, int y,
			int w, int h) {

		g.save();
		// The clip keeps partial last rows and columns inside w by h.
		g.clipRect(new Rect(x, y, x + w, y + h));
		intTempW = img.getWidth();
		intTempH = img.getHeight();
		// Ceiling counts, e.g. w 100 with a 30-pixel tile gives 3 remainder 10, so 4 columns.
		intTempXNum = w / intTempW;
		intTempYNum = h / intTempH;
		if (w % intTempW != 0) {
			intTempXNum++;
		}
		if (h % intTempH != 0) {
			intTempYNum++;
		}

		for (int i = 0; i < intTempYNum; i++) {
			for (int j = 0; j < intTempXNum; j++) {
				T.TP.paintImage(g, p, img, x + intTempW * j, y
						+ intTempH * i, T.ANCHOR_LU);
			}
		}
		g.restore();

	}

	/**
	 * 绘制debut矩形
	 * 
	 * @param g
	 *            画布
	 * @param p
	 *            画笔
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param w
	 *            矩形宽
	 * @param h
	 *            矩形高
	 * @param color
	 *            1:黄 2:红 3:蓝
	 */
	public void paintDebugRect(Canvas g, Paint p, int x, int y, int w, int h,
			int color) {
		// Values other than 1 to 3 keep the paint's current colour.
		switch (color) {
		case 1:
			p.setColor(Color.rgb(255, 255, 0));
			break;

		case 2:
			p.setColor(Color.rgb(255, 0, 0));
			break;
		case 3:
			p.setColor(Color.rgb(0, 0, 255));
			break;

		default:
			break;
		}
		p.setStyle(Paint.Style.STROKE);
		// Anti-alias is switched off for a crisp outline and afterwards set to true, whatever it
		// was before.
		p.setAntiAlias(false);
		g.drawRect(new Rect(x, y, x + w, y + h), p);
		p.setAntiAlias(true);
	}

	/**滚动背景延迟*/
	private int scrollBgDelay = 25;

	/**滚动背景速度_横向*/
	private int scrollBgSpeed_x = 1;

	/**滚动背景速度_纵向*/
	private int scrollBgSpeed_y = 1;

	/**滚动背景横坐标*/
	private int scrollBg_x = 0;

	/**滚动背景纵坐标*/
	private int scrollBg_y = 0;

	/**
	 * Time of the last scroll step, in T.getTimec units.
	 */
	private long scrollBgTimeo;

	public void paintScrollBackground(Canvas g, Paint p, Bitmap img) {
		// The grid holds the screen's tile count plus two per axis, so it still covers the screen
		// while the offset slides up to one tile left and up.
		for (int i = 0; i < ICanvas.w_fixed / img.getWidth() + 2; i++) {
			for (int j = 0; j < ICanvas.h_fixed / img.getHeight() + 2; j++) {
				T.TP.paintImage(g, p, img, scrollBg_x + img.getWidth()
						* i, scrollBg_y + img.getHeight() * j, T.ANCHOR_LU);
			}
		}
		// Steps at most once per scrollBgDelay, moving the offset left and up by the speeds. It
		// wraps by one tile, keeping it in (-tile, 0]; e.g. with width 64, reaching -64 resets x
		// to 0.
		if (T.getTimec() - scrollBgTimeo >= scrollBgDelay) {
			scrollBgTimeo = T.getTimec();
			scrollBg_x = scrollBg_x - scrollBgSpeed_x;
			scrollBg_y = scrollBg_y - scrollBgSpeed_y;

			if (scrollBg_x + img.getWidth() <= 0) {
				scrollBg_x = scrollBg_x + img.getWidth();
			}
			if (scrollBg_y + img.getHeight() <= 0) {
				scrollBg_y = scrollBg_y + img.getHeight();
			}
		}
	}

	private boolean tipBool = false;

	private String tipStr = "";

	private int tipStrOffset = 0;

	private int tipDelay = 1500;

	private long tipTimeo;

	private int tipEffectDelay = 0;

	private long tipEffectTimeo;

	private int tipEffectFramec;

	/**
	 * Its length of 4 bounds tipEffectFramec in paintTipDialog.
	 */
	private int[][] tipEffectFrame = {{50,6},{30,4},{10,2},{0,0}};

	/**
	 * 绘制提示信息
	 * 
	 * @param g
	 * @param p
	 * @param img
	 * @param edgesize
	 * @param offset
	 */
	public void paintTipDialog(Canvas g, Paint p, Bitmap img, int[] edgesize,
			int[][] offset) {
		if (tipBool) {
			int a = edgesize[0];
			// Text starts edgesize[0] + 10 from the left and fills the screen width minus 20 and
			// both insets. Its top is a third of the way down plus half a line plus tipStrOffset,
			// and its box is up to ten lines tall.
			T.TS.paintStringX(g, p, tipStr, a + 10, ICanvas.h_fixed / 3
					+ T.FG.getHeight(p) / 2 + tipStrOffset,
					ICanvas.w_fixed - 20 - a * 2, T.FG.getHeight(p) * 10,
					GameData.tipRGBin, GameData.tipRGBout, 1, 4);
			// With tipEffectDelay 0, the frame counter climbs by one per call until it reaches 3.
			// From then on the offset is 0, so the text drawn h_fixed lower on the first frames
			// then jumps into place.
			if (tipEffectFramec < tipEffectFrame.length - 1) {
				if (T.getTimec() - tipEffectTimeo >= tipEffectDelay) {
					tipEffectTimeo = T.getTimec();
					tipEffectFramec++;
				}
			} else {
				tipStrOffset = 0;
			}

			// Hides the tip once tipDelay has passed since tipimpl.
			if (T.getTimec() - tipTimeo >= tipDelay) {
				tipBool = false;
				tipStr = "";
			}

		}
	}

	/**
	 * 添加提示
	 * 
	 * @param tip
	 */
	public void tipimpl(String tip) {
		// An empty tip is ignored and leaves any current tip showing; a null tip throws
		// NullPointerException from equals.
		if (tip.equals("")) {
			return;
		}
		tipBool = true;
		tipStr = tip;
		tipTimeo = T.getTimec();

		// 长提示按超出10个字符的部分延长显示时间
		if (tipStr.length() < 10) {
			tipDelay = 1500;
		} else {
			// e.g. a 30-character tip shows for 1500 + 20 × 25 = 2000.
			tipDelay = 1500 + (tipStr.length() - 10) * 25;
		}

		tipEffectFramec = 0;
		// Starting the offset at the screen height pushes the text below the screen until the
		// effect frames finish.
		tipStrOffset = ICanvas.h_fixed;
	}

	public static Bitmap buffer;
	Canvas gTransitionUI;
	Paint pTransitionUI;

	private boolean transitionBool = false;
	private int transitionFramec = 40;
	private final int transitionFrames = 40;

	/**
	 * 过渡效果
	 */
	public void playTransitionUI(){
		// The buffer is rebuilt when it is null or when its width or height differs from the
		// display buffer.
		if (buffer == null || (IDisplay.INSTANCE.getBuffImage().getWidth() != buffer.getWidth()
				|| IDisplay.INSTANCE.getBuffImage().getHeight() != buffer.getHeight())) {
			// Sized to the fixed canvas, while the check above compares it with the display
			// buffer.
			buffer = Bitmap.createBitmap(ICanvas.w_fixed, ICanvas.h_fixed, Bitmap.Config.ARGB_4444);
			gTransitionUI = new Canvas(buffer);
			pTransitionUI = new Paint();
		}
		// Snapshots the current display buffer and rearms the effect at full size.
		T.TP.paintImage(gTransitionUI,pTransitionUI,IDisplay.INSTANCE.getBuffImage(),0,0,T.ANCHOR_LU);
		transitionBool=true;
		transitionFramec=transitionFrames;
	}

	/**
	 * 绘制过渡效果
	 * @param g
	 */
	public void paintTransitionUI(Canvas g,Paint p){
		if(transitionBool){
			// Covers 20 by 12 cells of 40 pixels, 800 by 480. Each cell shows a square of the
			// snapshot centred in it, with side transitionFramec, so the squares shrink from 40 by
			// 2 per call and vanish after 20 calls.
			for(int i=0;i<12;i++){
				for(int j=0;j<20;j++){
					g.save();
					g.clipRect(j*40+20-transitionFramec/2
							, i*40+20-transitionFramec/2
							, j*40+20+transitionFramec/2
							, i*40+20+transitionFramec/2);
					T.TP.paintImage(g, p, buffer, 0, 0, T.ANCHOR_LU);
					g.restore();
				}
			}
			transitionFramec -= 2;
			if(transitionFramec <= 0)
				transitionBool = false;
		}
	}

	/**
	 * Scratch values for paintButtonUI; intTempB is not written here.
	 */
	int intTempA, intTempB, intTempX, intTempY;

	private int[] intTempC;

	/**
	 * Tiles the same rectangle layer times, which stacks translucent pixels; a layer of 0 or less
	 * draws nothing.
	 */
	public void paintB(Canvas g, Paint p, int layer, Bitmap img, int x, int y,
			int w, int h) {
		for (int i = 0; i < layer; i++) {
			paintBGTile(g, p, img, x, y, w, h);
		}
	}

	/**
	 * Identical to paintB.
	 */
	public void paintW(Canvas g, Paint p, int layer, Bitmap img, int x, int y,
			int w, int h) {
		for (int i = 0; i < layer; i++) {
			paintBGTile(g, p, img, x, y, w, h);
		}
	}

}
