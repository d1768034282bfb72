/*
 * Runs the game as one full-screen activity that hosts a single CanvasView and swaps which game
 * screen it shows. On the first onStart it copies PS settings into the shared T, ICanvas, Pic and
 * SpxCtrl statics, builds the four screens and asks for the logo screen. Each showGame…Canvas call
 * counts a load, shows LoadingCanvas and starts a thread that frees every screen's images and
 * loads the target's. LoadingCanvas polls isLoading and then calls the matching showLoaded…
 * method. Pause and resume stop and restart the accelerometer and sound, and destroy frees data
 * and ends the process.
 */
package com.bf.aabc_dglmywzn_ps;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.i.IDisplay;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.plugin.CanvasView;
import com.jalnotia.bftool.spx.SpxCtrl;
import com.bf.canvas.GameCanvas;
import com.bf.canvas.GameLogoCanvas;
import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.LoadingCanvas;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;

public class BFFAActivity extends Activity {

    public final String LOGKEY="BFFAActivity";

    /**
     * Set in the constructor so screens can call back into the activity, as GameLogoCanvas and
     * LoadingCanvas do through BFFAActivity.bffa.
     */
    public static BFFAActivity bffa=null;

    //资源使用
    public static VideoView videoView=null;

    // 画布对象定义
    public LoadingCanvas loadingCanvas=null;
    public GameLogoCanvas gameLogoCanvas=null;
    public GameMenuCanvas gameMenuCanvas=null;
    public GameCanvas gameCanvas=null;

    /**
     * Written under loadLock by the loader threads, but LoadingCanvas.logic reads it without the
     * lock; volatile makes the cleared value visible to that reader.
     */
    public volatile boolean isLoading=false;

    /** Loads started and not yet ended, guarded by loadLock. */
    private int loads=0;
    private final Object loadLock=new Object();

    public BFFAActivity(){
        bffa=this;

        T.logTag(LOGKEY,"构造函数");
    }

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        T.isAlive=true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature must come before any content is set; setContentView only runs
        // later, in showMainView from onStart.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // T.cv is the only content view: showMainView sets it and disData releases it.
        T.cv=new CanvasView(this);

        T.cv.setFocusable(true);
        T.cv.setFocusableInTouchMode(true);

        //传感器初始化
        if(myAccelerometerListener==null){
            // Only accelerometer events are copied into T.SENSOR_X, T.SENSOR_Y and T.SENSOR_Z;
            // other sensor types are ignored.
            myAccelerometerListener=new SensorEventListener(){
                public void onSensorChanged(SensorEvent sensorEvent){
                    if(sensorEvent.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
                        T.SENSOR_X=sensorEvent.values[SensorManager.DATA_X];
                        T.SENSOR_Y=sensorEvent.values[SensorManager.DATA_Y];
                        T.SENSOR_Z=sensorEvent.values[SensorManager.DATA_Z];
                    }
                }

                public void onAccuracyChanged(Sensor sensor,int accuracy){
                }
            };
            // sm is set only here, yet onResume and onPause use it without a check; Android always
            // calls onCreate before them.
            sm=(SensorManager)this.getSystemService(Service.SENSOR_SERVICE);
            sm.registerListener(myAccelerometerListener,sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
        }

        T.logTag(LOGKEY,"创建");
    }

    private SensorEventListener myAccelerometerListener=null;

    private SensorManager sm=null;

    @Override protected void onStart(){
        super.onStart();

        // onStart runs again each time the activity comes back into view; isStarted, set in
        // showMainView, limits the setup and logo load to the first time for this instance.
        if(!isStarted){
            showViewCtrl();
        }

        T.logTag(LOGKEY,"开始");
    }

    @Override protected void onResume(){
        super.onResume();

        // The accelerometer stops in onPause and starts again here.
        sm.registerListener(myAccelerometerListener,sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);

        // Sound is reloaded only when both music and effects are on, while onPause stops and frees
        // it whatever the flags are.
        if(PS.IS_SoundMU&&PS.IS_SoundAU){
            MuAuPlayer.muaup.loadMAData();
            MuAuPlayer.muaup.mupStart();
        }

        T.logTag(LOGKEY,"继续");
    }

    @Override protected void onPause(){
        super.onPause();

        // gameCanvas stays null until initData has run in the first onStart.
        if(gameCanvas!=null){
            gameCanvas.pauseGame();
        }

        sm.unregisterListener(myAccelerometerListener);

        MuAuPlayer.muaup.mupStop();
        MuAuPlayer.muaup.aupStopAll();
        MuAuPlayer.muaup.disMAData();

        T.logTag(LOGKEY,"暂停");
    }

    @Override protected void onStop(){
        super.onStop();

        T.logTag(LOGKEY,"停止");
    }

    @Override protected void onDestroy(){
        super.onDestroy();

        disApp();
    }

    /**
     * Results from other activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    }

    private void disApp(){
        T.isAlive=false;

        disData();

        // Ends the process, so static state such as bffa, T.cv and LoadingCanvas.status starts
        // fresh on the next launch instead of pointing at this destroyed activity.
        System.exit(0);
    }

    private void disData(){
        MuAuPlayer.muaup.disMAData();

        // Dropping systemA lets the full-screen bitmap made in initTData be freed.
        Pic.systemA=null;
        Pic.clearSrcs();

        T.cv.destroyDrawingCache();
        T.cv=null;

        T.logTag(LOGKEY,"释放");
    }

    private boolean isStarted=false;

    //初始化数据Canvas
    private void initData(){
        // Each screen is built only if absent, so a second call keeps the existing screens and
        // their loaded state.
        if(loadingCanvas==null){
            loadingCanvas=new LoadingCanvas();
        }
        if(gameLogoCanvas==null){
            gameLogoCanvas=new GameLogoCanvas();
        }
        if(gameMenuCanvas==null){
            gameMenuCanvas=new GameMenuCanvas();
        }
        if(gameCanvas==null){
            gameCanvas=new GameCanvas();
        }
    }

    /**
     * Runs before initData so resources and fixed canvas sizes are set before the screens are
     * built, whose constructors may load images; LoadingCanvas's constructor does.
     */
    private void initTData(){
        T.setResources(getResources());

        ICanvas.screenType=PS.screenType;//很重要, 确定画布大小的类型
        ICanvas.w_fixed=PS.screenw;
        ICanvas.h_fixed=PS.screenh;

        T.isDebug=PS.IS_DEBUG;

        Pic.imageSrcsNoDis=PS.imageSrcsNoDis;

        T.fontSize=PS.FONTSIZE;

        T.FG.linew=PS.FONT_LINEW; //描边线宽
        T.FG.offsetW=PS.FONT_OFFSETW;
        T.FG.offsetH=PS.FONT_OFFSETH;

        SpxCtrl.sc.isLoadSpxdb=PS.IS_LOADSPXDB;

        //自行加载系统字库
        T.isLoadDefFont=PS.IS_LOADDEFFONT;

        T.isAdaTouchPoint=PS.IS_ADATOUCHPOINT;

        // One 4-byte-per-pixel bitmap the size of the fixed canvas; at 720 by 1280 that is
        // 3,686,400 bytes.
        Pic.systemA=Bitmap.createBitmap(ICanvas.w_fixed,ICanvas.h_fixed,Config.ARGB_8888);
    }

    /**
     * The three loaders run refData on a worker thread, one load at a time; isLoading is cleared
     * only after every load that was started has loaded its data, and LoadingCanvas waits for that
     * before it switches screens.
     */
    public Runnable logoLoader=new Runnable(){
        public void run(){
            refData();
            loadEnded();
        }
    };
    public Runnable menuLoader=new Runnable(){
        public void run(){
            refData();
            loadEnded();
        }
    };
    public Runnable gameLoader=new Runnable(){
        public void run(){
            refData();
            loadEnded();
        }
    };

    /** Counts a started load; isLoading stays set until every started load has ended. */
    private void loadStarted(){
        synchronized(loadLock){
            loads++;
            isLoading=true;
        }
    }

    /**
     * Called at the end of each loader thread. Example: the logo load is pending (loads=1) and the
     * menu is asked for before it ends (loads=2). The logo thread brings loads to 1 and isLoading
     * stays true; the menu thread brings it to 0 and clears it.
     */
    private void loadEnded(){
        synchronized(loadLock){
            if(--loads==0){
                isLoading=false;
            }
        }
    }

    public Runnable fontLoader=new Runnable(){
        public void run(){
            T.FG.loaderFont();
        }
    };

    //载入Logo画面
    public void showGameLogoCanvas(){
        // Counted before the thread starts, so LoadingCanvas never sees isLoading false for a load
        // that has been asked for but has not begun.
        loadStarted();

        // status is set before the loading screen shows, since LoadingCanvas.logic and refData
        // both read it to pick the target.
        LoadingCanvas.status=LoadingCanvas.LOGO;

        showLoadingCanvas();

        new Thread(logoLoader).start();
    }

    //载入菜单
    public void showGameMenuCanvas(){
        loadStarted();

        LoadingCanvas.status=LoadingCanvas.MENU;

        showLoadingCanvas();

        new Thread(menuLoader).start();
    }

    //游戏载入核心引擎进入游戏
    public void showGameCanvas(){
        loadStarted();

        LoadingCanvas.status=LoadingCanvas.GAME;

        showLoadingCanvas();

        new Thread(gameLoader).start();
    }

    public void showLoadingCanvas(){
        loadingCanvas.show();
    }

    public void showLoadedGameLogoCanvas(){
        gameLogoCanvas.show();
    }

    public void showLoadedGameMenuCanvas(){
        gameMenuCanvas.show();
    }

    public void showLoadedGameCanvas(){
        gameCanvas.show();
    }

    /**
     * Reads status once so the whole load uses one target even if status changes later. It frees
     * every screen's images before loading the target's, so only one screen's data is held at a
     * time; synchronized, so loads run one after another.
     */
    private synchronized void refData(){
        int status=LoadingCanvas.status;

        T.FG.clearVSFont();

        // All three screens are freed, not just the one being replaced; LoadingCanvas keeps its
        // images because it takes no part in this.
        gameLogoCanvas.disingData();
        gameMenuCanvas.disingData();
        gameCanvas.disingData();

        // NONE matches no case, so with that status the call only frees.
        switch(status){
        case LoadingCanvas.LOGO:
            gameLogoCanvas.loadingData();
            break;
        case LoadingCanvas.MENU:
            gameMenuCanvas.loadingData();
            break;
        case LoadingCanvas.GAME:
            gameCanvas.loadingData();
            break;
        }
    }

    private void showViewCtrl(){
        showMainView();
    }

    /**
     * Order matters: content view first, then library statics, display setup and the screens, and
     * only then the logo load, which needs the loadingCanvas built by initData.
     */
    private void showMainView(){
        setContentView(T.cv);

        isStarted=true;

        initTData();

        IDisplay.INSTANCE.init();
        IDisplay.INSTANCE.setFPS(PS.gameFPS);

        initData();

        //程序调试数据设置
        PS.initDebug();

        // 启动页面
        showGameLogoCanvas();
    }
}
