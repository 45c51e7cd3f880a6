package com.pribeno.android.pocketchannel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Test helpers: a settings file of the test's own, and the start of an activity as the phone does it. */
final class TestSupport {
	private static final String[] BASE = {
		"Video_Format=1", "Fps=24", "Video_Resolution=1", "Video_Quality=2", "Audio_Enable=1",
		"Streaming_Server_IP=127.0.0.1", "Streaming_Server_Port=554", "Web_Server_IP=127.0.0.1",
		"Web_Server_Port=80", "User_Account=tester", "User_Password=secret", "Auto_Connect=0",
		"Reconnect_Times=5", "Connect_Interval=20", "APath=comm", "DPath=down", "Status_Query_Path=query",
		"Audio_Format=1", "Audio_Sampling_Rate=16", "Audio_Bitrate=32", "Audio_Channel_No=1" };

	/** Writes /sdcard/PocketChannel.conf: the entries above, with 127.0.0.1 as the servers, then the given ones over them. */
	static void writeConf(String... entries) throws IOException {
		Map<String, String> conf = new LinkedHashMap<>();
		for (String[] list : new String[][] { BASE, entries })
			for (String entry : list)
				conf.put(entry.substring(0, entry.indexOf('=')), entry);
		StringBuilder text = new StringBuilder();
		for (String entry : conf.values())
			text.append(entry).append(";\n");
		try (FileOutputStream out = new FileOutputStream("/sdcard/PocketChannel.conf")) {
			out.write(text.toString().getBytes());
		}
	}

	/** Starts the login screen on a settings file of the given entries, presses Connect and starts the main screen. */
	static PocketChannel startMain(String... conf) throws Exception {
		writeConf(conf);
		Activity login = Robolectric.buildActivity(PocketChannel_Login.class).setup().get();
		login.findViewById(R.id.bt_login_connect).performClick();
		return (PocketChannel) startNext(login);
	}

	/** Starts the activity that `from` started for a result, its intent carried through a Parcel as between processes. */
	static Activity startNext(Activity from) throws ClassNotFoundException {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Parcel parcel = Parcel.obtain();
		started.intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result that `screen` set back to `caller`, as when the screen closes. */
	static void returnResult(Activity caller, Activity screen) {
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}
}
