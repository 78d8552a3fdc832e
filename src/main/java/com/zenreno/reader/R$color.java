package com.zenreno.reader;

/**
 * Color resource IDs, type byte 0x09, numbered in table order rather than by name. Each name must
 * map to one distinct index.
 */
public final class R$color {
        /**
         * This entry is index 0x1d, although its neighbours start at 0x00. The selector-style
         * names take the top range, 0x1d through 0x23, after white_pressed at 0x19 and its
         * neighbours.
         */
        public static final int abc_search_url_text_holo=0x7f09001d;
        public static final int abc_search_url_text_normal=0x7f090000;
        public static final int abc_search_url_text_pressed=0x7f090002;
        public static final int abc_search_url_text_selected=0x7f090001;
        public static final int activity_bg_gray=0x7f09000c;
        public static final int area_item_press = 0x7f09001b;
        public static final int area_item_text_selector = 0x7f09001e;
        public static final int assistant_default_img_bg_color = 0x7f090007;
        public static final int black_disabled = 0x7f090017;
        public static final int black_normal = 0x7f090015;
        public static final int black_pressed = 0x7f090016;
        public static final int dark_green=0x7f090008;
        public static final int date_text_color = 0x7f090011;
        public static final int drawer_divider=0x7f090012;
        public static final int drawer_gray_green_selector=0x7f09001f;
        /**
         * light_gray1 is 0x0b but light_gray2 is 0x06. The numeric suffix in a name does not
         * follow the index.
         */
        public static final int light_black=0x7f090003;
        public static final int light_gray2=0x7f090006;
        public static final int light_gray3=0x7f09000a;
        public static final int light_gray1=0x7f09000b;
        public static final int light_green=0x7f090009;
        public static final int list_item_press=0x7f090014;
        public static final int more_item_textcolor_red_selector=0x7f090020;
        public static final int more_item_textcolor_selector=0x7f090021;
        public static final int oauth_dialog_bg = 0x7f09001c;
        public static final int summary_text_color=0x7f090010;
        public static final int text_color_black_selector=0x7f090022;
        public static final int text_color_gray_and_white_selector=0x7f090023;
        public static final int text_color_red=0x7f090013;
        public static final int title_text_color=0x7f09000e;
        public static final int title_text_color_readed=0x7f09000f;
        public static final int top_nav_bg=0x7f090005;
        public static final int top_nav_indicator_color=0x7f090004;
        public static final int top_nav_radio_btn_bg_gray=0x7f09000d;
        public static final int white_disabled = 0x7f09001a;
        public static final int white_normal = 0x7f090018;
        public static final int white_pressed = 0x7f090019;
    }
