package com.zaldarix;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f040000;
        public static final int slide_in_from_top = 0x7f040001;
        public static final int slide_out_to_bottom = 0x7f040002;
        public static final int slide_out_to_top = 0x7f040003;
    }
    public static final class array {
        public static final int nbNews = 0x7f0d0000;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground = 0x7f010010;
        public static final int ptrAnimationStyle = 0x7f01000c;
        public static final int ptrDrawable = 0x7f010006;
        public static final int ptrDrawableBottom = 0x7f010012;
        public static final int ptrDrawableEnd = 0x7f010008;
        public static final int ptrDrawableStart = 0x7f010007;
        public static final int ptrDrawableTop = 0x7f010011;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderSubTextColor = 0x7f010003;
        public static final int ptrHeaderTextAppearance = 0x7f01000a;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrListViewExtrasEnabled = 0x7f01000e;
        public static final int ptrMode = 0x7f010004;
        public static final int ptrOverScroll = 0x7f010009;
        public static final int ptrRefreshableViewBackground = 0x7f010000;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
        public static final int ptrShowIndicator = 0x7f010005;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f0a0000;
        public static final int ga_debug = 0x7f0a0002;
        public static final int ga_reportUncaughtExceptions = 0x7f0a0001;
    }
    public static final class color {
        public static final int black = 0x7f0c0001;
        public static final int green = 0x7f0c0005;
        public static final int green_dark = 0x7f0c0006;
        public static final int grey = 0x7f0c0002;
        public static final int lightgrey = 0x7f0c0003;
        public static final int verylightgrey = 0x7f0c0004;
        public static final int white = 0x7f0c0000;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding = 0x7f080003;
        public static final int header_footer_top_bottom_padding = 0x7f080004;
        public static final int indicator_corner_radius = 0x7f080001;
        public static final int indicator_internal_padding = 0x7f080002;
        public static final int indicator_right_padding = 0x7f080000;
    }
    public static final class drawable {
        public static final int ac_milan = 0x7f020000;
        public static final int ajaccio = 0x7f020001;
        public static final int almeria = 0x7f020002;
        public static final int arsenal = 0x7f020003;
        public static final int article_next = 0x7f020004;
        public static final int article_placeholder = 0x7f020005;
        public static final int article_previous = 0x7f020006;
        public static final int aston_villa = 0x7f020007;
        public static final int atalanta = 0x7f020008;
        public static final int atlectico_madrid = 0x7f020009;
        public static final int augsbourg = 0x7f02000a;
        public static final int barcelone = 0x7f02000b;
        public static final int barre_blanche_total_article = 0x7f02000c;
        public static final int barre_titre = 0x7f02000d;
        public static final int barre_verte = 0x7f02000e;
        public static final int bastia = 0x7f02000f;
        public static final int bayern_munich = 0x7f020010;
        public static final int betis = 0x7f020011;
        public static final int bilbao = 0x7f020012;
        public static final int bologne = 0x7f020013;
        public static final int bordeaux = 0x7f020014;
        public static final int borussia_munchengladbach = 0x7f020015;
        public static final int brest = 0x7f020016;
        public static final int cagliari = 0x7f020017;
        public static final int cardiff = 0x7f020018;
        public static final int casquette_verte = 0x7f020019;
        public static final int catane = 0x7f02001a;
        public static final int celta_vigo = 0x7f02001b;
        public static final int chargement = 0x7f02001c;
        public static final int chelsea = 0x7f02001d;
        public static final int chievo = 0x7f02001e;
        public static final int chronolive_header_big_resized = 0x7f02001f;
        public static final int crystal = 0x7f020020;
        public static final int default_ptr_flip = 0x7f020021;
        public static final int default_ptr_rotate = 0x7f020022;
        public static final int dialog_divider_horizontal_light = 0x7f020023;
        public static final int dortmund = 0x7f020024;
        public static final int eintrach_frankfurt = 0x7f020025;
        public static final int eintracht = 0x7f020026;
        public static final int elche = 0x7f020027;
        public static final int espagnol = 0x7f020028;
        public static final int everton = 0x7f020029;
        public static final int evian = 0x7f02002a;
        public static final int fiorentina = 0x7f02002b;
        public static final int fleche_date = 0x7f02002c;
        public static final int fond_blanc_totalarticle = 0x7f02002d;
        public static final int fortuna_dusseldorf = 0x7f02002e;
        public static final int fribourg = 0x7f02002f;
        public static final int fulham = 0x7f020030;
        public static final int genes = 0x7f020031;
        public static final int getafe = 0x7f020032;
        public static final int grenade = 0x7f020033;
        public static final int greuther_furth = 0x7f020034;
        public static final int guingamp = 0x7f020035;
        public static final int hambourg = 0x7f020036;
        public static final int hanovre = 0x7f020037;
        public static final int header_bubble = 0x7f020038;
        public static final int header_bubble_tablet = 0x7f020039;
        public static final int herta = 0x7f02003a;
        public static final int hoffenheim = 0x7f02003b;
        public static final int hullcity = 0x7f02003c;
        public static final int ic_action_collections_collection = 0x7f02003d;
        public static final int ic_action_collections_collection_green = 0x7f02003e;
        public static final int ic_action_collections_collection_white = 0x7f02003f;
        public static final int ic_gold_star = 0x7f020040;
        public static final int ic_grey_star = 0x7f020041;
        public static final int ic_menu_allfriends = 0x7f020042;
        public static final int ic_menu_info_details = 0x7f020043;
        public static final int ic_menu_mapmode = 0x7f020044;
        public static final int ic_menu_preferences = 0x7f020045;
        public static final int ic_menu_recent_history = 0x7f020046;
        public static final int ic_menu_refresh = 0x7f020047;
        public static final int icon_action = 0x7f020048;
        public static final int icon_chronolive = 0x7f020049;
        public static final int icon_home = 0x7f02004a;
        public static final int icon_home_on = 0x7f02004b;
        public static final int icon_notif = 0x7f02004c;
        public static final int icon_notif_big = 0x7f02004d;
        public static final int icone_vierge = 0x7f02004e;
        public static final int indicator_arrow = 0x7f02004f;
        public static final int indicator_bg_bottom = 0x7f020050;
        public static final int indicator_bg_top = 0x7f020051;
        public static final int inter_milan = 0x7f020052;
        public static final int item_liste_selector = 0x7f020053;
        public static final int juventus = 0x7f020054;
        public static final int la_corogne = 0x7f020055;
        public static final int lazio_rome = 0x7f020056;
        public static final int levante = 0x7f020057;
        public static final int leverkussen = 0x7f020058;
        public static final int liverpool = 0x7f020059;
        public static final int livourne = 0x7f02005a;
        public static final int logo_header = 0x7f02005b;
        public static final int logo_pour_android = 0x7f02005c;
        public static final int lorient = 0x7f02005d;
        public static final int losc = 0x7f02005e;
        public static final int lyon = 0x7f02005f;
        public static final int mainz = 0x7f020060;
        public static final int malaga = 0x7f020061;
        public static final int mallorca = 0x7f020062;
        public static final int mandchester_city = 0x7f020063;
        public static final int mandchester_united = 0x7f020064;
        public static final int marseille = 0x7f020065;
        public static final int monaco = 0x7f020066;
        public static final int montpellier = 0x7f020067;
        public static final int nancy = 0x7f020068;
        public static final int nantes = 0x7f020069;
        public static final int napoli = 0x7f02006a;
        public static final int newcastel = 0x7f02006b;
        public static final int newmainicon = 0x7f02006c;
        public static final int newsnavigationselector = 0x7f02006d;
        public static final int newsselector = 0x7f02006e;
        public static final int nice = 0x7f02006f;
        public static final int norwich = 0x7f020070;
        public static final int nurnberg = 0x7f020071;
        public static final int osasuna = 0x7f020072;
        public static final int palerme = 0x7f020073;
        public static final int parma = 0x7f020074;
        public static final int partage_email = 0x7f020075;
        public static final int partage_facebook = 0x7f020076;
        public static final int partage_twitter = 0x7f020077;
        public static final int pescara = 0x7f020078;
        public static final int progress_bar_color = 0x7f020079;
        public static final int psg = 0x7f02007a;
        public static final int qpr = 0x7f02007b;
        public static final int rayo_vallecano = 0x7f02007c;
        public static final int reading = 0x7f02007d;
        public static final int real_madrid = 0x7f02007e;
        public static final int real_sociedad = 0x7f02007f;
        public static final int rennes = 0x7f020080;
        public static final int roma = 0x7f020081;
        public static final int saint_etienne = 0x7f020082;
        public static final int sampdoria = 0x7f020083;
        public static final int sassuolo = 0x7f020084;
        public static final int schalke = 0x7f020085;
        public static final int seville = 0x7f020086;
        public static final int siene = 0x7f020087;
        public static final int sochaux = 0x7f020088;
        public static final int southampton = 0x7f020089;
        public static final int stade_reims = 0x7f02008a;
        public static final int stoke_city = 0x7f02008b;
        public static final int stuttgart = 0x7f02008c;
        public static final int sunderland = 0x7f02008d;
        public static final int swansea = 0x7f02008e;
        public static final int teamlistbackground = 0x7f02008f;
        public static final int teamselector = 0x7f020090;
        public static final int torino = 0x7f020091;
        public static final int tottenham = 0x7f020092;
        public static final int toulouse = 0x7f020093;
        public static final int troyes = 0x7f020094;
        public static final int udinese = 0x7f020095;
        public static final int vafc = 0x7f020096;
        public static final int valence = 0x7f020097;
        public static final int valladoid = 0x7f020098;
        public static final int verone = 0x7f020099;
        public static final int villareal = 0x7f02009a;
        public static final int werder_breme = 0x7f02009b;
        public static final int west_bromwich = 0x7f02009c;
        public static final int west_ham = 0x7f02009d;
        public static final int wigan = 0x7f02009e;
        public static final int wolfsburg = 0x7f02009f;
        public static final int zaragosse = 0x7f0200a0;
    }
    public static final class id {
        public static final int TextView01 = 0x7f07001a;
        public static final int TextView03 = 0x7f07001e;
        public static final int adSplashScreenRoot = 0x7f070013;
        public static final int addsplash_logo = 0x7f070014;
        public static final int article_ad_container = 0x7f070012;
        public static final int article_contentroot = 0x7f070010;
        public static final int article_date = 0x7f070085;
        public static final int article_flipper = 0x7f070011;
        public static final int article_menushare = 0x7f070088;
        public static final int article_rootView = 0x7f07000c;
        public static final int both = 0x7f070003;
        public static final int btnratelater = 0x7f070046;
        public static final int chrononews_newstitle = 0x7f070061;
        public static final int chrononews_time = 0x7f070060;
        public static final int chrononews_titlebar = 0x7f07005f;
        public static final int contacttitle = 0x7f07001d;
        public static final int disabled = 0x7f070000;
        public static final int divider = 0x7f070057;
        public static final int fl_inner = 0x7f07005a;
        public static final int flip = 0x7f070008;
        public static final int gridview = 0x7f070009;
        public static final int header_bubble = 0x7f07002d;
        public static final int header_star = 0x7f070068;
        public static final int header_title = 0x7f070067;
        public static final int imageView1 = 0x7f07002a;
        public static final int imageView2 = 0x7f070022;
        public static final int imagerow_description = 0x7f070066;
        public static final int imagerow_image = 0x7f070064;
        public static final int imagerow_separator = 0x7f070063;
        public static final int imagerow_title = 0x7f070065;
        public static final int imagetextrow_image = 0x7f07006b;
        public static final int imagetextrow_star = 0x7f07006a;
        public static final int imagetextrow_text = 0x7f070069;
        public static final int infos_sharebtn = 0x7f07001b;
        public static final int item_list_in_article_description = 0x7f070056;
        public static final int item_list_in_article_image = 0x7f070054;
        public static final int item_list_in_article_title = 0x7f070055;
        public static final int item_list_star = 0x7f070059;
        public static final int item_list_title = 0x7f070058;
        public static final int layout_in_article = 0x7f07003d;
        public static final int linearLayout1 = 0x7f070016;
        public static final int linearLayout2 = 0x7f070015;
        public static final int ll1 = 0x7f070042;
        public static final int ll_content = 0x7f07004e;
        public static final int ll_footer = 0x7f07004d;
        public static final int loadmore_progressbar = 0x7f070071;
        public static final int loadmore_text = 0x7f070072;
        public static final int mainlarge_adlayout = 0x7f070023;
        public static final int mainlarge_chronocontainer = 0x7f070029;
        public static final int mainlarge_chronolist = 0x7f07002b;
        public static final int mainlarge_clubcontainer = 0x7f070028;
        public static final int mainlarge_folder = 0x7f070025;
        public static final int mainlarge_headercontainer = 0x7f070020;
        public static final int mainlarge_home = 0x7f070026;
        public static final int mainlarge_iv_logo_header = 0x7f070021;
        public static final int mainlarge_league_container = 0x7f070024;
        public static final int mainlarge_maincontainer = 0x7f07002c;
        public static final int mainlarge_newslist = 0x7f07002e;
        public static final int mainlarge_pb_loading = 0x7f070027;
        public static final int mainlarge_root = 0x7f07001f;
        public static final int manualOnly = 0x7f070004;
        public static final int menu_settings = 0x7f070087;
        public static final int newslist_ad_container = 0x7f070031;
        public static final int newslist_header = 0x7f07000d;
        public static final int newslist_menuclubs = 0x7f07008d;
        public static final int newslist_menudossiers = 0x7f07008a;
        public static final int newslist_menuinfos = 0x7f07008e;
        public static final int newslist_menuleagues = 0x7f07008c;
        public static final int newslist_menunews = 0x7f07008b;
        public static final int newslist_refresh = 0x7f070089;
        public static final int newslist_rootLayout = 0x7f07002f;
        public static final int noResults = 0x7f070030;
        public static final int pbloading = 0x7f07000e;
        public static final int player_age = 0x7f07003b;
        public static final int player_country = 0x7f070038;
        public static final int player_first_name = 0x7f070036;
        public static final int player_foot = 0x7f07003c;
        public static final int player_image = 0x7f070034;
        public static final int player_name = 0x7f070035;
        public static final int player_size = 0x7f070039;
        public static final int player_team = 0x7f070037;
        public static final int player_weight = 0x7f07003a;
        public static final int progressBar1 = 0x7f070041;
        public static final int pullDownFromTop = 0x7f070005;
        public static final int pullFromEnd = 0x7f070002;
        public static final int pullFromStart = 0x7f070001;
        public static final int pullUpFromBottom = 0x7f070006;
        public static final int pull_to_refresh_image = 0x7f07005b;
        public static final int pull_to_refresh_listview = 0x7f070032;
        public static final int pull_to_refresh_progress = 0x7f07005c;
        public static final int pull_to_refresh_sub_text = 0x7f07005e;
        public static final int pull_to_refresh_text = 0x7f07005d;
        public static final int rate_ratingBar = 0x7f070045;
        public static final int rate_title_separator = 0x7f070043;
        public static final int relativeLayout1 = 0x7f070017;
        public static final int relativeLayout2 = 0x7f070019;
        public static final int relativeLayout3 = 0x7f07001c;
        public static final int rl_header = 0x7f070047;
        public static final int rotate = 0x7f070007;
        public static final int scrollView1 = 0x7f070033;
        public static final int scrollview = 0x7f07000b;
        public static final int separatorlayout = 0x7f070062;
        public static final int splashscreen_linearroot = 0x7f07003f;
        public static final int splashscreen_root = 0x7f07003e;
        public static final int splashscreen_version = 0x7f070040;
        public static final int sv_content = 0x7f07004c;
        public static final int textView1 = 0x7f07000f;
        public static final int textView2 = 0x7f070018;
        public static final int tuto_btnClose = 0x7f070053;
        public static final int tuto_btnNext = 0x7f07004b;
        public static final int tuto_btnPrev = 0x7f070048;
        public static final int tuto_cbDoNotDisplay = 0x7f070052;
        public static final int tuto_maindescription = 0x7f07004f;
        public static final int tuto_mainimage = 0x7f070050;
        public static final int tuto_separator = 0x7f070051;
        public static final int tuto_separatorheader = 0x7f070049;
        public static final int tuto_title = 0x7f07004a;
        public static final int tvText = 0x7f070044;
        public static final int uc_large_article_body = 0x7f07006f;
        public static final int uc_large_article_image = 0x7f07006d;
        public static final int uc_large_article_share = 0x7f070070;
        public static final int uc_large_article_title = 0x7f07006e;
        public static final int uc_large_share_email = 0x7f070084;
        public static final int uc_large_share_facebook = 0x7f070082;
        public static final int uc_large_share_twitter = 0x7f070083;
        public static final int uc_large_titlebar = 0x7f07006c;
        public static final int uc_largeread_articlecontainer = 0x7f070079;
        public static final int uc_largeread_footer = 0x7f07007b;
        public static final int uc_largeread_rootview = 0x7f070073;
        public static final int uc_largeread_scroller = 0x7f070078;
        public static final int uc_largeread_titlebar = 0x7f070075;
        public static final int uc_largeread_topimage = 0x7f070074;
        public static final int uc_readarticle_date = 0x7f07007a;
        public static final int uc_readarticle_nextarticlecontainer = 0x7f07007f;
        public static final int uc_readarticle_nextlabel = 0x7f070080;
        public static final int uc_readarticle_nexttitle = 0x7f070081;
        public static final int uc_readarticle_previousarticlecontainer = 0x7f07007c;
        public static final int uc_readarticle_previouslabel = 0x7f07007d;
        public static final int uc_readarticle_previoustitle = 0x7f07007e;
        public static final int uc_readarticle_shareicon = 0x7f070076;
        public static final int uc_readarticle_title = 0x7f070077;
        public static final int webViewArticle = 0x7f070086;
        public static final int webview = 0x7f07000a;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod = 0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_acticle = 0x7f030000;
        public static final int activity_ad_splash_screen = 0x7f030001;
        public static final int activity_infos = 0x7f030002;
        public static final int activity_large_mainactivity = 0x7f030003;
        public static final int activity_newslist = 0x7f030004;
        public static final int activity_player = 0x7f030005;
        public static final int activity_splashscreen = 0x7f030006;
        public static final int activity_teampicker = 0x7f030007;
        public static final int dialog_rateapplication = 0x7f030008;
        public static final int dialog_tutorial = 0x7f030009;
        public static final int item_list_in_article = 0x7f03000a;
        public static final int item_list_with_star = 0x7f03000b;
        public static final int pull_to_refresh_header_horizontal = 0x7f03000c;
        public static final int pull_to_refresh_header_vertical = 0x7f03000d;
        public static final int usercontrol_chrononews = 0x7f03000e;
        public static final int usercontrol_compleximagerow = 0x7f03000f;
        public static final int usercontrol_header_bubble = 0x7f030010;
        public static final int usercontrol_header_bubble_tablet = 0x7f030011;
        public static final int usercontrol_imagetextrow = 0x7f030012;
        public static final int usercontrol_large_article = 0x7f030013;
        public static final int usercontrol_large_loadmorenews = 0x7f030014;
        public static final int usercontrol_large_player_card = 0x7f030015;
        public static final int usercontrol_large_read_article = 0x7f030016;
        public static final int usercontrol_large_share = 0x7f030017;
        public static final int usercontrol_loadmorenews = 0x7f030018;
        public static final int usercontrol_readarticle = 0x7f030019;
        public static final int usercontrol_textrow = 0x7f03001a;
    }
    public static final class menu {
        public static final int activity_activity_chooser = 0x7f0f0000;
        public static final int activity_main = 0x7f0f0001;
        public static final int activity_main_activity_tablet = 0x7f0f0002;
        public static final int menu_article = 0x7f0f0003;
        public static final int menu_newslist = 0x7f0f0004;
    }
    public static final class raw {
        public static final int db_creation = 0x7f060000;
        public static final int db_insert = 0x7f060001;
        public static final int db_upgrade = 0x7f060002;
    }
    public static final class string {
        public static final int add_in_favorite = 0x7f090045;
        public static final int age = 0x7f090047;
        public static final int alreadyfirst = 0x7f090034;
        public static final int alreadylast = 0x7f090033;
        public static final int app_name = 0x7f090007;
        public static final int chooseaction = 0x7f090029;
        public static final int chooseleage = 0x7f09000d;
        public static final int chronolive = 0x7f090041;
        public static final int close = 0x7f09002c;
        public static final int clubs = 0x7f09000e;
        public static final int config = 0x7f090022;
        public static final int contact = 0x7f090015;
        public static final int contactAddress = 0x7f090016;
        public static final int couldNotPingServer = 0x7f09001f;
        public static final int donotdisplaymsg = 0x7f09002b;
        public static final int dossiers = 0x7f090018;
        public static final int entraineur = 0x7f090048;
        public static final int error = 0x7f090026;
        public static final int errorgetdatas = 0x7f090019;
        public static final int errorloadlist = 0x7f09001a;
        public static final int exitconfirmation = 0x7f09001b;
        public static final int ga_trackingId = 0x7f090006;
        public static final int headline = 0x7f090042;
        public static final int hello_world = 0x7f09003b;
        public static final int in_this_article = 0x7f090049;
        public static final int infos = 0x7f090017;
        public static final int later = 0x7f090038;
        public static final int league_twodots = 0x7f09000f;
        public static final int leagues = 0x7f09000a;
        public static final int lestransfertsdotcom = 0x7f090012;
        public static final int livenews = 0x7f090008;
        public static final int loadinprogress = 0x7f090028;
        public static final int loadmore = 0x7f090027;
        public static final int menu_settings = 0x7f09003c;
        public static final int nbNews = 0x7f090020;
        public static final int nbNewsDesc = 0x7f090021;
        public static final int news = 0x7f090009;
        public static final int news_of_player = 0x7f09004a;
        public static final int nextarticle = 0x7f090044;
        public static final int no = 0x7f09001d;
        public static final int noConnection = 0x7f09001e;
        public static final int no_information = 0x7f09004b;
        public static final int noarticles = 0x7f090032;
        public static final int nom_prenom = 0x7f090046;
        public static final int noresults = 0x7f090023;
        public static final int params = 0x7f09000c;
        public static final int player_age = 0x7f090052;
        public static final int player_country = 0x7f09004f;
        public static final int player_first_name = 0x7f09004d;
        public static final int player_foot = 0x7f090053;
        public static final int player_name = 0x7f09004c;
        public static final int player_size = 0x7f090050;
        public static final int player_team = 0x7f09004e;
        public static final int player_weight = 0x7f090051;
        public static final int preferences = 0x7f09000b;
        public static final int previousnews = 0x7f090043;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f090003;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f090005;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f090004;
        public static final int pull_to_refresh_pull_label = 0x7f090000;
        public static final int pull_to_refresh_refreshing_label = 0x7f090002;
        public static final int pull_to_refresh_release_label = 0x7f090001;
        public static final int rateifyoulike = 0x7f09003a;
        public static final int ratetitle = 0x7f090037;
        public static final int refresh = 0x7f090010;
        public static final int remindmelater = 0x7f090039;
        public static final int share = 0x7f090013;
        public static final int shareArticle = 0x7f090024;
        public static final int shareappsummary = 0x7f090025;
        public static final int sharelabel = 0x7f090014;
        public static final int title_activity_activity_chooser = 0x7f09003d;
        public static final int title_activity_ad_splash_screen = 0x7f090040;
        public static final int title_activity_main = 0x7f09003e;
        public static final int title_activity_main_activity_tablet = 0x7f09003f;
        public static final int tutoBody_1 = 0x7f090030;
        public static final int tutoBody_2 = 0x7f090031;
        public static final int tutoBody_3 = 0x7f090036;
        public static final int tutoTitle_1 = 0x7f09002e;
        public static final int tutoTitle_2 = 0x7f09002f;
        public static final int tutoTitle_3 = 0x7f090035;
        public static final int visitwebsite = 0x7f090011;
        public static final int warning = 0x7f09002a;
        public static final int welcome = 0x7f09002d;
        public static final int yes = 0x7f09001c;
    }
    public static final class style {
        public static final int HeaderbubbleTablet_TextView = 0x7f0e0001;
        public static final int Headerbubble_TextView = 0x7f0e0000;
    }
    public static final class styleable {
        public static final int[] CustomWebView = {
        };
        /** Attributes that can be used with a PullToRefresh.
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrAdapterViewBackground}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrAnimationStyle}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrDrawable}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrDrawableBottom}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrDrawableEnd}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrDrawableStart}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrDrawableTop}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrHeaderBackground}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrHeaderSubTextColor}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrHeaderTextAppearance}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrHeaderTextColor}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrListViewExtrasEnabled}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrMode}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrOverScroll}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrRefreshableViewBackground}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrRotateDrawableWhilePulling}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrScrollingWhileRefreshingEnabled}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrShowIndicator}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
              <p>This symbol is the offset where the {@link com.zaldarix.R.attr#ptrSubHeaderTextAppearance}
              attribute's value can be found in the {@link #PullToRefresh} array.

              @see #PullToRefresh
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
    public static final class xml {
        public static final int preferences = 0x7f050000;
    }
}
