/*
 * Toggles Wi-Fi hotspot tethering each time the activity starts, then finishes at once. onCreate
 * notes whether Wi-Fi was on, turns Wi-Fi off, reads the hotspot state through a reflective call
 * on WifiManager, and flips that state. Switching tethering on stores the earlier Wi-Fi state in
 * shared preferences. Switching it off turns Wi-Fi back on when that stored value is "ON". If any
 * reflective call fails, Wi-Fi goes back to how it was at launch.
 */
package jp.gr.java_conf.taketake.tethering;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

public class MainActivity extends Activity {

	private String TAG = "PGM=MainActivity";
	
	private WifiManager mWifi;
	/**
	 * Value read from preferences: "ON" or "OFF" as saved by setPreference, or "UNKNOWN" when
	 * nothing has been saved yet.
	 */
	private String mWifiState;
	private String mSaveWifiState;
	/**
	 * Raw hotspot state as text, or null when it could not be read.
	 */
	private String mTetherring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// 保存済みのWi-Fi利用状態を取得
		mWifiState = getPreference();

		//Wi-Fiが有効の場合
		if (getWiFiState()) {
			mSaveWifiState = "ON";
			// Wi-Fi is switched off before tethering is read or changed; mSaveWifiState keeps the
			// earlier state so a later launch, or a failed tethering call below, can restore it.
			setWifiState(false);
		} else {
			mSaveWifiState = "OFF";
		}
		
		// テザリング状態の取得
		mTetherring = getTethering();

		// テザリング状態が取得できた場合
		if (mTetherring != null) {
			// 11: テザリングが無効の状態
			if (mTetherring.equals("11")) {

				//テザリングを有効に
				if (setTethering(true)) {
					
					//Wi-Fi状態の保存
					setPreference(mSaveWifiState);
					
					//メッセージ表示
					CustomToast(getString(R.string.TetheringON));
				} else {
					// Enabling failed, so Wi-Fi goes back to its launch state and the saved
					// preference is left unchanged.
					setWifiState(mSaveWifiState.equals("ON"));
				}
			} else {
				//テザリングを無効に
				if (setTethering(false)) {

					//メッセージ表示
					CustomToast(getString(R.string.TetheringOFF));
					
					//保存データがONの場合はWi-Fiを元に戻す
					if(mWifiState.equals("ON")){
						// This uses the state saved when tethering was last switched on, not
						// mSaveWifiState from this launch.
						CustomToast(getString(R.string.ConnectWiFi));
						setWifiState(true);
					}
				} else {
					setWifiState(mSaveWifiState.equals("ON"));
				}
			}
		} else {
			setWifiState(mSaveWifiState.equals("ON"));
		}

		// No layout is ever set, so the activity does its work here and closes without showing a
		// screen.
		finish();
	}

	//共有プリファレンスの状態を取得
	private String getPreference() {

		SharedPreferences pref = getSharedPreferences("WiFiState",
				Context.MODE_PRIVATE);
		// "UNKNOWN" never equals "ON", so with no saved value Wi-Fi is not turned back on after
		// tethering ends.
		return pref.getString("WiFiState", "UNKNOWN");
	}

	//共有プリファレンスに状態を設定
	private void setPreference(String wifiState) {
		SharedPreferences pref = getSharedPreferences("WiFiState",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("WiFiState", wifiState);
		// commit writes synchronously, so the value is stored before onCreate calls finish.
		editor.commit();
	}

	//Wi-Fiが有効かどうかを取得
	private boolean getWiFiState() {
		return mWifi.isWifiEnabled();
	}

	//Wi-Fiの状態を設定
	private void setWifiState(boolean wifiEnable) {
		mWifi.setWifiEnabled(wifiEnable);
	}

	// テザリング状態の取得
	private String getTethering() {

		// Stays null when the reflective call fails, and onCreate then leaves tethering unchanged
		// and restores Wi-Fi.
		String wifiState = null;

		try {
			// The method is looked up by name at run time, so a missing method or a failed invoke
			// ends up in the catch below.
			Method method = mWifi.getClass().getMethod("getWifiApState");
			wifiState = method.invoke(mWifi).toString();

			Log.i(TAG, wifiState);
		} catch (Exception e) {
			Log.e(TAG, "error: ", e);
		}

		return wifiState;
	}

	//テザリング状態の設定 (false when the reflective call fails)
	private boolean setTethering(boolean tethering) {
		try {
			Method method = mWifi.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			method.invoke(mWifi, null, tethering);
			// Success means only that invoke did not throw; the value the call returns is ignored.
			return true;
		} catch (Exception e) {
			Log.e(TAG, "error: ", e);
		}
		return false;
	}

	//独自のToastを表示させる
	private void CustomToast(String DisplayTxt) {

		View toastView = getLayoutInflater().inflate(
				R.layout.custom_toast_layout, null);

		TextView toastTextView = (TextView) toastView
				.findViewById(R.id.toastText);

		toastTextView.setText(DisplayTxt);
		Toast ts = new Toast(getApplicationContext());
		ts.setDuration(Toast.LENGTH_SHORT);
		ts.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		ts.setView(toastView);
		ts.show();
	}
}
