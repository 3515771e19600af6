package com.belravel.nativemedia;

public final class R {

        private R() {
        }

        public static final class string {
                private string() {
                }

                public static final int app_name = 0x7f12028c;
        }

        public static final class style {
                private style() {
                }

                public static final int AppBaseTheme = 0x7f13000a;
                public static final int AppTheme = 0x7f13000b;
        }

        public static final class drawable {
                private drawable() {
                }

                public static final int ycxrm_ic_launcher = 0x7f080741;
        }
}
