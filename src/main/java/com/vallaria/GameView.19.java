package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.FightResultRewardWindow;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.istyle.ButtonListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine{

	public byte fightType;

	public String fromName;

	private GuiHeadPortrait redHead,blueHead;
	public Map<String, Map<String, Object>> armyMap;
	Map<String, Object> t_armySpri;
	Map<String, String> t_army;
	private String wallStreet;
	// 敌我队列
	List[] Troops, redLines, Lines;
	List<Integer> heroData;
	private String selectSolider;
	int chooseSoliderIndex;
	public int ifrom;
	private int fightMapCenterX,fightMapCenterY,fightMapSX,fightMapSY,arrowsIndex,arrowDindex;
	Canvas can_fight_screen;
	boolean chooseHero;
	Bitmap img_fight_screen;  
	private QSprite gridMap,bgFightMap,arrowsRight,arrowDown;
	Bitmap img_fight_UI;
	Canvas can_fight_UI;	
	private Button save, load, clean, autoLoad, sure, exit;
	private Bitmap[] buttonBack;
	Bitmap img_fight_map;
	Canvas can_fight_map;
	private static PopDialog popDialog = null;
    private int assistInt;
	boolean FIGHT_END, FIGHT_BEGIN, FIGHT_DRAW_BLUE, REPAINT_FIGHT_MAP;
	
	private int arrowWidth,arrowHeight,arrowDwidht,arrowDheight;

	private GridButton marshal_array, heroBtn_array;

	String[] red_type;
	String[] red_hero;
	int[] red_num, red_hero_num;

	Map<String, Object> red_TypeNum;

	FightResultRewardWindow reward;
	int[] BL;
	public Bitmap img_buf;
	Canvas can_buf;	
	PaintFlagsDrawFilter pfd;
	public boolean BLN_FIRSET_END_ANI;

	public boolean TouchDown;
	public boolean TouchMove;
	public boolean TouchPoDown;
	public boolean TouchUp;
	
	public Bitmap tig1;
	public static int SCREEN_WIDTH=0, SCREEN_HEIGHT=0;
	public static int SCREEN_WIDTH_BASE =800, SCREEN_HEIGHT_BASE =480;
	public static boolean soundStatus = false;
	public static int cityIconID = 0;
	public static int cityLvl;
	public static String cityName = "";

	public static String PATH_UI="ui_menu";
	public static String PATH_FIGHT_MAP="fightmap";
	public static String PATH_PROP = "prop";

	void initArmyData() {
		getHeroAndSolider();
		red_TypeNum = new HashMap<String, Object>();
		
		Troops = new List[2];
		for (int i = 0; i < Troops.length; i++) {
			Troops[i] = new ArrayList();
		}
		
		redLines = new List[6];
		for (int i = 0; i < redLines.length; i++) {
			redLines[i] = new ArrayList();
		}
		
		Lines = new List[6];
		for (int i = 0; i < Lines.length; i++) {
			Lines[i] = new ArrayList();
		}

		BL = new int[6];

		// selectSolider must not be null. A non-empty one is placed on the field as soon as the
		// lists exist.
		if (!selectSolider.equals("")) {
			set_emble_solider(selectSolider, true);
		}

		if (FIGHT_DRAW_BLUE) {
			//浏览
			initData();
		}

		// buttonBack must already hold both images, because layout here reads their sizes.
		marshal_array = new GridButton(buttonBack[0].getWidth() + 10 + 30,
				SCREEN_HEIGHT_BASE - buttonBack[1].getHeight());
		int size = red_type.length;

		int row;
		if (size < 6) {
			row = 1;
		} else {
			// Ceiling of size/6: 13 types give 3 rows, 12 give 2. Fewer than 6 types, including
			// none, still give one row.
			row = size % 6 == 0 ? size / 6 : size / 6 + 1;
		}
		int colum = 6;
		marshal_array.setRow(row);
		marshal_array.setColum(colum);
		for (int i = 0; i < size; i++) {
			String key = red_type[i];
			int count = red_num[i];
			Button button  = new Button();
			String icon = (String) armyMap.get(key).get("icon");
			if (get_img(icon, PATH_PROP, true)) {
				button.setIcon(tig1);
			}
			button.setButtonBack(buttonBack[1]);
			button.setBtnText(""+count);
			button.setBgImgID(key);
			marshal_array.addItemButton(button);
		}
		
		marshal_array.setOnClickListener(new OnClickCustomListener() {
			public void onClickCustom(int selectIndex) {
				onClickSoldierSelectIndex(selectIndex);
			}
		});
		
		size = red_hero.length;
		heroBtn_array = new GridButton(10, SCREEN_HEIGHT_BASE - buttonBack[0].getHeight());
		heroBtn_array.setRow(1);
		heroBtn_array.setColum(1);
		// only the first hero gets a button
		for (int i = 0; i < size && i < 1; i++) {
			String key = red_hero[i];
			int count = red_hero_num[i];
			Button button = new Button();
			String icon = (String) armyMap.get(key).get("icon");
			if (get_img(icon, PATH_PROP, true)) {
				button.setIcon(tig1);
			}
			button.setButtonBack(buttonBack[0]);
			button.setBgImgID(key);
			heroBtn_array.addItemButton(button);
		}
		
		heroBtn_array.setOnClickListener(new OnClickCustomListener() {
			public void onClickCustom(int selectIndex) {
				onClickHeroSelectIndex(selectIndex);
				
			}
		});
		
		// fightType 4 always opens on assist defence 0.
		if(fightType == 4)
		{
			assistInt =0;
			getAssistDef(assistInt);
		}
	}
	
	public void onClickHeroSelectIndex(int selectIndex)
	{
		if(selectIndex < 0 || red_hero.length <=0 || selectIndex >= red_hero.length){
			return;
		}
		
		chooseHero = true;
		if(heroBtn_array == null || heroBtn_array.getItemButton()==null || heroBtn_array.getItemButton().size()<=0){
			return;
		}
		
		Button heroBtn = (Button) heroBtn_array.getItemButton().get(0);
		String key =heroBtn.getBgImgID();
		Map<String, Object> solid_way = armyMap.get(key);
		
		chooseSoliderIndex = selectIndex;
		// Builds the selection string "name_level_-2_-2_areaX_areaY_anu_png_type". The soldier
		// path uses the same layout.
		selectSolider = solid_way.get("name") + "_"
				+ solid_way.get("level") + "_-2_-2_"
				+ (solid_way).get("areaX") + "_"
				+ (solid_way).get("areaY") + "_"
				+ solid_way.get("anu") + "_"
				+ solid_way.get("png") + "_"
				+ solid_way.get("type");
	}
	
	public void onClickSoldierSelectIndex(int selectIndex)
	{
		if(selectIndex < 0 || red_type ==null || red_type.length <=0){
			return;
		}
		
		String key = red_type[selectIndex];
		int num = red_num[selectIndex];
		
		Map<String, Object> solider = armyMap.get(key);
		
		int useNum = 0;

		if (red_TypeNum != null && red_TypeNum.containsKey(key)) {
			useNum = (Integer)red_TypeNum.get(key);
		}
		
		// The hint is shown but the selection is not changed; the next check skips it when useNum
		// >= num.
		if(useNum >= num){
			addHintInfo("此类型兵已用完");
		}
		
		if (useNum < num && solider != null) {
			chooseSoliderIndex = selectIndex;
			selectSolider = 
					 solider.get("name") + "_"
					+ solider.get("level") + "_-2_-2_"
					+ solider.get("areaX") + "_"
					+ solider.get("areaY") + "_"
					+ solider.get("anu") + "_"
					+ solider.get("png") + "_"
					+ solider.get("type");
		}
	}

	/**
	 * @category 初始化图片资源
	 */
	private void initFightRes() {
		// 上滑按钮图片
		if (buttonBack == null) {
			buttonBack = new Bitmap[2];
			if (get_img("8", PATH_UI, false)) {
				buttonBack[0] = tig1;
			}
			if (get_img("34", PATH_UI, false)) {
				buttonBack[1] = tig1;
			}
		}

		// 战场地图
		if(bgFightMap==null)
		{
			setFightBg("1", "11,12,13,14,15,16,17,18");
		}

		if(gridMap ==null){
			gridMap = ResourcesPool.CreatQsprite(0, "grid", new String[]{"grid"},PATH_FIGHT_MAP);
			gridMap.setAnimation(0);
		}
		fightMapCenterX = SCREEN_WIDTH_BASE >> 1;
		fightMapCenterY = (SCREEN_HEIGHT_BASE >> 1)+20;
		// With the 800x480 base, centre is (400, 260), so the map origin is (400-336-24-7+1,
		// 260-144-3+1) = (34, 114).
		fightMapSX = fightMapCenterX - 336 - 24 - 7 + 1;
		fightMapSY = fightMapCenterY - 144 - 0 - 3 + 1;
		

		// fightType 4 gets only exit plus the two switch buttons, stored in sure and load.
		if (fightType == 4) {
			// 界面上面的左右按钮
			exit_bd_Button();
		} else {
			if(arrowsRight ==null)
			{
				arrowsRight = ResourcesPool.CreatQsprite(0, "menu_arrowsright", new String[]{"135"},PATH_UI);
				arrowsIndex = 0;
				arrowsRight.setAnimation(arrowsIndex);
			}
			
			arrowWidth = 48;
			arrowHeight = 98;
			
			if(arrowDown ==null)
			{
				arrowDown = ResourcesPool.CreatQsprite(0, "menu_arrowdown", new String[]{"139"},PATH_UI);
				arrowDindex = 0;
				arrowDown.setAnimation(arrowDindex);
			}
			
			arrowDwidht = 59;
			arrowDheight = 54;
			
			// 初始化界面上开始战斗、退出战斗按钮
			sure_exitButton();
			
			// 初始化界面上自动布阵、保存、读取阵型、清空阵型按钮
			if(fightType != 2){
				setFormationButton();
			}
		}

		// Touch flags are reset so a touch from the previous screen is not seen by the fight.
		TouchDown = false;
		TouchPoDown = false;
		TouchMove = false;
		TouchUp = false;
	}
	
	private void setFightHead(){
		//放入head
		String[] headValue = new String[2];
		
		// wallStreet holds two sides split by "_", each a comma list with at least five fields.
		// Field 4 is used twice in each title.
		String[] sides = wallStreet.split("_");
		
		String[] sideInfo = sides[0].split(",");
		headValue[0] = cityName + "_" + cityLvl + "_" + cityIconID + "_" + sideInfo[4] + "_" + sideInfo[4] ;
		
		sideInfo = sides[1].split(",");
		headValue[1] = fromName + "_"+ sideInfo[4]+ "_"+ sideInfo[4];
		
		blueHead = new GuiHeadPortrait(1, -65536);
		blueHead.setTitleValue(headValue[1]);
		blueHead.setLocationXY(SCREEN_WIDTH_BASE, 0);
		redHead = new GuiHeadPortrait(0, -65536);
		redHead.setTitleValue(headValue[0]);
		redHead.setLocationXY(0, 0);
		
		// fromName is cleared once it has been used in the blue title.
		fromName ="";
	}
	
	private void setFightHeadLeft(String info){
		String[] sideInfo = info.split(",");
		// With fewer than five fields the current portrait is left as it is.
		if(sideInfo.length>= 5)
		{
			// Fields 1 and 2 are swapped in the title: order 0,2,1,3,4.
			String sider_info = sideInfo[0] + "_" + sideInfo[2] + "_" + sideInfo[1] + "_"
					+ sideInfo[3] + "_" + sideInfo[4] ;
			redHead = new GuiHeadPortrait(0, -65536);
			redHead.setTitleValue(sider_info);
			redHead.setLocationXY(0, 0);
		}
	}
	
	private void setFightHeadRight(String info){
		String[] sideInfo = info.split(",");
		if(sideInfo.length>= 5)
		{
			String sider_info = sideInfo[0] + "_" + sideInfo[2] + "_" + sideInfo[1] + "_"
					+ sideInfo[3] + "_" + sideInfo[4] ;
			blueHead = new GuiHeadPortrait(1, -65536);
			blueHead.setTitleValue(sider_info);
			blueHead.setLocationXY(SCREEN_WIDTH_BASE, 0);
		}
	}
	

	public void setFightBg(String anuId, String pngIds){
		String[] pngIdArray = pngIds.split(",");
		bgFightMap = ResourcesPool.CreatQsprite(0, anuId, pngIdArray,PATH_FIGHT_MAP);
		if(bgFightMap !=null)
		{
			bgFightMap.setAnimation(0);
		}
	}

	private void setFormationButton() {
		// 清空
		clean = new Button();
		if (get_img("clearformation",PATH_UI, true)) {
			clean.setIcon(tig1);
		}
		clean.setButtonBack(buttonBack[1]);
		clean.setLocation(new Vec2(SCREEN_WIDTH_BASE - arrowWidth - buttonBack[1].getWidth() * 2 - 5,
				SCREEN_HEIGHT_BASE/2 + 2));
		
		clean.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				removeRedFormation();
			}
		});
		
		// 保存
		save = new Button();
		if (get_img("saveformation", PATH_UI,true)) {
			save.setIcon(tig1);
		}
		save.setButtonBack(buttonBack[1]);
		save.setLocation(new Vec2(SCREEN_WIDTH_BASE - arrowWidth - buttonBack[1].getWidth() * 2 - 8,
				SCREEN_HEIGHT_BASE/2 + 156 - buttonBack[1].getHeight()));
		
		save.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				
				saveRedFormation();
				
			}

		});
	
		
		// 读取
		load = new Button();
		if (get_img("laodingformation", PATH_UI,true)) {
			load.setIcon(tig1);
		}
		load.setButtonBack(buttonBack[1]);
		load.setLocation(new Vec2(SCREEN_WIDTH_BASE - arrowWidth - buttonBack[1].getWidth(),
				SCREEN_HEIGHT_BASE/2 + 2));
		
		load.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				getRedFormation();
			}
		});
		
		
		
		// 自动布阵
		autoLoad = new Button();
		if (get_img("suijibuzhen", PATH_UI,true)) {
			autoLoad.setIcon(tig1);
		}
		autoLoad.setButtonBack(buttonBack[1]);	
		autoLoad.setLocation(new Vec2(SCREEN_WIDTH_BASE - arrowWidth - buttonBack[1].getWidth(),
				SCREEN_HEIGHT_BASE/2 + 156 - buttonBack[1].getHeight()));
		autoLoad.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				// Auto-place sends "a FA" when ifrom is 2, otherwise "a F".
				if(ifrom==2)
				{
					SND("a FA");
				}else{
					SND("a F");
				}
			}
		});
	}

	private void sure_exitButton() {
		sure = new Button();
		if (get_img("kai",PATH_UI, true)) {
			sure.setIcon(tig1);
		}
		sure.setButtonBack(buttonBack[1]);
		sure.setLocation(new Vec2(SCREEN_WIDTH_BASE - arrowWidth - buttonBack[1].getWidth(),
				SCREEN_HEIGHT_BASE/2 - buttonBack[1].getHeight() -2));
		
		sure.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				// fightType 0 sends the formation out with sendFightInfo. Other types start the
				// fight here.
				if (fightType != 0) {
					if (!initRedForce()) {

						FIGHT_BEGIN = false;
						addHintInfo("战场上没有单位，不能开始战斗");
					} else {
						heroData = null;
						initWallForce();
						// Blue drawing is switched off before initData so the fight data builds in
						// fight mode. The exit button also moves to the bottom-left corner.
						FIGHT_DRAW_BLUE = false;
						exit.setLocation(new Vec2(10, SCREEN_HEIGHT_BASE - buttonBack[1].getHeight()));
						FIGHT_BEGIN = true;
						initData();
						REPAINT_FIGHT_MAP = true;
					} 
				} else {
					// Sending is refused until at least one unit has been placed.
					if (null == t_army || t_army.size() <= 0 || t_armySpri == null || t_armySpri.isEmpty() || null == redLines) {
						addHintInfo("您还没有布阵奥！");
						return;
					}
					
					sendFightInfo();
				}
			}
		});
		
		exit = new Button();
		if (get_img("tui", PATH_UI,true)) {
			exit.setIcon(tig1);
		}
		exit.setButtonBack(buttonBack[1]);
		if(fightType ==3){
			exit.setLocation(new Vec2(10, SCREEN_HEIGHT_BASE - buttonBack[1].getHeight()));
		}else{
			exit.setLocation(new Vec2(SCREEN_WIDTH_BASE - arrowWidth - buttonBack[1].getWidth() * 2 -5,
					SCREEN_HEIGHT_BASE/2 - buttonBack[1].getHeight() -2));
		}
		exit.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int id) {
				// Exit does nothing once the fight has ended and the reward window exists.
				if(!FIGHT_END|| reward ==null){
					if(fightType ==1 && ifrom ==1)
					{
						// Result and exit wait for the dialog button, so a dismissed dialog keeps
						// the player in the fight.
						exitJJCInfo();
					}else{
						if(fightType ==3)
						{
							// fightType 3 exits without sending a result. fightType 0 also sends
							// none.
							setState(0, false);
							BLN_FIRSET_END_ANI =true;
						}else if (fightType != 0) {
							sendFightResult();
						}
						exitFight();
					}
				}
			}
		});
	}

	private void exit_bd_Button(){
		exit = new Button();
		if (get_img("tui", PATH_UI,true)) {
			exit.setIcon(tig1);
		}
		exit.setButtonBack(buttonBack[1]);
		exit.setLocation(new Vec2(10, SCREEN_HEIGHT_BASE - buttonBack[1].getHeight()));
		exit.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int id) {
				exitFight();
			}
		});
		// 切换
		float width = (float) exit.getWidth();
		sure = new Button();
		if (get_img("142L",PATH_UI, true)) {
			sure.setIcon(tig1);
		}
		sure.setButtonBack(buttonBack[1]);
		sure.setLocation(new Vec2(10+width+20, SCREEN_HEIGHT_BASE - buttonBack[1].getHeight()));
		sure.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				// Step forward and step back again if getAssistDef rejects the index, so assistInt
				// stays on the last accepted defence.
				assistInt++;
				if(!getAssistDef(assistInt)){
					assistInt--;
				}
			}
		});

		// 切换
		load = new Button();
		if (get_img("141r",PATH_UI, true)) {
			load.setIcon(tig1);
		}
		load.setButtonBack(buttonBack[1]);
		load.setLocation(new Vec2(10+(width+20)*2, SCREEN_HEIGHT_BASE - buttonBack[1].getHeight()));
		load.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int buttonID) {
				// Step back, undone the same way when getAssistDef returns false.
				assistInt--;
				if(!getAssistDef(assistInt)){
					assistInt++;
				}
			
			}
		});
	}
	

	private void exitJJCInfo() {
		PopDialog.showDialog("此时退出战斗会按逃跑处理，将被扣除1积分", "提示")
		.addOnClickListener(new ButtonListener() {
			
			public void buttonOnClickAction(int buttonID) {
				sendFightResult();
				exitFight();
				popDialog = null;
			}
		});
	}
	
	

	public void exitFight(){
		// fightType is set to -1 first, so later code sees that no fight is active.
		fightType = -1;
		
		setState(0, false);
		
		if(soundStatus && Sound.getInstence()!=null)
		{
			Common.playMusic("music.mp3");
		}//退出战斗，开启主音乐
		
		if(red_hero !=null)
		{
			int hero_len = red_hero.length;
			for(int i=0;i<hero_len;i++)
			{
				String key = red_hero[i];
				// Only red-side hero entries are taken out of armyMap. Other entries stay.
				if(armyMap.containsKey(key))
				{
					armyMap.remove(key);
					showLog("YOYO_LOG", "remove hero red : " + key);
				}
			}
		}
		
		reSetFightData();
		
		// Each canvas is dropped before its bitmap is recycled, so no fight canvas is left drawing
		// into a recycled bitmap.
		can_fight_map = null;
		img_fight_map.recycle();
		
		can_fight_screen = null;
		img_fight_screen.recycle();
		
		can_fight_UI = null;
		img_fight_UI.recycle();
		
		// The shared buffer is rebuilt at real screen size in RGB_565, with the same draw filter.
		img_buf = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.RGB_565);
		can_buf = new Canvas(img_buf);
		can_buf.setDrawFilter(pfd);
		
	}

	private void sendFightInfo() {
		StringBuilder armyBuilder = new StringBuilder("a T");

		if (null != t_army && t_army.size() > 0) {
			for(int i=0; i<6;i++)
			{
				int _len_block = redLines[i].size();
				while(_len_block>0)
				{
					_len_block--;
					int x = (Integer)redLines[i].get(_len_block);
					
					String key = String.valueOf(x) + String.valueOf(i);
					
					// A cell is sent only if it is in both t_army and t_armySpri. Output looks
					// like "a T_f0,f1,f2,f3_..." and is just "a T" if no cell matches.
					if(t_army.containsKey(key) && t_armySpri.containsKey(key))
					{
						String[] soliderInfo = t_army.get(key).split("_");
						armyBuilder.append("_");
						armyBuilder.append(soliderInfo[0]).append(",");
						armyBuilder.append(soliderInfo[1]).append(",");
						armyBuilder.append(soliderInfo[2]).append(",");
						armyBuilder.append(soliderInfo[3]);
					}
				}
			}
		}
		
		String armyData = armyBuilder.toString();
		
		SND(armyData);
	}
    
}
