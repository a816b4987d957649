/*
 * Shows a pull-to-refresh list of news articles in one of four modes: common stream, team, league
 * or folders, held in currentDisplay. Each Load method asks NewsService for page currentPage + 1
 * and passes the public onAsyncPreExecute and onAsyncPostExecute methods as reflective callbacks;
 * when offline it hands the cached DataManager list straight to onAsyncPostExecute. That callback
 * stores or appends the page in DataManager, advances currentPage, builds or extends the
 * NewsAdapter, and then opens any article that a push notification is waiting to show. Tapping an
 * article sends every loaded article to ArticleActivity as one JSON array string. In team and
 * league modes a header bubble shows the name and a favorite star that toggles both a local table
 * and a remote request.
 */
package com.zaldarix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Common.CommonTools;
import com.Common.CommonValues;
import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldarix.adapter.ListWithStarAdapter;
import com.zaldarix.adapter.NewsAdapter;
import com.zaldarix.async.AddInFavoriteAsyncTask;
import com.zaldarix.data.Club;
import com.zaldarix.data.DataManager;
import com.zaldarix.data.League;
import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.data.News;
import com.zaldarix.managers.AdManager;
import com.zaldarix.managers.NetworkManager;
import com.zaldarix.services.CreateParams;
import com.zaldarix.services.NewsService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The display mode and the last loaded page index are the state that every loader and the shared
 * result callback read. The callbacks are found by name with getClass().getMethod, which only sees
 * public methods, so onAsyncPreExecute, onAsyncPostExecute and the GetNewsById pair must stay
 * public with these exact signatures.
 */
public class MainActivity extends ListActivity  {
	
	private static final String TAG = MainActivity.class.getName();
	/**
	 * One of COMMONSTREAM, TEAM, LEAGUE or FOLDERS; it selects both the loader to call and the
	 * DataManager list that a result is stored in.
	 */
	private int currentDisplay = COMMONSTREAM;
	/**
	 * -1 means no page has been loaded yet. Loaders request currentPage + 1, and an online result
	 * increments this, so after a reset page 0 is fetched, this becomes 0, and the next pull-up
	 * asks for page 1.
	 */
	private int currentPage = -1;
	/**
	 * Tutorial page shown, starting at 1; the Prev and Next listeners in ShowTutorial share and
	 * change it.
	 */
	private int tutoStep = 1;
	/**
	 * Created once in onCreate, with its page size taken from the "nbNews" preference.
	 */
	private NewsService newsService = null;
	/**
	 * Created lazily; several methods check it for null and create it before use.
	 */
	private LeagueOpenHelper dbHelper = null;
	/**
	 * Club identifier for team mode, reused by refresh, pull-up and the offline re-load in
	 * onAsyncPreExecute.
	 */
	private String currentClub;
	private String currentLeague;
	/**
	 * Set by onResume when the selected team was not found as a club; LoadTeamNews then skips its
	 * club lookup once and clears the flag.
	 */
	private boolean notInDatabase = false;
	/**
	 * The adapter whose item list is indexed by list clicks and by the push-notification lookup.
	 */
	private NewsAdapter currentNewsAdapter;
	private AdManager adManager;
	/**
	 * Separate from the banner's AdManager; set up for an interstitial and shown on every
	 * onCreate.
	 */
	private AdManager adManagerInterstitial;
	/**
	 * Handed to ListWithStarAdapter and to AddInFavoriteAsyncTask; its handleMessage only defers
	 * to the base class.
	 */
	private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

	/**
	 * Static so that the static refreshComplete Runnable can reach it; it is assigned in onCreate
	 * before any load starts.
	 */
	public static PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	/**
	 * refreshComplete ends the pull-to-refresh animation when run; it needs mPullRefreshListView
	 * to have been set by onCreate.
	 */
	public static Handler handlerTimer = new Handler();
	public static Runnable refreshComplete = new Runnable() {
		public void run() {
			mPullRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * Set-up order matters: the header bubble view is looked up before any loader shows it,
	 * checkIfShowTutorialIsNeeded creates dbHelper before the first load, and the adapter is
	 * filled by RefreshNews. An exception anywhere skips the rest of set-up; its message is logged
	 * and sent to the tracker.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_newslist);
			EasyTracker.getInstance().setContext(this);

            // instanciate ad manager
            AdManager.Start(this);
            
            // instanciate interstitial
            adManagerInterstitial = new AdManager(this);
            adManagerInterstitial.initForInterstitial();
            // The interstitial is requested and shown each time the activity is created.
            adManagerInterstitial.showInterstitial();
            
            // setTitleHeaderBubble and initStarInHeader search inside this view without a null
            // check, so it has to be found before a team or league load.
            headerBubble = findViewById(R.id.header_bubble);

			// A non-numeric "nbNews" value makes parseInt throw, which the outer catch handles, so
			// set-up stops here.
			if (newsService == null)
				newsService = new NewsService(
						this,
						Integer.parseInt(PreferenceManager
								.getDefaultSharedPreferences(this).getString(
										"nbNews", "15")));
			// Set a listener to be invoked when the list should be refreshed.
			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
			// The two directions do different work: pulling down reloads from page 0, while
			// pulling up loads the next page of the same mode.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(
							getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// RefreshNews resets currentPage to -1, so the result replaces the stored list
					// rather than being appended.
					RefreshNews();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// currentPage is not reset here, so each loader requests currentPage + 1. For
					// example, after pages 0 and 1 have loaded, currentPage is 1 and page 2 is
					// appended.
					switch (currentDisplay) {
		                case COMMONSTREAM:
		                  	LoadNews();
		                   	break;
		                case TEAM:
		                	LoadTeamNews(currentClub);
		                	break;
		                case LEAGUE:
		                	LoadLeagueNews(currentLeague);
		                	break;
		                case FOLDERS:
	                        LoadFolder();
	                        break;
		            }

				}
			});
			// The inner ListView carries the rows; it is the view that receives the context menu
			// and the item lookups.
			actualListView = mPullRefreshListView.getRefreshableView();
			// This runs before the first RefreshNews and is where dbHelper is first created, which
			// the league menu later uses without a null check.
			checkIfShowTutorialIsNeeded();
			RefreshNews();

			// A long press goes to onCreateContextMenu, which shows its own share dialog.
			registerForContextMenu(actualListView);

			// Registers for push messages, naming MainActivity as the screen to open and the
			// notification icon; checkNotification then handles any notification that launched the
			// app.
			GCMIntentService.init(this, CommonValues.GcmSenderId, CommonValues.PushMediaAppId, "FootNews.example", R.drawable.icon_notif, MainActivity.class, "UA-XXXXXXXX-X");
			GCMIntentService.checkNotification(this);

			loadAndDisplayAdvertisement();
	    } catch (Exception ex) {
	    	Log.e("MainActivity", ex.getMessage());
	    	EasyTracker.getInstance().getTracker().sendException(ex.getMessage(), true);
	    }
	}
	/**
	 * DataManager's result-for-team flag tells this screen that a team was picked elsewhere. The
	 * club is looked up by its id; when found, its identifier is used, otherwise the raw selected
	 * value is used and notInDatabase is set, so that LoadTeamNews takes the header name from
	 * DataManager. The flag is cleared afterwards so that the next resume does not reload.
	 */
	@Override
	protected void onResume() {
		if(DataManager.getInstance().isResultForTeam()){
			// The old adapter is dropped so that the previous mode's rows do not stay visible
			// while the team page loads.
			if (this.getListView().getAdapter() != null)this.getListView().setAdapter(null);
			if (dbHelper ==null){
				dbHelper  = new LeagueOpenHelper(this);
			}
			try{
			    Club club = dbHelper.GetClubByIdClub(DataManager.getInstance().getTeamSelected());
				// A lookup exception is logged, and the team load below still runs with whatever
				// currentClub already held.
				if (club !=null){
					currentClub= club.getClubIdentifier();
					notInDatabase = false;
				}else {
					currentClub = DataManager.getInstance().getTeamSelected();
					notInDatabase = true;
				}
			} catch (Exception e) {
    			Log.e(TAG, e.getMessage(),e);
    		}
			// The mode is set before RefreshNews, so its switch dispatches to LoadTeamNews.
			currentDisplay = TEAM;
			RefreshNews();
			DataManager.getInstance().setResultForTeam(false);
		}
		super.onResume();
	}
	/**
	 * Instead of filling the context menu, this opens an AlertDialog with a single "share" row.
	 * Choice 0 shares the pressed article's JSON source; the base call still runs on the empty
	 * menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The article is taken from the inner ListView at the reported position; a cast or lookup
		// failure is not caught here.
		final News datas = (News) actualListView.getItemAtPosition(info.position);
		try {
			AlertDialog chooser = new AlertDialog.Builder(this).setTitle(getString(R.string.chooseaction)).setAdapter(new ArrayAdapter<String>(this, R.layout.usercontrol_textrow, new String[] { getString(R.string.shareArticle) }),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								// share current article
								ShowShareDialog(datas.getJsonSource());
								break;
							}
						}
					}).create();
			chooser.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Opens the reader on the tapped article. Any failure, such as an index outside the adapter's
	 * items, is caught and printed.
	 */
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
		try {
			// The item index is one less than the list position the click reports.
			News obj = currentNewsAdapter.getItems().get(position-1);
			int idArticle = obj.getIdNews();
			EasyTracker.getInstance().getTracker().sendView("article/" + idArticle);
			Intent articleActivity = new Intent(getApplicationContext(), ArticleActivity.class);
			// The article screen gets every loaded article as a JSON array string, plus the index
			// of the tapped article in that array, so it can page between them.
			articleActivity.putExtra("datas", createJSONArray(currentNewsAdapter.getItems()));
			// readerPosition subtracts any -1 sentinels that come before the tapped item, because
			// createJSONArray leaves them out of the array.
			articleActivity.putExtra("position", readerPosition(currentNewsAdapter.getItems(), position-1));
			startActivity(articleActivity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The "news" entry returns to the common stream, so it is hidden while that stream is already
	 * shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (currentDisplay == COMMONSTREAM)
			menu.findItem(R.id.newslist_menunews).setVisible(false);
		else
			menu.findItem(R.id.newslist_menunews).setVisible(true);
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_newslist, menu);
		return true;
	}

	@Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
	/**
	 * Back from team, league or folders returns to the common stream; LoadNews resets the mode and
	 * page because the mode differs. Only in the common stream does Back ask for confirmation
	 * before finishing.
	 */
	@Override
	public void onBackPressed() {
		if (currentDisplay != COMMONSTREAM) {
			LoadNews();
		} else {
			// confirm exit
			AlertDialog quit = new AlertDialog.Builder(this).setMessage(getString(R.string.exitconfirmation)).setTitle(getString(R.string.warning)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// OK button pressed
					dialog.dismiss();
					finish();
				}
			}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// NOK button pressed
					dialog.dismiss();
				}
			}).create();
			quit.show();
		}
	}

	/**
	 * Handles the two screens started with startActivityForResult; other request codes and
	 * cancelled results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CommonValues.TeamPickerRequestCode:
			if (resultCode == RESULT_OK) {
				// The club id that the team picker put in its result.
				String clubId = data.getStringExtra("ClubToShow");
				if (this.getListView().getAdapter() != null) getListView().setAdapter(null);
				// display article of task
				currentPage = -1;
				LoadTeamNews(clubId);
			}
			break;
		case CommonValues.PreferencesRequestCode:
			if (resultCode == RESULT_OK) {
				// Only a changed page size triggers work: the service gets the new size, and the
				// list reloads from page 0.
				boolean nbNewsChanged = data.getBooleanExtra("nbNewsChanged", false);
				if(nbNewsChanged){
				// reload newsService
				newsService.setPageSize(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("nbNews", "15")));
	
				// refresh articles
				RefreshNews();
				}
			}
		break;
		}
	}
	/**
	 * Returns true for the ids handled here and false for any other item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.newslist_refresh:
			RefreshNews();
			handled = true;
			break;
		case R.id.newslist_menudossiers:
			LoadFolder();
			handled = true;
			break;
		case R.id.newslist_menunews:
			LoadNews();
			handled = true;
			break;
		case R.id.newslist_menuleagues:
			EasyTracker.getInstance().getTracker().sendView("league");
			// The final list is captured by the click listener, so the clicked row index maps
			// straight to its league.
			final ArrayList<League> leagues = dbHelper.GetAllLeagues();
			AlertDialog chooser = new AlertDialog.Builder(this).setTitle(getString(R.string.chooseleage)).setAdapter(new ListWithStarAdapter<League>(this,leagues,requestHandler),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The league name is both the request key and the header title.
							LoadLeagueNews(leagues.get(which).getLeagueName());
						}
					}).create();
			handled = true;
			chooser.show();
			break;
		case R.id.newslist_menuclubs:
			EasyTracker.getInstance().getTracker().sendView("team");
			// The choice comes back in onActivityResult under TeamPickerRequestCode.
			Intent newActivity = new Intent(getApplicationContext(), TeamPickerActivity.class);
			startActivityForResult(newActivity, CommonValues.TeamPickerRequestCode);
			handled = true;
			break;
		case R.id.menu_settings:
			startActivityForResult(new Intent(getApplicationContext(), MyPreferencesActivity.class), CommonValues.PreferencesRequestCode);
			handled = true;
			break;
			 case R.id.newslist_menuinfos:
                 newActivity = new Intent(getApplicationContext(), InfoActivity.class);
                 startActivity(newActivity);
                 handled =  true;
                 break;

		}
		return handled;
	}
	
	/**
	 * Either shows the tutorial or may show the rating dialog, then stores the open counter plus
	 * one. Any failure, such as parseInt on a missing key, is logged, and the counter is then not
	 * written.
	 */
	private void checkIfShowTutorialIsNeeded(){
		// show the tutorial when the ShowTutorial flag is set and not 0,
		// otherwise possibly ask for a rating
		try {
			// The ShowTutorial key is read only in the branch that creates dbHelper.
			String showTutorial = null;
			if (dbHelper == null) {
				dbHelper = new LeagueOpenHelper(this);
				showTutorial = dbHelper.GetConfigurationKey("ShowTutorial");
			}
			
			Integer iRatingCount = 0;
			// Any stored value other than "0" shows the tutorial; a null value goes on to the
			// rating check.
			if (showTutorial != null && showTutorial.equals("0") == false) {
				ShowTutorial();
			} else {
				String keepShowingRate = dbHelper.GetConfigurationKey("KeepShowingRatingDialog");
				Integer iKeepShowingRate = Integer.parseInt(keepShowingRate);
				if (iKeepShowingRate == 1) {
					String ratingCount = dbHelper.GetConfigurationKey("OpenApplicationCount");
					iRatingCount = Integer.parseInt(ratingCount);
					// The dialog shows on the 5th count and on every multiple of 50. For example,
					// counts 5, 50 and 100 show it, while 7 and 51 do not; a count of 0 also gives
					// modulo 0.
					Integer modulo = iRatingCount % 50;
					if (iRatingCount == 5 || modulo == 0)
						ShowRatingDialog();
				}
			}
			
			// The counter is written back on every call that gets this far, including after the
			// tutorial branch.
			iRatingCount = iRatingCount + 1;
			dbHelper.SetConfigurationValue("OpenApplicationCount", iRatingCount.toString());
			
		} catch (Exception e) {
			Log.e("MainActivity.checkIfShowTutorialIsNeeded", e.toString());
		}	
	}

	/**
	 * Values for currentDisplay; every switch in this class dispatches on them.
	 */
	private static final int COMMONSTREAM = 1;
	private static final int TEAM = 2;
	private static final int LEAGUE = 3;
	private static final int FOLDERS = 4;

	/**
	 * Loads the common stream. A mode change clears the adapter, hides the header bubble and
	 * resets the page. Online it starts an async page request; offline it feeds the cached
	 * DataManager list straight to onAsyncPostExecute. Exceptions are caught with nothing shown.
	 */
	private void LoadNews() {
		EasyTracker.getInstance().getTracker().sendView("CommonStream");
		if (currentDisplay != COMMONSTREAM) {
			if (this.getListView().getAdapter() != null) getListView().setAdapter(null);
			setVisibilityHeaderBubble(View.GONE);
			currentDisplay = COMMONSTREAM;
			currentPage = -1;
		}
		// asyncs
		try {
		
		 // The page requested is currentPage + 1, so page 0 follows a reset.
		 if (NetworkManager.IsNetworkConnected(this))
		 newsService.GetLatestNewsObjectsAsync(currentPage + 1, getClass().getMethod("onAsyncPreExecute"),getClass().getMethod("onAsyncPostExecute", List.class));
		 else
			 onAsyncPostExecute(DataManager.getInstance().getListNews());
		
		} catch (Exception ex) {
		}

	}
	/**
	 * Same flow as LoadNews, but for folder entries and their DataManager list.
	 */
	private void LoadFolder(){
		EasyTracker.getInstance().getTracker().sendView("Dossiers");
		if (currentDisplay != FOLDERS) {
			if (this.getListView().getAdapter() != null) getListView().setAdapter(null);
			setVisibilityHeaderBubble(View.GONE);
			currentDisplay = FOLDERS;
			currentPage = -1;
		}
		// asyncs
		try {
		
		 if (NetworkManager.IsNetworkConnected(this))
		 newsService.GetLatestFolderObjectsAsync(currentPage + 1, getClass().getMethod("onAsyncPreExecute"),getClass().getMethod("onAsyncPostExecute", List.class));
		 else
			 onAsyncPostExecute(DataManager.getInstance().getListFolder());
		
		} catch (Exception ex) {
		}

	}

	/**
	 * Places a banner along the bottom of the ad container, centered horizontally.
	 */
	private void loadAndDisplayAdvertisement() {
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.newslist_ad_container);
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		// The null check keeps this activity instance to a single banner.
		if (adManager == null) {
			adManager = new AdManager(this);
			adManager.initForBanner(rootLayout, adViewLayoutParams);
			adManager.showBanner();
		}
	}

	/**
	 * Loads a league page and shows the header with the league name and a FAVORITE_LEAGUE star.
	 * The comparison uses the previous currentLeague, which is only updated after it. Any failure
	 * shows an error toast.
	 */
	private void LoadLeagueNews(String leagueName) {
		EasyTracker.getInstance().getTracker().sendView("league/" + leagueName);
		if (currentDisplay != LEAGUE || currentLeague != leagueName) {
			getListView().setAdapter(null);
			currentDisplay = LEAGUE;
			currentPage = -1;
		}
		// Unlike LoadNews and LoadFolder, this shows the header bubble and refreshes its title and
		// star on every call, including pull-ups.
		setVisibilityHeaderBubble(View.VISIBLE);
		initHeaderBubble(CommonValues.FAVORITE_LEAGUE, leagueName);
		Log.i("LEAGUE", leagueName);
		currentLeague = leagueName;
		try {
			if (NetworkManager.IsNetworkConnected(this))
			newsService.GetLatestLeagueNewsObjectsAsync(currentPage + 1,leagueName,
					getClass().getMethod("onAsyncPreExecute"),
					getClass().getMethod("onAsyncPostExecute", List.class));
			else
				onAsyncPostExecute(DataManager.getInstance().getListNewsOfLeague());
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), getString(R.string.errorgetdatas), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Loads a team page. It resets the page only on a mode change, picks the header name from the
	 * club table or DataManager, remembers the club, then requests or replays cached data as the
	 * other loaders do.
	 */
	private void LoadTeamNews(String teamName) {
		EasyTracker.getInstance().getTracker().sendView("team/" + teamName);
		if (currentDisplay != TEAM) {
			getListView().setAdapter(null);
			currentDisplay = TEAM;
			currentPage = -1;
		}
		// This can run before onCreate has created the helper, for example through
		// onActivityResult, so it is created here if missing.
		if (dbHelper ==null){
			dbHelper  = new LeagueOpenHelper(this);
		}
		String realTeamName;
		// For a club in the database, the header shows its stored name. A club that the lookup
		// does not find, as on the later pages of a club missing from the database, shows the
		// name kept in DataManager. The notInDatabase flag is reset after the first load.
		Club club = notInDatabase ? null : dbHelper.GetClubByClubIdentifier(teamName);
		// A found club shows its stored name. Otherwise the identifier kept in DataManager is
		// shown, and notInDatabase is cleared so that later pages look the club up again.
		if(club != null){
			realTeamName   = club.getClubName();
		}else{
			realTeamName = DataManager.getInstance().getTeamSelectedIdentifier();
			notInDatabase = false;
		}
		setVisibilityHeaderBubble(View.VISIBLE);
		initHeaderBubble(CommonValues.FAVORITE_TEAM, realTeamName);

		// asyncs
		currentClub = teamName;
		try {
			if(NetworkManager.IsNetworkConnected(this))
			newsService.GetLatestClubNewsObjectsAsync(currentPage + 1, teamName,
					getClass().getMethod("onAsyncPreExecute"),
					getClass().getMethod("onAsyncPostExecute", List.class));
			else
				onAsyncPostExecute(DataManager.getInstance().getListNewsOfTeam());
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), getString(R.string.errorgetdatas),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a share intent from the article JSON's "Title" and "ArticleUrl" fields. A missing
	 * field throws a JSONException, which shows the error toast.
	 */
	private void ShowShareDialog(JSONObject datas) {
		try {
			startActivity(CommonTools.CreateShareIntent(
					getString(R.string.shareArticle), datas.getString("Title"),
					"via @FootNewsApp " + datas.getString("ArticleUrl")));
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), R.string.error,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reloads the current mode from page 0. It raises the shared isMakingHttpRequest flag, which
	 * onAsyncPostExecute's finally block clears.
	 */
	private void RefreshNews() {
		CommonValues.isMakingHttpRequest = true;
		currentPage = -1;
		switch (currentDisplay) {
		case COMMONSTREAM:
			LoadNews();
			break;
		case TEAM:
			LoadTeamNews(currentClub);
			break;
		case LEAGUE:
			LoadLeagueNews(currentLeague);
			break;
		case FOLDERS:
            LoadFolder();
            break;
		}
	}

	/**
	 * A three-step tutorial dialog with Prev, Next and Close buttons; the steps are filled by
	 * ShowTutoStep.
	 */
	private void ShowTutorial() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_tutorial);
		dialog.setTitle(getString(R.string.welcome));

		ShowTutoStep(dialog, 1);

		Button btnClose = (Button) dialog.findViewById(R.id.tuto_btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox tuto_cbDoNotDisplay = (CheckBox) dialog.findViewById(R.id.tuto_cbDoNotDisplay);
				if(tuto_cbDoNotDisplay.isChecked()){
				// With the checkbox ticked, ShowTutorial is stored as "0", so
				// checkIfShowTutorialIsNeeded goes to the rating branch on later launches.
				dbHelper.SetConfigurationValue("ShowTutorial", "0");
				}
				dialog.dismiss();
				RefreshNews();
			}
		});
		final Button btnNext = (Button) dialog.findViewById(R.id.tuto_btnNext);
		final Button btnPrev = (Button) dialog.findViewById(R.id.tuto_btnPrev);
		// Step 1 has nothing before it, so Prev starts hidden.
		btnPrev.setVisibility(View.INVISIBLE);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Prev never goes below step 1, and Next is hidden at step 3, so the buttons keep
				// tutoStep within 1 to 3.
				if (tutoStep > 1)
					tutoStep--;
				ShowTutoStep(dialog, tutoStep);
				btnNext.setVisibility(View.VISIBLE);
				if (tutoStep == 1)
					btnPrev.setVisibility(View.INVISIBLE);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tutoStep++;
				ShowTutoStep(dialog, tutoStep);
				btnPrev.setVisibility(View.VISIBLE);
				if (tutoStep == 3)
					btnNext.setVisibility(View.INVISIBLE);
			}
		});
		dialog.show();
	}

	/**
	 * Looks resources up by name from the step number: step 2 uses "tutoTitle_2", "tutoBody_2" and
	 * "tutoimage_2". getIdentifier returns 0 when no resource has that name, so a missing image
	 * hides the ImageView. A missing string makes setText throw, which is caught and printed.
	 */
	private void ShowTutoStep(Dialog dialog, Integer step) {
		String packageName = getPackageName();
		Resources res = getResources();
		try {
			((TextView) dialog.findViewById(R.id.tuto_title)).setText(res.getIdentifier("tutoTitle_" + step.toString(), "string", packageName));
			((TextView) dialog.findViewById(R.id.tuto_maindescription)).setText(res.getIdentifier("tutoBody_" + step.toString(),"string", packageName));
			int resId = res.getIdentifier("tutoimage_" + step.toString(),"drawable", packageName);
			ImageView iv = ((ImageView) dialog.findViewById(R.id.tuto_mainimage));
			if (resId>0){
				iv.setImageResource(resId);
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called by NewsService before its request. If the network has dropped by then, the current
	 * loader runs again and takes its offline branch with cached data; otherwise the loading
	 * spinner is tinted and shown.
	 */
	public void onAsyncPreExecute() {

		if(!NetworkManager.IsNetworkConnected(this)){
		switch (currentDisplay) {
        case COMMONSTREAM:
          	LoadNews();
           	break;
        case TEAM:
        	LoadTeamNews(currentClub);
        	break;
        case LEAGUE:
        	LoadLeagueNews(currentLeague);
        	break;
		}
		}else{
		ProgressBar progress = (ProgressBar) findViewById(R.id.pbloading);
		progress.getIndeterminateDrawable().setColorFilter(0xFF67B512, PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.pbloading).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rate Later only closes the dialog. Any touch on the rating bar stops future prompts by
	 * storing KeepShowingRatingDialog as "0", then opens the store page; a failure to start that
	 * activity is ignored.
	 */
	private void ShowRatingDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_rateapplication);
		dialog.setTitle(getString(R.string.ratetitle));

		Button btnRateLater = (Button) dialog.findViewById(R.id.btnratelater);
		btnRateLater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		RatingBar rate_ratingBar = (RatingBar) dialog.findViewById(R.id.rate_ratingBar);
		rate_ratingBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dbHelper.SetConfigurationValue("KeepShowingRatingDialog", "0");
				dialog.dismiss();
				try {
                    Intent intent = CommonTools.CreateZaldaRixMarketPageIntent();
					startActivity(intent);
				} catch (Exception e) {
				}
				// Returning true consumes the touch, so the bar acts only as a button.
				return true;
			}
		});

		// The dialog window's attributes are copied and widened to the full width; they are
		// applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * The single result sink for every loader, online or cached. A null result is ignored
	 * entirely. Otherwise it stores and pages online results, adds the load-more sentinel, fills
	 * the adapter, and in finally hides the spinner, clears the request flag and handles any
	 * pending push article.
	 */
	public void onAsyncPostExecute(List<News> result) {
		Log.d("Mike", "on est laaaa1");
		if (result != null) {
			try {
					// Only network results are stored and counted as a page; cached results
					// already come from DataManager and are shown as they are.
					if (NetworkManager.IsNetworkConnected(this)) {
						switch (currentDisplay) {
						case COMMONSTREAM:
							// Page -1 means this result is page 0 and replaces the stored list;
							// any later page is appended to a copy of it.
							if (currentPage == -1) {// at first page, set directly
								DataManager.getInstance().setListNews((ArrayList<News>) result);
							} else {// append
								ArrayList<News> list = new ArrayList<News>(DataManager.getInstance().getListNews());
								list.addAll(result);
								DataManager.getInstance().setListNews(list);
							}
							break;
						case TEAM:
							if (currentPage == -1) {// at first page, set directly
								DataManager.getInstance().setListNewsOfTeam((ArrayList<News>) result);
							} else {// append
								ArrayList<News> list = new ArrayList<News>(DataManager.getInstance().getListNewsOfTeam());
								list.addAll(result);
								DataManager.getInstance().setListNewsOfTeam(list);
							}
							break;
						case LEAGUE:
							if (currentPage == -1) {// at first page, set directly
								DataManager.getInstance().setListNewsOfLeague((ArrayList<News>) result);
							} else {// append
								ArrayList<News> list = new ArrayList<News>(DataManager.getInstance().getListNewsOfLeague());
								list.addAll(result);
								DataManager.getInstance().setListNewsOfLeague(list);
							}
							break;
						case FOLDERS:
		                    if (currentPage == -1) {// at first page, set directly
		                        DataManager.getInstance().setListFolder((ArrayList<News>) result);
		                    } else {// append
		                        ArrayList<News> list = new ArrayList<News>(DataManager.getInstance().getListFolder());
		                        list.addAll(result);
		                        DataManager.getInstance().setListFolder(list);
		                    }
		                    break;
						}
						// Moves the index to the page just stored, so the next pull-up requests
						// the following one.
						currentPage++;
			
					}

					// nbArticles is taken before any sentinel is added.
					int nbArticles = result.size();
				List<News> news = result;
				// A full first page gets a News(-1) sentinel appended at its end. For example,
				// with a page size of 15, 15 results become 16 rows; 14 results mean there is no
				// further page, so none is added.
				if (currentPage == 0 && nbArticles > 0)
					if (nbArticles == newsService.getPageSize())
					news.add(news.size(), new News(-1));
				// A list that is empty or starts with the sentinel counts as having no articles
				// and shows a toast.
				if (nbArticles > 0 && result.get(0).getIdNews() != -1){
					// Page 0 gets a new adapter. For later pages, new rows are appended online,
					// while offline the cached list is the whole list and replaces the adapter.
					if (currentPage == 0){
						NewsAdapter adapter = new NewsAdapter(this, news);
						this.getListView().setAdapter(adapter);
						currentNewsAdapter = adapter;
					}
					else {
						// Falls back to the list's current adapter when no adapter has been
						// remembered yet.
						if (currentNewsAdapter == null)
							currentNewsAdapter = (NewsAdapter) this.getListView().getAdapter();
						if(!NetworkManager.IsNetworkConnected(MainActivity.this)){
						NewsAdapter adapter = new NewsAdapter(this, news);
						this.getListView().setAdapter(adapter);
						currentNewsAdapter = adapter;
						}else{
						currentNewsAdapter.AddItems(news);
						currentNewsAdapter.notifyDataSetChanged();
					}}
				} else
					Toast.makeText(this, getString(R.string.noarticles), Toast.LENGTH_LONG).show();
					// The refresh animation is ended on both the normal and the error path.
					mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
				mPullRefreshListView.onRefreshComplete();
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), getString(R.string.errorloadlist), Toast.LENGTH_LONG).show();
			}finally {
				// The spinner is hidden and the request flag cleared even when handling the result
				// failed.
				ProgressBar progress = (ProgressBar) findViewById(R.id.pbloading);
				progress.getIndeterminateDrawable().setColorFilter(0xFF67B512, PorterDuff.Mode.MULTIPLY);
				findViewById(R.id.pbloading).setVisibility(View.INVISIBLE);

				CommonValues.isMakingHttpRequest = false;

                // An id above 0 means a push-notified article is waiting to be shown.
                int idPushedNews = GCMIntentService.getIdPushedNews();
                if(idPushedNews > 0) {
                    Log.d("MIKE","Il faut afficher la news push");
                    News pushedNews = null;
                    int indexPushedNews = 0;
                    // The search stops at the first item whose id matches.
                    int total = currentNewsAdapter == null ? 0 : currentNewsAdapter.getItems().size();
                    for(int i = 0;pushedNews == null && i < total;++i) {
                        News n = currentNewsAdapter.getItems().get(i);
                        if(n.getIdNews() == idPushedNews) {
                            pushedNews = n;
                            indexPushedNews = i;
                        }
                    }
                    // A loaded article opens at its position in the JSON array. If it is not
                    // loaded and the network is up, it is fetched by id and opened from
                    // onAsyncPostExecuteGetNewsById.
                    if(pushedNews != null) {
                        int idArticle = pushedNews.getIdNews();
                        EasyTracker.getInstance().getTracker().sendView("article/" + idArticle);
                        Intent articleActivity = new Intent(getApplicationContext(), ArticleActivity.class);
                        articleActivity.putExtra("datas", createJSONArray(currentNewsAdapter.getItems()));
                        articleActivity.putExtra("position", readerPosition(currentNewsAdapter.getItems(), indexPushedNews));
                        startActivity(articleActivity);

                        Log.d("MIKE","affiche news pushée! " + pushedNews.getIdNews());
                    } else {
                        if(NetworkManager.IsNetworkConnected(this)) {
                            showRemoteNews(idPushedNews);
                        }
                    }
                    // The push is marked as handled whether or not it could be shown, so it is
                    // tried at most once.
                    GCMIntentService.setPushedNewsDidDisplay();
                } else {
                    Log.d("MIKE","Pas de push news!");
                }


			}
		}
	}

    /**
     * Fetches a single article by id; the callback handles come from the two getter methods below,
     * and each is null if its lookup failed.
     */
    private void showRemoteNews(int idNews) {
        try {
            newsService.GetNewsByIdObjectsAsync(idNews,getPreExecuteMethodGetNewsById(),getPostExecuteMethodGetNewsById());

        } catch (Exception ex) {
            Log.i("MIKE","ca pete dans le showRemoteNews");
            ex.printStackTrace();

        }
    }

    /**
     * The index in createJSONArray's array of the item at this index, counting no entry with id -1.
     */
    private int readerPosition(List<News> news, int index) {
        // Counts the sentinels before index. For example, rows [A, B, sentinel, C] with index 3
        // give reader position 2.
        int position = index;
        for (int i = 0; i < index; i++)
            if (news.get(i).getIdNews() == -1) position--;
        return position;
    }

    /**
     * Joins the JSON source of every non-sentinel item into one array string. An item whose JSON
     * cannot be read is logged and left out. An empty list gives "[]".
     */
    private String createJSONArray(List<News> news) {
    	String result="[";
		// Sentinels (id -1) are skipped, so the array holds only real articles.
		for (int i = 0; i < news.size(); i++) {
			if (news.get(i).getIdNews()!=-1)
			 try {
				result += news.get(i).getJsonSource().toString()+",";
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);
			}
		}
		// no separator after the last entry, which the reader would take for one more (null) article
		result = result.replaceAll(",$", "") + "]";
		return result;
	}



    /**
     * Resolves the public result callback for the by-id fetch; any lookup failure is logged and
     * null is returned.
     */
    private Method getPostExecuteMethodGetNewsById() {
        Method result = null;
        try {
            Log.i("MIKE","ça passe dans le MainActivityTablet.getPostExecuteMethodGetNewsById");
            result = getClass().getMethod("onAsyncPostExecuteGetNewsById", List.class);
        } catch (Exception ex) {
            Log.i("MIKE","ça pète dans le MainActivityTablet.getPostExecuteMethodGetNewsById");
            ex.printStackTrace();
            Log.i("MIKE","MainActivityTablet.getPostExecuteMethodGetNewsById retourne null");
        }
        return result;
    }

    /**
     * Resolves the public pre-execute callback for the by-id fetch in the same way.
     */
    private Method getPreExecuteMethodGetNewsById() {
        Method result = null;
        try {
            Log.i("MIKE","ça passe dans le MainActivityTablet.getPreExecuteMethodGetNewsById");
            result = getClass().getMethod("onAsyncPreExecuteGetNewsById");
        } catch (Exception ex) {
            Log.i("MIKE","ça pète dans le MainActivityTablet.getPreExecuteMethodGetNewsById");
            ex.printStackTrace();
            Log.i("MIKE","MainActivityTablet.getPreExecuteMethodGetNewsById retourne null");
        }

        return result;
    }

    /**
     * Called before the by-id request starts; it only logs.
     */
    public void onAsyncPreExecuteGetNewsById() {
        Log.i("MIKE","Afficher un activity indicator");
    }

    /**
     * Appends the fetched article to the current items (none when no page was shown), rebuilds the
     * adapter, then opens the article at its new index. Any exception is caught and logged.
     */
    public void onAsyncPostExecuteGetNewsById(List<News> news) {
        Log.i("MIKE","Cacher un activity indicator");
        // A null result means the article could not be fetched; it is logged and nothing opens.
        if(news == null) {
            Log.i("MIKE","Impossible de récupérer l'objet unique News");
        } else {
            Log.i("MIKE","Affichage de l'objet unique News");
            try {
                // Starts from the current rows, or from an empty list when no adapter exists yet.
                List<News> newsList = currentNewsAdapter != null ? currentNewsAdapter.getItems() : new ArrayList<News>();
                // Added before a trailing load-more sentinel, which the reader's list leaves out, so
                // that the article's index is the same in both lists.
                int end = newsList.size();
                if (end > 0 && newsList.get(end - 1).getIdNews() == -1) end--;
                newsList.addAll(end, news);
                // A new adapter is built over the merged list and replaces the one in the
                // ListView.
                NewsAdapter newNewsAdapter = new NewsAdapter(this, newsList);
				MainActivity.this.getListView().setAdapter(newNewsAdapter);
				currentNewsAdapter = newNewsAdapter;
				currentNewsAdapter.notifyDataSetChanged();
                News pushedNews = null;
                int indexPushedNews = 0;
                // Finds the fetched article in the rebuilt adapter by the id of its first element;
                // the first match wins.
                int total = currentNewsAdapter.getCount();
                for(int i = 0;pushedNews == null && i < total;++i) {
                    News n = (News)currentNewsAdapter.getItem(i);
                    if(n.getIdNews() == news.get(0).getIdNews()) {
                        pushedNews = n;
                        indexPushedNews = i;
                    }
                }
                if(pushedNews != null) {
                    int idArticle = pushedNews.getIdNews();
                    // show article
                    EasyTracker.getInstance().getTracker().sendView("article/" + idArticle);
                    Intent articleActivity = new Intent(getApplicationContext(), ArticleActivity.class);
                    articleActivity.putExtra("datas", createJSONArray(currentNewsAdapter.getItems()));
                    // The found adapter index is passed as the reader position.
                    articleActivity.putExtra("position", indexPushedNews);
                    startActivity(articleActivity);

                    Log.d("MIKE","affiche news pushée! " + pushedNews.getIdNews());
                }
            } catch (Exception ex) {
                Log.i("MIKE","Article null");
            }
        }
    }
    // header bubble
    private TextView titleHeaderBubble;
    /**
     * The bar above the list that shows the team or league name and its favorite star; it is
     * hidden in the common stream and in folders.
     */
    private View headerBubble;
    private ImageView star;

    /**
     * The title view is looked up once and cached; a null or empty title keeps the text already
     * shown.
     */
    public void setTitleHeaderBubble(String title) {
        if(titleHeaderBubble == null)
            titleHeaderBubble = (TextView)headerBubble.findViewById(R.id.header_title);
        if(!TextUtils.isEmpty(title))
            titleHeaderBubble.setText(title);
    }

    /**
     * Looks the bubble up itself if it has not been found yet.
     */
    public void setVisibilityHeaderBubble(int visibility) {
    	if(headerBubble == null){
    		headerBubble = findViewById(R.id.header_bubble);
    	}
        headerBubble.setVisibility(visibility);
    }

    /**
     * Sets the star from the local favorites table, then installs a touch listener that toggles
     * the favorite. Each call replaces the previous listener, so the listener always works on the
     * latest type and name.
     */
    public void initStarInHeader(final int type, final String name) {
        if(star == null)
            star = (ImageView)headerBubble.findViewById(R.id.header_star);
        if(dbHelper == null)
            dbHelper = new LeagueOpenHelper(this);
        if(dbHelper.isFavorite(type,name))
            star.setImageResource(R.drawable.ic_gold_star);
        else
            star.setImageResource(R.drawable.ic_grey_star);
        star.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The remote id is resolved from the current mode; in any mode other than TEAM or
                // LEAGUE it stays empty.
                String currentId="";
                // A club found by its name gives its team id; otherwise the selected team kept in
                // DataManager is used.
                if(currentDisplay == TEAM){
                    Club club = dbHelper.GetClubByName(name);
                    if(club != null){
                        currentId = String.valueOf(club.getTeamId());
                    }else {
                        currentId = DataManager.getInstance().getTeamSelected();
                    }
                }else if (currentDisplay == LEAGUE) {
                    currentId = String.valueOf(dbHelper.GetLeagueId(name));
                }
                Log.i("MainActivity", ">>> current :" + currentId);
                // The remote add or remove request is sent without waiting for its result, and the
                // local table and icon change at once.
                if(dbHelper.isFavorite(type, name)){
                    String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), type,currentId, false);
                    new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
                    // The star turns grey only when the local delete reports success.
                    if(dbHelper.deleteFavorite(type,name))
                        star.setImageResource(R.drawable.ic_grey_star);
                }
                else {
                    String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), type,currentId, true);
                    new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
                    dbHelper.addFavorite(type,name);
                    star.setImageResource(R.drawable.ic_gold_star);
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
    }

    /**
     * Called by the league and team loaders so the header always matches the current selection.
     */
    public void initHeaderBubble(int type,String name) {
        setTitleHeaderBubble(name);
        initStarInHeader(type,name);
    }

}
