/*
 * A card top-up window. The player picks one of three card types, enters the game account twice
 * plus the card serial and password, and confirms. Each text field is filled by opening a separate
 * text-edit activity; its result comes back through setInput. Confirm checks the entries and sends
 * "s V_" plus the account name through GameView. Once setPayState reports code 1, the next paint
 * posts the card data to the URL from the string resource. A reply containing "成功" forwards the
 * order id as "s P_" and closes the window.
 */
package com.vallaria.game.ui.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.R;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.GuiTabPanel;
import com.vallaria.game.ui.istyle.GuiTabPanelListener;
import com.vallaria.game.ui.system.ParentWindow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 点卡充值界面
 */
public class payCardWindow extends ParentWindow {

	/**
	 * Confirm button; a click runs checkUserName.
	 */
	private EffectButton button;// 确定按钮

	private CustomButton button1, button2, button3;// 充值选择按钮
	/**
	 * Panel that draws the background and title; its close callback calls close() through
	 * setListener.
	 */
	GuiTabPanel guiTabPanel;// 充值界面背景
	/**
	 * Card type 1 to 3, matching button1 to button3; sent as cardtypecombine.
	 */
	int selectPayType;
	/**
	 * Last selection whose icons were applied, so tapping the already selected type reloads
	 * nothing.
	 */
	int oldPayType;// 原充值选项

	Paint paint;
	public String transID;// 流水号
	public String pay_name;
	/**
	 * Set only by setPayState; paint sends the charge request only when this is 1.
	 */
	public int stateCode;// 点卡充值状态

	/**
	 * Layout anchors computed once in initRes and reused by paint, so buttons and text share
	 * positions.
	 */
	float fx1, fy1, fx2;
	/**
	 * Touch-down position, compared on touch-up to tell a tap from a drag.
	 */
	float downX, downY;
	float offY;
	int price;

	int textSize = 20;// 字体大小
	int textColor = -5066875;// 文字颜色
	/**
	 * The raw values here are what validation and the request use; tName and its siblings are
	 * truncated copies for display only.
	 */
	String userName = "";// 用户输入的用户名
	String reName = "";// 用户输入的确认用户名
	String cardNum = "";
	String cardPwd = "";
	String tName = "请点击输入...";
	String tReName = "请点击输入...";
	String tNum = "请点击输入...";
	String tPwd = "请点击输入...";
	/**
	 * Raised by setPayState and lowered in paint before the request, so one state report triggers
	 * at most one request.
	 */
	private boolean isCheck;
	public String channel_data;

	public payCardWindow(byte idWindow) {
		super(idWindow);
		initRes();
		isCheck = false;
	}

	private void initRes() {
		guiTabPanel = new GuiTabPanel();
		guiTabPanel.setTabPanelBackGround(true);
		guiTabPanel.setTitleName("游戏充值");
		paint = new Paint();
		button = new EffectButton();
		// Places the confirm button at the panel's bottom-right, inset 10 px from the right edge.
		button.setLocalXY(guiTabPanel.getPanelPoint().right
				- button.getButtonWidth() - 10, guiTabPanel.getPanelPoint().bottom
				- button.getButtonHeigh());
		button.setBtnText("确定");
		button.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				checkUserName();
			}
		});

		// Type 1 starts selected: icon "24" marks the chosen row and "23" the others, the same
		// pairing setPayType uses.
		selectPayType = 1;
		oldPayType = selectPayType;
		// If an image lookup fails, icon keeps the previous bitmap, or null for the first lookup.
		Bitmap icon = null;
		if (GameView.getGv().get_img("24", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		button1 = new CustomButton();
		button1.setIcon(icon);
		button1.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				selectPayType = 1;
				// A repeat tap on the current type leaves oldPayType equal and skips the icon
				// reload.
				if (selectPayType != oldPayType) {
					if (selectPayType == 1) {

						setPayType(true, false, false);

					}
				}

			}
		});

		if (GameView.getGv().get_img("23", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		button2 = new CustomButton();
		button2.setIcon(icon);
		button2.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				selectPayType = 2;
				if (selectPayType != oldPayType) {
					if (selectPayType == 2) {

						setPayType(false, true, false);

					}
				}
			}
		});

		if (GameView.getGv().get_img("23", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		button3 = new CustomButton();
		button3.setIcon(icon);
		button3.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				selectPayType = 3;
				if (selectPayType != oldPayType) {
					if (selectPayType == 3) {

						setPayType(false, false, true);
					}
				}
			}
		});

		if (GameView.getGv().get_img("63", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		buttonGName = new CustomButton();
		buttonGName.setIcon(icon);
		buttonGName.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				// Codes 1 to 4 passed here are the codes setInput switches on.
				startInputFrame("请输入游戏账号", 1);

			}
		});

		if (GameView.getGv().get_img("63", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		btnReGName = new CustomButton();
		btnReGName.setIcon(icon);
		btnReGName.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				startInputFrame("请再次输入游戏账号", 2);
			}
		});

		// 充值卡序列号
		if (GameView.getGv().get_img("63", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		btnNum = new CustomButton();
		btnNum.setIcon(icon);
		btnNum.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				startInputFrame("请输入充值卡序列号", 3);
			}
		});

		// 充值卡密码
		if (GameView.getGv().get_img("63", "ui_menu")) {
			icon = GameView.getGv().loadedImg;
		}
		btnPwd = new CustomButton();
		btnPwd.setIcon(icon);
		btnPwd.addOnClickListener(new ButtonListener() {

			@Override
			public void buttonOnClickAction(int buttonID) {
				startInputFrame("请输入充值卡密码", 4);
			}
		});

		// 点击框的位置
		fx1 = guiTabPanel.getPanelPoint().left + 70;
		fy1 = guiTabPanel.getPanelPoint().top + 15;
		fx2 = guiTabPanel.getPanelPoint().right - 252 - 40;
		offY = 25;
		// Row pitch is 63. With panel top T, the fields sit at T+15, T+78, T+141 and T+204. Type
		// buttons sit 10 above rows 2 to 4, at T+68, T+131 and T+194.
		float toffY = offY + 38;
		float tx1 = fx1;
		float ty1 = fy1;
		float tx2 = fx2;

		buttonGName.setLocation(new Vec2(tx2, ty1));
		ty1 += toffY;
		float ty2 = ty1 - 10;// 非常重要的减号
		button1.setLocation(new Vec2(tx1, ty2));
		btnReGName.setLocation(new Vec2(tx2, ty1));
		ty1 += toffY;
		ty2 = ty1 - 10;// 非常重要的减号
		button2.setLocation(new Vec2(tx1, ty2));
		btnNum.setLocation(new Vec2(tx2, ty1));
		ty1 += toffY;
		ty2 = ty1 - 10;// 非常重要的减号
		button3.setLocation(new Vec2(tx1, ty2));
		btnPwd.setLocation(new Vec2(tx2, ty1));
		setListener();
	}

	/**
	 * Exactly one flag is expected true. It records the new selection, gives that button icon "24"
	 * and gives the other two icon "23".
	 */
	private void setPayType(boolean b, boolean c, boolean d) {
		oldPayType = selectPayType;
		if (b) {
			if (GameView.getGv().get_img("24", "ui_menu")) {
				button1.setIcon(GameView.getGv().loadedImg);
			}
			if (GameView.getGv().get_img("23", "ui_menu")) {
				button2.setIcon(GameView.getGv().loadedImg);
				button3.setIcon(GameView.getGv().loadedImg);
			}
		} else if (c) {
			if (GameView.getGv().get_img("24", "ui_menu")) {
				button2.setIcon(GameView.getGv().loadedImg);
			}
			if (GameView.getGv().get_img("23", "ui_menu")) {
				button1.setIcon(GameView.getGv().loadedImg);
				button3.setIcon(GameView.getGv().loadedImg);
			}
		} else if (d) {
			if (GameView.getGv().get_img("24", "ui_menu")) {
				button3.setIcon(GameView.getGv().loadedImg);
			}
			if (GameView.getGv().get_img("23", "ui_menu")) {
				button1.setIcon(GameView.getGv().loadedImg);
				button2.setIcon(GameView.getGv().loadedImg);
			}
		}
	}

	/**
	 * Only the panel's close event is acted on; tab selection does nothing.
	 */
	private void setListener() {
		guiTabPanel.addOnClickSelectIndexListener(new GuiTabPanelListener() {

			@Override
			public void onClickSelectIndex(int selectIndex) {

			}

			@Override
			public void onClickClose() {
				close();
			}
		});
	}

	@Override
	public void close() {

		GameView.getGv().payCard = null;
		GameView.getGv().setUIState(0);
	}

	@Override
	public int getResourceCount() {

		return 0;
	}

	@Override
	public void hideWindow() {

	}

	@Override
	public boolean loadResource(int resourceGroup) {

		return false;
	}

	@Override
	public void onClick() {

	}

	@Override
	public boolean paint(Canvas canvas) {
		// The charge request runs inside the draw pass, on the first frame after setPayState(1). A
		// state other than 1 leaves isCheck raised, so a later setPayState(1) still triggers it.
		if (isCheck && stateCode == 1) {
			isCheck = false;
			chargeCoolp();
		}

		guiTabPanel.updata();
		guiTabPanel.draw(canvas);

		button.updata();
		button.draw(canvas);

		button1.updata();
		button1.draw(canvas);

		button2.updata();
		button2.draw(canvas);

		button3.updata();
		button3.draw(canvas);

		buttonGName.updata();
		buttonGName.draw(canvas);

		btnReGName.updata();
		btnReGName.draw(canvas);

		btnNum.updata();
		btnNum.draw(canvas);

		btnPwd.updata();
		btnPwd.draw(canvas);

		// Recomputes the same 63 px pitch as initRes so the text rows line up with the buttons.
		offY = 25;
		float toffY = offY + 38;

		//左边排版
		float tx1 = fx1 + 60;
		float ty1 = fy1;
		float tx2 = fx2;
		float ty2 = fy1;

		DrawBase.setTextSize(textSize);
		// Baseline of the first row: fy1 plus the text height, minus 15.
		ty1 = fy1 + DrawBase.getHeight() - 15;
		ty2 = ty1;
		String info = "游戏账号：";
		// Field text goes 10 px right of fx2. The label is right-aligned to end 10 px left of fx2,
		// using its measured width.
		DrawBase.drawText(canvas, tName, tx2 + 10, ty1, textSize, textColor,
				5);
		DrawBase.drawText(canvas, info, tx2 - 10 - DrawBase.stringWidth(info),
				ty1, textSize, textColor, 5);
		// The notice on the first row starts at fx1-50, since tx1-60-50 undoes the 60 px label
		// offset.
		DrawBase.drawText(canvas, "充值金额以充值卡实际金额为准", tx1 - 60 - 50,
				ty2, textSize, textColor, 5);

		ty1 += toffY;
		ty2 = ty1;
		info = "确认账号：";
		DrawBase.drawText(canvas, tReName, tx2 + 10, ty1, textSize, textColor,
				5);
		DrawBase.drawText(canvas, info, tx2 - 10 - DrawBase.stringWidth(info),
				ty1, textSize, textColor, 5);
		// Rows 2 to 4 carry the labels for types 1 to 3, in the same order as button1 to button3.
		DrawBase.drawText(canvas, "移动", tx1, ty2, textSize, textColor,
				5);

		ty1 += toffY;
		ty2 = ty1;
		info = "充值卡序列号：";
		DrawBase.drawText(canvas, tNum, tx2 + 10, ty1, textSize, textColor,
				5);
		DrawBase.drawText(canvas, info, tx2 - 10 - DrawBase.stringWidth(info),
				ty1, textSize, textColor, 5);
		DrawBase.drawText(canvas, "联通", tx1, ty2, textSize, textColor,
				5);

		ty1 += toffY;
		ty2 = ty1;
		info = "充值卡密码：";
		DrawBase.drawText(canvas, tPwd, tx2 + 10, ty1, textSize, textColor,
				5);
		DrawBase.drawText(canvas, info, tx2 - 10 - DrawBase.stringWidth(info),
				ty1, textSize, textColor, 5);
		DrawBase.drawText(canvas, "电信", tx1, ty2, textSize, textColor,
				5);
		return false;
	}

	@Override
	public void ready() {

	}

	@Override
	public void showWindow() {

	}

	@Override
	public boolean onTouchEventDown(MotionEvent e, float mouseX, float mouseY) {
		downX = mouseX;
		downY = mouseY;
		guiTabPanel.onTouchEventDown(e, mouseX, mouseY);
		button1.onTouchEventDown(e, mouseX, mouseY);
		button2.onTouchEventDown(e, mouseX, mouseY);
		button3.onTouchEventDown(e, mouseX, mouseY);
		button.onTouchEventDown(e, mouseX, mouseY);
		buttonGName.onTouchEventDown(e, mouseX, mouseY);
		btnReGName.onTouchEventDown(e, mouseX, mouseY);
		btnNum.onTouchEventDown(e, mouseX, mouseY);
		btnPwd.onTouchEventDown(e, mouseX, mouseY);
		return super.onTouchEventDown(e, mouseX, mouseY);
	}

	@Override
	public boolean onTouchEventUp(MotionEvent e, float mouseX, float mouseY) {
		// Controls get touch-up only if the finger moved less than 10 px. From (100,100) to
		// (106,108) the distance is exactly 10, so the release is ignored.
		if (Common.fDisTwoPoints(downX, downY, mouseX, mouseY) < 10) {
			guiTabPanel.onTouchEventUp(e, mouseX, mouseY);
			button1.onTouchEventUp(e, mouseX, mouseY);
			button2.onTouchEventUp(e, mouseX, mouseY);
			button3.onTouchEventUp(e, mouseX, mouseY);
			button.onTouchEventUp(e, mouseX, mouseY);
			buttonGName.onTouchEventUp(e, mouseX, mouseY);
			btnReGName.onTouchEventUp(e, mouseX, mouseY);
			btnNum.onTouchEventUp(e, mouseX, mouseY);
			btnPwd.onTouchEventUp(e, mouseX, mouseY);
		}
		return super.onTouchEventUp(e, mouseX, mouseY);
	}

	private CustomButton buttonGName;
	private CustomButton btnReGName;
	private CustomButton btnNum;
	private CustomButton btnPwd;

	/**
	 * userID is stored in useid, which chargeCoolp sends as mid, userid and roleid; transID goes
	 * out as paytransid.
	 */
	public void setPayInfo(String transID, String userID,
			String pay_name2) {

		this.transID = transID;
		this.pay_name = pay_name2;
		this.useid = userID;
	}

	/**
	 * Sent as feetype in the charge request.
	 */
	public void setChannel_Data(String cData) {
		this.channel_data = cData;
	}

	/**
	 * 设置点卡充值开通状态
	 * 
	 * @param codeInt
	 *            状态码
	 */
	public void setPayState(int codeInt) {
		this.stateCode = codeInt;
		isCheck = true;

	}

	// 打开文本输入界面
	private void startInputFrame(String tip, int type) {

		// The type code travels as INPUT_TYPE and the prompt as HINT_INFO.
		Intent intent = new Intent(GameActivity.getInstance(),
				TextFeildEditActivity.class);
		intent.putExtra("INPUT_TYPE", type);
		intent.putExtra("HINT_INFO", tip);
		GameActivity.getInstance().startActivity(intent);
	}

	/**
	 * Stores the raw text and a display copy fitted to 220 px at the current text size. Any code
	 * other than 1 to 4 is ignored.
	 */
	public void setInput(int inputType, String text) {

		if (inputType == 1) {
			userName = text;
			tName = text;
			tName = Common.getTextL(userName, 220, textSize);
		} else if (inputType == 2) {
			reName = text;
			tReName = text;
			tReName = Common.getTextL(reName, 220, textSize);
		} else if (inputType == 3) {
			cardNum = text;
			tNum = text;
			tNum = Common.getTextL(tNum, 220, textSize);
		} else if (inputType == 4) {
			cardPwd = text;
			tPwd = text;
			tPwd = Common.getTextL(tPwd, 220, textSize);
		}
	}

	public String useid;

	/**
	 * Checks run in order: both account entries non-empty, equal, card serial present, password
	 * present. The first failure shows a hint and stops. Only when all pass is "s V_" plus the
	 * account sent.
	 */
	private void checkUserName() {// 检查
		if (userName.length() > 0 && reName.length() > 0) {
			if (!userName.equals(reName)) {
				GameView.getGv().addHintInfo("两次输入游戏账号不一致");
				return;
			} else {
				if (cardNum.length() <= 0) {
					GameView.getGv().addHintInfo("请输入充值卡序列号");
					return;
				}
				if (cardPwd.length() <= 0) {
					GameView.getGv().addHintInfo("请输入充值卡密码");
					return;
				}
				GameView.getGv().SND("s V_" + userName);
			}
		} else {
			GameView.getGv().addHintInfo("请输入游戏账号");
			return;
		}
	}

	private String chargeCoolp() {

		// paymoney is price times 100, so a price of 30 sends 3000. cardsum carries the unscaled
		// price.
		int prices = this.price * 100;
		System.out.println("price=" + price);
		System.out.println("连接计费服务器");
		String Coolpurl = GameActivity.getInstance().getString(R.string.pay_card_url);
		StringBuffer sf = new StringBuffer();
		// Only the card number and password are URL-encoded; every other value is appended as-is.
		sf.append("utp=").append("0").append("&").append("uip=").append("")
				.append("&").append("feetype=").append(channel_data).append("&")
				.append("paymoney=").append(prices)
				.append("&").append("cardsum=").append(price).append("&")
				.append("cardnum=").append(URLEncoder.encode(String.valueOf(cardNum))).append("&")
				.append("cardpass=").append(URLEncoder.encode(String.valueOf(cardPwd))).append("&")
				.append("cardtypecombine=").append(selectPayType).append("&")
				.append("paytransid=").append(transID)// 流水号码
				.append("&").append("mid=").append(useid)
				.append("&").append("userid=").append(useid).append("&")
				.append("roleid=").append(useid).append("&").append("gameid=")
				.append(4).append("&").append("serverid=").append(1)
				.append("&").append("bindmobile=").append("").append("&")
				.append("mobile=").append("").append("&").append("pid=")
				.append(20004).append("&").append("servicetype=").append(
						1).append("&").append("channel_id=").append(
						0).append("&").append("dopoint=").append("ca")
				.append("&").append("role_rate=").append(GameView.cityLvl);

		try {
			URL url = new URL(Coolpurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			OutputStreamWriter wr = new OutputStreamWriter(conn
					.getOutputStream());
			wr.write(sf.toString());
			wr.flush();
			// Reading the response code makes the request complete before the body is read.
			conn.getResponseCode();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn
					.getInputStream(), "UTF-8"));
			// Only the first reply line is used. An empty body makes readLine return null, and the
			// exception handler below then takes over.
			String line = br.readLine().replaceAll("\r\n", "");

			System.out.println("result=" + line.toString());
			// Success is recognised by the substring "成功". The order id is the text before the
			// first '#', so "12345#成功" gives "12345".
			if (line.contains("成功")) {
				String order = line.split("#")[0];
				System.out.println("order=" + order.toString());
				payServer(order);
				GameView.getGv().addHintInfo("充值请求已发送");
			} else {
				GameView.getGv().addHintInfo("充值请求失败，请检查充值填写");
			}

			br.close();
			wr.close();
			conn.disconnect();
			return line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends "s P_" plus the order id, then closes the window through close().
	 */
	public void payServer(String s) {
		GameView.getGv().SND("s P_" + s);
		this.close();
	}

}
