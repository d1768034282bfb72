/*
 * Base for a screen that the IDisplay singleton drives: the main loop calls keyAction, then run,
 * then repaint, and a second thread calls runThread. The input helpers only forward to IDisplay.
 * repaint renders the frame into the bitmap Pic.systemA and then calls T.cv.bufferDraw. The static
 * fields hold the touch snapshot and the sizes used to scale touches and clear the frame.
 */
package com.jalnotia.bftool.i;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;

import java.util.Map;
import java.util.TreeMap;

/**
 * 可显示的画布抽象类
 **/
public abstract class ICanvas implements IConstance {
    public final String LOGKEY = "ICanvas";
    private Canvas canvas = null;// 画布
    private Paint paint = null;// 画笔
    private Typeface mFace = null;// 字体

    /**
     * Keyed by pointer id, and IDisplay replaces the contents each frame before keyAction; being a
     * TreeMap, iteration runs in ascending id order.
     */
    public static TreeMap<Integer, Point> mPoint = new TreeMap<Integer, Point>();// 当前手指的坐标数组

    // 画布实际长宽
    public static int w_fixed = 0;
    public static int h_fixed = 0;

    // 屏幕类型
    public static int screenType;

    // 用于指针(触屏)的系统长宽
    public static int system_w = 0;
    /**
     * These are the divisors when touches are scaled to w_fixed and h_fixed, so they must be
     * non-zero while T.isAdaTouchPoint is set.
     */
    public static int system_h = 0;

    /** 刷新 **/
    public abstract void run();

    public abstract void runThread();

    /** 绘画界面 **/
    public abstract void paint(Canvas g, Paint p);

    /** 按键处理 **/
    public abstract void keyAction();

    /** 把虚拟画布显示出来 **/
    public void show() {
        IDisplay.INSTANCE.show(this);
    }

    /** 判断按键是否按下 **/
    public boolean isKeyHeld(int key) {
        return IDisplay.INSTANCE.isKeyHelded(key);
    }

    /** 判断按键是否全新按下...非长按，同 isKeyPressed **/
    public boolean isKeyPressed(int key) {
        return IDisplay.INSTANCE.isKeyPressed(key);
    }

    /** 判断按键是否双击 **/
    public boolean isKeyPressedDouble(int key) {
        return IDisplay.INSTANCE.isKeyPressedDouble(key);
    }

    /** 安卓采用 手指点下 去定义按键 **/
    public void keyPressIng(int key) {
        IDisplay.INSTANCE.keyPressIng(key);
    }

    /**
     * Returns the pointer id of the first touch, in ascending id order, for which
     * T.TM.inclusionRectWithRect accepts the rectangle x, y, w, h against a 1x1 box at the touch
     * point; returns -1 when none does or no finger is down.
     */
    protected int isPointerPressed(int x, int y, int w, int h) {
        for (Map.Entry<Integer, Point> e : mPoint.entrySet()) {
            Point mm = e.getValue();
            if (T.TM.inclusionRectWithRect(x, y, w, h, mm.x, mm.y, 1, 1)) {
                return e.getKey();
            }
        }
        return -1;
    }

    /**
     * 重画界面
     */
    public void repaint() {
        if (Pic.systemA == null) {
            return;
        }
        if (canvas == null) {
            canvas = new Canvas(Pic.systemA);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        }
        if (paint == null) {
            paint = new Paint();
        }
        if (T.isLoadDefFont && mFace == null) {// 加载字库
            mFace = Typeface.createFromAsset(T.resources.getAssets(), "font/fontbf.ttf");
        }
        // save and restore wrap the frame so that clips or transforms set by a subclass's paint do
        // not carry into the next frame; the Paint object is reused, so its style, text size and
        // antialias are reset on every call.
        canvas.save();
        if (mFace != null) {
            paint.setTypeface(mFace);// 设置字体
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(T.fontSize);
        paint.setAntiAlias(true);// 抗锯齿
        T.cls(canvas, paint, new Rect(0, 0, w_fixed, h_fixed));// 刷屏
        paint(canvas, paint);
        IDisplay.INSTANCE.showDebug(canvas, paint);// 显示调试信息
        if (T.isDebug) {// 在四个方向画个白线
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(new Rect(0, 0, w_fixed - 1, h_fixed - 1), paint);
        }
        canvas.restore();
        T.cv.bufferDraw();// 绘画
    }
}
