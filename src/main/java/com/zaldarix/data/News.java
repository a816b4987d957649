/*
 * Model for one news article, built from a JSON object of a feed. createNewsListFromJson turns a
 * whole JSONArray into a list, dropping any entry that fails to parse. The constructor copies the
 * fields, builds a preview from the first 120 characters of the body and keeps the source object.
 * getShortenedBody strips HTML from that preview each time it is read.
 */
package com.zaldarix.data;

import android.text.Html;

import com.Common.CommonTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News {

	/**
	 * Elements are parsed one by one, so one bad entry (missing key, non-numeric IdNews,
	 * unparseable date) is printed and dropped. The result can be shorter than the source; an
	 * empty array gives an empty list.
	 */
	public static List<News> createNewsListFromJson(JSONArray source)   
	{
		ArrayList<News> result =  new ArrayList<News>();

		for (int i = 0; i < source.length(); i++) {
			try {
				result.add(new News(source.getJSONObject(i)));
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public News(JSONObject obj) throws Exception
	{
		// IdNews is read as a string and parsed; non-numeric text throws NumberFormatException,
		// which drops the entry.
		idNews = Integer.parseInt(obj.getString("IdNews"));
		publicationDate = CommonTools.getDateFromJson(obj.getString("PublicationDate"));
		title = obj.getString("Title");
		body = obj.getString("Description");
		// A body under 120 characters makes substring throw, and the preview is then the whole body.
		try {
			// Example: a 300-character body becomes its first 120 characters plus " [...]". The
			// cut is made on raw text before HTML is stripped, so it can fall inside a tag.
			shortenedBody = body.substring(0, 120) + " [...]";
		} catch (Exception e) {
			shortenedBody = body;
		}
		imageUrl = obj.getString("ImageUrl");
		articleUrl = obj.getString("ArticleUrl");
		jsonSource = obj;
	}

	public News()
	{
	}

	static public News dummyNews()
	{
		News news = new News();

		news.idNews = 76820;
		news.publicationDate = new Date();
		news.title = "HETEMAJ ET ROSINA VERS LE GENOA?";
		news.body = "Alors que les dirigeants du Genoa tenteraient de boucler le dossier Gamberini, ces derniers pisteraient \ufffdgalement le milieu du Chievo, Perparim Hetemaj, et l\ufffdattaquant de Sienne, Alessandro Rosina, selon Tuttosport.";
		// This body is longer than 120 characters, so substring does not throw here.
		news.shortenedBody = news.body.substring(0, 120) + " [...]";
		news.imageUrl = "http://www.football-news.example/wp-content/uploads/2011/12/genoa.png";
		news.articleUrl = "http://www.football-news.example/serie-a/hetemaj-et-rosina-vers-le-genoa-76820.html";
		news.jsonSource = null;
		return news;
	}	

	public JSONObject getJsonSource() {
		return jsonSource;
	}
	public void setJsonSource(JSONObject jsonSource) {
		this.jsonSource = jsonSource;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public Date getPublicationDate() {
		return publicationDate;
	}
	public void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}

	public String getShortenedBody() {
		// The stored preview keeps its markup; conversion to plain text happens on every call.
		return Html.fromHtml(shortenedBody).toString();
	}
	public void setShortenedBody(String shortenedBody) {
		this.shortenedBody = shortenedBody;
	}

	public String getArticleUrl() {
		return articleUrl;
	}
	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}
	private int idNews;
	private Date publicationDate;
	private String title;
	private String body;
	private String shortenedBody;
	private String imageUrl;
	private String articleUrl;
	private JSONObject jsonSource;
	/**
	 * Defaults to false and changes only through setHeader; no constructor sets it.
	 */
	private boolean isHeader;
	
	public int getIdNews() {
		return idNews;
	}
	public void setIdNews(int idNews) {
		this.idNews = idNews;
	}
	/**
	 * Only the id is set; every other field stays null or false.
	 */
	public News(int id) {
		this.idNews = id;
	}
	public boolean isHeader() {
		return isHeader;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
}
