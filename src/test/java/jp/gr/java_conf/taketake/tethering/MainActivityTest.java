/*
 * Drives MainActivity under Robolectric against a phone object that keeps hotspot state. Each test
 * prepares the phone, launches the activity, then checks the hotspot and Wi-Fi state and the
 * toasts that ShadowToast recorded. Failure tests first replace the phone with a subclass that
 * throws SecurityException.
 */
package jp.gr.java_conf.taketake.tethering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import phone.HotspotWifiManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Not final, because failure tests replace it before calling launch, which reads the field at
	 * that moment.
	 */
	private HotspotWifiManager phone = new HotspotWifiManager(app);

	/**
	 * The Wi-Fi service is registered on the base context before setup, because setup runs the
	 * activity's creation, where the service is looked up.
	 */
	private MainActivity launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext()))
				.setSystemService(Context.WIFI_SERVICE, phone);
		return controller.setup().get();
	}

	/**
	 * True only if a custom toast was shown whose toastText view holds the given string.
	 */
	private boolean toastShown(int text) {
		return ShadowToast.showedCustomToast(app.getString(text), R.id.toastText);
	}

	@Test
	public void launchTurnsTheHotspotOnAndWifiOff() {
		phone.setWifiEnabled(true);
		assertTrue(launch().isFinishing());
		assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, phone.getWifiApState());
		assertFalse(phone.isWifiEnabled());
		assertTrue(toastShown(R.string.TetheringON));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void secondLaunchTurnsTheHotspotOffAndWifiBackOn() {
		phone.setWifiEnabled(true);
		launch();
		// The second launch finds the hotspot that the first launch enabled, so it takes the off
		// path.
		launch();
		assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, phone.getWifiApState());
		assertTrue(phone.isWifiEnabled());
		assertTrue(toastShown(R.string.TetheringOFF));
		assertTrue(toastShown(R.string.ConnectWiFi));
	}

	@Test
	public void failedHotspotLookupTurnsWifiBackOn() {
		phone = new HotspotWifiManager(app) {
			@Override
			public int getWifiApState() {
				throw new SecurityException();
			}
		};
		phone.setWifiEnabled(true);
		launch();
		assertTrue(phone.isWifiEnabled());
	}

	@Test
	public void failedHotspotSwitchShowsNoToastAndTurnsWifiBackOn() {
		phone = new HotspotWifiManager(app) {
			@Override
			public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
				throw new SecurityException();
			}
		};
		phone.setWifiEnabled(true);
		launch();
		assertTrue(phone.isWifiEnabled());
		// A failed switch shows no toast at all, not even the off message.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void hotspotOffWithoutSavedWifiStateLeavesWifiOff() {
		phone.setWifiEnabled(false);
		// The hotspot is on without an earlier launch, so Wi-Fi was never recorded as on.
		phone.setWifiApEnabled(null, true);
		launch();
		assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, phone.getWifiApState());
		assertFalse(phone.isWifiEnabled());
		assertTrue(toastShown(R.string.TetheringOFF));
		assertFalse(toastShown(R.string.ConnectWiFi));
	}
}
