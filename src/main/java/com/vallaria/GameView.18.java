package com.vallaria;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine{

    public static long ticks = 0;

    public static int SCREEN_WIDTH_BASE = 800;
    public static int SCREEN_HEIGHT_BASE = 480;
    public static String PATH_SOLIDER = "solider";
    public static int TYPE_HERO = 3;
    public static int TYPE_WALL = 4;

    private String selectSolider; //选中的士兵
    public Map<String, Map<String, Object>> armyMap;
    /*拖动相关*/
    int[] red_num;
    String[] red_type; //兵种类型
    String[] red_hero;
    Map<String, String> t_army;
    //绘制的兵列表
    List[] redLines;
    private String ss_shadow = null;
    Map<String, Object> t_armySpri; //士兵动画映射

    List<QSprite> t_heroBodyPart = null;
    public String armNot;//armyMap 中不存在的兵种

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

    List<Map<String, Object>> useSolider;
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

    int typeSize;
    int heroSize;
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

    int FIGHT_WIN_TEAM; //胜利方
    float bt_counter; //战斗动画插值计数，满值为 20

    private List<QSprite> heroBodyPart;
    private int fightMapSX, fightMapSY; //起始坐标
    private QSprite sprInstance;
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

    Canvas can_fight_ani;
    Canvas can_fight_UI;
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

    List[] Lines;
    List[] Troops;
    private GuiHeadPortrait blueHead;
    private GuiHeadPortrait redHead;
    boolean FIGHT_END;
    boolean FIGHT_BEGIN;
    boolean FIGHT_DRAW_BLUE;
    private void drawSolider() {
        if (FIGHT_DRAW_BLUE || FIGHT_BEGIN) {
            for (int k = 0; k < 6; k++) {
                int mred_list_len = Lines[k].size();
                while (mred_list_len >0) {
                    mred_list_len--;
                    int troopsId = (Integer) Lines[k].get(mred_list_len);
                    // A troop id is team*1000 + index into Troops[team]. For example, 1005 is team
                    // 1, index 5. Indexes must stay below 1000.
                    int heroId = troopsId/1000; //团队id
                    int j = troopsId%1000;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> solider = (Map<String, Object>) Troops[heroId].get(j);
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
                            if (FIGHT_WIN_TEAM == -1 && heroId == 0) {
                                setAction((byte)1, (byte)1,solider);
                            }
                            if (FIGHT_WIN_TEAM == 1 && heroId == 1) {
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
                            rx = prvX + ((float)bt_counter*(rx-prvX)/(float)20);
                        }
                        // Logical x is in hundredths of a cell. A cell is 48 px plus a one-pixel
                        // gap per whole cell. For example, 250 becomes fightMapSX + 120 + 2 =
                        // fightMapSX + 122.
                        rx = fightMapSX+rx*48/100+(int)(rx/100);
                        y = k+fightMapSY+y*48;

                        if (type==TYPE_HERO) {
                            @SuppressWarnings("unchecked")
                            List<QSprite> t_heroBodyPart = (List<QSprite>) solider.get("sprite");
                            boolean tb = drawHeroModel(can_fight_ani, action, t_heroBodyPart, rx+(float)areaX*0.01f*48/2,y+areaY*48-5);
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

                                sprInstance.drawAnimation(can_fight_ani, rx + (float)areaX*0.01f*48/2, y+areaY*48-5);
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
                    int heroId = troopsId/1000; //团队id
                    int j = troopsId%1000;

                    @SuppressWarnings("unchecked")
					Map<String, Object> solider = (Map<String, Object>) Troops[heroId].get(j);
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
                            if (heroId == 0) redHead.setCurValue((Integer) solider.get("hp"));
                            if (heroId == 1) blueHead.setCurValue((Integer) solider.get("hp"));
                        }
                        @SuppressWarnings("unchecked")
						Vector<FightValue> fightValue = (Vector<FightValue>) solider.get("fightValue");
                        int size = fightValue.size();
                        for (int e = 0; e < size; e++) {
                            FightValue FV = fightValue.elementAt(e);
                            int wallY = FV.getWallY();
                            wallY = wallY+fightMapSY+wallY*48;
                            // Wall values sit 24 px inside the wall, on the side facing the enemy.
                            FV.paint(can_fight_UI, rx + (heroId==0?24:-24), wallY);
                        }

                        updateAttackHp(solider);
                    }else {
                        if (bt_counter==20) {
                            solider.put("prvX", x);
                        }
                        int prvX = (Integer) solider.get("prvX");
                        if (prvX!=x) {
                            rx = prvX + ((float)bt_counter*(rx-prvX)/(float)20);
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
                            FV.paint(can_fight_UI, rx + (heroId==0?-26:(float)xarea*0.01f*48-5), y);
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

    List<String> skillDraw; //绘制技能队列
    public Map<String, Map<String, Object>> skillEffMap; //技能效果
    Map<String, QSprite> skillSprite;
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
                // The flying path runs from the caster's logical x to 1500 over 20 frames. Team 0
                // moves right and team 1 moves left. For example, with x 300 and counter 10, team
                // 0 is at 300 + 10*1200/20 = 900 and team 1 at 300 - 600 = -300.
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
                    qskill.drawAnimation(canvas, dx+(float)areaX*0.01f*48/2, dy+areaY*48-48);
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
                qskill.drawAnimation(canvas, x+(float)areaX*0.01f*48, y+areaY*48-24);
            }else if (zoneType==1) {
                if(ticks%4==0) qskill.update();
                // zoneType 1 is drawn at the effect's own stored position, not at the caster's.
                x = (Integer) skillEff.get("x");
                y = (Integer) skillEff.get("y");
                x = fightMapSX+x*48/100+(int)(x/100);
                y = y+fightMapSY+y*48;
                qskill.drawAnimation(canvas, x+(float)areaX*0.01f*48, y+areaY*48-24);
            }

        }
    }

    int[] red_hero_num;

}
