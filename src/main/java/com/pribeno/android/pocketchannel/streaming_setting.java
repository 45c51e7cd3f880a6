/*
 * Shows video and audio streaming options from the PocketChannel_Setting in the
 * "PocketChannel_Streaming_Setting" intent extra, turning the numeric codes into readable
 * summaries. It writes list choices back into that object. onCreate fills the screen, then
 * registers onSharedPreferenceChanged. Each handled change uses the chosen entry's label as the
 * summary, stores the value in the matching field and lowers the frame rate to 15 when it exceeds
 * 15 under resolution code 2; it then sets result code 0. onDestroy unregisters the listener.
 */
package com.pribeno.android.pocketchannel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.widget.Toast;

public class streaming_setting extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Scratch text reused by each switch in onCreate to hold the summary being built.
	 */
	private String Str_temp = null;
	private Intent intent = null;
	private PreferenceScreen  ls = null;
	private ListPreference lp = null;
	private PocketChannel_Setting PCSetting;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        addPreferencesFromResource(R.layout.streaming_setting);

        intent = getIntent();
        PCSetting = (PocketChannel_Setting) intent.getParcelableExtra("PocketChannel_Streaming_Setting");
        
        ///////////////    Video Format    ///////////////
        PCSetting.Video_Format = 1;
        // Video_Format was set to 1 just above, so this switch always yields "H.264", and any
        // format value from the intent is overwritten.
        switch(PCSetting.Video_Format){
        case (1): 
        	Str_temp = "H.264";
        	break;
    	case (2): 
    		Str_temp = "MPEG-4";
    	break;
    	case (3): 
    		Str_temp = "MJPEG";
    	break;
    	default: 
    		Str_temp = "N/A";
    	break;
        }
        ls = (PreferenceScreen)findPreference(getResources().getText(R.string.str_stm_l0).toString());
        ls.setSummary(Str_temp);
        // Format rows are disabled PreferenceScreens: the user sees the format but cannot pick
        // another one here.
        ls.setEnabled(false);
        
        ///////////////    Frame Rate    ///////////////
        lp = (ListPreference)findPreference(getResources().getText(R.string.str_stm_l1).toString());
        // Here the summary is the raw number; on later changes the handler replaces it with the
        // list entry's label.
        lp.setSummary(Integer.toString(PCSetting.Fps));
        lp.setValue(Integer.toString(PCSetting.Fps));
        
        ///////////////    Video Resolution    ///////////////
        
        switch(PCSetting.Video_Resolution){
        	case (1): 
        		Str_temp = "352x288 (CIF)";
        	break;
        	case (2): 
        		Str_temp = "720x480 (D1)";
        	break;
        	default: 
        		Str_temp = "N/A";
        	break;
        }
        lp = (ListPreference)findPreference(getResources().getText(R.string.str_stm_l2).toString());
        lp.setSummary(Str_temp);
        // The raw resolution code is set as the list value even when the summary fell back to
        // "N/A".
        lp.setValue(Integer.toString(PCSetting.Video_Resolution));
        
        ///////////////    Video Quality    ///////////////
        switch(PCSetting.Video_Quality){
        	case (1): 
        		Str_temp = getResources().getText(R.string.msg_HighQuality).toString();
        	break;
        	case (2): 
        		Str_temp = getResources().getText(R.string.msg_FairQuality).toString();
        	break;
        	case (3): 
        		Str_temp = getResources().getText(R.string.msg_LowQuality).toString();
        	break;
        	default: 
        		Str_temp = "N/A";
        	break;
        }
        lp = (ListPreference)findPreference(getResources().getText(R.string.str_stm_l3).toString());
        lp.setSummary(Str_temp);
        lp.setValue(Integer.toString(PCSetting.Video_Quality));
        
        
        ///////////////    Audio Format    ///////////////
        PCSetting.Audio_Format = 1;
        // Audio_Format is likewise set to 1 first, so the summary is always "MP2".
        switch(PCSetting.Audio_Format){
        	case (1): 
        		Str_temp = "MP2";
        	break;
        	case (2): 
        		Str_temp = "AAC";
        	break;
        	case (3): 
        		Str_temp = "AMR-NB";
        	break;
        	default: 
        		Str_temp = "N/A";
        	break;
        }
        ls = (PreferenceScreen)findPreference(getResources().getText(R.string.str_audio_stm_l0).toString());
        ls.setSummary(Str_temp);
        ls.setEnabled(false);
        
        ///////////////    Audio Enable    ///////////////
        
        
        if(PCSetting.Audio_Enable == true)
        	Str_temp = getResources().getText(R.string.msg_On).toString();
        else
        	Str_temp = getResources().getText(R.string.msg_Off).toString();
        
        lp = (ListPreference)findPreference(getResources().getText(R.string.str_stm_l4).toString());
        lp.setSummary(Str_temp);
        // The list values are the strings "true" and "false", which the handler turns back into
        // Audio_Enable.
        lp.setValue(((PCSetting.Audio_Enable == true)?"true":"false"));
        
        // Registered only after every setValue above, so filling the screen does not run the
        // handler or its frame-rate cap.
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(this);
		spref.registerOnSharedPreferenceChangeListener(this);
	}

	@Override	
	public void onSharedPreferenceChanged(SharedPreferences spref, String key) {
		// The changed preference is taken as a ListPreference, and its summary becomes the label
		// of the chosen entry rather than the raw value.
		lp = (ListPreference)findPreference(key); 
		if(lp == null) return ;
		lp.setSummary(lp.getEntry().toString());
		
		if(key.equals(getResources().getText(R.string.str_stm_l0).toString())){
	    	PCSetting.Video_Format = Integer.valueOf(lp.getValue());
	    }
	    else if(key.equals(getResources().getText(R.string.str_stm_l1).toString())){
	    	PCSetting.Fps = Integer.valueOf(lp.getValue());
	    	//D1 Force Frame Rate at 15 fps
	    	if(PCSetting.Video_Resolution == 2 && PCSetting.Fps > 15){
	    		Toast toast = Toast.makeText(this, "D1 Max. Frame Rate 15 fps !", Toast.LENGTH_SHORT);
	    		toast.setGravity(Gravity.CENTER, 0, 0);
	    		toast.show();
	    		PCSetting.Fps = 15;
	    		 lp = (ListPreference)findPreference(getResources().getText(R.string.str_stm_l1).toString());
	    	     lp.setSummary(Integer.toString(PCSetting.Fps));
	    	     lp.setValue(Integer.toString(PCSetting.Fps));
	    	}
	    }
	    else if(key.equals(getResources().getText(R.string.str_stm_l2).toString())){
	    	PCSetting.Video_Resolution = Integer.valueOf(lp.getValue());
	    	// Choosing D1 while Fps is, say, 25 lowers Fps to 15 without a toast.
	    	if(PCSetting.Video_Resolution == 2 && PCSetting.Fps > 15){
	    		PCSetting.Fps = 15;
	    		 // lp now points at the frame-rate list rather than the resolution list that
	    		 // changed, so the cap shows on the frame-rate row.
	    		 lp = (ListPreference)findPreference(getResources().getText(R.string.str_stm_l1).toString());
	    	     lp.setSummary(Integer.toString(PCSetting.Fps));
	    	     lp.setValue(Integer.toString(PCSetting.Fps));
	    	}
	    }
		else if(key.equals(getResources().getText(R.string.str_stm_l3).toString())){
	    	PCSetting.Video_Quality = Integer.valueOf(lp.getValue());
	    }
		else if(key.equals(getResources().getText(R.string.str_stm_l4).toString())){
	    	// Boolean.valueOf yields true only for "true", ignoring case; any other value gives
	    	// false.
	    	PCSetting.Audio_Enable = Boolean.valueOf(lp.getValue()) ;
	    }	
		
		intent.replaceExtras(intent);
		// This screen returns code 0, while the server and advanced screens return 1 and 2.
		setResult(0, intent);
	}

	@Override
	protected void onDestroy() {
		// Removed so later preference writes no longer call into this destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
