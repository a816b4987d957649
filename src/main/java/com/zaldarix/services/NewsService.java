/*
 * Starts requests to the news service. Each public method names an endpoint and builds its query
 * values, then hands them, with the two callback methods, to the async caller for the expected
 * result: news, players or clubs. Paged calls add the page number and the current page size, so
 * setPageSize affects only calls made after it.
 */
package com.zaldarix.services;

import android.content.Context;

import com.Common.CommonValues;
import com.Common.WebRequestParameters;
import com.zaldarix.async.ClubObjectsAsyncCaller;
import com.zaldarix.async.NewsAsyncCaller;
import com.zaldarix.async.NewsObjectsAsyncCaller;
import com.zaldarix.async.PlayersObjectsAsyncCaller;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Appels au service de news. Chaque appel construit une WebRequestParameters et lance l'appelant
 * asynchrone qui rend le résultat à l'écran (context) par réflexion.
 */
public class NewsService {

	private Context context;
	private int pageSize;

	public NewsService(Context context, int pageSize) {
		this.context = context;
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void PingService(Method preExecute, Method postExecute) {
		// Ping goes through NewsAsyncCaller, not the list caller used by the news queries.
		new NewsAsyncCaller(context, preExecute, postExecute, createParams("Ping", null, null)).execute();
	}

	public void GetLatestNewsObjectsAsync(int page, Method preExecute, Method postExecute) {
		executeNews(createPageParams("GetLatestNews", page, null, null), preExecute, postExecute);
	}

	public void GetLatestFolderObjectsAsync(int page, Method preExecute, Method postExecute) {
		executeNews(createPageParams("GetLatestFolders", page, null, null), preExecute, postExecute);
	}

	public void GetLatestLeagueNewsObjectsAsync(int page, String leagueName, Method preExecute, Method postExecute) {
		executeNews(createPageParams("GetLeagueNews", page, "league", leagueName), preExecute, postExecute);
	}

	public void GetLatestClubNewsObjectsAsync(int page, String club, Method preExecute, Method postExecute) {
		executeNews(createPageParams("GetClubNews", page, "club", club), preExecute, postExecute);
	}

	public void GetNewsByIdObjectsAsync(int idNews, Method preExecute, Method postExecute) {
		executeNews(createParams("GetNewsById", "idNews", String.valueOf(idNews)), preExecute, postExecute);
	}

	/**
	 * News d'un joueur.
	 */
	public void GetNewsPlayerObjectsAsync(int page, int idPlayer, Method preExecute, Method postExecute) {
		// Same name as the next method: this overload takes a page and an int player id and
		// fetches news, while the other takes an article id string and fetches players.
		executeNews(createPageParams("GetPlayerNews", page, "idPlayer", String.valueOf(idPlayer)), preExecute, postExecute);
	}

	/**
	 * Joueurs cités dans un article.
	 */
	public void GetNewsPlayerObjectsAsync(String idNews, Method preExecute, Method postExecute) {
		new PlayersObjectsAsyncCaller(context, preExecute, postExecute, createParams("GetNewsPlayers", "idNews", idNews)).execute();
	}

	/**
	 * Clubs cités dans un article.
	 */
	public void GetNewsClubObjectsAsync(String idNews, Method preExecute, Method postExecute) {
		new ClubObjectsAsyncCaller(context, preExecute, postExecute, createParams("GetNewsClubs", "idNews", idNews)).execute();
	}

	private void executeNews(WebRequestParameters params, Method preExecute, Method postExecute) {
		new NewsObjectsAsyncCaller(context, preExecute, postExecute, params).execute();
	}

	/**
	 * Example: GetLatestClubNewsObjectsAsync(2, "X", …) with pageSize 15 requests GetClubNews with
	 * club=X, page=2 and pageSize=15.
	 */
	private WebRequestParameters createPageParams(String endpoint, int page, String key, String value) {
		WebRequestParameters params = createParams(endpoint, key, value);
		params.GetValues().put("page", String.valueOf(page));
		params.GetValues().put("pageSize", String.valueOf(pageSize));
		return params;
	}

	private WebRequestParameters createParams(String endpoint, String key, String value) {
		Hashtable<String, String> values = new Hashtable<String, String>();
		// A null key sends no filter value. When a key is given, its value must not be null, since
		// Hashtable rejects null values with a NullPointerException, so a null league or club name
		// fails here.
		if (key != null)
			values.put(key, value);
		// The endpoint name is appended to CommonValues.ServiceUrl with no separator.
		return new WebRequestParameters(CommonValues.ServiceUrl + endpoint, values);
	}
}
