/*
 * Caches decoded bitmaps keyed by integer id, loaded from pic/<id>.png or pic/<id>.jpg through
 * T.TP.createImage. loadImage adds only missing ids, and disImage removes listed ids except those
 * in imageSrcsNoDis. The Thread variants do the same work on a new thread and return at once. PNG
 * and JPG ids share one key space, so an id requested as both keeps whichever was cached first.
 */
package com.jalnotia.bftool.pic;

import android.graphics.Bitmap;

import com.jalnotia.bftool.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Pic {
	/** 图片文件夹路径 */
	private static final String pathA = "pic/";
	private static final String pathB = "";
	/** 不释放的图片 */
	public static int[] imageSrcsNoDis = new int[] {};
	/**
	 * Rebuilt from imageSrcsNoDis on every release, so changes to that array apply to the next
	 * release.
	 */
	private static final ArrayList<Integer> noDisList = new ArrayList<Integer>();

	/** 原始图片 (loader threads fill it while the render thread reads it) */
	private static final Map<Integer, Bitmap> imageSrcs = Collections.synchronizedMap(new HashMap<Integer, Bitmap>());

	/** 系统图片A */
	public static Bitmap systemA;

	public static void clearSrcs() {
		imageSrcs.clear();
	}

	public final String LOGKEY = "Pic";

	/**
	 * 释放图片
	 * 
	 * @param aPNG
	 * @param aJPG
	 */
	public static void disImage(ArrayList<Integer> aPNG, ArrayList<Integer> aJPG) {
		noDisList.clear();
		for (int i : imageSrcsNoDis) {
			noDisList.add(i);
		}

		if (aPNG != null) {
			for (Integer i : aPNG) {
				// indexOf compares Integer values with equals, so boxed ids match by value.
				if (noDisList.indexOf(i) == -1) {
					imageSrcs.remove(i);
				}
			}
		}
		if (aJPG != null) {
			for (Integer i : aJPG) {
				if (noDisList.indexOf(i) == -1) {
					imageSrcs.remove(i);
				}
			}
		}

		// Only a request to the collector; removed bitmaps are freed once nothing else references
		// them.
		System.gc();
	}

	/**
	 * Runs the same release on a new thread, sharing the map and the unsynchronized noDisList with
	 * any other caller.
	 */
	public static void disImageThread(final ArrayList<Integer> aPNG, final ArrayList<Integer> aJPG) {
		Runnable threadRunnable = new Runnable() {
			@Override
			public void run() {
				noDisList.clear();
				for (int i : imageSrcsNoDis) {
					noDisList.add(i);
				}

				if (aPNG != null) {
					for (Integer i : aPNG) {
						if (noDisList.indexOf(i) == -1) {
							imageSrcs.remove(i);
						}
					}
				}
				if (aJPG != null) {
					for (Integer i : aJPG) {
						if (noDisList.indexOf(i) == -1) {
							imageSrcs.remove(i);
						}
					}
				}

				System.gc();
			}
		};

		final Thread threadA = new Thread(threadRunnable);
		threadA.start();
	}

	/**
	 * 获取原始图片
	 * 
	 * @param loadNumA
	 */
	public static Bitmap imageSrcs(int loadNumA) {
		// Returns null for ids never loaded or already released.
		return imageSrcs.get(loadNumA);
	}

	/**
	 * 根据 ID 加载 相应图片
	 * 
	 * @param aPNG
	 * @param aJPG
	 */
	public static void loadImage(ArrayList<Integer> aPNG, ArrayList<Integer> aJPG) {
		if (aPNG != null) {
			for (Integer i : aPNG) {
				// Ids already cached are skipped, so repeated loads do not decode the file again.
				if(imageSrcs.get(i) == null){
					imageSrcs.put(i, T.TP.createImage(Pic.pathA, i+".png"));
				}
			}
		}
		if (aJPG != null) {
			for (Integer i : aJPG) {
				if(imageSrcs.get(i) == null){
					imageSrcs.put(i, T.TP.createImage(Pic.pathA, i+".jpg"));
				}
			}
		}
	}

	public static void loadImageThread(final ArrayList<Integer> aPNG, final ArrayList<Integer> aJPG) {
		Runnable threadRunnable = new Runnable() {
			@Override
			public void run() {
				if (aPNG != null) {
					for (Integer i : aPNG) {
						if(imageSrcs.get(i) == null){
							imageSrcs.put(i, T.TP.createImage(Pic.pathA, i+".png"));
						}
					}
				}
				if (aJPG != null) {
					for (Integer i : aJPG) {
						if(imageSrcs.get(i) == null){
							imageSrcs.put(i, T.TP.createImage(Pic.pathA, i+".jpg"));
						}
					}
				}
			}
		};

		// The thread is not kept, so callers cannot wait on it; imageSrcs returns null for an id
		// until this thread has stored it.
		final Thread threadA = new Thread(threadRunnable);
		threadA.start();
	}

}
