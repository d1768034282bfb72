/*
 * Loads the data for one map from two asset files. The first is a per-map file of nested int
 * tables and the list of image indices that map uses. The second is a shared file holding every
 * encoded image plus a two-int entry per image index. loadingData stores mapIndex and must call
 * loadingA before loadingB, because loadingB filters images with the usedImage list that loadingA
 * fills. NpcUtil reads mapC, images and imageIndex through the static mc. Any read error is logged
 * and the rest of that file is skipped, so tables assigned earlier keep their new values.
 */
package com.jalnotia.bftool.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;

public class MapCtrl {
	/**
	 * The field initializer builds an instance whose constructor stores itself here, and each
	 * later construction replaces mc with the newest instance.
	 */
	public static MapCtrl mc = new MapCtrl();
	public Bitmap[] images;
	public int[][] imageIndex;
	public int[] mapA;
	public int[][][] mapB;
	public int[][][][] mapC;
	public int[][] mapD;
	public int[][][][] mapE;
	public int mapIndex;

	private int countA;
	private int countB;
	private int countC;
	private int countD;

	private int[] usedImage;

	public MapCtrl() {
		MapCtrl.mc = this;
	}

	/**
	 * The file is a fixed sequence of sections: mapA, mapB, mapC, mapD, mapE, then usedImage. Each
	 * level is preceded by its own big-endian int count, so reordering these blocks would misread
	 * every later value. countA to countD are scratch counters reused by every section.
	 */
	private void loadingA() {
		try {
			InputStream iptStream = T.resources.getAssets().open(
					"map/imap" + this.mapIndex + ".bf");
			DataInputStream dataInputStream = new DataInputStream(iptStream);

			// A flat section is a count followed by that many ints, e.g. the ints 2, 7, 9 give
			// mapA = {7, 9}.
			this.countA = dataInputStream.readInt();
			this.mapA = new int[this.countA];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.mapA[indexA] = dataInputStream.readInt();
			}

			// Every nested level reads its own count per entry, so rows of mapB can differ in
			// length; mapC and mapE use the same pattern one level deeper.
			this.countA = dataInputStream.readInt();
			this.mapB = new int[this.countA][][];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.countB = dataInputStream.readInt();
				this.mapB[indexA] = new int[this.countB][];
				for (int indexB = 0; indexB < this.countB; indexB++) {
					this.countC = dataInputStream.readInt();
					this.mapB[indexA][indexB] = new int[this.countC];
					for (int indexC = 0; indexC < this.countC; indexC++) {
						this.mapB[indexA][indexB][indexC] = dataInputStream
								.readInt();
					}
				}
			}

			this.countA = dataInputStream.readInt();
			this.mapC = new int[this.countA][][][];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.countB = dataInputStream.readInt();
				this.mapC[indexA] = new int[this.countB][][];
				for (int indexB = 0; indexB < this.countB; indexB++) {
					this.countC = dataInputStream.readInt();
					this.mapC[indexA][indexB] = new int[this.countC][];
					for (int indexC = 0; indexC < this.countC; indexC++) {
						this.countD = dataInputStream.readInt();
						this.mapC[indexA][indexB][indexC] = new int[this.countD];
						for (int indexD = 0; indexD < this.countD; indexD++) {
							this.mapC[indexA][indexB][indexC][indexD] = dataInputStream
									.readInt();
						}
					}
				}
			}

			this.countA = dataInputStream.readInt();
			this.mapD = new int[this.countA][];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.countB = dataInputStream.readInt();
				this.mapD[indexA] = new int[this.countB];
				for (int indexB = 0; indexB < this.countB; indexB++) {
					this.mapD[indexA][indexB] = dataInputStream.readInt();
				}
			}

			this.countA = dataInputStream.readInt();
			this.mapE = new int[this.countA][][][];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.countB = dataInputStream.readInt();
				this.mapE[indexA] = new int[this.countB][][];
				for (int indexB = 0; indexB < this.countB; indexB++) {
					this.countC = dataInputStream.readInt();
					this.mapE[indexA][indexB] = new int[this.countC][];
					for (int indexC = 0; indexC < this.countC; indexC++) {
						this.countD = dataInputStream.readInt();
						this.mapE[indexA][indexB][indexC] = new int[this.countD];
						for (int indexD = 0; indexD < this.countD; indexD++) {
							this.mapE[indexA][indexB][indexC][indexD] = dataInputStream
									.readInt();
						}
					}
				}
			}

			// loadingB matches these entries against image positions with a single forward cursor,
			// so they must be ascending; an entry below the current position stops the cursor and
			// no later image is decoded.
			this.countA = dataInputStream.readInt();
			this.usedImage = new int[this.countA];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.usedImage[indexA] = dataInputStream.readInt();
			}

			dataInputStream.close();
			iptStream.close();

		} catch (Exception e) {
			// A short file ends here through EOFException, leaving the section being read partly
			// built.
			T.log("loadingdata Map Error : " + e.getMessage());
		}
	}

	private void loadingB() {
		try {
			InputStream iptStream = T.resources.getAssets().open(
					"map/imap.bf");
			DataInputStream dataInputStream = new DataInputStream(iptStream);

			// Every image record (length, then bytes) is read even when unused, because that is
			// the only way to advance to the next record; images not listed in usedImage stay
			// null.
			this.countA = dataInputStream.readInt();
			this.images = null;
			this.images = new Bitmap[this.countA];

			int usedIndex = 0;
			for (int indexB = 0; indexB < this.countA; indexB++) {
				int length = dataInputStream.readInt();
				byte[] buf = new byte[length];
				dataInputStream.readFully(buf, 0, buf.length);

				// Example with usedImage {1, 4}: record 0 is skipped, record 1 is decoded and the
				// cursor moves to 1, records 2 and 3 are skipped, record 4 is decoded.
				if (usedIndex < usedImage.length) {
					if (usedImage[usedIndex] == indexB) {
						if (this.images[indexB] == null) {
							this.images[indexB] = BitmapFactory
									.decodeByteArray(buf, 0, buf.length);
						}
						usedIndex++;
					}
				}
			}

			// Each image index is a pair. NpcUtil uses [0] to pick a bitmap from images and passes
			// [1] as the last argument of paintImageXCED.
			this.countA = dataInputStream.readInt();
			this.imageIndex = new int[this.countA][];
			for (int indexA = 0; indexA < this.countA; indexA++) {
				this.imageIndex[indexA] = new int[2];
				for (int indexB = 0; indexB < 2; indexB++) {
					this.imageIndex[indexA][indexB] = dataInputStream.readInt();
				}
			}

			dataInputStream.close();
			iptStream.close();

		} catch (Exception e) {
			T.log("loadingdata Map Error : " + e.getMessage());
		}
	}

	/**
	 * Drops every loaded table and bitmap reference, so they can be reclaimed. mapIndex is kept,
	 * and a new loadingData call is needed before any table is read again.
	 */
	public void disingData() {
		this.images = null;
		this.imageIndex = null;
		this.mapA = null;
		this.mapB = null;
		this.mapC = null;
		this.mapD = null;
		this.mapE = null;
		this.usedImage = null;
	}

	/**
	 * 获得 第一个ID
	 * 
	 * @param dataID
	 */
	public int getMapAID(int dataID) {
		// Takes the low byte and subtracts one, so a zero byte gives -1; e.g. dataID 0x030201
		// gives 0 here, 1 from getMapBID and 2 from getMapCID.
		return (dataID & 0xff) - 1;
	}

	/**
	 * 获得 第二个ID
	 * 
	 * @param dataID
	 */
	public int getMapBID(int dataID) {
		return ((dataID >> 8) & 0xff) - 1;
	}

	/**
	 * 获得 第三个ID
	 * 
	 * @param dataID
	 */
	public int getMapCID(int dataID) {
		return ((dataID >> 16) & 0xff) - 1;
	}

	/**
	 * 加载地图数据
	 * 
	 * @param mapIndex
	 */
	public void loadingData(int mapIndex) {
		// loadingA reads this field to build the per-map file name, so it must be set first.
		this.mapIndex = mapIndex;

		loadingA();
		loadingB();
	}

}
