/*
 * Builds the URL of a fixed opt-in endpoint, with four query values appended in order in their
 * plain string form; a null value appears as the text "null".
 */
package com.zaldarix.services;

public class CreateParams {
		
	public static String requestFavorite(String token, Integer optinType, String context, Boolean optin){
		StringBuilder url = new StringBuilder();
		url.append("http://service.example/pushmedia/webservices/makeOptin.php");
		url.append("?");
		url.append("token=").append(token).append("&");
		url.append("optinType=").append(optinType).append("&");
		url.append("context=").append(context).append("&");
		url.append("optin=").append(optin);
		return url.toString();
	}

}
