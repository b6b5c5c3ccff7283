/*
 * Request interceptor that supplies HTTP Basic credentials before the server asks for them.
 * RemoteFetcher registers it first in the chain. For each request it reads the target auth state,
 * the credentials provider and the target host from the HttpContext. When no scheme is chosen yet,
 * it installs BasicScheme with the credentials stored for that host and port.
 */
package com.telrivia.android.util;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class CredentialsInterceptor implements HttpRequestInterceptor {

    final RemoteFetcher owner;

    CredentialsInterceptor(RemoteFetcher owner) {
        this.owner = owner;
    }

    public void process(final HttpRequest request, final HttpContext context) {
        AuthState authState = (AuthState) context.getAttribute(
                ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(
                ClientContext.CREDS_PROVIDER);
        HttpHost targetHost = (HttpHost) context.getAttribute(
                ExecutionContext.HTTP_TARGET_HOST);

            // A scheme that is already set is left alone. If the provider has no match, nothing is
            // set and the request goes out without credentials.
            if (authState.getAuthScheme() == null) {
                AuthScope authScope = new AuthScope(
                        targetHost.getHostName(), 
                        targetHost.getPort());
                Credentials creds = credsProvider.getCredentials(authScope);
                if (creds != null) {
                    authState.setAuthScheme(new BasicScheme());
                    authState.setCredentials(creds);
                }
            }       
    }
}
