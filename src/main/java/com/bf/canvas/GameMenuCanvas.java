package com.bf.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.i.ICanvas;
import com.jalnotia.bftool.pic.Pic;
import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.db.DB;
import com.bf.obj.spx.Lead;
import com.bf.sound.MUAU;
import com.bf.sound.MuAuPlayer;
import com.bf.tool.Eff;
import com.bf.tool.GameData;
import com.bf.tool.UIB;

import java.util.ArrayList;

/**
 * 菜单: 标题页 (开始, 说明, 关于), 存档选择, 说明与关于; 返回键在标题页离开程序
 */
public class GameMenuCanvas extends ICanvas {

	public final String LOGKEY = "GameMenuCanvas";

	public final int menu_title = 0; // 标题页
	public final int menu_slot = 1; // 选择存档
	public final int menu_help = 2; // 说明
	public final int menu_about = 3; // 关于

	public int menu = 0;

	/**
	 * 过关或重来后由 GameCanvas 设定, 菜单直接以同一存档回到游戏
	 */
	public boolean cometogame = false;

	// 最后一次进入游戏的存档
	private int slot = 0;

	// 图片加载控制
	private int[] imageNumsPNG = { 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 128 };
	private int[] imageNumsJPG = { 11 };

	private ArrayList<Integer> imageAsPNG = new ArrayList<Integer>();
	private ArrayList<Integer> imageAsJPG = new ArrayList<Integer>();

	public void disingData() {
		Pic.disImage(imageAsPNG, imageAsJPG);
	}

	private void loadingImage() {
		imageAsPNG.clear();
		imageAsJPG.clear();

		for (int i : imageNumsPNG) {
			imageAsPNG.add(i);
		}
		for (int i : imageNumsJPG) {
			imageAsJPG.add(i);
		}

		Pic.loadImage(imageAsPNG, imageAsJPG);
	}

	public void loadingData() {
		loadingImage();
		setMenu(menu_title);
		UIB.uib.refUIB();
	}

	private void setMenu(int menu) {
		this.menu = menu;

		switch (menu) {
		case menu_slot:
			Eff.eff.initLayer();
			break;
		case menu_help:
			Eff.eff.initHelp(2);
			break;
		case menu_about:
			Eff.eff.initHelp(1);
			break;
		}
	}

	/**
	 * 以存档 d 的关卡, 金钱, 模式与队伍进入游戏; 没有队伍的存档用初始队伍
	 */
	private void startGame(int d) {
		slot = d;
		int[] data = d == 0 ? DB.db.getData1() : DB.db.getData2();
		int[] team = d == 0 ? DB.db.getLead1() : DB.db.getLead2();
		ArrayList<Lead> lead = new ArrayList<Lead>();
		for (int type : team) {
			if (type >= 0) {
				lead.add(new Lead(0, 0, type, 0));
			}
		}
		if (lead.size() == 0) {
			for (int type : GameData.startlead) {
				if (type >= 0) {
					lead.add(new Lead(0, 0, type, 0));
				}
			}
		}

		GameCanvas gc = BFFAActivity.bffa.gameCanvas;
		gc.setwhichdo(d);
		gc.setgamemodel(data[3]);
		gc.setLayer(data[1]);
		gc.setMoney(data[2]);
		gc.setCountmoney(data[2]);
		gc.initLead(lead);

		BFFAActivity.bffa.showGameCanvas();
	}

	@Override
	public void keyAction() {
		switch (menu) {
		case menu_title:
			if (isKeyPressed(268435456)) {
				BFFAActivity.bffa.finish();
				break;
			}
			UIB.uib.tb_u.setTBData(w_fixed / 2, 450, 240, 80);
			UIB.uib.tb_u.keyAction(mPoint);
			if (UIB.uib.tb_u.getTouchClick()) {
				setMenu(menu_slot);
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				break;
			}
			UIB.uib.tb_s.setTBData(w_fixed / 2, 550, 240, 80);
			UIB.uib.tb_s.keyAction(mPoint);
			if (UIB.uib.tb_s.getTouchClick()) {
				setMenu(menu_help);
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				break;
			}
			UIB.uib.tb_d.setTBData(w_fixed / 2, 650, 240, 80);
			UIB.uib.tb_d.keyAction(mPoint);
			if (UIB.uib.tb_d.getTouchClick()) {
				setMenu(menu_about);
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				break;
			}
			break;
		case menu_slot:
			UIB.uib.tbsl.setTBData(w_fixed / 2, h_fixed / 2 - 150, 360, 270);
			UIB.uib.tbsl.keyAction(mPoint);
			if (UIB.uib.tbsl.getTouchClick()) {
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				startGame(0);
				break;
			}
			UIB.uib.tbsr.setTBData(w_fixed / 2, h_fixed / 2 + 150, 360, 270);
			UIB.uib.tbsr.keyAction(mPoint);
			if (UIB.uib.tbsr.getTouchClick()) {
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
				startGame(1);
				break;
			}
			UIB.uib.tb_d.setTBData(408, 750, 100, 100);
			UIB.uib.tb_d.keyAction(mPoint);
			if (UIB.uib.tb_d.getTouchClick()) {
				setMenu(menu_title);
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
			}
			break;
		case menu_help:
		case menu_about:
			UIB.uib.tb_d.setTBData(415, 740, 100, 100);
			UIB.uib.tb_d.keyAction(mPoint);
			if (UIB.uib.tb_d.getTouchClick()) {
				setMenu(menu_title);
				MuAuPlayer.muaup.aupStart(MUAU.AU_CLICK);
			}
			break;
		}
	}

	@Override
	public void run() {
		if (cometogame) {
			cometogame = false;
			startGame(slot);
			return;
		}
		switch (menu) {
		case menu_slot:
			Eff.eff.runLayer();
			break;
		}
	}

	@Override
	public void runThread() {
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		switch (menu) {
		case menu_title:
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(11), w_fixed / 2, h_fixed / 2, T.ANCHOR_CHV);
			T.TP.paintImage(canvas, paint, Pic.imageSrcs(12), w_fixed / 2, 200, T.ANCHOR_CHV);
			for (int i = 0; i < 3; i++) {
				T.TP.paintImageX_FV(canvas, paint, Pic.imageSrcs(13), w_fixed / 2, 450 + i * 100, i, 3, T.ANCHOR_CHV);
			}
			UIB.uib.tb_u.paintDebug(canvas, paint);
			UIB.uib.tb_s.paintDebug(canvas, paint);
			UIB.uib.tb_d.paintDebug(canvas, paint);
			break;
		case menu_slot:
			Eff.eff.paintLayer(canvas, paint);
			UIB.uib.tbsl.paintDebug(canvas, paint);
			UIB.uib.tbsr.paintDebug(canvas, paint);
			UIB.uib.tb_d.paintDebug(canvas, paint);
			break;
		case menu_help:
		case menu_about:
			Eff.eff.paintHelp(canvas, paint);
			UIB.uib.tb_d.paintDebug(canvas, paint);
			break;
		}
	}
}
