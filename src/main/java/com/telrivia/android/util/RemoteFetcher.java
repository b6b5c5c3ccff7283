/*
 * Performs a GET on the configured URL and parses the body as a JSON object. When user and
 * password are both non-empty, fetch installs them for preemptive Basic auth through
 * CredentialsInterceptor. After the request it saves them to default preferences, or clears the
 * saved pair on a 401. On an exception it retries with the saved credentials through
 * fetchWithSavedCredentials, waiting longer each time. getResponse returns the raw body from the
 * last call.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteFetcher {

	private Context context;
	private String url;
	private String response;
	private JSONObject json;

	/**
	 * Retry wait in milliseconds. It grows by 1000 per retry and is never reset on this instance,
	 * so retries stop once it reaches 5000.
	 */
	int retryDelay = 5;

	public RemoteFetcher(String siteid, String url, Context context) {
		this.context = context;
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	public JSONObject fetch(String user, String pwd) {

		response = null;
		HttpResponse httpResponse = null;
		try {
			HttpGet httpGet = new HttpGet(this.url);

			httpGet.setHeader("Cache-Control", "no-cache");
			// setHeader replaces the earlier value, so the request carries only no-store.
			httpGet.setHeader("Cache-Control", "no-store");

			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(httpParameters, "utf-8");
			HttpProtocolParams.setHttpElementCharset(httpParameters, "utf-8");

			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// The socket read timeout works out to 18,000 ms, six tenths of the 30 s connect
			// timeout.
			int timeoutSocket = 30000 * 6 / 10;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			final HttpHost targetHost = new HttpHost("www.media-site.example", 443, "https");
			final HttpHost proxyHost = new HttpHost("www.media-site.example", 80, "http");

			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			if ((!user.equals("")) && (!pwd.equals(""))) {

				httpclient.getCredentialsProvider().setCredentials(
						new AuthScope(null, -1),
						new UsernamePasswordCredentials(user, pwd));

				CredentialsProvider credsProvider = new BasicCredentialsProvider();
				credsProvider.setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(user, pwd));

				httpclient.getCredentialsProvider().setCredentials(
						new AuthScope(targetHost.getHostName(),
								targetHost.getPort()),
						new UsernamePasswordCredentials(user, pwd));
				httpclient.getCredentialsProvider().setCredentials(
						new AuthScope(proxyHost.getHostName(),
								proxyHost.getPort()),
						new UsernamePasswordCredentials(user, pwd));

				// This replaces the client's provider, so the ANY_HOST/ANY_PORT entry is the one
				// the interceptor finds for every host.
				httpclient.setCredentialsProvider(credsProvider);
				httpclient.addRequestInterceptor(
						new CredentialsInterceptor(this), 0);

			}

			httpResponse = httpclient.execute(httpGet);
			SharedPreferences.Editor edit = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			// Any status other than 401, including server errors, saves the credentials used, even
			// empty ones.
			if (httpResponse.getStatusLine().getStatusCode() == 401) {
				edit.putString("username", "");
				edit.putString("password", "");
				edit.commit();
			} else {
				edit.putString("username", user);
				edit.putString("password", pwd);
				edit.commit();
			}

			HttpEntity httpEntity = httpResponse.getEntity();

			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity, "UTF-8");

				// collapse whitespace runs into single spaces
				response = response.replaceAll("\\s+", " ");
			}

			// A null or empty body skips parsing, so the returned json keeps whatever an earlier
			// call on this instance stored.
			if (response != null && response != "")
				try {
					this.json = new JSONObject(this.response);
				} catch (JSONException e) {
					e.printStackTrace();
					json = new JSONObject();
					// An unparsable body returns null, though the json field is reset to an empty
					// object.
					return null;
				}

		} catch (Exception e) {

			e.printStackTrace();

			// Successive failures wait 5, 1005, 2005, 3005 and 4005 ms, then the method gives up
			// with null. Without a network it gives up at once.
			if (retryDelay < 5000) {
				if (AppUtils.isNetworkAvailable(context)) {
					// wait before retry ...
					try {
						Thread.sleep(retryDelay);
					} catch (InterruptedException e2) {

						e2.printStackTrace();
					}
					retryDelay += 1000;
					return fetchWithSavedCredentials();
				}

			}
			return null;
		}

		return json;
	}

	public JSONObject fetchWithSavedCredentials() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return fetch(prefs.getString("username", ""),
				prefs.getString("password", ""));
	}

}
