/*
 * Finds a four-direction grid path with A* and stores it as an ordered list of cells. AAsterisk
 * sizes the grid from the cost map, fills per-cell state in openList and opens the start's
 * neighbours. It then hands the lowest-F open cell to AAsterisk_t, which recursively closes that
 * cell, opens or improves its neighbours and picks the next lowest-F cell, until the end is chosen
 * or nothing is open. Each opened cell records which side its father lies on, and getASData walks
 * those directions back from the end to build asData. All state is rebuilt on each AAsterisk call,
 * and getFather answers {-1,-1} before any search.
 */
package com.jalnotia.bftool.util;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.obj.PointX;

import java.util.Vector;

public class A_Star {
	private int mapWidth;
	private int mapHeight;
	private int[][] moveSpace = null;  //移动空间数据
	private boolean[][] closeList;  //已经探测过的点
	/**
	 * Per cell, indexed [y][x]: open flag, G, H, F and father direction (1 above, 2 below, 3 left,
	 * 4 right, 0 none).
	 */
	public int[][][] openList;
	/**
	 * Path as {x, y} rows from start to end, or null when the end has no father chain back to the
	 * start.
	 */
	public int[][] asData;
	/**
	 * Holds the start timestamp during a search and the elapsed milliseconds afterwards.
	 */
	public long asTime;
	/**
	 * Scratch list filled end-first by getFatherData and emptied again by getASData.
	 */
	Vector<PointX> vAS = new Vector<PointX>();
	private int begin_x = 0;
	private int begin_y = 0;
	private int end_x = 0;
	private int end_y = 0;
	/**
	 * Count of cells whose open flag is set; when it reaches zero the search stops.
	 */
	private int openListLength = 0;
	private int closeListLength = 0;

	//A*寻径
	private void AAsterisk_t(int begin_x,int begin_y,int end_x,int end_y){
		// The search ends when the end cell is the one chosen for expansion, not when it is first
		// opened.
		if(begin_x==end_x&&begin_y==end_y){
			return;
		}
		if(openListLength==0){
			return;
		}

		//****************************************************************
		//找到最小的F,并设置为当前点
		//****************************************************************
		int min_f=Integer.MAX_VALUE;
		// Closing the cell makes isBalk reject it, so no later expansion reopens it.
		removeFromOpenList(begin_x,begin_y);
		addInCloseList(begin_x,begin_y);
		//右方
		if(isBalk(begin_x+1,begin_y)==false){
			//不在开放列表中
			if(openList[begin_y][begin_x+1][0]==0){					
				addInOpenList(begin_x+1,begin_y);
				setFather(begin_x+1,begin_y,3);
				getGHF(begin_x+1,begin_y,end_x,end_y);
			}
			//在开放列表中
			else if(openList[begin_y][begin_x+1][0]==1){
				int g_new = openList[begin_y][begin_x][1]+moveSpace[begin_y][begin_x+1];
				//比较G值,判断是否需要更新
				if(g_new < openList[begin_y][begin_x+1][1]){
					setFather(begin_x+1,begin_y,3);
					getGHF(begin_x+1,begin_y,end_x,end_y);
				}				
			}			
		}
		//左方
		if(isBalk(begin_x-1,begin_y)==false){
			//不在开放列表中
			if(openList[begin_y][begin_x-1][0]==0){
				addInOpenList(begin_x-1,begin_y);
				setFather(begin_x-1,begin_y,4);
				getGHF(begin_x-1,begin_y,end_x,end_y);
			}
			//在开放列表中,比较当前的G值与之前的G值
			else if(openList[begin_y][begin_x-1][0]==1){
				int g_new = openList[begin_y][begin_x][1]+moveSpace[begin_y][begin_x-1];
				//比较G值,判断是否需要更新
				if(g_new < openList[begin_y][begin_x-1][1]){
					setFather(begin_x-1,begin_y,4);
					getGHF(begin_x-1,begin_y,end_x,end_y);
				}				
			}						
		}
		//下方
		if(isBalk(begin_x,begin_y+1)==false){
			//不在开放列表中
			if(openList[begin_y+1][begin_x][0]==0){					
				addInOpenList(begin_x,begin_y+1);
				setFather(begin_x,begin_y+1,1);
				getGHF(begin_x,begin_y+1,end_x,end_y);
			}
			//在开放列表中
			else if(openList[begin_y+1][begin_x][0]==1){
				int g_new = openList[begin_y][begin_x][1]+moveSpace[begin_y+1][begin_x];
				//比较G值,判断是否需要更新
				if(g_new < openList[begin_y+1][begin_x][1]){
					setFather(begin_x,begin_y+1,1);
					getGHF(begin_x,begin_y+1,end_x,end_y);
				}				
			}			
		}
		//上方
		if(isBalk(begin_x,begin_y-1)==false){
			//不在开放列表中
			if(openList[begin_y-1][begin_x][0]==0){
				addInOpenList(begin_x,begin_y-1);
				setFather(begin_x,begin_y-1,2);
				getGHF(begin_x,begin_y-1,end_x,end_y);
			}
			//在开放列表中
			else if(openList[begin_y-1][begin_x][0]==1){
				int g_new = openList[begin_y][begin_x][1]+moveSpace[begin_y-1][begin_x];
				//比较G值,判断是否需要更新
				if(g_new < openList[begin_y-1][begin_x][1]){
					setFather(begin_x,begin_y-1,2);
					getGHF(begin_x,begin_y-1,end_x,end_y);
				}				
			}			
		}
		
		//找到F值最小的点
		for(int i=0;i<mapHeight;i++){
			for(int j=0;j<mapWidth;j++){
				if(openList[i][j][0]==1){
					// The strict comparison keeps the first cell in row-major order on ties, e.g.
					// F=4 at (3,1) and at (0,2) picks (3,1).
					if(min_f > openList[i][j][3]){
						min_f=openList[i][j][3];
						begin_x=j;
						begin_y=i;
					}
				}
			}
		}
		// Whatever begin_x and begin_y hold after the scan become the next cell to expand. With no
		// open cell left, the same cell is passed again and the open count stops the search.
		AAsterisk_t(begin_x,begin_y,end_x,end_y);
	}
	
	private void addInCloseList(int bx,int by){		
		closeList[by][bx]=true;
		closeListLength++;
	}
	
	private void addInOpenList(int bx,int by){
		openList[by][bx][0]=1;
		openListLength++;
	}
	
	/**
	 * Builds asData start-first: the end is added, getFatherData appends fathers back to the
	 * start, and the list is copied in reverse. E.g. start (0,0) and end (2,0) on an open row give
	 * vAS (2,0),(1,0),(0,0) and asData {0,0},{1,0},{2,0}; when start equals end, asData holds only
	 * that cell.
	 */
	private void getASData(){
		vAS.removeAllElements();
		vAS.addElement(new PointX(end_x,end_y));
		getFatherData(end_x,end_y);
		if(vAS.size()==0){
			asData=null;
		}else{
			asData=new int[vAS.size()][2];
			
			int p=0;
			PointX point_t;
			for(int k=vAS.size()-1;k>=0;k--){
				point_t=vAS.elementAt(k);  
				asData[p][0]=point_t.xy[0];
				asData[p][1]=point_t.xy[1];		
				p++;
			}			
		}
		vAS.removeAllElements();
	}
	
	/**
	 * Appends the father of (xx, yy) and recurses from it, so the start itself is the last entry
	 * added.
	 */
	private void getFatherData(int xx,int yy){
		int[] xy = new int[2];
		
		if(openList==null){
			return;
		}
		
		// The backward walk stops at the start. A cell with no father direction means the end was
		// never reached, so the path is dropped and asData becomes null.
		if(xx==begin_x&&yy==begin_y){
			return;
		}
		
		if(xx==-1||yy==-1){
			return;
		}		
		
		switch (openList[yy][xx][4]) {
		case 1:
			xy[0] = xx;
			xy[1] = yy - 1;
			break;
		case 2:
			xy[0] = xx;
			xy[1] = yy + 1;
			break;
		case 3:
			xy[0] = xx - 1;
			xy[1] = yy;
			break;
		case 4:
			xy[0] = xx + 1;
			xy[1] = yy;
			break;
		default:
			xy[0] = -1;
			xy[1] = -1;
			vAS.removeAllElements();
			return;
		}
		
		vAS.addElement(new PointX(xy[0], xy[1]));
		getFatherData(xy[0],xy[1]);
	}
	
	/**
	 * Father's G plus this cell's cost; a cell without a father costs only itself. Callers set the
	 * father before calling, so the right neighbour is read.
	 */
	private int getG(int g_x,int g_y){
		switch (openList[g_y][g_x][4]) {
		case 1:
			return openList[g_y-1][g_x][1]+moveSpace[g_y][g_x];
		case 2:
			return openList[g_y+1][g_x][1]+moveSpace[g_y][g_x];
		case 3:
			return openList[g_y][g_x-1][1]+moveSpace[g_y][g_x];
		case 4:
			return openList[g_y][g_x+1][1]+moveSpace[g_y][g_x];
		default:
			return moveSpace[g_y][g_x];		
		}
	}
	
	private void getGHF(int ffx,int ffy,int ttx,int tty){
		openList[ffy][ffx][1]=getG(ffx,ffy);
		openList[ffy][ffx][2]=getH(ffx,ffy,ttx,tty);
		openList[ffy][ffx][3]=openList[ffy][ffx][1]+openList[ffy][ffx][2];
	}
	
	/**
	 * Manhattan distance, which fits four-direction moves: (1,2) to (4,0) gives 3+2=5.
	 */
	private int getH(int ffx,int ffy,int ttx,int tty){
		int xx=Math.abs(ffx-ttx);
		int yy=Math.abs(ffy-tty);
		return xx+yy;
	}
	
	/**
	 * Width is read from row 0, so the map needs at least one row and every row is treated as that
	 * long.
	 */
	private void initData(int[][] spaceList){
		moveSpace=spaceList;
		mapWidth=moveSpace[0].length;
		mapHeight=moveSpace.length;
	}
		
	//判断坐标是否有效,即是否在移动列表之内、之外
	private boolean isBalk(int xx,int yy){
		// Bounds are tested first so the array reads below stay in range.
		if(xx<0||xx>=mapWidth||yy<0||yy>=mapHeight){
			return true;
		}
		
		if(closeList[yy][xx]){
			return true;
		}
		
		// A cost of exactly 1 marks a wall.
		if(moveSpace[yy][xx]==1){
			return true;
		}
		
		return false;
	}
	
	private void removeFromOpenList(int bx,int by){
		openList[by][bx][0]=0;
		openListLength--;
	}
		
	/**
	 * direction names the side the father is on, as read by getG, getFatherData and getFather.
	 */
	private void setFather(int x,int y,int direction){
		openList[y][x][4]=direction;
	}
	
	/**
	 * x is the column and y the row of spaceList; the start must lie inside the map, since it is
	 * opened and closed without a bounds check.
	 */
	public void AAsterisk(int[][] spaceList,int begin_x,int begin_y,int end_x,int end_y){
		
		asTime=System.currentTimeMillis();	
		
		initData(spaceList);
		this.begin_x=begin_x;
		this.begin_y=begin_y;
		this.end_x=end_x;
		this.end_y=end_y;
		closeList=null;
		openList=null;
		
		closeList=new boolean[mapHeight][mapWidth];
		openList=new int[mapHeight][mapWidth][5]; //0:状态,1:G,2:H,3:F,4:父
		closeListLength=0;
		openListLength=0;
		for(int i=0;i<mapHeight;i++){
			for(int j=0;j<mapWidth;j++){
				openList[i][j][0]=0;
				// Defaults before any father is set: G is the cell's own cost and H the Manhattan
				// distance to the end.
				openList[i][j][1]=moveSpace[i][j];
				openList[i][j][2]=Math.abs(i-end_y)+Math.abs(j-end_x);
				openList[i][j][3]=openList[i][j][1]+openList[i][j][2];
				openList[i][j][4]=0;				
			}
		}
			
		// Counting the start here lets its removal below leave the count equal to the number of
		// opened neighbours.
		addInOpenList(begin_x,begin_y); //开放列表加入起点
		
		//右方
		if(isBalk(begin_x+1,begin_y)==false){
			addInOpenList(begin_x+1,begin_y);
			setFather(begin_x+1,begin_y,3);
			getGHF(begin_x+1,begin_y,end_x,end_y);
		}
		//左方
		if(isBalk(begin_x-1,begin_y)==false){
			addInOpenList(begin_x-1,begin_y);
			setFather(begin_x-1,begin_y,4);
			getGHF(begin_x-1,begin_y,end_x,end_y);
		}
		//下方
		if(isBalk(begin_x,begin_y+1)==false){
			addInOpenList(begin_x,begin_y+1);
			setFather(begin_x,begin_y+1,1);
			getGHF(begin_x,begin_y+1,end_x,end_y);					
		}
		//上方
		if(isBalk(begin_x,begin_y-1)==false){
			addInOpenList(begin_x,begin_y-1);
			setFather(begin_x,begin_y-1,2);
			getGHF(begin_x,begin_y-1,end_x,end_y);
		}	
		
		// The start is closed only after its neighbours are opened. It is passed to AAsterisk_t
		// again only if no cell is open.
		removeFromOpenList(begin_x,begin_y);
		addInCloseList(begin_x,begin_y);
					
		//找到F值最小的点
		int min_f=Integer.MAX_VALUE;
		for(int i=0;i<mapHeight;i++){
			for(int j=0;j<mapWidth;j++){
				if(openList[i][j][0]==1){
					if(min_f > openList[i][j][3]){
						min_f=openList[i][j][3];
						// This updates the parameter, not the field, so getFatherData still stops
						// at the real start.
						begin_x=j;
						begin_y=i;
					}
				}
			}
		}
		
		// Recursion depth grows by one for each expanded cell.
		AAsterisk_t(begin_x,begin_y,end_x,end_y);
		getASData();
		
		asTime=System.currentTimeMillis()-asTime;
		T.log("A* TIME: "+asTime);
	}
	
	/**
	 * Returns {-1,-1} before any search, for the start cell, or when the cell has no father;
	 * otherwise the adjacent father cell.
	 */
	public int[] getFather(int xx,int yy){
		int[] xy = new int[2];
		
		if(openList==null){
			xy[0]=-1;
			xy[1]=-1;
			return xy;
		}
		
		if(xx==begin_x&&yy==begin_y){
			xy[0]=-1;
			xy[1]=-1;
			return xy;
		}
		
		switch (openList[yy][xx][4]) {
		case 1:
			xy[0] = xx;
			xy[1] = yy - 1;
			break;
		case 2:
			xy[0] = xx;
			xy[1] = yy + 1;
			break;
		case 3:
			xy[0] = xx - 1;
			xy[1] = yy;
			break;
		case 4:
			xy[0] = xx + 1;
			xy[1] = yy;
			break;
		default:
			xy[0] = -1;
			xy[1] = -1;
		}
		
		return xy;
	}
}
