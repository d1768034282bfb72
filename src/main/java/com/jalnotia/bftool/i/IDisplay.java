/*
 * Runs the frame loop for whichever ICanvas is shown and keeps its key state. init starts two
 * threads that repeat while T.isAlive: one reads input, calls the canvas's keyAction, run and
 * repaint, then sleeps out the rest of DELAY; the other calls runThread on the same schedule. Key
 * events arrive through keyPressed or keyPressIng and are ORed into the keyPressed bitmask, which
 * the query methods read and which is cleared after each keyAction. When T.isDebug is set,
 * showDebug overlays FPS, memory and traced messages.
 */
package com.jalnotia.bftool.i;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.plugin.CanvasView;

import java.util.HashMap;
import java.util.Map;

public class IDisplay implements IConstance {
    public final String LOGKEY = "IDisplay";
    private ICanvas icanvas;// 虚拟画布
    /**
     * Frame period in ms; the default of 50 gives about 20 frames per second, and setFPS
     * overwrites it.
     */
    public int DELAY = 50;
    private int fps;

    private Thread EDT, EDT2;// 主显示线程

    long loopTime;

    /**
     * Bitmask of keys seen since the last clear, one bit per key as returned by getKeyMask or as
     * passed to keyPressIng.
     */
    private int keyPressed = 0;// 键盘的状态

    public static final IDisplay INSTANCE = new IDisplay();

    private IDisplay() {
    }

    private void edtLoopImpl() throws Exception {
        // 键盘事件监听
        keyActionInit();
        // The order matters: the touch snapshot is taken first, keyAction sees the bits gathered
        // since the previous frame, and keyClear then drops them so each press is reported for one
        // frame only; keys that arrive after the clear are kept for the next frame.
        icanvas.keyAction();
        keyClear();
        // 刷画界面
        icanvas.run();
        icanvas.repaint();
    }

    private void edt2LoopImpl() throws Exception {
        // 刷画界面
        icanvas.runThread();
    }

    private long time, timec2, time2;

    private void mainEDTLoop() {
        try {
            loopTime = T.getTimec();
            if (icanvas != null) {
                edtLoopImpl();
            }
            time = T.getTimec() - loopTime;
            // Sleeps for what is left of the period, at least 1 ms: with DELAY 50, a 30 ms frame
            // sleeps 20 ms and a 70 ms frame sleeps 1 ms, so the thread always yields.
            Thread.sleep(Math.max(1, DELAY - time));
            // Whole loop time including the sleep; showDebug turns it into the FPS figure.
            fpsTime = T.getTimec() - loopTime;
        } catch (Exception e) {
            e.printStackTrace();
            debug(e.toString());
        }
    }

    private void mainEDT2Loop() {
        try {
            timec2 = T.getTimec();
            if (icanvas != null) {
                edt2LoopImpl();
            }
            time2 = T.getTimec() - timec2;
            Thread.sleep(Math.max(1, DELAY - time2));
        } catch (Exception e) {
            e.printStackTrace();
            debug(e.toString());
        }
    }

    boolean shouldEDTSleep() {
        return icanvas == null;
    }

    /**
     * Maps an Android keycode to a single-bit mask that can be OR-ed into keyPressed. Unmapped
     * keys return -1, which has every bit set, so keyPressed leaves them out.
     */
    private int getKeyMask(int k) {
        switch (k) {
            case KeyEvent.KEYCODE_SOFT_LEFT:// 左软键
                k = 32768;
                break;
            case KeyEvent.KEYCODE_SOFT_RIGHT:// 右软键
                k = 65536;
                break;
            case KeyEvent.KEYCODE_BACK:// 右软键控制BACK
                k = 268435456;
                break;
            case KeyEvent.KEYCODE_0:// 0
                k = 1;
                break;
            case KeyEvent.KEYCODE_1:// 1
                k = 2;
                break;
            case KeyEvent.KEYCODE_2:// 2
                k = 4;
                break;
            case KeyEvent.KEYCODE_3:// 3
                k = 8;
                break;
            case KeyEvent.KEYCODE_4:// 4
                k = 16;
                break;
            case KeyEvent.KEYCODE_5:// 5
                k = 32;
                break;
            case KeyEvent.KEYCODE_6:// 6
                k = 64;
                break;
            case KeyEvent.KEYCODE_7:// 7
                k = 128;
                break;
            case KeyEvent.KEYCODE_8:// 8
                k = 256;
                break;
            case KeyEvent.KEYCODE_9:// 9
                k = 512;
                break;
            case KeyEvent.KEYCODE_STAR:// *
                k = 262144;
                break;
            case KeyEvent.KEYCODE_POUND:// #
                k = 524288;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:// 上
                k = 1024;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:// 下
                k = 2048;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:// 左
                k = 4096;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:// 右
                k = 8192;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:// 确定
                k = 16384;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://音量上
                k = 67108864;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量下
                k = 134217728;
                break;
            case KeyEvent.KEYCODE_A:// A
                k = 1048576;
                break;
            case KeyEvent.KEYCODE_B:// B
                k = 2097152;
                break;
            case KeyEvent.KEYCODE_C:// C
                k = 4194304;
                break;
            case KeyEvent.KEYCODE_D:// D
                k = 8388608;
                break;
            case KeyEvent.KEYCODE_E:// E
                k = 16777216;
                break;
            case KeyEvent.KEYCODE_F:// F
                k = 33554432;
                break;
            case KeyEvent.KEYCODE_SPACE:// 空格
                k = 131072;
                break;
            case KeyEvent.KEYCODE_MENU:// 功能菜单键
                k = 536870912;
                break;
            default:
                k = -1;// 表示暂无的键值
        }
        return k;
    }

    private void keyActionInit() {
        // The map is rebuilt from the view's live touches once per frame, so keyAction() sees one
        // fixed snapshot. The scaling below works on copies of the Point objects, so the source
        // map keeps the raw coordinates.
        ICanvas.mPoint.clear();
        ICanvas.mPoint.putAll(CanvasView.mPointIng);
        if (T.isAdaTouchPoint) {
            for (Map.Entry<Integer, Point> cc : ICanvas.mPoint.entrySet()) {
                Point mm = new Point(cc.getValue());
                cc.setValue(mm);
                // Multiplying before dividing keeps integer precision: with system_w 1080 and
                // w_fixed 540, x 800 becomes 800*540/1080 = 400. A zero system size throws here,
                // and the catch in mainEDTLoop drops that frame.
                mm.x = mm.x * ICanvas.w_fixed / ICanvas.system_w;// 平均水平坐标
                mm.y = mm.y * ICanvas.h_fixed / ICanvas.system_h;// 平均垂直坐标
            }
        }
    }

    public void debug(String str) {
        if (T.isDebug) {
            // New messages go in front, so showDebug shows the latest first.
            trace = "*" + str + trace;
            T.log(str);
        }
    }

    public void init() {
        this.EDT = null;
        this.EDT2 = null;
        if (this.EDT == null) {
            // 主显示线程
            Runnable edt = new Runnable() {
                public void run() {
                    while (T.isAlive)
                        mainEDTLoop();
                }
            };

            this.EDT = new Thread(edt);
            this.EDT.setPriority(Thread.MAX_PRIORITY);
            this.EDT.start();
        }

        if (this.EDT2 == null) {
            Runnable edt2 = new Runnable() {
                public void run() {
                    while (T.isAlive)
                        mainEDT2Loop();
                }
            };

            this.EDT2 = new Thread(edt2);
            this.EDT2.setPriority(Thread.NORM_PRIORITY);
            this.EDT2.start();
        }
    }

    /**
     * 判断是否有按键按下
     *
     * @return true表示有按键按下
     */
    public boolean isKeyAction() {
        return keyPressed != 0;
    }

    /**
     * 判断指定按键是否有按
     *
     * @param k
     * @return
     */
    public boolean isKeyHelded(int k) {
        // True if any bit of k is set, so a mask that combines several keys matches when any one
        // of them is held.
        return ((keyPressed & k) != 0);
    }

    public void keyClear() {
        keyPressed = 0;
    }

    private HashMap<Integer, Long> ispressedTimeo = new HashMap<>();// 按键按下的时间

    private final int ispressedDelay = 500;// 按键延时时间
    private String trace = "";

    /**
     * 该按键是否是刚刚按下
     *
     * @param k KEY_NUM0...等
     * @return true表示有重新触发, 否则false表示按键没有按下
     */
    public boolean isKeyPressed(int k) {
        // Reports a held key at most once per ispressedDelay for each mask value k: if the key is
        // held from t=0, this returns true at 0, false through 499 and true again at 500, which
        // also gives auto-repeat.
        boolean b = ((keyPressed & k) != 0);
        if (b) {
            Long c = ispressedTimeo.get(k);
            if (c != null && ((T.getTimec() - c) < ispressedDelay)) {
                b = false;
            } else {
                ispressedTimeo.put(k, T.getTimec());
            }
        }
        return b;
    }

    // 是否双击按键
    private HashMap<Integer, Integer> ispressedDoubleData = new HashMap<>();// 按键按下的状态
    private HashMap<Integer, Long> ispressedDoubleTimeo = new HashMap<>();// 按键按下的时间

    /**
     * State per mask: absent or 0 means idle, 1 means the first press is held, and 2 means the key
     * was released after that press. A second press while in state 2, within ispressedDelay of the
     * first press time, returns true and resets to 0. Example: press at 0 ms, release at 200,
     * press at 400 gives 400 - 0 < 500, so true; pressing at 600 instead starts over at state 1.
     * The release is only noticed if this is called on a frame where the key is up.
     */
    public boolean isKeyPressedDouble(int k) {
        boolean b = ((keyPressed & k) != 0);
        Integer cd = ispressedDoubleData.get(k);// 按下数据
        boolean cc = cd != null && cd == 1;
        Long timeo = ispressedDoubleTimeo.get(k);
        if (b) {
            if (cd == null || timeo == null) {// 第一次按下
                b = false;
                ispressedDoubleData.put(k, 1);
                ispressedDoubleTimeo.put(k, T.getTimec());
            } else {
                if (cd == 0) {// 第一次按下
                    b = false;
                    ispressedDoubleData.put(k, 1);
                    ispressedDoubleTimeo.put(k, T.getTimec());
                } else if (cd == 2) {
                    if (T.getTimec() - timeo < ispressedDelay) {
                        b = true;
                        ispressedDoubleData.put(k, 0);
                    } else {
                        b = false;
                        ispressedDoubleData.put(k, 1);
                        ispressedDoubleTimeo.put(k, T.getTimec());
                    }
                } else {
                    // State 1 with the key still held: the first press is continuing, so nothing
                    // is reported.
                    b = false;
                }
            }
        } else {
            if (cc) {
                ispressedDoubleData.put(k, 2);
            }
        }
        return b;
    }

    /**
     * 按键按下
     *
     * @param k 按键
     */
    public void keyPressed(int k) {
        if (icanvas != null) {
            int keyMask = getKeyMask(k);
            // A keycode with no mask (-1) would make every key look held, so it is not added.
            if (keyMask != -1) {
                keyPressed |= keyMask;
            }
        }
    }

    /**
     * 模拟按键按下
     *
     * @param k KEY_NUM0...等
     */
    public void keyPressIng(int k) {
        if (icanvas != null) {
            // The value is ORed in as a mask with no mapping, so callers pass key constants rather
            // than Android keycodes; nothing is stored while no canvas is shown.
            keyPressed |= k;
        }
    }

    /**
     * 显示指定的虚拟画布 , 并初始化按键状态
     *
     * @param c 画布
     **/
    public void show(ICanvas c) {
        // The key bits are reset only when the canvas actually changes, so bits gathered for the
        // old screen are not seen by the new one.
        if (this.icanvas != c) {
            this.icanvas = c;
            this.keyPressed = 0;
        }
    }

    /**
     * 清空按键状态 , 但不切换至新画布 , 同一个画布需要清空多次按键缓存的时候使用
     **/
    public void show() {
        if (this.icanvas != null) {
            this.keyPressed = 0;
        }
    }

    /**
     * 设置刷屏频率 , 不设置的话, 默认为20fps
     *
     * @param fps 频率
     **/
    public void setFPS(final int fps) {
        if (fps > 0) {
            // Integer division: 20 gives 50 ms, 30 gives 33 ms, and any rate above 1000 gives 0,
            // where the loop still sleeps 1 ms per frame.
            this.DELAY = 1000 / fps;
        }
    }

    /**
     * 显示缓存图片
     *
     * @return
     */
    public Bitmap getBuffImage() {
        // The same bitmap that ICanvas.repaint draws each frame into.
        return Pic.systemA;
    }

    private long total;
    private long use;
    private long updateDelay;
    private long fpsTime;

    /**
     * 显示调试信息
     *
     * @param canvas
     * @param paint
     */
    public void showDebug(Canvas canvas, Paint paint) {
        if (T.isDebug) {
            // Statistics are recomputed at most once per second. The fps figure adds 1 to fpsTime
            // so it never divides by zero: a 50 ms loop shows 1000/51 = 19.
            if (T.getTimec() - updateDelay > 1000) {
                fps = (int) (1000 / (fpsTime + 1));
                total = Runtime.getRuntime().totalMemory() / 1024;// K
                // freeMemory is divided by 1024 before the subtraction, so both terms are in
                // kilobytes.
                use = total - Runtime.getRuntime().freeMemory() / 1024;// k
                updateDelay = T.getTimec();
            }
            String w = "W:" + ICanvas.w_fixed + "  H:" + ICanvas.h_fixed + "  FPS:" + fps;
            // Both status lines use x at w_fixed - 6 with T.ANCHOR_RU; the second line's y sits
            // below the first by T.FG.getHeight(paint) plus 10.
            T.FG.drawString(canvas, paint, w, ICanvas.w_fixed - 6, 5, T.ANCHOR_RU, new int[]{255, 255, 255}, new int[]{0, 0, 0});
            w = use + "k / " + total + "k";
            T.FG.drawString(canvas, paint, w, ICanvas.w_fixed - 6, T.FG.getHeight(paint) + 10, T.ANCHOR_RU, new int[]{255, 255, 255}, new int[]{0, 0, 0});
            // The trace text is handed over only when it holds something other than whitespace.
            if (!trace.trim().equals("")) {
                T.TS.paintStringX(canvas, paint, trace, 0, 0, ICanvas.w_fixed, ICanvas.h_fixed, new int[]{255, 255, 255}, new int[]{0, 0, 0}, 0, 0);
            }
        }
    }
}
