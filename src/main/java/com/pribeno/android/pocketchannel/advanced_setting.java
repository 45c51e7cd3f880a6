/*
 * Shows the advanced connection options held in a PocketChannel_Setting taken from the launching
 * intent, and writes the user's edits back into that object. onCreate reads the setting from the
 * "PocketChannel_Advanced_Setting" extra and fills each preference's value and summary from it.
 * Only after that does it register onSharedPreferenceChanged on the default SharedPreferences. The
 * handler updates the field for the changed key, refreshes that preference's summary and sets
 * result code 2 with the launching intent. onDestroy removes the listener again.
 */
package com.pribeno.android.pocketchannel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class advanced_setting extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private Intent intent = null;
	private CheckBoxPreference cbp = null;
	private EditTextPreference etp = null;
	private PocketChannel_Setting PCSetting;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        addPreferencesFromResource(R.layout.advanced_setting);
        
        intent = getIntent();
        // The parcelable stored under this key is cast to the setting type; the handler below
        // edits this object field by field.
        PCSetting = (PocketChannel_Setting) intent.getParcelableExtra("PocketChannel_Advanced_Setting");
        
        // Preferences are looked up by key strings read from string resources, so the keys in the
        // loaded preference resource must match those texts.
        cbp = (CheckBoxPreference)findPreference(getResources().getText(R.string.str_adv_l0).toString());
    	if(PCSetting.Auto_Connect == true){
	    	cbp.setSummary(getResources().getText(R.string.msg_Yes).toString());
	    }
	    else{
	    	cbp.setSummary(getResources().getText(R.string.msg_No).toString());
	    }
    	cbp.setChecked(PCSetting.Auto_Connect);
    	
     	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_adv_l1).toString());
     	etp.setSummary(Integer.toString(PCSetting.Reconnect_Times));
     	etp.setText(Integer.toString(PCSetting.Reconnect_Times));
     	
     	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_adv_l2).toString());
     	etp.setSummary(Integer.toString(PCSetting.Connect_Interval));
     	etp.setText(Integer.toString(PCSetting.Connect_Interval));
        
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_adv_l3).toString());
    	etp.setSummary(PCSetting.APath);
    	etp.setText(PCSetting.APath);
    	
    	
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_adv_l4).toString());
    	etp.setSummary(PCSetting.DPath);
    	etp.setText(PCSetting.DPath);
    	// Disabled, so the user can see this path but not edit it here; the handler still has a
    	// branch for its key.
    	etp.setEnabled(false);
    	
    	etp = (EditTextPreference)findPreference(getResources().getText(R.string.str_adv_l5).toString());
    	etp.setSummary(PCSetting.Status_Query_Path);
    	etp.setText(PCSetting.Status_Query_Path);
    	etp.setEnabled(false);
    	
    	// Registration comes after every setText and setChecked call above, so filling the screen
    	// does not run onSharedPreferenceChanged.
    	SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(this);
		spref.registerOnSharedPreferenceChangeListener(this);
	}

	@Override	
	public void onSharedPreferenceChanged(SharedPreferences spref, String key) {
		// The key picks the field to update. Only the check box key is read as a
		// CheckBoxPreference; every other key is cast to EditTextPreference.
		if(key.equals(getResources().getText(R.string.str_adv_l0).toString())){
	    	
			cbp = (CheckBoxPreference)findPreference(key); 
	    	if(etp == null) return ;
	    	
	    	PCSetting.Auto_Connect = cbp.isChecked();
	    	
	    	if(PCSetting.Auto_Connect == true){
		    	cbp.setSummary(getResources().getText(R.string.msg_Yes).toString());
		    }
		    else{
		    	cbp.setSummary(getResources().getText(R.string.msg_No).toString());
		    }
	    	
	    }
		else{
			
			etp = (EditTextPreference)findPreference(key); 
		    if(etp == null) return ;
		   
		    
			// Empty or non-numeric text puts the last number back.
			if(key.equals(getResources().getText(R.string.str_adv_l1).toString())){
		    	// Example: entering "abc" while Reconnect_Times is 3 throws, the text is reset to
		    	// "3", and the summary then shows "3".
		    	try { PCSetting.Reconnect_Times = Integer.valueOf(etp.getText()); }
		    	catch (NumberFormatException e) { etp.setText(Integer.toString(PCSetting.Reconnect_Times)); }
		    	etp.setSummary(etp.getText());
		    }
		    else if(key.equals(getResources().getText(R.string.str_adv_l2).toString())){
		    	try { PCSetting.Connect_Interval = Integer.valueOf(etp.getText()); }
		    	catch (NumberFormatException e) { etp.setText(Integer.toString(PCSetting.Connect_Interval)); }
		    	etp.setSummary(etp.getText());
		    }
		    else if(key.equals(getResources().getText(R.string.str_adv_l3).toString())){
		    	// Path texts are stored exactly as typed, with no checks.
		    	PCSetting.APath = etp.getText();
		    	etp.setSummary(etp.getText());
		    }
		    else if(key.equals(getResources().getText(R.string.str_adv_l4).toString())){
		    	PCSetting.DPath = etp.getText();
		    	etp.setSummary(etp.getText());
		    }
			else if(key.equals(getResources().getText(R.string.str_adv_l5).toString())){
		    	PCSetting.Status_Query_Path = etp.getText();
		    	etp.setSummary(etp.getText());
		    }	
		}
		
		// This screen returns code 2, while the server and streaming screens in this package
		// return 1 and 0.
		intent.replaceExtras(intent);
		setResult(2, intent);
	}

	@Override
	protected void onDestroy() {
		// The default SharedPreferences outlives this activity, so the listener is removed here
		// and later writes no longer call into a destroyed screen.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
		
}
