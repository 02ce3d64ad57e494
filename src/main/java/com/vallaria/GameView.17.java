package com.vallaria;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.custom.FightResultRewardWindow;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {
	/** 资源、城市等级、总人数和当前人数 */
	public static int wood, silver, coin, cash, cityLvl;
	public static int ppl, curppl = 10;
	/** 帧计数 */
	public static long ticks = 0;
	public static boolean isNetloading = false;
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;
	public static boolean soundStatus = false;

	int[] BL;
	boolean FIGHT_TOUCH_LOGIC;
	int FIGHT_WIN_TEAM;
	public List<String> Force_Data;
	List[] Lines;
	List[] Troops;
	private int arrowDheight;
	private QSprite arrowDown;
	private int arrowHeight;
	private int arrowWidth;
	private QSprite arrowsRight;
	private int assistInt;
	private Button autoLoad;
	private QSprite bgFightMap;
	private GuiHeadPortrait blueHead;
	float bt_counter;
	private Bitmap[] buttonBack;
	Canvas can_fight_UI;
	Canvas can_fight_map;
	Canvas can_fight_screen;
	boolean chooseHero;
	private GuiButtonList chooseHeroList;
	private Button clean;
	private Button exit;
	private Bitmap fightResult;
	public byte fightType;
	public String fromName;
	private QSprite gridMap;
	private List<QSprite> heroBodyPart;
	List<Integer> heroData;
	public int ifrom;
	public Bitmap img_buf;
	Bitmap img_fight_UI;
	public Bitmap img_fight_ani;
	Bitmap img_fight_map;
	Bitmap img_fight_screen;
	int[] kill_counter;
	private Button load;
	private int maxAssistInt;
	private GuiHeadPortrait redHead;
	List[] redLines;
	Map<String, Object> red_TypeNum;
	String[] red_hero;
	int[] red_hero_num;
	int[] red_num;
	String[] red_type;
	FightResultRewardWindow reward;
	private Button save;
	List<String> skillDraw;
	public Map<String, Map<String, Object>> skillEffMap;
	Map<String, QSprite> skillSprite;
	private QSprite sprInstance;
	private Button sure;
	Map<String, String> t_army;
	Map<String, Object> t_armySpri;
	List<Map<String, Object>> useSolider;
	boolean visibleHeroList;
	private String wallStreet;
	int buf;
	List<FightValue> resNumVector;
	int[] isExist;
	HashMap<String, int[][]> soldiersDict;
	boolean FIGHT_END;
	boolean FIGHT_BEGIN;
	boolean FIGHT_DRAW_BLUE;
	boolean FIGHT_USE_INIT;
	boolean FIGHT_EMBALE_INIT;
	boolean FIGHT_GET_WALL;
	boolean FIGHT_CAN_INIT;
	boolean REPAINT_FIGHT_MAP;
	boolean REPAINT_FIGHT_ANI;
	public String armNot, skillEffNot;
	public String useSoliderStr;
	// 角色动画
	QSprite frog, frog1;
	// 用于武将选择，统帅
	private GridButton marshal_array, heroBtn_array, skill_array;
	int typeSize;
	int heroSize;
	int chooseSoliderIndex;
	private String selectSolider;
	private String ss_shadow;
	String img_invalid;
	GameActivity GA;

	public void ConF(String conFromat) {

	}

	/** 本地读文件，读没有返回空 */
	public byte[] read_file(String name) {
		byte[] data = null;
		try {
			boolean isexsit = false;
			// Checking fileList first lets a missing file return null without an exception. Any
			// read error also returns null.
			String[] fl = GA.fileList();
			int l = fl.length;
			if (l > 0) {
				while (l > 0) {
					l--;
					if (fl[l].equals(name))
						isexsit = true;
				}
			}
			if (isexsit) {
				ByteArrayOutputStream bai = new ByteArrayOutputStream();
				InputStream stream = GA.openFileInput(name);
				byte[] buff = new byte[512];
				int readLenth;
				while ((readLenth = stream.read(buff)) != -1) {
					bai.write(buff, 0, readLenth);
				}
				stream.read(buff);
				stream.close();
				data = bai.toByteArray();
			}
		} catch (Exception e) {
			data = null;
			showLog("YOYO_LOG", "red_file exception" + e.toString());
		}
		return data;
	}

	// 保存文件这里执行
	public void save_file(String filename, byte[] data) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces an existing file. A failure is printed and not thrown.
			fos = GA.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(data);
			System.out.println("Save file " + filename);
		} catch (Exception e) {
			System.out.println("Save file " + filename + " fail - " + e.toString().substring(5));
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void rep_err(String ms) {
		Log.e("YOYO_LOG", "err -" + ms);
	}

	public void rec_err(String filename, String ms) {
		Log.e("YOYO_LOG", filename + "-" + ms);
		// Failed files build up as a comma-separated list.
		img_invalid += filename + ",";
	}

	public void rec_res(String filename, byte[] data, int size) {
		String imType = ".png";
		if (filename.endsWith(imType)) {
			try {
				Bitmap m = BitmapFactory.decodeByteArray(data, 0, size);
				if (m != null) {
					// App-private file names cannot contain path separators, so "a/b.png" is
					// stored as "a+b.png". A PNG is only saved if it decodes.
					filename = filename.replace("/", "+");
					save_file(filename, data);
				} else {
					rec_err(filename, "#IDCF");
				}
			} catch (Exception e) {
				e.printStackTrace();
				rec_err(filename, "# exception get net bitmap");
			}
		} else {
			save_file(filename, data);
		}
	}

	/** 记录资源变化数值 */
	private void addResUpNum(int w, int s, int cur_pp, int p, int gold, int bep) {
		// The arguments are earlier values compared with the current statics. Types 1 to 6 are
		// wood, silver, curppl, ppl, coin and cash; 11 marks a gain and 13 a loss. If wood went
		// from 100 to 130, this adds (1, 11, 30).
		int dertaW = wood - w;
		if (dertaW > 0) {
			resNumVector.add(new FightValue((byte) 1, (byte) 11, dertaW));
			// isExist[type - 1] counts live entries per type, and removeResUpNum decrements the
			// same slot, so types must stay within 1 to 6.
			isExist[0]++;
		} else if (dertaW < 0) {
			resNumVector.add(new FightValue((byte) 1, (byte) 13, Math.abs(dertaW)));
			isExist[0]++;
		}
		int dertaS = silver - s;
		if (dertaS > 0) {
			resNumVector.add(new FightValue((byte) 2, (byte) 11, dertaS));
			isExist[1]++;
		} else if (dertaS < 0) {
			resNumVector.add(new FightValue((byte) 2, (byte) 13, Math.abs(dertaS)));
			isExist[1]++;
		}
		int dertaP = curppl - cur_pp;
		if (dertaP > 0) {
			resNumVector.add(new FightValue((byte) 3, (byte) 11, dertaP));
			isExist[2]++;
		} else if (dertaP < 0) {
			resNumVector.add(new FightValue((byte) 3, (byte) 13, Math.abs(dertaP)));
			isExist[2]++;
		}
		int dertaPP = ppl - p;
		if (dertaPP > 0) {
			resNumVector.add(new FightValue((byte) 4, (byte) 11, dertaPP));
			isExist[3]++;
		} else if (dertaPP < 0) {
			resNumVector.add(new FightValue((byte) 4, (byte) 13, Math.abs(dertaPP)));
			isExist[3]++;
		}
		int dertaG = coin - gold;
		if (dertaG > 0) {
			resNumVector.add(new FightValue((byte) 5, (byte) 11, dertaG));
			isExist[4]++;
		} else if (dertaG < 0) {
			resNumVector.add(new FightValue((byte) 5, (byte) 13, Math.abs(dertaG)));
			isExist[4]++;
		}
		int dertaE = cash - bep;
		if (dertaE > 0) {
			resNumVector.add(new FightValue((byte) 6, (byte) 11, dertaE));
			isExist[5]++;
		} else if (dertaE < 0) {
			resNumVector.add(new FightValue((byte) 6, (byte) 13, Math.abs(dertaE)));
			isExist[5]++;
		}
	}

	/** 消除资源数值 */
	private void removeResUpNum() {
		if (resNumVector != null) {
			// The index advances only when an entry is kept, because a removal shifts the next
			// entry into slot i.
			for (int i = 0; i < resNumVector.size();) {
				FightValue f = resNumVector.get(i);
				if (f.update()) {
					i++;
				} else {
					f = resNumVector.remove(i);
					if (f != null) {
						isExist[f.getType() - 1]--;
					}
				}
			}
		}
	}

	private void addSoldier(String key, int[][] data) {
		if (soldiersDict == null) {
			soldiersDict = new HashMap<String, int[][]>();
		}
		soldiersDict.put(key, data);
	}

	private int[] getSoldierData(String key, int lvl) {
		int[] data = null;
		if (soldiersDict != null && !soldiersDict.isEmpty()) {
			int[][] datas = soldiersDict.get(key);
			// This returns null when the dictionary is empty or lvl is past the last row.
			if (lvl < datas.length) {
				data = datas[lvl];
			}
		}
		return data;
	}

	private List<QSprite> addHeroResData(String anu, String png) {
		List<QSprite> skeletonData = new ArrayList<QSprite>(6);
		showLog("YOYO_LOG", anu + "  \n  " + png);
		// 按身体部位顺序重排anu, png文件名
		String[] temp = anu.split("/");
		// Both strings need at least six '/'-separated fields, which are reordered by body part:
		// "a/b/c/d/e/f" becomes e, d, c, a, f, b. The new position selects the
		// STRING_SPRITE_ROLE_LIST entry.
		String[] anuArray = { temp[4], temp[3], temp[2], temp[0], temp[5], temp[1] };
		temp = png.split("/");
		String pngNames[] = { temp[4], temp[3], temp[2], temp[0], temp[5], temp[1] };
		int len = anuArray.length;
		for (int i = 0; i < len; i++) {
			// An empty field skips that part, so the list can hold fewer than six sprites. A
			// non-numeric field throws NumberFormatException.
			if (pngNames[i].length() > 0 && anuArray[i].length() > 0) {
				QSprite sprite = addRoleResData(i, Integer.valueOf(pngNames[i]), Integer.valueOf(anuArray[i]));
				if (sprite != null)
					skeletonData.add(sprite);
			}
		}
		return skeletonData;
	}

	private QSprite addRoleResData(int i, int pngID, int anuID) {
		QSprite roleSprite = null;
		// Both 0 and -1 mean no resource.
		if (pngID != -1 && pngID != 0 && anuID != -1 && anuID != 0) {
			String[] pngNames = { pngID + "" };
			roleSprite = ResourcesPool.CreatQsprite(0, anuID + "", pngNames, "hero/" + STRING_SPRITE_ROLE_LIST[i]);

			if (roleSprite != null && roleSprite.getData() != null) {
				roleSprite.setAnimation(0);
			} else {
				roleSprite = null;// 解除引用
				showLog("YOYO_LOG", "hero res anu , png 未找到资源    error pngId " + pngID + ", anu : " + anuID + ", " + i);
			}
		} else {
			showLog("YOYO_LOG", "hero res anu , png 无效  error pngId " + pngID + ", anu : " + anuID);
		}

		return roleSprite;
	}

	/**
	 * 绘制英雄各身体部位的动画，一个部位都没有画出时返回false
	 */
	public boolean drawHeroModel(Canvas canvas, byte nowAction, List<QSprite> heroBodyPart, float cx, float cy) {
		boolean have = true;
		byte count = 0;
		if (heroBodyPart != null && !heroBodyPart.isEmpty()) {
			int len = heroBodyPart.size();
			for (int i = 0; i < len; i++) {
				QSprite qSprite = heroBodyPart.get(i);
				if (qSprite != null) {
					boolean isRender = true;
					if (nowAction == 5 && (nowAction != 5 || qSprite.isPlayDone())) {
						isRender = false;
						showLog("YOYO_LOG", "draw hero dead || isplayDone");
					}
					if (isRender) {
						count++;
						int time = 2;
						if (nowAction == 2) {
							time = 2;
						}
						// time is always 2, so sprites advance every second tick but are drawn
						// every frame.
						if (ticks % time == 0) {
							qSprite.update();
						}
						qSprite.drawAnimation(canvas, cx, cy);
					}
				} else {
					showLog("YOYO_LOG", "draw hero sprite is null");
				}

			}
		}
		// This also returns false for a null or empty list.
		if (count == 0) {
			have = false;
		}
		return have;
	}

	/**
	 * 离开战斗时重置战斗数据，释放动画精灵
	 */
	private void reSetFightData() {
		bgFightMap = null;
		gridMap = null;
		arrowsRight = null;
		arrowDown = null;
		fightResult = null;
		buttonBack = null;
		sure = null;
		exit = null;
		clean = null;
		load = null;
		autoLoad = null;
		save = null;
		frog = null;
		frog1 = null;
		marshal_array = null;
		heroBtn_array = null;
		chooseHeroList = null;
		skill_array = null;
		redHead = null;
		blueHead = null;
		skillDraw = null;
		skillSprite = null;
		Troops = null;
		Lines = null;
		redLines = null;
		BL = null;
		kill_counter = null;
		red_TypeNum = null;
		red_type = null;
		red_hero = null;
		red_num = null;
		red_hero_num = null;
		t_army = null;
		t_armySpri = null;
		heroData = null;
		sprInstance = null;
		Force_Data = null;
		typeSize = 0;
		heroSize = 0;
		// -1 means no soldier is selected.
		chooseSoliderIndex = -1;
		selectSolider = "";
		ss_shadow = "";
		chooseHero = false;
		visibleHeroList = false;
		wallStreet = null;
		FIGHT_WIN_TEAM = 0;
		FIGHT_END = false;
		FIGHT_BEGIN = false;
		FIGHT_DRAW_BLUE = false;
		FIGHT_USE_INIT = false;
		FIGHT_EMBALE_INIT = false;
		FIGHT_GET_WALL = false;
		FIGHT_CAN_INIT = false;
		reward = null;
		bt_counter = 0.0F;
		skillEffNot = "";
		armNot = "";
		useSolider = null;
		useSoliderStr = "";
		del_img();
	}

	public void setFightType(byte typ, int fro, String froname) {
		del_img();
		fightType = typ;
		ifrom = fro;
		if (froname != null && froname.length() > 0) {
			fromName = froname;
		} else {
			// Without a name, one is built from the city level, so level 5 gives "NPC_5_7".
			fromName = "NPC_" + cityLvl + "_" + 7;
		}
		showLog("YOYO_LOG", "fightType:" + typ + "_" + fro);
		FIGHT_TOUCH_LOGIC = false;
		bt_counter = 0.0f;
	}

	private void battle_init() {
		// img_buf is recycled first to free its pixels before three full-screen bitmaps are
		// allocated.
		if (img_buf != null && !img_buf.isRecycled()) {
			img_buf.recycle();
		}

		// The map layer is opaque, so RGB_565 is enough. The screen and UI layers are drawn over
		// it and keep alpha with ARGB_8888.
		img_fight_map = Bitmap.createBitmap(SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, Bitmap.Config.RGB_565);
		can_fight_map = new Canvas(img_fight_map);
		img_fight_screen = Bitmap.createBitmap(SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, Bitmap.Config.ARGB_8888);
		can_fight_screen = new Canvas(img_fight_screen);
		img_fight_UI = Bitmap.createBitmap(SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, Bitmap.Config.ARGB_8888);
		can_fight_UI = new Canvas(img_fight_UI);

		isNetloading = false;
		bt_counter = 0.0F;
		initFightRes();
		initArmyData();

		REPAINT_FIGHT_MAP = true;
		REPAINT_FIGHT_ANI = true;
		FIGHT_TOUCH_LOGIC = true;

		if (soundStatus == true && Sound.getInstence() != null) {
			GA.playMusic("mfight.mp3");
		}
		// Type 3 skips troop and hero choice. The wall force is loaded and the fight starts at
		// once.
		if (fightType == 3) {
			heroData = null;
			initWallForce();
			FIGHT_DRAW_BLUE = false;
			FIGHT_BEGIN = true;
			initData();
		}

	}

	/** 打战过程 */
	private void battle_ticking() {
		bt_counter = 0;
		boolean[] flag = new boolean[6];
		int counter = 0;
		for (int line = 0; line < 6; line++) {
			flag[line] = false;
		}
		// Each pass widens outward from the boundary BL[line], taking red at BL-counter and blue
		// at BL+counter+1; with BL=3, pass 0 takes 3 and 4, pass 1 takes 2 and 5. A line finishes
		// when both indexes are out of range, a BL of -2 or less skips it, and the loop stops once
		// no line has work.
		for (boolean repeat = true; repeat == true && FIGHT_END == false;) {
			repeat = false;
			for (int line = 0; line < 6 && FIGHT_END == false; line++) {
				if (flag[line] == false && BL[line] > -2) {
					int p_red = BL[line] - counter;
					int p_blue = BL[line] + counter + 1;
					int len = Lines[line].size();
					if (p_red < 0 && p_blue >= len) {
						flag[line] = true;
					} else {
						repeat = true;
						if (p_blue >= len) {
							red_move(line, p_red);
						} else if (p_red < 0) {
							blue_move(line, p_blue);
						} else {
							// Red moves first 55% of the time. The move can shrink the line, so
							// the length is read again and the other side only moves if the same
							// unit type is still at its index.
							if (Math.random() * 100 < 55) {
								int enemy_type = ((Integer) Lines[line].get(p_blue));
								red_move(line, p_red);
								len = Lines[line].size();
								if (p_blue < len && ((Integer) Lines[line].get(p_blue)) == enemy_type) {
									blue_move(line, p_blue);
								}
							} else {
								int enemy_type = ((Integer) Lines[line].get(p_red));
								blue_move(line, p_blue);
								len = Lines[line].size();
								if (((Integer) Lines[line].get(p_red)) == enemy_type) {
									red_move(line, p_red);
								}
							}
						}
					}
				}
			}
			counter++;
		}
		int win = 0;
		// The -1 check runs last, so it wins when both kill counters are under 2.
		if (kill_counter[0] < 2) {
			win = 1;
		}
		if (kill_counter[1] < 2) {
			win = -1;
		}
		if (win != 0) {
			FIGHT_WIN_TEAM = win;
			end_battle();
		}
	}

	private void drawFightUI(Canvas canvas) {
		int index;
		if (FIGHT_BEGIN != true) {
			if (marshal_array != null) {
				marshal_array.updata();
				marshal_array.drawSelf(canvas);
				if (red_TypeNum != null && !red_TypeNum.isEmpty()) {
					index = red_type.length;
					while (index > 0) {
						index--;
						final String typeEach = red_type[index];
						if (red_TypeNum.containsKey(typeEach)) {
							int u = (Integer) red_TypeNum.get(typeEach);
							// The remaining count is the total for the type minus those already
							// placed. It is written on the first button showing that type.
							int num = red_num[index] - u;
							int ss = marshal_array.getItemButton().size();
							while (ss > 0) {
								ss--;
								Button btn = ((Button) marshal_array.getItemButton().get(ss));
								if (btn != null && btn.getBgImgID().equals(typeEach)) {
									btn.setBtnText(num + "");
									break;
								}
							}
						}
					}
				}
			}

			// The down arrow appears only when the marshal grid has more than one row. It sits
			// after the back button, a 40 px gap and all columns.
			if (arrowDown != null && marshal_array != null && marshal_array.getRow() > 1) {
				arrowDown.drawAnimation(canvas, buttonBack[0].getWidth() + 10 + 30 + marshal_array.getColum() * buttonBack[1].getWidth(),
						SCREEN_HEIGHT_BASE - arrowDheight - 6);
			}
			// 英雄列表
			if (heroBtn_array != null) {
				heroBtn_array.drawSelf(canvas);
			}
			// 右箭头
			if (arrowsRight != null) {
				arrowsRight.drawAnimation(canvas, 0 + SCREEN_WIDTH_BASE - arrowWidth, 0 + SCREEN_HEIGHT_BASE / 2 - arrowHeight / 2);
			}
			if (sure != null) {
				sure.updata();
				sure.drawSelf(canvas);
			}
			if (clean != null) {
				clean.updata();
				clean.drawSelf(canvas);
			}
			if (load != null) {
				load.updata();
				load.drawSelf(canvas);
			}
			if (save != null) {
				save.updata();
				save.drawSelf(canvas);
			}
			if (autoLoad != null) {
				autoLoad.updata();
				autoLoad.drawSelf(canvas);
			}
		}
		if (redHead != null) {
			redHead.draw(canvas);
		}
		if (blueHead != null) {
			blueHead.draw(canvas);
		}
		// 退出
		exit.updata();
		exit.drawSelf(canvas);
		if (fightType == 4 && buttonBack != null && buttonBack.length == 2) {
			// This shows a 1-based position, so assistInt 0 of 3 reads "1/3".
			DrawBase.drawText(canvas, (assistInt + 1) + "/" + maxAssistInt, (10) + (buttonBack[1].getWidth() + 20) * 3, SCREEN_HEIGHT_BASE
					- buttonBack[1].getHeight() / 2, 25, 0xFF000000, 5);
		}
		// 英雄大列表
		if (visibleHeroList && chooseHeroList != null) {
			chooseHeroList.updata();
			chooseHeroList.draw(canvas);
		}
		// 技能
		if (FIGHT_BEGIN && skill_array != null) {
			int total = skill_array.getItemButton().size();
			for (index = 0; index < total; index++) {
				final Button btn = ((Button) skill_array.getItemButton().get(index));
				if (btn != null) {
					final String skillID = btn.getBgImgID();
					long curT = btn.getMagicCurCD();
					Map<String, Object> data = skillEffMap.get(skillID);
					if (curT > 0) {
						// A frame longer than 200 ms counts as only 100 ms, so one stall cannot
						// drain the cooldown. At 1500 ms left after a 250 ms frame, 1400 ms
						// remains and curCD is stored as 1 whole second.
						long mss = GameTimer.eachFrameTime > 200 ? 100 : GameTimer.eachFrameTime;
						curT = curT - mss;
						if (curT < 0) {
							curT = 0;
						}
						btn.setMagicCurCD(curT);
						final int cur = (int) (curT / 1000);
						skillEffMap.get(skillID).put("curCD", cur);
					} else {
						final int curCD = (Integer) data.get("curCD");
						final int magicCD = (Integer) data.get("magicCD");
						// When the stored curCD equals magicCD, the button timer restarts at
						// magicCD seconds in milliseconds.
						if (curCD == magicCD) {
							final long tm = curCD * 1000;
							btn.setMagicCurCD(tm);
						}
					}
				}
			}
			skill_array.updata();
			skill_array.drawSelf(canvas);
		}
	}

	/** 画军队 */
	private void drawFightSolider() {
		// The layer is cleared to transparent because soldiers are redrawn from scratch each
		// frame. The shadow appears only while placing before the fight begins.
		img_fight_ani.eraseColor(0);
		drawSolider();
		if (FIGHT_BEGIN != true && selectSolider.length() > 0 && ss_shadow.length() > 0) {
			drawShadowSolider();
		}
	}

}
