package com.zalralin.tv.remote.magnavox;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131034145;
        public static final int cl_main = 2131034163;
        public static final int cl_sub = 2131034164;
        public static final int cl_title_main = 2131034165;
        public static final int cl_title_sub = 2131034166;
        public static final int colorAccent = 2131034167;
        public static final int colorPrimary = 2131034168;
        public static final int colorPrimaryDark = 2131034169;
        public static final int ic_launcher_background = 2131034229;
        public static final int purple_200 = 2131034714;
        public static final int purple_500 = 2131034715;
        public static final int purple_700 = 2131034716;
        public static final int teal_200 = 2131034730;
        public static final int teal_700 = 2131034731;
        public static final int white = 2131034737;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arrow_down = 2131165284;
        public static final int arrow_left = 2131165285;
        public static final int arrow_right = 2131165286;
        public static final int back = 2131165289;
        public static final int banner = 2131165290;
        public static final int discover_image = 2131165323;
        public static final int effect = 2131165324;
        public static final int ic_fast_forward = 2131165328;
        public static final int ic_launcher_background = 2131165330;
        public static final int ic_launcher_foreground = 2131165331;
        public static final int ic_menu_application = 2131165335;
        public static final int ic_menu_exit = 2131165336;
        public static final int ic_menu_image = 2131165337;
        public static final int ic_menu_music = 2131165338;
        public static final int ic_menu_privacypolicy = 2131165339;
        public static final int ic_menu_remote = 2131165340;
        public static final int ic_menu_screenmirror = 2131165341;
        public static final int ic_menu_share = 2131165342;
        public static final int ic_menu_video = 2131165343;
        public static final int ic_menu_webcast = 2131165344;
        public static final int ic_next = 2131165349;
        public static final int ic_play = 2131165350;
        public static final int ic_play_pause = 2131165351;
        public static final int ic_previuos = 2131165352;
        public static final int ic_rewind = 2131165353;
        public static final int ic_screenmirror = 2131165354;
        public static final int ic_stop = 2131165355;
        public static final int logo = 2131165356;
        public static final int ph_image = 2131165398;
        public static final int ph_music = 2131165399;
        public static final int ph_video = 2131165400;
        public static final int remote = 2131165401;
        public static final int ripple = 2131165402;
        public static final int ripplebtn = 2131165403;
        public static final int splash = 2131165404;
        public static final int television = 2131165405;
        public static final int tile_logo = 2131165408;
        public static final int web = 2131165411;
    }

    public static final class id {
        private id() {
        }

        public static final int FragmentView = 2131230725;
        public static final int ImageCastBannerContainer = 2131230726;
        public static final int ImageFragmentBannerContainer = 2131230727;
        public static final int MirrorBannerContainer = 2131230729;
        public static final int MusicCastBannerContainer = 2131230730;
        public static final int MusicFragmentBannerContainer = 2131230731;
        public static final int RemoteBannerContainer = 2131230733;
        public static final int StratMirror = 2131230739;
        public static final int TypeAudio = 2131230742;
        public static final int TypeImage = 2131230743;
        public static final int TypeVideo = 2131230744;
        public static final int VideoCastBannerContainer = 2131230745;
        public static final int VideoFragmentBannerContainer = 2131230746;
        public static final int WebBannerContainer = 2131230747;
        public static final int adViewAppsBannerContainer = 2131230805;
        public static final int all = 2131230811;
        public static final int appBarLayout = 2131230818;
        public static final int art = 2131230820;
        public static final int btnArrowBottom = 2131230843;
        public static final int btnArrowLeft = 2131230844;
        public static final int btnArrowRight = 2131230845;
        public static final int btnArrowUp = 2131230846;
        public static final int btnAvTv = 2131230847;
        public static final int btnBack = 2131230848;
        public static final int btnChDown = 2131230849;
        public static final int btnChUp = 2131230850;
        public static final int btnFor = 2131230851;
        public static final int btnHdmi1 = 2131230852;
        public static final int btnHdmi2 = 2131230853;
        public static final int btnHdmi3 = 2131230854;
        public static final int btnHdmi4 = 2131230855;
        public static final int btnHome = 2131230856;
        public static final int btnInfo = 2131230857;
        public static final int btnKeyboard = 2131230858;
        public static final int btnMute = 2131230859;
        public static final int btnOk = 2131230860;
        public static final int btnPlayPause = 2131230861;
        public static final int btnPower = 2131230862;
        public static final int btnRev = 2131230863;
        public static final int btnSync = 2131230864;
        public static final int btnTunder = 2131230865;
        public static final int btnVolDown = 2131230866;
        public static final int btnVolUp = 2131230867;
        public static final int drawer_layout = 2131230941;
        public static final int errorText = 2131230958;
        public static final int error_text = 2131230959;
        public static final int frameLayout = 2131230978;
        public static final int grantPermission = 2131230985;
        public static final int grp = 2131230991;
        public static final int imageFastForward = 2131231006;
        public static final int imageNext = 2131231007;
        public static final int imagePlay = 2131231008;
        public static final int imagePrevious = 2131231009;
        public static final int imageRewind = 2131231010;
        public static final int imageSelected = 2131231011;
        public static final int imageStop = 2131231012;
        public static final int imageView = 2131231013;
        public static final int imageView2 = 2131231014;
        public static final int imageView3 = 2131231015;
        public static final int image_arrow_down = 2131231016;
        public static final int image_arrow_right = 2131231017;
        public static final int itemTitle = 2131231024;
        public static final int ll_appContainer = 2131231039;
        public static final int nav_application = 2131231098;
        public static final int nav_exit = 2131231099;
        public static final int nav_image = 2131231100;
        public static final int nav_mirror = 2131231101;
        public static final int nav_music = 2131231102;
        public static final int nav_privacypolicy = 2131231103;
        public static final int nav_remote = 2131231104;
        public static final int nav_share = 2131231105;
        public static final int nav_video = 2131231106;
        public static final int nav_web = 2131231107;
        public static final int navigationView = 2131231108;
        public static final int pager = 2131231134;
        public static final int picture = 2131231145;
        public static final int play = 2131231147;
        public static final int recycler = 2131231155;
        public static final int recyclerApps = 2131231156;
        public static final int recyclerImageAll = 2131231157;
        public static final int recyclerMusicAll = 2131231158;
        public static final int recyclerVideoAll = 2131231159;
        public static final int recyclerView = 2131231160;
        public static final int recyclerfolderAll = 2131231161;
        public static final int relative_layout = 2131231162;
        public static final int sendCast = 2131231193;
        public static final int swipe_layout = 2131231233;
        public static final int tab_layout = 2131231235;
        public static final int textFolderTitle = 2131231256;
        public static final int textInputLayout = 2131231257;
        public static final int textView = 2131231262;
        public static final int textView3 = 2131231263;
        public static final int textView_IP = 2131231264;
        public static final int title = 2131231275;
        public static final int toolbar = 2131231279;
        public static final int video = 2131231297;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_castimage = 2131427356;
        public static final int activity_castmusic = 2131427357;
        public static final int activity_castvideo = 2131427358;
        public static final int activity_discovery = 2131427359;
        public static final int activity_main = 2131427360;
        public static final int activity_splash = 2131427361;
        public static final int app_bar_main = 2131427362;
        public static final int folder_item = 2131427381;
        public static final int fragment_application = 2131427382;
        public static final int fragment_image = 2131427383;
        public static final int fragment_mirror = 2131427384;
        public static final int fragment_music = 2131427385;
        public static final int fragment_recycler = 2131427386;
        public static final int fragment_remote = 2131427387;
        public static final int fragment_video = 2131427388;
        public static final int fragment_web = 2131427389;
        public static final int music_item = 2131427438;
        public static final int nav_header_main = 2131427439;
        public static final int picture_item = 2131427455;
        public static final int recyclerview_apps_item = 2131427456;
        public static final int recyclerview_row_item = 2131427457;
        public static final int video_item = 2131427478;
    }

    public static final class menu {
        private menu() {
        }

        public static final int navigation_drawer = 2131492864;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;
    }

    public static final class string {
        private string() {
        }

        public static final int AdShow = 2131689472;
        public static final int BannerAd = 2131689473;
        public static final int InterstitialAd = 2131689474;
        public static final int NativeAdvanceAd = 2131689475;
        public static final int OpenAppAd = 2131689476;
        public static final int Privacy = 2131689477;
        public static final int admob_app_id = 2131689505;
        public static final int app_adurl = 2131689507;
        public static final int app_mirror = 2131689508;
        public static final int app_name = 2131689509;
        public static final int app_welcome = 2131689510;
        public static final int app_welcome2 = 2131689511;
        public static final int hello_blank_fragment = 2131689546;
        public static final int navigation_drawer_close = 2131689622;
        public static final int navigation_drawer_open = 2131689623;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131755016;
        public static final int AppTheme_AppBarOverlay = 2131755017;
        public static final int AppTheme_NoActionBar = 2131755018;
        public static final int AppTheme_PopupOverlay = 2131755019;
        public static final int Theme_RemoteForPolytronTV = 2131755623;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
    }
}
