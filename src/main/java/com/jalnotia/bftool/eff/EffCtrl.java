/*
 * Loads effect animation data from assets in two passes and keeps it for drawing. loadingA reads
 * one frame file per requested effect into effStatus and collects, without duplicates, every image
 * number those files list, sorting them ascending into usedImage. loadingB then reads the shared
 * image pack, decodes only the images whose position appears in usedImage, and reads the pairs
 * into imageIndex. loadingData runs them in that order because loadingB depends on usedImage. The
 * static effc, which EffUtil reads, is replaced by each object built through the public
 * constructor.
 */
package com.jalnotia.bftool.eff;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Eff管理控制
 */
public class EffCtrl {
	public static EffCtrl effc = new EffCtrl();

	private int effIndex[];
	public Bitmap images[];
	public int imageIndex[][];
	// [特效編號][動畫狀態][幀][輪廓編號, X座標, Y座標, ...]
	public int effStatus[][][][];
	private int[] usedImage;
	private int tempCount, tempLength, tempSize;

	/**
	 * 资料所在的资料夹, 档名为 dir/i{dir}{编号}.bf 及 dir/i{dir}.bf
	 */
	private String dir = "eff";

	public EffCtrl() {
		effc = this;
	}

	/**
	 * 给读取同样格式的其他资料夹的子类使用, 不替换 effc
	 */
	protected EffCtrl(String dir) {
		this.dir = dir;
	}

	private void loadingA() {
		try {
			Vector<Integer> vectorUsedImage = new Vector<Integer>();
			for (int j = 0; j < effIndex.length; j++) {
				InputStream inputstream = T.resources.getAssets().open(
						dir + "/i" + dir + effIndex[j] + ".bf");
				DataInputStream datainputstream = new DataInputStream(
						inputstream);
				tempCount = datainputstream.readInt();
				// Each file holds a status count, then per status a frame count, then per frame an
				// int length followed by that many ints. The effect number indexes effStatus
				// directly, so it must be below the count given to loadingData, or the
				// out-of-bounds exception ends loading and is only logged.
				effStatus[effIndex[j]] = new int[tempCount][][];
				for (int i = 0; i < tempCount; i++) {// 第幾個
					tempSize = datainputstream.readInt();
					effStatus[effIndex[j]][i] = new int[tempSize][];
					for (int k = 0; k < tempSize; k++) {// 第幾格
						tempLength = datainputstream.readInt();
						effStatus[effIndex[j]][i][k] = new int[tempLength];
						for (int n = 0; n < tempLength; n++) {// 取得圖檔編號
							effStatus[effIndex[j]][i][k][n] = datainputstream
									.readInt();
						}
					}
				}
				tempCount = datainputstream.readInt();
				for (int n = 0; n < tempCount; n++) {// 有效圖檔編號
					tempSize = datainputstream.readInt();
					// indexOf keeps each image number once, which the position walk in loadingB
					// relies on.
					if (vectorUsedImage.indexOf(tempSize) == -1) {
						vectorUsedImage.addElement(tempSize);
					}
				}
				datainputstream.close();
				inputstream.close();
			}
			tempCount = vectorUsedImage.size();
			sortSizeInt(vectorUsedImage, false);
			usedImage = new int[tempCount];
			for (int j = 0; j < tempCount; j++) {
				usedImage[j] = vectorUsedImage.elementAt(j);
			}
		} catch (Exception exception) {
			T.log("loadingdata A Error : " + exception.getMessage());
		}
	}

	private void loadingB() {
		try {
			InputStream inputstream = T.resources.getAssets().open(
					dir + "/i" + dir + ".bf");
			DataInputStream datainputstream = new DataInputStream(inputstream);
			tempCount = datainputstream.readInt();
			images = null;
			images = new Bitmap[tempCount];
			for (int i = 0, k = 0; i < tempCount; i++) {
				// Every image's bytes are read even when the image is unused, so the stream stays
				// aligned with the next entry.
				byte bytePicTemp[] = new byte[datainputstream.readInt()];
				datainputstream.readFully(bytePicTemp, 0, bytePicTemp.length);
				// usedImage is ascending, so k only moves forward as i grows; with usedImage {1,
				// 3}, positions 1 and 3 are decoded and 0 and 2 stay null.
				if (k < usedImage.length && usedImage[k] == i) {
					if (images[i] == null)
						images[i] = BitmapFactory.decodeByteArray(bytePicTemp,
								0, bytePicTemp.length);
					k++;
				}
			}
			tempCount = datainputstream.readInt();
			imageIndex = new int[tempCount][];
			for (int i = 0; i < tempCount; i++) {
				// Each entry is two ints; EffUtil uses the first as a position in images and
				// passes the second to the drawing call.
				imageIndex[i] = new int[2];
				for (int k = 0; k < 2; k++) {
					imageIndex[i][k] = datainputstream.readInt();
				}
			}
			datainputstream.close();
			inputstream.close();
		} catch (Exception exception) {
			T.log("loadingdata B Error : " + exception.getMessage());
		}
	}

	// 具体交换的方法
	private void quickSortDescending(Vector<Integer> vector, int left, int right) {
		int l_hold, r_hold;
		l_hold = left;
		r_hold = right;
		// Hoare-style partition around the middle element; the bound checks keep both scans inside
		// left..right.
		int point = vector.elementAt((left + right) / 2);
		do {
			while (vector.elementAt(l_hold) - point > 0
					&& (l_hold < right))
				l_hold++;
			while (vector.elementAt(r_hold) - point < 0
					&& (r_hold > left))
				r_hold--;
			if (l_hold <= r_hold) {
				Integer obj;
				obj = vector.elementAt(l_hold);
				vector.setElementAt(vector.elementAt(r_hold), l_hold);
				vector.setElementAt(obj, r_hold);
				l_hold++;
				r_hold--;
			}
		} while (l_hold <= r_hold);
		if (l_hold < right)
			quickSortDescending(vector, l_hold, right);
		if (r_hold > left)
			quickSortDescending(vector, left, r_hold);
	}

	private void quickSortAscending(Vector<Integer> vector, int left, int right) {
		int l_hold, r_hold;
		l_hold = left;
		r_hold = right;
		int point = vector.elementAt((left + right) / 2);
		do {
			while (vector.elementAt(l_hold) - point < 0
					&& (l_hold < right))
				l_hold++;
			while (vector.elementAt(r_hold) - point > 0
					&& (r_hold > left))
				r_hold--;
			if (l_hold <= r_hold) {
				Integer obj;
				obj = vector.elementAt(l_hold);
				vector.setElementAt(vector.elementAt(r_hold), l_hold);
				vector.setElementAt(obj, r_hold);
				l_hold++;
				r_hold--;
			}
		} while (l_hold <= r_hold);
		if (l_hold < right)
			quickSortAscending(vector, l_hold, right);
		if (r_hold > left)
			quickSortAscending(vector, left, r_hold);
	}

	/**
	 * 卸載method
	 */
	public void disingData() {
		// Drops every loaded array; EffUtil painting needs loadingData to run again afterwards.
		images = null;
		imageIndex = null;
		effIndex = null;
		effStatus = null;
		usedImage = null;
	}

	/**
	 * 載入特效資料 int類別陣列為要加入的特效索引編號 count為陣列大小
	 */
	public void loadingData(int effIndex[], int count) {
		// Keeps the caller's array itself rather than a copy, and count sizes effStatus, so it
		// must exceed the largest effect number listed.
		this.effIndex = effIndex;
		effStatus = new int[count][][][];
		loadingA();
		loadingB();
	}

	/** large to small => true */
	/** small to large => false */
	public void sortSizeInt(Vector<Integer> mVector, boolean aOrd) {
		// An empty vector is skipped because the sort reads its middle element without checking
		// size.
		if (mVector.size() > 0) {
			if (aOrd) {
				quickSortDescending(mVector, 0, mVector.size() - 1);
			} else {
				quickSortAscending(mVector, 0, mVector.size() - 1);
			}
		}
	}

}
