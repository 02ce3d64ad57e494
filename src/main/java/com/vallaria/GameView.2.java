package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.object.Task;
import com.vallaria.game.ui.custom.MallUIWindow;
import com.vallaria.game.ui.custom.PavilionBld;
import com.vallaria.game.ui.custom.payCardWindow;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class GameView extends View implements GLSurfaceView.Renderer,
        IRoleDefine {
    private static GameView gv;	//current GameView
    /**
     * These are static, so every GameView shares them. Each constructor overwrites them with its
     * activity's size, and the most recently built view wins.
     */
    public static int SCREEN_WIDTH = 0;		//current screen width
    public static int SCREEN_HEIGHT = 0;	//current screen height
    /**
     * Also static and replaced by each constructor.
     */
    private static ScaleModelMatrix scaleTrans = null;
    String is1;
    Timer timer1 = new Timer();
    Matrix matrixUI = null;
    Matrix matrixNone = null;
    private int[] ui_eyerect_data = new int[] {
            260, 160, 720, 360, 566, 166, 0, -1, -1, 0,
            30, 120, 630, 560, 406, 306, 0, -1, -1, 0,
            30, 120, 630, 560, 406, 306, 0, -1, -1, 0,
            30, 120, 630, 560, 406, 306, 0, -1, -1, 0
    };

    private int ui_state_len = 10;
    private final int MSG_Q = 13;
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
     * This has 50 slots while ui_sprite_data names 21 entries, so at least the trailing slots
     * start as null.
     */
    private QSprite[] ui_sprite = new QSprite[50];
    private int rectFrame = 0;
    private String[] hero_eqd_data = new String[0];
    private int curEqId = -1;
    private List<String> hero_shequip_data = new ArrayList<String>();
    private List<String> hero_inv_data = new ArrayList<String>();
    private List<String> hero_skshop_data = new ArrayList<String>();
    private List<String> hero_skinv_data = new ArrayList<String>();
    private List<String> hero_sked_data = new ArrayList<String>();
    private List<String> hero_eqed_data = new ArrayList<String>();
    private String[] hero_info_data = null;
    private String[] ui_hero_data = new String[0];
    private QSprite[] heroSprite = null;
    private boolean cheroSprite = false;

    private String[] ui_word_data = new String[] {"玩家:", "大唐风云", "竞技场",
            "副本", "任务", "邮件", "好友",
            "建筑", "每日任务", "商城", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", ""};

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
    private String[] ui_path = new String[] {"battlefield", "bubble",
            "building", "hero", "heroheadicon", "mapdata", "music", "prop",
            "quest", "skill", "smallicon", "soldier", "tips", "ui_menu",
            "hero/coat", "hero/downhand", "hero/chest", "hero/head",
            "hero/weapon", "hero/uphand", "hero/leg", "hero/hair",};

    String[] bgWheelWord = new String[] {"查看", "升级", "移动", "招募",
            "加速", "生产", "拆除", "设防", "修理", "派遣", "", "招募", "查看", "查看", "查看",
            "研发", "守军",
    };
    private List<int[]> bgWheelButton = new ArrayList<int[]>();

    List<String> l_army = null;
    List<String[]> l_sfriend = null;
    List<String[]> l_friend = null;
    List<String[]> l_rfriend = null;
    List<Task> l_task = null;
    List<String[]> l_daytask = null;
    List<String[]> l_email = null;
    List<String[]> l_sysemail = null;
    List<String[]> l_recruit = null;
    List<String[]> l_cityH = null, l_cityS = null, l_cityD = null;
    List<String[]> l_combat = null;
    List<String[]> l_ectype = null;
    List<String[]> l_ectypedet = null;
    List<String[]> l_warden = null;
    List<String[]> l_top = null;

    List<String[]> l_blds = null;

    public PavilionBld pavilion = null;
    public GuiTwoDialogMenu guiTowDialogMenu = null;
    public payCardWindow payCard = null;
    public MallUIWindow mallUI = null;

    private int needSliverTatol = 0;
    private int needWoodTatol = 0;
    private int needTimeTatol = 0;

    private int s_id = 0, s_num = 0;

    public boolean isFullMap = false;

    public int map_left = 1120, map_right = 990;
    public int map_top = 150, map_bottom = 1000;

    private int STATE_MAINCITY = 0;
    private int STATE_FIGHTMAP = 1;
    /**
     * The state fields are plain instance ints rather than constants, so they cannot serve as
     * switch case labels.
     */
    private int state_type = STATE_MAINCITY;
    /** 是否是全屏状态 **/
    public boolean bFullScreen = false;

    private String ks1 = "";
    private String Kc = "YOUR_KEY_PREFIX_";
    public int loginInputType = -1;
    public String uid = "";
    public String upw = "";
    public String yyUpw = "";
    private boolean NC = false;
    private String device = "zMUD";

    private int state = -1;
    private RectF rectP = null;
    private int iKeyCode = -1;

    boolean isdrog = false;
    private int horizontalMoveX = 0;
    private int verticalMoveY = 0;
    private int oldMoveX = 0;
    private int oldMoveY = 0;
    private int horizontalMoveMaxX = -480;
    private int verticalMoveMaxY = 300;
    private int speedMove = 50;

    private boolean isMenuMove = false;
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

    public int[][] mapUseTile = null;

    /**
     * Starts at 0, the same value as STATE_MOMAL.
     */
    public int doState = 0;
    public int STATE_MOMAL = 0;
    public int STATE_CHOOSED = 1;
    public int STATE_CHOOSE = 2;

    QSprite spritepop = null;
    int CS = 0;
    /**
     * The arrays below take their sizes from buf and Sis when the object is built. Changing these
     * fields later does not resize them.
     */
    int buf = 5120;
    int Sis = 512;
    String[] ISs = new String[Sis];
    int isc1 = 0;
    int isc2 = 0;
    byte[] isb = new byte[buf];
    boolean TR = false;
    Boolean uim = false;
    int IM = 0;
    public int cstate = 0;
    public int mgs = 0;
    /**
     * The 6 is only an initial capacity, so the list starts empty. isExist, by contrast, holds six
     * zeros from the start.
     */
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
    boolean FIGHT_END = false;
    boolean FIGHT_BEGIN = false;
    boolean FIGHT_DRAW_BLUE = false;
    boolean FIGHT_USE_INIT = false;
    boolean FIGHT_EMBALE_INIT = false;
    boolean FIGHT_GET_WALL = false;
    boolean FIGHT_CAN_INIT = false;
    boolean FIGHT_SEND_RESULT = false;
    boolean REPAINT_FIGHT_MAP = true;
    boolean REPAINT_FIGHT_ANI = true;
    public String armNot = "";
    public String skillEffNot = "";
    public String useSoliderStr = "";
    private final int GridWH = 48;
    private final int maxShowSolider = 6;
    private final int startHeroButton = 10;
    private final int offXSodier = 30;
    private int IntFirst = 0;
    QSprite frog = null;
    QSprite frog1 = null;
    private GridButton marshal_array = null;
    private GridButton heroBtn_array = null;
    private GridButton skill_array = null;
    int typeSize = 12;
    int heroSize = 3;
    int chooseSoliderIndex = -1;
    private String selectSolider = "";
    private String ss_shadow = "";
    public Bitmap tig1 = null;
    private Map<String, Bitmap> imgMap = new HashMap<String, Bitmap>();
    String img_still_stack = "70/ui_menu,34/ui_menu,25/ui_menu,98/ui_menu,99/ui_menu,117/ui_menu,152/ui_menu,162/ui_menu,bird/ui_menu,miniloading/ui_menu,35/ui_menu,36/ui_menu,37/ui_menu,38/ui_menu,39/ui_menu";
    String img_del_stack = "";
    String img_invalid = "";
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
        // The activity must already hold its screen size. If these are zero, both UI scale factors
        // below become 0 and matrixUI collapses every drawing to a point.
        SCREEN_WIDTH = GA.SCREEN_WIDTH;
        SCREEN_HEIGHT = GA.SCREEN_HEIGHT;
        // Built only after SCREEN_WIDTH and SCREEN_HEIGHT hold this activity's size.
        scaleTrans = new ScaleModelMatrix(this);
        armyMap = new HashMap<String, Map<String, Object>>();
        // init all
        GameView.gv = this;
        // gv is assigned just before this call, so anything initGame reaches through the static
        // reference finds this instance and not an earlier view.
        initGame();
        matrixUI = new Matrix();
        // UI layouts are laid out in an 800 x 480 space and stretched to the screen. A 1280 x 720
        // screen gives 1.6 and 1.5. The two axes scale separately, so the aspect ratio is not kept
        // on screens that are not 5:3.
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
            // First tick comes after 50 ms, then every 50 ms, about 20 ticks per second. The ticks
            // run on the Timer's own thread, not the UI thread. If scheduling throws, for example
            // because timer1 was already cancelled, the view is still built but gets no ticks.
            timer1.schedule(GT, 50, 50);// ms
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file name and key must match, character for character, wherever FIRSET_HEAD_ANI is
        // written. Otherwise the first-run check never sees the stored value.
        GA.sharedPreferences = GA.getSharedPreferences("base65", android.app.Activity.MODE_PRIVATE);
        // The -1 default comes back only when the key has never been stored, which marks the first
        // run.
        head_ani_open_first = GA.sharedPreferences.getInt("FIRSET_HEAD_ANI", -1);
        // Any stored value leaves BLN_HEAD_ANI_OPEN at its default false. The flag is therefore
        // raised only while the key is absent.
        if (head_ani_open_first == -1) {
            BLN_HEAD_ANI_OPEN = true;
        }

        // Runs last, so the UI matrices, the timer and the preference flag already exist when the
        // menu bar is set up.
        initMenuBar();

    }
}
