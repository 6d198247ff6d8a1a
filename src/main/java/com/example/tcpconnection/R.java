package com.example.tcpconnection;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034160;
        public static int colorPrimary = 2131034161;
        public static int colorPrimaryDark = 2131034162;
        public static int purple_200 = 2131034875;
        public static int purple_500 = 2131034876;
        public static int purple_700 = 2131034877;
        public static int teal_200 = 2131034890;
        public static int teal_700 = 2131034891;
        public static int textColorPrimary = 2131034892;
        public static int textColorSecondary = 2131034893;
        public static int white = 2131034896;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165329;
        public static int ic_launcher_foreground = 2131165330;

        private drawable() {
        }
    }

    public static final class id {
        public static int cardView = 2131230825;
        public static int changeIp = 2131230835;
        public static int fetchLatestButton = 2131230909;
        public static int latitudeEditText = 2131230959;
        public static int latlonglayout = 2131230960;
        public static int loginButton = 2131230970;
        public static int longitudeEditText = 2131230971;
        public static int messageEditText = 2131230999;
        public static int passwordEditText = 2131231077;
        public static int searchView = 2131231110;
        public static int sendButton = 2131231124;
        public static int showLocationButton = 2131231130;
        public static int tcpServerHostEditText = 2131231178;
        public static int tcpServerPortEditText = 2131231179;
        public static int toolbar = 2131231201;
        public static int usernameEditText = 2131231221;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131427356;
        public static int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_TCPConnection = 2131755636;
        public static int Theme_TCPConnection_NoActionBar = 2131755637;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    private R() {
    }
}
