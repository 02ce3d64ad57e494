package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.SocialDataManager;
import com.vallaria.game.object.SocialObj;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.EmailSingleUI;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏显示部分的类
 * 
 */
public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {
	
	public static long ticks = 0;
	private int building_sprite_lockId = -1;
	// 屏幕尺寸
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	// screen 与fullscreen
	private static ScaleModelMatrix scaleTrans = null;
	
	// get_img 载入的当前图片
	public Bitmap tig1;
	
	private String[] tabBitmapArray;
	private String[] tabStringArray;
	
	private QSprite bgTabPanelSprite;
	
	private int verticalMoveY;
	private int horizontalMoveX;
	private int oldMoveY;
	private int oldMoveX;// 动态移动界面坐标偏移量,确定移动ui的最大坐标位置
	
	public static int tab_Index = 0;
	
	public static int ui_state = 0;
	
	public static boolean isNetloading = false;
	private byte bld_state;
	
	private CustomButton btnSave;
	private CustomButton btnAttack;
	private CustomButton btnDef;
	private CustomButton btnRetreat;
	private CustomButton btnEnemy;
	private CustomButton btnBack;
	
	CustomButton btnEmail;
	CustomButton btnFriend;
	
	public int O_cityIconID;
	public String O_Name = "";
	public String O_Player = "";
	public int O_lvl;
	public int O_cexp;
	public int O_nexp;
	
	public static int cexp = 10;
	public static int nexp = 50;
	float scaleUIX;
	private QSprite[] heroSprite;
	
	private boolean cheroSprite;
	private RectF rectFullS;
	
	public static EmailSingleUI singleSysUI = null; // 单个邮件的UI类
	
	float anchor_map_ani_offx;
	float anchor_map_ani_offy;
	float anchor_map_offx;
	float anchor_map_offy;
	float anchor_map_x;
	float anchor_map_y;
	public float anchor_x;
	public float anchor_y;
	
	List<QSprite> b_sprite = new ArrayList<>();
	List<int[]> b_sprite_data = new ArrayList<>();
	
	private int[][] ui_data;
	private String[] ui_hero_data;
	private String[] ui_path;
	
	Paint paint;
	
	private void customFriendswds() {
		
		int offValue = 5;
		int pngID = 0;
		Bitmap bitmapBg = ResourcesPool.CreatBitmap(pngID, "34", "ui_menu");
		float bitmapBgWidth = 78;
		float bitmapBgHeight = 78;
		if (bitmapBg != null) {
			bitmapBgWidth = bitmapBg.getWidth();
			bitmapBgHeight = bitmapBg.getHeight();
		}
		
		//HS
		float beginHX = offValue;
		// The buttons start in the bottom-left corner. The row runs right and the column runs up,
		// each step being the button size plus 5. With the 78 px fallback, the row starts at y =
		// screenHeight - 83 and the next x is 88.
		float beginHY = VariableUtil.screenHeight - offValue - bitmapBgHeight;
		//VS
		float beginVX = beginHX;
		float beginVY = beginHY;
		
		
		
		// 留言按钮
		// 创建按钮对象
		btnEmail = new CustomButton();
		// 创建精灵
		QSprite sprite = ResourcesPool.CreatQsprite("friendEmailnew",
				"friendEmailnew", "ui_menu");
		btnEmail.setIconSprite(sprite);
		btnEmail.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnEmail.setLocation(new Vec2(beginHX, beginHY));
		
		// 添加按键监听
		btnEmail.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int buttonID) {
				
				singleSysUI = new EmailSingleUI((byte) 27);
				
				SocialObj curSocialRole = new SocialObj();
				curSocialRole.setName(O_Name);
				curSocialRole.setPngID(O_cityIconID);
				
				
				singleSysUI.setLeaveMessage(curSocialRole, "好友留言");
				
				SocialObj socialObj = new SocialObj();
				socialObj.setName(O_Name);
				socialObj.setPngID(O_cityIconID);
				socialObj.setUserID(O_Player);
				singleSysUI.setLeaveMessage(socialObj, "留言：" + O_Name);
				
			}
		});
		
		
		beginHX += offValue + bitmapBgWidth;
		
		// 好友按钮
		// 创建按钮对象
		btnFriend = new CustomButton();
		// 创建精灵
		
		sprite = ResourcesPool.CreatQsprite("friendManagernew",
				"friendManagernew", "ui_menu");
		btnFriend.setIconSprite(sprite);
		btnFriend.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnFriend.setLocation(new Vec2(beginHX, beginHY));
		// 添加按键监听
		btnFriend.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int buttonID) {
				SocialDataManager.addInteractiveSocialInCity();
			}
		});
		

		beginHX += offValue + bitmapBgWidth;
		
		// 仇人按钮
		// 创建按钮对象
		btnEnemy = new CustomButton();
		// 创建精灵
		
		sprite = ResourcesPool.CreatQsprite("friendEnemynew",
				"friendEnemynew", "ui_menu");
		btnEnemy.setIconSprite(sprite);
		btnEnemy.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnEnemy.setLocation(new Vec2(beginHX, beginHY));
		btnEnemy.setFocus(false);
		
		// 添加按键监听
		btnEnemy.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int buttonID) {
				PopDialog.showDialog("好友仇人");
				
			}
		});
		
		// Defend and retreat share one spot, and attack and save share the next one up. update_O
		// never gives focus to both buttons of a pair at once.
		beginVY -= offValue + bitmapBgHeight;
		
		// 防守按钮
		// 创建按钮对象
		btnDef = new CustomButton();
		// 创建精灵
		Bitmap btimap;
		btimap = ResourcesPool.CreatBitmap(0, "friendDefend", "ui_menu");
		btnDef.setIcon(btimap);
		btnDef.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnDef.setLocation(new Vec2(beginVX, beginVY));
		btnDef.setFocus(false);
		// 添加按键监听
		btnDef.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int id) {
					isNetloading = true;
					// Each action sends "v <player>_<suffix>": D defend, P or E retreat, B attack,
					// R rescue.
					SND("v " + O_Player + "_D");
					setPopDialog(null);
			}
		});
		
		// 撤军按钮
		// 创建按钮对象
		btnRetreat = null;
		btnRetreat = new CustomButton();
		// 创建精灵
		sprite = ResourcesPool.CreatQsprite("retreat", "retreat", "ui_menu");
		btnRetreat.setIconSprite(sprite);
		btnRetreat.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnRetreat.setLocation(new Vec2(beginVX, beginVY));
		btnRetreat.setFocus(false);
		// 添加按键监听
		btnRetreat.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int id) {
				PopDialog.showDialog("确定撤军吗？").addOnClickListener(
						new ButtonListener() {
							public void buttonOnClickAction(int buttonID) {
								// Only states 2 and 1 send a request. Only state 2 also returns
								// the UI to state 0, and any other state leaves it unchanged.
								if (VariableUtil.friendCityState == 2) {
									isNetloading = true;
									SND("v " + O_Player + "_P");
									setUIState(0);
								} else if (VariableUtil.friendCityState == 1) {
										isNetloading = true;
										SND("v " + O_Player + "_E");
								}
							}
						});
			}
		});
		
		beginVY -= offValue + bitmapBgHeight;
		
		// 攻击按钮
		// 创建按钮对象
		btnAttack = new CustomButton();
		sprite = ResourcesPool.CreatQsprite("friendAttacknew", "friendAttacknew", "ui_menu");
		btnAttack.setIconSprite(sprite);
		btnAttack.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnAttack.setLocation(new Vec2(beginVX, beginVY));
		btnAttack.setFocus(false);
		// 添加按键监听
		btnAttack.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int id) {
				PopDialog.showDialog("确定攻打" + O_Name + "吗？")
						.addOnClickListener(new ButtonListener() {
							public void buttonOnClickAction(int buttonID) {
								setPopDialog(null);
								SND("v " + O_Player + "_B");
								// Builds "name_level_icon", for example "abc_5_3".
								String head = new StringBuilder(String.valueOf(O_Name))
										.append("_").append(O_lvl).append("_")
										.append(O_cityIconID).toString();
								setState(1, true);
								setFightType((byte) 0, 0,
										head);
							}
						});
			}
		});
		
		// 援救按钮
		// 创建按钮对象
		btnSave = new CustomButton();
		// 创建精灵
		sprite = ResourcesPool.CreatQsprite("rescuenew", "rescuenew", "ui_menu");
		btnSave.setIconSprite(sprite);
		btnSave.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnSave.setLocation(new Vec2(beginVX, beginVY));
		
		btnSave.setFocus(false);

		// 添加按键监听
		btnSave.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int id) {
				PopDialog.showDialog("确定解救" + O_Name + "吗？").addOnClickListener(
						new ButtonListener() {
							public void buttonOnClickAction(int buttonID) {
								String head = new StringBuilder(String.valueOf(O_Name))
										.append("_").append(O_lvl).append("_")
										.append(O_cityIconID).toString();
								setState(1, true);
								setFightType((byte) 1, 0, null);
								isNetloading = true;
								SND("v " + O_Player + "_R");
								setPopDialog(null);
							}
						});

			}
		});
		
		// 返回按钮
		// 创建按钮对象
		btnBack = new CustomButton();
		// 创建精灵
		sprite = ResourcesPool.CreatQsprite("majorCitynew", "majorCitynew",
				"ui_menu");
		btnBack.setIconSprite(sprite);
		btnBack.setButtonBack(bitmapBg);
		// 设置按钮位置
		btnBack.setLocation(new Vec2(VariableUtil.screenWidth - offValue
				- bitmapBg.getWidth(), VariableUtil.screenHeight - offValue
				- bitmapBg.getHeight()));

		
		// 添加按键监听
		btnBack.addOnClickListener(new ButtonListener() {
			public void buttonOnClickAction(int buttonID) {
				SND("l");
				// "l" is sent on every press. UI and building state reset only when viewing from
				// state -1.
				if (ui_state == -1) {
					setUIState(0);
					setBLDstate((byte) 0);
				}
			}
		});
	}

	
	

	public void update_O() {
		if (ui_state == -1) {
			if (VariableUtil.friendCityState == 0) {
				if (btnEnemy != null)
					btnEnemy.setFocus(true);
				if (btnDef != null)
					btnDef.setFocus(true);
				if (btnAttack != null)
					btnAttack.setFocus(true);
				if (btnSave != null)
					btnSave.setFocus(false);
				if (btnRetreat != null)
					btnRetreat.setFocus(false);
			} else if (VariableUtil.friendCityState == 1) {
				if (btnEnemy != null)
					btnEnemy.setFocus(true);
				if (btnDef != null)
					btnDef.setFocus(false);
				if (btnAttack != null)
					btnAttack.setFocus(false);
				if (btnSave != null)
					btnSave.setFocus(false);
				if (btnRetreat != null)
					btnRetreat.setFocus(true);
			}

			else if (VariableUtil.friendCityState == 2) {
				if (btnEnemy != null)
					btnEnemy.setFocus(true);
				if (btnDef != null)
					btnDef.setFocus(false);
				if (btnAttack != null)
					btnAttack.setFocus(false);
				if (btnSave != null)
					btnSave.setFocus(false);
				if (btnRetreat != null)
					btnRetreat.setFocus(true);
			} else if (VariableUtil.friendCityState == 3) {
				if (btnEnemy != null)
					btnEnemy.setFocus(true);
				if (btnDef != null)
					btnDef.setFocus(false);
				if (btnAttack != null)
					btnAttack.setFocus(false);
				if (btnSave != null)
					btnSave.setFocus(true);
				if (btnRetreat != null)
					btnRetreat.setFocus(false);
			}
		} else {
			if (VariableUtil.friendCityState == 2) {
				if (btnEnemy != null)
					btnEnemy.setFocus(false);
				if (btnDef != null)
					btnDef.setFocus(false);
				if (btnAttack != null)
					btnAttack.setFocus(false);
				if (btnSave != null)
					btnSave.setFocus(false);
				if (btnRetreat != null)
					btnRetreat.setFocus(true);
			} else {
				if (btnEnemy != null)
					btnEnemy.setFocus(false);
				if (btnDef != null)
					btnDef.setFocus(false);
				if (btnAttack != null)
					btnAttack.setFocus(false);
				if (btnSave != null)
					btnSave.setFocus(false);
				if (btnRetreat != null)
					btnRetreat.setFocus(false);
			}

		}

		if (btnEnemy != null)
			btnEnemy.setFocus(false);

	}

	Canvas can_UI, can_city_ani_main;
	private void changeMenuXY() {
		int nn = 8;
		for (int i = 3, ii = 6; i < ii; i++) {
			// Rows 3..5 and 11..13 shift their y (column 5), and rows 6..10 and 14..18 shift their
			// x (column 4). Rows past the end of ui_data are skipped.
			if (ui_data == null || i + nn >= ui_data.length) {
				continue;
			}
			// The row moves by (new - old): a value of 200 with old 10 and new 30 becomes 220. The
			// old offsets aren't updated here, so a second call before they are reset applies the
			// shift again.
			ui_data[i][5] = ui_data[i][5] - oldMoveY + verticalMoveY;
			ui_data[i + nn][5] = ui_data[i + nn][5] - oldMoveY + verticalMoveY;
		}
		for (int i = 6, ii = 11; i < ii; i++) {
			if (ui_data == null || i + nn >= ui_data.length) {
				continue;
			}
			ui_data[i][4] = ui_data[i][4] - oldMoveX + horizontalMoveX;
			ui_data[i + nn][4] = ui_data[i + nn][4] - oldMoveX
					+ horizontalMoveX;
		}
	}


	public void drawTabItem(Canvas canvas, int index) {
		float tabX = 20;
		float tabY = 73;
		float tabSingleItemW = 106;
		float tabSingleItemH = 60;
		// Tabs are laid out left to right, each 106 wide. Index 2 starts at 20 + 212 = 232.
		float itemTabX = tabX + index * tabSingleItemW;
		float itemTabY = tabY;
		if (bgTabPanelSprite != null) {
			if (index == tab_Index)
				bgTabPanelSprite.setFrame(1);
			else
				bgTabPanelSprite.setFrame(0);
			bgTabPanelSprite.drawAnimation(canvas, itemTabX,
					itemTabY + tabSingleItemH + 8, paint);
		}
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		if (tabBitmapArray != null && tabBitmapArray[index] != null) {
			float iconX = itemTabX + 24;
			// The selected tab's icon is drawn 23 px higher than the others.
			float iconY = (index == tab_Index) ? itemTabY : itemTabY + 23;
			if (get_img(tabBitmapArray[index], ui_path[7]))
				canvas.drawBitmap(tig1, iconX, iconY, paint);
		}
		if (tabStringArray != null && tabStringArray[index] != null) {
			Rect rectFont = new Rect();
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(0xffffffff);
			paint.setTextSize(15);
			paint.setStrokeWidth(4);
			paint.setStyle(Paint.Style.FILL);
			paint.getTextBounds(tabStringArray[index], 0,
					tabStringArray[index].length(), rectFont);
			// The label is centred in the tab width, but only the selected tab's label is drawn.
			float offx = (tabSingleItemW - rectFont.width()) / 2;
			float tabStringX = itemTabX + offx;
			float tabStringY = itemTabY + tabSingleItemH - 6;
			if (index == tab_Index)
				canvas.drawText(tabStringArray[index], tabStringX, tabStringY,
						paint);
		}
	}
	public void drawHero(Canvas canvas, int index, int x, int y) {
		if (ui_hero_data == null || ui_hero_data.length == 0)
			return;
		
		// The six sprites are built once, when cheroSprite is set. After that a different index
		// does not rebuild them until heroSprite is nulled.
		if (heroSprite == null && cheroSprite) {
			cheroSprite = false;
			heroSprite = new QSprite[6];
			int ii = heroSprite.length;
			for (int i = 0; i < ii; i++) {

				// Index n uses entries n*6 .. n*6+5. Each entry is "anim/png/pathIndex". A
				// non-numeric third part throws NumberFormatException and leaves the array partly
				// filled.
				String[] data = ui_hero_data[index * 6 + i].split("/");
				String anuID = data[0];
				String pngID = data[1];
				int pathID = Integer.parseInt(data[2]);
				heroSprite[i] = ResourcesPool.CreatQsprite(anuID, pngID,
						ui_path[pathID]);
				heroSprite[i].setAnimation(0);
			}
		}
		if (heroSprite != null) {
			for (int i = 0, ii = heroSprite.length; i < ii; i++) {
				if (heroSprite[i] != null) {
					// Animations advance only on every fifth tick, while drawing happens every
					// call.
					if (ticks % 5 == 0)
						heroSprite[i].update();
					
					heroSprite[i].drawAnimation(canvas, x, y);
					
				}
			}
		}
		
	}

	private void drawExp() {
		int curExp = 0;
		int maxExp = 100;
		if (ui_state == -1) {
			curExp = O_cexp;
			maxExp = O_nexp;
		} else if (ui_state == 0) {
			curExp = cexp;
			maxExp = nexp;
		}
		// Rejecting maxExp <= 0 here keeps the division below from hitting zero. A ui_state other
		// than -1 or 0 keeps the defaults and draws "0 / 100".
		if (curExp < 0 || maxExp <= 0)
			return;
		int expRectX = 135;
		int expRectY = 51;
		int expHeight = 10;
		int expMaxWidth = 109;
		paint.reset();
		paint.setColor(0xff0000ff);
		paint.setStyle(Paint.Style.FILL);
		// Integer math, so the bar is rounded down. With curExp 10, maxExp 50 and expMaxWidth 109:
		// temp = 109 - 1090 / 50 = 109 - 21 = 88, and the bar is 109 - 88 = 21 px wide.
		int temp = expMaxWidth - curExp * expMaxWidth / maxExp;
		can_UI.drawRect(expRectX, expRectY, expRectX + expMaxWidth - temp,
				expRectY + expHeight, paint);
		paint.setColor(0xff000000);
		paint.setTextSize(expHeight + 1);
		paint.setStrokeWidth(3);
		can_UI.drawText(new StringBuilder(String.valueOf(curExp)).append(" / ")
				.append(maxExp).toString(), expRectX, expRectY + expHeight,
				paint);
	}

	QSprite spritepop;
	
	private void drawWheel() {
		// b_sprite_data is read with the same index as b_sprite, so it must be at least as long.
		for (int ii = 0; ii < b_sprite.size(); ii++) {
			int[] data = b_sprite_data.get(ii);
			
			float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;
			float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;
			
			// Each data row needs at least 8 entries. Entries 4..7 are two tile corners averaged
			// with a floor shift, so x tiles 10 and 13 give 11.
			float[] xy = getMapTile2MapPixel((data[4] + data[6]) >> 1,(data[5] + data[7]) >> 1);
			int status = data[1];
			float f = 50 * scaleTrans.getScaleX();
			float px = (map_x + xy[0]) * scaleTrans.getScaleX();
			float py = (map_y + xy[1]) * scaleTrans.getScaleY();
			
			// The default of -1 matches no index, so no building is drawn as selected until one is
			// locked.
			if (building_sprite_lockId == ii) {// 箭头选择
				if (bld_state == 3) {
					if (get_img("54", ui_path[13], false))
						drawBitmap(can_city_ani_main, tig1, (int) px, (int) py, 3);
					int len = 2;
					float r = 109;
					// The two icons are spread evenly round a circle of radius r. With len 2 the
					// angles are 0 and PI, so they sit at px + 109 and px - 109 on the row py
					// (sin(PI) is tiny and the int cast drops it).
					double anger = Math.PI * 2 / len;
					// This replaces the shared paint field, so any drawing after this frame uses
					// the new object.
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(0xFFFFFFFF);
					paint.setTextSize(15);
					paint.setStrokeWidth(4);
					paint.setStyle(Paint.Style.FILL);
					// These two arrays are read in parallel by i, so each must hold at least len
					// entries.
					String[] pngid0 = new String[] { "240", "241" };
					String[] pngid1 = new String[] {"偷窃", "收获" };
					for (int i = 0; i < len;++i) {
						int px1 = (int) (r*Math.cos(i*anger) + px);
						int py1 = (int) (r*Math.sin(i*anger) + py);
						if (get_img("53", ui_path[13], false))
							drawBitmap(can_city_ani_main, tig1, px1, py1, 3);
						
						if (get_img(pngid0[i], ui_path[7]))
							drawBitmap(can_city_ani_main, tig1, px1, py1, 3);
						int width = (int)paint.measureText("查看");
						can_city_ani_main.clipRect(rectFullS);
						can_city_ani_main.drawText(pngid1[i], px1 - width / 2, py1 + 30, paint);
						float by = 36 * scaleUIX;
					}	
				}
			} else if (status==11) {
				// 好友帮忙
				int lx = (int) px - 50;
				int ly = (int) py - 90;
				ly -= 50;
				
				if (get_img("169", ui_path[1]))
					can_city_ani_main.drawBitmap(tig1, lx + 10, ly + 10, null);
				// The bubble sprite is built once and shared by every building with status 11.
				// update() runs once per such building, so with two of them it advances two frames
				// per draw.
				if (spritepop == null) {
					spritepop = ResourcesPool.CreatQsprite("bubble", "bubble", ui_path[1]);
					spritepop.setAnimation(0);
				}
				spritepop.update();
				spritepop.drawAnimation(can_city_ani_main, lx, ly);
				// Centres the icon in an 85x62 box whose corner is at (lx + 10, ly + 10). A 45 px
				// wide icon gets 10 + 20 added to lx.
				if (get_img("friendAssist", ui_path[13], false))
					can_city_ani_main.drawBitmap(tig1, lx + 10
							+ (85 - tig1.getWidth()) / 2, ly + 10
							+ (62 - tig1.getHeight()) / 2, null);
			}
		}
	}


	private void drawUI_O() {
		// Focus is recomputed first so the buttons drawn below reflect the current
		// friendCityState.
		update_O();
		drawExp();
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		
		// 绑定邮件
		if (btnEmail != null) {
			btnEmail.updata();
			btnEmail.draw(can_UI);
		}
		// 绑定好友
		if (btnFriend != null) {
			btnFriend.updata();
			btnFriend.draw(can_UI);
		}
		// 绑定仇人
		if (btnEnemy != null) {
			btnEnemy.updata();
			btnEnemy.draw(can_UI);
		}
		if (btnDef != null) {
			btnDef.updata();
			btnDef.draw(can_UI);
		}
		
		if (btnRetreat != null) {
			btnRetreat.updata();
			btnRetreat.draw(can_UI);
		}
		if (btnAttack != null) {
			btnAttack.updata();
			btnAttack.draw(can_UI);
		}
		if (btnSave != null) {
			btnSave.updata();
			btnSave.draw(can_UI);
		}
		if (btnBack != null) {
			btnBack.updata();
			btnBack.draw(can_UI);
		}
	}

}
