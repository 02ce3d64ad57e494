package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine{
	private Boolean repaint_city=false;
	public Boolean repaint_ui=true;
	public Boolean repaint_building=true;
	private byte	bld_state;
	public boolean  BLN_FIRSET_FIGHT_ANI;
	public boolean  BLN_FIRSET_HEAD_ANI;
	public boolean  BLN_FIRSET_END_ANI;
	public boolean  BLN_NEW_GUIDE;//是否有新手指引
	public boolean  BLN_DRAW_GUIDE;
	public static int   SCREEN_WIDTH;
	public static int   SCREEN_HEIGHT;
	public int  mapWidth;//地图纵向数量
	public int  mapHeight;//地图横向数量
	private static Bitmap mapGreenShade;//地图绿格
	private static Bitmap mapRedShade;//地图红格
	/**
	 * 地图占用状态
	 * -1表示没有占用
	 */
	public int [][] mapUseTile;
	private static  ScaleModelMatrix scaleTrans=null;
	public static  int ui_state=0;
	public int guide_bld_type_3=-1;
	public static  int cur_bld_Id=0;
	float anchor_map_initx;
	float anchor_map_inity=0;
	float anchor_map_x;//Rect相对于屏幕的位置
	float anchor_map_y;
	//按下时  锁定区域   长方形偏移值
	float anchor_map_offx;//按下时 地图偏移X
	float anchor_map_offy;// 按下时 地图偏移Y
	//每次按下的时候   偏移值
	float anchor_map_ani_offx;//每次按下的时候 有效动画偏移
	float anchor_map_ani_offy;//每次按下的时候 有效动画偏移
	/***如果有缩放的时候 修正的锚点   不是移动的锚点****/
	public float anchor_x;//铺完地图之后锚点位置
	public float anchor_y;
	private static  Random random = new Random();
	List<QSprite>	b_sprite=new ArrayList<QSprite>();
	List<int[]> 	b_sprite_status_data=new ArrayList<int[]>();
	/*** 静态数据（用要动的--名字，状态）*/
	List<int[]>		b_sprite_data=new ArrayList<int[]>();
	
	private int  building_sprite_lockId=-1;//建筑-->升级
	private int  t_bld_sprite_lockId=-1;
	private long exe_tt0=0L;
	public  byte  welcomeState=1;
	
	/**地图引导**/
	public	QSprite guideHand;
	public 	String guideBtn;//引导按钮的名字
	public	int  guideX;//引导按钮相对于屏幕的位置
	public	int  guideY;
	public	int  guideType;//引导类型
	public	int  clickNum;//引导按钮的按下次数
	public 	String waitGuideStr=null;
	
	private String  []ui_path;
	private int[][] ui_button_data;
	private int [][]ui_data;
	private List<int[]> bgWheelButton;
	Canvas  can_city_ani_main;
	float  maxScale;
	float  minScale;
	float  downX;
	float  downY;
	
	private int horizontalMoveX;
	private int verticalMoveY;
	private int  oldMoveX;
	private int  oldMoveY;
	private int horizontalMoveMaxX;
	private int verticalMoveMaxY;
	private int speedMove;
	private boolean isMenuMove;
	private boolean currentIsShow;
	private boolean UpdateMenu;
	
	public  void loginGame(){
		login();
		welcomeState=2;
	}	
	
	private int IntFirst=0;
	private QSprite roleQsprite;
	private QSprite exitFirstQsprite;
	private QSprite backWord;
	private void exitFirstAni(){
		BLN_FIRSET_FIGHT_ANI=false;
		BLN_FIRSET_HEAD_ANI=false;
		BLN_FIRSET_END_ANI=false;
		IntFirst=0;
		/** state置为0**/
		setState(0,false);
		// The sprite references are dropped before del_img() runs.
		roleQsprite=null;
		exitFirstQsprite=null;
		backWord=null;
		//真正的释放
		del_img();
	}
	
	public void setMenuStateShow(boolean bool){
		// This acts only on a change of state. ui_data[2][8] mirrors visibility as 1 or 0, and
		// UpdateMenu starts the slide in updateMenuState.
		if(bool!=currentIsShow){
			UpdateMenu=true;
			currentIsShow=bool;
			if(currentIsShow){
				ui_data[2][8]=1;
			}else{
				ui_data[2][8]=0;
			}
			/**根据bool的变化，菜单动画显示**/
		}
	}
	
	public boolean getCurrentIsShowState(){
		return currentIsShow;
	}
	
	private void updateMenuState(){
		oldMoveX=horizontalMoveX;
		oldMoveY=verticalMoveY;
		boolean endMoveX=false;
		boolean endMoveY=false;
		if(currentIsShow){
			// Each call moves both axes by speedMove and clamps them at their ends: 0 when shown,
			// horizontalMoveMaxX / verticalMoveMaxY when hidden. The slide stops only when both
			// axes have reached their ends.
			if((horizontalMoveX+speedMove)>0){
				horizontalMoveX=0;
				endMoveX=true;
			}else{
				horizontalMoveX+=speedMove;
			}
			if((verticalMoveY-speedMove)<0){
				verticalMoveY=0;
				endMoveY=true;
			}else{
				verticalMoveY-=speedMove;
			}
		}else{
			if((horizontalMoveX-speedMove)<horizontalMoveMaxX){
				horizontalMoveX=horizontalMoveMaxX;
				endMoveX=true;
			}else{
				horizontalMoveX-=speedMove;
			}
			if((verticalMoveY+speedMove)>verticalMoveMaxY){
				verticalMoveY=verticalMoveMaxY;
				endMoveY=true;
			}else{
				verticalMoveY+=speedMove;
			}
		}
		isMenuMove=true;
		repaint_ui=true;
		changeMenuXY();//改变位置
		if(endMoveY&&endMoveX){
			UpdateMenu=false;
			isMenuMove=false;
		}
	}
	
	/**
	 * 触发引导
	 */
	private void setGuide() {
		guideBtn=waitGuideStr;
		if(guideBtn!=null&&guideBtn.length()>0){
			try {
				// Fields are separated by "_": [2] is the type, [3] the button index, [4] the hand
				// animation, [5],[6] the screen point and [7] the click count. A missing or
				// non-numeric field throws, the exception is caught, and no guide is shown.
				String str[]=guideBtn.split("_");
				boolean bln_go=false;
				if(str.length>0){
					int pot = Integer.valueOf(str[4]);// 获取手型指示顺序
					guideType = Integer.valueOf(str[2]);// 获取引导类型  1 : 是菜单按钮类型
					if(guideType==1){//如果是菜单状态
						bln_go=true;
						setMenuStateShow(true);//必须要先设置呼出菜单再进行下面的操作
						int btn_id=Integer.valueOf(str[3]);//按钮动画的数字标识
						// The hand points at the horizontal middle of the button, 30 px above its
						// top edge. Buttons 0 to 2 are moved a further 10 px left and up.
						guideX=(ui_button_data[btn_id][3]+(ui_button_data[btn_id][5]-ui_button_data[btn_id][3])/2);// 获取引导坐标
						guideY=(ui_button_data[btn_id][4]-30);
						if(btn_id<=2&&btn_id>=0){
							guideX-=10;
							guideY-=10;
						}
						
					}else if(guideType==2){
						bln_go=true;
						guideX=Integer.valueOf(str[5]);// 获取引导坐标
						guideY=Integer.valueOf(str[6]);
						clickNum=Integer.valueOf(str[7]);
					}else if(guideType==3){
						bln_go=true;
						guideX=Integer.valueOf(str[5]);// 获取引导坐标
						guideY=Integer.valueOf(str[6]);
					}
					// 显示指引手型
					if(bln_go){
						//手型指向动画
						if(null==guideHand){
							guideHand =ResourcesPool.CreatQsprite("182", "182", ui_path[13]);
						}
						guideHand.setAnimation(pot);
						BLN_DRAW_GUIDE=true;
						BLN_NEW_GUIDE=false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	RectF    myRect;
	RectF    eyeRect;
	float   scaleUIX;
	float   scaleUIY;
	private void doDrog(float x,float y) {
		// Jumps over 200 px in one event are ignored.
		if (Math.abs(x)>200||Math.abs(y)>200) {
			return;
		}
			
			RectF newRect=new RectF(myRect);
			newRect.inset((1-scaleTrans.getScaleX())*myRect.width()/2, (1-scaleTrans.getScaleY())*myRect.height()/2);
			newRect.offset((anchor_map_x-anchor_map_initx+saveDownX+x)*scaleTrans.getScaleX(),(anchor_map_y-anchor_map_inity+saveDownY+y)*scaleTrans.getScaleY());
			// The pan is applied only if the scaled map rectangle still covers eyeRect. All six
			// offsets move together so that drawing and hit testing stay in step.
			if(newRect.contains(eyeRect)){
				saveDownX+=x;
				saveDownY+=y;
				anchor_map_offx-=x;
				anchor_map_offy-=y;
			    anchor_map_ani_offx-=x;
				anchor_map_ani_offy-=y;
				anchor_x += x;
				anchor_y += y;
			}
			
			repaint_building=true;
	}
	
	private void setScaleMaxMinSize(){
		if(SCREEN_WIDTH>960){
			maxScale=1.2f;
		}else{
			maxScale=1.3f;
		}
		// The smallest scale at which the map still fills the screen on both axes. For example, a
		// 800x480 screen and a 1600x1200 map give max(0.5,0.4)=0.5.
		minScale=Math.max((float)SCREEN_WIDTH/(float)myRect.width(), (float)SCREEN_HEIGHT/(float)myRect.height());
		showLog("YOYO_LOG","minScale = "+minScale+",maxScale = "+maxScale);
	}
	/**手指按下的时候   屏幕的中心点***/
	float TpointMoveX1;
	float TpointMoveY1;
	
	/**平均值获取**/
	private float  getDSPoint(float m,float n){
		// Midpoint of m and n. For example, 2 and 8 give 3+3=5.
		float retR=m>n?n:m;
		return Math.abs(m-n)/2+retR;
	}
	
	private float spacing(MotionEvent event) {
		float x=0,y=0;
		try {
			// If there is no second pointer, the exception leaves x and y at 0, so the distance is
			// 0.
			x = event.getX(0)-event.getX(1);
			y = event.getY(0)-event.getY(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FloatMath.sqrt(x * x + y * y);
	}
	public  static int  getRandom(int i,int b){
		// The result lies in i..b inclusive. For example, getRandom(3,5) returns 3, 4 or 5.
		return (Math.abs(random.nextInt())% ((b-i)+1))+i;
	}
	
	float saveDownX;
	float saveDownY;
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	

	 @Override
	 public void onSurfaceChanged(GL10 gl, int width, int height){
	 }
	 @Override
	 public void onDrawFrame(GL10 gl){
		  int x0 = -(SCREEN_WIDTH >> 1)+10;
		  int y0 = -(SCREEN_HEIGHT >> 1)+10;
		  gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		  gl.glLoadIdentity();
	 }
	 
	public void setBLDstate(byte i){
		// This must run before bld_state is overwritten, because it reads the old state to undo
		// the -100 marks set when entering state 1.
		if(bld_state==1){
			for(int j=0;j<ui_button_data.length;j++){
				if(ui_button_data[j].length>0){
					if(ui_button_data[j][0]==-100){
						ui_button_data[j][0]=0;
					}
				}
			}
		}
		bld_state=i;
		if(i==1){
			repaint_city=true;
			isDrawGrid=true;
			for(int j=0;j<ui_button_data.length;j++){
				if(ui_button_data[j].length>0){
					if(ui_button_data[j][0]==0){
						// -100 marks a button that is disabled while in state 1. Only buttons at 0
						// are marked, and leaving state 1 resets every -100 back to 0.
						ui_button_data[j][0]=-100;
					}
				}
			}
			setMenuStateShow(false);
		}
	}

	private void touchBldNomal(int guideID,String sendGuide){
		if(ui_state==0){
			int b_id=-1;
			for(int i=0;i<b_sprite.size();i++ ){
				int []t_data=b_sprite_data.get(i);
				//首先判断有没有引导
				if(BLN_DRAW_GUIDE){
					if(guideID!=t_data[0]){
						continue;
					}
				}
				float js_anchor_x=anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
				float js_anchor_y=anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
				// Centre tile of the footprint, rounded up. For example, x1=2 and x2=5 give 4.
				float [] fdata=getMapTile2MapPixel((t_data[4]+t_data[6]+1)>>1, (t_data[5]+t_data[7]+1)>>1);
				float px=js_anchor_x+fdata[0];
				float py=js_anchor_y+fdata[1];
				// The hit box is a 100 px square around the centre, scaled with the map.
				float js_off=50f*scaleTrans.getScaleX();
				RectF rectF=new RectF(px-js_off, py-js_off, px+js_off, py+js_off);
				if(rectF.contains(downX, downY)){
					int id=-1;
					int p_num=-1;
					//判断是否正在建造中
					for(int j=0;j<b_sprite_status_data.size();j++){
						int data[]=b_sprite_status_data.get(j);
						if(data[0]==t_data[0]&&data[4]==0){
							id=j;
							p_num=data[2];//正在建造的组数
							break;
						}
					}
					// A building with queued groups (status 0) only sends an "_O" request and does
					// not select.
					if(id>-1&&p_num>0){
						SND("b "+t_data[0]+"_O");
						return;
					}
					
					setBLDstate((byte)3);
					repaint_building=true;
					exe_tt0=System.currentTimeMillis();
					building_sprite_lockId=i;
					t_bld_sprite_lockId=t_data[0];
					cur_bld_Id=t_data[0];
					b_id=-1;
					for(int j=0;j<bgWheelButton.size();j++){
						int []b_data=bgWheelButton.get(j);
						if(b_data.length>0){
							if(b_data[0]==t_data[0]&&b_data[1]==t_data[1]){
								b_id=j;
								break;
							}
						}
					}
					if(b_id==-1){
						if(BLN_DRAW_GUIDE){
							BLN_DRAW_GUIDE=false;
							guide_bld_type_3=-1;
							// The pending guide reply is sent on its own line after the wheel
							// request.
							SND("c BR_"+t_data[0]+"\n"+sendGuide);
						}else{
							SND("c BR_"+t_data[0]);
						}
					}else{
						if(BLN_DRAW_GUIDE){
							BLN_DRAW_GUIDE=false;
							guide_bld_type_3=-1;
							SND(sendGuide);
						}
					}
					break;
				}
			}
		}
	}
	Paint paint;
	PathEffect effects;
	private boolean isDrawGrid;
	/**
	 * 把锁定的建筑移动到当前拖动位置，位置被占用时恢复原来的占用
	 * **/
	private boolean buildingMoveTo() {
		if(building_sprite_lockId>=b_sprite_data.size()||building_sprite_lockId<0){
			return false;
		}
		//开始判断当前的矩形能不能放置的地方,现更新位置
		int []data=b_sprite_data.get(building_sprite_lockId);
		float[]moveModelTileXY=getMapPixel2MapTile(TpointMoveX1,TpointMoveY1);
		// The drag offset in tiles is added to the building's current top corner. Elements 4 to 7
		// hold the inclusive tile corners x1,y1,x2,y2, so the width is x2-x1+1.
		moveModelTileXY[0]+=data[4];
		moveModelTileXY[1]+=data[5];
		int old_x11=(int)moveModelTileXY[0];
		int old_y11=(int)moveModelTileXY[1];
		int old_x22=old_x11+(data[6]-data[4]);
		int old_y22 =old_y11+(data[7]-data[5]);
		//能不能放置由  地图做决定
		boolean isUsed=getBlnUseLandRect(old_x11, old_y11, old_x22-old_x11+1, old_y22-old_y11+1);
		if(!isUsed){
			// The old tiles are freed (-1) before the new footprint is written under the lock
			// index.
			setMapUseTile(-1, data[4], data[5], data[6]-data[4]+1, data[7]-data[5]+1);//设置地图可用
			data[4]=old_x11;
			data[5]=old_y11;
			data[6]=old_x22;
			data[7]=old_y22;
			b_sprite_data.set(building_sprite_lockId, data);
			setMapUseTile(building_sprite_lockId, old_x11, old_y11,old_x22-old_x11+1, old_y22-old_y11+1);
			if(data[0]>-1){
				SND("b "+data[0]+"_M_"+old_x11+"_"+old_y11);
			}
		}else{
			// 设置为不能使用
			setMapUseTile(data[0], data[4], data[5], data[6]-data[4]+1, data[7]-data[5]+1);
			// 给出错误提示
			PGS("FT"+"移动失败！");
		}
	
		// This returns false on every path. The outcome is seen only in b_sprite_data, mapUseTile
		// and the message sent.
		return false;
	}


	public void drawGridRect(Canvas canvas){
		if(paint!=null){
			paint.setAntiAlias(true);
			paint.setPathEffect(effects);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1f);
			paint.setTextSize(5f);
		}
		paint.setColor(Color.WHITE);
		float px=anchor_x+anchor_map_x+anchor_map_offx;
		float py=anchor_y+anchor_map_y+anchor_map_offy;
		// n tiles have n+1 borders, hence the <=.
		for(int i=0;i<=mapWidth;i++){
			float []xy1=getMapTile2MapPixel(i, 0);
			float []xy2=getMapTile2MapPixel(i, mapHeight);
			canvas.drawLine(xy1[0]+px,xy1[1]+py ,xy2[0]+px ,xy2[1]+py , paint);
		}
		for(int i=0;i<=mapHeight;i++){
			float []xy1=getMapTile2MapPixel(0,i);
			float []xy2=getMapTile2MapPixel(mapWidth,i);
			canvas.drawLine(xy1[0]+px,xy1[1]+py ,xy2[0]+px ,xy2[1]+py , paint);
		}
	}
	
	/** 地图铺满光阴**/
	private void drawMapShade(Canvas canvas){
		if(mapGreenShade==null){
			mapGreenShade=ResourcesPool.CreatBitmap("mapgreenshade", "ui_menu");
		}
		if(mapRedShade==null){
			mapRedShade=ResourcesPool.CreatBitmap("mapredshade", "ui_menu");
		}
		for(int i=0;i<mapUseTile.length;i++){
			for(int j=0;j<mapUseTile[i].length;j++){
				float []xy=getMapTile2MapPixel(i, j);
				float px=anchor_x+anchor_map_x+anchor_map_offx+xy[0];
				float py=anchor_y+anchor_map_y+anchor_map_offy+xy[1];
				// Red marks taken tiles and green marks free ones.
				if(mapUseTile[i][j]!=-1){
					drawBitmap(canvas, mapRedShade,(int)px, (int)py, 17);
				}else{
					drawBitmap(canvas, mapGreenShade,(int)px, (int)py, 17);
				}
			}
		}
	}
	
	/***
	 * 辅助输出的方法
	 * 计算好 X, Y ， W， H* 开始绘制的起点
	 */
	private void drawAuxShade(Canvas canvas,float px,float py,float tilex,float tiley,float tilew,float tileh,float offx,float offy){
		float offwx=tilew/2f;
		float offhy=tileh/2f;
		for(int i=0;i<tilew;i++){
			for(int j=0;j<tileh;j++){
				float[]tile_x_y=getMapPixel2MapTile(TpointMoveX1, TpointMoveY1);
				boolean isUsed=getBlnUseLand((int)(i+tilex+tile_x_y[0]),(int) (j+tiley+tile_x_y[1]));
				// Subtracting half the footprint centres the shaded tiles on the building's centre
				// pixel.
				float []xy=getMapTile2MapPixel(i-offwx, j-offhy);
				if(isUsed){
					drawBitmap(canvas, mapRedShade,(int)(xy[0]+px+offx), (int)(xy[1]+py+offy), 17);
				}else{
					drawBitmap(canvas, mapGreenShade,(int)(xy[0]+px+offx), (int)(xy[1]+py+offy), 17);
				}
			}
		}
	}
	
	/** 如果建筑在移动中-----》 绘制 一个半透明的区域 */
	private void drawAuxiliaryShade(){
		if(mapGreenShade==null){
			mapGreenShade=ResourcesPool.CreatBitmap("mapgreenshade", "ui_menu");
		}
		if(mapRedShade==null){
			mapRedShade=ResourcesPool.CreatBitmap("mapredshade", "ui_menu");
		}
		//建筑的起始坐标
		int data[]=b_sprite_data.get(building_sprite_lockId);
		//建筑实际大小
		float _tileW=data[6]-data[4]+1;
		float _tileH=data[7]-data[5]+1;
		float [] sxy=getMapTile2MapPixel((data[6]+data[4]+1)>>1, (data[7]+data[5]+1)>>1);
		float map_x=anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
		float map_y=anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
		float px=(map_x+sxy[0]);
		float py=(map_y+sxy[1]);
		can_city_ani_main.save();
		drawAuxShade(can_city_ani_main, px, py,  data[4],  data[5],  _tileW,  _tileH,  TpointMoveX1,  TpointMoveY1);
		can_city_ani_main.restore();
	}
	
	/***检测矩形**/
	private boolean checkRectUsed(int x,int y,int titleW,int titleH){
		boolean isUsed=false;
		// Stops at the first taken tile. Tiles off the grid count as taken.
		for(int modelx=0;modelx<titleW;modelx++){
			for(int modely=0;modely<titleH;modely++){
				isUsed=getBlnUseLand(x+modelx,y+modely);
				if(isUsed){
					return true;
				}
			}
		}
		return isUsed;
	}
	
	/**判断当前点是否被使用地面**/
	public boolean getBlnUseLand(int x,int y){
		boolean ret=false;
		// A null grid or any point off the grid counts as used, so nothing can be placed outside
		// the map.
		if(mapUseTile==null||x<=-1||y<=-1||x>=mapUseTile.length||y>=mapUseTile[x].length){
			ret=true;
		}else{
			if(mapUseTile[x][y]!=-1){
				ret=true;
			}
		}
		return ret;
	}
	/**判断当前矩形是否被使用地面**/
	public boolean getBlnUseLandRect(int x,int y,int w,int h){
		boolean ret=false;
		// w and h must be at least 1. Only the far corner is bounds-checked, and the loop stops at
		// the first taken tile.
		if(mapUseTile==null||x<=-1||y<=-1||x+w-1>=mapUseTile.length||y+h-1>=mapUseTile[x].length){
			ret=true;
		}else{
			for(int i=0;i<w;i++){
				for(int j=0;j<h;j++){
					if(mapUseTile[x+i][y+j]!=-1){
						ret=true;
						return ret;
					}
				}
			}
		}
		return ret;
	}
	/**
	 * 获取相对于屏幕原点的地图像素
	 * */
	public float[] getScreenPixel2MapPixel(float x,float y){
		float []pixel=new float[3];
		pixel[0]=anchor_x+x-(SCREEN_WIDTH>>1)-anchor_map_x;
		pixel[1]=anchor_y+y-(SCREEN_HEIGHT>>1)-anchor_map_y;
		return pixel;
	}
	/**地图像素转屏幕像素
	 * @param x 地图像素X
	 * @param y 地图像素y
	 */
	public float[] getMapPixel2ScreenPixel(float x,float y){
		float []pixel=new float[3];
		pixel[0]=-(anchor_x-x-(SCREEN_WIDTH>>1)-anchor_map_x);
		pixel[1]=-(anchor_y-y-(SCREEN_HEIGHT>>1)-anchor_map_y);
		return pixel;
	}
	
	
	/**地图瓦片坐标转地图像素坐标，地图瓦片为斜45度**/
	public static float[] getMapTile2MapPixel(float x,float y){
		// Tiles are 45-degree diamonds 44 px wide and 22 px tall. For example, tile (2,1) maps to
		// pixel (22,33), and tile (0,0) sits at the map origin.
		float []pixel=new float[3];
		pixel[0]=(x-y)*22f;
		pixel[1]=(x+y)*11f;
		return pixel;
	}
	/**地图像素坐标转地图瓦片坐标，地图瓦片为斜45度**/
	public static float[] getMapPixel2MapTile(float x,float y){
		// This is the inverse of getMapTile2MapPixel. For example, pixel (22,33) gives 0.5+1.5=2
		// and 1.5-0.5=1, which is tile (2,1). The results are fractional, so callers truncate them
		// with an int cast.
		float []mapPostion=new float[3];
		mapPostion[0]=x/44f+y/22f;
		mapPostion[1]=y/22f-x/44f;
		return  mapPostion;
	}
	
	private float []getPxy(boolean trueOrdraw,int []data){
		float x1=(float)data[4];
		float y1=(float)data[5];
		float x2=(float)data[6];
		float y2=(float)data[7];
		float []xy=getMapTile2MapPixel((x2+x1)/2, (y2+y1)/2);
		float offIx=(float)(anchor_map_x-(SCREEN_WIDTH>>1)+xy[0])*scaleTrans.getScaleX();
		float offIy=(float)(anchor_map_y-anchor_map_inity+xy[1]-(SCREEN_HEIGHT>>1))*scaleTrans.getScaleY();
		float px=anchor_x+offIx+anchor_map_offx;
		float py=anchor_y+offIy+anchor_map_inity+anchor_map_offy;
		if(trueOrdraw){
			// For the touch pass, the map position is divided by the UI scale.
			px=(float)px/scaleUIX;
			py=(float)py/scaleUIY;
		}
		return new float[]{px,py};
	}

	/**
	 * 设置扩展个数
	 * @param mapw 地图纵向数量
	 * @param maph 地图横向数量
	 */
	public  void  setExtendCount(int mapw,int maph){
		mapWidth=mapw;
		mapHeight=maph;
		// Builds a new grid with every tile free (-1), discarding any previous occupancy.
		mapUseTile=new int[mapWidth][mapHeight];
		for(int i=0;i<mapWidth;i++){
			for(int j=0;j<mapHeight;j++){
				mapUseTile[i][j]=-1;
			}
		}
	}
	/**
	 * 设置地图的受使用情况
	 */
	public  void setMapUseTile(int num ,int tilex,int tiley,int tilew,int tileh){
		if(mapUseTile==null){
			// The first use without a grid creates a 17x17 map.
			setExtendCount(17, 17);
		}
		// A footprint that does not fit entirely on the grid is silently ignored. Passing num -1
		// frees tiles.
		if(tilex>=0&&tiley>=0&&(tilex+tilew)<=mapUseTile.length&&(tiley+tileh)<=mapUseTile[tilex+tilew-1].length){
			for(int i=0;i<tilew;i++){
				for(int j=0;j<tileh;j++){
					mapUseTile[tilex+i][tiley+j]=num;
				}
			}
		}
	}

	/**
	 * 利用矩阵变换 映射坐标点
	 * @param matrix 矩阵
	 * @param x 原始坐标X
	 * @param y 原始坐标Y
	 * @return 返回一个长度为2 坐标，第一个值X 第二个值Y
	 */
	public float [] getMatrixScreenXY(Matrix matrix,float x,float y){
		float []srcXY=new float[]{x,y};
		float []reXY=new float[2];
		matrix.mapPoints(reXY,srcXY);
		return reXY;
	}
}
