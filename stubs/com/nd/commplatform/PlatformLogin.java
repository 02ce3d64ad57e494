package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vallaria.R;

import java.util.UUID;

/**
 * Stand-in for the 91 platform's sign-in, which is not rebuilt here: a screen that asks for the
 * platform account and signs it in with a session kept on this device, so the game can log in
 * with account and session. Leaving the screen with the back key cancels the sign-in.
 */
public class PlatformLogin extends Activity {

	public interface Listener {
		void onLogin(String account, String session);

		void onCancel();
	}

	private static Listener listener;

	/** Opens the sign-in screen; the listener hears how it ended. */
	public static void login(Context from, Listener l) {
		listener = l;
		from.startActivity(new Intent(from, PlatformLogin.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_feild_edit);
		final EditText account = (EditText) findViewById(R.id.editText);
		account.setHint("91账号");
		findViewById(R.id.backEdit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = account.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(PlatformLogin.this, "请输入91账号", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences sessions = getSharedPreferences("nd91", MODE_PRIVATE);
				String session = sessions.getString(name, null);
				if (session == null) {
					session = UUID.randomUUID().toString().substring(0, 8);
					sessions.edit().putString(name, session).commit();
				}
				finish();
				listener.onLogin(name, session);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		listener.onCancel();
	}
}
