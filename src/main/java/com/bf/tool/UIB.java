package com.bf.tool;

import com.jalnotia.bftool.plugin.TouchButton;

/**
 * 所有画面共用的触控按钮, 每帧由画面以 setTBData 设定位置
 */
public class UIB {
	public static UIB uib = new UIB();

	public TouchButton tbsl, tbsr, tb_u, tb_d, tb_l, tb_r, tb_s;

	public UIB() {
		uib = this;
		refUIB();
	}

	/**
	 * 换画面时重建按钮, 上个画面未放开的触点不带到新画面
	 */
	public void refUIB() {
		tbsl = new TouchButton(0, 0, 2, 2);
		tbsr = new TouchButton(0, 0, 2, 2);
		tb_u = new TouchButton(0, 0, 2, 2);
		tb_d = new TouchButton(0, 0, 2, 2);
		tb_l = new TouchButton(0, 0, 2, 2);
		tb_r = new TouchButton(0, 0, 2, 2);
		tb_s = new TouchButton(0, 0, 2, 2);
	}
}
