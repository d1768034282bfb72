/*
 * Shows the sound-choice screen. It loads two PNG images and one JPG slot, draws the Eff sound
 * effect and waits for a touch on either of two buttons. The left button turns music and effects
 * on and starts them, the right turns both off, and each then asks the activity to load the menu.
 * A frame counter can move from logo_show to logo_sound, but loading starts at logo_sound.
 */
package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.tool.Eff;
import com.bf.tool.UIB;

import java.util.ArrayList;

/**
 * First screen: it asks whether to play with sound (logo_sound), then opens the menu either way.
 */
public class GameLogoCanvas extends ICanvas{

    public final String LOGKEY="GameLogoCanvas";

    /**
     * logo_show counts timeOut frames, then moves to logo_sound. initData starts directly at
     * logo_sound.
     */
    public final int logo_show=0; //为所有的: 基本页面
    public final int logo_sound=1;

    public int logo=0;

    //Timer相关参数
    private int timeCounter=0;
    private int timeOut=0;

    //图片加载控制
    private int[] imageNumsPNG={7, 8};
    /**
     * new int[1] holds a single 0, so index 0 is the one JPG entry loaded.
     */
    private int[] imageNumsJPG=new int[1];

    /**
     * Hold what was last loaded, so disingData frees exactly that set; before the first load both
     * are empty.
     */
    private ArrayList<Integer> imageAsPNG=new ArrayList<Integer>();
    private ArrayList<Integer> imageAsJPG=new ArrayList<Integer>();

    public void disingData(){
        Pic.disImage(imageAsPNG,imageAsJPG);
    }

    private void initData(){
        setLogo(logo_sound); //0-->for all 1-->select sound

        timeCounter=0;
        timeOut=30;

        // setLogo(logo_sound) above already calls initSound(7), so the sound effect is set up
        // twice here.
        Eff.eff.initSound(7);
    }

    private void loadingImage(){
        // Cleared first so that repeated loads don't add duplicate indexes.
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

    /**
     * Called by the activity's refData on a loader thread, after every screen's images have been
     * freed.
     */
    public void loadingData(){
        loadingImage();
        initData();
        UIB.uib.refUIB();
    }

    @Override public void keyAction(){
        switch(logo){
        case logo_show:
            break;
        case logo_sound:
            // The bounds are set before each check because tbsl and tbsr are reached through the
            // shared UIB.uib. The left button is tested first, and a click on it skips the right
            // one.
            UIB.uib.tbsl.setTBData(60, 690, 150, 150);
            UIB.uib.tbsl.keyAction(mPoint);
            if(UIB.uib.tbsl.getTouchClick()){
                PS.IS_SoundMU=true;
                PS.IS_SoundAU=true;
                // Music is loaded and started here because onResume, which does this when both
                // flags are on, has already run.
                MuAuPlayer.muaup.loadMAData();
                MuAuPlayer.muaup.mupStart();
                BFFAActivity.bffa.showGameMenuCanvas();
                // The click sound plays right after the menu load is requested, because
                // showGameMenuCanvas returns at once and loading runs on its own thread.
                MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);

                break;
            }
            UIB.uib.tbsr.setTBData(420, 690, 150, 150);
            UIB.uib.tbsr.keyAction(mPoint);
            if(UIB.uib.tbsr.getTouchClick()){
                keyPressIng(65536);

                PS.IS_SoundMU=false;
                PS.IS_SoundAU=false;

                BFFAActivity.bffa.showGameMenuCanvas();

                break;
            }
            break;
        }
    }

    @Override public void run(){
        switch(logo){
        case logo_show:
            // With timeOut 30 the counter climbs from 0 to 30 over 30 frames, and the 31st frame
            // resets it and switches to logo_sound.
            if(timeCounter<timeOut){
                timeCounter++;
            } else{
                timeCounter=0;
                setLogo(logo_sound);
            }
            break;
        case logo_sound:
            Eff.eff.runSound();
            break;
        }
    }

    @Override public void runThread(){
    }

    @Override public void paint(Canvas canvas,Paint paint){
        paintStatus(canvas, paint);
        paintDebug(canvas, paint);
        paintTest(canvas, paint);
    }

    private void paintStatus(Canvas canvas,Paint paint){
        paintStatus_0(canvas, paint);
        paintStatus_1(canvas, paint);
    }

    private void paintStatus_0(Canvas canvas,Paint paint){
        switch(logo){
        case logo_show:
            break;
        }
    }

    private void paintStatus_1(Canvas canvas,Paint paint){
        switch(logo){
        case logo_sound:
            Eff.eff.paintSound(canvas, paint);
            break;
        }
    }

    private void paintDebug(Canvas canvas,Paint paint){
        switch(logo){
        case logo_sound:
            UIB.uib.tbsl.paintDebug(canvas, paint);
            UIB.uib.tbsr.paintDebug(canvas, paint);
            break;
        }
    }

    //Test用，正常使用时应全部注释
    private void paintTest(Canvas canvas,Paint paint){
    }

    private void setLogo(int logo){
        this.logo=logo;

        switch(logo){
        case logo_show:
            break;
        case logo_sound:
            Eff.eff.initSound(7);
            break;
        }
    }
}
