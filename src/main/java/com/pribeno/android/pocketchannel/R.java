package com.pribeno.android.pocketchannel;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int black=0x7f020001;
        public static final int darkgray=0x7f020002;
        public static final int white=0x7f020003;
        public static final int green=0x7f020005;
        public static final int red=0x7f020004;
        public static final int blue=0x7f020006;
        public static final int yellow=0x7f020007;
        public static final int logo=0x7f020000;
    }
    public static final class id {
        public static final int Button01=0x7f060013;
        public static final int LinearLayout01=0x7f060007;
        public static final int bt_login_connect=0x7f060006;
        public static final int cb_Auto_Con_Next_Time=0x7f060005;
        public static final int cb_Display_Password=0x7f060004;
        public static final int et_Account=0x7f060001;
        public static final int et_Password=0x7f060003;
        public static final int gps_info_title=0x7f060010;
        public static final int gps_latitude_status=0x7f060012;
        public static final int gps_longitude_status=0x7f060011;
        public static final int network_status1=0x7f06000a;
        public static final int network_status2=0x7f06000b;
        public static final int network_status_title=0x7f060009;
        public static final int split_line01=0x7f06000c;
        public static final int surface=0x7f060008;
        public static final int tv_Account=0x7f060000;
        public static final int tv_Password=0x7f060002;
        public static final int video_status1=0x7f06000e;
        public static final int video_status2=0x7f06000f;
        public static final int video_status_title=0x7f06000d;
    }
    public static final class layout {
        public static final int advanced_setting=0x7f030000;
        public static final int login=0x7f030001;
        public static final int main=0x7f030002;
        public static final int server_setting=0x7f030003;
        public static final int streaming_setting=0x7f030004;
    }
    public static final class string {
        public static final int Hello=0x7f040029;
        public static final int StartCapture=0x7f040027;
        public static final int Stop_Capture=0x7f040028;
        public static final int str_app_name=0x7f040000;
        public static final int str_display_password=0x7f040001;
        public static final int str_program=0x7f040002;
        public static final int str_auto_connect_next_time=0x7f040006;
        public static final int str_login_connect=0x7f040005;
        public static final int str_password=0x7f040004;
        public static final int str_account=0x7f040003;
        public static final int str_stm_setting=0x7f040007;
        public static final int str_stm_l0=0x7f040008;
        public static final int str_stm_l1=0x7f04000a;
        public static final int str_stm_l2=0x7f04000b;
        public static final int str_stm_l3=0x7f04000c;
        public static final int str_stm_l4=0x7f04000d;
        public static final int str_audio_stm_l0=0x7f040009;
        public static final int str_ser_setting=0x7f04000e;
        public static final int str_ser_l0=0x7f04000f;
        public static final int str_ser_l1=0x7f040010;
        public static final int str_ser_l2=0x7f040011;
        public static final int str_ser_l3=0x7f040012;
        public static final int str_ser_l4=0x7f040013;
        public static final int str_ser_l5=0x7f040014;
        public static final int str_adv_l0=0x7f040016;
        public static final int str_adv_l1=0x7f040017;
        public static final int str_adv_l2=0x7f040018;
        public static final int str_adv_l3=0x7f040019;
        public static final int str_adv_l4=0x7f04001a;
        public static final int str_adv_l5=0x7f04001b;
        public static final int str_adv_setting=0x7f040015;
        public static final int str_setting_parse_ok=0x7f04001c;
        public static final int str_setting_file_error=0x7f04001d;
        public static final int str_setting_parse_fail=0x7f04001e;
        public static final int str_setting_error=0x7f04001f;
        public static final int str_setting_file_not_found=0x7f040020;
        public static final int str_exit=0x7f040021;
        public static final int str_setting_save=0x7f040022;
        public static final int str_save_ok=0x7f040023;
        public static final int str_save_fail=0x7f040024;
        public static final int str_setting_restore=0x7f040025;
        public static final int str_button_update=0x7f040026;
        public static final int str_video_status=0x7f04002b;
        public static final int str_network_status=0x7f04002a;
        public static final int str_gps_info=0x7f04002c;
        public static final int str_dash=0x7f04002d;
        public static final int str_empty=0x7f04002e;
        public static final int msg_ServerAuthentication=0x7f04002f;
        public static final int msg_ServerAuthenticationFail=0x7f040030;
        public static final int msg_ServerAuthenticationSuccess=0x7f040031;
        public static final int msg_ServerConnect=0x7f040032;
        public static final int msg_NetworkRetry=0x7f040033;
        public static final int msg_NetworkReconnect=0x7f040034;
        public static final int msg_NetworkConnect=0x7f040035;
        public static final int msg_WaitforSetting=0x7f040036;
        public static final int msg_FileUploadSuccess=0x7f040037;
        public static final int msg_FileUploadFail=0x7f040038;
        public static final int msg_ConnectionTime=0x7f040039;
        public static final int msg_StreamingBitrate=0x7f04003a;
        public static final int msg_DataRate=0x7f04003b;
        public static final int msg_FrameRate=0x7f04003c;
        public static final int msg_Longitude=0x7f04003d;
        public static final int msg_Latitude=0x7f04003e;
        public static final int msg_HighQuality=0x7f04003f;
        public static final int msg_FairQuality=0x7f040040;
        public static final int msg_LowQuality=0x7f040041;
        public static final int msg_On=0x7f040042;
        public static final int msg_Off=0x7f040043;
        public static final int msg_Yes=0x7f040044;
        public static final int msg_No=0x7f040045;
        public static final int msg_VideoParameterSetting=0x7f040046;
        public static final int msg_AudioParameterSetting=0x7f040047;
        public static final int msg_PublishSuccess=0x7f040048;
        public static final int msg_PublishFail=0x7f040049;
    }
    public static final class array {
        public static final int array_stm_audio_format=0x7f050002;
        public static final int array_stm_audio_format_values=0x7f050003;
        public static final int array_stm_audioen=0x7f05000a;
        public static final int array_stm_audioen_values=0x7f05000b;
        public static final int array_stm_fps=0x7f050004;
        public static final int array_stm_fps_values=0x7f050005;
        public static final int array_stm_vbitrate=0x7f050008;
        public static final int array_stm_vbitrate_values=0x7f050009;
        public static final int array_stm_video_format=0x7f050000;
        public static final int array_stm_video_format_values=0x7f050001;
        public static final int array_stm_video_res=0x7f050006;
        public static final int array_stm_video_res_values=0x7f050007;
        public static final int str_stm_setting=0x7f05000c;
        public static final int str_ser_setting=0x7f05000d;
        public static final int str_adv_setting=0x7f05000e;
    }
}
