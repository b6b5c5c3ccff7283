package com.telrivia.android;

import com.telrivia.android.util.AppUtils;

import java.io.File;
import java.io.IOException;

import stubs.CongressServer;

/**
 * Starts the stand-in congress server (stubs/) once and points the app's public URL fields at it;
 * the index it serves hands out the rest.
 */
public final class StandIn {
	private static CongressServer server;

	public static String start() throws IOException {
		if (server == null) {
			server = CongressServer.start(new File("stubs/data"));
		}
		String base = server.base();
		AppUtils.congressIndexUrl = base + "/restapi/congressIndex?language=pt";
		AppUtils.newsUrl = base + "/restapi/getNews?language=pt";
		AppUtils.trainingsUrl = base + "/restapi/getTrainings?language=pt";
		AppUtils.pendingPaymentsUrl = base + "/payments_view/getPendingPayments?language=pt";
		AppUtils.exhibitorsUrl = base + "/congress/expo";
		AppUtils.mapUrl = AppUtils.exhibitorsUrl;
		return base;
	}

	public static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
