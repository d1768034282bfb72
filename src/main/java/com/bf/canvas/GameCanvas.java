/*
 * Runs one level of a turn-based grid game on a fixed-size canvas. loadingData builds the level's
 * enemies and stones, loads images and sprites, and sets up the offscreen background; then run
 * advances logic each tick, keyAction handles touches and paint draws. status2 picks the screen
 * (play, pause, pass, fail, all clear, story, teach, transition). In play, a move button gives the
 * leads a turn; runLeadattack walks them one at a time, then runAggAI1 gives enemies their turn.
 * The lead, agg, goods and bullet lists and the scroll offset bgmove are shared by all steps, and
 * progress is written to DB when leaving through comeMenu or comeGame.
 */
package com.bf.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.jalnotia.bftool.spx.SpxCtrl;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.db.DB;
import com.bf.obj.eff.Bullet;
import com.bf.obj.spx.Agg;
import com.bf.obj.spx.Goods;
import com.bf.obj.spx.Lead;
import com.bf.obj.spx.Man;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.status.PS;
import com.bf.tool.Eff;
import com.bf.tool.GameData;
import com.bf.tool.LayerData;
import com.bf.tool.UIB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class GameCanvas extends ICanvas {
	public GameCanvas(){
		
	}
	public final String LOGKEY="GameCanvas";
	
	/**
	 * Image numbers that loadingImage always loads as PNG; the level's home image and, on a first
	 * run, the teaching images are added after them.
	 */
	private int []imageNumsPNG={
			7,8,14,16,18,19,20,
			52,53,54,55,56,57,58,59,60,61,62,63,
			68,69,70,71,72,73,74,75,76,77,78,82,
			85,86,93,96,97,105,110,
			120,121,122,123,124,125,126,109,129}; 
	
	/**
	 * Image numbers that loadingImage always loads as JPG, followed by the level background.
	 */
	private int []imageNumsJPG={95,104,};
	
	/**
	 * Rebuilt by loadingImage and passed again to Pic.disImage in disingData, so both lists must
	 * still hold the loaded set when the level is freed.
	 */
	private ArrayList<Integer> imageAsPNG=new ArrayList<Integer>();
	private ArrayList<Integer> imageAsJPG=new ArrayList<Integer>();

	/**
	 * Pool of candidate cells used by initGameData; each pick is removed, so no two placed enemies
	 * or stones share a cell.
	 */
	private ArrayList<ArrayList<Integer>> tem=new ArrayList<ArrayList<Integer>>();
	
	
	private Lead	 temlead=null;
	private Agg	 	 temagg=null;
	private int[]	 temlead1=new int[4];

	/**
	 * Index of the lead currently acting in runLeadattack; it goes back to 0 when the leads' turn
	 * ends.
	 */
	public int 		 leadcount;
	/**
	 * True while the leads' turn is in progress; the move handlers set it and runLeadattack clears
	 * it after the last lead.
	 */
	public boolean 	 leadcanmove;
	/**
	 * Set by runLeadattack when the last lead finishes; it is cleared again at once if no bullets
	 * remain, so it stays true only while bullets are still flying at that moment.
	 */
	public boolean 	 leadtip1;
	/**
	 * Enemies that runAggAI1 serves before the whole agg list; entries with status 5 are dropped
	 * in run, and the list is cleared once its last entry has attacked.
	 */
	public ArrayList<Agg> aggnum=new ArrayList<Agg>();
	/**
	 * Index into aggnum of the enemy whose turn is running.
	 */
	public int 		 aggcount;
	/**
	 * True during the enemies' turn; runLeadattack sets it only when the leads are done and no
	 * bullet is left.
	 */
	public boolean 	 aggcanmove;
	/**
	 * While false, runAggAI1 may call runAI on the current aggnum entry; every new lead turn and
	 * every finished aggnum entry set it back to false.
	 */
	public boolean 	 aggrunai;
	/**
	 * Number of runAI calls left for the current aggnum entry before it attacks; refilled from
	 * T.getRandom(1,4) after each entry and each turn.
	 */
	public int 		 movestep=3; 
	public ArrayList<Lead> lead=new ArrayList<Lead>();
	public ArrayList<Agg> agg=new ArrayList<Agg>();
	public ArrayList<Bullet> bullet=new ArrayList<Bullet>();
	public ArrayList<Goods> goods=new ArrayList<Goods>();

	/**
	 * Pixel centre of every grid cell: [row][col][0] is x and [1] is y. Example: if movelength
	 * were 120, row 1, column 2 gets x = gamearea[0]+240+60 and y = 120+60 = 180.
	 */
	public int[][][] bgmark=new int [GameData.maxrow][GameData.maxcol][2];
	
	/**
	 * Draw-order map, cleared and refilled by sort on every paintBg call.
	 */
	TreeMap<Integer, Man> tree=new TreeMap<Integer, Man>();
    /**
     * The pause menu slides in through pausey (runPause takes it from -750 to 0 with growing
     * speed), and pauserotate turns one image by 5 degrees per paint.
     */
    private int 	 pauseSel;
    private int 	 pausey;
    private int 	 pausespeed;
    private int 	 pauseadd;
    private int 	 pauserotate;
    private int 	 pausestatus;
	public boolean ispress;
	/**
	 * Set by keyGo; runMove scrolls the field while it is true.
	 */
	private boolean ismove;
	/**
	 * Keeps runAggAI1's agg-list path from calling runAI more than once for the same enemy before
	 * it finishes.
	 */
	private boolean isAI;
	private boolean runTip1;
	private boolean runTip2;
	private boolean runTip5;
	private boolean runtip3;
	/**
	 * Drawn after the sorted sprites in paintBg; leads whose behold flag is set are left out of
	 * sort.
	 */
	public  Lead    beholdlead;

	/**
	 * Tip 1 is a banner that slides in from x 680, holds for tip1T ms, then slides out to x -200;
	 * tip1add is the speed gained per frame.
	 */
	private int     tip1T=2000;
	private int 	csX;
	private int 	csY;
	private int     tip1endx=-200;
	private int     tip1startx=680;
	private long    tip1time;
	private int     tip1speed;
	private int     tip1x;
	private int     tip1add=10;
	private int 	tip1num;
	private long    tip2time;
	private long    tip3time;
	/**
	 * Alpha of tip 2; it is not reset by initTip2, so a repeated tip fades on from its current
	 * value.
	 */
	private int     tip2alpha;
	private int     tip2T=2000;
	private int     tip2add=10;
	private int     tip2speed;
	private int     tip2image;
	/**
	 * Height in pixels of tip 3's image, grown up to height (286) and then shrunk back to 0.
	 */
	private int 	tip3zoom;
	private int     tip3add=10;
	private int 	tip3speed;
	private int     tip3T=2000;
	/**
	 * Tip 5 flashes the pressed move button twice; tip5status counts the four fade phases.
	 */
	private int 	tip5alpha;
	private int 	tip5status;
	private int 	tip5speed;
	private int 	height=286;
	private int 	tip5add=7;

	
	/**
	 * Pixels bgmove gains per run tick while scrolling.
	 */
	private int 	movespeed;

	private boolean valuelead;
	private int     tip4count;
	
	/**
	 * Cell size in pixels; every grid position in this class is a multiple of it plus half a cell.
	 */
	private int     movelength; 
	
	/**
	 * Shown score; runScore moves it by one per tick toward scorec.
	 */
	private int     scorecT;
	private int     scorec;
	
	/**
	 * Money of the run; saveDB stores money+GameData.startmoney.
	 */
	private int     money;

	/**
	 * Current level index (layerc) and level count (layero, set to 15): the level counts as the
	 * last one once layerc >= layero-1.
	 */
	private int     layerc;
	private int     layero;
	/**
	 * Saved with the progress; setgamemodel(1) also sets layerc to 10.
	 */
	private int     gamemodel;
	/**
	 * Outer state; only status_0 drives play logic and painting.
	 */
	private int     status;
	/**
	 * Save slot: 0 uses DB Data1/Lead1, 1 uses Data2/Lead2.
	 */
	private int     whichdocument;
	/**
	 * Which move button tip 5 highlights (0 to 3); any other value draws at x 0.
	 */
	private int     whichbutton;
	private final int status_=-1;
	private final int status_0=0;
	private final int status_1=1;

	/**
	 * Current screen; setStatus2 must be used to change it so the frozen backdrop and the screen's
	 * effect are prepared.
	 */
	private int     status2;
	private final int status2_play=-1;
	private final int status2_pause=0;
	private final int status2_pass=1;
	private final int status2_fail=2;
	private final int status2_allclear=3;
	private final int status2_story=4;
	private final int status2_teach=5;
	private final int status2_transition=6;
	
	/**
	 * Row highlighted in paintPause: values 0 to 2 match the three rows.
	 */
	private int     pause;
	private final int pause_menu=-1;
	private final int pause_resume=0;
	private final int pause_help=2;
	private final int pause_quit=3;
	private final int pause_sound=1;
	
	private Canvas bgcanvas,canvas;
	private Paint  bgpaint,paint;
	private Bitmap bgbitmap,bitmap;
	
	/**
	 * Vertical scroll offset added to every object y when drawing and when testing screen
	 * positions.
	 */
	public int     bgmove;
	/**
	 * Number of moves made, drawn in the top bar.
	 */
	private int    stepcount;
	/**
	 * While true, no move is accepted; keyAction clears it once no finger is down.
	 */
	public  boolean havelead;
	/**
	 * Money shown in the top bar; runCountmoney raises it by one per tick toward money and never
	 * lowers it.
	 */
	private int     countmoney;
 	/**
 	 * Seconds left, counted down by runTime.
 	 */
 	private int		gameTime;
	private long    timeNow;
	private long    timeLast;
	private int  aggcount1;
	private   Point temp;
	public boolean showteach;
	/**
	 * True when this run started on the teaching screen (slot flag 0).
	 */
	public boolean isold;
	
	
	
	public void setPause(int pause) {
		this.pause = pause;
		switch (pause) {
		default:
			break;
		}
	}
	/**
	 * Stores the pause submenu; the sound and quit submenus both prepare Eff.eff.initSound (with
	 * different arguments), and help prepares Eff.eff.initHelp.
	 */
	public void setPauseSel(int pauseSel) {
		this.pauseSel = pauseSel;
		switch (pauseSel) {
		case pause_sound: Eff.eff.initSound(7);
			break;
		case pause_help: Eff.eff.initHelp(0);
			break;
		case pause_quit: Eff.eff.initSound(129);
			break;
		default:break;
		}	
	}
	public void setLayer(int layer) {
		this.layerc = layer;
	}
	/**
	 * Model 1 forces layerc to 10, so a later setLayer call would override it.
	 */
	public void setgamemodel(int gamemodel) {
		this.gamemodel = gamemodel;
		switch (gamemodel) {
		case 1: layerc=10;
			break;

		default:break;
		}
	}
	
	public void setwhichdo(int document) {
		this.whichdocument = document;
	}
	public void setCountmoney(int countmoney) {
		this.countmoney = countmoney;
	}
	public int getMoney() {
		return money;
	}
	
	private void setStatus2(int status) {
		// The background is rendered into bgbitmap once the new state is set, so overlays drawn
		// over it show the last game frame, with the shade that the new state asks for.
		this.status2 = status;
		paintbgimage();
		// Each screen starts its own Eff animation; play needs no setup.
		switch (status2) {
		case status2_pause:initPause();
			break;
		case status2_pass:Eff.eff.initPass();
			break;
		case status2_fail:Eff.eff.initErr();
			break;
		case status2_allclear:Eff.eff.initAll();
			break;
		case status2_story:Eff.eff.initStory();
			break;
		case status2_teach:Eff.eff.initTeach();
			break;
		case status2_transition:Eff.eff.initTran();
			break;
		default:break;
		}
	}
	public void setMoney(int money){
		this.money=money;
	}
	/**
	 * Only stores the value; no status has extra setup.
	 */
	private void setStatus(int status) {
		this.status = status;
		switch (status) {
		case 0:
			break;

		default:
			break;
		}
	}
	private void clear(){
		
	}
	
	private void initCS() {
		csX=csY=0;
	}
	
	/**
	 * Resets per-level values and builds the level's enemies and stones through initGameData.
	 * scorec and scorecT start equal, so runScore has nothing to animate at first.
	 */
	private void initDataA(){
		layero=15;
		scorec=scorecT=DB.db.getScore();
		gameTime=60;
		timeNow=timeLast=T.getTimec();
		movespeed=GameData.movespeed;
		movelength=GameData.movelength;
		valuelead=false;
		initGameData();
		showteach=false;
		runTip1=false;
		runTip2=false;
		runTip5=false;
	}
	
	/**
	 * Builds the sprite list for SpxCtrl: one entry per lead type, then one per distinct enemy
	 * type (as type+10). The array is sized lead+agg, so slots left by duplicate enemy types stay
	 * 0. Example: lead types {1,3} and enemy types {2,2,4} give {1,3,12,14,0}.
	 */
	private void initDataB(){
		initCS();
		initTest();
		int [] imagesNum=new int[lead.size()+agg.size()];
		for (int i = 0; i < lead.size(); i++) {
			imagesNum[i]=lead.get(i).getType();
		}
		int temnum[]=new int [agg.size()];
		int i1=0;
		nextagg:
		for (int i = 0; i <agg.size(); i++) {
			// Skip an enemy type already recorded, so each type's sprite appears once.
			for (int j = 0; j < i1; j++) {
				if (agg.get(i).getType()+10==temnum[j]) {
					continue nextagg;
				}	
			}
			// The value stored is type+10, the sprite number of that enemy type.
			temnum[i1]=agg.get(i).getType()+10;
			i1++;
		}
		for (int i = 0; i < i1; i++) {
			imagesNum[lead.size()+i]=temnum[i];
		}
		
		SpxCtrl.sc.loadingData(imagesNum, 20);
		// Both bitmaps must exist before initStatus, because setStatus2 draws into bgcanvas
		// through paintbgimage.
		bgbitmap=Bitmap.createBitmap(w_fixed, h_fixed, Bitmap.Config.ARGB_8888);
		bitmap=Bitmap.createBitmap(w_fixed, h_fixed, Bitmap.Config.ARGB_8888);

		bgcanvas=new Canvas(bgbitmap);
		canvas=new Canvas(bitmap);

		bgpaint=new Paint();
		paint=new Paint();
		initStatus();
		// Teaching pages start from the first one.
		tip4count=0;
	}
	
	/**
	 * Fills bgmark, then places enemies and stones at random cells of rows 7 to 17, set 600 pixels
	 * up so they come into view as bgmove grows.
	 */
	private void initGameData(){
		initgamedata1();
		for (int i = 0; i < bgmark.length; i++) {
			for (int j = 0; j < bgmark[i].length; j++) {
				bgmark[i][j][0]=GameData.gamearea[0]+movelength*j+movelength/2;
				bgmark[i][j][1]=movelength*i+movelength/2;
			}
		}
		// every fifth layer adds a large enemy
		if ((layerc+1)%5==0) {
			// Placed at row 5, column 2, 600 pixels up; the type is (layerc+1)/5+6, so level index
			// 4 gives type 7, 9 gives 8 and 14 gives 9, the types that judge treats as three cells
			// wide.
			agg.add(new Agg(bgmark[5][2][0], bgmark[5][2][1]-600, (layerc+1)/5+6, 0));
		}
		// free grid cells above the screen, each as {x, y}
		for (int i = 7; i < 18; i++) {
			for (int j = 0; j < GameData.maxcol; j++) {
				ArrayList<Integer> cell=new ArrayList<Integer>();
				cell.add(GameData.gamearea[0]+movelength*j+movelength/2);
				cell.add(movelength*i-600+movelength/2);
				tem.add(cell);
			}
		}
		// LayerData.aggcount[layerc] enemies; the type bound passed to T.getRandom is 6 below
		// level 5 and 7 from level 5 on.
		for (int i = 0; i < LayerData.aggcount[layerc]; i++) {
			int index=T.getRandom(tem.size());
			ArrayList<Integer> cell=tem.get(index);
			int types=6;
			if (layerc>=5) {
				types=7;
			}
			agg.add(new Agg(cell.get(0), cell.get(1), T.getRandom(types), 0));
			tem.remove(index);
		}
		// LayerData.stonecount[layerc] goods of type 2, the goods type that judge treats as
		// blocking a cell.
		for (int i = 0; i < LayerData.stonecount[layerc]; i++) {
			int index=T.getRandom(tem.size());
			ArrayList<Integer> cell=tem.get(index);
			goods.add(new Goods(cell.get(0), cell.get(1), 2, 0, 80));
			tem.remove(index);
		}
	}
	
	/**
	 * Empties goods, agg and aggnum and resets turn, scroll and counter state; it runs before
	 * anything is added for the new level.
	 */
	private void initgamedata1(){
		goods.clear();
		agg.clear();
		bgmove=0;
		ismove=false;
		isAI=false;
		aggcount1=0;
		aggcanmove=false;
		aggcount=0;
		aggnum.clear();
		movestep=T.getRandom(1,4);
		leadcount=0;
		leadcanmove=false;
		leadtip1=false;
		stepcount=0;
		havelead=false;
		tem.clear();
	}
	/**
	 * Keeps the caller's list itself, not a copy. Start slots depend on the count: 1 lead uses
	 * slot 2, 2 use 2-3, 3 use 1-3, 4 use 1-4, 5 use 0-4, 6 use 0-5; with more than 6 the leads
	 * keep their positions. setIsfirst is called on every lead.
	 */
	public void initLead(ArrayList<Lead> lead) {
		this.lead=lead;
		for (int i = 0; i < lead.size(); i++) {
			switch (lead.size()) {
			case 1:
				lead.get(0).setX(GameData.startl[2][0]);
				lead.get(0).setY(GameData.startl[2][1]);
				break;
			case 2:
				lead.get(0).setX(GameData.startl[2][0]);
				lead.get(0).setY(GameData.startl[2][1]);
				
				lead.get(1).setX(GameData.startl[3][0]);
				lead.get(1).setY(GameData.startl[3][1]);
				break;
			case 3:
				lead.get(0).setX(GameData.startl[1][0]);
				lead.get(0).setY(GameData.startl[1][1]);
				
				lead.get(1).setX(GameData.startl[2][0]);
				lead.get(1).setY(GameData.startl[2][1]);
				
				lead.get(2).setX(GameData.startl[3][0]);
				lead.get(2).setY(GameData.startl[3][1]);
			break;
			case 4:
				lead.get(0).setX(GameData.startl[1][0]);
				lead.get(0).setY(GameData.startl[1][1]);
				
				lead.get(1).setX(GameData.startl[2][0]);
				lead.get(1).setY(GameData.startl[2][1]);
				
				lead.get(2).setX(GameData.startl[3][0]);
				lead.get(2).setY(GameData.startl[3][1]);
				
				lead.get(3).setX(GameData.startl[4][0]);
				lead.get(3).setY(GameData.startl[4][1]);
				break;
			case 5:
				lead.get(0).setX(GameData.startl[0][0]);
				lead.get(0).setY(GameData.startl[0][1]);
				
				lead.get(1).setX(GameData.startl[1][0]);
				lead.get(1).setY(GameData.startl[1][1]);
				
				lead.get(2).setX(GameData.startl[2][0]);
				lead.get(2).setY(GameData.startl[2][1]);
				
				lead.get(3).setX(GameData.startl[3][0]);
				lead.get(3).setY(GameData.startl[3][1]);
				
				lead.get(4).setX(GameData.startl[4][0]);
				lead.get(4).setY(GameData.startl[4][1]);
			break;
			case 6:
				lead.get(0).setX(GameData.startl[0][0]);
				lead.get(0).setY(GameData.startl[0][1]);
				
				lead.get(1).setX(GameData.startl[1][0]);
				lead.get(1).setY(GameData.startl[1][1]);
				
				lead.get(2).setX(GameData.startl[2][0]);
				lead.get(2).setY(GameData.startl[2][1]);
				
				lead.get(3).setX(GameData.startl[3][0]);
				lead.get(3).setY(GameData.startl[3][1]);
				
				lead.get(4).setX(GameData.startl[4][0]);
				lead.get(4).setY(GameData.startl[4][1]);
				
				lead.get(5).setX(GameData.startl[5][0]);
				lead.get(5).setY(GameData.startl[5][1]);
			break;

			default:
				break;
			}
			lead.get(i).setIsfirst();			
		}
	}
	/**
	 * Rebuilds both image lists for the current layerc and loads them through Pic.loadImage.
	 */
	private void loadingImage(){
		imageAsPNG.clear();
		imageAsJPG.clear();
		for (int i : imageNumsPNG) {
			imageAsPNG.add(i);
		}
		for (int i : imageNumsJPG) {
			imageAsJPG.add(i);
		}
		
		imageAsJPG.add(LayerData.laybg[layerc]);
		imageAsPNG.add(LayerData.layhome[layerc]);
		
		
		// Teaching images are added under the same slot test (flag 0) that initStatus uses to open
		// the teaching screen.
		switch (whichdocument) {
		case 0:if (DB.db.getData1()[0]==0) {
				for (int i = 0; i < LayerData.gameteach.length; i++) {
					imageAsPNG.add(LayerData.gameteach[i]);
				}
		}
			break;
		case 1:if (DB.db.getData2()[0]==0) {
			for (int i = 0; i < LayerData.gameteach.length; i++) {
				imageAsPNG.add(LayerData.gameteach[i]);
			}
		}
	    	break;
		default:break;
		}
		Pic.loadImage(imageAsPNG, imageAsJPG);
	}
	/**
	 * Puts the pause panel 750 pixels above its rest position with zero speed, ready for runPause.
	 */
	private void initPause() {
		pauserotate=0;
		pausey=-750;
		pausespeed=0;
		pauseadd=10;
		pausestatus=0;
	}
	/**
	 * A slot whose first flag is 0 starts on the teaching screen, any other on play; pause starts
	 * on the resume row with the main pause menu.
	 */
	private void initStatus() {
		switch (whichdocument) {
		case 0:if (DB.db.getData1()[0]==0) {
					setStatus2(status2_teach);
					isold=true;
			      }else{
			    	  setStatus2(status2_play);
			    	  isold=false;
			      }
			break;
		default:if (DB.db.getData2()[0]==0) {
					setStatus2(status2_teach);
					isold=true;
			       } else {
			    	   setStatus2(status2_play);
			    	   isold=false;
			       }
			break;
		}
		setStatus(status_0);
		setPause(pause_resume);
		setPauseSel(pause_menu);
	}
	/**
	 * Each state sets the rectangles of the shared UIB buttons and then tests them; the first
	 * button clicked does its action and returns, so one touch triggers at most one action.
	 */
	@Override
	public void keyAction() {
		// The first touch point is copied to csX/csY when present.
		if (mPoint.get(0)!=null) {
			csX=mPoint.get(0).x;
			csY=mPoint.get(0).y;
		}
		switch (status2) {
		case status2_pause:
			switch (pauseSel) {
			case pause_resume:
				break;
			case pause_sound:
				UIB.uib.tbsl.setTBData(60, 680, 180, 180);
				UIB.uib.tbsl.keyAction(mPoint);
				if (UIB.uib.tbsl.getTouchClick()) {
					PS.IS_SoundMU=PS.IS_SoundAU=true;
					MuAuPlayer.muaup.loadMAData();
					MuAuPlayer.muaup.mupStart();
					setPauseSel(pause_menu);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				UIB.uib.tbsr.setTBData(420, 680, 180, 180);
				UIB.uib.tbsr.keyAction(mPoint);
				if (UIB.uib.tbsr.getTouchClick()) {
					PS.IS_SoundMU=PS.IS_SoundAU=false;
					MuAuPlayer.muaup.mupStop();
					MuAuPlayer.muaup.aupStopAll();
					MuAuPlayer.muaup.disMAData();
					setPauseSel(pause_menu);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				break;
			case pause_help:
				UIB.uib.tbsr.setTBData(415, 740, 180, 180);
				UIB.uib.tbsr.keyAction(mPoint);
				if (UIB.uib.tbsr.getTouchClick()) {
					setPauseSel(pause_menu);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);

					return;
				}
				break;
				
			case pause_quit:
				UIB.uib.tbsl.setTBData(60, 680, 180, 180);
				UIB.uib.tbsl.keyAction(mPoint);
				if (UIB.uib.tbsl.getTouchClick()) {
					setPauseSel(pause_menu);
					// Money is reduced by startmoney only when it exceeds it; saveDB then adds
					// startmoney back. Example: with startmoney 100, money 500 is saved as 500,
					// while money 80 is saved as 180.
					if (money>GameData.startmoney) {
						money=money-GameData.startmoney;
					}
					comeMenu();
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				UIB.uib.tbsr.setTBData(420, 680, 180, 180);
				UIB.uib.tbsr.keyAction(mPoint);
				if (UIB.uib.tbsr.getTouchClick()) {
					setPauseSel(pause_menu);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				break;
				
			default:
				UIB.uib.tb_u.setTBData(w_fixed/2, 300, 290, 80);
				UIB.uib.tb_u.keyAction(mPoint);
				if (UIB.uib.tb_u.getTouchClick()) {
					setPause(pause_resume);
					setStatus2(status2_play);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				UIB.uib.tb_l.setTBData(w_fixed/2, 390, 290, 80);
				UIB.uib.tb_l.keyAction(mPoint);
				if (UIB.uib.tb_l.getTouchClick()) {
					setPause(pause_sound);
					setPauseSel(pause_sound);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				UIB.uib.tb_s.setTBData(w_fixed/2, 480, 290, 80);
				UIB.uib.tb_s.keyAction(mPoint);
				if (UIB.uib.tb_s.getTouchClick()) {
					setPause(pause_help);
					setPauseSel(pause_help);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				UIB.uib.tb_d.setTBData(395, 700, 150, 150);
				UIB.uib.tb_d.keyAction(mPoint);
				if (UIB.uib.tb_d.getTouchClick()) {
					setPause(pause_quit);
					setPauseSel(pause_quit);
					MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
					return;
				}
				break;
			}
			break;
			
		case status2_pass:
			UIB.uib.tb_s.setTBData(w_fixed/2, 645, 250, 150);
			UIB.uib.tb_s.keyAction(mPoint);
			if (UIB.uib.tb_s.getTouchClick()) {
				// layerc is raised before comeGame so saveDB records the next level.
				layerc++;
				comeGame();
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				return;
			}
			break;
		case status2_fail:
			UIB.uib.tbsl.setTBData(110,730, 210, 100);
			UIB.uib.tbsl.keyAction(mPoint);
			if (UIB.uib.tbsl.getTouchClick()) {
				if (money>GameData.startmoney) {
					money=money-GameData.startmoney;
				}
				comeGame();
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				return;
			}
			UIB.uib.tbsr.setTBData(370, 730, 210, 100);
			UIB.uib.tbsr.keyAction(mPoint);
			if (UIB.uib.tbsr.getTouchClick()) {
				if (money>GameData.startmoney) {
					money=money-GameData.startmoney;
				}
				comeMenu();
				return;
			}
			break;
		case status2_allclear:
			UIB.uib.tbsr.setTBData(w_fixed/2, 715, 200, 200);
			UIB.uib.tbsr.keyAction(mPoint);
			if (UIB.uib.tbsr.getTouchClick()) {
				comeMenu();
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				return;
			}
			break;
		case status2_story:
			// The whole screen is the button, so any tap leaves the story.
			UIB.uib.tb_s.setTBData(w_fixed/2, h_fixed/2 , w_fixed,h_fixed);
			UIB.uib.tb_s.keyAction(mPoint);
			if (UIB.uib.tb_s.getTouchClick()) {
				setStatus2(status2_teach);
				return;
			}
			break;
		case status2_teach:
			UIB.uib.tbsr.setTBData(415, 740, 150, 150);
			UIB.uib.tbsr.keyAction(mPoint);
			if (UIB.uib.tbsr.getTouchClick()) {
				setStatus2(status2_play);
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				return;
			}
			break;
		case status2_transition:
			break;
		default:
			switch (status) {
			case status_0:
				// Play input is handled only while enemies remain; otherwise the method returns
				// here, skipping the havelead reset below.
				if (agg.size()>0) {
					// While teaching pages are shown, taps only page through them. Slot 0 hides
					// the pages when tip4count reaches the page count; slot 1 also sets tip4count
					// back to 0.
					if (showteach) {
						switch (whichdocument) {
						case 0:
							if (DB.db.getData1()[0]==0)
							{
					           UIB.uib.tb_u.setTBData(w_fixed/2,h_fixed/2,w_fixed, h_fixed);
							   UIB.uib.tb_u.keyAction(mPoint);
							   if (UIB.uib.tb_u.getTouchClick()) {
								    tip4count++;
								    if  (tip4count>=LayerData.gameteach.length) 
								    	showteach=false;
							}
							   
							}else {
							showteach=false;
							}
							break;
						case 1:
							if (DB.db.getData2()[0]==0)
							{
							  UIB.uib.tb_u.setTBData(w_fixed/2,h_fixed/2,w_fixed, h_fixed);
							  UIB.uib.tb_u.keyAction(mPoint);
							  if (UIB.uib.tb_u.getTouchClick()) {
								    tip4count++;
								    if  (tip4count>=LayerData.gameteach.length) {
								    	tip4count=0;
								    	showteach=false;
								    }
								    
							}
							}else {
								showteach=false;
							}
							break;
						default:break;
						}
						
						return;
					}
					UIB.uib.tbsr.setTBData(400, 40, 150, 100);
					UIB.uib.tbsr.keyAction(mPoint);
					if (UIB.uib.tbsr.getTouchClick()) {
						setStatus2(status2_pause);
						MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
						return;
					}
					UIB.uib.tbsl.setTBData(41, 30, 70, 70);
					UIB.uib.tbsl.keyAction(mPoint);
					UIB.uib.tbsl.getTouchClick();
					// Move buttons: the index given to initTip5 picks the flash position, and the
					// handler starts the leads' turn if nothing is still moving.
					UIB.uib.tb_l.setTBData(w_fixed/2-150,h_fixed-30, 100, 80);
					UIB.uib.tb_l.keyAction(mPoint);
					if (UIB.uib.tb_l.getTouchClick()) {
						initTip5(0);
						keyLeft();
						MuAuPlayer.muaup.aupStart(MUAU.AU_MOVE);
						return;
					}
					UIB.uib.tb_s.setTBData(w_fixed/2+50,h_fixed-30, 100, 80);
					UIB.uib.tb_s.keyAction(mPoint);
					if (UIB.uib.tb_s.getTouchClick()) {
						initTip5(2);
						keyStep();
						MuAuPlayer.muaup.aupStart(MUAU.AU_MOVE);
						return;
					}
					UIB.uib.tb_r.setTBData(w_fixed/2+150,h_fixed-30, 100, 80);
					UIB.uib.tb_r.keyAction(mPoint);
					if (UIB.uib.tb_r.getTouchClick()) {
						initTip5(3);
						keyRight();
						MuAuPlayer.muaup.aupStart(MUAU.AU_MOVE);
						return;
					}
					UIB.uib.tb_d.setTBData(w_fixed/2-50,h_fixed-30, 100, 80);
					UIB.uib.tb_d.keyAction(mPoint);
					if (UIB.uib.tb_d.getTouchClick()) {
						initTip5(1);
						keyGo();
						MuAuPlayer.muaup.aupStart(MUAU.AU_MOVE);
						return;
					}
					// A touch that hits no button is passed on to every stone, lead and enemy.
					for (int i=0;i<goods.size();i++) {
						goods.get(i).keyAction();
					}
					for (int i=0;i<lead.size();i++) {
						lead.get(i).keyAction();
					}
					for (int i=0;i<agg.size();i++) {
						agg.get(i).keyAction();
					}
					break;
				}
				return;

			default:
				break;
			}
			break;
		}
		// Lifting the finger ends the hold that blocks new moves.
		if (mPoint.get(0)==null && havelead) {
			havelead=false;
		}
	}

	/**
	 * Forward move. It is refused while a turn runs, while any object is busy, or while havelead
	 * is set. maxy is the lowest screen y among leads not in status 5. If a lead sits at screen y
	 * 510 or higher up and the scroll has reached its limit, the leads act in place and tip 3
	 * shows. If the lowest row is at 670 or below and the cell above one of its leads is blocked
	 * (judge), tip 2 shows and the leads act without moving. Otherwise the field scrolls one cell
	 * and every idle lead is set to status 1.
	 */
	private void keyGo() {
		if (leadcanmove==false && aggcanmove==false && getcanPress()) {
			if (havelead) {
				return;
			}
			int maxy=0;
			for (int i = 0; i < lead.size(); i++) {
				if (lead.get(i).getStatus()!=5) {
					if (lead.get(i).getY()+bgmove>maxy) {
						maxy=lead.get(i).getY()+bgmove;
					}
					if (lead.get(i).getY()+bgmove<=510&&(bgmove+movelength)>=600) {
						if (lead.get(i).getStatus()==0) {
							leadcanmove=true;
							aggcanmove=false;
							aggrunai=false;
						}
						initTip3();
						return;
					}	
				}
			}
			// Leads in the lowest occupied row; only their cells ahead are tested for blocking.
			ArrayList<Lead> temlead=new ArrayList<Lead>();
			for (int i = 0; i < lead.size(); i++) {
				if (lead.get(i).getY()+bgmove==maxy) {
					temlead.add(lead.get(i));
				}
			}
			for (int i=0;i<temlead.size();i++) {
				if (maxy>=670) {
					if (judge(temlead.get(i).getX(),temlead.get(i).getY()-movelength)) {
						initTip2();
						for (int j = 0; j <lead.size(); j++) {
							if (lead.get(j).getStatus()==0) {
								leadcanmove=true;
								aggcanmove=false;
								aggrunai=false;
							}	
						}
						return;
					}	
				}
			}
			ismove=true;
			stepcount++;
			for (int i = 0; i < lead.size(); i++) {
				if (lead.get(i).getStatus()==0) {
					lead.get(i).setStatus(1);
				}	
			}
			leadcanmove=true;
			aggcanmove=false;
			aggrunai=false;
			for (int i=0;i<agg.size();i++) {
				// Enemies in status 4 are put back to 0 for the coming turn.
				if (agg.get(i).getStatus()==0 ||agg.get(i).getStatus()==4) {
					agg.get(i).setStatus(0);
				}
			}
		}
	}

	/**
	 * Turns every idle lead to status 2 and starts the leads' turn; keyRight does the same with
	 * status 3.
	 */
	private void keyLeft() {
		if (leadcanmove==false && aggcanmove==false && havelead==false && getcanPress()) {
			for (int i = 0; i < lead.size(); i++) {
				if (lead.get(i).getStatus()==0) {
					lead.get(i).setStatus(2);
				}		
			}
			leadcanmove=true;
			aggcanmove=false;
			aggrunai=false;
			stepcount++;
		}
	}
	private void keyRight() {
		if (leadcanmove==false && aggcanmove==false && havelead==false && getcanPress()) {
			for (int i = 0; i < lead.size(); i++) {
				if (lead.get(i).getStatus()==0) {
					lead.get(i).setStatus(3);
				}	
			}
			leadcanmove=true;
			aggcanmove=false;
			aggrunai=false;
			stepcount++;
		}
	}
	/**
	 * Starts the leads' turn without changing any lead's status.
	 */
	private void keyStep() {
		if (leadcanmove==false && aggcanmove==false && havelead==false && getcanPress()) {
			leadcanmove=true;
			aggcanmove=false;
			aggrunai=false;
			stepcount++;
		}
	}
	/**
	 * True only if every lead is in status 0 or 5, every enemy is in status 0 or 4 and no bullet
	 * exists; empty lists count as ready.
	 */
	private boolean getcanPress() {
		for (int i = 0; i < lead.size(); i++) {
			if (lead.get(i).getStatus()!=0&&lead.get(i).getStatus()!=5) {
				return false;
			}	
		}
		for (int i = 0; i < agg.size(); i++) {
			if (agg.get(i).getStatus()!=0&&agg.get(i).getStatus()!=4) {
				return false;
			}	
		}
		if (bullet.size()!=0) {
			return false;
		}
		
		return  true;
	}

	/**
	 * The screen is drawn first, then the button rectangles of the current state.
	 */
	@Override
	public void paint(Canvas canvas, Paint paint) {
		paintStatus(canvas, paint);
		paintDebug(canvas, paint);
		paintTest(canvas, paint);
	}
	
	private void paintTest(Canvas canvas, Paint paint) {
	}
	
	/**
	 * Renders the current scene into bgbitmap for use as a still backdrop behind overlay screens.
	 */
	private void paintbgimage() {
		paintBg(bgcanvas,bgpaint);
		// The shade is skipped on the fail screen.
		if (status2!=status2_fail) {
			Eff.eff.paintShady1(bgcanvas, bgpaint);
		}
	}

	private void paintStatus(Canvas canvas, Paint paint) {
		paintStatus_0(canvas, paint);
		paintStatus_1(canvas, paint);
	}
	/**
	 * Every overlay state except story draws the frozen bgbitmap centred as its backdrop; play
	 * draws nothing here.
	 */
	private void paintStatus_0(Canvas canvas2, Paint paint) {
		switch (status2) {
		case status2_pause:
			switch (pauseSel) {
			case pause_resume:
				T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
				break;
			case pause_sound:
				T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
				break;
			case pause_help:
				T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
				break;
			case pause_quit:
				T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
				break;
			default:
				T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
				break;
			}
			break;
		case status2_pass:
			T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
			break;
		case status2_fail:
			T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
			break;
		case status2_allclear:
			T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
			break;
		case status2_story:
			break;
		case status2_teach:
			T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
			break;	
		case status2_transition:
			T.TP.paintImage(canvas2, paint, bgbitmap, w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
			break;	
		default:
			switch (status) {
			case status_0:
				break;
			default:break;
			}
			break;
		}		
	}
	/**
	 * Draws the overlay of the current screen, or the live scene in play.
	 */
	private void paintStatus_1(Canvas canvas, Paint paint) {
		switch (status2) {
		case status2_pause:
			switch (pauseSel) {
			case pause_resume:
				break;
			case pause_sound:
				Eff.eff.paintSound(canvas, paint);
				break;
			case pause_help:
				Eff.eff.paintHelp(canvas, paint);
				break;
			case pause_quit:
				Eff.eff.paintSound(canvas, paint);
				break;
			
			default:
				paintPause(canvas, paint);
				break;
			}
			break;
		case status2_pass:
			paintPass(canvas, paint);
			break;
		case status2_fail:
			paintErr(canvas, paint);
			break;
		case status2_allclear:
			paintAll(canvas, paint);
			break;
		case status2_story:
			paintStory(canvas, paint);
			break;
		case status2_teach:
			paintTeacher(canvas, paint);
			break;
		case status2_transition:
			paintTran(canvas, paint);
			break;	
		default:
			switch (status) {
			case status_0:
				paintBg(canvas, paint);
				paintUp(canvas, paint);
				paintMiddle(canvas, paint);
				paintDown(canvas, paint);
				break;

			default:break;
			}
			break;
		}		
	}

	/**
	 * Draws the live scene in back-to-front order: two copies of the level background 800 pixels
	 * apart (mirrored on the right), the 12 by 3 tile grid starting 600 pixels up, stones, enemy
	 * effects, the sorted sprites, beholdlead, lead effects, bullets, the home image, the top bar
	 * with stepcount and countmoney, and last the tips so they stay on top.
	 */
	private void paintBg(Canvas canvas2, Paint paint) {
		for (int i = 0; i <2; i++) {
			T.TP.paintImage(canvas2, paint,Pic.imageSrcs(LayerData.laybg[layerc]), 0,h_fixed/2-i*800+bgmove,T.ANCHOR_CVL);
			T.TP.paintImage(canvas2, paint,Pic.imageSrcs(LayerData.laybg[layerc]), w_fixed, h_fixed/2-i*800+bgmove,T.ANCHOR_CVR,T.TRANS_MIRROR);
		}
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 3; j++) {
				T.TP.paintImage(canvas2, paint,Pic.imageSrcs(68), GameData.gamearea[0]+j*120+60, i*120-600+60+bgmove,T.ANCHOR_CHV);
			}
		}
		if (layerc==0) {
			paintLine(canvas2,paint);
		}
		for (int i = 0; i <goods.size(); i++) {
			goods.get(i).paint(canvas2, paint);
		}
		for (int i = 0; i <agg.size(); i++) {
			if (agg.get(i).getisShow()) {
				agg.get(i).paintShow(canvas2, paint);
			}
		}
		// The map must be emptied first, or sprites from the last frame would be drawn again.
		tree.clear();
		sort(canvas2,paint);
		if (beholdlead!=null) {
			beholdlead.man.paintX(canvas2,paint);
		}
		for (int i = 0; i <lead.size(); i++) {
			if (lead.get(i).getisShow()) {
				lead.get(i).paintShow(canvas2, paint);
			}
		}
		for (int i = 0; i <bullet.size(); i++) {
			bullet.get(i).paint(canvas2, paint);
		}
		
		T.TP.paintImage(canvas2, paint,Pic.imageSrcs(LayerData.layhome[layerc]), w_fixed/2, bgmove-600,T.ANCHOR_CHU);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(76), w_fixed/2, h_fixed, T.ANCHOR_CHD);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(77), 98, 760, T.ANCHOR_CHV,T.TRANS_ROT180);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(77), 383, 760, T.ANCHOR_CHV);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(71), w_fixed/2, 0, T.ANCHOR_CHU);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(72), 0, 0,T.ANCHOR_LU);
		T.TP.paintNumberX(canvas2, paint, Pic.imageSrcs(74), stepcount, 100, 38, 0, T.ANCHOR_CHV);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(73), 180, 0,T.ANCHOR_LU);
		T.TP.paintNumberX(canvas2, paint, Pic.imageSrcs(74), countmoney, 305, 38,0, T.ANCHOR_CHV);
		T.TP.paintImage(canvas2,paint,Pic.imageSrcs(75), w_fixed-15, 15, T.ANCHOR_RU);
		paintTip5(canvas2,paint);
		paintTip1(canvas2,paint);
		paintTip2(canvas2,paint);
		paintTip3(canvas2,paint);
		if (showteach) {
			paintTip4(canvas2,paint);
		}
	}
	/**
	 * Only play can be paused; any other screen is left as it is.
	 */
	public void pauseGame() {
		if (status2==status2_play) {
			setStatus2(status2_pause);
		}
	}
	/**
	 * A red band 10 pixels high from y 505-movelength/2, drawn only on the first level; it leaves
	 * the shared paint red and filled.
	 */
	private void paintLine(Canvas canvas, Paint paint) {
		paint.setColor(0xffff0000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 505-movelength/2, w_fixed, 515-movelength/2, paint);
	}
	private void paintUp(Canvas canvas, Paint paint) {

	}

	private void paintMiddle(Canvas canvas, Paint paint) {

	}
	private void paintDown(Canvas canvas, Paint paint) {
	}
	
    /**
     * Draws the pause panel offset by pausey; each of the three rows uses frame i of a 6-frame
     * strip when selected and frame i+3 otherwise.
     */
    private void paintPause(Canvas canvas, Paint paint) {
		T.TP.paintImage(canvas, paint,Pic.imageSrcs(59), w_fixed/2, pausey+330, T.ANCHOR_CHV);
		T.TP.paintImage(canvas, paint,Pic.imageSrcs(60), w_fixed/2, pausey+153, T.ANCHOR_CHV);
		for (int i = 0; i < 3; i++) {
			if (pause==i) {
				T.TP.paintImageX_FV(canvas, paint,Pic.imageSrcs(61), w_fixed/2, i*90+300+pausey,i,6,T.ANCHOR_CHV);
			}else {
				T.TP.paintImageX_FV(canvas, paint,Pic.imageSrcs(61), w_fixed/2, i*90+300+pausey,i+3,6,T.ANCHOR_CHV);
			}
		}
		T.TP.paintImage(canvas, paint,Pic.imageSrcs(62), 395, 700+pausey, T.ANCHOR_CHV);
		T.TP.paintImageRotate(canvas, paint,Pic.imageSrcs(63), 60, 60, pauserotate, 395, 700+pausey);
		// The angle goes up 5 per frame and restarts at 0 once it passes 360.
		pauserotate+=5;
		if (pauserotate>360) {
			pauserotate=0;
		}
	}

    private void paintTeacher(Canvas canvas, Paint paint){
    	Eff.eff.paintTeach(canvas, paint);
	}
    private void paintAll(Canvas canvas, Paint paint){
    	Eff.eff.paintAll(canvas, paint);
	}
    private void paintStory(Canvas canvas, Paint paint){
    	Eff.eff.paintStory(canvas, paint);
	}
	private void paintTran(Canvas canvas, Paint paint){
    	Eff.eff.paintTran(canvas, paint);
	}
    private void paintErr(Canvas canvas, Paint paint){
    	Eff.eff.paintErr(canvas, paint);
	}
    private void paintPass(Canvas canvas, Paint paint){
    	Eff.eff.paintPass(canvas, paint);
	}

	/**
	 * Draws the rectangles of the UIB buttons that keyAction tests in the current state.
	 */
	private void paintDebug(Canvas canvas, Paint paint) {
		switch (status2) {
		case status2_pause:
			switch (pauseSel) {
			case pause_resume:
				break;
			case pause_sound:
		        UIB.uib.tbsl.paintDebug(canvas, paint);
			    UIB.uib.tbsr.paintDebug(canvas, paint);
				break;
			case pause_help:
			    UIB.uib.tbsr.paintDebug(canvas, paint);
				break;
		    case pause_quit:
		         UIB.uib.tbsl.paintDebug(canvas, paint);
			     UIB.uib.tbsr.paintDebug(canvas, paint);
			   break;
			default:
				UIB.uib.tb_u.paintDebug(canvas, paint);
				UIB.uib.tb_s.paintDebug(canvas, paint);
				UIB.uib.tb_d.paintDebug(canvas, paint);
				UIB.uib.tb_l.paintDebug(canvas, paint);
				break;
			}
			break;
		case status2_pass:
			UIB.uib.tb_s.paintDebug(canvas, paint);
			break;
		case status2_fail:
			UIB.uib.tbsl.paintDebug(canvas, paint);
			UIB.uib.tbsr.paintDebug(canvas, paint);
			break;
		case status2_allclear:
			UIB.uib.tbsr.paintDebug(canvas, paint);
			break;
		case status2_story:
			UIB.uib.tb_s.paintDebug(canvas, paint);
			break;
		case status2_teach:
			UIB.uib.tbsr.paintDebug(canvas, paint);
			break;
		case status2_transition:
			break;	
		default:
			switch (status) {
			case status_0:
				UIB.uib.tb_u.paintDebug(canvas, paint);
				UIB.uib.tbsl.paintDebug(canvas, paint);
				UIB.uib.tbsr.paintDebug(canvas, paint);
				UIB.uib.tb_d.paintDebug(canvas, paint);
				UIB.uib.tb_s.paintDebug(canvas, paint);
				UIB.uib.tb_l.paintDebug(canvas, paint);
				UIB.uib.tb_r.paintDebug(canvas, paint);
				break;
			default:break;
			}
			break;
		}		
		
	}
	/**
	 * runScore runs on every screen. In play, objects run first, then the lead and enemy turn
	 * steps, stones, scrolling, the timer and the money counter, and last the lose and level-clear
	 * checks.
	 */
	@Override
	public void run() {
		runScore();
		switch (status2) {
		case status2_pause:
			switch (pauseSel) {
			case pause_resume:
				break;
			case pause_help:
				break;
			case pause_quit:
				Eff.eff.runSound();
				break;
			case pause_sound:
				Eff.eff.runSound();
				break;
				default:
				runPause();
				break;
			}
			break;
		case status2_pass:
			Eff.eff.runPass();
			break;
		case status2_fail:
			Eff.eff.runErr();
			break;
		case status2_allclear:
			Eff.eff.runPass();
			break;
		case status2_story:
			break;
		case status2_teach:
			break;
		case status2_transition:
			runTran();
			break;
		default:
			switch (status) {
			case status_0:
				for (int i = 0; i <lead.size(); i++) {
					lead.get(i).run();
				}
				for (int i = 0; i <agg.size(); i++) {
					agg.get(i).run();
				}
				for (int i = 0; i <aggnum.size(); i++) {
					if (aggnum.get(i).getStatus()==5) {
						aggnum.remove(i);
					}
				}
				
				for (int i = 0; i <bullet.size(); i++) {
					bullet.get(i).run();
				}
				runLeadattack();
				runAggAI1();
			
				for (int i = 0; i <goods.size(); i++) {
					goods.get(i).run();
				}
				
				runMove();
				runTime();
				runCountmoney();
				// With no leads left the level is lost.
				if (lead.size()==0) {
					setStatus2(status2_fail);
					MuAuPlayer.muaup.aupStart(MUAU.AU_FAIL);
				}
					
				// Level clear: stones are removed and each idle lead is steered toward the exit:
				// columns 2 and 3 walk forward, columns 0 and 1 move right if they can, and column
				// 4 and any other column move left if they can. A lead that has reached screen y
				// below 60 is moved to y -8000 so it stays off screen; leads in status 5 are
				// removed.
				if (agg.size()==0) {
					goods.clear();
					for (int i=0;i<lead.size();i++) {
						lead.get(i).runinit();
						if (lead.get(i).getStatus()==0) {
							if (lead.get(i).getX()==GameData.gamearea[0]+movelength*2+movelength/2) {
								lead.get(i).setStatus(1);
							}else if (lead.get(i).getX()==GameData.gamearea[0]+movelength*3+movelength/2) {
								lead.get(i).setStatus(1); 
							}else if (lead.get(i).getX()==GameData.gamearea[0]+movelength/2) {
								if (lead.get(i).canMoveRight(lead.get(i).getX(), lead.get(i).getY())) {
									lead.get(i).setStatus(3);
								}
							}else if (lead.get(i).getX()==GameData.gamearea[0]+movelength*1+movelength/2) {
								if (lead.get(i).canMoveRight(lead.get(i).getX(), lead.get(i).getY())) {
									lead.get(i).setStatus(3);
								}
							}else if (lead.get(i).getX()==GameData.gamearea[0]+movelength*4+movelength/2) {
								if (lead.get(i).canMoveLeft(lead.get(i).getX(), lead.get(i).getY())) {
									lead.get(i).setStatus(2);
								}
							}else {
								if (lead.get(i).canMoveLeft(lead.get(i).getX(), lead.get(i).getY())) {
									lead.get(i).setStatus(2);
								}
							}
							if (lead.get(i).getY()+bgmove<60) {
								lead.get(i).setY(-8000);
							}
							
						}else if (lead.get(i).getStatus()==5) {
							lead.remove(i);
						}
					}
					// the layer ends once every lead has left the top of the screen
					boolean allout=true;
					for (int i=0;i<lead.size();i++) {
						if (lead.get(i).getY()+bgmove>=60) {
							allout=false;
							break;
						}	
					}
					if (allout) {
						// Keeps only the last lead of each type. Example: types [A,B,A] lose index
						// 0 and become [B,A]; the j-- and k-- keep both indexes on the right
						// element after each removal.
						for (int j=0;j<lead.size();j++) {
							for (int k=0;k<j;k++) {
								if (lead.get(j).getType()==lead.get(k).getType()) {
									lead.remove(k);
									k--;
									j--;
								}	
							}
						}
						// The last level index (layero-1) ends the game with the all-clear screen;
						// earlier levels show the pass screen.
						if (layerc>=layero-1) {
							setStatus2(status2_allclear);
							MuAuPlayer.muaup.aupStart(MUAU.AU_PASS);
						}else {
							setStatus2(status2_pass);		
							MuAuPlayer.muaup.aupStart(MUAU.AU_PASS);
						}
					}
				}
				break;

			default:
				break;
			}
			break;
		}
	}

	private void runCountmoney() {
		if (countmoney<money) {
			countmoney++;
		}
	}
	/**
	 * Returns to play once Eff reports the transition done.
	 */
	private void runTran() {
		if (Eff.eff.getTran()) {
			setStatus2(status2_play);
		}
	}
	/**
	 * Advances one lead at a time: an idle current lead gets runAttack, and the index moves on
	 * only when that lead is back in status 0 or is in status 5, so its action finishes before the
	 * next lead starts. After the last lead, the enemies' turn begins with banner image 121 if no
	 * bullet is left.
	 */
	private void runLeadattack() {
		if (leadcanmove) {
			if (leadcount<lead.size()) {
				if (lead.get(leadcount).getStatus()==0) {
					lead.get(leadcount).runAttack();
				}
				if (lead.get(leadcount).getStatus()==0 || lead.get(leadcount).getStatus()==5) {
					leadcount++;
					if (leadcount>=lead.size()) {
						leadcanmove=false;
						leadtip1=true;
						if (bullet.size()==0) {
							leadtip1=false;
							aggcanmove=true;
							inittip1start(121);
						}
						leadcount=0;
					}
				}
			}else {
				leadcount=0;
				leadcanmove=false;
			}	
		}
	}
	

	/**
	 * Writes {1, the higher of layerc and the stored level, money+startmoney, gamemodel} and the
	 * first six lead types (-1 for empty places) to the current slot, then saves. Any slot other
	 * than 0 or 1 writes nothing.
	 */
	private void saveDB() {
		switch (whichdocument) {
		case 0:
			int []temdata={1,layerc>=DB.db.getData1()[1]?layerc:DB.db.getData1()[1],money+GameData.startmoney,gamemodel};
			DB.db.setData1(temdata);
			int [] temlead1=new int[6];
			for (int i = 0; i < temlead1.length; i++) {
				if (lead.size()>i) {
					temlead1[i]=lead.get(i).getType();
				}else{
					temlead1[i]=-1;
				}
			}
			DB.db.setLead1(temlead1);
			DB.db.saveDB();
			break;
		    case 1:
			int []temdata2={1,layerc>=DB.db.getData2()[1]?layerc:DB.db.getData2()[1],money+GameData.startmoney,gamemodel};
			DB.db.setData2(temdata2);
			int [] temlead2=new int[6];
			for (int i = 0; i < temlead2.length; i++) {
				if (lead.size()>i) {
					temlead2[i]=lead.get(i).getType();
				}else{
					temlead2[i]=-1;
				}
			}
			DB.db.setLead2(temlead2);
			DB.db.saveDB();
			break;
		}		
	}
	/**
	 * Slot 0 stores the next level index and the score, slot 1 only the score; both then save.
	 */
	private void saveDB(int which) {
		switch (which) {
		case 0:
			DB.db.setLayer(layerc+1);
			DB.db.setScore(scorec);
			break;
		case 1:
			DB.db.setScore(scorec);
			break;
		default:break;
		}
		DB.db.saveDB();
	}
	/**
	 * Saves progress, then shows the menu.
	 */
	private void comeMenu() {
		clear();
		saveDB();
		BFFAActivity.bffa.showGameMenuCanvas();
	}
	/**
	 * Saves progress and sets cometogame on the menu canvas before showing it.
	 */
	private void comeGame() {
		clear();
		saveDB();
		BFFAActivity.bffa.gameMenuCanvas.cometogame=true;
		BFFAActivity.bffa.showGameMenuCanvas();
	}
	/**
	 * The panel falls with speed growing by 10 each tick: after 11 ticks pausey is -750+660 = -90,
	 * after 12 it is +30, and the next tick sets it to 0 and ends the slide.
	 */
	private void runPause() {
		switch (pausestatus) {
		case 0:
			if (pausey<0) {
				pausespeed+=pauseadd;
				pausey+=pausespeed;
			}else{
				pausespeed=0;
				pausestatus++;
				pausey=0;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Moves the shown score one point per tick toward the real score, up or down.
	 */
	private void runScore() {
		if (scorec>scorecT) {
			scorecT++;
		}
		if (scorec<scorecT) {
			scorecT--;
		}
	}
	/**
	 * Counts whole seconds by comparing T.getTimec() readings 1000 apart; gameTime stops at 0.
	 */
	private void runTime() {
		timeNow=T.getTimec();
		// gameTime counts down once per second of wall time and stops at 0.
		if (timeNow-timeLast>=1000) {
			if (gameTime>0) {
				gameTime--;
			}
			timeNow=timeLast=T.getTimec();
		}
	}
    /**
     * Scrolls until bgmove is a multiple of movelength, so one keyGo moves exactly one cell when
     * movelength is a multiple of movespeed. Example: with movelength 120 and movespeed 10, a step
     * takes 12 ticks, and scrolling stops for good once bgmove reaches 480, because 480+120 is not
     * below 600.
     */
    private void runMove() {
		if (ismove) {
			if ((bgmove+movelength)<600) {
				bgmove+=movespeed;
				if (bgmove%movelength==0) {
					ismove=false;
				}
			}else {
				ismove=false;
			}
		}		
	}
	/**
	 * False while any lead is busy or, when leads exist, while any bullet flies.
	 */
	private boolean canrunai() {
		for (int i = 0; i < lead.size(); i++) {
			if ((lead.get(i).getStatus()!=0&&lead.get(i).getStatus()!=5)||bullet.size()!=0) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Runs the enemies' turn one enemy per call sequence. If aggnum holds entries, each one gets
	 * movestep runAI calls and then runAttack; after the last, the turn ends with banner 120.
	 * Otherwise agg is walked with aggcount1: an idle enemy at screen y of at least one cell runs
	 * runAI once and then runAttack, while enemies still above that line are skipped. With nothing
	 * to act on, the turn ends at once.
	 */
	private void runAggAI1(){	
		if (aggcanmove) {
			if (aggnum.size()>0&&aggcount<aggnum.size()) {
				if (!aggrunai) {
					if (aggnum.get(aggcount).getStatus()==0) {
						if (movestep>0&&canrunai()) {
							movestep--;
							aggnum.get(aggcount).runAI();
						}
					}
				}
				if (aggnum.get(aggcount).getStatus()==0&&movestep<=0) {
					aggnum.get(aggcount).runAttack();
					movestep=T.getRandom(1,4);
					aggcount++;
					if (aggcount>=aggnum.size()) {
						aggcount=0;
						aggnum.clear();
						movestep=T.getRandom(1,4);
						aggcanmove=false;
						inittip1start(120);
					}
					aggrunai=false;
				}	
			}else if (agg.size()>0&&aggcount1<agg.size()) {
				if (agg.get(aggcount1).getStatus()==0&& isAI==false&&canrunai()&&(agg.get(aggcount1).getY()+bgmove)>=(movelength*1)) {
					isAI=true;
					agg.get(aggcount1).runAI();
				}
				if (agg.get(aggcount1).getStatus()==0 || agg.get(aggcount1).getStatus()==5) {						
					if ((agg.get(aggcount1).getY()+bgmove)>=(movelength*1)&&agg.get(aggcount1).getStatus()==0) {
						agg.get(aggcount1).runAttack();
					}
					isAI=false;
					aggcount1++;
				}
				if (aggcount1>=agg.size()) {
					isAI=false;
					aggcount1=0;
					aggcanmove=false;
					inittip1start(120);
				}
				// On the agg-list path the aggnum counters are reset on every tick.
				aggcount=0;
				aggnum.clear();
				movestep=T.getRandom(1,4);
			}else {
				isAI=false;
				aggcount1=0;
				aggcanmove=false;
				inittip1start(120);
				aggcount=0;
				aggnum.clear();
				movestep=T.getRandom(1,4);
			}				
		}
	}
	/**
	 * True if point (x, y) is blocked: inside an enemy's square footprint (three cells wide for
	 * types 7 to 9, one cell otherwise), inside a type-2 stone's cell, or inside a lead's cell
	 * when the cell above that lead is itself blocked. The recursion moves up one cell per call,
	 * so a column of leads is blocked if what stands above the top one is blocked.
	 */
	private boolean judge(int x,int y) {
		for (int i = 0; i <agg.size(); i++) {
			int row=1;
			switch (agg.get(i).getType()) {
			case 7:row=3;
				break;
			case 8:row=3;
				break;
			case 9:row=3;
				break;
			default:row=1;
				break;
			}
			row*=movelength;
			if (T.TM.intersectRectWithRect(x, y, 1, 1, agg.get(i).getX()-row/2, agg.get(i).getY()-row/2, row, row)) {
				return true;
			}
		}
		for (int i = 0; i <goods.size(); i++) {
			switch (goods.get(i).getType()) {
			case 2:
				if (T.TM.intersectRectWithRect(x,y,1,1,goods.get(i).getX()-movelength/2,goods.get(i).getY()-movelength/2, movelength, movelength)) {
					return true;
				}
				break;
			default:break;
			}
		}
		for (int i = 0; i <lead.size(); i++) {
			if (T.TM.intersectRectWithRect(x, y, 1, 1, lead.get(i).getX()-movelength/2, lead.get(i).getY()-movelength/2, movelength, movelength)) {
				if (judge(lead.get(i).getX(),lead.get(i).getY()-movelength)) {
					return true;
				}
			}
		}
		return false;
	}
	public void initTest() {
		
	}
	/**
	 * num is the image number the banner shows.
	 */
	public void inittip1start(int num){
		tip1speed=0;
		tip1time=T.getTimec();
		tip1x=tip1startx;
		runTip1=true;
		tip1num=num;
	}
	/**
	 * The animation advances once per paint call. For tip1T ms the banner speeds left from
	 * tip1startx and then sticks at the screen centre; after that it speeds left again until x
	 * reaches tip1endx and switches off.
	 */
	private void paintTip1(Canvas canvas, Paint paint){
		if (runTip1) {
			if (T.getTimec()-tip1time>tip1T) {
				if (tip1x>tip1endx) {
					tip1speed+=tip1add;
					tip1x=tip1x-tip1speed;
				}else {
					runTip1=false;
					tip1speed=0;
				}
			}else{
				if (tip1x>w_fixed/2) {
					tip1speed+=tip1add;
					tip1x=tip1x-tip1speed;
				}else {
					tip1x=w_fixed/2;
					tip1speed=0;
				}
			}
			T.TP.paintImage(canvas,paint,Pic.imageSrcs(tip1num),tip1x, h_fixed/2, T.ANCHOR_CHV);
		}
	}
	private void initTip2() {
		tip2time=T.getTimec();
		runTip2=true;
		tip2speed=0;
		// The image comes from T.getRandom(124, 126).
		tip2image=T.getRandom(124, 126);
	}
	
	/**
	 * Fades in for tip2T ms, then fades out and switches off; the shared paint's alpha goes back
	 * to 255 after drawing.
	 */
	private void paintTip2(Canvas canvas, Paint paint) {
		if (runTip2) {
			if (T.getTimec()-tip2time>tip2T) {
				if (tip2alpha>0) {
					tip2speed+=tip2add;
					tip2alpha=tip2alpha-tip2speed;
					if (tip2alpha<=0) {
						tip2alpha=0;
						tip2speed=0;
						runTip2=false;
					}
				}
			}else{
				if (tip2alpha<255) {
					tip2speed+=tip2add;
					tip2alpha=tip2alpha+tip2speed;
					if (tip2alpha>=255) {
						tip2alpha=255;
						tip2speed=0;
					}
				}
			}
			paint.setAlpha(tip2alpha);
			T.TP.paintImage(canvas,paint,Pic.imageSrcs(tip2image),w_fixed/2, h_fixed-100, T.ANCHOR_CHV);
			paint.setAlpha(255);
		}
	}
	private void initTip3() {
		tip3zoom=0;
		tip3speed=0;
		runtip3=true;
		tip3time=T.getTimec();
	}
		/**
		 * Grows the image up to height pixels tall for tip3T ms, then shrinks it to 0; the width
		 * is scaled by the same ratio and the image stays centred. Example: tip3zoom 143 draws the
		 * image at half its width and 143 pixels tall.
		 */
		private void paintTip3(Canvas canvas, Paint paint) {
		if (runtip3) {
			if (T.getTimec()-tip3time>tip3T) {
				if (tip3zoom>0) {
					tip3speed+=tip3add;
					tip3zoom=tip3zoom-tip3speed;
					if (tip3zoom<=0) {
						tip3zoom=0;
						tip3speed=0;
						runtip3=false;
					}
				}
			}else{
				if (tip3zoom<height) {
					tip3speed+=tip3add;
					tip3zoom=tip3zoom+tip3speed;
					if (tip3zoom>=height) {
						tip3zoom=height;
						tip3speed=0;
					}
				}
			}
			T.TP.paintImageZoom(canvas, paint, Pic.imageSrcs(126),w_fixed/2-((Pic.imageSrcs(126).getWidth())*tip3zoom/height)/2,h_fixed/2-tip3zoom/2,((Pic.imageSrcs(126).getWidth())*tip3zoom/height),tip3zoom);
		}
	}
	private void initTip5(int num){
		tip5alpha=0;
		tip5speed=0;
		tip5status=0;
		runTip5=true;
		whichbutton=num;
	}
	/**
	 * Fades in, out, in and out again, with speed growing by 7 per frame. Alpha after n frames of
	 * a phase is 7n(n+1)/2, so each phase takes 9 frames (252 after 8, 315 after 9) and the flash
	 * about 36 frames in all.
	 */
	private void paintTip5(Canvas canvas, Paint paint) {
		if (runTip5) {
			int temx=0;
			switch (whichbutton) {
			case 0:temx=97;
				break;
			case 1:temx=192;
				break;
			case 2:temx=288;
				break;
			case 3:temx=382;
				break;
			}
			switch (tip5status) {
			case 0:
				tip5speed+=tip5add;
				tip5alpha=tip5alpha+tip5speed;
				if (tip5alpha>=255) {
					tip5alpha=255;
					tip5status++;
					tip5speed=0;
				}
				break;
			case 1:
				tip5speed+=tip5add;
				tip5alpha=tip5alpha-tip5speed;
				if (tip5alpha<=0) {
					tip5alpha=0;
					tip5status++;
					tip5speed=0;
				}
				break;
			case 2:
				tip5speed+=tip5add;
				tip5alpha=tip5alpha+tip5speed;
				if (tip5alpha>=255) {
					tip5alpha=255;
					tip5status++;
					tip5speed=0;
				}
				break;
			case 3:
				tip5speed+=tip5add;
				tip5alpha=tip5alpha-tip5speed;
				if (tip5alpha<=0) {
					tip5alpha=0;
					tip5status++;
					tip5speed=0;
					runTip5=false;
				}
				break;
			}
			paint.setAlpha(tip5alpha);
			T.TP.paintImage(canvas,paint,Pic.imageSrcs(109), temx, 760, T.ANCHOR_CHV);
			paint.setAlpha(255);
		}
	}

	/**
	 * The last teaching page is drawn 200 pixels higher than the others.
	 */
	private void paintTip4(Canvas canvas, Paint paint) {
		if (tip4count<LayerData.gameteach.length-1) {
			T.TP.paintImage(canvas,paint,Pic.imageSrcs(LayerData.gameteach[tip4count]), w_fixed/2, h_fixed/2, T.ANCHOR_CHV);
		}else {
			T.TP.paintImage(canvas,paint,Pic.imageSrcs(LayerData.gameteach[tip4count]), w_fixed/2, h_fixed/2-200, T.ANCHOR_CHV);
		}
	}
	/**
	 * Frees the sprites and the images in the lists loadingImage filled, then drops the offscreen
	 * bitmaps with their canvases and paints.
	 */
	public void disingData(){
		SpxCtrl.sc.disingData();
		Pic.disImage(imageAsPNG, imageAsJPG);
		if (bgbitmap!=null) {
			 bgbitmap=null;
			 bgcanvas=null;
			 bgpaint=null;
		}
		if (bitmap!=null) {
			 bitmap=null;
			 canvas=null;
			 paint=null;
		}
	}
	
	@Override
	public void runThread() {
		
	}

	/**
	 * Order matters: initDataA builds the level, loadingImage loads images for layerc, and
	 * initDataB reads lead and agg for sprites and then draws the first backdrop, which needs
	 * those images.
	 */
	public void loadingData() {
		initDataA();
		loadingImage();
		initDataB();
		UIB.uib.refUIB();
	}
	
	private void sort(Canvas canvas, Paint paint){
		// Leads with behold set are left out; paintBg draws beholdlead on its own after this pass.
		for (int i = 0; i <lead.size(); i++) {
			if (!lead.get(i).behold) {
				// Draw order key: grid row (scrolled by bgmove) times the column count plus column, so TreeMap
				// iteration paints top rows first and left to right within a row. Two sprites in
				// the same cell share a key and the later put replaces the earlier, so only one of
				// them is drawn here.
				tree.put((lead.get(i).getY()-movelength/2+bgmove)/movelength*GameData.maxcol+(lead.get(i).getX()-movelength/2)/movelength, lead.get(i).man);
			}
		}
		for (int i = 0; i <agg.size(); i++) {
			// Enemies use the same row*maxcol+column key as leads, so an enemy in a lead's cell
			// replaces that lead in the draw pass.
			tree.put((agg.get(i).getY()-movelength/2+bgmove)/movelength*GameData.maxcol+(agg.get(i).getX()-movelength/2)/movelength, agg.get(i).agg);
		}
		Iterator<Man> iter = tree.values().iterator();  
		 while (iter.hasNext()) {  
			iter.next().paintX(canvas, paint);
		}  
		 
	}
}
