/*
 * Draws a progress screen between game screens and hands over to the target once loading ends. The
 * activity sets the static status to the target and calls show, which resets progress. Each frame,
 * run calls logic to raise the target value progressc, and paint eases the shown value
 * progressTemp toward it. Once isLoading is false and progressTemp has reached 100, logic calls
 * the activity's showLoaded method for status. Its six images are loaded once in the constructor
 * and are not among those refData frees.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;

import java.util.ArrayList;

public class LoadingCanvas extends ICanvas{

    public final String LOGKEY="LoadingCanvas";
    
    //加载完成后要显示的画布
    public static final int NONE=0;
    public static final int LOGO=1;
    public static final int MENU=2;
    public static final int GAME=3;

    /**
     * Static so the activity can set it before show and refData can read it from a loader thread.
     */
    public static int status=NONE;
    
	private int progressc=0;//目标进度
	private int progressTemp=0;//当前显示进度
	private int progresso=100;//最大进度

    /**
     * waitTime starts at 0 and show does not reset it, so the first step after show comes at once
     * if 1.5 s have passed since the last step.
     */
    private long waitTime;
    private long waitTimeLast;
    private int waitDelay=1500; //1.5 sec

    //图片加载控制
    private int[] imageNumsPNG={2, 3, 4, 5, 6};
    private int[] imageNumsJPG={1};

    private ArrayList<Integer> imageAsPNG=new ArrayList<Integer>();
    private ArrayList<Integer> imageAsJPG=new ArrayList<Integer>();
    
    private void loadingImage(){
        imageAsPNG.clear();
        imageAsJPG.clear();

        for(int i : imageNumsPNG){
            imageAsPNG.add(i);
        }
        for(int i : imageNumsJPG){
            imageAsJPG.add(i);
        }

        Pic.loadImage(imageAsPNG,imageAsJPG);
    }

    private void initData(){
    }

    private void initShowData(){
        progressc=0;
        progressTemp=0;
    }

    private void logic(){
        // progressTemp lands on exactly 100, because paint adds 5 only when the gap is at least 5
        // and adds 1 otherwise, so it never passes progressc. NONE matches no case, so with that
        // status nothing is shown.
        if(!BFFAActivity.bffa.isLoading&&progressTemp==progresso){
            switch(status){
            case LOGO:
                BFFAActivity.bffa.showLoadedGameLogoCanvas();
                break;
            case MENU:
                BFFAActivity.bffa.showLoadedGameMenuCanvas();
                break;
            case GAME:
                BFFAActivity.bffa.showLoadedGameCanvas();
                break;
            }
        }

        // Once loading ends, the target jumps to 100 and paint catches up.
        if(!BFFAActivity.bffa.isLoading){
            progressc=progresso;
        } else{
            // While loading, the bar moves 9 or 10 every 1.5 s (if getRandom(2) returns 0 or 1)
            // and stops between 90 and 99, so it never shows done before loading is.
            if(progressc<progresso-10){
                waitTimeLast=System.currentTimeMillis();
                if(waitTimeLast-waitTime>=waitDelay){
                    waitTime=waitTimeLast;
                    progressc+=T.getRandom(2)+9;
                }
            }
        }
    }

    public LoadingCanvas(){
    	loadingImage();
        initData();

    	status=NONE;
    }
    
    @Override public void show(){
    	
        //先做变更, 再显示
    	initShowData();
        
        super.show();
    }

    @Override public void keyAction(){
    }

    @Override public void run(){
    	logic();
    }

    @Override public void runThread(){
    }

    @Override public void paint(Canvas canvas,Paint paint){
        //loading数据增量1-5
    	if(progressTemp<progressc){
    		if(progressc-progressTemp>=5&&progressc==progresso){
    			progressTemp+=5;
    		}else{
    			progressTemp++;
    		}
    	}
    	
        //参数渐变
    	int radius=150;
        // The wedge turns 8 degrees per unit of progress; at progressTemp 50, startAngle is 400 %
        // 360 = 40 and sweepAngle is 100. Canvas y grows downward, so these angles run clockwise
        // on screen.
        startAngle=(progressTemp*8)%360;
        sweepAngle=startAngle+60;
        //圆起始坐标
    	float f1x=(float)(w_fixed/2+radius*Math.cos(startAngle*Math.PI/180));
    	float f1y=(float)(h_fixed/2-100+radius*Math.sin(startAngle*Math.PI/180));
    	float f2x=(float)(w_fixed/2+radius*Math.cos(sweepAngle*Math.PI/180));
    	float f2y=(float)(h_fixed/2-100+radius*Math.sin(sweepAngle*Math.PI/180));
    	// A triangle from the center point, 100 above the screen middle, to two points 150 away
    	// and 60 degrees apart.
    	path.reset();
    	path.moveTo(w_fixed/2, h_fixed/2-100);
    	path.lineTo(f1x, f1y);
    	path.lineTo(f2x, f2y);
    	path.close();
    	T.TP.paintImage(canvas, paint, Pic.imageSrcs(1), w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
    	T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(2), w_fixed/2, h_fixed/2-100, 0, 2, T.ANCHOR_CHV);
		// save and restore limit the clip to this one drawing of image 2, the copy drawn with
		// argument 1.
		canvas.save();
		canvas.clipPath(path);
        T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(2), w_fixed/2, h_fixed/2-100, 1, 2, T.ANCHOR_CHV);
		canvas.restore();
    	// The rotation argument grows by 3 per unit of progress, reaching 300 at 100.
    	T.TP.paintImageRotate(canvas, paint, Pic.imageSrcs(3), Pic.imageSrcs(3).getWidth()/2, Pic.imageSrcs(3).getHeight()/2, progressTemp*3, 
    			w_fixed/2, h_fixed/2-100);
    	
    	// The number ends, and image 4 begins, at the same point 10 right of center.
    	T.TP.paintNumberX(canvas, paint, Pic.imageSrcs(5), progressTemp, w_fixed/2+10, h_fixed/2-100, 0, T.ANCHOR_CVR);
    	T.TP.paintImage(canvas, paint, Pic.imageSrcs(4), w_fixed/2+10, h_fixed/2-100, T.ANCHOR_CVL);
    	T.TP.paintImage(canvas, paint, Pic.imageSrcs(6), w_fixed/2, h_fixed/2+100, T.ANCHOR_CHV);
    	
        paint.setColor(Color.rgb(0, 255, 0));
        switch(status){
        case LOGO:
        	return;
        case MENU:
        	return;
        case GAME:
        	return;
        }
    }

    private int startAngle;
    private int sweepAngle;
    private Path path=new Path();
}
