/*
 * Shows the streaming-server and web-server addresses and ports, plus the login, from the
 * PocketChannel_Setting in the "PocketChannel_Server_Setting" intent extra, and writes edits back
 * into it. onCreate fills every EditTextPreference's text and summary, then registers
 * onSharedPreferenceChanged. Each handled change copies the edited text into the matching field,
 * refreshes the summary and sets result code 1 with the launching intent. onDestroy unregisters
 * the listener.
 */
package com.pribeno.android.pocketchannel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class server_setting extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private Intent intent = null;
	private EditTextPreference etp = null;
	private PocketChannel_Setting PCSetting;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        addPreferencesFromResource(R.layout.server_setting);
        
        intent = getIntent();
        PCSetting = (PocketChannel_Setting) intent.getParcelableExtra("PocketChannel_Server_Setting");
        
        // Each key comes from a string resource and must match a key in the loaded preference
        // resource, or the lookup finds nothing.
        etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_ser_l0).toString());
    	etp.setSummary(PCSetting.Streaming_Server_IP);
    	etp.setText(PCSetting.Streaming_Server_IP);
    	
     	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_ser_l1).toString());
     	etp.setSummary(Integer.toString(PCSetting.Streaming_Server_Port));
     	etp.setText(Integer.toString(PCSetting.Streaming_Server_Port));
        
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_ser_l2).toString());
    	etp.setSummary(PCSetting.Web_Server_IP);
    	etp.setText(PCSetting.Web_Server_IP);
    	
    	
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_ser_l3).toString());
    	etp.setSummary(Integer.toString(PCSetting.Web_Server_Port));
    	etp.setText(Integer.toString(PCSetting.Web_Server_Port));
    	
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_ser_l4).toString());
    	etp.setSummary(PCSetting.User_Account);
    	etp.setText(PCSetting.User_Account);
    	
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_ser_l5).toString());
    	// The summary masks the password: each character other than a line terminator becomes '*',
    	// so "abc1" shows as "****". The editor keeps the real text.
    	etp.setSummary(PCSetting.User_Password.replaceAll(".", "*"));
    	etp.setText(PCSetting.User_Password);
    	
    	// Registered only after the fields are filled, so the setText calls above do not run the
    	// handler.
    	SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(this);
		spref.registerOnSharedPreferenceChangeListener(this);
	}

	@Override	
	public void onSharedPreferenceChanged(SharedPreferences spref, String key) {
		// A changed key with no preference on this screen returns here, before any result is set.
		etp = (EditTextPreference)findPreference(key); 
		if(etp == null) return ;
		if(key.equals(getResources().getText(R.string.str_ser_l0).toString())){
		    	
		    	// Addresses are stored as typed; no format check is made.
		    	PCSetting.Streaming_Server_IP = etp.getText();
		    	etp.setSummary(PCSetting.Streaming_Server_IP);
		    }
		    else if(key.equals(getResources().getText(R.string.str_ser_l1).toString())){
		    	// Empty or non-numeric text puts the last port back; no range check is made.
		    	try { PCSetting.Streaming_Server_Port = Integer.parseInt(etp.getText()); }
		    	catch (NumberFormatException e) { etp.setText(Integer.toString(PCSetting.Streaming_Server_Port)); }
		    	etp.setSummary(etp.getText());
		    }
		    else if(key.equals(getResources().getText(R.string.str_ser_l2).toString())){
		    	PCSetting.Web_Server_IP = etp.getText();
		    	etp.setSummary(PCSetting.Web_Server_IP);
		    }
		    else if(key.equals(getResources().getText(R.string.str_ser_l3).toString())){
		    	// Same rule as the streaming port: "80a" fails to parse, the text is reset to the
		    	// stored port, say 8080, and the summary shows "8080".
		    	try { PCSetting.Web_Server_Port = Integer.parseInt(etp.getText()); }
		    	catch (NumberFormatException e) { etp.setText(Integer.toString(PCSetting.Web_Server_Port)); }
		    	etp.setSummary(etp.getText());
		    }
			else if(key.equals(getResources().getText(R.string.str_ser_l4).toString())){
		    	PCSetting.User_Account = etp.getText();
		    	etp.setSummary(PCSetting.User_Account);
		    }
			else if(key.equals(getResources().getText(R.string.str_ser_l5).toString())){
		    	// The real password goes into the setting; only the summary is masked.
		    	PCSetting.User_Password = etp.getText();
		    	etp.setSummary(PCSetting.User_Password.replaceAll(".", "*"));
		    }	
			
			
			intent.replaceExtras(intent);
			// This screen returns code 1, while the advanced and streaming screens return 2 and 0.
			setResult(1, intent);
		}

	@Override
	protected void onDestroy() {
		// Removed so the longer-lived shared preferences stop calling into this activity once it
		// is destroyed.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	}
