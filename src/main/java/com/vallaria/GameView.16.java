package com.vallaria;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.Param;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.SocialDataManager;
import com.vallaria.game.object.Task;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
import com.vallaria.game.ui.custom.EmailUI;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.custom.HeroInfoWindows;
import com.vallaria.game.ui.custom.JingJiChangWindow;
import com.vallaria.game.ui.custom.MallUIWindow;
import com.vallaria.game.ui.custom.PavilionBld;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.custom.ProduceUIWindow;
import com.vallaria.game.ui.custom.RecruitUIWindow;
import com.vallaria.game.ui.custom.TopUI;
import com.vallaria.game.ui.custom.WardenCompanyWindow;
import com.vallaria.game.ui.custom.payCardWindow;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine {
	
	public static int cash;
	public static int cityLvl;
	public static int coin;
	public static boolean iim;
	public static int ppl;
	public static int silver;
	public static int wood;
	public static boolean isNetloading=false;
	public static int SCREEN_WIDTH_BASE=800;
	public static int SCREEN_HEIGHT_BASE=480;
	private static boolean isLoginView = true;

	public static int ui_index=0;
	public static int ui_state=0;
	
	public static GuiTwoDialogMenu guiTwoDialogMenu=null;
	public static CommonBackWindow taskDayUI = null;
	public static WardenCompanyWindow warden = null;
	public static HeroInfoWindows heroInfoWindows = null;
	public static RecruitUIWindow recruitUI = null;
	public static ProduceUIWindow produce=null;
	
	public static FriendUI friendUI=null;
	public static BuildUIWindow buildUI = null;

	public static JingJiChangWindow combatUI = null;
	public static TopUI topUI = null;
	
	public static CityInfoUIWindow majCityUI = null;
	public static CopyCityWindow ectypeUI = null;
	public static EmailUI emailUI=null;


	public static int cur_bld_Id=0;
	public static int curppl=10;//目前人口
	public static int cityIconID=0;
	public static String cityName="";
	public static String cityUserID="";
	public static String citySos = "";
	public static String citySign = "签名测试";
	public static int cityHeroCount = 0;
	
	public static int cexp=10,nexp=50;
	
	private static String backMsg = "";
	private static String saveMsg = "";
	
	public boolean BLN_FIRST_INITRES;//是否是第一次获取资源
	public boolean BLN_NEW_GUIDE;//是否可以开始新手引导
	public int O_cexp;
	public int O_cityIconID;
	public int O_lvl;
	public int O_nexp;
	public List<String> Save_formation;
	
	int addlandcash,addlandcoin,addlandneedlevel,addlandsliver,addlandwood;
	
	public List<String[]> attackReport;
	public boolean blnDrawFightReportSee; //绘制好友/陌生人战报
	private CustomButton btnRetreat;
	int bug;
	int cb;
	public List<String[]> defReport;
	public byte fightType;
	List<String> heroInfo;
	String mapAnuId;
	String mapPngId;
	private int maxAssistInt;
	List<String> pavilionList;
	RC rc;
	public List<String[]> reportDetail;
	List<String[]> tempReportDetail;
	public TipsDialog tipsDialog;
	List<Map<String, Object>> useSolider; //可以使用的兵
	public String waitGuideStr; //等待开始前段引导的数据
	private String wallStreet;
	private boolean BLN_RC_OPEN = false; //是否打开玩家名片链接信息
	private Boolean repaint_city = false; //城内部分是否重新渲染
	public Boolean repaint_ui = true;//UI部分是否重新渲染
	public Boolean repaint_building = true;//建筑部分是否重新渲染
	
	List<String> tipsInfo = new ArrayList<String>();
	
	List<QSprite> b_sprite = new ArrayList<QSprite>(); //建筑图
	List<int[]> b_sprite_status_data = new ArrayList<int[]>();
	List<String[]> b_sprite_status_sdata = new ArrayList<String[]>();
	List<int[]> b_sprite_data = new ArrayList<int[]>();
	List<String[]> b_sprite_sdata = new ArrayList<String[]>();
	
	RectF rectRetreat = null;
	public String O_Name="";
	public String O_Player="";
	
	private int[] ui_eyerect_data;
	private int ui_state_len;
	private int[][] ui_button_data;
	private int[][] ui_data;
	private String[] hero_eqd_data;
	private List<String> hero_shequip_data;
	private List<String> hero_inv_data;
	private List<String> hero_skshop_data;
	private List<String> hero_skinv_data;
	private List<String> hero_sked_data;
	private List<String> hero_eqed_data;

	private String[] hero_info_data;
	private String[] ui_hero_data;
	private QSprite[] heroSprite;
	private boolean cheroSprite;
	private String[] ui_word_data;
	private String[] ui_sprite_data;
	private String[] ui_bitmap_data;
	private String[] ui_path;
	private List<int[]> bgWheelButton;
	
	List<String[]> l_sfriend,l_friend,l_rfriend;
	List<Task> l_task;
	List<String[]> l_daytask;
	List<String[]> l_email,l_sysemail,l_recruit,l_cityH,l_cityS,l_cityD,l_combat,l_ectype,l_ectypedet,l_warden,l_top,l_blds;
	
	public PavilionBld pavilion;
	public GuiTwoDialogMenu guiTowDialogMenu;
	public payCardWindow payCard;
	public MallUIWindow mallUI;
	private int extendCount;
	
	int CS;
	public int cstate;
	public int mgs;
	int xaddnum;
	int yaddnum;
	
	boolean FIGHT_BEGIN;
	boolean FIGHT_USE_INIT; //读取兵种列表
	boolean FIGHT_EMBALE_INIT;//初始化embale
	boolean FIGHT_GET_WALL;// 城墙等级
	boolean FIGHT_CAN_INIT; //是否需要对战
	
	public String useSoliderStr;
	private String selectSolider;

	//按消息前缀分发处理服务器返回的数据
	public void PGS(String msg) {
		cb=0;
		showLog("GET_MSG", msg);
		if(msg.startsWith("CB")){
			bug=0;
			cb=0;
			isNetloading=false;
		}else if (msg.startsWith("RC")) {
			if(msg.startsWith("RC1")){
				int ass=msg.indexOf("_");
				if(ass != -1){
					if(ass + 1 < msg.length())
						RC.url=msg.substring(ass + 1);
				}
				BLN_RC_OPEN = true;
			}else {
				if(!iim){
					int ass=msg.indexOf("_");
					if(ass != -1){
						if(ass + 1 < msg.length()){
							msg=msg.substring(ass + 1);
							rc = new RC(this, msg);
						}
					}
				}
			}
		}else if (msg.startsWith("DT")) {
			int len=msg.length();
			isNetloading=false;
		}else if (msg.startsWith("SC")) {
			System.out.println("得到回传信号");
			if(msg.length()>3&&payCard==null) {
				if(msg.contains("91")){
					GameActivity.serial=UUID.randomUUID().toString();
					System.out.println("s A_91_"+GameActivity.serial);
					getGv().SND("s A_91_"+GameActivity.serial);
				}
			} else {
				if(msg.equals("SC_")) addHintInfo("该充值方式暂不可用");
			}
		}else if (msg.startsWith("SB")) {
            if (msg.contains("1")){
                System.out.println("11111");
                GameActivity.getInstance().set91Pay();
            }else if(msg.contains("0")){
                getGv().SND("s A_91_"+GameActivity.serial);
            }
		}else if (msg.startsWith("CV")) {//快捷充值信息
			if(payCard!=null){
				msg=msg.substring(3);
				String[] data=msg.split(",");
				System.out.println(data.toString());
				payCard.setPayInfo(data[0], data[1], data[2]);
				payCard.setPayState(1);
				isNetloading=true;
			}
		}else if (msg.startsWith("LO")) {//断开
			if(VariableUtil.INT_SP_ID==1&&GameActivity.getInstance().quiteLogin==2){
				GameActivity.getInstance().isLogin=true;
				isLoginView=true;
				UCQuest();
			}else{
				SND("z");
				CS=3;
			}
		}else if (msg.startsWith("FT")) {
			msg=msg.substring(2);
			addHintInfo(msg);
		}else if (msg.startsWith("TP")) {
			if(msg.startsWith("TPT")){
				if(msg.length()>3){
					if(topUI==null) initData(101);
					if(topUI!=null)
					topUI.setTab(msg.substring(4));
				}
			}else if(msg.startsWith("TPD")){
				msg=msg.substring(4);
				String[] data=msg.split(",");
				if(data!=null&&data.length>0){
					if(topUI!=null)
						topUI.setTitleData(data);
				}
			}else{
				if(msg.charAt(2)=='A'){
					l_top=new ArrayList<String[]>();
				}else if(msg.charAt(2)=='Z'){
					if(topUI==null) initData(101);
					if(topUI!=null&&l_top!=null&&!l_top.isEmpty())
						topUI.setContentData(l_top);
				}else{
					msg=msg.substring(3);
					String[] data=msg.split(",");
					l_top.add(data);
				}
			}
			return;
		}else if (msg.startsWith("GC")) {//金币列表
			msg=msg.substring(3);
			String[] gcData=msg.split("_");
			if(gcData!=null&&gcData.length>0){
				List<String[]> l_data=new ArrayList<String[]>();
				for (int i = 0; i < gcData.length; i++) {
					String[] sdata= gcData[i].split(",");
					l_data.add(sdata);
				}
				if(mallUI!=null)
					mallUI.setData(l_data);
			}
		}else if (msg.startsWith("PG")){//属性转换
			msg=msg.substring(3);
			if(guiTwoDialogMenu==null){
				guiTwoDialogMenu = new GuiTwoDialogMenu();
			}
			if(!guiTwoDialogMenu.isVisible()){
				guiTwoDialogMenu.setVisible(true);
			}
			guiTwoDialogMenu.setState(1);
			guiTwoDialogMenu.setStateWoodSliver(msg);
		}else if (msg.startsWith("FC")) {//加速与生产的二次确认操作
			boolean show=true;
			String okString="";
			if(msg.charAt(2)=='_'){
				msg=msg.substring(3);
				String[] sdata=msg.split("_");
				if(sdata.length>1){
					okString=sdata[0];
					backMsg=sdata[1];
					if(backMsg.length()==1){
						backMsg=saveMsg+backMsg;
						saveMsg="";
					}
				}
			}else{
				int type=Integer.parseInt(msg.substring(2,3));
				String stext = "";
				String atext = "";
				switch (type) {
				case 0:
					stext = msg.split("_")[1]+"天珠";
					atext = "加速";
					backMsg = "b "+cur_bld_Id+"_Q";
					break;
				default:
					msg=msg.substring(3);
					String[] sdata=msg.split("_");
					String type1 = sdata[0];
					backMsg = sdata[1];
					String stepType = sdata[2];//0加速，1生产，2加速
					String res = sdata[3];
					
					if(stepType.equals("0")){
						atext+="加速";
					}else if(stepType.equals("1")){
						atext+="生产";
					}else if(stepType.equals("2")){
						atext+="加速";
					}
					
					if(type1.equals("0")){
						stext+="天珠:"+res;
					}else if(type1.equals("1")){
						stext+="木材:"+res;
					}else if(type1.equals("2")){
						stext+="白银:"+res;
					}else if(type1.equals("3")){
						stext+="陨铁:"+res;
					}
					break;
				}
				okString = "是否确认消耗"+stext+atext+"！";
			}
			if(show){
				PopDialog.showDialog(okString, "提示").addOnClickListener(new ButtonListener() {
					
					@Override
					public void buttonOnClickAction(int buttonID) {
						SND(backMsg);
						setPopDialog(null);
					}
				});
			}
		}
		else if (msg.startsWith("HI")) {//英雄库存
			if(msg.length()>=3){
				msg=msg.substring(3);
				String[] data=msg.split("_");
				if(data.length>0){
					hero_inv_data=null;
					hero_inv_data=new ArrayList<String>();
				}
				for (int i = 0; i < data.length; i++) {
					hero_inv_data.add(data[i]);
				}
				heroInfoWindows.setData(0, hero_inv_data);
			}else{
				hero_inv_data=null;
				heroInfoWindows.setData(0, hero_inv_data);
			}
		}
		else if (msg.startsWith("HE")) {//英雄已装备
			if(msg.length()>=3){
				msg=msg.substring(3);
				String[] data=msg.split("_");
				if(data.length>0){
					hero_eqed_data=null;
					hero_eqed_data=new ArrayList<String>(8);
					for (int i = 0; i < 8; i++) {
						hero_eqed_data.add("-1");
					}
				}
				for (int i = 0; i < data.length; i++) {
					int deuq=Integer.parseInt(data[i].substring(0,1));
					String equip=data[i].substring(1);
					hero_eqed_data.add(deuq, equip);
				}
				heroInfoWindows.setData(1, hero_eqed_data);
			}else{
				hero_eqed_data=null;
				heroInfoWindows.setData(1, hero_eqed_data);
			}
		} else if (msg.startsWith("HD")) {//英雄信息界面
			msg = msg.substring(2);
			String[] data=msg.split("_");
			int iminlen=6;
			hero_info_data=new String[iminlen];
			hero_info_data[0]=data[0];
			hero_info_data[1]=data[1];
			hero_info_data[2]=data[2];
			hero_info_data[3]=data[3];
			hero_info_data[4]=data[4];
			hero_info_data[5]=data[5];
			int s=data.length-iminlen;
			ui_hero_data=new String[s];
			int[] h={4,3,2,0,5,1};
			for (int i = 0; i < s; i++) {
				String[] sdata=data[h[i]+iminlen].split(",");
				if(sdata!=null&&sdata.length==2){
					ui_hero_data[i]=sdata[0]+"/"+sdata[1]+"/"+(14+i);
				}else 
					ui_hero_data[i]="//"+(14+i);
			}
			initData(15);
			if(s>0){
				setUIState(15);
				heroSprite=null;
				cheroSprite=true;
		     	heroInfoWindows.setHeroData(hero_info_data);
			}
			return;
		} else if (msg.startsWith("HJ")) {//英雄技能
			int inti=msg.indexOf("_");
			if(inti!=-1&&inti+1<msg.length()){
				msg=msg.substring(inti+1);
				String[] data=msg.split("_");
				hero_sked_data=new ArrayList<String>();
				for (int i = 0; i < data.length; i++) {
					hero_sked_data.add(data[i]);
				}
			}else{
				hero_sked_data=null;
			}
			heroInfoWindows.setData(2, hero_sked_data);
		} else if (msg.startsWith("HS")) {//英雄技能库存
			if(msg.length()>=3){
				msg=msg.substring(3);
				String[] data=msg.split("_");
				if(data.length>0){
					hero_skinv_data=null;
					hero_skinv_data=new ArrayList<String>();
				}
				for (int i = 0; i < data.length; i++) {
					hero_skinv_data.add(data[i]);
				}
				heroInfoWindows.setData(3, hero_skinv_data);
			}else{
				hero_skinv_data=null;
				heroInfoWindows.setData(3, hero_skinv_data);
			}
		} else if (msg.startsWith("SS")) {//技能商店与技能库存
			if(msg.length()<=3){//只有返回信号时依旧刷新缓存的数据
				if(mallUI!=null){
					if(msg.charAt(2)=='L'){
						mallUI.setData(3, hero_skinv_data);
					}else if(msg.charAt(2)=='S'){
						mallUI.setData(2, hero_skshop_data);
					}
				}
				if(heroInfoWindows!=null&&msg.charAt(2)=='L')
					heroInfoWindows.setData(2, hero_skinv_data);
			}else{
				if(msg.charAt(2)=='H'){
					msg=msg.substring(3);
					String[] data=msg.split("_");
					int iminlen=6;
					hero_info_data=new String[iminlen];
					hero_info_data[0]=data[0];
					hero_info_data[1]=data[1];
					hero_info_data[2]=data[2];
					hero_info_data[3]=data[3];
					hero_info_data[4]=data[4];
					hero_info_data[5]=data[5];
					int s=data.length-iminlen;
					ui_hero_data=new String[s];
					int[] h={4,3,2,0,5,1};
					for (int i = 0; i < s; i++) {
						String[] sdata=data[h[i]+iminlen].split(",");
						ui_hero_data[i]=sdata[0]+"/"+sdata[1]+"/"+(14+i);
					}
					if(s>0){
						heroSprite=null;
				      	cheroSprite=true;
					}
					hero_skshop_data=null;//技能商店
					hero_skinv_data=null;//技能库存
					if(ui_state==0)
						setUIState(9);
					if(mallUI!=null)
					mallUI.setHeroData(hero_info_data);
					return;
				}else{
				if(msg.charAt(2)=='L'){
					msg=msg.substring(4);
					String[] data=msg.split("_");
					if(hero_skinv_data==null)
						hero_skinv_data=new ArrayList<String>();
					for (int i = 0; i < data.length; i++) {
						hero_skinv_data.add(data[i]);
					}
					if(mallUI!=null)
						mallUI.setData(3, hero_skinv_data);
					if(heroInfoWindows!=null)
					heroInfoWindows.setData(2, hero_skinv_data);
					return;
				}else if(msg.charAt(2)=='S'){
					msg=msg.substring(4);
					String[] data=msg.split("_");
					if(hero_skshop_data==null)
						hero_skshop_data=new ArrayList<String>();
					for (int i = 0; i < data.length; i++) {
						hero_skshop_data.add(data[i]);
					}
					mallUI.setData(2, hero_skshop_data);
					return;
				} else if(msg.charAt(2)=='D'){//设置技能
					msg=msg.substring(3);
					hero_eqd_data=msg.split("_");
					
					if(mallUI!=null){
						mallUI.setED(hero_eqd_data);
					}else{
						if(heroInfoWindows!=null)
							heroInfoWindows.setED(hero_eqd_data);
					}
					ui_index=1;
				}
			}
			}
			return;
			
		}else if (msg.startsWith("SE")) {//英雄装备
			if(msg.length()<=3){//只有返回信号时依旧刷新缓存的数据
				if(mallUI!=null){
					if(msg.charAt(2)=='L'){
						mallUI.setData(1, hero_inv_data);
					}else if(msg.charAt(2)=='S'){
						mallUI.setData(0, hero_shequip_data);
					}
				}else{
					if(heroInfoWindows!=null&&msg.charAt(2)=='L')
					heroInfoWindows.setData(0, hero_inv_data);
				}
			}else{
				if(msg.charAt(2)=='H'){
					msg=msg.substring(3);
					String[] data=msg.split("_");
					int iminlen=6;
					hero_info_data=new String[iminlen];
					hero_info_data[0]=data[0];
					hero_info_data[1]=data[1];
					hero_info_data[2]=data[2];
					hero_info_data[3]=data[3];
					hero_info_data[4]=data[4];
					hero_info_data[5]=data[5];
					int s=data.length-iminlen;
					ui_hero_data=new String[s];
					int[] h={4,3,2,0,5,1};
					for (int i = s-1; i >=0; i--) {
						String[] sdata=data[h[i]+iminlen].split(",");
						ui_hero_data[i]=sdata[0]+"/"+sdata[1]+"/"+(14+i);
					}
					if(s>0){
						heroSprite=null;
				      	cheroSprite=true;
					}
					hero_shequip_data=null;
					hero_inv_data=null;
					if(ui_state==0){
						setUIState(9);
					     initData(9);
					}
					if(mallUI!=null)
					mallUI.setHeroData(hero_info_data);
					
					return;
				}
				if(msg.charAt(2)=='L'){
					msg=msg.substring(4);
					String[] data=msg.split("_");
					if(hero_inv_data==null)
						hero_inv_data=new ArrayList<String>();
					for (int i = 0; i < data.length; i++) {
						hero_inv_data.add(data[i]);
					}
					if(mallUI!=null)
						mallUI.setData(1, hero_inv_data);
					else
						if(heroInfoWindows!=null)
					heroInfoWindows.setData(0, hero_inv_data);
					
					return;
				}else if(msg.charAt(2)=='S'){
					msg=msg.substring(4);
					String[] data=msg.split("_");
					if(hero_shequip_data==null)
						hero_shequip_data=new ArrayList<String>();
					for (int i = 0; i < data.length; i++) {
						hero_shequip_data.add(data[i]);
					}
					if(mallUI!=null)
					mallUI.setData(0, hero_shequip_data);
					return;
				} else if(msg.charAt(2)=='D'){
					msg=msg.substring(3);
					hero_eqd_data=msg.split("_");
					if(mallUI!=null)
						mallUI.setED(hero_eqd_data);
					if(heroInfoWindows!=null)
						heroInfoWindows.setED(hero_eqd_data);
					ui_index=1;
				}
			}
		} else if (msg.startsWith("QU")) {//请求界面
			String[] data=msg.split("_");
			if (msg.equals("QU")) { 
				setState(0, false);
				setUIState(0);
				
			}else if(msg.endsWith("1")){
				setUIState(0);
				setState(1, false);
			}
			else if(msg.endsWith("2")){
				setUIState(-1);
				setState(0, false);	
			}
			else if(msg.endsWith("S")){
				setUIState(9);
				initData(9);
				mallUI.setHeroTabIndex(2);
				setState(0, false);	
				SND("s K");
			}else {
				if(data.length>2){
					setUIState(Integer.parseInt(data[1]));
					setState(Integer.parseInt(data[2]), true);
				}else 
				if(data.length>1){
					setUIState(Integer.parseInt(data[1]));
				}
			}
			return;
		} 
		else if (msg.startsWith("AX")) {//点击城市返回的信息
			if(msg.length()<3)
				return;
			msg=msg.substring(3);
			String[] data=msg.split("_");
			if(data!=null&&data.length>0){
				O_lvl=Integer.parseInt(data[1]);
				O_cexp=Integer.parseInt(data[4]);
				O_nexp=Integer.parseInt(data[5]);
				O_cityIconID=Integer.parseInt(data[3]);
				O_Name=data[2];
				O_Player=data[0];
				
				String isSed = data[6];//是否有人求援
				String sedWho = data[7];//是否属于自己求援
				String isFri = data[8];//是不是好友
				int isHelpDef = 0;
				if(data.length >= 10) isHelpDef = Integer.parseInt(data[9]);
				
				if("1".equals(isSed))
				{
					citySos="GM";
					if("0".equals(isFri))
					{
						if("0".equals(sedWho))
							VariableUtil.friendCityState=3;
						else
						{
							citySos = "";
							VariableUtil.friendCityState=2;
						}
					}
					else
					{
						if("0".equals(sedWho))
							VariableUtil.friendCityState=3;
						else
						{
							citySos = "";
							VariableUtil.friendCityState=2;
						}
					}
				}
				else
				{
					citySos="";//不求援
					if("0".equals(isFri))
					{
						VariableUtil.friendCityState=0;
					}
					else
					{
						VariableUtil.friendCityState=0;
					}
					if(isHelpDef==2){
						VariableUtil.friendCityState=1;
					}
				}
				
				if(SocialDataManager.l_emaildata != null){//发邮件要用到的
					String[] data2 = new String[5];
					data2[0] = "1";
					data2[1] = ""+O_cityIconID;
					data2[2] = ""+O_lvl;
					data2[3] = O_Player;
					data2[4] = O_Name;
					SocialDataManager.setEmailData(data2);
				}
				
				setUIState(-1);
				resetCity();
				customFriendswds();
			}
		} else if (msg.startsWith("AA")) {//查看主城界面内容信息
			String[] data=msg.split("_");
			citySos="";
			int ppl1=ppl;
			int c1=cash;
			int coin1=coin;
			int s1=silver;
			int w1=wood;
			int curppl1=curppl;
			
			if(data[0].length()>2){
				String str=data[0].substring(2);
				if(str.equals("1")){
					cityLvl=Integer.parseInt(data[1]);
				}else if(str.equals("2")){
					ppl=Integer.parseInt(data[1]);
				}else if(str.equals("3")){
					cash=Integer.parseInt(data[1]);
				}else if(str.equals("4")){
					coin=Integer.parseInt(data[1]);
				}else if(str.equals("5")){
					silver=Integer.parseInt(data[1]);
				}else if(str.equals("6")){
					wood=Integer.parseInt(data[1]);
				}else if(str.equals("7")){
					cityIconID=Integer.parseInt(data[1]);
				}else if(str.equals("8")){
					cityName=data[1];
				}else if(str.equals("9")){
					curppl=Integer.parseInt(data[1]);
				}else if(str.equals("10")){
					cexp=Integer.parseInt(data[1]);
				}else if(str.equals("11")){
					nexp=Integer.parseInt(data[1]);
				}else if(str.equals("12")){
					citySign=data[1];
				}else if(str.equals("13")){
					cityUserID=data[1];
				}
			}else{
				msg=msg.substring(3);
				data=msg.split("_");
				if(data!=null&&data.length>0){
					cityLvl=Integer.parseInt(data[0]);
					ppl=Integer.parseInt(data[1]);
					cash=Integer.parseInt(data[2]);
					coin=Integer.parseInt(data[3]);
					silver=Integer.parseInt(data[4]);
					wood=Integer.parseInt(data[5]);
					cityName=data[6];
					cityIconID=Integer.parseInt(data[7]);
					curppl=Integer.parseInt(data[8]);
					cexp=Integer.parseInt(data[9]);
					nexp=Integer.parseInt(data[10]);
					citySign=data[11];
					cityUserID=data[12];
					
					if(data.length>13) 
						citySos=data[13];
					if(!citySos.equals("")){
						if(rectRetreat == null){
							rectRetreat = Common.initRectF(SCREEN_WIDTH_BASE - 84 - 28, (SCREEN_HEIGHT_BASE >> 1) - 10 - 64, 64, 64);
						
						}
						if(rectRetreat != null)	{
							btnRetreat = null;
							btnRetreat = new CustomButton();
							QSprite sprite = ResourcesPool.CreatQsprite("retreatnew", "retreatnew", "ui_menu");
							btnRetreat.setIconSprite(sprite);
							if (get_img("34", "ui_menu")) 
								btnRetreat.setButtonBack(tig1);
							btnRetreat.setLocation(new Vec2(rectRetreat.centerX(), rectRetreat.centerY()));
							btnRetreat.setFocus(true);
							btnRetreat.addOnClickListener(new ButtonListener() {
								@Override
								public void buttonOnClickAction(int id) {
									PopDialog.showDialog("确定反抗吗？").addOnClickListener(new ButtonListener() {
										@Override
										public void buttonOnClickAction(int buttonID) {
											setState(1, true);
											setFightType((byte)1,0, null);
											isNetloading = true;
											SND("v "+cityUserID+"_R");
											setPopDialog(null);
										}
									});
								}
							});
						}
					}else{
						rectRetreat = null;
						btnRetreat = null;
					}
				}
			}
			//数据变化播放动画
			if(BLN_FIRST_INITRES){BLN_FIRST_INITRES=false;}else{
			   addResUpNum(w1, s1, curppl1, ppl1, c1, coin1);
			}
			setMenuStateShow(true);
		} 
		else if (msg.startsWith("AM")) {//扩建地图的信息
			msg=msg.substring(3);
			String[] data=msg.split("_");
			if(data!=null&&data.length>0){
				mapAnuId=data[0];
				mapPngId="1,2,3,4,5,6,7,8,9,10,11,12,13,14";
				xaddnum=Integer.parseInt(data[2]);
				yaddnum=Integer.parseInt(data[3]);
				addlandneedlevel=Integer.parseInt(data[4]);
				addlandwood=Integer.parseInt(data[5]);
				addlandsliver=Integer.parseInt(data[6]);
				addlandcoin=Integer.parseInt(data[7]);
				addlandcash=Integer.parseInt(data[8]);
				extendCount=Integer.parseInt(data[9]);
				
				int mapw=Integer.parseInt(data[10]);
				int maph=Integer.parseInt(data[11]);
				setExtendCount(mapw, maph);
				
				resetCity();
				repaint_city=true;
			}
			
		}else if (msg.startsWith("BRL")) {
			msg=msg.substring(4);
			String[] data=msg.split("_");
			String[] sdatastart=data[0].split(",");
			Integer animationID=Integer.parseInt(sdatastart[0]);
			int soundstart=Integer.parseInt(sdatastart[1]);
			int soundstop=Integer.parseInt(sdatastart[2]);
			if(bgWheelButton==null)
				bgWheelButton=new ArrayList<int[]>();
			int[] b_data=new int[2+((data.length-1)<<2)];
			b_data[0]=soundstart;
			b_data[1]=soundstop;
			int[] d=new int[2];
				for (int i = 0; i < data.length-1; i++) {
					d[0]=Integer.parseInt(data[i+1].split(",")[0]);
					d[1]=Integer.parseInt(data[i+1].split(",")[1]);
					b_data[(i<<2)+2]=d[0];
					b_data[(i<<2)+2+1]=d[1];
					if(b_data[(i<<2)+2]==0){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=7;
					}else if(b_data[(i<<2)+2]==1){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=8;
					}else if(b_data[(i<<2)+2]==2){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=10;
					}else if(b_data[(i<<2)+2]==3){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=10;
					}else if(b_data[(i<<2)+2]==4){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=13;
					}else if(b_data[(i<<2)+2]==5){
						b_data[(i<<2)+2+2]=10;
						b_data[(i<<2)+2+3]=9;
					}else if(b_data[(i<<2)+2]==6){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=14;
					}else if(b_data[(i<<2)+2]==7){
						b_data[(i<<2)+2+2]=-2;
						b_data[(i<<2)+2+3]=23;
					}else if(b_data[(i<<2)+2]==9){
						b_data[(i<<2)+2+2]=-4;
						b_data[(i<<2)+2+3]=-1;
					}else if(b_data[(i<<2)+2]==11){
						b_data[(i<<2)+2+2]=-3;
						b_data[(i<<2)+2+3]=24;
					}else if(b_data[(i<<2)+2]==12){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=26;
					}else if(b_data[(i<<2)+2]==13){
						b_data[(i<<2)+2+2]=14;
						b_data[(i<<2)+2+3]=27;
					}else if(b_data[(i<<2)+2]==14){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=29;
					}else if(b_data[(i<<2)+2]==15){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=31;
					}else if(b_data[(i<<2)+2]==16){
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=32;
					}else{
						b_data[(i<<2)+2+2]=-1;
						b_data[(i<<2)+2+3]=-1;
					}
					
				}
				repaint_building=true;
				repaint_ui=true;
				bgWheelButton.add(b_data);
			return;
		}
		else if (msg.startsWith("FP")) {
			if(msg.length()<3)
				return;
			if(ui_state==6){
				if(friendUI==null)
					initData(6);
				else 
					friendUI.setTabIndex(1);
				if(msg.charAt(2)=='A'){
					if(l_sfriend==null)
						l_sfriend=new ArrayList<String[]>();
					else{
						l_sfriend=null;
						l_sfriend=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(friendUI!=null)
						friendUI.setsfriend(l_sfriend);
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					String type="4";
					String[] data=new String[7];
					data[0]=type;
					data[1]=sdata[2];
					data[2]=sdata[3];
					data[3]=sdata[0];
					data[4]=sdata[1];
					data[5]="-1";
					data[6]="0";
					l_sfriend.add(data);
				}
			}else if(ui_state!=17){
				if(msg.charAt(2)=='A'){
					if(l_warden==null)
						l_warden=new ArrayList<String[]>();
					else{
						l_warden=null;
						l_warden=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){//初始化代管城池
					initData(17);
					if(warden!=null)
					warden.setWardenData(l_warden);
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					l_warden.add(sdata);
				}
			}
		}
		else if (msg.startsWith("FL")) {//竞技场数据
			String[] data=msg.split("_");
			Param.getInstance().arenaSelf.score = Integer.valueOf(data[1]);
			Param.getInstance().arenaSelf.winTime = Integer.valueOf(data[2]);
			Param.getInstance().arenaSelf.lostTime = Integer.valueOf(data[3]);
			Param.getInstance().arenaSelf.escapeTime = Integer.valueOf(data[4]);
		}
		else if (msg.startsWith("FA")) {//竞技场数据
			if(msg.length()<3)
				return;
			if(combatUI==null)
				initData(2);
			if(msg.charAt(2)=='A'){
				if(l_combat==null)
					l_combat=new ArrayList<String[]>();
				else{
					l_combat=null;
					l_combat=new ArrayList<String[]>();
				}
			}else if(msg.charAt(2)=='Z'){
				if(combatUI!=null)
				combatUI.setArenaPly(l_combat);
			}else{
				msg=msg.substring(3);
				String[] data=msg.split(",");
				l_combat.add(data);
			}
			return;
		}
		else if (msg.startsWith("AR")){
			if(msg.length()<3)
				return;
			msg=msg.substring(3);
			String[] data=msg.split(",");
			if(data.length>3)
			produce.setbldData(data);
		}
		else if (msg.startsWith("DM")) {//日常任务
			if(msg.length()<3)
				return;
			if(msg.charAt(2)=='S'){//系统提示
				if(taskDayUI==null){
					initData(8);
					taskDayUI.setState(CommonBackWindow.systemTips);
				}
				if(l_daytask==null)
					l_daytask=new ArrayList<String[]>();
				else{
					l_daytask=null;
					l_daytask=new ArrayList<String[]>();
				}
				
			}else if(msg.charAt(2)=='A'){//每日任务
				if(taskDayUI==null){
					initData(8);
					taskDayUI.setState(CommonBackWindow.everyTask);
				}
				if(l_daytask==null)
					l_daytask=new ArrayList<String[]>();
				else{
					l_daytask=null;
					l_daytask=new ArrayList<String[]>();
				}
			}
			else if(msg.charAt(2)=='Z'){
				if(taskDayUI!=null){
				taskDayUI.setDayTask(l_daytask);
				setUIState(8);}
			}else{
				msg=msg.substring(3);
				String[] data=msg.split(",");
				l_daytask.add(data);
			}
		}
		else if (msg.startsWith("NM")) {
			if(msg.length()<3)
				return;
			else if(msg.startsWith("NMG")){
				waitGuideStr = msg.substring(msg.indexOf("_") + 1);
				BLN_NEW_GUIDE = true;
				if(tipsInfo.isEmpty()){
					setGuide();
				}
			}
			else if(msg.charAt(2)=='A'){
				if(l_task==null)
					l_task=new ArrayList<Task>();
				else{
					l_task=null;
					l_task=new ArrayList<Task>();
				}
			}else if(msg.charAt(2)=='Z'){
				initData(4);
			}else{
				msg=msg.substring(3);
				String[] data=msg.split("_");
				for (int i = 0; i < data.length; i++) {
					String[] sdata=data[i].split(",");
					Task _task=new Task();
					_task.setId(Integer.parseInt(sdata[0]));
					_task.setTaskName(sdata[1]);
					_task.setDescribe(sdata[2]);
					_task.setFormationID(Integer.parseInt(sdata[3]));
					_task.setTipid(Integer.parseInt(sdata[4]));
					_task.setRewardwood(Integer.parseInt(sdata[5]));
					_task.setRewardsliver(Integer.parseInt(sdata[6]));
					_task.setRewardcoin(Integer.parseInt(sdata[7]));
					_task.setRewardcash(Integer.parseInt(sdata[8]));
					_task.setRewardExp(Integer.parseInt(sdata[9]));
					if(l_task==null)
						l_task=new ArrayList<Task>();
					l_task.add(_task);
				}
			}
			return;
		}
		else if (msg.startsWith("BL")) {
				bug=1;
				if(msg.length()<3)
					return;
				if(msg.charAt(2)=='A'){
					if(buildUI==null)
						initData(7);
					if(l_blds==null)
						l_blds=new ArrayList<String[]>();
					else{
						l_blds=null;
						l_blds=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(buildUI!=null&&l_blds!=null&&!l_blds.isEmpty()){
						int type=Integer.parseInt(l_blds.get(0)[1]);
						if(type==3 ){
							buildUI.setBldR(l_blds);
						}else if(type>3){
							buildUI.setBldC(l_blds);
						}
						setUIState(7);
					}
				}else{
					msg=msg.substring(3);
					String[] data=msg.split(",");
					l_blds.add(data);
					
				}
		}
		else if (msg.startsWith("FW")) {//战报信息
			int start = msg.indexOf("_");
			if(msg.startsWith("FWA")){//初始化的时候关闭绘制战报状态
				blnDrawFightReportSee = false;
				reportDetail=new ArrayList<String[]>(6);
				if(start > -1 && start+1 < msg.length())
				{
					msg = msg.substring(start+1);
					String[] data=msg.split("_");
					reportDetail.add(0, data);
				}
			}else if(msg.startsWith("FWB")){
				if(start > -1 && start+1 < msg.length())
				{
					msg = msg.substring(start+1);
					String[] data=msg.split("_");
					reportDetail.add(1, data);
				}
			}else if(msg.startsWith("FWC")){
				if(msg.startsWith("FWCA")){
					tempReportDetail = new ArrayList<String[]>(4);
				}else if(msg.startsWith("FWCZ")){
					boolean isFindSelf = false;
					boolean isFindSrc = false;
					int i = 0, size = tempReportDetail.size();
					for (; i < size; i++) {
						reportDetail.add(new String[]{});
					}
					i = Integer.parseInt(reportDetail.get(0)[1]); //0 or 1
					if(i == 0 || i == 1) isFindSrc = true;
					i = 0;
					int out = isFindSrc ? 3 : 4;
					while(i < tempReportDetail.size()){
						String[] data = tempReportDetail.get(i);
						String[] obstruct = data[1].split(",");
						int belong = Integer.parseInt(data[0]);
						if(!isFindSelf && obstruct[0].equals(cityName)){
							isFindSelf = true;
							reportDetail.set(2, data);
						}else if(!isFindSrc && (belong == 0 ||
								belong == 1)){
							isFindSrc = true;
							reportDetail.set(3, data);
						}else{
							reportDetail.set(out++, data);
						}
						i++;
					}
					tempReportDetail = null;
				}else{
					if(start > -1 && start+1 < msg.length())
					{
						msg = msg.substring(start+1);
						String[] data=msg.split("_");
						tempReportDetail.add(data);
					}
				}
			}else if(msg.startsWith("FWZ")){
				blnDrawFightReportSee = true;
			}else if(msg.startsWith("FWL")){
				if(msg.startsWith("FWLA")){
					attackReport = null;
					defReport = null;
					attackReport = new ArrayList<String[]>(1);
					defReport = new ArrayList<String[]>(1);
				}
				else if(msg.startsWith("FWLZ")){
					if(emailUI!=null){
						if(emailUI.currentTabIndex == 2||
								emailUI.currentTabIndex == 3)
							emailUI.oldTabIndex = 0;
					}
				}else{
					msg=msg.substring(msg.indexOf('_')+1);
					String[] data = msg.split("_");
					msg = ""+data[0]+"_"+data[1]+"_"+data[2]+'_'+data[3]+"_"+data[4]+"_"+data[5];
					msg = msg + "_" + 2 + '_' + data[6] + '_' + 0;
					data = msg.split("_");
					if(data == null || data.length < 8) return;
					if(data[5].equals("1")) data[6] = "3";
					else if(data[5].equals("0")) data[6] = "4";
					
					start = Integer.parseInt(data[1]);
					if(start == 1 || start == 3){//进攻
						if(attackReport == null){
							attackReport = new ArrayList<String[]>(1);
						}
						attackReport.add(data);
					}else if(start == 0 || start == 2){//防守
						if(defReport == null){
							defReport = new ArrayList<String[]>(1);
						}
						defReport.add(data);
					}
				}
			}
		}
		else if (msg.startsWith("ML")) { //历史邮件
			if(msg.length()<3)
				return;
				msg=msg.substring(2);
				if(emailUI!=null)
				emailUI.setMailData(msg);
		}
		else if (msg.startsWith("FSD")) {//系统邮件删除
			if(msg.length()<4)
				return;
			String index=msg.split("_")[1];
			if(l_sysemail!=null&&!l_sysemail.isEmpty()){
				for (int i = 0; i < l_sysemail.size(); i++) {
					if(l_sysemail.get(i)!=null)
						if(index.equals(l_sysemail.get(i)[0]))
							l_sysemail.remove(i);
				}
			}
			if(emailUI!=null)
				emailUI.setAllMail(l_sysemail, 0);
		} else if (msg.startsWith("FSM")) {//系统邮件内容查询
			if(msg.length()<3)
				return;
				msg=msg.substring(3);
				if(emailUI!=null)
					emailUI.setMailData(msg);
		} else if (msg.startsWith("FSL")) {//系统邮件列表
			if(msg.length()<4)
				return;
			if(msg.charAt(3)=='A'){
				initData(5);
				if(l_sysemail==null)
					l_sysemail=new ArrayList<String[]>();
				else{
					l_sysemail=null;
					l_sysemail=new ArrayList<String[]>();
				}
			}else if(msg.charAt(3)=='Z'){
				if(emailUI!=null)
					emailUI.setAllMail(l_sysemail, 0);
			}else{
				msg=msg.substring(4);
				String[] sdata=msg.split(",");
				l_sysemail.add(sdata);
			}
		}else if (msg.startsWith("FM")) {//邮件
			if(msg.length() < 3) return;
			if(msg.startsWith("FMD")){
				int index=Integer.parseInt(msg.split("_")[1]);
				if(l_email!=null&&index>-1&&index<l_email.size()){
					l_email.remove(index);
				}
				if(emailUI!=null)
					emailUI.setAllMail(l_email, 1);
			}
			else if(msg.charAt(2)=='A'){
				initData(5);
				if(l_email==null)
					l_email=new ArrayList<String[]>();
				else{
					l_email=null;
					l_email=new ArrayList<String[]>();
				}
			}else if(msg.charAt(2)=='Z'){
				if(emailUI!=null)
					emailUI.setAllMail(l_email, 1);
			}else{
				msg=msg.substring(3);
				String[] sdata=msg.split(",");

				l_email.add(sdata);
			}
		}
		else if (msg.startsWith("FJ")) {//好友列表
			if(msg.length()<3)
				return;
				msg=msg.substring(3);
				String[] data=msg.split("_");
				List<String[]> lt_friend=new ArrayList<String[]>();
				for (int i = 0; i < data.length; i++) {
					String[] sdata=data[i].split(",");
					if(lt_friend==null)
						lt_friend=new ArrayList<String[]>();
					lt_friend.add(sdata);
				}
		}
		else if (msg.startsWith("FD")) {//好友界面删除
			if(msg.length()<3)
				return;
				msg=msg.substring(3);
				if(l_friend!=null)
				for (int i = 0; i < l_friend.size(); i++) {
					String id=l_friend.get(i)[3];
					if(id.equals(msg)){
						l_friend.remove(i);
						break;
					}
				}
				if(friendUI!=null)
					friendUI.setfriend(l_friend);
		}		
		else if (msg.startsWith("FR")) {//好友请求界面
			if(msg.length()<3)
				return;
			if(friendUI==null)
				initData(6);
			if(msg.charAt(2)=='A'){
				if(l_rfriend==null)
					l_rfriend=new ArrayList<String[]>();
				else{
					l_rfriend=null;
					l_rfriend=new ArrayList<String[]>();
				}
			}else if(msg.charAt(2)=='Z'){
				if(friendUI!=null)
					friendUI.setRfriend(l_rfriend);
			}else{
				msg=msg.substring(3);
				String[] sdata=msg.split("_");
				String type="3";
				String[] data=new String[7];
				data[0]=type;
				data[1]=sdata[2];
				data[2]=sdata[3];
				data[3]=sdata[0];
				data[4]=sdata[1];
				data[5]="-1";
				data[6]="0";
				l_rfriend.add(data);
			}
		}
		else if (msg.startsWith("FI")||msg.startsWith("FO")) {//好友界面查询
			if(msg.length()<3)
				return;
			if(friendUI==null)
				initData(6);
			else 
				friendUI.setTabIndex(0);
			if(msg.startsWith("FI")&&msg.charAt(2)=='A'){
				if(l_friend==null)
					l_friend=new ArrayList<String[]>();
				else{
					l_friend=null;
					l_friend=new ArrayList<String[]>();
				}
			}else if(msg.startsWith("FO")&&msg.charAt(2)=='Z'){
				if(friendUI!=null)
					friendUI.setfriend(l_friend);
			}else 
				 if(msg.length()!=3){
					 if(msg.startsWith("FI"))
						 msg=msg+",0";
					 else if(msg.startsWith("FO"))
						 msg=msg+",1";
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					String type="1";
					String[] data=new String[7];
					data[0]=type;
					data[1]=sdata[0];
					data[2]=sdata[1];
					data[3]=sdata[2];
					data[4]=sdata[3];
					data[5]=sdata[4];
					data[6]=sdata[5];
					l_friend.add(data);
				}
		} else if (msg.startsWith("GR")) {//招募界面
			if(msg.length()<3)
				return;
			if(msg.charAt(2)=='A'){
				if(l_recruit==null)
					l_recruit=new ArrayList<String[]>();
				else{
					l_recruit=null;
					l_recruit=new ArrayList<String[]>();
				}
			}else if(msg.charAt(2)=='Z'){
				initData(11);
				setUIState(11);
				if(recruitUI!=null)
					recruitUI.setBldData(l_recruit);
			}else{
				msg=msg.substring(3);
				String[] sdata=msg.split(",");
				l_recruit.add(sdata);
			}
		} else if(msg.startsWith("AB")){//建筑物
				if(msg.startsWith("ABS")){//移除建筑物
					int bid_s=Integer.parseInt(msg.split("_")[1]);
					for (int i = 0; i < b_sprite_data.size(); i++) {
						int[] datas=b_sprite_data.get(i);
						if(datas[0]==bid_s){
							int beginx=datas[4];
							int beginy=datas[5];
							int endx=datas[6];
							int endy=datas[7];
							setMapUseTile(-1, beginx, beginy, endx-beginx+1, endy-beginy+1);
							b_sprite.remove(i);
							b_sprite_data.remove(i);
							b_sprite_sdata.remove(i);
							repaint_city=true;
							return;
						}
					}
				}else 
					if(msg.startsWith("ABR")){
					msg=msg.substring(4);
					String[] data=msg.split("_");
					for (int i = 0; i < data.length; i++) {
						String[] sdata=data[i].split(",");
					}
					ui_state=10;
				}else if(msg.startsWith("ABL")){//建筑等级
					String[] data=msg.split("_");
					if(data.length>=3){
						int bid=Integer.parseInt(data[1]);
						for (int i = 0; i < b_sprite_data.size(); i++) {
							if(b_sprite_data.get(i)[0]==bid){	
								b_sprite_data.get(i)[2]=Integer.parseInt(data[2]);
							   return;
							}
						}
					}
				}else{
					msg=msg.substring(3);
					String[] data=msg.split("_");
					if(data!=null&&data.length>0){
						int id=Integer.parseInt(data[0]);
						String name=data[1];
						int status=Integer.parseInt(data[2]);
						String anuId=data[3];
						String pngId=data[4];
						String anuIdM=data[5];
						String pngIdM=data[6];
						int actionId=Integer.parseInt(data[7]);
						int lvl=Integer.parseInt(data[8]);
						int x1=Integer.parseInt(data[9]);
						int y1=Integer.parseInt(data[10]);
						int x2=Integer.parseInt(data[11]);
						int y2=Integer.parseInt(data[12]);
						QSprite sprite=ResourcesPool.CreatQsprite(anuId, pngId, ui_path[2]);
						sprite.setAnimation(actionId);
						int[] b_data=new int[8];
						b_data[0]=id;
						b_data[1]=status;
						b_data[2]=lvl;
						b_data[3]=actionId;
						b_data[4]=x1;
						b_data[5]=y1;
						b_data[6]=x2;
						b_data[7]=y2;
						
						String[] sdata=new String[5];
						sdata[0]=name;
						sdata[1]=anuId;
						sdata[2]=pngId;
						sdata[3]=anuIdM;
						sdata[4]=pngIdM;
						b_sprite.add(sprite);
						b_sprite_data.add(b_data);
						b_sprite_sdata.add(sdata);
						repaint_city=true;
						setMapUseTile(id, x1, y1, x2-x1+1, y2-y1+1);
					}
			}
				return;
			}else if (msg.startsWith("AC")) {//设置个建筑物的状态
				msg=msg.substring(3);
				String[] data=msg.split("_");
				int bld_id=Integer.parseInt(data[0]);
				int status=Integer.parseInt(data[1]);
				int p_num=Integer.parseInt(data[2]);
				int actId=Integer.parseInt(data[3]);
				int expire = 0;
				if(data.length > 4) expire = Integer.parseInt(data[4]);
				
				String[] tsdata = null;
				if(data.length > 5) {
					String[] dt = data[5].split(","); //anuID,pngID
					if(dt.length == 2){
						String anuID = dt[0];
						String pngID = dt[1];
						tsdata = new String[2];
						tsdata[0]=anuID;
						tsdata[1]=pngID;
					}
				}

				int status1 = -1,actId1 = -1;
				if(data.length>=7) {
					String[] dt = data[6].split(",");
					if(dt.length == 2) {
	  					status1 = Integer.parseInt(dt[0]);
	  					actId1 = Integer.parseInt(dt[1]);
	  				}
				}

				int[] b_data=new int[5];
				b_data[0]=bld_id;
				b_data[1]=status;
				b_data[2]=p_num;
				b_data[3]=actId;
				b_data[4]=expire;
					
				if(actId1>-1){
					b_data=new int[7];
					b_data[0]=bld_id;
					b_data[1]=status;
					b_data[2]=p_num;
					b_data[3]=actId;
					b_data[4]=expire;
					b_data[5]=status1;
					b_data[6]=actId1;
				}
				int bi=0;
				for (; bi < b_sprite_status_data.size(); bi++) {
					int id1=b_sprite_status_data.get(bi)[0];
					if(bld_id==id1){
						b_sprite_status_data.remove(bi);
						b_sprite_status_sdata.remove(bi);
						break;
					}
				}
				
				if(expire > 0 || p_num != 0 || status == 1){
					b_sprite_status_data.add(b_data);//添加到状态数据中
					b_sprite_status_sdata.add(tsdata);
				}
				int i=0;
				for (; i < b_sprite_data.size(); i++) {
					if(b_sprite_data.get(i)[0]==bld_id&&actId>-1){
						b_sprite.get(i).setAnimation(actId);
						b_sprite_data.get(i)[1]=status;
						b_sprite_data.get(i)[3]=actId;
						repaint_city=true;
						return;
					}
				}
				return;
			}else if (msg.startsWith("UI")) {//数据转换
				char type=msg.charAt(3);
				msg=msg.substring(5);
				String[] data=msg.split("_");
				int key=Integer.parseInt(data[0]);
				int num=0;
				switch (type) {
				case '0'://背景数组
					ui_data[key]=new int[data.length-1];
					for (int i = 1; i < data.length; i++) {
						if(data[i].startsWith("0x")){
							num=(int)Long.parseLong(data[i].substring(2), 16);
							ui_data[key][i-1]=num;
						}else{
							ui_data[key][i-1]=Integer.parseInt(data[i]);
						}
					}
					break;
				case '1'://按钮数组
					ui_button_data[key]=new int[data.length-1];
					for (int i = 1; i < data.length; i++) {
						ui_button_data[key][i-1]=Integer.parseInt(data[i]);
					}
					break;
				case '2'://按钮判断区域
					if((key<<2)+data.length-1>=ui_eyerect_data.length){//扩容数组
						int[] newColor=new int[ui_eyerect_data.length+5];
						System.arraycopy(ui_eyerect_data, 0, newColor, 0, ui_eyerect_data.length);
						ui_eyerect_data=newColor;
					}
					for (int i = 1; i < data.length; i++) {
						ui_eyerect_data[ui_state_len*key+i-1]=Integer.parseInt(data[i]);
					}
					break;
				case '3'://资源文件
					if(key>=ui_path.length){//扩容数组
						String[] newpath=new String[ui_path.length+5];
						System.arraycopy(ui_path, 0, newpath, 0, ui_path.length);
						ui_path=newpath;
					}
					ui_path[key]=data[1];
					break;
				case '4'://sprite数据
					if(key>=ui_sprite_data.length){//扩容数组
						String[] newsprite=new String[ui_sprite_data.length+5];
						System.arraycopy(ui_sprite_data, 0, newsprite, 0, ui_sprite_data.length);
						ui_sprite_data=newsprite;
					}
					ui_sprite_data[key]=data[1];
					break;
				case '5':
					if(key>=ui_bitmap_data.length){//扩容数组
						String[] newsprite=new String[ui_bitmap_data.length+5];
						System.arraycopy(ui_bitmap_data, 0, newsprite, 0, ui_bitmap_data.length);
						ui_bitmap_data=newsprite;
					}
					ui_bitmap_data[key]=data[1];
					break;
				case '6':
					if(key>=ui_word_data.length){//扩容数组
						String[] newsprite=new String[ui_word_data.length+5];
						System.arraycopy(ui_word_data, 0, newsprite, 0, ui_word_data.length);
						ui_word_data=newsprite;
					}
					ui_word_data[key]=data[1];
					break;
				case '7':
					if(key>=ui_hero_data.length){//扩容数组
						String[] newsprite=new String[ui_hero_data.length+5];
						System.arraycopy(ui_hero_data, 0, newsprite, 0, ui_hero_data.length);
						ui_hero_data=newsprite;
					}
					ui_hero_data[key]=data[1];
					break;
				default:
					break;
				}
			}else if(msg.startsWith("PR")){//转换数据请求
				msg=msg.substring(msg.indexOf("_")+1);
				guiTowDialogMenu=new GuiTwoDialogMenu();
				guiTowDialogMenu.setStateWoodSliver(msg);
			}
			else if(msg.startsWith("AS")){
				msg=msg.substring(3);
				read_skillEff(msg);
			}
			else if(msg.startsWith("SU")){
				if(msg.equals("SU")){
					useSoliderStr = "";
					useSolider = null;//初始化
				}else if(msg.equals("SUZ")){ //结束
					showLog("YOYO_LOG", "su : "+useSoliderStr);
					int index = useSoliderStr.indexOf("_");
					String anuId = useSoliderStr.substring(0, index);
					useSoliderStr = useSoliderStr.substring(index+1);
					index = useSoliderStr.indexOf("_");
					String pngId;
					if(index == -1){
						pngId = useSoliderStr;
						useSoliderStr = "";
					}else{
						pngId = useSoliderStr.substring(0, index);
					}
					setFightBg(anuId, pngId);
					useSoliderStr = useSoliderStr.substring(index+1);
					if(useSoliderStr.length()>0) getSoliderList(useSoliderStr);
					FIGHT_USE_INIT = true;
					useSoliderStr = null;
				}else if(msg.startsWith("SUA")){ //数据
					msg = msg.substring(4);
					String[] ss = msg.split("_");
					if(useSoliderStr.length()>0){
						useSoliderStr = ss[0]+"_"+ss[1]+"_"+useSoliderStr;
					}else{
						useSoliderStr = ss[0]+"_"+ss[1];
					}
				}else if(msg.length()>3){ //单个数据
					msg = msg.substring(3);
					if(msg.length()>0){
						useSoliderStr = useSoliderStr + "_" +msg;
					}
				}
				
			}
			else if(msg.startsWith("TFA")){ //初始化assist列表
				if(msg.length()>4 && cstate == 1 && mgs == 1 && !FIGHT_BEGIN){
					msg = msg.substring(4);
					removeRedFormation(); //移除旧的红方
					set_emble_solider(msg, true);
				}
			}
			else if(msg.startsWith("TF0")){ //初始化自己布阵的barl列表
				if(msg.length()>4){
					msg = msg.substring(4);
					selectSolider = msg;
				}
				FIGHT_EMBALE_INIT = true;
			}
			else if(msg.startsWith("TF1")){ //初始化布阵的barl列表
				if(msg.length()>4){
					msg = msg.substring(4);
					if(msg.length()>0){
						initBlueForce(msg);
					}
				}
				FIGHT_EMBALE_INIT = true;
			}else if(msg.startsWith("TF2")){
				if(msg.startsWith("TF2W")){//设置背景
					String[] ss = msg.split("_");
					if(ss.length>=3) setFightBg(ss[1], ss[2]);
				}else if(msg.startsWith("TF2A")){
					//获取红方所有信息
					int index = msg.indexOf("_");
					Save_formation = new ArrayList<String>();
					if(index>0 && index+1<msg.length()){
						msg = msg.substring(index+1); 
						setFightHeadRight(msg);
					}
				}else if(msg.startsWith("TF2Z")){ //结束
					if(Save_formation != null)
						maxAssistInt = Save_formation.size();
				}else{
					//获取红方数据
					int index = msg.indexOf("_");
					if(index>0 && index+1<msg.length()){
						msg = msg.substring(index+1); 
						Save_formation.add(msg);
						index = msg.indexOf("_");
						if(index>0 && index+1<msg.length()){
							msg = msg.substring(index+1); 
							checkFightSeeSolider(msg);
							System.out.println("check: "+msg);
						}
					}
				}
			}
			else if(msg.startsWith("AU")){
				msg = msg.substring(3);
				read_solider_map(msg);
			}
			else if(msg.startsWith("AW")){
				msg = msg.substring(3);
				wallStreet = msg;
				FIGHT_GET_WALL = true;
			}
			else if(msg.startsWith("BS")){ //进入布阵 BATTLE START
				FIGHT_CAN_INIT = true;
				String[] ss = msg.split("_");
				if(ss.length > 2){
					int fight = Integer.valueOf(ss[1]);
					int toCityID = Integer.valueOf(ss[2]);
					setState(1, true);

					String AdatafromID = null;
					if(ss.length > 5)
						AdatafromID = ss[3]+"_"+ss[4]+"_"+ss[5];
					else if(ui_state == -1)
						AdatafromID = O_Name+"_"+O_lvl+"_"+O_cityIconID;
					
					setFightType((byte) fight, toCityID,AdatafromID);
				}
			}
			else if(msg.startsWith("KR")){ //战斗结果
				msg = msg.substring(3);
				if(msg.length() > 0 && mgs == 1) showFightResult(msg);
			}
			else if(msg.startsWith("MR")){ 
				msg = msg.substring(3);
				if(msg.length()>0) {
					msg = "0_"+msg;
					tipsInfo.add(0, msg);
				}
				setMenuStateShow(true);
			}
			else if(msg.startsWith("NTIP")){ //弹窗提示
				msg = msg.substring(msg.indexOf("_")+1);
				if(msg.length()>0) {
					tipsDialog=new TipsDialog(msg);
					setState(2, false);
				}
			}
			else if(msg.startsWith("TIP")){ //普通文字提示内容
				msg = msg.substring(msg.indexOf("_")+1);
				if(msg.length()>0) {
					msg = "1_"+msg;
					tipsInfo.add(msg);
				}
			}
			else if(msg.startsWith("AT")){ //布阵结果
				msg = msg.substring(2);
				if(msg.length() == 1){
					int i = Integer.valueOf(msg);
					if(i == 0)
						addHintInfo("布阵失败");
					else if(i == 1){
						exitFight();
					}
				} 
			}
			else if(msg.startsWith("MH")){
				if(msg.length()<2)
					return;
				initData(14);
				if(msg.charAt(2)=='A'){
					if(l_cityH==null)
						l_cityH=new ArrayList<String[]>();
					else{
						l_cityH=null;
						l_cityH=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(majCityUI!=null){
					majCityUI.setInitHeroData(l_cityH);
					setUIState(14);
					}
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					l_cityH.add(sdata);
				}
			}
			else if(msg.startsWith("MN")){
				if(msg.length()<2)
					return;
				initData(14);
				if(msg.charAt(2)=='A'){
					if(l_cityD==null)
						l_cityD=new ArrayList<String[]>();
					else{
						l_cityD=null;
						l_cityD=new ArrayList<String[]>();
					}
				}
				else if(msg.charAt(2)=='Z'){
					if(majCityUI!=null){
					majCityUI.setCitySlave(l_cityD);
					setUIState(14);
					}
				}
				else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					l_cityD.add(sdata);
				}
			}
			else if(msg.startsWith("MZ")){
				if(msg.length()<2)
					return;
				initData(14);
				if(msg.charAt(2)=='A'){
					if(l_cityD==null)
						l_cityD=new ArrayList<String[]>();
					else{
						l_cityD=null;
						l_cityD=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(majCityUI!=null){
					majCityUI.setCityDefend(l_cityD);
					setUIState(14);
					}
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					l_cityD.add(sdata);
				}
			}
			//MY协防将领
			else if(msg.startsWith("MY")){
				if(msg.length()<2)
					return;
				initData(14);
				if(msg.charAt(2)=='A'){
					if(l_cityD==null)
						l_cityD=new ArrayList<String[]>();
					else{
						l_cityD=null;
						l_cityD=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(majCityUI!=null){
					majCityUI.setCityAssist(l_cityD);
					setUIState(14);
					}
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					l_cityD.add(sdata);
				}
			}		
			
			//士兵招募列表
			else if(msg.startsWith("MS")){
				if(msg.length()<2)
					return;
				if(majCityUI==null)
					initData(14);
				if(msg.charAt(2)=='A'){
					if(l_cityS==null)
						l_cityS=new ArrayList<String[]>();
					else{
						l_cityS=null;
						l_cityS=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(majCityUI!=null){
						majCityUI.setInitSoldierData(l_cityS);
						setUIState(14);
					}
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split(",");
					l_cityS.add(sdata);
				}
			}
			else if(msg.startsWith("IC")){ //副本信息列表
				if(msg.length()<3)
					return;
				if(ectypeUI==null)
					initData(3);
				if(msg.charAt(2)=='A'){
					if(l_ectypedet==null)
						l_ectypedet=new ArrayList<String[]>();
					else{
						l_ectypedet=null;
						l_ectypedet=new ArrayList<String[]>();
					}
				}else if(msg.charAt(2)=='Z'){
					if(ectypeUI!=null)
						ectypeUI.setEctypedt(l_ectypedet);
				}else{
					msg=msg.substring(3);
					String[] sdata=msg.split("_");
					l_ectypedet.add(sdata);
				}
			}
			
			else if(msg.startsWith("I")){ //副本信息
				if(msg.length()<2)
					return;
				
				if(ectypeUI==null)
					initData(3);
				
				if(msg.charAt(1)=='A'){
					if(l_ectype==null)
						l_ectype=new ArrayList<String[]>();
					else{
						l_ectype=null;
						l_ectype=new ArrayList<String[]>();
					}
				}else if(msg.charAt(1)=='Z'){
						if(ectypeUI!=null){
							ectypeUI.setEctype(l_ectype);
							setUIState(3);
						}
				}else{
					msg=msg.substring(2);
					String[] sdata=msg.split("_");
					l_ectype.add(sdata);
				}
				
			}else if(msg.startsWith("AH")){//获取英雄信息
				if(msg.startsWith("AHA")){//初始化
					if(heroInfo == null){
						heroInfo = new ArrayList<String>();
					}else{
						heroInfo.removeAll(heroInfo);
					}
				}else if(msg.startsWith("AHZ")){
					cityHeroCount = 0;
					if(heroInfo == null || heroInfo.isEmpty()) return;
					for (int i = 0; i < heroInfo.size(); i++) {
						if(heroInfo.get(i).split(",")[9].equals("1"))cityHeroCount++;
					}
					setUIState(13);
				}else if(msg.startsWith("AH_")){
					String str = msg.substring(3);
					if(str.length()>0) heroInfo.add(str);
				}else if(msg.startsWith("AHS")){//游戏提示
					String str = msg.substring(4);
					if(str.length()>0){
						String[] strs = str.split("_");
						int flag = Integer.valueOf(strs[0]);
						if(flag == 1){
							setUIState(0);
						}
						addHintInfo(strs[1]);
					}
				}
			}else if(msg.startsWith("AL")){
				if(msg.startsWith("ALA")){//初始化
					pavilionList = new ArrayList<String>(1);
				}else if(msg.startsWith("ALZ")){
					pavilion = new PavilionBld((byte) 0, pavilionList);
					pavilionList = null;
					setUIState(20);
				}else{
					int index = msg.indexOf("_")+1;
					msg = msg.substring(index);
					pavilionList.add(msg);
				}
			}
			else {
				if(msg.startsWith("执行时段错误")){
					isNetloading=false;
					setState(0, false);		
					setUIState(0);
				}
				if(!msg.equals("")) {
					showLog("bb_dtxy_msg", msg);
				}
			}
	}
	
}
