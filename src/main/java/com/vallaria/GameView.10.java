package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.Task;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
import com.vallaria.game.ui.custom.EmailSingleUI;
import com.vallaria.game.ui.custom.EmailUI;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.custom.HeroInfoWindows;
import com.vallaria.game.ui.custom.JingJiChangWindow;
import com.vallaria.game.ui.custom.MallUIWindow;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.custom.ProduceUIWindow;
import com.vallaria.game.ui.custom.RecruitHeroWindow;
import com.vallaria.game.ui.custom.RecruitUIWindow;
import com.vallaria.game.ui.custom.RoleInfoWindow;
import com.vallaria.game.ui.custom.TaskUIWindow;
import com.vallaria.game.ui.custom.TopUI;
import com.vallaria.game.ui.custom.WardenCompanyWindow;
import com.vallaria.game.ui.istyle.FontStyle;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen size, tab indexes, money and the UI windows are static, so they are shared by every
 * instance and outlive any one view.
 */
public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine
{
    public static int SCREEN_WIDTH = 0;

    public static int SCREEN_HEIGHT = 0;

    public static int SCREEN_WIDTH_BASE = 800;

    private static ScaleModelMatrix scaleTrans = null;

    Canvas can_UI;

    public static int tab_Index = 0;

    public static int tab_EQP = 0;// 装备

    public static int tab_SKILL = 1;

    public static int offxRectshop = 0;// 在拉动商城层时层的偏移量

    public static int offxRectinv = 0;

    public static int coin = 0;

    public static int cash = 0;

    private String[] tabBitmapArray;

    private String[] tabStringArray;

    // =======武将信息
    private String[] hero_info_data;// 1:名字2:等级3:攻击4:防御5:血
    private String[] hero_eqd_data;// 0:描述1:装备需等级2:攻击力3:防御力4:血量5:移动速度6:暴击7:天珠

    private List<String> hero_shequip_data;// 商城装备数据
    private List<String> hero_inv_data;// 已拥有装备数据

    private List<String> hero_skshop_data;// 商城技能
    private List<String> hero_skinv_data;// 已拥有技能

    private QSprite heroEquip;

    private QSprite rectHero;// 武将的箭头

    private int rectFrame;

    public static int ui_index = 0;

    private String[] ui_path;

    public static int ui_state = 0;

    public static EmailSingleUI singleSysUI = null;

    private static PopDialog popDialog = null;

    public static GuiTwoDialogMenu guiTwoDialogMenu = null;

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

    List<String[]> l_friend;

    List<Task> l_task;

    public MallUIWindow mallUI;

    public Bitmap img_city_main;

    public boolean isFullMap;

    QSprite loading_sprite = null;

    private long exe_tt0 = 0;

    private long exe_time5 = 0;

    private QSprite bgSprite;

    // tab_panel
    private QSprite bgTabPanelSprite;

    Paint paint;

    public Bitmap tig1;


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
        // With the 800 base, x = 400 - 50 - 96 = 254.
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

        // offxtextTip is 410 and offytextTip is 105, so coin is drawn at (550, 123) and cash at
        // (670, 123).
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

        // This relies on paint having been created inside the hero-info block on this or an
        // earlier call.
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
                        drawBitmap(can_UI, tig1, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    // The "34" image is drawn first at the same spot, so the item icon lands on
                    // top of it. Each drawBitmap uses tig1 as it stands after the get_img check
                    // just before it.
                    if (get_img(hero_shequip_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, tig1, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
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
                        drawBitmap(can_UI, tig1, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    if (get_img(hero_inv_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, tig1, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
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
                        drawBitmap(can_UI, tig1, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    if (get_img(hero_skshop_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, tig1, offxRectshop + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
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
                        drawBitmap(can_UI, tig1, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
                    }

                    if (get_img(hero_skinv_data.get(i), ui_path[7], true))
                    {
                        drawBitmap(can_UI, tig1, offxRectinv + offx + 40 + (i / 2) * tilex, offy + 40 + (i % 2) * tiley, 3);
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
            drawBitmap(can_UI, tig1, 766 - 42, 372 - 167, 3);
        }

        if (get_img("31", ui_path[13], true))
        {
            drawBitmap(can_UI, tig1, 766 - 42, 435 - 167, 3);
        }

        if (get_img("44", ui_path[13], true))
        {
            drawBitmap(can_UI, tig1, (766 - 42) - 37, 370 - 167, 3);
        }

        if (get_img("44", ui_path[13], true))
        {
            drawBitmap(can_UI, tig1, (766 - 42) - 37, 433 - 167, 3);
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

}
