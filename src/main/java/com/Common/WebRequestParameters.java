package com.Common;

import java.util.Hashtable;

/**
 * Classe décrivant une requête web avec des paramètres
 *
 */
public class WebRequestParameters {
	/**
	 * URL à appeler
	 */
	private String urlToCall;
	
	/**
	 * Paramètres
	 */
	private Hashtable<String, String> values;

	/**
	 * Constructeur prenant en paramètres l'url et la liste de paramètres
	 * @param url
	 * @param values
	 */
	public WebRequestParameters(String url, Hashtable<String, String> values){
		// The table is kept as given, not copied, so later changes by the caller show through.
		this.urlToCall = url;
		this.values = values;
	}	

	/**
	 * Retourne l'URL de la requête
	 * @return
	 */
	public String GetUrlToCall(){
		return urlToCall;
	}
	
	/**
	 * May be null if null was passed to the constructor.
	 */
	public Hashtable<String, String> GetValues(){
		return values;
	}
}
