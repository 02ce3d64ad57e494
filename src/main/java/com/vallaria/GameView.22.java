package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.custom.FightResultRewardWindow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GameView extends View implements
		GLSurfaceView.Renderer, IRoleDefine {
	// ---------------------------------------------------------------------------------
	// 相关业务逻辑层
	// ---------------------------------------------------------------------------------

	public static MotionEvent motionEvent;
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;

	// 选择兵种
	boolean chooseHero = false;
	boolean visibleHeroList = false; // 当前可视英雄列表
	public static String PATH_PROP = "prop";
	public static String PATH_SOLIDER = "solider";


	// 箭头
	private QSprite arrowsRight = null;
	private int arrowsIndex = 0;
	private QSprite arrowDown = null;
	private int arrowDindex = 0;

	private String selectSolider;

	public byte fightType;
	List<Integer> heroData;

	private List<QSprite> heroBodyPart;
	List<QSprite> t_heroBodyPart;

	// 界面资源
	public Bitmap tig1; // 图标
	private Bitmap[] buttonBack = null;

	// 英雄头像
	private GridButton heroBtn_array = null;
	// 兵种
	private GridButton marshal_array = null;
	private GridButton skill_array = null;
	private Button sure = null, exit = null, clean = null, load = null,
			autoLoad = null, save = null;

	List[] Troops;
	String[] red_hero;
	List[] redLines;
	Map<String, Object> red_TypeNum;
	public Map<String, Map<String, Object>> skillEffMap;

	// 战前保存兵种绑定关系,key为x,y坐标,value为 集合点x_集合点y_ix_iy_cols_rows_anu_png_type
	Map<String, String> t_army;
	// 保存已经有的兵
	Map<String, Object> t_armySpri;
	public Map<String, Map<String, Object>> armyMap;

	// 箭头
	private int arrowWidth, arrowHeight;
	private int arrowDwidht, arrowDheight;

	public static int TYPE_HERO = 3;
	public static int TYPE_WALL = 4;

	int chooseSoliderIndex;

	// 触摸状态
	public boolean TouchDown;
	public boolean TouchMove;
	public boolean TouchPoDown;
	public boolean TouchUp;
	float FsaveDownX;
	float FsaveDownY;

	// -------------------------------------------------------------------------------------
	// 相关游戏渲染层
	// -------------------------------------------------------------------------------------
	public int cstate;
	public int mgs;
	// 战斗地图起始坐标
	private int fightMapSX;
	private int fightMapSY;
	float scaleUIX = 0, scaleUIY = 0;
	private QSprite sprInstance;
	private String ss_shadow;

	// ---------------------------------------------------------------------------------
	// 这里是公共UI
	// ---------------------------------------------------------------------------------
	private GuiButtonList chooseHeroList = null;
	FightResultRewardWindow reward;
	boolean FIGHT_END = false;
	boolean FIGHT_BEGIN = false;
	boolean FIGHT_SEND_RESULT = false;

	boolean FIGHT_TOUCH_LOGIC;

	private void initHeroSkill() {
		if (heroData != null && !heroData.isEmpty()) {
			int idx = heroData.size();
			while (idx > 0) {
				idx--;
				int p = heroData.get(idx);
				int x = p / 1000;
				int y = p % 1000;
				// Only entries in row 0 are looked up in Troops[0]; other heroData cells are
				// skipped.
				if (x == 0) {
					Map<String, Object> mapData = (Map<String, Object>) Troops[x]
							.get(y);
					String skillID = (String) mapData.get("skillID");
					if (skillID.length() > 0) {
						String[] ss = skillID.split("A");
						int size = ss.length;
						// The skill bar is built once, with as many columns as the first matching
						// hero has skill IDs.
						if (skill_array == null) {
							int x1 = buttonBack[1].getWidth() + 10 + 30 + 250 + 10;
							int y1 = SCREEN_HEIGHT_BASE
									- buttonBack[1].getHeight();
							skill_array = new GridButton(x1, y1);
							skill_array.setRow(1);
							skill_array.setColum(size);
						}
						for (int i = 0; i < size; i++) {

							if (skillEffMap != null
									&& skillEffMap.containsKey(ss[i])) {
								Button but = new Button();
								mapData = skillEffMap.get(ss[i]);
								String icon = (String) mapData.get("icon");
								int magicCD = (Integer) mapData.get("magicCD");
								int curCD = (Integer) mapData.get("curCD");
								if (get_img(icon, PATH_PROP, true)) {
									but.setIcon(tig1);
								}
								but.setButtonBack(buttonBack[1]);
								but.setBgImgID(ss[i]);
								but.setMagicCD(magicCD, curCD);
								skill_array.addItemButton(but);
							}
						}

					}
				}
			}
			if (skill_array != null) {

				skill_array.setOnClickListener(new OnClickCustomListener() {

					@Override
					public void onClickCustom(int index) {
						List<?> mlist = skill_array.getItemButton();
						Button but = (Button) mlist.get(index);
						if (but != null) {
							// A skill fires only once its current cooldown has run down to zero or
							// below.
							if (but.getMagicCurCD() <= 0) {
								red_skill_blue(but.getBgImgID());
							}

						}
					}
				});
			}

		}
	}

	public void fightlogic() {
		// Touches are handled only in this state; pending touch flags stay set until then.
		if (cstate != 1 || mgs != 1) {
			return;
		}
		if (FIGHT_TOUCH_LOGIC) {
			boolean touchState = false;
			// Raw screen coordinates are divided by the UI scale so that all hit tests work in the
			// 800x480 base space.
			float mouseX = motionEvent.getX() / scaleUIX;
			float mouseY = motionEvent.getY() / scaleUIY;
			if (TouchDown) {
				FsaveDownX = motionEvent.getX() / scaleUIX;
				FsaveDownY = motionEvent.getY() / scaleUIY;
				// 开始
				if (!FIGHT_BEGIN && fightType != 4) {
					// 英雄列表
					if (visibleHeroList && chooseHeroList != null) {
						touchState = true;
						chooseHeroList
								.onTouchEventDown(motionEvent, mouseX, mouseY);
					}
					if (!touchState && heroBtn_array != null) {
						touchState = heroBtn_array.onTouchEventDown(
								motionEvent, mouseX, mouseY);
					}

					if (!touchState && marshal_array != null
							&& chooseSoliderIndex == -1) {
						touchState = marshal_array.onTouchEventDown(
								motionEvent, mouseX, mouseY);

					}
					 // A placed unit can be picked up only when no unit is currently being
					 // dragged.
					 if (!touchState && !FIGHT_BEGIN
					 &&selectSolider.length()<=0 && t_army != null ){
						 touchState = getSolider(mouseX, mouseY);
					 }
				}

				if (!touchState && FIGHT_BEGIN && !FIGHT_END
						&& skill_array != null) {
					skill_array
							.onTouchEventDown(motionEvent, mouseX, mouseY);
				}
				if (FIGHT_END && reward != null) {
					reward.onTouchEventDown(motionEvent, mouseX, mouseY);
				}
				touchState = false;
				TouchDown = false;
			}
			if (TouchPoDown) {

				touchState = false;
				TouchPoDown = false;
			}
			if (TouchMove) {
				if (!FIGHT_BEGIN) {
					if(fightType != 4){
						// 英雄列表
						if (visibleHeroList && chooseHeroList != null) {
							chooseHeroList.onTouchEventMove(motionEvent, mouseX,
									mouseY);
						} else if (fDisTwoPoints(FsaveDownX, FsaveDownY, mouseX,
								mouseY) < 10.0F) {

						} else {
							// A real drag cancels the pending hero-button tap, so the list will
							// not open on release.
							if (chooseHero){
								chooseHero = false;
							}
						if(selectSolider.length()>0){
							
							setShadowSolider(mouseX,mouseY);
						}
						}
					}
					
				}
				if (FIGHT_END && reward != null) {
					reward.onTouchEventMove(motionEvent, mouseX, mouseY);
				}
				touchState = false;
				TouchMove = false;
			}
			if (TouchUp) {

				if (!FIGHT_BEGIN) {
					if (fightType != 4) {
						if (!touchState && visibleHeroList && chooseHeroList != null) {
							touchState = true;
							chooseHeroList.onTouchEventUp(motionEvent, mouseX,
									mouseY);
						}
						if(selectSolider.length()> 0){
							touchState = true;//不允许往下传递了直接点击了一个位置，然他在非可行集合点击一样的
							if(ss_shadow.length() > 0){
								boolean isHero = false;
								String[] str1 = selectSolider.split("_");
								// ss_sure has the layout
								// rallyX_rallyY_ix_iy_cols_rows_anu_png_type, which delMorSor
								// reads back by index 0 to 8.
								String ss_sure = str1[0]+"_"+str1[1]+"_"+ss_shadow;//当前位置 新的列集合
								String key = str1[0]+str1[1];
								 str1 = ss_shadow.split("_");
								String t_key = str1[0]+str1[1];
								int ix = Integer.parseInt(str1[0]);
								int iy = Integer.parseInt(str1[1]);
								int cols = Integer.parseInt(str1[2]);
								int rows = Integer.parseInt(str1[3]);
								String anu = str1[4];
								String png = str1[5];
								int type = Integer.parseInt(str1[6]);
								
								if (t_army == null) {
									t_army = new HashMap<String, String>();
									t_armySpri = new HashMap<String, Object>();
								}
								
								if(type==TYPE_HERO)
									isHero = true;
								//使用替换的论法来解决英雄的上下交换的问题，因为只有一个英雄所以直接删除所有的英雄信息
								if(isHero){
									//先从集合中移除删除的位置
									if (heroData != null && heroData.size()>0) {
										int size = heroData.size();
										while (size > 0) {
											size--;
											// Each entry is row * 1000 + column, so p / 1000 is
											// the row and p % 1000 the column; for example row 2,
											// column 5 is stored as 2005. Columns must stay below
											// 1000 for this to decode.
											int p = heroData.get(size);
											int nx = p / 1000;
											int ny = p % 1000;
											// nx is the row and ny the column here, so hkey is
											// column digits followed by row digits, the same order
											// as the t_army keys built from ix and iy.
											String hkey = String.valueOf(ny)+ String.valueOf(nx);
											if (t_army.containsKey(hkey)) {
												t_army.remove(hkey);
												if(t_armySpri.containsKey(hkey)){
													t_armySpri.remove(hkey);
												}
											}
											if (nx >= 0 && nx < 6) {
												int hidx = redLines[nx].indexOf(ny);
												if (hidx != -1) {
													redLines[nx]
															.remove(hidx);
												}
											}
										}
										// Clears the list; the new hero's cells are added again
										// below.
										heroData.removeAll(heroData);
									}
									
								}
							
								// Walks every cell of the cols x rows footprint, last cell first.
								// Any unit already covering a cell is removed as a whole through
								// delMorSor before the cell is claimed.
								for (int j = cols; j-- > 0;){
									for (int k = rows; k-- > 0;){
										String s1 = String.valueOf(ix+j);
										String s2 = String.valueOf(iy+k);
										 String t_key1 = s1+s2;
										if (t_army.containsKey(t_key1)) {
											String t_value = t_army.get(t_key1);
											delMorSor(t_value);
										}
										// The anchor cell is still checked for an occupant above,
										// but it is written after the loop because only the anchor
										// also gets a sprite in t_armySpri.
										if(j==0&&k==0)
											continue;
										
										t_army.put(t_key1, ss_sure);
										redLines[iy + k].add(ix + j);
										if(isHero){
											if (heroData == null)
												heroData = new ArrayList<Integer>();
											heroData.add(((iy + k) * 1000 + ix + j));
										}
									}
								}
								t_army.put(t_key, ss_sure);
								redLines[iy].add(ix);
								if(isHero){
									if (heroData == null)
										heroData = new ArrayList<Integer>();
									heroData.add((iy * 1000 + ix));
									List<QSprite> t_heroBodyPart = addHeroResData(anu, png);
									setHeroAction((byte) 0, (byte) 0, t_heroBodyPart);
									t_armySpri.put(t_key, t_heroBodyPart);
								}
								else{
									QSprite t_spr = ResourcesPool.CreatQsprite(0,anu, new String[]{png},PATH_SOLIDER);
									t_spr.setAnimation(0);
									t_armySpri.put(t_key, t_spr);
								}
								int typeCount = 0;
								if(red_TypeNum.containsKey(key)){
									typeCount = (Integer)red_TypeNum.get(key);
								}
								typeCount += 1;
								red_TypeNum.put(key, typeCount);
							}
							selectSolider = "";
							ss_shadow = "";
							sprInstance = null;
							heroBodyPart = null;
							
						}
						else if (arrowDown != null && marshal_array != null
								&& marshal_array.getRow() > 1
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F
								&& IsPointerDown(
										mouseX,
										mouseY,
										buttonBack[0].getWidth()
												+ 10
												+ 30
												+ marshal_array.getColum()
												* buttonBack[1].getWidth(),
										SCREEN_HEIGHT_BASE - arrowDheight - 6,
										arrowDwidht, arrowDheight)) {
							// Toggles between the two pages of the troop grid, and the arrow frame
							// follows the page.
							arrowDindex = arrowDindex == 0 ? 1 : 0;
							arrowDown.setFrame(arrowDindex);
							marshal_array.setButtonUpmove();
						}

						if (chooseHero) {
							chooseHero = false;
							touchState = true;
							setChooseHeroList();
						}

						if (!touchState && arrowsRight != null
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F
								&& IsPointerDown(mouseX, mouseY, SCREEN_WIDTH_BASE
										- arrowWidth, SCREEN_HEIGHT_BASE / 2
										- arrowHeight / 2, arrowWidth,
										arrowHeight)) {

							rightArrowMove();

						}
						// Buttons react only when the release is within 10 units of the press, so
						// a drag never triggers them.
						if (!touchState && sure != null
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F) {
							touchState = sure.onTouchEventDown(motionEvent,
									mouseX, mouseY);

						}
						if (!touchState && clean != null
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F) {
							touchState = clean.onTouchEventDown(motionEvent,
									mouseX, mouseY);
						}
						if (!touchState && load != null
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F) {
							touchState = load.onTouchEventDown(motionEvent,
									mouseX, mouseY);
						}
						if (!touchState && autoLoad != null
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F) {
							touchState = autoLoad.onTouchEventDown(motionEvent,
									mouseX, mouseY);

						}
						if (!touchState && save != null
								&& fDisTwoPoints(FsaveDownX, FsaveDownY,
										mouseX, mouseY) < 10.0F) {
							touchState = save.onTouchEventDown(motionEvent,
									mouseX, mouseY);

						}
						// Resetting this re-enables the troop grid for the next press.
						chooseSoliderIndex = -1;
					}

				}
				if (!touchState && exit != null
						&& fDisTwoPoints(FsaveDownX, FsaveDownY, mouseX, mouseY) < 10.0F) {
					touchState = exit.onTouchEventDown(motionEvent, mouseX,
							mouseY);

				}
				 // In fight type 4 the setup panel is skipped, and only sure and load stay active.
				 if (!touchState && fightType == 4)
				{
					 if (!touchState && sure != null &&
					 fDisTwoPoints(FsaveDownX, FsaveDownY, mouseX, mouseY) <
					 10.0F) {
					 touchState = sure.onTouchEventDown(motionEvent, mouseX,
					 mouseY);
					 
					 }
					 if (!touchState && load != null && fDisTwoPoints(FsaveDownX,
					 FsaveDownY, mouseX, mouseY) < 10.0F) {
					 touchState = load.onTouchEventDown(motionEvent, mouseX,
					 mouseY);
					 }
				}

				if (FIGHT_END && reward != null) {
					reward.onTouchEventUp(motionEvent, mouseX, mouseY);
				}
				TouchUp = false;
			}
		}

	}

	public float fDisTwoPoints(float fX1, float fY1, float fX2, float fY2) {
		float x = fX1 - fX2;
		float y = fY1 - fY2;
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * The list is built once and later only shown again. The 302x352 panel sits at x=10 just above
	 * the bottom button row, and the list is inset 8 px at the sides and 56 px from the top.
	 */
	private void setChooseHeroList() {
		visibleHeroList = true;
		if (chooseHeroList == null) {
			int rectW = 302;
			int rextH = 352;
			int rectX = 10;
			int rectY = SCREEN_HEIGHT_BASE - buttonBack[0].getHeight()
					- rextH;
			int size = red_hero.length;
			ItemsMenu[] mMenu = new ItemsMenu[size];
			for (int i = 0; i < size; i++) {
				mMenu[i] = new ItemsMenu();
				Map<String, Object> mmp = armyMap.get(red_hero[i]);
				mMenu[i].titleName = (String) mmp.get("name");
				mMenu[i].titleIcon = (String) mmp.get("icon");
				mMenu[i].level = (Integer) mmp.get("level");
			}
			chooseHeroList = new GuiButtonList(mMenu, rectX + 8, rectY + 56,
					rectW - 16, rextH - 56, rectW - 16,
					rextH - (56 + 4), GuiButtonList.heroList);

			chooseHeroList.setCanMove(true);
			chooseHeroList.setOnClickListener(new OnClickCustomListener() {

				@Override
				public void onClickCustom(int index) {
					visibleHeroList = false;
					// Any index other than the close button swaps the first hero button to the
					// chosen hero.
					if (index != GuiButtonList.cloeButton) {
						String selectHero = red_hero[index];
						if (heroBtn_array != null
								&& heroBtn_array.getItemButton() != null
								&& heroBtn_array.getItemButton().size() > 0) {
							Button keyHero = (Button) heroBtn_array.getItemButton().get(
									0);
							String icon = (String) armyMap.get(selectHero).get(
									"icon");
							if (get_img(icon, PATH_PROP, true)) {
								keyHero.setIcon(tig1);
							}
							keyHero.setButtonBack(buttonBack[0]);
							keyHero.setBgImgID(selectHero);

						}
					}

				}
			});

		}
	}

	private void rightArrowMove() {
		// Frames 0 and 1 alternate, and each button slides to its other side.
		arrowsIndex = arrowsIndex == 0 ? 1 : 0;
		arrowsRight.setFrame(arrowsIndex);

		if (sure != null)
			sure.setMoveLR();
		if (exit != null)
			exit.setMoveLR();
		if (clean != null)
			clean.setMoveLR();
		if (load != null)
			load.setMoveLR();
		if (autoLoad != null)
			autoLoad.setMoveLR();
		if (save != null)
			save.setMoveLR();
	}

	public boolean IsPointerDown(float CurPressedX, float CurPressedY,
			float fUpper_Corner_X2, float fUpper_Corner_Y2, float fWidth,
			float fHeight) {
		// Edges count as hits.
		return CurPressedX >= fUpper_Corner_X2
				&& CurPressedX <= fUpper_Corner_X2 + fWidth
				&& CurPressedY >= fUpper_Corner_Y2
				&& CurPressedY <= fUpper_Corner_Y2 + fHeight;
	}
	
	private void delMorSor(String ss_sure) {
		//当前位置 新的列集合
		String[] str1 = ss_sure.split("_");//0,1集合点,2,3 位置,4,5 行列,6 anu,7 png,8 类型
		String key = str1[0]+str1[1];//key
		int ix = Integer.parseInt(str1[2]);
		int iy = Integer.parseInt(str1[3]);
		int cols = Integer.parseInt(str1[4]);
		int rows = Integer.parseInt(str1[5]);
		int type = Integer.parseInt(str1[8]);
		//清空子集合
		for (int j = cols; j-- > 0;)
		for (int k = rows; k-- > 0;){
			String s1 = String.valueOf(ix+j);
			String s2 = String.valueOf(iy+k);
			String t_key = s1+s2;
			 if (t_army.containsKey(t_key)) {
				 t_army.remove(t_key);
				 if(t_armySpri.containsKey(t_key)){
						t_armySpri.remove(t_key);
					}
			 }
			 // Rows outside 0..5 have no redLines entry, but their t_army keys above are still
			 // removed.
			 if (iy + k >= 6 || iy + k < 0) {
					continue;
				}
			int idx = redLines[iy + k].indexOf((ix + j));
			if (idx != -1) {
				redLines[iy + k].remove(idx);
			}
		}
		// A hero's removal clears all of heroData, which relies on there being a single hero.
		if(type== TYPE_HERO&& heroData != null){
			heroData.removeAll(heroData);
		}
		// Keeps red_TypeNum in step with the increment done when a unit is placed at this rally
		// point.
		if(red_TypeNum.containsKey(key)){
			int typeCount = (Integer)red_TypeNum.get(key);
			typeCount-=1;
			red_TypeNum.put(key, typeCount);
		}
	}

	private void addSingleTracking(byte face,Map<String, Object> mmp,Map<String, Object> tmp){
		String flyAnuID = (String) mmp.get("flyAnuID");
		// flyAnuID must be a numeric string; a value of 0 or less means the attack has no flying
		// bullet.
		int flyAnu = Integer.valueOf(flyAnuID);
		if (flyAnu > 0) {
			FlyBullets fb = new FlyBullets(this,face);
			int sx = (Integer) mmp.get("x");
			int sy = (Integer) mmp.get("y");
			int swidth = (Integer) mmp.get("areaX");
			int sheight = (Integer) mmp.get("areaY");

			int ex = (Integer) tmp.get("x");
			int ey = (Integer) tmp.get("y");
			int ewidth = (Integer) tmp.get("areaX");
			int eheight = (Integer) tmp.get("areaY");
			int action = ((Byte) tmp.get("nowAction")).byteValue();
			int type = (Integer) tmp.get("type");
			// in pixels
			sx = fightMapSX + sx * 48 / 100 + sx / 100;
			// Rows are whole cells: sy becomes fightMapSY + 49 * sy, so row 2 lands 98 px below
			// fightMapSY.
			sy += fightMapSY + sy * 48;
			ex = fightMapSX + ex * 48 / 100 + ex / 100;
			ey += fightMapSY + ey * 48;
			// A wall spans many rows, so the bullet aims at the shooter's own row and height
			// instead.
			if (type == TYPE_WALL) {
				eheight = sheight;
				ey = sy;
			}
			boolean h=false;
		
			if(action == 2)
				h=true;
			fb.setBeginEndXY(sx, sy, ex, ey, swidth * 48 / 100,
					sheight * 48, ewidth * 48 / 100, eheight
							* 48,h);

			int flyHeight = (Integer) mmp.get("flyHeight");
			int flySpeed = (Integer) mmp.get("flySpeed");
			int flyAngle = (Integer) mmp.get("flyAngle");
			int flyPngX = (Integer) mmp.get("flyPngX");
			int flyPngY = (Integer) mmp.get("flyPngY");
			String flyPngID = (String) mmp.get("flyPngID");
			fb.setBullet(flyAnuID, flyPngID, flyHeight, flySpeed,
					flyAngle, flyPngX, flyPngY);
			// Bullets are kept on the shooter's map, and the list is created on its first shot.
			if (mmp.containsKey("flyBullets")) {
				List<FlyBullets> mle = (List<FlyBullets>) mmp
						.get("flyBullets");
				mle.add(fb);
			} else {
				List<FlyBullets> mle = new ArrayList<FlyBullets>(1);
				mle.add(fb);
				mmp.put("flyBullets", mle);
			}

		}
	}
	/**
	 * The index is not advanced after a removal, so the element that shifts into slot i is still
	 * updated.
	 */
	private void updateTracking(List<FlyBullets> mle) {
		if (mle != null) {
			int len = mle.size();
			int i = 0;
			while (i < len) {
			
				if(mle.get(i).update()){
					i++;
					
				}else{
					mle.remove(i);
					len = mle.size();
				}
			}
		}
	}

	private void drawTracking(List<FlyBullets> mle, Canvas canvas) {
		if (mle != null) {
			int len = mle.size();
			for (int j= 0;j<len;j++) {
				mle.get(j).draw(canvas);
			}
			
		}
	
	}

	public void addAttackNum(int srcY,int changeHP, byte state, Map<String, Object> b){
		// Only positive changes are shown; the map must already hold a "fightValue" vector.
		if(changeHP>0){//防御不考虑+的情况
			Vector<FightValue> addsubHp = (Vector<FightValue>) b.get("fightValue");
			FightValue fv = new FightValue(state, changeHP);
			int type = (Integer) b.get("type");
			// Walls record the attacker's row so the number appears at that height.
			if(type == TYPE_WALL){
				fv.setWallY(srcY);
			}
			addsubHp.addElement(fv);
		}
		
	}
	
	public void updateAttackHp(Map<String, Object> army ){
		Vector<FightValue> addsubHp =	(Vector<FightValue>) army .get("fightValue");
										if (addsubHp != null) {
											int size = addsubHp.size();
											int i = 0;
											while (i < size) {
												if (addsubHp.elementAt(i).update()) {
													i++;
												} else {
													addsubHp.removeElementAt(i);
													size = addsubHp.size();
												}
											}
										}
	}
	
	/**
	 * After this, fightlogic sends presses, moves and releases to the reward window.
	 */
	void end_battle(){
		FIGHT_END = true;
		FIGHT_SEND_RESULT = true;
	}
	
}
