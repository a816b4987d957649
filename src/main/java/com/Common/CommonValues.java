/*
 * Constants shared across the app: HTTP header names and values, service endpoints, database name
 * and version, activity request codes, display modes, favourite types, a page size and a mock
 * switch. Two mutable static flags hold process-wide state.
 */
package com.Common;

public class CommonValues {

	public static final String CONTENT_TYPE = "Content-type";
	public static final String APPLICATION_JSON = "application/json";
	public static final String ACCEPT = "Accept";

	// Cache Folder
	public static final String CacheFolder = "Cache";

	public static final String ServiceUrl = "http://apps.service-host.example/App/Services/MainService.svc/";
	public static final int PushMediaAppId = 15;
	
	public static final String ServiceUrlFavorite = "http://optin-host.example/optin/webservices/makeOptin.php";

	public static final String DatabaseName = "DB_ZaldaRix";

	public static final int DatabaseVersion = 31;

	/**
	 * Request codes 10 to 14 are all different, so results returned to an activity can be told
	 * apart.
	 */
	public static final int MainActivityCode = 11;
	public static final int MainActivityCodeTablet = 14;
	
	public static final int TeamPickerRequestCode = 10;
	public static final int PreferencesRequestCode = 12;
	public static final int AdActivityRequestCode = 13;

	// Menu Display
	public static final int DisplayNews = 1;
	public static final int DisplayByTeam = 2;
	public static final int DisplayByLeague = 3;
	public static final int DisplayFolder = 4;

	/**
	 * Plain mutable statics that any thread in the process can change; isMakingHttpRequest starts
	 * as false.
	 */
	public static boolean isMakingHttpRequest;
	public static boolean isScrollingMainList = false;

	// FAVORITE TYPE
	public static final int FAVORITE_LEAGUE = 1;
	/**
	 * Favourite kinds use the values 1 to 3, each different.
	 */
	public static final int FAVORITE_TEAM = 2;
	public static final int FAVORITE_PLAYER = 3;

	// Page size for the tablet version
	public static final int TabletVersionPageSize = 20;

	// MOCK
	public static final Boolean MOCK = false;

	public static final String GcmSenderId = "YOUR_GCM_SENDER_ID";
	public static final String AppMarketUrl = "http://market.android.com/details?id=com.zaldarix";

	public static final int ImaginaryLeagueId = 99;

	public static final String PushMediaTrakingId = "YOUR_TRACKING_ID";
}
