package com.vallaria;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.tool.FileDataGet;
import com.vallaria.game.tool.FileDataSave;
import com.vallaria.game.ui.custom.PopDialog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

	List[] Troops;
	public static int TYPE_HERO = 3;
	public static String PATH_SOLIDER = "solider";
	List[] redLines;
	List[] Lines;
	int[] BL;
	boolean FIGHT_BEGIN;
	boolean FIGHT_DRAW_BLUE;
	boolean FIGHT_GET_WALL;
	boolean FIGHT_CAN_INIT;
	int[] kill_counter;

	public List<String> Force_Data;
	public List<String> Save_formation;
	Map<String, Object> t_armySpri;
	Map<String, String> t_army;
	int[] red_num;
	Map<String, Object> red_TypeNum;
	String[] red_hero;
	String[] red_type;

	private String blnPutSolider(String npcId, String levelStr) {
		boolean flg = false;
		if (npcId.length() > 0) {
			if (red_hero != null && red_hero.length > 0) {
				// A hero entry matching npcId by substring allows placement without any count
				// limit. The level is whatever remains after npcId is removed, and npcId is used
				// as a regular expression.
				for (int i = red_hero.length; i > 0;) {
					if (red_hero[--i].indexOf(npcId) != -1) {
						flg = true;
						levelStr = red_hero[i].replaceAll(npcId, "");
						break;
					}
				}
			}
			if (!flg) {
				if (red_type != null && red_type.length > 0) {
					int idx = -1;
					int cnt = red_type.length;
					int numMax = 0, numNow = 0;
					for (int i = 0; i < cnt; i++) {
						if (red_type[i].indexOf(npcId) == -1)
							continue;

						idx = i;
						levelStr = red_type[i].replaceAll(npcId, "");
						break;
					}
					// Only the first matching type entry counts, and placement is allowed only
					// while the placed count for npcId+level is below red_num at the same index.
					// Returns the level, or null when placement is refused.
					if (idx >= 0) {
						numMax = red_num[idx];
						String ty = npcId + levelStr;

						if (red_TypeNum != null
								&& red_TypeNum.containsKey(ty)) {
							numNow = (Integer) red_TypeNum.get(ty);
						}
						if (numNow < numMax) {
							flg = true;
						}
					}
				}
			}
		}
		if (!flg)
			levelStr = null;

		return levelStr;
	}

	private void read_force(String f_data) {
		Map<String, Object> solider = new Hashtable<String, Object>();
		int idx = 0;
		try {
			String[] ts = f_data.split(",");
			// f_data is "team,name,level,x,y". Any parse failure is logged and the soldier is not
			// added.
			int team = Integer.parseInt(ts[idx++]);
			String name = ts[idx++];
			String level = ts[idx++];
			String key = name + level;
			if (armyMap.containsKey(key)) {
				solider.putAll(armyMap.get(key));
			}
			if (name.equals("cq") && wallStreet.length() > 0) {
				if (!armyMap.containsKey("cq0")) {
					read_solider("cq,0,4,0,0,0,4,0,0,0,0,200,0,1,6,-1,0,0,1,1,1,0,0,0,0,0,0,0");
				}
				solider.putAll(armyMap.get("cq0"));
				String[] walls = wallStreet.split("_");
				// Wall fields for this team are, in order, type,touch,areaX,areaY,hp,def,defType.
				// They override the cq0 template.
				String[] wall = walls[team].split(",");
				int w = 0;
				solider.put("type", Integer.valueOf(wall[w++]));
				solider.put("touch", Integer.valueOf(wall[w++]));
				solider.put("areaX", Integer.valueOf(wall[w++]));
				solider.put("areaY", Integer.valueOf(wall[w++]));
				solider.put("hp", Integer.valueOf(wall[w++]));
				solider.put("def", Integer.valueOf(wall[w++]));
				solider.put("defType", Integer.valueOf(wall[w++]));
			}
			solider.put("name", name);
			solider.put("level", Integer.valueOf(level));
			int x = Integer.parseInt(ts[idx++]);
			// 蓝方 X 坐标镜像到右侧
			if (team == 1 && x < 8) {
				// Team 1 is mirrored onto the right half using the still-unscaled areaX, so this
				// must run before areaX is multiplied by 100. For example, x=0 with areaX=1 gives
				// 14, and x=2 with areaX=2 gives 11. An x of 8 or more is taken as already on the
				// right.
				x = 6 - x - (((Integer) solider.get("areaX")).intValue() - 1) + 8;
			}
			solider.put("x", x * 100);
			solider.put("y", Integer.valueOf(ts[idx++]));
			solider.put("prvX", solider.get("x"));
			// dx and areaX are scaled by 100 to match the x units set above.
			solider.put("dx", ((Integer) solider.get("dx")).intValue() * 100);
			solider.put("areaX", ((Integer) solider.get("areaX")).intValue() * 100);
			solider.put("maxHP", ((Integer) solider.get("hp")).intValue());
			solider.put("buff_cp", 0);
			solider.put("buff_time", 0);
			solider.put("debuff_cp", 0);
			solider.put("buff_original", solider.get("buff_cp"));
			solider.put("fightValue", new Vector<Object>());
			solider.put("nowAction", (byte) 0);
			if (((Integer) solider.get("type")).intValue() == TYPE_HERO) {
				List<QSprite> parts = addHeroResData((String) solider.get("anu"),
						(String) solider.get("png"));
				solider.put("sprite", parts);
				setHeroAction(team == 0 ? (byte) 0 : (byte) 1, (byte) 0, parts);
			} else {
				QSprite spr = ResourcesPool.CreatQsprite(0, (String) solider.get("anu"),
						new String[] { "" + solider.get("png") }, PATH_SOLIDER);
				// Team 0 soldiers get facae 1 while team 0 heroes get facae 0.
				setAction(team == 0 ? (byte) 1 : (byte) 0, (byte) 0, spr);
				solider.put("sprite", spr);
			}
			Troops[team].add(solider);
		} catch (Exception e) {
			e.printStackTrace();
			showLog("YOYO_LOG", "read force data exception : " + f_data);
		}
	}

	public Map<String, Map<String, Object>> armyMap;
	List<Integer> heroData;

	public String armNot;

	private void checkFightSeeSolider(String str) {
		try {
			String[] str1 = str.split("_");
			int len = str1.length;
			while (len > 0) {
				--len;
				String[] ts = str1[len].split(",");
				String temp = ts[0] + ts[1];
				if (armyMap != null && armyMap.containsKey(temp))
					continue;
				// armNot collects "name,level_" pairs that have no armyMap template. The substring
				// check keeps each pair listed once, and armNot must already be non-null.
				if (armNot.indexOf(ts[0] + "," + ts[1]) == -1) {
					armNot += ts[0] + "," + ts[1] + "_";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<QSprite> heroBodyPart;

	private void initFightAniForce() {
		try {
			String red = "\u9739\u96f3\u8f66,1,0,0_\u5251\u5723,101,0,2_\u9739\u96f3\u8f66,1,0,4_\u72fc\u7259\u957f\u5c04,1,2,0_\u72fc\u7259\u957f\u5c04,1,2,1_\u72fc\u7259\u957f\u5c04,1,2,2_\u72fc\u7259\u957f\u5c04,1,2,3_\u72fc\u7259\u957f\u5c04,1,2,4_\u72fc\u7259\u957f\u5c04,1,2,5_\u5954\u96f7\u9a91,1,3,0_\u5954\u96f7\u9a91,1,3,1_\u5954\u96f7\u9a91,1,3,2_\u5954\u96f7\u9a91,1,3,3_\u5954\u96f7\u9a91,1,3,4_\u5954\u96f7\u9a91,1,3,5_\u957f\u6208\u9a91,1,5,0_\u957f\u6208\u9a91,1,5,1_\u957f\u6208\u9a91,1,5,2_\u957f\u6208\u9a91,1,5,3_\u957f\u6208\u9a91,1,5,4_\u957f\u6208\u9a91,1,5,5";
			String blue = "\u964c\u5200\u624b,1,8,0_\u964c\u5200\u624b,1,8,1_\u964c\u5200\u624b,1,8,2_\u964c\u5200\u624b,1,8,3_\u964c\u5200\u624b,1,8,4_\u964c\u5200\u624b,1,8,5_\u62cd\u6512\u624b,1,9,0_\u62cd\u6512\u624b,1,9,1_\u62cd\u6512\u624b,1,9,2_\u62cd\u6512\u624b,1,9,3_\u62cd\u6512\u624b,1,9,4_\u62cd\u6512\u624b,1,9,5_\u72fc\u7259\u957f\u5c04,1,10,0_\u72fc\u7259\u957f\u5c04,1,10,1_\u8ffd\u7fbf,201,10,2_\u72fc\u7259\u957f\u5c04,1,10,4_\u72fc\u7259\u957f\u5c04,1,10,5";
			String[] forces = { red, blue };
			if (Force_Data == null) {
				Force_Data = new ArrayList<String>();
			}
			int team = forces.length;
			while (team > 0) {
				team--;
				String[] str = forces[team].split("_");
				int idx = str.length;
				while (idx > 0) {
					idx--;
					String value = str[idx];
					String[] temp = value.split(",");
					// Each entry is prefixed with its team, 0 for the first string and 1 for the
					// second, matching what read_force expects.
					Force_Data.add(team + "," + value);
					if (armyMap != null
							&& armyMap.containsKey(temp[0] + temp[1]))
						continue;
					if (armNot.indexOf(temp[0] + "," + temp[1]) == -1) {
						armNot += temp[0] + "," + temp[1] + "_";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The part before "_" is team 0's wall and the part after is team 1's, indexed by team in
		// read_force.
		wallStreet = "4,0,1,6,1105,3,4" + "_" + "4,0,1,6,605,3,4";
		FIGHT_CAN_INIT = true;
		FIGHT_GET_WALL = true;
	}

	private boolean saveRedFormation() {
		boolean save = false;
		Save_formation = new ArrayList<String>();
		StringBuilder temp = new StringBuilder();
		if (t_army != null && t_army.size() > 0 && t_armySpri != null) {
			String[] ts;
			int r = 0, r1 = 0;
			for (int i = 0; i < 6; i++) {
				r = redLines[i].size();
				while (r > 0) {
					r--;
					r1 = ((Integer) redLines[i].get(r));
					temp.setLength(0);
					// A cell key is the column followed by the row, so column 3 in row 2 gives
					// "32".
					temp.append(r1).append(i);
					if (t_army.containsKey(temp.toString())
							&& t_armySpri.containsKey(temp.toString())) {
						ts = t_army.get(temp.toString()).split("_");
						temp.setLength(0);
						// Only the first four "_"-separated fields of a cell are kept, joined by
						// commas.
						temp.append(ts[0]).append(",").append(ts[1]).append(",").append(ts[2])
							.append(",").append(ts[3]);
						Save_formation.add(temp.toString());
						save = true;
					}
				}
			}
		}
		if (save) {

			FileDataSave fileSave = new FileDataSave();
			fileSave.saveFormationData();
		} else {
			PopDialog.showDialog("您还没有布阵阵型");
		}

		return save;

	}

	private void removeRedFormation() {

		t_army = null;
		t_armySpri = null;
		if (redLines != null) {
			int r = redLines.length;
			while (r > 0)
				redLines[--r].clear();
		}

		if (red_TypeNum != null && !red_TypeNum.isEmpty()) {
			Map<String, Object> map = red_TypeNum;
			for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry<String, Object> entry = it.next();
				// Counts are zeroed rather than removed, so blnPutSolider still finds each key,
				// now with 0 placed.
				entry.setValue(0);
			}
		}
		if (heroData != null)
			heroData.clear();
	}

	private boolean getRedFormation() {
		boolean getData = false;
		FileDataGet fileGet=FileDataGet.getInstance();
		 fileGet.getFormationData();
		if (Save_formation != null && !Save_formation.isEmpty()) {
			String armyStr = "";
			int idx = Save_formation.size();
			while (idx > 0) {
				idx--;
				// Entries are joined from last to first, with "_" between them.
				armyStr += Save_formation.get(idx) + ((idx == 0) ? "" : "_");
			}
			// Save_formation is cleared before the board is reset, so a later save starts fresh.
			Save_formation = null;
			removeRedFormation();
			set_emble_solider(armyStr, true);
			getData = true;
		}

		if (!getData) {
			PopDialog.showDialog("没有保存阵型");
		}
		return getData;
	}

	private boolean getAssistDef(int idx) {
		boolean getData = false;
		int iSize = -1;
		String assistStr;
		if (Save_formation != null)
			iSize = Save_formation.size();
		if (iSize > 0 && idx >= 0 && idx < iSize) {
			String[] ts;
			assistStr = Save_formation.get(idx);
			// The part before the first "_" is the header for setFightHeadLeft and the rest is the
			// army. The method returns true for any valid idx, even when there is no army part.
			iSize = assistStr.indexOf("_");
			ts = assistStr.split("_");
			if (iSize > 0 && iSize + 1 < assistStr.length()) {
				setFightHeadLeft(ts[0]);
				assistStr = assistStr.substring(iSize + 1);
				getData = true;
			} else {
				setFightHeadLeft(ts[0]);
			}
			removeRedFormation();

			if (getData) {
				set_emble_solider(assistStr, false);
			}
			getData = true;
		} else {
			addHintInfo("没有友军部队了");
		}
		return getData;
	}

	private void setFightBeginAni() {
		setState(1, true);
		setFightType((byte) 3, 0, null);

		initFightAniForce();
	}

	private boolean initRedForce() {
		boolean add = false;
		if (Force_Data == null)
			Force_Data = new ArrayList<String>();

		if (t_army != null && t_army.size() > 0 && t_armySpri != null) {
			String[] ts;
			int r = 0, r1 = 0;
			StringBuilder temp = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				r = redLines[i].size();
				while (r > 0) {
					r--;
					r1 = ((Integer) redLines[i].get(r));
					temp.setLength(0);
					temp.append(r1).append(i);
					if (t_army.containsKey(temp.toString())
							&& t_armySpri.containsKey(temp.toString())) {
						ts = t_army.get(temp.toString()).split("_");
						temp.setLength(0);
						// Red soldiers are always team 0.
						temp.append("0" + "," + ts[0] + "," + ts[1] + ","
								+ ts[2] + "," + ts[3]);

						Force_Data.add(temp.toString());
						temp.setLength(0);
						add = true;
					}
				}
			}
		}
		return add;
	}

	/**
	 * 敌方军队初始化
	 */
	void initBlueForce(String blueArmy) {
		try {
			if (Force_Data == null)
				Force_Data = new ArrayList<String>();

			String[] str = blueArmy.split("_");
			int idx = str.length;
			while (idx > 0) {
				idx--;
				String[] temp = str[idx].split(",");

				int lvl = Integer.valueOf(temp[1]);
				int x = Integer.valueOf(temp[2]);
				// Levels 101 to 199 are shifted up by 100, so 101 becomes 201. Blue entries are
				// always team 1.
				if (lvl > 100 && lvl < 200) {
					lvl += 100;
					temp[1] = lvl + "";
					str[idx] = "1" + "," + temp[0] + "," + temp[1] + "," + x
							+ "," + temp[3];

				} else {
					str[idx] = "1" + "," + temp[0] + "," + temp[1] + "," + x
							+ "," + temp[3];
				}
				Force_Data.add(str[idx]);
				if (armyMap != null
						&& armyMap.containsKey(temp[0] + temp[1]))
					continue;
				if (armNot.indexOf(temp[0] + "," + temp[1]) == -1) {
					armNot += temp[0] + "," + temp[1] + "_";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLog("YOYO_LOG", blueArmy);
		}

		FIGHT_DRAW_BLUE = true;
	}

	private String wallStreet;

	/*** 城墙数据初始化 */
	void initWallForce() {
		if (wallStreet != null && wallStreet.length() > 0) {
			if (Force_Data == null)
				Force_Data = new ArrayList<String>();
			String s1 = "0,cq,0,-1,0";
			Force_Data.add(s1);
			// Team 1's wall sits at x=15, which is 8 or more, so read_force does not mirror it.
			s1 = "1,cq,1,15,0";
			Force_Data.add(s1);
		}
	}

	/***
	 * 开始初始化数据
	 */
	public void initData() {

		for (int i = 0; i < Troops.length; i++) {
			Troops[i].clear();
		}
		for (int i = 0; i < Lines.length; i++) {
			Lines[i].clear();
		}

		int len = Force_Data.size();
		int temp1, lineY, temp, point, temp_line, temp_col, temp_dir, Units_x, prv_x;

		boolean isAdd;

		for (int ii = 0; ii < len; ii++) {
			read_force(Force_Data.get(ii));
		}

		int total_force = 0;

		// Each team's starting size is taken before any soldier is lost.
		kill_counter = new int[] { Troops[0].size(), Troops[1].size() };
		// 数据包装
		len = Troops.length;
		Map<String, Object> soldier;
		while (len > 0) {
			--len;
			temp1 = Troops[len].size();
			total_force += temp1;
			while (temp1 > 0) {
				--temp1;
				soldier = (Map<String, Object>) Troops[len].get(temp1);

				if (FIGHT_BEGIN
						&& ((Integer) (soldier.get("type")) == TYPE_HERO)) {
					if (heroData == null)
						heroData = new ArrayList<Integer>();
					// Heroes are recorded with the same team*1000 + index code used in Lines.
					heroData.add(len * 1000 + temp1);
				}
				temp_line = ((Integer) (soldier.get("areaY")));
				while (temp_line > 0) {
					--temp_line;

					lineY = (Integer) soldier.get("y") + temp_line;

					// Rows run 0 to 5. A soldier reaching past row 5 ends initData here, so later
					// soldiers are left unplaced and BL is not recomputed.
					if (lineY > 5) {
						showLog("YOYO_LOG",
								"soldier height + y > map size" + lineY);
						return;
					}

					temp_col = Lines[lineY].size();
					isAdd = false;
					while (temp_col > 0) {
						--temp_col;
						// 比较x 轴坐标
						point = (Integer) Lines[lineY].get(temp_col);
						temp_dir = point / 1000;
						Units_x = (Integer) soldier.get("x");
						// Lines entries encode a soldier as team*1000 + index in Troops[team];
						// 1005 means team 1, soldier 5. This only holds while each team has fewer
						// than 1000 soldiers.
						prv_x = (Integer) ((Map<String, Object>) Troops[temp_dir]
								.get(point % 1000)).get("x");
						// Each row is kept sorted by ascending x. The scan runs from the right and
						// inserts after the first entry with a smaller x, so a soldier with equal
						// x goes before existing ones.
						if (Units_x > prv_x) {
							Lines[lineY]
									.add(temp_col + 1, len * 1000 + temp1);
							isAdd = true;
							break;

						}
					}
					if (!isAdd)
						Lines[lineY].add(0, len * 1000 + temp1);
				}
			}
		}

		 if (FIGHT_BEGIN) {
		 try {
		 initHeroSkill();
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		 }

		// 记录行战数据
		for (int i = 0; i < 6; i++)
			BL[i] = -2;

		for (int i = 0; i < 6; i++) {
			temp = Lines[i].size();
			while (temp > 0) {
				temp--;
				int index = ((Integer) Lines[i].get(temp));
				// Codes below 1000 belong to team 0. BL[i] ends as the position of the rightmost
				// team 0 soldier in row i, -1 if the row holds only team 1, and -2 if it is empty.
				if (index < 1000) {
					BL[i] = temp;
					break;
				}
			}
			if (BL[i] == -2 && Lines[i].size() > 0)
				BL[i] = -1;
		}
	}

	public void setHeroAction(byte facae, byte action, List<QSprite> heroBodyPart) {
		byte nowAction = 0;
		switch (action) {
		case 0:// 站立
			nowAction = 0;
			break;
		case 1:// 跑
			nowAction = 1;
			break;
		case 2:// 攻击
			nowAction = 2;
			break;
		case 3:// 受攻击
			// Being hit picks animation 3 or 4 at random.
			nowAction = (byte) (3 + (int) (Math.random() * 100) % 2);
			break;
		case 4:// 攻城站立
			nowAction = 0;
			break;
		case 5:// 倒地
			nowAction = 6;
			break;
		case 6:// 尸体
			nowAction = 7;
			break;
		default:
			nowAction = 0;
			break;
		}
		int cnt = heroBodyPart.size();
		QSprite sprite;
		while (cnt > 0) {
			--cnt;
			sprite = heroBodyPart.get(cnt);
			setActionSequence(facae, nowAction, sprite);
		}
	}

	public void setAction(byte facae, byte action, QSprite spr) {
		byte nowAction = 0;
		switch (action) {
		case 0:// 站立
			nowAction = 0;
			break;
		case 1:// 跑
			nowAction = 1;
			break;
		case 2:// 攻击
			nowAction = 2;
			break;
		case 3:// 受攻击
			nowAction = (byte) (3 + (int) (Math.random() * 100) % 2);
			break;
		case 4:// 攻城站立
			nowAction = 0;
			break;
		case 5:// 倒地
			nowAction = 6;
			break;
		case 6:// 尸体
			nowAction = 7;
			break;
		default:
			nowAction = 0;
			break;
		}
		setActionSequence(facae, nowAction, spr);
	}

	public void setActionSequence(byte facae, byte nowAction, QSprite spr) {
		int sprAnimation = getAnimation(facae, nowAction);
		int loop = -1;
		// Only the falling animation (6) is set to loop once; every other action loops without
		// end.
		if (nowAction == 6)
			loop = 1;
		if (spr != null) {
			spr.setLoopOffset(loop);
			spr.setAnimation(sprAnimation);
		}
	}

	private int getAnimation(byte facae, byte ani) {

		// facae 1 keeps the base animation and facae 0 adds 8. For example, running with facae 0
		// gives animation 9.
		return ani + (1 - facae) * 8;

	}

	private QSprite sprInstance;

}
