/*
 * Loads bitmaps from the app's assets and draws them onto an Android Canvas, whole or cut into
 * cells, with anchor placement, quarter-turn rotation, mirroring and scaling. createImage picks
 * how to load from the mode and the name/size table given to setEncryption: plain asset files,
 * asset files whose length is checked against the table, or ".bf" files whose header is skipped
 * and whose decoded body is cached. The drawing methods build on each other. Anchor variants
 * compute a top-left corner for one drawBitmap call. Transform variants build a Matrix for each
 * transform code and hand any other code to the untransformed version. Frame and number helpers
 * slice a strip into equal cells and pass each cell to paintRegionImage. Scratch fields are
 * overwritten by every call, so concurrent calls on one instance share them.
 */
package com.jalnotia.bftool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalnotia.bftool.T;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片、绘制相关工具类
 */
public class ToolPic {
	
	public final String LOGKEY = "ToolPic";
	/**
	 * 加密等级<br>
	 * = 0 不加密<br>
	 * = 1 资源文件加密<br>
	 * = 2 加密<br>
	 */
	private int encryptionStatus = 0;
	/**
	 * 加密文件数组
	 */
	private String[] encryptionData;
	/**
	 * 默认目录路径
	 */
	private final String urlSrc = "icons/";
	/**
	 * 当前设置的目录路径
	 */
	private String urlTemp = urlSrc;
	/**
	 * 输入流
	 */
	private InputStream is = null;
	/**
	 * 字节输入流
	 */
	private ByteArrayInputStream bsArrayInputStream = null;
	/**
	 * 位图
	 */
	private Bitmap images = null;
	/**
	 * 加密状态下，上个文件的名称
	 */
	private String imagesStr = "";
	/**
	 * 文件头长度（字节），读取时跳过
	 */
	private final int fileHeader = 12;
	/**
	 * 加密状态下，判断文件是否被修改
	 */
	private boolean isBlack = false;
	
	/**
	 * 根据文件路径及文件名创建一个位图图片
	 * @param url
	 * @param file
	 * @return Bitmap
	 */
	public Bitmap createImage(final String url, final String file){
		// Once isBlack is set by a failed size check, every later call returns null, because no
		// code in this class clears it again.
		if(!isBlack){
		 // A status that matches none of the cases skips the switch and ends at the final return
		 // null.
		 switch(encryptionStatus){
			 // In plain mode the stream is closed in the inner finally whether or not decoding
			 // succeeds, and the given url becomes the current directory.
			 case T.ENC_NONE:
				 urlTemp = url;
				 T.log("|  |" + urlTemp+file);
				 try {
					 final InputStream in = T.resources.getAssets().open(urlTemp+file);
					 try {
						 // decodeStream returns null for data it cannot decode, so a null result
						 // does not always mean an exception was logged.
						 return BitmapFactory.decodeStream(in);
					 } finally {
						 in.close();
					 }
				 } catch (final Exception e) {
					 // A missing asset or read error is only logged; the break then leads to the
					 // final return null.
					 T.log("T.java createImage() " + urlTemp+file + " = null : \n" + e.getMessage());
				 }
				 break;
			 // encryptionData is read as a flat list of pairs: each even index holds a file name
			 // and the next odd index holds its expected byte count as a decimal string.
			 case T.ENC_1ENC:
				 urlTemp = url;
				 T.log("|* |" + urlTemp+file);
				 try {
					 // Every entry whose name equals the trimmed file name is checked. A null
					 // table throws here and is handled by the catch below.
					 for(int i=0;i<encryptionData.length;i+=2){
						 if(encryptionData[i].equals(file.trim())){
							is = T.resources.getAssets().open(urlTemp+file);
							// The check compares the stream's available() count, as text, with the
							// table entry. A 2048-byte asset passes only if its entry is exactly
							// "2048".
							if(!String.valueOf(is.available()).equals(encryptionData[i+1])){
								// A mismatch does not stop this call, which still decodes and
								// returns the image. Only later calls are refused by the isBlack
								// gate.
								isBlack = true;
							}
						 }
					
					 }
					 // The image is decoded from url+file even when no table entry matched the
					 // name, so unlisted files load normally in this mode.
					 return BitmapFactory.decodeStream(T.resources.getAssets().open(urlTemp+file));
				 } catch (final Exception e) {
					 // If any exception is caught here, execution runs through the finally and
					 // then on into the ENC_2ENC case, because this case has no break.
					 T.log("T.java createImage catch " + file + " = null : \n" + e.getMessage());
				 } finally{
					 // Both stream fields are closed here. The field values may come from an
					 // earlier call, since neither field is cleared after closing.
					 try {
						if(null != bsArrayInputStream)
							bsArrayInputStream.close();
						if(null != is)
							is.close();
					} catch (final IOException e) {
						T.log("T.java createImage finally \n" + e.getMessage());
					}
				 }
				 // 读取失败时继续按 .bf 文件方式读取
			 case T.ENC_2ENC:
				 // This mode always reads from the fixed "icons/" directory and ignores the url
				 // argument.
				 urlTemp = "icons/";
				 T.log("|**|" + urlTemp+file);
				 // The cache holds a single entry. Asking again for the last requested name
				 // returns the held bitmap with no asset I/O.
				 if(imagesStr.equals(file)){
					 if(null != images){
						 return images;
					 }
				 }else{
					 // A new name replaces the cache key, and the stored key is the trimmed form
					 // of the name.
					 imagesStr = file.trim();
					 // Dropping the old bitmap before loading lets it be collected. System.gc()
					 // only requests a collection.
					 images = null;
					 System.gc();
				 }
				 // The extension is cut at the first dot, so "hero.png" becomes "hero" and
				 // "icons/hero.bf" is opened. A name without a dot makes substring throw before
				 // the try, so that exception reaches the caller.
				 final String bfFile = file.substring(0, file.indexOf("."));
				 try {
					 // Only the first table entry with a matching name is used. The break after
					 // the size check stops the loop whether the check passed or failed.
					 for(int i=0;i<encryptionData.length;i+=2){
						 if(encryptionData[i].equals(file.trim())){
							 is = T.resources.getAssets().open(urlTemp+bfFile+".bf");
							 // number counts the whole .bf stream, including the header that is
							 // skipped before decoding.
							 final int number = is.available();
							 // The table stores the body size without the 12-byte header. A
							 // 1036-byte .bf file is accepted only if its entry is "1024".
							 if(String.valueOf(number - fileHeader).equals(encryptionData[i+1])){
								 // The body is everything after the header. It is read into a
								 // buffer of exactly number - fileHeader bytes and decoded from
								 // memory.
								 final byte[] bbb = new byte[number - fileHeader];
								 is.skip(fileHeader);
								 is.read(bbb);
								 bsArrayInputStream = new ByteArrayInputStream(bbb);
								 // The decoded bitmap is kept in images, so the next request for
								 // the same name is served by the cache check above.
								 images = BitmapFactory.decodeStream(bsArrayInputStream);
								 return images;
							 }else{
								 // A size mismatch marks the loader as blocked, and this call ends
								 // with null after the break.
								 isBlack = true;
							 }
							 break;
						 }
					
					 }
				 } catch (final Exception e) {
					 T.log("T.java createImage catch " + file + " = null : \n" + e.getMessage());
				 } finally{
					 try {
						if(null != bsArrayInputStream)
							bsArrayInputStream.close();
						if(null != is)
							is.close();
					} catch (final IOException e) {
						T.log("T.java createImage finally \n" + e.getMessage());
					}
				 }
				 // If no table entry matches, the loop ends without a result. The cache key is
				 // already updated while images stays null, so the next call with that name loads
				 // again.
				 break;
		 }
		}
		// Reached when loading is blocked, the status is unknown, no table entry matched, or a
		// load failed.
		return null;
	}
	
	/**
	 * 画一张图片到画布
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 */
	private void paintImageSrcA(final Canvas c,final Paint g,final Bitmap img,final int x,final int y){
		// Every anchor-based plain draw ends here, with (x, y) already turned into the image's
		// top-left corner.
		c.drawBitmap(img, x, y, g);
	}
	
	/**
	 * 画一张图片到画布
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public void paintImage(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int anchor){
        // Each anchor subtracts all, half or none of the image's width and height, using integer
        // halves. A 40x20 image drawn at (100, 50) with ANCHOR_CHV has its top-left at (80, 40),
        // so (100, 50) is its centre.
        switch (anchor) {
        case T.ANCHOR_CHV:
        	paintImageSrcA(c, g, img, x-img.getWidth()/2, y-img.getHeight()/2);
            break;
        case T.ANCHOR_CHU:
        	paintImageSrcA(c, g, img, x-img.getWidth()/2, y);
            break;
        case T.ANCHOR_CHD:
        	paintImageSrcA(c, g, img, x-img.getWidth()/2, y-img.getHeight());
            break;
        case T.ANCHOR_CVL:
        	paintImageSrcA(c, g, img, x, y-img.getHeight()/2);
            break;
        case T.ANCHOR_CVR:
        	paintImageSrcA(c, g, img, x-img.getWidth(), y-img.getHeight()/2);
            break;
        case T.ANCHOR_RU:
        	paintImageSrcA(c, g, img, x-img.getWidth(), y);
            break;
        case T.ANCHOR_LD:
        	paintImageSrcA(c, g, img, x, y-img.getHeight());
            break;
        case T.ANCHOR_RD:
        	paintImageSrcA(c, g, img, x-img.getWidth(), y-img.getHeight());
            break;
        // Any anchor code not listed, including unknown ones, treats (x, y) as the top-left
        // corner.
        default:
        	paintImageSrcA(c, g, img, x, y);
            break;
        }
	}
	
	/**
	 * Draws the whole bitmap through a matrix that already contains the rotation or mirroring and
	 * the final placement.
	 */
	private void paintImageSrcB(final Canvas c,final Paint g,final Bitmap img,final Matrix m){
		c.drawBitmap(img, m, g);
	}
	
	/**
	 * 画一张图片到画布，因为指定的锚点及旋转值
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param anchor
	 * @param rotate
	 */
	public void paintImage(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int anchor,final int rotate){
		// The save here is matched by the restore at the end of the method on every path,
		// including the fallback to the untransformed draw.
		c.save();
		Matrix m = null;
		// A Matrix is created only for the seven transform codes handled below. Any other code
		// reaches the default branch, where m stays null and is not used.
		switch(rotate){
		case T.TRANS_ROT90:
		case T.TRANS_ROT180:
		case T.TRANS_ROT270:
		case T.TRANS_MIRROR:
		case T.TRANS_MIRROR_ROT90:
		case T.TRANS_MIRROR_ROT180:
		case T.TRANS_MIRROR_ROT270:
			m = new Matrix();
		}
		switch(rotate){
		case T.TRANS_ROT90://逆时针旋转270
			// setRotate(90) maps an image point (px, py) to (-py, px), so the turned image
			// occupies x in [-h, 0] and y in [0, w]. Each translation below moves that box so the
			// anchor lands on (x, y).
			m.setRotate(90);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	// Centred case: shifting by (x + h/2, y - w/2) places the turned box over [x -
	        	// h/2, x + h/2] horizontally and [y - w/2, y + w/2] vertically. The image height
	        	// now gives the horizontal extent.
	        	m.postTranslate(x+img.getHeight()/2, y-img.getWidth()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x+img.getHeight()/2, y);
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x+img.getHeight()/2, y-img.getWidth());
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x+img.getHeight(), y-img.getWidth()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x, y-img.getWidth()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x, y);
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x+img.getHeight(), y-img.getWidth());
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x, y-img.getWidth());
	            break;
	        default:
	        	// Default anchor: translating by (x + h, y) moves the turned box from [-h, 0] to
	        	// [x, x + h], so (x, y) becomes its top-left corner.
	        	m.postTranslate(x+img.getHeight(), y);
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_ROT180://翻转180旋转
			// A 180-degree turn maps (px, py) to (-px, -py), giving a box of [-w, 0] by [-h, 0].
			// Adding w and h in the default case puts its top-left at (x, y).
			m.setRotate(180);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	m.postTranslate(x+img.getWidth()/2, y+img.getHeight()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x+img.getWidth()/2, y+img.getHeight());
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x+img.getWidth()/2, y);
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x+img.getWidth(), y+img.getHeight()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x, y+img.getHeight()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x, y+img.getHeight());
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x+img.getWidth(), y);
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x, y);
	            break;
	        default:
	        	m.postTranslate(x+img.getWidth(), y+img.getHeight());
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_ROT270://顺时针旋转270
			// A 270-degree turn maps (px, py) to (py, -px), giving a box of [0, h] by [-w, 0]. The
			// default adds w to y so the box starts at (x, y).
			m.setRotate(270);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	m.postTranslate(x-img.getHeight()/2, y+img.getWidth()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x-img.getHeight()/2, y+img.getWidth());
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x-img.getHeight()/2, y);
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x, y+img.getWidth()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x-img.getHeight(), y+img.getWidth()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x-img.getHeight(), y+img.getWidth());
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x, y);
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x-img.getHeight(), y);
	            break;
	        default:
	        	m.postTranslate(x, y+img.getWidth());
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR://水平翻转
			// Mirroring maps (px, py) to (-px, py), giving a box of [-w, 0] by [0, h]. The default
			// adds w to x to bring it back to start at x.
			m.setScale(-1, 1);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	m.postTranslate(x+img.getWidth()/2, y-img.getHeight()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x+img.getWidth()/2, y);
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x+img.getWidth()/2, y-img.getHeight());
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x+img.getWidth(), y-img.getHeight()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x, y-img.getHeight()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x, y);
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x+img.getWidth(), y-img.getHeight());
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x, y-img.getHeight());
	            break;
	        default:
	        	m.postTranslate(x+img.getWidth(), y);
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR_ROT90://水平，逆时针翻转270
			// Mirroring first and then turning 90 degrees maps (px, py) to (-py, -px), giving a
			// box of [-h, 0] by [-w, 0]. The default therefore adds h to x and w to y.
			m.setScale(-1, 1);
			m.postRotate(90);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	m.postTranslate(x+img.getHeight()/2, y+img.getWidth()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x+img.getHeight()/2, y+img.getWidth());
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x+img.getHeight()/2, y);
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x+img.getHeight(), y+img.getWidth()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x, y+img.getWidth()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x, y+img.getWidth());
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x+img.getHeight(), y);
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x, y);
	            break;
	        default:
	        	m.postTranslate(x+img.getHeight(), y+img.getWidth());
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR_ROT180://水平，旋转180翻转
			// Mirroring and then turning 180 degrees maps (px, py) to (px, -py), which flips the
			// image vertically. The default only needs h added to y.
			m.setScale(-1, 1);
			m.postRotate(180);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	m.postTranslate(x-img.getWidth()/2, y+img.getHeight()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x-img.getWidth()/2, y+img.getHeight());
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x-img.getWidth()/2, y);
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x, y+img.getHeight()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x-img.getWidth(), y+img.getHeight()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x-img.getWidth(), y+img.getHeight());
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x, y);
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x-img.getWidth(), y);
	            break;
	        default:
	        	m.postTranslate(x, y+img.getHeight());
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR_ROT270://水平，顺时针旋转270翻转
			// Mirroring and then turning 270 degrees maps (px, py) to (py, px), giving a box of
			// [0, h] by [0, w]. The default needs no shift at all.
			m.setScale(-1, 1);
			m.postRotate(270);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	m.postTranslate(x-img.getHeight()/2, y-img.getWidth()/2);
	            break;
	        case T.ANCHOR_CHU:
	        	m.postTranslate(x-img.getHeight()/2, y);
	            break;
	        case T.ANCHOR_CHD:
	        	m.postTranslate(x-img.getHeight()/2, y-img.getWidth());
	            break;
	        case T.ANCHOR_CVL:
	        	m.postTranslate(x, y-img.getWidth()/2);
	            break;
	        case T.ANCHOR_CVR:
	        	m.postTranslate(x-img.getHeight(), y-img.getWidth()/2);
	            break;
	        case T.ANCHOR_RU:
	        	m.postTranslate(x-img.getHeight(), y);
	            break;
	        case T.ANCHOR_LD:
	        	m.postTranslate(x, y-img.getWidth());
	            break;
	        case T.ANCHOR_RD:
	        	m.postTranslate(x-img.getHeight(), y-img.getWidth());
	            break;
	        default:
	        	m.postTranslate(x, y);
	            break;
	        }
			paintImageSrcB(c, g, img, m);
			break;
		default:
			// Codes without a matrix, such as T.TRANS_NONE, use the plain anchor drawing.
			paintImage(c, g, img, x, y, anchor);
			break;
		}
		c.restore();
	}
	
	/**
	 * 画一张可以被旋转的图片,相对图片的锚点
	 * @param c
	 * @param g
	 * @param img
	 * @param rx 图片旋转锚点的x
	 * @param ry 图片旋转锚点的y
	 * @param rotate 旋转角度
	 * @param x 最终显示的x
	 * @param y 最终显示的y
	 */
	public void paintImageRotate(final Canvas c,final Paint g,final Bitmap img,final int rx,final int ry,final int rotate,final int x,final int y){
		c.save();
		final Matrix m = new Matrix();
		// Rotating about (rx, ry) leaves that image point where it was. The translation then moves
		// it to (x, y), so the image turns around the screen point (x, y). With rx = 10, ry = 5
		// and x = 100, y = 50, the shift is (90, 45).
		m.setRotate(rotate, rx, ry);
		m.postTranslate(x-rx, y-ry);
		c.drawBitmap(img, m, g);
		c.restore();
	}
	
	/**
	 * 画一张可以被旋转的图片,相对图片的锚点,支持翻转
	 * @param c
	 * @param g
	 * @param img
	 * @param rx 图片旋转锚点的x
	 * @param ry 图片旋转锚点的y
	 * @param rotate 旋转角度
	 * @param x 最终显示的x
	 * @param y 最终显示的y
	 */
	public void paintImageRotateMIRROR(final Canvas c,final Paint g,final Bitmap img,final int rx,final int ry,final int rotate,final int x,final int y){
		c.save();
		final Matrix m = new Matrix();
		// After the rotation about (rx, ry), the mirror moves the pivot to (-rx, ry). Translating
		// by (x + rx, y - ry) puts it back on (x, y).
		m.setRotate(rotate, rx, ry);
		m.postScale(-1, 1);
		m.postTranslate(x+rx, y-ry);
		c.drawBitmap(img, m, g);
		c.restore();
	}
	
	
	/**
	 * 画一张可被旋转和缩放的图片
	 * @param c
	 * @param g
	 * @param img
	 * @param rx 图片旋转锚点的x
	 * @param ry 图片旋转锚点的y
	 * @param rotate 旋转角度
	 * @param x 最终显示的x
	 * @param y 最终显示的y
	 * @param w 图片最终宽度
	 * @param h 图片最终高度
	 */
	public void paintImageRotateZoom(final Canvas c,final Paint g,final Bitmap img,final int rx,final int ry,final int rotate,final int x,final int y,final int w,final int h){
		c.save();
		final Matrix m = new Matrix();
		// The scale is applied after the rotation, so it stretches along the screen axes rather
		// than the image's own axes.
		m.setRotate(rotate, rx, ry);
		// w2 and h2 are the target-to-source size ratios. A 100x40 image drawn at 50x20 gives 0.5
		// and 0.5.
		final float w2 = (float)w / img.getWidth();
		final float h2 = (float)h / img.getHeight();
		m.postScale(w2, h2);
		// The scale moves the pivot to (rx*w2, ry*h2), so this translation puts it on (x, y). With
		// rx = 50, ry = 20 and ratios of 0.5, the shift is (x - 25, y - 10).
		m.postTranslate(x - rx*w2, y - ry*h2);
		c.drawBitmap(img, m, g);
		c.restore();
	}
	
	/**
	 * 画一张可被旋转和缩放的图片,支持水平翻转
	 * @param c
	 * @param g
	 * @param img
	 * @param rx 图片旋转锚点的x
	 * @param ry 图片旋转锚点的y
	 * @param rotate 旋转角度
	 * @param x 最终显示的x
	 * @param y 最终显示的y
	 * @param w 图片最终宽度
	 * @param h 图片最终高度
	 */
	public void paintImageRotateZoomMIRROR(final Canvas c,final Paint g,final Bitmap img,final int rx,final int ry,final int rotate,final int x,final int y,final int w,final int h){
		c.save();
		final Matrix m = new Matrix();
		m.setRotate(rotate, rx, ry);
		final float w2 = (float)w / img.getWidth();
		final float h2 = (float)h / img.getHeight();
		// The negative x scale mirrors the image and sends the pivot to (-rx*w2, ry*h2). Adding
		// rx*w2 below brings it back to x.
		m.postScale(-w2, h2);
		m.postTranslate(x + rx*w2, y - ry*h2);
		c.drawBitmap(img, m, g);
		c.restore();
	}
	
	/**
	 * 画一张支持旋转的Image
	 * @param c
	 * @param g
	 * @param im
	 * @param x
	 * @param y
	 * @param anchor
	 * @param rotate
	 */
	public void paintImageXCED(final Canvas c,final Paint g,final Bitmap im,final int x,final int y,final int anchor,final int rotate){
		// Only plain 90- and 270-degree turns are offset. Mirrored turns and all other codes go to
		// paintImage unchanged.
		switch(rotate){
		case T.TRANS_ROT90:
		case T.TRANS_ROT270:
			intCedImageW = im.getWidth();
			intCedImageH = im.getHeight();
			// For a quarter turn the box swaps width and height; shifting by half their difference
			// keeps the turned image centred where the unturned one was. A 60x20 image moves right
			// 20 and up 20.
			intCedTempOffset = (intCedImageW - intCedImageH)/2;
			paintImage(c, g, im, x+intCedTempOffset, y - intCedTempOffset, anchor, rotate);
			break;
		default:
			paintImage(c, g, im, x, y, anchor, rotate);
			break;
		}
	}
	
	/**
	 * 切割一张图水平的帧<br>
	 * Image img 切割的原图<br>
	 * x,y 显示的辖<br>
	 * 第几帧,多少帧<br>
	 * 锚点
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param index
	 * @param frame
	 * @param anchor
	 */
	public void paintImageX_FH(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int index,final int frame,final int anchor){
		// Draws a frame with no rotation or mirroring.
		paintImageX_FH(c, g, img, x, y, index, frame, anchor, T.TRANS_NONE);
	}
	
	/**
	 * Scratch values shared by the horizontal and vertical frame methods, overwritten on every
	 * call.
	 */
	private int srcwTempA;
	private int srchTempA;
	private int srcxTempA;
	private int srcyTempA;
	/**
	 * 切割一张图水平的帧<br>
	 * Image img 切割的原图<br>
	 * x,y 显示的辖<br>
	 * 第几帧,多少帧<br>
	 * 锚点
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param index
	 * @param frame
	 * @param anchor
	 * @param rotate
	 */
	public void paintImageX_FH(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int index,final int frame,final int anchor,final int rotate){
		// Cell width uses integer division, so leftover pixels on the right are never shown. A
		// 105-pixel strip with 10 frames gives 10-pixel cells. A frame count of 0 throws
		// ArithmeticException.
		srcwTempA = img.getWidth() / frame;
		srchTempA = img.getHeight();
		// index is not range-checked. With 10 frames of 10 pixels, index 3 takes source x 30 to
		// 40, while index 10 or more points past the strip.
		srcxTempA = srcwTempA*index;
		srcyTempA = 0;
		// The cell is drawn at its own size through paintRegionImage, which applies the anchor and
		// the transform to the cell.
		paintRegionImage(c, g, img, srcxTempA, srcyTempA, srcwTempA, srchTempA, rotate, x, y, anchor);
	}
	
	/**
	 * 切割一张图垂直的帧<br>
	 * Image img 切割的原图<br>
	 * x,y 显示的辖<br>
	 * 第几帧,多少帧<br>
	 * 锚点
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param index
	 * @param frame
	 * @param anchor
	 */
	public void paintImageX_FV(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int index,final int frame,final int anchor){
		// Draws a frame with no rotation or mirroring.
		paintImageX_FV(c, g, img, x, y, index, frame, anchor, T.TRANS_NONE);
	}
	
	/**
	 * 切割一张图垂直的帧<br>
	 * Image img 切割的原图<br>
	 * x,y 显示的辖<br>
	 * 第几帧,多少帧<br>
	 * 锚点
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param index
	 * @param frame
	 * @param anchor
	 * @param rotate
	 */
	public void paintImageX_FV(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int index,final int frame,final int anchor,final int rotate){
		srcwTempA = img.getWidth();
		// Frames are stacked top to bottom. A 200-pixel-high strip with 4 frames gives 50-pixel
		// cells, and index 2 starts at source y 100.
		srchTempA = img.getHeight() / frame;
		srcxTempA = 0;
		srcyTempA = srchTempA*index;
		paintRegionImage(c, g, img, srcxTempA, srcyTempA, srcwTempA, srchTempA, rotate, x, y, anchor);
	}
	
	/**
	 * 绘制图片，但是以给定的宽和高作为长宽使用
	 * 
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void paintImageZoom(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int width,final int height){
		c.save();
		final Matrix m = new Matrix();
		// The scale factors are stored in the scaleWidth and scaleHeight fields and overwritten
		// each call. Scaling happens about the origin before the translation, so (x, y) stays the
		// top-left corner. A 64x32 image drawn at 128x16 gets factors of 2 and 0.5.
		scaleWidth = (float)width/img.getWidth();
		scaleHeight = (float)height/img.getHeight();
		m.postScale(scaleWidth, scaleHeight);
		m.postTranslate(x, y);
		c.drawBitmap(img, m, g);
		c.restore();
	}
	
	/**
	 * 添加镜像绘制图片
	 * @param c
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void paintImageZoomMIRROR(final Canvas c,final Paint g,final Bitmap img,final int x,final int y,final int width,final int height){
		c.save();
		final Matrix m = new Matrix();
		// The negative x scale mirrors the image into [-width, 0].
		scaleWidth = (float)width/img.getWidth();
		scaleHeight = (float)height/img.getHeight();
		m.postScale(-scaleWidth, scaleHeight);
		// Adding width moves the mirrored image so it again spans x to x + width.
		m.postTranslate(x + width, y);
		c.drawBitmap(img, m, g);
		c.restore();
	}
	
	
	/**
	 * Scratch scale factors for the zoom methods.
	 */
	private float scaleWidth;
	private float scaleHeight;
	
	
	/**
	 * 用数字图片绘制数字
	 * @param c
	 * @param g
	 * @param img
	 * @param num 输出的数字
	 * @param x
	 * @param y
	 * @param interval 间隔
	 * @param anchor
	 */
	public void paintNumberX(final Canvas c,final Paint g,final Bitmap img,final int num,final int x,final int y,final int interval,final int anchor){
		// A showlength of 0 turns off both padding and clamping.
		paintNumberX(c, g, img, num, x, y, interval, 0, anchor);
	}
	
	/**
	 * 用数字图片绘制数字
	 * @param c
	 * @param g
	 * @param img
	 * @param num 输出的数字
	 * @param x
	 * @param y
	 * @param interval 间隔
	 * @param showlength 显示位数
	 * @param anchor
	 */
	public void paintNumberX(final Canvas c,final Paint g,final Bitmap img,final int num,final int x,final int y,final int interval,final int showlength,final int anchor){
		// The digit image is read as ten equal cells, and the cell index equals the digit value,
		// so cell 0 is "0" and cell 9 is "9".
		final int carry = img.getWidth() / 10;
		int step = 0;
		// The sign is dropped. Math.abs(Integer.MIN_VALUE) stays negative, so its leading '-'
		// later makes parseInt throw NumberFormatException.
		String str = Math.abs(num)+"";
		// A showlength outside 1 to 11 leaves the digit string unchanged.
		if(showlength >0 &&showlength <= 11){
			String zeroStr = "";
			// Too many digits are clamped to all nines: 1234 with showlength 3 is shown as "999".
			if(showlength < str.length()){
				str = "";
				for(int i=0;i<showlength;i++){
					str+="9";
				}
				
			}else{
				// Too few digits are left-padded with zeros: 7 with showlength 3 becomes "007".
				if(showlength > str.length()){
					for(int i=0;i<showlength-str.length();i++){
						zeroStr = "0"+zeroStr;
					}
					str = zeroStr +str;
				}
			}
		}
		
		
		// Digit i starts at x + i*carry + step, where step equals i*interval. Each digit is drawn
		// with a left-based anchor, because the horizontal placement is already worked out here.
		for(int i=0;i<str.length();i++){
			switch(anchor){
	        case T.ANCHOR_CHV:
				// The centre anchors subtract half of length*(carry+interval). With carry 10,
				// interval 2 and three digits, that is 18, so the digits start at x-18, x-6 and
				// x+6.
				paintImageX_FH(c, g, img, i*carry + x + step - str.length()*(carry+interval)/2, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_CVL);
	            break;
	        case T.ANCHOR_CHU:
	        	paintImageX_FH(c, g, img, i*carry + x + step - str.length()*(carry+interval)/2, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_LU);
	            break;
	        case T.ANCHOR_CHD:
	        	paintImageX_FH(c, g, img, i*carry + x + step - str.length()*(carry+interval)/2, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_LD);
	            break;
	        case T.ANCHOR_CVL:
	        	paintImageX_FH(c, g, img, i*carry + x + step, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_CVL);
	            break;
	        case T.ANCHOR_CVR:
	        	// The right anchors subtract the full run minus one interval. In the example that
	        	// is 34, so the last digit starts at x-10 and ends exactly at x.
	        	paintImageX_FH(c, g, img, i*carry + x + step - str.length()*(carry+interval) + interval, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_CVL);
	            break;
	        case T.ANCHOR_RU:
	        	paintImageX_FH(c, g, img, i*carry + x + step - str.length()*(carry+interval) + interval, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_LU);
	            break;
	        case T.ANCHOR_LD:
	        	paintImageX_FH(c, g, img, i*carry + x + step, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_LD);
	            break;
	        case T.ANCHOR_RD:
	        	paintImageX_FH(c, g, img, i*carry + x + step - str.length()*(carry+interval) + interval, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_LD);
	            break;
	        default:
	        	paintImageX_FH(c, g, img, i*carry + x + step, y, Integer.parseInt(str.charAt(i) + ""), 10, T.ANCHOR_LU);
	            break;
			}
			// step grows by interval after each digit, which adds the gap between cells.
			step+=interval;
		}
	}
	
	/**
	 * 选择一个区域来绘制此图片
	 * @param c
	 * @param g
	 * @param img
	 * @param srcx 起始绘制坐标
	 * @param srcy
	 * @param srcw 绘制的区域大小
	 * @param srch
	 * @param destx 目标显示x
	 * @param desty 目标显示y
	 * @param anchor 锚点
	 */
	public void paintRegionImage(final Canvas c,final Paint g,final Bitmap img,final int srcx,final int srcy,final int srcw,final int srch,int destx,int desty,final int anchor){
		final Rect src = new Rect();
		final Rect dest = new Rect();
		// The anchor moves the destination corner by the cell size, as in paintImage. Because the
		// parameters are plain ints, the caller's values are not changed.
		switch(anchor){
        case T.ANCHOR_CHV:
        	destx -= srcw/2;
        	desty -= srch/2;
            break;
        case T.ANCHOR_CHU:
        	destx -= srcw/2;
            break;
        case T.ANCHOR_CHD:
        	destx -= srcw/2;
        	desty -= srch;
            break;
        case T.ANCHOR_CVL:
        	desty -= srch/2;
            break;
        case T.ANCHOR_CVR:
        	destx -= srcw;
        	desty -= srch/2;
            break;
        case T.ANCHOR_RU:
        	destx -= srcw;
            break;
        case T.ANCHOR_LD:
        	desty -= srch;
            break;
        case T.ANCHOR_RD:
        	destx -= srcw;
        	desty -= srch;
            break;
        default:
            break;
        }
		// The source and destination rectangles have the same size, so the cell is copied without
		// scaling. A 10x20 cell drawn at (100, 100) with ANCHOR_RD lands in (90, 80)-(100, 100).
		src.left = srcx;
		src.top = srcy;
		src.right = srcx+srcw;
		src.bottom = srcy+srch;
		dest.left = destx;
		dest.top = desty;
		dest.right = destx+srcw;
		dest.bottom = desty+srch;
		c.drawBitmap(img,  src, dest , g);
	}
	
	/**
	 * 选择一个区域来绘制此图片
	 * @param c
	 * @param g
	 * @param img
	 * @param srcx 起始绘制坐标
	 * @param srcy
	 * @param srcw 绘制的区域大小
	 * @param srch
	 * @param rotate 选择的区域图片旋转/翻转方式
	 * @param destx 目标显示x
	 * @param desty 目标显示y
	 * @param anchor 锚点
	 */
	public void paintRegionImage(final Canvas c,final Paint g,final Bitmap img,final int srcx,final int srcy,final int srcw,final int srch,final int rotate,final int destx,final int desty,final int anchor){
		// The clipRect calls below stay in force until the restore at the end of the method.
		// Without that save/restore pair, the clip would also limit every later draw on this
		// canvas.
		c.save();
		Matrix m = null;
		// A Matrix is created only for the seven transform codes. Any other code is passed to the
		// untransformed overload in the default branch.
		switch(rotate){
		case T.TRANS_ROT90:
		case T.TRANS_ROT180:
		case T.TRANS_ROT270:
		case T.TRANS_MIRROR:
		case T.TRANS_MIRROR_ROT90:
		case T.TRANS_MIRROR_ROT180:
		case T.TRANS_MIRROR_ROT270:
			m = new Matrix();
		}
		switch(rotate){
		case T.TRANS_ROT90:
			// Each case clips to the turned cell's screen box and then draws the whole bitmap
			// through the matrix. Only the chosen cell falls inside the clip.
			m.setRotate(90);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw/2, destx+srch/2, desty+srcw/2));
	        	m.postTranslate(destx + srcy + srch/2, desty-srcx-srcw/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srch/2, desty, destx+srch/2, desty+srcw));
	        	m.postTranslate(destx + srcy + srch/2, desty-srcx);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw, destx+srch/2, desty));
	        	m.postTranslate(destx + srcy + srch/2, desty-srcx-srcw);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srcw/2, destx+srch, desty+srcw/2));
	        	m.postTranslate(destx + srcy + srch, desty-srcx-srcw/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srch, desty-srcw/2, destx, desty+srcw/2));
	        	m.postTranslate(destx + srcy, desty-srcx-srcw/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srch, desty, destx, desty+srcw));
	        	m.postTranslate(destx + srcy, desty-srcx);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srcw, destx+srch, desty));
	        	m.postTranslate(destx + srcy + srch, desty-srcx-srcw);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srch, desty-srcw, destx, desty));
	        	m.postTranslate(destx + srcy, desty-srcx-srcw);
	            break;
	        default:
	        	// With the default anchor the clip is srch wide and srcw high at (destx, desty).
	        	// The translation sends source point (srcx, srcy) to (destx + srch, desty). For a
	        	// cell at (30, 0), 10x20, drawn at (100, 50), the shift is (120, 20).
	        	c.clipRect(new Rect(destx, desty, destx+srch, desty+srcw));
	        	m.postTranslate(destx + srcy + srch, desty-srcx);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_ROT180:
			// A 180-degree turn keeps the cell's width and height. The default shift of (destx +
			// srcx + srcw, desty + srcy + srch) maps the cell onto [destx, destx + srcw] by
			// [desty, desty + srch].
			m.setRotate(180);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srcw/2, desty-srch/2, destx+srcw/2, desty+srch/2));
	        	m.postTranslate(destx + srcx + srcw/2, desty+srcy+srch/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srcw/2, desty, destx+srcw/2, desty+srch));
	        	m.postTranslate(destx + srcx + srcw/2, desty+srcy+srch);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srcw/2, desty-srch, destx+srcw/2, desty));
	        	m.postTranslate(destx + srcx + srcw/2, desty+srcy);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srch/2, destx+srcw, desty+srch/2));
	        	m.postTranslate(destx + srcx + srcw, desty+srcy+srch/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srcw, desty-srch/2, destx, desty+srch/2));
	        	m.postTranslate(destx + srcx, desty+srcy+srch/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srcw, desty, destx, desty+srch));
	        	m.postTranslate(destx + srcx, desty+srcy+srch);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srch, destx+srcw, desty));
	        	m.postTranslate(destx + srcx + srcw, desty+srcy);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srcw, desty-srch, destx, desty));
	        	m.postTranslate(destx + srcx, desty+srcy);
	            break;
	        default:
	        	c.clipRect(new Rect(destx, desty, destx+srcw, desty+srch));
	        	m.postTranslate(destx + srcx + srcw, desty+srcy+srch);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_ROT270:
			// A 270-degree turn maps (px, py) to (py, -px). The default shift of (destx - srcy,
			// desty + srcx + srcw) lays the cell over [destx, destx + srch] by [desty, desty +
			// srcw].
			m.setRotate(270);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw/2, destx+srch/2, desty+srcw/2));
	        	m.postTranslate(destx - srcy - srch/2, desty+srcx+srcw/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srch/2, desty, destx+srch/2, desty+srcw));
	        	m.postTranslate(destx - srcy - srch/2, desty+srcx+srcw);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw, destx+srch/2, desty));
	        	m.postTranslate(destx - srcy - srch/2, desty+srcx);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srcw/2, destx+srch, desty+srcw/2));
	        	m.postTranslate(destx - srcy, desty+srcx+srcw/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srch, desty-srcw/2, destx, desty+srcw/2));
	        	m.postTranslate(destx - srcy - srch, desty+srcx+srcw/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srch, desty, destx, desty+srcw));
	        	m.postTranslate(destx - srcy - srch, desty+srcx+srcw);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srcw, destx+srch, desty));
	        	m.postTranslate(destx - srcy, desty+srcx);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srch, desty-srcw, destx, desty));
	        	m.postTranslate(destx - srcy - srch, desty+srcx);
	            break;
	        default:
	        	c.clipRect(new Rect(destx, desty, destx+srch, desty+srcw));
	        	m.postTranslate(destx - srcy, desty+srcx+srcw);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR:
			// Mirroring reverses x, so the cell's source x range is counted from the right through
			// the added srcx + srcw.
			m.setScale(-1, 1);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srcw/2, desty-srch/2, destx+srcw/2, desty+srch/2));
	        	m.postTranslate(destx + srcx + srcw/2, desty-srcy-srch/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srcw/2, desty, destx+srcw/2, desty+srch));
	        	m.postTranslate(destx + srcx + srcw/2, desty-srcy);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srcw/2, desty-srch, destx+srcw/2, desty));
	        	m.postTranslate(destx + srcx + srcw/2, desty-srcy-srch);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srch/2, destx+srcw, desty+srch/2));
	        	m.postTranslate(destx + srcx + srcw, desty-srcy-srch/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srcw, desty-srch/2, destx, desty+srch/2));
	        	m.postTranslate(destx + srcx, desty-srcy-srch/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srcw, desty, destx, desty+srch));
	        	m.postTranslate(destx + srcx, desty-srcy);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srch, destx+srcw, desty));
	        	m.postTranslate(destx + srcx + srcw, desty-srcy-srch);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srcw, desty-srch, destx, desty));
	        	m.postTranslate(destx + srcx, desty-srcy-srch);
	            break;
	        default:
	        	c.clipRect(new Rect(destx, desty, destx+srcw, desty+srch));
	        	m.postTranslate(destx + srcx + srcw, desty-srcy);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR_ROT90:
			m.setScale(-1, 1);
			// Mirroring and turning 90 degrees map (px, py) to (-py, -px). Both source offsets and
			// both cell sizes are therefore added back.
			m.postRotate(90);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw/2, destx+srch/2, desty+srcw/2));
	        	m.postTranslate(destx + srcy + srch/2, desty+srcx+srcw/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srch/2, desty, destx+srch/2, desty+srcw));
	        	m.postTranslate(destx + srcy + srch/2, desty+srcx+srcw);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw, destx+srch/2, desty));
	        	m.postTranslate(destx + srcy + srch/2, desty+srcx);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srcw/2, destx+srch, desty+srcw/2));
	        	m.postTranslate(destx + srcy + srch, desty+srcx+srcw/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srch, desty-srcw/2, destx, desty+srcw/2));
	        	m.postTranslate(destx + srcy, desty+srcx+srcw/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srch, desty, destx, desty+srcw));
	        	m.postTranslate(destx + srcy, desty+srcx+srcw);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srcw, destx+srch, desty));
	        	m.postTranslate(destx + srcy + srch, desty+srcx);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srch, desty-srcw, destx, desty));
	        	m.postTranslate(destx + srcy, desty+srcx);
	            break;
	        default:
	        	c.clipRect(new Rect(destx, desty, destx+srch, desty+srcw));
	        	m.postTranslate(destx + srcy + srch, desty+srcx+srcw);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR_ROT180:
			m.setScale(-1, 1);
			// Mirroring and turning 180 degrees only flip vertically. x keeps its direction, so
			// srcx is subtracted, while y adds srcy + srch.
			m.postRotate(180);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srcw/2, desty-srch/2, destx+srcw/2, desty+srch/2));
	        	m.postTranslate(destx - srcx - srcw/2, desty+srcy+srch/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srcw/2, desty, destx+srcw/2, desty+srch));
	        	m.postTranslate(destx - srcx - srcw/2, desty+srcy+srch);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srcw/2, desty-srch, destx+srcw/2, desty));
	        	m.postTranslate(destx - srcx - srcw/2, desty+srcy);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srch/2, destx+srcw, desty+srch/2));
	        	m.postTranslate(destx - srcx, desty+srcy+srch/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srcw, desty-srch/2, destx, desty+srch/2));
	        	m.postTranslate(destx - srcx - srcw, desty+srcy+srch/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srcw, desty, destx, desty+srch));
	        	m.postTranslate(destx - srcx - srcw, desty+srcy+srch);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srch, destx+srcw, desty));
	        	m.postTranslate(destx - srcx, desty+srcy);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srcw, desty-srch, destx, desty));
	        	m.postTranslate(destx - srcx - srcw, desty+srcy);
	            break;
	        default:
	        	c.clipRect(new Rect(destx, desty, destx+srcw, desty+srch));
	        	m.postTranslate(destx - srcx, desty+srcy+srch);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		case T.TRANS_MIRROR_ROT270:
			m.setScale(-1, 1);
			// Mirroring and turning 270 degrees map (px, py) to (py, px), a swap of axes. In the
			// default case, subtracting both source offsets places the cell directly at (destx,
			// desty).
			m.postRotate(270);
			switch (anchor) {
	        case T.ANCHOR_CHV:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw/2, destx+srch/2, desty+srcw/2));
	        	m.postTranslate(destx - srcy - srch/2, desty-srcx-srcw/2);
	            break;
	        case T.ANCHOR_CHU:
	        	c.clipRect(new Rect(destx - srch/2, desty, destx+srch/2, desty+srcw));
	        	m.postTranslate(destx - srcy - srch/2, desty-srcx);
	            break;
	        case T.ANCHOR_CHD:
	        	c.clipRect(new Rect(destx - srch/2, desty-srcw, destx+srch/2, desty));
	        	m.postTranslate(destx - srcy - srch/2, desty-srcx-srcw);
	            break;
	        case T.ANCHOR_CVL:
	        	c.clipRect(new Rect(destx, desty-srcw/2, destx+srch, desty+srcw/2));
	        	m.postTranslate(destx - srcy, desty-srcx-srcw/2);
	            break;
	        case T.ANCHOR_CVR:
	        	c.clipRect(new Rect(destx-srch, desty-srcw/2, destx, desty+srcw/2));
	        	m.postTranslate(destx - srcy - srch, desty-srcx-srcw/2);
	            break;
	        case T.ANCHOR_RU:
	        	c.clipRect(new Rect(destx-srch, desty, destx, desty+srcw));
	        	m.postTranslate(destx - srcy - srch, desty-srcx);
	            break;
	        case T.ANCHOR_LD:
	        	c.clipRect(new Rect(destx, desty-srcw, destx+srch, desty));
	        	m.postTranslate(destx - srcy, desty-srcx-srcw);
	            break;
	        case T.ANCHOR_RD:
	        	c.clipRect(new Rect(destx-srch, desty-srcw, destx, desty));
	        	m.postTranslate(destx - srcy - srch, desty-srcx-srcw);
	            break;
	        default:
	        	c.clipRect(new Rect(destx, desty, destx+srch, desty+srcw));
	        	m.postTranslate(destx - srcy, desty-srcx);
	            break;
			}
			paintImageSrcB(c, g, img, m);
			break;
		default:
			// No clip is set in this branch. The restore below still balances the save.
			paintRegionImage(c, g, img, srcx, srcy, srcw, srch, destx, desty, anchor);
			break;
		}
		c.restore();
	}

	
	/**
	 * Scratch values for paintImageXCED's quarter-turn offset, overwritten on each call.
	 */
	private int intCedImageW;
	private int intCedImageH;
	private int intCedTempOffset;

	/**
	 * 设置当前的加密信息
	 * @param status
	 * @param b
	 */
	public void setEncryption(final int status,final String[] b) {
		// The table is stored by reference, so later changes to the caller's array affect lookups.
		// In the checked modes it must hold an even number of entries, because the loops read i+1.
		// Neither the isBlack flag nor the image cache is reset here.
		encryptionStatus = status;
		encryptionData = b;
	}
	


}
