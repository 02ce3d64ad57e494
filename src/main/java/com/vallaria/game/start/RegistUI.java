/*
 * Builds a scrollable form whose fields depend on the static changeType, validates what was typed,
 * and sends the matching change through GameView before closing. onCreate adds labelled edit boxes
 * with addViewText and then the confirm button with addConfirmButton, which also sets the content
 * view. A click runs logic1 over whichever boxes exist; on success logic1 sets bln_isJump, and
 * onClick reads and clears it in the branch for changeType. The "base65" preferences supply the
 * music volume and decide whether an old-password box is shown.
 */
package com.vallaria.game.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;

/** 注册    */
public class RegistUI extends Activity implements View.OnClickListener{
	
	// 界面类型
	public static final int TEXTTYPE_REGIST = 0;
	public static final int TEXTTYPE_SIGN	= 1;
	public static final int TEXTTYPE_PASSWORD	= 2;//修改密码
	public static final int TEXTTYPE_HEADICON	= 3;
	public static final int TEXTTYPE_NAME	= 4;//修改姓名
	public static final int TEXTTYPE_EMAIL	= 5;//修改邮箱
	//
	public static final int TYPE_REGIST = 0;
	public static final int TYPE_SIGN	= 1;
	public static final int TYPE_PASSWORD	= 2;//修改密码
	public static final int TYPE_HEADICON	= 3;
	public static final int TYPE_NAME	= 4;//修改姓名
	public static final int TYPE_EMAIL	= 5;//修改邮箱
	
	/**
	 * Static, so the value set before onCreate runs selects both the fields built there and the
	 * branch taken in onClick, and it stays set for later instances; the default 0 gives the
	 * registration form.
	 */
	public static int changeType=0;
	/**
	 * Points at the most recently created instance, assigned in onCreate once the form is built.
	 */
	public static RegistUI registUI;
	/**
	 * These defaults are replaced in onCreate by the size of the default display.
	 */
	public static int SCREEN_WIDTH = 800;
	public static int SCREEN_HEIGHT = 480;
	 public int getChangeType() {
		return changeType;
	}
	public static void setChangeType(int changeType) {
		RegistUI.changeType = changeType;
	}
	//-----------------------------控制角色----------------------------------------------------//
	boolean bln_sure = false; // 是否已经选择角色
	boolean bln_isJump = false;//注册是否成功
	/**
	 * Overwritten by each addViewText call, so after onCreate it holds the type of the last field
	 * added.
	 */
	private static int myTextType = -1;//编辑框的类型
	Button btn_inter;
	EditText et_coder;//密码输入
	EditText et_codersure;//密码确定
	EditText et_oldcoder;//原密码输入
	EditText et_zhanghao;//昵称
	EditText et_sign;//签名
	EditText et_email;//邮箱
	ScrollView myView = null;
	LinearLayout linearLayout=null;
	ViewGroup.LayoutParams layoutParams = null;
	//-----------------------------------数据------------------------------------------//
	String zhanghao = "-1";
	String sign = "-1";
	String oldcoder = "-1";
	String coder = "-1";
	String codersure = "-1";
	String email = "-1";
	ViewGroup.LayoutParams editParams = null;

	/** 请求控制帧    */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	
	 /**  音乐音效设置   */
	private void initSound() {
		// A present Sound instance only resumes the music, otherwise music.mp3 is started; the
		// instance is then checked again so the saved volume is applied whenever one exists by
		// that point.
		if (Sound.getInstence() != null) {
			Common.resumeMusic();
		} else {
			playMusic("music.mp3");
			
		}
		if (Sound.getInstence() != null) {
			SharedPreferences mPrefs = this.getSharedPreferences("base65",0);
			 // The current volume is the fallback, so a missing key leaves the volume unchanged.
			 float backVolume = mPrefs.getFloat(VariableUtil.backVolume, Sound.getInstence().getCurVolumeNoSave()); //取得背景音乐音量
			 Sound.getInstence().setCurVolumeNoSave(backVolume);
		}
	}

	public void playMusic(int resid) {
		Common.playMusic(resid);
	}

	public void playMusic(String fileName) {
		Common.playMusic(fileName);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent2 = getIntent();
        SCREEN_WIDTH = this.getWindowManager().getDefaultDisplay().getWidth(); 
		SCREEN_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight(); 
        Bundle valueBundle = intent2.getExtras();
        if(valueBundle!=null){
        	String name = valueBundle.getString("name");
            String email = valueBundle.getString("email");
        	String passWord = valueBundle.getString("passWord");
        }
        // Must run before any addViewText call, since every caption, box and the button are added
        // to linearLayout.
        initLayout();
        registUI = this;
        String text1 = "";
      //OK按钮的 文本内容
        String text3 = "确定" ;
        // TYPE_REGIST adds name, email and password in that order; TYPE_HEADICON matches no case,
        // so its form holds only the confirm button.
        switch(changeType){
        case TYPE_NAME:
        	text1 = "修改名字：";
        	addViewText(text1,TEXTTYPE_NAME);
        	break;
        case TYPE_EMAIL:
        	text1 = "修改邮箱：";
        	addViewText(text1,TEXTTYPE_EMAIL);
        	break;
        case TYPE_REGIST:
        	text1 = "修改名字：";
        	addViewText(text1,TEXTTYPE_NAME);
        	text1 = "修改邮箱：";
        	addViewText(text1,TEXTTYPE_EMAIL);
        	text1 = "设置密码：";
        	addViewText(text1,TEXTTYPE_PASSWORD);
			break;
        case TYPE_SIGN:
        	text1 = "修改签名：";
        	addViewText(text1,TEXTTYPE_SIGN);
        	break;
        case TYPE_PASSWORD:
			text1 ="修改密码：";
			addViewText(text1,TEXTTYPE_PASSWORD);
			break;
        }
       

        // Has to come after the fields: the button is appended below them and the finished layout
        // becomes the content view.
        addConfirmButton(text3);
		if(GameView.soundStatus){
			initSound();
		}
    }
	
	//初始化layput布局
	private void initLayout()
	{
		// linearLayout starts null, so the layout and its fill-parent params are created once per
		// instance.
		if(linearLayout==null)
		{
			//新建布局
			linearLayout=new LinearLayout(GameActivity.getInstance());
			//设置上下布局
			linearLayout.setOrientation(LinearLayout.VERTICAL);//设置上下排列
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
	}
	//加入确认按钮
	private void addConfirmButton(String text3)
	{
		//确认按钮
		Button login=  new Button(GameActivity.getInstance());
		login.setText(text3);
		login.setWidth(50);
		 login.setOnClickListener(this);
		ViewGroup.LayoutParams loginParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(login, loginParams);
		
		// The whole linear layout goes into a new ScrollView so a form taller than the screen can
		// scroll.
		ScrollView myView = new ScrollView(this);
		myView.addView(linearLayout, layoutParams);
		setContentView(myView);
	}
	
	//新加一个文本 和 编辑款
	private void addViewText(String text,int type)
	{
		//新建一个 文本
		myTextType = type;
		 // The password case adds its own captions, so the text passed in for TEXTTYPE_PASSWORD is
		 // never shown.
		 if (myTextType != TEXTTYPE_PASSWORD) {
			TextView userName = new TextView(GameActivity.getInstance());
			userName.setText(text);
			ViewGroup.LayoutParams userNameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(userName, userNameParams); // 加入输入框的名字
		}
		 // One params object is shared by every edit box and created on the first call.
		 if(editParams == null) {
			 editParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 }
		 switch (myTextType) {
		case TEXTTYPE_NAME:
			//用户名 编辑框
			et_zhanghao = new EditText(GameActivity.getInstance());
			// Shifting right by one halves the width, e.g. a screenWidth of 800 gives 400.
			et_zhanghao.setWidth(VariableUtil.screenWidth>>1); 
			et_zhanghao.setHint("您的名字只能为中文、英文字母、数字和特殊符号(@和.不可同时使用)！");
			linearLayout.addView(et_zhanghao, editParams);
			break;
		case TEXTTYPE_SIGN:
			et_sign = new EditText(GameActivity.getInstance());
			et_sign.setWidth(VariableUtil.screenWidth>>1); 
			et_sign.setHint("请点击输入...");
			linearLayout.addView(et_sign, editParams);
			break;

		case TEXTTYPE_EMAIL:
			et_email = new EditText(GameActivity.getInstance());
			et_email.setWidth(VariableUtil.screenWidth>>1); 
			et_email.setHint("输入你的邮箱地址");
			linearLayout.addView(et_email, editParams);
			break;
		case TEXTTYPE_PASSWORD:
			SharedPreferences mPrefs = this.getSharedPreferences("base65",0);
			 String savedPassword = mPrefs.getString(VariableUtil.backPassword, ""); 
			 String savedEmail = mPrefs.getString(VariableUtil.backEmail, ""); 
			 String codeName = "新密码";
			 // With no saved email, or when registering, only the new password and its
			 // confirmation appear under the caption "密码"; otherwise an old-password box is added
			 // first and the caption becomes "新密码".
			 if(savedEmail.equals("") || changeType == TYPE_REGIST){
					codeName = "密码";
				}
				else
				{
					TextView user2 = new TextView(GameActivity.getInstance());
					user2.setText("原始密码：");
					ViewGroup.LayoutParams userNameParams22 = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout.addView(user2, userNameParams22);
					et_oldcoder = new EditText(GameActivity.getInstance());
					et_oldcoder.setWidth(VariableUtil.screenWidth>>1); 
					// 密码设置
					et_oldcoder.setHint("输入原始的密码！");
					
					linearLayout.addView(et_oldcoder, editParams);
				}
			
			//密码设置
			TextView code = new TextView(GameActivity.getInstance());
			code.setText(codeName);
			ViewGroup.LayoutParams codeParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(code, codeParams);
			//输入的编辑框
			et_coder = new EditText(GameActivity.getInstance());
			et_coder.setWidth(VariableUtil.screenWidth>>1); 
			// 密码设置
			et_coder.setHint("密码只能使用6-12个英文字母、数字！");
			linearLayout.addView(et_coder, editParams);
			
			//密码确认
			TextView codeSure = new TextView(GameActivity.getInstance());
			codeSure.setText("确认密码：");
			ViewGroup.LayoutParams codeParams2 = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(codeSure, codeParams2);

			//输入的编辑框
			et_codersure = new EditText(GameActivity.getInstance());
			et_codersure.setWidth(VariableUtil.screenWidth>>1); 
			// 密码设置
			et_codersure.setHint("输入确认密码！");
			linearLayout.addView(et_codersure, editParams);
			break;
		// An unknown type returns here, after its caption (if any) was added but without an edit
		// box.
		default:
			return;
		}
		
		
	}


	@Override
	public void onClick(View v) {
		// 注册
		if(logic1())//验证通过	
		{
			//获得 编辑框的 内容
			if(et_zhanghao!=null){
				zhanghao = et_zhanghao.getText().toString();
			}else
				zhanghao = VariableUtil.userName;
			if(et_sign!=null ){
				sign = et_sign.getText().toString();
			}else
				sign = GameView.citySign;
			//从VriableUtil.deviceid中取出 deviceid
			String deviceIDLog = VariableUtil.deviceId;
			//判读属于什么操作 改名字 改签名 改头像
			switch(changeType){
			case TYPE_REGIST://注册
				if(bln_isJump)
				{//通过验证 并且跳转
					bln_isJump = false;
					GameView.getGv().SND("");
				}
				break;
			case TYPE_SIGN://改签名 
				if(bln_isJump){
					bln_isJump = false;
					// A signature containing '_' or ',' gets a hint instead of being sent after
					// the "f S_" prefix.
					if(sign.indexOf("_")>=0 || sign.indexOf(",")>=0)
					{
						GameView.getGv().addHintInfo("签名不能带','或者'_'!!!");
					}else
					{
						GameView.getGv().SND("f S_"+sign);
					}
				}
				
				break;
			case TYPE_PASSWORD://改密码 邮箱
				if(bln_isJump){
					bln_isJump = false;
					SharedPreferences mPrefs = this.getSharedPreferences("base65",0);
					String coder = mPrefs.getString(VariableUtil.backPassword, "");
					String nickName = mPrefs.getString(VariableUtil.backUserName, VariableUtil.userName); //昵称
					GameView.getGv().SND("");
				}
				
				break;
			case TYPE_HEADICON://改头像
				if(bln_isJump){
					bln_isJump = false;
					GameView.getGv().SND("");
				}
				
				break;
			case TYPE_EMAIL://改邮箱
				if(bln_isJump){
					bln_isJump = false;
					GameView.getGv().SND("");
				}
				
				break;
			case TYPE_NAME://改姓名 
				if(bln_isJump){
					
					bln_isJump = false;
					// The name follows "N_" in the outgoing message, so a '_' or ',' inside it is
					// refused with a hint, as for the signature.
					if(zhanghao.indexOf("_")>=0 || zhanghao.indexOf(",")>=0)
					{
						GameView.getGv().addHintInfo("名字不能带','或者'_'!!!");
					}else
					{
						GameView.getGv().SND("f N_"+zhanghao);
					}
					
				}
				
				break;
				}
			// Runs after any passing check, even when the signature or the name was refused above.
			this.finish();
			}
		}
		
	
    
	/**  验证输入的数据是否有效   */
	public boolean logic() {
		// Checks only the name and the signature, with the same name rules as logic1; on success
		// it also sets bln_isJump.
		boolean flag = false;
			if(et_zhanghao!=null){
				zhanghao = et_zhanghao.getText().toString().trim();
			}
			//签名不填写也可以
			if(et_sign!=null){
				sign =et_sign.getText().toString().trim();
			}
			//判断昵称合法不
			if(zhanghao!= null && zhanghao.equals("")) {
				Toast.makeText(this,"主君，给自己起个响亮的名字吧！",Toast.LENGTH_SHORT).show();
			}else if(zhanghao!= null && zhanghao.indexOf("@") != -1 && zhanghao.indexOf(".") != -1){
				Toast.makeText(this,"主君，角色中不能同时使用@和.，您还是重新起一个吧！",Toast.LENGTH_SHORT).show();
			}
			else if(zhanghao!= null && zhanghao.length()>9){
				Toast.makeText(this,"主君，您的名字只能为中文、英文字母、数字和特殊符号(@和.不可同时使用)！",Toast.LENGTH_SHORT).show();
			}else if(et_sign!= null && et_sign.getText().toString().length() > 20) {
				Toast.makeText(this,"主君，您的签名太长了！",Toast.LENGTH_SHORT).show();
			}else {
				//合法 修改
				flag = true;
				bln_isJump = true;
			}
		
		return flag;
	}
	/**  验证输入的数据是否有效   */
	public boolean logic1() {
		// "-1" marks a field that was not built, so its checks are skipped.
		boolean flag = false;
			if(et_zhanghao!=null){
				zhanghao = et_zhanghao.getText().toString().trim();
			}
		
			if(et_coder!=null){
				coder =et_coder.getText().toString().trim();
			}
			if(et_codersure!=null){
				codersure =et_codersure.getText().toString().trim();
			}
			if(et_email!=null){
				email =et_email.getText().toString().trim();
			}
			//判断昵称合法不
			if(zhanghao!= null && zhanghao.equals("")) {
				Toast.makeText(this,"主君，给自己起个响亮的名字吧！",Toast.LENGTH_SHORT).show();
			}else if(zhanghao!= null && zhanghao.indexOf("@") != -1 && zhanghao.indexOf(".") != -1){
				Toast.makeText(this,"主君，角色中不能同时使用@和.，您还是重新起一个吧！",Toast.LENGTH_SHORT).show();
			}
			else if(zhanghao!= null && zhanghao.length()>9){
				Toast.makeText(this,"主君，您的名字只能为中文、英文字母、数字和特殊符号(@和.不可同时使用)！",Toast.LENGTH_SHORT).show();
			}
			//判定邮箱合法
			else if((! ((email != null && email.equals("-1"))))//是这样两种 情况
					&& email != null  &&  email.equals(""))
			{
				Toast.makeText(this,"主君，您没有填写邮箱，万一密码丢了可就找不回来了！",Toast.LENGTH_SHORT).show();
				
			}
			//判断邮箱合法不
			else if((! ((email != null && email.equals("-1"))))//是这样两种 情况
					&& email != null && !Common.isEmail(email)) {
				Toast.makeText(this,"主君，您的邮箱格式不对，麻烦您再核实一下吧！",Toast.LENGTH_SHORT).show();
			}
			else if(et_sign!= null && et_sign.getText().toString().length() > 20) {
				Toast.makeText(this,"主君，您的签名太长了！",Toast.LENGTH_SHORT).show();
			}
			else if(coder!= null && !coder.equals("-1") && coder.equals("")) {
				Toast.makeText(this,"主君，您没有填写密码哎！",Toast.LENGTH_SHORT).show();
			}
			else if(coder!= null && !coder.equals("-1") && Common.isUnicodeExist(coder)) {
				Toast.makeText(this,"主君，密码只能使用英文字母、数字！",Toast.LENGTH_SHORT).show();
			}else if(coder!= null && !coder.equals("-1") && (coder.length() < 6 || coder.length() > 12)){
				Toast.makeText(this,"主君，密码6-12个字符或数字！",Toast.LENGTH_SHORT).show();
			}else if(coder!= null  && !coder.equals("-1") && !coder.equals(codersure)) {
				Toast.makeText(this,"主君，您两次输入的密码不一致，哪个才是真的嘛！",Toast.LENGTH_SHORT).show();
			}else {
				//合法 修改
				flag = true;
				bln_isJump = true;
			}
		
		return flag;
	}
	

}
