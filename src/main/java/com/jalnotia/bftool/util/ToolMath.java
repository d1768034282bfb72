package com.jalnotia.bftool.util;

import android.graphics.Point;

/**
 * 此类提供的数学计算方法
 */
public class ToolMath {

	/**
	 * 获取角度<br>
	 * 根据x,y距离生成角度，无需传角度，适应不规则角度，以上方为0
	 * @param point 移动的x,y值
	 * @return 角度：0:上，x,y都为0时返回-1
	 */
	public int getAngle(Point point) {
		// Screen axes are used, with y growing downward, so negative y points up. The angle is
		// measured clockwise from up: up is 0, right is 90, down is 180 and left is 270.
		double moveX = point.x;
		double moveY = point.y;
		double dx1;
		double dy1;
		double dAB;
		double dA1;

		int angle = 0;
		if (moveX == 0 && moveY == 0) {
			angle = -1; // 无方向
		} else {
			if (moveX < 0 && moveY < 0) { // y<0 ,x<0
				dx1 = moveX;
				dy1 = moveY;
				dA1 = Math.abs(dx1);
				dAB = Math.abs(dy1);
				// Results are truncated to whole degrees. For example, (-1,-1) gives 270 + 45 =
				// 315.
				int tempAngle = (int) Math.toDegrees(Math.asin(dAB
						/ Math.sqrt(dA1 * dA1 + dAB * dAB)));
				angle = 270 + tempAngle;

			} else if (moveX < 0 && moveY > 0) { // y>0 , x<0
				dx1 = moveX;
				dy1 = moveY;
				dA1 = Math.abs(dx1);
				dAB = Math.abs(dy1);
				int tempAngle = 90 - (int) Math.toDegrees(Math.asin(dAB
						/ Math.sqrt(dA1 * dA1 + dAB * dAB)));
				angle = 180 + tempAngle;

			} else if (moveX > 0 && moveY < 0) { //  y<0, x>0
				dx1 = moveX;
				dy1 = moveY;
				dA1 = Math.abs(dx1);
				dAB = Math.abs(dy1);
				// For example, (1,-1) gives 90 - 45 = 45, which is up and to the right.
				int tempAngle = 90 - (int) Math.toDegrees(Math.asin(dAB
						/ Math.sqrt(dA1 * dA1 + dAB * dAB))); //0-90	
				angle = tempAngle;
			} else if (moveX > 0 && moveY > 0) { // y>0 , x>0
				dx1 = moveX;
				dy1 = moveY;
				dA1 = Math.abs(dx1);
				dAB = Math.abs(dy1);
				int tempAngle = (int) Math.toDegrees(Math.asin(dAB
						/ Math.sqrt(dA1 * dA1 + dAB * dAB)));
				angle = 90 + tempAngle; //90-180
			} else if (moveX == 0 && moveY < 0) { //向上
				angle = 0;
			} else if (moveX == 0 && moveY > 0) { //向下
				angle = 180;
			} else if (moveX < 0 && moveY == 0) { //向左
				angle = 270;
			} else if (moveX > 0 && moveY == 0) { //向右
				angle = 90;
			}
		}
		return angle;
	}
	
	
	public static final int min(int a, int b)
	{
		return (a < b) ? a : b;
	}


	public static final int max(int a, int b)
	{
		return (a > b) ? a : b;
	}
	
	
	public static final long multiply(int p1x, int p1y, int p2x, int p2y,
			int p0x, int p0y)
	{
		// 向量（p1x-p0x,p1y-p0y）叉乘向量（p2x-p0x,p2y-p0y）
		return (p1x - p0x) * (p2y - p0y) - (p2x - p0x) * (p1y - p0y);
	}

	/**
	 * 判断两条线段是否相交
	 * 
	 * @param p1x        第一个点的x
	 * @param p1y        第一个点的y
	 * @param p2x        第二个点的x
	 * @param p2y        第二个点的y
	 * @param p3x        第三个点的x
	 * @param p3y        第三个点的y
	 * @param p4x        第四个点的x
	 * @param p4y        第四个点的y
	 * @return boolean  相交返回true,不相交返回false
	 */
	public final static boolean intersectLineWithLine(int p1x, int p1y,
			int p2x, int p2y, int p3x, int p3y, int p4x, int p4y)
	{
		// The bounding boxes are checked first, then the straddle test with cross products.
		// Touching and collinear overlap count as intersecting because of the >= comparisons.
		return ((max(p1x, p2x) >= min(p3x, p4x))
				&& (max(p3x, p4x) >= min(p1x, p2x))
				&& (max(p1y, p2y) >= min(p3y, p4y)) && (max(p3y, p4y) >= min(
					p1y, p2y)))
				&& ((multiply(p3x, p3y, p2x, p2y, p1x, p1y) * multiply(p2x,
							p2y, p4x, p4y, p1x, p1y) >= 0) && (multiply(p1x,
								p1y, p4x, p4y, p3x, p3y) * multiply(p4x, p4y,
								p2x, p2y, p3x, p3y) >= 0));
	}

	/**
	 * 判断矩形与矩形是否相交
	 * 
	 * @param recX 			矩形的X坐标
	 * @param recY 			矩形的Y坐标
	 * @param recW 			矩形的宽度
	 * @param recH 			矩形的高度
	 * @param recX1 			另一个矩形的X坐标
	 * @param recY1 			另一个矩形的Y坐标
	 * @param recW1 			另一个的矩形宽度
	 * @param recH1 			另一个的矩形高度
	 * @return boolean  	相交返回true,不相交返回false
	 */
	public boolean intersectRectWithRect(int recX, int recY, int recW, int recH,
			int recX1, int recY1, int recW1, int recH1) {
		boolean val = false;
		// Edges that only touch count as intersecting. For example, the rects (0,0,10,10) and
		// (10,0,5,5) intersect.
		if (((recY1 + recH1) >= recY) && (recY1 <= (recY + recH))
				&& ((recX1 + recW1) >= recX) && (recX1 <= (recX + recW)))
			val = true;
		return val;
	}

	/**
	 * 判断矩形包含矩形
	 * 
	 * @param recX 			矩形的x坐标
	 * @param recY 			矩形的y坐标
	 * @param recW 			矩形的宽度
	 * @param recH 			矩形的高度
	 * @param recX1 			另一个矩形的x坐标
	 * @param recY1 			另一个矩形的y坐标
	 * @param recW1 			另一个的矩形宽度
	 * @param recH1 			另一个的矩形高度
	 * @return boolean 		
	 */
	public boolean inclusionRectWithRect(int recX, int recY, int recW,
			int recH, int recX1, int recY1, int recW1, int recH1) {
		boolean val = false;
		if ((recY1 >= recY) && ((recY1 + recH1) <= (recY + recH))
				&& (recX1 >= recX) && ((recX1 + recW1) <= (recX + recW)))
			val = true;
		return val;
	}

	/**
	 * 判断直线与矩形是否相交
	 * 
	 * @param lineX1 			线起点的X坐标
	 * @param lineY1 			线起点的Y坐标
	 * @param lineX2 			线终点的X坐标
	 * @param lineY2 			线终点的Y坐标
	 * @param recX 			矩形的X坐标
	 * @param recY 			矩形的Y坐标
	 * @param recW 			矩形的宽度
	 * @param recH 			矩形的高度
	 * @return boolean  	相交返回true,不相交返回false
	 */
	public boolean intersectLineWithRect(int lineX1, int lineY1, int lineX2,
			int lineY2, int recX, int recY, int recW, int recH) {
		boolean val = false;
		// Only the four edges are tested, so a segment lying wholly inside the rect returns false.
		if (intersectLineWithLine(lineX1, lineY1, lineX2, lineY2, recX, recY,
				(recX + recW), recY)
				|| intersectLineWithLine(lineX1, lineY1, lineX2, lineY2, recX,
						recY, recX, (recY + recH))
				|| intersectLineWithLine(lineX1, lineY1, lineX2, lineY2,
						(recX + recW), (recY + recH), (recX + recW), recY)
				|| intersectLineWithLine(lineX1, lineY1, lineX2, lineY2,
						(recX + recW), (recY + recH), recX, (recY + recH)))
			val = true;
		return val;
	}
	
	
	/**
	 * 生成直线上的点
   * 生成起点与终点的直线上所有的点
	 * @param p1x        第一个点的x
	 * @param p1y        第一个点的y
	 * @param p2x        第二个点的x
	 * @param p2y        第二个点的y
	 * @return int[][]  像素点的值
	 */
	  public int[][] getLine(int p1x, int p1y, int p2x, int p2y) {
	        boolean swapXY = false;
	        int x1 = p1x;
	        int y1 = p1y;
	        int x2 = p2x;
	        int y2 = p2y;
	        int dx = x2 - x1;
	        int dy = y2 - y1;
	        int[][] intXYs;

	        // 斜率绝对值小于1时沿x方向步进，否则沿y方向步进
	        if (Math.abs(dy) < Math.abs(dx)) {
	              // Endpoints are swapped so the loop always counts upward. The points are then
	              // stored in reverse so the array still runs from p1 to p2.
	              if (dx < 0) { // 如果方向改变
	                    swapXY = true;
	                    int x = x1; // 交换坐标
	                    x1 = x2;
	                    x2 = x;
	                    int y = y1; // 交换坐标
	                    y1 = y2;
	                    y2 = y;
	                    dx = -dx;
	                    dy = -dy;
	                    
	              }

	              // y的步进方向
	              int f = dy < 0 ? -1 : 1;

	              int dy2 = Math.abs(dy);
	              // Half of dx acts as a rounding threshold. y moves once the error sum passes the
	              // midpoint.
	              int dy1 = dx >> 1;
	              int dy3 = 0;

	              // There are dx + 1 slots. The loop fills dx of them and the remaining endpoint
	              // is set after the loop.
	              intXYs = new int[dx + 1][2];
	              for (int i = 0; i < dx; i++) {
	                  if (swapXY) { // 如果方向获取点交换
                      intXYs[dx - i][0] = x1; // 倒序存放
                      intXYs[dx - i][1] = y1;
	                   } else {
	                       intXYs[i][0] = x1;
	                       intXYs[i][1] = y1;
	                  }
	                  x1++;
	                  dy3 += dy2;
	                  if (dy3 > dy1) {
	                        y1 += f;
	                        dy3 -= dx;
	                  }
	              }
	              
	        } else {
            if (dy < 0) { // 如果方向改变

                swapXY = true;
                int x = x1; // 交换坐标
                x1 = x2;
                x2 = x;
                int y = y1; // 交换坐标
                y1 = y2;
                y2 = y;
                dx = -dx;
                dy = -dy;

            }

            // x的步进方向
            int f = dx < 0 ? -1 : 1;

            int dx2 = Math.abs(dx);
            int dx1 = dy >> 1;
            int dx3 = 0;

            intXYs = new int[dy + 1][2];
            for (int i = 0; i < dy; i++) {
                  if (swapXY) { // 如果方向获取点交换
                  intXYs[dy-i][0] = x1; // 倒序存放
                  intXYs[dy-i][1] = y1;
                   } else {
                       intXYs[i][0] = x1;
                       intXYs[i][1] = y1;
                  }
                y1++;
                dx3 += dx2;
                if (dx3 > dx1) {
                    x1 += f;
                    dx3 -= dy;
                }
            }
          }

	       // This fills the slot the loop left empty with the last point stepped to, which is
	       // index 0 when reversed and the final index otherwise.
	       if(swapXY){
	           intXYs[0][0] = x2;
	           intXYs[0][1] = y2;
	         }else{
	           intXYs[intXYs.length-1][0] = x2;
	           intXYs[intXYs.length-1][1] = y2;
	         }
 // If both points are the same, the array has a single slot holding that point.
 return intXYs;
}

	  /**
	   * 通过角度长度获得xy值
	   * @param angle: 角度范围是0~360的int型
	   * @param length: 长度
	   * @return 包含x，y属性的点
	   */
	  public Point getMxyORangle(int angle, int length){
	    // This is the inverse of getAngle: 0 is up with negative y, and angles increase clockwise.
	    // Angles outside 0 to 360 return (0,0), while 360 itself is handled by the last branch.
	    Point point = new Point();

	    if(angle == 0) {
	      point.x = 0;
	      point.y = -length;
	    } else if(angle == 90){
	      point.x = length;
	      point.y = 0;
	    }else if(angle == 180){
	      point.x = 0;
	      point.y = length;
	    }else if(angle == 270){
	      point.x = -length;
	      point.y = 0;
	    }else if(0 < angle && angle < 90){
	      // Results are truncated toward zero. For example, angle 30 with length 10 gives (5,-8).
	      point.x = (int)(length * Math.sin(Math.toRadians(angle)));
	      point.y = (int)(-length * Math.cos(Math.toRadians(angle)));
	    }else if(90 < angle && angle < 180){
	      point.x = (int)(length * Math.cos(Math.toRadians(angle - 90)));
	      point.y = (int)(length * Math.sin(Math.toRadians(angle - 90)));
	    }else if(180 < angle && angle < 270){
	      point.x = (int)(-length * Math.sin(Math.toRadians(angle - 180)));
	      point.y = (int)(length * Math.cos(Math.toRadians(angle - 180)));
	    }else if(270 < angle){
	      point.x = (int)(-length * Math.cos(Math.toRadians(angle - 270)));
	      point.y = (int)(-length * Math.sin(Math.toRadians(angle - 270)));
	    }

	    return point;
	  }

}
