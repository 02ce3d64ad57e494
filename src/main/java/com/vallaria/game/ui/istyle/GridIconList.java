/*
 * Displays a scrollable grid of icon bitmaps over tiled cell backgrounds, with a selection frame
 * and optional per-cell status overlays. Icons and their hit rectangles live in two parallel
 * lists, listIcon and listRect, which the add and change methods keep at the same length. The
 * rectangles are grid-local and are offset by px, py when drawing or hit-testing. Cells fill
 * column-major, so index equals row times column plus the slot down the column: with row 3, index
 * 7 sits in column 2, slot 1. The background bitmap fixes the icon size and the cell pitch, so it
 * should be set before setColRow and before icons are added. A release on a focused grid that the
 * scroll base leaves unhandled selects the cell under the pointer.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.game.ui.custom.CustomUIForMove;
import com.vallaria.game.ui.custom.DrawBase;

import java.util.ArrayList;
import java.util.List;

/**
 * ****************************************
 * <p/>
 * 描述: 网格
 * ****************************************
 */
public class GridIconList extends CustomUIForMove{
	// 关闭界面
	@Override
	public void close(){
		if(bitmap!=null&&!bitmap.isRecycled())
			bitmap = null;
		if(iconRect!=null&&!iconRect.isRecycled())
			iconRect = null;
		if(listIcon!=null){
			for(int i=0;i<listIcon.size();i++){
				if(listIcon.get(i)!=null&&!listIcon.get(i).isRecycled())
					listIcon.remove(i);
			}
			// After close, listIcon is left null, so resetIcon must run before addIcon or
			// changeIcon is used again.
			listIcon = null;
		}
		iconRect = null;
		System.gc();
	}

	/**
	 * Set only by addOnClickSelectIndexListener.
	 */
	GridIconListListener selectListener;
	private Bitmap bitmap = null;// 背景
	private int col = 0;// 列
	private int row = 0;// 行
	/**
	 * col and row count cells; offx and offy are the pitch between cell origins, which is the icon
	 * size plus a 5-pixel gap once a background is set.
	 */
	private int offx = 65;// x偏移量
	private int offy = 65;// y偏移量
	/**
	 * One optional int[] per icon index; draw reads entries 0 to 3 as lock, repeat, equip and
	 * finish flags, and a finish value of -1 shows the animated sprite.
	 */
	private List<int[]>	listIconState = null;
	private static final int STATE_USERABLE = 0;
	private static final int STATE_REPEAT = 1;
	private static final int STATE_EQUIP = 2;
	private List<Bitmap> listIcon = new ArrayList<Bitmap>();
	private List<RectF> listRect = new ArrayList<RectF>();
	/**
	 * Icon size used for the hit rectangles; it is taken from the background bitmap when one is
	 * set.
	 */
	private int IconW = 60;
	private int IconH = 60;
	private Paint paint = new Paint();
	private Bitmap iconRect = null;// 选中框
	private Bitmap iconLock = null;// 未开启
	private Bitmap iconRepeat = null;// 完成
	private Bitmap iconEquip = null;// 已经使用
	private Bitmap iconFinish = null;// 终结
	private QSprite spriteFinish = null;// 终结
	/**
	 * Written by the listener that addOnClickSelectIndexListener installs; it stays -1 until that
	 * listener is called.
	 */
	public  int			  keyIndex = -1;

	/**
	 * w and h are cell counts.
	 */
	public GridIconList(int x, int y, int w, int h) {
		
		setBKIcon(ResourcesPool.CreatBitmap("65", "ui_menu"));// 背景
		// setLocationXY must come first because the visible window below is placed at px, py.
		setLocationXY(x, y);
		// The visible window is w by h cells at the current pitch, moved 5 pixels down: a 60 by 60
		// background gives a pitch of 65, so w = 4 makes the window 260 pixels wide.
		setEyeRect(px, py + 5, offx * w, offy * h);
		if (iconRect == null) {
			iconRect = ResourcesPool.CreatBitmap("86", "ui_menu");
		}
		
		// In mode 1, updata does not derive the current index from the scroll position; it does
		// that only in mode 0.
		setmMode(1);
	}

	public GridIconList(Bitmap backgroundIcon, int x, int y, int w, int h) {
		setBKIcon(backgroundIcon);// 背景
		setLocationXY(x, y);
		setEyeRect(px, py + 5, offx * w, offy * h);
		if (iconRect == null) {
			iconRect = ResourcesPool.CreatBitmap("86", "ui_menu");
		}
		setmMode(1);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	// 设置背景图片
	public void setBKIcon(Bitmap bitmap) {
		setBitmap(bitmap);
		if (this.bitmap != null) {
			IconW = bitmap.getWidth();
			IconH = bitmap.getHeight();
		}
		// The pitch is always recomputed, so a null bitmap keeps the previous icon size and still
		// yields size plus 5; the default 60 gives 65.
		offx = IconW + 5;
		offy = IconH + 5;
	}

	// 设置网格排版信息
	public void setColRow(int col, int row) {
		this.col = col;
		this.row = row;
		// Each cell uses the larger of icon size and pitch, so col 3 with offx 65 and IconW 60
		// gives content 195 pixels wide.
		int width = Math.max(IconW, offx);
		int height = Math.max(IconH, offy);
		setMyRect(0, 0, this.col * width, this.row * height, true);
	}

	// 获得列
	public int getCol() {
		return col;
	}

	// 获取行
	public int getRow() {
		return row;
	}

	// 设置偏移量
	public void setOffXY(int x, int y) {
		// Only stores the pitch; neither the content rect nor the existing icon rects are
		// recomputed, so call this before setColRow and addIcon.
		offx = x;
		offy = y;
	}

	public void resetListIconState(){
		// Replaces the list with an empty one, clearing every overlay.
		listIconState = null;
		if (listIconState == null) {
			listIconState = new ArrayList<int[]>();
		}
	}
	
	public void setListIconState(int idx, int[] state){
		if (listIconState == null) {
			listIconState = new ArrayList<int[]>();
		}
		// Pads with nulls up to idx so that set can address it: with two entries and idx 4, nulls
		// go in at 2, 3 and 4 before slot 4 is set. Null entries draw no overlay.
		for(int i=listIconState.size();i<=idx;i++){
			listIconState.add(i, null);
		}

		listIconState.set(idx, state);
	}

	/**
	 * Counts every entry, null placeholders included, unlike getIconLenth.
	 */
	public int getListRectLen() {
		int len = 0;
		if (listIcon == null) {
			return len;
		}
		if (listIcon.isEmpty()) {
			return len;
		}

		len = listIcon.size();
		return len;
	}

	// 设置宽和高
	public void setIconWH(int w, int h) {
		// Only affects rects created afterwards, and a later setBKIcon with a bitmap overrides it.
		IconW = w;
		IconH = h;
	}

	// 图片宽
	public int getIconW() {
		return IconW;
	}

	// 图片高
	public int getIconH() {
		return IconH;
	}

	// 重设图标
	public void resetIcon() {
		// Leaves both lists empty, but col and row keep their values, so the grid does not shrink.
		listIcon = null;
		listRect = null;
		if (listIcon != null) {
			for (int i = 0; i < listIcon.size(); i++) {
				listIcon.remove(i);
			}
		}
		listIcon = new ArrayList<Bitmap>();
		listRect = new ArrayList<RectF>();
	}

	// 改变图标位置
	public void changeIcon(int index, Bitmap bmp) {
		changeIcon(index, bmp, "");
	}

	// 改变图片位置
	public void changeIcon(int index, Bitmap bmp, String text) {
		// index must name an existing entry. Removing first shows whether it was the last one: if
		// so, its old rect is dropped too, and addIcon appends the bitmap with a fresh rect and
		// any grid growth; otherwise the bitmap goes back in place.
		listIcon.remove(index);
		if (index < listIcon.size()) {
			listIcon.add(index, bmp);
		} else {
			listRect.remove(index);
			addIcon(bmp);
			return;
		}

		// Same column-major placement as addIcon: the local col takes the slot down the column and
		// row takes the column number. With row 3, index 7 gives top offy + 2 and left 2 * offx +
		// 2.
		int row = index;
		int col = 0;

		RectF rectf = new RectF();

		if (this.row != 0) {
			col = row % this.row;
		}

		rectf.top = offy * col + 2;
		if (this.row != 0) {
			row = row / this.row;
		}

		rectf.left = offx * row + 2;
		rectf.right = (int) (rectf.left + IconW);
		rectf.bottom = (int) (rectf.top + IconH);

		listRect.set(index, rectf);
	}

	/*
	 * 改变指定位置的图片
	 */
	public void addIcon(int idx, Bitmap bmp) {
		// When idx is at or past the end, the icon is appended at the next free index rather than
		// at idx, so no gaps are left.
		if (idx >= listIcon.size()) {
			addIcon(bmp);
		} else {
			changeIcon(idx, bmp);
		}
	}

	// 得到列表长度（加入的图片个数）
	public int getIconLenth() {
		// Counts only non-null bitmaps, so null placeholders are skipped.
		if (listIcon == null || listIcon.isEmpty()) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < listIcon.size(); i++) {
			Bitmap bmp = listIcon.get(i);
			if (bmp != null) {
				len++;
			}
		}
		return len;
	}

	// 增加图片
	public void addIcon(Bitmap bmp) {
		// listRect is kept the same length as listIcon, so its size before the add is the new
		// icon's index.
		listIcon.add(bmp);
		int row = 0;
		int col = 0;
		RectF rectf = new RectF();
		// Example: with row 2 and col 3, the seventh icon has idx 6; since 6 >= 6 the grid grows,
		// and the icon gets top 2 and left offx * 3 + 2.
		int idx = listRect.size();
		// Once idx reaches row * col, one column (getDirXY 0) or one row (getDirXY 1) is added and
		// the scroll area is resized.
		if (idx >= (this.row * this.col)) {
			if(getDirXY()==0)
				this.col++;
			else if(getDirXY()==1)
				this.row++;
			setColRow(this.col, this.row);
		}

		row = idx;

		// Layout is column-major, as row * i + j in draw. Rects are inset by 2 pixels.
		if (this.row != 0) {
			// With row 0 the slot stays 0 and the column equals idx, so the icons run along a
			// single line.
			col = row % this.row;
		}

		// The vertical step is offy and the horizontal step offx, as draw lays out the cells.
		if(getDirXY()==0)
			rectf.top = offy * col + 2;
		else if(getDirXY()==1)
			rectf.top = offy * col + 2;
		if (this.row != 0) {
			row = row / this.row;
		}

		rectf.left = offx * row + 2;
		rectf.right = (int) (rectf.left + IconW);
		rectf.bottom = (int) (rectf.top + IconH);
		listRect.add(rectf);
	}

	@Override
	public void updata() {
		super.updata();
		// Once a mode-0 scroll settles, the index is the scrolled distance over the pitch.
		if(getmFinished()&&getmMode()==0){
			// Example: with eyeRect.left 130 pixels right of px and offx 65, the index is 2.
			setCurIndex(((int) eyeRect.left - px) / offx);
		}
	}
	
	public void setIconRect(Bitmap bitMap) {
		iconRect = bitMap;
	}

	@Override
	public void draw(Canvas canvas) {
		if(isVisible()==false)
			return;
			
		canvas.save();
		// REPLACE discards any outer clip, so drawing is limited to the visible window alone;
		// restore at the end undoes this.
		canvas.clipRect(eyeRect.left, eyeRect.top, eyeRect.right, eyeRect.bottom,Region.Op.REPLACE);
		
		// 绘制背景
		if (bitmap != null) {
			// Backgrounds are tiled over every cell, including empty ones.
			for (int j = 0; j < row; j++) {
				for (int i = 0; i < col; i++) {
					canvas.drawBitmap(bitmap, px + offx * i, py + offy * j, paint);
				}
			}
		}

		// 绘制图片
		for (int j = 0; j < row; j++) {
			for (int i = 0; i < col; i++) {
				// Column-major index matching addIcon; cells past the end of the list show only
				// the background.
				int index = row * i + j;
				if (listIcon == null) {
					continue;
				}
				if (index >= listIcon.size()) {
					continue;
				}

				Bitmap bitMap = listIcon.get(index);
				RectF rectf = listRect.get(index);
				if (bitMap != null) {
					// The selection frame is drawn first so the icon sits on top of it, and both
					// are centred on the cell rect shifted by px, py.
					if (index == getIconIndex()) {
						DrawBase.drawBitmap(canvas, iconRect, (int) (px + rectf.centerX()),
								(int) (py + rectf.centerY()), 3);
					
					}
					DrawBase.drawBitmap(canvas, bitMap, (int) (px + rectf.centerX()),
							(int) (py + rectf.centerY()), 3);
				}
				
				if(listIconState!=null&&listIconState.isEmpty()==false){
				
					if(index<listIconState.size()){
					
						int[] state = listIconState.get(index);
					
						if(state!=null){
							// Overlay bitmaps and the finish sprite are loaded on first use, and
							// only once some cell has a state.
							if(iconLock==null)
								iconLock = ResourcesPool.CreatBitmap("152", "ui_menu");
							if(iconRepeat==null)
								iconRepeat = ResourcesPool.CreatBitmap("67", "ui_menu");
							if(iconEquip==null)
								iconEquip = ResourcesPool.CreatBitmap("28", "ui_menu");
							if(iconFinish==null)
								iconFinish = ResourcesPool.CreatBitmap("133", "ui_menu");
							if(spriteFinish==null){
								spriteFinish = ResourcesPool.CreatQsprite(-1, "end", new String[]{"end"}, "quest");
								spriteFinish.setAnimation(0);
							}
							// Only one overlay shows: lock wins over repeat, repeat over equip,
							// and equip over finish. The equip mark sits 15 pixels right and down
							// of centre, and a state array needs four entries unless an earlier
							// flag is 1.
							if(state[0]==1){
								DrawBase.drawBitmap(canvas, iconLock, (int) (px + rectf.centerX()),
									(int) (py + rectf.centerY()), 3);
							}else if(state[1]==1){
								DrawBase.drawBitmap(canvas, iconRepeat, (int) (px + rectf.centerX()),
										(int) (py + rectf.centerY()), 3);
							}else if(state[2]==1){
								DrawBase.drawBitmap(canvas, iconEquip, (int) (px + rectf.centerX()+15),
										(int) (py + rectf.centerY()+15), 3);
							}else if(state[3]==1){
								DrawBase.drawBitmap(canvas, iconFinish, (int) (px + rectf.centerX()),
										(int) (py + rectf.centerY()), 3);
							}else if(state[3]==-1){
								if(spriteFinish!=null)
									spriteFinish.drawAnimation(canvas, (int)(px + rectf.centerX()), (int)(py + rectf.centerY()));
							}
						}
					}
				}
			}
		}

		canvas.restore();
	}
	
	
	public void addOnClickSelectIndexListener(){
		// Installs a listener whose selection callback stores the index in keyIndex; its close
		// callback does nothing.
		selectListener = new GridIconListListener() {
			@Override
			public void onClickSelectIndex(int selectIndex) {
			  keyIndex = selectIndex;			
			}
			@Override
			public void onClickClose() {	
				
			}
		};
	}
	
	@Override
	public void onTouch(){
		super.onTouch();
		
	}
	
	@Override
	public boolean onTouchEventDown(MotionEvent event, float mouseX, float mouseY) {
		
		return super.onTouchEventDown(event, mouseX, mouseY);
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float mouseX, float mouseY) {
		boolean isTouch = super.onTouchEventMove(event, mouseX, mouseY);
		// Drags still reach the scroll base while the grid is hidden, but a hidden grid reports
		// them as unhandled.
		return !isVisible() ? false: isTouch;
	}

	@Override
	public boolean onTouchEventPointerDown(MotionEvent event, float mouseX, float mouseY) {
		return super.onTouchEventPointerDown(event, mouseX, mouseY);
	}
	
	/**
	 * keyTime counts repeated releases on the same cell; checkTouch sets it back to 0 when a
	 * different cell is hit.
	 */
	private int 	keyTime=0;
	private int 	preIconIndex = -1;
	private int 	iconIndex = -1;
	private boolean isResetIconIndex = true;
	
	// 获取点击时间
	public void setkeyTime(int num){keyTime = num;}
	public int  getKeyTime(){return keyTime;}
	public int getIconIndex() {	return iconIndex;}
	/**
	 * Keeps the prior index so that hasChangeIcon can report a change. checkTouch writes iconIndex
	 * directly, so only calls here update preIconIndex.
	 */
	public void setIconIndex(int index) {
		preIconIndex = iconIndex;
		iconIndex = index;
	}
	public boolean hasChangeIcon(){
		return preIconIndex!=iconIndex;
	}

	public void setResetIconIndex(boolean value){isResetIconIndex = value;}

	private boolean checkTouch(float x,float y){
		
		boolean isTouch = false;
		int oldIndex = iconIndex;
		// With isResetIconIndex set, a release outside every icon clears the selection; otherwise
		// the old selection is kept.
		if(isResetIconIndex)iconIndex = -1;
		if(eyeRect.contains(x,y)){
			for (int i = 0; i < listRect.size(); i++) {
				RectF rectIcon = listRect.get(i);
				// The rects are grid-local, so the point is shifted by px, py, and the first
				// matching rect wins.
				if (rectIcon.contains(x-px, y-py)) {
					if(oldIndex!=i)
						setkeyTime(0);
					else
						keyTime++;
					iconIndex = i;
					isTouch = true;
					
					break;
				}
			}
		}
			
		return isTouch;
	}
	
	@Override
	public boolean onTouchEventUp(MotionEvent event, float mouseX, float mouseY) {
		
		
		boolean isTouch = super.onTouchEventUp(event, mouseX, mouseY);
		// Unfocused grids return the base result without hit-testing.
		if(!isFocus()){
			return isTouch;
		}
	
		// Hit-testing runs only when the base reports the release as unhandled.
		if(isTouch==false){
			isTouch = checkTouch(mouseX, mouseY);
		}else{
			isTouch = true;
		}
		
		return isTouch;
	}
	
	/**
	 * Selection and close callbacks used by selectListener.
	 */
	interface GridIconListListener{
		public void onClickSelectIndex(int selectIndex) ;
		public void onClickClose();
	}

}
