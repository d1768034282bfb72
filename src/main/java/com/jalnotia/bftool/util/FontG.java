package com.jalnotia.bftool.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalnotia.bftool.T;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Bitmap font rendering helper class
 */
public class FontG{
	public static boolean isAllowShow = true;
	
	private int vTemp=0;		//Expected file version
	private int fileVersion;	//File version
	private int fontS=0;		//Font style 0:plain 1:vertical gradient 2:horizontal gradient 3:outline 4:outline + vertical gradient 5:outline + horizontal gradient
	private int fontWidth;		//Width of a non-ASCII glyph
	private int fontHeight;		//Glyph height
	private int asciiWidth;		//Width of an ASCII glyph
	private int size;     		//Glyph count
	private String strTemp;		//Characters available in the font
	private int[] fontAllData;	//All glyph data
	private int[] fontOneData;	//Data of one glyph
	private int byteW;
	private int[] rgbIn;		//Fill color
	private int[] rgbOut;		//Outline color
	private int[][] colorsVH;	//Gradient colors
	
	public int linew=1;			//Line Width
	public int offsetW=1;
	public int offsetH=2;
	private boolean isLoading=false;	//Load or not

	/**
	 * This is static, so all FontG instances share one cache. Each successful load replaces it
	 * with one empty list per glyph.
	 */
	public static Vector<FontUtil>[] vs;	//cached glyph bitmaps per character
	/**
	 * A rendered glyph bitmap plus the style and colors it was rendered with, used as the cache
	 * key.
	 */
	class FontUtil{
		private int fontStatus;
		private int[] rgbA;
		private int[] rgbB;
		private int[] rgbC;	//outline color of styles 4 and 5
		private Bitmap image;
		/**
		 * Constructor <br>
		 * Initialize font cache
		 * @param fontStatus Font style
		 * @param image Bitmap
		 * @param ac First color
		 * @param bc Second color
		 */
		public FontUtil(int fontStatus, Bitmap image,
				int[] ac, int[] bc) {
			this.fontStatus = fontStatus;
			this.image = image;
			rgbA=ac;
			rgbB=bc;
		}

		public Bitmap getImage() {
			return image;
		}

		/**
		 * whether this cached glyph matches the given style and colors
		 */
		public boolean isMeet(int fs, int[] rgbi,int[] rgbo){
			// Only the first three components (r, g, b) of each color are compared.
			if(this.fontStatus==fs 
					&& rgbA[0]==rgbi[0] && rgbA[1]==rgbi[1] && rgbA[2]==rgbi[2] 
					&& rgbB[0]==rgbo[0] && rgbB[1]==rgbo[1] && rgbB[2]==rgbo[2]){
				return true;
			}
			return false;
		}
	}
	/**
	 * draw string <br>
	 * support font outline and gradient colors
	 * @param draw Canvas
	 * @param paint Pain
	 * @param str String
	 * @param x X position
	 * @param y Y position
	 * @param anchor Reference position
	 */
	private void drawStringSrc(Canvas draw, Paint paint, String str,int x,int y,int anchor){
		// The flag is checked only on the bitmap-font path. Text drawn with the system font
		// through drawStringSysSrc ignores it.
		if(FontG.isAllowShow==false){
			return;
		}
		int len=str.length();
		int dx=0;
		int tw=stringWidth(paint, str);
		//adjust position for anchor
		switch(anchor){
		case T.ANCHOR_CHV://center
			y-=getHeight(paint)/2;
			x-=tw/2;
			break;
		case T.ANCHOR_CHU://top center
			x-=tw/2;
			break;
		case T.ANCHOR_CHD://bottom center
			x-=tw/2;
			y-=getHeight(paint);
			break;
		case T.ANCHOR_CVL://left center
			y-=getHeight(paint)/2;
			break;
		case T.ANCHOR_CVR://right center
			x-=tw;
			y-=getHeight(paint)/2;
			break;
		case T.ANCHOR_LU://top left
			break;
		case T.ANCHOR_RU://top right
			x-=tw;
			break;
		case T.ANCHOR_LD://bottom left
			y-=getHeight(paint);
			break;
		case T.ANCHOR_RD://bottom right
			x-=tw;
			y-=getHeight(paint);
			break;
		}
		for(int i=0;i<len;i++){
			char ch=str.charAt(i);
			// A character that is not in the font's character list is drawn with glyph 0.
			int lenChar=strTemp.indexOf(ch);
			if(lenChar==-1){
				lenChar=0;
			}
			
			boolean isOK=true;
			switch(fontS){
			case 0:
				// Each glyph index keeps a list of cached bitmaps, one per style and color set. A
				// cache miss renders and appends a bitmap, then the i-- repeats this character so
				// the new bitmap is drawn through the hit branch.
				for(int k=0;k<vs[lenChar].size();k++){
					FontUtil fu=vs[lenChar].elementAt(k);
					if(fu.isMeet(fontS, rgbIn, rgbIn)){
						isOK=false;
						// Cached bitmaps carry a linew border on every side, so drawing at
						// x-linew, y-linew puts the glyph body at the anchored x, y.
						T.TP.paintImage(draw, paint, fu.getImage(), x-linew+dx, y-linew, T.ANCHOR_LU);
						// The advance matches stringWidth: code points below 127 use asciiWidth
						// and all others use fontWidth, plus offsetW each. With asciiWidth 6,
						// fontWidth 12 and offsetW 1, "A" followed by a non-ASCII character
						// advances 7 + 13 = 20.
						if(ch<127){
							dx+=(asciiWidth+offsetW);
						}else{
							dx+=(fontWidth+offsetW);
						}
					}
				}
				if(isOK){
					getCharFontData(lenChar);

					// The buffer is (fontWidth+2*linew) by (fontHeight+2*linew). With a 12x12
					// glyph and linew 1 that is 14x14, 196 ints. Pixels that are never written
					// stay 0, which is fully transparent.
					int[] rgbData = new int[(fontWidth+linew*2) * (fontHeight+linew*2)];
					drawOneFont(rgbData);
					Bitmap converseBitmap = Bitmap.createBitmap(rgbData, fontWidth+linew*2, fontHeight+linew*2, Bitmap.Config.ARGB_4444);
					vs[lenChar].addElement(new FontUtil(fontS, converseBitmap, rgbIn, rgbIn));
					i--;//draw the glyph just cached on the next pass
				}
				break;
			case 1:
			case 2:
				for(int k=0;k<vs[lenChar].size();k++){
					FontUtil fu=vs[lenChar].elementAt(k);
					// Gradient entries are keyed only by the first and last gradient colors. Two
					// gradients with the same ends but different middle colors share one cached
					// bitmap.
					if(fu.isMeet(fontS, colorsVH[0], colorsVH[colorsVH.length-1])){
						isOK=false;
						T.TP.paintImage(draw, paint, fu.getImage(), x-linew+dx, y-linew, T.ANCHOR_LU);
						if(ch<127){
							dx+=(asciiWidth+offsetW);
						}else{
							dx+=(fontWidth+offsetW);
						}
					}
				}
				if(isOK){
					getCharFontData(lenChar);

					int[] rgbData = new int[(fontWidth+linew*2) * (fontHeight+linew*2)];
					drawOneFont(rgbData);
					Bitmap converseBitmap = Bitmap.createBitmap(rgbData, fontWidth+linew*2, fontHeight+linew*2, Bitmap.Config.ARGB_4444);
					vs[lenChar].addElement(new FontUtil(fontS, converseBitmap,
							colorsVH[0], colorsVH[colorsVH.length-1]));
					i--;//draw the glyph just cached on the next pass
				}
				break;
			case 3:
				for(int k=0;k<vs[lenChar].size();k++){
					FontUtil fu=vs[lenChar].elementAt(k);
					if(fu.isMeet(fontS, rgbIn, rgbOut)){
						isOK=false;
						T.TP.paintImage(draw, paint, fu.getImage(), x-linew+dx, y-linew, T.ANCHOR_LU);
						if(ch<127){
							dx+=(asciiWidth+offsetW);
						}else{
							dx+=(fontWidth+offsetW);
						}
					}
				}
				if(isOK){
					getCharFontData(lenChar);

					int[] rgbData = new int[(fontWidth+linew*2) * (fontHeight+linew*2)];
					drawOneFont(rgbData);
					Bitmap converseBitmap = Bitmap.createBitmap(rgbData, fontWidth+linew*2, fontHeight+linew*2, Bitmap.Config.ARGB_4444);
					vs[lenChar].addElement(new FontUtil(fontS, converseBitmap, rgbIn, rgbOut));
					i--;//draw the glyph just cached on the next pass
				}
				break;
			case 4:
			case 5:
				for(int k=0;k<vs[lenChar].size();k++){
					FontUtil fu=vs[lenChar].elementAt(k);
					if(fu.isMeet(fontS, colorsVH[0], colorsVH[colorsVH.length-1])
							&& Arrays.equals(fu.rgbC, rgbOut)){
						isOK=false;
						T.TP.paintImage(draw, paint, fu.getImage(), x-linew+dx, y-linew, T.ANCHOR_LU);
						if(ch<127){
							dx+=(asciiWidth+offsetW);
						}else{
							dx+=(fontWidth+offsetW);
						}
					}
				}
				if(isOK){
					getCharFontData(lenChar);

					int[] rgbData = new int[(fontWidth+linew*2) * (fontHeight+linew*2)];
					drawOneFont(rgbData);
					Bitmap converseBitmap = Bitmap.createBitmap(rgbData, fontWidth+linew*2, fontHeight+linew*2, Bitmap.Config.ARGB_4444);
					FontUtil fu=new FontUtil(fontS, converseBitmap, colorsVH[0],
							colorsVH[colorsVH.length-1]);
					// rgbC is not a constructor argument, so it must be set here for the
					// Arrays.equals match in the lookup above.
					fu.rgbC=rgbOut;
					vs[lenChar].addElement(fu);
					i--;//draw the glyph just cached on the next pass
				}
				break;
			}
		}
	}
	/**
	 * draw one font 
	 * @param rgbData
	 */
	private void drawOneFont(int[] rgbData) {
		switch(fontS){
		case 0://plain
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						// Glyph rows are bit-packed, byteW bytes per row, with the leftmost pixel
						// in the high bit (0x80>>j). Bits past fontWidth in the last byte of a row
						// are padding and skipped.
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							// The destination row is linew+ys and the column is x+linew, with a
							// stride of fontWidth+2*linew. Alpha is forced to 0xFF and each
							// channel is masked to 8 bits; rgb {255,128,0} packs to 0xFFFF8000.
							rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
									0xFF000000|(rgbIn[0]<<16)&0x00FF0000
									|(rgbIn[1]<<8)&0x0000FF00|(rgbIn[2])&0x000000FF;
						}
					}
				}
			}
			break;
		case 1://vertical
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							// Row ys takes gradient color ys. Rows past the end of the array reuse
							// the last color.
							if(ys<colorsVH.length){
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[ys][0]<<16)&0x00FF0000
										|(colorsVH[ys][1]<<8)&0x0000FF00|(colorsVH[ys][2])&0x000000FF;
							}else{
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[colorsVH.length-1][0]<<16)&0x00FF0000
										|(colorsVH[colorsVH.length-1][1]<<8)&0x0000FF00
										|(colorsVH[colorsVH.length-1][2])&0x000000FF;
							}
						}
					}
				}
			}
			break;
		case 2://horizontal
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						int x=xs*8+j;
						if(x<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							// Here the gradient runs by pixel column x instead of by row. Columns
							// past the end of the array reuse the last color.
							if(x<colorsVH.length){
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[x][0]<<16)&0x00FF0000
										|(colorsVH[x][1]<<8)&0x0000FF00|(colorsVH[x][2])&0x000000FF;
							}else{
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[colorsVH.length-1][0]<<16)&0x00FF0000
										|(colorsVH[colorsVH.length-1][1]<<8)&0x0000FF00
										|(colorsVH[colorsVH.length-1][2])&0x000000FF;
							}
						}
					}
				}
			}
			break;
		case 3://outline
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							// The outline is four copies of the glyph in rgbOut, shifted up, down,
							// left and right by linew. They fill the border area of the buffer.
							rgbData[(fontWidth+linew*2)*ys
							        +(xs*8+j+linew)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
							rgbData[(linew*2+ys)*(fontWidth+linew*2)
							        +(xs*8+j+linew)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
							rgbData[(linew+ys)*(fontWidth+linew*2)
							        +(xs*8+j)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2]&0x000000FF);
							rgbData[(linew+ys)*(fontWidth+linew*2)
							        +(xs*8+j+linew*2)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
						}
					}
				}
			}
			// The fill pass must run after the outline pass, so the glyph body overwrites the
			// shifted outline pixels.
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
									0xFF000000|(rgbIn[0]<<16)&0x00FF0000
									|(rgbIn[1]<<8)&0x0000FF00|(rgbIn[2])&0x000000FF;
						}
					}
				}
			}
			break;
		case 4://outline + vertical
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							rgbData[(fontWidth+linew*2)*ys
							        +(xs*8+j+linew)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
							rgbData[(linew*2+ys)*(fontWidth+linew*2)
							        +(xs*8+j+linew)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
							rgbData[(linew+ys)*(fontWidth+linew*2)
							        +(xs*8+j)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2]&0x000000FF);
							rgbData[(linew+ys)*(fontWidth+linew*2)
							        +(xs*8+j+linew*2)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
						}
					}
				}
			}
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							if(ys<colorsVH.length){
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[ys][0]<<16)&0x00FF0000
										|(colorsVH[ys][1]<<8)&0x0000FF00|(colorsVH[ys][2])&0x000000FF;
							}else{
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[colorsVH.length-1][0]<<16)&0x00FF0000
										|(colorsVH[colorsVH.length-1][1]<<8)&0x0000FF00
										|(colorsVH[colorsVH.length-1][2])&0x000000FF;
							}
						}
					}
				}
			}
			break;
		case 5://outline + horizontal
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						if(xs*8+j<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							rgbData[(fontWidth+linew*2)*ys
							        +(xs*8+j+linew)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
							rgbData[(linew*2+ys)*(fontWidth+linew*2)
							        +(xs*8+j+linew)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
							rgbData[(linew+ys)*(fontWidth+linew*2)
							        +(xs*8+j)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2]&0x000000FF);
							rgbData[(linew+ys)*(fontWidth+linew*2)
							        +(xs*8+j+linew*2)]=
							        	0xFF000000|(rgbOut[0]<<16)&0x00FF0000
							        	|(rgbOut[1]<<8)&0x0000FF00|(rgbOut[2])&0x000000FF;
						}
					}
				}
			}
			for(int ys=0;ys<fontHeight;ys++){
				for(int xs=0;xs<byteW;xs++){
					for(int j=0;j<8;j++){
						int x=xs*8+j;
						if(x<fontWidth && (fontOneData[byteW*ys+xs]&(0x80>>j))!=0){
							if(x<colorsVH.length){
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[x][0]<<16)&0x00FF0000
										|(colorsVH[x][1]<<8)&0x0000FF00|(colorsVH[x][2])&0x000000FF;
							}else{
								rgbData[(linew+ys)*(fontWidth+linew*2)+(xs*8+j+linew)]=
										0xFF000000|(colorsVH[colorsVH.length-1][0]<<16)&0x00FF0000
										|(colorsVH[colorsVH.length-1][1]<<8)&0x0000FF00
										|(colorsVH[colorsVH.length-1][2])&0x000000FF;
							}
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Draws the string with the system font of the paint
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Location Pattern
	 */
	private void drawStringSysSrc(Canvas draw, Paint paint, String str,int x,int y,int anchor){
		int tw=stringWidth(paint, str);
		switch(anchor){
		case T.ANCHOR_CHV://center
			// drawText takes the baseline as y, so top anchors add getHeight to move the baseline
			// down, and every case subtracts offsetH.
			draw.drawText(str, x-tw/2, y-offsetH+getHeight(paint)/2, paint);
			break;
		case T.ANCHOR_CHU://top center
			draw.drawText(str, x-tw/2, y-offsetH+getHeight(paint), paint);
			break;
		case T.ANCHOR_CHD://bottom center
			draw.drawText(str, x-tw/2, y-offsetH, paint);
			break;
		case T.ANCHOR_CVL://left center
			draw.drawText(str, x, y-offsetH+getHeight(paint)/2, paint);
			break;
		case T.ANCHOR_CVR://right center
			draw.drawText(str, x-tw, y-offsetH+getHeight(paint)/2, paint);
			break;
		case T.ANCHOR_LU://top left
			draw.drawText(str, x, y-offsetH+getHeight(paint), paint);
			break;
		case T.ANCHOR_RU://top right
			draw.drawText(str, x-tw, y-offsetH+getHeight(paint), paint);
			break;
		case T.ANCHOR_LD://bottom left
			draw.drawText(str, x, y-offsetH, paint);
			break;
		case T.ANCHOR_RD://bottom right
			draw.drawText(str, x-tw, y-offsetH, paint);
			break;
		default:
			// An unknown anchor is treated as top left.
			draw.drawText(str, x, y-offsetH+getHeight(paint), paint);
			break;
		}
	}
	/**
	 * Read a font
	 * @param index Index
	 */
	private void getCharFontData(int index){
		// Glyphs are stored back to back, byteW*fontHeight entries each. With byteW 2 and
		// fontHeight 12, glyph 3 starts at entry 72.
		System.arraycopy(fontAllData, fontOneData.length*index, fontOneData, 0, fontOneData.length);
	}	
	/**
	 * Returns the width of the character relative to a specific property
	 * @param paint Paint
	 * @param ch 
	 * @return int character width
	 */
	public int charWidth(Paint paint,char ch){
		int all=0;
		if(isLoading){
			if(ch<127){
				all+=(asciiWidth+offsetW);
			}else{
				all+=(fontWidth+offsetW);
			}
		}else{
			all=(int) paint.measureText(ch+"");
		}
		return all;
	}

	/**
	 * Returns the width of the char array
	 * @param paint
	 * @param data
	 * @param offset
	 * @param len
	 * @return width
	 */
	public int charsWidth(Paint paint, char[] data, int offset, int len) {
		int all = 0;
		if (isLoading) {
			// An empty or null array or a zero len returns 0 before the bounds checks run. The
			// checks apply only in bitmap-font mode.
			if (data == null || data.length == 0 || len == 0) {
				return all;
			}
			// 判断参数的正确性
			int tempLen = data.length;
			if (offset < 0 || offset > tempLen - 1) {
				throw new IllegalArgumentException();
			}
			if (len < 0 || (len + offset) > tempLen) {
				throw new IllegalArgumentException();
			}
			for (int i = offset; i < offset + len; i++) {
				if (data[i] < 127) {
					all += (asciiWidth + offsetW);
				} else {
					all += (fontWidth + offsetW);
				}
			}
		} else {
			all = (int) paint.measureText(data, offset, len);
		}
		return all;
	}
	
	/**
	 * clear glyph bitmap cache
	 */
	public void clearVSFont(){
		// Before a font is loaded, vs may be null, so the isLoading check must come first.
		if(isLoading==false || vs.length<=0){
			return;
		}
		for(int i=0;i<vs.length;i++){
			vs[i].removeAllElements();
		}
	}
	/**
	 * plot character
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Position Pattern
	 */
	public void drawString(Canvas draw, Paint paint, String str,int x,int y,int anchor){
		if(isLoading){
			// This resets any style left by an earlier call. The fill color is taken from the
			// paint.
			fontS=0;
			rgbIn=T.TC.getRGB(paint.getColor());
			drawStringSrc(draw, paint, str, x, y, anchor);
		}else{
			drawStringSysSrc(draw, paint, str, x, y, anchor);
		}
	}
	/**
	 * draw string
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Position Pattern
	 * @param rgbIn  RGB inside
	 * @param rgbOut RGB outside
	 */
	public void drawString(Canvas draw, Paint paint, String str,int x,int y,int anchor,
			int[] rgbIn,int[] rgbOut){
		if(isLoading){
			fontS=3;
			this.rgbIn=rgbIn;
			this.rgbOut=rgbOut;
			drawStringSrc(draw, paint, str, x, y, anchor);
		}else{
			// The system-font outline draws the text in rgbOut at the center and at four positions
			// linew away, then draws the fill color on top. The fill draw must come last.
			paint.setColor(Color.rgb(rgbOut[0],rgbOut[1],rgbOut[2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
			drawStringSysSrc(draw, paint, str, x, y-linew, anchor);
			drawStringSysSrc(draw, paint, str, x+linew, y, anchor);
			drawStringSysSrc(draw, paint, str, x, y+linew, anchor);
			drawStringSysSrc(draw, paint, str, x-linew, y, anchor);

			paint.setColor(Color.rgb(rgbIn[0],rgbIn[1],rgbIn[2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
		}
	}
	/**
	 * draw string(Horizontal gradient)
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Location Pattern
	 * @param colorsVH RGB
	 */
	public void drawStringCH(Canvas draw, Paint paint, String str,int x,int y,int anchor,
			int[][] colorsVH){
		if(isLoading){
			fontS=2;
			this.colorsVH=colorsVH;
			// A null gradient falls back to plain style, which draws with the current rgbIn.
			if(this.colorsVH==null){
				fontS=0;
			}
			drawStringSrc(draw, paint, str, x, y, anchor);
		}else{
			// The system font cannot draw gradients, so it uses the middle gradient color. With 5
			// colors that is index 2.
			paint.setColor(Color.rgb(colorsVH[colorsVH.length/2][0],
					colorsVH[colorsVH.length/2][1],colorsVH[colorsVH.length/2][2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
		}
	}
	/**
	 * draw string(Vertical gradient)
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Location Pattern
	 * @param colorsVH RGB
	 */
	public void drawStringCV(Canvas draw, Paint paint, String str,int x,int y,int anchor,
			int[][] colorsVH){
		if(isLoading){
			fontS=1;
			this.colorsVH=colorsVH;
			if(this.colorsVH==null){
				fontS=0;
			}
			drawStringSrc(draw, paint, str, x, y, anchor);
		}else{
			paint.setColor(Color.rgb(colorsVH[colorsVH.length/2][0],
					colorsVH[colorsVH.length/2][1],colorsVH[colorsVH.length/2][2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
		}
	}
	/**
	 * draw string(Outlined, horizontal gradient)
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Position Pattern
	 * @param colorsVH RGB
	 * @param rgbOut RGB outside
	 */
	public void drawStringH(Canvas draw, Paint paint, String str,int x,int y,int anchor,
			int[][] colorsVH,
			int[] rgbOut){
		if(isLoading){
			fontS=5;
			this.colorsVH=colorsVH;
			this.rgbOut=rgbOut;
			drawStringSrc(draw, paint, str, x, y, anchor);
		}else{
			paint.setColor(Color.rgb(rgbOut[0],rgbOut[1],rgbOut[2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
			drawStringSysSrc(draw, paint, str, x, y-linew, anchor);
			drawStringSysSrc(draw, paint, str, x+linew, y, anchor);
			drawStringSysSrc(draw, paint, str, x, y+linew, anchor);
			drawStringSysSrc(draw, paint, str, x-linew, y, anchor);

			paint.setColor(Color.rgb(colorsVH[colorsVH.length/2][0],
					colorsVH[colorsVH.length/2][1],colorsVH[colorsVH.length/2][2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
		}
	}
	/**
	 * draw string(Outlined, vertical gradient)
	 * @param draw Canvas
	 * @param paint Paint
	 * @param str String
	 * @param x X
	 * @param y Y
	 * @param anchor Position Pattern
	 * @param colorsVH Vertical Color
	 * @param rgbOut RGB outside
	 */
	public void drawStringV(Canvas draw, Paint paint, String str,int x,int y,int anchor,
			int[][] colorsVH,
			int[] rgbOut){
		if(isLoading){
			fontS=4;
			this.colorsVH=colorsVH;
			this.rgbOut=rgbOut;
			drawStringSrc(draw, paint, str, x, y, anchor);
		}else{
			paint.setColor(Color.rgb(rgbOut[0],rgbOut[1],rgbOut[2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
			drawStringSysSrc(draw, paint, str, x, y-linew, anchor);
			drawStringSysSrc(draw, paint, str, x+linew, y, anchor);
			drawStringSysSrc(draw, paint, str, x, y+linew, anchor);
			drawStringSysSrc(draw, paint, str, x-linew, y, anchor);

			paint.setColor(Color.rgb(colorsVH[colorsVH.length/2][0],
					colorsVH[colorsVH.length/2][1],colorsVH[colorsVH.length/2][2]));
			drawStringSysSrc(draw, paint, str, x, y, anchor);
		}
	}
	
	//base method	
	/**
	 * Find height
	 * @param paint Paint
	 * @return height
	 */
	public int getHeight(Paint paint){
		if(isLoading){
			// The height includes offsetH. The anchor math in both draw paths relies on this.
			return fontHeight+offsetH;
		}else{
			Paint.FontMetrics fm=paint.getFontMetrics();
			return (int) Math.ceil(fm.descent-fm.ascent)+offsetH;
		}
	}
	/**
	 * font load
	 */
	public void loaderFont(){
		loaderFont("font/");
	}
	/**
	 * font loader
	 * @param fontPath font path
	 */
	public void loaderFont(String fontPath){
		try{
			InputStream is=T.resources.getAssets().open(fontPath+"font.fbf");
			DataInputStream dis=new DataInputStream(is);
			fileVersion=dis.read();
			// The file starts with one version byte. Any version other than vTemp loads nothing,
			// isLoading stays false, and all drawing and measuring uses the system font.
			if(fileVersion==vTemp){
				//alloc resources
				fontWidth=dis.read();
				fontHeight=dis.read();
				byteW=dis.read();
				// The glyph count is a 16-bit big-endian value. The bytes 0x01,0x2C give 300.
				size=(dis.read()<<8)+dis.read();
				//read available characters
				strTemp="";
				for(int i=0;i<size;i++){
					// Each available character is read as a 2-byte UTF-16 char. A character's
					// position in strTemp is its glyph index.
					strTemp+=dis.readChar();
				}
				fontAllData=new int[byteW*fontHeight*size];//font data
				fontOneData=new int[byteW*fontHeight];
				vs=new Vector[size];
				int k=0;
				for(int i=0;i<size;i++){
					vs[i]=new Vector<FontUtil>();
					for(int j=0;j<fontHeight;j++){
						for(int n=0;n<byteW;n++){
							// Glyph data follows as size*fontHeight*byteW single bytes, in glyph
							// order and then row order.
							fontAllData[k]=dis.read();
							k++;
						}
					}
				}
				//ASCII glyph width
				asciiWidth=dis.read();
				// isLoading is set only after the last field is read. A read that fails partway is
				// logged, and the system font stays in use.
				isLoading=true;
				dis.close();
				is.close();
			}
		}catch(Exception e){
			T.log("FontG loading error : "+e.getMessage());
		}
	}
	/**
	 * Returns the width of a string relative to a specific property
	 * @param paint Paint
	 * @param str
	 * @return width
	 */
	public int stringWidth(Paint paint,String str){
		int all=0;
		if(isLoading){
			int len=str.length();
			// Every character adds offsetW, including the last one, so the width includes one
			// trailing gap.
			for(int i=0;i<len;i++){
				char ch=str.charAt(i);
				if(ch<127){
					all+=(asciiWidth+offsetW);
				}else{
					all+=(fontWidth+offsetW);
				}
			}
		}else{
			all=(int) paint.measureText(str);
		}
		return all;
	}
}
