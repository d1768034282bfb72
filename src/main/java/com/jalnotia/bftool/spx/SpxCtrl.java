package com.jalnotia.bftool.spx;

import com.jalnotia.bftool.eff.EffCtrl;

/**
 * Spx 精灵资料管理, 与特效同样的资料格式, 读取 spx/ispx{编号}.bf 及 spx/ispx.bf
 */
public class SpxCtrl extends EffCtrl {
	public static SpxCtrl sc = new SpxCtrl();

	public boolean isLoadSpxdb = false;

	public SpxCtrl() {
		super("spx");
		sc = this;
	}
}
