/*
 * Shows one text box with the soft keyboard forced up, checks the trimmed text by the INPUT_TYPE
 * extra, and hands accepted text to GameView before closing. Type 100 takes a user name and type
 * 101 a password, each with a fixed rule and hint; types 1 to 4 go to the pay card input, and any
 * other type accepts any non-empty text. Rejected text shows the hint as a toast and keeps the
 * activity open. The static textContent is cleared on create and set only when text is accepted
 * for a type other than 1 to 4.
 */
package com.vallaria.game.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaria.GameView;
import com.vallaria.R;
import com.vallaria.game.tool.Common;

public class TextFeildEditActivity extends Activity {
	EditText editText;
	String hintInfo;
	int inputType;

	public static String textContent = "";
	

	@Override
	protected void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager)
				this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard each time the activity resumes.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		textContent = null;
		setContentView(R.layout.text_feild_edit);
		editText = (EditText)findViewById(R.id.editText);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		Button btnBack = (Button)findViewById(R.id.backEdit);
		Intent intent = getIntent();
		// A missing extra gives -1, which falls to the generic branch that accepts any non-empty
		// text.
		inputType = intent.getIntExtra("INPUT_TYPE", -1);
		hintInfo = intent.getStringExtra("HINT_INFO");
		if(inputType==100) {//获取用户名
			hintInfo = "用户名只能由3—12位字母或数字组成";
		}else if(inputType==101) {
			hintInfo = "密码须由6—8位字母或数字组成，不可和用户名一致";
		}
		// A hint from the caller is kept unless type 100 or 101 replaces it; with neither, a
		// generic prompt is used.
		if(hintInfo==null) {
			hintInfo = "请输入...";
		}
		editText.setHint(hintInfo);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDownClickEvent();
			}
		});
		// The Done key and the back button both run mDownClickEvent; returning false leaves the
		// action to the default handling as well.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					mDownClickEvent();
					break;
				}
				return false;
			}
		});
		if(GameView.soundStatus){
			initSound();
		}
	}
	
	private void mDownClickEvent() {
		String textCon = editText.getText().toString().trim();
		if(inputType==101) {
			boolean isTrue = true;
			if(Common.isUnicodeExist(textCon)) {
				isTrue = false;
			}
			// Passwords must be 6–8 characters with no non-ASCII text.
			if(textCon.length()<6 || textCon.length()>8) {
				isTrue = false;
			}
			if(isTrue) {
				textContent = textCon;
				setInputInfo(textCon);
			}else {
				Toast.makeText(getApplicationContext(), hintInfo, Toast.LENGTH_SHORT).show();
			}
		}else if(inputType==100) {
			boolean isTrue = true;
			// User names must be 3–12 letters or digits after trimming.
			if(textCon.length()<3 || textCon.length()>12 || !textCon.matches("[A-Za-z0-9]*")) {
				isTrue = false;
			}
			if(isTrue) {
				textContent = textCon;
				setInputInfo(textCon);
			}else {
				Toast.makeText(getApplicationContext(), hintInfo, Toast.LENGTH_SHORT).show();
			}
		}else {
			// Types 1 to 4 are routed to setPayInfo, which closes the activity even when payCard
			// is null; empty text of any generic type shows the hint.
			if(textCon.length()>0 && (inputType==1 || inputType==2 || inputType==3 || inputType==4)) {
				setPayInfo(textCon);
			}else if(textCon.length()>0) {
				setInputInfo(textCon);
				textContent = textCon;
				finish();
			}else {
				Toast.makeText(getApplicationContext(), hintInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//设置充值输入信息  
	private void setPayInfo(String textCon) {
		if(GameView.getGv().payCard!=null) {
			GameView.getGv().payCard.setInput(inputType, textCon);
		}
		finish();
	}
	//设置输入信息 
	private void setInputInfo(String textCon) {
		// inputType is passed along with the text, telling GameView which field the value is for.
		GameView.getGv().setInput(inputType, textCon);
		finish();
	}
	
	
	
	private void initSound() {
	}

	public void playMusic(int resid) {
		Common.playMusic(resid);
	}

	public void playMusic(String fileName) {
		Common.playMusic(fileName);
    }
	
	
}
