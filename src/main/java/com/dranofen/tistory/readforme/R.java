package com.dranofen.tistory.readforme;

public final class R {
    private R() {}

    public static final class array {
        public static int str_languages = 0x7f030000;

        private array() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f06002f;
        public static int colorDivider = 0x7f060030;
        public static int colorPrimary = 0x7f060031;
        public static int colorPrimaryDark = 0x7f060032;

        private color() {}
    }

    public static final class drawable {
        public static int confirm_button = 0x7f080081;
        public static int cursor = 0x7f080082;
        public static int ic_undo_white_24px = 0x7f08009a;
        public static int img_progress = 0x7f08009b;
        public static int img_progress_image = 0x7f08009c;

        private drawable() {}
    }

    public static final class id {
        public static int activity_main = 0x7f090044;
        public static int banner_container = 0x7f090053;
        public static int bottom_layout = 0x7f09005a;
        public static int bt_ok = 0x7f09005c;
        public static int button_clear = 0x7f09005e;
        public static int button_save = 0x7f09005f;
        public static int button_speak = 0x7f090060;
        public static int button_stop = 0x7f090061;
        public static int lang_select = 0x7f0900d7;
        public static int layout_pitch_select = 0x7f0900d9;
        public static int layout_speed_select = 0x7f0900da;
        public static int layout_voice_select = 0x7f0900db;
        public static int pitch_select = 0x7f09014c;
        public static int pitch_value = 0x7f09014d;
        public static int reset_pitch = 0x7f090157;
        public static int reset_speed = 0x7f090158;
        public static int settings_button = 0x7f090177;
        public static int speed_select = 0x7f090185;
        public static int speed_value = 0x7f090186;
        public static int subheader = 0x7f090199;
        public static int subheader_divider = 0x7f09019a;
        public static int subheader_divider2 = 0x7f09019b;
        public static int textView1 = 0x7f0901b3;
        public static int text_input = 0x7f0901b4;
        public static int text_title = 0x7f0901b8;
        public static int tool_bar = 0x7f0901c4;
        public static int voice_select = 0x7f0901df;

        private id() {}
    }

    public static final class layout {
        public static int activity_intro = 0x7f0c001c;
        public static int activity_main = 0x7f0c001d;
        public static int intro_dialog = 0x7f0c0030;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int not_support = 0x7f10009c;
        public static int stop = 0x7f1000a9;
        public static int str_button_clear = 0x7f1000aa;
        public static int str_button_save = 0x7f1000ab;
        public static int str_button_settings = 0x7f1000ac;
        public static int str_button_speak = 0x7f1000ad;
        public static int str_data_save = 0x7f1000ae;
        public static int str_default_voice = 0x7f1000af;
        public static int str_not_permitted = 0x7f1000b0;
        public static int str_save = 0x7f1000b1;
        public static int str_string_finish = 0x7f1000b2;
        public static int str_text_input = 0x7f1000b3;
        public static int str_text_lang = 0x7f1000b4;
        public static int str_text_pitch = 0x7f1000b5;
        public static int str_text_speed = 0x7f1000b6;
        public static int str_text_voice = 0x7f1000b7;
        public static int str_tts = 0x7f1000b8;
        public static int str_tts_error = 0x7f1000b9;
        public static int string_folder_not_exits = 0x7f1000ba;
        public static int string_folder_path_select = 0x7f1000bb;
        public static int string_folder_select = 0x7f1000bc;
        public static int string_save_ok = 0x7f1000bd;
        public static int string_save_please = 0x7f1000be;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f11000b;

        private style() {}
    }

    public static final class xml {
        public static int provider_paths = 0x7f130000;

        private xml() {}
    }
}
