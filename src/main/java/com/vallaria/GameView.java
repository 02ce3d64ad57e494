package com.vallaria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint.Style;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView.Renderer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.Param;
import com.vallaria.constant.ResourceQueueManager;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.Environment;
import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.object.SocialDataManager;
import com.vallaria.game.object.SocialObj;
import com.vallaria.game.object.Task;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.FileDataGet;
import com.vallaria.game.tool.FileDataSave;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.ComplayTaskWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.custom.EmailSingleUI;
import com.vallaria.game.ui.custom.EmailUI;
import com.vallaria.game.ui.custom.FightResultRewardWindow;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.custom.HeroInfoWindows;
import com.vallaria.game.ui.custom.JingJiChangWindow;
import com.vallaria.game.ui.custom.MainMenuWindow;
import com.vallaria.game.ui.custom.MallUIWindow;
import com.vallaria.game.ui.custom.PavilionBld;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.custom.ProduceUIWindow;
import com.vallaria.game.ui.custom.RecruitHeroWindow;
import com.vallaria.game.ui.custom.RecruitUIWindow;
import com.vallaria.game.ui.custom.RoleInfoWindow;
import com.vallaria.game.ui.custom.TaskUIWindow;
import com.vallaria.game.ui.custom.TopUI;
import com.vallaria.game.ui.custom.WardenCompanyWindow;
import com.vallaria.game.ui.custom.payCardWindow;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.FontStyle;
import com.vallaria.game.ui.istyle.GuiProgressDialog;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.UUID;
import java.util.Vector;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * As a GLSurfaceView.Renderer, its frame callbacks run on the GL thread once it is set on a
 * GLSurfaceView, while View callbacks such as touch run on the UI thread. The fields below can be
 * reached from both threads.
 *
 * Game view that draws the login panel, the city map and the building layers onto off-screen
 * canvases, and routes touch events to its buttons.
 *
 * 游戏显示部分的类
 *
 * View that also acts as a GL renderer; drawUI composes all menu layers into the offscreen bitmap
 * img_UI through can_UI.
 *
 * Screen size, tab indexes, money and the UI windows are static, so they are shared by every
 * instance and outlive any one view.
 */
@SuppressWarnings("unused")
public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

    public static final String VIEW_TAG = "YOYO_LOG";
    public static final byte WEL_STARTGAME = 0;
    public static final byte WEL_FLUSH = 1;
    public static final byte WEL_LOADING = 2;

    /** 帧计数 */
    public static long ticks = 0; // 当前程序运行帧

    /** 是否显示等待动画 */
    public static boolean isNetloading = false;

    public static final byte HERO_HAIR = 0;
    public static final byte HERO_HEAD = 1;
    public static final byte HERO_CHEST = 2;
    public static final byte HERO_UPHAND = 3;
    public static final byte HERO_DONWHAND = 4;
    public static final byte HERO_LEG = 5;
    public static final byte HERO_COAT = 6;
    public static final byte HERO_WEAPON = 7;
    /**
     * HERO_COUNT is one past the last part index (0 to 7). Use it to size per-part arrays, and
     * raise it when a part is added.
     */
    public static final byte HERO_COUNT = 8;
    private int yyBGHeight;
    private int yyBGWidth;
    private RectF yyBGRectF;
    private QSprite yyBGSprite;

    /**
     * 城池相关
     * 资源、城市等级、总人数和当前人数
     */
    public static int cash = 0; // 元宝

    public static int cityLvl;
    /**
     * These are static, so every GameView shares them. Each constructor overwrites them with its
     * activity's size, and the most recently built view wins.
     * 屏幕尺寸
     */
    public static int SCREEN_WIDTH = 0; // 游戏界面宽; current screen width; 真实的宽
    public static int SCREEN_HEIGHT = 0; // 游戏界面高; current screen height; 真实的高

    /**
     * Design resolution, a 5:3 landscape. A 1280x768 screen is exactly 1.6 times it on both axes,
     * so its scale is uniform.
     * 逻辑的基础宽高
     * base screen width and height value
     * Layout numbers (rectSure, rectTop, the hero panel) are written against the 800x480 base
     * size, not the real screen size.
     * 基准屏幕尺寸
     */
    public static int SCREEN_WIDTH_BASE = 800; // 基础屏幕宽度; 基准宽
    public static int SCREEN_HEIGHT_BASE = 480; // 基础屏幕高度; 基准高


    /**
     * screen 与fullscreen
     */
    private static ScaleModelMatrix scaleTrans = null;

    private static GameView gv; // current GameView

    private static boolean isLoginView = true;

    public static boolean soundStatus = false;
    public static boolean fistToGame = true;

    public static boolean showTips = false;
    public static String showTipMsgs = "";
    private QSprite bgSprite;
    private QSprite gridMap;

    private QSprite roleQsprite;
    private QSprite heroEquip;

    /**
     * These are the values of mode, which starts at NONE.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    public static final String GBK = "GBK";
    public static final String UTF_8 = "UTF-8";
    public static final String US_ASCII = "US-ASCII";
    public static final String UTF_16LE = "UTF-16LE";
    public static final String UTF_16 = "UTF-16";
    public static final String ISO_8859_1 = "ISO-8859-1";
    public static final String UTF_16BE = "UTF-16BE";
    int mode = NONE;

    public static final byte MAP_X = 0;
    public static final byte MAP_Y = 1;

    /**
     * Tile width is twice tile height (44 by 22).
     */
    public static final float titleW = 44.0F;
    public static final float titleH = 22.0F;

    public static int tab_Index = 0;

    public static int tab_EQP = 0;// 0 装备
    public static int tab_SKILL = 1;// 1 技能
    private int arrowsIndex;
    private int assistInt;
    // 箭头
    private QSprite arrowsRight;
    // 箭头
    private int arrowWidth;
    private int arrowHeight;
    private QSprite arrowDown;
    private int arrowDindex;
    private int arrowDwidht;
    private int arrowDheight;
    private QSprite rectHero; // 武将的箭头
    // tab_panel
    private QSprite bgTabPanelSprite;
    // 坐标修正
    public static int offxRectshop = 0; // 在拉动商城层时层的偏移量
    public static int offyRectshop = 0;
    public static int offxRectinv = 0;
    public static int offyRectinv = 0;

    public static int ui_index = 0;
    /**
     * ui界面状态：-1-无， 0:建筑状态 2:竞技场 3:副本 4:任务 5:邮件 6:好友 7:建筑
     * 8 日常任务 9 元宝商城，10建筑生产 ，11 招募，13招募英雄，14主城UI 15 招将UI 17 将领模板厅  19 角色信息，20 小茶馆 21 充值卡
     * 菜单
     */
    public static int ui_state = 0; // 当前ui状态; 预执行的UI状态

    public static int friendsType = -1;

    // 消息命令模板，%n 由参数替换
    public static String[] ui_msg_data = {"c C_%0",
            "c C_%0_%1_%2", "b %0_A_%0",
            "b %0_G", "b %0_G_%1",
            "c BL_0", "r LQ", "b %0_L",
            "b %0_U", "b %0_AR", "b %0_GR",
            "b %0_A_%1",
            "b %0_G_%1_%2",
            "b %0_QR",
            "b %0_S",
            "c BL_1",
            "f F",
            "m NL",
            "f Z",
            "m DL",
            "f A_%0",
            "r A_%0_",
            "f F_%0_M_%1",
            "b 1_T",
            "b %0_HR",
            "s LE0",
            "h HE0",
            "b 1_C",
            "i L",
            "b %0_L",
            "b %0_PR",
            "b %0_R",
            "b %0_CZ" // 充值
    };

    public static EmailSingleUI singleSysUI = null; // 单个邮件的UI类

    private static PopDialog popDialog = null;
    public static GuiTwoDialogMenu guiTwoDialogMenu = null;

    public static int uic = -1;
    /*UI窗体*/
    //显示各个功能按钮
    public static CommonBackWindow taskDayUI = null;
    public static WardenCompanyWindow warden = null;
    public static HeroInfoWindows heroInfoWindows = null;
    //招将图
    public static RecruitHeroWindow recruitHeroUI = null;
    public static RecruitUIWindow recruitUI = null;
    //制作图
    public static ProduceUIWindow produce = null;
    /**
     * 朋友面板
     * 好友
     */
    public static FriendUI friendUI = null;
    //任务界面
    public static TaskUIWindow taskUI = null;
    //建造界面
    public static BuildUIWindow buildUI = null;
    //竞技场
    public static JingJiChangWindow combatUI = null;
    //角色信息
    public static RoleInfoWindow roleInfoWindow = null;
    public static TopUI topUI = null;
    //主城交互UI
    public static CityInfoUIWindow majCityUI = null;
    //副本信息
    public static CopyCityWindow ectypeUI = null;
    //新建 邮件处理
    public static EmailUI emailUI = null;

    public static ComplayTaskWindow complayTask = null;
    public static int cur_bld_Id = 0;

    private static Random random = new Random();
    Rect fontRect;

    public Bitmap img_city_main;
    public static int wood;
    String is1 = null;
    public static int coin;
    public static int ppl;

    public static String SysN = "";

    public static int curppl = 10; // 目前人口
    public static int cityIconID = 0; // 头像
    public static String cityName = "";
    public static String cityUserID = "";
    public static String citySos = "";
    public static String citySign = "签名测试";
    public static int cityHeroCount = 0; /* 英雄数量 */

    public static int cexp = 10;
    public static int nexp = 50;

    /* 画面缩放 */
    float minScale;
    float maxScale;
    float scale = 1.0F;
    float curScale = 1.0F;

    /** 画面上的时间计时控制 */
    long farrow = 0;
    long fmap = 0;
    long ftroops = 0;

    /* UI */
    Paint paintWhile;
    Paint heroPaint;
    RectF myRect;
    PaintFlagsDrawFilter pfd;

    public int mapWidth; // 地图纵向数量
    public int mapHeight; // 地图横向数量

    String ipn;
    String inh;
    String MBF;
    private String loginLine = "";
    private String Kc = "YOUR_KEY_PREFIX_";

    private static String backMsg = "";
    private static String saveMsg = "";

    public static int TYPE_SOLIDER = 1;
    public static int TYPE_GHOST = 2;
    public static int TYPE_HERO = 3;
    public static int TYPE_WALL = 4;
    /**图标图片路径**/
    public static String PATH_UI = "ui_menu";
    public static String PATH_FIGHT_MAP = "fightmap";
    public static String PATH_PROP = "prop";
    public static String PATH_SOLIDER = "solider";
    public static String PATH_TIPS = "tips";
    // 发送消息类型
    private final int MSG_Q = 13;

    public static final byte UI_MAJCITY = 0;
    public static final byte UI_MAJCITY_O = -1;
    public static final byte UI_BUILDING = 1;
    public static final byte UI_COMBAT = 2;
    public static final byte UI_ECTYPE = 3;
    public static final byte UI_TASK = 4;
    public static final byte UI_EMAIL = 5;
    public static final byte UI_FRIEND = 6;
    public static final byte UI_BUILD = 7;
    public static final byte UI_DAY_TASK = 8;
    public static final byte UI_MALL = 9;
    public static final byte UI_PRODUCE_UI = 10;
    public static final byte UI_RECRUIT_UI = 11;
    public static final byte UI_BUILDING_INFO = 12;
    public static final byte UI_RECRUIT_HERO_UI = 13;
    public static final byte UI_MAJOR_CITY_INFO = 14;
    public static final byte UI_HERO_INFO = 15;
    public static final byte UI_DIALOG_WDS = 16;
    public static final byte UI_WARDEN_COMPANY = 17;
    public static final byte UI_COMMON_UI = 18;
    public static final byte UI_ROLE_INFO = 19; // 角色
    public static final byte UI_PAVILION = 20;
    public static final byte UI_PAY_CARD = 21; // 充值卡
    public static final byte UI_PAYFOR = 100;
    public static final byte UI_TOP = 101;
    final public static byte DIR_FACE_LEFT = 0;
    final public static byte DIR_FACE_RIGHT = 1;


    private static final int UI_TYPE_SPRITE = 0;// 精灵数据
    private static final int UI_TYPE_SPRITE_FRM = 1;// 精灵帧数据
    private static final int UI_TYPE_BITMAP = 2;// 图片数据
    private static final int UI_TYPE_TEXT = 3;// 字符串数据
    private static final int UI_TYPE_NUM = 4;// 数字数据

    private static final int UI_TYPE_BITMAP_A = 5;// 图片数据 自动换行
    private static final int UI_TYPE_SPRITE_FRM_A = 6;// 精灵帧数据 自动换行
    private static final int UI_TYPE_TEXT_A = 7;// 字符串数据 自动换行

    private static final int UI_TYPE_HERO = 8;// 英雄头像数据

    /**
     * Each relative type is its absolute type plus 10 (SPRITE 0 -> 10, NUM 4 -> 14). A new
     * absolute type should keep that offset free, and 9 is currently unused.
     */
    private static final int UI_TYPE_SPRITE_R = 10;// 精灵 -- 相对
    private static final int UI_TYPE_SPRITE_FRM_R = 11;// 精灵帧 -- 相对
    private static final int UI_TYPE_BITMAP_R = 12; // 图片 -- 相对
    private static final int UI_TYPE_TEXT_R = 13; // 文本 -- 相对
    private static final int UI_TYPE_NUM_R = 14; // 数字 -- 相对

    int firstBtnX, firstBtnY;

    boolean isInitData = true;

    /* UI */
    Canvas can_UI; // 画布
    Canvas can_buf;
    QSprite backGrounds, map_sprite = null;
    /* 等待动画动画对象 */
    QSprite loading_sprite = null;
    Bitmap map_tile_bitmap = null;
    Bitmap arrow_bitmap = null;
    Canvas can_fight_screen, can_fight_map, can_fight_UI, can_fight_ani;
    Canvas can_city_main, can_city_ani_main;
    Canvas can_screen, can_city_resized;

    Bitmap img_fight_screen, img_fight_map, img_fight_UI;
    public Bitmap img_fight_ani;
    public Bitmap img_UI, img_buf, img_screen; // img_UI: ui图片
    public Bitmap img_city_ani_main;
    Matrix matrixUI = null;
    Matrix matrixNone = null;
    /* 用于临时保存每帧绘制资源的矩形 */
    public Rect dstRect = new Rect();
    boolean CITY_RESIZED_REPAINT = true;

    private static Bitmap mapGreenShade; // 地图绿格
    private static Bitmap mapRedShade; // 地图红格

    public float touchX, touchY;

    private QSprite sprInstance;

    int FIGHT_WIN_TEAM; // 胜利方
    boolean FIGHT_TOUCH_LOGIC;
    /**
     * 如果有缩放的时候 修正的锚点   不是移动的锚点
     * 临时x,y坐标
     */
    public float anchor_x = 0; // 铺完地图之后锚点位置
    public float anchor_y = 0;
    //按下时  锁定区域   长方形偏移值
    //建筑图层偏移
    float anchor_map_offx; // 按下时 地图偏移X
    float anchor_map_offy; // 按下时 地图偏移Y
    float anchor_map_initx;
    float anchor_map_inity = 0.0F;
    // 城镇动画屏幕偏移量
    //每次按下的时候   偏移值
    //建筑图层动画偏移
    float anchor_map_ani_offx; // 每次按下的时候 有效动画偏移
    float anchor_map_ani_offy; // 每次按下的时候 有效动画偏移
    float anchor_map_ani_initoffx;
    float anchor_map_ani_initoffy;
    int bug;

    public static boolean iim;


    //建筑图层位置
    float anchor_map_x; // Rect相对于屏幕的位置
    float anchor_map_y;
    /**
     * Per line, the last index holding an own-side entry. Enemy entries follow from BL + 1, which
     * is where attack searches start.
     */
    int[] BL;
    int ib1, ib2;
    int cb;

    public int O_nexp;
    public int O_cexp;
    public int O_lvl;
    public List<String[]> attackReport;
    // 选择兵种
    boolean chooseHero;
    // 这里是公共UI
    private GuiButtonList chooseHeroList;
    boolean visibleHeroList; // 当前可视英雄列表
    List<Integer> heroData;

    public List<String[]> defReport;
    public String fromName;
    public int ifrom;
    public List<String> Save_formation;
    public List<String> Force_Data;
    public List<String[]> reportDetail;
    /**
     * 提示信息显示的时间
     */
    int hintTime;
    int uis;
    public boolean bln_draw_fight_ani;
    private int firstIndex;
    /**
     * 提示信息实际存放显示的Rect
     */
    private Rect rectTip;
    private String firstInfoStr;
    public boolean blnDrawFightReportSee; // 绘制好友/陌生人战报
    boolean isDel;
    List<String[]> tempReportDetail;
    int[] kill_counter;

    // 左侧tab
    private String[] tabStringArray;
    private String[] tabBitmapArray;
    List<String> l_army;
    List<String[]> l_sfriend;
    List<String[]> l_friend;
    List<String[]> l_rfriend;
    List<Task> l_task;
    List<String[]> l_daytask;
    List<String[]> l_email;
    List<String[]> l_sysemail;
    List<String[]> l_recruit;

    List<String[]> l_cityH;
    List<String[]> l_cityS;
    List<String[]> l_cityD;
    List<String[]> l_combat;
    List<String[]> l_ectype;
    List<String[]> l_ectypedet;
    List<String[]> l_warden;
    List<String[]> l_top;
    List<String[]> l_blds;


    public String guideBtn; // 引导按钮的名字
    /**地图引导**/
    public QSprite guideHand;

    private boolean BLN_SHOW_LOGIN;
    public boolean isShowLogin;
    public boolean BLN_DRAW_GUIDE;
    public boolean BLN_FIRSET_FIGHT_ANI;
    public boolean BLN_FIRSET_HEAD_ANI;
    public boolean BLN_FIRSET_END_ANI;
    public boolean BLN_FIRST_INITRES; // 是否是第一次获取资源
    public boolean BLN_NEW_GUIDE; // 是否有新手指引; 是否可以开始新手引导
    public PavilionBld pavilion;
    public GuiTwoDialogMenu guiTowDialogMenu;
    public payCardWindow payCard;
    public int O_cityIconID;
    // 相关业务逻辑层
    public static MotionEvent motionEvent;
    CO CO;
    RC rc;
    RectF rectUID;
    RectF rectPSD;
    RectF eyeRect;

    String mapAnuId;
    String mapPngId;



    // 敌我队列
    List[] Lines; // 战场详细,一共有6条线
    //绘制的兵列表
    List[] redLines;
    List[] Troops; // 0为我方部队
    FightResultRewardWindow reward;

    private GuiHeadPortrait blueHead;
    private GuiHeadPortrait redHead;
    HashMap<Integer, Integer> blueResult;
    HashMap<Integer, Integer> redResult;
    Map<String, Object> red_TypeNum;
    String[] red_hero;
    int[] red_hero_num;
    /*拖动相关*/
    int[] red_num;
    String[] red_type; // 兵种类型
    // 战前保存兵种绑定关系,key为x,y坐标,value为 集合点x_集合点y_ix_iy_cols_rows_anu_png_type
    Map<String, String> t_army;
    // 保存已经有的兵
    Map<String, Object> t_armySpri; // 士兵动画映射
    List<Map<String, Object>> useSolider; // 可以使用的兵

    int selectHeroIndex;

    float dist; // 存放上一次移动的距离

    RectF rectScreen;
    long tickStartTime;
    long tickTime;
    long fightTimeStart;


    private Button autoLoad;
    private Button clean;
    private Button save;
    private Button load;
    private Button exit;
    private Button sure;

    CustomButton btnEmail;
    CustomButton btnFriend;
    private CustomButton btnSave;
    private CustomButton btnBack;

    private CustomButton btnRetreat; // 撤退
    RectF rectBegin;
    RectF rectAutoBegin;
    private CustomButton btnDef;
    private CustomButton btnEnemy;
    private CustomButton btnAttack;

    private CustomButton yyAccountBtn;
    private CustomButton yyNicknameBtn;
    private CustomButton yyNameInputBtn;
    private CustomButton yyPwdInputBtn;
    private CustomButton btnPayFor;
    private EffectButton yyEnterBtn;

    private int STATE_MAINCITY = 0;
    private int STATE_FIGHTMAP = 1;
    private int state_type = STATE_MAINCITY;


    RectF srcRect;
    RectF rectSound;
    RectF rectAni;
    private RectF rectP;

    public static int silver; // 银两

    private List<QSprite> heroBodyPart;
    List<QSprite> t_heroBodyPart;

    public static final byte FIGHT_TYPE_EMBALLE = 0;
    public static final byte FIGHT_TYPE_FIGHT = 1;
    public static final byte FIGHT_TYPE_SEE_FIGHT = 2;
    public static final byte FIGHT_TYPE_ANI = 3;
    public static final byte FIGHT_TYPE_DEF_ASS_SEE = 4;
    public byte fightType;

    int menuHeight;
    int menuWidth;
    int menuNum;
    int menuX; // 属性按钮 X坐标
    int menuY; // 属性按钮 Y坐标
    int menuMoveX; // 菜单的移动坐标
    int maxMenuMoveX;
    boolean menuIsShow;
    boolean menuIsDown;

    public static final byte friendNone = 0;
    public static final byte friendExternalDefend = 1;
    public static final byte friendAttackByMyself = 2;
    public static final byte friendAttackByOther = 3;

    public Map<String, Map<String, Object>> skillEffMap; // 技能效果
    Map<String, QSprite> skillSprite;

    /* 背包、装备 */
    // =======武将信息
    private String[] hero_info_data; // 1:名字2:等级3:攻击4:防御5:血
    private String[] ui_hero_data = new String[0];
    private List<String> hero_eqed_data = new ArrayList<String>();
    private String[] hero_eqd_data = new String[0]; // 0:描述1:装备需等级2:攻击力3:防御力4:血量5:移动速度6:暴击7:天珠
    private List<String> hero_inv_data = new ArrayList<String>(); // 已拥有装备数据
    private int curEqId = -1;

    /* 技能 */
    private List<String> hero_sked_data = new ArrayList<String>();
    private List<String> hero_skinv_data = new ArrayList<String>(); // 已拥有技能
    private List<String> hero_skshop_data = new ArrayList<String>(); // 商城技能
    private List<String> hero_shequip_data = new ArrayList<String>(); // 商城装备数据
    private boolean cheroSprite;

    int b_count = 0;
    int b_h;

    int addlandcash;
    int addlandcoin;
    int addlandsliver;
    int addlandwood;
    int addlandneedlevel;

    QSprite cloat;
    /* 登录界面云动画 */
    QSprite[] faceAni;
    QSprite startbutton;
    private QSprite exitFirstQsprite;

    private Bitmap buttonBack[];

    public String waitGuideStr; // 等待开始前段引导的数据
    public int guideX; // 引导按钮相对于屏幕的位置
    public int guideY;
    public int guideType; // 引导类型
    /* 新提示相关 */
    /**
     * 是否绘画提示信息
     */
    boolean BLN_HINT_INFO = false;
    String hintInfo = "";
    public boolean isFullMap;

    int heroBldID = 2;

    long coolTime = 0;

    private Environment environment = null;
    List<QSprite> b_sprite = new ArrayList<>(); // 建筑图
    List<int[]> b_sprite_status_data = new ArrayList<>();
    List<String[]> b_sprite_status_sdata = new ArrayList<>();
    /*** 静态数据（用要动的--名字，状态）*/
    List<int[]> b_sprite_data = new ArrayList<>();
    List<String[]> b_sprite_sdata = new ArrayList<>();
    QSprite buildingMove = null;
    private int building_sprite_lockId = -1; // 主城精灵状态; 建筑-->升级
    private int t_bld_sprite_lockId = -1;

    private Boolean repaintAll = true;
    private Boolean repaint_city = false; // 城内部分是否重新渲染
    public Boolean repaint_ui = true; // UI部分是否重新渲染
    public Boolean repaint_building = true; // 建筑部分是否重新渲染

    private long tts = 5L;
    private int fps = 20;

    int arrow_x0 = 0;
    int arrow_x1 = 0;
    int arrow_x2 = 0;
    int arrow_x3 = 0;
    int arrow_x4 = 0;
    int arrow_x5 = 0;

    Timer timer1 = new Timer();
    List<String> tipsInfo = new ArrayList<>();
    /** 用于存储要显示的提示信息 */
    private List<String> tipsInfoList = new ArrayList<String>(1);
    private int tipTextSize = 20;// 提示文字大小

    private long exe_tt0; // 测试运行时间
    private long exe_tt1;
    private long exe_time1;
    private long exe_time2;
    private long exe_time3;
    private long exe_time4;
    private long exe_time5;

    private long exe_time6;
    /**
     * 提示信息内容
     */
    private String[] drawTipContent;
    /**
     * 初始化状态
     */
    public byte welcomeState = WEL_FLUSH;
    QSprite logo;
    /* 登录界面logo动画 */
    QSprite logos;
    private long logoTime = 60;
    // ui文字数据
    private String[] ui_word_data = new String[] {"玩家:", "大唐风云", "竞技场",
            "副本", "任务", "邮件", "好友",
            "建筑", "每日任务", "商城", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""};
    private QSprite backWord;
    public MainMenuWindow land = null;
    boolean DRAWT_SCREEN = false;
    // ui精灵数据
    private String[] ui_sprite_data = new String[] {
            "ui_item_title_gui/40,36,38,39,37,35",
            "ui_major_head/70",
            /* 场景ui按钮 */
            "ui_arrow_menu_button/71,80",
            "menu_combat/menu_combat",
            "menu_ectype/menu_ectype",
            "menu_task/menu_task",
            "menu_mail/menu_mail",
            "menu_friend/menu_friend",
            "menu_create/menu_create",
            "menu_day_task/menu_day_task",
            "menu_mall/menu_mall",
            "ui_tabpanel_bg/120,121,122,123,124,2,119,3,125,25",
            "ui_tab/4,6",
            "ui_tab_panel_bg/69,29",
            "ui_item_bg/47,48",
            "ui_page_di/1102",
            "ui_page_move/1101",
            "ui_short_button_bg/31,30",
            "ui_task_panel_bg/97, 2, 3, 50, 35, 36, 37, 162, 39, 25",
            "ui_build_produce_bg/42,43,25",
            "ui_recruit_bg/34,95,36,37",
    };
    // ui图片数据
    private String[] ui_bitmap_data = new String[] {
            "",
            "34",
            "67",
            "68",
            "btn_refresh",
            "start_fight",
            "46,52,58,63,69,72,75,84,85,93,134,178,211",
            "",
            "37",
            "36",
            "3,2,2,1,1,5,5,8,5,9,1,7,2",
            "",
            "",
            "1,2",
            "38",
            "16",
            "1",
            "43",
    };
    private String[] ui_path_exp = new String[] {"AA", "AB", "AC", "AD", "AE",
            "AF", "AG", "AH", "AI", "AG", "AK", "AM", "AN", "AO", "AP", "AQ",
            "AR", "AS", "AT", "AU", "AV", "AW",};
    //缓存图片的路径
    // ui路径
    private String[] ui_path = new String[] {"battlefield", "bubble",
            "building", "hero", "heroheadicon", "mapdata", "music", "prop",
            "quest", "skill", "smallicon", "soldier", "tips", "ui_menu",
            "hero/coat", "hero/downhand", "hero/chest", "hero/head",
            "hero/weapon", "hero/uphand", "hero/leg", "hero/hair",};

    private String tStrHintName = "请点击输入...";
    private String tStrHintPwd = "请点击输入...";
    public boolean TouchMove = false;
    // 触摸状态
    public boolean TouchDown = false;
    public boolean TouchPoDown = false;
    public boolean TouchUp = false;

    public int clickNum; // 引导按钮的按下次数
    private int downTime = 0;

    //背景滑动距离
    float downX;
    float downY;
    float offDownX;
    float offDownY;
    float saveDownX;
    float saveDownY;
    float FsaveDownX;
    float FsaveDownY;
    float bt_counter; // 战斗动画插值计数，满值为 20


    private GuiProgressDialog progressDialog;
    private Bitmap bgWheelBitmap;
    private QSprite bgWheelSprite;
    String[] bgWheelWord = new String[] {"查看", "升级", "移动", "招募",
            "加速", "生产", "拆除", "设防", "修理", "派遣", "", "招募", "查看", "查看", "查看",
            "研发", "守军",
    };
    private List<int[]> bgWheelButton = new ArrayList<int[]>();

    RectF rectRetreat = null;
    public String O_Name = "";
    public String O_Player = "";
    private boolean moveTo = false; // 横向移动
    /**
     * Frames left in the easing; it is decremented on every frame while moveTo is set, down to 0.
     */
    private int moveToTime = 3; // 移动时间
    /**
     * Flat array of records, ui_state_len ints each. Offsets 0..3 hold the clip rect, 6 the state
     * and 8 the row index last written, 7 the current scroll offset, and 9 the direction (0
     * scrolls along x, anything else along y).
     * 局部移动元素数据
     */
    private int[] ui_eyerect_data = new int[] {
            260, 160, 720, 360, 566, 166, 0, -1, -1, 0,
            30, 120, 630, 560, 406, 306, 0, -1, -1, 0,
            30, 120, 630, 560, 406, 306, 0, -1, -1, 0,
            30, 120, 630, 560, 406, 306, 0, -1, -1, 0
    };
    private int ui_state_len = 10; // 每个局部移动元素的数据长度
    /**
     * Coordinates here stay inside the 800 x 480 design space that matrixUI maps to the screen. As
     * in ui_data, the empty rows keep later rows at their index, so deleting one shifts all that
     * follow.
     */
    private int[][] ui_button_data = new int[][] {
            new int[] {0, 0, 2, 20, 190, 80, 250, 6, -1},
            new int[] {0, 0, -1, 20, 270, 80, 330, 28, -1},
            new int[] {0, 0, 4, 20, 350, 80, 410, 17, -1},
            new int[] {0, 0, 5, 90, 410, 150, 470, 18, -1},
            new int[] {0, 0, 6, 168, 410, 228, 470, 16, -1},
            new int[] {0, 0, 7, 246, 410, 306, 470, 5, -1},
            new int[] {0, 0, -1, 324, 410, 384, 470, 19, -1},
            new int[] {0, 0, -1, 402, 410, 462, 470, 25, -1},
            new int[] {0, 0, 19, 10, 10, 74, 74, -1, -1},
            new int[] {2, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {3, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {4, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {5, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {6, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {7, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {8, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {9, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {10, 0, 0, 627, 112, 687, 172, -1, -1},
            new int[] {11, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {12, 0, 0, 740, 70, 800, 130, -1, -1},
            new int[] {},
            new int[] {10, 1, 0, 36, 120, 181, 320, 1, 4, 2, -1},
            new int[] {},
            new int[] {},
            new int[] {},
            new int[] {},
            new int[] {}
    };
    /**
     * Rows are looked up by position. The empty rows only hold slots so that later entries stay at
     * the indices marked in the comments, such as 32, 89 and 107. Adding or removing any row moves
     * every row after it.
     * UI资源
     * ui数据
     */
    private int[][] ui_data = new int[][] {
            new int[] {0, 0, 13, 0, 535, 60, 0},
            new int[] {0, 0, 13, 1, 10, 10, 1},
            new int[] {0, 1, 13, 2, 80, 480, 2, 0, 1},
            new int[] {0, 2, 13, 1, 42, 220, 1},
            new int[] {0, 2, 13, 1, 42, 290, 1},
            new int[] {0, 2, 13, 1, 42, 370, 1},
            new int[] {0, 2, 13, 1, 120, 440, 1},
            new int[] {0, 2, 13, 1, 200, 440, 1},
            new int[] {0, 2, 13, 1, 280, 440, 1},
            new int[] {0, 2, 13, 1, 360, 440, 1},
            new int[] {0, 2, 13, 1, 440, 440, 1},
            new int[] {0, 0, 13, 3, 42, 220, 3},
            new int[] {0, 0, 13, 4, 42, 290, 4},
            new int[] {0, 0, 13, 5, 42, 370, 5},
            new int[] {0, 0, 13, 6, 120, 440, 6},
            new int[] {0, 0, 13, 7, 200, 440, 7},
            new int[] {0, 0, 13, 8, 280, 440, 8},
            new int[] {0, 0, 13, 9, 360, 440, 9},
            new int[] {0, 0, 13, 10, 440, 440, 10},
            new int[] {0, 2, 4, -1, 55, 55, -1},
            new int[] {},
            new int[] {0, 3, -7, 15, 170, 45, -16777216},
            new int[] {0, 3, -6, 15, 110, 55, -16777216},
            new int[] {-1, 0, 13, 1, 10, 10, 1},
            new int[] {-1, 2, 4, -1, 55, 55, -1},
            new int[] {-1, 3, -7, 15, 170, 45, -16777216},
            new int[] {-1, 3, -6, 15, 110, 55, -16777216},
            new int[] {0, 3, -1, 16, 310, 40, -256},
            new int[] {0, 3, -2, 16, 413, 40, -256},
            new int[] {0, 3, -3, 16, 553, 40, -256},
            new int[] {0, 3, -4, 16, 618, 40, -256},
            new int[] {0, 3, -5, 16, 720, 40, -256},
            /* 32 - 41 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 42 - 51 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 52 - 61 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 62 - 71 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 72 - 81 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 82 - 88 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {},
            /* 89 */
            new int[] {12, 1, 13, 11, 0, 90, 11, 0, 0},
            new int[] {12, 1, 13, 12, 0, 90, 12, 0, 0},
            new int[] {12, 0, 13, 13, 0, 160, 13},
            /* 92 - 101 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 102 - 106 */
            new int[] {}, new int[] {}, new int[] {}, new int[] {}, new int[] {},
            /* 107 */
            new int[] {0, 3, -8, 16, 543, 40, -256},
            new int[] {0, 3, -9, 16, 545, 40, -256}
    };
    /**
     * Slots are indexed by the sprite id stored in a ui_data row, and each is created on first
     * use, so rows with the same id share one sprite.
     */
    private QSprite[] ui_sprite = new QSprite[50]; // ui精灵
    private int rectFrame;

    public static final byte bld_state_nomal = 0;
    public static final byte bld_state_canmove = 1;
    public static final byte bld_state_move = 2;
    public static final byte bld_state_lock = 3;
    List<String> heroInfo;
    private QSprite[] heroSprite;

    boolean isdrog = false;
    private int horizontalMoveX;
    private int verticalMoveY;

    private int oldMoveX; // 动态移动界面坐标偏移量,确定移动ui的最大坐标位置
    private int oldMoveY;
    private int horizontalMoveMaxX = -480;
    private int verticalMoveMaxY = 300;
    private int speedMove = 50;

    private boolean isMenuMove; // 是否菜单移动


    private int needSliverTatol;
    private int needWoodTatol;
    private int needTimeTatol;

    private int s_id;
    private int s_num;

    private Bitmap fightResult;
    private String wallStreet;

    private static final byte fightMapCol = 15;
    private static final byte fightMapRow = 6;
    // 战斗地图起始坐标
    private int fightMapSX;
    private int fightMapSY;
    private int fightMapCenterX;
    private int fightMapCenterY;

    private boolean isLandUseOk;

    private int state = -1;
    /** 1 用户名 0 密码 2 其他*/
    public int loginInputType = -1;

    /** 是否是全屏状态 **/
    public boolean bFullScreen = false; // 全屏


    private boolean NC;
    public String uid = ""; // id设置
    public String upw = ""; // 密码
    public String yyUpw = "";
    private String device = "zMUD";
    /*
     * 获取账号密码资料
     */
    private String yyUserName;
    private String yyUserPwd;
    private boolean BLN_RC_OPEN = false; // 是否打开玩家名片链接信息

    private RectF yyCloseRectF;


    /**
     * Anchors are bit flags: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 0x10, BOTTOM 0x20. Each
     * combined value is the OR of two flags, e.g. LT = TOP | LEFT = 16 + 4 = 20. If one flag value
     * changes, every combination that uses it must change too.
     */
    public static final int LT = 20;
    public static final int LEFT = 4;
    /**
     * LV = LEFT | VCENTER = 4 + 2 = 6.
     */
    public static final int LV = 6;

    /**
     * RT = TOP | RIGHT = 16 + 8 = 24, and RV = RIGHT | VCENTER = 8 + 2 = 10.
     */
    public static final int RT = 24;
    public static final int RIGHT = 8;
    public static final int RV = 10;

    /**
     * LB = BOTTOM | LEFT = 36, HB = BOTTOM | HCENTER = 33, RB = BOTTOM | RIGHT = 40.
     */
    public static final int LB = 36;
    public static final int HB = 33;
    public static final int RB = 40;

    /**
     * HT = TOP | HCENTER = 16 + 1 = 17.
     */
    public static final int HT = 17;

    public static final int TOP = 0x10;
    public static final int BOTTOM = 0x20;
    // 用于底层按键处理
    private int iKeyCode = -1;
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    /**
     * H_VCENTER = HCENTER | VCENTER = 1 + 2, centred on both axes.
     */
    public static final int H_VCENTER = 3;

    public TipsDialog tipsDialog;


    float pointMoveX;
    float pointMoveY;

    float TpointMoveX;
    float TpointMoveY;

    /**手指按下的时候   屏幕的中心点***/
    float TpointMoveX1;
    float TpointMoveY1;

    List<String> pavilionList;
    private int maxAssistInt;

    public int guide_bld_type_3 = -1;

    /**
     * 刚释放的技能列表
     */
    List<String> skillDraw; // 绘制技能队列
    private QSprite bgFightMap;

    private int yySelectType;

    public int map_left = 1120, map_right = 990;
    public int map_top = 150, map_bottom = 1000;

    public MallUIWindow mallUI;

    private boolean currentIsShow = true;

    private boolean UpdateMenu = false;
    private byte bld_state = 0;

    // 触摸矩形
    private RectF rectTop = null;
    private RectF rectSure = null;
    private RectF rectCancel = null;
    private RectF rectFullS = null;

    Paint paint = new Paint();
    /**
     * Draws dashes of 3 pixels on and 3 off, with the pattern shifted by a phase of 1.
     */
    PathEffect effects = new DashPathEffect(new float[] {3, 3, 3, 3}, 1);

    private boolean blnShowShade = true;
    /** 地图网格 **/
    private boolean isDrawGrid = false;
    /** 扩展点数目 **/
    private int extendCount = 0;

    /**
     * 地图占用状态
     * -1表示没有占用
     */
    public int[][] mapUseTile = null;

    public int doState = 0;
    public int STATE_MOMAL = 0;
    public int STATE_CHOOSED = 1;
    public int STATE_CHOOSE = 2;

    //地图建筑的动画和数据
    QSprite spritepop = null;
    /** 网络连接状态，为3时表示已断线 */
    int CS = 0;
    int buf = 5120;
    /** 服务器消息缓冲长度 */
    int Sis = 512;
    /** 消息缓冲，服务器消息先到这里，再通过PGS()逐条分发 */
    String[] ISs = new String[Sis];
    /** 指向下一条新消息在缓冲里的位置 */
    int isc1 = 0;
    /** 已处理的消息数 */
    int isc2 = 0;
    byte[] isb = new byte[buf];
    boolean TR = false;
    Boolean uim = false;
    int IM = 0;
    // 相关游戏渲染层
    public int cstate = 0;
    public int mgs = 0;
    List<FightValue> resNumVector = new ArrayList<FightValue>(6);
    int[] isExist = new int[6];
    int xaddnum = 2;
    int yaddnum = 2;
    HashMap<String, int[][]> soldiersDict = null;
    String[] headInfo = new String[] {
            "80001__1_156_147__\u968b \u4e49\u5b81\u4e8c\u5e74\u4e94\u6708\uff0c\u674e\u6e0a\u5e9f\u968b\u606d\u5e1d\uff0c\u6539\u56fd\u53f7\u4e3a\u5510\uff0c\u5373\u7687\u5e1d\u4f4d\uff0c\u7acb\u957f\u5b50\u674e\u5efa\u6210\u4e3a\u592a\u5b50\uff0c\u6b21\u5b50\u674e\u4e16\u6c11\u4e3a\u79e6\u738b\u3002",
            "80002__1_156_147__\u674e\u4e16\u6c11\u5fc3\u751f\u6028\u5ff5\uff0c\u6b32\u5e9f\u592a\u5b50\uff0c\u643a\u515a\u7fbd\u4e8e\u7384\u6b66\u95e8\u53d1\u52a8\u5175\u53d8\uff0c\u6b32\u72d9\u6740\u592a\u5b50\u3002",
            "80003_203_0_156_147_\u6556\u9756\u5a01_\u5c06\u519b\uff01\u592a\u5b50\u4e0e\u9f50\u738b\u5728\u7384\u6b66\u95e8\u88ab\u79e6\u738b\u57cb\u4f0f\uff0c\u5904\u5883\u5371\u6025\uff0c\u7384\u6b66\u95e8\u5c6f\u8425\u4e91\u9ebe\u5c06\u519b\u656c\u541b\u5f18\u5df2\u7ecf\u5012\u6208\uff0c\u592a\u5b50\u4e0e\u9f50\u738b\u5be1\u4e0d\u654c\u4f17\uff0c\u6027\u547d\u53ea\u5728\u65e6\u5915\u4e4b\u95f4\uff01",
            "80003_201_0_156_147_\u6211_\u674e\u4e16\u6c11\u9006\u8d3c\uff01\u5c45\u7136\u5e72\u5192\u5929\u4e0b\u4e4b\u5927\u4e0d\u97ea\uff01\u4e1c\u5bab\u864e\u8d32\u4f17\u5c06\u58eb\u542c\u4ee4\uff01\u968f\u6211\u706b\u901f\u9a70\u63f4\u7384\u6b66\u95e8\uff0c\u89e3\u6551\u592a\u5b50\u4e0e\u9f50\u738b\u6bbf\u4e0b\uff01",
            "80004_201_0_156_147_\u6211_\u656c\u541b\u5f18\uff01\u4f60\u8eab\u4e3a\u5927\u5510\u7684\u81e3\u5b50\uff0c\u5c45\u7136\u4f19\u540c\u9006\u8d3c\uff0c\u8c0b\u5bb3\u592a\u5b50\uff01",
            "80004_200_0_156_147_\u656c\u541b\u5f18_\u8bc6\u65f6\u52a1\u8005\u4e3a\u4fca\u6770\uff01\u773c\u4e0b\u79e6\u738b\u52bf\u5927\uff0c\u5929\u4e0b\u4e3a\u6709\u80fd\u8005\u5c45\u4e4b\uff01\u5c14\u7b49\u5982\u613f\u5f52\u964d\uff0c\u73b0\u5728\u8fd8\u4e3a\u65f6\u4e0d\u665a\uff01\u5982\u82e5\u4e0d\u613f\uff01\u4f60\u7b49\u4fbf\u662f\u6211\u8fdb\u5165\u79e6\u738b\u5e9c\u7684\u4e00\u4efd\u5927\u529f\uff01",
            "80004_201_0_156_147_\u6211_\u65e0\u803b\u4e4b\u5f92\uff01\u7eb3\u547d\u6765\uff01"};
    String[] endInfo = new String[] {
            "80004_201_0_156_147_\u6211_\u6ca1\u60f3\u5230\u65a9\u6740\u6b64\u7b49\u8d25\u7c7b\u5c45\u7136\u803d\u8bef\u4e86\u8fd9\u4e48\u4e45\uff01",
            "80004_203_0_156_147_\u6556\u9756\u5a01_\u5c06\u519b\uff01\u524d\u519b\u6218\u62a5\uff01\u592a\u5b50\u5df2\u88ab\u674e\u4e16\u6c11\u5c04\u6b7b\uff0c\u9f50\u738b\u4e5f\u6b7b\u5728\u4e86\u5c09\u8fdf\u656c\u5fb7\u624b\u91cc\uff01\u6211\u4eec\u73b0\u5728\u600e\u4e48\u529e\uff1f",
            "80004_201_0_156_147_\u6211_\u4e0d\u597d\uff01\u6556\u9756\u5a01\uff0c\u968f\u6211\u706b\u901f\u6740\u56de\u592a\u5b50\u5e9c\uff01\u89e3\u6551\u592a\u5b50\u5bb6\u4eba\uff01",
            "80005__1_156_147__\u7ecf\u8fc7\u4e00\u756a\u53ae\u6740\uff0c\u53ea\u6709\u592a\u5b50\u7684\u957f\u516c\u4e3b\u88ab\u987a\u5229\u6551\u51fa\uff0c\u4f60\u7684\u90e8\u4e0b\u4f24\u4ea1\u60e8\u91cd\uff0c\u53ea\u6709\u6556\u9756\u5a01\u5e26\u9886\u5c11\u6570\u58eb\u5175\u968f\u4f60\u7a81\u56f4\u51fa\u4e86\u957f\u5b89\u57ce\u3002\u957f\u516c\u4e3b\u5e0c\u671b\u8f85\u4f50\u4f60\u5efa\u7acb\u4e00\u65b9\u57fa\u4e1a\uff0c\u66ff\u5176\u7236\u738b\u62a5\u4ec7\uff0c\u4f46\u4f60\u788d\u4e8e\u541b\u81e3\u4e4b\u793c\uff0c\u4e0d\u80af\u63a5\u53d7\u3002",
            "80005_202_0_156_147_\u674e\u661f\u77b3_\u5c06\u519b\uff0c\u73b0\u5728\u662f\u6211\u7b49\u6027\u547d\u6538\u5173\u4e4b\u65f6\uff0c\u6211\u662f\u4e00\u4ecb\u5973\u5b50\uff0c\u6ca1\u6709\u80fd\u529b\u7edf\u5175\u4f5c\u6218\uff0c\u5982\u82e5\u5c06\u519b\u4e0d\u80af\uff0c\u6211\u4fbf\u6b7b\u5728\u8fd9\u91cc\uff0c\u4e5f\u6ca1\u4ec0\u4e48\u53ef\u60dc\u3002",
            "80005_201_0_156_147_\u6211_\u516c\u4e3b\u4e0d\u53ef\uff0c\u65e2\u7136\u516c\u4e3b\u4ee5\u6027\u547d\u76f8\u6258\uff0c\u6211\u5b9a\u4e0d\u8d1f\u592a\u5b50\u4e0e\u516c\u4e3b\u4fe1\u4efb\uff01",
            "80005_202_0_156_147_\u674e\u661f\u77b3_\u591a\u8c22\u5c06\u519b\u6210\u5168\uff0c\u76ee\u4e0b\u6211\u4eec\u9700\u8981\u5bfb\u627e\u4e00\u4e2a\u5b89\u8eab\u4e4b\u5904\uff0c\u624d\u80fd\u4e3a\u65e5\u540e\u6253\u7b97\u3002"};
    boolean FIGHT_END = false; // 战斗结束了
    boolean FIGHT_BEGIN = false;
    boolean FIGHT_DRAW_BLUE = false;
    boolean FIGHT_USE_INIT = false; // 读取兵种列表
    boolean FIGHT_EMBALE_INIT = false; // 初始化embale
    boolean FIGHT_GET_WALL = false; // 城墙等级
    boolean FIGHT_CAN_INIT = false; // 是否需要对战
    boolean FIGHT_SEND_RESULT = false;
    boolean REPAINT_FIGHT_MAP = true;
    boolean REPAINT_FIGHT_ANI = true;
    public String armNot = ""; // armyMap 中不存在的兵种
    public String skillEffNot = "";
    public String useSoliderStr = "";
    private final int GridWH = 48;
    private final int maxShowSolider = 6;
    private final int startHeroButton = 10;
    private final int offXSodier = 30;
    private int IntFirst = 0;
    // 角色动画
    QSprite fogSprite = null;
    QSprite fogSprite1 = null;
    // 用于武将选择，统帅
    // 兵种
    private GridButton marshal_array = null;
    // 英雄头像
    private GridButton heroBtn_array = null;
    private GridButton skill_array = null;
    int typeSize = 12;
    int heroSize = 3;
    int chooseSoliderIndex = -1;
    private String selectSolider = ""; // 选中的士兵
    private String ss_shadow = "";
    // get_img 载入的当前图片
    // 界面资源
    public Bitmap loadedImg = null; // 图标
    private Map<String, Bitmap> imgMap = new HashMap<String, Bitmap>();
    // Comma-separated list of "path/img_name" entries
    String img_still_stack = "70/ui_menu,34/ui_menu,25/ui_menu,98/ui_menu,99/ui_menu,117/ui_menu,152/ui_menu,162/ui_menu,bird/ui_menu,miniloading/ui_menu,35/ui_menu,36/ui_menu,37/ui_menu,38/ui_menu,39/ui_menu";
    String img_del_stack = "";
    String img_invalid = "";
    /**
     * 是否需要删除以前的图片
     */
    public boolean doDel = false;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    Paint textPaint = new Paint(1);
    GameActivity GA;

    public Map<String, Map<String, Object>> armyMap;
    float scaleUIX;
    float scaleUIY;
    GameTimer GT;
    private int head_ani_open_first;
    private boolean BLN_HEAD_ANI_OPEN;

    public GameView(GameActivity context) {
        super(context);
        textPaint.setTextSize(25.0f);
        // Opaque black, 0xFF000000.
        textPaint.setColor(-16777216);
        GA = context;
        SCREEN_WIDTH = GA.SCREEN_WIDTH;
        SCREEN_HEIGHT = GA.SCREEN_HEIGHT;
        scaleTrans = new ScaleModelMatrix(this);
        armyMap = new HashMap<String, Map<String, Object>>();
        // init all
        GameView.gv = this;
        initGame();
        matrixUI = new Matrix();
        scaleUIX = SCREEN_WIDTH / 800f;
        scaleUIY = SCREEN_HEIGHT / 480f;
        matrixUI.setScale(scaleUIX, scaleUIY);
        matrixNone = new Matrix();
        // Identity scale, for drawing directly in screen pixels.
        matrixNone.setScale(1, 1);
        PGS("RC1");
        // timer
        GT = new GameTimer(this);
        try {
            timer1.schedule(GT, 50, 50);// ms
        } catch (Exception e) {
            e.printStackTrace();
        }

        GA.sharedPreferences = GA.getSharedPreferences("base65", android.app.Activity.MODE_PRIVATE);
        head_ani_open_first = GA.sharedPreferences.getInt("FIRSET_HEAD_ANI", -1);
        if (head_ani_open_first == -1) {
            BLN_HEAD_ANI_OPEN = true;
        }

        initMenuBar();

    }

	public static void showLog(String tag, String msg) {
		// Type 0 logs at error level.
		showLog(0, tag, msg);
	}

	public static void showLog(int type, String tag, String msg) {
		if (VariableUtil.BLN_SHOW_LOG) {

			switch (type) {
			case 0:
				Log.e(tag, msg);
				break;
			case 1:
				Log.w(tag, msg);
				break;
			case 2:
				Log.i(tag, msg);
				break;
			case 3:
				Log.d(tag, msg);
				break;
			default:
				break;
			}

		}
	}

	public static GameView getGv() {
		return gv;
	}

	public void setState(int mgsState, boolean isNet) {

		// These checks read the state being left, so they must run before mgs is overwritten
		// below.
		if (mgs == 1) {
			can_screen.setMatrix(matrixNone);
			repaint_building = true;
			img_city_ani_main.eraseColor(0x00000000);
		}

		if ((mgs == 2
			|| mgs == 1) && !BLN_FIRSET_FIGHT_ANI) {
			// The fight buffer is kept while BLN_FIRSET_FIGHT_ANI is set.
			img_fight_ani.eraseColor(0x00000000);
		}
		mgs = mgsState;
		isNetloading = isNet;
		// Makes the next pass reinitialise data for the new state.
		isInitData = true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(img_screen, 0, 0, null);
	}

	/** 在list中添加一条需要显示的提示信息 */
	public void addHintInfo(String tipInfo) {
		if (tipInfo != null && tipInfo.length() > 0) {
			this.tipsInfoList.add(tipInfo.trim());

			// A hint already on screen keeps its slot, and new ones wait in the FIFO queue.
			if (!BLN_HINT_INFO) {
				setHintInfo();
			}
		}
	}

	/** 获取并显示一条提示信息 */
	private void setHintInfo() {
		if (tipsInfoList != null && tipsInfoList.size() > 0) {
			String info = tipsInfoList.get(0);
			tipsInfoList.remove(0);
			initFTInfo(info);
			// Each hint gets a fresh display time of 3.
			hintTime = 3;
			BLN_HINT_INFO = true;
		}
	}

	/** 用于画提示信息 */
	private void drawTips(Canvas canvas) {
		if (!BLN_HINT_INFO || drawTipContent == null
				|| drawTipContent.length <= 0 || rectTip == null) {
			return;
		}
		int t_length = drawTipContent.length;
		DrawBase.drawBox(canvas, rectTip, new int[] { -14803434, -14803434,
				-4939263, -4939263, -14803434 }, true);
		for (int i = 0; i < t_length; i++) {

			// Lines are spread over the box height less 28. With a height of 88 and two lines, the
			// offsets from the top are 9 and 39.
			DrawBase.drawText(canvas, drawTipContent[i], rectTip.left + 20,
					rectTip.top + ((rectTip.height() - 28) * i) / t_length + 9,
					tipTextSize, -25, 5);
		}
	}

	/** 初始化提示信息的内容和显示区域 */
	private void initFTInfo(String ftInfo) {
		// 计算窗口显示的最大宽度
		int maxShowWidth = SCREEN_WIDTH_BASE * 3 / 5;
		// 初始化文本内容
		drawTipContent = DrawBase.wenZi(ftInfo, maxShowWidth, tipTextSize);
		// 内容的宽度默认为0
		int totalW = 0, t_length = drawTipContent.length;
		for (int i = 0; i < t_length; i++) {
			String str = drawTipContent[i];
			int curWidth = DrawBase.stringWidth(str);
			totalW = (curWidth > totalW ? curWidth : totalW);
		}
		// 宽度预留10
		totalW += 10;
		// 内容的高度默认为0
		int totalH = 0;
		totalH = DrawBase.getHeight() * t_length + 10;
		if (rectTip == null) {
			rectTip = new Rect();
		}
		// 将rect先重置为指定的四个点
		rectTip.set((SCREEN_WIDTH_BASE - totalW) / 2, SCREEN_HEIGHT_BASE
				- totalH - 80, (SCREEN_WIDTH_BASE - totalW) / 2 + totalW + 30,
				SCREEN_HEIGHT_BASE - 80 + 18);
	}

	private void drawInfo(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(30);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(3.0f);

		canvas.drawText(exe_time1 + "", 100, 100, paint);
		canvas.drawText(exe_time2 + "", 100, 130, paint);
		canvas.drawText(exe_time3 + "", 100, 160, paint);
		canvas.drawText(exe_time4 + "", 100, 190, paint);
		canvas.drawText(exe_time5 + "", 100, 220, paint);

		canvas.drawText(exe_time6 + "", 100, 250, paint);
		canvas.drawText("fmap = " + fmap + " ftroops = " + ftroops
				+ " farrow = " + farrow, 130, 250, paint);

		canvas.drawText(
				"FPS : " + 1000 / (tickTime == 0 ? 1 : tickTime)
						+ ", FT : " + GameTimer.eachFrameTime, 100, 320, paint);

		canvas.drawText("ticking end : " + GameTimer.lEachFrameTime
				+ " ticking time 2 = " + tickTime, 100, 360, paint);
		canvas.drawText("real time : " + (tickTime - GameTimer.eachFrameTime), 100, 460, paint);

	}

	/**
	 * 重置地图偏移，把拖动的距离累加到地图位置上
	 */
	private void resetMap() {
		anchor_map_offx = 0;
		anchor_map_offy = 0;

		// Folds the finished drag into both the map position and the animation offset. The drag is
		// zeroed afterwards so it cannot be added twice.
		if (!(saveDownX == 0)) {
			anchor_map_x += saveDownX;

			anchor_map_ani_offx += saveDownX;
		}
		if (!(saveDownY == 0)) {
			anchor_map_y += saveDownY;

			anchor_map_ani_offy += saveDownY;
		}

		saveDownX = 0;
		saveDownY = 0;

		// Requires srcRect to be set before this is called.
		anchor_x = srcRect.centerX();
		anchor_y = srcRect.centerY();
	}

	/** 服务器消息处理 */
	public void netdeal() {
		// Drains the ring buffer in arrival order until the processed count catches up with the
		// write position. A message that throws is reported and still counted, so one bad message
		// cannot stall the loop.
		while (isc2 < isc1) {
			try {
				// 调用总通道进行分发消息
				PGS(ISs[isc2 % Sis]);
			} catch (Exception e) {
				// Reports the buffered message with the exception text, minus its first ten
				// characters.
				rep_err("#G" + ISs[isc2 % Sis]
						+ "," + e.toString().substring(10));
			}
			isc2++;
		}
		/** 断线 */
		if (CS == 3) {
			// Cleared before the dialog is shown, so each disconnect raises the dialog only once.
			CS = 0;
			isNetloading = false;
			PopDialog.showDialog("主公，您掉线了，请重新登陆！", "提示").addOnClickListener(new ButtonListener() {

				@Override
				public void buttonOnClickAction(int buttonID) {
					showLog("YOYO_LOG", "主公，您掉线了，请重新登陆！");
					backToMainMenu();
				}
			});
		}
	}

	/** 重新登录 */
	void reLoginGame() {
		if (VariableUtil.INT_SP_ID == 1) {
			GA.quiteLogin = 1;
		}
		BLN_DRAW_GUIDE = false;
		BLN_FIRST_INITRES = true;
		BLN_FIRSET_FIGHT_ANI = false;
		BLN_FIRSET_END_ANI = false;
		IntFirst = 0;
		// -1 is persisted as 0. If the write throws, the value stays -1 and the write is retried
		// on the next re-login.
		if (head_ani_open_first == -1) {
			try {
				SharedPreferences.Editor editor = GA.sharedPreferences.edit();
				editor.putInt("FIRSET_HEAD_ANI", 0);
				editor.commit();

				head_ani_open_first = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (BLN_HEAD_ANI_OPEN) {
			BLN_FIRSET_HEAD_ANI = true;
			head_ani_open_first = 0;
			BLN_HEAD_ANI_OPEN = false;
		}

		saveDownX = 0;
		saveDownY = 0;
		// Puts the map back to its initial position and drops any drag in progress.
		anchor_map_x = anchor_map_initx;
		anchor_map_y = anchor_map_inity;
		anchor_map_offx = 0;
		anchor_map_offy = 0;
		anchor_map_ani_offx = anchor_map_ani_initoffx;
		anchor_map_ani_offy = anchor_map_ani_initoffy;
		setMyRect(-map_left, -map_top, map_right, map_bottom);
		repaint_city = true;
		del_img();
	}

	/** 返回欢迎界面 */
	public void UCQuest() {
		setUIState(0);
		popDialog = null;
		resetCity();

		cstate = 0;
		mgs = 0;
		welcomeState = WEL_LOADING;
		discon();

	}

	private void initSound() {
		if (Sound.getInstence() != null) {
			Common.resumeMusic();
		} else {
			Common.playMusic("music.mp3");
		}

		// The saved volume is applied only when a Sound instance exists, and it defaults to the
		// current volume.
		if (Sound.getInstence() != null) {
			SharedPreferences sharedpreferences = GameActivity.getInstance()
					.getSharedPreferences("base65",
							Context.MODE_PRIVATE);
			float volume = sharedpreferences.getFloat(VariableUtil.backVolume,
					Sound.getInstence().getCurVolumeNoSave());
			Sound.getInstence().setCurVolumeNoSave(volume);

		}
	}

	/** 主逻辑循环调用，每20帧把精灵状态数据的计数减一 */
	public void logic() {

		int len_b_sprite_status_data = b_sprite_status_data.size();
		for (int i = 0; i < len_b_sprite_status_data; i++) {
			int[] sdata = b_sprite_status_data.get(i);
			// Index 4 counts down once on each tick divisible by 20 and stops at 0. A value of 3
			// reaches 0 after 60 ticks.
			if (sdata[4] > 0 && ticks % 20 == 0) {
				b_sprite_status_data.get(i)[4] -= 1;
			}
		}

	}

	public void ticking() {
		tickStartTime = System.currentTimeMillis();
		ticks++;
		logic();

		// isLoginView is cleared so this login runs only once. welcomeState 2 shows the waiting
		// progress dialog.
		if (VariableUtil.INT_SP_ID == 1) {
			if (GA.isLogin && isLoginView) {
				isNetloading = false;
				isLoginView = false;
				login();
				welcomeState = WEL_LOADING;
				GA.isLogin = false;
			}
		}
		touchLogicEvent();
		/***********绘图部分***************************/

		if (CS == 2 && mgs == 0
				&& cstate == 1) {
			// Only one first-time animation flag is handled per tick, in the order fight, head,
			// end. They are checked only while connected in city mode.
			if (this.BLN_FIRSET_FIGHT_ANI) {
				img_UI.eraseColor(Color.TRANSPARENT);
				BLN_FIRSET_FIGHT_ANI = false;
				setFightBeginAni();
				IntFirst = 0;
				firstIndex = 0;
			} else if (this.BLN_FIRSET_HEAD_ANI) {
				BLN_FIRSET_HEAD_ANI = false;
				setState(2, false);
				firstIndex = 0;
				IntFirst = 1;
				// IntFirst 1 plays headInfo and 2 plays endInfo. Index 0 must exist.
				firstInfoStr = headInfo[firstIndex];
			} else if (this.BLN_FIRSET_END_ANI) {
				BLN_FIRSET_END_ANI = false;
				setState(2, false);
				IntFirst = 2;
				firstIndex = 0;
				firstInfoStr = endInfo[firstIndex];
			}
		}
		switch (cstate) {
		case 0:
			img_UI.eraseColor(Color.TRANSPARENT);

			if (welcomeState == WEL_FLUSH) {
				can_UI.drawColor(Color.WHITE);

				// logoTime counts frames: from 60 the logo shows for 61 frames (60 down to 0). If
				// the image cannot be loaded, -100 skips straight to the main menu.
				if (logoTime >= 0) {
					if (get_img("partner", "logobg")) {
						logoTime -= 1;
						can_UI.drawBitmap(loadedImg,
								(SCREEN_WIDTH_BASE - loadedImg.getWidth()) / 2,
								(SCREEN_HEIGHT_BASE - loadedImg.getHeight()) / 2, null);
					} else {
						logoTime = -100;
					}
				}
				if (logoTime < 0) {
					if (land == null) {
						land = new MainMenuWindow((byte) -1, (byte) 2);
					}
					if (land != null) {// 登场动画
						land.draw(can_UI);
						land.update();
					}
				}
			}
			else if (welcomeState == WEL_STARTGAME) {
				drawLoginLogoD();
				drawBeginButton();
				// 设置版本号
				DrawBase.drawText(can_UI, "客户端版本号:1.0.8", (VariableUtil.screenWidth >> 1),
						(VariableUtil.screenHeight - 15), 20, Color.RED,
						48);
				if (isShowLogin) {
					drawLogin(can_UI);
				}
			} else {
				// 等待用户验证
				if(progressDialog==null){
					progressDialog = new GuiProgressDialog();
					progressDialog.show();
				}
				progressDialog.updata();
				progressDialog.draw(can_UI);
				String message = "";
				// CS 2 moves to the in-game state and frees the welcome-screen sprites, which are
				// not drawn again after this.
				if (CS == 2) {
					setState(0, false);
					cstate = 1;
					img_city_main.eraseColor(Color.TRANSPARENT);
					img_city_ani_main.eraseColor(Color.TRANSPARENT);
					progressDialog = null;
					welcomeState = WEL_STARTGAME;
					if(backGrounds!=null){
						backGrounds.releaseMemory();
					}
					if(logo!=null){
						logo.releaseMemory();
					}
					if(startbutton!=null){
						startbutton.releaseMemory();
					}
					backGrounds = null;
					logo = null;
					startbutton = null;

					reLoginGame();
				} else if (CS == 4) {
					message = "请检查网络连接！";
				} else if (CS == 5) {
					message = "数据连接异常！，请联系客服";
				} else if (CS == 6) {
					message = SysN;
				} 
				else if (CS == 7) {
					message = SysN;
				}

				if (message != "" && popDialog==null) {
					PopDialog.showDialog(message, "提示").addOnClickListener(
							new ButtonListener() {
								@Override
								public void buttonOnClickAction(int buttonID) {
									showLog("YOYO_LOG", "buttonID " + buttonID);
									backToMainMenu();
								}
							});
				}
			}
			if (popDialog != null) {
				popDialog.update();
				popDialog.draw(can_UI);
			}
			break;
		case 1:
			netdeal();
			if (TR) { // 连接上，进入游戏才可以向服务器发送消息
				switch (mgs) {
				case 0:
					if (isInitData) {
						isInitData = false;
						reSetFightData();
						img_UI.eraseColor(Color.TRANSPARENT);
					}
					if (repaint_city) {
						resetMap();
						repaint_building = true;
						repaint_city = false;
						exe_tt0 = System.currentTimeMillis();
						drawCityMain();
						exe_tt1 = System.currentTimeMillis();
						exe_time1 = exe_tt1 - exe_tt0;
						exe_tt0 = exe_tt1;
					}
					if (ui_state == 0) {

						// With tts = 5 the buildings redraw every 5th tick, unless
						// repaint_building forces the redraw sooner.
						if (ticks % tts == 0
								|| repaint_building == true) {
							exe_tt0 = System.currentTimeMillis();
							drawBuildingAniMain();
							exe_tt1 = System.currentTimeMillis();
							exe_time2 = exe_tt1 - exe_tt0;
							exe_tt0 = exe_tt1;

							if (bld_state == 2) {
								drawAuxiliaryShade();
								repaint_building = true;
							} else {
								repaint_building = false;
							}
						}
					} else if (ui_state == -1) {
						if (ticks % tts == 0
								|| repaint_building == true) {
							repaint_building = false;
							drawBuildingAniMainO();
							drawWheel();
						}
					}

					if (ticks % tts == 0 || repaint_ui) {
						repaint_ui = false;
						if (ui_state == 0) {
							// Each tip entry starts with a two-character prefix: "0?" opens a task
							// window and anything else opens a tips dialog. "0_abc" shows "abc".
							// One entry is shown per redraw, and only while bld_state is 0.
							if (!tipsInfo.isEmpty() && bld_state == 0) {
								String info = tipsInfo.get(0);
								if (info.startsWith("0")) {
									info = info.substring(2);
									complayTask = new ComplayTaskWindow((byte) 16,
											info);
								} else {
									info = info.substring(2);
									tipsDialog = new TipsDialog(info);
								}
								tipsInfo.remove(0);
								setState(2, false);
							}
						}
						exe_tt0 = System.currentTimeMillis();
						drawUI();
						exe_tt1 = System.currentTimeMillis();
						exe_time3 = exe_tt1 - exe_tt0;
						exe_tt0 = exe_tt1;
					}
					break;
				case 1:
					if (isInitData) {
						// While the fight waits for its data, every 500th tick abandons the
						// attempt and leaves the fight state. The break skips the rest of this
						// tick.
						bt_counter++;
						if (bt_counter % 500 == 0) {
							if (fightType == 3) {
								BLN_FIRSET_END_ANI = true;
							} else {
								addHintInfo("走神了，再试一次");
							}
							setState(0, false);
							skillEffNot = "";
							armNot = "";
							showLog("YOYO_LOG", "reset fight : " + bt_counter);
							break;
						}
					}
					if (FIGHT_CAN_INIT) {
						// A pending unit request is resent every 20 ticks until armNot is cleared.
						// Fight type 3 uses the "a UN" prefix, the others "a U_". Nothing else in
						// the fight runs meanwhile.
						if (armNot.length() > 0) {
							if (ticks % 20 == 0) {
								if (fightType == 3) {
									SND("a UN" + armNot);
								} else {
									SND("a U_" + armNot);
								}
							}
							isNetloading = true;
							break;
						}
						// 释放技能
						if (fightType != 4
								&& skillEffNot.length() > 0) {
							if (ticks % tts == 0) {
								SND(skillEffNot);
							}
							isNetloading = true;
							break;
						}

						if (isInitData) {
							isInitData = false;
							battle_init();
						}
						if (FIGHT_GET_WALL) {
							FIGHT_GET_WALL = false;
							setFightHead();
						}
						if (FIGHT_BEGIN && !FIGHT_END) {
							if (ticks % 20 == 0) {
								// A battle step runs every 20 ticks and pauses while a popup is
								// open.
								if(popDialog==null){
									battle_ticking();
								}
							}
						}
						bt_counter++;
						if (FIGHT_SEND_RESULT && FIGHT_END) {
							// The flag is cleared so the result is reported once. Fight type 3 is
							// never reported. bt_counter restarts at 1, so the 15- and 20-tick end
							// timers below count from here.
							FIGHT_SEND_RESULT = false;
							if (fightType != 3) {
								sendFightResult();
							}
							bt_counter = 1;
						}
						if (REPAINT_FIGHT_MAP) {
							REPAINT_FIGHT_MAP = false;
							fightTimeStart = System.currentTimeMillis();
							img_fight_map.eraseColor(Color.TRANSPARENT);
							if (bgFightMap != null) {
								can_fight_map.drawColor(Color.LTGRAY);
								bgFightMap.update();
								bgFightMap.drawAnimation(can_fight_map,
										SCREEN_WIDTH_BASE >> 1,
										SCREEN_HEIGHT_BASE >> 1);
							}
							if (!FIGHT_BEGIN && gridMap != null) {
								gridMap.drawAnimation(can_fight_map,
										fightMapCenterX, fightMapCenterY);
							}
							if (fightType == 0
									|| fightType == 4) {
								if (fogSprite1 == null) {
									fogSprite1 = ResourcesPool.CreatQsprite(5, "fog1",
											AnimationConfig.FIGHTFOG1_PNG_ARRAY,
											"ui_menu");
									fogSprite1.setAnimation(0);
								}
								fogSprite1.update();
								fogSprite1.drawAnimation(can_city_ani_main,
										(SCREEN_WIDTH_BASE >> 1) + 5,
										(SCREEN_HEIGHT_BASE >> 1) - 254);

								if (fogSprite == null) {
									fogSprite = ResourcesPool.CreatQsprite(5, "fog",
											AnimationConfig.FIGHTFOG_PNG_ARRAY,
											"ui_menu");
									fogSprite.setAnimation(0);
								}
								fogSprite.update();
								fogSprite.drawAnimation(can_city_ani_main,
										(SCREEN_WIDTH_BASE >> 1) - 50, 20);
							}
							// Once the fight has begun, the background and grid sprites are
							// dropped after this redraw. Later map redraws draw only the fog.
							if (FIGHT_BEGIN) {
								bgFightMap = null;
								gridMap = null;
							}
							fmap = System.currentTimeMillis() - fightTimeStart;
						}
						fightTimeStart = System.currentTimeMillis();
						if (REPAINT_FIGHT_ANI) {
							drawFightSolider();
						}
						ftroops = System.currentTimeMillis() - fightTimeStart;
						fightTimeStart = System.currentTimeMillis();
						// The fight UI layer is rebuilt on every second tick.
						if (ticks % 2 == 0) {
							img_fight_UI.eraseColor(Color.TRANSPARENT);
							if (FIGHT_BEGIN) {
								drawArrows();
							}
							drawFightUI(can_fight_UI);

							if (FIGHT_END && REPAINT_FIGHT_ANI) {
								if (FIGHT_WIN_TEAM == -1) {
									get_img("166", PATH_UI, true);
								} else {
									get_img("165", PATH_UI, true);
								}

								if (loadedImg != null) {
									// loadedImg holds whatever get_img loaded last, so the result image
									// is kept in fightResult.
									fightResult = loadedImg;
								}
								if (fightResult != null) {
									// The shift binds after the subtraction, so the image is
									// centred horizontally: a 400-pixel-wide result gives (800 -
									// 400) >> 1 = 200.
									can_fight_UI.drawBitmap(fightResult,
											SCREEN_WIDTH_BASE - loadedImg.getWidth() >> 1,
											SCREEN_HEIGHT_BASE >> 1, null);
								}
							}
							if (FIGHT_END && reward != null) {
								// The reward window replaces the fight animation from the first
								// multiple of 15 after the fight ends. Any popup is discarded from
								// then on.
								if (bt_counter % 15 == 0) {
									REPAINT_FIGHT_ANI = false;
								}
								if (!REPAINT_FIGHT_ANI) {
									reward.update();
									reward.paint(can_fight_UI);
								}
								popDialog = null;
							}
							if (popDialog != null) {
								
								popDialog.update();
								popDialog.draw(can_fight_UI);
							}
						}
						farrow = System.currentTimeMillis() - fightTimeStart;
						// Type 3 fights leave on the first multiple of 20 after the end and queue
						// the ending animation.
						if (FIGHT_END && (fightType == 3)) {
							if (bt_counter % 20 == 0) {
								setState(0, false);
								BLN_FIRSET_END_ANI = true;
								exitFight();
							}
						}
					}
					break;
				case 2:// 战斗头动画
					img_fight_ani.eraseColor(Color.TRANSPARENT);
					if (IntFirst == 1 || IntFirst == 2) {
						drawFirstAni(can_fight_ani);
					} else {
						drawResUpNum(can_fight_ani);
						if (complayTask != null) {
							complayTask.draw(can_fight_ani);
						} else if (tipsDialog != null) {
							tipsDialog.updata();
							tipsDialog.drawTips(can_fight_ani);
						}
					}
					if (popDialog != null) {
							popDialog.update();
							popDialog.draw(can_fight_ani);
					}
					break;
				default:
					break;
				}
			}
			break;
		case 2:
			img_UI.eraseColor(Color.TRANSPARENT);

			if (popDialog != null) {
				popDialog.update();
				popDialog.draw(can_UI);
			}
			break;
		default:
			break;
		}
		if (BLN_HINT_INFO) {
			// hintTime drops once every 20 ticks. A value n keeps the hint visible for about (n +
			// 1) * 20 ticks.
			if (ticks % 20 == 0) {
				hintTime--;
				if (hintTime < 0) {
					BLN_HINT_INFO = false;
					setHintInfo();
				}
			}
		}
		drawToScreen();
	}

	private void initMenuBar() {
		menuIsDown = false;
		menuIsShow = true;
		menuMoveX=0;
		menuX = 88;
		menuWidth = 63;
		menuHeight = 67;
		menuY = SCREEN_HEIGHT_BASE - menuHeight - 5;
		// 按钮个数
		menuNum = 2;
		// 击隐藏位置x坐标
		maxMenuMoveX = menuWidth * menuNum + 73 + (menuNum + 1)
				* 10;
	}

	private void drawBeginButton() {

		// A press sets menuIsDown. The bar slides by speedMove per frame, hiding or showing
		// according to menuIsShow, and it is clamped to 0..maxMenuMoveX.
		if (menuIsDown) {
			if (menuIsShow) {
				if (menuMoveX >= maxMenuMoveX) {
					menuIsDown = false;
					menuIsShow = false;
					menuMoveX = maxMenuMoveX;
				} else {
					menuMoveX += speedMove;
				}
			} else {
				if (menuMoveX <= 0) {
					menuMoveX = 0;
					menuIsDown = false;
					menuIsShow = true;
				} else {
					menuMoveX -= speedMove;
				}
			}
		}

		String strlab = "welc";
		// The "1" suffix selects the alternate image for the on state.
		if (soundStatus) {
			strlab += "1";
		}
		if (get_img(strlab, PATH_UI)) {
			can_UI.drawBitmap(loadedImg,
					menuX - menuMoveX, menuY, null);
		}

		strlab = "welo";
		if (BLN_HEAD_ANI_OPEN) {
			strlab += "1";
		}
		if (get_img(strlab, PATH_UI)) {
			can_UI.drawBitmap(loadedImg,
					menuX - menuMoveX + (menuWidth + 10) * 1, menuY, null);
		}
		strlab = "welm";
		if (!menuIsShow) {
			strlab += "1";
		}
		if (get_img(strlab, PATH_UI)) {
			can_UI.drawBitmap(loadedImg, 5, SCREEN_HEIGHT_BASE - 77, null);
		}
	}

	private void drawFirstAni(Canvas canvas) {
		String[] allStr = null;
		// firstInfoStr needs seven "_"-separated fields: head image, role image, head word,
		// background, button image, info and word. split drops trailing empty fields, so the last
		// field must be non-empty.
		allStr = firstInfoStr.split("_");
		String headStr = allStr[0];
		String roImg = allStr[1];
		String headWord = allStr[2];
		String tembg = allStr[3];
		String btnStr = allStr[4];
		String info = allStr[5];
		String word = allStr[6];

		if (get_img(headStr, PATH_TIPS, true)) {
			canvas.drawBitmap(loadedImg, 0, 0, null);
		}
		int posy = SCREEN_HEIGHT_BASE - 142;
		int posx = SCREEN_WIDTH_BASE;
		int size = 142;
		if (backWord == null) {
			backWord = ResourcesPool.CreatQsprite(5, tembg, new String[] { tembg },
					"tips");
			backWord.setAnimation(0);
		}
		if (backWord != null) {
			backWord.drawAnimation(canvas, SCREEN_WIDTH_BASE / 2, SCREEN_HEIGHT_BASE / 2);
			// The button anchor restarts at the bottom-right corner each frame only when the
			// background sprite exists, because the subtractions below move it.
			firstBtnX = SCREEN_WIDTH_BASE;
			firstBtnY = SCREEN_HEIGHT_BASE;
		}

		int bheight = 108;
		if (get_img(btnStr, PATH_TIPS, true)) {
			// 确定按钮放在右下角
			bheight = loadedImg.getWidth();
			firstBtnX -= loadedImg.getWidth();
			firstBtnY -= loadedImg.getHeight();
			firstBtnX -= 15;
			firstBtnY -= 10;
			canvas.drawBitmap(loadedImg, firstBtnX, firstBtnY, null);
			DrawBase.drawText(canvas, "确定", firstBtnX + 35, firstBtnY, 20, -7661030,
					5);
		}
		if (roImg.length() > 0 && roleQsprite == null) {
			roleQsprite = ResourcesPool.CreatQsprite(5, roImg, new String[] { roImg },
					"tips");
			roleQsprite.setAnimation(0);
		}

		int roX = 20;
		int heightX = 0;
		// An empty role image field leaves no sprite, so the text starts at x 30 instead of 200.
		if (roleQsprite == null) {
			roX = 20;
		} else {
			roX = 190;
		}
		if (info.length() > 0) {
			DrawBase.drawText(canvas, info, roX + 10, posy + 10, 25, -1316963,
					5);
			heightX = DrawBase.getHeight();
		}
		DrawBase.drawTextWordMove(canvas, word, roX + 10, posy + 10 + heightX + 10,
				roleQsprite == null ? posx - bheight + 20 : posx - 140 - bheight,
				size - 20 - heightX, -1316963, 20,
				5);

		if (roleQsprite != null) {
			roleQsprite.update();
			roleQsprite.drawAnimation(canvas, 0, SCREEN_HEIGHT_BASE);
		}
		if (exitFirstQsprite == null) {
			exitFirstQsprite = ResourcesPool.CreatQsprite(1, "skipnew", new String[] {
					"skip1", "skip2" }, "ui_menu");
			exitFirstQsprite.setAnimation(0);
			exitFirstQsprite.setFadeOut(true);
		}

		exitFirstQsprite.update();
		exitFirstQsprite.drawAnimation(canvas, 0, 0);
	}
	
	

	/** 绘制整帧到屏幕缓冲 */
	public void drawToScreen() {

		// The fight path runs only when cstate and mgs are both 1 and initial data is done. Every
		// other state composes the city and UI layers.
		if (cstate == 1 && mgs == 1 && !isInitData) {
			drawFightToScreen();
		} else {
			img_buf.eraseColor(0);

			if (progressDialog != null) {
				// A black base shows while a progress dialog exists; otherwise the frame is filled
				// green.
				can_buf.drawColor(Color.BLACK);
			} else {
				can_buf.drawColor(0xff59962d);
			}

			removeResUpNum();

			if (cstate != 0) {
				// The city layer is drawn under scaleTrans. save/restore keeps that matrix off the
				// UI layer, which uses matrixUI in 800x480 base coordinates.
				can_buf.save();
				can_buf.setMatrix(scaleTrans.getMatrix());
				// This holds the clip bounds as seen through the scaled matrix, not the raw screen
				// size.
				dstRect = can_buf.getClipBounds();
				drawBitmap(can_buf, img_city_main, (int) anchor_x, (int) anchor_y, 3);
				
				if(ui_state <= 0) {
					drawBitmap(can_buf, img_city_ani_main, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
				}
				
				can_buf.restore();
			}
			
			can_buf.save();
			can_buf.setMatrix(matrixUI);
			can_buf.drawBitmap(img_UI, 0, 0, null);

			if (mgs == 2 || (fightType == 3 && cstate != 2)) {
				can_buf.drawBitmap(img_fight_ani, 0, 0, null);
			} else {
				if (ui_state == 0) {
					drawResUpNum(can_fight_ani);
				}
				// This is a one-shot flag: the fight layer is composited for one frame each time
				// the flag is set, then cleared. The branch above instead draws it on every frame.
				if (bln_draw_fight_ani) {
					bln_draw_fight_ani = false;
					can_buf.drawBitmap(img_fight_ani, 0, 0, null);
				}

			}
			
			if (isNetloading && loading_sprite != null) {
				// The loading sprite advances only every tts-th tick (every 5th frame). tts must
				// stay nonzero, because a modulo by zero throws.
				if (ticks % tts == 0) {
					loading_sprite.update();
				}
				Paint paintBox = new Paint();
				paintBox.setAntiAlias(true);
				paintBox.setStyle(Paint.Style.FILL);
				paintBox.setColor(0xff939292);
				paintBox.setAlpha(200);
				// The grey veil covers the whole 800x480 UI space at alpha 200 of 255, so the
				// scene stays faintly visible.
				can_buf.drawRect(0, 0, SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, paintBox);
				loading_sprite.drawAnimation(can_buf, SCREEN_WIDTH_BASE >> 1, SCREEN_HEIGHT_BASE >> 1);
			}
			

			// Tips are drawn after the veil so they remain readable while loading.
			drawTips(can_buf);

			can_buf.restore();

			can_screen.drawBitmap(img_buf, 0, 0, null);

			/* 计算ticks执行时间 */
			tickTime = System.currentTimeMillis() - tickStartTime;

			// postInvalidate may be called off the UI thread, which is where the GL renderer
			// callbacks run.
			postInvalidate();
		}

	}

	/** 绘制战斗画面到屏幕缓冲 */
	public void drawFightToScreen() {

		img_fight_screen.eraseColor(0);

		can_fight_screen.drawBitmap(img_fight_map, 0, 0, null);
		can_fight_screen.drawBitmap(img_fight_ani, 0, 0, null);
		can_fight_screen.drawBitmap(img_fight_UI, 0, 0, null);

		if (isNetloading && loading_sprite != null) {
			if (ticks % tts == 0) {
				loading_sprite.update();
			}
			Paint paintBox = new Paint();
			paintBox.setAntiAlias(true);
			paintBox.setStyle(Paint.Style.FILL);
			paintBox.setColor(0xff939292);
			paintBox.setAlpha(200);
			can_fight_screen.drawRect(0, 0, SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, paintBox);
			loading_sprite.drawAnimation(can_fight_screen, SCREEN_WIDTH_BASE >> 1, SCREEN_HEIGHT_BASE >> 1);
		}
		
		drawTips(can_fight_screen);

		tickTime = System.currentTimeMillis() - tickStartTime;

		// A null source rectangle stretches the whole fight bitmap into rectScreen. The normal
		// path above copies img_buf unscaled at 0,0.
		can_screen.drawBitmap(img_fight_screen, null, rectScreen, null);

		postInvalidate();

	}

	/* 绘制登录Logo界面 */
	private void drawLoginLogoD() {
		if (VariableUtil.INT_SP_ID == 0 ||
				VariableUtil.INT_SP_ID == 1 ||
				VariableUtil.INT_SP_ID == 2) {
			if (backGrounds == null) {
				// The sprite is built once and reused on later frames. Ids 0 to 2 share one asset
				// list, while id 3 uses nine background frames.
				backGrounds = ResourcesPool.CreatQsprite(1, "background", AnimationConfig.UI_BACKGROUND_PNG,
						"logobg");
				backGrounds.setAnimation(0);
				
			}
			if (backGrounds != null) {
				backGrounds.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}
		} else if (VariableUtil.INT_SP_ID == 3) {
			String[] BACKGROUND_PNG = { "background1", "background2",
					"background3", "background4", "background5",
					"background6", "background7", "background8",
					"background9" };
			if (backGrounds == null) {
				backGrounds = ResourcesPool.CreatQsprite(1, "background", BACKGROUND_PNG,"logobg");
				backGrounds.setAnimation(0);
			}
			if (backGrounds != null) {
				backGrounds.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}
		}

		if (VariableUtil.INT_SP_ID == 0) {
			if (logo == null) {
				logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
				logo.setAnimation(0);
			}
			if (logos == null) {
				logos = ResourcesPool.CreatQsprite(1, "logos", new String[]{"logos"},"logobg");
				logos.setAnimation(0);
			}
			if (faceAni == null) {
				faceAni = new QSprite[2];
				for (int i = 0; i < faceAni.length; i++) {
					// Two cloud animations share one sheet. Index 0 plays once as an intro; after
					// it is done, index 1 loops together with the logo.
					faceAni[i] = ResourcesPool.CreatQsprite(0, "cloat",new String[]{"cloat"},"logobg");
					faceAni[i].setAnimation(i);
					if (i == 0) {
						faceAni[0].setLoopOffset(0);
					}
				}
			}
			if (faceAni[0] != null && !faceAni[0].isPlayDone()) {
				// Updating every second tick plays the cloud at half the frame rate.
				if (ticks % 2 == 0) {
					faceAni[0].update();
				}
				
				faceAni[0].drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
				if (logos != null) {
					logos.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
					
				}
			} else if (faceAni[1] != null) {
				if (ticks % 2 == 0) {
					faceAni[1].update();
				}
				
				faceAni[1].drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
				
				if (logo != null) {
					logo.update();
					logo.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
				}
			}
			drawLoginStartButtonBt();
		} else if (VariableUtil.INT_SP_ID == 1
				|| VariableUtil.INT_SP_ID == 2) {
			if (logo == null) {
				logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
				logo.setLoopOffset(1);
				logo.setAnimation(0);
				
			}
			if (logo != null) {
				logo.update();
				logo.drawAnimation(can_UI, 200, 212);
			}
			
			drawLoginStartButtonQS();
		} else if (VariableUtil.INT_SP_ID == 3) {
			if (logo == null) {
				logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
				logo.setLoopOffset(1);
				logo.setAnimation(0);
			}
			if (logo != null) {
				logo.update();
				logo.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}

			if (cloat == null) {
				cloat = ResourcesPool.CreatQsprite(0, "cloat",new String[]{"cloat"}, "logobg");
				cloat.setAnimation(0);
			}
			if (cloat != null) {
				if (ticks % 2 == 0) {
					cloat.update();
				}
				cloat.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}
			
			drawLoginStartButtonBt();
		}

	}
	
	
	private void drawLoginStartButtonBt() {
		if(get_img("startbutton", "logobg"))
		{
			int w = loadedImg.getWidth();
			int h = loadedImg.getHeight();
			// With the 800x480 base and a 200x60 image, the button lands at 580,400, leaving a 20
			// px margin.
			int x = SCREEN_WIDTH_BASE - w - 20;
			int y = SCREEN_HEIGHT_BASE - h - 20;
			// The hit rectangle is fixed on the first draw. A later change in the bitmap size
			// moves the image but not the touch area.
			if (rectBegin == null) {
				rectBegin = Common.initRectF(x, y, w, h);
			}
			
			can_UI.drawBitmap(loadedImg, x, y, null);
		}
	}
	
	private void drawLoginAutoBegin() {
		if(get_img("startbutton", "logobg"))
		{
			int w = loadedImg.getWidth();
			int h = loadedImg.getHeight();
			int x = SCREEN_WIDTH_BASE - w * 2 - 40;
			int y = SCREEN_HEIGHT_BASE - h - 20;
			if (rectBegin != null && rectAutoBegin == null) {
				x = (int) (rectBegin.left - 20 - w);
				rectAutoBegin = Common.initRectF(x, y, w, h);
			}
			
			can_UI.drawBitmap(loadedImg, x, y, null);
		}
	}

	private void drawLoginStartButtonQS() {
		if (startbutton == null) {
			startbutton = ResourcesPool.CreatQsprite(1, "startbutton", AnimationConfig.UI_STARTBUTTON_PNG,
					"logobg");
			startbutton.setAnimation(0);
			// This uses the real screen size, not the base size: 210 px wide (sw-235 to sw-25) and
			// 90 px high. The sprite is drawn at its centre.
			rectBegin = new RectF(VariableUtil.screenWidth - 210 - 35 + 10, VariableUtil.screenHeight - 120,
					VariableUtil.screenWidth - 35 + 10, VariableUtil.screenHeight - 120 + 90);
		}
		startbutton.update();
		startbutton.drawAnimation(can_UI, rectBegin.centerX(), rectBegin.centerY());
	}

	private void drawLoginStartButtonQSNew() {
		if (startbutton == null) {
			startbutton = ResourcesPool.CreatQsprite(1, "startbutton", AnimationConfig.UI_STARTBUTTON_PNG,
					"logobg");
			startbutton.setAnimation(1);
			final int btnW = 220, btnH = 100;
			// The rectangle is 230x100 because btnW+10 is its width. The sprite is anchored at its
			// bottom centre.
			rectBegin = Common.initRectF(VariableUtil.screenWidth - btnW - 10,
					VariableUtil.screenHeight - btnH - 6,
					btnW + 10, btnH);
		}
		startbutton.update();
		startbutton.drawAnimation(can_UI, rectBegin.centerX(), rectBegin.bottom);
	}
	
	private void drawLoginInput() {
		// These defaults size the input block when the start-button image cannot be loaded.
		int w = 315, h = 226;
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		
		if(get_img("startbutton", "logobg"))
		{
			can_UI.drawBitmap(loadedImg, SCREEN_WIDTH_BASE - loadedImg.getWidth() - 20, SCREEN_HEIGHT_BASE - loadedImg.getHeight() - 30, null);
			w = loadedImg.getWidth();
			h = loadedImg.getHeight();
		}
		
		int x = SCREEN_WIDTH_BASE - w - 20;
		int y = SCREEN_HEIGHT_BASE - h - 30;
		
		if (rectBegin == null) {
			rectBegin = Common.initRectF(x+55, 400, w-100, 70);
		}
		
		if (rectUID == null) {
			rectUID = Common.initRectF(x + 110, y + 60, 160, 50);
		}
		if (rectUID != null){
			paint.setColor(0xFFFFF999);
			
			// The edit screen's text is shared by both fields. loginInputType routes it: 1 fills
			// uid and 0 fills upw. Empty or null text leaves the field unchanged.
			if (loginInputType == 1 && TextFeildEditActivity.textContent != null &&
					!TextFeildEditActivity.textContent.equals("")) {
				uid = TextFeildEditActivity.textContent;
			}
			
			if(get_img("enter", PATH_UI))
			{
				can_UI.drawBitmap(loadedImg, rectUID.left, rectUID.top, null);
			}
			
			if(get_img("note", PATH_UI))
			{
				can_UI.drawBitmap(loadedImg, rectUID.left +40, rectUID.top - loadedImg.getHeight() - 5, null);
			}
			
			if(get_img("account", PATH_UI))
			{
				can_UI.drawBitmap(loadedImg,
						rectUID.left - loadedImg.getWidth() - 5,
						rectUID.top + 9,
						null);
			}
			
			can_UI.drawText(""+uid, rectUID.left + 30, rectUID.top + 29, paint);
		}
		
		if (rectPSD == null) {
			rectPSD = Common.initRectF(x + 110, y + 60 + 40 + 10, 160, 60);
		}
		if (rectPSD != null) {
			if (loginInputType == 0 && TextFeildEditActivity.textContent != null &&
					!TextFeildEditActivity.textContent.equals("")) {
				upw = TextFeildEditActivity.textContent;
			}
			
			if(get_img("enter", PATH_UI))
			{
				can_UI.drawBitmap(loadedImg,rectPSD.left, rectPSD.top, null);
			}
			
			if(get_img("password", PATH_UI))
			{
				can_UI.drawBitmap(loadedImg,
						rectPSD.left - loadedImg.getWidth() - 5,
						rectPSD.top + 9,
						null);
			}
			
			paint.setColor(0xFFFFF999);
			
			// The password always shows six asterisks, whatever its real length.
			can_UI.drawText(upw.length() > 0 ? "******" : "", rectPSD.left + 30, rectPSD.top + 30, paint);
		}

		
		BLN_SHOW_LOGIN = true;
	}
	
	
	/*
	 * 关闭的时候释放的资源
	 *
	 */
	private void exitLogin(){
		// Dropping these references lets the login screen rebuild from scratch, with the input
		// hints restored.
		yyBGSprite = null;
		yyBGRectF = null;
		yyCloseRectF = null;
		yyEnterBtn =null;
		yyAccountBtn =null;
		yyNicknameBtn =null;
		yyNameInputBtn =null;
		yyPwdInputBtn =null;
		yyUserName =null;
		yyUserPwd=null;
		isShowLogin=false;
		tStrHintName="请点击输入...";
		tStrHintPwd="请点击输入...";
	}

	/**
	 * 绘制登录面板
	 */
	private void drawLogin(Canvas canvas) {
		// Every resource and button here is built lazily on the first draw and reused on later
		// frames.
		if (yyBGSprite == null) {
			yyBGSprite = ResourcesPool.CreatQsprite(5, "tips", AnimationConfig.UI_SYSTEM_TIPS_PNG_ARRAY, "ui_menu");
			yyBGSprite.setAnimation(0);
		}
		yyBGWidth = 590;
		yyBGHeight = 310;
		if (yyBGRectF == null || yyCloseRectF == null) {
			float left = (SCREEN_WIDTH_BASE - yyBGWidth) >> 1;
			float top = (SCREEN_HEIGHT_BASE - yyBGHeight) >> 1;
			yyBGRectF = new RectF(left, top, yyBGWidth + left, yyBGHeight + top);
			yyCloseRectF = new RectF(yyBGRectF.right - 70, yyBGRectF.top, yyBGRectF.right, yyBGRectF.top + 70);
		}
		if (yyBGSprite != null) {
			yyBGSprite.drawAnimation(can_UI, yyBGRectF.left, yyBGRectF.top);
		}
		if (yyEnterBtn == null) {
			yyEnterBtn = new EffectButton();
			yyEnterBtn.setLocalXY(yyBGRectF.left + (yyBGRectF.width() - yyEnterBtn.getButtonWidth()) / 2.0f,
					yyBGRectF.bottom - yyEnterBtn.getButtonHeigh() - 5);
			yyEnterBtn.setBtnText("进入游戏");
			yyEnterBtn.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					// Login goes ahead only with a non-empty name; the password may still be null.
					// loginGame runs before exitLogin.
					if (yyUserName != null && yyUserName.length() != 0) {
						if (yySelectType == 0) {
							uid = yyUserName;
							upw = yyUserPwd;
						} else if (yySelectType == 1) {
							cityName = yyUserName;
							yyUpw = yyUserPwd;
						}
						loginGame();
						exitLogin();
					} else {
						addHintInfo("请输入游戏账号或者昵称");
					}
				}
			});
		}
		if (yyAccountBtn == null) {
			yyAccountBtn = new CustomButton();
			// get_img loads into the shared loadedImg field, so loadedImg must be read right after a
			// successful call. Icon "24" marks the selected login type and "23" the unselected
			// one.
			if (get_img(yySelectType == 0 ? "24" : "23", "ui_menu")) {
				yyAccountBtn.setIcon(loadedImg);
			}
			yyAccountBtn.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					if (yySelectType != 0) {
						yySelectType = 0;
						setLoginType(true, false);
						showLoginName();
					}
				}
			});
		}
		if (yyNicknameBtn == null) {
			yyNicknameBtn = new CustomButton();
			if (get_img(yySelectType == 1 ? "24" : "23", "ui_menu")) {
				yyNicknameBtn.setIcon(loadedImg);
			}
			yyNicknameBtn.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					if (yySelectType != 1) {
						yySelectType = 1;
						setLoginType(false, true);
						showLoginName();
					}
				}
			});
		}
		if (yyNameInputBtn == null) {
			yyNameInputBtn = new CustomButton();
			if (get_img("63", "ui_menu")) {
				yyNameInputBtn.setIcon(loadedImg);
			}
			yyNameInputBtn.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					// The input types must match setInput: 100 is the account, 102 the nickname
					// and 101 the password.
					if (yySelectType == 0) {
						startInputFrame("", 100);
					} else if (yySelectType == 1) {
						startInputFrame("请输入昵称", 102);
					}
				}
			});
		}
		if (yyPwdInputBtn == null) {
			yyPwdInputBtn = new CustomButton();
			if (get_img("63", "ui_menu")) {
				yyPwdInputBtn.setIcon(loadedImg);
			}
			yyPwdInputBtn.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					startInputFrame("", 101);
				}
			});
		}
		int textSize = 20;
		int textColor = Color.BLACK;
		int tColor = 0xffb2af85;
		
		// 登录方式选择:账号 / 昵称
		float x1 = yyBGRectF.left + 60;
		float y1 = yyBGRectF.top + 50;
		yyAccountBtn.setLocation(new Vec2(x1, y1));
		yyAccountBtn.updata();
		yyAccountBtn.draw(canvas);
		String s1 = "账号";
		DrawBase.drawText(canvas, s1, x1 + yyAccountBtn.getWidth(), y1 + 18, textSize, textColor, 5);
		// The nickname option is placed after the measured width of the account label, so both
		// stay aligned if the label text changes.
		int tw = DrawBase.stringWidth(s1);
		float x2 = tw + x1 + 100;
		yyNicknameBtn.setLocation(new Vec2(x2, y1));
		yyNicknameBtn.updata();
		yyNicknameBtn.draw(canvas);
		DrawBase.drawText(canvas, "昵称", x2 + yyNicknameBtn.getWidth(), y1 + 18, textSize, textColor, 5);
		
		// 名称输入框
		float y11 = y1 + (DrawBase.getHeight() + 50);
		String s;
		if (yySelectType == 0) {
			s = "账号";
		} else {
			s = "昵称";
		}
		float x11 = x1 + 40;
		DrawBase.drawText(canvas, s, x11, y11, textSize, textColor, 5);
		x2 = DrawBase.stringWidth(s) + x11 + 20;
		yyNameInputBtn.setLocation(new Vec2(x2, y11 - 10));
		yyNameInputBtn.updata();
		yyNameInputBtn.draw(canvas);
		DrawBase.drawText(canvas, tStrHintName, x2 + 10, y11, textSize, tColor, 5);
		
		// 密码输入框
		y11 += yyNameInputBtn.getHeight() + 20;
		String s11 = "密码";
		DrawBase.drawText(canvas, s11, x11, y11, textSize, textColor, 5);
		x2 = DrawBase.stringWidth(s11) + x11 + 20;
		yyPwdInputBtn.setLocation(new Vec2(x2, y11 - 10));
		yyPwdInputBtn.updata();
		yyPwdInputBtn.draw(canvas);
		DrawBase.drawText(canvas, tStrHintPwd, x2 + 10, y11, textSize, tColor, 5);
		
		yyEnterBtn.updata();
		yyEnterBtn.draw(canvas);
	}
	
	/**
	 * 切换登录方式选择框的图标
	 */
	private void setLoginType(boolean byAccount, boolean byNickname) {
		// byAccount wins when both flags are set; with neither set, no icon changes.
		if (byAccount) {
			if (get_img("24", "ui_menu")) {
				yyAccountBtn.setIcon(loadedImg);
			}
			if (get_img("23", "ui_menu")) {
				yyNicknameBtn.setIcon(loadedImg);
			}
		} else if (byNickname) {
			if (get_img("24", "ui_menu")) {
				yyNicknameBtn.setIcon(loadedImg);
			}
			if (get_img("23", "ui_menu")) {
				yyAccountBtn.setIcon(loadedImg);
			}
		}
	}
	
	/**
	 * Loads the name and password stored for the current login type. The masked password hint
	 * shows only when a name is also present, and it is always six asterisks whatever the password
	 * length.
	 */
	private void showLoginName() {
		yyUserName = null;
		yyUserPwd = null;
		tStrHintName = "请点击输入...";
		tStrHintPwd = "请点击输入...";
		if (yySelectType == 0) {
			yyUserName = uid;
			yyUserPwd = upw;
		} else if (yySelectType == 1) {
			yyUserName = cityName;
			yyUserPwd = yyUpw;
		}
		if (yyUserName != null && yyUserName.length() > 0) {
			tStrHintName = yyUserName;
			tStrHintName = Common.getTextL(yyUserName, 220, 20);
			if (yyUserPwd != null && yyUserPwd.length() > 0) {
				tStrHintPwd = "******";
				tStrHintPwd = Common.getTextL(tStrHintPwd, 220, 20);
			}
		}
	}
	
	/**
	 * 输入框返回结果:100/102 名称, 101 密码
	 */
	public void setInput(int type, String str) {
		// Any type other than 100, 101 or 102 is ignored.
		if (type != 100 && type != 102) {
			if (type == 101) {
				yyUserPwd = str;
				tStrHintPwd = "******";
				tStrHintPwd = Common.getTextL(tStrHintPwd, 220, 20);
			}
		} else {
			yyUserName = str;
			tStrHintName = str;
			tStrHintName = Common.getTextL(str, 220, 20);
		}
	}
	
	private void startInputFrame(String str, int type) {
		Intent intent = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
		intent.putExtra("INPUT_TYPE", type);
		intent.putExtra("HINT_INFO", str);
		GameActivity.getInstance().startActivity(intent);
	}
	
	/**
	 * Only the references are cleared. Nothing is recycled here.
	 */
	public void delBitmap() {
		img_UI = null;
		img_city_main = null;
		img_city_ani_main = null;
	}
	
	private void drawCityMain() {
		float map_x = anchor_map_x + anchor_x;		//屏幕总偏移
		float map_y = anchor_map_y + anchor_y;		//屏幕总偏移
		// The background fill runs even when there is no map. A null mapAnuId returns before the
		// grid, the shade and the building bases are drawn.
		can_city_main.drawColor(0xff59962d);
		if (mapAnuId == null) {
			return;
		} else {
			// The map sprite is created, drawn and released on every call, so nothing holds it
			// between frames.
			map_sprite = ResourcesPool.CreatQsprite(mapAnuId, mapPngId, this.ui_path[5]);
			if(map_sprite!=null)
			{
			map_sprite.setAnimation(0);
			map_sprite.drawAnimation(can_city_main, map_x, map_y);
			map_sprite.releaseMemory();
			map_sprite = null;
			}
		}
		
		// 绘制网格
		if (isDrawGrid) {
			drawGridRect(can_city_main);
		}
		if (bld_state == 2 || bld_state == 1) {
			// 绘制阴影
			drawMapShade(can_city_main);
		}
		// 开始绘制建筑物的底盘
		for (int ii = 0; ii < b_sprite.size(); ii++) {
			int[] data = b_sprite_data.get(ii);
			int x1 = data[4];		//建筑地图位置
			int y1 = data[5];
			int x2 = data[6];
			int y2 = data[7];
			
			// 中心点地图坐标
			float[] xy = getMapTile2MapPixel((x1 + x2 + 1) / 2.0f, (y1 + y2 + 1) / 2.0f);
			float px = map_x + xy[0];		//偏移地图位置
			float py = map_y + xy[1];		//偏移地图位置
			String[] sdata = b_sprite_sdata.get(ii);
			String ps = sdata[3];		//获取建筑物动画包名
			String ui = sdata[4];
			QSprite building_sprite_di;

			building_sprite_di = ResourcesPool.CreatQsprite(ps, ui, this.ui_path[2]);

			building_sprite_di.drawAnimationFrame(can_city_main, 0, data[3], px, py);
			building_sprite_di.releaseMemory();
		}
		
	}

	/**
	 * 快速绘制1- 绘制建筑物动画
	 */
	private void drawBuildingAniMainO() {
		// Cleared to transparent so the animation layer can be composited over the static city
		// layer.
		img_city_ani_main.eraseColor(0x00000000);
		
		float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;		//屏幕总偏移	
		float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;		//屏幕总偏移
		
		if (b_sprite == null || b_sprite.isEmpty()) {
			return;
		}

		for (int ii = 0; ii < b_sprite.size(); ii++) {
			int[] data = b_sprite_data.get(ii);
			int x1 = data[4];
			int y1 = data[5];
			int x2 = data[6];
			int y2 = data[7];
						
			// 中心点地图坐标	
			float[] xy = getMapTile2MapPixel((x1 + x2 + 1) / 2.0f, (y1 + y2 + 1) / 2.0f); 
			float px = map_x + xy[0];
			float py = map_y + xy[1];
			
			// Sprites advance only while repaint_building is false, which freezes animation during
			// a full repaint.
			if (!repaint_building) {
			b_sprite.get(ii).update();
			}
			
			b_sprite.get(ii).drawAnimation(can_city_ani_main, px, py);
			
			// The rescue icon is drawn 100px above buildings of type 1, and only while citySos is
			// non-empty.
			if(!citySos.equals("") && data[0]==1 ){
				if (get_img("rescue", ui_path[13])){
					drawBitmap(can_city_ani_main, loadedImg, px, py-100, 3);
				}

			}
			
		
			
	}
		
		
		// Layer order: buildings, then environment, then cooldowns, then the guide hand on top.
		if (environment == null) {
			environment = new Environment();
		}
		
		if (environment != null) {
			environment.updateEnvironment();
			environment.drawEnvironment(can_city_ani_main);
		}

		
		drawCoolDown(can_city_ani_main);
	
		
			drawGuideBuilding(map_x, map_y);
	}
	
	
	
	private void drawGuideBuilding(float map_x, float map_y){
		// 绘制引导手
		if (BLN_DRAW_GUIDE && guideHand != null && guideType == 3 && b_sprite != null && !b_sprite.isEmpty()
				&& bld_state == 0) {
			for (int ii = 0; ii < b_sprite.size(); ii++) {
				int[] data = b_sprite_data.get(ii);
				int x1 = data[4];
				int y1 = data[5];
				int x2 = data[6];
				int y2 = data[7];
				
				// 中心点地图坐标
				float[] xy = getMapTile2MapPixel((x1 + x2 + 1) >> 1, (y1 + y2 + 1) >> 1);
				float px = map_x + xy[0];
				float py = map_y + xy[1];
				
				
				
				
				// guideBtn needs at least four "_"-separated parts. Part 3 is matched by suffix
				// against each building's sdata[0], and the first match wins.
				String[] sa = guideBtn.split("_");
				
							
							
							if (sa[3].endsWith(b_sprite_sdata.get(ii)[0])) {
								guide_bld_type_3 = data[0];
								// The hand animation advances once every tts (5) ticks.
								if (ticks % tts == 0) {
									guideHand.update();
								}
								guideHand
										.drawAnimation(can_city_ani_main, px, py + 30);
								break;
							}

						
			}
			// guide_bld_type_3 is not reset in this method, so the guide is cancelled only if no
			// match has been found so far.
			if (guide_bld_type_3 == -1) {
				// 引导出错,取消引导
				BLN_DRAW_GUIDE = false;
			}
		}
	
			
	}
	
	
	public float[] getMapXY() {
		float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;		//屏幕总偏移	
		float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;		//屏幕总偏移
		return new float[]{map_x,map_y};
	}
	
	/**
	 * 绘制建筑物动画
	 */
	private void drawBuildingAniMain() {

		drawBuildingAniMainO();
		
		float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;		//屏幕总偏移	
		float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;		//屏幕总偏移
		

		if (bld_state == 3) {
			// State 3 shows the action wheel around the locked building, so building_sprite_lockId
			// must be a valid index here.
			int[] data = b_sprite_data.get(building_sprite_lockId);
			int dtype = data[0];
			int dstatus = data[1];

				int buttonId = -1;
				// Wheel entries are {type, status, then four ints per button}. The first entry
				// matching the building's type and status is used.
				for (int i = 0; i < bgWheelButton.size(); i++) {
					int[] t_data = bgWheelButton.get(i);
					if (t_data.length > 0 && t_data[0] == dtype
							&& t_data[1] == dstatus) {
						
						buttonId = i;
						break;
					}
				}
				if (buttonId > -1) {
					float[] xy = getMapTile2MapPixel(
							(data[4] + data[6] + 1) >> 1,
							(data[5] + data[7] + 1) >> 1);
					float[] pxy = new float[2];
					pxy[0] = xy[0] + map_x;
					pxy[1] = xy[1] + map_y;
					
		
					
				     // exe_time1 holds the milliseconds between two wheel draws.
				     exe_tt1 = System.currentTimeMillis() ;
					 exe_time1 = exe_tt1 - exe_tt0;
					 exe_tt0 = exe_tt1;			
					
			
					
					paintWhile = new Paint(Paint.ANTI_ALIAS_FLAG);
					paintWhile.setColor(Color.YELLOW);
					paintWhile.setStyle(Style.FILL_AND_STROKE);
		
		            paintWhile.setFakeBoldText(true);
		            paintWhile.setShadowLayer(6f, 4f, 4f, Color.BLACK);
		            paintWhile.setTextSize(25);
			    	String lv ="等级 "+ data[2];
			    	
			    	if(fontRect == null)
					{
						fontRect = new Rect();
					}
			    	paintWhile.getTextBounds(lv, 0,lv.length(),fontRect);
					
                    	can_city_ani_main.drawText(lv, pxy[0]-fontRect.width() / 2,pxy[1],  paintWhile);
			    	
			    	if (get_img("54", ui_path[13],false)) {
						drawBitmap(can_city_ani_main, loadedImg, (int)pxy[0], (int)pxy[1], 3);
					}
					
					// Button count from entry length: 14 ints give (14-2)>>2 = 3 buttons, spaced
					// 120 degrees apart.
					int len = (bgWheelButton.get(buttonId).length - 2) >> 2;
					double r = 109;//轮位半径
					double anger = 2 * Math.PI / len;
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(0xffffffff);
					paint.setTextSize(15);
					paint.setStrokeWidth(4);
					paint.setStyle(Style.FILL);
					int status;
					int iconid;
					for (int i = 0; i < len; i++) {
						status = bgWheelButton.get(buttonId)[(i << 2)
								+ 2];
						iconid = bgWheelButton.get(buttonId)[(i << 2)
								+ 2 + 1];
						// Button 0 sits directly right of the center. Because screen y grows
						// downward, the rest go clockwise.
						int px = (int) (Math.cos(i * anger) * r + pxy[0]);
						int py = (int) (Math.sin(i * anger) * r + pxy[1]);
						addStillStack("53", ui_path[13]);
						if (get_img("53", ui_path[13],false)) {
							drawBitmap(can_city_ani_main, loadedImg, px, py, 3);
						}
						if (get_img(iconid + "", ui_path[7])) {
							drawBitmap(can_city_ani_main, loadedImg, px, py, 3);
						}

						/** 按钮说明 */
						paint.setTextSize(20);
						// Labels are shown only for a status inside bgWheelWord. Every label is
						// centered by the width of "查看", not by its own width.
						if (status > -1 && status < bgWheelWord.length) {

							int width = (int) paint
									.measureText("查看");
							can_city_ani_main.drawText(bgWheelWord[status], px - width / 2, py + 30,
									paint);
						}
						
						if (BLN_DRAW_GUIDE && guideHand != null && guideType == 3) {
							String[] sa = guideBtn.split("_");
							int index = -1;
							try{
							// Part 3 of guideBtn is the wheel slot here. If it does not parse,
							// index stays -1 and no hand is drawn.
							index = Integer.valueOf(sa[3]);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (index == i) {
								if (ticks % tts == 0) {
									guideHand.update();
								}
								guideHand.drawAnimation(can_city_ani_main, px+3, py +60);
							}
						}

					}
				}

		}


	}

	public void setUIState(int state) {
		
				ui_state = state;
	
			// loginInputType is reset to 2 on every state change, including states with no case
			// below.
			loginInputType = 2;
			switch (ui_state) {
			case 0:
			
				bgSprite = null;
				bgTabPanelSprite = null;
				doDel = true;
				setPopDialog(null);
				bFullScreen = false;
				break;

			case -1:
				// 取消
				setPopDialog(null);
	
				if (friendUI != null) {
					friendUI = null;
				}
				break;

			case 8:
				bFullScreen = true;
				break;

			}
		
	}
	
	
	/**
	 * 按键操作(屏幕)
	 * 
	 * @param event
	 * @return
	 */
	public boolean pointDown_O(MotionEvent event, float getX, float getY) {

					
					
					
					// Buttons are tested in this fixed order, and the first one that takes the
					// touch stops the search.
					if (btnEmail != null && btnEmail.onTouchEventDown(event, getX, getY))
						return true;
					if (btnFriend != null&& btnFriend.onTouchEventDown(event, getX, getY))
						return true;
					
					if (btnEnemy != null&& btnEnemy.onTouchEventDown(event, getX, getY))
						return true;
					if (btnDef != null && btnDef.onTouchEventDown(event, getX, getY))
						return true;
					
					if (btnRetreat != null&& btnRetreat.onTouchEventDown(event, getX, getY))
						return true;
					if (btnAttack != null && btnAttack.onTouchEventDown(event, getX, getY))
						return true;
			
					if (btnSave != null&& btnSave.onTouchEventDown(event, getX, getY))
						return true;
		
					if (btnBack != null&& btnBack.onTouchEventDown(event, getX, getY))
						return true;
		
					
				return false;
	}

	public boolean pointUp_O(MotionEvent event, float getX, float getY) {
		// Only the default branch exists, so every ui_state uses the same button order as
		// pointDown_O.
		switch (ui_state) {
		default:

					
									if (btnEmail != null && btnEmail.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnFriend != null && btnFriend.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnEnemy != null && btnEnemy.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnDef != null && btnDef.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnRetreat != null && btnRetreat.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnAttack != null && btnAttack.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
			
									if (btnSave != null && btnSave.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
			
									if (btnBack != null && btnBack.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
			
						
				break;
		}
		return false;
	}
	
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
		btnDef.setIcon(ResourcesPool.CreatBitmap(0, "friendDefend", "ui_menu"));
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
				- bitmapBgWidth, VariableUtil.screenHeight - offValue
				- bitmapBgHeight));

		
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
				canvas.drawBitmap(loadedImg, iconX, iconY, paint);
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
			float px = map_x + xy[0];
			float py = map_y + xy[1];
			
			// The default of -1 matches no index, so no building is drawn as selected until one is
			// locked.
			if (building_sprite_lockId == ii) {// 箭头选择
				if (bld_state == 3) {
					if (get_img("54", ui_path[13], false))
						drawBitmap(can_city_ani_main, loadedImg, (int) px, (int) py, 3);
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
							drawBitmap(can_city_ani_main, loadedImg, px1, py1, 3);
						
						if (get_img(pngid0[i], ui_path[7]))
							drawBitmap(can_city_ani_main, loadedImg, px1, py1, 3);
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
					can_city_ani_main.drawBitmap(loadedImg, lx + 10, ly + 10, null);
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
					can_city_ani_main.drawBitmap(loadedImg, lx + 10
							+ (85 - loadedImg.getWidth()) / 2, ly + 10
							+ (62 - loadedImg.getHeight()) / 2, null);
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
	
	/**
	 * Redraws the whole UI layer each frame: the table rows for the current state, then that
	 * state's window, then the guide hand, then at most one dialog on top.
	 */
	private void drawUI(){
		// Every element is redrawn each frame, so the bitmap is cleared to transparent first.
		img_UI.eraseColor(0);
		exe_tt0 = System.currentTimeMillis();
		
		if(UpdateMenu) updateMenuState();		//更新按钮状态（解锁/锁定）
		
		// An earlier frame may have left a narrowed clip, so the clip is reset to the full screen
		// before anything is drawn.
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		for(int i=0;i<ui_data.length;i++){
			if((ui_data != null)&&(ui_data[i].length > 0)){
				// Rows of state 0 are drawn only in full-screen mode; otherwise only rows whose
				// state equals ui_state are drawn.
				if(!(bFullScreen && ((ui_data[i][0] == 0) || (ui_data[i][0] == ui_state))) &&
						!(!bFullScreen && (ui_data[i][0] == ui_state))){
					continue;		//全屏排除其他UI是同时执行的，跳过不执行
				}
				int offx =0;
				int offy=0;
				if(ui_data[i][0] == 1){
					// State-1 rows follow the building being placed or moved and are skipped when
					// there is none.
					if((bld_state == 2) || ((bld_state == 3)&&(building_sprite_lockId > -1))){
						int data[] = b_sprite_data.get(building_sprite_lockId);
						// Rounded-up midpoint of two tile coordinates, e.g. 4 and 7 give
						// (4+7+1)>>1 = 6. It is converted to map pixels and then to screen pixels
						// so the row is drawn relative to the building.
						float[] pXY = GameView.getMapTile2MapPixel((data[6]+data[4]+1)>>1, (data[7]+data[5]+1)>>1);
						float[] mXY = getMapPixel2ScreenPixel(pXY[0],pXY[1]);
						offx = (int)mXY[0];
						offy = (int)mXY[1];
					}else{
					continue;			//无建筑建造和移动，排除
					}
				}else{
					if((ui_data[i][0] != 0)&&(ui_state != ui_data[i][0])){		//辅助显示，非主城ui不显示
						continue;
					}
				}
				int pathID,dataID;
				int x,y,sx=0,sy=0,ox=0,oy=0,clip_x1=0,clip_y1=0,clip_x2=0,clip_y2=0;
				boolean ui_move = false;
					
				/*参数*/
				pathID = ui_data[i][2];
				dataID = ui_data[i][3];
				x = offx + ui_data[i][4];
				y = offy + ui_data[i][5];
				/*固定移动参数*/
				if((ui_data[i][1] == 10)||(ui_data[i][1] == 11)||(ui_data[i][1] == 12)||
						(ui_data[i][1] == 5)||(ui_data[i][1] == 6)||(ui_data[i][1] == 7)||
						(ui_data[i][1] == 13)||(ui_data[i][1] == 14)){
					/*局部移动元素*/
					int eye_data = ui_data[i][ui_data[i].length-1];
					// Rows of the scrollable types carry an index into ui_eyerect_data in their
					// last slot; -1 means no record. A record whose rect is all zeros does not
					// clip.
					if(eye_data > -1){
						clip_x1 = ui_eyerect_data[ui_state_len*eye_data];
						clip_y1 = ui_eyerect_data[ui_state_len*eye_data+1];
						clip_x2 = ui_eyerect_data[ui_state_len*eye_data+2];
						clip_y2 = ui_eyerect_data[ui_state_len*eye_data+3];
						if (!((clip_x1 == 0) && (clip_y1 == 0) && (clip_x2 == 0) && (clip_y2 == 0))) {
							ui_move = true;
						}
						ui_eyerect_data[ui_state_len*eye_data+6] = ui_data[i][0];		//记录状态
						ui_eyerect_data[ui_state_len*eye_data+8] = i;					//记录索引
						// Eases offset +7 toward 0 by the remaining distance divided by the frames
						// left. Example: offset 90 with moveToTime 3 steps 90/3 to 60, then 60/2
						// to 30, then 30/1 to 0, where moveTo is cleared.
						if(moveTo){
							int min = 0,max = ui_eyerect_data[ui_state_len*eye_data+2]-
								ui_eyerect_data[ui_state_len*eye_data] - ui_eyerect_data[ui_state_len*eye_data+4];
							if(moveToTime > 0) moveToTime--;
							if(ui_eyerect_data[ui_state_len*eye_data+7] > min){
								ui_eyerect_data[ui_state_len*eye_data+7] -= (ui_eyerect_data[ui_state_len*eye_data+7]-min)/(moveToTime+1);		//移动
								if(ui_eyerect_data[ui_state_len*eye_data+7]<=0){
									ui_eyerect_data[ui_state_len*eye_data+7] = min;
									moveTo = false;
								}
							}else if(ui_eyerect_data[ui_state_len*eye_data+7] < max){
								ui_eyerect_data[ui_state_len*eye_data+7] += (max-ui_eyerect_data[ui_state_len*eye_data+7])/(moveToTime+1);
								if(ui_eyerect_data[ui_state_len*eye_data+7]>=max){
									ui_eyerect_data[ui_state_len*eye_data+7] = max;
									moveTo = false;
								}
							}
						}
						// Keeps requesting redraws until the easing finishes.
						if(moveTo) repaint_ui=true;
						if(ui_eyerect_data[ui_state_len*eye_data+9] == 0){			//根据数字内容选择移动方向
							sx = ui_eyerect_data[ui_state_len*eye_data+7];
						}else{
							sy = ui_eyerect_data[ui_state_len*eye_data+7];
						}
					}

				}
					
				/*
				 * 对位置进行放缩
				 *  */
				clip_x1 = (int)(clip_x1/scaleUIX);
				clip_x2 = (int)(clip_x2/scaleUIX);
				ox = (int)(ox/scaleUIX);
				clip_y1 = (int)(clip_y1/scaleUIY);
				clip_y2 = (int)(clip_y2/scaleUIY);
				oy = (int)(oy/scaleUIY);
				
				// Timing only; it does not affect drawing.
				exe_time4 = System.currentTimeMillis()-exe_tt0;
				exe_tt0 = System.currentTimeMillis();
				
				switch (ui_data[i][1]) {
				case 0:		//精灵
				case 10:
					int spriteID,animation_id;
					spriteID = ui_data[i][6];
					String[] st = ui_sprite_data[dataID].split("/");
					if(ui_sprite[spriteID] == null){		//避免重复创建
						ui_sprite[spriteID] = ResourcesPool.CreatQsprite(st[0], st[1],ui_path[pathID]);
						ui_sprite[spriteID].setAnimation(0);
					}
					// Sprite animations advance on every fifth frame. Sprites 5, 6 and 9 advance
					// only while the task, email or daily-task list is non-empty.
					if(ticks%5 == 0){		//刷帧
						if(spriteID == 5){
							if((l_task != null)&&(!l_task.isEmpty())){
								ui_sprite[spriteID].update();
							}
						}else if(spriteID == 6){
							if((l_email != null)&&(!l_email.isEmpty())){
								ui_sprite[spriteID].update();
							}
						}else if (spriteID == 9) {
							if((l_daytask != null)&&(!l_daytask.isEmpty())){
								ui_sprite[spriteID].update();
							}
						}
					}
					
					if(ui_move){
						// The canvas clip is not restored after the draw. It stays in force until
						// the next REPLACE call.
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
						ui_sprite[spriteID].setmClip(clip_x1+ox, clip_y1+oy, clip_x2-clip_x1+ox, clip_y2-clip_y1+oy);
					}
					ui_sprite[spriteID].drawAnimation(can_UI, x+sx+ox, y+sy+oy);
					if(ui_move){
						// The sprite keeps its own clip, so it is reset here so the next row using
						// the same sprite is not clipped.
						ui_sprite[spriteID].resetClip();
					}
					break;
				case 1:							  
				case 11:
					int frmID;
					spriteID = ui_data[i][6];
					animation_id = ui_data[i][7];
					frmID = ui_data[i][8];
					st = ui_sprite_data[dataID].split("/");
					if(ui_sprite[spriteID] == null){		//避免重复创建
						ui_sprite[spriteID] = ResourcesPool.CreatQsprite(st[0], st[1],ui_path[pathID]);
						ui_sprite[spriteID].setAnimation(0);
					}
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
						ui_sprite[spriteID].setmClip(clip_x1+ox, clip_y1+oy, clip_x2-clip_x1+ox, clip_y2-clip_y1+oy);
					}
					ui_sprite[spriteID].drawAnimationFrame(can_UI, animation_id, frmID, x+sx+ox, y+sy+oy);
					if(ui_move){
						ui_sprite[spriteID].resetClip();
					}
					break;
				case 2:			//图片
				case 12:
					int btnID;
					btnID = ui_data[i][6];
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					// A -1 id means the city icon: the other city's icon when ui_state is -1,
					// otherwise the player's own icon.
					if ((btnID == -1) || (dataID == -1)) {						//城市图标
						if (get_img(ui_state == -1 ? (O_cityIconID + "") : (cityIconID + ""), ui_path[pathID], true)) {
							drawBitmap(can_UI, loadedImg, x + sx + ox + 2, y + sy + oy - 1, 3);
						}
					} else {													//其他图片
						if (get_img(ui_bitmap_data[dataID], ui_path[pathID], true)) {
							drawBitmap(can_UI, loadedImg, x + sx + ox, y + sy + oy, 3);
						}
					}
					break;
				case 3:			//文字
				case 13:
					String w="";
					String[] s_b_a = null;
					int color;
					Paint.Align al = Paint.Align.LEFT;
					color = ui_data[i][6];
					// Negative path ids select live values instead of table text. For these rows
					// dataID is the text size.
					if(pathID == -1){
						w = wood + "";
					}else if(pathID == -2){
						w = silver+"";
					}else if(pathID == -3){
						w = ppl+"";
					}else if(pathID == -4){
						w = coin+"";
					}else if(pathID == -5){
						w = cash+"";
					}else if(pathID == -6){
						if(ui_state == -1){
							w = O_lvl+"";
						}else{
							w = cityLvl+"";
						}
					}else if(pathID == -7){
						if(ui_state == -1){
							w = O_Name;
						}else{
							w = cityName;
						}
					}else if(pathID == -8){
						al = Paint.Align.RIGHT;
						w = curppl+"";
					}else if(pathID == -9){
						w = "/";
					}else{
						// Text containing "/" is split into lines spaced dataID pixels apart; size
						// 20 puts the lines at y, y+20 and y+40.
						s_b_a = ui_word_data[pathID].split("/");
					}
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动	
					}
					paint.reset();
					paint.setTextAlign(al);
					paint.setTextSize(dataID);
					paint.setColor(color);
					
					if(s_b_a != null){
						for(int t=0;t<s_b_a.length;t++){
							can_UI.drawText(s_b_a[t], x+sx+ox, y+sy+oy+dataID*t, paint);
						}
					}else{
						can_UI.drawText(w, x+sx+ox, y+sy+oy, paint);
					}
					// The paint is shared with later elements, so the alignment goes back to LEFT.
					paint.setTextAlign(Paint.Align.LEFT);
					break;
				
				case 5:		//多张重复图片
					int col,row,col_w,col_h;
					row = ui_data[i][6];
					col = ui_data[i][7];
					col_w = ui_data[i][8];
					col_h = ui_data[i][9];
					String[] data_a = ui_bitmap_data[dataID].split(",");
					
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					
					// A single image name is repeated row*col times; otherwise one cell is drawn
					// per listed name.
					if(data_a.length == 1){
						for(int j=0;j<row*col;j++){
							if(get_img(data_a[0], ui_path[pathID])){
								// Cell j is offset by (j%col)*col_w and (j/col)*col_h. With row 2
								// and col 3, j=4 lands at (col_w, col_h).
								drawBitmap(can_UI, loadedImg,x+sx+ox+j%col*col_w, y+sy+oy+j/col*col_h, 3);
							}
						}
					}else{
						for(int j=0;j<data_a.length;j++){
							if(get_img(data_a[j], ui_path[pathID])){
								drawBitmap(can_UI, loadedImg,x+sx+ox+j%col*col_w, y+sy+oy+j/col*col_h, 3);
							}
						}
					}
					break;
				
				case 6:		//多个精灵
					int id,act_id,Fm_id;
					row = ui_data[i][6];
					col = ui_data[i][7];
					col_w = ui_data[i][8];
					col_h = ui_data[i][9];
					act_id = ui_data[i][10];
					Fm_id = ui_data[i][11];
					id = ui_data[i][12];
					st = ui_sprite_data[dataID].split("/");
					if(ui_sprite[id] == null){		//避免重复创建
						ui_sprite[id] = ResourcesPool.CreatQsprite(st[0], st[1],ui_path[pathID]);
						ui_sprite[id].setAnimation(0);
					}
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
						ui_sprite[id].setmClip(clip_x1+ox, clip_y1+oy, clip_x2-clip_x1+ox, clip_y2-clip_y1+oy);
					}
					for(int j=0;j<row*col;j++){
						ui_sprite[id].drawAnimationFrame(can_UI,act_id, Fm_id, x+sx+ox+j%col*col_w, y+sy+oy+j%row*col_h);
					}
					if(ui_move){
						ui_sprite[id].resetClip();
					}
					break;
				case 7:		//多个文字
					int wor_row,wor_col,wor_w,wor_h,wor_color;
					wor_row = ui_data[i][6];
					wor_col = ui_data[i][7];
					wor_w = ui_data[i][8];
					wor_h = ui_data[i][9];
					wor_color = ui_data[i][10];
					String[] wor_a = ui_word_data[pathID].split("/");
					
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					
					Paint p1 = new Paint();
					p1.setTextSize(dataID);
					p1.setColor(wor_color);
					if(wor_a != null){			
						for(int j=0;j<wor_a.length;j++){
							can_UI.drawText(wor_a[j], x+sx+ox+j%wor_col*wor_w, y+sy+oy+j%wor_row*wor_h, p1);
						}
					}
					break;
				case 8:
					
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					drawHero(can_UI, pathID, x+sx+ox, y+sy+oy);//武将展示界面
					break;
				default:
					break;
				}
				
			}
		}
		
		/*******************ui辅助******************/
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		switch (ui_state) {
		case -1:
			drawUI_O();
			break;
		case 0:
			drawExp();
			if(rectSure==null){
				//确定
				rectSure = Common.initRectF((SCREEN_WIDTH_BASE>>1)-30-64, SCREEN_HEIGHT_BASE-80-78, 64, 64);
			}
			if(rectCancel==null){
				//取消
				rectCancel = Common.initRectF((SCREEN_WIDTH_BASE>>1)+30, SCREEN_HEIGHT_BASE-80-78, 64, 64);
			}
			if(rectTop==null){
				rectTop = Common.initRectF(SCREEN_WIDTH_BASE-84-28+32+6, (SCREEN_HEIGHT_BASE>>1)+10+78+32, 64, 64);
			}
			// Image 34 is drawn first as the backing, and the icon is drawn over it, so this order
			// has to stay.
			if(rectTop!=null&&get_img("34", ui_path[13])){
				drawBitmap(can_UI, loadedImg,(int) rectTop.centerX(),(int)  rectTop.centerY(), 3);
			}
			if(rectTop!=null&&get_img("188", ui_path[7])){
				drawBitmap(can_UI, loadedImg,(int) rectTop.centerX(),(int)  rectTop.centerY(), 3);
			}
			// In build states 1 and 2 both buttons get the backing, then image 133 goes on sure
			// and image 25 on cancel.
			if (bld_state == 2 || bld_state == 1) {
				//模式2新建建筑
				if(get_img("34", ui_path[13])){
					drawBitmap(can_UI, loadedImg,(int) rectSure.centerX(),(int)  rectSure.centerY(), 3);
					drawBitmap(can_UI, loadedImg,(int) rectCancel.centerX(),(int)  rectCancel.centerY(), 3);
				}
				if(get_img("133", ui_path[13])){
					drawBitmap(can_UI, loadedImg,(int) rectSure.centerX(),(int)  rectSure.centerY(), 3);
				}
				if(get_img("25", ui_path[13])){
					drawBitmap(can_UI, loadedImg,(int) rectCancel.centerX(),(int)  rectCancel.centerY(), 3);
				}
			}	
			if(btnRetreat != null){
				btnRetreat.updata();
				btnRetreat.draw(can_UI);
			}
			if(btnPayFor != null){
				btnPayFor.updata();
				btnPayFor.draw(can_UI);
			}
			if(guiTowDialogMenu != null){
				guiTowDialogMenu.updata();
				guiTowDialogMenu.draw(can_UI);
			}
			break;
		case 2:
			if (combatUI != null) {
				combatUI.update();
				combatUI.draw(can_UI);
			}
			break;
		case 3:
			// States 3, 6 and 7 call initData every frame before the window updates.
			initData(3);
			if (ectypeUI != null) {
				ectypeUI.update();
				ectypeUI.draw(can_UI);
			}
			break;
		case 4:
			if (taskUI != null) {
				taskUI.update();
				taskUI.draw(can_UI);
			}
			break;
		case 5:
			if (emailUI != null) {
				emailUI.update();
				emailUI.draw(can_UI);
			}
			break;
		case 6:
			initData(6);
			if (friendUI != null) {
				friendUI.update();
				friendUI.draw(can_UI);
			}
			break;
		case 7:
			initData(7);
			if (buildUI != null) {
				buildUI.update();
				buildUI.draw(can_UI);
			}
			break;
		case 8:
			if (taskDayUI != null) {
				taskDayUI.update();
				taskDayUI.draw(can_UI);
			}
			break;
		case 9:
			if (mallUI != null) {
				mallUI.draw(can_UI);
				mallUI.update();
			}
			break;
		case 10:
			if (produce != null) {
				produce.update();
				produce.draw(can_UI);
			}
			break;
		case 11:
			if (recruitUI != null) {
				recruitUI.update();
				recruitUI.draw(can_UI);
			}
			break;
		case 13://武将展示界面
			//背景
			if(bgSprite == null){
				bgSprite = ResourcesPool.CreatQsprite(5,
						"ui_tabpanel_bg", AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY, "ui_menu");
				bgSprite.setAnimation(0);
			}
			bgSprite.drawAnimation(can_UI,(VariableUtil.screenWidth-800)/2, VariableUtil.screenHeight-400);
			//装饰条
			if(bgTabPanelSprite==null){
				bgTabPanelSprite = ResourcesPool.CreatQsprite(5,
						"ui_tab_panel_bg", AnimationConfig.TAB_PANEL_BGSPRITE_ITEM_STRING_ARRAY, "ui_menu");
				bgTabPanelSprite.setAnimation(0);
			}
			bgTabPanelSprite.drawAnimation(can_UI, 10f, 150f);
			can_UI.drawText("招募英雄", SCREEN_WIDTH_BASE/2-50, 130, FontStyle.getInstance().getThemeTextFont());
			//武将
			
			int aw = 156,ah = 280,offx=15,offy=35,offx1=offx+10,offy1=164;
			int heroCount=0;
			if(heroInfo!=null){
				heroCount = heroInfo.size();
			}
			for(int b=0;b<heroCount;b++){
				Paint paint = new Paint();
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(selectHeroIndex==b?0xFFFFFFcc:0xFFD7D7AB);
				offx1 = offx1+(b==0?0:aw+offx);
				can_UI.drawRoundRect(new RectF(offx1, offy1, offx1+aw, offy1+ah),7,10, paint);
				//画英雄
				Paint textP = new Paint();
				textP.setTextAlign(Paint.Align.CENTER);
				textP.setColor(0xFF000000);
				textP.setTextSize(20);
				String b_string = heroInfo.get(b);
				String[] sa1;
				sa1 = b_string.split(",");
		    	int length = sa1.length;
		    	// Only entries with exactly 10 comma-separated fields are drawn. Fields 2 to 4
		    	// must parse as integers or Integer.valueOf throws.
		    	if(length==10){
		    		String cardIcon = sa1[1];
		    		int off2 = 20;
		    		int ss = offy1+off2;
		    		get_img(cardIcon, PATH_PROP,true);
		    		if(loadedImg!=null){
		    			can_UI.drawBitmap(loadedImg, (aw-loadedImg.getWidth())/2+offx1, ss,null);
		    			ss = loadedImg.getHeight()+off2+off2/2+184;
		    		}
		    		can_UI.drawText(sa1[0], aw/2+offx1, ss, textP);
		    		// A field 9 of "1" draws a lock over the card.
		    		if(sa1[9].equals("1")&&get_img("lock_g", PATH_UI, true)){
		    			can_UI.drawBitmap(loadedImg, aw/2+offx1-42-20,ss-loadedImg.getHeight()+42, null);
		    		}
		    		ss = ss+off2;
		    		get_img("15", PATH_UI,true);
		    		if(loadedImg!=null){
		    			can_UI.drawBitmap(loadedImg, (aw/2-loadedImg.getWidth())/2+offx1,ss, null);
		    		}
		    		DrawBase.drawBitmapNumber(can_UI, Integer.valueOf(sa1[2]), aw/2+offx1+5, ss, null);
		    		int ww = 3*(off2)-5;
		    		ss = ss+55;
		    		DrawBase.drawBitmapNumber(can_UI, Integer.valueOf(sa1[3]), aw/2+offx1+5, ss, null);
		    		ww = 3*(off2)-5;
		    		ss = ss+55;
		    		DrawBase.drawBitmapNumber(can_UI, Integer.valueOf(sa1[4]), aw/2+offx1+5, ss, null);
		    	}
			}
			
			if(heroInfo!=null&&selectHeroIndex<heroInfo.size()){

				String b_string = heroInfo.get(selectHeroIndex);
				String[] sa1;
				sa1 = b_string.split(",");
		    	int length = sa1.length;
		    	if(length==10){
		    		Paint textP = new Paint();
					textP.setTextAlign(Paint.Align.LEFT);
					textP.setColor(0xFFB2AF85);
					textP.setTextSize(20);
					// The detail panel is placed relative to the last card's x, 236 pixels to its
					// right. With no heroes it is placed relative to 25.
					offx1 = offx1+offx+aw+offx+50;
					can_UI.drawText("英雄："+cityHeroCount+"/"+heroCount, offx1+10, offy1+offy, textP);
					can_UI.drawText("木材："+sa1[5], offx1+10, offy1+offy*2, textP);
					can_UI.drawText("白银："+sa1[6], offx1+10, offy1+offy*3, textP);
					can_UI.drawText("人口："+sa1[7], offx1+10, offy1+offy*4, textP);
		    	}
			}
			
			//确定
			get_img("81", PATH_UI,false);
			if(loadedImg!=null){
		    	can_UI.drawBitmap(loadedImg, SCREEN_WIDTH_BASE-96-15, SCREEN_HEIGHT_BASE-43-20,null);
			}
			Paint pa = new Paint();
			pa.setColor(0xFFFAFFB2);
			pa.setTextSize(20);
			String szText = "确定";
			Rect r = new Rect();
			paint.getTextBounds(szText, 0, szText.length(), r);
			// Centers the label within the 96x43 button, shifted 10 pixels left. The baseline is
			// the top plus the vertical gap plus the text height.
			int dbx = (96-r.width())/2-10;
			int dby = (43-r.height())/2+r.height();
			can_UI.drawText("确定", SCREEN_WIDTH_BASE-96-15+dbx, SCREEN_HEIGHT_BASE-43-20+dby, pa);
			break;
			
		case 14:
			if (majCityUI != null) {
				majCityUI.update();
				majCityUI.draw(can_UI);
			}
			break;
		case 15:
			if (heroInfoWindows != null) {
				heroInfoWindows.draw(can_UI);
				heroInfoWindows.update();
			}
			break;
		case 16:
			if (complayTask != null) {
				complayTask.draw(can_UI);
			}
			break;
		case 17:
			if (warden != null) {
				warden.update();
				warden.draw(can_UI);
			}
			break;
		case 19:
			if (roleInfoWindow != null) {
				roleInfoWindow.update();
				roleInfoWindow.draw(can_UI);
			}
			break;
		case 20:
			if (pavilion != null) {
				pavilion.update();
				pavilion.draw(can_UI);
			}
			break;
		case 21:
			if (payCard != null) {
				payCard.draw(can_UI);
			}
			break;
		case 100:
			if (roleInfoWindow != null) {
				roleInfoWindow.update();
				roleInfoWindow.draw(can_UI);
			}
			break;
		case 101:
			if (topUI != null) {
				topUI.update();
				topUI.draw(can_UI);
			}
			break;

		default:
			break;
		}
		/*************************************************/
		if(BLN_DRAW_GUIDE) {
			//指引按钮
			if(cstate == 1 && guideHand != null && guideType != 3 && guideType != 4){
				guideHand.update();
				guideHand.drawAnimation(can_UI, guideX,guideY);
			}
		}
		// At most one dialog is drawn, with priority singleSysUI, then popDialog, then
		// guiTwoDialogMenu. It comes last so it sits above everything else.
		if(singleSysUI != null){
			singleSysUI.draw(can_UI);
			singleSysUI.update();
		}else if (popDialog != null) {
			popDialog.update();
			popDialog.draw(can_UI);
		}else if(guiTwoDialogMenu != null){
			guiTwoDialogMenu.draw(can_UI);
		}
		
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		
		exe_time6 = System.currentTimeMillis()-exe_tt0;
	}

	private void drawResUpNum(Canvas can) {
		if (resNumVector == null || resNumVector.isEmpty()) {
			return;
		}

		img_fight_ani.eraseColor(0);

		final int[] oldy = new int[6];

		int tx = SCREEN_WIDTH_BASE - 265;
		int ty = 60;

		int differenceY = -45;

		for (int k = 0; k < resNumVector.size(); k++) {
			FightValue curAni2 = resNumVector.get(k);
			if (curAni2 == null) {
				continue;
			}
			int type = curAni2.getType();

			final int intY = (ty + differenceY + 40);
			// 同类数值重叠时向下错开
			int startY = isExist[type - 1] <= 1 ? intY
					:

					(oldy[type - 1] - intY < 0) ? intY : (((oldy[type - 1] - intY) / 22 + 1) * 22 + 55);

			// type must be 1 to 6, because both oldy and isExist are indexed by type - 1.
			oldy[type - 1] = startY;

			int len = 0;

			if (type == 1) {
				len = tx - 230 - 20;
			} else if (type == 2) {
				len = tx - 130;
			} else if (type == 3) {
				len = tx - 26;
			} else if (type == 4) {
				int pelopleLength = String.valueOf(curppl).length();
				len = tx - 26 + pelopleLength * DrawBase.getBitmapNumberOneWidth() + 20;
			} else if (type == 5) {
				len = tx + 77;
			} else if (type == 6) {
				len = tx + 180;
			}

			len += 10;

			curAni2.paint(can, len, startY);
		}

		bln_draw_fight_ani = true;
	}

	/**
	 * 绘制角色面板界面
	 * 
	 * @param canvas
	 */
	public void drawHeroInfo(Canvas canvas) {

		exe_tt0 = System.currentTimeMillis();

		tab_EQP = 0;
		tab_SKILL = 1;

		tabBitmapArray = new String[] { "194", "195" }; // 角色页tab背景图
		tabStringArray = new String[] { "装备", "技能" }; // 角色页tab名字
		// 绘制TAB背景图
		if (bgSprite == null) {
			bgSprite = ResourcesPool.CreatQsprite(5, "ui_tabpanel_bg",
					AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY, "ui_menu");
			bgSprite.setAnimation(0);
			// The frame comes from the tab count, which gives frame 1.
			bgSprite.setFrame(tabBitmapArray.length - 1);
		} else {
			bgSprite.drawAnimation(can_UI, (VariableUtil.screenWidth - 800) / 2, VariableUtil.screenHeight - 400);
		}
		if (bgTabPanelSprite == null) {
			bgTabPanelSprite = ResourcesPool.CreatQsprite(5, "ui_tab",
					AnimationConfig.GUITABPANEL_BGSPRITE_STRING_ARRAY, "ui_menu");
			bgTabPanelSprite.setAnimation(0);
		} else {
			for (int i = 0; i < tabBitmapArray.length; i++) { // 绘制tab
				drawTabItem(can_UI, i);
			}
		}

		// exe_time5 holds the time spent on the tab sprites this call.
		exe_time5 = System.currentTimeMillis() - exe_tt0;
		exe_tt0 = System.currentTimeMillis();

		can_UI.drawText("纳贤馆", SCREEN_WIDTH_BASE / 2 - 50 - 96 + 105, 130, FontStyle.getInstance()
				.getThemeTextFont());

		Paint paint2 = new Paint();
		paint2.setTextAlign(Paint.Align.CENTER);
		paint2.setColor(Color.BLACK);
		paint2.setTextSize(20);
		if (hero_info_data != null) {
			// hero_info_data must hold at least 6 entries.
			final String id = hero_info_data[0];
			final String name = hero_info_data[1];
			final String level = hero_info_data[2];
			final String attack = hero_info_data[3];
			final String def = hero_info_data[4];
			final String hp = hero_info_data[5];

			float px = 10F;
			float py = 155F;

			if (heroEquip == null) {
				heroEquip = ResourcesPool.CreatQsprite(5, "ui_hero_equip",
						AnimationConfig.UIHEROTAB_HEROEQUIP_STRING_ARRAY, "ui_menu");
				heroEquip.setAnimation(0);
			} else {
				heroEquip.drawAnimationFrame(can_UI, 0, 0, px, py - 50);
			}
			float x = (int) px + 400;
			float y = (int) py - 50;

			// REPLACE discards any earlier clip, so text is not cut by a previous panel.
			can_UI.clipRect(0, 0, VariableUtil.screenWidth, VariableUtil.screenHeight, Region.Op.REPLACE);
			// 绘制武将名字
			if (paint == null) {
				paint = new Paint();
			}
			paint.reset();
			paint.setColor(0xff472825);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(10F);

			paint.setTextSize(35);
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			x -= 160;
			y += 95;
			can_UI.drawText(name, x, y, paint);// 绘制名字

			can_UI.drawText(level + ("级"), x, y + 35, paint);

			paint.setTextSize(20);
			x += 5;
			y += 105;
			can_UI.drawText(hp + "", x, y, paint);

			can_UI.drawText(attack + "", x, y + 55, paint);
			can_UI.drawText(def + "", x, y + 110, paint);

			x += 140;
			y -= 182;
			can_UI.drawText(coin + "", x + 155, y, paint);
			can_UI.drawText(cash + "", x + 275, y, paint);

			int l2 = 110;

			int t2 = 327;
			drawHero(can_UI, 0, l2, t2);
		}

		int x = 334;
		int y = 162;

		int w = 65;
		int h = 65;

		int tw = 328;
		int th = 142;

		paint.setStrokeWidth(3);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffd1d4a7);

		if (tab_Index == tab_EQP) {
			can_UI.clipRect(x, y, x + tw, y + th);
			can_UI.drawRoundRect(new RectF(x, y, x + tw, y + th), 7, 10, paint);
		}
		if (tab_Index == tab_EQP) {// 装备页

			if (hero_eqed_data != null && !hero_eqed_data.isEmpty()) {
				// This clip intersects the one set just before it, so the effective width stays
				// 328 and does not reach 444.
				can_UI.clipRect(x, y, x + 444, y + th);
				int offx = w >> 1;
				offx += 3;
				offx += 5;

				int offy = h >> 1;
				offy += 3;
				offy += 5;
				final int equippedCount = hero_eqed_data.size();
				for (int i = 0; i < equippedCount; i++) {
					final String str = hero_eqed_data.get(i);
					// Equipped entries drop their first character to give the icon ID. An empty
					// entry would throw.
					String iconID = str.substring(1);
					if (get_img("34", ui_path[13], false)) {
						// Items fill two rows per column, 65 px apart. For example, i = 3 goes to
						// column 1, row 1, which is (x + 105, y + 105). The slot frame "34" is
						// drawn first and the icon on top of it.
						drawBitmap(can_UI, loadedImg, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
					if (get_img(iconID, ui_path[7], true)) {
						drawBitmap(can_UI, loadedImg, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
				}
			}

			x = 334;
			y = 312;
			w = 65;
			h = 65;
			tw = 448;
			th = 142;
			can_UI.clipRect(x, y, x + tw, y + th, Region.Op.REPLACE);
			can_UI.drawRoundRect(new RectF(x, y, x + tw, y + th), 7, 10, paint);

			if (hero_inv_data != null && !hero_inv_data.isEmpty()) {
				can_UI.clipRect(x, y, x + 444, y + th);
				int offx = w >> 1;
				offx += 3;
				offx += 5;

				int offy = h >> 1;
				offy += 3;
				offy += 5;

				for (int i = 0; i < hero_inv_data.size(); i++) {// 绘制背包装备
					if (get_img("34", ui_path[13], false)) {
						drawBitmap(can_UI, loadedImg, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
					if (get_img(hero_inv_data.get(i), ui_path[7], true)) {
						drawBitmap(can_UI, loadedImg, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
				}
			}
		} else if (tab_Index == tab_SKILL) {// 技能页
			x = 334;
			y = 312;
			w = 65;
			h = 65;
			tw = 448;
			th = 142;
			can_UI.clipRect(x, y, x + tw, y + th, Region.Op.REPLACE);
			can_UI.drawRoundRect(new RectF(x, y, x + tw, y + th), 7, 10, paint);

			if (hero_skinv_data != null && !hero_skinv_data.isEmpty()) {
				can_UI.clipRect(x, y, x + tw, y + th);
				int offx = w >> 1;
				offx += 3;
				offx += 5;

				int offy = h >> 1;
				offy += 3;
				offy += 5;

				for (int i = 0; i < hero_skinv_data.size(); i++) {// 绘制技能
					if (get_img("34", ui_path[13], false)) {
						drawBitmap(can_UI, loadedImg, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
					if (get_img(hero_skinv_data.get(i), ui_path[7], true)) {
						drawBitmap(can_UI, loadedImg, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
				}
			}
		}
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);

		paint2.reset();
		paint2.setColor(Color.RED);
		if (rectHero == null) {
			rectHero = ResourcesPool.CreatQsprite(5, "ui_arrow_LR",
					AnimationConfig.HEROINFOWINDOW_HEROARROW_STRING_ARRAY, "ui_menu");
		} else {
			rectHero.drawAnimationFrame(can_UI, 0, rectFrame, 105F, 262F);
		}
		if (tab_Index == tab_EQP) {// 装备页按钮
			paint2.setColor(Color.BLACK);
			paint2.setTextSize(28);
			can_UI.clipRect(654, 170, 954, 470, Region.Op.REPLACE);
			// 装备/卸载按钮

			if (get_img("31", ui_path[13], true)) {
				// Two button backgrounds are drawn, 63 px apart, with the 装备 and 卸载 labels centred
				// on them.
				drawBitmap(can_UI, loadedImg, 654 + 70, 170 + 35, 3);
			}

			if (get_img("31", ui_path[13], true)) {
				drawBitmap(can_UI, loadedImg, 654 + 70, 170 + 98, 3);
			}

			if (get_img("44", ui_path[13], true)) {
				drawBitmap(can_UI, loadedImg, 654 + 33, 171 + 32, 3);
			}

			if (get_img("44", ui_path[13], true)) {
				drawBitmap(can_UI, loadedImg, 654 + 33, 171 + 95, 3);
			}

			can_UI.drawText("装备", 720, 209, paint2);
			can_UI.drawText("卸载", 720, 272, paint2);

		}
		if (ui_index == 1) {
			can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
			int pw = 450;
			int ph = 300;
			// Subtraction binds tighter than >>, so this is (SCREEN_WIDTH - 450) / 2, which
			// centres the 450 × 300 popup.
			int px = SCREEN_WIDTH - pw >> 1;
			int py = SCREEN_HEIGHT - ph >> 1;
			paint.setColor(0xabffffff);
			can_UI.drawRoundRect(new RectF(px, py, px + pw, py + ph), 7, 10, paint);
			if (hero_eqd_data != null && hero_eqd_data.length > 0) {
				final String[] obj_param = new String[] { "描述", "装备需等级", "攻击力", "防御力", "血量", "移动速度", "暴击", "天珠" };
				// hero_eqd_data may hold at most 8 entries, one per label in obj_param.
				for (int i = 0; i < hero_eqd_data.length; i++) {
					String text = obj_param[i] + ":" + hero_eqd_data[i];
					// Rows step by paint2's current text size. That is 28 only when the equipment
					// tab set it above.
					can_UI.drawText(text, px + 20, py + 48 + i * paint2.getTextSize(), paint2);
				}
			}

		}
	}


    public void drawMall(Canvas canvas)
    {
        // Both tab indexes are reset on every frame, so any change made elsewhere lasts only until
        // the next draw.
        tab_EQP = 0;
        tab_SKILL = 1;

        exe_tt0 = System.currentTimeMillis();
        // The sprites are built lazily and drawn only in the else branch. So the first call after
        // a reset creates them without drawing, and they appear from the next frame on.
        if (bgSprite == null)
        {
            bgSprite = ResourcesPool.CreatQsprite(5, "ui_tabpanel_bg", AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY, "ui_menu");
            bgSprite.setAnimation(0);
            bgSprite.setFrame(1);
        }
        else
        {
            // This centres an 800-wide panel horizontally and puts it 400 px above the bottom
            // edge. A 960 x 540 screen gives x = 80, y = 140.
            bgSprite.drawAnimation(can_UI, (VariableUtil.screenWidth - 800) / 2, VariableUtil.screenHeight - 400);
        }
        if (bgTabPanelSprite == null)
        {
            bgTabPanelSprite = ResourcesPool.CreatQsprite(5, "ui_tab", AnimationConfig.GUITABPANEL_BGSPRITE_STRING_ARRAY, "ui_menu");
            bgTabPanelSprite.setAnimation(0);
        }
        else
        {
            tabBitmapArray = new String[]{"194", "195"};
            tabStringArray = new String[]{"装备", "技能"};
            for (int i = 0; i < tabBitmapArray.length; i++)
            {
                drawTabItem(can_UI, i);
            }
        }

        // exe_time5 holds the time spent drawing the background and the tabs, measured from the
        // start of this method.
        exe_time5 = System.currentTimeMillis() - exe_tt0;
        exe_tt0 = System.currentTimeMillis();
        can_UI.drawText("商城", SCREEN_WIDTH_BASE / 2 - 50 - 96, 130, FontStyle.getInstance().getThemeTextFont());

        Paint textP = new Paint();
        textP.setTextAlign(Paint.Align.CENTER);
        textP.setColor(Color.BLACK);
        textP.setTextSize(20);

        if(hero_info_data!=null){
        	
        	
        int offx = 10;
        int offy = 155;

        // hero_info_data is read at indexes 0 to 5, so it must hold at least six entries. Index 0
        // is read into s and index 1 is drawn as the title.
        String s = hero_info_data[0];
        String title = hero_info_data[1];
        String lvl = hero_info_data[2];
        String atk = hero_info_data[3];
        String def = hero_info_data[4];
        String hp = hero_info_data[5];

        if (heroEquip == null)
        {
            heroEquip = ResourcesPool.CreatQsprite(5, "ui_hero_equip", AnimationConfig.UIHEROTAB_HEROEQUIP_STRING_ARRAY, "ui_menu");
            heroEquip.setAnimation(0);
        }
        else
        {
            heroEquip.drawAnimationFrame(can_UI, 0, 0, offx, offy - 50);
        }

        int offxtextTip = offx + 400;
        int offytextTip = offy - 50;

        // This resets the clip to the full screen, so earlier clips from this canvas do not cut
        // off the hero texts.
        can_UI.clipRect(0, 0, VariableUtil.screenWidth, VariableUtil.screenHeight, Region.Op.REPLACE);
        if (paint == null)
        {
            paint = new Paint();
        }
        paint.setColor(0xff472825);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setTextSize(35);

        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        can_UI.drawText(title, offxtextTip - 160, offytextTip + 95, paint);
        can_UI.drawText(lvl + "级", offxtextTip - 160, offytextTip + 95 + 35, paint);
        paint.setTextSize(20);
        can_UI.drawText(hp + "", offxtextTip - 160 + 5, offytextTip + 95 + 105, paint);
        can_UI.drawText(atk + "", offxtextTip - 160 + 5, offytextTip + 95 + 105 + 55, paint);
        can_UI.drawText(def + "", offxtextTip - 160 + 5, offytextTip + 95 + 105 + 55 + 55, paint);

        can_UI.drawText(coin + "", offxtextTip - 160 + 5 + 140 + 155, offytextTip + 95 + 105 - 182, paint);
        can_UI.drawText(cash + "", offxtextTip - 160 + 5 + 140 + 275, offytextTip + 95 + 105 - 182, paint);

        int x = 110;
        int y = 327;

        drawHero(can_UI, 0, x, y);
        }

        int offx = 334;
        int offy = 162;
        int tilex = 65;
        int tiley = 65;
        int rectW = 328;
        int rectH = 142;

        // paint is the shared field, made where it is declared.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffd1d4a7);

        // tab_Index is checked against tab_EQP (0) and the literal 1, which is the value tab_SKILL
        // is reset to above.
        if (tab_Index == tab_EQP)
        {
            can_UI.clipRect(offx, offy, offx + rectW, offy + rectH);
            can_UI.drawRoundRect(new RectF(offx, offy, offx + rectW, offy + rectH), 7, 10, paint);

            // 绘制可购买装备
            rectW = 444;
            if (hero_shequip_data != null && !hero_shequip_data.isEmpty())
            {
                can_UI.clipRect(offx, offy, offx + rectW, offy + rectH);

                int countx = 3;
                int county = 2;
                int wh = tilex >> 1;
                int hf = tiley >> 1;

                int x0 = offx + wh + countx + countx;
                int y0 = offy + hf + county + county;
                for (int i = 0; i < hero_shequip_data.size(); i++)
                {
                    if (get_img("34", ui_path[13], false))
                    {

                        // Items fill a two-row grid: column is i / 2 and row is i % 2, each cell
                        // 65 px. For i = 3 this gives column 1, row 1, at x = offxRectshop + 439,
                        // y = 267. offxRectshop scrolls the whole grid sideways.
                        drawBitmap(can_UI, loadedImg, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    // The "34" image is drawn first at the same spot, so the item icon lands on
                    // top of it. Each drawBitmap uses loadedImg as it stands after the get_img check
                    // just before it.
                    if (get_img(hero_shequip_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }
                }
            }
            // 绘制玩家所拥有的装备
            offx = 334;
            offy = 162 + 150;
            rectW = 448;

            // REPLACE is needed here because the clip was just narrowed to the upper panel. A
            // plain intersect would leave an empty area and nothing in the lower panel would be
            // drawn.
            can_UI.clipRect(offx, offy, offx + rectW, offy + rectH, Region.Op.REPLACE);
            can_UI.drawRoundRect(new RectF(offx, offy, offx + rectW, offy + rectH), 7, 10, paint);

            rectW = 444;
            if (hero_inv_data != null && !hero_inv_data.isEmpty())
            {
                can_UI.clipRect(offx, offy, offx + rectW, offy + rectH);

                int countx = 3;
                int county = 2;
                int wh = tilex >> 1;
                int hf = tiley >> 1;

                int x0 = offx + wh + countx + countx;
                int y0 = offy + hf + county + county;
                for (int i = 0; i < hero_inv_data.size(); i++)
                {
                    if (get_img("34", ui_path[13], false))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    if (get_img(hero_inv_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }
                }
            }
        }
        else if (tab_Index == 1)
        {
            // 技能
            offx = 334;
            offy = 162;
            rectW = 328;
            can_UI.drawRoundRect(new RectF(offx, offy, offx + rectW, offy + rectH), 7, 10, paint);
            if (hero_skshop_data != null && !hero_skshop_data.isEmpty())
            {
                can_UI.clipRect(offx, offy, offx + rectW, offy + rectH);

                int countx = 3;
                int county = 2;
                int wh = tilex >> 1;
                int hf = tiley >> 1;

                int x0 = offx + wh + countx + countx;
                int y0 = offy + hf + county + county;
                for (int i = 0; i < hero_skshop_data.size(); i++)
                {
                    if (get_img("34", ui_path[13], false))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    if (get_img(hero_skshop_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }
                }
            }
            // 已拥有技能
            offx = 334;
            offy = 162 + 150;
            rectW = 448;
            can_UI.clipRect(offx, offy, offx + rectW, offy + rectH, Region.Op.REPLACE);
            can_UI.drawRoundRect(new RectF(offx, offy, offx + rectW, offy + rectH), 7, 10, paint);
            if (hero_skinv_data != null && !hero_skinv_data.isEmpty())
            {
                can_UI.clipRect(offx, offy, offx + rectW, offy + rectH);

                int countx = 3;
                int county = 2;
                int wh = tilex >> 1;
                int hf = tiley >> 1;

                int x0 = offx + wh + countx + countx;
                int y0 = offy + hf + county + county;
                for (int i = 0; i < hero_skinv_data.size(); i++)
                {
                    if (get_img("34", ui_path[13], false))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    if (get_img(hero_skinv_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, loadedImg, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }
                }
            }
        }
        can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
        textP.reset();
        textP.setColor(Color.RED);
        if (rectHero == null)
        {
            rectHero = ResourcesPool.CreatQsprite(5, "ui_arrow_LR", AnimationConfig.HEROINFOWINDOW_HEROARROW_STRING_ARRAY, "ui_menu");
        }
        else
        {
            rectHero.drawAnimationFrame(can_UI, 0, rectFrame, 105, 262);
        }
        textP.setColor(Color.BLACK);
        textP.setTextSize(28);
        // REPLACE drops the panel clip and limits drawing to the 300 x 300 area of the buy and
        // sell buttons.
        can_UI.clipRect(654, 170, 954, 470, Region.Op.REPLACE);

        if (get_img("31", ui_path[13], true))
        {
            drawBitmap(can_UI, loadedImg, 766 - 42, 372 - 167, 3);
        }

        if (get_img("31", ui_path[13], true))
        {
            drawBitmap(can_UI, loadedImg, 766 - 42, 435 - 167, 3);
        }

        if (get_img("44", ui_path[13], true))
        {
            drawBitmap(can_UI, loadedImg, (766 - 42) - 37, 370 - 167, 3);
        }

        if (get_img("44", ui_path[13], true))
        {
            drawBitmap(can_UI, loadedImg, (766 - 42) - 37, 433 - 167, 3);
        }

        can_UI.drawText("买", 740, 209, textP);
        can_UI.drawText("卖", 740, 209 + 63, textP);

        if (ui_index == 1)
        {
            can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);

            // This centres a 450 x 300 box; an 800 x 480 screen gives (175, 90). The fill colour
            // has alpha 0xab, so the box is semi-transparent.
            int x = (SCREEN_WIDTH - 450) >> 1;
            int y = (SCREEN_HEIGHT - 300) >> 1;
            paint.setColor(0xabffffff);
            can_UI.drawRoundRect(new RectF(x, y, x + 450, y + 300), 7, 10, paint);

            if (hero_eqd_data != null && hero_eqd_data.length > 0)
            {
                String[] name = {"描述", "装备需等级", "攻击力", "防御力", "血量", "移动速度", "暴击", "天珠"};
                // Labels come from the eight-entry name array, so hero_eqd_data must not hold more
                // than eight values.
                for (int i = 0; i < hero_eqd_data.length; i++)
                {
                    String temp = name[i] + ":" + hero_eqd_data[i];
                    can_UI.drawText(temp, x + 20, y + 48 + i * textP.getTextSize(), textP);
                }
            }
        }
    }


    /**
     * Types 3, 5, 8, 9, 11, 14, 17, 19 and 101 drop their window reference. Types 2, 6, 7, 10, 13
     * and 15 instead make sure an instance exists, so those windows stay built after closing.
     * Unknown types are ignored.
     */
    public void closeUI(int uiType)
    {
        switch (uiType)
        {
            case 2:
                if (combatUI == null)
                    combatUI = new JingJiChangWindow((byte) 2);
                break;
            case 3:
                ectypeUI = null;
                break;
            case 4:
                // The task window is always rebuilt from the current l_task, even on close.
                taskUI = new TaskUIWindow(this, l_task, (byte) 4);
                break;
            case 5:
                emailUI = null;
                break;
            case 6:
                if (friendUI == null)
                    friendUI = new FriendUI(l_friend, (byte) 6);
                break;
            case 7:
                if (buildUI == null)
                    buildUI = new BuildUIWindow(null, "199,198_招募类,生产类", (byte) 7);
                break;
            case 8:
                taskDayUI = null;
                break;
            case 9:
                mallUI = null;
                break;
            case 10:
                if (produce == null)
                    produce = new ProduceUIWindow(null, (byte) 10);
                break;
            case 11:
                recruitUI = null;
                break;
            case 13:
                if (recruitHeroUI == null)
                    recruitHeroUI = new RecruitHeroWindow((byte) 13);
                break;
            case 14:
                majCityUI = null;
                break;
            case 15:
                if (heroInfoWindows == null)
                    heroInfoWindows = new HeroInfoWindows((byte) 15);
                break;
            case 17:
                warden = null;
                break;
            case 19:
                roleInfoWindow = null;
                break;
            case 101:
            	topUI = null;
                break;
            default:
                break;
        }
    }

    /**
     * Most windows are built only when their reference is null, so they keep their state between
     * openings. Types 2, 4, 11, 17, 19, 100 and 101 are always rebuilt.
     */
    private void initData(int index)
    {

        // Pending edit text is cleared only while ui_state is 0.
        if (TextFeildEditActivity.textContent != null && ui_state == 0)
        {
            TextFeildEditActivity.textContent = "";
        }

        switch (index)
        {
            case 2:
                combatUI = null;
                combatUI = new JingJiChangWindow((byte) 2);
                break;
            case 3:
                if (ectypeUI == null)
                    ectypeUI = new CopyCityWindow((byte) 3);
                break;
            case 4:
                taskUI = new TaskUIWindow(this, l_task, (byte) 4);
                break;
            case 5:
                if (emailUI == null)
                    emailUI = new EmailUI((byte) 5);
                break;
            case 6:
                if (friendUI == null)
                    friendUI = new FriendUI(l_friend, (byte) 6);
                break;
            case 7:
                if (buildUI == null)
                    buildUI = new BuildUIWindow(null, "199,198_招募类,生产类", (byte) 7);
                break;
            case 8:
                if (taskDayUI == null)
                    taskDayUI = new CommonBackWindow((byte) 18, CommonBackWindow.everyTask);

                break;
            case 9:

                if (mallUI == null)
                    mallUI = new MallUIWindow((byte) 9);
                break;
            case 10:
                if (produce == null)
                    produce = new ProduceUIWindow(null, (byte) 10);
                break;
            case 11:

                recruitUI = null;
                recruitUI = new RecruitUIWindow(null, (byte) 11);
                recruitUI.setFocus(true);// 获得焦点
                break;
            case 13:
                if (recruitHeroUI == null)
                    recruitHeroUI = new RecruitHeroWindow((byte) 13);
                break;

            case 14:
                if (majCityUI == null)
                    majCityUI = new CityInfoUIWindow((byte) 14);
                break;

            case 15:
                if (heroInfoWindows == null)
                    heroInfoWindows = new HeroInfoWindows((byte) 15);
                break;
            case 17:
                // The UI state is set before the window is constructed.
                setUIState(17);
                warden = new WardenCompanyWindow((byte) 17);
                break;

            case 19:
                roleInfoWindow = new RoleInfoWindow((byte) 19);
                break;
            case 100:
                // Index 100 stores its window under the same roleInfoWindow reference as index 19,
                // built with the extra argument 1.
                roleInfoWindow = new RoleInfoWindow((byte) 19, 1);
                break;
            case 101:
                setUIState(101);
                topUI = new TopUI((byte) 101);
                topUI.setTab(null);
                break;
            default:
                break;
        }
    }

    public static void setSingleSysUI(EmailSingleUI singleSysUI)
    {
        GameView.singleSysUI = singleSysUI;
    }

    /**
     * The dialog count grows for each non-null dialog set. Passing null clears the reference
     * without lowering the count.
     */
    public static void setPopDialog(PopDialog popDialog)
    {
        GameView.popDialog = popDialog;
        if (popDialog != null)
        {
            PopDialog.dialogCount++;
        }
    }

    public static void setTwoDialog(GuiTwoDialogMenu guiTwoDialogMenu)
    {
        GameView.guiTwoDialogMenu = guiTwoDialogMenu;
    }

    private void drawFriend(Canvas can_UI, String bld_icon, String bld_name, String bld_des, String bld_time, String id, int lvl, String bldName, String pro_des)
    {

        // Each friend entry must hold at least four strings. A null list is replaced by an empty
        // one, so the next call walks an empty list.
        if (l_friend != null)
        {
            for (int i = 0; i < l_friend.size(); i++)
            {
                String[] data = l_friend.get(i);
                String id_str = data[0];
                String name_str = data[1];
                String lvl_str = data[2];
                String off_str = data[3];
            }
        }
        else
        {
            l_friend = new ArrayList<String[]>();
        }
    }

    private void initGame()
    {
        // Volume is set to zero before the music starts.
        Sound.getInstence().setCurVolume(0.0f);
        Common.playMusic("music.mp3");
        initBuffer();
        initBtn();
        initRes();

        // This must run after the init calls and needs ui_path to hold at least 14 entries.
        loading_sprite = ResourcesPool.CreatQsprite("miniloading", "miniloading", ui_path[13]);
        loading_sprite.setAnimation(0);
    }

    private boolean initRes()
    {
        try
        {
            double res = 0.001;
            // The scale is the smaller side of the city image times 0.001. A 1600 x 1200 image
            // gives 1.2.
            float scale = (float) Math.min(img_city_main.getWidth() * res, img_city_main.getHeight() * res);
            // Full-map mode allows zoom from 1.0 to 2.0; otherwise the range is 0.8 to 1.8.
            if (isFullMap)
            {
                scaleTrans.setLimitScale(1.0f, 2.0f);
            }
            else
            {
                scaleTrans.setLimitScale(0.8f, 1.8f);
            }
            scaleTrans.setStartPoint(SCREEN_WIDTH / 2, 0);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

	private void initBtn() {
		if (btnPayFor == null) {
			btnPayFor = new CustomButton();

			RectF rectpayFor = Common.initRectF(SCREEN_WIDTH_BASE - 84 - 28,
					(SCREEN_HEIGHT_BASE >> 1) + 10, 64, 64);
			btnPayFor.setIconSprite(ResourcesPool.CreatQsprite("payfor", "payfor", this.ui_path[13]));
			// loadedImg becomes the button background only when get_img returns true.
			if (this.get_img("34", "ui_menu")) {
				btnPayFor.setButtonBack(loadedImg);
			}
			btnPayFor.setLocation(new Vec2(rectpayFor.centerX(), rectpayFor
					.centerY()));
			btnPayFor.setFocus(true);
			btnPayFor.addOnClickListener(new ButtonListener() {

				@Override
				public void buttonOnClickAction(int id) {
					// The UI state is set before its data is loaded.
					setUIState(100);
					initData(100);
				}

			});
		}
	}

	private void initBuffer() {
		rectFullS = Common.initRectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		int bufferHeight;
		int bufferWidth;
		// The UI buffer is screen-sized only when both sides reach the 800x480 base. Otherwise
		// both sides fall back to the base, so 854x400 gives 800x480.
		if (SCREEN_WIDTH >= SCREEN_WIDTH_BASE
				&& SCREEN_HEIGHT >= SCREEN_HEIGHT_BASE) {
			bufferHeight = SCREEN_HEIGHT;
			bufferWidth = SCREEN_WIDTH;
		} else {
			bufferWidth = SCREEN_WIDTH_BASE;
			bufferHeight = SCREEN_HEIGHT_BASE;
		}

		// The city buffer is twice the screen in each direction, capped at the map extent. For a
		// 1280-wide screen that gives 2560, but a map with left+right of 2000 caps it at 2000 and
		// marks the map as fully visible.
		int screen_width = SCREEN_WIDTH << 1;
		int screen_height = SCREEN_HEIGHT << 1;

		if (screen_width > this.map_left + this.map_right) {
			screen_width = this.map_left + this.map_right;
			this.isFullMap = true;
		}

		if (screen_height > this.map_top + this.map_bottom) {
			screen_height = this.map_top + this.map_bottom;
		}

		int ltx, lty;

		ltx = (SCREEN_WIDTH - screen_width) >> 1;
		lty = (SCREEN_HEIGHT - screen_height) >> 1;

		this.srcRect = new RectF(ltx, lty, screen_width + ltx, screen_height
				+ lty);
		anchor_x = srcRect.centerX();
		anchor_y = srcRect.centerY();
		eyeRect = new RectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		// This runs after the width cap because setMyRect reads isFullMap.
		setMyRect(-this.map_left, -this.map_top, this.map_right, this.map_bottom);

		// RGB_565 has no alpha, so this layer and img_buf/img_screen are opaque. The ARGB_8888
		// layers keep transparency.
		img_city_main = Bitmap.createBitmap(screen_width, screen_height,
				Bitmap.Config.RGB_565);

		can_city_main = new Canvas(img_city_main);

		// scaleTrans is static and starts null, so it must be assigned before initBuffer runs.
		scaleTrans.setShowRect(-this.map_left + (SCREEN_WIDTH >> 1),
				-this.map_top, this.map_right + (SCREEN_WIDTH >> 1),
				this.map_bottom);

		img_city_ani_main = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.ARGB_8888);

		can_city_ani_main = new Canvas(img_city_ani_main);

		// The animation offset is half the extra size of the city buffer over the screen: (2560 -
		// 1280) >> 1 = 640. The initial copies keep the starting offset.
		anchor_map_ani_offx = (screen_width - SCREEN_WIDTH) >> 1;
		anchor_map_ani_offy = (screen_height - SCREEN_HEIGHT) >> 1;
		anchor_map_ani_initoffx = anchor_map_ani_offx;
		anchor_map_ani_initoffy = anchor_map_ani_offy;
		img_UI = Bitmap.createBitmap(bufferWidth, bufferHeight,
				Bitmap.Config.ARGB_8888);

		can_UI = new Canvas(img_UI);
		img_fight_ani = Bitmap.createBitmap(SCREEN_WIDTH_BASE,
				SCREEN_HEIGHT_BASE, Bitmap.Config.ARGB_8888);
		can_fight_ani = new Canvas(img_fight_ani);

		img_buf = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.RGB_565);
		can_buf = new Canvas(img_buf);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		can_buf.setDrawFilter(pfd);

		img_screen = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.RGB_565);
		can_screen = new Canvas(img_screen);
		can_screen.setDrawFilter(pfd);

		this.rectScreen = new RectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	private void setMyRect(float l, float t, float r, float b) {

		int cx = SCREEN_WIDTH >> 1;

		// A fully visible map gets a wider left inset and a fixed vertical anchor of -100.
		// Otherwise the vertical anchors keep their previous values.
		if (this.isFullMap) {
			this.myRect = new RectF(cx + l + 60, t + 10, cx + r - 10, b - 10);
			anchor_map_x = this.myRect.centerX() - 120;
			anchor_map_initx = this.myRect.centerX() - 120;
			anchor_map_y = -100;
			anchor_map_inity = -100;
		} else {
			this.myRect = new RectF(cx + l + 10, t + 10, cx + r - 10, b - 10);
			anchor_map_x = this.myRect.centerX() + 60;
			anchor_map_initx = this.myRect.centerX() + 60;
		}

		mapWidth = (int) (l + r);
		mapHeight = (int) (t + b);
		this.setScaleMaxMinSize();

	}

	public void resetCity() {
		// New lists replace the old ones rather than clearing them, so references taken earlier
		// still hold the old contents.
		b_sprite = new ArrayList<QSprite>();

		b_sprite_data = new ArrayList<int[]>();

		b_sprite_sdata = new ArrayList<String[]>();

		b_sprite_status_data = new ArrayList<int[]>();

		b_sprite_status_sdata = new ArrayList<String[]>();
	}

	public void login() {
		// Stops the previous CO before a new one is created, so two are never left flagged CN
		// together.
		if (CO != null && CO.CN) {
			CO.running = false;
			CO.CN = false;
		}

		// Memory figures are in KB (bytes / 1024).
		device = Build.MODEL + "_" + Build.VERSION.SDK + "_"
				+ Build.VERSION.RELEASE + "_"
				+ java.lang.Runtime.getRuntime().freeMemory() / 1024 + "_"
				+ java.lang.Runtime.getRuntime().totalMemory() / 1024;
		CS = 1;
		// yySelectType 0 takes uid/upw, and any other value takes cityName/yyUpw. A mode token, a
		// fixed tag and the device string follow, and a newline ends the line.
		loginLine = Kc + (yySelectType == 0 ? uid : cityName) + "_"
				+ (yySelectType == 0 ? upw : yyUpw);
		if (NC) {
			loginLine += "_6_";
		} else {
			loginLine += "_0_";
		}
		loginLine += "DT108_04_" + device + "\n";
		CO = new CO(this, loginLine);
		SysN = "连接中，请稍候";
	}

	private void backToMainMenu() {
		cstate = 0;

		this.CS = 0;

		this.setState(1, false);

		this.setUIState(0);

		this.setBLDstate((byte) 0);

		welcomeState = WEL_STARTGAME;

		popDialog = null;

		resetCity();

		this.SND("z");
		// quiteLogin is reset only when INT_SP_ID is 1.
		if (VariableUtil.INT_SP_ID == 1) {
			GA.quiteLogin = 0;
		}

	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		boolean bln = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:
			this.iKeyCode = keyCode;

			bln = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			this.iKeyCode = keyCode;

			bln = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			this.iKeyCode = keyCode;
			bln = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Re-applies the current level after the system changes it. Returning true keeps the
			// up event from default handling.
			Sound.getInstence().setCurVolume(
					Sound.getInstence().getCurVolume());
			bln = true;
			break;
		default:
			bln = super.onKeyUp(keyCode, event);
		}
		return bln;

	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {

		boolean bln = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:

			this.iKeyCode = keyCode;

			bln = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			this.iKeyCode = keyCode;
			bln = true;
			break;
		case KeyEvent.KEYCODE_BACK: {

			// 网络正在数据加载中，按返回键时让该选项无效
			if (isNetloading) {// 线程进行加载中
				isNetloading = false;// 进行线程停止的标志
			} else if (cstate == 1 && mgs == 2) {
				if (complayTask != null) { // 任务
					complayTask = null;
					this.setState(0, false);
				} else if (tipsDialog != null) {
					this.setState(0, false);
					tipsDialog.close();
					// The guide resumes only after every queued tip has been shown.
					if (tipsInfo.isEmpty() && BLN_NEW_GUIDE) {
						setGuide();
					}
				}
			} else if (CS == 2 && mgs == 1 && cstate == 1) {
				// Leaves only for fightType 1 from ifrom 1, and not while a reward window is open.
				if (this.fightType == 1 && this.ifrom == 1) {
					if (reward == null) {
						this.exitJJCInfo();
					}
				}
			} else if (popDialog != null) {
				popDialog = null;
			} else if (BLN_DRAW_GUIDE) {
				BLN_DRAW_GUIDE = false;
			} else if (singleSysUI != null) {
				singleSysUI = null;
			} else if (guiTwoDialogMenu != null) {
				guiTwoDialogMenu = null;
			} else if (welcomeState != WEL_FLUSH) {
				PopDialog pd = PopDialog.showDialog("你要外出了吗？", "提示");

				pd.addOnClickListener(new ButtonListener() {

					@Override
					public void buttonOnClickAction(int buttonID) {
						if (buttonID == PopDialog.intSureID) {
							if (cstate != 0) {
								backToMainMenu();
							} else {
								GA.game_exit();
							}
						}
					}

				});
			}
			this.iKeyCode = keyCode;
			bln = true;
			break;
		}

		default:
			bln = super.onKeyDown(keyCode, event);

		}
		return bln;
	}

	@Override
	public boolean onTouchEvent(MotionEvent v) {
		// While loading, a touch only clears the loading flag and the event itself is dropped.
		if (isNetloading) {
			isNetloading = false;
		} else {
			this.touchX = v.getX();
			this.touchY = v.getY();
			// A copy: the framework recycles v once this returns, and the tick reads it later.
			motionEvent = MotionEvent.obtain(v);
			int pc = v.getPointerCount();
			// Zoom mode 2 ends as soon as at most one pointer remains.
			if (pc <= 1 && mode == ZOOM)
				mode = NONE;
			// These flags only record input. touchLogicEvent acts on them and clears them, and
			// always returning true keeps the rest of the gesture coming here.
			switch (v.getAction()) {
			case MotionEvent.ACTION_DOWN:
				TouchDown = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				TouchMove = true;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
				TouchUp = true;
				return true;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				TouchPoDown = true;
				return true;
			}
		}
		return true;
	}

	// 按弹窗优先级分发触摸事件，坐标换算到界面缩放后的坐标系
	private void touchLogicEvent() {
		if (motionEvent != null) {
			// Screen coordinates are divided by the UI scale, so with scaleUIX 2.0 a touch at x
			// 1000 becomes 500.
			float getXT = motionEvent.getX() / scaleUIX;
			float getYT = motionEvent.getY() / scaleUIY;
			// The hint is dismissed on release before the release is dispatched.
			if (TouchUp && BLN_HINT_INFO) {
				BLN_HINT_INFO = false;
				setHintInfo();
			}
			if (TouchPoDown) {
				TouchPoDown = false;
				// A second finger starts the pinch zoom.
				mode = ZOOM;
				dist = spacing(motionEvent);
				scaleTrans.actionPointerDown(motionEvent);
			}
			// Down, move and up are each dispatched in that order if several are pending. A
			// visible popDialog takes the event alone and fightlogic is skipped.
			if (TouchDown) {
				if (popDialog != null && popDialog.isVisible()) {
					popDialog.onTouchEventDown(motionEvent, getXT, getYT);
				} else {
					if (guiTwoDialogMenu != null && guiTwoDialogMenu.isVisible()) {
						guiTwoDialogMenu.onTouchEventDown(motionEvent, getXT, getYT);
					} else if (singleSysUI != null && singleSysUI.isVisible()) {
						singleSysUI.onTouchEventDown(motionEvent, getXT, getYT);
					} else {
						onTouchEventDown(motionEvent, getXT, getYT);
					}
					fightlogic();
				}
				TouchDown = false;
			}
			if (TouchMove) {
				if (popDialog != null && popDialog.isVisible()) {
					popDialog.onTouchEventMove(motionEvent, getXT, getYT);
				} else {
					if (guiTwoDialogMenu != null && guiTwoDialogMenu.isVisible()) {
						guiTwoDialogMenu.onTouchEventMove(motionEvent, getXT, getYT);
					} else if (singleSysUI != null && singleSysUI.isVisible()) {
						singleSysUI.onTouchEventMove(motionEvent, getXT, getYT);
					} else {
						onTouchEventMove(motionEvent, getXT, getYT);
					}
					fightlogic();
				}
				TouchMove = false;
			}
			if (TouchUp) {
				if (popDialog != null && popDialog.isVisible()) {
					popDialog.onTouchEventUp(motionEvent, getXT, getYT);
				} else {
					if (guiTwoDialogMenu != null && guiTwoDialogMenu.isVisible()) {
						guiTwoDialogMenu.onTouchEventUp(motionEvent, getXT, getYT);
					} else if (singleSysUI != null && singleSysUI.isVisible()) {
						singleSysUI.onTouchEventUp(motionEvent, getXT, getYT);
					} else {
						onTouchEventUP(motionEvent, getXT, getYT);
					}
					fightlogic();
				}
				TouchUp = false;
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void onTouchEventDown(MotionEvent event, float getXT, float getYT) {
		showLog("Matrix", "down");

		switch (cstate) {
		case 0:
			// welcomeState 1 feeds the main menu; welcomeState 0 feeds the login buttons only
			// while isShowLogin is set.
			if (welcomeState == WEL_FLUSH && land!=null) {
				land.onTouchEventDown(event, getXT, getYT);
			} else if(welcomeState == WEL_STARTGAME && isShowLogin){
				yyEnterBtn.onTouchEventDown(event, getXT, getYT);
				yyAccountBtn.onTouchEventDown(event, getXT, getYT);
				yyNicknameBtn.onTouchEventDown(event, getXT, getYT);
				yyNameInputBtn.onTouchEventDown(event, getXT, getYT);
				yyPwdInputBtn.onTouchEventDown(event, getXT, getYT);
			}
			break;
		case 1:

			if (mgs == 0) {
				// down记录坐标信息
				downX = event.getX();
				downY = event.getY();
				// A 10 by 10 pixel box centred on the press point.
				rectP = new RectF(downX - 5, downY - 5, downX + 5, downY + 5);
				
				//ui列表信息
				switch (ui_state) {
				case -1:
					scaleTrans.actionDown(event);
					pointDown_O(event, getXT, getYT);
					
					break;
				case 0:
					if(!BLN_DRAW_GUIDE || guideType == 3){
						if (btnRetreat != null && (ui_state == 0 || ui_state == -1)) 
							btnRetreat.onTouchEventDown(motionEvent, getXT, getYT);
						if (btnPayFor != null && ui_state == 0) 
							btnPayFor.onTouchEventDown(motionEvent, getXT, getYT);
						// An open dialog menu takes the press, so the map is not scaled and no
						// building is picked while it is shown.
						if(guiTowDialogMenu!=null)
							guiTowDialogMenu.onTouchEventDown(event, getXT, getYT);
						else{
							
							scaleTrans.actionDown(event);

							// In bld_state 1 a press on a building moves to state 2 and locks that
							// building by its list index and by data[0].
							if (bld_state == 1) {
								float hitRadius = 50f * scaleTrans.getScaleX();
								int[] data;
								for (int spriteIndex = 0; spriteIndex < b_sprite.size(); spriteIndex++) {
									data = b_sprite_data.get(spriteIndex);
									
									float map_x = anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
									float map_y = anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
									
									// Uses the centre tile of the footprint, rounded up. For
									// example, tiles 4 to 7 give (4+7+1)>>1 = 6.
									float[] xy = GameView.getMapTile2MapPixel(
											(data[4] + data[6] + 1) >> 1,
											(data[5] + data[7] + 1) >> 1);
									// Where the building shows: the city is drawn through the zoom's
									// matrix, as in state 3.
									float[] pxy = getMatrixScreenXY(scaleTrans.Matrix, map_x + xy[0], map_y + xy[1]);
									float px = pxy[0];
									float py = pxy[1];
									float tile = 50f * scaleTrans.getScaleX();
									RectF rect = new RectF(px - tile, py - tile, px + tile, py + tile);
									// b_sprite_data must have at least as many entries as
									// b_sprite, each holding eight or more ints.
									if (rect.contains(downX, downY)) {
										setBLDstate((byte) 2);
										building_sprite_lockId = spriteIndex;
										t_bld_sprite_lockId = data[0];
										// Start point of the drag; later moves measure the
										// building offset from here.
										TpointMoveX = downX;
										TpointMoveY = downY;
					
									
										int x1 = data[4], y1 = data[5];
										int x2 = data[6], y2 = data[7];
					
										// Width and height are inclusive spans. For example, x1=4
										// and x2=7 give a width of 4.
										setMapUseTile(-1, x1, y1,
												x2 - x1 + 1, y2 - y1 + 1);
										repaint_city = true;
										// The first hit wins, so where buildings overlap the lower
										// index is taken.
										break;
									}
								}
							} else if(bld_state == 3) {
								if (!BLN_DRAW_GUIDE
										|| (guideType != 3 && guideType != 4)) {
									if (building_sprite_lockId > -1) {
										int[] data = b_sprite_data.get(building_sprite_lockId);
										float map_x = anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
										float map_y = anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
										
										float[] xy = GameView.getMapTile2MapPixel((data[4] + data[6] + 1) >> 1,
												(data[5] + data[7] + 1) >> 1);
										float[] pxy = getMatrixScreenXY(scaleTrans.Matrix, map_x + xy[0], map_y + xy[1]);
										
										// A 169 pixel half-box that grows with the map scale, as the
										// wheel does. A press outside it drops the selection back to
										// state 0.
										float tile = 169f * scaleTrans.getScaleX();
										if (!(downX > pxy[0] - tile && downX < pxy[0] + tile
												&& downY > pxy[1] - tile && downY < pxy[1] + tile)) {
											setBLDstate((byte) 0);
											building_sprite_lockId = -1;
										}
									}
								}
							} 
							
						}
					}
					break;
				case 2:
					if(combatUI!=null)
						combatUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 3:
					if(ectypeUI !=null)
						ectypeUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 4:
					if(taskUI!=null)
						taskUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 5:
					if(emailUI !=null)
						emailUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 6:
					if(friendUI!=null)
						friendUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 7:
					if(buildUI!=null)
					 buildUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 8:
					if(taskDayUI !=null)
						taskDayUI.onTouchEventDown(event, getXT, getYT);
					break;
				case  9://元宝商城
					if(mallUI!=null)
						mallUI.onTouchEventDown(event, getXT, getYT);
					break;
				case  10:
					if(produce!=null)
						produce.onTouchEventDown(event, getXT, getYT);	
					break;
				case 11:
					if(recruitUI !=null)
						recruitUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 13:
					if(recruitHeroUI!=null)
						recruitHeroUI.onTouchEventDown(event, getXT, getYT);
					break;	
				case 14://主城交互UI
					if(majCityUI!=null)
						majCityUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 15://招将交互UI
					if(heroInfoWindows!=null)
						heroInfoWindows.onTouchEventDown(event, getXT, getYT);
					break;
				case 17://将领模板厅
					if(warden!=null)
						warden.onTouchEventDown(event, getXT, getYT);
					break;
				case 19:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventDown(event, getXT, getYT);
					break;
				case 101:	
					if(topUI!=null)
						topUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 21:
					if(payCard!=null)
						payCard.onTouchEventDown(event, getXT, getYT);
					break;
				case 20:
					if(pavilion!=null)
						pavilion.onTouchEventDown(event, getXT, getYT);
					break;	
				case 100:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventDown(event, getXT, getYT);
				default:
					break;
				}
				
				// Saved after dispatch; a move uses it to limit how far a drag may travel.
				offDownX = downX;
				offDownY = downY;

				// A single touch starts mode 1 (drag). Mode 2 is the pinch path in the move
				// handler.
				if (mode == NONE)
					mode = DRAG;
			} else if (mgs == 2) {
				// The tips dialog gets no touches while IntFirst is 1 or 2.
				if(IntFirst != 1 && IntFirst != 2 && tipsDialog != null){
					tipsDialog.onTouchEventDown(getXT, getYT);
				}
			}
			break;
		}
	}

	/**
	 * Handles finger movement for the same screens as the press handler, and marks the UI for
	 * repaint on every move in game.
	 */
	private void onTouchEventMove(MotionEvent event, float getXT, float getYT) {
		showLog("Matrix", "move");
		switch (cstate) {
		case 1:
			if (mgs == 0) {
				repaint_ui = true;

				// move主要数据
				float offSetX = event.getX() - pointMoveX;
				float offSetY = event.getX() - pointMoveX;
				float offDownDistX = event.getX() - offDownX;
				float offDownDistY = event.getX() - offDownY;
				pointMoveX = event.getX();
				pointMoveY = event.getY();
				if(bld_state == 2){
					// Turns the screen-pixel drag of a held building into UI units by dividing by
					// the UI scale.
					TpointMoveX1 =(pointMoveX - TpointMoveX)/scaleUIX;
					TpointMoveY1 =(pointMoveY - TpointMoveY)/scaleUIY;
				}
				
				switch (ui_state) {
				// With no UI open, moves are handled the same way as on the building screen.
				case -1:
				case 0:
					if(!BLN_DRAW_GUIDE || guideType == 3){
						if(guiTowDialogMenu!=null)
							guiTowDialogMenu.onTouchEventMove(event, getXT, getYT);
						else {
							float dx = pointMoveX - downX;
							float dy = pointMoveY - downY;
							if (mode == DRAG) {
								// Resetting the reference point makes dx and dy the step since the
								// last move, not the total drag.
								downX = pointMoveX;
								downY = pointMoveY;
								// A drag is applied only while the finger stays within half the
								// screen of the press point. On an 800 pixel wide screen that is
								// 400 pixels.
								if (Math.abs(offDownX - pointMoveX) < (SCREEN_WIDTH >> 1)
										&& Math.abs(offDownY - pointMoveY) < (SCREEN_HEIGHT >> 1)) {
									if(bld_state == 2 
											|| bld_state == 3) {
										// While a building is held, the map scrolls only in 5
										// pixel steps when the finger is within 5 pixels of an
										// edge. Left and right are tested before top and bottom.
										if(pointMoveX < 5) 
											doDrog(-5f, 0f);
										else if(pointMoveX > SCREEN_WIDTH-5) 
											doDrog(5f, 0f);
										else if(pointMoveY < 5) 
											doDrog(0f, -5f);
										else if(pointMoveY > SCREEN_HEIGHT-5) 
											doDrog(0f, 5f);
									} else 
										doDrog(dx, dy);
								}
								// 设置用户点击范围
								if (ui_eyerect_data != null) {
									// ui_eyerect_data is a flat list of records ui_state_len ints
									// long: [0..3] are left, top, right and bottom, [6] is the ui
									// state, and [7] is an offset. Integer division ignores any
									// partial record at the end.
									int len = ui_eyerect_data.length / ui_state_len;
									for (int i = 0; i < len; i++) {
										if (ui_state == ui_eyerect_data[i
												* ui_state_len + 6]
												&& downX > ui_eyerect_data[i
														* ui_state_len + 0]
												&& downX < ui_eyerect_data[i
														* ui_state_len + 2]
												&& downY > ui_eyerect_data[i
														* ui_state_len + 1]
												&& downY < ui_eyerect_data[i
														* ui_state_len + 3]) {
																									
											// The float step is added to an int, so each step is
											// cut toward zero.
											ui_eyerect_data[i * ui_state_len + 7] += dx;
										}
									}
								}
							} else if (mode == ZOOM && (!BLN_DRAW_GUIDE || guideType == 3)) {
								scaleTrans.actionMove(event);
		
								float newDist = spacing(event);
								float moveDis = newDist - dist;
								dist = newDist;
		
								// The scale changes by the change in finger spacing over twice the
								// screen width. On an 800 pixel screen, spreading the fingers 200
								// pixels adds 0.125.
								float addScale = moveDis / SCREEN_WIDTH / 2f;
								// A step that would leave the range is dropped, not clamped. dist
								// is already updated, so the next step is measured from here.
								if (scale + addScale < minScale || scale + addScale > maxScale)
									return;
		
								scale += addScale;
		
								CITY_RESIZED_REPAINT = true;
								showLog("YOYO_LOG", " On Touch scale = "+scale);
							}
						}
					}
					break;
				case 2:
					if(combatUI!=null)
						combatUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 3:
					if(ectypeUI !=null)
						ectypeUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 4:
					if(taskUI!=null)
						taskUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 5:
					if(emailUI !=null)
						emailUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 6:
					if(friendUI!=null)
						friendUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 7:
					if(buildUI!=null)
					 buildUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 8:
					if(taskDayUI !=null)
						taskDayUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 9:
					if(mallUI!=null)
						mallUI.onTouchEventMove(event, getXT, getYT);
					break;
				case	10:
					if(produce!=null)
						produce.onTouchEventMove(event, getXT, getYT);	
					break;
				case 11:
					if(recruitUI !=null)
						recruitUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 13:
					if(recruitHeroUI!=null)
						recruitHeroUI.onTouchEventMove(event, getXT, getYT);
						break;	
				case 14: //主城交互UI
					if(majCityUI!=null)
						majCityUI.onTouchEventMove(event, getXT, getYT);
						break;
				case 15://招将交互UI
					if(heroInfoWindows!=null)
						heroInfoWindows.onTouchEventMove(event, getXT, getYT);
						break;
				case 17:
					if(warden!=null)
						warden.onTouchEventMove(event, getXT, getYT);
						break;
				case 100:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventMove(event, getXT, getYT);
						break;
				case 101:
					if(topUI!=null)
						topUI.onTouchEventMove(event, getXT, getYT);
						break;	
				case 19:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventMove(event, getXT, getYT);
						break;
				case 20:
					if(pavilion!=null)
						pavilion.onTouchEventMove(event, getXT, getYT);
						break;
				default:
					break;
				}

			} else if (mgs == 2) {
				
				if(IntFirst != 1 && IntFirst != 2 && tipsDialog != null){
					tipsDialog.onTouchEventMove(event, getXT, getYT);
				}
			}
			break;
		}
	}
	
	/**
	 * Handles a finger release. It dispatches on cstate (0 is the welcome and login screen, 1 is
	 * in-game), then on mgs, then on ui_state. It returns true only when the release ends a map
	 * drag, and false in every other case.
	 */
	private boolean onTouchEventUP(MotionEvent event,float getXT,float getYT){
		boolean bln=false;
		float getx=0;
		float gety=0;
		switch (cstate) {
		
		/**************游戏登陆前准备*********************/
		case 0://游戏首页
			if(welcomeState ==WEL_FLUSH){
				if(land!=null){
					land.onTouchEventUp(event, getXT, getYT);
				}
			}else if(welcomeState ==WEL_STARTGAME){
				if(isShowLogin){
					if(yyCloseRectF.contains(getXT, getYT)){
						exitLogin();
						return false;
					}else{
						yyEnterBtn.onTouchEventUp(event, getXT, getYT);
						yyAccountBtn.onTouchEventUp(event, getXT, getYT);
						yyNicknameBtn.onTouchEventUp(event, getXT, getYT);
						yyNameInputBtn.onTouchEventUp(event, getXT, getYT);
						yyPwdInputBtn.onTouchEventUp(event, getXT, getYT);
					}
					return false;
				}
				if(rectBegin!=null&&rectBegin.contains(getXT, getYT)){
						// Only called when INT_SP_ID is not 1.
						if(VariableUtil.INT_SP_ID != 1){
							GA.set91Login();
						}
				}else if(rectAutoBegin!=null&&rectAutoBegin.contains(getXT, getYT)){
						addHintInfo("自动注册登陆，暂未开放");
				}else if(BLN_SHOW_LOGIN){
					if(rectUID!=null&&rectUID.contains(getXT, getYT)){
						loginInputType = 1;
						Intent inputIntent = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
						// Input type 100 edits the user name and 101 edits the password. The
						// matching loginInputType value tells the result handler which field to
						// fill.
						inputIntent.putExtra("INPUT_TYPE", 100);
						GameActivity.getInstance().startActivity(inputIntent);
					}else{
						if(rectPSD!=null&&rectPSD.contains(getXT, getYT)){
							loginInputType = 0;
							Intent inputIntent = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
							inputIntent.putExtra("INPUT_TYPE", 101);
							GameActivity.getInstance().startActivity(inputIntent);
						}else{
							loginInputType=2;
						}
					}
				}
				// The corner toggle opens and closes the welcome menu. Its items react only while
				// the menu is not down.
				if(Common.IsPointerDown(getXT,getYT,5,SCREEN_HEIGHT_BASE-77,73,80)){
					if(!menuIsDown){
						menuIsDown=true;
					}
				}else{
					if(!menuIsDown){
						for (int i = menuNum; i > 0; i--) {
							// Item i-1 lies at menuX - menuMoveX + (menuWidth+10)*(i-1). Item 0
							// toggles music and item 1 toggles the intro animation.
							if(Common.IsPointerDown(getXT,getYT,(menuX-menuMoveX)+((menuWidth+10)*(i-1)),menuY,menuWidth,menuHeight)){
								if(i-1==0){
									if(soundStatus){
										soundStatus=false;
										Common.pauseMusic();
									}else{
										soundStatus=true;
										Sound.getInstence().setCurVolume(Sound.getInstence().getSaveVolume());
										Common.playMusic("music.mp3");
									}
								}else if(i-1==1){
									BLN_HEAD_ANI_OPEN = !BLN_HEAD_ANI_OPEN;
								}
							}
						}
					}
				}
				if(Common.IsPointerDown(getXT, getYT, SCREEN_WIDTH_BASE-80, 0, 80, 80)){
					downTime++;
					// Taps in the 80x80 top-right corner are counted. The 10th tap turns the log
					// on, and the 11th turns it off and restarts the count.
					if(downTime==10){
							VariableUtil.BLN_SHOW_LOG = true;
					}else if(downTime>10){
						VariableUtil.BLN_SHOW_LOG = false;
						downTime=0;
					}
					System.out.println(downTime);
				}
			}
				
			break;
		case 1:
			switch (mgs) {
			case 0:
				getx = event.getX();
				gety = event.getY();
				// Before this line offDownX/Y hold the press position. After it they hold the
				// travel distance of the gesture.
				offDownX=event.getX()-offDownX;
				offDownY=event.getY()-offDownY;
				int w = 10;
				int h = 10;
				// && binds tighter than ||, so bld_state 2 always resets mode. Otherwise mode 1 is
				// reset only when the finger moved less than 10 pixels on both axes in the city
				// views.
				if(mode ==DRAG && Math.abs(offDownX)<w && Math.abs(offDownY)<h && (ui_state ==0||ui_state ==-1)||bld_state==2){
					mode =NONE;
				}
				//拖动地图时只刷新城市，不处理点击
				if((mode ==ZOOM|| mode ==DRAG) && (ui_state ==0||ui_state ==-1)){
					if(!isFullMap){
						repaint_city =true;
					}
					return true;
				}
				//建筑物
				switch (ui_state) {
				/**************城市*********************/
				case -1:
				{

					scaleTrans.actionPointerUP(event);
					
					/**建筑点击*/
					if(pointUp_O(event,getXT,getYT))break;
					
					//区域
					int index = 1;
					// Half-size of the square tap area around each building. At scale 1.5 it is
					// 75, so the box is 150 pixels wide.
					float len = 50 * scaleTrans.getScaleX();
					float map_x = (anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx);
					float map_y = (anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy);
					if(bld_state ==0){
						for (int i = 0; i < b_sprite.size(); i++) {
							int[] data = b_sprite_data.get(i);
							// Takes the middle tile of the building's inclusive tile range,
							// rounding up. For example, x from 4 to 7 gives (4+7+1)>>1 = 6.
							float[]xy = getMapTile2MapPixel((data[4]+data[6]+1)>>index, (data[5]+data[7]+1)>>index);
							int status = data[1];
							float[] pxy = getMatrixScreenXY(scaleTrans.Matrix, map_x + xy[0], map_y + xy[1]);
							float px = pxy[0];
							float py = pxy[1];
							RectF rect = new RectF(px - len,py - len,px  + len,py  + len);
							
							/**--------点击建筑物---------**/
							if(rect.contains(downX,downY)){
								if(status ==5){
									// Only the first status entry with the same building id
									// counts. If its field 4 is 0, the building is locked and its
									// action wheel opens. Otherwise the request below is sent.
									LOOP:for (int j = 0; j < b_sprite_status_data.size(); j++) {
										int[] sdata = b_sprite_status_data.get(j);
										if(sdata[0] != data[0])continue;
										if(sdata[4]==0){
											setBLDstate((byte)3);
											building_sprite_lockId = i;
											
											bln=true;
										}
										break LOOP;
									}
									if(bln==false){
										SND("v "+O_Player
												  +"_Q_"
												  +data[0]);
										
									}
								}else if(status ==3){
									
									LOOP:for (int j = 0; j < b_sprite_status_data.size(); j++) {
										int[] sdata = b_sprite_status_data.get(j);
										if(sdata[0] != data[0])continue;
										if(sdata[4]==0){
											setBLDstate((byte)3);
											building_sprite_lockId = i;
											bln=true;
										}
										break LOOP;
									}
									if(bln==false){
										final String bldID = data[0]+"";
										PopDialog.showDialog("是否确认帮助"+O_Name+"加速！", "提示").addOnClickListener(new ButtonListener() {
											public void buttonOnClickAction(int buttonID) {
												SND("v "+O_Player
														  +"_Q_"
														  +bldID);
												setPopDialog(null);
											}
										});
									}
								}else if(status ==1){
									final String bldID = data[0]+"";
									PopDialog.showDialog("是否确认帮助"+O_Name+"加速！", "提示").addOnClickListener(new ButtonListener() {
										public void buttonOnClickAction(int buttonID) {
											SND("v "+O_Player
													  +"_Q_"
													  +bldID);
											setPopDialog(null);
										}
									});
								}else if(status ==1){//修复
									final String bldID = data[0]+"";
									PopDialog.showDialog("是否确认帮助"+O_Name+"修复！", "提示").addOnClickListener(new ButtonListener() {
										public void buttonOnClickAction(int buttonID) {
											SND("v "+O_Player
													  +"_F_"
													  +bldID);
											setPopDialog(null);
										}
									});
								}else if(status ==11){//战斗
									final String bldID = data[0]+"";
									PopDialog.showDialog("你要和 "+O_Name+" 并肩作战吗？", "提示").addOnClickListener(new ButtonListener() {
										public void buttonOnClickAction(int buttonID) {
											SND("v "+O_Player
													  +"_A_"
													  +bldID);
											setPopDialog(null);
										}
									});
								}
								// Stops at the first building hit, so overlapping tap areas go to
								// the building that comes first in the list.
								break;
							}
						}
					}else if(bld_state==3&&building_sprite_lockId>-1){//建筑物弹出
							int[] data = b_sprite_data.get(building_sprite_lockId);
							float[]xy = getMapTile2MapPixel((data[4]+data[6]+1)>>index, (data[5]+data[7]+1)>>index);
							int status = data[1];
							float[]oxy = getMatrixScreenXY(scaleTrans.Matrix, map_x + xy[0], map_y + xy[1]);
							
							int numberItems = 2;
							float wheelRadius = 109 * scaleTrans.getScaleX();
							// With two items the step is pi. Item 0 sits wheelRadius to the right
							// of the center and item 1 sits the same distance to the left. At
							// scale 1 that is plus or minus 109 pixels.
							double radian = 2 * Math.PI / numberItems;
							for (int i = 0; i < numberItems; i++) {
								int dx = (int) (wheelRadius * Math.cos(i * radian) + oxy[0]);
								int dy = (int) (wheelRadius * Math.sin(i * radian) + oxy[1]);
								// Each wheel item has a square tap area 72 UI-scaled pixels wide,
								// centered on its point.
								float dr = 36* scaleUIX;
								if((downX >(dx - dr) && downX <(dx + dr) && downY >(dy - dr) && downY <(dy + dr))){
									repaint_building = true;
									repaint_ui = true;
									if(i==0){
										final String bldID = data[0]+"";
										PopDialog.showDialog("是否确认偷窃"+O_Name+"！", "提示").addOnClickListener(new ButtonListener() {
											public void buttonOnClickAction(int buttonID) {
												SND("v "+O_Player
														  +"_S_"
														  +bldID);
												setPopDialog(null);
											}
										});
									}else if(i==1){
										final String bldID = data[0]+"";
										PopDialog.showDialog("是否确认帮助"+O_Name+"收获！", "提示").addOnClickListener(new ButtonListener() {
											public void buttonOnClickAction(int buttonID) {
												SND("v "+O_Player
														  +"_G_"
														  +bldID);
												setPopDialog(null);
											}
										});
									}
									repaint_building = true;
									break;
								}
							}
							// The wheel closes after any tap, whether or not an item was hit.
							building_sprite_lockId=-1;
							setBLDstate((byte)0);
					}
					break;
				}
					case 0:
						// An open two-choice dialog takes the whole release.
						if(guiTowDialogMenu!=null){
								guiTowDialogMenu.onTouchEventUp(event,getXT,getYT);
							break;
						}else{
							if(rectTop!=null&&rectTop.contains(getXT,getYT)){
								SND("c P");
							}
						}
						bln=false;
						int itemID = 0;
						String sendGuide = "";
						if(BLN_DRAW_GUIDE){
							// guideBtn is split on "_". Fields 0 and 1 form the guide report and
							// field 3 gives the item index. A parse failure is printed and leaves
							// itemID at 0.
							String sa1[] = guideBtn.split("_");
							try {
								if(guideType==1||guideType==2){
									bln=true;
									itemID = Integer.valueOf(sa1[3]);
								}else if(guideType==3){
									scaleTrans.actionPointerUP(event);
									if(bld_state==3){
										itemID = Integer.valueOf(sa1[3]);
									}else{
										itemID = guide_bld_type_3;
									}
								}
							} catch (Exception e) {e.printStackTrace();}
							sendGuide = "m NG_"+sa1[0]+"_"+sa1[1];
						}else{
							scaleTrans.actionPointerUP(event);
						}
						/**----------菜单区域---------**/
						if(!BLN_DRAW_GUIDE){
							if(btnRetreat!=null&&(ui_state==0||ui_state ==-1)){
								// Raw pixel positions are divided by the UI scale to get the
								// 800x480 base layout coordinates the buttons use.
								btnRetreat.onTouchEventUp(motionEvent, motionEvent.getX()/scaleUIX, motionEvent.getY()/scaleUIY);
							}
							if(btnPayFor!=null&&ui_state==0){
								btnPayFor.onTouchEventUp(motionEvent, motionEvent.getX()/scaleUIX, motionEvent.getY()/scaleUIY);
							}
						}
						// Read as (guide active and guide type 1) or no guide at all.
						if(BLN_DRAW_GUIDE&&guideType==1||!BLN_DRAW_GUIDE){
							boolean boolMove=false;
							//按钮处理
							if(!bln&&!isMenuMove&&bld_state == 0&&IsPointerDown(getXT,getYT,0,410,80,80)){
								setMenuStateShow(!currentIsShow);
								boolMove=true;
							}
							if(currentIsShow&&!isMenuMove && !boolMove){
								for (int i = 0; i < ui_button_data.length; i++) {
									// While a guide runs, only the button at index itemID can
									// react.
									if(BLN_DRAW_GUIDE&&itemID!=i)continue;
									int [] data = ui_button_data[i];
									// Each ui_button_data row is laid out as follows. Field 0 is
									// the ui_state that owns it and field 1 is the kind (0 is one
									// rectangle, 1 is a grid). Field 2 is the next ui_state, or
									// -1. Fields 3 to 6 are left, top, right and bottom in base
									// pixels.
									if(data.length>0&&data[0]==ui_state){
										if(data[1]==0){
											if(getx>data[3]*scaleUIX&&gety>data[4]*scaleUIY&&getx<data[5]*scaleUIX&&gety<data[6]*scaleUIY){
												bln=true;
												
												// Field 7 indexes ui_msg_data, and -1 means no
												// message. isNetloading is raised before sending.
												if(data[7]>-1){
													isNetloading = true;
													String url = new String(ui_msg_data[data[7]]);
													
													if(BLN_DRAW_GUIDE){
														BLN_DRAW_GUIDE=false;
														// The guide report goes after a newline so both
														// commands go out in one SND call.
														SND(url.replace("%0",""+t_bld_sprite_lockId)+"\n"+sendGuide);
													}else{
														SND(url.replace("%0",""+t_bld_sprite_lockId));
													}
												}
												if(data[2]>-1){
													// initData runs before ui_state changes, so the new
													// state is prepared before it is drawn.
													initData(data[2]);
													ui_state = data[2];
												}
												break;
											}
										}else if(data[1]==1){
											if(rectP.contains(getx, gety)){
												int rectID = data[data.length-1];
												int offxy_x = 0;
												int offxy_y = 0;
												if(rectID > -1){
													// ui_eyerect_data is flat, with ui_state_len ints
													// per record. Field 7 is the scroll offset, and
													// field 9 picks the axis: 0 means horizontal,
													// anything else vertical.
													if(ui_eyerect_data[ui_state_len*rectID +9]==0){
														offxy_x = ui_eyerect_data[ui_state_len*rectID +7];
													}else {
														offxy_y = ui_eyerect_data[ui_state_len*rectID +7];
													}
												}
												// For grid rows, field 7 is the row count, field 8
												// the column count and field 9 the message index.
												// The last element names the eye rectangle whose
												// scroll offset is added.
												int row = data[7];
												int col = data[8];
												int tilew = data[5] - data[3];
												int tileh = data[6] - data[4];
												for (int j = 0; j < row * col; j++) {
													float x1 = (data[3]+((j%col)*tilew)+offxy_x)*(scaleUIX);
													float x2 = (data[5]+((j%col)*tilew)+offxy_x)*scaleUIX;

													float y1 = (data[4]+((j/col)*tileh )+offxy_y)*scaleUIY;
													float y2 = (data[6]+((j/col)*tileh )+offxy_y)*scaleUIY;
													 if(getx>x1&&getx<x2&&gety>y1&&gety<y2){
														 bln=true;
														 if(data[9]>-1){
															 String url = new String(ui_msg_data[data[9]]);
															 // The cell index j fills the %0 placeholder.
															 SND(url.replace("%0",""+j));
														 }
														 if(data[2]>-1){
															 ui_state = data[2];
														 }
														 break;
													 }
												}
											}
										}
									}
								}
							}
						}
						
						if(bld_state==1||bld_state==2){
							if(rectSure.contains(getXT, getYT)){
								if(BLN_DRAW_GUIDE&&guideType==2&&itemID==0||!BLN_DRAW_GUIDE){
									for (int i = 0; i < b_sprite_data.size(); i++) {
										int[]data = b_sprite_data.get(i);
										// The building waiting for placement is the one with a
										// negative id. The b_sprite, b_sprite_data and
										// b_sprite_sdata lists are parallel, so all three must
										// lose the same index.
										if(data[0]>=0)continue;
										b_sprite.remove(i);
										b_sprite_data.remove(i);
										b_sprite_sdata.remove(i);
										if(BLN_DRAW_GUIDE){
											BLN_DRAW_GUIDE=false;
											// The positive type and the top-left tile are sent.
											// The tiles stay marked as used.
											SND("c C_"+(-data[0])+"_"+data[4]+"_"+data[5]+"\n"+sendGuide);
										}else{
											SND("c C_"+(-data[0])+"_"+data[4]+"_"+data[5]);
										}
										
										break;
									}
									setBLDstate((byte)0);
									building_sprite_lockId = -1;
									
									isDrawGrid = false;
									repaint_city =true;
									offDownX=0;
									offDownY=0;
								}
							}else if(rectCancel.contains(getXT, getYT)){
								if(BLN_DRAW_GUIDE&&guideType==2&&itemID==1||!BLN_DRAW_GUIDE){
									for (int i = 0; i < b_sprite_data.size(); i++) {
										int[]data = b_sprite_data.get(i);
										if(data[0]>=0)continue;
										
										int x = data[4];
										int y = data[5];
										int x1 = data[6];
										int y1 = data[7];
										// Frees the reserved tiles. The range is inclusive, so
										// tiles 3 to 4 give a width of 2.
										setMapUseTile(-1, x, y, x1-x+1, y1-y+1);
										
										b_sprite.remove(i);
										b_sprite_data.remove(i);
										b_sprite_sdata.remove(i);
										
										break;
									}
									setBLDstate((byte)0);
									building_sprite_lockId = -1;
									isDrawGrid = false;
									repaint_city =true;
									offDownX=0;
									offDownY=0;
								}
							}
						}
						if(BLN_DRAW_GUIDE&&guideType==3||!bln){
							/**--------点击建筑物---------**/
							if(bld_state==2){
								// In bld_state 2 the release drops the dragged building on its new
								// tile and returns to placement state 1.
								buildingMoveTo();
								setBLDstate((byte)1);
								repaint_city =true;
								offDownX=0;
								offDownY=0;
								break;
							}else if(bld_state==3){
								int[]data = b_sprite_data.get(building_sprite_lockId);
								int dtype = data[0];
								int dstatus = data[1];
								
								int pushUpID =-1;
								for (int i = 0; i < bgWheelButton.size(); i++) {
									int[] t_data = bgWheelButton.get(i);
									if(t_data.length>0&&t_data[0]==dtype&&t_data[1]==dstatus){
										pushUpID = i;
										break;
									}
								}
								
								if(pushUpID>-1){
									int index = 1;
									float map_x = (anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx);
									float map_y = (anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy);
									float[]xy = getMapTile2MapPixel((data[4]+data[6]+1)>>index, (data[5]+data[7]+1)>>index);
									float[]oxy = getMatrixScreenXY(scaleTrans.Matrix, map_x + xy[0], map_y + xy[1]);
									
									//确定数量
									
									int numberItems = (bgWheelButton.get(pushUpID).length -2)>>2;
									float wheelRadius = 109 * scaleTrans.getScaleX();
									double radian = 2 * Math.PI / numberItems;
									for (int i = 0; i < numberItems; i++) {
										int type = bgWheelButton.get(pushUpID)[(i<<2)+2];
										int dx = (int) (wheelRadius * Math.cos(i * radian) + oxy[0]);
										int dy = (int) (wheelRadius * Math.sin(i * radian) + oxy[1]);
										float dr = 36* scaleUIX;
										if(	(downX >(dx - dr) && downX <(dx + dr) && downY >(dy - dr) && downY <(dy + dr)&&(!BLN_DRAW_GUIDE||itemID==i))
												){
											repaint_building = true;
											repaint_ui = true;
											
											// Offset +2 is the item type (2 means move), +4 is the
											// next ui_state and +5 is the message index.
											int state = bgWheelButton.get(pushUpID)[(i<<2)+2+2];
											int netID = bgWheelButton.get(pushUpID)[(i<<2)+2+3];
											if(type==2){//移动
													setBLDstate((byte)1);
											}else{//建筑UI
												if(netID>-1){
													String url = new String(ui_msg_data[netID]);
													url.replace("%0",""+dtype);
													
													if(BLN_DRAW_GUIDE){
														BLN_DRAW_GUIDE=false;
														SND(url.replace("%0",""+Math.abs(dtype))+"\n"+sendGuide);
													}else{
														SND(url.replace("%0",""+Math.abs(dtype)));
													}
												}
											}
											// State 14 neither runs initData nor changes ui_state.
											// State -4 instead sends a request for this building.
											if(state>-1){
												if(state!=14){
													initData(state);
													ui_state =state;
												}
											}else if(state==-4){
												SND("b "+dtype+"_PR");
											}
											repaint_building = true;
											break;
										}
									}
								}
								// While a guide is still running, the wheel stays open so the next
								// guided tap can hit it.
								if(!BLN_DRAW_GUIDE&&bld_state==3){//建筑点击时候出现背景
									setBLDstate((byte)0);
								}
								break;
							}else if(bld_state==0){
								touchBldNomal(itemID,sendGuide);
							}
						}
					break;
					case 2://战斗
						if(combatUI!=null)combatUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 3://副本
						if(ectypeUI!=null)
						ectypeUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 4://任务
						if(taskUI!=null)
						taskUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 5://邮件
						if(emailUI!=null)emailUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 6://好友
						if(friendUI!=null)friendUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 7://建筑造访
						if(uic!=1&&buildUI!=null){
							
							int select = 0;
							String s1 = "";
							if(BLN_DRAW_GUIDE)
							{
								String sa1[] = guideBtn.split("_");
								// During a guide, the first comma field of guide field 3 selects
								// what may be tapped. -2 allows the back button, -1 allows the
								// upgrade button, and any other negative value blocks the window.
								select = Integer.valueOf(sa1[3].split(",")[0]);
								
								s1 = "m NG_"+sa1[0]+"_"+sa1[1];
							}
							
							// The back button returns to the city and resumes placement state 1.
							if(getXT > 60 && getXT < 115 && getYT > 12 && getYT < 67){
								if(BLN_DRAW_GUIDE && select != -2){
									break;
								}
								setUIState(0);
								setBLDstate((byte)1);
								break;
							}
							if(getXT > 140 && getXT < 195 && getYT > 12 && getYT < 67){
								if(BLN_DRAW_GUIDE && select == -1){
									SND("c U\n"+s1);
									setUIState(0);
									BLN_DRAW_GUIDE=false;
								}else if(!BLN_DRAW_GUIDE){
									SND("c U");
									setUIState(0);
								}
								break;
							}
							
							if(BLN_DRAW_GUIDE && select < 0){
								break;
							}
							buildUI.onTouchEventUp(event, getXT, getYT);
						}
					break;
					case 8://每日发奖
						if(taskDayUI!=null)taskDayUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 9://商城
						if(mallUI!=null)mallUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 10://军机处
						if(produce!=null)produce.onTouchEventUp(event, getXT, getYT);
					break;
					case 11://茅庐
						if(recruitUI!=null)recruitUI.onTouchEventUp(event, getXT, getYT);
						break;
					case 12://建筑信息: the panel is table-drawn, and only its close box (ui_button_data) reacts
						for (int[] data : ui_button_data) {
							if (data.length > 6 && data[0] == 12 && IsPointerDown(getXT, getYT, data[3], data[4], data[5] - data[3], data[6] - data[4])) {
								setUIState(data[2]);
							}
						}
					break;
					case 13://英雄招募
						bln=false;
						// The close button is 70x70 base pixels near the top-right. It resets the
						// selection to the first hero.
						if (!bln && IsPointerDown(getXT, getYT, SCREEN_WIDTH_BASE - 70, 80, 70, 70)){
							bln = true;
							selectHeroIndex = 0;
							setUIState( 0);
						}
						if(!bln){
							if (!bln && IsPointerDown(getXT, getYT, SCREEN_WIDTH_BASE - 96 - 15, SCREEN_HEIGHT_BASE - 43 - 20, 96, 43) && heroInfo != null && selectHeroIndex >= 0 && selectHeroIndex < heroInfo.size()){
								
								String s1 = heroInfo.get(selectHeroIndex);
								String []sa = s1.split(",");
								// Recruiting is sent only when the tenth comma field of the hero
								// entry is "0"; any other value only shows the hint.
								if(s1.split(",")[9].equals("0")) 
								{
									bln = true;
									SND("b "+heroBldID+"_H_" + selectHeroIndex);
								}else
								{
									addHintInfo("同种类型的英雄只能招募一个 ！") ;
								}
							}
						}
						if(!bln)
						{	
							int bw=156;
							int bh=288;
							int offX=15;
							int startX = 10+offX;
							int startY = 170;
							int heroTotal;
							if(heroInfo==null)heroTotal=0;
							else heroTotal = heroInfo.size();
							for (int i = 0; i < heroTotal; i++)
							{
								if(i==0)startX+=0;
								else startX+=bw+offX;
								if(IsPointerDown(getXT, getYT, startX,startY ,bw,bh)){
									selectHeroIndex = i;
									break;
								}
							}
						}
					break;
					case 100://角色信息
						if (roleInfoWindow != null)
							roleInfoWindow.onTouchEventUp(event, getXT, getYT);
					break;
					case 101://上面
						if (topUI != null)
							topUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 14://主城
					if(majCityUI!=null)majCityUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 15://主角色
						if (heroInfoWindows != null) {
							heroInfoWindows.onTouchEventUp(event,getXT, getYT);
						}
						// Returns at once, so the scroll snap-back check below is skipped in this
						// state.
						return false;
					case 17://仓库
					if(warden!=null)warden.onTouchEventUp(event, getXT, getYT);
					break;
					case 19:
						if (roleInfoWindow != null) {
							roleInfoWindow.onTouchEventUp(event,getXT, getYT);
						}
						break;
					case 20://镇槐阁
						if(pavilion!=null)pavilion.onTouchEventUp(event,getXT, getYT);
					break;
					case 21://充值
						if(payCard!=null)payCard.onTouchEventUp(event,getXT, getYT);
					break;
				}

				//界面移动
				if(ui_state!=0&&ui_eyerect_data!=null){
					int len = ui_eyerect_data.length/ui_state_len;
					for (int i = 0; i < len; i++) {
						if(ui_state==ui_eyerect_data[ui_state_len*i +6]){
							int rectID = i;
							// The scroll offset must lie between min and 0. For example, with
							// fields 0, 2 and 4 equal to 100, 400 and 500, min is -200, so an
							// offset of 50 or -250 starts a snap-back over 3 steps.
							int min = ui_eyerect_data[ui_state_len*rectID +2] -ui_eyerect_data[ui_state_len*rectID] -ui_eyerect_data[ui_state_len*rectID +4];
							int max = 0;
							if(ui_eyerect_data[ui_state_len*i +7]>max || ui_eyerect_data[ui_state_len*i +7]<min){
								moveTo=true;
								moveToTime=3;
							}
						}
					}
				}
				break;
			case 2:
				// Intro story pages. IntFirst 1 pages through headInfo and 2 pages through
				// endInfo. The top-left 120x83 area skips the story.
				if(IntFirst==1||IntFirst==2){
					
					if(Common.IsPointerDown(getXT, getYT, 0, 0, 120, 83)){
						exitFirstAni();
					}else if(Common.IsPointerDown(getXT, getYT, firstBtnX-10, firstBtnY-10, 128, 60)){
						if(IntFirst==1){
						firstIndex++;
						if(firstIndex<headInfo.length){
							firstInfoStr = headInfo[firstIndex];
							roleQsprite=null;
						}else if(firstIndex==headInfo.length){
							BLN_FIRSET_FIGHT_ANI = true;
							setState(0, false);
							roleQsprite=null;
						}
						}else if(IntFirst==2){
							firstIndex++;
							if(firstIndex<endInfo.length){
								firstInfoStr = endInfo[firstIndex];
								roleQsprite=null;
							}else if(firstIndex==endInfo.length){
								exitFirstAni();
							}
							
						}
					}
					break;
				}
				
				if (complayTask != null) {
					// The task panel takes every release and is dropped once its handler returns
					// true.
					if(complayTask.onTouchEventUp(event, getXT, getYT))
					{
						complayTask = null;
					}
					break;
				}
				if(tipsDialog != null){
					int type = tipsDialog.onTouchEventUp(getXT, getYT);
					if(type == 1){
						setState(0, false);
						tipsDialog=null;
						// The guide starts only after the queued tips have all been shown.
						if(tipsInfo.isEmpty() && BLN_NEW_GUIDE){
							setGuide();
						}
					}
				}
				break;
			} 
			break;
		}
		return false;
	}
	
	public  void loginGame(){
		login();
		welcomeState=WEL_LOADING;
	}	

	private void exitFirstAni(){
		BLN_FIRSET_FIGHT_ANI=false;
		BLN_FIRSET_HEAD_ANI=false;
		BLN_FIRSET_END_ANI=false;
		IntFirst=0;
		/** state置为0**/
		setState(0,false);
		// The sprite references are dropped before del_img() runs.
		roleQsprite=null;
		exitFirstQsprite=null;
		backWord=null;
		//真正的释放
		del_img();
	}
	
	public void setMenuStateShow(boolean bool){
		// This acts only on a change of state. ui_data[2][8] mirrors visibility as 1 or 0, and
		// UpdateMenu starts the slide in updateMenuState.
		if(bool!=currentIsShow){
			UpdateMenu=true;
			currentIsShow=bool;
			if(currentIsShow){
				ui_data[2][8]=1;
			}else{
				ui_data[2][8]=0;
			}
			/**根据bool的变化，菜单动画显示**/
		}
	}
	
	public boolean getCurrentIsShowState(){
		return currentIsShow;
	}
	
	private void updateMenuState(){
		oldMoveX=horizontalMoveX;
		oldMoveY=verticalMoveY;
		boolean endMoveX=false;
		boolean endMoveY=false;
		if(currentIsShow){
			// Each call moves both axes by speedMove and clamps them at their ends: 0 when shown,
			// horizontalMoveMaxX / verticalMoveMaxY when hidden. The slide stops only when both
			// axes have reached their ends.
			if((horizontalMoveX+speedMove)>0){
				horizontalMoveX=0;
				endMoveX=true;
			}else{
				horizontalMoveX+=speedMove;
			}
			if((verticalMoveY-speedMove)<0){
				verticalMoveY=0;
				endMoveY=true;
			}else{
				verticalMoveY-=speedMove;
			}
		}else{
			if((horizontalMoveX-speedMove)<horizontalMoveMaxX){
				horizontalMoveX=horizontalMoveMaxX;
				endMoveX=true;
			}else{
				horizontalMoveX-=speedMove;
			}
			if((verticalMoveY+speedMove)>verticalMoveMaxY){
				verticalMoveY=verticalMoveMaxY;
				endMoveY=true;
			}else{
				verticalMoveY+=speedMove;
			}
		}
		isMenuMove=true;
		repaint_ui=true;
		changeMenuXY();//改变位置
		if(endMoveY&&endMoveX){
			UpdateMenu=false;
			isMenuMove=false;
		}
	}
	
	/**
	 * 触发引导
	 */
	private void setGuide() {
		guideBtn=waitGuideStr;
		if(guideBtn!=null&&guideBtn.length()>0){
			try {
				// Fields are separated by "_": [2] is the type, [3] the button index, [4] the hand
				// animation, [5],[6] the screen point and [7] the click count. A missing or
				// non-numeric field throws, the exception is caught, and no guide is shown.
				String str[]=guideBtn.split("_");
				boolean bln_go=false;
				if(str.length>0){
					int pot = Integer.valueOf(str[4]);// 获取手型指示顺序
					guideType = Integer.valueOf(str[2]);// 获取引导类型  1 : 是菜单按钮类型
					if(guideType==1){//如果是菜单状态
						bln_go=true;
						setMenuStateShow(true);//必须要先设置呼出菜单再进行下面的操作
						int btn_id=Integer.valueOf(str[3]);//按钮动画的数字标识
						// The hand points at the horizontal middle of the button, 30 px above its
						// top edge. Buttons 0 to 2 are moved a further 10 px left and up.
						guideX=(ui_button_data[btn_id][3]+(ui_button_data[btn_id][5]-ui_button_data[btn_id][3])/2);// 获取引导坐标
						guideY=(ui_button_data[btn_id][4]-30);
						if(btn_id<=2&&btn_id>=0){
							guideX-=10;
							guideY-=10;
						}
						
					}else if(guideType==2){
						bln_go=true;
						guideX=Integer.valueOf(str[5]);// 获取引导坐标
						guideY=Integer.valueOf(str[6]);
						clickNum=Integer.valueOf(str[7]);
					}else if(guideType==3){
						bln_go=true;
						guideX=Integer.valueOf(str[5]);// 获取引导坐标
						guideY=Integer.valueOf(str[6]);
					}
					// 显示指引手型
					if(bln_go){
						//手型指向动画
						if(null==guideHand){
							guideHand =ResourcesPool.CreatQsprite("182", "182", ui_path[13]);
						}
						guideHand.setAnimation(pot);
						BLN_DRAW_GUIDE=true;
						BLN_NEW_GUIDE=false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doDrog(float x,float y) {
		// Jumps over 200 px in one event are ignored.
		if (Math.abs(x)>200||Math.abs(y)>200) {
			return;
		}
			
			RectF newRect=new RectF(myRect);
			newRect.inset((1-scaleTrans.getScaleX())*myRect.width()/2, (1-scaleTrans.getScaleY())*myRect.height()/2);
			newRect.offset((anchor_map_x-anchor_map_initx+saveDownX+x)*scaleTrans.getScaleX(),(anchor_map_y-anchor_map_inity+saveDownY+y)*scaleTrans.getScaleY());
			// The pan is applied only if the scaled map rectangle still covers eyeRect. All six
			// offsets move together so that drawing and hit testing stay in step.
			if(newRect.contains(eyeRect)){
				saveDownX+=x;
				saveDownY+=y;
				anchor_map_offx-=x;
				anchor_map_offy-=y;
			    anchor_map_ani_offx-=x;
				anchor_map_ani_offy-=y;
				anchor_x += x;
				anchor_y += y;
			}
			
			repaint_building=true;
	}
	
	private void setScaleMaxMinSize(){
		if(SCREEN_WIDTH>960){
			maxScale=1.2f;
		}else{
			maxScale=1.3f;
		}
		// The smallest scale at which the map still fills the screen on both axes. For example, a
		// 800x480 screen and a 1600x1200 map give max(0.5,0.4)=0.5.
		minScale=Math.max(SCREEN_WIDTH/myRect.width(), SCREEN_HEIGHT/myRect.height());
		showLog("YOYO_LOG","minScale = "+minScale+",maxScale = "+maxScale);
	}
	
	/**平均值获取**/
	private float  getDSPoint(float m,float n){
		float retR=m>n?n:m;
		return Math.abs(m-n)/2+retR;
	}
	
	private float spacing(MotionEvent event) {
		float x=0,y=0;
		try {
			// If there is no second pointer, the exception leaves x and y at 0, so the distance is
			// 0.
			x = event.getX(0)-event.getX(1);
			y = event.getY(0)-event.getY(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FloatMath.sqrt(x * x + y * y);
	}

	public  static int  getRandom(int i,int b){
		// The result lies in i..b inclusive. For example, getRandom(3,5) returns 3, 4 or 5.
		return (Math.abs(random.nextInt())% ((b-i)+1))+i;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	

	 @Override
	 public void onSurfaceChanged(GL10 gl, int width, int height){
	 }

	 @Override
	 public void onDrawFrame(GL10 gl){
		  int x0 = -(SCREEN_WIDTH >> 1)+10;
		  int y0 = -(SCREEN_HEIGHT >> 1)+10;
		  gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		  gl.glLoadIdentity();
	 }
	 
	public void setBLDstate(byte i){
		// This must run before bld_state is overwritten, because it reads the old state to undo
		// the -100 marks set when entering state 1.
		if(bld_state==1){
			for(int j=0;j<ui_button_data.length;j++){
				if(ui_button_data[j].length>0){
					if(ui_button_data[j][0]==-100){
						ui_button_data[j][0]=0;
					}
				}
			}
		}
		bld_state=i;
		if(i==1){
			repaint_city=true;
			isDrawGrid=true;
			for(int j=0;j<ui_button_data.length;j++){
				if(ui_button_data[j].length>0){
					if(ui_button_data[j][0]==0){
						// -100 marks a button that is disabled while in state 1. Only buttons at 0
						// are marked, and leaving state 1 resets every -100 back to 0.
						ui_button_data[j][0]=-100;
					}
				}
			}
			setMenuStateShow(false);
		}
	}

	private void touchBldNomal(int guideID,String sendGuide){
		if(ui_state==0){
			int b_id=-1;
			for(int i=0;i<b_sprite.size();i++ ){
				int []t_data=b_sprite_data.get(i);
				//首先判断有没有引导
				if(BLN_DRAW_GUIDE){
					if(guideID!=t_data[0]){
						continue;
					}
				}
				float js_anchor_x=anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
				float js_anchor_y=anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
				// Centre tile of the footprint, rounded up. For example, x1=2 and x2=5 give 4.
				float [] fdata=getMapTile2MapPixel((t_data[4]+t_data[6]+1)>>1, (t_data[5]+t_data[7]+1)>>1);
				float[] pxy=getMatrixScreenXY(scaleTrans.Matrix, js_anchor_x+fdata[0], js_anchor_y+fdata[1]);
				float px=pxy[0];
				float py=pxy[1];
				// The hit box is a 100 px square around the centre, scaled with the map.
				float js_off=50f*scaleTrans.getScaleX();
				RectF rectF=new RectF(px-js_off, py-js_off, px+js_off, py+js_off);
				if(rectF.contains(downX, downY)){
					int id=-1;
					int p_num=-1;
					//判断是否正在建造中
					for(int j=0;j<b_sprite_status_data.size();j++){
						int data[]=b_sprite_status_data.get(j);
						if(data[0]==t_data[0]&&data[4]==0){
							id=j;
							p_num=data[2];//正在建造的组数
							break;
						}
					}
					// A building with queued groups (status 0) only sends an "_O" request and does
					// not select.
					if(id>-1&&p_num>0){
						SND("b "+t_data[0]+"_O");
						return;
					}
					
					setBLDstate((byte)3);
					repaint_building=true;
					exe_tt0=System.currentTimeMillis();
					building_sprite_lockId=i;
					t_bld_sprite_lockId=t_data[0];
					cur_bld_Id=t_data[0];
					b_id=-1;
					for(int j=0;j<bgWheelButton.size();j++){
						int []b_data=bgWheelButton.get(j);
						if(b_data.length>0){
							if(b_data[0]==t_data[0]&&b_data[1]==t_data[1]){
								b_id=j;
								break;
							}
						}
					}
					if(b_id==-1){
						if(BLN_DRAW_GUIDE){
							BLN_DRAW_GUIDE=false;
							guide_bld_type_3=-1;
							// The pending guide reply is sent on its own line after the wheel
							// request.
							SND("c BR_"+t_data[0]+"\n"+sendGuide);
						}else{
							SND("c BR_"+t_data[0]);
						}
					}else{
						if(BLN_DRAW_GUIDE){
							BLN_DRAW_GUIDE=false;
							guide_bld_type_3=-1;
							SND(sendGuide);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * 把锁定的建筑移动到当前拖动位置，位置被占用时恢复原来的占用
	 * **/
	private boolean buildingMoveTo() {
		if(building_sprite_lockId>=b_sprite_data.size()||building_sprite_lockId<0){
			return false;
		}
		//开始判断当前的矩形能不能放置的地方,现更新位置
		int []data=b_sprite_data.get(building_sprite_lockId);
		float[]moveModelTileXY=getMapPixel2MapTile(TpointMoveX1,TpointMoveY1);
		// The drag offset in tiles is added to the building's current top corner. Elements 4 to 7
		// hold the inclusive tile corners x1,y1,x2,y2, so the width is x2-x1+1.
		moveModelTileXY[0]+=data[4];
		moveModelTileXY[1]+=data[5];
		int old_x11=(int)moveModelTileXY[0];
		int old_y11=(int)moveModelTileXY[1];
		int old_x22=old_x11+(data[6]-data[4]);
		int old_y22 =old_y11+(data[7]-data[5]);
		//能不能放置由  地图做决定
		boolean isUsed=getBlnUseLandRect(old_x11, old_y11, old_x22-old_x11+1, old_y22-old_y11+1);
		if(!isUsed){
			// The old tiles are freed (-1) before the new footprint is written under the lock
			// index.
			setMapUseTile(-1, data[4], data[5], data[6]-data[4]+1, data[7]-data[5]+1);//设置地图可用
			data[4]=old_x11;
			data[5]=old_y11;
			data[6]=old_x22;
			data[7]=old_y22;
			b_sprite_data.set(building_sprite_lockId, data);
			setMapUseTile(building_sprite_lockId, old_x11, old_y11,old_x22-old_x11+1, old_y22-old_y11+1);
			if(data[0]>-1){
				SND("b "+data[0]+"_M_"+old_x11+"_"+old_y11);
			}
		}else{
			// 设置为不能使用
			setMapUseTile(data[0], data[4], data[5], data[6]-data[4]+1, data[7]-data[5]+1);
			// 给出错误提示
			PGS("FT"+"移动失败！");
		}
	
		// This returns false on every path. The outcome is seen only in b_sprite_data, mapUseTile
		// and the message sent.
		return false;
	}


	public void drawGridRect(Canvas canvas){
		if(paint!=null){
			paint.setAntiAlias(true);
			paint.setPathEffect(effects);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1f);
			paint.setTextSize(5f);
		}
		paint.setColor(Color.WHITE);
		float px=anchor_x+anchor_map_x+anchor_map_offx;
		float py=anchor_y+anchor_map_y+anchor_map_offy;
		// n tiles have n+1 borders, hence the <=.
		for(int i=0;i<=mapWidth;i++){
			float []xy1=getMapTile2MapPixel(i, 0);
			float []xy2=getMapTile2MapPixel(i, mapHeight);
			canvas.drawLine(xy1[0]+px,xy1[1]+py ,xy2[0]+px ,xy2[1]+py , paint);
		}
		for(int i=0;i<=mapHeight;i++){
			float []xy1=getMapTile2MapPixel(0,i);
			float []xy2=getMapTile2MapPixel(mapWidth,i);
			canvas.drawLine(xy1[0]+px,xy1[1]+py ,xy2[0]+px ,xy2[1]+py , paint);
		}
	}
	
	/** 地图铺满光阴**/
	private void drawMapShade(Canvas canvas){
		if(mapGreenShade==null){
			mapGreenShade=ResourcesPool.CreatBitmap("mapgreenshade", "ui_menu");
		}
		if(mapRedShade==null){
			mapRedShade=ResourcesPool.CreatBitmap("mapredshade", "ui_menu");
		}
		for(int i=0;i<mapUseTile.length;i++){
			for(int j=0;j<mapUseTile[i].length;j++){
				float []xy=getMapTile2MapPixel(i, j);
				float px=anchor_x+anchor_map_x+anchor_map_offx+xy[0];
				float py=anchor_y+anchor_map_y+anchor_map_offy+xy[1];
				// Red marks taken tiles and green marks free ones.
				if(mapUseTile[i][j]!=-1){
					drawBitmap(canvas, mapRedShade,(int)px, (int)py, 17);
				}else{
					drawBitmap(canvas, mapGreenShade,(int)px, (int)py, 17);
				}
			}
		}
	}
	
	/***
	 * 辅助输出的方法
	 * 计算好 X, Y ， W， H* 开始绘制的起点
	 */
	private void drawAuxShade(Canvas canvas,float px,float py,float tilex,float tiley,float tilew,float tileh,float offx,float offy){
		float offwx=tilew/2f;
		float offhy=tileh/2f;
		for(int i=0;i<tilew;i++){
			for(int j=0;j<tileh;j++){
				float[]tile_x_y=getMapPixel2MapTile(TpointMoveX1, TpointMoveY1);
				boolean isUsed=getBlnUseLand((int)(i+tilex+tile_x_y[0]),(int) (j+tiley+tile_x_y[1]));
				// Subtracting half the footprint centres the shaded tiles on the building's centre
				// pixel.
				float []xy=getMapTile2MapPixel(i-offwx, j-offhy);
				if(isUsed){
					drawBitmap(canvas, mapRedShade,(int)(xy[0]+px+offx), (int)(xy[1]+py+offy), 17);
				}else{
					drawBitmap(canvas, mapGreenShade,(int)(xy[0]+px+offx), (int)(xy[1]+py+offy), 17);
				}
			}
		}
	}
	
	/** 如果建筑在移动中-----》 绘制 一个半透明的区域 */
	private void drawAuxiliaryShade(){
		if(mapGreenShade==null){
			mapGreenShade=ResourcesPool.CreatBitmap("mapgreenshade", "ui_menu");
		}
		if(mapRedShade==null){
			mapRedShade=ResourcesPool.CreatBitmap("mapredshade", "ui_menu");
		}
		//建筑的起始坐标
		int data[]=b_sprite_data.get(building_sprite_lockId);
		//建筑实际大小
		float _tileW=data[6]-data[4]+1;
		float _tileH=data[7]-data[5]+1;
		float [] sxy=getMapTile2MapPixel((data[6]+data[4]+1)>>1, (data[7]+data[5]+1)>>1);
		float map_x=anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
		float map_y=anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
		float px=(map_x+sxy[0]);
		float py=(map_y+sxy[1]);
		can_city_ani_main.save();
		drawAuxShade(can_city_ani_main, px, py,  data[4],  data[5],  _tileW,  _tileH,  TpointMoveX1,  TpointMoveY1);
		can_city_ani_main.restore();
	}
	
	/***检测矩形**/
	private boolean checkRectUsed(int x,int y,int titleW,int titleH){
		boolean isUsed=false;
		// Stops at the first taken tile. Tiles off the grid count as taken.
		for(int modelx=0;modelx<titleW;modelx++){
			for(int modely=0;modely<titleH;modely++){
				isUsed=getBlnUseLand(x+modelx,y+modely);
				if(isUsed){
					return true;
				}
			}
		}
		return isUsed;
	}
	
	/**判断当前点是否被使用地面**/
	public boolean getBlnUseLand(int x,int y){
		boolean ret=false;
		// A null grid or any point off the grid counts as used, so nothing can be placed outside
		// the map.
		if(mapUseTile==null||x<=-1||y<=-1||x>=mapUseTile.length||y>=mapUseTile[x].length){
			ret=true;
		}else{
			if(mapUseTile[x][y]!=-1){
				ret=true;
			}
		}
		return ret;
	}

	/**判断当前矩形是否被使用地面**/
	public boolean getBlnUseLandRect(int x,int y,int w,int h){
		boolean ret=false;
		// w and h must be at least 1. Only the far corner is bounds-checked, and the loop stops at
		// the first taken tile.
		if(mapUseTile==null||x<=-1||y<=-1||x+w-1>=mapUseTile.length||y+h-1>=mapUseTile[x].length){
			ret=true;
		}else{
			for(int i=0;i<w;i++){
				for(int j=0;j<h;j++){
					if(mapUseTile[x+i][y+j]!=-1){
						ret=true;
						return ret;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 获取相对于屏幕原点的地图像素
	 * */
	public float[] getScreenPixel2MapPixel(float x,float y){
		float []pixel=new float[3];
		pixel[0]=anchor_x+x-(SCREEN_WIDTH>>1)-anchor_map_x;
		pixel[1]=anchor_y+y-(SCREEN_HEIGHT>>1)-anchor_map_y;
		return pixel;
	}

	/**地图像素转屏幕像素
	 * @param x 地图像素X
	 * @param y 地图像素y
	 */
	public float[] getMapPixel2ScreenPixel(float x,float y){
		float []pixel=new float[3];
		pixel[0]=-(anchor_x-x-(SCREEN_WIDTH>>1)-anchor_map_x);
		pixel[1]=-(anchor_y-y-(SCREEN_HEIGHT>>1)-anchor_map_y);
		return pixel;
	}
	
	
	/**地图瓦片坐标转地图像素坐标，地图瓦片为斜45度**/
	public static float[] getMapTile2MapPixel(float x,float y){
		// Tiles are 45-degree diamonds 44 px wide and 22 px tall. For example, tile (2,1) maps to
		// pixel (22,33), and tile (0,0) sits at the map origin.
		float []pixel=new float[3];
		pixel[0]=(x-y)*22f;
		pixel[1]=(x+y)*11f;
		return pixel;
	}

	/**地图像素坐标转地图瓦片坐标，地图瓦片为斜45度**/
	public static float[] getMapPixel2MapTile(float x,float y){
		// This is the inverse of getMapTile2MapPixel. For example, pixel (22,33) gives 0.5+1.5=2
		// and 1.5-0.5=1, which is tile (2,1). The results are fractional, so callers truncate them
		// with an int cast.
		float []mapPostion=new float[3];
		mapPostion[0]=x/44f+y/22f;
		mapPostion[1]=y/22f-x/44f;
		return  mapPostion;
	}
	
	private float []getPxy(boolean trueOrdraw,int []data){
		float x1=data[4];
		float y1=data[5];
		float x2=data[6];
		float y2=data[7];
		float []xy=getMapTile2MapPixel((x2+x1)/2, (y2+y1)/2);
		float offIx=(anchor_map_x-(SCREEN_WIDTH>>1)+xy[0])*scaleTrans.getScaleX();
		float offIy=(anchor_map_y-anchor_map_inity+xy[1]-(SCREEN_HEIGHT>>1))*scaleTrans.getScaleY();
		float px=anchor_x+offIx+anchor_map_offx;
		float py=anchor_y+offIy+anchor_map_inity+anchor_map_offy;
		if(trueOrdraw){
			// For the touch pass, the map position is divided by the UI scale.
			px=px/scaleUIX;
			py=py/scaleUIY;
		}
		return new float[]{px,py};
	}

	/**
	 * 设置扩展个数
	 * @param mapw 地图纵向数量
	 * @param maph 地图横向数量
	 */
	public  void  setExtendCount(int mapw,int maph){
		mapWidth=mapw;
		mapHeight=maph;
		// Builds a new grid with every tile free (-1), discarding any previous occupancy.
		mapUseTile=new int[mapWidth][mapHeight];
		for(int i=0;i<mapWidth;i++){
			for(int j=0;j<mapHeight;j++){
				mapUseTile[i][j]=-1;
			}
		}
	}

	/**
	 * 设置地图的受使用情况
	 */
	public  void setMapUseTile(int num ,int tilex,int tiley,int tilew,int tileh){
		if(mapUseTile==null){
			// The first use without a grid creates a 17x17 map.
			setExtendCount(17, 17);
		}
		// A footprint that does not fit entirely on the grid is silently ignored. Passing num -1
		// frees tiles.
		if(tilex>=0&&tiley>=0&&(tilex+tilew)<=mapUseTile.length&&(tiley+tileh)<=mapUseTile[tilex+tilew-1].length){
			for(int i=0;i<tilew;i++){
				for(int j=0;j<tileh;j++){
					mapUseTile[tilex+i][tiley+j]=num;
				}
			}
		}
	}

	/**
	 * 利用矩阵变换 映射坐标点
	 * @param matrix 矩阵
	 * @param x 原始坐标X
	 * @param y 原始坐标Y
	 * @return 返回一个长度为2 坐标，第一个值X 第二个值Y
	 */
	public float [] getMatrixScreenXY(Matrix matrix,float x,float y){
		float []srcXY=new float[]{x,y};
		float []reXY=new float[2];
		matrix.mapPoints(reXY,srcXY);
		return reXY;
	}
	
	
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
							if (x+dx >= tiles.length || y+dy >= tiles[x+dx].length || tiles[x+dx][y+dy]!=0) {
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
			// A building that is gone (demolished) drops its entry, and the others go on.
			if (bldIndex <= -1) {
				b_sprite_status_data.remove(i);
				b_sprite_status_sdata.remove(i--);
				continue;
			}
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
						canvas.drawBitmap(loadedImg, isx, isy ,paint);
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
		
		return new float[]{x, y};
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
				int sep=msg.indexOf("_");
				if(sep != -1){
					if(sep + 1 < msg.length())
						RC.url=msg.substring(sep + 1);
				}
				BLN_RC_OPEN = true;
			}else {
				if(!iim){
					int sep=msg.indexOf("_");
					if(sep != -1){
						if(sep + 1 < msg.length()){
							msg=msg.substring(sep + 1);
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
					int equipSlot=Integer.parseInt(data[i].substring(0,1));
					String equip=data[i].substring(1);
					hero_eqed_data.set(equipSlot, equip);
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
					if(mallUI!=null)
						mallUI.setData(2, hero_skshop_data);
					return;
				} else if(msg.charAt(2)=='D'){//设置技能
					msg=msg.substring(3);
					hero_eqd_data=msg.split("_");
					ResourceQueueManager.getInstance().setDetail(true, hero_eqd_data);
					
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
					ResourceQueueManager.getInstance().setDetail(false, hero_eqd_data);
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
			int oldPpl=ppl;
			int oldCash=cash;
			int oldCoin=coin;
			int oldSilver=silver;
			int oldWood=wood;
			int oldCurppl=curppl;
			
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
								btnRetreat.setButtonBack(loadedImg);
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
			   addResUpNum(oldWood, oldSilver, oldCurppl, oldPpl, oldCoin, oldCash);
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
						int[] newRects=new int[ui_eyerect_data.length+5];
						System.arraycopy(ui_eyerect_data, 0, newRects, 0, ui_eyerect_data.length);
						ui_eyerect_data=newRects;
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
	private void addResUpNum(int oldWood, int oldSilver, int oldCurppl, int oldPpl, int oldCoin, int oldCash) {
		// The arguments are earlier values compared with the current statics. Types 1 to 6 are
		// wood, silver, curppl, ppl, coin and cash; 11 marks a gain and 13 a loss. If wood went
		// from 100 to 130, this adds (1, 11, 30).
		int dertaW = wood - oldWood;
		if (dertaW > 0) {
			resNumVector.add(new FightValue((byte) 1, (byte) 11, dertaW));
			// isExist[type - 1] counts live entries per type, and removeResUpNum decrements the
			// same slot, so types must stay within 1 to 6.
			isExist[0]++;
		} else if (dertaW < 0) {
			resNumVector.add(new FightValue((byte) 1, (byte) 13, Math.abs(dertaW)));
			isExist[0]++;
		}
		int dertaS = silver - oldSilver;
		if (dertaS > 0) {
			resNumVector.add(new FightValue((byte) 2, (byte) 11, dertaS));
			isExist[1]++;
		} else if (dertaS < 0) {
			resNumVector.add(new FightValue((byte) 2, (byte) 13, Math.abs(dertaS)));
			isExist[1]++;
		}
		int dertaP = curppl - oldCurppl;
		if (dertaP > 0) {
			resNumVector.add(new FightValue((byte) 3, (byte) 11, dertaP));
			isExist[2]++;
		} else if (dertaP < 0) {
			resNumVector.add(new FightValue((byte) 3, (byte) 13, Math.abs(dertaP)));
			isExist[2]++;
		}
		int dertaPP = ppl - oldPpl;
		if (dertaPP > 0) {
			resNumVector.add(new FightValue((byte) 4, (byte) 11, dertaPP));
			isExist[3]++;
		} else if (dertaPP < 0) {
			resNumVector.add(new FightValue((byte) 4, (byte) 13, Math.abs(dertaPP)));
			isExist[3]++;
		}
		int dertaG = coin - oldCoin;
		if (dertaG > 0) {
			resNumVector.add(new FightValue((byte) 5, (byte) 11, dertaG));
			isExist[4]++;
		} else if (dertaG < 0) {
			resNumVector.add(new FightValue((byte) 5, (byte) 13, Math.abs(dertaG)));
			isExist[4]++;
		}
		int dertaE = cash - oldCash;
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
			// This returns null when the dictionary is empty, the key is missing or lvl is past the
			// last row.
			if (datas != null && lvl < datas.length) {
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
		fogSprite = null;
		fogSprite1 = null;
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
								Button btn = marshal_array.getItemButton().get(ss);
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
				final Button btn = skill_array.getItemButton().get(index);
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

    void initArmyDataDic() {
        String[] armdata = {"md_0_1_1_1_13_2_3_50_0_0_230_50_2_1_-1_0_0_0_1_2_2",
                "md_1_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_1_1_1",
                "md_2_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_2_2_2",
                "md_3_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_3_3_3",
                "md_4_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_4_4_4",
                "md_5_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_5_5_5",
                "md_6_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_6_6_6",
                "md_7_1_1_1_13_2_3_50_0_0_230_50_2_1_-1_0_0_0_7_7_7",
                "md_8_1_1_1_13_2_3_50_0_0_230_50_2_1_-1_0_0_0_8_8_8",
                "md_9_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_9_9_9",
                "md_10_1_1_1_13_2_3_50_0_0_230_50_2_2_-1_0_0_0_10_10_10",
                "md_11_1_1_1_13_2_3_50_0_0_230_50_2_2_-1_0_0_0_11_11_11",
                "md_12_1_1_1_13_2_3_50_0_0_230_50_2_2_-1_0_0_0_12_12_12",
                "md_13_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_1_1_1",
                "md_14_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_1_1_1",
                "md_15_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_1_1_1",
                "md_16_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_1_1_1",
                "md_17_1_1_1_13_2_3_50_0_0_230_50_1_1_-1_0_0_0_1_1_1",
                "pzs_1_1_2_1_16_1_1_50_1_0_220_50_1_1_-1_0_0_0_1_1_1",
                "lycs_1_1_2_1_8_1_1_50_4_2_190_50_1_1_-1_0_0_0_1_1_1",
                "yx_0_3_1_1_18_4_3_5_0_1_260_100_2_2_-1_0_0_0_13_10_10",
                "yx_1_3_1_1_18_4_3_5_0_1_320_100_2_2_-1_0_0_0_14_10_10",
                "yx_2_3_1_1_18_4_3_5_0_1_290_100_2_2_-1_0_0_0_15_10_10",
                "fts_1_1_0_0_18_1_3_5_0_1_180_50_1_1_310005_0_0_0_1_1_1",
                "cq_0_4_1_0_0_2_3_50_0_0_230_0_1_6_-1_0_0_0_1_2_2"};
        int armdata_len = armdata.length;
        // Entries go to read_solider from last to first.
        while (armdata_len>0){
            armdata_len--;
            read_solider(armdata[armdata_len]);
        }
    }

    private void read_solider_map(String ts) {
        String[] parr = ts.split("_");
        int parr_len = parr.length;
        while (parr_len>0){
            parr_len--;
            // Empty segments, such as those from a trailing or doubled "_", are skipped.
            if(parr[parr_len].length()>0){
                read_solider(parr[parr_len]);
            }

        }
    }

    //解析可用兵力列表：各项以 _ 分隔，项内以 , 分隔，第三段为数量
    private void getSoliderList(String tList) {
        try {
            String[] parr = tList.split("_");
            int parr_len = parr.length;
            useSolider = new ArrayList<Map<String, Object>>();
            // Items are read last to first, so useSolider holds them in reverse.
            while (parr_len>0){
                parr_len--;
                String tstr = parr[parr_len];
                if (tstr.length()>0){
                    String[] parr_one = tstr.split(",");
                    // The two parts are joined with no separator to match the armyMap key.
                    String skey = parr_one[0]+parr_one[1];
                    if( armyMap == null || !armyMap.containsKey(skey)){
                        //资源不存在
                        if(armNot.indexOf(parr_one[0]+","+parr_one[1])==-1)
                            armNot += parr_one[0]+","+parr_one[1]+"_";
                    }

                    // Kinds missing from armyMap are still listed here. getHeroAndSolider skips
                    // them.
                    Map<String, Object> sListMap = new HashMap<String, Object>(2);
                    sListMap.put("key", skey);
                    // A non-numeric count throws, and the catch keeps the items parsed so far.
                    sListMap.put("value", Integer.valueOf(parr_one[2]));
                    useSolider.add(sListMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameView.showLog("YOYO_LOG", "read use solider exception : "+tList);
        }
    }

    /**
     * 初始化 当前可使用兵力列表 及兵力类型
     */
    private void getHeroAndSolider() {
        try {
            int type;
            typeSize = 0;
            heroSize = 0;
            // An empty or null list yields zero-length arrays. If the list is non-empty while
            // armyMap is null, the catch leaves the arrays as they were.
            int useSize = useSolider==null?0:useSolider.size();
            int us_len = useSize;
            while (us_len>0) {
                us_len--;
                Map<String, Object> map = useSolider.get(us_len);
                String key = (String) map.get("key");
                int value = (Integer) map.get("value");
                if (armyMap.containsKey(key)) {
                    Map<String, Object> tmp = armyMap.get(key);
                    type = (Integer) tmp.get("type");
                    if (type == TYPE_HERO) {
                        heroSize++;
                    }else {
                        typeSize++;
                    }
                }
            }
            // The first pass only counts, so the arrays are sized exactly. The second pass uses
            // the same order and filter, so the indexes never overrun.
            red_type = new String[typeSize];
            red_num = new int[typeSize];
            red_hero = new String[heroSize];
            red_hero_num = new int[heroSize];
            int len = 0;
            int hlen = 0;
            us_len = useSize;
            while (us_len>0) {
                us_len--;
                Map<String, Object> map = useSolider.get(us_len);
                String key = (String) map.get("key");
                int value = (Integer) map.get("value");
                if (armyMap.containsKey(key)) {
                    Map<String, Object> tmp = armyMap.get(key);
                    type = (Integer) tmp.get("type");
                    if (type == TYPE_HERO) {
                        red_hero[hlen] = key;
                        red_hero_num[hlen] = value;
                        hlen ++;
                    }else {
                        red_type[len] = key;
                        red_num[len] = value;
                        len++;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameView.showLog("YOYO_LOG", "getHeroAndSolider, \u89e3\u6790 \u53ef\u7528\u5175\u529b\u5217\u8868 \u51fa\u9519");
        }
    }

    private boolean getSolider(float x, float y) {
        boolean isHit = false;
        // The grid is 336 by 288 px, which is 7 columns by 6 rows of 48 px. This matches the six
        // row lists.
        if((x-fightMapSX)>0 && y>fightMapSY && x<(fightMapSX+16*21) && y<(fightMapSY+16*18)){
            int ix = (int)((x-fightMapSX)/48);
            int iy =(int)((y-fightMapSY)/48);
            // The cell key is the column digit followed by the row digit. It stays unambiguous
            // only because both stay single digits. For example, column 3, row 5 is "35".
            String key = String.valueOf(ix)+String.valueOf(iy);
            if (t_army!=null && t_army.containsKey(key)) {
                isHit = true;
                String ts = t_army.get(key);
                selectSolider = ts;
                delMorSor(ts);

                String tsarr[] = ts.split("_");
                // The shadow string is column_row_areaX_areaY_anu_png_type, taken from fields 4 to
                // 8 of the troop string.
                ss_shadow = String.valueOf(ix)+"_"+String.valueOf(iy)+"_"+tsarr[4]+"_"+tsarr[5]+"_"+tsarr[6]+"_"+tsarr[7]+"_"+tsarr[8];
            }
        }

        return isHit;
    }

    private void setShadowSolider(float x, float y) {
        String[] arr = selectSolider.split("_");
        int xarea = Integer.parseInt(arr[4]);
        int yarea = Integer.parseInt(arr[5]);
        // The upper bounds shrink by the unit's extra cells, so a multi-cell unit fits wholly on
        // the grid. For example, areaX 2 takes 48 px off the right edge.
        if((x-fightMapSX)>0 && y>fightMapSY&& x<(fightMapSX+16*21-(xarea-1)*48) && y<(fightMapSY+16*18-(yarea-1)*48)) {
            int ix = (int)((x-fightMapSX)/48);
            int iy =(int)((y-fightMapSY)/48);
            ss_shadow = String.valueOf(ix)+"_"+String.valueOf(iy)+"_"+arr[4]+"_"+arr[5]+"_"+arr[6]+"_"+arr[7]+"_"+arr[8];
        }else {
            ss_shadow = "";
        }
    }

    private void drawShadowSolider() {
        // This needs the full seven-field shadow string. The empty string set for an off-grid
        // point has no fields to parse.
        String[] ts = ss_shadow.split("_");
        int x = Integer.parseInt(ts[0]);
        int y = Integer.parseInt(ts[1]);
        int xarea = Integer.parseInt(ts[2]);
        int yarea = Integer.parseInt(ts[3]);
        String anu = ts[4];
        String png = ts[5];
        int type = Integer.parseInt(ts[6]);
        // Each cell steps 49 px, which is 48 plus a one-pixel gap. For example, column 2 lands at
        // fightMapSX + 98.
        x = x + fightMapSX + x*48;
        y = y + fightMapSY + y*48;

        if (type==TYPE_HERO) {
            // These sprites are created on first use and then reused on every later call.
            if (heroBodyPart==null) {
                heroBodyPart = addHeroResData(anu, png);
                setHeroAction((byte)0, (byte)0, heroBodyPart);
            }
            drawHeroModel(can_fight_ani, (byte)0, heroBodyPart, x + xarea*48/2, y+yarea*48);
        }else {
            if (sprInstance==null) {
                sprInstance = ResourcesPool.CreatQsprite(0, anu, new String[]{png}, PATH_SOLIDER);
                sprInstance.setAnimation(0);
                sprInstance.setAnimationAlpha(100);
            }
            if(null!=sprInstance) {
                sprInstance.update();
                sprInstance.drawAnimation(can_fight_ani,x + xarea*48/2, y+yarea*48);
            }
        }

        //shadow
        Paint tp = new Paint();
        tp.setColor(0xfff54545);
        tp.setStyle(Paint.Style.FILL);
        tp.setAlpha(100);
        // This draws two translucent bands, one across the full width over the unit's rows and one
        // down the full height over its columns.
        can_fight_ani.drawRect(0, y, SCREEN_WIDTH_BASE, y+yarea*48, tp);
        can_fight_ani.drawRect(x, 0, x+xarea*48, SCREEN_HEIGHT_BASE, tp);
    }

    private void drawSolider() {
        if (FIGHT_DRAW_BLUE || FIGHT_BEGIN) {
            for (int k = 0; k < 6; k++) {
                int mred_list_len = Lines[k].size();
                while (mred_list_len >0) {
                    mred_list_len--;
                    int troopsId = (Integer) Lines[k].get(mred_list_len);
                    // A troop id is team*1000 + index into Troops[team]. For example, 1005 is team
                    // 1, index 5. Indexes must stay below 1000.
                    int teamId = troopsId/1000; //团队id
                    int j = troopsId%1000;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> solider = (Map<String, Object>) Troops[teamId].get(j);
                    int y = (Integer) solider.get("y");
                    // A row list can hold troops whose y no longer equals k. Those are drawn only
                    // from the list of the row they are now on.
                    if (y!=k) continue;

                    int type = (Integer) solider.get("type"); //士兵类型
                    byte action = (Byte) solider.get("nowAction");
                    int x = (Integer) solider.get("x"); //逻辑上距离
                    int areaX = (Integer) solider.get("areaX");//横跨大小
                    int areaY = (Integer) solider.get("areaY");//横跨大小

                    float rx = x;
                    if(type!=TYPE_WALL){
                        // Only troops not already in action 1 are changed. Team 0 is set when the
                        // winner is -1, and team 1 when the winner is 1.
                        if (FIGHT_END && action!=1) {
                            //战斗结束，控制士兵站立
                            if (FIGHT_WIN_TEAM == -1 && teamId == 0) {
                                setAction((byte)1, (byte)1,solider);
                            }
                            if (FIGHT_WIN_TEAM == 1 && teamId == 1) {
                                setAction((byte)0, (byte)1, solider);
                            }
                        }
                        // At a full counter the previous position snaps to the current one, so the
                        // next move starts from here.
                        if (bt_counter==20) {
                            solider.put("prvX", x);
                        }
                        int prvX = (Integer) solider.get("prvX");
                        if (prvX!=x) {
                            // This moves linearly from prvX to x as bt_counter goes from 0 to 20.
                            // For example, prvX 100, x 200 and counter 10 give 150.
                            rx = prvX + (bt_counter*(rx-prvX)/20);
                        }
                        // Logical x is in hundredths of a cell. A cell is 48 px plus a one-pixel
                        // gap per whole cell. For example, 250 becomes fightMapSX + 120 + 2 =
                        // fightMapSX + 122.
                        rx = fightMapSX+rx*48/100+(int)(rx/100);
                        y = k+fightMapSY+y*48;

                        if (type==TYPE_HERO) {
                            @SuppressWarnings("unchecked")
                            List<QSprite> t_heroBodyPart = (List<QSprite>) solider.get("sprite");
                            boolean tb = drawHeroModel(can_fight_ani, action, t_heroBodyPart, rx+areaX*0.01f*48/2,y+areaY*48-5);
                            // A false return from drawHeroModel removes the hero.
                            if (!tb) {
                                troop_die(troopsId);
                            }
                        }else {
                            QSprite sprInstance = (QSprite) solider.get("sprite");
                            if (sprInstance!=null) {
                                int tdtick = 2;
                                if(action==2) tdtick = 4;//跑步动作降低刷新频率
                                if(ticks%tdtick==0) sprInstance.update();
                                // A troop in action 5 is removed once its animation has played
                                // out, and it is not drawn that frame.
                                if(action==5 && sprInstance.isPlayDone()){
                                    troop_die(troopsId);
                                    continue;
                                }

                                sprInstance.drawAnimation(can_fight_ani, rx + areaX*0.01f*48/2, y+areaY*48-5);
                            }
                        }
                    }

                }
            }

        }

        //布阵阶段
        if ((!FIGHT_BEGIN) && t_army!=null && t_army.size()>0 && t_armySpri!=null) {
            for (int k = 0; k < 6; k++) {
                int mred_list_len = redLines[k].size();
                while (mred_list_len >0) {
                    mred_list_len--;
                    int j = (Integer) redLines[k].get(mred_list_len);
                    String key = String.valueOf(j)+ String.valueOf(k);

                    if(t_army.containsKey(key) && t_armySpri.containsKey(key)){
                        String ts = t_army.get(key);
                        String tsarr[] = ts.split("_");
                        int x = Integer.parseInt(tsarr[2]);
                        int y = Integer.parseInt(tsarr[3]);
                        int xarea = Integer.parseInt(tsarr[4]);
                        int yarea = Integer.parseInt(tsarr[5]);
                        int type = Integer.parseInt(tsarr[8]);

                        x = x + fightMapSX + x*48;
                        y = y + fightMapSY + y*48;
                        if (type==TYPE_HERO) {
                            @SuppressWarnings("unchecked")
                            List<QSprite> t_heroBodyPart = (List<QSprite>) t_armySpri.get(key);
                            drawHeroModel(can_fight_ani, (byte)0, t_heroBodyPart, x+xarea*48/2,y+yarea*48-5);
                        }else {
                            QSprite sprInstance = (QSprite) t_armySpri.get(key);
                            if(null!=sprInstance) {
                                // Idle placement sprites advance every other tick.
                                if(ticks%2==0) sprInstance.update();
                                sprInstance.drawAnimation(can_fight_ani,x+xarea*48/2,y+yarea*48-5);
                            }
                        }
                    }


                }
            }
        }
    }

    private void drawArrows() {
        if (FIGHT_DRAW_BLUE || FIGHT_BEGIN) {
            for (int k = 0; k < 6; k++) {
                int mred_list_len = Lines[k].size();
                while (mred_list_len>0) {
                    mred_list_len--;
                    int troopsId = (Integer) Lines[k].get(mred_list_len);
                    int teamId = troopsId/1000; //团队id
                    int j = troopsId%1000;

                    @SuppressWarnings("unchecked")
					Map<String, Object> solider = (Map<String, Object>) Troops[teamId].get(j);
                    int y = (Integer) solider.get("y");
                    if(y!=k){
                        continue;
                    }

                    int type = (Integer) solider.get("type"); //士兵类型
                    int x = (Integer) solider.get("x"); //逻辑上距离
                    int xarea = (Integer) solider.get("areaX");//横跨大小

                    float rx = x;
                    if (type == TYPE_WALL) {
                        rx = fightMapSX+rx*48/100+(int)(rx/100);
                        // Wall hp reaches the portraits only when both exist. Team 0 feeds redHead
                        // and team 1 feeds blueHead.
                        if (redHead!=null && blueHead!=null) {
                            if (teamId == 0) redHead.setCurValue((Integer) solider.get("hp"));
                            if (teamId == 1) blueHead.setCurValue((Integer) solider.get("hp"));
                        }
                        @SuppressWarnings("unchecked")
						Vector<FightValue> fightValue = (Vector<FightValue>) solider.get("fightValue");
                        int size = fightValue.size();
                        for (int e = 0; e < size; e++) {
                            FightValue FV = fightValue.elementAt(e);
                            int wallY = FV.getWallY();
                            wallY = wallY+fightMapSY+wallY*48;
                            // Wall values sit 24 px inside the wall, on the side facing the enemy.
                            FV.paint(can_fight_UI, rx + (teamId==0?24:-24), wallY);
                        }

                        updateAttackHp(solider);
                    }else {
                        if (bt_counter==20) {
                            solider.put("prvX", x);
                        }
                        int prvX = (Integer) solider.get("prvX");
                        if (prvX!=x) {
                            rx = prvX + (bt_counter*(rx-prvX)/20);
                        }
                        rx = fightMapSX+rx*48/100+(int)(rx/100);
                        y = y+fightMapSY+y*48;

                        @SuppressWarnings("unchecked")
                        Vector<FightValue> fightValue = (Vector<FightValue>) solider.get("fightValue");
                        int size = fightValue.size();
                        for (int e = 0; e < size; e++) {
                            FightValue FV = fightValue.elementAt(e);
                            // Team 0 values sit 26 px left of the unit. Team 1 values sit past its
                            // width less 5 px. For example, areaX 100 gives 48 - 5 = 43.
                            FV.paint(can_fight_UI, rx + (teamId==0?-26:xarea*0.01f*48-5), y);
                        }

                        updateAttackHp(solider);

                        if (FIGHT_BEGIN) {
                            String anu = (String) solider.get("flyAnuID");
                            // flyAnuID must be numeric, or Integer.valueOf throws. Only ids above
                            // 0 with a bullet list get tracked.
                            int id = Integer.valueOf(anu);
                            if (id>0 && solider.containsKey("flyBullets")) {
                                @SuppressWarnings("unchecked")
								List<FlyBullets> trajectory = (List<FlyBullets>) solider.get("flyBullets");
                                updateTracking(trajectory);
                                drawTracking(trajectory, can_fight_UI);
                            }
                        }
                    }
                }
            }
        }
        if(FIGHT_BEGIN) drawSkill(can_fight_UI);
    }

    private void drawSkill(Canvas canvas) {
        if (skillDraw==null || skillDraw.isEmpty()) {
            return;
        }
        int size = skillDraw.size();
        // The queue is walked from the end, so remove(size) shifts only entries already visited.
        // An entry re-added below lands at the end and is not drawn again in this pass.
        while (size>0) {
            size--;
            String sskey = skillDraw.get(size);
            String[] temp = sskey.split("_");
            int sid = Integer.valueOf(temp[1]);
            Map<String, Object> skillEff = skillEffMap.get(temp[0]);
            QSprite qskill = skillSprite.get(sskey);
            int curCD = (Integer) skillEff.get("curCD");
            int skillCounter = 0;
            if(skillEff!=null && skillEff.containsKey("skillCounter")){
                skillCounter = (Integer) skillEff.get("skillCounter");
                skillCounter++;
                skillEff.put("skillCounter", skillCounter);
            }
            int zoneType = (Integer) skillEff.get("zoneType");
            int dx = (Integer) skillEff.get("dx");
            int dy = (Integer) skillEff.get("dy");

            // An entry expires when its sprite is missing or done, or its cooldown is at or below
            // zero. A zoneType 2 effect with dx of 100 then gets a second phase. If "skillCounter"
            // was absent, a fresh looping sprite is queued with the counter at 0. When that one
            // ends, the counter is present and non-zero, so it is removed and the entry stops for
            // good.
            if (qskill==null || qskill.isPlayDone() || curCD<=0) {
                skillDraw.remove(size);
                skillSprite.remove(sskey);
                if (zoneType==2 && dx == 100) {
                    //一直飞线
                    if(skillCounter!=0){
                        skillEff.put("skillCounter", 0);
                        skillEff.remove("skillCounter");
                        continue;
                    }else {
                        String anu = (String) skillEff.get("anu");
                        String png = (String) skillEff.get("png");
                        String skillID = (String) skillEff.get("skillID");
                        skillEff.put("skillCounter", 0);
                        QSprite skill = ResourcesPool.CreatQsprite(0, anu, new String[]{ png}, "skill");
                        skill.setLoopOffset(-1);
                        skill.setLoopStartFrame(1, (Integer) skillEff.get("circulateFrame"));
                        // sid/1000 is the caster's team and picks the sprite's animation: 1 for
                        // team 0, 0 for any other team.
                        if (sid/1000==0) {
                            skill.setAnimation(1);
                        }else {
                            skill.setAnimation(0);
                        }
                        skillDraw.add(skillID+"_"+sid);
                        skillSprite.put(skillID+"_"+sid,skill);
                    }
                }else {
                    continue;
                }

            }

            @SuppressWarnings("unchecked")
            Map<String, Object> solider = (Map<String, Object>) Troops[sid/1000].get(sid%1000);
            int x = (Integer) solider.get("x");
            int y = (Integer) solider.get("y");
            int areaX = (Integer) solider.get("areaX");
            int areaY = (Integer) solider.get("areaY");

            if (zoneType==2 && dx == 100) {
                dx = 1500-x;
                if (sid/1000==0) {
                    dx = skillCounter*dx/20+x;
                }else {
                    dx = x - skillCounter*dx/20;
                }
                if(null!=qskill) {
                    qskill.update();
                    dx = fightMapSX+dx*48/100+(int)(dx/100);
                    dy = y+fightMapSY+y*48;
                    qskill.drawAnimation(canvas, dx+areaX*0.01f*48/2, dy+areaY*48-48);
                }

                // The flying sprite is ended after 20 counted frames, which makes it expire on a
                // later pass.
                if (skillCounter>=20) {
                    qskill.notifyEndOfAnimation();
                }
            }else if (zoneType==2 && qskill!=null) {
                if(ticks%2==0) qskill.update();
                x = fightMapSX+x*48/100+(int)(x/100);
                y = y+fightMapSY+y*48;
                qskill.drawAnimation(canvas, x+areaX*0.01f*48, y+areaY*48-24);
            }else if (zoneType==1) {
                if(ticks%4==0) qskill.update();
                // zoneType 1 is drawn at the effect's own stored position, not at the caster's.
                x = (Integer) skillEff.get("x");
                y = (Integer) skillEff.get("y");
                x = fightMapSX+x*48/100+(int)(x/100);
                y = y+fightMapSY+y*48;
                qskill.drawAnimation(canvas, x+areaX*0.01f*48, y+areaY*48-24);
            }

        }
    }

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
				button.setIcon(loadedImg);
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
				button.setIcon(loadedImg);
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
		
		Button heroBtn = heroBtn_array.getItemButton().get(0);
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
				buttonBack[0] = loadedImg;
			}
			if (get_img("34", PATH_UI, false)) {
				buttonBack[1] = loadedImg;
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
			clean.setIcon(loadedImg);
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
			save.setIcon(loadedImg);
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
			load.setIcon(loadedImg);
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
			autoLoad.setIcon(loadedImg);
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
			sure.setIcon(loadedImg);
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
			exit.setIcon(loadedImg);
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
			exit.setIcon(loadedImg);
		}
		exit.setButtonBack(buttonBack[1]);
		exit.setLocation(new Vec2(10, SCREEN_HEIGHT_BASE - buttonBack[1].getHeight()));
		exit.setOnClickListener(new OnClickCustomListener() {
			
			public void onClickCustom(int id) {
				exitFight();
			}
		});
		// 切换
		float width = exit.getWidth();
		sure = new Button();
		if (get_img("142L",PATH_UI, true)) {
			sure.setIcon(loadedImg);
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
			load.setIcon(loadedImg);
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
		
		SND(armyBuilder.toString());
	}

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
					String s=(String)t.get("name")+","+(Integer)t.get("level")+",";
					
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
									but.setIcon(loadedImg);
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
										String oldHero = null;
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
												oldHero = t_army.remove(hkey);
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
										// below. The old hero leaves its rally point, as in delMorSor.
										heroData.removeAll(heroData);
										String[] old = oldHero == null ? null : oldHero.split("_");
										if (old != null && red_TypeNum.containsKey(old[0] + old[1]))
											red_TypeNum.put(old[0] + old[1], (Integer) red_TypeNum.get(old[0] + old[1]) - 1);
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
							Button keyHero = heroBtn_array.getItemButton().get(
									0);
							String icon = (String) armyMap.get(selectHero).get(
									"icon");
							if (get_img(icon, PATH_PROP, true)) {
								keyHero.setIcon(loadedImg);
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
							// by "_", so soliderSkillCd can undo it later. The amount is what is
							// applied, so a cut past 0 is undone only as far as it went.
							text += "1,"+ Math.max(value, -(Integer)b.get("damage"));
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
							text += "1,"+ Math.max(value, -(Integer)b.get("def"));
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
							while(act_c < action && pos >= 0 && pos <= end_of_line) {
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
						while(act_c < action && pos >= 0 && pos <= end_of_line) {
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
				pos = Lines[line_p].indexOf(pr_troops) + 1;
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
			dx = (1500 - t_x) / 100;
		}
		if (zoneType == 1) {
			action = dx * dy;
		}
		if (zoneType == 2) {	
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
					while (action_count < action && p_blue >= 0 && p_blue <= end_of_line) {
						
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
					while (action_count < action && p_blue >= 0 && p_blue <= end_of_line) {
					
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
		,front_x,p_red,pb_line,areaX,moveSpeed,distance,blueH,red_x,end_of_line;
		
		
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
	
					front_x = ((Integer) red_t.get("x"))
							+((Integer) red_t.get("areaX"));
					// The gap to the nearest living unit ahead caps the move. Example: x 200 with
					// a front unit at 150 and areaX 40 leaves 10.
					t_dis = blueX - front_x;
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

	public boolean get_img(String imgName, String folder) {
		return get_img(imgName,folder,true);
	}

	public boolean get_img(String imgName, String folder, boolean doStore) {
		loadedImg = null;
		// The pending delete stack is flushed once, before this lookup.
		if (doDel) {
			doDel = false;
			del_img();
		}
		boolean flag = false;
		// Whether load_img queues the new bitmap for later deletion.
		isDel = doStore;

		String actualImageName = folder +"/"+ imgName;
		// An empty name is listed as invalid and is never loaded again.
		if (imgName == null || imgName.length() == 0) {
			showLog("YOYO_LOG", "Bad img name : " + actualImageName);
			img_invalid += actualImageName + ",";
			return flag;
		}
		// 如果图片已存在
		if (imgMap.containsKey(actualImageName)) {
			loadedImg = imgMap.get(actualImageName);
		}
		if (loadedImg != null) {
			flag = true;
		} else {
			load_img(actualImageName);
			flag = loadedImg != null;
		}

		return flag;
	}

	private void load_img(String img_key) {
		// Names already listed as invalid are skipped without touching assets. Only a whole entry
		// counts: the name, or the file of a failed download (the name and ".png").
		String invalid = "," + img_invalid;
		if (invalid.indexOf("," + img_key + ",") != -1 || invalid.indexOf("," + img_key + ".png,") != -1)
			return;
		// 从本地读取图片
		String fileName = img_key + ".png";
		int count = 0;
		boolean isOOMed = false,isRequesting = false;
		
		// Only OutOfMemoryError retries, at most twice. Any other exception ends the loop with
		// loadedImg left null.
		while (count < 2) {
			count ++;
			try {
				InputStream inputStream = GA.getAssets().open(fileName);
				loadedImg = BitmapFactory.decodeStream(inputStream);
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
		if (loadedImg == null && BLN_RC_OPEN) {
			// The fallback file name replaces "/" with "+" in the path.
			String RCfilename = fileName.replaceAll("/", "+");
			try {
				byte[] data = read_file(RCfilename);
				if (data != null && data.length > 0) {
					loadedImg = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (Exception e) {
				showLog("YOYO_LOG", "decodeing2 file failed - " + img_key);
			} catch (OutOfMemoryError e) {
				isOOMed = true;
				showLog("YOYO_LOG", "Decoding2 file OOM - " + fileName);
			} 
			// A request through PGS is made only when decoding did not fail from lack of memory.
			if (loadedImg == null && !isOOMed) {
				PGS("RC_"+fileName);
				isRequesting=true;
			}
		}

		if (loadedImg == null) {
			//只要有一次是OOM就不认为是文件不存在...
			if (!isOOMed&&!isRequesting)
				img_invalid += img_key + ",";
			return;
		}
		imgMap.put(img_key, loadedImg);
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
	

	
	
	
	

	
	// Appends the image with its path unless its name is already in the list
	public void addStillStack(String img_name,String path){
		// Matches any substring of the list, including paths; img_still_stack must already be
		// non-null.
		if(img_still_stack.indexOf(img_name)==-1){
			img_still_stack+=path+"/"+img_name+",";
		}
	}
}
