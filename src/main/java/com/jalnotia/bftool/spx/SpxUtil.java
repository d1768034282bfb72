package com.jalnotia.bftool.spx;

import android.graphics.Bitmap;

import com.jalnotia.bftool.npc.NpcUtil;

/**
 * 以 SpxCtrl 的资料播放的精灵, 动画规则与 NpcUtil 相同
 */
public abstract class SpxUtil extends NpcUtil {

	@Override
	protected int[][][] getFrameTable() {
		return SpxCtrl.sc.effStatus[actionDatIndex];
	}

	@Override
	protected Bitmap[] getImages() {
		return SpxCtrl.sc.images;
	}

	@Override
	protected int[][] getImageIndex() {
		return SpxCtrl.sc.imageIndex;
	}
}
