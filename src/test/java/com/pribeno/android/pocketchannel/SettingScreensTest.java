/*
 * Tests the three settings screens. Each opens from the main screen's menu and starts through
 * startNext, with its intent carried through a Parcel. A preference is changed, and returnResult
 * hands the result back to the main screen's onActivityResult.
 */
package com.pribeno.android.pocketchannel;

import static com.pribeno.android.pocketchannel.TestSupport.returnResult;
import static com.pribeno.android.pocketchannel.TestSupport.startNext;
import static com.pribeno.android.pocketchannel.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The three settings screens, each opened from the main screen's menu on a settings file of the test. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	/**
	 * Kept between calls so openScreen opens later screens from the same main screen and its
	 * accumulated setting.
	 */
	private PocketChannel main;

	/**
	 * Starts a fresh main screen on the given file entries, then opens the screen of that menu
	 * item.
	 */
	private PreferenceActivity openFromMenu(int item, String... conf) throws Exception {
		main = startMain(conf);
		return openScreen(item);
	}

	private PreferenceActivity openScreen(int item) throws Exception {
		shadowOf(main).clickMenuItem(item);
		return (PreferenceActivity) startNext(main);
	}

	@SuppressWarnings("deprecation")
	private static Preference find(PreferenceActivity screen, int key) {
		return screen.findPreference(screen.getString(key));
	}

	@Test
	public void eachScreenHandsItsChangeBackToTheMainScreen() throws Exception {
		// Each screen sets its result code to its own menu index as soon as a value changes, and
		// earlier changes persist: the quality of 3 survives the server screen.
		PreferenceActivity streaming = openFromMenu(0, "Video_Quality=2");
		((ListPreference) find(streaming, R.string.str_stm_l3)).setValue("3");
		assertEquals(0, shadowOf(streaming).getResultCode());
		returnResult(main, streaming);
		assertEquals(3, main.PCSetting.Video_Quality);

		PreferenceActivity server = openScreen(1);
		((EditTextPreference) find(server, R.string.str_ser_l1)).setText("9000");
		assertEquals(1, shadowOf(server).getResultCode());
		returnResult(main, server);
		assertEquals(9000, main.PCSetting.Streaming_Server_Port);
		assertEquals(3, main.PCSetting.Video_Quality);

		PreferenceActivity advanced = openScreen(2);
		((EditTextPreference) find(advanced, R.string.str_adv_l1)).setText("7");
		assertEquals(2, shadowOf(advanced).getResultCode());
		returnResult(main, advanced);
		assertEquals(7, main.PCSetting.Reconnect_Times);
		assertEquals(9000, main.PCSetting.Streaming_Server_Port);
	}

	@Test
	public void screenClosedWithoutChangeKeepsTheSetting() throws Exception {
		// Closing without a change returns no data, so onActivityResult leaves the setting as it
		// was.
		PreferenceActivity server = openFromMenu(1, "Streaming_Server_Port=554");
		PocketChannel_Setting before = main.PCSetting;
		returnResult(main, server);
		assertEquals(before, main.PCSetting);
	}

	@Test
	public void passwordIsMaskedAndAnEmptyOrNonNumericNumberKeepsTheOldValue() throws Exception {
		PreferenceActivity server = openFromMenu(1, "Streaming_Server_Port=554", "User_Password=secret");
		// The password summary is masked rather than showing "secret".
		assertEquals("******", find(server, R.string.str_ser_l5).getSummary().toString());
		EditTextPreference port = (EditTextPreference) find(server, R.string.str_ser_l1);
		// An empty port is refused and 554 stays; likewise "x" for Reconnect_Times leaves the
		// file's 5.
		port.setText("");
		assertEquals("554", port.getText());
		returnResult(main, server);
		assertEquals(554, main.PCSetting.Streaming_Server_Port);

		PreferenceActivity advanced = openScreen(2);
		EditTextPreference times = (EditTextPreference) find(advanced, R.string.str_adv_l1);
		times.setText("x");
		assertEquals("5", times.getText());
	}

	@Test
	public void thirtyFpsAtD1IsCutTo15() throws Exception {
		// Video_Resolution 2 is D1: choosing 30 fps there gives a toast and the value falls back
		// to 15, which the main screen then receives.
		PreferenceActivity streaming = openFromMenu(0, "Video_Resolution=2", "Fps=15");
		ListPreference fps = (ListPreference) find(streaming, R.string.str_stm_l1);
		fps.setValue("30");

		assertEquals("D1 Max. Frame Rate 15 fps !", ShadowToast.getTextOfLatestToast());
		assertEquals("15", fps.getValue());
		returnResult(main, streaming);
		assertEquals(15, main.PCSetting.Fps);
	}

	@Test
	public void switchingToD1At30FpsCutsTo15() throws Exception {
		// Going the other way, switching from resolution 1 at 30 fps to D1 cuts the frame rate to
		// 15 as well.
		PreferenceActivity streaming = openFromMenu(0, "Video_Resolution=1", "Fps=30");
		((ListPreference) find(streaming, R.string.str_stm_l2)).setValue("2");

		assertEquals("15", ((ListPreference) find(streaming, R.string.str_stm_l1)).getValue());
		returnResult(main, streaming);
		assertEquals(2, main.PCSetting.Video_Resolution);
		assertEquals(15, main.PCSetting.Fps);
	}

	@Test
	public void autoConnectSummaryFollowsCheckBoxAndPathsAreLocked() throws Exception {
		PreferenceActivity advanced = openFromMenu(2, "Auto_Connect=1");
		CheckBoxPreference auto = (CheckBoxPreference) find(advanced, R.string.str_adv_l0);
		assertEquals(advanced.getString(R.string.msg_Yes), auto.getSummary());

		// Unchecking auto-connect turns its summary to No and disables the two path preferences;
		// the main screen then gets Auto_Connect false.
		auto.setChecked(false);

		assertEquals(advanced.getString(R.string.msg_No), auto.getSummary());
		assertFalse(find(advanced, R.string.str_adv_l4).isEnabled());
		assertFalse(find(advanced, R.string.str_adv_l5).isEnabled());
		returnResult(main, advanced);
		assertFalse(main.PCSetting.Auto_Connect);
	}
}
