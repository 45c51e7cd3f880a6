/*
 * Holds video, audio, server, account and reconnect parameters read from a text file of
 * "Key=value;" entries. The no-argument constructor sets built-in defaults first. It writes a
 * default file if none exists, then reads the file and hands its bytes to
 * Parser_Configuration_File, recording the outcome in status. Save_SettingtoFile writes the
 * current fields back in the same key order and format, so a save followed by a new instance
 * reloads those values. writeToParcel and the Parcel constructor copy the same fields in one fixed
 * order so an instance can be passed between Android components.
 */
package com.pribeno.android.pocketchannel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * Parameter setting
 * 	1. Video_Format (1 : H.264, 2 : MPEG-4, 3 : MJPEG) 
 * 	2. Fps
 * 	3. Video_Resolution (1 : 352x288, 2 : 720x480)
 * 	4. Video_Quality (1 : VIDEO_HQ, 2 : VIDEO_MQ, 3 : VIDEO_LQ)
 *  5.Audio_Enable (1 : enable, 0 : disable)
 *  6.Streaming_Server_IP 
 *  7.Streaming_Server_Port 
 *  8.Web_Server_IP 
 *  9.Web_Server_Port 
 *  10.User_Account 
 *  11.User_Password 
 *  12.Auto_Connect (1 : enable, 0 : disable)
 *  13.Reconnect_Times 
 *  14.Connect_Interval 
 *  15.APath 
 *  16.DPath 
 *  17.Status_Query_Path 
 *  18.Audio_Format (1 : Mpeg2, 2 : AAC)
 *  19.Audio_Sampling_Rate (16 KHz, 32 KHz, 44.1 KHz, 48 KHz)
 *  20.Audio_Bitrate (32 Kbps, 48 Kbps, 64 Kbps, 96 Kbps)
 *  21.Audio_Channel_No
 *  
 */


public class PocketChannel_Setting implements Parcelable
{
	public enum POCKETCHANNEL_SETTING_STATUS {
		PARSE_OK,
		PARSE_FAIL,
		CANNOT_FIND_CONFIG_FILE,
		CONFIG_FILE_ERROR,
		INIT
	}
	
	/**
	 * The file that is read at construction and overwritten by Save_SettingtoFile.
	 */
	final String File_Path1 = "/sdcard/PocketChannel.conf";
	final String File_Path2 = "/data/PocketChannel.conf";
	/**
	 * The no-argument constructor sets this to CONFIG_FILE_ERROR when the file cannot be opened,
	 * and otherwise to PARSE_OK or PARSE_FAIL from the parser. A copy rebuilt from a Parcel keeps
	 * INIT, because status is not parcelled.
	 */
	public POCKETCHANNEL_SETTING_STATUS status = POCKETCHANNEL_SETTING_STATUS.INIT;
	
	/**
	 * The file-based constructor sets this to 0, and it travels as the last byte of the parcelled
	 * data.
	 */
	byte				File_Exist_Flags;
	/**
	 * The integer fields hold the coded values listed in the header comment; they start from the
	 * defaults below and are then overwritten by parsing.
	 */
	public int		 	Video_Format;
	public int			Fps;
	public int			Video_Resolution;
	public int			Video_Quality;
	
	public boolean		Audio_Enable;
	public String 		Streaming_Server_IP;
	public int			Streaming_Server_Port;
	public String 		Web_Server_IP;
	public int			Web_Server_Port;
	public String       User_Account;
	public String       User_Password;
	public boolean		Auto_Connect;
	public int			Reconnect_Times;
	public int			Connect_Interval;
	public String		APath;
	public String		DPath;
	public String		Status_Query_Path;
	public int			Audio_Format;
	public int			Audio_Sampling_Rate;
	public int			Audio_Bitrate;
	public int			Audio_Channel_No;
	
	
	/**
	 * Order matters here: defaults are assigned before any file access, so fields the parser never
	 * reaches keep them. The parser assigns fields in key order and stops at the first bad entry,
	 * so a PARSE_FAIL instance can mix file values with defaults.
	 */
	PocketChannel_Setting()
	{
		byte[] Config_Data = null;

		File_Exist_Flags = 0x00;
		// These defaults are all that remain when the file cannot be opened. Audio_Sampling_Rate
		// and Audio_Bitrate hold kHz and kbps numbers, e.g. 16 and 32.
		Video_Format = 1;
		Fps = 24;
		Video_Resolution = 1;
		Video_Quality = 2;
		Audio_Enable = true;		
		Streaming_Server_IP = "203.0.113.10";
		Streaming_Server_Port = 554;	
		Web_Server_IP = "203.0.113.10";
		Web_Server_Port = 80;
		User_Account = "demo_user";
		User_Password = "PASSWORD_PLACEHOLDER";
		Auto_Connect = true;
		Reconnect_Times = 5;
		Connect_Interval = 20;
		APath = "comm";
		DPath = "comm";
		Status_Query_Path = "SSSSS0";
		Audio_Format = 1;	//Mpeg2
		Audio_Sampling_Rate = 16; //16KHz
		Audio_Bitrate = 32;		//32Kbps
		Audio_Channel_No = 1;
		
		// Write a default configuration file if none exists yet
		File f = new File(File_Path1);
		// This runs only when File_Path1 is absent; an existing file, even a malformed one, is
		// left untouched. The text written sets Connect_Interval=25 and leaves DPath and
		// Status_Query_Path empty, so after parsing those fields become 25, "" and "" instead of
		// the defaults above.
		if(!f.exists()){
			Config_Data =
	 ("Video_Format=1; // 1 : H.264, 2 : MPEG-4, 3 : MJPEG\n" +
	 "Fps=24; // 1, 3, 5, 7, 10, 15\n" +
	 "Video_Resolution=1;  // 1 : 352x288(CIF), 2 : 720x480 (D1)\n" +
	 "Video_Quality=2;  // 1 : VIDEO_HQ, 2 : VIDEO_MQ, 3 : VIDEO_LQ\n" +
	 "Audio_Enable=1;  // 1 : enable, 0 : disable\n" +
	 "Streaming_Server_IP=203.0.113.10;\n" +
	 "Streaming_Server_Port=554;\n" +
	 "Web_Server_IP=203.0.113.10;\n" +
	 "Web_Server_Port=80;\n" +
	 "User_Account=demo_user;\n" +
	 "User_Password=PASSWORD_PLACEHOLDER;\n" +
	 "Auto_Connect=1;\n" +
	 "Reconnect_Times=5;\n" +
	 "Connect_Interval=25;\n" +
	 "APath=comm;\n" +
	 "DPath=;\n" +
	 "Status_Query_Path=;\n" +
	 "Audio_Format=1; // 1 : Mpeg2, 2 : AAC, 3 : AMR-NB\n" +
	 "Audio_Sampling_Rate=16; // 16 KHz, 32 KHz, 44.1 KHz, 48 KHz\n" +
	 "Audio_Bitrate=32; // 32 Kbps, 48 Kbps, 64 Kbps, 96 Kbps\n" +
	 "Audio_Channel_No=1;\n").getBytes();
			
			// Any failure to create or write the file is ignored here; its effect only shows in
			// the open and parse steps below.
			try (FileOutputStream fos = new FileOutputStream(File_Path1)) {
				fos.write(Config_Data);
			}
			catch (FileNotFoundException e) {}
			catch (Throwable e) {}
		}
		
		FileInputStream fis = null;

		// If the file still cannot be opened, construction ends here with status CONFIG_FILE_ERROR
		// and every field keeps its default.
		try{
			fis = new FileInputStream(File_Path1);
		}catch(FileNotFoundException e) {
			status = POCKETCHANNEL_SETTING_STATUS.CONFIG_FILE_ERROR;
			return;
		}
		
		if(fis != null)
		{
			try {
				// The buffer is sized from available() and filled by a single read call. The close
				// in finally then repeats this close on the same stream.
				Config_Data = new byte[fis.available()];
				fis.read(Config_Data);
				fis.close();
			} catch (IOException e) {
				// The status set here is replaced below whenever Config_Data is non-null. That
				// happens when the buffer was already allocated, or when the default bytes from
				// the write step are still held.
				status = POCKETCHANNEL_SETTING_STATUS.CONFIG_FILE_ERROR;
				e.printStackTrace();
			} finally {
				try { fis.close(); } catch (IOException e) {}
			}
		}
		
		// Config_Data is null only when the file existed before construction and available()
		// threw; status then stays CONFIG_FILE_ERROR.
		if(Config_Data != null)
		{
			if(Parser_Configuration_File(Config_Data) == true)
				status = POCKETCHANNEL_SETTING_STATUS.PARSE_OK;
			else
				status = POCKETCHANNEL_SETTING_STATUS.PARSE_FAIL;
		}
	}
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. A change of order or type on
     * one side must be mirrored on the other, or every later value is read from the wrong
     * position. No file is touched here, and status keeps its initial INIT.
     */
    public PocketChannel_Setting(Parcel in)
    {    	
		Video_Format = in.readInt();
		Fps = in.readInt();
		Video_Resolution = in.readInt();
		Video_Quality = in.readInt();
		
		// Booleans travel as one-element arrays, so the array passed to readBooleanArray must have
		// the length 1 that writeToParcel wrote.
		boolean[] tmp = new boolean[1];
		in.readBooleanArray(tmp);
		if(tmp[0] == true)
			Audio_Enable = true;
		else
			Audio_Enable = false;
		Streaming_Server_IP = in.readString();
		Streaming_Server_Port = in.readInt();
		Web_Server_IP = in.readString();
		Web_Server_Port = in.readInt();
		User_Account = in.readString();
		User_Password = in.readString();
		
		tmp = new boolean[1];
		in.readBooleanArray(tmp);
		if(tmp[0] == true)
			Auto_Connect = true;
		else
			Auto_Connect = false;
		
		Reconnect_Times = in.readInt();
		Connect_Interval = in.readInt();
		APath = in.readString();
		DPath = in.readString();
		Status_Query_Path = in.readString();
		Audio_Format = in.readInt();
		Audio_Sampling_Rate = in.readInt();
		Audio_Bitrate = in.readInt();
		Audio_Channel_No = in.readInt();
		
		// This is read last because writeToParcel writes it last.
		File_Exist_Flags = in.readByte();	    
    }
 
   
	/**
	 * Android uses this to rebuild instances from a Parcel through the Parcel constructor and to
	 * allocate arrays of them.
	 */
	public static final Parcelable.Creator CREATOR = 
			new Parcelable.Creator() {
	    public PocketChannel_Setting createFromParcel(Parcel in) {
	        return new PocketChannel_Setting(in);
	    }
	
	    public PocketChannel_Setting[] newArray(int size) {
	        return new PocketChannel_Setting[size];
	    }
	};
    
    @Override
    public int describeContents() 
    {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }
    
    /**
     * Writes the fields in the fixed order the Parcel constructor reads them, ending with
     * File_Exist_Flags. status is not written, and the receiving side gets File_Path1 and
     * File_Path2 from their initializers.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
    	out.writeInt(Video_Format);
    	out.writeInt(Fps);
    	out.writeInt(Video_Resolution);
    	out.writeInt(Video_Quality);
    	// Encoded as a one-element array to match the readBooleanArray call in the Parcel
    	// constructor.
    	if(Audio_Enable)
    		out.writeBooleanArray(new boolean[] {true});
    	else
    		out.writeBooleanArray(new boolean[] {false});
    	
    	out.writeString(Streaming_Server_IP);    	
    	out.writeInt(Streaming_Server_Port);
    	out.writeString(Web_Server_IP);
    	out.writeInt(Web_Server_Port);
    	out.writeString(User_Account);
    	out.writeString(User_Password);
    	
    	// Same one-element array form as Audio_Enable, at the position the reader expects it.
    	if(Auto_Connect)
    		out.writeBooleanArray(new boolean[] {true});
    	else
    		out.writeBooleanArray(new boolean[] {false});
    	out.writeInt(Reconnect_Times);
    	out.writeInt(Connect_Interval);
    	out.writeString(APath);
    	out.writeString(DPath);
    	out.writeString(Status_Query_Path);
    	out.writeInt(Audio_Format);
    	out.writeInt(Audio_Sampling_Rate);
    	out.writeInt(Audio_Bitrate);
    	out.writeInt(Audio_Channel_No);
    	out.writeByte(File_Exist_Flags);
    }
  
    /**
     * For each key in a fixed order, finds the first occurrence of "Key=", takes the text up to
     * the next ';', and stores it as a string or converts it to a number. It returns false at the
     * first missing key, missing ';' or number that Integer.decode rejects. For example, in
     * "Fps=24; // ..." the start index lands just after "Fps=" and the end index on the ';',
     * giving "24" and Fps = 24.
     */
    private boolean Parser_Configuration_File(byte[] Config_Data)
    {
		int Start_Index = 0;
		int End_Index = 0;
		
		// The bytes are decoded with the platform default charset, the same one Save_SettingtoFile
		// uses to encode them.
		String Config_String = new String(Config_Data);
		int Length = Config_String.length();
		
		try{
			String Video_Format_String = "Video_Format=";
			
			// When the key is absent, indexOf returns -1, so Start_Index becomes the key length
			// minus 1 and the first check below rejects it. For "Video_Format=" (13 characters)
			// that gives 12, which is less than 13.
			Start_Index = Config_String.indexOf(Video_Format_String) + Video_Format_String.length();
			// End_Index is -1 when no ';' follows the key, which End_Index <= 0 catches. An empty
			// value such as "DPath=;" gives End_Index equal to Start_Index and an empty substring,
			// which passes.
			End_Index = Config_String.indexOf(";", Start_Index);
			    
			if( Start_Index < Video_Format_String.length() ||
				End_Index <= 0 ||
				Length <= Start_Index ||
				Length <= End_Index ) {
				return false;
			}
			
			String Video_Format_Value  = Config_String.substring(Start_Index , End_Index);
			// Integer.decode also accepts a sign, a 0x or # hex prefix, or a leading 0 as octal,
			// so "010" becomes 8. Spaces around the number, as in "Fps= 24;", throw
			// NumberFormatException and fail the whole parse.
			Video_Format = Integer.decode(Video_Format_Value);	   
			   
			
			String Fps_String = "Fps=";
			
			Start_Index = Config_String.indexOf(Fps_String) + Fps_String.length();
	    	End_Index = Config_String.indexOf(";", Start_Index);
	    	
	    	if( Start_Index < Fps_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}	    	
		   	    	
	    	String Fps_Value  = Config_String.substring(Start_Index , End_Index);
	    	Fps = Integer.decode(Fps_Value);
			
			
			String Video_Resolution_String = "Video_Resolution=";
			
			Start_Index = Config_String.indexOf(Video_Resolution_String) + Video_Resolution_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Video_Resolution_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Video_Resolution_Value = Config_String.substring(Start_Index , End_Index);
	    	Video_Resolution = Integer.decode(Video_Resolution_Value);	    	
	    	
	    	
	    	String Video_Quality_String = "Video_Quality=";
			
			Start_Index = Config_String.indexOf(Video_Quality_String) + Video_Quality_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Video_Quality_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Video_Quality_Value = Config_String.substring(Start_Index , End_Index);
	    	Video_Quality = Integer.decode(Video_Quality_Value);	    	
	    	
	    	
	    	String Audio_Enable_String = "Audio_Enable=";
			
			Start_Index = Config_String.indexOf(Audio_Enable_String) + Audio_Enable_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
			    
	    	if( Start_Index < Audio_Enable_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}	    	
	    	
	    	String Audio_Enable_Value  = Config_String.substring(Start_Index , End_Index);
	    	// Any integer other than 0 enables audio, e.g. "2" gives true, while a non-numeric
	    	// value fails the parse.
	    	if(Integer.decode(Audio_Enable_Value) == 0)
	    		Audio_Enable = false;
	    	else
	    		Audio_Enable = true;
	    	
			
			String Streaming_Server_IP_String = "Streaming_Server_IP=";
			
			Start_Index = Config_String.indexOf(Streaming_Server_IP_String) + Streaming_Server_IP_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Streaming_Server_IP_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	// String values are stored verbatim, including spaces before the ';', and can never
	    	// contain ';' because the first ';' ends them.
	    	Streaming_Server_IP = Config_String.substring(Start_Index , End_Index);	    	
	    	
	    	
	    	String Streaming_Server_Port_String = "Streaming_Server_Port=";
			
			Start_Index = Config_String.indexOf(Streaming_Server_Port_String) + Streaming_Server_Port_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Streaming_Server_Port_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Streaming_Server_Port_Value = Config_String.substring(Start_Index , End_Index);
	    	Streaming_Server_Port = Integer.decode(Streaming_Server_Port_Value);	    	 	    	

		
			String Web_Server_IP_String = "Web_Server_IP=";
		
			Start_Index = Config_String.indexOf(Web_Server_IP_String) + Web_Server_IP_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Web_Server_IP_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	Web_Server_IP = Config_String.substring(Start_Index , End_Index);	    	
	    	
	    	
	    	String Web_Server_Port_String = "Web_Server_Port=";
			
			Start_Index = Config_String.indexOf(Web_Server_Port_String) + Web_Server_Port_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Web_Server_Port_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Web_Server_Port_Value = Config_String.substring(Start_Index , End_Index);
	    	Web_Server_Port = Integer.decode(Web_Server_Port_Value);	  	    	
	    	
	    	
	    	String User_Account_String = "User_Account=";
			
			Start_Index = Config_String.indexOf(User_Account_String) + User_Account_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < User_Account_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	User_Account = Config_String.substring(Start_Index , End_Index);	 
	    	
	    	
	    	String User_Password_String = "User_Password=";
			
			Start_Index = Config_String.indexOf(User_Password_String) + User_Password_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < User_Password_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	User_Password = Config_String.substring(Start_Index , End_Index);
	    	
	    	
	    	String Auto_Connect_String = "Auto_Connect=";
			
			Start_Index = Config_String.indexOf(Auto_Connect_String) + Auto_Connect_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Auto_Connect_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Auto_Connect_Value = Config_String.substring(Start_Index , End_Index);
	    	// Same zero test as Audio_Enable: 0 disables, any other integer enables.
	    	if(Integer.decode(Auto_Connect_Value) == 0)
	    		Auto_Connect = false;
	    	else
	    		Auto_Connect = true;
	    	
	    	
	    	String Reconnect_Times_String = "Reconnect_Times=";
			
			Start_Index = Config_String.indexOf(Reconnect_Times_String) + Reconnect_Times_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Reconnect_Times_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Reconnect_Times_Value = Config_String.substring(Start_Index , End_Index);
	    	Reconnect_Times = Integer.decode(Reconnect_Times_Value);	 
	    	
	    	
	    	String Connect_Interval_String = "Connect_Interval=";			
			
	    	Start_Index = Config_String.indexOf(Connect_Interval_String) + Connect_Interval_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Connect_Interval_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Connect_Interval_Value = Config_String.substring(Start_Index , End_Index);
	    	Connect_Interval = Integer.decode(Connect_Interval_Value);	    	
	    	
	    	
	    	String APath_String = "APath=";			
			
	    	// The search matches a key anywhere in the text, so a key must not appear earlier
	    	// inside another key, a value or a trailing comment. "APath=" and "DPath=" do not
	    	// occur inside "Status_Query_Path=".
	    	Start_Index = Config_String.indexOf(APath_String) + APath_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < APath_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	APath = Config_String.substring(Start_Index , End_Index);	    	
	    	
	    	
	    	String DPath_String = "DPath=";			
			
	    	Start_Index = Config_String.indexOf(DPath_String) + DPath_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < DPath_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	DPath = Config_String.substring(Start_Index , End_Index);
	    	
	    	
	    	// An empty entry, as in the default file, is accepted and yields an empty string.
	    	String Status_Query_Path_String = "Status_Query_Path=";			
			
	    	Start_Index = Config_String.indexOf(Status_Query_Path_String) + Status_Query_Path_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Status_Query_Path_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	Status_Query_Path = Config_String.substring(Start_Index , End_Index);	    	
	    	
	    	
	    	String Audio_Format_String = "Audio_Format=";			
			
	    	Start_Index = Config_String.indexOf(Audio_Format_String) + Audio_Format_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Audio_Format_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Audio_Format_Value = Config_String.substring(Start_Index , End_Index);
	    	Audio_Format = Integer.decode(Audio_Format_Value);	
	    	
	    	String Audio_Sampling_Rate_String = "Audio_Sampling_Rate=";			
			
	    	Start_Index = Config_String.indexOf(Audio_Sampling_Rate_String) + Audio_Sampling_Rate_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Audio_Sampling_Rate_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Audio_Sampling_Rate_Value = Config_String.substring(Start_Index , End_Index);
	    	Audio_Sampling_Rate = Integer.decode(Audio_Sampling_Rate_Value);
	    	
	    	
	    	String Audio_Bitrate_String = "Audio_Bitrate=";			
			
	    	Start_Index = Config_String.indexOf(Audio_Bitrate_String) + Audio_Bitrate_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Audio_Bitrate_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Audio_Bitrate_Value = Config_String.substring(Start_Index , End_Index);
	    	Audio_Bitrate = Integer.decode(Audio_Bitrate_Value);
	   	
	    	String Audio_Channel_No_String = "Audio_Channel_No=";			
			
	    	Start_Index = Config_String.indexOf(Audio_Channel_No_String) + Audio_Channel_No_String.length();
			End_Index = Config_String.indexOf(";", Start_Index);
	    	    	   	    	
	    	if( Start_Index < Audio_Channel_No_String.length() ||
	    	    End_Index <= 0 ||
	    	    Length <= Start_Index ||
	    	    Length <= End_Index ) {
	    		return false;
	    	}
	    	
	    	String Audio_Channel_No_Value = Config_String.substring(Start_Index , End_Index);
	    	Audio_Channel_No = Integer.decode(Audio_Channel_No_Value);
		
		} catch (NumberFormatException e0) {
			return false;
		}
		
		return true;
    }
    
    /**
     * Rebuilds the full file text in the key order and format the parser expects and overwrites
     * File_Path1. It returns false if the file cannot be opened or written. A string field
     * containing ';' is cut there when read back, e.g. a password "ab;c" reloads as "ab".
     */
    public boolean Save_SettingtoFile()
    {
		String strTemp;
		try (FileOutputStream fos = new FileOutputStream(File_Path1))
		{
			
			strTemp = "Video_Format=" + Video_Format + "; // 1 : H.264, 2 : MPEG-4, 3 : MJPEG\n";
			strTemp += "Fps=" + Fps + ";" + " // 1, 3, 5, 7, 10, 15\n";
			strTemp += "Video_Resolution=" + Video_Resolution + ";" + "  // 1 : 352x288(CIF), 2 : 720x480 (D1)\n";
			strTemp += "Video_Quality=" + Video_Quality + ";" + "  // 1 : VIDEO_HQ, 2 : VIDEO_MQ, 3 : VIDEO_LQ\n";
			// Booleans are written as 1 or 0, which the parser's zero test maps back to false or
			// true.
			if(Audio_Enable)
				strTemp += "Audio_Enable=1;  // 1 : enable, 0 : disable\n";
			else
				strTemp += "Audio_Enable=0;  // 1 : enable, 0 : disable\n";
			
			// String fields are written without escaping, so their text lands between "Key=" and
			// ';' exactly as held.
			strTemp += "Streaming_Server_IP=" + Streaming_Server_IP + ";" + "\n";
			strTemp += "Streaming_Server_Port=" + Streaming_Server_Port + ";" + "\n";		
			strTemp += "Web_Server_IP=" + Web_Server_IP + ";" + "\n";
			strTemp += "Web_Server_Port=" + Web_Server_Port + ";" + "\n";
			strTemp += "User_Account=" + User_Account + ";" + "\n";
			strTemp += "User_Password=" + User_Password + ";" + "\n";
			if(Auto_Connect)
				strTemp += "Auto_Connect=1;\n";
			else
				strTemp += "Auto_Connect=0;\n";
			strTemp += "Reconnect_Times=" + Reconnect_Times + ";" + "\n";
			strTemp += "Connect_Interval=" + Connect_Interval + ";" + "\n";
			strTemp += "APath=" + APath + ";" + "\n";
			strTemp += "DPath=" + DPath + ";" + "\n";
			strTemp += "Status_Query_Path=" + Status_Query_Path + ";" + "\n";
			strTemp += "Audio_Format=" + Audio_Format + ";" + " // 1 : Mpeg2, 2 : AAC\n";
			strTemp += "Audio_Sampling_Rate=" + Audio_Sampling_Rate + ";" + " // 16 KHz, 32 KHz, 44.1 KHz, 48 KHz\n";
			strTemp += "Audio_Bitrate=" + Audio_Bitrate + ";" + " // 32 Kbps, 48 Kbps, 64 Kbps, 96 Kbps\n";
			strTemp += "Audio_Channel_No=" + Audio_Channel_No + ";" + "\n";			

			// The whole text is written in one call after it has been fully built, so an exception
			// while opening leaves the previous file unchanged.
			fos.write(strTemp.getBytes());
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}	
		catch (IOException e) {
			e.printStackTrace();
			return false;
		} 
		
		return true;	
    }
}
