package com.velverel.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginResultHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONObject;

/**
 * The game's base activity: it hands plugin-x the activity, turns the back key into the exit
 * dialog, and passes every activity result on to the plugin that asked for it.
 */
public abstract class VelverelActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the activity is fully set up before plugin-x holds it.
		PluginWrapper.init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so back never reaches the default finish; the subclass
		// decides what the dialog does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected abstract void showExitDialog();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After super, so both the activity's own handling and the registering plugin see each
		// result.
		PluginResultHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes into the engine's user defaults, which cocos2d-x keeps on Android in the
	 * SharedPreferences file "Cocos2dxPrefsFile". The type is "int", "float", "bool" or "string".
	 */
	public static void setUserDefault(String key, String value, String type) {
		SharedPreferences.Editor editor = Cocos2dxActivity.getContext()
				.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
		// Bad number text throws before commit, so nothing is written. An unknown or null type
		// stores the value as a string. Any bool text but "true" (any case) stores false.
		if ("int".equals(type)) {
			editor.putInt(key, Integer.parseInt(value));
		} else if ("float".equals(type)) {
			editor.putFloat(key, Float.parseFloat(value));
		} else if ("bool".equals(type)) {
			editor.putBoolean(key, Boolean.parseBoolean(value));
		} else {
			editor.putString(key, value);
		}
		// commit() writes to disk before returning, unlike apply().
		editor.commit();
	}

	/** Hands the login to the game's scripts as {"type", "channel", "uid"}. */
	protected void initUser(String type, String channel, String uid) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("type", type);
		user.put("channel", channel);
		user.put("uid", uid);
		// The map becomes one JSON string, e.g.
		// {"type":"android_normal","channel":"fa","uid":"device-7"}. HashMap leaves the key order
		// open.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("initUser",
				new JSONObject(user).toString());
	}
}
