package com.bf.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.status.PS;
import com.bf.tool.GameData;

/**
 * 存档: 两个存档位 {是否使用, 关卡, 金钱, 模式} 及其队伍, 分数与关卡, 存在 PS.DBKEY 之下
 */
public class DB {
	public static DB db = new DB();

	private int[] data1, data2, lead1, lead2;
	private int score, layer;
	private boolean isLoad = false;

	public DB() {
		db = this;
	}

	private SharedPreferences getSP() {
		return BFFAActivity.bffa.getSharedPreferences(PS.DBKEY, Context.MODE_PRIVATE);
	}

	/**
	 * 第一次使用时读回存档; 未存过的存档位为未使用 (0)
	 */
	private void loadDB() {
		if (isLoad) {
			return;
		}
		SharedPreferences sp = getSP();
		String newData = "0,0," + GameData.startmoney + ",0";
		data1 = toInts(sp.getString("data1", newData));
		data2 = toInts(sp.getString("data2", newData));
		lead1 = toInts(sp.getString("lead1", "-1,-1,-1,-1,-1,-1"));
		lead2 = toInts(sp.getString("lead2", "-1,-1,-1,-1,-1,-1"));
		score = sp.getInt("score", 0);
		layer = sp.getInt("layer", 0);
		isLoad = true;
	}

	public void saveDB() {
		loadDB();
		getSP().edit().putString("data1", toStr(data1)).putString("data2", toStr(data2))
				.putString("lead1", toStr(lead1)).putString("lead2", toStr(lead2))
				.putInt("score", score).putInt("layer", layer).commit();
	}

	private int[] toInts(String s) {
		String[] a = s.split(",");
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = Integer.parseInt(a[i]);
		}
		return r;
	}

	private String toStr(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(i == 0 ? "" : ",").append(a[i]);
		}
		return sb.toString();
	}

	public int[] getData1() {
		loadDB();
		return data1;
	}

	public int[] getData2() {
		loadDB();
		return data2;
	}

	public void setData1(int[] data) {
		loadDB();
		data1 = data.clone();
	}

	public void setData2(int[] data) {
		loadDB();
		data2 = data.clone();
	}

	public int[] getLead1() {
		loadDB();
		return lead1;
	}

	public int[] getLead2() {
		loadDB();
		return lead2;
	}

	public void setLead1(int[] lead) {
		loadDB();
		lead1 = lead.clone();
	}

	public void setLead2(int[] lead) {
		loadDB();
		lead2 = lead.clone();
	}

	public int getScore() {
		loadDB();
		return score;
	}

	public void setScore(int score) {
		loadDB();
		this.score = score;
	}

	public void setLayer(int layer) {
		loadDB();
		this.layer = layer;
	}
}
