/*
 * Login screen that loads saved settings, shows how the load went, and passes the settings to the
 * PocketChannel activity. The settings are read in onCreate into a static field that the listeners
 * share. The account and password are copied into it only when Connect is pressed, while the
 * auto-connect checkbox writes it to file at once. Both the Connect button and auto-connect start
 * PocketChannel with request code 999, and any result that comes back closes this screen.
 */
package com.pribeno.android.pocketchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

public class PocketChannel_Login extends Activity {
	private EditText et_Password, et_Account;
	private CheckBox cb_Display_Password, cb_Auto_Con_Next_Time;  
	/**
	 * Static, so this one object is shared by the listeners and is replaced on every onCreate.
	 */
	private static PocketChannel_Setting PCSetting;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		//Load Setting
		PCSetting = new PocketChannel_Setting();

		//Show parse result while loading setting
		String temp = "";
		// Any status other than the three named ones falls to the generic error text.
		switch(PCSetting.status) {
			case PARSE_OK:
				temp = getResources().getText(R.string.str_setting_parse_ok).toString();
				break;
			case PARSE_FAIL:
				temp = getResources().getText(R.string.str_setting_parse_fail).toString();
				break;
			case CANNOT_FIND_CONFIG_FILE:
				temp = getResources().getText(R.string.str_setting_file_not_found).toString();
				break;
			default:
				temp = getResources().getText(R.string.str_setting_error).toString(); 
				break;
			}			
			Toast toast = Toast.makeText(this,temp, Toast.LENGTH_SHORT); 
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
		//Mapping Items
		et_Password = (EditText)findViewById(R.id.et_Password);
		et_Account = (EditText)findViewById(R.id.et_Account);
		
		//Load Old Account and Password
		et_Account.setText(PCSetting.User_Account);
		et_Password.setText(PCSetting.User_Password);
		
		//auto connect
		if(PCSetting.Auto_Connect == true){        
			toast = Toast.makeText(this,getResources().getText(R.string.str_adv_l0).toString(), Toast.LENGTH_SHORT); 
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
	        
	        Intent intent = new Intent();        
        	intent.setClass(PocketChannel_Login.this,PocketChannel.class);         
    	   	intent.putExtra("PocketChannel_Login",PCSetting);     
    	   	startActivityForResult(intent,999);
		}
		
		//Process "Display Password" CheckBox
   		cb_Display_Password = (CheckBox) findViewById(R.id.cb_Display_Password);
   		cb_Display_Password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
   			@Override
   			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   				// Checking the box swaps in HideReturnsTransformationMethod so the text shows, and
   				// unchecking it restores the password mask.
   				if(cb_Display_Password.isChecked())
   					et_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
   				else 
   					et_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
   			}
   	     });
   		
   		//Process "Auto connect next time" CheckBox
   		cb_Auto_Con_Next_Time = (CheckBox) findViewById(R.id.cb_Auto_Con_Next_Time);
   		cb_Auto_Con_Next_Time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Written to file on each toggle, unlike the account and password, which this
				// screen does not save.
				PCSetting.Auto_Connect = isChecked;
				PCSetting.Save_SettingtoFile();
			}
        });
   		
   		//Connect to Server.
		Button button;
		button = (Button) findViewById(R.id.bt_login_connect);
		button.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The current field texts replace the loaded values before the settings object is
		    	// sent as the extra under the key PocketChannel_Login.
		    	PCSetting.User_Account = et_Account.getText().toString();
		    	PCSetting.User_Password = et_Password.getText().toString();
		    	Intent intent = new Intent();        
		    	intent.setClass(PocketChannel_Login.this,PocketChannel.class);         
		   	   	intent.putExtra("PocketChannel_Login",PCSetting);     
		   	   	startActivityForResult(intent,999);
		    }
		});
	}
	
	public void onStart() {
		super.onStart();
    }
	
	public void onStop() {
		super.onStop();
    }
	
	/**
	 * Finishes on any result, whatever the request or result code, so returning from PocketChannel
	 * does not show the login form again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}
}
