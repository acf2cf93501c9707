package com.ixtatra.android;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in = 2130968576;
        public static final int actionsheet_dialog_out = 2130968577;
        public static final int error_frame_in;
        public static final int slide_in_left;
        static {
			error_frame_in = 2130968580;
			slide_in_left = 2130968585;
        }
    }
    public static final class attr {
        public static final int classType = 2130771981;
        public static final int customFormat = 2130771979;
        public static final int customRegexp = 2130771978;
        public static final int emptyAllowed = 2130771980;
        public static final int emptyErrorString = 2130771977;
        public static final int maxNumber = 2130771983;
        public static final int minNumber = 2130771982;
        public static final int testErrorString = 2130771976;
        public static final int testType = 2130771975;
        public static final int fromDeg = 2130772022;
        public static final int pivotX = 2130772024;
        public static final int pivotY = 2130772025;
        public static final int rollType = 2130772021;
        public static final int toDeg = 2130772023;
    }
    public static final class color {
        public static final int actionsheet_blue = 2131230721;
        public static final int actionsheet_gray = 2131230722;
        public static final int actionsheet_red = 2131230723;
        public static final int alertdialog_line = 2131230724;
        public static final int black = 2131230727;
        public static final int trans = 2131230761;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099661;
        public static final int activity_vertical_margin = 2131099662;
    }
    public static final class drawable {
        public static final int actionsheet_bottom_normal = 2130837505;
        public static final int actionsheet_bottom_pressed = 2130837506;
        public static final int actionsheet_bottom_selector = 2130837507;
        public static final int actionsheet_middle_normal = 2130837508;
        public static final int actionsheet_middle_pressed = 2130837509;
        public static final int actionsheet_middle_selector = 2130837510;
        public static final int actionsheet_single_normal = 2130837511;
        public static final int actionsheet_single_pressed = 2130837512;
        public static final int actionsheet_single_selector = 2130837513;
        public static final int actionsheet_top_normal = 2130837514;
        public static final int actionsheet_top_pressed = 2130837515;
        public static final int actionsheet_top_selector = 2130837516;
        public static final int alert_bg = 2130837526;
        public static final int alert_btn_left_pressed = 2130837527;
        public static final int alert_btn_right_pressed = 2130837528;
        public static final int alert_btn_single_pressed = 2130837529;
        public static final int alertdialog_left_selector = 2130837530;
        public static final int alertdialog_right_selector = 2130837531;
        public static final int alertdialog_single_selector = 2130837532;
        public static final int ic_launcher = 2130837675;
        public static final int tips_bg = 2130837989;
        public static final int tips_error = 2130837990;
        public static final int tips_smile = 2130837991;
        public static final int tips_success = 2130837992;
        public static final int tips_warning = 2130837994;
        public static final int trans_bg = 2130837997;
    }
    public static final class id {
        public static final int alpha = 2131296263;
        public static final int alphaNumeric = 2131296264;
        public static final int creditCard = 2131296265;
        public static final int custom = 2131296266;
        public static final int date = 2131296267;
        public static final int domainName = 2131296268;
        public static final int email = 2131296269;
        public static final int ipAddress = 2131296270;
        public static final int nocheck = 2131296271;
        public static final int numeric = 2131296272;
        public static final int numericRange = 2131296273;
        public static final int personFullName = 2131296274;
        public static final int personName = 2131296275;
        public static final int phone = 2131296276;
        public static final int regexp = 2131296277;
        public static final int webUrl = 2131296278;
        public static final int x = 2131296290;
        public static final int y = 2131296291;
        public static final int z = 2131296292;

        public static final int lLayout_content = 2131296843;
        public static final int btn_pos = 2131296785;
        public static final int btn_neg = 2131296786;
        public static final int sLayout_content = 2131296842;

        public static final int lLayout_bg = 2131296820;
        public static final int img_line = 2131296825;
        public static final int txt_title = 2131296821;
        public static final int txt_msg = 2131296822;
        public static final int txt_cancel = 2131296844;

    public static final int tips_icon = 2131296845;
    public static final int tips_msg = 2131296846;
    public static final int tips_loading_msg = 2131296779;
    }
    public static final class layout {
		public static final int view_actionsheet = 2130903140;
		public static final int view_alertdialog = 2130903141;
		public static final int view_tips = 2130903142;
		public static final int view_tips_loading = 2130903143;
    }
    public static final class string {
        public static final int app_name = 2131034142;
        public static final int error_creditcard_number_not_valid = 2131034112;
        public static final int error_date_not_valid = 2131034113;
        public static final int error_domain_not_valid = 2131034114;
        public static final int error_email_address_not_valid = 2131034115;
        public static final int error_field_must_not_be_empty = 2131034116;
        public static final int error_ip_not_valid = 2131034117;
        public static final int error_notvalid_personfullname = 2131034118;
        public static final int error_notvalid_personname = 2131034119;
        public static final int error_only_numeric_digits_allowed = 2131034120;
        public static final int error_only_numeric_digits_range_allowed = 2131034121;
        public static final int error_only_standard_letters_are_allowed = 2131034122;
        public static final int error_phone_not_valid = 2131034123;
        public static final int error_this_field_cannot_contain_special_character = 2131034124;
        public static final int error_url_not_valid = 2131034125;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131165185;
        public static final int ActionSheetDialogStyle = 2131165186;
        public static final int AlertDialogStyle = 2131165187;
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165188;
    }
    public static final class styleable {
        public static final int[] FormEditText;
        public static final int FormEditText_classType = 6;
        public static final int FormEditText_customFormat = 4;
        public static final int FormEditText_customRegexp = 3;
        public static final int FormEditText_emptyAllowed = 5;
        public static final int FormEditText_emptyErrorString = 2;
        public static final int FormEditText_maxNumber = 8;
        public static final int FormEditText_minNumber = 7;
        public static final int FormEditText_testErrorString = 1;
        public static final int FormEditText_testType = 0;

        static {
        	FormEditText = new int[] {
        		2130771975, 2130771976, 2130771977, 
        		2130771978, 2130771979, 2130771980, 
        		2130771981, 2130771982, 2130771983};
        };

        public static final int[] Rotate3dAnimation;
        public static final int Rotate3dAnimation_fromDeg = 1;
        public static final int Rotate3dAnimation_pivotX = 3;
        public static final int Rotate3dAnimation_pivotY = 4;
        public static final int Rotate3dAnimation_rollType = 0;
        public static final int Rotate3dAnimation_toDeg = 2;

        static {
            Rotate3dAnimation = new int[] { 2130772021, 2130772022, 2130772023, 2130772024, 2130772025 };
        }
		
    }
}
