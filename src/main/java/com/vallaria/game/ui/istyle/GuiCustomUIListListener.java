package com.vallaria.game.ui.istyle;

import com.vallaria.game.ui.custom.CustomUI;

/**
 * 选择监听
 * 
 * 
 */
public interface GuiCustomUIListListener {

	/*
	 * 点击选择
	 */
	public void onClickSelectItemCustom(CustomUI _customUI, int index);

}
