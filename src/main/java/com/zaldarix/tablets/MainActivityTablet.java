/*
 * Drives a tablet news screen with a paged main news list, a chronological side stream, an article
 * reader and a player card; the reader and the card are added hidden to the same container and
 * shown in place of the main list. Loads go through NewsService, which receives
 * java.lang.reflect.Method handles to this activity's public onAsyncPre/PostExecute callbacks and
 * invokes them around each request, so those callbacks must stay public with their exact names and
 * parameter types. While more pages exist, a list ends with a News whose id is -1, and onScroll
 * asks for the next page only when that row is last. currentDisplay and currentPageNumber tell the
 * shared callback which DataManager cache to fill and whether to replace or append, and offline
 * loads replay that cache. The reader pages through the list the article came from, where three
 * headline copies at the head of the list shift indexes by 3.
 */
package com.zaldarix.tablets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Common.AnimationManager;
import com.Common.CTAExtractor;
import com.Common.CommonTools;
import com.Common.CommonValues;
import com.Common.CustomWebView;
import com.Common.CustomeGestureDetector;
import com.Common.ISwipeListener;
import com.Common.ImageLoader;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.zaldarix.ChronoViewHolder;
import com.zaldarix.GCMIntentService;
import com.zaldarix.NormalNewsViewHolder;
import com.zaldarix.R;
import com.zaldarix.async.AddInFavoriteAsyncTask;
import com.zaldarix.async.DownloadImageTask;
import com.zaldarix.data.Club;
import com.zaldarix.data.ClubDTO;
import com.zaldarix.data.DataManager;
import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.data.News;
import com.zaldarix.data.PlayerDTO;
import com.zaldarix.managers.AdManager;
import com.zaldarix.managers.NetworkManager;
import com.zaldarix.motion.SimpleGestureFilter;
import com.zaldarix.services.CreateParams;
import com.zaldarix.services.NewsService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens to scrolling on both lists, told apart by view id, to swipe gestures from the reader,
 * and to clicks on the home icon and the header logo.
 */
public class MainActivityTablet extends Activity implements AbsListView.OnScrollListener,
		SimpleGestureFilter.SimpleGestureListener, View.OnClickListener {

	private static final String TAG = MainActivityTablet.class.getName();

	/** Fournisseur du formatage de date commun*/
	private final static SimpleDateFormat dateFormatNumber = new SimpleDateFormat(
			"dd/MM/yyyy");

	/** Gestionnaire de base de données utilisé pour requêter les informations sur les clubs et identifiants liés. */
	private LeagueOpenHelper dbHelper = null;

	/** Ligues proposées dans le sélecteur. */
	private String[] countries = new String[] { "Ligue 1", "Premier league",
			"Liga", "Serie A", "Bundesliga" };

	/** Le service métier courant. */
	private NewsService newsService = null;

	/** Chemin pour l'image en cache. */
	private String baseDir;
	/** Image utilisée par défaut, pendant le téléchargement du véritable contenu. */
	private Bitmap temporaryImage;

	/**
	 * Méthode utilisée après avoir terminé le téléchargement pour mettre à jour
	 * l'interface.
	 */
	private Method postExecute;
	/**
	 * Méthode utilisée avant de commencer le téléchargement pour mettre à jour
	 * l'interface.
	 */
	private Method preExecute;

	/**
	 * Aide à construire l'interface. Récupéré une seule fois dans le cycle de
	 * vie.
	 */
	private LayoutInflater inflater;

	/**
	 * Identifie l'interface présentement active. 1 - dernières nouvelles. 2 -
	 * Lecture d'une liste de nouvelles pour un club. 3 - Lecture d'une liste
	 * de nouvelles pour une ligue. 4 - Dossiers.
	 */
	private int currentDisplay = CommonValues.DisplayNews;
	/** Indique si l'utilisateur est en lecture d'un article */
	private boolean isReadingOneArticle = false;

	/**
	 * True from the moment onScroll requests another side-stream page until
	 * onAsyncPostExecuteChrono finishes, so repeated scroll events at the bottom of the list do
	 * not start duplicate requests.
	 */
	private boolean isLoadingNextChronoPage = false;
	/**
	 * Same guard for the main list; onAsyncPostExecute clears it outside its try block, so a page
	 * that fails to display still lets paging resume.
	 */
	private boolean isLoadingNextPage = false;
	/**
	 * Set by the row click listeners of the two adapters. showArticleToRead, showPreviousArticle
	 * and showNextArticle read it to pick chronoNewsList or lastNewsListLoaded, and a read from
	 * the side stream also hides the header bubble.
	 */
	private boolean readingFromChrono = false;

	/** Numéro de la pagination courante */
	private int currentPageNumber = 0;
	/**
	 * Page index of the side stream; onAsyncPostExecuteChrono treats 0 as a fresh list, with a new
	 * adapter and headline copies, and any other value as a page to append.
	 */
	private int currentChronoPageNumber = 0;

	/**
	 * One-shot flag: the first showArticleToRead creates the CustomWebView and inserts it into the
	 * article container, and every later article reuses webViewArticle, so the reader never holds
	 * more than one web view.
	 */
	boolean shouldAddWebview = true;

	/**
	 * Reader inflated once by setupReadArticleView; ShowArticleToReadControl and showArticleToRead
	 * toggle it against the main list, so it must exist before either of them runs.
	 */
	private View viewToReadArticle;
	/**
	 * Null until the first article is shown, then kept for the life of the activity.
	 */
	private CustomWebView webViewArticle;

	/**
	 * Article currently shown; the share button and the previous/next navigation read it at click
	 * time instead of capturing it.
	 */
	private News newsBeingRead;
	/**
	 * Set by RefreshNewsDisplay to the very list object that backs the main adapter, so it holds
	 * the three headline copies at positions 0 to 2, the articles and the -1 sentinel, and it
	 * grows as AddItems appends pages.
	 */
	private List<News> lastNewsListLoaded;
	/**
	 * Side-stream result of page 0; the same list then gets headline copies inserted and backs
	 * ChronoNewsAdapter, so pages appended later show up here too.
	 */
	private List<News> chronoNewsList;
	/**
	 * Latest news list for the player card, set in onAsyncPostExecutePlayer; the navigation
	 * methods switch to it when it contains the article being read.
	 */
	private List<News> listNewsPlayer;

	/**
	 * Colours of the league labels, white when not selected and green when selected; onCreate
	 * reads them before createLeagueSelector, which needs whiteColor for each new label.
	 */
	private int whiteColor;
	private int greenColor;

	// titre du header bubble
	private String teamName;
	/** Indique si l'équipe cliquée n'existe pas en BDD */
	private boolean teamNotInBDD = false;
	/** ID de l'équipe cliquée absente de la BDD */
	private String teamNameID;

	/** Conteneur des joueurs et clubs liés à l'article lu */
	private LinearLayout inThisArticle;
	/**
	 * Section of the player card that lists the player's news; setFieldsPlayer binds it for each
	 * card, and showPlayerCard removes every child after the first two before new rows are loaded.
	 */
	private LinearLayout inThisArticlePlayer;

	/**
	 * Nom de la ligue présentement affichée. (ex: Ligue 1, Premier League,
	 * etc.).
	 */
	private String currentLeague;
	/** ID du club */
	private String currentClub;

	/**
	 * Looked up lazily by setVisibilityHeaderBubble. setTitleHeaderBubble and initStarInHeader use
	 * it without a lookup, which is why the load methods call setVisibilityHeaderBubble before
	 * initHeaderBubble.
	 */
	private View headerBubble;
	/**
	 * Title view of the header bubble, found on the first setTitleHeaderBubble and cached.
	 */
	private TextView titleHeaderBubble;
	/**
	 * Star of the header bubble, cached; initStarInHeader replaces its touch listener on each
	 * call, so the listener always carries the latest type and name.
	 */
	private ImageView star;

	/**
	 * Player card inflated by setupPlayerView and added to the same container as the reader;
	 * ShowArticleToReadControl hides it in both modes, and only a click on a related-player row
	 * shows it.
	 */
	private View viewPlayerCard;
	/**
	 * One-shot switch read and reset by showArticleToRead: when true, previous/next titles come
	 * from listNewsPlayer. Player news rows set it before opening an article, and the navigation
	 * methods set it when the current article is in that list.
	 */
	protected boolean newsByPlayer = false;
	/**
	 * Created in onCreate with this activity as listener and a value of 200; the reader's scroll
	 * view feeds it raw touch events and it reports swipes to onSwipe.
	 */
	private SimpleGestureFilter detector;

	/** Bannière publicitaire. */
	private AdManager adManager;
	/** Publicités interstitielles. */
	private AdManager adManagerInterstitial;
	/** Publicité AdMob. */
	private AdView adViewAdMob;

	/**
	 * Sets up the screen in an order the later calls rely on, all inside one try block, so any
	 * failure is logged and sent to the analytics tracker instead of stopping the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		try {
			super.onCreate(savedInstanceState);
			Log.i(TAG, "super onCreate");
			setContentView(R.layout.activity_large_mainactivity);
			Log.i(TAG, "setContentView");

			// The tracker gets its context first because later steps, starting with the
			// side-stream callback, send views through it.
			EasyTracker.getInstance().setContext(MainActivityTablet.this);
			Log.i(TAG, "init GAN");

			/** Initialisation de la gestion des publicités intersticielles. */
			AdManager.Start(this);
			// A separate AdManager for interstitials, initialised and shown right at launch; the
			// banner uses its own instance in loadAndDisplayAdvertisement.
			adManagerInterstitial = new AdManager(this);
			adManagerInterstitial.initForInterstitial();
			adManagerInterstitial.showInterstitial();
			Log.i(TAG, "init adManager");

			/**
			 * Identifiant Google + ID de Google Analytics pour les
			 * notifications push.
			 */
			GCMIntentService.init(this, CommonValues.GcmSenderId, CommonValues.PushMediaAppId, "Foot-Actu.example", R.drawable.icon_notif, MainActivityTablet.class, "UA-XXXXXXXX-X");
			// Push setup happens before any list is shown; RefreshNewsDisplay later asks
			// GCMIntentService for a pushed news id and opens that article.
			GCMIntentService.checkNotification(this);
			Log.i(TAG, "init push");

			// Private cache directory where the news adapter stores list images, each under the
			// last segment of its URL.
			baseDir = getDir(CommonValues.CacheFolder, Context.MODE_PRIVATE)
					.getAbsolutePath();
			// Placeholder bitmap passed to ImageLoader while a list image is downloading.
			temporaryImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.chargement);
			this.inflater = getLayoutInflater();

			// Created once with the tablet page size; every loader and every article request
			// shares this instance.
			if (newsService == null) {
				newsService = new NewsService(this, CommonValues.TabletVersionPageSize);
			}

			Resources res = getResources();
			whiteColor = res.getColor(R.color.white);
			greenColor = res.getColor(R.color.green);

			// Starts the first request. Its page-0 callback fills the side stream and, through
			// RefreshNewsDisplay, the main list too, so onCreate issues no separate latest-news
			// load.
			loadLatestChronoNews(0);
			// Must exist before updateClubMenu, which queries the clubs right away.
			dbHelper = new LeagueOpenHelper(MainActivityTablet.this);
			((ListView) findViewById(R.id.mainlarge_newslist))
					.setOnScrollListener(this);
			((ListView) findViewById(R.id.mainlarge_chronolist))
					.setOnScrollListener(this);
			// Needs whiteColor, set above, for the colour of the new labels.
			createLeagueSelector();
			updateClubMenu(null);
			// The reader and the player card have to be in place before anything calls
			// ShowArticleToReadControl, which touches both views.
			setupReadArticleView();
			setupPlayerView();
			((ImageView) findViewById(R.id.mainlarge_home))
					.setOnClickListener(this);
			((ImageView) findViewById(R.id.mainlarge_iv_logo_header))
					.setOnClickListener(this);

			detector = new SimpleGestureFilter(MainActivityTablet.this, this,
					200);

			// Attaches and shows the banner; later calls from the reader only show it again.
			loadAndDisplayAdvertisement();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			EasyTracker.getInstance().getTracker()
					.sendException(ex.getMessage(), true); // Sending an
															// exception
		}

	}

	/**
	 * Reports the visible period of the activity to the tracker, paired with activityStop in
	 * onStop.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		if (adViewAdMob != null) {
			adViewAdMob.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Outside the reader, Back asks for confirmation before finishing the activity. Inside the
		// reader, Back goes back to the list and brings back the header bubble for club and league
		// screens.
		if (!isReadingOneArticle) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.exitconfirmation))
					.setTitle(getString(R.string.warning))
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									MainActivityTablet.this.finish();
								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			dialog.show();
		} else {
			if (currentDisplay == CommonValues.DisplayByLeague
					|| currentDisplay == CommonValues.DisplayByTeam)
				setVisibilityHeaderBubble(View.VISIBLE);
			ShowArticleToReadControl(false);
			// Cleared here so that the next Back press asks for exit confirmation instead of
			// closing the reader again.
			isReadingOneArticle = false;
		}
	}

	/*
	 * =====EVENTS=====
	 */

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getId() == R.id.mainlarge_newslist) {
			if (!isLoadingNextPage) {
				// Example: 20 items with positions 12 to 19 visible gives 12 + 8 = 20, which
				// counts as the end. An empty list (0 items) never triggers a load, nor does the
				// end of the list offline, where the cached pages are the ones already shown.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount
						&& totalItemCount > 0;
				if (loadMore && NetworkManager.IsNetworkConnected(MainActivityTablet.this)) {
					isLoadingNextPage = true;
					NormalNewsAdapter adapter = ((NormalNewsAdapter) view
							.getAdapter());
					// The last row decides: only the -1 sentinel, which RefreshNewsDisplay always
					// appends and AddItems keeps from each new page, leads to a request for page
					// currentPageNumber + 1.
					News datas = (News) adapter.getItem(adapter.getCount() - 1);

					if (datas.getIdNews() == -1) {
						// The page loaded next depends on the active screen.
						switch (currentDisplay) {
						case CommonValues.DisplayNews: // Dernières news
							loadLatestNews(currentPageNumber + 1);
							break;
						case CommonValues.DisplayByTeam: // News d'un club
							loadClubNews(currentClub, currentPageNumber + 1);
							break;
						case CommonValues.DisplayByLeague: // News d'une ligue
							loadLeagueNews(currentLeague, currentPageNumber + 1);
							break;
						case CommonValues.DisplayFolder: // News dossier
							loadLatestFolder(currentPageNumber + 1);
							break;
						}
					}
				}
			}
		} else {
			// Any list other than the main one is treated as the side stream, so only these two
			// lists can share this listener.
			if (!isLoadingNextChronoPage) {
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount
						&& totalItemCount > 0;
				if (loadMore && NetworkManager.IsNetworkConnected(MainActivityTablet.this)) {
					isLoadingNextChronoPage = true;
					ChronoNewsAdapter adapter = ((ChronoNewsAdapter) view
							.getAdapter());
					News item = (News) adapter.getItem(adapter.getCount() - 1);
					// As for the main list, the next page is asked for only when the last row is
					// the -1 sentinel. onAsyncPostExecuteChrono clears the flag.
					if (item.getIdNews() == -1)
						loadLatestChronoNews(currentChronoPageNumber + 1);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Publishes through the shared static CommonValues.isScrollingMainList whether the main
		// list is moving; only the main list updates it.
		if (view.getId() == R.id.mainlarge_newslist) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				CommonValues.isScrollingMainList = false;
			else
				CommonValues.isScrollingMainList = true;
		}
	}

	/**
	 * Swipe d'une news à l'autre sur la lecture d'un seul article.
	 * 
	 */
	@Override
	public void onSwipe(int direction) {
		// A left swipe shows the next article and a right swipe the previous one, on the WebView
		// too.
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			showNextArticle();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			showPreviousArticle();
			break;
		}
	}

	/**
	 * Double taps in the reader are ignored; the method exists only for the gesture listener
	 * interface.
	 */
	@Override
	public void onDoubleTap() {
	}

	/*
	 * =====NAVIGATION===== Contient tous les événements en lien avec la
	 * navigation.
	 */

	@Override
	public void onClick(View v) {
		// The logo and the home icon lead to the same reset. Away from the latest-news screen, it
		// empties the main list, hides the header bubble and reloads page 0; on any screen, it
		// closes the reader and resets the league labels and the club strip to their home state.
		switch (v.getId()) {
		case R.id.mainlarge_iv_logo_header:
			if (currentDisplay != CommonValues.DisplayNews) {
				currentPageNumber = 0;

				((ListView) findViewById(R.id.mainlarge_newslist))
						.setAdapter(null);
				setVisibilityHeaderBubble(View.GONE);
				loadLatestNews(0);
				currentClub = null;
				currentLeague = null;
				currentDisplay = CommonValues.DisplayNews;
			}

			ShowArticleToReadControl(false);
			// With a null name the home icon is lit and every league label turns white;
			// updateClubMenu(null) shows the strip of the imaginary league.
			onCountryMenuSelected(null);
			updateClubMenu(null);
			break;
		case R.id.mainlarge_home:
			if (currentDisplay != CommonValues.DisplayNews) {
				currentPageNumber = 0;

				((ListView) findViewById(R.id.mainlarge_newslist))
						.setAdapter(null);
				setVisibilityHeaderBubble(View.GONE);
				ShowArticleToReadControl(false);
				loadLatestNews(0);
				currentClub = null;
				currentLeague = null;
				currentDisplay = CommonValues.DisplayNews;
			}

			ShowArticleToReadControl(false);
			onCountryMenuSelected(null);
			updateClubMenu(null);
			break;
		}
	}

	/**
	 * Public because NewsService looks it up through Class.getMethod, which finds only public
	 * methods; it tints the shared progress bar and shows it before a side-stream request.
	 */
	public void onAsyncPreExecuteChrono() {
		((ProgressBar) findViewById(R.id.mainlarge_pb_loading))
				.getIndeterminateDrawable().setColorFilter(0xFF67B512,
						PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.VISIBLE);
	}

	/**
	 * Code à exécuter à partir du UI Thread, avant d'entamer les opérations
	 * asynchrones.
	 */
	public void onAsyncPreExecute() {
		((ProgressBar) findViewById(R.id.mainlarge_pb_loading))
				.getIndeterminateDrawable().setColorFilter(0xFF67B512,
						PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.VISIBLE);
		// Every main-list load, including a next page triggered by scrolling, closes the reader
		// and the player card so that the list is visible.
		ShowArticleToReadControl(false);
	}

	/**
	 * Shows the spinner before each related-players or related-clubs request of the article being
	 * read, without touching the reader.
	 */
	public void onAsyncPreExecutePlayerClub() {
		((ProgressBar) findViewById(R.id.mainlarge_pb_loading))
				.getIndeterminateDrawable().setColorFilter(0xFF67B512,
						PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.VISIBLE);
	}

	/**
	 * Receives the results of both requests started by showArticleToRead, players and clubs, and
	 * each appends rows to inThisArticle. The type of the first element decides how the whole list
	 * is cast, and a null or empty result leaves the section hidden; each callback hides the
	 * spinner.
	 */
	public void onAsyncPostExecutePlayerClub(List<?> result) {
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.INVISIBLE);
		if (result != null && !result.isEmpty()) {
			try {
				inThisArticle.setVisibility(View.VISIBLE);
				if(result.get(0) instanceof PlayerDTO) {
					for (final PlayerDTO player : (List<PlayerDTO>) result) {
						addPlayerInView(player);
					}
					return;
				} else {
					for (ClubDTO club : (List<ClubDTO>) result) {
						addClubInView(club);
					}
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Builds one related-player row with full name and age; the photo is downloaded only when
	 * online, otherwise no download starts.
	 */
	private void addPlayerInView(final PlayerDTO player) {
		final LinearLayout playerView = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.item_list_in_article, null);
		TextView title = (TextView) playerView
				.findViewById(R.id.item_list_in_article_title);
		TextView description = (TextView) playerView
				.findViewById(R.id.item_list_in_article_description);
		ImageView image = (ImageView) playerView
				.findViewById(R.id.item_list_in_article_image);

		if (NetworkManager.IsNetworkConnected(this)) {
			new DownloadImageTask(image, this).execute(player.getImageUrl());
		}
		title.setText(getString(R.string.nom_prenom, player.getFirstname(),
				player.getLastname()));
		description.setText(getString(R.string.age,
				CommonTools.getAge(player.getBirthday())));

		playerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPlayerCard(player);
				// ShowArticleToReadControl(true) hides the player card, so the card is made
				// visible only after that call, and the reader is hidden again so that only the
				// card shows.
				MainActivityTablet.this.ShowArticleToReadControl(true);
				viewToReadArticle.setVisibility(View.GONE);
				setVisibilityHeaderBubble(View.GONE);
				viewPlayerCard.setVisibility(View.VISIBLE);
			}
		});
		inThisArticle.addView(playerView);
	}

	/**
	 * Builds one related-club row with city and coach. A click looks the club up in the local
	 * database by its remote id: a known club opens by its local identifier, while an unknown one
	 * opens by its remote id after its city and id are recorded for loadClubNews and the header
	 * star.
	 */
	private void addClubInView(final ClubDTO club) {
		final LinearLayout TeamView = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.item_list_in_article, null);
		TextView title = (TextView) TeamView
				.findViewById(R.id.item_list_in_article_title);
		TextView description = (TextView) TeamView
				.findViewById(R.id.item_list_in_article_description);
		ImageView image = (ImageView) TeamView
				.findViewById(R.id.item_list_in_article_image);

		if (NetworkManager.IsNetworkConnected(this)) {
			new DownloadImageTask(image, this).execute(club.getImageUrl());
		}

		title.setText(club.getCity());
		description.setText(getString(R.string.entraineur, club.getCoach()));

		TeamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dbHelper == null)
					dbHelper = new LeagueOpenHelper(MainActivityTablet.this);
				Club clubDO = dbHelper.GetClubByIdClub(String.valueOf(club
						.getIdClub()));
				if (clubDO != null) {
					Log.i(TAG,
							"clubDO.getClubIdentifier() : "
									+ clubDO.getClubIdentifier());
					loadClubNews(clubDO.getClubIdentifier(), 0);
				} else {
					// These three fields must be set before loadClubNews, which reads teamNotInBDD
					// once and resets it.
					teamNotInBDD = true;
					teamName = club.getCity();
					teamNameID = String.valueOf(club.getIdClub());
					Log.i(TAG,
							">>> String.valueOf(club.getIdClub()) : "
									+ String.valueOf(club.getIdClub()));
					loadClubNews(String.valueOf(club.getIdClub()), 0);
				}
			}
		});
		inThisArticle.addView(TeamView);
	}

	/**
	 * Adapter of the main list, an inner class because it uses the activity's cache directory,
	 * resources and showArticleToRead. It keeps and mutates the caller's list instead of a copy,
	 * which lets lastNewsListLoaded follow the pages appended to it.
	 */
	public class NormalNewsAdapter extends BaseAdapter {

		/**
		 * Weekday, day and month names in French, used for the date bars between days.
		 */
		private SimpleDateFormat dateFormater = new SimpleDateFormat(
				"EEEE dd MMMM", Locale.FRENCH);

		private List<News> objects;
		private LayoutInflater inflater;
		/**
		 * One shared view for the sentinel row; its tag stays null, which keeps it from being
		 * reused as an article row.
		 */
		private View loadMoreNewsView;
		private String baseDir;
		private Bitmap temporaryImage;

		private int blackColor;
		private int greyColor;
		private int greenColor;

		private CharSequence headlineTile;

		public NormalNewsAdapter(Context context, List<News> objects) {
			// A list that holds only the sentinel is emptied, so an empty page shows no load-more
			// row and getCount returns 0, which also stops onScroll from paging.
			if (objects.size() == 1 && objects.get(0).getIdNews() == -1) {
				objects.remove(0);
			}
			this.objects = objects;
			inflater = ((Activity) context).getLayoutInflater();
			loadMoreNewsView = inflater.inflate(
					R.layout.usercontrol_large_loadmorenews, null);
			baseDir = getDir(CommonValues.CacheFolder, Context.MODE_PRIVATE)
					.getAbsolutePath();
			temporaryImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.chargement);

			Resources res = context.getResources();
			blackColor = res.getColor(R.color.black);
			greyColor = res.getColor(R.color.lightgrey);
			greenColor = res.getColor(R.color.green);

			headlineTile = res.getString(R.string.headline);
		}

		public int getCount() {
			return objects != null ? objects.size() : 0;
		}

		/**
		 * An out-of-range position returns null instead of throwing.
		 */
		public Object getItem(int position) {
			Object o = null;
			try {
				o = objects.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		public List<News> getItems() {
			return objects;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Expects the current list to end with the old sentinel, which it removes before
		 * appending. Example: a,b,c,-1 plus d,e,-1 gives a,b,c,d,e,-1; a,b,c,-1 plus a page of
		 * only -1 gives a,b,c, so the load-more row disappears and paging stops.
		 */
		public void AddItems(List<News> news) {
			objects.remove(objects.size() - 1);
			if (news.size() == 1 && news.get(0).getIdNews() == -1) {
				news.remove(0);
			}
			objects.addAll(news);
			notifyDataSetChanged();
		}

		/**
		 * Vue d'une News sans la barre de date.
		 * 
		 */
		public View getViewWithoutDate(int position, View convertView,
				ViewGroup parent) {

			// Same row as getView, but with the date or headline bar hidden.
			View result = getView(position, convertView, parent);
			result.findViewById(R.id.uc_large_titlebar).setVisibility(View.GONE);
			return result;
		}

		/**
		 * Crée la vue à utiliser pour une News.
		 * 
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// The sentinel row always gets the shared load-more view; every other row is bound
			// through getNewsView.
			News datas = (News) getItem(position);
			return datas.getIdNews() == -1 ? loadMoreNewsView : getNewsView(
					datas, position, convertView, parent);
		}

		public View getNewsView(News datas, int position, View convertView,
				ViewGroup parent) {
			View result;
			NormalNewsViewHolder holder;
			// A missing tag also covers a recycled load-more view, so that view is never bound as
			// an article.
			if (convertView == null || convertView.getTag() == null) {
				result = inflater.inflate(R.layout.usercontrol_large_article,
						null);
				holder = new NormalNewsViewHolder();
				holder.setTitleView(((TextView) result
						.findViewById(R.id.uc_large_article_title)));
				holder.setBodyView(((TextView) result
						.findViewById(R.id.uc_large_article_body)));
				holder.setImageView(((ImageView) result
						.findViewById(R.id.uc_large_article_image)));
				holder.setTitlebarView(((TextView) result
						.findViewById(R.id.uc_large_titlebar)));

				holder.setShareiconView((ImageView) result
						.findViewById(R.id.uc_large_article_share));
				// The listener is set once per inflated row and reads the article from the icon's
				// tag, which every bind refreshes, so a recycled row shares its current article.
				holder.getShareiconView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								News datas = (News) v.getTag();
								startActivity(CommonTools.CreateShareIntent(
										getString(R.string.sharelabel),
										datas.getTitle(), "via @FootActu "
												+ datas.getArticleUrl()));
							}
						});
				result.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the read as coming from the main list, so navigation pages through
						// lastNewsListLoaded.
						readingFromChrono = false;
						showArticleToRead(((NormalNewsViewHolder) v.getTag())
								.getDatas());
					}
				});
				result.setTag(holder);
			} else {
				result = convertView;
				holder = (NormalNewsViewHolder) result.getTag();
			}

			holder.setDatas(datas);
			holder.getShareiconView().setTag(datas);
			holder.getTitleView().setText(datas.getTitle());
			// Headline copies get green titles and regular rows black ones.
			if (datas.isHeader())
				holder.getTitleView().setTextColor(greenColor);
			else
				holder.getTitleView().setTextColor(blackColor);

			holder.getBodyView().setText(datas.getShortenedBody());

			String imageUrl = datas.getImageUrl();
			// The cache file name is the URL's last segment with its leading slash: "img/a.jpg"
			// gives "/a.jpg", stored as baseDir + "/a.jpg"; a URL with no slash is used whole. A
			// null or blank URL shows the placeholder drawable without loading anything.
			if (imageUrl != null && imageUrl.trim().length() > 0) {
				String fileName;
				if (imageUrl.contains("/"))
					fileName = imageUrl.substring(imageUrl.lastIndexOf("/"));
				else
					fileName = imageUrl;
				ImageLoader.loadImage(imageUrl, baseDir + fileName,
						holder.getImageView(), temporaryImage);
			} else
				holder.getImageView().setImageResource(
						R.drawable.article_placeholder);

			// Test si faut afficher la barre date ou titre 'À la une'
			TextView tv = holder.getTitlebarView();
			// The bar shows the headline text on black only for a headline at position 0. A
			// regular row shows its date on grey when the row above is a headline or falls on
			// another day (month, year and day of month are compared), and the bar is hidden
			// otherwise. With headlines at 0 to 2, row 3 always gets a date bar, and row 4 gets
			// one only if its day differs from row 3.
			if (position == 0 && datas.isHeader()) {
				tv.setBackgroundColor(blackColor);
				tv.setText(headlineTile);
				tv.setVisibility(View.VISIBLE);
			} else if (position > 0 && !datas.isHeader()) {
				News previousNews = (News) getItem(position - 1);
				Date previousDate = previousNews.getPublicationDate();
				Date currentDate = datas.getPublicationDate();
				if (previousNews.isHeader()
						|| previousDate.getMonth() != currentDate.getMonth()
						|| previousDate.getYear() != currentDate.getYear()
						|| previousDate.getDate() != currentDate.getDate()) {
					tv.setBackgroundColor(greyColor);
					tv.setText(dateFormater.format(datas.getPublicationDate()));
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setVisibility(View.GONE);
				}
			} else {
				tv.setVisibility(View.GONE);
			}
			return result;
		}

	}

	/**
	 * Adapter of the side stream, with the same sentinel, headline and date-bar rules as the main
	 * adapter, but each row shows only the time and the title.
	 */
	public class ChronoNewsAdapter extends BaseAdapter {
		/**
		 * "kk" is the hour from 1 to 24, so a news published five minutes after midnight shows as
		 * 24:05.
		 */
		private SimpleDateFormat timeFormater = new SimpleDateFormat("kk:mm");
		private SimpleDateFormat dateFormater = new SimpleDateFormat(
				"EEEE dd MMMM", Locale.FRENCH);

		private List<News> objects;
		private LayoutInflater inflater;
		private View loadMoreNewsView;

		private int blackColor;
		private int greyColor;

		private CharSequence headlineTile;

		public ChronoNewsAdapter(Context context, List<News> objects) {
			if (objects.size() == 1 && objects.get(0).getIdNews() == -1) {
				objects.remove(0);
			}
			this.objects = objects;
			inflater = ((Activity) context).getLayoutInflater();
			loadMoreNewsView = inflater.inflate(
					R.layout.usercontrol_large_loadmorenews, null);

			Resources res = context.getResources();
			blackColor = res.getColor(R.color.black);
			greyColor = res.getColor(R.color.lightgrey);
			headlineTile = res.getString(R.string.headline);
		}

		public int getCount() {
			return objects != null ? objects.size() : 0;
		}

		public List<News> getItems() {
			return objects;
		}

		public Object getItem(int position) {
			Object o = null;
			try {
				o = objects.get(position);
			} catch (Exception e) {
			}
			return o;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Typed variant of getItem, also null for an out-of-range position.
		 */
		public News getNewsItem(int position) {
			News news = null;
			try {
				news = objects.get(position);
			} catch (Exception e) {

			}
			return news;
		}

		/**
		 * Same contract as the main adapter: the last element must be the old sentinel, and a page
		 * made only of the sentinel ends paging.
		 */
		public void AddItems(List<News> news) {
			objects.remove(objects.size() - 1);

			// Condition pour afficher ou pas le bouton charger news supérieur
			if (news.size() == 1 && news.get(0).getIdNews() == -1) {
				news.remove(0);
			}
			objects.addAll(news);
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View result;

			News datas = getNewsItem(position);
			if (datas.getIdNews() == -1) {
				result = loadMoreNewsView;
			} else {
				result = getNewsView(datas, position, convertView, parent);
			}

			return result;
		}

		public View getNewsView(News datas, int position, View convertView,
				ViewGroup parent) {
			// Stays null if inflation throws, since any error while binding is only printed.
			View result = null;
			try {

				ChronoViewHolder holder;
				if (convertView == null || convertView.getTag() == null) {
					result = inflater.inflate(
							R.layout.usercontrol_chrononews, null);
					holder = new ChronoViewHolder();
					holder.setTimeView(((TextView) result
							.findViewById(R.id.chrononews_time)));
					holder.setNewstitleView(((TextView) result
							.findViewById(R.id.chrononews_newstitle)));
					holder.setTitleBarView(((TextView) result
							.findViewById(R.id.chrononews_titlebar)));

					result.setTag(holder);
					result.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Marks the read as coming from the side stream, so navigation pages
							// through chronoNewsList and the header bubble is hidden.
							readingFromChrono = true;
							showArticleToRead(((ChronoViewHolder) v.getTag())
									.getDatas());
						}
					});
				} else {
					result = convertView;
					holder = (ChronoViewHolder) result.getTag();
				}

				holder.setDatas(datas);

				holder.getTimeView().setText(
						timeFormater.format(datas.getPublicationDate()));
				holder.getNewstitleView().setText(datas.getTitle());

				TextView tv = holder.getTitleBarView();
				if (position == 0 && datas.isHeader()) {
					// Section 'À la une'
					tv.setBackgroundColor(blackColor);
					tv.setText(headlineTile);
					tv.setVisibility(View.VISIBLE);
				} else if (position > 0 && !datas.isHeader()) {
					// Date
					News previousNews = (News) getItem(position - 1);
					Date previousDate = previousNews.getPublicationDate();
					Date currentDate = datas.getPublicationDate();
					if (previousNews.isHeader()
							|| previousDate.getMonth() != currentDate
									.getMonth()
							|| previousDate.getYear() != currentDate.getYear()
							|| previousDate.getDate() != currentDate.getDate()) {
						tv.setBackgroundColor(greyColor);
						tv.setText(dateFormater.format(datas
								.getPublicationDate()));
						tv.setVisibility(View.VISIBLE);
					} else {
						tv.setVisibility(View.GONE);
					}
				} else {
					tv.setVisibility(View.GONE);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

	}

	/**
	 * Callback for side-stream requests. Page 0 replaces everything: it records the view, keeps
	 * the list as chronoNewsList, rebuilds the main list from copies through RefreshNewsDisplay,
	 * inserts headline copies of the first three items into the same list and installs a new
	 * adapter. A later page is appended only when it is not empty, and the loading flag is cleared
	 * in every case.
	 */
	public void onAsyncPostExecuteChrono(List<News> result) {
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.INVISIBLE);

		if (currentChronoPageNumber == 0) {
			EasyTracker.getInstance().getTracker().sendView("CommonStream");
			chronoNewsList = result;
			RefreshNewsDisplay(result);
			News head;
			// All three copies are built before any insert, so a result with fewer than three
			// items gets no headlines at all instead of a partial set.
			try {
				head = new News(result.get(0).getJsonSource());
				head.setHeader(true);
				News head1 = new News(result.get(1).getJsonSource());
				head1.setHeader(true);
				News head2 = new News(result.get(2).getJsonSource());
				head2.setHeader(true);
				result.add(0, head);
				result.add(1, head1);
				result.add(2, head2);
			} catch (Exception e) {
			}

			ChronoNewsAdapter adapter = new ChronoNewsAdapter(
					MainActivityTablet.this, result);
			((ListView) findViewById(R.id.mainlarge_chronolist))
					.setAdapter(adapter);
		} else if (!result.isEmpty()) {
			try {
				ChronoNewsAdapter adapter = ((ChronoNewsAdapter) ((ListView) findViewById(R.id.mainlarge_chronolist))
						.getAdapter());
				adapter.AddItems(result);
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
		isLoadingNextChronoPage = false;
	}

	/**
	 * Code à exécuter lorsque les opérations asynchrones sont complétées
	 */
	public void onAsyncPostExecute(List<News> result) {
		// Shared callback for latest, club, league and folder requests; currentDisplay and
		// currentPageNumber, set by the loader before the request, tell it which cache to fill and
		// whether to rebuild or append.
		try {

			// Online, page 0 replaces the matching DataManager list and later pages are appended
			// to a copy of it, so the cache holds every page loaded; offline replays skip this
			// step and only redraw. The casts expect the service to hand back an ArrayList.
			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				switch (currentDisplay) {
				case CommonValues.DisplayNews:// Dernières nouvelles
					if (currentPageNumber == 0) {
						DataManager.getInstance().setListNews(
								(ArrayList<News>) result);
					} else {
						ArrayList<News> list = new ArrayList<News>(
								DataManager.getInstance().getListNews());
						list.addAll(result);
						DataManager.getInstance().setListNews(list);
					}
					break;
				case CommonValues.DisplayByTeam: // News d'un club
					if (currentPageNumber == 0) {
						DataManager.getInstance().setListNewsOfTeam(
								(ArrayList<News>) result);
					} else {
						ArrayList<News> list = new ArrayList<News>(
								DataManager.getInstance().getListNewsOfTeam());
						list.addAll(result);
						DataManager.getInstance().setListNewsOfTeam(list);
					}
					break;
				case CommonValues.DisplayByLeague: // News d'une ligue
					if (currentPageNumber == 0) {
						DataManager.getInstance().setListNewsOfLeague(
								(ArrayList<News>) result);
					} else {
						ArrayList<News> list = new ArrayList<News>(
								DataManager.getInstance().getListNewsOfLeague());
						list.addAll(result);
						DataManager.getInstance().setListNewsOfLeague(list);
					}
					break;
				case CommonValues.DisplayFolder: // News Folder
					if (currentPageNumber == 0) {
						DataManager.getInstance().setListFolder(
								(ArrayList<News>) result);
					} else {
						ArrayList<News> list = new ArrayList<News>(
								DataManager.getInstance().getListFolder());
						list.addAll(result);
						DataManager.getInstance().setListFolder(list);
					}
					break;
				}
			}

			// Page 0 rebuilds the adapter; a later page goes through AddItems, which drops the old
			// sentinel first.
			if (currentPageNumber == 0) {
				RefreshNewsDisplay(result);
			} else {
				NormalNewsAdapter adapter = ((NormalNewsAdapter) ((ListView) findViewById(R.id.mainlarge_newslist))
						.getAdapter());
				adapter.AddItems(result);
			}
			findViewById(R.id.mainlarge_pb_loading).setVisibility(
					View.INVISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		isLoadingNextPage = false;
	}

	/**
	 * Looks the single-news callback up by name on each call and returns null when it cannot be
	 * found; the result goes straight to GetNewsByIdObjectsAsync.
	 */
	private Method getPostExecuteMethodGetNewsById() {
		Method publicMethod = null;
		try {
			Log.i("ALEX","ça passe dans le MainActivityTablet.getPostExecuteMethodGetNewsById");
			publicMethod = this.getClass().getMethod(
					"onAsyncPostExecuteGetNewsById", List.class);
		} catch (Exception e) {
			Log.i("ALEX","ça pète dans le MainActivityTablet.getPostExecuteMethodGetNewsById");
			e.printStackTrace();
			Log.i("ALEX","MainActivityTablet.getPostExecuteMethodGetNewsById retourne null");
			publicMethod = null;
		}
		return publicMethod;
	}

	/**
	 * Same lookup for the no-argument callback that runs before the single-news request, which
	 * only logs.
	 */
	private Method getPreExecuteMethodGetNewsById() {
		Method publicMethod = null;
		try {
			Log.i("ALEX","ça passe dans le MainActivityTablet.getPreExecuteMethodGetNewsById");

			publicMethod = this.getClass().getMethod(
					"onAsyncPreExecuteGetNewsById");
		} catch (Exception e) {
			Log.i("ALEX","ça pète dans le MainActivityTablet.getPreExecuteMethodGetNewsById");
			e.printStackTrace();
			Log.i("ALEX","MainActivityTablet.getPreExecuteMethodGetNewsById retourne null");
			publicMethod = null;
		}

		return publicMethod;
	}

	/**
	 * Code à exécuter à partir du UI Thread, avant d'entamer les opérations
	 * asynchrones.
	 */
	public void onAsyncPreExecuteGetNewsById() {
		Log.i("ALEX","Afficher un activity indicator");
	}

	/**
	 * Code à exécuter lorsque les opérations asynchrones sont complétées
	 */
	public void onAsyncPostExecuteGetNewsById(List<News> news) {
		Log.i("ALEX","Cacher un activity indicator");
		if (null == news)
			Log.i("ALEX","Impossible de récupérer l'objet unique News");
		else {
			Log.i("ALEX","Affichage de l'objet unique News");
			// Only a non-null list with at least one element opens an article, its first element;
			// an empty list throws inside the try block and nothing is shown.
			try {
				showArticleToRead(news.get(0));
			} catch (Exception e) {
				Log.i("ALEX","Article null");
			}
		}
	}

	/**
	 * Resolves onAsyncPostExecute once and caches it; if the lookup fails the field stays null and
	 * the next call tries again. The club and league loaders use these cached handles, while the
	 * latest and folder loaders resolve the same methods by name each time.
	 */
	private Method getPostExecuteMethod() {
		if (postExecute == null) {
			try {
				postExecute = this.getClass().getMethod(
						"onAsyncPostExecute", List.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return postExecute;
	}

	/**
	 * Same caching for onAsyncPreExecute.
	 */
	private Method getPreExecuteMethod() {
		if (preExecute == null) {
			try {
				preExecute = this.getClass().getMethod("onAsyncPreExecute");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return preExecute;
	}

	/*
	 * ===PUBLICITÉS===
	 */

	/**
	 * Charge et affiche la bannière publicitaire.
	 */
	private void loadAndDisplayAdvertisement() {

		// Layout for the banner: full width, natural height, centred in the ad layout.
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.mainlarge_adlayout);
		LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.gravity = Gravity.CENTER;

		// The manager is created and attached only once; each later call only shows the banner
		// again, which is how article changes refresh it.
		if (adManager == null) {
			adManager = new AdManager(this);
			adManager.initForBanner(rootLayout, adViewLayoutParams);
		}
		adManager.showBanner();
	}

	/*
	 * ===VUES===
	 */

	private void loadLatestChronoNews(int pageNumber) {
		try {
			// Stored before the request so the callback can tell a first page from an appended
			// one; a failed reflective lookup is caught below and then no request starts.
			this.currentChronoPageNumber = pageNumber;
			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				newsService.GetLatestNewsObjectsAsync(pageNumber,
						this.getClass()
								.getMethod("onAsyncPreExecuteChrono"),
						this.getClass().getMethod(
								"onAsyncPostExecuteChrono", List.class));
			}
			else {
				if (!DataManager.getInstance().getListNews().isEmpty()) {
					onAsyncPostExecute(DataManager.getInstance().getListNews());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Récupère les derniers articles et les affiche. Incrémente le numéro de
	 * page au besoin.
	 */
	private void loadLatestNews(int pageNumber) {
		try {
			// Display and page are set before the request because onAsyncPostExecute reads both
			// when the result arrives.
			currentDisplay = CommonValues.DisplayNews;
			this.currentPageNumber = pageNumber;
			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				newsService.GetLatestNewsObjectsAsync(pageNumber,
						this.getClass()
								.getMethod("onAsyncPreExecute"),
						this.getClass().getMethod(
								"onAsyncPostExecute", List.class));
			}
			else {
				// Offline, the cached latest news is replayed through the same callback; an empty
				// cache leaves the screen as it is.
				if (!DataManager.getInstance().getListNews().isEmpty()) {
					onAsyncPostExecute(DataManager.getInstance().getListNews());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadLatestFolder(int pageNumber) {
		try {
			// Same pattern for the folder list, with its own DataManager cache.
			currentDisplay = CommonValues.DisplayFolder;
			this.currentPageNumber = pageNumber;
			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				newsService.GetLatestFolderObjectsAsync(pageNumber, this
						.getClass().getMethod("onAsyncPreExecute"), this
						.getClass().getMethod("onAsyncPostExecute",
								List.class));
			}
			else {
				if (!DataManager.getInstance().getListFolder().isEmpty()) {
					onAsyncPostExecute(DataManager.getInstance().getListFolder());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the main list and the reader, hiding the player card in both modes; only a
	 * related-player row click shows the card. The views built by setupReadArticleView and
	 * setupPlayerView must exist.
	 */
	private void ShowArticleToReadControl(boolean show) {
		if (!show) {
			findViewById(R.id.mainlarge_newslist).setVisibility(View.VISIBLE);
			viewToReadArticle.setVisibility(View.GONE);
			viewPlayerCard.setVisibility(View.GONE);
			
		} else {
			findViewById(R.id.mainlarge_newslist).setVisibility(View.GONE);
			viewToReadArticle.setVisibility(View.VISIBLE);
			viewPlayerCard.setVisibility(View.GONE);

		}
	}

	/**
	 * Builds the reader once and adds it, hidden, to the main container with MATCH_PARENT in both
	 * directions.
	 */
	private void setupReadArticleView() {
		viewToReadArticle = inflater.inflate(
				R.layout.usercontrol_large_read_article, null);
		LinearLayout mainContainer = (LinearLayout) findViewById(R.id.mainlarge_maincontainer);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewToReadArticle.setLayoutParams(params);
		viewToReadArticle.setVisibility(View.GONE);
		mainContainer.addView(viewToReadArticle);

		// Transmet les touchers du défilement au détecteur de swipe
		viewToReadArticle.findViewById(R.id.uc_largeread_scroller)
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try {
							detector.onTouchEvent(event);
						} catch (Exception e) {
							Log.i("ALEX", "ça pète au scroll!");
						}
						// Returning false leaves the event unconsumed, so the scroll view still
						// scrolls while the detector watches for swipes.
						return false;
					}
				});

		// Previous article click
		viewToReadArticle.findViewById(
				R.id.uc_readarticle_previousarticlecontainer)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPreviousArticle();
					}
				});

		// Next article click
		viewToReadArticle.findViewById(R.id.uc_readarticle_nextarticlecontainer)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showNextArticle();
					}
				});

		// Bouton de partage : lance un Intent implicite
		ImageView shareButton = (ImageView) viewToReadArticle
				.findViewById(R.id.uc_readarticle_shareicon);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads newsBeingRead at click time, so the shared text matches the article on
				// screen.
				startActivity(CommonTools.CreateShareIntent(
						getString(R.string.sharelabel),
						newsBeingRead.getTitle(),
						"via @FootActu "
								+ newsBeingRead.getArticleUrl()));
			}
		});
	}

	/**
	 * Inflates the player card, gives it MATCH_PARENT in both directions and adds it hidden after
	 * the reader in the main container.
	 */
	private void setupPlayerView() {
		viewPlayerCard = inflater.inflate(
				R.layout.usercontrol_large_player_card, null);
		LinearLayout playerCard = (LinearLayout) findViewById(R.id.mainlarge_maincontainer);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewPlayerCard.setLayoutParams(params);
		viewPlayerCard.setVisibility(View.GONE);
		playerCard.addView(viewPlayerCard);
	}

	/**
	 * Lights the home icon only for a null name and always resets the folder icon to white, so
	 * callers that select the folder set its green icon afterwards. The loop starts at child 1,
	 * leaving the first child of the league container untouched.
	 */
	private void onCountryMenuSelected(String countryName) {
		ImageView homeImg = (ImageView) findViewById(R.id.mainlarge_home);
		ImageView folder = (ImageView) findViewById(R.id.mainlarge_folder);
		folder.setImageResource(R.drawable.ic_action_collections_collection_white);
		LinearLayout leagueContainer = (LinearLayout) findViewById(R.id.mainlarge_league_container);

		if (countryName == null)
			homeImg.setImageResource(R.drawable.icon_home_on);
		else
			homeImg.setImageResource(R.drawable.icon_home);

		for (int i = 1; i < leagueContainer.getChildCount(); i++) {
			TextView tv = (TextView) leagueContainer.getChildAt(i);
			if (tv.getText() != countryName) {
				tv.setTextColor(whiteColor);
			} else {
				tv.setTextColor(greenColor);
			}

		}
	}

	/**
	 * Adds one bold label per entry of countries, upper-cased with the French locale, with a
	 * 20-pixel left margin and vertical centring.
	 */
	private void createLeagueSelector() {
		LinearLayout leagueContainer = (LinearLayout) findViewById(R.id.mainlarge_league_container);
		try {
			for (int i = 0; i < countries.length; i++) {
				TextView tv = new TextView(this);
				tv.setText(countries[i].toUpperCase(Locale.FRANCE));
				tv.setTextColor(whiteColor);
				tv.setTextAppearance(this, android.R.attr.textAppearanceMedium);
				tv.setTypeface(null, Typeface.BOLD);
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						TextView selectedTv = (TextView) v;
						String selectedCountry = (String) selectedTv.getText();
						String leagueName = null;
						// The upper-cased label is mapped back to the league name used for the
						// database and the service: "PREMIER LEAGUE" becomes "Premier League",
						// with a capital L that the countries array does not have. A text that
						// matches none of the five leaves leagueName null.
						if ("LIGUE 1".equals(selectedCountry)) {
							leagueName = "Ligue 1";
						} else {
							if ("PREMIER LEAGUE".equals(selectedCountry)) {
								leagueName = "Premier League";
							}
							else {
								if("SERIE A".equals(selectedCountry)) leagueName = "Serie A";
								else if("BUNDESLIGA".equals(selectedCountry)) leagueName = "Bundesliga";
								else if("LIGA".equals(selectedCountry)) leagueName = "Liga";
							}
						}
						
						// The labels, the club strip and the news list then follow the selection,
						// which always starts at page 0.
						onCountryMenuSelected(selectedTv.getText().toString());
						updateClubMenu(leagueName);
						loadLeagueNews(leagueName, 0);
					}
				});

				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.setMargins(20, 0, 0, 0);
				llp.gravity = Gravity.CENTER_VERTICAL;
				tv.setLayoutParams(llp);
				leagueContainer.addView(tv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the main list from a result. Each real item is rebuilt from its JSON source, so the
	 * adapter shares no objects with the caller; items that fail to parse are dropped, each -1
	 * item is skipped and one fresh sentinel goes last. Example: five articles give three headline
	 * copies, five articles and the sentinel, nine rows; no articles give only the sentinel, which
	 * the adapter then removes.
	 */
	private void RefreshNewsDisplay(List<News> news) {
		// Copie des news, sans l'élément de chargement
		ArrayList<News> copy = new ArrayList<News>();
		for (News n : news) {
			if (n.getIdNews() != -1) {
				try {
					copy.add(new News(n.getJsonSource()));
				} catch (Exception e) {
				}
			}
		}
		copy.add(new News(-1));
		// Same object as the adapter's list, so the headline copies inserted next are part of it
		// too.
		lastNewsListLoaded = copy;

		News head;
		// Headline copies come from the first three input items; with fewer than three, nothing is
		// inserted.
		try {
			head = new News(news.get(0).getJsonSource());
			head.setHeader(true);
			News head1 = new News(news.get(1).getJsonSource());
			head1.setHeader(true);
			News head2 = new News(news.get(2).getJsonSource());
			head2.setHeader(true);
			copy.add(0, head);
			copy.add(1, head1);
			copy.add(2, head2);
		} catch (Exception e) {
		}

		NormalNewsAdapter newsAdapter = new NormalNewsAdapter(this, copy);
		ListView list = (ListView) findViewById(R.id.mainlarge_newslist);
		list.startAnimation(AnimationManager.Fade(200, 0f, 1f));
		list.setAdapter(newsAdapter);

		// Affichage si c'est une news push
		int idPushedNews = GCMIntentService.getIdPushedNews();
		// A pushed article is first searched for in the new list, headline copies first, and
		// fetched by id if it is absent; in both cases the push is marked as shown, so later
		// refreshes do not open it again.
		if (idPushedNews > 0) {
			Log.d("ALEX", "Il faut afficher la news push");

			News pushedNews = null;
			for (int i = 0; pushedNews == null && i < copy.size(); i++) {
				News n = copy.get(i);

				if (n.getIdNews() == idPushedNews) {
					pushedNews = n;
				}
			}
			if (pushedNews != null) {
				showArticleToRead(pushedNews);
				Log.d("ALEX", "affiche news pushée! " + pushedNews.getIdNews());
			} else {
				showRemoteNews(idPushedNews);
			}
			GCMIntentService.setPushedNewsDidDisplay();
		} else {
			Log.d("ALEX", "Pas de push news!");
		}
	}

	/**
	 * Requests one news by id; the two callbacks can be null when their lookup failed, and an
	 * exception thrown here is only logged.
	 */
	private void showRemoteNews(int idNews) {
		try {

			newsService.GetNewsByIdObjectsAsync(idNews,
					getPreExecuteMethodGetNewsById(),
					getPostExecuteMethodGetNewsById());
		} catch (Exception e) {
			Log.i("ALEX", "ça pète dans le showRemoteNews");
			e.printStackTrace();
		}
	}

	private void loadClubNews(String clubId, int pageNumber) {
		try {
			currentDisplay = CommonValues.DisplayByTeam;
			this.currentPageNumber = pageNumber;
			// For a club missing from the database, the club name is used as the analytics path,
			// and the database lookup for the title is skipped.
			currentClub = clubId;
			if (teamNotInBDD) {
				EasyTracker.getInstance().getTracker()
						.sendView("team/" + teamName);
			} else {
				EasyTracker.getInstance().getTracker().sendView("team/" + clubId);
			}

			// Page 0 empties the list at once so the previous screen's rows do not stay while the
			// request runs; later pages keep the adapter for AddItems.
			if (pageNumber == 0) {
				((ListView) findViewById(R.id.mainlarge_newslist))
						.setAdapter(null);
			}

			// Mettre a jour le titre du bubble a chaque fois qu'on clique sur
			// une équipe
			String realTeamName = null;
			if (teamNotInBDD) {
				realTeamName = teamName;
				teamNotInBDD = false;
			} else {
				// A club id with no database row, as on the later pages of a club missing from the
				// database, keeps that club's name.
				Club club = dbHelper.GetClubByClubIdentifier(clubId);
				realTeamName = club != null ? club.getClubName() : teamName;
			}
			// The bubble is made visible first because that call is what looks up headerBubble,
			// which initHeaderBubble then uses for the title and the star.
			setVisibilityHeaderBubble(View.VISIBLE);
			initHeaderBubble(CommonValues.FAVORITE_TEAM, realTeamName);

			ShowArticleToReadControl(false);

			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				// Uses the cached reflective handles of the shared main-list callbacks.
				newsService.GetLatestClubNewsObjectsAsync(currentPageNumber,
						clubId, getPreExecuteMethod(), getPostExecuteMethod());
			}
			else {
				if (!DataManager.getInstance().getListNewsOfTeam().isEmpty()) {
					onAsyncPostExecute(DataManager.getInstance().getListNewsOfTeam());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Same flow as loadClubNews, for a league. leagueId is the league name itself, used in the
	 * analytics path and as the bubble title, and initStarInHeader looks the numeric id up from it
	 * in the database.
	 */
	private void loadLeagueNews(String leagueId, int pageNumber) {
		try {
			currentDisplay = CommonValues.DisplayByLeague;
			this.currentPageNumber = pageNumber;

			currentLeague = leagueId;
			EasyTracker.getInstance().getTracker().sendView("league/" + leagueId);
			if (pageNumber == 0) {
				((ListView) findViewById(R.id.mainlarge_newslist))
						.setAdapter(null);
			}
			setVisibilityHeaderBubble(View.VISIBLE);
			initHeaderBubble(CommonValues.FAVORITE_LEAGUE, leagueId);
			ShowArticleToReadControl(false);

			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				newsService.GetLatestLeagueNewsObjectsAsync(currentPageNumber,
						leagueId, getPreExecuteMethod(), getPostExecuteMethod());
			}
			else {
				if (!DataManager.getInstance().getListNewsOfLeague().isEmpty()) {
					onAsyncPostExecute(DataManager.getInstance().getListNewsOfLeague());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the club icon strip. With a null league it uses the imaginary league with no
	 * ordering. Otherwise it uses the league's clubs sorted by "Name".
	 */
	private void updateClubMenu(String leagueName) {
		LinearLayout container = (LinearLayout) findViewById(R.id.mainlarge_clubcontainer);

		// Effacer l'ancien menu
		container.removeAllViews();
		int leagueId;
		String orderBy = null;
		if (leagueName == null) {
			// Derniers transferts
			leagueId = CommonValues.ImaginaryLeagueId;
		} else {
			leagueId = dbHelper.GetLeagueId(leagueName);
			orderBy = "Name";
		}

		// All icons share one layout parameter object with 5-pixel margins and horizontal
		// centring.
		ArrayList<Club> clubs = dbHelper.GetAllClubs(leagueId, orderBy);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.topMargin = 5;
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		layoutParams.bottomMargin = 5;
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		try {
			for (Club c : clubs) {
				// Copied into a final local for the click listener, which loads page 0 of that
				// club and plays a scale animation on the icon.
				final String clubId = c.getClubIdentifier();
				ImageView iv = new ImageView(this);
				iv.setImageResource(c.getIconId());
				iv.setLayoutParams(layoutParams);
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						loadClubNews(clubId, 0);
						v.startAnimation(AnimationManager.ScaleOutOnX(250L));
					}
				});
				container.addView(iv);
			}
			container.startAnimation(AnimationManager.Fade(300, 0f, 1f));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the card, hides its news section and keeps only its first two children, then requests
	 * page 0 of the player's news when online; offline the section stays hidden.
	 */
	private void showPlayerCard(final PlayerDTO player) {
		setFieldsPlayer(player);
		inThisArticlePlayer.setVisibility(View.GONE);

		int count = inThisArticlePlayer.getChildCount();
		if (count > 2) {
			inThisArticlePlayer.removeViews(2, count - 2);
		}
		try {
			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				newsService.GetNewsPlayerObjectsAsync(0, player.getIdPlayer(),
						this.getClass().getMethod("onAsyncPreExecutePlayer"),
						this.getClass().getMethod("onAsyncPostExecutePlayer",
								List.class));
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Handler passed to each favourite request task; it adds nothing to the default behaviour and
	 * is bound to the thread that creates the activity.
	 */
	private Handler requestHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Binds the card to a player: it looks the views up again, sets the header title to the
	 * formatted first and last name and the star from the local favourites, and fills each field
	 * through a formatted string resource parsed as HTML.
	 */
	private void setFieldsPlayer(final PlayerDTO player) {
		inThisArticlePlayer = (LinearLayout) viewPlayerCard
				.findViewById(R.id.layout_in_article);
		TextView lastName = (TextView) viewPlayerCard
				.findViewById(R.id.player_name);
		TextView fisrtName = (TextView) viewPlayerCard
				.findViewById(R.id.player_first_name);
		TextView team = (TextView) viewPlayerCard
				.findViewById(R.id.player_team);
		TextView country = (TextView) viewPlayerCard
				.findViewById(R.id.player_country);
		TextView size = (TextView) viewPlayerCard
				.findViewById(R.id.player_size);
		TextView weight = (TextView) viewPlayerCard
				.findViewById(R.id.player_weight);
		TextView age = (TextView) viewPlayerCard.findViewById(R.id.player_age);
		TextView foot = (TextView) viewPlayerCard.findViewById(R.id.player_foot);
		ImageView imagePlayer = (ImageView) viewPlayerCard.findViewById(R.id.player_image);
		final View header = viewPlayerCard.findViewById(R.id.header_bubble);
		// The card has its own header bubble, separate from the main one, and it is shown for
		// every player.
		header.setVisibility(View.VISIBLE);
		TextView title = (TextView) header.findViewById(R.id.header_title);
		final String name = getString(R.string.nom_prenom, player.getFirstname(), player.getLastname());
		title.setText(name);
		
		ImageView star = (ImageView) header.findViewById(R.id.header_star);
		if (dbHelper == null)
			dbHelper = new LeagueOpenHelper(this);
		// A player favourite is keyed by its type and the displayed "first last" name string.
		if (dbHelper.isFavorite(CommonValues.FAVORITE_PLAYER, name))
			star.setImageResource(R.drawable.ic_gold_star);
		else
			star.setImageResource(R.drawable.ic_grey_star);
		
		star.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String currentId = String.valueOf(player.getIdPlayer());
				Log.d(TAG, ">>> " + currentId);
				if (dbHelper.isFavorite(CommonValues.FAVORITE_PLAYER, name)) {
					// The remote request goes out before the local change; the star turns grey
					// only if the local delete reports success, while an add always turns it gold.
					String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), CommonValues.FAVORITE_PLAYER, currentId, false);
					new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
					if (dbHelper.deleteFavorite(CommonValues.FAVORITE_PLAYER, name)) {
						((ImageView) v).setImageResource(R.drawable.ic_grey_star);
					}
				} else {
					String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), CommonValues.FAVORITE_PLAYER, currentId, true);
					new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
					dbHelper.addFavorite(CommonValues.FAVORITE_PLAYER, name);
					((ImageView) v).setImageResource(R.drawable.ic_gold_star);
				}
				return false;
			}
		});
		
		lastName.setText(Html.fromHtml(getString(R.string.player_name,
				player.getLastname())));
		fisrtName.setText(Html.fromHtml(getString(R.string.player_first_name,
				player.getFirstname())));
		// An empty club name shows the no-information text instead.
		if (TextUtils.isEmpty(player.getClubName())) {
			team.setText(Html.fromHtml(getString(R.string.player_team,
					getString(R.string.no_information))));
		} else
			team.setText(Html.fromHtml(getString(R.string.player_team,
					player.getClubName())));
		country.setText(Html.fromHtml(getString(R.string.player_country,
				player.getCountry())));
		size.setText(Html.fromHtml(getString(R.string.player_size,
				formatSizePlayer(player.getSize()))));
		weight.setText(Html.fromHtml(getString(R.string.player_weight,
				player.getWeight())));
		// The age text is built from its own resource and then wrapped in the age field resource.
		String ageString = getString(R.string.age,
				String.valueOf(CommonTools.getAge(player.getBirthday())));
		age.setText(Html.fromHtml(getString(R.string.player_age,
				ageString)));
		foot.setText(Html.fromHtml(
				getString(R.string.player_foot, player.getFoot())));
		if (NetworkManager
				.IsNetworkConnected(MainActivityTablet.this)) {
			new DownloadImageTask(imagePlayer,
					MainActivityTablet.this).execute(player
					.getImageUrl());
		}
	}

	/**
	 * Inserts "m" after the first character: "185" gives "1m85", "2" gives "2m", and a null or
	 * empty size gives "".
	 */
	public String formatSizePlayer(String size) {
		String s;
		if (TextUtils.isEmpty(size)) {
			s = "";
		} else {
			StringBuilder sizeString = new StringBuilder();
			try {
				int count = size.length();
				sizeString.append(size.substring(0, 1));
				sizeString.append("m");
				sizeString.append(size.substring(1, count));
				s = sizeString.toString();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				s = "";
			}
		}
		return s;
	}

	/**
	 * Shows one article in the reader and prepares what surrounds it: related players and clubs,
	 * previous and next links, and the date.
	 */
	private void showArticleToRead(News news) {

		List<News> collection;
		// The list for previous and next is chosen by the origin of the row and overridden by the
		// player list when newsByPlayer is set; that flag is reset here, so it holds for one call
		// only.
		if (readingFromChrono) {
			collection = chronoNewsList;
		} else {
			collection = lastNewsListLoaded;
		}
		if (newsByPlayer) {
			collection = listNewsPlayer;
			newsByPlayer = false;
		}
		
		EasyTracker.getInstance().getTracker().sendView("article/" + news.getIdNews());

		newsBeingRead = news;
		// Back checks this flag to close the reader instead of asking to exit.
		isReadingOneArticle = true;

		try {

			// Assembler l'article dans une page HTML avec son titre, image et
			// contenu
			View readArticleView = viewToReadArticle;
			String articleTitle = news.getTitle();
			String imageUrl = news.getImageUrl();
			String articleContent = news.getBody();
			// Title, image URL and body are wrapped into one HTML page for the web view.
			String html = CTAExtractor.wrapArticleToHtml(articleTitle, imageUrl,
					articleContent);

			// Titre
			((TextView) readArticleView.findViewById(R.id.uc_readarticle_title))
					.setText(articleTitle);
			
			// Effacer les joueurs+clubs liés de l'article précédent
			inThisArticle = (LinearLayout) readArticleView
					.findViewById(R.id.layout_in_article);
			// Rows from the previous article are removed, keeping the first two children, and the
			// section stays hidden until onAsyncPostExecutePlayerClub adds rows.
			inThisArticle.setVisibility(View.GONE);

			int count = inThisArticle.getChildCount();
			if (count > 2) {
				inThisArticle.removeViews(2, count - 2);
			}

			if (shouldAddWebview) {
				shouldAddWebview = false;
				// JavaScript is enabled for the article page, and the web view gets its own
				// gesture detector whose left and right swipes go to onSwipe, like the swipes
				// reported for the scroll view.
				webViewArticle = new CustomWebView(this);
				webViewArticle.getSettings().setJavaScriptEnabled(true);

				CustomeGestureDetector swipeGestureDetector = new CustomeGestureDetector();
				swipeGestureDetector.setSwipeListener(new ISwipeListener() {

					@Override
					public void onSwipeRight() {
						onSwipe(SimpleGestureFilter.SWIPE_RIGHT);
					}

					@Override
					public void onSwipeLeft() {
						onSwipe(SimpleGestureFilter.SWIPE_LEFT);
					}
				});
				webViewArticle
						.setGestureDetector(new GestureDetector(
								swipeGestureDetector));

				LinearLayout layout = (LinearLayout) readArticleView
						.findViewById(R.id.uc_largeread_articlecontainer);
				// Inserted at index 0 of the article container.
				layout.addView(webViewArticle, 0);
			}
			// Loaded with no base URL and the UTF-8 encoding; the scroll view is then brought back
			// to the top.
			webViewArticle.loadDataWithBaseURL(null, html, null, "utf-8", null);

			ScrollView scrollView = (ScrollView) readArticleView
					.findViewById(R.id.uc_largeread_scroller);
			scrollView.fullScroll(ScrollView.FOCUS_UP);

			// Charger les joueurs et clubs liés à l'article
			try {
				// Players and clubs are requested separately with the same pair of callbacks; each
				// request catches its own failure, so one failure does not stop the other request.
				if (NetworkManager
						.IsNetworkConnected(MainActivityTablet.this)) {
					newsService
							.GetNewsPlayerObjectsAsync(String.valueOf(news
									.getIdNews()), this.getClass().getMethod(
									"onAsyncPreExecutePlayerClub"), this
									.getClass().getMethod(
											"onAsyncPostExecutePlayerClub",
											List.class));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}

			try {
				if (NetworkManager
						.IsNetworkConnected(MainActivityTablet.this)) {
					newsService
							.GetNewsClubObjectsAsync(String.valueOf(news
									.getIdNews()), this.getClass().getMethod(
									"onAsyncPreExecutePlayerClub"), this
									.getClass().getMethod(
											"onAsyncPostExecutePlayerClub",
											List.class));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}

			// Changer le titre d'article précédent et suivant
			int indexOfNews = collection.indexOf(news); 
			if (news.isHeader()) {
				indexOfNews += 3;
			}

			// Previous article
			LinearLayout previous = (LinearLayout) readArticleView
					.findViewById(R.id.uc_readarticle_previousarticlecontainer);

			try {
				News previousNews = collection.get(indexOfNews - 1);
				if (previousNews != null) {
					// A link is hidden when its neighbour is a headline, the sentinel, null or out
					// of range; the first regular article, at index 3, has a headline at 2, so it
					// never shows a previous link.
					if ((previousNews.isHeader())
							|| (previousNews.getIdNews() == -1))
						previous.setVisibility(View.GONE);
					else {
						((TextView) findViewById(R.id.uc_readarticle_previoustitle))
								.setText(previousNews.getTitle());
						previous.setVisibility(View.VISIBLE);
					}
				} else {
					previous.setVisibility(View.GONE);
				}
			} catch (IndexOutOfBoundsException e) {

				previous.setVisibility(View.GONE);
			}

			// Next article
			LinearLayout next = (LinearLayout) readArticleView
					.findViewById(R.id.uc_readarticle_nextarticlecontainer);
			try {
				News nextNews = collection.get(indexOfNews + 1);
				if (nextNews != null) {
					if (nextNews.isHeader() || nextNews.getIdNews() == -1)
						next.setVisibility(View.GONE);
					else {
						((TextView) readArticleView
								.findViewById(R.id.uc_readarticle_nexttitle))
								.setText(nextNews.getTitle());
						next.setVisibility(View.VISIBLE);
					}
				} else {
					next.setVisibility(View.GONE);
				}
			} catch (IndexOutOfBoundsException e) {
				next.setVisibility(View.GONE);
			}

			// Same visibility as ShowArticleToReadControl(true), applied only after the content is
			// ready.
			findViewById(R.id.mainlarge_newslist).setVisibility(View.GONE);
			viewPlayerCard.setVisibility(View.GONE);
			readArticleView.setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.uc_readarticle_date))
					.setText(dateFormatNumber.format(news.getPublicationDate()));
			// Only reads from the side stream hide the header bubble; reads from a club or league
			// list keep it.
			if (readingFromChrono) {
				setVisibilityHeaderBubble(View.GONE);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Also refreshes the banner on each change. Uses the same list choice and headline offset as
	 * showArticleToRead: an article of the player's news pages through that news.
	 */
	private void showPreviousArticle() {
		// Rafraîchir la publicité à chaque changement d'article
		this.loadAndDisplayAdvertisement();

		List<News> collection;
		if (readingFromChrono) {
			collection = this.chronoNewsList;
		} else {
			collection = lastNewsListLoaded;
		}

		// When the current article belongs to the player's news, that list is used and
		// newsByPlayer is set, so the next showArticleToRead keeps it.
		if (listNewsPlayer != null && listNewsPlayer.contains(newsBeingRead)) {
			collection = listNewsPlayer;
			newsByPlayer = true;
		}

		int indexOfNews = collection.indexOf(newsBeingRead);
		if (newsBeingRead.isHeader()) {
			indexOfNews += 3;
		}

		if (indexOfNews > 0) {
			findViewById(R.id.uc_largeread_scroller).startAnimation(
					AnimationManager.Fade(200, 0f, 1f));
			showArticleToRead(collection.get(indexOfNews - 1));
		}
	}

	private void showNextArticle() {
		// Rafraîchir la publicité à chaque changement d'article
		this.loadAndDisplayAdvertisement();

		List<News> collection;
		if (readingFromChrono) {
			collection = this.chronoNewsList;
		} else {
			collection = lastNewsListLoaded;
		}

		if (listNewsPlayer != null && listNewsPlayer.contains(newsBeingRead)) {
			collection = listNewsPlayer;
			newsByPlayer = true;
		}

		int indexOfNews = collection.indexOf(newsBeingRead);
		if (newsBeingRead.isHeader()) {
			indexOfNews += 3;
		}
		// Moves only while a next element exists; the banner above is shown again even when no
		// move happens.
		if (indexOfNews + 1 < collection.size()) {
			findViewById(R.id.uc_largeread_scroller).startAnimation(
					AnimationManager.Fade(200, 0f, 1f));
			showArticleToRead(collection.get(indexOfNews + 1));
		}
	}

	/**
	 * Switches the main list to the folder stream from page 0. onCountryMenuSelected(null) lights
	 * home and whitens the folder icon, so both icons are set again afterwards; v must be an
	 * ImageView, since it gets the green folder icon.
	 */
	public void dossier(View v) {
		onCountryMenuSelected(null); // deselect country
		setVisibilityHeaderBubble(View.GONE);
		ImageView homeImg = (ImageView) findViewById(R.id.mainlarge_home);
		homeImg.setImageResource(R.drawable.icon_home);
		ImageView folder = (ImageView) v;
		folder.setImageResource(R.drawable.ic_action_collections_collection_green);
		currentPageNumber = 0;
		((ListView) findViewById(R.id.mainlarge_newslist)).setAdapter(null);

		loadLatestFolder(0);
		currentClub = null;
		currentLeague = null;
		currentDisplay = CommonValues.DisplayFolder;
	}

	/**
	 * Needs headerBubble, found by setVisibilityHeaderBubble; a null or empty title leaves the
	 * previous text in place.
	 */
	public void setTitleHeaderBubble(String title) {
		if (titleHeaderBubble == null) {
			titleHeaderBubble = (TextView) headerBubble
					.findViewById(R.id.header_title);
		}

		if (!TextUtils.isEmpty(title))
			titleHeaderBubble.setText(title);
	}

	/**
	 * Looks the bubble up on first use and caches it.
	 */
	public void setVisibilityHeaderBubble(int visibility) {
		if (headerBubble == null) {
			headerBubble = findViewById(R.id.header_bubble);
		}
		headerBubble.setVisibility(visibility);
	}

	/**
	 * Shows whether type and name are a local favourite and sets the star to toggle it. On touch,
	 * the remote id comes from the current screen: a club's team id looked up by name, or
	 * teamNameID for a club missing from the database; a league's id from the database; an empty
	 * string on other screens. The remote request is sent first, then the local favourite and the
	 * icon change.
	 */
	public void initStarInHeader(final int type, final String name) {
		if (star == null) {
			star = (ImageView) headerBubble.findViewById(R.id.header_star);
		}
		if (dbHelper == null) {
			dbHelper = new LeagueOpenHelper(this);
		}
		if (dbHelper.isFavorite(type, name)) {
			star.setImageResource(R.drawable.ic_gold_star);
		} else {
			star.setImageResource(R.drawable.ic_grey_star);
		}
		star.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Obtenir ID du type et équipe actuel
				String currentId = "";
				if (currentDisplay == CommonValues.DisplayByTeam) {
					Club club = dbHelper.GetClubByName(name);
					if (club == null) {
						currentId = teamNameID;
					} else {
						currentId = String.valueOf(club.getTeamId());
					}
				} else if (currentDisplay == CommonValues.DisplayByLeague) {
					currentId = String.valueOf(dbHelper.GetLeagueId(name));
				}
				
				Log.d(TAG, ">>> current ID : " + currentId);
				if (dbHelper.isFavorite(type, name)) {
					String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), type, currentId, false);
					new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
					if (dbHelper.deleteFavorite(type, name)) {
						star.setImageResource(R.drawable.ic_grey_star);
					}
				} else {
					String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), type, currentId, true);
					new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
					dbHelper.addFavorite(type, name);
					star.setImageResource(R.drawable.ic_gold_star);
				}
				return false;
			}
		});
	}

	/**
	 * Sets the bubble title and star for a league or a club; the title changes only for a
	 * non-empty name, and the star is rebound in every case.
	 */
	public void initHeaderBubble(int type, String name) {
		// nom par exemple: Ligue 1 ou nom du club
		setTitleHeaderBubble(name);
		initStarInHeader(type, name);

	}

	/**
	 * Spinner for the player news request started by showPlayerCard.
	 */
	public void onAsyncPreExecutePlayer() {
		((ProgressBar) findViewById(R.id.mainlarge_pb_loading))
				.getIndeterminateDrawable().setColorFilter(0xFF67B512,
						PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the list for navigation and adds a row for each non-null item that has both a title
	 * and a body, and for the -1 sentinel; a null or empty result leaves the section hidden.
	 */
	public void onAsyncPostExecutePlayer(List<News> result) {
		findViewById(R.id.mainlarge_pb_loading).setVisibility(View.INVISIBLE);
		if (result != null && !result.isEmpty()) {
			try {
				inThisArticlePlayer.setVisibility(View.VISIBLE);
				listNewsPlayer = result;
				int i = 0;
				for (News news : result) {
					
					if ( news != null && 
							( !TextUtils.isEmpty(news.getTitle()) && !TextUtils.isEmpty(news.getBody()) )
							|| news.getIdNews() == -1) {
					addPActuInView(news, i);
					i++;
					}
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Builds one player-news row with the title, the shortened body and an image downloaded only
	 * when online; a click sets newsByPlayer so the reader pages through listNewsPlayer. A null
	 * news adds nothing.
	 */
	private void addPActuInView(final News news, int i) {
		if (news != null) {
			final LinearLayout newsView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_list_in_article, null);
			TextView title = (TextView) newsView
					.findViewById(R.id.item_list_in_article_title);
			TextView description = (TextView) newsView
					.findViewById(R.id.item_list_in_article_description);
			ImageView image = (ImageView) newsView
					.findViewById(R.id.item_list_in_article_image);

			if (NetworkManager
					.IsNetworkConnected(MainActivityTablet.this)) {
				new DownloadImageTask(image, this).execute(news.getImageUrl());
			}
			if(!TextUtils.isEmpty(news.getTitle()))
				title.setText(news.getTitle());
			if(!TextUtils.isEmpty(news.getBody()))
				description.setText(news.getShortenedBody());
			newsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newsByPlayer = true;
					showArticleToRead(news);
				}
			});
			inThisArticlePlayer.addView(newsView);
		}
	}
}
