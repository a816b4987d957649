/*
 * Builds one HTTP GET or POST request from a URL, a method string, name/value parameters and extra
 * headers, then returns a coarse status plus the body. GetInputStream sends the request with a
 * client supplied by the caller and picks a gzip path by API level. GetString creates that client,
 * turns a 200 body into text and closes the client, and GetJsonArray and GetJsonObject parse that
 * text. The method and gzip setters only affect Get calls made after them. Connectivity is checked
 * before anything is sent.
 */
package com.zaldarix.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
	
	public enum RequestMethod {
		GET,
		POST
	}
	
	/**
	 * Code has its own value only for 200, 404 and 500; any other status or any exception becomes
	 * UNKNOW, and No_Network means nothing was sent.
	 */
	public static class NetworkResponse<T> {
		
		public ResponseCode Code;
		public T Data;
		
		public enum ResponseCode
		{
			Http_200,
			Http_404,
			Http_500,
			No_Network,
			UNKNOW
		}
	}
	
	/**
	 * These pairs go into the query string for GET and into the form-encoded body for any other
	 * method.
	 */
	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;
	
	private String url;
	/**
	 * Compared against the exact text "GET", so any other value, including "get" or null, is sent
	 * as POST.
	 */
	private String requestMethod;
	/**
	 * Boxed, so a null set through setRequestGZIP fails on unboxing inside the try of
	 * GetInputStream and comes back as UNKNOW.
	 */
	private Boolean requestGZIP;
	private Context context;
	
	/**
	 * Sent as the User-Agent header on the pre-API-8 path and given to
	 * AndroidHttpClient.newInstance in GetString.
	 */
	private static String UA_String = "android";

	public NetworkManager(Context context, String url, String requestMethod) {
		
		this.context = context;
		
		this.url = url;
		this.requestMethod = requestMethod;
		
		this.params = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
		
		this.requestGZIP = true;
	}
	
	public void AddHeader(String name, String value) {
		
		this.headers.add(new BasicNameValuePair(name, value));
		
	}
	
	public void AddParams(String name, String value) {
		
		this.params.add(new BasicNameValuePair(name, value));
		
	}

	/**
	 * The caller owns the client and must close it, and Data is the live response stream, so it is
	 * only readable while the client stays open.
	 */
	public NetworkResponse<InputStream> GetInputStream(HttpClient client) {
		
		NetworkResponse<InputStream> nr = new NetworkResponse<InputStream>();
		nr.Data = null;
			    
	    try {
	    	if (IsNetworkConnected(context))
		    {
		    	HttpResponse response = null;
		    	StatusLine status = null;
				HttpRequestBase request = null;
				
		    	if("GET".equals(requestMethod))
				{
					// Example: params a=1 and b="x y" give url?a=1&b=x+y; names are appended as
					// they are, and values are URL-encoded as UTF-8.
					int loopCount = 0;
					boolean isFirst = true;
					for(NameValuePair param : params)
					{
						if(isFirst){
							url = url + "?";
							isFirst = false;
						}
						url = url + param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
						loopCount++;
						// Adds '&' only between pairs, never after the last one.
						if(loopCount < params.size()) url = url + "&";
					}
					
					request = new HttpGet(url);
				}
				else
				{				
					request = new HttpPost(url);
					
					((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				    request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				}
		    	
				// Custom headers are added after the body and content-type setup, so they sit
				// alongside those defaults.
				for(NameValuePair h : headers)
				{
					request.addHeader(h.getName(), h.getValue());
				}
				int responseCode = -1;
				// Before API 8 the gzip header, User-Agent and 10-second connect and read timeouts
				// are set by hand on the request.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { //OS Android 2.1

					if(requestGZIP) {
						request.addHeader("Accept-Encoding", "gzip");
					}
					
					request.addHeader("User-Agent", UA_String);

					final HttpParams httpParameters = new BasicHttpParams();

					// Set the timeout in milliseconds until a connection is established.
					// The default value is zero, that means the timeout is not used. 
					HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
					// Set the default socket timeout (SO_TIMEOUT) 
					// in milliseconds which is the timeout for waiting for data.
					HttpConnectionParams.setSoTimeout(httpParameters, 10000);

					request.setParams(httpParameters);

					response = client.execute(request);
					status = response.getStatusLine();
					responseCode = status.getStatusCode();

					// The raw content is taken first so it can be wrapped in a GZIPInputStream
					// when the server says it is gzip.
					nr.Data = response.getEntity().getContent();

					// Content-Length is used only for the log line and shows as -1 when the header
					// is absent.
					Header header = response.getFirstHeader("Content-Length");

					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if( contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
						Log.d("NetworkManager", "response in GZIP, length:" + ((header == null) ? -1 : header.getValue()) + " octets");
						nr.Data = new GZIPInputStream(nr.Data);
					}else{
						Log.d("NetworkManager", "response NOT GZIP, length:" + ((header == null) ? -1 : header.getValue()) + " octets");
					}

				} else {

					if(requestGZIP) {
						// From API 8 on, AndroidHttpClient adds the gzip accept header, and
						// getUngzippedContent below decodes according to Content-Encoding, so the
						// log branch does not change the data.
						AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
					}

					response = client.execute(request);
					
					status = response.getStatusLine();
					responseCode = status.getStatusCode();

					Header header = response.getFirstHeader("Content-Length");

					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if( contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
						Log.d("NetworkManager", "response in GZIP, length:" + ((header == null) ? -1 : header.getValue()) + " octets");
					}else{
						Log.d("NetworkManager", "response NOT GZIP, length:" + ((header == null) ? -1 : header.getValue()) + " octets");
					}
					
					nr.Data = AndroidHttpClient.getUngzippedContent(response.getEntity());
				}

				// Example: a 201 or 302 status falls to default and is reported as UNKNOW even
				// though a body stream is returned.
				switch(responseCode){
					case 200:
						nr.Code = NetworkResponse.ResponseCode.Http_200;
					    break;
					case 404:
						nr.Code = NetworkResponse.ResponseCode.Http_404;
						break;
					case 500:
						nr.Code = NetworkResponse.ResponseCode.Http_500;
						break;
					default:
						nr.Code = NetworkResponse.ResponseCode.UNKNOW;
						break;
				}
		    }
		    else
		    {
		    	nr.Code = NetworkResponse.ResponseCode.No_Network;
		    	nr.Data = null;
		    }
	    } catch (Exception e) {
	    	// A failure anywhere, including encoding the parameters or executing the request,
	    	// drops any stream and reports UNKNOW.
	    	nr.Data = null;
	    	nr.Code = NetworkResponse.ResponseCode.UNKNOW;
	    }
	    return nr;
	}
	
	/**
	 * A new client is created on every call, and released before returning. On API 8 and later it
	 * is an AndroidHttpClient.
	 */
	public NetworkResponse<String> GetString()
	{
		// The start time for the download-time log, which covers client creation, the request and
		// reading the body.
		Long tsLong = System.currentTimeMillis();

		final HttpClient client;
		// check the version of the current android
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { //OS Android 2.1
			client = new DefaultHttpClient();
		} else { //OS Android 2.2 and more
			client = AndroidHttpClient.newInstance(UA_String);
		}

		NetworkResponse<InputStream> nrInputStream = GetInputStream(client);
		
		InputStream is = nrInputStream.Data;
		
		NetworkResponse<String> nrString = new NetworkResponse<String>();
		nrString.Code = nrInputStream.Code;
		
		// Only a 200 body becomes text; every other code leaves nrString.Data null.
		if(nrInputStream.Code == NetworkResponse.ResponseCode.Http_200)
		{
			if (is != null) {
				// InputStreamReader without a charset decodes with the platform default charset.
				BufferedReader r = new BufferedReader(new InputStreamReader(is));
				String total = new String();
		
				try {
					char[] buffer = new char[256];
					int count;
					// Only the characters that each read returned are appended, as they came.
					while((count = r.read(buffer)) > 0){
						total += new String(buffer, 0, count);
					}
					nrString.Data = total;

					is.close();
					r.close();
				} catch (Exception e) {
					// A body cut off while reading is a failure, not a 200 with no data.
					nrString.Code = NetworkResponse.ResponseCode.UNKNOW;
					Log.e("err", e.getMessage(), e);
				} finally {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
						((AndroidHttpClient) client).close();			

					System.gc();
				}
			}
		}
		else
		{
			// For other codes the body is read to its end into a local byte buffer, and
			// nrString.Data stays null.
			if (is != null) {
				ByteArrayOutputStream content = new ByteArrayOutputStream();

				// Read response into a buffered stream
				int         readBytes = 0;
				byte[] sBuffer = new byte[10240];
				try {
					while ((readBytes = is.read(sBuffer)) != -1) {
						content.write(sBuffer, 0, readBytes);
					}
				} catch (IOException e) {
					e.getStackTrace();
				}
			}
		}
		Log.d("NetworkManager", "Download time: " + (System.currentTimeMillis() - tsLong) + " ms");

		// AndroidHttpClient is closed directly, while DefaultHttpClient is released by shutting
		// down its connection manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			((AndroidHttpClient) client).close();
		else
			client.getConnectionManager().shutdown();

		return nrString;
	}
	
	/**
	 * Wraps a body that does not start with '[' in brackets, so {"a":1} becomes a one-element
	 * array; a body of "null" in any case, or one that fails to parse, leaves Data null while Code
	 * still comes from GetString.
	 */
	public NetworkResponse<JSONArray> GetJsonArray()
	{
		NetworkResponse<String> nrString = GetString();
		
		NetworkResponse<JSONArray> nrJSONArray = new NetworkResponse<JSONArray>();
		nrJSONArray.Code = nrString.Code;
		
		try {
			if(nrString.Data != null){
				if(!nrString.Data.equalsIgnoreCase(JSONObject.NULL.toString())){
					// Leading whitespace before '[' also takes the wrapping branch.
					if(!nrString.Data.startsWith("["))
						nrJSONArray.Data = new JSONArray("["+nrString.Data+"]");
					else
						nrJSONArray.Data = new JSONArray(nrString.Data);
				}
			}
		} catch (JSONException e) {
			nrJSONArray.Data = null;
		}
		
		return nrJSONArray;
	}

	/**
	 * Sends a full request and returns only the text body, which is null unless the status was 200
	 * and reading succeeded.
	 */
	public String getVerboseInfo(){
		return GetString().Data;
	}
	
	/**
	 * An empty body, a body of "null" in any case, or one that fails to parse leaves Data null,
	 * and Code still comes from GetString.
	 */
	public NetworkResponse<JSONObject> GetJsonObject()
	{
		NetworkResponse<String> nrString = GetString();
		
		NetworkResponse<JSONObject> nrJSONObject = new NetworkResponse<JSONObject>();
		nrJSONObject.Code = nrString.Code;
		
		if(nrString.Data != null && nrString.Data.length() > 0)
		{
			try {
				
				if(!nrString.Data.equalsIgnoreCase(JSONObject.NULL.toString()))
					nrJSONObject.Data = new JSONObject(nrString.Data);
				
			} catch (JSONException e) {
				nrJSONObject.Data = null;
			}
		}
		
		return nrJSONObject;
	}
	
	public void setRequestMethod(String requestMethod)
	{
		this.requestMethod = requestMethod;
	}
	
	public String getRequestMethod()
	{
		return this.requestMethod;
	}
	
	public Boolean getRequestGZIP()
	{
		return this.requestGZIP;
	}
	
	public void setRequestGZIP(Boolean requestGZIP)
	{
		this.requestGZIP = requestGZIP;
	}
	
	/**
	 * Returns true only when there is an active network that reports itself connected; a missing
	 * ConnectivityManager gives false.
	 */
	public static Boolean IsNetworkConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null)
			return false;

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return true;

		return false;
	}
	
	/**
	 * Returns the system's background data setting as reported by ConnectivityManager.
	 */
	public static Boolean IsBackgroundDataAllowed(Context context) {
		ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getBackgroundDataSetting();
	}
}
