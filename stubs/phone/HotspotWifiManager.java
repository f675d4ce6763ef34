/*
 * Hotspot state is a plain flag; setWifiApEnabled ignores config and always returns true.
 */
package phone;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

/**
 * Stand-in for a phone whose platform still offers the hotspot calls that MainActivity reaches by
 * reflection: it keeps the hotspot state. Wi-Fi on/off stays with Robolectric's WifiManager shadow.
 */
public class HotspotWifiManager extends WifiManager {

	private boolean mApEnabled;

	public HotspotWifiManager(Context context) {
		super(context, new IWifiManager.Default(), Looper.getMainLooper());
	}

	@Override
	public int getWifiApState() {
		return mApEnabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
	}

	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		mApEnabled = enabled;
		return true;
	}
}
