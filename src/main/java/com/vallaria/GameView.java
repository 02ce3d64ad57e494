package com.vallaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.object.Environment;
import com.vallaria.game.object.Task;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.ComplayTaskWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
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
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.GuiProgressDialog;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

/**
 * As a GLSurfaceView.Renderer, its frame callbacks run on the GL thread once it is set on a
 * GLSurfaceView, while View callbacks such as touch run on the UI thread. The fields below can be
 * reached from both threads.
 */
public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

    public static final String VIEW_TAG = "YOYO_LOG";
    public static final byte WEL_STARTGAME = 0;
    public static final byte WEL_FLUSH = 1;
    public static final byte WEL_LOADING = 2;

    public static long ticks = 0;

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

    public static int cash = 0; // 元宝

    public static int cityLvl;
    /**
     * Both stay 0 until the real size is assigned. Integer division by them before that throws
     * ArithmeticException.
     */
    public static int SCREEN_WIDTH = 0; // 游戏界面宽
    public static int SCREEN_HEIGHT = 0; // 游戏界面高

    /**
     * Design resolution, a 5:3 landscape. A 1280x768 screen is exactly 1.6 times it on both axes,
     * so its scale is uniform.
     */
    public static int SCREEN_WIDTH_BASE = 800;
    public static int SCREEN_HEIGHT_BASE = 480;


    private static ScaleModelMatrix scaleTrans = null;

    /**
     * Static fields are shared by every GameView instance and stay reachable for as long as the
     * class is loaded. The same holds for the static window references below.
     */
    private static GameView gv;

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
    /**
     * These are standard Java charset names. They can be passed directly to getBytes(String), new
     * String(byte[], String) or Charset.forName.
     */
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

    /**
     * Starts on tab_EQP, since both are 0. tab_EQP and tab_SKILL are not final, so reassigning
     * either changes what tab_Index values mean.
     */
    public static int tab_Index = 0;

    public static int tab_EQP = 0;// 0 装备
    public static int tab_SKILL = 1;// 1 技能
    private int arrowsIndex;
    private int assistInt;
    private QSprite arrowsRight;
    private int arrowWidth;
    private int arrowHeight;
    private QSprite arrowDown;
    private int arrowDindex;
    private int arrowDwidht;
    private int arrowDheight;
    private QSprite rectHero;
    private QSprite bgTabPanelSprite;
    // 坐标修正
    public static int offxRectshop = 0;
    public static int offyRectshop = 0;
    public static int offxRectinv = 0;
    public static int offyRectinv = 0;

    public static int ui_index = 0;
    public static int ui_state = 0;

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

    public static EmailSingleUI singleSysUI = null;

    private static PopDialog popDialog = null;
    public static GuiTwoDialogMenu guiTwoDialogMenu = null;

    public static int uic = -1;
    public static CommonBackWindow taskDayUI = null;
    public static WardenCompanyWindow warden = null;
    public static HeroInfoWindows heroInfoWindows = null;
    public static RecruitHeroWindow recruitHeroUI = null;
    public static RecruitUIWindow recruitUI = null;
    public static ProduceUIWindow produce = null;
    public static FriendUI friendUI = null;
    public static TaskUIWindow taskUI = null;
    public static BuildUIWindow buildUI = null;
    public static JingJiChangWindow combatUI = null;
    public static RoleInfoWindow roleInfoWindow = null;
    public static TopUI topUI = null;
    public static CityInfoUIWindow majCityUI = null;
    public static CopyCityWindow ectypeUI = null;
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

    public static int curppl = 10;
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
    /**
     * Only scale and curScale start at 1. minScale and maxScale are 0 until assigned.
     */
    float maxScale;
    float scale = 1.0F;
    float curScale = 1.0F;

    long farrow = 0;
    long fmap = 0;
    long ftroops = 0;

    /* UI */
    Paint paintWhile;
    Paint heroPaint;
    RectF myRect;
    PaintFlagsDrawFilter pfd;

    public int mapWidth;
    public int mapHeight;

    String ipn;
    String inh;
    String MBF;
    private String ks1;
    private String Kc;

    private static String backMsg = "";
    private static String saveMsg = "";

    public static int TYPE_SOLIDER = 1;
    public static int TYPE_GHOST = 2;
    public static int TYPE_HERO = 3;
    public static int TYPE_WALL = 4;
    public static String PATH_UI = "ui_menu";
    public static String PATH_FIGHT_MAP = "fightmap";
    public static String PATH_PROP = "prop";
    public static String PATH_SOLIDER = "solider";
    public static String PATH_TIPS = "tips";
    // 发送消息类型
    private final int MSG_Q;

    public static final byte UI_MAJCITY = 0;
    /**
     * The only negative UI id, so it can never index an array.
     */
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
    /**
     * UI_PAYFOR and UI_TOP sit outside the contiguous 0 to 21 run. A table indexed by UI id from 0
     * to 21 does not cover them, and any new id must stay within the byte range.
     */
    public static final byte UI_PAYFOR = 100;
    public static final byte UI_TOP = 101;
    final public static byte DIR_FACE_LEFT = 0;
    final public static byte DIR_FACE_RIGHT = 1;


    private static final int UI_TYPE_SPRITE = 0;// 精灵数据
    private static final int UI_TYPE_SPRITE_FRM = 1;// 精灵帧数据
    private static final int UI_TYPE_BITMAP = 2;// 图片数据
    private static final int UI_TYPE_TEXT = 3;// 字符串数据
    private static final int UI_TYPE_NUM = 4;// 数字数据

    /**
     * The auto-wrap types 5 to 7 do not follow the +10 pattern; they are listed one by one.
     */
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
    Canvas can_UI;
    Canvas can_buf;
    QSprite backGrounds, map_sprite = null;
    QSprite loading_sprite = null;
    Bitmap map_tile_bitmap = null;
    Bitmap arrow_bitmap = null;
    Canvas can_fight_screen, can_fight_map, can_fight_UI, can_fight_ani;
    Canvas can_city_main, can_city_ani_main;
    Canvas can_screen, can_city_resized;

    Bitmap img_fight_screen, img_fight_map, img_fight_UI;
    public Bitmap img_fight_ani;
    public Bitmap img_UI, img_buf, img_screen;
    public Bitmap img_city_ani_main;
    Matrix matrixUI = null;
    Matrix matrixNone = null;
    public Rect dstRect = new Rect();
    boolean CITY_RESIZED_REPAINT = true;

    private static Bitmap mapGreenShade;
    private static Bitmap mapRedShade;

    public float touchX, touchY;

    private QSprite sprInstance;

    int FIGHT_WIN_TEAM;
    boolean FIGHT_TOUCH_LOGIC;
    public float anchor_x = 0;
    public float anchor_y = 0;
    float anchor_map_offx;
    float anchor_map_offy;
    float anchor_map_initx;
    float anchor_map_inity = 0.0F;
    float anchor_map_ani_offx;
    float anchor_map_ani_offy;
    float anchor_map_ani_initoffx;
    float anchor_map_ani_initoffy;
    int bug;

    public static boolean iim;


    float anchor_map_x;
    float anchor_map_y;
    int[] BL;
    int ib1, ib2;
    int cb;

    public int O_nexp;
    public int O_cexp;
    public int O_lvl;
    public List<String[]> attackReport;
    boolean chooseHero;
    private GuiButtonList chooseHeroList;
    boolean visibleHeroList;
    List<Integer> heroData;

    public List<String[]> defReport;
    public String fromName;
    public int ifrom;
    public List<String> Save_formation;
    public List<String> Force_Data;
    public List<String[]> reportDetail;
    int hintTime;
    int uis;
    public boolean bln_draw_fight_ani;
    private int firstIndex;
    private Rect rectTip;
    private String firstInfoStr;
    public boolean blnDrawFightReportSee;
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


    public String guideBtn;
    public QSprite guideHand;

    private boolean BLN_SHOW_LOGIN;
    private boolean isShowLogin;
    public boolean BLN_DRAW_GUIDE;
    public boolean BLN_FIRSET_FIGHT_ANI;
    public boolean BLN_FIRSET_HEAD_ANI;
    public boolean BLN_FIRSET_END_ANI;
    public boolean BLN_FIRST_INITRES;
    public boolean BLN_NEW_GUIDE;
    public PavilionBld pavilion;
    public GuiTwoDialogMenu guiTowDialogMenu;
    public payCardWindow payCard;
    public int O_cityIconID;
    public static MotionEvent motionEvent;
    CO CO;
    RC rc;
    RectF rectUID;
    RectF rectPSD;
    RectF eyeRect;

    String mapAnuId;
    String mapPngId;



    List[] Lines;
    List[] redLines;
    List[] Troops;
    FightResultRewardWindow reward;

    private GuiHeadPortrait blueHead;
    private GuiHeadPortrait redHead;
    HashMap<Integer, Integer> blueResult;
    HashMap<Integer, Integer> redResult;
    Map<String, Object> red_TypeNum;
    String[] red_hero;
    int[] red_hero_num;
    int[] red_num;
    String[] red_type;
    Map<String, String> t_army;
    Map<String, Object> t_armySpri;
    List<Map<String, Object>> useSolider;

    int selectHeroIndex;

    float dist;

    RectF rectScreen;
    long t11;
    long t12;
    long t13;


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

    private CustomButton yyCBtn1;
    private CustomButton yyCBtn2;
    private CustomButton yyCBtn3;
    private CustomButton yyCBtn4;
    private CustomButton btnPayFor;
    private EffectButton yyBtn1;

    /**
     * state_type, STATE_MAINCITY and STATE_FIGHTMAP are all plain ints that default to 0. Until
     * the two states get distinct values, state_type equals both of them.
     */
    private int state_type;
    private int STATE_MAINCITY;
    private int STATE_FIGHTMAP;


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
    /**
     * Not initialised, so it starts at 0, which is FIGHT_TYPE_EMBALLE.
     */
    public byte fightType;

    int menuHeight;
    int menuWidth;
    int menuNum;
    int menuX;
    int menuY;
    int menuMoveX;
    int maxMenuMoveX;
    boolean menuIsShow;
    boolean menuIsDown;

    public static final byte friendNone = 0;
    public static final byte friendExternalDefend = 1;
    public static final byte friendAttackByMyself = 2;
    public static final byte friendAttackByOther = 3;

    public Map<String, Map<String, Object>> skillEffMap;
    Map<String, QSprite> skillSprite;

    /* 背包、装备 */
    private String[] hero_info_data;
    private String[] ui_hero_data;
    private List<String> hero_eqed_data;
    private String[] hero_eqd_data;
    private List<String> hero_inv_data;
    private int curEqId;

    /* 技能 */
    private List<String> hero_sked_data;
    private List<String> hero_skinv_data;
    private List<String> hero_skshop_data;
    private List<String> hero_shequip_data;
    private boolean cheroSprite;

    int b_count = 0;
    int b_h;

    int addlandcash;
    int addlandcoin;
    int addlandsliver;
    int addlandwood;
    int addlandneedlevel;

    QSprite cloat;
    QSprite[] faceAni;
    QSprite startbutton;
    private QSprite exitFirstQsprite;

    private Bitmap buttonBack[];

    public String waitGuideStr;
    public int guideX;
    public int guideY;
    public int guideType;
    boolean BLN_HINT_INFO = false;
    String hintInfo = "";
    public boolean isFullMap;

    int heroBldID = 2;

    long coolTime = 0;

    private Environment environment = null;
    List<QSprite> b_sprite = new ArrayList<>();
    List<int[]> b_sprite_status_data = new ArrayList<>();
    List<String[]> b_sprite_status_sdata = new ArrayList<>();
    List<int[]> b_sprite_data = new ArrayList<>();
    List<String[]> b_sprite_sdata = new ArrayList<>();
    QSprite buildingMove = null;
    /**
     * -1 can never be a valid list index, so it can stand for no locked sprite.
     */
    private int building_sprite_lockId = -1;
    private int t_bld_sprite_lockId = -1;

    /**
     * These are boxed Booleans, so their values must be compared with equals() or unboxed, not
     * with ==.
     */
    private Boolean repaintAll = true;
    private Boolean repaint_city = false;
    public Boolean repaint_ui = true;
    public Boolean repaint_building = true;

    private long tts = 5L;
    /**
     * At 20 frames per second a frame lasts 1000 / 20 = 50 ms.
     */
    private int fps = 20;

    int arrow_x0 = 0;
    int arrow_x1 = 0;
    int arrow_x2 = 0;
    int arrow_x3 = 0;
    int arrow_x4 = 0;
    int arrow_x5 = 0;

    /**
     * Creating the Timer starts its worker thread as soon as a GameView is constructed. The thread
     * is not a daemon and keeps running until cancel() is called.
     */
    Timer timer1 = new Timer();
    List<String> tipsInfo = new ArrayList<>();
    private List<String> tipsInfoList = new ArrayList<String>(1);
    private int tipTextSize = 20;// 提示文字大小

    private long exe_tt0;
    private long exe_tt1;
    private long exe_time1;
    private long exe_time2;
    private long exe_time3;
    private long exe_time4;
    private long exe_time5;

    private long exe_time6;
    private String[] drawTipContent;
    /**
     * Starts at WEL_FLUSH, not at WEL_STARTGAME (0).
     */
    public byte welcomeState = WEL_FLUSH;
    QSprite logo;
    QSprite logos;
    private long logoTime = 60;
    private String[] ui_word_data;
    private QSprite backWord;
    public MainMenuWindow land = null;
    boolean DRAWT_SCREEN = false;
    private String[] ui_sprite_data;
    private String[] ui_bitmap_data;
    private String[] ui_path_exp;
    private String[] ui_path;

    private String tStrHint1 = "请点击输入...";
    private String tStrHint2 = "请点击输入...";
    public boolean TouchMove = false;
    public boolean TouchDown = false;
    public boolean TouchPoDown = false;
    public boolean TouchUp = false;

    public int clickNum;
    private int downTime = 0;

    float downX;
    float downY;
    float offDownX;
    float offDownY;
    float saveDownX;
    float saveDownY;
    float FsaveDownX;
    float FsaveDownY;
    float bt_counter;


    private GuiProgressDialog progressDialog;
    private Bitmap bgWheelBitmap;
    private QSprite bgWheelSprite;
    String[] bgWheelWord;
    private List<int[]> bgWheelButton;

    RectF rectRetreat = null;
    public String O_Name = "";
    public String O_Player = "";
    private boolean moveTo = false;
    private int moveToTime = 3;
    private int[] ui_eyerect_data;
    private int ui_state_len;
    private int[][] ui_button_data;
    private int[][] ui_data;
    private QSprite[] ui_sprite;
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

    private int oldMoveX;
    private int oldMoveY;
    private int horizontalMoveMaxX;
    private int verticalMoveMaxY;
    private int speedMove;

    private boolean isMenuMove; // 是否菜单移动


    private int needSliverTatol;
    private int needWoodTatol;
    private int needTimeTatol;

    private int s_id;
    private int s_num;

    private Bitmap fightResult;
    private String wallStreet;

    /**
     * 15 columns by 6 rows gives 15 * 6 = 90 fight map cells.
     */
    private static final byte fightMapCol = 15;
    private static final byte fightMapRow = 6;
    private int fightMapSX;
    private int fightMapSY;
    private int fightMapCenterX;
    private int fightMapCenterY;

    private boolean isLandUseOk;

    private int state;
    public int loginInputType;

    public boolean bFullScreen = false; // 全屏


    private boolean NC;
    public String uid, upw;
    public String yyUpw;
    private String device;
    private String yyUserName;
    private String yyUserPwd;
    private boolean BLN_RC_OPEN = false;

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
    private int iKeyCode;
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

    float TpointMoveX1;
    float TpointMoveY1;

    List<String> pavilionList;
    private int maxAssistInt;

    public int guide_bld_type_3 = -1;

    List<String> skillDraw;
    private QSprite bgFightMap;

    private int yySelectType;

    public int map_left, map_right, map_top, map_bottom;

    public MallUIWindow mallUI;

}
