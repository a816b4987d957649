/*
 * Connects the GCM push library to the app: init saves the app's settings in the "PushMedia"
 * preferences, then either registers with GCM or, if a token already exists, calls subscribe.
 * onRegistered passes each new token to subscribe. subscribe sends an analytics event and, unless
 * the preferences already record a successful subscription for that same token, posts the token to
 * the web service on a background thread and saves the result. onMessage turns each push into a
 * notification whose tap reopens the configured activity with message extras, where
 * checkNotification tracks the open and launches any URL. init must run first, since the other
 * methods read the preferences it writes.
 */
package com.zaldarix;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.zaldarix.data.DataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Base address of the subscription web service; subscribe appends the script name to it.
	 */
	private static final String WEBSERVICE_BASE_URL = "http://push-server.example/pushmedia/webservices/";
	
	/**
	 * Extra keys shared by createNotification, which writes them into the tap intent, and
	 * checkNotification, which reads them back; both sides depend on these exact values.
	 */
	private static final String PUSHMEDIA_INTENT_MESSAGE = "PushMedia.Message";
	private static final String PUSHMEDIA_INTENT_ID_MESSAGE = "PushMedia.idMessage";
	private static final String PUSHMEDIA_INTENT_URL_REDIRECTION = "PushMedia.url";

	/**
	 * One preferences file for all of this class: init writes the app settings, subscribe's thread
	 * writes the subscription state, every other method only reads. Mode 0 is private.
	 */
	private static final String PREFS_NAME = "PushMedia";
	private static final String PREF_APP_ID = "AppID";
	private static final String PREF_APP_NAME = "AppName";
	private static final String PREF_APP_SMALL_ICON = "AppSmallIcon";
	private static final String PREF_APP_MAIN_ACTIVITY_NAME = "AppMainActivity";
	
	private static final String PREFS_GAN_TRACKER_ID = "TrackerID";
	/**
	 * These two keys together decide whether subscribe can skip the HTTP call: the flag must be
	 * true and the saved token must equal the current one.
	 */
	private static final String PREFS_REMOTE_SERVER_SUSCRIBED = "DeviceIsSubscribed";
	private static final String PREFS_REMOTE_SERVER_SUSCRIBED_TOKEN = "SubscribedToken";
	
	/**
	 * News id of the last push received, 0 when none is pending; it is static, so it is kept only
	 * for the life of the process.
	 */
	private static int _idPushedNews = 0;

	public static int getIdPushedNews() {
		return _idPushedNews;
	}
	/**
	 * Resets the pending id to 0 so that later calls to getIdPushedNews report nothing pending.
	 */
	public static void setPushedNewsDidDisplay()  {
		_idPushedNews = 0;
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i("PUSH", "onError = " + errorId);
	}

	@Override
    protected void onMessage(Context context, Intent intent) {
		Log.i("PUSH", "onMessage : " + intent.toString());
		// message and idMessage may be null. sound and url are turned into "" when missing because
		// createNotification calls length() on both.
		String contenu = intent.getStringExtra("message");
		String idPushMessage = intent.getStringExtra("idMessage");
		String son = intent.getStringExtra("sound");
		son = (son==null?"":intent.getStringExtra("sound"));
		String url = intent.getStringExtra("url");
		url = (url==null?"":intent.getStringExtra("url"));
        // parseInt runs outside the try below, so a missing or non-numeric idNews throws
        // NumberFormatException out of onMessage and no notification is built.
        _idPushedNews = Integer.parseInt(intent.getStringExtra("idNews"));
		
		Log.i("PUSH", "content : " + contenu + " idPushMessage = " + idPushMessage + " son = " + son + " url = " + url + " idNews = " + _idPushedNews);
		
		try {
			// Any exception while building the notification, including a null message text, is
			// logged here and not rethrown.
			GCMIntentService.createNotification(GCMIntentService.this, contenu, idPushMessage, son, url);
		} catch (Exception e) {
			Log.e(GCMIntentService.class.getName(), e.getMessage(), e);
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("PUSH", "onRegistered = " + regId);
		// A token from GCM differs from the saved one (or none is saved), so subscribe will always
		// make the server call for it.
		GCMIntentService.subscribe(context, regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.i("PUSH", "onUnregistered = " + regId);
	}
	
	static public void init(Activity mainActivity, String senderId, int pushmediaAppId,  String appName, final int notifSmallIcon, final Class<?> launchActiviy, String ganTrackerId) {
		// Enregistrement des préférences
		SharedPreferences settings = mainActivity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREF_APP_ID, pushmediaAppId);
		editor.putString(PREF_APP_NAME, appName);
		editor.putInt(PREF_APP_SMALL_ICON, notifSmallIcon);
		editor.putString(PREF_APP_MAIN_ACTIVITY_NAME, launchActiviy.getName());
		editor.putString(PREFS_GAN_TRACKER_ID, ganTrackerId);
		// commit writes synchronously, so the settings are on disk before register triggers
		// callbacks that read them.
		editor.commit();
		
		GCMRegistrar.checkDevice(mainActivity);

		final String regId = GCMRegistrar.getRegistrationId(mainActivity);
		// The token goes to DataManager even when it is empty, before registration finishes.
		DataManager.getInstance().setToken(regId);
			
		// An empty token means the device has no registration; register is asynchronous and the
		// token arrives later in onRegistered.
		if (regId.equals("")) {
			// Automatically registers application on startup.
			Log.i("PUSH", "Will register");
			GCMRegistrar.register(mainActivity, senderId);
			
		} else {
			// Device is already registered on GCM, check server.
			Log.i("PUSH", ">>> Already registered: " + regId);
			// A known token is checked again with subscribe, which returns without any network
			// call when that token is already recorded as subscribed.
			GCMIntentService.subscribe(mainActivity.getApplicationContext(), regId);
		}
	}
	
	static public void subscribe(Context pContext, final String regId) {
		Log.i("PUSH", ">>> Subscribe with token: " + regId);
		
		SharedPreferences settings = pContext.getSharedPreferences(PREFS_NAME, 0);
		
		GoogleAnalytics mGaInstance = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(pContext);
		Tracker tracker = mGaInstance.getTracker(settings.getString(PREFS_GAN_TRACKER_ID, ""));
		
		// Récupération de la version de l'app
		String appVersion = "";
		try {
		    appVersion = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		// The label is built by plain concatenation. idApplication is 0 when init never stored an
		// id, and appVersion stays "" when the package lookup fails.
		String subscribeGANMessage = "{\"token\":\"" + regId + "\", \"deviceType\":2, \"idApplication\":" + Integer.toString(settings.getInt(PREF_APP_ID, 0)) + ", \"appVersion\":\"" + appVersion + "\"}";
		
		Log.i("COCA", "subscribe params = " + subscribeGANMessage);
		tracker.sendEvent("Subscribe", "Set", subscribeGANMessage, 0L);
		
		// Ensuite on déclare au web service qu'on souhaite s'inscrire au service, à nouveau pour un nouveau token
		Boolean isSubscribed = settings.getBoolean(PREFS_REMOTE_SERVER_SUSCRIBED, false) && regId.equals(settings.getString(PREFS_REMOTE_SERVER_SUSCRIBED_TOKEN, ""));
	
		if (!isSubscribed) {
			Log.i("PUSH", "Inscription directe au serveur en cours...");
			final Context context = pContext;
			final String appVersionStr = appVersion;
			// The HTTP call runs on its own thread because Android does not allow network access
			// on the main thread; subscribe returns at once.
			Thread thread = new Thread() {  
	            @Override  
	            public void run() {  
	                try {
	                	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
						HttpClient httpclient = new DefaultHttpClient();
				        HttpPost httppost = new HttpPost(WEBSERVICE_BASE_URL + "subscribeContact.php");
				        
				        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				        nameValuePairs.add(new BasicNameValuePair("token", regId));
				        nameValuePairs.add(new BasicNameValuePair("deviceType", "2"));
				        nameValuePairs.add(new BasicNameValuePair("idApplication", Integer.toString(settings.getInt(PREF_APP_ID, 0))));
				        nameValuePairs.add(new BasicNameValuePair("appVersion", appVersionStr));
				        
				        //Execute and get the response.
				        Log.i("PUSH", nameValuePairs.toString());
				        
				        try {
				        	// Form-encoded POST body with token, deviceType 2, idApplication and
				        	// appVersion.
				        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				        	HttpResponse response = httpclient.execute(httppost);
				            Log.i("PUSH", response.getStatusLine().toString());

				        	HttpEntity entity = response.getEntity();
					        
					        // With no response body nothing is saved, so the next subscribe call
					        // tries again.
					        if (entity != null) {
					            InputStream instream = entity.getContent();
					            String result= convertStreamToString(instream);
					            instream.close();
					            
					            Log.i("PUSH", "subscribed : " + result);
					            
					            // Lecture du retour du web service
					            JSONObject jObject;
								jObject = new JSONObject(result);
								// The service must return JSON with an integer "success"; any
								// non-zero value counts as subscribed. A missing key throws
								// JSONException, which the catch below logs, and nothing is saved.
								boolean subscribed = (jObject.getInt("success")!=0);
								
								// Enregistre l'inscription
								SharedPreferences.Editor editor = settings.edit();
								// Saved even when success is 0; the false flag makes the next
								// subscribe post again.
								editor.putBoolean(PREFS_REMOTE_SERVER_SUSCRIBED, subscribed);
								editor.putString(PREFS_REMOTE_SERVER_SUSCRIBED_TOKEN, regId);
								editor.commit();
								
								if (subscribed)
									Log.i("PUSH", "Inscription directe au serveur OK");
								else
									Log.i("PUSH", "Inscription directe au serveur KO");
					        }
				        } catch (Exception e) {
							Log.i("PUSH", "Inscription directe au serveur KO");
				        	e.printStackTrace();
				        }
	                } catch (Exception e) {
						Log.i("PUSH", "Inscription directe au serveur KO");
	                	e.printStackTrace();
	                }
	            }
			};
			thread.start();
		} else {
			Log.i("PUSH", "Inscription directe au serveur déjà fait");
		}
	}
	
    /**
     * Does nothing but log; no value is sent.
     */
    static public void trackCustomValue(Context pContext, int customFieldKey, String pValue) {
    	Log.i("PUSH", "trackCustomValue not implemented");
    }

	static public void trackPush(Context pContext, String pIdMessage) {
		Log.i("PUSH", "track push");
		
		SharedPreferences settings = pContext.getSharedPreferences(PREFS_NAME, 0);

		GoogleAnalytics mGaInstance = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(pContext);
		Tracker tracker = mGaInstance.getTracker(settings.getString(PREFS_GAN_TRACKER_ID, ""));
		
		String subscribeGANMessage = "{\"token\":\"" + GCMRegistrar.getRegistrationId(pContext) + "\", \"deviceType\":2, \"idMessage\":" + pIdMessage + ", \"idApplication\":" + Integer.toString(settings.getInt(PREF_APP_ID, 0)) + "}";
		// Event category is "Message" plus the id, action "didOpen". pIdMessage goes into the JSON
		// label without quotes, so a numeric id gives a numeric field.
		tracker.sendEvent("Message" + pIdMessage, "didOpen", subscribeGANMessage, 0L);
	}

	static public void trackUrl(Context pContext, String pIdMessage, boolean pDidOpenUrl) {
		Log.i("PUSH", "track URL");
		
		SharedPreferences settings = pContext.getSharedPreferences(PREFS_NAME, 0);

		GoogleAnalytics mGaInstance = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(pContext);
		Tracker tracker = mGaInstance.getTracker(settings.getString(PREFS_GAN_TRACKER_ID, ""));
		
		String subscribeGANMessage = "{\"token\":\"" + GCMRegistrar.getRegistrationId(pContext) + "\", \"deviceType\":2, \"idMessage\":" + pIdMessage + ", \"idApplication\":" + Integer.toString(settings.getInt(PREF_APP_ID, 0)) + "}";
		// Same label as trackPush, with action "didRedirect".
		tracker.sendEvent("Message" + pIdMessage, "didRedirect", subscribeGANMessage, 0L);
	}
	
	//------- Fonctions de traitement de notifications
	static public void checkNotification(Activity activity) {
		// The application context is not an activity, which is why the URL intent below needs
		// FLAG_ACTIVITY_NEW_TASK.
		Context context = activity.getApplicationContext();
		Intent intent = activity.getIntent();

		// This extra exists only when the activity was started from a notification built by
		// createNotification.
		String idMessage = intent.getStringExtra(PUSHMEDIA_INTENT_ID_MESSAGE);
		
		if (idMessage!=null) {
			Log.i("PUSH", "Ouverture du push n° " + idMessage);
			trackPush(context, idMessage);
			
			// Y a une URL, on l'affiche direct
			String url = intent.getStringExtra(PUSHMEDIA_INTENT_URL_REDIRECTION);
			// createNotification adds the URL extra only when it is non-empty, so null here means
			// the push had no link.
			if (url!=null) {
				Log.i("PUSH", "URL présente, will dialog");

				Intent urlIntent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW passes the URL to whichever installed app handles it.
				urlIntent.setData(Uri.parse(url));

				urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(urlIntent);
				
				Log.i("PUSH", "did show dialog");
			} 
		} else {
			Log.i("PUSH", "Pas ouvert depuis un push");
		}
	}
	
	static public void createNotification(Context context, String contentText, String idPushMessage, String sound, String url) {
	    // Préparation pour la notification
    	SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
	    // Falls back to a default title if init never saved an app name.
	    mBuilder.setContentTitle(settings.getString(PREF_APP_NAME, "Nouvelle notification"));
	    mBuilder.setContentText(contentText);
	    mBuilder.setTicker(contentText);
	    mBuilder.setSmallIcon(settings.getInt(PREF_APP_SMALL_ICON, 0));
	    mBuilder.setAutoCancel(true);
	    
		// The text of sound is only logged: any non-empty value selects the device's default
		// notification sound.
		if (sound.length()>0) {
	        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        mBuilder.setSound(soundUri);
	        Log.i("PUSH", "notif avec son: " + sound);
		} else {
	        Log.i("PUSH", "notif sans son");
		}		
		
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		inboxStyle.setBigContentTitle(settings.getString(PREF_APP_NAME, "Nouvelle notification"));
		
		// Il va falloir séparer le contenuText en plusieurs lignes de maximum 44 caractères.
		int lineSizeMax = 44;
		// Greedy word wrap. A word is added when the line length plus the word length is under 44,
		// and each word keeps a trailing space. Example: a 40-character line takes a 3-letter word
		// (43) but not a 4-letter one (44), which starts a new line. A word of 44 or more
		// characters puts an empty line before it.
		String[] mots = contentText.split(" ");
		List<String> decoupe = new ArrayList<String>();
		String ligneCourante = "";
		
		for (int i=0; i<mots.length; i++) {
			if (ligneCourante.length()+ mots[i].length() < lineSizeMax) {
				//Le mot courant tient sur la ligne
				ligneCourante += mots[i] + " ";
			} else {
				// Le mot courant ne tient pas sur la ligne, on stocke et on déclare une nouvelle ligne
				decoupe.add(ligneCourante);
				ligneCourante = mots[i] + " ";
			}
		}
		
		// Flushes the last line. Empty text splits into [""], which gives one line containing a
		// single space.
		decoupe.add(ligneCourante);
		
		// Ensuite il faut ajouter les lignes dans la notification, pour le style de grande notification
		for (int i=0; i<decoupe.size(); i++) {
			inboxStyle.addLine(decoupe.get(i));
		}			
		
		// Edition d'une technique pour faire une belle grande notification genre texte trop grand
		mBuilder.setStyle(inboxStyle);	    
	    
	    // Gestion de l'intent pour relancer l'app avec l'id de la notification
	    Class<?> mainActivityClass = null;
	    try {
			// The class name comes from init. The fallback text is not a class name, so without
			// init forName fails, the error is logged and the class stays null.
			mainActivityClass = Class.forName(settings.getString(PREF_APP_MAIN_ACTIVITY_NAME,"L'activity principale n'est pas bien configurée"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    Intent resultIntent = new Intent(context, mainActivityClass);
	    resultIntent.putExtra(PUSHMEDIA_INTENT_ID_MESSAGE, idPushMessage);
	    resultIntent.putExtra(PUSHMEDIA_INTENT_MESSAGE, contentText);
	    // The URL extra is attached only when non-empty, which checkNotification relies on.
	    if (url.length()>0) resultIntent.putExtra(PUSHMEDIA_INTENT_URL_REDIRECTION, url);

	    try {
		    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		    // The back stack comes from the parent declared for MainActivity, with the tap intent
		    // placed on top.
		    stackBuilder.addParentStack(MainActivity.class);
		    stackBuilder.addNextIntent(resultIntent);
		    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		    // extras with those of the latest push.
		    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		    mBuilder.setContentIntent(resultPendingIntent);
		    NotificationManager mNotificationManager  = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		    // Fixed id 1, so each push replaces the previous notification instead of adding
		    // another.
		    mNotificationManager.notify(1, mBuilder.build());
	    } 
	    catch (Exception e) {
	    	Log.i("PUSH", "Impossible de créer la notif");
	    	e.printStackTrace();
	    }	   
	}	
	
    /**
     * Appends "\n" after every line, the last one included. An IOException returns whatever was
     * read so far, and the stream is closed in finally.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return sb.toString();
    }
}
