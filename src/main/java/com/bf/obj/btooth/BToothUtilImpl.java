/*
 * A Bluetooth utility subclass whose message and connection callbacks all have empty bodies, and
 * whose paint and keySetData hooks all return false. Each construction stores the new instance in
 * the static btui field, so that field refers to whichever instance was built most recently. It
 * stays null until the first instance is built.
 */
package com.bf.obj.btooth;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnotia.bftool.plugin.btooth.BToothUtil;

public class BToothUtilImpl extends BToothUtil {
	// 单例
	public static BToothUtilImpl btui = null;

	/**
	 * Assigning btui here makes every new instance replace the previous one as the shared
	 * reference.
	 */
	public BToothUtilImpl() {
		btui = this;
	}

	@Override
	public void myReadMessage(String readMessage) {
	}

	@Override
	public void mySendMessage(String message) {

	}

	@Override
	public void connectSuc() {
		// 连接成功
	}

	@Override
	public void connectErr() {
		// 连接失败，或断开连接
	}

	@Override
	public void connectErrorA() {
		// 连接失败，或断开连接
	}

	@Override
	public void connectErrorB() {
		// 连接失败，或断开连接
	}

	@Override
	public boolean paint_Bg(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_1_S_S_2(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_1_C_S_2(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_2(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_0(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_3(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_4(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean paint_BTC_S_5(Canvas canvas, Paint paint) {
		return false;
	}

	@Override
	public boolean keySetData_BTC_S_1_C_S_2() {
		return false;
	}

	@Override
	public boolean keySetData_BTC_S_2() {
		return false;
	}

	@Override
	public boolean keySetData_BTC_S_0() {
		return false;
	}

	@Override
	public boolean keySetData_BTC_S_3() {
		return false;
	}

}
