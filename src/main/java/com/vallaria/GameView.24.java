package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine{

	int[] BL;
	public Map<String,Map<String,Object>> skillEffMap;
	List[] Lines;
	List[] Troops;
	List<Integer> heroData;
	Map<String,QSprite> skillSprite;
	int FIGHT_WIN_TEAM;
	boolean FIGHT_END;

	public static int TYPE_HERO = 3;
	public static int TYPE_WALL = 4;
	GameActivity GA;
	private boolean BLN_RC_OPEN = false;
	String img_still_stack,img_del_stack,img_invalid;
	/** 
	 * 是否需要删除以前的图片
	 */
	public boolean doDel;
	boolean isDel;
	private Map<String,Bitmap> imgMap;
	/**
	 * 刚释放的技能列表
	 */
	List<String> skillDraw;
	public Bitmap tig1;
	
	/**
	 * Fires a hero skill from the last qualifying hero in heroData and applies it to enemies ahead
	 * of that hero, first in its own lines, then in lines above and below, until the hit quota
	 * "action" is used up.
	 */
	private void red_skill_blue(String skillID) {  
		//从后往前查找己方武将
		
		if (heroData == null || (heroData != null && heroData.isEmpty())) {
			return;
		}
		int idx = heroData.size(),troopID = 0;
		Map<String,Object> red_t = null;
		boolean haveHero = false;
		
		while (idx > 0) {
			idx --;
			troopID = heroData.get(idx);
			
			// Only IDs below 100 are taken, so the hero is always read from Troops[0]. The scan
			// stops at the first such ID even if that hero is dead, and then no skill fires.
			if (troopID / 100 != 0) {
				continue;
			} else {
				red_t = (Map) Troops[troopID / 1000].get(troopID % 1000);
			}
			byte nowAction = (Byte) red_t.get("nowAction");
			if (nowAction != 5) {
				haveHero = true;
			}
			break;
		}
		if (!haveHero) return;
		int t_height = ((Integer) red_t.get("areaY"));
		int t_width = ((Integer) red_t.get("areaX"));

		int t_x,line_id;
		t_x = ((Integer) red_t.get("x"));  
		line_id = ((Integer) red_t.get("y"));
		
		Map<String,Object> skillBase = skillEffMap.get(skillID);
		skillBase.put("curCD", skillBase.get("magicCD"));
		int zoneType = (Integer) skillBase.get("zoneType"),dx = (Integer) skillBase.get("dx")
				,dy = (Integer) skillBase.get("dy");
		//特效文件配置
		String anu = (String)skillBase.get("anu");
		String png = (String)skillBase.get("png");
		
		int action = 0,action_count = 0,tempDX = dx;
		//dx为100及以上时，范围一直延伸到1500处
		if (dx >= 100) {
			// Example: with t_x 300, dx becomes (1500 - 300) / 100 = 12, and after the later
			// multiply by 100 the reach is 1200.
			dx = (1500 - t_x) / 100;
		}
		if (zoneType == 1) {
			action = dx * dy;
		}
		if (zoneType == 2) {	
			// Example: with dx 2, dy 3 and t_height 2, the quota is 2 * ((3 - 1) * 2 + 2) = 12
			// hits. With dy 1 the quota is just dx.
			action = dx * (dy == 1 ? 1 : 
				(dy-1)*2+t_height);
		}
		dx = dx * 100;
		
		if (skillDraw == null) skillDraw = new ArrayList<String>();
		//记录刚释放技能标示，等待调用动画效果
		skillDraw.add(skillID + "_" + troopID);
		if (skillSprite == null) skillSprite = new HashMap<String,QSprite>();
		
		// Only a tempDX of exactly 100 swaps to effect "1" and animation 0. Larger values keep the
		// configured effect.
		if (zoneType == 2 && tempDX == 100) {
			anu = "1";
			png = "1";
		}
		//生成技能效果动画
		QSprite skill_eff = ResourcesPool.CreatQsprite(0, anu, new String[]{png}, "skill");
		if (zoneType == 0 || (zoneType == 2 && tempDX < 100)) {
			skill_eff.setLoopOffset(1);
			skill_eff.setAnimation(1);
		} else if (zoneType == 1) {
			skill_eff.setLoopOffset(3);
			skill_eff.setAnimation(1);
		} else if (zoneType == 2 && tempDX == 100) {
			skill_eff.setLoopOffset(1);
			skill_eff.setAnimation(0);
		}
		skillSprite.put(skillID + "_" + troopID,skill_eff);
		
		
		List<Integer> done_blue = new ArrayList<Integer>(1);
		// The right edge of the hit area is the hero's front edge plus the reach.
		int p_blue,pb_troops,pb_line,range_x1 = (t_x+t_width+dx)
				,range_x2;
		Map<String,Object> blue_t;
		int blueX;
		
		int off_y,end_of_line;
		
		idx = 0;
		//攻击范围内所有敌方
		while (action_count < action && idx < t_height) {			
			pb_line = line_id + idx;
			end_of_line = Lines[pb_line].size() - 1;
			// Enemies in a line sit after the BL index, so the scan starts just past it.
			p_blue = BL[pb_line] + 1;
			while (action_count < action && p_blue <= end_of_line) {
				
				pb_troops = ((Integer) Lines[pb_line].get(p_blue));
				blue_t = (Map) Troops[pb_troops / 1000].get(pb_troops % 1000);
				blueX = ((Integer) blue_t.get("x"));
				//超出攻击面积后跳出循环
				if (blueX > range_x1) 
					break;
				
				if (done_blue.indexOf(pb_troops) == -1) {
					action_count ++;
					done_blue.add(pb_troops);
					
					// The pointer does not move on a kill. If the dead unit stays in the line, the
					// done_blue check on the next pass moves past it.
					if (skill_effect(line_id,blue_t,skillID)) {
						//目标阵亡，修改对方行为
						setAction((byte)0, (byte)5, blue_t);
						//阵亡后重新取队列末尾
						end_of_line = Lines[pb_line].size() - 1;
					} else {
						//指针移动
						p_blue ++;
					}					
				} else {
					//指针移动
					p_blue ++;
				}
				
			}	
			idx ++;
		}
		//上下相邻的行
		if (action_count < action && dy > 0) {
			range_x2 = t_x+t_width;
			off_y = 1;
	
			while (action_count < action && off_y <= dy) {					
				pb_line = line_id - off_y;
				if (pb_line >= 0) {
					end_of_line = Lines[pb_line].size() - 1;
					p_blue = BL[pb_line] + 1;
					while (p_blue >= 0 && p_blue <= end_of_line) {
						
						pb_troops = ((Integer) Lines[pb_line].get(p_blue));
						blue_t = (Map) Troops[pb_troops / 1000].get(pb_troops % 1000);
						blueX = ((Integer) blue_t.get("x"));
						if (blueX > range_x1)
							break;
							// In neighbour lines, only units at or beyond the hero's front edge
							// are hit.
							if (blueX >= range_x2
									&& done_blue.indexOf(pb_troops) == -1) {
								action_count ++;
								done_blue.add(pb_troops);
								if (skill_effect(line_id,blue_t,skillID)) {
									setAction((byte)0, (byte)5, blue_t);
									//阵亡后重新取队列末尾
									end_of_line = Lines[pb_line].size() - 1;
								} else {
									//指针移动
									p_blue ++;
								}	
							} else {
								p_blue ++;
							}
						
					}	
				}
				// Stops as soon as the quota is met, so the lower neighbour line is not searched.
				if (action_count >= action) {
					return;
				}						

				// This is the line just below the hero's bottom row. Line indexes run from 0 to 5.
				pb_line = t_height - 1 + line_id + off_y;

				if (pb_line <= 5) {
					end_of_line = Lines[pb_line].size() - 1;
					p_blue = BL[pb_line] + 1;
					while (p_blue >= 0 && p_blue <= end_of_line) {
					
						pb_troops = ((Integer) Lines[pb_line].get(p_blue));
						blue_t = (Map) Troops[pb_troops / 1000].get(pb_troops % 1000);
						blueX = ((Integer) blue_t.get("x"));
						
						if (blueX > range_x1)
							break;
						
							if (blueX >= range_x2
									&& done_blue.indexOf(pb_troops) == -1) {
								action_count ++;
								done_blue.add(pb_troops);
								if (skill_effect(line_id,blue_t,skillID)) {
									setAction((byte)0, (byte)5, blue_t);
									//阵亡后重新取队列末尾
									end_of_line = Lines[pb_line].size() - 1;
								} else {
									//指针移动
									p_blue ++;
								}	
							} else {
								p_blue ++;
							}
						
					}	
				}
				off_y ++;
			}
		}

	}
	
	/**
	 * faceDirection 0 marks the target as team 1 and 1 marks it as team 0. A dead wall ends the
	 * fight: team 0 gives FIGHT_WIN_TEAM 1, any other team gives -1.
	 */
	private void setAction(byte faceDirection,byte action,Map<String,Object> troop) {
		
		int type = ((Integer) troop.get("type")),team = 0;
		//墙死了可以关闭对战面板了
		if (action == 5) {
			if (faceDirection == 1) {
				team = 0;
			}
			if (faceDirection == 0) {
				team = 1;
			}
			if (type == TYPE_WALL) {
				FIGHT_WIN_TEAM = team == 0 ? 1 : -1;
				end_battle();
			}
		}
		

		troop.put("nowAction", action);
		if (type == TYPE_HERO) {
			List<QSprite> spr = (List<QSprite>) troop.get("sprite");
			// Hero sprites take the opposite face direction from the one passed in.
			setHeroAction((byte)(faceDirection == 0 ? 1 : 0), action, spr);
		} else { 
			QSprite spr = (QSprite) troop.get("sprite");
			setAction(faceDirection,action,spr);
		}
		
	}
	
	
	
	
	/**
	 * 蓝方士兵攻击或移动
	 * @param line_id
	 * @param p_blue
	 */
	private void blue_move(int line_id,int p_blue) {
		if (FIGHT_END) return;
		int pb_troops = (Integer) Lines[line_id].get(p_blue),t_dis;
		Map<String,Object> blue_t = (Map) Troops[pb_troops / 1000].get(pb_troops % 1000);

		int range_x2,range_x1,range_y;
		byte oldAction,nowAction,redAction;
		int blueX,blueY;
		
		nowAction = ((Byte)blue_t.get("nowAction")) ;
		if ( nowAction == 5) {
			return;
		}
		blueY = ((Integer) blue_t.get("y"));
		// A unit taller than one line is listed in each line it covers. It acts only from its top
		// line, so it moves once per tick.
		if (line_id != blueY) {
			return;
		}
		
		//士兵技能冷却
		soliderSkillCd(blue_t);
		
		int atkType,action,act_c = 0,t_height,p_troops,off_y,pt,index
		,t_troopID,p_red,pb_line,areaX,moveSpeed,distance,blueH,red_x,end_of_line;
		
		
		Map<String,Object> red_t;
		blueX = ((Integer) blue_t.get("x"));
		range_x2 = blueX;
		int dx = ((Integer) blue_t.get("dx"));
		// Attack reach extends dx to the left of x. Scanning stops at the first target whose right
		// edge is short of it.
		range_x2 = range_x2 - dx;
		// nowAction starts at 0 (idle). It becomes 3 on a hit or 2 on a move, and the animation
		// changes only if it differs from oldAction.
		oldAction = nowAction; nowAction = 0;
		//已攻击过的目标
		List<Integer> done_blue = new ArrayList<Integer>(1);
		action = (Integer) blue_t.get("atkNum");
		act_c = 0;
		t_height = ((Integer) blue_t.get("areaY"));
		atkType = (Integer) blue_t.get("atkType");
		
		if (atkType > 0) {
			off_y = 0;
	
			while (act_c < action && off_y < t_height) {	
				pb_line = line_id + off_y;
				//从阻挡位置向队首循环
				p_red = BL[pb_line];
				// atkType > 0 scans from the blocking index down to the head of the line. Dead
				// targets are stepped over without counting.
				while (act_c < action && p_red >= 0) {
							
					p_troops = (Integer) Lines[pb_line].get(p_red);
							
					red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
					areaX = ((Integer) red_t.get("areaX"));
					red_x = ((Integer) red_t.get("x"));
					if (red_x + areaX < range_x2) {
						break;
					}
					//跳过已阵亡的目标
					redAction = (Byte) red_t.get("nowAction");
					if (redAction == 5) {
						p_red --;
						continue;
					}
					if (done_blue.indexOf(p_troops) == -1) {

						nowAction = 3;
						act_c ++;
						done_blue.add(p_troops);
						addSingleTracking((byte)0, blue_t, red_t); 
						
						
						if (troop_damage(blue_t, red_t)) {
							setAction((byte)1, (byte)5, red_t);
						} else {
							//指针移动
							p_red --;
						}	
					} else {
						p_red --;
					}
							
				}	
				off_y ++;
			}	
			//上下相邻的行
			if (act_c < action) {
				range_y = ((Integer) blue_t.get("dy"));
			
					if (range_y > 0) {
						range_x1 = blueX;
						off_y = 1;
				
						while (act_c < action && off_y <= range_y) {					
							pb_line = line_id - off_y;
							if (pb_line >= 0) {
								p_red = BL[pb_line];
								while (act_c < action && p_red >= 0) {
	
									p_troops = (Integer) Lines[pb_line].get(p_red);
		
									red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
		
									areaX = ((Integer) red_t.get("areaX"));
									red_x = ((Integer) red_t.get("x"));
									if (red_x + areaX < range_x2) {
										break;
									}
									
									//跳过已阵亡的目标
									redAction = (Byte) red_t.get("nowAction");
									if (redAction == 5) {
										p_red --;
										continue;
									}
										// In neighbour lines, a target's right edge must not pass
										// the attacker's x.
										if ( areaX + red_x <= range_x1
												&& done_blue.indexOf(p_troops) == -1) {
											nowAction = 3;
											act_c ++;
											done_blue.add(p_troops);
											
											addSingleTracking((byte)0, blue_t, red_t); 
											
											
											if (troop_damage(blue_t, red_t)) {
												setAction((byte)1, (byte)5, red_t);
											} else {
												
												//指针移动
												p_red --;
											}	
										} else {
											//指针移动
											p_red --;
										}
									
								}
							}
							if (act_c >= action) {
								break;
							}
							
	
							pb_line = t_height - 1 + line_id + off_y;
							if (pb_line <= 5) {
								p_red = BL[pb_line];
								while (act_c < action && p_red >= 0) {
								
									p_troops = (Integer) Lines[pb_line].get(p_red);
									
									red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
		
									areaX = ((Integer) red_t.get("areaX"));
									red_x = ((Integer) red_t.get("x"));
									if (red_x + areaX < range_x2) {
										break;
									}
									//跳过已阵亡的目标
									redAction = (Byte) red_t.get("nowAction");
									if (redAction == 5) {
										p_red --;
										continue;
									}
									
										if ( areaX + red_x <= range_x1
												&& done_blue.indexOf(p_troops) == -1) {
											nowAction = 3;
											act_c ++;
											done_blue.add(p_troops);
											addSingleTracking((byte)0, blue_t, red_t); 
											
											if (troop_damage(blue_t, red_t)) {
												setAction((byte)1, (byte)5, red_t);
											} else {
												
												//指针移动
												p_red --;
											}	
										} else {
											//指针移动
											p_red --;
										}
									
								}
							}
							off_y ++;
						}
					}
				}
		} else {
				//士兵技只攻击一个目标
				action = 1;
				off_y = 0;
				while (act_c < action &&  off_y < t_height) {	
					    pb_line = line_id + off_y;
					   
					    end_of_line = BL[pb_line]+1;
					    //从自身位置向前循环
						p_red = p_blue - 1;
						while (act_c < action && p_red>=end_of_line &&
								p_red < Lines[pb_line].size()) {		
							
							p_troops = (Integer) Lines[pb_line].get(p_red);
							red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
							areaX = ((Integer) red_t.get("areaX"));
							red_x = ((Integer) red_t.get("x"));
							if (red_x + areaX < range_x2) {
								break;
							}
							
							//跳过已阵亡的目标
							redAction = (Byte) red_t.get("nowAction");
							if (redAction == 5) {
								p_red --;
								continue;
							}
								if (done_blue.indexOf(p_troops) == -1) {
									nowAction = 3;
									act_c ++;
									done_blue.add(p_troops);
									troop_damage_solider_skill(blue_t, red_t); 
									
									//指针移动
									p_red --;
									
								} else {
									//指针移动
									p_red --;
								}
								
						}	
					off_y ++;
				}		
				
				//上下相邻的行
				if (act_c < action) {
					range_y = ((Integer) blue_t.get("dy"));
				
						if (range_y > 0) {
							range_x1 = blueX;
							off_y = 1;
					
							while (act_c < action && off_y <= range_y) {					
								pb_line = line_id - off_y;
								if (pb_line >= 0) {
									end_of_line = BL[pb_line]+1;
									p_red = Lines[pb_line].size() - 1;
									while (act_c < action && p_red >= 0 && p_red >= end_of_line) {
										p_troops = (Integer) Lines[pb_line].get(p_red);
										red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
			
										areaX = ((Integer) red_t.get("areaX"));
										red_x = ((Integer) red_t.get("x"));
										if (red_x + areaX < range_x2) {
											break;
										}
										
										//跳过已阵亡的目标
										redAction = (Byte) red_t.get("nowAction");
										if (redAction == 5) {
											p_red --;
											continue;
										}
										
											if ( areaX + red_x <= range_x1
													&& done_blue.indexOf(p_troops) == -1) {
												nowAction = 3;
												act_c ++;
												done_blue.add(p_troops);
												troop_damage_solider_skill(blue_t, red_t); 
											
											}
										p_red --;
									}	
								}
								if (act_c >= action) {
									break;
								}
								
		
								pb_line =t_height - 1 + line_id + off_y;
								if (pb_line <= 5) {
									end_of_line = BL[pb_line]+1;
									p_red = Lines[pb_line].size() - 1;
									while (act_c < action && p_red >= 0 && p_red >= end_of_line) {
										p_troops = (Integer) Lines[pb_line].get(p_red);
										red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
			
										areaX = ((Integer) red_t.get("areaX"));
										red_x = ((Integer) red_t.get("x"));
										if (red_x + areaX < range_x2) {
											break;
										}
										
										//跳过已阵亡的目标
										redAction = (Byte) red_t.get("nowAction");
										if (redAction == 5) {
											p_red --;
											continue;
										}
										
											if ( areaX + red_x <= range_x1
													&& done_blue.indexOf(p_troops) == -1) {
												act_c ++;
												done_blue.add(p_troops);
												troop_damage_solider_skill(blue_t, red_t);
											
											}
										p_red --;
									}	
								}
								off_y ++;
							}
						}
					}
				
		}
		//没有攻击目标时向前移动
		if ( act_c < 1 && blueX >= 0) {
			moveSpeed = ((Integer) blue_t.get("mSpeed"));
			t_dis = blueX;
			// The move is capped at x so a unit never goes below 0. Example: mSpeed 8 with x 5
			// moves 5.
			distance = moveSpeed > t_dis ? t_dis : moveSpeed;
			blueH = ((Integer) blue_t.get("areaY"));
			while (blueH > 0 && distance > 0) {
				blueH --;
				pt = 1;
				// If the unit is missing from this line, the index is negative and the row adds no
				// limit.
				index = Lines[blueY + blueH]
						.indexOf(pb_troops)-pt;
	
				while (index >= 0) {				
					p_troops = (Integer) Lines[blueY + blueH].get(index);
					
					red_t = (Map) Troops[p_troops / 1000].get(p_troops % 1000);
	
					//跳过已阵亡的单位
					redAction = (Byte) red_t.get("nowAction");
					if (redAction == 5) {
						pt ++;
						index = Lines[blueY + blueH]
								.indexOf(pb_troops)-pt;
						continue;
					}
	
					t_troopID = ((Integer) red_t.get("x"))
							+((Integer) red_t.get("areaX"));
					// The gap to the nearest living unit ahead caps the move. Example: x 200 with
					// a front unit at 150 and areaX 40 leaves 10.
					t_dis = blueX - t_troopID;
					distance = t_dis < distance ? t_dis : distance;
	
					break;
				}
			}
			if (distance > 0) {
				// prvX keeps the position before the move.
				blue_t.put("prvX", blueX);
				blue_t.put("x", blueX - distance);
				nowAction = 2;								
			}
		}
		//行为变化时更新动作
		if (nowAction != oldAction) {
			setAction((byte)0, nowAction, blue_t);
		}		
		
	}
	
	/**
	 * 英雄技或士兵技的效果
	 * @param line_id
	 * @param ab 目标
	 * @param skillid 技能ID
	 * @return 目标是否阵亡
	 */
	private boolean skill_effect(int line_id,Map<String,Object> ab,String skillid) {
		HeroOrSoldierSkills(line_id,ab,skillid);
		
		int hp = ((Integer) ab.get("hp"));
		// Any hp of 0 or below counts as dead. hp is not clamped, so it can go negative.
		if (hp <= 0) {
		    return true;
		} else {
		    return false;
		}		
	}
	/**
	 * 限定血量变化值，不超过满血也不低于零
	 * @param hp 当前血量
	 * @param max 满血量
	 * @param change 变化值
	 * @return
	 */
	public int getChangeHp(int hp,int max,int change) {
		// Clamps change so hp stays within 0..max. Example: hp 90, max 100, change 30 gives 10. hp
		// 20, change -50 gives -20. A change of 0 is returned as is.
		if (change > 0) {
			if (max - hp < change) {
				change = max - hp;
			} 
		} else if (change < 0) {
			if (hp < -change) {
				change = -hp;
			} 
		}
		
		return change;
	}
	public void HeroOrSoldierSkills(int line_ID,Map<String,Object> blue_t,String skill_ID){
		Map<String,Object> skillBase = skillEffMap.get(skill_ID);
		int changeHP = (Integer) skillBase.get("damage");
		// The damage is subtracted unclamped, so a negative damage value heals past max.
		blue_t.put("hp",((Integer) blue_t.get("hp")) - changeHP);
		//显示技能伤害
		addAttackNum(line_ID, changeHP, (byte)12, blue_t);
	}
	
	/**
	 * 删除图片,资源回收
	 * @param img_stack 逗号分隔的图片名
	 */
	public void del_img(String img_stack) {
		while (img_stack != null && !img_stack.equals("")
				&& imgMap != null && !imgMap.isEmpty()) {
			// 44 is the comma character. Text after the last comma is not taken, so every name
			// needs a trailing comma.
			int dotIDX = img_stack.indexOf(44);
			if (dotIDX == -1) {break;}
			String pngName = img_stack.substring(0, dotIDX);
			img_stack = img_stack.substring(dotIDX + 1);
			if (imgMap != null && imgMap.containsKey(pngName)) {
				imgMap.remove(pngName);
			}	
		}

		System.gc();
	}
	public void del_img() {
		del_img(img_del_stack);
	}
	public boolean get_img(String imgName, String lastUI) {
		return get_img(imgName,lastUI,true);
	}
	public boolean get_img(String imgName, String lastUI, boolean doStore) {
		tig1 = null;
		// The pending delete stack is flushed once, before this lookup.
		if (doDel) {
			doDel = false;
			del_img();
		}
		boolean flag = false;
		// Whether load_img queues the new bitmap for later deletion.
		isDel = doStore;

		String actualImageName = lastUI +"/"+ imgName;
		// An empty name is listed as invalid and is never loaded again.
		if (imgName == null || imgName.length() == 0) {
			showLog("YOYO_LOG", "Bad img name : " + actualImageName);
			img_invalid += actualImageName + ",";
			return flag;
		}
		// 如果图片已存在
		if (imgMap.containsKey(actualImageName)) {
			tig1 = imgMap.get(actualImageName);
		}
		if (tig1 != null) {
			flag = true;
		} else {
			load_img(actualImageName);
			flag = tig1 != null;
		}

		return flag;
	}

	private void load_img(String img_key) {
		// Names already listed as invalid are skipped without touching assets.
		if (img_invalid.indexOf(img_key) != -1)
			return;
		// 从本地读取图片
		String fileName = img_key + ".png";
		int count = 0;
		boolean isOOMed = false,isRequesting = false;
		
		// Only OutOfMemoryError retries, at most twice. Any other exception ends the loop with
		// tig1 left null.
		while (count < 2) {
			count ++;
			try {
				InputStream inputStream = GA.getAssets().open(fileName);
				tig1 = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (Exception e) {
				showLog("YOYO_LOG", "XXXXX Decoding file failed -  " + fileName);
			} catch (OutOfMemoryError e) {
				showLog("YOYO_LOG", "XXXXX Decoding file OOM -  " + fileName);
				isOOMed = true;
				//内存不足时再试一次
				continue;
			}
			isOOMed = false;
			break;
		}
		if (tig1 == null && BLN_RC_OPEN) {
			// The fallback file name replaces "/" with "+" in the path.
			String RCfilename = fileName.replaceAll("/", "+");
			try {
				byte[] data = read_file(RCfilename);
				if (data != null && data.length > 0) {
					tig1 = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
				showLog("YOYO_LOG", "decodeing2 file failed - " + img_key);
			} catch (OutOfMemoryError e) {
				isOOMed = true;
				showLog("YOYO_LOG", "Decoding2 file OOM - " + fileName);
			} 
			// A request through PGS is made only when decoding did not fail from lack of memory.
			if (tig1 == null && !isOOMed) {
				PGS("RC_"+fileName);
				isRequesting=true;
			}
		}

		if (tig1 == null) {
			//只要有一次是OOM就不认为是文件不存在...
			if (!isOOMed&&!isRequesting)
				img_invalid += img_key + ",";
			return;
		}
		imgMap.put(img_key, tig1);
		if (isDel) {
			// Names in img_still_stack stay loaded. Others are queued for deletion.
			if (img_still_stack.indexOf(img_key) == -1) {
				img_del_stack += img_key + ",";
			}
		}
	}
	
	public void addDeleteStack(String img_key,String ui_name) {
		if (img_del_stack.indexOf(img_key) == -1) {
			img_del_stack += (ui_name+"/"+img_key + ",");
		}
	}

}
