package com.vallaria;
import android.opengl.GLSurfaceView;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {
	/**
	 * Per line, the last index holding an own-side entry. Enemy entries follow from BL + 1, which
	 * is where attack searches start.
	 */
	int[] BL;
	
	List[] Lines;//战场详细,一共有6条线
	List[] Troops;// 0为我方部队
	
	int[] kill_counter;
	
	boolean FIGHT_END;// 战斗结束了
	
	/**
	 * 部队技能处理
	 * @param a
	 * @param b
	 * @return
	 */
	private boolean troop_damage_solider_skill(Map<String, Object> a, Map<String, Object> b) {
		// skillID holds three numbers joined by "A": damage change, hp change and def change, e.g.
		// "5A-20A3". Only attackers of type 1 or 2 apply it.
		boolean result = false;
		try {
			int a_type = (Integer)a.get("type");
			int srcY = (Integer)a.get("y");
			if((a_type == 1 || a_type == 2)) {
				String skillID = (String)a.get("skillID");
				if(skillID != null && skillID.length() > 0) {
					String[] values = skillID.split("A");
					if(values.length >= 3) {
						int value = Integer.valueOf(values[1]);
						if(value != 0) {
							int hp = (Integer)b.get("hp");
							int maxHP = (Integer)b.get("maxHP");
							int change = getChangeHp(hp, maxHP, value);
							if(hp + change <= 0) {
								result = true;
							}
							b.put("hp", hp + change);
							if(change > 0) {
								addAttackNum(srcY, change, (byte) 11, b);
							}else if(change < 0) {
								addAttackNum(srcY, (-change), (byte) 12, b);
							}
						}
						value = Integer.valueOf(values[0]);
						if(value != 0) {
							String text = "";
							if(b.containsKey("changeOff")) {
								text = (String)b.get("changeOff");
								if(text == null) {
									text = "";
								}
							}
							if(text.length() > 0) {
								text += "_";
							}
							// Each change is logged as "turns,amount" with 1 turn, entries joined
							// by "_", so soliderSkillCd can undo it later.
							text += "1,"+ value;
							b.put("changeOff", text);
							value += (Integer)b.get("damage");
							// Damage and def never drop below 0.
							if(value < 0) {
								value = 0;
							}
							b.put("damage", value);							
						}
						value = Integer.valueOf(values[2]);
						if(value != 0) {
							String text = "";
							if(b.containsKey("changeDef")) {
								text = (String)b.get("changeDef");
								if(text == null) {
									text = "";
								}
							}
							if(text.length() > 0) {
								text += "_";
							}
							text += "1,"+ value;
							b.put("changeDef", text);
							value += (Integer)b.get("def");
							if(value < 0) {
								value = 0;
							}
							b.put("def", value);
						}
					}
				}
			}
		}catch (Exception e) {
			// A non-numeric part throws here. Changes already made stay, and the result so far is
			// returned.
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 士兵对士兵攻击
	 * @param a
	 * @param b
	 */
	public boolean troop_damage(Map<String, Object> a, Map<String, Object> b) {
		boolean result = false;
		int srcY = (Integer)a.get("y");
		boolean crit = false;
		// Each hit received uses up 1000 of the buff time. Once it is spent, buff_cp falls back to
		// buff_original.
		if((Integer)b.get("buff_time") > 0) {
			b.put("buff_time", (Integer)b.get("buff_time") - 1000);
		}else {
			b.put("buff_cp", b.get("buff_original"));
		}
		// Base damage is attack minus defence, never negative. For example, 50 against 20 gives
		// 30.
		float total_damage = (Integer)a.get("damage") <= (Integer)b.get("def") ? 0 :((Integer)a.get("damage") - (Integer)b.get("def"));
		int aType = (Integer)a.get("type");
		int bType = (Integer)b.get("type");
		int aAtkType = (Integer)a.get("atkType");
		int bDefType = (Integer)b.get("defType");
		// Types 1 and 2 deal half damage to type 3, and type 3 deals 1.2x to them. Within one
		// group, atkType 1 deals 2x to defType 2, 2 to 1, and 3 to 3; the pairs 1-3, 2-2 and 3-1
		// deal 0.75x. Between type 3 troops the 2x becomes 1.5x. Unlisted types leave the damage
		// unchanged.
		if (aType == 1 || aType == 2) {
			if (bType == 3) {
				total_damage *= 0.5f;
			}else if(bType == 1 || bType == 2) { 
				if(aAtkType == 1) {
					if(bDefType == 1) {
						total_damage *= 1;
					}else if(bDefType == 2) {
						total_damage *= 2;
					}else if(bDefType == 3) {
						total_damage *= 0.75f;
					}
				}else if(aAtkType == 2) {
					if(bDefType == 1) {
						total_damage *= 2;
					}else if(bDefType == 2) { 
						total_damage *= 0.75f;
					}else if(bDefType == 3) {
						total_damage *= 1;
					}
				}else if(aAtkType == 3) { 
					if(bDefType == 1) {
						total_damage *= 0.75f;
					}else if(bDefType == 2) { 
						total_damage *= 1;
					}else if(bDefType == 3) {
						total_damage *= 2;
					}
				}
			}
		}else if (aType == 3) {
			if(bType == 1 || bType == 2) {
				total_damage *= 1.2f;
			}else if(bType == 3) {
				if(aAtkType == 1) {
					if(bDefType == 1) {
						total_damage *= 1;
					}else if(bDefType == 2) {
						total_damage *= 1.5f;
					}else if(bDefType == 3) {
						total_damage *= 0.75f;
					}
				}else if(aAtkType == 2) { 
					if(bDefType == 1) {
						total_damage *= 1.5f;
					}else if(bDefType == 2) {
						total_damage *= 0.75f;
					}else if(bDefType == 3) {
						total_damage *= 1;
					}
				}else if(aAtkType == 3) { 
					if(bDefType == 1) {
						total_damage *= 0.75f;
					}else if(bDefType == 2) { 
						total_damage *= 1;
					}else if(bDefType == 3) {	
						total_damage *= 1.5f;
					}
				}				
			}
		}
		// Crit chance is per mille: critOdds plus buff_cp and debuff_cp, out of 1000. A crit
		// doubles the damage, so 30 at atkType 1 against defType 2 becomes 60, and 120 on a crit.
		int crit_odds = (Integer)a.get("critOdds");
		crit_odds += (Integer)a.get("buff_cp") + (Integer)a.get("debuff_cp");
		if(Math.random() * 1000 <= crit_odds) {
			total_damage *= 2;
			crit = true;
		}
		// The damage is truncated to int only after all multipliers, so 0.75x of 7 gives 5.
		int nTotalDamage = (int)total_damage;
		addAttackNum(srcY, nTotalDamage, crit ? (byte) 13 : (byte) 12, b);
		nTotalDamage = (Integer)b.get("hp") - nTotalDamage;
		b.put("hp", nTotalDamage);
		if(nTotalDamage <= 0) {
			result = true;
		}
		// The skill applies even when the hit already killed. The result is true if either step
		// took hp to 0 or below.
		boolean bSkill= troop_damage_solider_skill(a, b);// 技能是否致死
		if(bSkill) {
			result = true;
		}
		return result;// 返回整个过程被杀了
	}
	
	/**
	 * 部队死亡
	 * @param id
	 */
	private void troop_die(int id) {
		// Ids pack side and slot as side * 1000 + index. For example, 1007 is slot 7 of Troops[1].
		int troop_team = id / 1000;//判断敌军还是我军
		int troop_id = id % 1000;
		Map<String, Object> solider = (Map<String, Object>)Troops[troop_team].get(troop_id);
		int line_id = (Integer)solider.get("y");
		int t_height = (Integer)solider.get("areaY");
		// Boxed on purpose so List.remove(Object) drops the entry equal to id. Passing the int
		// would remove by index instead.
		Integer obj = id;
		// A troop spans areaY lines starting at y, so it is removed from each of them. BL shrinks
		// only for side 0, because own entries sit at positions 0..BL of every line.
		while(t_height > 0) {
			t_height--;
			Lines[line_id + t_height].remove(obj);
			if(troop_team == 0) {
				BL[line_id + t_height]-=1 ;
			}
		}
		kill_counter[troop_team]--;
	}
	
	/**
	 * 技能冷却到减debuff也是在这里减
	 * @param ts
	 */
	private void soliderSkillCd(Map<String, Object> ts) {
		int cd = 0, umount = 0;
		String text = "";
		try {
			if(ts != null) {
				// Entries with turns left lose one turn and are kept. An entry already at 0 is
				// dropped and its amount subtracted. A fresh "1,5" is kept as "0,5" on the first
				// tick and undone on the second.
				if(ts.containsKey("changeOff")) {
					text = "";
					String s1 = (String)ts.get("changeOff");
					if(s1.length() > 0) {
						String[] temp1 = s1.split("_");
						int i = temp1.length;
						// The list is rebuilt from the last entry to the first, so the stored
						// order flips each tick. The order does not affect the sums.
						while(i > 0) {
							i--;
							String[] temp2 = temp1[i].split(",");
							cd = Integer.valueOf(temp2[0]);
							umount = Integer.valueOf(temp2[1]);
							if(cd > 0) {
								cd--;
								if(text.length() > 0) {
									text += "_";
								}
								text += cd + "," +umount;
							}else {
								ts.put("damage", (Integer)ts.get("damage") - umount);
							}
						}
						ts.put("changeOff", text);
					}
				}
				if(ts.containsKey("changeDef")) {
					text = "";
					String s1 = (String)ts.get("changeDef");
					if(s1.length() > 0) {
						String[] temp1 = s1.split("_");
						int i = temp1.length;
						String[] temp2;
						while(i > 0) {
							i--;
							temp2 = temp1[i].split(",");
							cd = Integer.valueOf(temp2[0]);
							umount = Integer.valueOf(temp2[1]);
							if(cd > 0) {
								cd--;
								if(text.length() > 0) {
									text += "_";
								}
								text += cd + "," +umount;
							}else {
								ts.put("def", (Integer)ts.get("def") - umount);
							}
						}
						ts.put("changeDef", text);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void red_move(int line_id, int p_red) {
		if (FIGHT_END) {
			return;
		}
		int pr_troops = (Integer)Lines[line_id].get(p_red);
		Map<String, Object> red_t = (Map<String, Object>) Troops[0].get(pr_troops);
		byte nowAction = (Byte)red_t.get("nowAction");
		if(nowAction == 5) {
			return;//已死亡
		}
		int redY = (Integer)red_t.get("y");
		// A troop taller than one line is listed in several lines. It acts only from its top line,
		// so it moves and attacks once per call.
		if(line_id != redY) {
			return;
		}
		// Skill offsets tick once per turn, before this turn's attack adds new ones.
		soliderSkillCd(red_t);// 技能cd
		int t_dis = 0;
		int redX = (Integer)red_t.get("x");
		int redAreaX = (Integer)red_t.get("areaX");
		int dx = (Integer)red_t.get("dx");
		byte oldAction = nowAction;
		nowAction = 0;
		int pt = 1;
		// Multi-line enemies show up in more than one line. This list keeps them from being hit
		// twice in one turn.
		List<Integer> attacked = new ArrayList<Integer>(1);
		int act_c = 0;
		int atkType = (Integer)red_t.get("atkType");
		int i = 0;
		int t_height = (Integer)red_t.get("areaY");
		int range_x2 = redX + redAreaX + dx;
		int action = (Integer)red_t.get("atkNum");
		if(atkType > 0) {
			for(i = 0; act_c < action && i < t_height; i++) {
				int line_p = line_id + i;
				int end_of_line = Lines[line_p].size() - 1;
				int pos = BL[line_p] + 1;
				while(act_c < action && pos <= end_of_line) {
					int target_id = (Integer)Lines[line_p].get(pos);
					Map<String, Object> blue_t = (Map<String, Object>) Troops[target_id / 1000].get(target_id % 1000);
					int blueX = (Integer)blue_t.get("x");
					// The scan stops at the first entry beyond x + areaX + dx, so each line is
					// expected to be ordered by x.
					if(blueX > range_x2) {
						break;
					}
					byte blueAction = (Byte)blue_t.get("nowAction");
					if(blueAction == 5) {
						pos++;
						continue;
					}
					if(attacked.indexOf(target_id) == -1) {
						nowAction = 3;
						act_c++;
						attacked.add(target_id);
						addSingleTracking((byte) 1, red_t, blue_t);
						if(troop_damage(red_t, blue_t)) {
							// pos is not advanced after a kill. If the dead entry leaves the line,
							// the next one slides into pos and end_of_line is reread. If it stays,
							// the nowAction 5 check steps past it.
							setAction((byte) 0, (byte) 5, blue_t);
							end_of_line = Lines[line_p].size() - 1;
						}else {
							pos ++;
						}
					}else {
						pos++;
					}					
				}
			}
			if(act_c < action) {
				int range_y = (Integer)red_t.get("dy");
				if(range_y > 0) {//搜索相邻的线
					int range_x1 = redX + redAreaX;
					for(int off_y = 1; act_c < action && off_y <= range_y; off_y++) {
						int line_p = line_id - off_y;
						if(line_p >= 0) {
							int end_of_line = Lines[line_p].size() - 1;
							int pos = BL[line_p] + 1;
							while(pos >= 0 && pos <= end_of_line) {
								int target_id = (Integer)Lines[line_p].get(pos);
								Map<String, Object> blue_t = (Map<String, Object>) Troops[target_id / 1000].get(target_id % 1000);
								int blueX = (Integer)blue_t.get("x");
								if(blueX > range_x2) {
									break;
								}
								byte blueAction = (Byte)blue_t.get("nowAction");
								if(blueAction == 5) {
									pos++;
									continue;
								}
								// On neighbouring lines, only targets at or ahead of the front
								// edge x + areaX count.
								if(blueX < range_x1) {
									pos++;
								}else {
									if(attacked.indexOf(target_id) == -1) {
										nowAction = 3;
										act_c++;
										attacked.add(target_id);
										addSingleTracking((byte) 1, red_t, blue_t);
										if(troop_damage(red_t, blue_t)) {
											setAction((byte) 0, (byte) 5, blue_t);
											end_of_line = Lines[line_p].size() - 1;
										}else {
											pos ++;
										}
									}else {
										pos++;
									}
								}
							}
						}
						if(act_c >= action) {
							break;
						}
						// The line below means past the troop's bottom line. Lines run from 0 to
						// 5.
						line_p = (t_height - 1) + line_id + off_y;
						if(line_p > 5) {
							continue;
						}
						int end_of_line = Lines[line_p].size() - 1;
						int pos = BL[line_p] + 1;
						while(pos >= 0 && pos <= end_of_line) {
							int target_id = (Integer)Lines[line_p].get(pos);
							Map<String, Object> blue_t = (Map<String, Object>) Troops[target_id / 1000].get(target_id % 1000);
							int blueX = (Integer)blue_t.get("x");
							if(blueX > range_x2) {
								break;
							}
							byte blueAction = (Byte)blue_t.get("nowAction");
							if(blueAction == 5) {
								pos++;
								continue;
							}
							if(blueX < range_x1) {
								pos++;
							}else {
								if(attacked.indexOf(target_id) == -1) {
									nowAction = 3;
									act_c++;
									attacked.add(target_id);
									addSingleTracking((byte) 1, red_t, blue_t);
									if(troop_damage(red_t, blue_t)) {
										setAction((byte) 0, (byte) 5, blue_t);
										end_of_line = Lines[line_p].size() - 1;
									}else {
										pos ++;
									}
								}else {
									pos++;
								}
							}
						}
					}
				}
			}
		}else{
			// Without an attack type the troop damages nobody. It applies its skill to one
			// own-side troop at positions up to BL.
			action = 1;
			int line_p = 0;
			int pos = 0;
			for(i = 0; act_c < action && i < t_height; i++) {
				line_p = line_id + i;
				int end_of_line = BL[line_p];
				pos = p_red + 1;
				while(act_c < action && pos <= end_of_line) {
					int target_id = (Integer)Lines[line_p].get(pos);
					Map<String, Object> ts = (Map<String, Object>) Troops[target_id / 1000].get(target_id % 1000);
					int blueX = (Integer)ts.get("x");
					if(blueX > range_x2) {
						break;
					}
					byte blueAction = (Byte)ts.get("nowAction");
					if(blueAction == 5) {
						pos++;
						continue;
					}
					if(attacked.indexOf(target_id) == -1) {
						nowAction= 3;
						act_c++;
						attacked.add(target_id);
						troop_damage_solider_skill(red_t, ts);
						pos ++;
					}else {
						pos++;
					}
				}
			}
			if(act_c < action) {
				int range_y = (Integer)red_t.get("dy");
				if(range_y > 0) {//搜索相邻的线
					int range_x1 = redX + redAreaX;
					for(int off_y = 1; act_c < action && off_y <= range_y; off_y++) {
						line_p = line_id - off_y;
						if(line_p >= 0) {
							int end_of_line = BL[line_p];
							pos = 0;
							while(pos <= end_of_line) {
								int target_id = (Integer)Lines[line_p].get(pos);
								Map<String, Object> ts = (Map<String, Object>) Troops[target_id / 1000].get(target_id % 1000);
								int blueX = (Integer)ts.get("x");
								if(blueX > range_x2) {
									break;
								}
								byte blueAction = (Byte)ts.get("nowAction");
								if(blueAction == 5) {
									pos++;
									continue;
								}
								if(blueX < range_x1) {
									pos++;
								}else {
									if(attacked.indexOf(target_id) == -1) {
										nowAction= 3;
										act_c++;
										attacked.add(target_id);
										troop_damage_solider_skill(red_t, ts);
										pos ++;
									}else {
										pos++;
									}
								}
							}
						}
						if(act_c >= action) {
							break;
						}
						line_p = (t_height - 1) + line_id + off_y;
						if(line_p > 5) {
							continue;
						}
						int end_of_line = BL[line_p];
						pos = 0;
						while(pos <= end_of_line) {
							int target_id = (Integer)Lines[line_p].get(pos);
							Map<String, Object> ts = (Map<String, Object>) Troops[target_id / 1000].get(target_id % 1000);
							int blueX = (Integer)ts.get("x");
							if(blueX > range_x2) {
								break;
							}
							byte blueAction = (Byte)ts.get("nowAction");
							if(blueAction == 5) {
								pos++;
								continue;
							}
							if(blueX < range_x1) {
								pos++;
							}else {
								if(attacked.indexOf(target_id) == -1) {
									nowAction= 3;
									act_c++;
									attacked.add(target_id);
									troop_damage_solider_skill(red_t, ts);
									pos ++;
								}else {
									pos++;
								}
							}
						}
					}
				}
			}
		}
		if(act_c < 1) {//未攻击
			int d = redAreaX + redX;
			// With no target the troop advances, but its front edge x + areaX never passes 1500 or
			// the next living unit in any of its lines. For example, with x 1000, areaX 40, mSpeed
			// 30 and the next unit at x 1055, it moves 15.
			if(d < 1500) {
				int distance = (Integer)red_t.get("mSpeed");
				t_dis = 1500 - d;
				if(distance > t_dis) {
					distance = t_dis;
				}
				int redH = (Integer)red_t.get("areaY");
				while(redH > 0 && distance > 0) {
					redH--;
					pt = 1;
					int index = Lines[redY + redH].indexOf(pr_troops) + pt;
					while(index < Lines[redY + redH].size()) {
						int p_troops = (Integer)Lines[redY + redH].get(index);
						Map<String, Object> solider = (Map<String, Object>) Troops[p_troops / 1000].get(p_troops % 1000);
						byte redAction = (Byte)solider.get("nowAction");
						// Dead units ahead are skipped by raising pt, so they never block
						// movement.
						if(redAction == 5) {
							pt++;
							index = Lines[redY + redH].indexOf(pr_troops) + pt;
							continue;
						}
						int t_dis1 = (Integer)solider.get("x") - (redAreaX + redX);
						if(distance > t_dis1) {
							distance = t_dis1;
						}
						break;
					}
				}
				if(distance > 0) {
					red_t.put("prvX", redX);
					red_t.put("x", redX + distance);
					nowAction = 2;
				}				
			}
		}
		// setAction runs only when the action changed. Here 3 means it attacked this turn, 2 that
		// it moved, and 0 that it stood still.
		if(nowAction != oldAction) {
			setAction((byte) 1, nowAction, red_t);
		}
	}
}
