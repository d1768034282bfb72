package com.bf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.plugin.TouchMButton;
import com.jalnotia.bftool.util.A_Star;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

/** The engine's path search, joystick, paged text and turned images. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private Canvas canvas = new Canvas(bitmap);
	private Paint paint = new Paint();

	@Test
	public void thePathSearchFindsCostlyPathsAndNoneToAWall() {
		A_Star as = new A_Star();
		as.AAsterisk(new int[][] { { 0, 200, 200, 0 } }, 0, 0, 3, 0);
		assertArrayEquals(new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 } }, as.asData);
		as.AAsterisk(new int[][] { { 0, 0, 1 } }, 0, 0, 2, 0);
		assertNull(as.asData);
	}

	@Test
	public void aNearlyLevelDragPointsLeftOrRight() {
		TouchMButton tmb = new TouchMButton(200, 200, 100, 20);
		TreeMap<Integer, Point> points = new TreeMap<Integer, Point>();
		points.put(0, new Point(210, 210));
		tmb.keyAction(points);
		points.put(0, new Point(280, 201));
		tmb.keyAction(points);
		assertEquals(T.TOUCHB_R, tmb.getTouchMBStatus());
		points.put(0, new Point(120, 199));
		tmb.keyAction(points);
		assertEquals(T.TOUCHB_L, tmb.getTouchMBStatus());
	}

	@Test
	public void aBoxOneLineTallPagesOneLineAtATime() {
		int h = T.FG.getHeight(paint);
		T.TS.paintStringX(canvas, paint, "one*two*three", 0, 0, 400, h, 0, 0);
		assertArrayEquals(new int[] { 0, 3, 1, 3 }, T.TS.getStrTextStatus(0));
	}

	@Test
	public void aQuarterTurnedImageKeepsItsCentre() {
		Bitmap img = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		img.eraseColor(Color.RED);
		T.TP.paintImageXCED(canvas, paint, img, 100, 100, T.ANCHOR_LU, 1);
		// the unturned image spans x 100..160, y 100..120; turned, x 120..140, y 80..140
		assertNotEquals(0, Color.alpha(bitmap.getPixel(130, 85)));
		assertEquals(0, Color.alpha(bitmap.getPixel(110, 130)));
	}
}
