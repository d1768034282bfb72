/*
 * Hosts a drawing surface that copies the buffered frame Pic.systemA onto the screen and turns
 * touch events into a shared map of pointer ids to positions. surfaceChanged stores the screen
 * size in ICanvas and works out the offset that centres a w_fixed by h_fixed image. bufferDraw
 * later uses that offset when it draws. onTouchEvent keeps mPointIng in step with fingers going
 * down, moving and lifting, then trims it to ids below MAX_TOUCHPOINTS. Key presses go straight to
 * IDisplay.INSTANCE.
 */
package com.jalnotia.bftool.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.i.IDisplay;
import com.jalnotia.bftool.pic.Pic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CanvasView extends SurfaceView implements SurfaceHolder.Callback {
    public final String LOGKEY = "CanvasView";
    SurfaceHolder mSurfaceHolder = null;

    private int scr_abs_x, scr_abs_y;

    /**
     * Static and shared: maps each pointer id to its last position, in the TreeMap form that
     * TouchButton.keyAction and TouchMButton.keyAction take, so entries come out in ascending id
     * order.
     */
    public static TreeMap<Integer, Point> mPointIng = new TreeMap<Integer, Point>();

    private PaintFlagsDrawFilter paintFlagsDrawFilter;

    private Paint mPaint;

    public CanvasView(Context context) {
        super(context);
        T.logTag(LOGKEY, "构造函数");
        // Only this constructor sets mSurfaceHolder and registers the callbacks; with the other
        // two constructors mSurfaceHolder stays null, so bufferDraw draws nothing.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final  int MAX_TOUCHPOINTS = 2;
    
    /**
     * Drops every entry whose pointer id is MAX_TOUCHPOINTS or more, so with a limit of 2 only ids
     * 0 and 1 survive. Ids are gathered into aiTempA first because removing inside the entrySet
     * loop would break that iteration.
     */
    private void checkMPoint(){
    	aiTempA.clear();
    	for (Map.Entry<Integer, Point> entry : mPointIng.entrySet()) {
    		if (entry.getKey() >= MAX_TOUCHPOINTS) {
    			aiTempA.add(entry.getKey());
    		}
		}
    	for(Integer iEntry:aiTempA){
    		mPointRemove(iEntry);
		}
    }

    /**
     * Scratch list that checkMPoint clears and refills on each touch event.
     */
    ArrayList<Integer> aiTempA = new ArrayList<Integer>();
    /**
     * Removing through the key iterator also deletes the entry from mPointIng; an id that is not
     * present leaves the map unchanged.
     */
    private void mPointRemove(Integer point) {
        Iterator<Integer> it = mPointIng.keySet().iterator();  
        while(it.hasNext()){  
            if (it.next().equals(point)) {
                it.remove();    
            }
        }    
    }

    public void bufferDraw() {
        // lockCanvas returns null while no surface is ready; the frame is then skipped and nothing
        // is posted.
        Canvas mCanvas = mSurfaceHolder != null ? mSurfaceHolder.lockCanvas() : null;
        if (mSurfaceHolder != null && mCanvas != null) {
            if (paintFlagsDrawFilter == null) {
                paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
            // which smooths the bitmap when it is scaled.
            mCanvas.setDrawFilter(paintFlagsDrawFilter);
            if (mPaint == null) {
                mPaint = new Paint();
            }
            // reset clears whatever earlier frames left on the reused paint before it is set up
            // again.
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            // 画布
            if (Pic.systemA != null) {
                switch (ICanvas.screenType) {
                case T.SCR_TYPE_0:
                    // Draws at natural size at the offset worked out in surfaceChanged; before
                    // that first call both offsets are 0.
                    mCanvas.drawBitmap(Pic.systemA, scr_abs_x, scr_abs_y, mPaint);
                    break;
                case T.SCR_TYPE_1:
                    T.TP.paintImageZoom(mCanvas, mPaint,
                            Pic.systemA, 0, 0,
                            ICanvas.system_w, ICanvas.system_h);
                    break;
                default:
                    break;
                }
            }

            // Must pair with the lockCanvas above; this posts the finished frame.
            mSurfaceHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        //玩家屏幕触控点数量
        int mPoint = event.getPointerCount();
        // A gesture with three or more fingers is ignored, and checkMPoint is skipped too, but a
        // finger lifting still removes its point.
        if (mPoint > MAX_TOUCHPOINTS && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP) {
        	//多于2个点，不处理此次点击的输入
        } else {
        	switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_1_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // Walks every pointer by index; coordinates are truncated to whole pixels.
                for (int iP = 0; iP < mPoint; iP ++) {
                    //多点触控合法时才计入
                    int mInternalPoint = event.getPointerId(iP);

                    //与当前第一第二状态一直的act不进行操作
                    if (mPointIng.size() < mPoint || (mPointIng.get(mInternalPoint) != null)) {
                        int x = (int) event.getX(iP);
                        int y = (int) event.getY(iP);
                        mPointIng.put(mInternalPoint, new Point(x, y));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The last finger lifted, so every point goes.
                mPointIng.clear();
                break;
            case MotionEvent.ACTION_POINTER_1_UP:
            	if(0 < mPoint){
            		// Removes the id of the pointer at index 0 of this event; the case below does
            		// the same for index 1.
            		mPointRemove(event.getPointerId(0));
            	}
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
            	if(1 < mPoint){
            		mPointRemove(event.getPointerId(1));
            	}
                break;
            default:
                // Other actions, including down or up events for a third pointer index, are only
                // logged.
                T.logTag(LOGKEY, "     default : " + action);
                break;
            }
        	//事件处理完毕，将超点移除
        	checkMPoint();
        }
        // 一定要返回true，因为按下时的操作由DOWN来传递,如果
        //不将事件消费掉的化，就不能将后续的事件传递过来
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder mHolder, int i, int w, int h) {
        // The new size is shared through ICanvas and the centring offset is recomputed. For
        // example, a width of 1280 and a w_fixed of 800 give scr_abs_x = 240. A width of 480 gives
        // -160.
        ICanvas.system_w = w;
        ICanvas.system_h = h;
        scr_abs_x = (ICanvas.system_w - ICanvas.w_fixed) / 2;
        scr_abs_y = (ICanvas.system_h - ICanvas.h_fixed) / 2;

        T.logTag(LOGKEY, i + " " + w + " " + h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder mHolder) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceDestroyed(SurfaceHolder mHolder) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is forwarded first. Returning false for the volume keys leaves them to the
        // system so the volume still changes; all other keys are consumed.
        IDisplay.INSTANCE.keyPressed(keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            return false;

        default:
            return true;
        }

    }

}
