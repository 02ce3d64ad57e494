package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.custom.DrawBase;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

	public static boolean isNetloading = false; 
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	private static ScaleModelMatrix scaleTrans = null;
	public static String SysN = "";
	private static String saveMsg = "";
	CO CO;
	GameActivity GA;

	//缓存图片的路径
	private String[] ui_path;
	//临时x,y坐标
	public float anchor_x;
	public float anchor_y;
	//建筑图层位置
	float anchor_map_x, anchor_map_y;
	//建筑图层偏移
	float anchor_map_offx, anchor_map_offy;
	//建筑图层动画偏移
	float anchor_map_ani_offx, anchor_map_ani_offy;
	
	int cb;
	int b_h;
	
	int CS;
	int isc1;
	boolean TR;
	
	private Boolean repaint_city = false;
	private byte bld_state;
	//地图建筑的动画和数据
	QSprite spritepop;
	List<QSprite> b_sprite= new ArrayList<QSprite>();
	List<int[]> b_sprite_status_data= new ArrayList<int[]>();
	List<String[]> b_sprite_status_sdata= new ArrayList<String[]>();
	List<int[]> b_sprite_data= new ArrayList<int[]>();
	private int building_sprite_lockId = -1;
	Boolean uim;
	
	String MBF;
	String inh;
	int Sis;
	String[] ISs;
	Paint paint;
	public Bitmap  tig1;
	
	
	/**
	 * Scans x, then y, for the first zero tile whose lx by ly block is all zero. Returns that tile
	 * as {x,y}, or null if none fits.
	 */
	private int[] checkTile(int tiles[][],int lx,int ly) {
		int[] mytile=new int[2];
		for (int x=0;x<tiles.length;x++) {
			for (int y=0;y<tiles[x].length;y++) {
				if (tiles[x][y]==0) {
					boolean cc=false;
					for (int dx=0;dx<lx;dx++) {
						for (int dy=0;dy<ly;dy++) {
							if (tiles[x+dx][y+dy]!=0) {
								cc=true;
								break;
							}
						}
						if (cc) break;
					}
					if (!cc) {
						mytile[0]=x;
						mytile[1]=y;
						return mytile;
					}
				}
			}
		}
		return null;
	}
	
	private void drawCoolDown(Canvas canvas){

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setFakeBoldText(true);
		paint.setShadowLayer(3,2,2, Color.BLACK);
		float map_x = (anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx);
		float map_y =(anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy);
		int isx, isy;

		byte lei;
		
		for(int i=0;i<b_sprite_status_data.size();i++){	
			
			// Layout: [0] building id, [2] count, [4] seconds left. When the length is at least 7,
			// [5] is a new state (-1 keeps the old one) and [6] is the animation.
			int[] sdata = b_sprite_status_data.get(i);
			int bldid = sdata[0];
			int expire = sdata[4];
			int num = sdata[2];
			int _num = 1;
			if (sdata.length > 5) {
				_num = sdata[5];
			}
			int bldIndex = -1;
			for(int j = 0;j < b_sprite_data.size();j ++){
				if(b_sprite_data.get(j)[0] == bldid){
					bldIndex = j;
					break;
				}
			}
			
			// 锁定中的建筑不绘制倒计时
			if (bld_state == 3 && building_sprite_lockId != -1 && building_sprite_lockId == bldIndex
					)
				continue;
			if (bldIndex <= -1)
				return;
			int[] data = b_sprite_data.get(bldIndex);
			
			int tmpTime = expire;
			// 125 seconds gives 2 and 5, drawn as "02:05".
			short minites = (short) (tmpTime / 60);
			byte second = (byte) (tmpTime % 60);
			int x1 = data[4];
			int y1 = data[5];
			int x2 = data[6];
			int y2 = data[7];
			// Center tile, rounding up: x1=2, x2=5 gives (2+5+1)>>1 = 4.
			float[] xy = getMapTile2MapPixel(((x1 + x2 + 1 ) >> 1), ((y1 + y2 + 1 )>> 1));
			
			float px = map_x + xy[0];
			float py = map_y + xy[1];
			
			if(tmpTime > 0){
				// REPLACE discards any earlier clip, so the text can draw anywhere on screen.
				canvas.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
				if(scaleTrans != null){
					// The size is divided by the X scale, so the 25 is adjusted to the current
					// scaling.
					paint.setTextSize(25/scaleTrans.getScaleX());
				}
				
				String giftTime = Common.strFormat(minites, 2) + ":"+ Common.strFormat(second, 2);
				int width = (int) paint.measureText(giftTime);
				
				canvas.drawText("" + giftTime, px - width/2, py-10, paint);
			}else{
				if(sdata.length >= 7){
					if(sdata[5] > -1){
						b_sprite_data.get(bldIndex)[1] = sdata[5];
					}
					b_sprite_data.get(bldIndex)[3] = sdata[6];
					b_sprite.get(bldIndex).setAnimation(sdata[6]);
					repaint_city = true;
				}
				if (num > 0 ) {
					int lx  =(int) (px - 50);
					int ly = (int) (py - 90);
					
					//画界面
					
					ly -= 50;
					isx = lx + 9;
					isy = ly + 10;
					lei = 0;
					
					if(get_img(169+"", ui_path[1])){
						canvas.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
						canvas.drawBitmap(tig1, isx, isy ,paint);
					}
					
					spritepop = ResourcesPool.CreatQsprite("bubble", "bubble", ui_path[1]);
					spritepop.setAnimation(lei);
					spritepop.update();
					spritepop.drawAnimation(canvas, lx, ly);
					
					String[] tsdata = b_sprite_status_sdata.get(i);
					
					if(tsdata != null){
						QSprite sprite = ResourcesPool.CreatQsprite(tsdata[0],tsdata[1],ui_path[1]);
						
						sprite.setAnimation(0);
						sprite.update();
						sprite.drawAnimation(canvas, lx + 18, ly + 10);
					}
							
					//画数字
					float numx = lx + 56 + 15; 
					float numy =ly + 64  -38;
					DrawBase.drawBitmapNumber(canvas,num,numx, numy, null);
				} else if (num == -1 && bldIndex > -1) {
					if(sdata.length >= 7){
						if(sdata[5] > -1){
							b_sprite_data.get(bldIndex)[1] = sdata[5];
						}
						b_sprite_data.get(bldIndex)[3] = sdata[6];
						b_sprite.get(bldIndex).setAnimation(sdata[6]);
					}else{
						b_sprite_data.get(bldIndex)[1] = 0;
						b_sprite_data.get(bldIndex)[3] = 0;
						b_sprite.get(bldIndex).setAnimation(0);
					}
					
					// Both status lists are index-aligned, so the same index is removed from each.
					// Stepping i back keeps the entry that shifted into slot i from being skipped.
					b_sprite_status_data.remove(i);
					b_sprite_status_sdata.remove(i);
					i--;
					repaint_city = true;
				}
			}
		}
	}
	
	/**
	 * @des 绘制文本
	 * @param canvas 画布
	 * @param text 要绘制的字符串
	 * @param x 坐标
	 * @param y 坐标  
	 */
	public static void drawText(Canvas canvas, String text, float x, float y,int textSize,int color,int anchor){
		
		Paint sPaint = new Paint();
		sPaint.setAntiAlias(true);
		sPaint.setColor(color);
		sPaint.setTextSize(textSize);
		// Width is estimated as one textSize per character and is used only for anchoring.
		int tw = text.length() * textSize;
		int th = textSize;
		float[] array = dealAnchor(x, y, tw, th, anchor);
		float tx = array[0];
		float ty = array[1];
		canvas.drawText(text, tx, ty, sPaint);
		
	}
	
	/**
	 * @des 绘制位图
	 * @param canvas 画布
	 * @param bitmap 位图
	 * @param x 坐标
	 * @param y 坐标
	 */
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, int anchor){
		
		if(null == bitmap){
			return;
		}
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		float[] array = dealAnchor(x, y, w, h, anchor);
		float f = array[0];
		float f1 = array[1];
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, f, f1, paint);
	}
	/**
	 * @des 绘制位图
	 * @param canvas 画布
	 * @param bitmap 位图
	 * @param rect 要绘制在的 区域
	 */
	
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, RectF rect, int anchor){
		
		if(null == bitmap){
			return;
		}
		float x = rect.left;
		float y = rect.top;
		float w = rect.width();
		float h = rect.height();
		float[] array = dealAnchor(x, y, w, h, anchor);
		float x1 = array[0];
		float y1 = array[1];
		canvas.drawBitmap(bitmap, x1, y1, null);
	}

	/**
	 * @!desp 返回调整后的坐标
	 * @param x 原坐标
	 * @param y 原坐标
	 * @param w 绘图对象宽
	 * @param h 绘图对象高
	 * @param anchor 锚点
	 * @return float[2] = {x,y};
	 */
	public static float[] dealAnchor(float x, float y, float w, float h, int anchor){
		// Only bits 1, 4 and 8 count horizontally: 8 shifts left by the full width, 1 by half. Any
		// other result, including 9, leaves x as is. For example, anchor 3 with w=40, h=20 at
		// (100,100) gives (80,90).
		int horizontalAnchor = anchor & 13;//1101;
		switch(horizontalAnchor){
		case 8: x-=w;break;
		case 1: x-=w/2;break;
		default:break;	
		}
		
		// Only bits 2, 16 and 32 count vertically: 32 shifts up by the full height, 2 by half. Any
		// other result leaves y as is.
		int verticalAnchor = anchor & 50;//110010;
		switch(verticalAnchor){
		case 32: y-=h;break;
		case 2: y-=h/2;break;
		default:break;	
		}
		
		float[] array = new float[]{x, y};
		return array;
	}
	
	public void incoming_string(final String incoming) {
		String[] tsa1=incoming.split("\n");
		
		int isi1=0,isi2=tsa1.length;
		showLog("YOYO_LOG", "test in length : " + isi2);
		for (;isi1<isi2;isi1++){
			showLog("YOYO_LOG", "test in : " + tsa1[isi1]);
			b2s(tsa1[isi1]);
		}		
	}

	public void b2s(String is1) {

		if (CS == 2) {
			// After login every line goes into the ring buffer instead of being parsed. With
			// Sis=4, the fifth line overwrites slot 0.
			ISs[isc1 % Sis] = is1;
			isc1++;
		} else if (CS == 3) 
			discon();
		
		else if (is1.startsWith("LS")) { // login successful
			SysN = "登录成功！";
			TR = true;
			CS = 2;	
			GA.save_id();
			isNetloading = false;
		}else if(is1.startsWith("CB")){
			cb = 0;
			isNetloading = false;
		} else if (is1.startsWith("LF")) { // login failed
			SysN = is1.substring(2);
			CS = 6;
		} else if (is1.startsWith("LO")) {
			SND("z");
			discon();
			CS = 7;
			SysN = is1.substring(2);
		}

	}
	
	public void discon(){
		if (CO != null) {
			CO.running = false;
			CO.CN = false;
			CO = null;
		}
		TR = false;
		b_h = -1;
		// game_exit runs only while uim is set, and uim is cleared so it runs once.
		if(uim){
			GA.game_exit();
			uim = false;
		}
		CS = 0;
	}

	public void SND(String command) {
		// cb is the send gate. Only an idle gate (0) stores the command. A call while busy raises
		// cb to 3 and the command is not stored. A "CB" line resets cb to 0.
		if (cb == 0) {
			cb = 1;
			showLog("SND_MSG", command.length() + ",snd : " + command);
			MBF = command + "\n";
			saveMsg = command.split("\n")[0];
			// "z" is sent on logout and does not show the loading state.
			if (!command.equals("z")){
				isNetloading = true;
			}
		} else if (cb < 3)
			cb = 3;
	}
	
	public void uinsnd(String message) {
		// An empty message with no pending inh sends "n". With pending inh, it only reopens the
		// send gate.
		if (message.length() == 0) {
			if (inh == null) {
				MBF = "n\n";
			} else {
				cb = 0;
			}
		} else {
			MBF = (inh != null ? inh : "");
			MBF += "\n<U>" + message + "\n";
			cb = 1;
		}
		inh = null;
		uim = false;
	}
}
