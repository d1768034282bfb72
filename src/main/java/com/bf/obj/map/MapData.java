/*
 * Holds a tile map's sizes and camera, and draws the tiles the camera can see. loadingData must
 * run first: it resets the state, has MapCtrl load the map, and sizes the per-tile frame arrays
 * from MapCtrl.mc.mapD. setCameraXY sets a clamped camera target. runMap eases the camera toward
 * that target and recomputes the window of tile rows and columns to draw. runMapThread raises a
 * flag on a timer, and paintMap advances the B and C animations only while that flag is up.
 * paintMap draws layer A, then layers B and C, for tiles inside that window.
 */
package com.bf.obj.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.map.MapCtrl;

/**
 * 地图数据
 */
public class MapData {

	/**
	 * Created when the class loads; each later construction replaces it.
	 */
	public static MapData md = new MapData();

	/** 日志标记 */
	final public String LOGKEY = "MapData";

	/** 摄像机的X坐标 */
	private int camera_x;
	/** 摄像机的X坐标-临时 */
	private int camera_xTemp;
	/** 摄像机的Y坐标 */
	private int camera_y;
	/** 摄像机的Y坐标-临时 */
	private int camera_yTemp;

	// FollowCamera
	/** 摄像机的是否跟踪坐标 */
	private boolean isCameraFollow = false;

	/** 单位 */
	public int unit = 32;
	/** 偏移 */
	public int offset = unit / 2;

	/** 地图横向格数 */
	public int mapWNum;
	/** 地图纵向格数 */
	public int mapHNum;

	/** 地图W(像素) */
	public int mapW;
	/** 地图H(像素) */
	public int mapH;

	// 取数据时用
	private int ID = 0;
	/**
	 * Scratch fields reused by the paint loops for the current tile's frame data and frame index.
	 */
	private int[][] intTempE;
	private int intTempF;
	private int[][][] intTempG;
	private int intTempH;

	// 动画帧
	/** 地图B-动画帧数 */
	public int[][] mapBFrames;
	/** 地图C-动画帧数 */
	public int[][] mapCAction;
	/**
	 * Current frame per tile for layer C, counted within the action chosen in mapCAction.
	 */
	public int[][] mapCFrames;

	/** 是否允许播放帧动画 */
	private boolean isAllowPlay = true;
	/** 多久换帧 */
	private int frameDelay = 200;
	/** 上次换帧时间 */
	private long frameTimeo = 0;
	/** 是否下一帧 */
	private boolean isNextFrame = false;

	// Camera
	/** 地图刷新缓存-w */
	private int bufWNum;
	/** 地图刷新缓存-h */
	private int bufHNum;

	/** 地图刷新缓存-w-s */
	private int bufWS;
	/** 地图刷新缓存-w-e */
	private int bufWE;
	/** 地图刷新缓存-h-s */
	private int bufHS;
	/** 地图刷新缓存-h-e */
	private int bufHE;

	/** 地图刷新缓存-w-h */
	private int bufWHNum = 3;

	/** 是否刷新缓存-w */
	private boolean isRefBufW = true;
	/** 是否刷新缓存-h */
	private boolean isRefBufH = true;

	/** 摄像机速度 */
	private int[] cameraSpeeds = new int[] { 50, 5, 3, 1 };

	/**
	 * 构造
	 */
	public MapData() {

		md = this;

	}

	/**
	 * 装载C数据
	 */
	private void loadingC() {

		// Camera
		isCameraFollow = false;
		// Returns every field to its default, so no camera position, window or frame state carries
		// over from a previous map.
		camera_x = 0;
		camera_xTemp = 0;
		camera_y = 0;
		camera_yTemp = 0;

		// 单位
		unit = 32;
		// 偏移
		offset = unit / 2;

		// 地图格数
		mapWNum = 0;
		mapHNum = 0;

		// 地图宽高(像素)
		mapW = 0;
		mapH = 0;

		ID = 0;
		intTempE = null;
		intTempF = 0;
		intTempG = null;
		intTempH = 0;

		// 帧数
		mapBFrames = null;
		mapCAction = null;
		mapCFrames = null;

		isAllowPlay = true;
		frameDelay = 200;
		frameTimeo = 0;
		isNextFrame = false;

		// Camera
		bufWHNum = 3;

		// Camera
		bufWNum = 0;
		bufHNum = 0;
		bufWS = 0;
		bufWE = 0;
		bufHS = 0;
		bufHE = 0;

		isRefBufW = true;
		isRefBufH = true;

	}

	/**
	 * 装载D数据
	 */
	private void loadingD() {

		// The width comes from the first row, so mapD must have at least one row.
		mapWNum = MapCtrl.mc.mapD[0].length;
		mapHNum = MapCtrl.mc.mapD.length;

		mapW = mapWNum * unit;
		mapH = mapHNum * unit;

		mapBFrames = new int[mapHNum][mapWNum];
		mapCAction = new int[mapHNum][mapWNum];
		mapCFrames = new int[mapHNum][mapWNum];

		// Camera
		bufWNum = ICanvas.w_fixed / unit;
		// Rounds up, so a partly visible tile is still covered. For example, a width of 500 with a
		// unit of 32 gives 15 plus 1, which is 16.
		if (ICanvas.w_fixed % unit != 0) {
			bufWNum += 1;
		}

		bufHNum = ICanvas.h_fixed / unit;
		if (ICanvas.h_fixed % unit != 0) {
			bufHNum += 1;
		}

	}

	/**
	 * 绘制图片A
	 * 
	 * @param gra
	 * @param paint
	 */
	private void paintMapA(Canvas gra, Paint paint) {

		// bufHE and bufWE are counts rather than end indices. runMap keeps start plus count at or
		// below the map size, so the mapD lookups stay in range.
		for (int h = bufHS; h < bufHS + bufHE; h++) {

			for (int w = bufWS; w < bufWS + bufWE; w++) {

				ID = MapCtrl.mc.getMapAID(MapCtrl.mc.mapD[h][w]);

				if (ID >= 0) {

					// The tile's centre is offset + unit * w minus the camera. For example, column
					// 3 is at 16 + 96 = 112 minus camera_x, and it is drawn with a centre anchor.
					T.TP.paintImageXCED(
							gra,
							paint,
							MapCtrl.mc.images[
							MapCtrl.mc.imageIndex[MapCtrl.mc.mapA[ID]][0]],
							offset + unit * w - camera_x, offset + unit * h
									- camera_y, T.ANCHOR_CHV,
							MapCtrl.mc.imageIndex[MapCtrl.mc.mapA[ID]][1]);

				}

			}

		}

	}

	/**
	 * 绘制图片BC
	 * 
	 * @param gra
	 * @param paint
	 */
	private void paintMapBC(Canvas gra, Paint paint) {

		for (int h = bufHS; h < bufHS + bufHE; h++) {

			for (int w = bufWS; w < bufWS + bufWE; w++) {

				// 绘制图片BC

				ID = MapCtrl.mc.getMapBID(MapCtrl.mc.mapD[h][w]);
				if (ID >= 0) {

					// mapB[ID] is a list of frames. Each frame is a flat run of triples, image
					// index, dx and dy, which is why j steps by 3.
					intTempE = MapCtrl.mc.mapB[ID];
					intTempF = mapBFrames[h][w];
					for (int j = 0; j < intTempE[intTempF].length; j += 3) {

						T.TP.paintImageXCED(
								gra,
								paint,
								MapCtrl.mc.images[
								MapCtrl.mc.imageIndex[intTempE[intTempF][j]][0]],
								intTempE[intTempF][j + 1] + offset
										+ unit
										* w
										- camera_x,
								intTempE[intTempF][j + 2] + offset
										+ unit
										* h
										- camera_y,
								T.ANCHOR_CHV,
								MapCtrl.mc.imageIndex[intTempE[intTempF][j]][1]);

					}

					// 帧数++
					if (isNextFrame) {
						// Frames advance only while isNextFrame is set, and they wrap to 0 after
						// the last frame of this tile's animation.
						mapBFrames[h][w]++;
						if (mapBFrames[h][w] >= intTempE.length) {
							mapBFrames[h][w] = 0;
						}
					}

				}

			}

			// Layer C is drawn after layer B within each row. mapCAction selects the action, and
			// mapCFrames selects the frame inside it.
			for (int w = bufWS; w < bufWS + bufWE; w++) {

				ID = MapCtrl.mc.getMapCID(MapCtrl.mc.mapD[h][w]);
				if (ID >= 0) {

					intTempG = MapCtrl.mc.mapC[ID];
					intTempH = mapCAction[h][w];
					intTempF = mapCFrames[h][w];
					for (int j = 0; j < intTempG[intTempH][intTempF].length; j += 3) {

						T.TP.paintImageXCED(
								gra,
								paint,
								MapCtrl.mc.images[
								MapCtrl.mc.imageIndex[intTempG[intTempH][intTempF][j]][0]],
								intTempG[intTempH][intTempF][j + 1] + offset
										+ unit
										* w
										- camera_x,
								intTempG[intTempH][intTempF][j + 2] + offset
										+ unit
										* h
										- camera_y,
								T.ANCHOR_CHV,
								MapCtrl.mc.imageIndex[intTempG[intTempH][intTempF][j]][1]);

					}

					// 帧数++
					if (isNextFrame) {
						mapCFrames[h][w]++;
						// The wrap uses the frame count of the current action only.
						if (mapCFrames[h][w] >= intTempG[intTempH].length) {
							mapCFrames[h][w] = 0;
						}
					}

				}

			}

		}


	}

	/**
	 * 绘制图片E
	 * 
	 * @param gra
	 * @param paint
	 */
	private void paintMapE(Canvas gra, Paint paint) {

	}

	/**
	 * 获取camera_x
	 * 
	 * @return
	 */
	public int getCamera_x() {
		return camera_x;
	}

	/**
	 * 取得camera_y
	 * 
	 * @return
	 */
	public int getCamera_y() {
		return camera_y;
	}

	/**
	 * 装载数据
	 * 
	 * @param mapID
	 */
	public void loadingData(int mapID) {

		// Order matters: the reset comes first, and loadingD reads mapD, which MapCtrl only fills
		// in the step between.
		loadingC();

		MapCtrl.mc.loadingData(mapID);

		loadingD();

	}

	/**
	 * 绘制图片
	 * 
	 * @param gra
	 * @param paint
	 */
	public void paintMap(Canvas gra, Paint paint) {

		// Drawing A first puts layers B and C on top of it.
		paintMapA(gra, paint);
		paintMapBC(gra, paint);
		paintMapE(gra, paint);

	}

	/**
	 * 运行
	 */
	public void runMap() {

		if (isCameraFollow) {

			// Follow mode is one-shot: the camera jumps straight to its target and the window is
			// rebuilt.
			isCameraFollow = false;

			camera_x = camera_xTemp;
			camera_y = camera_yTemp;

			isRefBufW = true;
			isRefBufH = true;

		}

		// Steps shrink as the gap closes: 50 if the gap is over 50, 5 if over 5, 3 if over 3,
		// otherwise 1. Each step is smaller than the gap, so the camera never overshoots. For
		// example, a gap of 57 closes as 50, 5, 1 and 1.
		if (camera_xTemp > camera_x) {

			if (camera_xTemp - camera_x > cameraSpeeds[0]) {

				camera_x += cameraSpeeds[0];

			} else if (camera_xTemp - camera_x > cameraSpeeds[1]) {

				camera_x += cameraSpeeds[1];

			} else if (camera_xTemp - camera_x > cameraSpeeds[2]) {

				camera_x += cameraSpeeds[2];

			} else {

				camera_x += cameraSpeeds[3];

			}

			isRefBufW = true;

		} else if (camera_xTemp < camera_x) {

			if (camera_x - camera_xTemp > cameraSpeeds[0]) {

				camera_x -= cameraSpeeds[0];

			} else if (camera_x - camera_xTemp > cameraSpeeds[1]) {

				camera_x -= cameraSpeeds[1];

			} else if (camera_x - camera_xTemp > cameraSpeeds[2]) {

				camera_x -= cameraSpeeds[2];

			} else {

				camera_x -= cameraSpeeds[3];

			}

			isRefBufW = true;

		}

		if (camera_yTemp > camera_y) {

			if (camera_yTemp - camera_y > cameraSpeeds[0]) {

				camera_y += cameraSpeeds[0];

			} else if (camera_yTemp - camera_y > cameraSpeeds[1]) {

				camera_y += cameraSpeeds[1];

			} else if (camera_yTemp - camera_y > cameraSpeeds[2]) {

				camera_y += cameraSpeeds[2];

			} else {

				camera_y += cameraSpeeds[3];

			}

			isRefBufH = true;

		} else if (camera_yTemp < camera_y) {

			if (camera_y - camera_yTemp > cameraSpeeds[0]) {

				camera_y -= cameraSpeeds[0];

			} else if (camera_y - camera_yTemp > cameraSpeeds[1]) {

				camera_y -= cameraSpeeds[1];

			} else if (camera_y - camera_yTemp > cameraSpeeds[2]) {

				camera_y -= cameraSpeeds[2];

			} else {

				camera_y -= cameraSpeeds[3];

			}

			isRefBufH = true;

		}

		if (isRefBufW) {

			isRefBufW = false;

			// The window starts at the camera's tile and spans one screen, plus bufWHNum tiles on
			// each side where the map allows. For example, with camera_x 320, a unit of 32,
			// bufWNum 15 and mapWNum 40, the start is 10 - 3 = 7 and the count grows to 18, then
			// to 21, covering columns 7 to 27.
			bufWS = camera_x / unit;
			bufWE = bufWNum;

			if (bufWS - bufWHNum >= 0) {
				bufWE += bufWHNum;
				bufWS -= bufWHNum;
			} else {
				// Near the left edge, only the tiles that actually exist are added as margin, and
				// the window starts at 0.
				bufWE += bufWS;
				bufWS = 0;
			}

			if (bufWS + bufWE + bufWHNum < mapWNum) {

				bufWE += bufWHNum;

			} else {

				// This trims the right margin so that start plus count equals mapWNum exactly. For
				// example, a start of 22 with a count of 18 gives 43, which is 40 or more, so 3 -
				// 3 = 0 tiles are added.
				bufWE += bufWHNum - (bufWS + bufWE + bufWHNum - mapWNum);

			}

		}

		if (isRefBufH) {

			isRefBufH = false;

			bufHS = camera_y / unit;
			bufHE = bufHNum;

			if (bufHS - bufWHNum >= 0) {
				bufHE += bufWHNum;
				bufHS -= bufWHNum;
			} else {
				bufHE += bufHS;
				bufHS = 0;
			}

			if (bufHS + bufHE + bufWHNum < mapHNum) {

				bufHE += bufWHNum;

			} else {

				bufHE += bufWHNum - (bufHS + bufHE + bufWHNum - mapHNum);

			}

		}

	}

	/**
	 * 运行-线程
	 */
	public void runMapThread() {

		// The flag is true only on calls where at least frameDelay has passed on T.getTimec since
		// the last frame change.
		isNextFrame = false;

		if (isAllowPlay) {

			if (T.getTimec() - frameTimeo >= frameDelay) {

				frameTimeo = T.getTimec();

				isNextFrame = true;

			}

		}

	}

	/**
	 * 设置摄像机坐标,地图不超出摄像机范围
	 * 
	 * @param x
	 * @param y
	 * @param isFollow 是否跟踪
	 */
	public void setCameraXY(int x, int y, boolean isFollow) {

		// With isFollow true, the next runMap jumps to this target instead of easing toward it.
		isCameraFollow = isFollow;

		// This uses mapW, so it needs loadingData to have run. A map narrower than the screen gets
		// a negative camera that centres it: a screen 480 wide and a map 320 wide give -80.
		// Otherwise the target is clamped to the range from 0 to mapW minus the screen width.
		if (ICanvas.w_fixed >= mapW) {

			camera_xTemp = -(ICanvas.w_fixed - mapW) / 2;

		} else {

			if (x < 0) {

				camera_xTemp = 0;

			} else if (x > mapW - ICanvas.w_fixed) {

				camera_xTemp = mapW - ICanvas.w_fixed;

			} else {
				
				camera_xTemp = x;

			}
		}

		// The vertical axis follows the same rule, using mapH and h_fixed.
		if (ICanvas.h_fixed >= mapH) {

			camera_yTemp = -(ICanvas.h_fixed - mapH) / 2;

		} else {

			if (y < 0) {

				camera_yTemp = 0;

			} else if (y > mapH - ICanvas.h_fixed) {

				camera_yTemp = mapH - ICanvas.h_fixed;

			} else {
				
				camera_yTemp = y;

			}
		}

	}

}
