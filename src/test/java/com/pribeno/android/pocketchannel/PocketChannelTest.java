/*
 * Tests the main screen through TestSupport.startMain, which goes via the login screen, against a
 * server socket on a free loopback port; each test's port entry points the stream at that socket.
 */
package com.pribeno.android.pocketchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen, started from the login screen, streaming to a server socket of the test on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PocketChannelTest {
	private ServerSocket server;
	private PocketChannel main;

	@Before
	public void listen() throws Exception {
		// Port 0 takes any free port; the 5 s timeout makes a missing connection fail the test
		// instead of hanging it.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
	}

	@After
	public void close() throws Exception {
		// A test left streaming is stopped so its audio thread and recording end before the socket
		// closes.
		if (main != null && text(R.id.Button01).equals(main.getString(R.string.Stop_Capture)))
			press();
		server.close();
	}

	private void startMain(String... conf) throws Exception {
		main = TestSupport.startMain(conf);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void press() {
		main.findViewById(R.id.Button01).performClick();
	}

	@Test
	public void startStreamsAudioAndShowsStatus() throws Exception {
		// A fake microphone: each read fills the buffer with 0x5A and sleeps 20 ms, so the audio
		// thread is paced and its bytes can be recognised on the socket.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++)
					buffer[offset + i] = (byte) 0x5A;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {}
				return size;
			}
		});
		startMain("Streaming_Server_Port=" + server.getLocalPort(), "Fps=15", "Audio_Enable=1");
		press();
		assertEquals(main.getString(R.string.Stop_Capture), text(R.id.Button01));

		try (Socket peer = server.accept()) {
			peer.setSoTimeout(5000);
			byte[] got = new byte[64];
			int n = peer.getInputStream().read(got);
			assertTrue(n > 0);
			// The test expects every byte of the first read to be audio samples.
			for (int i = 0; i < n; i++)
				assertEquals(0x5A, got[i]);

			// Advancing the main looper one second runs statusTask once; the expected frame rate
			// is the Fps of 15 set above.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(main.getString(R.string.msg_FrameRate, 15), text(R.id.video_status1));
			assertEquals(main.getString(R.string.msg_ConnectionTime, 0), text(R.id.network_status1));
		}
	}

	@Test
	public void stopClosesTheConnectionAndNoAudioIsSentWhenOff() throws Exception {
		startMain("Streaming_Server_Port=" + server.getLocalPort(), "Audio_Enable=0");
		press();
		try (Socket peer = server.accept()) {
			peer.setSoTimeout(5000);
			press();
			// After the second press the server reads end of stream (-1) with nothing before it,
			// since audio is off.
			assertEquals(-1, peer.getInputStream().read());
		}
		assertEquals(main.getString(R.string.StartCapture), text(R.id.Button01));
	}

	@Test
	public void lostServerIsReconnectedAtMostReconnectTimes() throws Exception {
		startMain("Streaming_Server_Port=" + server.getLocalPort(), "Audio_Enable=0",
				"Reconnect_Times=2", "Connect_Interval=1");
		press();
		// With Connect_Interval=1 the reconnect task runs each second: the first accept is the
		// stream's own connection, the second a reconnect.
		server.accept().close();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		server.accept().close();
		// With the server closed the next attempt fails with a toast; over ten more seconds the
		// limit of two must keep it to exactly one more toast.
		server.close();
		int toasts = ShadowToast.shownToastCount();

		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("reconnect"));
	}

	@Test
	public void startWhereNothingListensShowsFailureAndStaysStopped() throws Exception {
		int port = server.getLocalPort();
		// Nothing listens on the freed port, so startRecording is expected to return -1.
		server.close();
		startMain("Streaming_Server_Port=" + port);
		press();

		assertEquals(main.getString(R.string.msg_PublishFail, -1), ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.StartCapture), text(R.id.Button01));
	}

	@Test
	public void locationUpdateShowsOnGpsLines() throws Exception {
		startMain();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(121.5);
		location.setLatitude(25.25);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Lets the main looper deliver the simulated fix to the listener.
		ShadowLooper.idleMainLooper();

		assertEquals(main.getString(R.string.msg_Longitude, "121.5"), text(R.id.gps_longitude_status));
		assertEquals(main.getString(R.string.msg_Latitude, "25.25"), text(R.id.gps_latitude_status));
	}

	@Test
	public void saveWritesTheSettingFileOrSaysItFailed() throws Exception {
		startMain("User_Account=before");
		main.PCSetting.User_Account = "after";
		main.PCSetting.Fps = 10;

		// Item 3 is save; a new PocketChannel_Setting reading the file back must find the changed
		// values.
		shadowOf(main).clickMenuItem(3);

		assertEquals(main.getString(R.string.str_save_ok), ShadowToast.getTextOfLatestToast());
		PocketChannel_Setting saved = new PocketChannel_Setting();
		assertEquals(PocketChannel_Setting.POCKETCHANNEL_SETTING_STATUS.PARSE_OK, saved.status);
		assertEquals("after", saved.User_Account);
		assertEquals(10, saved.Fps);

		File conf = new File("/sdcard/PocketChannel.conf");
		conf.delete();
		// A directory in place of the file makes the write fail; the finally block removes it
		// again.
		conf.mkdir();
		try {
			shadowOf(main).clickMenuItem(3);
		} finally {
			conf.delete();
		}
		assertEquals(main.getString(R.string.str_save_fail), ShadowToast.getTextOfLatestToast());
	}
}
