/*
 * Java binding to the native PocketChannel library. Every method here is final native, so its body
 * lives in that library and this class only declares the signatures. The library is loaded once,
 * when the class is initialized, so no instance exists until that load succeeds. The calls cover
 * preview, recording, callback buffers, camera parameters, audio input and network and encoder
 * statistics.
 */
package com.pribeno.android.pocketchannel;

import android.view.Surface;

import java.io.IOException;

public class PocketChannelNative{

	static {
      // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the
      // class fails to initialize.
      System.loadLibrary("PocketChannel");
   }

	public final native void setPreviewDisplay(Surface surface);
	public final native int startRecording(int RecordingImageSize, int RecordingBitrate, int RecordingFramerate);
	public final native void addCallbackBuffer(byte[] callbackBuffer);
	public final native int get_yuvData(byte[] yuvData);
	public final native void native_setup(Object cameraThis, Object weakThis, boolean p2pmode);
	public final native int update_src_dimension(int width, int height);
	public final native int stopRecording();
	public final native boolean previewEnabled();
	public final native void startPreview();
	public final native void stopPreview();
	public final native void setHasPreviewCallback(boolean arg1, boolean arg2);
	public final native int InputAudio(byte[] sendbuf, int offset, int length,long timestamp);
	public final native void lock();
	public final native void unlock();
	public final native void native_release();
	public final native void native_takePicture();
	public final native void native_autoFocus();
	public final native void native_cancelAutoFocus();
	public final native String native_getParameters();
	public final native void native_setParameters(String params);
	public final native void reconnect() throws IOException;
	public final native void set_vss_rtsp(String vssIPAddr, int number, String itriID, int localRtspSvrPort, int localFileID);
	public final native int get_connection_time();
	public final native int get_reconnect_times();
	public final native int get_network_bitrate();
	public final native int get_network_status();
	public final native int get_enc_framerate();	
	public final native int get_enc_bitrate();	
}
