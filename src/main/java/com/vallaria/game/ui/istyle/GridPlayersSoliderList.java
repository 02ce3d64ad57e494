/*
 * Shows a vertically scrolling list of player rows, each a name line above a one-row
 * GridSoliderList of icons. setLayoutFrame fixes the window and width. setSoliderList then parses
 * one underscore-separated entry per player: the first comma field of part 0 is the name, and each
 * later part is a picture id and grid number pair. The caller's own entry is inserted at the front
 * of the given list, so that list is changed and index i of mStrList matches index i of mList.
 * Vertical drags of 10 pixels or more scroll the container, and horizontal ones go to every row.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.vallaria.game.ui.custom.CustomUIForMove;
import com.vallaria.game.ui.custom.DrawBase;

import java.util.ArrayList;
import java.util.List;

/**
 * ****************************************
 * <p/>
 * 描述: 我的站位
 * ****************************************
 */
public class GridPlayersSoliderList extends CustomUIForMove{
	//----------------------------------------------------
	List<GridSoliderList> 	mList;
	List<String> 			mStrList;
	int textSize;
	int listH;
	int listW;
	int textHeight;
	/**
	 * offx and itemOffy are set to 0 by setSoliderList; lastItemH holds the height of the last row
	 * built.
	 */
	int lastItemH;
	int offx;
	int itemOffy;
	private int rowList = 1;
	float saveDownX;
	float saveDownY;
	//----------------------------------------------------
	
	public GridPlayersSoliderList(){
		setVisible(true);
		textSize = 15;
	}
	
	public void setLayoutFrame(float left,float top,float width,float height){
		// Call this before setSoliderList, which sizes the content from listW.
		listW = (int)width;
		setLocationXY(left, top);
		setEyeRect((int)left, (int)top+5, (int)width, (int)height+5);
		setmMode(1);
		// Mode 1 with direction 1 makes the base scroll vertically.
		setDirXY(1);
	}
	// 设置网格排版信息
	private void setColRow(int row) {
		this.rowList = row;
		
		// The content is listW wide and as tall as the sum of all rows and name lines accumulated
		// by setItemsMenuNew.
		setMyRect(0, 0, listW+offx,listH, true);
		
		if(mList==null)
			return;
		int listSize = mList.size();
		for (int i = 0; i < listSize; i++) {
			GridSoliderList tempList = mList.get(i);
			int itemH = (int)tempList.getIconH();
			// These frames are only initial; draw repositions each row every frame.
			tempList.setLayoutFrame(myRect.left, myRect.top + (lastItemH+textHeight)*i+(i==0?textHeight:0), myRect.width(), tempList.getIconH());
			lastItemH = itemOffy + itemH;
		}
	}
	
	public void setSoliderList(List<String> strList,String mineStr){
	
		offx = 0;
		itemOffy = 0;
		// Setting the text size first makes textHeight the height of the name font.
		DrawBase.setTextSize(textSize);	
		textHeight = DrawBase.getHeight();		
		lastItemH = itemOffy;
		listH = 0;
		mList = new ArrayList<GridSoliderList>(4);
		mList.add(setItemsMenuNew(mineStr, 0));
		mStrList = strList;
		if(mStrList!=null){
			mStrList.add(0, mineStr);
			int listSize = mStrList.size();
			// The loop starts at 1 because the own entry was already built as row 0.
			for (int i = 1; i < listSize; i++) {	
				String s = mStrList.get(i);
				mList.add(setItemsMenuNew(s, i));
			}
		}else{
			mStrList = new ArrayList<String>();
			mStrList.add(mineStr);
		}
		
		setColRow(mList.size());
		lastItemH = 0;
		
	}
	
	private GridSoliderList setItemsMenuNew(String playerEntry,int idx){
		GridSoliderList guiListMenu = new GridSoliderList(1);

		// For "Name,7_12,3_5,1", partCount is 3: the grid gets 3 icon slots and 3 columns, and
		// icons (12, 3) and (5, 1) are added. Each part after the first must be two
		// comma-separated integers, or parsing throws.
		String[] strItem = playerEntry.split("_");

		int partCount = strItem.length;


		guiListMenu.setBKIcon("34");			
		guiListMenu.setIconNum(partCount);// 设置数量
		guiListMenu.setColRow(partCount, 1);// 设置矩形位置

		for (int i = 1; i < partCount; i++) {
			String[] strData = strItem[i].split(",");
			if (strData.length > 0) {
				int picId = Integer.valueOf(strData[0]);
				int gridNo = Integer.valueOf(strData[1]);
				guiListMenu.addIcon(picId, gridNo);
			}
		}
		int itemH = (int)guiListMenu.getIconH();
		lastItemH = itemOffy + itemH;
		// Accumulates each list plus its name line.
		listH += lastItemH+textHeight;

		return guiListMenu;
	}
	
	public int getListHeight(){
		return listH;
	}

	@Override
	public void updata() {
		super.updata();
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(isVisible()==false)
			return;
			
		canvas.save();
		canvas.clipRect(eyeRect.left, eyeRect.top, eyeRect.right, eyeRect.bottom);
		
		if(mList!=null&&mStrList!=null){
			String strPlayers[],strItem[];
			int listSize = mList.size();
			for(int i = 0;i<listSize;i++){
				GridSoliderList gridSoliderList = mList.get(i);
				strPlayers = mStrList.get(i).split("_");
				strItem = strPlayers[0].split(",");
				int itemH = (int)gridSoliderList.getIconH();
				// With textHeight 20 and icon height 60, row 1's name draws at py + 80 and its
				// grid at py + 100; itemOffy is 0 after setSoliderList.
				DrawBase.drawText(canvas, strItem[0], px, py+(itemOffy+itemH+textHeight)*i,textSize,  Color.BLACK,5);// 角色名字
				if(gridSoliderList!=null){
					// Layout and updata run every frame so that the rows follow the container's
					// scroll position held in py.
					gridSoliderList.setToColRow();
					gridSoliderList.setLayoutFrameTo(py + (textHeight+itemH+itemOffy)*i+textHeight, myRect.width(),gridSoliderList.getIconH());
					gridSoliderList.updata();
					gridSoliderList.draw(canvas);
				}
			}
		}
		
		canvas.restore();
	}
	@Override
	public void onTouch(){
		super.onTouch();
		
	}
	
	@Override
	public boolean onTouchEventDown(MotionEvent event, float mouseX, float mouseY) {
		
		super.onTouchEventDown(event, mouseX, mouseY);
		
		
		// The press point is stored so onTouchEventMove can measure drag distance from it; every
		// row also sees the press, and false is always returned.
		saveDownX = mouseX;
		saveDownY = mouseY;
		if(mList==null)
			return false;
		
		int listSize = mList.size();
		for(int i=0;i<listSize;i++){
		GridSoliderList gridSoliderList = mList.get(i);
			gridSoliderList.onTouchEventDown(event, mouseX, mouseY);
		}
	
		return false;
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float mouseX, float mouseY) {
		
		float dx = mouseX-saveDownX;
		float dy = mouseY-saveDownY;
		
		// The two thresholds are checked independently, so a diagonal drag can scroll the list and
		// the rows at once.
		if(dy>=10||dy<=-10)
			super.onTouchEventMove(event, mouseX, mouseY);
		
		
		
		
		
		if(dx>=10||dx<=-10){
			if(mList==null)
				return false;
			
			int listSize = mList.size();
			for(int i=0;i<listSize;i++){
			GridSoliderList gridSoliderList = mList.get(i);
				gridSoliderList.onTouchEventMove(event, mouseX, mouseY);
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEventPointerDown(MotionEvent event, float mouseX, float mouseY) {
		super.onTouchEventPointerDown(event, mouseX, mouseY);
		
		return false;
	}
	
	@Override
	public boolean onTouchEventUp(MotionEvent event, float mouseX, float mouseY) {
		// The release goes to every row, not just the one under the pointer, and false is
		// returned.
		super.onTouchEventUp(event, mouseX, mouseY);
		if(mList==null)
			return false;
		
		int listSize = mList.size();
		for(int i=0;i<listSize;i++){
		GridSoliderList gridSoliderList = mList.get(i);
			gridSoliderList.onTouchEventUp(event, mouseX, mouseY);
		}

		return false;
	}
}
