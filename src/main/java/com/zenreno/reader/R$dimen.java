package com.zenreno.reader;

/**
 * Dimension resource IDs, type byte 0x05, in table order. They are compiled into callers as
 * constants, so a changed value only takes effect in classes rebuilt against it.
 */
public final class R$dimen {
        /**
         * The abc_ entries occupy indices 0x05 through 0x15, after the indicator and header_footer
         * padding entries at 0x00 to 0x04.
         */
        public static final int abc_action_bar_default_height = 0x7f050007;
        public static final int abc_action_bar_icon_vertical_padding = 0x7f050008;
        public static final int abc_action_bar_progress_bar_size = 0x7f05000f;
        public static final int abc_action_bar_stacked_max_height = 0x7f05000e;
        public static final int abc_action_bar_stacked_tab_max_width = 0x7f050006;
        public static final int abc_action_bar_subtitle_bottom_margin = 0x7f05000c;
        public static final int abc_action_bar_subtitle_text_size = 0x7f05000a;
        public static final int abc_action_bar_subtitle_top_margin = 0x7f05000b;
        public static final int abc_action_bar_title_text_size = 0x7f050009;
        public static final int abc_action_button_min_width = 0x7f05000d;
        public static final int abc_config_prefDialogWidth = 0x7f050005;
        public static final int abc_dropdownitem_icon_width = 0x7f050015;
        public static final int abc_dropdownitem_text_padding_left = 0x7f050013;
        public static final int abc_dropdownitem_text_padding_right = 0x7f050014;
        public static final int abc_panel_menu_list_width = 0x7f050010;
        public static final int abc_search_view_preferred_width = 0x7f050012;
        public static final int abc_search_view_text_min_width = 0x7f050011;
        /**
         * float_view_height (0x28) is the highest dimension index, one above float_view_width
         * (0x27). Together they follow side_text_size at 0x26.
         */
        public static final int float_view_height=0x7f050028;
        public static final int float_view_width=0x7f050027;
        public static final int game_icon_width_height=0x7f05001d;
        public static final int game_icon_width_height_frame_layout=0x7f050020;
        public static final int game_icon_width_height_relativeLayout_height=0x7f05001f;
        public static final int game_icon_width_height_relativeLayout_width=0x7f05001e;
        public static final int header_footer_left_right_padding=0x7f050003;
        public static final int header_footer_top_bottom_padding=0x7f050004;
        public static final int indicator_corner_radius=0x7f050001;
        public static final int indicator_internal_padding=0x7f050002;
        public static final int indicator_right_padding=0x7f050000;
        public static final int mygame_draw_round_rect=0x7f050021;
        public static final int mygame_draw_round_rect_2=0x7f050022;
        public static final int nav_and_bottom_shadow_height=0x7f050019;
        public static final int nav_indicator_width_2_tab_item=0x7f050017;
        public static final int nav_indicator_width_3_tab_item=0x7f050016;
        public static final int top_nav_scoll_line_height=0x7f050018;
        /**
         * The settings entries run 0x23 to 0x25 in declaration order. Inserting one between them
         * would shift no existing value, because each ID is fixed by the table.
         */
        public static final int settings_item_height=0x7f050023;
        public static final int settings_item_text_size=0x7f050024;
        public static final int settings_item_desc_text_size=0x7f050025;
        public static final int side_text_size=0x7f050026;
        public static final int slide_view_height=0x7f05001b;
        public static final int slideshow_indicator_item_margin=0x7f05001c;
        /**
         * top_nav_bg_height (0x1a) sits two above top_nav_scoll_line_height (0x18), with
         * nav_and_bottom_shadow_height at 0x19 between them.
         */
        public static final int top_nav_bg_height=0x7f05001a;
    }
