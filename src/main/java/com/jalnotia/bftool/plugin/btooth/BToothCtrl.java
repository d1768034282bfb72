package com.jalnotia.bftool.plugin.btooth;

import android.app.Activity;
import android.os.Handler;

/**
 * 蓝牙控制: 连接画面 (BToothUtil) 以 init 交出它的 Activity 与 Handler, 之后经由 btm 使用蓝牙
 */
public class BToothCtrl {
	public static BToothCtrl btc = new BToothCtrl();

	public BToothManager btm;

	public BToothCtrl() {
		btc = this;
	}

	public void init(Activity activity, Handler handler) {
		if (btm != null) {
			btm.stop();
		}
		btm = new BToothManager(activity, handler);
	}
}
