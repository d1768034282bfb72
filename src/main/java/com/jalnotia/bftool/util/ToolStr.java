/*
 * Draws text into boxes on an Android Canvas in three ways, each keeping cached layout for five
 * slots chosen by id (0 to 4, since every per-slot array has length 5). The first is a paged
 * multi-line box with optional centering and scrollbar, whose page showPage turns. The second is a
 * single line that slides leftwards through a clipped box. The third is a multi-line box that
 * scrolls itself up on a timer. The public overloads first set the shared fgStatus and, where
 * given, fgColors or the slot's colors, then call their family's private worker, whose switch on
 * fgStatus picks the T.FG draw call. A worker re-wraps or re-measures only when the trimmed text
 * or the box differs from the slot's cache, so calling it every frame with unchanged arguments
 * keeps the lines and advances any animation by at most one step per call.
 */
package com.jalnotia.bftool.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnotia.bftool.T;

import java.util.Vector;

public class ToolStr {
    /**
     * Color table handed to drawStringCV, drawStringCH, drawStringV and drawStringH; one field
     * shared by all slots and all three families, so it holds whatever the last wrapper call
     * stored.
     */
    private int[][] fgColors;
    /**
     * Selects the draw call in each worker's switch (0 through 5); being a single field for every
     * slot, each public wrapper sets it just before drawing, and a value outside 0..5 draws no
     * text.
     */
    private int fgStatus;
    /**
     * Per-slot state of the sliding line: trimmed text, box origin and width, and h_3 taken from
     * T.FG.getHeight at layout time.
     */
    private String[] strTexts3 = {"", "", "", "", ""};
    private int[] x_3 = new int[5];
    private int[] y_3 = new int[5];
    private int[] w_3 = new int[5];
    private int[] h_3 = new int[5];
    /**
     * At 0 the line moves on every call; a positive value allows a step only after that many
     * milliseconds since the previous step.
     */
    private int[] waitDelay3 = new int[5];
    private long[] waitTime3 = new long[5];
    private long[] waitTimeLast3 = new long[5];
    /**
     * Pixels the sliding line moves per step.
     */
    private int wordSpeed3 = 3;
    /**
     * Slide offset: text is drawn at x_3 - wordStartNum, so -w puts its left edge on the box's
     * right edge and growing values move it left.
     */
    private int[] wordStartNum = new int[5];
    private int[] strTextW = new int[5];
    /**
     * Inner and outer RGB of the sliding line per slot, used by fgStatus 3; the outer one alone by
     * 4 and 5.
     */
    private int[] inr3 = new int[5];
    private int[] ing3 = new int[5];
    private int[] inb3 = new int[5];
    private int[] outr3 = new int[5];
    private int[] outg3 = new int[5];
    private int[] outb3 = new int[5];
    /**
     * Whether the slot slides (text wider than the box, or forced by isMove & 4) or is drawn
     * centered and still.
     */
    private boolean[] isRockH = new boolean[5];
    /**
     * Wrapped lines of the auto-scrolling box per slot; the array starts with null entries until
     * initData fills it.
     */
    private Vector<String>[] strTextsV2 = (Vector<String>[]) new Vector[5];
    private String[] strTexted2 = {"", "", "", "", ""};
    private int[] x_2 = new int[5];
    private int[] y_2 = new int[5];
    private int[] w_2 = new int[5];
    private int[] h_2 = new int[5];
    /**
     * Pixels the block has moved up from the first line; 0 is the top.
     */
    private int[] strLineStartNum2 = new int[5];
    /**
     * Offset where the last line's bottom meets the box bottom: line count times line height minus
     * box height, zero or negative when all lines fit.
     */
    private int[] strLineEndNum2 = new int[5];
    /**
     * Phase delays in milliseconds that also serve as phase markers: U is the pause at the top, D
     * the pause at the bottom, M the time per one-pixel step; waitDelay2 is compared against them
     * to tell the phase, so they must stay distinct.
     */
    private int waitDelayU2 = 3000;
    private int waitDelayD2 = 5000;
    private int waitDelayM2 = 100;
    /**
     * Current phase delay per slot, always one of waitDelayU2, waitDelayM2 or waitDelayD2 once
     * laid out.
     */
    private int[] waitDelay2 = new int[5];
    /**
     * Time of the last phase change or pixel step, from System.currentTimeMillis.
     */
    private long[] waitTime2 = new long[5];
    private long[] waitTimeLast2 = new long[5];
    /**
     * Inner and outer RGB of the auto-scrolling box per slot, read as in the sliding family.
     */
    private int[] inr2 = new int[5];
    private int[] ing2 = new int[5];
    private int[] inb2 = new int[5];
    private int[] outr2 = new int[5];
    private int[] outg2 = new int[5];
    private int[] outb2 = new int[5];
    /**
     * Wrapped lines of the paged box per slot.
     */
    private Vector<String>[] strTextsV1 = (Vector<String>[]) new Vector[5];
    private String[] strTexted1 = {"", "", "", "", ""};
    /**
     * Paged-box counters: strPageLine1 lines per page, strPageAll1 page count, strcPage1 the
     * current page counted from 0.
     */
    private int[] strPageLine1 = new int[5];
    private int[] strPageAll1 = new int[5];
    private int[] strcPage1 = new int[5];
    /**
     * Cached box of the paged mode; w_1 holds the width after the scrollbar strip is removed, and
     * the layout check compares against that reduced width.
     */
    private int[] x_1 = new int[5];
    private int[] y_1 = new int[5];
    private int[] w_1 = new int[5];
    private int[] h_1 = new int[5];
    /**
     * Inner and outer RGB of the paged box per slot, for fgStatus 3; the outer one alone for 4 and
     * 5.
     */
    private int[] inr1 = new int[5];
    private int[] ing1 = new int[5];
    private int[] inb1 = new int[5];
    private int[] outr1 = new int[5];
    private int[] outg1 = new int[5];
    private int[] outb1 = new int[5];
    /**
     * Width in pixels of the scrollbar strip cut from the right of the paged box when isMove & 2
     * is set.
     */
    private int scrollbar = 5;
    /**
     * Scrollbar colors as {r, g, b}: this one fills the thumb, textScoOutRGB outlines the track.
     */
    private int[] textScoInRGB = {255, 255, 255};
    private int[] textScoOutRGB = {255, 255, 0};

    public ToolStr() {
        initData();
    }

    /**
     * Both Vector arrays begin with null entries, and every worker calls removeAllElements or size
     * on its slot's Vector, so each slot needs its own Vector before any drawing.
     */
    private void initData() {
        for (int i = 0; i < this.strTextsV1.length; i++) {
            this.strTextsV1[i] = new Vector<String>();
        }
        for (int i = 0; i < this.strTextsV2.length; i++) {
            this.strTextsV2[i] = new Vector<String>();
        }
    }

    /**
     * Worker for the paged box. isMove & 1 centers each line, isMove & 2 reserves the scrollbar
     * strip and draws the bar. Which page shows comes from strcPage1, which only showPage moves
     * and a relayout resets to 0.
     */
    private void paintStringX(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, boolean SHV, int isMove, int id) {
        boolean isCenter = (isMove & 1) != 0;
        boolean isScroll = (isMove & 2) != 0;
        // leave room on the right for the scrollbar
        if (isScroll) {
            x1 -= this.scrollbar;
        }
        // Relayout happens only when the trimmed text or any box value changed; otherwise the
        // cached lines and the current page stay, which is what keeps the page set by showPage
        // across repeated calls.
        if (!this.strTexted1[id].trim().equals(str.trim()) || this.x_1[id] != x || this.y_1[id] != y || this.w_1[id] != x1 || this.h_1[id] != y1) {
            this.x_1[id] = x;
            this.y_1[id] = y;
            this.w_1[id] = x1;
            this.h_1[id] = y1;
            this.strPageLine1[id] = 0;
            this.strPageAll1[id] = 0;
            this.strcPage1[id] = 0;
            this.strTexted1[id] = str.trim();
            this.strTextsV1[id].removeAllElements();
            // '*' forces a line break, otherwise lines wrap at the box width
            int start = 0;
            // Trace with "abc*de" in a wide box: j=3 meets '*' and adds "abc", start becomes 4,
            // and j=5 is the last index so "de" is added. A '*' at the very end adds the text
            // before it and no empty line after, and an empty trimmed text leaves the Vector empty
            // so nothing is drawn.
            for (int j = 0; j < this.strTexted1[id].length(); j++) {
                if (this.strTexted1[id].charAt(j) == '*') {
                    this.strTextsV1[id].addElement(this.strTexted1[id].substring(start, j));
                    start = j + 1;
                } else {
                    // The run from start through j is measured; once T.FG.stringWidth of it
                    // exceeds the width, the run without j becomes a line and j starts the next
                    // one. A single character wider than the box yields an empty line before it.
                    if (T.FG.stringWidth(paint, this.strTexted1[id].substring(start, j + 1)) > this.w_1[id]) {
                        this.strTextsV1[id].addElement(this.strTexted1[id].substring(start, j));
                        start = j;
                    }
                    if (j == this.strTexted1[id].length() - 1) {
                        this.strTextsV1[id].addElement(this.strTexted1[id].substring(start));
                    }
                }
            }
            // Lines per page is the number of whole lines that fit; e.g. h=100 or h=90 with
            // lineHeight=30 gives 3. A box shorter than one line gives 0 lines here.
            this.strPageLine1[id] = this.h_1[id] / T.FG.getHeight(paint);
            // Page count is lines divided by lines per page, rounded up by the check below: 7
            // lines at 3 per page gives 7/3 = 2, plus 1 for the remainder, so 3 pages.
            this.strPageAll1[id] = this.strTextsV1[id].size() / this.strPageLine1[id];
            if (this.strTextsV1[id].size() % this.strPageLine1[id] != 0) {
                this.strPageAll1[id]++;
            }
        }
        if (this.strTextsV1[id] != null && this.strTextsV1[id].size() > 0) {
            for (int j = 0; j < this.strPageLine1[id]; j++) {
                int line = this.strcPage1[id] * this.strPageLine1[id] + j;
                if (line < this.strTextsV1[id].size()) {
                    String text = this.strTextsV1[id].elementAt(line);
                    int lineX = isCenter ? this.x_1[id] + (this.w_1[id] - T.FG.stringWidth(paint, text)) / 2 : this.x_1[id];
                    // Lines are stacked one T.FG.getHeight step apart from the box top, anchored
                    // top-left.
                    int lineY = this.y_1[id] + T.FG.getHeight(paint) * j;
                    switch (this.fgStatus) {
                        case 0:
                            T.FG.drawString(canvas, paint, text, lineX, lineY, T.ANCHOR_LU);
                            break;
                        case 1:
                            T.FG.drawStringCV(canvas, paint, text, lineX, lineY, T.ANCHOR_LU, this.fgColors);
                            break;
                        case 2:
                            T.FG.drawStringCH(canvas, paint, text, lineX, lineY, T.ANCHOR_LU, this.fgColors);
                            break;
                        case 3:
                            T.FG.drawString(canvas, paint, text, lineX, lineY, T.ANCHOR_LU, new int[]{this.inr1[id], this.ing1[id], this.inb1[id]}, new int[]{this.outr1[id], this.outg1[id], this.outb1[id]});
                            break;
                        case 4:
                            T.FG.drawStringV(canvas, paint, text, lineX, lineY, T.ANCHOR_LU, this.fgColors, new int[]{this.outr1[id], this.outg1[id], this.outb1[id]});
                            break;
                        case 5:
                            T.FG.drawStringH(canvas, paint, text, lineX, lineY, T.ANCHOR_LU, this.fgColors, new int[]{this.outr1[id], this.outg1[id], this.outb1[id]});
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The bar appears only with more than one page. The thumb's top is y + page*h/pages and
        // its height h/pages plus the remainder h%pages; with h=90 and 4 pages, page 1 spans y+22
        // to y+46. The caller's paint is left in STROKE style with the outline color.
        if (isScroll && this.strPageAll1[id] > 1) {
            paint.setColor(Color.rgb(this.textScoInRGB[0], this.textScoInRGB[1], this.textScoInRGB[2]));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(this.x_1[id] + this.w_1[id], this.y_1[id] + this.strcPage1[id] * this.h_1[id] / this.strPageAll1[id], this.x_1[id] + this.w_1[id] + this.scrollbar, this.y_1[id] + this.strcPage1[id] * this.h_1[id] / this.strPageAll1[id] + this.h_1[id] / this.strPageAll1[id] + this.h_1[id] % this.strPageAll1[id]), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(this.textScoOutRGB[0], this.textScoOutRGB[1], this.textScoOutRGB[2]));
            // Outline of the whole strip height, drawn after the fill so it sits on top of the
            // thumb.
            canvas.drawRect(new Rect(this.x_1[id] + this.w_1[id], this.y_1[id], this.x_1[id] + this.w_1[id] + this.scrollbar, this.y_1[id] + this.h_1[id]), paint);
        }
    }

    /**
     * Worker for the single sliding line, one T.FG.getHeight tall. Text that fits and is not
     * forced is centered and does not move.
     */
    private void paintStringX_H(Canvas canvas, Paint paint, String str, int x, int y, int w, boolean SHV, int isMove, int id) {
        // save here and restore at the end keep the clip set below from affecting the caller's
        // later drawing.
        canvas.save();
        if (!this.strTexts3[id].trim().equals(str.trim()) || this.x_3[id] != x || this.y_3[id] != y || this.w_3[id] != w) {
            this.strTexts3[id] = str.trim();
            this.x_3[id] = x;
            this.y_3[id] = y;
            this.w_3[id] = w;
            this.h_3[id] = T.FG.getHeight(paint);
            // New text starts at offset -w, with its left edge on the box's right edge; the slide
            // timer restarts now.
            this.wordStartNum[id] = -this.w_3[id];
            this.waitTime3[id] = System.currentTimeMillis();
            this.strTextW[id] = T.FG.stringWidth(paint, this.strTexts3[id]);
            if (this.strTextW[id] > this.w_3[id]) {
                this.isRockH[id] = true;
            } else {
                this.isRockH[id] = false;
            }
        }
        // isMove & 4 forces sliding, and the flag stays set until the next relayout even if later
        // calls drop the bit.
        if ((isMove & 4) != 0) {
            this.isRockH[id] = true;
        }
        if (this.isRockH[id]) {
            if (this.waitDelay3[id] == 0) {
                // Offset grows by wordSpeed3 and wraps to -w once the text is fully past the left
                // edge. With w=100 and a 250-pixel text it goes from -100 to 251 in 117 steps of
                // 3, then restarts.
                this.wordStartNum[id] += this.wordSpeed3;
                if (this.wordStartNum[id] >= this.strTextW[id]) {
                    this.wordStartNum[id] = -this.w_3[id];
                }
            } else {
                this.waitTimeLast3[id] = System.currentTimeMillis();
                if (this.waitTimeLast3[id] - this.waitTime3[id] >= this.waitDelay3[id]) {
                    this.waitTime3[id] = this.waitTimeLast3[id];
                    this.wordStartNum[id] += this.wordSpeed3;
                    if (this.wordStartNum[id] >= this.strTextW[id]) {
                        this.wordStartNum[id] = -this.w_3[id];
                    }
                }
            }
        }
        // Clip to the box plus one spare pixel on each side, so sliding text is cut at the box
        // edges.
        canvas.clipRect(new Rect(this.x_3[id] - 1, this.y_3[id] - 1, this.x_3[id] + this.w_3[id] + 1, this.y_3[id] + this.h_3[id] + 1));
        // There is no default branch, so an fgStatus outside 0..5 draws nothing.
        switch (this.fgStatus) {
            case 0:
                if (this.isRockH[id]) {
                    T.FG.drawString(canvas, paint, this.strTexts3[id], this.x_3[id] - this.wordStartNum[id], this.y_3[id], T.ANCHOR_LU);
                    break;
                } else {
                    // Centered start is x + w/2 - textWidth/2; with w=100 and text 60 that is x +
                    // 20.
                    T.FG.drawString(canvas, paint, this.strTexts3[id], this.x_3[id] + (this.w_3[id] / 2) - (this.strTextW[id] / 2), this.y_3[id], T.ANCHOR_LU);
                    break;
                }
            case 1:
                if (this.isRockH[id]) {
                    T.FG.drawStringCV(canvas, paint, this.strTexts3[id], this.x_3[id] - this.wordStartNum[id], this.y_3[id], T.ANCHOR_LU, this.fgColors);
                    break;
                } else {
                    T.FG.drawStringCV(canvas, paint, this.strTexts3[id], this.x_3[id] + (this.w_3[id] / 2) - (this.strTextW[id] / 2), this.y_3[id], T.ANCHOR_LU, this.fgColors);
                    break;
                }
            case 2:
                if (this.isRockH[id]) {
                    T.FG.drawStringCH(canvas, paint, this.strTexts3[id], this.x_3[id] - this.wordStartNum[id], this.y_3[id], T.ANCHOR_LU, this.fgColors);
                    break;
                } else {
                    T.FG.drawStringCH(canvas, paint, this.strTexts3[id], this.x_3[id] + (this.w_3[id] / 2) - (this.strTextW[id] / 2), this.y_3[id], T.ANCHOR_LU, this.fgColors);
                    break;
                }
            case 3:
                if (this.isRockH[id]) {
                    T.FG.drawString(canvas, paint, this.strTexts3[id], this.x_3[id] - this.wordStartNum[id], this.y_3[id], T.ANCHOR_LU, new int[]{this.inr3[id], this.ing3[id], this.inb3[id]}, new int[]{this.outr3[id], this.outg3[id], this.outb3[id]});
                    break;
                } else {
                    T.FG.drawString(canvas, paint, this.strTexts3[id], this.x_3[id] + (this.w_3[id] / 2) - (this.strTextW[id] / 2), this.y_3[id], T.ANCHOR_LU, new int[]{this.inr3[id], this.ing3[id], this.inb3[id]}, new int[]{this.outr3[id], this.outg3[id], this.outb3[id]});
                    break;
                }
            case 4:
                if (this.isRockH[id]) {
                    T.FG.drawStringV(canvas, paint, this.strTexts3[id], this.x_3[id] - this.wordStartNum[id], this.y_3[id], T.ANCHOR_LU, this.fgColors, new int[]{this.outr3[id], this.outg3[id], this.outb3[id]});
                    break;
                } else {
                    T.FG.drawStringV(canvas, paint, this.strTexts3[id], this.x_3[id] + (this.w_3[id] / 2) - (this.strTextW[id] / 2), this.y_3[id], T.ANCHOR_LU, this.fgColors, new int[]{this.outr3[id], this.outg3[id], this.outb3[id]});
                    break;
                }
            case 5:
                if (this.isRockH[id]) {
                    T.FG.drawStringH(canvas, paint, this.strTexts3[id], this.x_3[id] - this.wordStartNum[id], this.y_3[id], T.ANCHOR_LU, this.fgColors, new int[]{this.outr3[id], this.outg3[id], this.outb3[id]});
                    break;
                } else {
                    T.FG.drawStringH(canvas, paint, this.strTexts3[id], this.x_3[id] + (this.w_3[id] / 2) - (this.strTextW[id] / 2), this.y_3[id], T.ANCHOR_LU, this.fgColors, new int[]{this.outr3[id], this.outg3[id], this.outb3[id]});
                    break;
                }
        }
        canvas.restore();
    }

    /**
     * Worker for the auto-scrolling box: lines wrap exactly as in the paged box, then the whole
     * block moves up one pixel per step between a pause at the top and a pause at the bottom, and
     * loops.
     */
    private void paintStringX_V(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, boolean SHV, int id) {
        canvas.save();
        if (!this.strTexted2[id].trim().equals(str.trim()) || this.x_2[id] != x || this.y_2[id] != y || this.w_2[id] != x1 || this.h_2[id] != y1) {
            this.x_2[id] = x;
            this.y_2[id] = y;
            this.w_2[id] = x1;
            this.h_2[id] = y1;
            this.strLineStartNum2[id] = 0;
            // A relayout restarts the cycle at the top, timing the top pause from now.
            this.waitTime2[id] = System.currentTimeMillis();
            this.waitDelay2[id] = this.waitDelayU2;
            this.strTexted2[id] = str.trim();
            this.strTextsV2[id].removeAllElements();
            // '*' forces a line break, otherwise lines wrap at the box width
            int start = 0;
            for (int j = 0; j < this.strTexted2[id].length(); j++) {
                if (this.strTexted2[id].charAt(j) == '*') {
                    this.strTextsV2[id].addElement(this.strTexted2[id].substring(start, j));
                    start = j + 1;
                } else {
                    if (T.FG.stringWidth(paint, this.strTexted2[id].substring(start, j + 1)) > this.w_2[id]) {
                        this.strTextsV2[id].addElement(this.strTexted2[id].substring(start, j));
                        start = j;
                    }
                    if (j == this.strTexted2[id].length() - 1) {
                        this.strTextsV2[id].addElement(this.strTexted2[id].substring(start));
                    }
                }
            }
            // With 6 lines of height 20 and a box 80 high, the end offset is 120 - 80 = 40 pixels
            // of scrolling.
            this.strLineEndNum2[id] = (this.strTextsV2[id].size() * T.FG.getHeight(paint)) - this.h_2[id];
        }
        if (this.strTextsV2[id] != null && this.strTextsV2[id].size() > 0) {
            // The clip is set only when there are lines; the restore below runs either way.
            canvas.clipRect(new Rect(this.x_2[id] - 1, this.y_2[id] - 1, this.x_2[id] + this.w_2[id] + 1, this.y_2[id] + this.h_2[id] + 1));
            this.waitTimeLast2[id] = System.currentTimeMillis();
            // wait at the top, scroll one pixel per step, wait at the bottom, then start over
            if (this.waitTimeLast2[id] - this.waitTime2[id] >= this.waitDelay2[id]) {
                this.waitTime2[id] = this.waitTimeLast2[id];
                // After U the delay becomes M; each later M interval adds one pixel; reaching the
                // end offset switches to D; after D the offset returns to 0 and U starts again.
                // With end 40 one cycle takes about 3000 + 40*100 + 5000 ms, longer if calls come
                // less often than every 100 ms, as at most one step happens per call.
                if (this.waitDelay2[id] == this.waitDelayU2) {
                    this.waitDelay2[id] = this.waitDelayM2;
                } else if (this.waitDelay2[id] == this.waitDelayM2) {
                    this.strLineStartNum2[id]++;
                }
                // When the lines already fit (end offset 0 or less) this is true right after the
                // top pause, so the box waits U, then D, and restarts without moving.
                if (this.strLineStartNum2[id] >= this.strLineEndNum2[id]) {
                    if (this.waitDelay2[id] == this.waitDelayM2) {
                        this.waitDelay2[id] = this.waitDelayD2;
                    } else if (this.waitDelay2[id] == this.waitDelayD2) {
                        this.strLineStartNum2[id] = 0;
                        this.waitDelay2[id] = this.waitDelayU2;
                    }
                }
            }
            for (int j = 0; j < this.strTextsV2[id].size(); j++) {
                if (this.strLineStartNum2[id] - ((j + 1) * T.FG.getHeight(paint)) <= 0 && this.h_2[id] >= (T.FG.getHeight(paint) * j) - this.strLineStartNum2[id]) {
                    switch (this.fgStatus) {
                        case 0:
                            T.FG.drawString(canvas, paint, this.strTextsV2[id].elementAt(j), this.x_2[id], (this.y_2[id] - this.strLineStartNum2[id]) + (T.FG.getHeight(paint) * j), T.ANCHOR_LU);
                            break;
                        case 1:
                            T.FG.drawStringCV(canvas, paint, this.strTextsV2[id].elementAt(j), this.x_2[id], (this.y_2[id] - this.strLineStartNum2[id]) + (T.FG.getHeight(paint) * j), T.ANCHOR_LU, this.fgColors);
                            break;
                        case 2:
                            T.FG.drawStringCH(canvas, paint, this.strTextsV2[id].elementAt(j), this.x_2[id], (this.y_2[id] - this.strLineStartNum2[id]) + (T.FG.getHeight(paint) * j), T.ANCHOR_LU, this.fgColors);
                            break;
                        case 3:
                            T.FG.drawString(canvas, paint, this.strTextsV2[id].elementAt(j), this.x_2[id], (this.y_2[id] - this.strLineStartNum2[id]) + (T.FG.getHeight(paint) * j), T.ANCHOR_LU, new int[]{this.inr2[id], this.ing2[id], this.inb2[id]}, new int[]{this.outr2[id], this.outg2[id], this.outb2[id]});
                            break;
                        case 4:
                            T.FG.drawStringV(canvas, paint, this.strTextsV2[id].elementAt(j), this.x_2[id], (this.y_2[id] - this.strLineStartNum2[id]) + (T.FG.getHeight(paint) * j), T.ANCHOR_LU, this.fgColors, new int[]{this.outr2[id], this.outg2[id], this.outb2[id]});
                            break;
                        case 5:
                            T.FG.drawStringH(canvas, paint, this.strTextsV2[id].elementAt(j), this.x_2[id], (this.y_2[id] - this.strLineStartNum2[id]) + (T.FG.getHeight(paint) * j), T.ANCHOR_LU, this.fgColors, new int[]{this.outr2[id], this.outg2[id], this.outb2[id]});
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Cuts s at every occurrence of slip and always returns at least one piece: "a,b," with ","
     * gives "a", "b" and an empty last piece.
     */
    private Vector<String> spit(String s, String slip) {
        Vector<String> vr = new Vector<String>();
        while (s.indexOf(slip) != -1) {
            vr.addElement(s.substring(0, s.indexOf(slip)));
            s = s.substring(s.indexOf(slip) + slip.length());
        }
        vr.addElement(s);
        return vr;
    }

    /**
     * Parses each piece from T.TS.split(s, p) with Integer.parseInt; a piece that is not a decimal
     * int, an empty one included, throws NumberFormatException.
     */
    public int[] getInts(String s, String p) {
        String[] ss = T.TS.split(s, p);
        int[] is = new int[ss.length];
        for (int j = 0; j < is.length; j++) {
            is[j] = Integer.parseInt(ss[j]);
        }
        return is;
    }

    /**
     * Paged slot status as {current page, page count, lines per page, total lines}, as left by the
     * last layout and showPage.
     */
    public int[] getStrTextStatus(int id) {
        return new int[]{this.strcPage1[id], this.strPageAll1[id], this.strPageLine1[id], this.strTextsV1[id].size()};
    }

    /**
     * Joins the numbers with p between them and none after the last: {1, 2, 3} with "," gives
     * "1,2,3"; an empty array gives an empty string.
     */
    public String getStrs(int[] is, String p) {
        String s = "";
        for (int j = 0; j < is.length; j++) {
            if (j < is.length - 1) {
                s = String.valueOf(s) + is[j] + p;
            } else {
                s = String.valueOf(s) + is[j];
            }
        }
        return s;
    }

    /**
     * Paged box drawn with fgStatus 0.
     */
    public void paintStringX(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int isMove, int id) {
        this.fgStatus = 0;
        paintStringX(canvas, paint, str, x, y, x1, y1, false, isMove, id);
    }

    /**
     * fgStatus 3: stores the slot's inner and outer colors, each array read at indexes 0 to 2,
     * before drawing.
     */
    public void paintStringX(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int[] inRGB, int[] outRGB, int isMove, int id) {
        this.fgStatus = 3;
        this.inr1[id] = inRGB[0];
        this.ing1[id] = inRGB[1];
        this.inb1[id] = inRGB[2];
        this.outr1[id] = outRGB[0];
        this.outg1[id] = outRGB[1];
        this.outb1[id] = outRGB[2];
        paintStringX(canvas, paint, str, x, y, x1, y1, true, isMove, id);
    }

    /**
     * fgStatus 2 with the shared color table; fgColor comes last here but before outRGB in the SH
     * and SV variants.
     */
    public void paintStringXH(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int isMove, int id, int[][] fgColor) {
        this.fgStatus = 2;
        this.fgColors = fgColor;
        paintStringX(canvas, paint, str, x, y, x1, y1, false, isMove, id);
    }

    /**
     * fgStatus 5: shared color table plus the slot's outer color.
     */
    public void paintStringXSH(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int[][] fgColor, int[] outRGB, int isMove, int id) {
        this.fgStatus = 5;
        this.fgColors = fgColor;
        this.outr1[id] = outRGB[0];
        this.outg1[id] = outRGB[1];
        this.outb1[id] = outRGB[2];
        paintStringX(canvas, paint, str, x, y, x1, y1, true, isMove, id);
    }

    /**
     * fgStatus 4, same arguments as paintStringXSH.
     */
    public void paintStringXSV(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int[][] fgColor, int[] outRGB, int isMove, int id) {
        this.fgStatus = 4;
        this.fgColors = fgColor;
        this.outr1[id] = outRGB[0];
        this.outg1[id] = outRGB[1];
        this.outb1[id] = outRGB[2];
        paintStringX(canvas, paint, str, x, y, x1, y1, true, isMove, id);
    }

    /**
     * fgStatus 1 with the shared color table.
     */
    public void paintStringXV(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int isMove, int id, int[][] fgColor) {
        this.fgStatus = 1;
        this.fgColors = fgColor;
        paintStringX(canvas, paint, str, x, y, x1, y1, false, isMove, id);
    }

    /**
     * Sliding line with fgStatus 0; w is the box width and the height comes from the paint.
     */
    public void paintStringX_H(Canvas canvas, Paint paint, String str, int x, int y, int w, int isMove, int id) {
        this.fgStatus = 0;
        paintStringX_H(canvas, paint, str, x, y, w, false, isMove, id);
    }

    /**
     * fgStatus 3, storing the colors in the sliding family's own arrays.
     */
    public void paintStringX_H(Canvas canvas, Paint paint, String str, int x, int y, int w, int[] inRGB, int[] outRGB, int isMove, int id) {
        this.fgStatus = 3;
        this.inr3[id] = inRGB[0];
        this.ing3[id] = inRGB[1];
        this.inb3[id] = inRGB[2];
        this.outr3[id] = outRGB[0];
        this.outg3[id] = outRGB[1];
        this.outb3[id] = outRGB[2];
        paintStringX_H(canvas, paint, str, x, y, w, true, isMove, id);
    }

    /**
     * fgStatus 2 with the shared color table.
     */
    public void paintStringX_H_H(Canvas canvas, Paint paint, String str, int x, int y, int w, int isMove, int id, int[][] fgColor) {
        this.fgStatus = 2;
        this.fgColors = fgColor;
        paintStringX_H(canvas, paint, str, x, y, w, false, isMove, id);
    }

    /**
     * fgStatus 5: shared color table plus the slot's outer color.
     */
    public void paintStringX_H_SH(Canvas canvas, Paint paint, String str, int x, int y, int w, int[][] fgColor, int[] outRGB, int isMove, int id) {
        this.fgStatus = 5;
        this.fgColors = fgColor;
        this.outr3[id] = outRGB[0];
        this.outg3[id] = outRGB[1];
        this.outb3[id] = outRGB[2];
        paintStringX_H(canvas, paint, str, x, y, w, true, isMove, id);
    }

    /**
     * fgStatus 4, same arguments as paintStringX_H_SH.
     */
    public void paintStringX_H_SV(Canvas canvas, Paint paint, String str, int x, int y, int w, int[][] fgColor, int[] outRGB, int isMove, int id) {
        this.fgStatus = 4;
        this.fgColors = fgColor;
        this.outr3[id] = outRGB[0];
        this.outg3[id] = outRGB[1];
        this.outb3[id] = outRGB[2];
        paintStringX_H(canvas, paint, str, x, y, w, true, isMove, id);
    }

    /**
     * fgStatus 1 with the shared color table.
     */
    public void paintStringX_H_V(Canvas canvas, Paint paint, String str, int x, int y, int w, int isMove, int id, int[][] fgColor) {
        this.fgStatus = 1;
        this.fgColors = fgColor;
        paintStringX_H(canvas, paint, str, x, y, w, false, isMove, id);
    }

    /**
     * Auto-scrolling box with fgStatus 0; this family takes no isMove, having no centering or
     * scrollbar.
     */
    public void paintStringX_V(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int id) {
        this.fgStatus = 0;
        paintStringX_V(canvas, paint, str, x, y, x1, y1, false, id);
    }

    /**
     * fgStatus 3, storing the colors in the auto-scrolling family's arrays.
     */
    public void paintStringX_V(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int[] inRGB, int[] outRGB, int id) {
        this.fgStatus = 3;
        this.inr2[id] = inRGB[0];
        this.ing2[id] = inRGB[1];
        this.inb2[id] = inRGB[2];
        this.outr2[id] = outRGB[0];
        this.outg2[id] = outRGB[1];
        this.outb2[id] = outRGB[2];
        paintStringX_V(canvas, paint, str, x, y, x1, y1, true, id);
    }

    /**
     * fgStatus 2 with the shared color table.
     */
    public void paintStringX_V_H(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int id, int[][] fgColor) {
        this.fgStatus = 2;
        this.fgColors = fgColor;
        paintStringX_V(canvas, paint, str, x, y, x1, y1, false, id);
    }

    /**
     * fgStatus 5: shared color table plus the slot's outer color.
     */
    public void paintStringX_V_SH(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int[][] fgColor, int[] outRGB, int id) {
        this.fgStatus = 5;
        this.fgColors = fgColor;
        this.outr2[id] = outRGB[0];
        this.outg2[id] = outRGB[1];
        this.outb2[id] = outRGB[2];
        paintStringX_V(canvas, paint, str, x, y, x1, y1, true, id);
    }

    /**
     * fgStatus 4, same arguments as paintStringX_V_SH.
     */
    public void paintStringX_V_SV(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int[][] fgColor, int[] outRGB, int id) {
        this.fgStatus = 4;
        this.fgColors = fgColor;
        this.outr2[id] = outRGB[0];
        this.outg2[id] = outRGB[1];
        this.outb2[id] = outRGB[2];
        paintStringX_V(canvas, paint, str, x, y, x1, y1, true, id);
    }

    /**
     * fgStatus 1 with the shared color table.
     */
    public void paintStringX_V_V(Canvas canvas, Paint paint, String str, int x, int y, int x1, int y1, int id, int[][] fgColor) {
        this.fgStatus = 1;
        this.fgColors = fgColor;
        paintStringX_V(canvas, paint, str, x, y, x1, y1, false, id);
    }

    /**
     * Replaces every occurrence of msg_old by rejoining the pieces from spit with msg_new: "a-b-c"
     * with "-" and "+" gives "a+b+c"; text without msg_old comes back unchanged.
     */
    public String replace(String ms, String msg_old, String msg_new) {
        Vector<String> s = spit(ms, msg_old);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.size(); i++) {
            sb.append(s.elementAt(i));
            if (i != s.size() - 1) {
                sb.append(msg_new);
            }
        }
        return sb.toString();
    }

    /**
     * Keeps the given arrays themselves rather than copies, so later edits to them change the
     * scrollbar colors; each needs at least three entries.
     */
    public void setScoRGBColor(int[] _textScoInRGB, int[] _textScoOutRGB) {
        this.textScoInRGB = _textScoInRGB;
        this.textScoOutRGB = _textScoOutRGB;
    }

    /**
     * Moves the paged slot by addcPage pages. Going past the end by any amount returns to page 0
     * and reports true; going below 0 lands on the last page. With 3 pages, page 2 + 1 gives 0 and
     * true, and page 0 - 1 gives 2. With no pages even a move of 0 reports true. The new page
     * shows on the next paintStringX call.
     */
    public boolean showPage(int id, int addcPage) {
        boolean isLastPage = false;
        this.strcPage1[id] = this.strcPage1[id] + addcPage;
        if (this.strcPage1[id] >= this.strPageAll1[id]) {
            this.strcPage1[id] = 0;
            isLastPage = true;
        } else if (this.strcPage1[id] < 0) {
            if (this.strPageAll1[id] - 1 >= 0) {
                this.strcPage1[id] = this.strPageAll1[id] - 1;
            } else {
                this.strcPage1[id] = 0;
            }
        }
        return isLastPage;
    }

    /**
     * Splits source at every div, keeping empty pieces: "a,,b" with "," gives "a", "" and "b"; a
     * trailing div adds a final empty piece, and an empty source gives one empty piece.
     */
    public String[] split(String source, String div) {
        Vector<String> vs = new Vector<String>();
        int len1 = source.length();
        int len2 = div.length();
        int offset1 = 0;
        // indexOf returns -1 or a position at or after offset1, so the loop runs while another div
        // is found.
        while (offset1 <= len1 && source.indexOf(div, offset1) >= offset1) {
            int offset2 = source.indexOf(div, offset1);
            if (offset2 == offset1) {
                vs.addElement("");
            } else {
                vs.addElement(source.substring(offset1, offset2));
            }
            // Continue just past the divider.
            offset1 = offset2 + len2;
        }
        // The text after the last div, or an empty piece when the source ends with div.
        if (offset1 < len1) {
            vs.addElement(source.substring(offset1));
        } else {
            vs.addElement("");
        }
        String[] result = new String[vs.size()];
        vs.copyInto(result);
        return result;
    }
}
