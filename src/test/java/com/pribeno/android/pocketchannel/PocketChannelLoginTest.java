/*
 * Tests the login screen under Robolectric: each test writes the settings file with writeConf,
 * builds the login activity through create, start and resume, and checks its toasts, its fields
 * and the activity it starts.
 */
package com.pribeno.android.pocketchannel;

import static com.pribeno.android.pocketchannel.TestSupport.writeConf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PocketChannelLoginTest {

	private static Activity startLogin() {
		return Robolectric.buildActivity(PocketChannel_Login.class).setup().get();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void goodFileShowsParseOkAndFillsAccount() throws Exception {
		// BASE has Auto_Connect=0, so the login screen fills the fields from the file and starts
		// nothing by itself.
		writeConf("User_Account=alice", "User_Password=pa55");
		Activity login = startLogin();

		assertEquals(text(R.string.str_setting_parse_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("alice", ((EditText) login.findViewById(R.id.et_Account)).getText().toString());
		assertEquals("pa55", ((EditText) login.findViewById(R.id.et_Password)).getText().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void nonNumericValueOrMissingEntryShowsParseFail() throws Exception {
		// A non-numeric value must fail the parse, and so must a file lacking one entry.
		writeConf("Fps=abc");
		startLogin();

		assertTrue(ShadowToast.showedToast(text(R.string.str_setting_parse_fail)));

		writeConf();
		Path conf = Paths.get("/sdcard/PocketChannel.conf");
		// Removes the entry exactly as writeConf writes it: key=value, then ';' and a newline.
		Files.write(conf, new String(Files.readAllBytes(conf)).replace("Status_Query_Path=query;\n", "").getBytes());
		// Clears the first case's toast so this check can only pass on a new one.
		ShadowToast.reset();
		startLogin();

		assertTrue(ShadowToast.showedToast(text(R.string.str_setting_parse_fail)));
	}

	@Test
	public void displayPasswordUnmasksAndMasks() throws Exception {
		writeConf();
		Activity login = startLogin();
		EditText password = login.findViewById(R.id.et_Password);
		CheckBox display = login.findViewById(R.id.cb_Display_Password);

		// A first click unmasks the password and a second masks it again.
		display.performClick();
		assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
		display.performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void connectStartsMainScreenWithTypedAccount() throws Exception {
		writeConf("Fps=15", "Streaming_Server_Port=8554");
		Activity login = startLogin();
		((EditText) login.findViewById(R.id.et_Account)).setText("bob");
		((EditText) login.findViewById(R.id.et_Password)).setText("typed");

		// The typed account and password go out in the setting over the file's values, while the
		// file's Fps and port pass through unchanged.
		login.findViewById(R.id.bt_login_connect).performClick();

		Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(PocketChannel.class.getName(), started.getComponent().getClassName());
		PocketChannel_Setting setting = started.getParcelableExtra("PocketChannel_Login");
		assertEquals("bob", setting.User_Account);
		assertEquals("typed", setting.User_Password);
		assertEquals(15, setting.Fps);
		assertEquals(8554, setting.Streaming_Server_Port);
	}

	@Test
	public void autoConnectNextTimeIsKeptForTheNextStart() throws Exception {
		writeConf("Auto_Connect=0");
		Activity login = startLogin();
		((CheckBox) login.findViewById(R.id.cb_Auto_Con_Next_Time)).performClick();

		// A fresh login screen reads the file again; the box checked on the first one makes it
		// start the main screen on its own, with a toast of the auto-connect label.
		Activity next = startLogin();

		Intent started = shadowOf(next).getNextStartedActivityForResult().intent;
		assertEquals(PocketChannel.class.getName(), started.getComponent().getClassName());
		assertEquals(text(R.string.str_adv_l0), ShadowToast.getTextOfLatestToast());
	}
}
