/*
 * Shows one news article taken from a JSON array passed in the intent: its title, image and
 * description rendered as HTML in a WebView, its formatted publication date and a banner ad.
 * Horizontal swipes, detected by a gesture filter fed from dispatchTouchEvent, move the position
 * one step and reload through loadNextArticle. That method also asks NewsService for related
 * players and clubs. Those requests call back onAsyncPreExecute and onAsyncPostExecute by
 * reflection, and they fill the "In this article" container with clickable rows. The articles
 * array, the position and that container are shared across all these steps.
 */
package com.zaldarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.Common.AnimationManager;
import com.Common.CTAExtractor;
import com.Common.CommonTools;
import com.zaldarix.async.DownloadImageTask;
import com.zaldarix.data.ClubDTO;
import com.zaldarix.data.DataManager;
import com.zaldarix.data.PlayerDTO;
import com.zaldarix.managers.AdManager;
import com.zaldarix.managers.NetworkManager;
import com.zaldarix.motion.SimpleGestureFilter;
import com.zaldarix.services.NewsService;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity displays an article; swiping shows the previous or the next one.
 * 
 */
public class ArticleActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener {
	/**
	 * Tag for logging
	 */
	private final static String TAG = ArticleActivity.class.getName();
	
	/**
	 * Article URL
	 */
	private String articleUrl;
	
	/**
	 * Article title
	 */
	private String title;
	
	/**
	 * Date format for this article
	 */
	private final DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.FRANCE);
	
	/**
	 * Articles of the current category
	 */
	private JSONArray articles;
	
	/**
	 * Current position in the news array
	 */
	private int position;
	
	/**
	 * News service to get the related club and related player
	 */
	private NewsService newsService = null;
	
	/**
	 * Container for "In this article"
	 */
	private LinearLayout inThisArticle;
	
	/**
	 * Ad manager
	 */
	private AdManager adManager;
	
	/**
	 * Swipe detector
	 */
	private SimpleGestureFilter detector;
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
				
		setContentView(R.layout.activity_acticle);
		
		LayoutInflater inflater = getLayoutInflater();
		
		ViewFlipper vf = (ViewFlipper)findViewById(R.id.article_flipper);
		
		vf.addView(inflater.inflate(R.layout.usercontrol_readarticle, null));
		
		// The nbNews preference is stored as a string and parsed to an int; when nothing is stored
		// the default of 15 is used.
		this.newsService = new NewsService(this, Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("nbNews", "15")));

		
		// Get the datas and the current position
		try{
			// Extra "datas" must hold the category's serialised JSONArray and "position" the index
			// to open; any failure is only logged and no article is loaded.
			articles = new JSONArray(this.getIntent().getExtras().getString("datas"));
			position = this.getIntent().getExtras().getInt("position");
			
			loadNextArticle(findViewById(R.id.article_rootView));	
		}
		catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}
		
		// Every touch is passed to this detector through dispatchTouchEvent, and it reports back
		// through onSwipe and onDoubleTap.
		detector = new SimpleGestureFilter(this, this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_article, menu);
		
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int pos, MenuItem item){
		// Only the share item acts. It shares the title and URL that loadNextArticle saved for the
		// article on screen, and every item returns true.
		switch (item.getItemId()){
			case R.id.article_menushare:
				startActivity(CommonTools.CreateShareIntent(getString(R.string.sharelabel), title, articleUrl));
				break;
			default:
				//nothing to do
		}
		
		return true;
	}
	
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	// The detector sees each event first, but the event is still dispatched so the views below
    	// receive it.
    	detector.onTouchEvent(ev);
    	return super.dispatchTouchEvent(ev);
    }
	
	private void loadAndDisplayAdvertisement()
	{
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.article_ad_container);
		// The banner spans the full width and is pinned to the bottom centre of the ad container.
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		// The AdManager is created and attached only once per activity; later article loads only
		// call showBanner again.
		if(adManager == null)
		{
			adManager = new AdManager(this);
			adManager.initForBanner(rootLayout, adViewLayoutParams);
		}

		Log.i("AdManager", "show banner");
		adManager.showBanner();
	}
	
	@Override
	public void onDoubleTap(){
		
	}
	
	@Override
	public void onSwipe(int direction) {
	 
		// A left swipe moves to the previous article and a right swipe to the next; other
		// directions are ignored.
		switch (direction) {
			
		// previous article
		case SimpleGestureFilter.SWIPE_LEFT : 
			try{
				// Goes back only if an earlier item exists and its IdNews is not -1; at position 0
				// the toast says this is already the first article.
				if(position - 1 >= 0 && articles.getJSONObject(position - 1).getInt("IdNews") != -1)
				{
		    		// Position must change before loadNextArticle, which reads the article at the
		    		// current position.
		    		position--;
			    	loadNextArticle(findViewById(R.id.article_rootView));
			    	ViewFlipper flipper = (ViewFlipper)findViewById(R.id.article_flipper);
			    	flipper.setInAnimation(AnimationManager.inFromRightAnimation());
		        	flipper.setOutAnimation(AnimationManager.outToLeftAnimation());
		        	flipper.showNext();
				}
				else
				{
					Toast.makeText(this, getString(R.string.alreadyfirst), Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception ex){
				Log.e(TAG, ex.getMessage(),ex);
			}
			
			break;
			
			
		// next article
		case SimpleGestureFilter.SWIPE_RIGHT : 
		
			try{
				// Mirrors the left case; e.g. with 10 articles at position 9, the check 9 + 1 < 10
				// fails and the toast reports the last article.
				if(position + 1 < articles.length() && articles.getJSONObject(position + 1).getInt("IdNews") != -1)
				{
	    			position++;
	    	    	loadNextArticle(findViewById(R.id.article_rootView));
	    	    	ViewFlipper flipper = (ViewFlipper)findViewById(R.id.article_flipper);
			    	flipper.setInAnimation(AnimationManager.inFromLeftAnimation());
		        	flipper.setOutAnimation(AnimationManager.outToRightAnimation());
				    flipper.showNext();
				}
				else
				{
					Toast.makeText(this, getString(R.string.alreadylast), Toast.LENGTH_SHORT).show();
				}
			}
    		catch(Exception ex){
    			Log.e(TAG, ex.getMessage(), ex);
    		}
    		
			break;
		}
	}
	
	private void loadNextArticle(View v){
		
		//Display AD
		loadAndDisplayAdvertisement();
		
		try{
			// An out-of-range position or any missing key (Title, ImageUrl, Description, IdNews,
			// ArticleUrl, PublicationDate) throws. The rest of the method is then skipped,
			// related-object requests included, but the ad has already been shown.
			JSONObject currentObject = articles.getJSONObject(position);

			Log.i("JSONObject", currentObject.toString());
			
			String articleTitle = currentObject.getString("Title");
				
			String imageUrl = currentObject.getString("ImageUrl");
				
			String articleContent = currentObject.getString("Description");
				
			String html = CTAExtractor.wrapArticleToHtml(articleTitle, imageUrl, articleContent);

			String idNews = currentObject.getString("IdNews");
				
			// Kept in fields so the share menu uses the article currently shown.
			articleUrl = currentObject.getString("ArticleUrl");
				
			title = articleTitle;
				
			((TextView)v.findViewById(R.id.article_date)).setText(df.format(CommonTools.getDateFromJson(currentObject.getString("PublicationDate"))));
		    	
			WebView webView = (WebView) findViewById(R.id.webViewArticle);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
		    	
			// Base URL, MIME type and history URL are all null; only the built HTML and its
			// encoding are given.
			webView.loadDataWithBaseURL(null, html, null, "utf-8", null);
		    	
			Log.i("ArticleActivity", "WEBVIEW JS TRUE");
		    
			// The container is hidden and its children past index 1 are removed, so rows from the
			// previous article go. E.g. 5 children gives removeViews(2, 3), leaving 2.
			inThisArticle = (LinearLayout)findViewById(R.id.layout_in_article);
			inThisArticle.setVisibility(View.GONE);

			int count = inThisArticle.getChildCount();
			if(count > 2){
				inThisArticle.removeViews(2, (count-2));
			}
			
			try{
				if(NetworkManager.IsNetworkConnected(ArticleActivity.this)){
					Log.d(TAG, ">> Appel pour un joueur");
					// Callbacks are passed as Method objects found by name with getMethod, which
					// only finds public methods. Renaming them or changing their parameter types
					// throws NoSuchMethodException here, and that is only logged.
					newsService.GetNewsPlayerObjectsAsync(idNews, getClass().getMethod("onAsyncPreExecute"), getClass().getMethod("onAsyncPostExecute", List.class));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
			
			// A separate try lets the club request run even if the player request failed; both
			// results land in onAsyncPostExecute and append rows.
			try {
				if(NetworkManager.IsNetworkConnected(ArticleActivity.this)){
					Log.d(TAG, ">> Appel pour un club");
					newsService.GetNewsClubObjectsAsync(idNews, getClass().getMethod("onAsyncPreExecute"), getClass().getMethod("onAsyncPostExecute", List.class));
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
		catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
		
	public void onAsyncPreExecute(){
		((ProgressBar)findViewById(R.id.pbloading)).getIndeterminateDrawable().setColorFilter(0xFF67B512, PorterDuff.Mode.MULTIPLY);
		findViewById(R.id.pbloading).setVisibility(View.VISIBLE);
	}
	
	@SuppressWarnings("unchecked")
	public void onAsyncPostExecute(List<?> result){
		
		findViewById(R.id.pbloading).setVisibility(View.INVISIBLE);
		
		// A null or empty result changes nothing but the spinner. Otherwise the first element's
		// type decides how the whole list is cast: PlayerDTO gives player rows, and anything else
		// is treated as clubs. A mixed list throws ClassCastException mid-loop, which is logged,
		// keeping rows already added.
		if(result!=null && ! result.isEmpty()){
			try {
				inThisArticle.setVisibility(View.VISIBLE);
				if(result.get(0) instanceof PlayerDTO) {
					Log.d(TAG, ">> Result joueur :" + result.size());
					
					for(PlayerDTO player : (List<PlayerDTO>)result){
						addPlayerInView(player);
						Log.w(TAG, "idPlayer : " + player.getIdPlayer());
					}
				}
				else {
					Log.d(TAG, ">> Result club : " + result.size());
					
					for(ClubDTO club : (List<ClubDTO>)result){
						addClubInView(club);
					}
				}
				
			}catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * Builds one clickable row for a player and appends it to the container.
	 */
	private void addPlayerInView(final PlayerDTO player){
		LinearLayout playerView = (LinearLayout)getLayoutInflater().inflate(R.layout.item_list_in_article, null);
		
		TextView title = (TextView)playerView.findViewById(R.id.item_list_in_article_title);
		
		TextView description = (TextView)playerView.findViewById(R.id.item_list_in_article_description);
		
		ImageView image= (ImageView)playerView.findViewById(R.id.item_list_in_article_image);
		
		// The thumbnail is only downloaded when a network is connected; offline the layout's
		// default image stays.
		if(NetworkManager.IsNetworkConnected(ArticleActivity.this))
			new DownloadImageTask(image, this).execute(player.getImageUrl());
		
		title.setText(getString(R.string.nom_prenom, player.getFirstname(), player.getLastname())); 			
		
		// An empty or null club name leaves the description's layout text unchanged.
		if(!TextUtils.isEmpty(player.getClubName()))
			description.setText(player.getClubName());
		
		playerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(ArticleActivity.this, PlayerCardActivity.class);
				// Passing the DTO as an extra requires PlayerDTO to be Serializable or Parcelable;
				// this activity then finishes, so Back skips it.
				myIntent.putExtra("player", player);
				ArticleActivity.this.startActivity(myIntent);
				ArticleActivity.this.finish();
			}
		});
		
		inThisArticle.addView(playerView);
	}
	
	/**
	 * Builds one clickable row for a club; clicking it opens nothing and only records a selection.
	 */
	private void addClubInView(final ClubDTO club){
		LinearLayout clubView = (LinearLayout)getLayoutInflater().inflate(R.layout.item_list_in_article, null);
		
		TextView title = (TextView)clubView.findViewById(R.id.item_list_in_article_title);
		
		TextView description = (TextView)clubView.findViewById(R.id.item_list_in_article_description);
		
		ImageView image= (ImageView)clubView.findViewById(R.id.item_list_in_article_image);
		
		if(NetworkManager.IsNetworkConnected(ArticleActivity.this))
			new DownloadImageTask(image, this).execute(club.getImageUrl());
		
		title.setText(club.getCity());
		
		description.setText(getString(R.string.entraineur, club.getCoach()));
		
		clubView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
 
				// The club choice is stored in the DataManager singleton: a result-for-team flag,
				// the id as a string and the city as identifier. The activity then closes without
				// starting another.
				DataManager.getInstance().setResultForTeam(true);
				DataManager.getInstance().setTeamSelected(String.valueOf(club.getIdClub()));
				DataManager.getInstance().setTeamSelectedIdentifier(club.getCity());
				
				Log.i(TAG, String.valueOf(club.getIdClub()));
				Log.i(TAG, club.getCity());
				
				ArticleActivity.this.finish();
			}
		});
		inThisArticle.addView(clubView);
	}
}
