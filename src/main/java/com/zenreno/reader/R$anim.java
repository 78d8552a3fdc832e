package com.zenreno.reader;

/**
 * Animation resource IDs. Each value packs the package byte 0x7f, the type byte 0x04 and a 16-bit
 * entry index, so 0x7f04000a is entry 10. The values must match the packaged resource table or
 * lookups fail.
 */
public final class R$anim {
        public static final int abc_fade_in = 0x7f040000;
        public static final int abc_fade_out = 0x7f040001;
        public static final int abc_slide_in_bottom = 0x7f040002;
        public static final int abc_slide_in_top = 0x7f040003;
        public static final int abc_slide_out_bottom = 0x7f040004;
        public static final int abc_slide_out_top = 0x7f040005;
        public static final int alpha_enter = 0x7f040006;
        public static final int alpha_exit = 0x7f040007;
        public static final int animation_loading=0x7f040008;
        public static final int btn_go_enter = 0x7f040009;      
        public static final int hold = 0x7f04000a;
        public static final int in_from_right = 0x7f04000b;
        public static final int slide_in_from_bottom = 0x7f04000c;
        public static final int slide_in_from_top = 0x7f04000d;
        public static final int slide_in_right = 0x7f04000e;
        public static final int slide_out_left = 0x7f04000f;
        public static final int slide_out_to_bottom = 0x7f040010;
        public static final int slide_out_to_top=0x7f040011;
    }
