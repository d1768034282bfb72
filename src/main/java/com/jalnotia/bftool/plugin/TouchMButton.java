/*
 * Implements a virtual joystick: a circle of radius touchBOffsetMax around a fixed centre, a knob
 * that follows the captured finger, and a direction code taken from the finger's offset. Each
 * keyAction call with a pointer-id map either captures a point inside the circle or, once a point
 * is captured, moves the knob and sets touchBStatus to one of eight directions or T.TOUCHB_STOP.
 * Within touchBOffsetMin of the centre no direction is reported, and beyond touchBOffsetMax the
 * knob is held on the rim. Callers read the results after each call through getTouchPoint,
 * getTouchMBStatus and getTouchAngle.
 */
package com.jalnotia.bftool.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.T;

import java.util.Map;
import java.util.TreeMap;

public class TouchMButton {
    private int touchBabsX, touchBabsY;
    /**
     * Centre of the stick plus two radii: the outer one limits capture and knob travel, the inner
     * one is the dead zone for direction.
     */
    private double touchBSrcX, touchBSrcY, touchBOffsetMax, touchBOffsetMin;
    private int touchBStatus = T.TOUCHB_STOP;
    private boolean isTouchIng = false;
    private int pointerId = -1;
    private Point touchBabsXY = new Point();
    private Point touchSrcXY = new Point();

    public int getTouchAngle() {
        // Passes the knob's offset from the centre, with the centre truncated to int, to
        // T.TM.getAngle.
        return T.TM.getAngle(new Point(touchBabsX - (int) touchBSrcX, touchBabsY
                - (int) touchBSrcY));
    }

    public TouchMButton(int x, int y, int offsetM, int offsetm) {
        // These defaults are replaced by offsetM and offsetm a few lines below, so the arguments
        // decide both radii.
        touchBOffsetMax = 100;
        touchBOffsetMin = touchBOffsetMax / 5;
        touchBSrcX = x;
        touchBSrcY = y;
        touchBabsX = x;
        touchBabsY = y;
        touchBOffsetMax = offsetM;
        touchBOffsetMin = offsetm;
    }

    public boolean getTouchIng() {
        return isTouchIng;
    }

    public int getTouchMBStatus() {
        return touchBStatus;
    }

    /**
     * Returns the same Point object on each call with its fields refreshed, so a caller that keeps
     * it sees later values; getTouchSrcPoint below works the same way.
     */
    public Point getTouchPoint() {
        touchBabsXY.x = touchBabsX;
        touchBabsXY.y = touchBabsY;
        return touchBabsXY;
    }
    
    public Point getTouchSrcPoint() {
        touchSrcXY.x = (int) touchBSrcX;
        touchSrcXY.y = (int) touchBSrcY;
        return touchSrcXY;
    }

    public void keyAction(TreeMap<Integer, Point> mPointIng) {
        // Idle: on each call until a point is captured, the status goes back to stop and the knob
        // returns to the centre.
        if (pointerId == -1) {
            // 无触点状态
            isTouchIng = false;
            // 重载基本状态
            touchBStatus = T.TOUCHB_STOP;
            
            // Takes the first point in ascending id order that lies strictly inside the outer
            // radius. The four branches differ only in which offsets are zero, and each reduces to
            // distance below touchBOffsetMax. For example, with radius 100 an offset of (60, 80)
            // has length 100 and is not captured.
            for (Map.Entry<Integer, Point> entry : mPointIng.entrySet()) {
                Point eP = entry.getValue();

                double disX = Math.abs(eP.x - touchBSrcX);
                double disY = Math.abs(eP.y - touchBSrcY);

                // A point exactly on the centre is captured too.
                if (disX == 0 && disY == 0) {
                    pointerId = entry.getKey();
                    break;
                } else if (disX != 0 && disY != 0) {
                    // X Y 均不为0，获取此时距离原点的长度
                    double R = Math.sqrt(disX * disX + disY * disY);
                    if (R < touchBOffsetMax) {
                        pointerId = entry.getKey();
                        break;
                    }
                } else if (disX == 0 && disY != 0) {
                    if (disY < touchBOffsetMax) {
                        pointerId = entry.getKey();
                        break;
                    }
                } else if (disX != 0 && disY == 0) {
                    if (disX < touchBOffsetMax) {
                        pointerId = entry.getKey();
                        break;
                    }
                }
            }
            
            // The knob is recentred even on the call that captures, so it starts following the
            // finger on the next call.
            touchBabsX = (int) touchBSrcX;
            touchBabsY = (int) touchBSrcY;
        } else {
            // 触点状态
            isTouchIng = true;
            Point eP = mPointIng.get(pointerId);
            if (eP == null) {
                // 点没了
                pointerId = -1;

            } else {
                // Signed offsets from the centre. Screen y grows downward, so a negative disY
                // means the finger is above the centre.
                double disX = eP.x - touchBSrcX;
                double disY = eP.y - touchBSrcY;
                if (disX != 0 || disY != 0) {
                    // X Y 不同时为0
                    double R = 0;
                    int angle = 0;
                    if (disX < 0 && disY < 0) {
                        disX = Math.abs(disX);
                        disY = Math.abs(disY);
                        R = Math.sqrt(disX * disX + disY * disY);
                        // asin of the vertical share gives the angle above or below horizontal,
                        // between 0 and 90 degrees. For example, offsets 30 and 40 give R = 50 and
                        // asin(0.8) ≈ 53.13, which truncates to 53, a diagonal.
                        angle = (int) Math.toDegrees(Math.asin(disY / R));
                        // 左上
                        if (R > touchBOffsetMax) {
                            // Scales the offset back onto the rim along the same line. For
                            // example, radius 100 with offsets 120 and 160 gives R = 200 and tRc =
                            // 0.5, so the knob sits 60 left of and 80 above the centre.
                            double tRc = touchBOffsetMax / R;
                            touchBabsX = (int) (touchBSrcX - disX * tRc);
                            touchBabsY = (int) (touchBSrcY - disY
                                    * tRc);
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        // A direction is reported only outside the dead zone; a drag no farther
                        // than touchBOffsetMin reads as stop.
                        if (R > touchBOffsetMin) {
                            // Up to 23 degrees counts as horizontal, above 67 as vertical, and
                            // diagonal in between. The truncated angle is 0 for a drag within
                            // one degree of horizontal.
                            if (angle >= 0 && angle <= 23) {
                                touchBStatus = T.TOUCHB_L;
                            } else if (angle > 23 && angle <= 67) {
                                touchBStatus = T.TOUCHB_LU;
                            } else if (angle > 67 && angle < 90) {
                                touchBStatus = T.TOUCHB_U;
                            }
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX < 0 && disY > 0) {
                        disX = Math.abs(disX);
                        disY = Math.abs(disY);
                        R = Math.sqrt(disX * disX + disY * disY);
                        // Same steps as the up-left case with the vertical sign flipped, so the
                        // knob goes below the centre and the vertical status is down.
                        angle = (int) Math.toDegrees(Math.asin(disY / R));
                        // 左下
                        if (R > touchBOffsetMax) {
                            double tRc = touchBOffsetMax / R;
                            touchBabsX = (int) (touchBSrcX - disX * tRc);
                            touchBabsY = (int) (touchBSrcY + disY * tRc);
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (R > touchBOffsetMin) {
                            if (angle >= 0 && angle <= 23) {
                                touchBStatus = T.TOUCHB_L;
                            } else if (angle > 23 && angle <= 67) {
                                touchBStatus = T.TOUCHB_LD;
                            } else if (angle > 67 && angle < 90) {
                                touchBStatus = T.TOUCHB_D;
                            }
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX > 0 && disY < 0) {
                        disX = Math.abs(disX);
                        disY = Math.abs(disY);
                        R = Math.sqrt(disX * disX + disY * disY);
                        // Mirror of the left-side cases: the knob goes right of the centre and the
                        // horizontal status is right.
                        angle = (int) Math.toDegrees(Math.asin(disY / R));
                        // 右上
                        if (R > touchBOffsetMax) {
                            double tRc = touchBOffsetMax / R;
                            touchBabsX = (int) (touchBSrcX + disX * tRc);
                            touchBabsY = (int) (touchBSrcY - disY * tRc);
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (R > touchBOffsetMin) {
                            if (angle >= 0 && angle <= 23) {
                                touchBStatus = T.TOUCHB_R;
                            } else if (angle > 23 && angle <= 67) {
                                touchBStatus = T.TOUCHB_RU;
                            } else if (angle > 67 && angle < 90) {
                                touchBStatus = T.TOUCHB_U;
                            }
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX > 0 && disY > 0) {
                        disX = Math.abs(disX);
                        disY = Math.abs(disY);
                        R = Math.sqrt(disX * disX + disY * disY);
                        angle = (int) Math.toDegrees(Math.asin(disY / R));
                        // 右下
                        if (R > touchBOffsetMax) {
                            double tRc = touchBOffsetMax / R;
                            touchBabsX = (int) (touchBSrcX + disX * tRc);
                            touchBabsY = (int) (touchBSrcY + disY * tRc);
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (R > touchBOffsetMin) {
                            if (angle >= 0 && angle <= 23) {
                                touchBStatus = T.TOUCHB_R;
                            } else if (angle > 23 && angle <= 67) {
                                touchBStatus = T.TOUCHB_RD;
                            } else if (angle > 67 && angle < 90) {
                                touchBStatus = T.TOUCHB_D;
                            }
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX == 0 && disY < 0) {
                        // 正上
                        if (Math.abs(disY) > touchBOffsetMax) {
                            touchBabsX = eP.x;
                            touchBabsY = (int) (touchBSrcY - touchBOffsetMax);
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (Math.abs(disY) > touchBOffsetMin) {
                            touchBStatus = T.TOUCHB_U;
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX == 0 && disY > 0) {
                        // 正下
                        if (disY > touchBOffsetMax) {
                            touchBabsX = eP.x;
                            touchBabsY = (int) (touchBSrcY + touchBOffsetMax);
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (disY > touchBOffsetMin) {
                            touchBStatus = T.TOUCHB_D;
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX < 0 && disY == 0) {
                        // 正左
                        if (Math.abs(disX) > touchBOffsetMax) {
                            touchBabsX = (int) (touchBSrcX - touchBOffsetMax);
                            touchBabsY = eP.y;
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (Math.abs(disX) > touchBOffsetMin) {
                            touchBStatus = T.TOUCHB_L;
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    } else if (disX > 0 && disY == 0) {
                        // 正右
                        if (disX > touchBOffsetMax) {
                            touchBabsX = (int) (touchBSrcX + touchBOffsetMax);
                            touchBabsY = eP.y;
                        } else {
                            touchBabsX = eP.x;
                            touchBabsY = eP.y;
                        }
                        if (disX > touchBOffsetMin) {
                            touchBStatus = T.TOUCHB_R;
                        } else {
                            touchBStatus = T.TOUCHB_STOP;
                        }
                    }
                } else {
                    // back on the source point: the knob sits there and no direction shows
                    touchBabsX = eP.x;
                    touchBabsY = eP.y;
                    touchBStatus = T.TOUCHB_STOP;
                }
            }
        }
    }

    public void paintDebug(Canvas mCanvas, Paint mPaint) {
        if (T.isDebug) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.rgb(255, 0, 0));
            // In debug mode, draws the outer capture circle and the inner dead-zone circle around
            // the centre.
            mCanvas.drawCircle((float) touchBSrcX, (float) touchBSrcY, (float) touchBOffsetMax, mPaint);
            mCanvas.drawCircle((float) touchBSrcX, (float) touchBSrcY, (float) touchBOffsetMin, mPaint);
        }
    }

    public void setTMBData(int x, int y, int offsetM, int offsetm) {
        // Moves the stick and puts the knob on the new centre; pointerId is left as it is, so a
        // captured finger stays captured.
        touchBSrcX = x;
        touchBSrcY = y;
        touchBabsX = x;
        touchBabsY = y;
        touchBOffsetMax = offsetM;
        touchBOffsetMin = offsetm;
    }
}
