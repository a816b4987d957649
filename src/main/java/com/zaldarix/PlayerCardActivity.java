/*
 * Shows one player's card: details from the "player" intent extra, a favorite star in the header,
 * a list of news about that player and a bottom banner ad. onCreate reads the player, binds and
 * fills the views, then, when the network is up, asks NewsService for page 0 of the player's news.
 * It hands NewsService reflective Method handles for onAsyncPreExecute and onAsyncPostExecute, so
 * both must stay public with these exact signatures. Each news row opens ArticleActivity with the
 * whole list as JSON and closes this screen. The star toggles a favorite both in LeagueOpenHelper
 * and through an AddInFavoriteAsyncTask request.
 */
package com.zaldarix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Common.CommonTools;
import com.Common.CommonValues;
import com.google.analytics.tracking.android.EasyTracker;
import com.zaldarix.async.AddInFavoriteAsyncTask;
import com.zaldarix.async.DownloadImageTask;
import com.zaldarix.data.DataManager;
import com.zaldarix.data.LeagueOpenHelper;
import com.zaldarix.data.News;
import com.zaldarix.data.PlayerDTO;
import com.zaldarix.managers.AdManager;
import com.zaldarix.managers.NetworkManager;
import com.zaldarix.services.CreateParams;
import com.zaldarix.services.NewsService;

import java.util.List;

public class PlayerCardActivity  extends Activity{

	/**
	 * Set once from the intent extra in onCreate; setFields, the header and the star listener all
	 * dereference it, so the extra must be present.
	 */
	private PlayerDTO player;
	private TextView lastName, fisrtName, team, country, size, weight, age, foot;
	private ImageView imagePlayer;

	private TextView titleHeaderBubble;
	private View headerBubble;
	private ImageView star;

	private LeagueOpenHelper db = null;

	private static final String TAG = PlayerCardActivity.class.getName();

	// ArticleInfo
	private LinearLayout inThisArticle;
	/**
	 * Latest news result; the row click handlers read it when tapped, so they serialize whatever
	 * list is stored at that moment.
	 */
	private List<News> listNews;
	private NewsService newsService = null;
	/**
	 * Only ever 0 here, so only the first page of news is requested.
	 */
	private int currentPage;

	private AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_player);
		player = (PlayerDTO) getIntent().getSerializableExtra("player");
		db = new LeagueOpenHelper(this);
		initFields();
		setFields();
		setVisibilityHeaderBubble(View.VISIBLE);
		initHeaderBubble(CommonValues.FAVORITE_PLAYER, getString(R.string.nom_prenom,player.getFirstname(),player.getLastname()));

		// ArticleInfo
		inThisArticle = (LinearLayout) findViewById(R.id.layout_in_article);
		inThisArticle.setVisibility(View.GONE);
		// The container keeps its first two children; any child beyond them is removed before news
		// rows are appended.
		int count = inThisArticle.getChildCount();
		if (count > 2) {
			inThisArticle.removeViews(2, count - 2);
		}

		currentPage = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as text with a default of "15" and is parsed to the int passed
		// to the NewsService constructor.
		String nbNews = prefs.getString("nbNews", "15");
		newsService = new NewsService(this, Integer.parseInt(nbNews));
		try{
			if (NetworkManager.IsNetworkConnected(this)){
				// getMethod throws if either callback is renamed or its signature changes; the
				// catch below only logs, and no news is shown.
				newsService.GetNewsPlayerObjectsAsync(currentPage,player.getIdPlayer(), getClass().getMethod("onAsyncPreExecute"), getClass().getMethod("onAsyncPostExecute", List.class));
			}
		}
		catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}

		loadAndDisplayAdvertisement();

		super.onCreate(savedInstanceState);
	}

	/**
	 * Places the banner at the bottom centre of article_ad_container; the AdManager is built and
	 * bound to the layout only on the first call, and later calls just show the banner again.
	 */
	private void loadAndDisplayAdvertisement() {
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.article_ad_container);
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		if (adManager == null) {
			adManager = new AdManager(this);
			adManager.initForBanner(rootLayout,
					adViewLayoutParams);
		}
		Log.i("AdManager", "show banner");
		adManager.showBanner();
	}

	/**
	 * Each value is formatted into a string resource and rendered with Html.fromHtml, so the
	 * resources may carry markup around the value.
	 */
	private void setFields(){
		lastName.setText(Html.fromHtml(getString(R.string.player_name,player.getLastname())));
		fisrtName.setText(Html.fromHtml(getString(R.string.player_first_name,player.getFirstname())));
		if(TextUtils.isEmpty(player.getClubName())){
			team.setText(Html.fromHtml(getString(R.string.player_team, getString(R.string.no_information))));
		}else{
			team.setText(Html.fromHtml(getString(R.string.player_team,player.getClubName())));
		}
		country.setText(Html.fromHtml(getString(R.string.player_country,player.getCountry())));
		size.setText(Html.fromHtml(getString(R.string.player_size,formatSizePlayer(player.getSize()))));
		weight.setText(Html.fromHtml(getString(R.string.player_weight,player.getWeight())));
		// Placeholder kept when CommonTools.getAge throws for any reason, for example on a missing
		// or unparsable birthday.
		String ageString= "xx ";
		try {
			ageString = getString(R.string.age, String.valueOf(CommonTools.getAge(player.getBirthday())));
		} catch (Exception e) {

		}
		age.setText(Html.fromHtml(getString(R.string.player_age,ageString)));
		foot.setText(Html.fromHtml(getString(R.string.player_foot,player.getFoot())));

		// The photo is fetched only when a network is connected; otherwise the ImageView keeps its
		// layout default.
		if (NetworkManager.IsNetworkConnected(this)){
			new DownloadImageTask(imagePlayer,this).execute(player.getImageUrl());
		}
	}

	/**
	 * Inserts "m" after the first character, so "182" becomes "1m82" and "1" becomes "1m"; a null
	 * or empty size gives "".
	 */
	public String formatSizePlayer(String size){
		StringBuilder sizeString = new StringBuilder();
		if(!TextUtils.isEmpty(size)){
			int count = size.length();
			sizeString.append(size.substring(0, 1));
			sizeString.append("m");
			sizeString.append(size.substring(1, count));
		}
		return sizeString.toString();
	}

	private void initFields(){
		lastName = (TextView)findViewById(R.id.player_name);
		fisrtName = (TextView)findViewById(R.id.player_first_name);
		team = (TextView)findViewById(R.id.player_team);
		country = (TextView)findViewById(R.id.player_country);
		size = (TextView)findViewById(R.id.player_size);
		weight = (TextView)findViewById(R.id.player_weight);
		age = (TextView)findViewById(R.id.player_age);
		foot = (TextView)findViewById(R.id.player_foot);
		imagePlayer = (ImageView)findViewById(R.id.player_image);
	}


	/**
	 * Looks up the header view on first use and caches it; initStarInHeader and
	 * setTitleHeaderBubble rely on this having run first.
	 */
	public void setVisibilityHeaderBubble(int visibility){
		if(headerBubble == null){
			headerBubble = findViewById(R.id.header_bubble);
		}
		headerBubble.setVisibility(visibility);
	}

	/**
	 * The local favorite is keyed by type and display name, while the server request is keyed by
	 * type and player id. The star is gold when the database reports a favorite and grey
	 * otherwise. The listener runs for each touch event delivered to the star and returns false,
	 * so the event is not marked consumed.
	 */
	public void initStarInHeader(final int type,final String name) {
		if (star == null) {
			star = (ImageView) headerBubble.findViewById(R.id.header_star);
		}
		if (db == null) {
			db = new LeagueOpenHelper(this);
		}
		if (db.isFavorite(type, name)){
			star.setImageResource(R.drawable.ic_gold_star);
		} else {
			star.setImageResource(R.drawable.ic_grey_star);
		}
		star.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String currentId =	String.valueOf(player.getIdPlayer());
				Log.i("MainActivity", ">>> current :" + currentId);
				if (db.isFavorite(type, name)){
					// Sends the removal request first; the star turns grey only when
					// deleteFavorite reports success.
					String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), type, currentId, false);
					new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
					if (db.deleteFavorite(type, name)) {
						star.setImageResource(R.drawable.ic_grey_star);
					}
				} else {
					// Sends the add request, then records the favorite locally and shows the gold
					// star without waiting for the server reply.
					String url = CreateParams.requestFavorite(DataManager.getInstance().getToken(), type,currentId, true);
					new AddInFavoriteAsyncTask(requestHandler, 2).execute(url);
					db.addFavorite(type, name);
					star.setImageResource(R.drawable.ic_gold_star);
				}
				return false;
			}
		});
	}

	/**
	 * An empty or null title leaves whatever text the header already shows.
	 */
	public void setTitleHeaderBubble(String title) {
		if (titleHeaderBubble == null) {
			titleHeaderBubble = (TextView) headerBubble.findViewById(R.id.header_title);
		}
		if(!TextUtils.isEmpty(title)) {
			titleHeaderBubble.setText(title);
		}
	}

	/**
	 * Must follow setVisibilityHeaderBubble, because both steps read headerBubble without looking
	 * it up.
	 */
	public void initHeaderBubble(int type, String name) {
		setTitleHeaderBubble(name);
		initStarInHeader(type, name);
	}

	/**
	 * Tints the spinner's indeterminate drawable with a fixed ARGB color using MULTIPLY before
	 * showing it.
	 */
	public void onAsyncPreExecute() {
		((ProgressBar) findViewById(R.id.pbloading)).getIndeterminateDrawable()
		.setColorFilter(0xff67b512, PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.pbloading).setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty result only hides the spinner and leaves the news section hidden.
	 */
	public void onAsyncPostExecute(List<News> result) {
		findViewById(R.id.pbloading).setVisibility(View.INVISIBLE);
		if (result != null && !result.isEmpty()) {
			try {
				inThisArticle.setVisibility(View.VISIBLE);
				listNews = result;
				int i = 0;
				// Each row keeps its index in the JSON array built from listNews, which leaves out
				// the -1 entries; ArticleActivity receives it as "position".
				for (News news : result) {
					addPActuInView(news, i);
					// For ids 5, -1, 7 the rows get positions 0, 1, 1; the JSON holds [5, 7], so
					// position 1 opens news 7.
					if (news.getIdNews() != -1) i++;
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Builds one news row showing the title and shortened body, fetches its image when connected,
	 * and appends it to the container.
	 */
	private void addPActuInView(final News news,final int i) {
		LinearLayout newsView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_list_in_article, null);
		TextView title = (TextView) newsView.findViewById(R.id.item_list_in_article_title);
		TextView description = (TextView) newsView.findViewById(R.id.item_list_in_article_description);
		ImageView image = (ImageView) newsView.findViewById(R.id.item_list_in_article_image);
		if (NetworkManager.IsNetworkConnected(this)){
			new DownloadImageTask(image,this).execute(news.getImageUrl());
		}
		title.setText(news.getTitle());
		description.setText(news.getShortenedBody());

		newsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int idArticle = news.getIdNews();
				// Reports an analytics page view named after the tapped news id before opening the
				// article.
				EasyTracker.getInstance().getTracker().sendView("article/" + idArticle);
				Intent intent = new Intent(PlayerCardActivity.this, ArticleActivity.class);
				intent.putExtra("datas", createJSONArray(listNews));
				intent.putExtra("position", i);
				startActivity(intent);
				// Closes this card so that the article screen replaces it.
				finish();
			}
		});
		inThisArticle.addView(newsView);
	}

	/**
	 * Builds a JSON array text from the news sources, skipping entries with id -1.
	 */
	private String createJSONArray(List<News> list) {
		// The text is built by concatenation. Two kept sources A and B give "[A,B," and the
		// trailing comma is stripped to "[A,B]". An empty list, or one holding only -1 ids, gives
		// "[]".
		String result = "[";
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIdNews() != -1) {
				result += list.get(i).getJsonSource().toString() + ",";
			}
		}
		result = result.replaceAll(",$", "") + "]";
		return result;
	}

	/**
	 * Passed to every favorite request. It is created during field initialisation, so it is bound
	 * to the Looper of the thread that constructs the activity. It only does the default handling.
	 */
	private Handler requestHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
