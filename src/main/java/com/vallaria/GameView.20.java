package com.vallaria;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.object.Task;
import com.vallaria.game.ui.custom.FightResultRewardWindow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine
{
	 public static String PATH_SOLIDER="solider";
       public static int TYPE_SOLIDER=1;
        public static int TYPE_HERO=TYPE_SOLIDER+2;
	 int FIGHT_WIN_TEAM;
		    List[] Troops;
		    HashMap<Integer,Integer> blueResult;
		    List<Integer> heroData;
		    List[] redLines;
		    HashMap<Integer,Integer> redResult;
		    Map<String,Object> red_TypeNum;
	       FightResultRewardWindow reward;
		    public Map<String,Map<String,Object>> skillEffMap;
		    private QSprite sprInstance;
	        Map<String,String> t_army;
	        Map<String,Object> t_armySpri;
	        List<QSprite> t_heroBodyPart;
		    public String armNot;
		    public String skillEffNot;
		    private String selectSolider;
	        public Map<String,Map<String,Object>> armyMap;

	private void sendFightResult()
	{
		Map<String,Integer> redfightResult = new HashMap<String,Integer>();
		Map<String,Integer> bluefightResult = new HashMap<String,Integer>();
	
		redResult=new HashMap<Integer,Integer>();
		blueResult=new HashMap<Integer,Integer>();
		
		String heroRed = "-1,-1,-1";
		String heroBlue = "-1,-1,-1";
		for(int j = Troops.length;j>0;)
		{
			j--;
			for(int k = Troops[j].size();k>0;)
			{
				k--;
				Map<String,Object> t=(Map<String,Object>)Troops[j].get(k);
				int ty=(Integer)t.get("type");
				String tIcon=(String)t.get("icon");
				if(ty == TYPE_HERO || ty == TYPE_SOLIDER)
				{
					// Names must hold no comma, because the key is later split on commas to
					// recover its fields.
					String s=(String)t.get("name")+","+(int)(Integer)t.get("level")+",";
					
					byte nowA=(Byte)t.get("nowAction");
					// action 5: the unit is dead
					if(nowA == 5)
						s+=0;
					else
						s+=1;
					
					// The hero string is taken before the icon is appended, so it stays
					// "name,level,alive". Walking k downward means the lowest-indexed hero of each
					// side is the one kept.
					if(ty == TYPE_HERO)
					{
						if(j== 1)
							heroBlue = s;
						else
							heroRed = s;
					}
					s+=","+tIcon;
					
					int num=0;
					
					// Only troop lists 0 and 1 are counted; any other index is skipped here.
					if(j== 0)
					{
						if(redfightResult.containsKey(s))
						{
							num=redfightResult.get(s);
						}
						num++;
						redfightResult.put(s, num);
					}
					else if(j==1)
					{
						if(bluefightResult.containsKey(s))
						{
							num=bluefightResult.get(s);
						}
						num++;
						bluefightResult.put(s, num);
					}
					
				}
			}
		}
		
		String str_red="";
		if(!redfightResult.isEmpty())
		{
			int m=0;
			Iterator<Map.Entry<String, Integer>> it_red = redfightResult.entrySet().iterator();
			while (it_red.hasNext())
			{
				Map.Entry<String, Integer> entry = it_red.next();
				String key = entry.getKey();
				int value = entry.getValue();
				String[] ss=key.split(",");
				// The key splits as name, level, alive flag, icon, so ss[2] is the alive flag and
				// only units that ended in action 5 are counted. ss[3] is the icon and must parse
				// as an integer, or this throws.
				int team=Integer.valueOf(ss[2]);
				int level=Integer.valueOf(ss[1]);
				if(team == 0)
				{
					// Units above level 100 still go into the result map but are left out of the
					// reported string.
					if(level <= 100)
					{
						if(m == 0)
						{
							str_red+=""+ss[0]+"|"+ss[1]+"|"+value;
							m++;
						}
						else
							str_red+=","+ss[0]+"|"+ss[1]+"|"+value;
					}
					redResult.put((Integer.valueOf(ss[3])), value);
				}
			}
		}
		
		String str_blue="";
		if(!bluefightResult.isEmpty())
		{
			int m=0;
			Iterator<Map.Entry<String, Integer>> it_blue = bluefightResult.entrySet().iterator();
			while (it_blue.hasNext())
			{
				Map.Entry<String, Integer> entry = it_blue.next();
				String key = entry.getKey();
				int value = entry.getValue();
				String[] ss=key.split(",");
				int team=Integer.valueOf(ss[2]);
				int level=Integer.valueOf(ss[1]);
				if(team == 0)
				{
					if(level <= 100)
					{
						if(m == 0)
						{
							str_blue+=""+ss[0]+"|"+ss[1]+"|"+value;
							m++;
						}
						else
							str_blue+=","+ss[0]+"|"+ss[1]+"|"+value;
					}
					blueResult.put((Integer.valueOf(ss[3])), value);
				}
			}
		}
		
		String recordInfo="a R";
		int resultCode;
		// -1 maps to code 1, team 0 to code 2, any other team to code 0.
		if(FIGHT_WIN_TEAM == -1)
		{
			resultCode=1;
		}
		else
		{
			if(FIGHT_WIN_TEAM == 0)
				resultCode=2;
			else
				resultCode=0;
		}
		// Example: red wins with four dead level-3 "Archer" units gives "a
		// R2_Archer|3|4_<blue>_<heroRed>_<heroBlue>".
		recordInfo +=resultCode+"_"+str_red+"_"+str_blue;
		
		recordInfo+="_"+heroRed+"_"+heroBlue;
		
		// name+level is the same key form read_solider uses for armyMap. With no hero the default
		// yields "-1-1".
		String nn = heroRed.split(",")[0]+heroRed.split(",")[1];
		if(armyMap.containsKey(nn))
		{
			armyMap.remove(nn);
			showLog("YOYO_LOG", "remove hero red : "+nn);
		}
		
		nn = heroBlue.split(",")[0]+heroBlue.split(",")[1];
		if(armyMap.containsKey(nn))
		{
			armyMap.remove(nn);
			showLog("YOYO_LOG", "remove hero blue : "+nn);
		}
		
		showLog("YOYO_LOG", recordInfo);
	
		SND(recordInfo);
		
	}
	
	public void showFightResult(String s)
	{
		// Expects at least five integers in the order wood, silver, coin, cash, exp.
		String[] str = s.split(",");
		Task t = new Task();
		t.setId(-1001);
		
		t.setRewardwood(Integer.valueOf(str[0]));
		t.setRewardsliver(Integer.valueOf(str[1]));
		t.setRewardcoin(Integer.valueOf(str[2]));
		t.setRewardcash(Integer.valueOf(str[3]));
		t.setRewardExp(Integer.valueOf(str[4]));
		if(t != null)
		{
			reward = new FightResultRewardWindow((byte)36);
			// redResult and blueResult are built by sendFightResult; calling this before it passes
			// null maps.
			reward.fightResult(redResult, blueResult,t,FIGHT_WIN_TEAM==-1);
		}
		
	}
	

	public void read_solider(String data){
		int i1=0;
		try
		{
			// The line needs 27 comma-separated fields in this fixed order. A missing or
			// non-integer field throws before armyMap is touched.
			String st[]=data.split(",");
			Map<String,Object> map=new Hashtable<String,Object>();
			
			map.put("name",st[i1++]);
			map.put("level", Integer.valueOf(st[i1++]));
			
			map.put("type", Integer.valueOf(st[i1++]));
			map.put("atkType", Integer.valueOf(st[i1++]));//攻击类型
			map.put("atkNum",Integer.valueOf(st[i1++]));
			map.put("damage", Integer.valueOf(st[i1++]));
			
			map.put("defType", Integer.valueOf(st[i1++]));//防御类型
			map.put("def", Integer.valueOf(st[i1++]));
			map.put("critOdds", Integer.valueOf(st[i1++]));//暴击机率
			
			map.put("dx", Integer.valueOf(st[i1++]));
			map.put("dy", Integer.valueOf(st[i1++]));
			map.put("hp", Integer.valueOf(st[i1++]));
			map.put("mSpeed", Integer.valueOf(st[i1++]));
			map.put("areaX", Integer.valueOf(st[i1++]));
			
			map.put("areaY", Integer.valueOf(st[i1++]));
			map.put("skillID", st[i1++]);
			map.put("touch",Integer.valueOf(st[i1++]));
			map.put("attackFrame", st[i1++]);
			map.put("icon", st[i1++]);
			
			map.put("anu", st[i1++]);
			
			map.put("png", st[i1++]);
			
			map.put("flyHeight", Integer.valueOf(st[i1++]));
			map.put("flySpeed", Integer.valueOf(st[i1++]));
			map.put("flyAngle", Integer.valueOf(st[i1++]));			
			map.put("flyAnuID", st[i1++]);
			map.put("flyPngID", st[i1++]);
			map.put("flyPngX", Integer.valueOf(st[i1++]));
			map.put("flyPngY", Integer.valueOf(st[i1++]));
			// Example: "Archer" and "3" give the key "Archer3".
			String name = st[0]+st[1];
			armyMap.put(name, map);
			if(armNot.length() > 0)
				armNot = subString(armNot,st[0]+","+st[1]+'_');
			
			String skillIDValue = (String)map.get("skillID");
			int curType = (Integer)map.get("type");
			int curLevel = (Integer)map.get("level");
			if(skillIDValue.length() > 0 && curType == TYPE_HERO && curLevel < 200)
			{
				// Skill IDs are joined by 'A'. Empty pieces, as from a trailing 'A', are skipped.
				String[] skillID = skillIDValue.split("A");
				
				for(String s : skillID)
				{
					if(s.length() > 0)
						skillEffNot += "a S_"+s+"\n";
				}
			}
			return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// This line is reached only on failure. Because i1 is bumped before the field is read, it
		// is one past the failing field.
		showLog("YOYO_LOG", "read_solider_data exception : "+data+", i1 = "+i1);
	}
	
	/**
	 * Removes only the first occurrence of sub and returns source unchanged when sub is absent,
	 * e.g. ("a_b_a_", "a_") gives "b_a_".
	 */
	private String subString(String source,String sub)
	{
		int index = source.indexOf(sub);
		if(index!=-1)//在字符串中找到了sub
		{
			 String a1=source.substring(0,index);//字符串开头到sub前面的字符串
		    String a2=source.substring(index);//sub到字符串的结尾
		    a2=a2.substring(sub.length());//去掉字符串sub
		    source=a1+a2;
		}
		return source;
	}
	
	public void read_skillEff(String data){
		int i1=0;
		try
		{
			// Needs 23 comma-separated fields. The entry is stored only if all of them parse.
			String st[]=data.split(",");
			Map<String,Object> map=new Hashtable<String,Object>();
			
			map.put("skillID", st[i1++]);
			map.put("anu", st[i1++]);
			map.put("png", st[i1++]);
			
			map.put("icon", st[i1++]);
			map.put("circulateFrame", Integer.valueOf(st[i1++]));
			map.put("targetType", Integer.valueOf(st[i1++]));
			
			map.put("zoneType", Integer.valueOf(st[i1++]));
			map.put("dx", Integer.valueOf(st[i1++]));
			map.put("dy", Integer.valueOf(st[i1++]));
			
			map.put("damage",Integer.valueOf(st[i1++]));
			map.put("magicCD", Integer.valueOf(st[i1++]));
			map.put("isKeep", Integer.valueOf(st[i1++]));
			
			map.put("keepTime", Integer.valueOf(st[i1++]));
			map.put("effectNum", Integer.valueOf(st[i1++]));
			map.put("mathCalu", Integer.valueOf(st[i1++]));
			
			map.put("changeAtk", Integer.valueOf(st[i1++]));
			map.put("changeDef", Integer.valueOf(st[i1++]));
			map.put("changeHP", Integer.valueOf(st[i1++]));
			
			map.put("changeMoveSpeed", Integer.valueOf(st[i1++]));
			map.put("changeHit", Integer.valueOf(st[i1++]));
			map.put("callID", st[i1++]);

			map.put("callColumn", Integer.valueOf(st[i1++]));
			map.put("callKeepTime", Integer.valueOf(st[i1++]));
			
			// Cooldown starts full at magicCD.
			map.put("curCD", map.get("magicCD"));
			
			String skillID = st[0];
			if(skillEffMap == null)
				skillEffMap = new HashMap<String,Map<String,Object>>(1);
			
			skillEffMap.put(skillID, map);
			// Clears one pending "a S_<id>\n" request queued by read_solider.
			if(skillEffNot.length() > 0)
				skillEffNot = subString(skillEffNot,"a S_"+st[0]+'\n');
		
			return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		showLog("YOYO_LOG", "read_skillEff exception : "+data+", i1 = "+i1);
	}
	
	private void set_emble_solider(String ts,boolean recordSolidier)
	{
		showLog(3, "YOYO_LOG", "emble = "+ts);
		// Entries are "name,level,x,y" joined by '_' and are handled last to first.
		String[] its = ts.split("_");
		int nowt = its.length;

		if(t_army == null)
			t_army = new HashMap<String,String>();

		if(t_armySpri == null)
			t_armySpri = new HashMap<String,Object>();
		while(nowt > 0)
		{
			nowt--;
			String stt = its[nowt];
			if(stt.length() > 0)
			{
				String[] sstt = stt.split(",");//0名称,1等级,2x,3y
				if(recordSolidier)
					sstt[1] = blnPutSolider(sstt[0],sstt[1]);
				String nAM = sstt[0]+sstt[1];
				// A null level from blnPutSolider skips the entry.
				if(sstt[1] != null && armyMap.containsKey(nAM))
				{
					String sA = (String)armyMap.get(nAM).get("anu");
					String sP = (String)armyMap.get(nAM).get("png");
					int x = (Integer)armyMap.get(nAM).get("areaX");
					int y = (Integer)armyMap.get(nAM).get("areaY");
					int i = Integer.parseInt(sstt[2]);
					int j = Integer.parseInt(sstt[3]);
					int tType = (Integer)armyMap.get(nAM).get("type");
					String tInfo = sstt[0]+"_"+sstt[1]+"_"+sstt[2]+"_"+sstt[3]+"_"+x+"_"+y+"_"+sA+"_"+sP+"_"+tType;
					boolean heroBln = false;
					if(tType == TYPE_HERO)
						heroBln = true;
					for(int a=x;a>0; )
					{
						a--;
						 for(int b = y;b>0;)
							{
							 	b--;
							 	String di = i+a+"";
							 	String dj = j+b+"";
							 	// The cell key is the plain concatenation of column and row, e.g.
							 	// column 2 row 2 gives "22".
							 	String str = di+dj;

							 	// Only rows 0 to 5 are recorded in t_army.
							 	if(j+b >= 0 && j+b <= 5)
							 	    t_army.put(str,tInfo);
							 	
							 	redLines[(j+b)].add(Integer.valueOf(i+a));
								if(heroBln)
								{
									if(heroData == null)
										heroData = new ArrayList<Integer>();
									
									// Encodes the cell as row*1000+column, e.g. row 2 column 7
									// gives 2007.
									heroData.add(Integer.valueOf((j+b)*1000+i+a));
								}
							}
					}
					
					if(heroBln)
					{
						List<QSprite> t_heroBodyPart=addHeroResData(sA,sP);
						setHeroAction((byte)0,(byte)0,t_heroBodyPart);
						// Sprites are keyed by the anchor cell's x+y text, not by each covered
						// cell.
						t_armySpri.put(sstt[2]+sstt[3],t_heroBodyPart);
					}
					else
					{
						QSprite sprInstance=ResourcesPool.CreatQsprite(0, sA, new String[]{sP},PATH_SOLIDER);
						sprInstance.setAnimation(0);
						t_armySpri.put(sstt[2]+sstt[3],sprInstance);
					}
					
					int count=0;
					if(red_TypeNum == null)
						red_TypeNum = new HashMap<String,Object>();

					if(red_TypeNum.containsKey(nAM))
						count = (Integer)red_TypeNum.get(nAM);
					count++;

					red_TypeNum.put(nAM, Integer.valueOf(count));
				}
			}
		}
		selectSolider="";

	}

}
