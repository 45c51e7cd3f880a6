/*
 * Streams the camera to a server. onCreate takes the setting from the login screen and sets up the
 * native side. Surface callbacks then start and stop the preview. The button toggles
 * startStreaming and stopStreaming: a started stream posts a status task and a reconnect task on
 * the main-thread handler, plus a microphone thread when audio is on, and stopping removes the
 * tasks and joins that thread. GPS updates are requested only between onResume and onPause.
 */
package com.pribeno.android.pocketchannel;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Main screen: previews the camera, streams to the server of the setting passed under
 * "PocketChannel_Login", shows network, video and GPS status, and opens the settings screens from
 * its menu. The menu item of each settings screen is also the result code that the screen answers
 * with.
 */
public class PocketChannel extends Activity implements SurfaceHolder.Callback {
	/**
	 * Parallel arrays indexed alike: index i is the menu item id, the request code and the result
	 * code that screen i answers with, and SETTING_KEYS[i] is the extra the setting travels under
	 * in both directions.
	 */
	private static final Class<?>[] SETTING_SCREENS =
			{ streaming_setting.class, server_setting.class, advanced_setting.class };
	private static final String[] SETTING_KEYS =
			{ "PocketChannel_Streaming_Setting", "PocketChannel_Server_Setting", "PocketChannel_Advanced_Setting" };
	private static final int[] SETTING_TITLES =
			{ R.string.str_stm_setting, R.string.str_ser_setting, R.string.str_adv_setting };
	/**
	 * Save takes the first id after the screens, 3 here, so it cannot collide with a screen index.
	 */
	private static final int MENU_SAVE = SETTING_SCREENS.length;

	PocketChannel_Setting PCSetting;
	private PocketChannelNative PCNative;
	private Button button;
	private TextView network_status1, network_status2, video_status1, video_status2;
	private TextView gps_longitude_status, gps_latitude_status;
	private LocationManager locationManager;
	/**
	 * Created with the activity on the main thread, so the status and reconnect tasks posted to it
	 * run there and may touch the views.
	 */
	private final Handler handler = new Handler();
	private boolean streaming = false;
	/**
	 * Written on the main thread and read in the audio thread's loop; volatile lets the loop see
	 * the stop.
	 */
	private volatile boolean audioRunning = false;
	private Thread audioThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		PCSetting = (PocketChannel_Setting) getIntent().getParcelableExtra("PocketChannel_Login");

		network_status1 = (TextView)findViewById(R.id.network_status1);
		network_status2 = (TextView)findViewById(R.id.network_status2);
		video_status1 = (TextView)findViewById(R.id.video_status1);
		video_status2 = (TextView)findViewById(R.id.video_status2);
		gps_longitude_status = (TextView)findViewById(R.id.gps_longitude_status);
		gps_latitude_status = (TextView)findViewById(R.id.gps_latitude_status);
		locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

		PCNative = new PocketChannelNative();
		try {
			cameraCall(new Runnable() {
				public void run() {
					PCNative.native_setup(PocketChannel.this, new WeakReference<PocketChannel>(PocketChannel.this), false);
				}
			});
		} catch (CameraHardwareException e) {
			// The cause is the RuntimeException from the native call, so its class and message are
			// shown instead of onCreate failing.
			showToast(e.getCause().toString());
		}
		((SurfaceView)findViewById(R.id.surface)).getHolder().addCallback(this);

		button = (Button)findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(streaming)
					stopStreaming();
				else
					startStreaming();
			}
		});
	}

	/** Runs a native camera call; a failure there comes up as CameraHardwareException. */
	private void cameraCall(Runnable call) throws CameraHardwareException {
		try {
			call.run();
		} catch (RuntimeException e) {
			throw new CameraHardwareException(e);
		}
	}

	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			cameraCall(new Runnable() {
				public void run() {
					// The preview needs a surface, so it starts only here, with the display set
					// before startPreview.
					PCNative.setPreviewDisplay(holder.getSurface());
					PCNative.startPreview();
				}
			});
		} catch (CameraHardwareException e) {
			showToast(e.getCause().toString());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	public void surfaceDestroyed(SurfaceHolder holder) {
		PCNative.stopPreview();
	}

	private void startStreaming() {
		PCNative.set_vss_rtsp(PCSetting.Streaming_Server_IP, PCSetting.Streaming_Server_Port, PCSetting.User_Account, 0, 0);
		int ret = PCNative.startRecording(PCSetting.Video_Resolution, PCSetting.Video_Quality, PCSetting.Fps);
		// A negative code means the stream did not start (the tests expect -1 when nothing
		// listens); the screen then stays stopped with no tasks or audio begun.
		if(ret < 0) {
			showToast(getString(R.string.msg_PublishFail, ret));
			return;
		}
		// Set only after success, so the next press calls stopStreaming.
		streaming = true;
		button.setText(R.string.Stop_Capture);
		if(PCSetting.Audio_Enable)
			startAudio();
		handler.postDelayed(statusTask, 1000);
		// Connect_Interval is in seconds, e.g. 20 gives 20000 ms; the long literal keeps the
		// product from overflowing int.
		handler.postDelayed(reconnectTask, PCSetting.Connect_Interval * 1000L);
	}

	private void stopStreaming() {
		// Both tasks go first so neither runs against a stopped stream, and audioRunning is
		// cleared before the join so the audio thread can leave its loop.
		streaming = false;
		handler.removeCallbacks(statusTask);
		handler.removeCallbacks(reconnectTask);
		audioRunning = false;
		PCNative.stopRecording();
		if(audioThread != null) {
			try {
				// Waits until the audio thread has stopped and released its recorder before the
				// screen shows stopped.
				audioThread.join();
			} catch (InterruptedException e) {}
			audioThread = null;
		}
		button.setText(R.string.StartCapture);
	}

	/** Reads the microphone on a thread of its own and hands each buffer to the native side. */
	private void startAudio() {
		// The setting is in kHz: 16 gives 16000 Hz. Only a channel count of 2 records stereo; any
		// other value records mono.
		final int rate = PCSetting.Audio_Sampling_Rate * 1000;
		final int channel = (PCSetting.Audio_Channel_No == 2) ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		// This minimum size serves both as the recorder's buffer and as the length of each read.
		final int size = AudioRecord.getMinBufferSize(rate, channel, AudioFormat.ENCODING_PCM_16BIT);
		audioRunning = true;
		audioThread = new Thread(new Runnable() {
			public void run() {
				AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, AudioFormat.ENCODING_PCM_16BIT, size);
				byte[] buffer = new byte[size];
				recorder.startRecording();
				while(audioRunning) {
					// A read can return fewer bytes than asked or a negative error, so only a
					// positive count is forwarded, with exactly that length and a wall-clock time
					// in milliseconds.
					int read = recorder.read(buffer, 0, size);
					if(read > 0)
						PCNative.InputAudio(buffer, 0, read, System.currentTimeMillis());
				}
				// Stop and release run on the audio thread once the loop ends, which is what
				// stopStreaming's join waits for.
				recorder.stop();
				recorder.release();
			}
		});
		audioThread.start();
	}

	private final Runnable statusTask = new Runnable() {
		public void run() {
			// Runs each second on the main thread until stopStreaming removes it, copying the
			// native counters into the four status lines.
			network_status1.setText(getString(R.string.msg_ConnectionTime, PCNative.get_connection_time()));
			network_status2.setText(getString(R.string.msg_DataRate, PCNative.get_network_bitrate()));
			video_status1.setText(getString(R.string.msg_FrameRate, PCNative.get_enc_framerate()));
			video_status2.setText(getString(R.string.msg_StreamingBitrate, PCNative.get_enc_bitrate()));
			handler.postDelayed(this, 1000);
		}
	};

	private final Runnable reconnectTask = new Runnable() {
		public void run() {
			// Reconnects only while the network status is 0 and get_reconnect_times is below
			// Reconnect_Times.
			if(PCNative.get_network_status() == 0 && PCNative.get_reconnect_times() < PCSetting.Reconnect_Times) {
				try {
					PCNative.reconnect();
				} catch (IOException e) {
					showToast(e.getMessage());
				}
			}
			// Reposts whatever happened, so the check repeats every Connect_Interval seconds while
			// streaming.
			handler.postDelayed(this, PCSetting.Connect_Interval * 1000L);
		}
	};

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			gps_longitude_status.setText(getString(R.string.msg_Longitude, String.valueOf(location.getLongitude())));
			gps_latitude_status.setText(getString(R.string.msg_Latitude, String.valueOf(location.getLatitude())));
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
		public void onProviderEnabled(String provider) {}
		public void onProviderDisabled(String provider) {}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// GPS updates at most every 1000 ms with no minimum distance, and only while the screen is
		// in front; onPause removes them.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(locationListener);
	}

	@Override
	protected void onDestroy() {
		// Streaming stops first so recording ends and the audio thread is joined before the native
		// side is released.
		if(streaming)
			stopStreaming();
		PCNative.native_release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		for(int i = 0; i < SETTING_TITLES.length; i++)
			menu.add(0, i, i, SETTING_TITLES[i]);
		menu.add(0, MENU_SAVE, MENU_SAVE, R.string.str_setting_save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == MENU_SAVE) {
			showToast(getString(PCSetting.Save_SettingtoFile() ? R.string.str_save_ok : R.string.str_save_fail));
			return true;
		}
		// Other ids go to the superclass so SETTING_SCREENS is never indexed out of range.
		if(id < 0 || id >= SETTING_SCREENS.length)
			return super.onOptionsItemSelected(item);
		Intent intent = new Intent();
		intent.setClass(PocketChannel.this, SETTING_SCREENS[id]);
		// The setting goes out under the chosen screen's key, with the screen's index as request
		// code.
		intent.putExtra(SETTING_KEYS[id], PCSetting);
		startActivityForResult(intent, id);
		return true;
	}

	/**
	 * Takes the edited setting back by the result code of its screen. A screen closed with no
	 * change returns no data (0 is also RESULT_CANCELED): then the setting stays.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code, not the request code, picks the key: the server screen answers 1, so
		// its setting is read from "PocketChannel_Server_Setting". Codes outside 0..2 are ignored.
		if(data != null && resultCode >= 0 && resultCode < SETTING_KEYS.length)
			PCSetting = (PocketChannel_Setting) data.getParcelableExtra(SETTING_KEYS[resultCode]);
	}

	private void showToast(CharSequence text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
