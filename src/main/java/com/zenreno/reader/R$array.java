package com.zenreno.reader;

public final class R$array {
        /**
         * Only array entry: type byte 0x0c, entry index 0.
         */
        public static final int platform_list=0x7f0c0000;
    }
