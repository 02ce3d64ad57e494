/*
 * Draws a row of side-by-side cards, one for each ItemsMenu entry. Each card has a 176×293
 * background, a title icon, a title, a description and a two-column grid of item icons with value
 * numbers. setItemsMenuArray sets the content width on the CustomUIForMove base and allocates the
 * per-card offset arrays, so it must run before touches can move cards. Each card keeps its own
 * vertical offset, which a drag changes on the card chosen at touch-down. A release that moved
 * under 10 px both ways counts as a tap, and for type_def or type_assist lists it reports the card
 * index to the listener.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.custom.CustomUIForMove;
import com.vallaria.game.ui.custom.DrawBase;

public class GuiCityGalleryList extends CustomUIForMove {

	public static final int				EFFECT_NONE					= 0;
	public static final int				EFFECT_FLY					= 1;
	public static final int				EFFECT_DROP					= 2;

	// 图片区
	private Bitmap						imgItemBg					= null;
	/**
	 * Card-sized offscreen bitmap. The constructor paints the background sprite into it once, and
	 * every card then reuses it as its background.
	 */
	private Bitmap						menuBuffer					= null;
	private Canvas						menuCavnas					= null;
	private Paint						paint;
	private Rect						rectFont					= new Rect();
	/**
	 * Card size is 176×293 and a grid cell is 73×109. These values drive all card placement, hit
	 * testing and grid layout below.
	 */
	private final float					menuBufferItemWidth			= 176;
	private final float					menuBufferItemHeight		= 293;
	private final float					menuSmallItemWidth			= 73;
	private final float					menuSmallItemHeight			= 109;

	// 容器位置信息
	private float						menuX						= 0;										// 菜单停靠X坐标
	private float						menuY						= 0;										// 菜单停靠Y坐标
	private float						menuW						= 0;										// 菜单控件宽度
	private float						menuH						= 0;										// 菜单控件高度
	private RectF						locationRect				= null;									// 控件矩形区域
	private float						menuMoveX					= 0;										// 菜单移动x
	private float						menuTempMoveX				= 0;										// 临时菜单移动x
	/**
	 * Per-card arrays, each with one slot per item: the current vertical offset (zero or
	 * negative), the offset saved at touch-down, and the largest upward drag allowed.
	 */
	private float []					menuMoveY					= null;									// 菜单移动y
	private float []					menuTempMoveY				= null;									// 临时菜单移动y
	private float []					endmenuMoveY				= null;									// 菜单最大移动y
	/**
	 * Card chosen at touch-down. It is not reset when a touch misses every card, so a later drag
	 * moves the card chosen before.
	 */
	private int							currentMoveIndex			= 0;										// 当前移动的元素
	private float						moveStep					= 3;
	public int							typeMenuItem;

	// 元素
	public ItemsMenu []					itemList					= null;									// 元素信息列表

	// 效果
	private int							effectMode					= EFFECT_NONE;								// 效果
	private int							effectTime;														// 效果时间
	private boolean						doneEffect;

	/**
	 * typeMenuItem is compared with these values in onClickSelectMenuIndex, and only 2 and 3 let a
	 * tap select a card.
	 */
	public int							type_slave					= 1;
	public int							type_def					= 2;
	public int							type_assist					= 3;
	private int							selectItemIndex;
	private float						saveDownX;
	private float						saveDownY;

	GuiGalleryItemListener				selectListener;
	private QSprite						bgMenuItemSprite;

	/**
	 * The position is set before the card buffer is built, because draw and touch handling read
	 * locationRect and eyeRect.
	 */
	public GuiCityGalleryList(RectF _locationRect) {
		super();
		if (bgMenuItemSprite == null) {
			bgMenuItemSprite = ResourcesPool
					.CreatQsprite(5, "ui_city_gallary_bg", AnimationConfig.GUICITYGALLERYITEM_BGSPRITE_ITEM_STRING_ARRAY, "ui_menu");
			bgMenuItemSprite.setAnimation(0);
		}

		if (imgItemBg == null) {
			imgItemBg = ResourcesPool.CreatBitmap(5, "94", "ui_menu");
		}

		setLocationXY(_locationRect);
		try {
			// Allocation failures, OutOfMemoryError included, are caught and printed, which leaves
			// menuBuffer null.
			menuBuffer = Bitmap.createBitmap((int) menuBufferItemWidth, (int) menuBufferItemHeight, Bitmap.Config.ARGB_8888);
			menuCavnas = new Canvas(menuBuffer);
			bgMenuItemSprite.drawAnimation(menuCavnas, 0, 0, paint);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void setEffectMode(int effectMode) {
	}

	public void updataEffectMode() {
	}

	public void addOnClickSelectIndexListener(GuiGalleryItemListener _selectListener) {
		selectListener = _selectListener;
	}

	/*
	 * 设置所有的列表信息
	 */
	public void setItemsMenuArray(ItemsMenu [] _itemList, int type) {
		// Passing null clears itemList, so nothing is drawn, but it keeps the old offset arrays
		// and content size.
		typeMenuItem = type;
		itemList = _itemList;
		if (itemList != null) {
			for (int i = 0; i < itemList.length; i++) {
				itemList[i].initResItemsFriends();
			}
			// New arrays start every offset and drag limit at zero. A card's drag limit is filled
			// in only when that card is drawn.
			menuMoveY = new float [itemList.length];
			menuTempMoveY = new float [itemList.length];
			endmenuMoveY = new float [itemList.length];
		}

		if (itemList != null) {
			// Scrollable content width is one card width per item.
			setMyRect(0, 0, (int) menuBufferItemWidth * itemList.length, (int) menuBufferItemHeight, true);
		}
		

	}

	public void setLocationXY(RectF _locationRect) {
		locationRect = _locationRect;

		// The view is inset 10 px on the left and right, so menuW is the width minus 20. The
		// height is not inset, even though menuY starts 10 px down.
		menuX = locationRect.left + 10;
		menuY = locationRect.top + 10;
		menuW = locationRect.width()-20;
		menuH = locationRect.height();

		setLocationXY(menuX, menuY);
		setmMode(1);
		setEyeRect((int) menuX, (int) menuY, (int) menuW, (int) menuH);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (getFocus()) {
			canvas.save();

			if (paint == null) {
				paint = new Paint();
			}
			// The clip trims 10 px from each side, so cards that lie partly outside the view are
			// cut at the inset edges.
			canvas.clipRect(10 + locationRect.left, locationRect.top, locationRect.right - 10, locationRect.bottom);
			if (itemList != null) {
				for (int i = 0; i < itemList.length; i++) {
					drawGalleryItem(canvas, i);
				}
			}
			canvas.restore();
		}
	}

	private void drawGalleryItem(Canvas canvas, int index) {
		ItemsMenu item = itemList[index];
		if (item == null) {
			return;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		// 1 绘制背景
		float x = menuX + menuMoveX + menuBufferItemWidth * index;
		float y = menuY;
		canvas.drawBitmap(menuBuffer, x, y, paint);
		canvas.save();
		// 裁剪内容区域
		canvas.clipRect(x + 10, y + 10, x + menuBufferItemWidth, y + menuBufferItemHeight - 10);
		// The background was drawn at the fixed menuY. Only the contents below it shift by this
		// card's offset, so the frame stays still while they scroll.
		y = menuY + menuMoveY[index];
		// 2绘制标题
		if (item.imgTitleIcon != null) {
			float imgTitleIconX = x  + ( (menuBufferItemWidth - item.imgTitleIcon.getWidth()) / 2);
			float imgTitleIconY = y + 5;
			canvas.drawBitmap(item.imgTitleIcon, imgTitleIconX, imgTitleIconY, paint);
		}

		if (item.titleName != null) {
			paint.getTextBounds(item.titleName, 0, item.titleName.length(), rectFont);
			float titleNameX = x   + ( (menuBufferItemWidth - rectFont.width()) / 2);
			float titleNameY = y + 80;
			paint.setColor(0xff8b4500);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(3);
			paint.setTextSize(15);
			canvas.drawText(item.titleName, titleNameX, titleNameY, paint);
		}

		// The description uses the colour and text size set in the title block only when a title
		// is present.
		if (item.describe != null) {
			paint.getTextBounds(item.describe, 0, item.describe.length(), rectFont);
			float describeX = x   + ( (menuBufferItemWidth - rectFont.width()) / 2);
			float describeY = y + 100;
			canvas.drawText(item.describe, describeX, describeY, paint);
		}

		float itemIconX = x + 15;
		float itemIconY = y + 110;
		float _tempItemIconX, _tempItemIconY;
		// 3绘制元素列表

		if (item != null) {
			if (item.itemIcon != null) {
				for (int i = 0; i < item.itemIcon.length; i++) {
					// Two-column grid. Even indices go in the left column and odd indices 76 px to
					// the right. The row is i/2, at 109 px per row.
					if (i % 2 == 0) {
						// For example, i = 3 falls in row 1 of the right column: x = itemIconX +
						// 76, y = itemIconY + 109 + 3.
						_tempItemIconX = itemIconX;
						_tempItemIconY = menuSmallItemHeight * (i / 2) + itemIconY + 3;
					} else {
						_tempItemIconX = itemIconX + menuSmallItemWidth + 3;
						_tempItemIconY = menuSmallItemHeight * (i / 2) + itemIconY + 3;
					}
					// The cell background is drawn 3 px up and to the left of the icon, so the
					// icon sits inside it.
					float itemBgX = _tempItemIconX - 3;
					float itemBgY = _tempItemIconY - 3;
					if (imgItemBg != null) {
						canvas.drawBitmap(imgItemBg, itemBgX, itemBgY, paint);
					}
					if (item != null) {
						// imgItemIcon and itemValue are read with the same index as itemIcon, so
						// both must be at least as long as itemIcon.
						if (item.imgItemIcon[i] != null) {
							canvas.drawBitmap(item.imgItemIcon[i], _tempItemIconX, _tempItemIconY, paint);
						}
					}
					DrawBase.drawBitmapNumber(canvas, item.itemValue[i], _tempItemIconX + 25, _tempItemIconY + 70, paint);
				}
				// Drag limit for this card, counted in 109-high rows. It is only set once the card
				// has been drawn, so before that the limit stays 0.
				endmenuMoveY[index] = 109 * ((item.itemIcon.length / 2 + (item.itemIcon.length % 2 == 0 ? 1 : 2))) + 100 - 293;
			}
		}

		canvas.restore();
	}

	@Override
	public void updata() {
		super.updata();
		if (getFocus()) {
			// While the list has focus, the drawing origin follows the base-class position px and
			// py every frame.
			menuX = px;
			menuY = py;
			updataEffectMode();
		}
	}

	@Override
	public boolean isFocus() {
		return super.isFocus();
	}

	@Override
	public boolean isFullScreen() {
		return super.isFullScreen();
	}

	@Override
	public void onTouch() {
		super.onTouch();
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float mouseX, float mouseY) {
		boolean result = super.onTouchEventDown(event, mouseX, mouseY);
		saveDownX = mouseX;
		saveDownY = mouseY;
		// Finds the card under the finger. For example, with menuX 110 and mouseX 400, (400 − 110)
		// / 176 truncates to 1, so card 1 is chosen. The mouseX > x check is needed because
		// truncation toward zero would also map points just left of the first card to 0.
		if (eyeRect.contains(mouseX, mouseY)) {
			if (itemList != null) {
				float x = menuX + menuMoveX;
				int selectIndex = (int) ((mouseX - x) / menuBufferItemWidth);
				if ( mouseX > x ) {
					if ( selectIndex >= 0 && selectIndex < itemList.length) {
						currentMoveIndex = selectIndex;
					}
				}
			}
		}
		// Saves the offsets at touch-down, so each move applies its total distance from the down
		// point and not a running sum.
		menuTempMoveX = menuMoveX;
		if (menuTempMoveY != null && menuMoveY != null) {
			if (currentMoveIndex < menuTempMoveY.length && currentMoveIndex < menuMoveY.length) {
				menuTempMoveY[currentMoveIndex] = menuMoveY[currentMoveIndex];
			}
		}
		return result;

	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float mouseX, float mouseY) {
		boolean result = super.onTouchEventMove(event, mouseX, mouseY);
		if (getFocus()) {
			float distanceY = mouseY - saveDownY;
			// Vertical moves under 10 px are ignored, so small jitter during a tap does not scroll
			// the card.
			if (distanceY >= 10 || distanceY <= -10) {
				if (eyeRect.contains(mouseX, mouseY)) {
					if (menuTempMoveY != null) {
						if (menuTempMoveY.length > currentMoveIndex) {
							float tempY = menuTempMoveY[currentMoveIndex] + distanceY;
							// Dragging below the top clamps the offset to 0. A drag past the limit
							// is skipped, so the offset stays at its last accepted value and is
							// not clamped to the limit.
							if (tempY > 0) {
								menuMoveY[currentMoveIndex] = 0;
							} else {
								if (-tempY <= endmenuMoveY[currentMoveIndex]) {
									menuMoveY[currentMoveIndex] = tempY;
								}
							}
						}
					}
				}
			}

			// While the list has focus, it returns false for every move, whatever the base class
			// returned.
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEventPointerDown(MotionEvent event, float mouseX, float mouseY) {
		return super.onTouchEventPointerDown(event, mouseX, mouseY);

	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float mouseX, float mouseY) {
		boolean result = super.onTouchEventUp(event, mouseX, mouseY);
		if (getFocus()) {
			float dist = mouseX - saveDownX;
			float distY = mouseY - saveDownY;
			// Counts as a tap only if both horizontal and vertical travel are under 10 px, so a
			// card's vertical scroll is not taken as a tap.
			if (dist > -10 && dist < 10 && distY > -10 && distY < 10) {
				onClickSelectMenuIndex(mouseX, mouseY);
			}
		}
		return result;
	}

	public void onClickSelectMenuIndex(float mouseX, float mouseY) {
		// Only type_assist and type_def lists turn a tap into a selection. It uses the same card
		// hit test as touch-down.
		if (typeMenuItem == type_assist || typeMenuItem == type_def) {
			if (eyeRect.contains(mouseX, mouseY)) {
				if (itemList != null) {
					float x = menuX + menuMoveX;
					int selectIndex = (int) ((mouseX - x) / menuBufferItemWidth);
					if ( mouseX > x ) {
						if ( selectIndex >= 0 && selectIndex < itemList.length) {
							selectItemIndex = selectIndex;
							// A listener must have been added with addOnClickSelectIndexListener
							// before a tap on a type 2 or 3 list reaches this call.
							selectListener.onClickSelectIndex(selectItemIndex);
						}
					}
				}
			}
		}
	}

	@Override
	public void setFocus(boolean focus) {
		super.setFocus(focus);
	}

	@Override
	public void setFullScreen(boolean fullScreen) {
		super.setFullScreen(fullScreen);
	}

	@Override
	public void close() {
		// Releases the sprite and recycles the bitmaps, nulling each reference so a second close
		// skips it.
		if (bgMenuItemSprite != null) {
			bgMenuItemSprite.releaseMemory();
			bgMenuItemSprite = null;
		}
		if (imgItemBg != null) {
			if (!imgItemBg.isRecycled()) {
				imgItemBg.recycle();
			}
			imgItemBg = null;
		}
		if (menuBuffer != null) {
			if (!menuBuffer.isRecycled()) {
				menuBuffer.recycle();
			}
			menuBuffer = null;
		}

		locationRect = null;
		menuMoveY = null;
		menuTempMoveY = null;
		menuCavnas = null;
		paint = null;
		locationRect = null;
		rectFont = null;
		itemList = null;
		System.gc();
	}
}
