/*
 * Static helpers shared across the app: server URL strings, cache settings and process-wide task
 * slots, plus MD5 hashing, preference reads, date formatting, a calendar-insert intent, network
 * checks, accent stripping and a one-time copy of bundled assets into the app's data directory.
 * The methods keep no state of their own; the public static fields are the only shared state, and
 * any class can read or reassign them. copyAssetsToStorage relies on a marker preference to run
 * its copy once and on copyStream to move each asset. The sync tasks use getPreference and md5
 * together to detect changed server content.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.telrivia.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppUtils {
    public static String protocol = "https://";
    public static String host = "www.congress-app.example";
    /**
     * These URLs are built once when the class initializes, so reassigning protocol or host later
     * leaves baseUrl and the other derived URLs unchanged.
     */
    public static String baseUrl = protocol + host;
    public static String congressIndexUrl = protocol + host + "/restapi/congressIndex?language=pt";
    public static String newsUrl = protocol + host + "/restapi/getNews?language=pt";
    public static String pendingPaymentsUrl = protocol + host + "/payments_view/getPendingPayments?language=pt";
    public static String trainingsUrl = protocol + host + "/restapi/getTrainings?language=pt";

    static String congressYear = "2015";
    /**
     * congressYear is spliced in at class initialization, and mapUrl copies this value at that
     * moment, so later changes to either field do not reach the other; note this URL uses plain
     * http.
     */
    public static String exhibitorsUrl = "http://www.congress-app.example/congresso/" + congressYear + "/expodentaria/expositores/exhibitorfolder_view";
    public static String mapUrl = exhibitorsUrl;

    public static int cacheTimeout = 120;
    public static boolean cacheEnabled = true;

    // cache tasks
    public static DataSyncTask cache = null;
    /**
     * Like cache above, a single slot shared by every caller in the process that any code can
     * replace or clear.
     */
    public static BackgroundSyncTask currentSync = null;

    /**
     * Hashes the platform-default-charset bytes of str and renders the digest as unsigned hex
     * through BigInteger, which drops leading zeros, so the result can be shorter than 32
     * characters. Returns an empty string if MD5 is unavailable. The sync tasks compare values
     * produced by this same method, so the format stays consistent.
     */
    public static String md5(String str) {
        String result = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(str.getBytes());
            result = new BigInteger(1, digester.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads from the default shared preferences and returns an empty string when the key is
     * absent, so callers test for "" rather than null.
     */
    public static String getPreference(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "");
    }

    /**
     * Parses a local timestamp and returns either the day of month followed by a space (day true)
     * or "HH:mm, " plus the locale's long date. For "2015-05-07T14:30:00", day true gives "7 " and
     * day false gives "14:30, " followed by the long date; unparseable input returns an empty
     * string.
     */
    public static String formatDate(String date, Context context, boolean day) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        Date d = new Date();
        try {
            d = input.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        java.text.DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(context);

        SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (day)
            f = new SimpleDateFormat("d ", Locale.getDefault());

        return f.format(d) + (day ? "" : (", " + dateFormat.format(d)));
    }

    public static void addCalendarEvent(Context context, String title,
                                        long begin, long end, String description, String address,
                                        boolean repeat) {
        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        // NEW_TASK lets the intent start from a non-Activity context such as the application
        // context.
        calIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra("beginTime", begin);
        calIntent.putExtra("allDay", false);
        // With repeat the event recurs daily, and the rule sets no count or end date.
        if (repeat)
            calIntent.putExtra("rrule", "FREQ=DAILY");
        calIntent.putExtra("endTime", end);
        calIntent.putExtra("title", title);
        calIntent.putExtra("description", description);
        calIntent.putExtra("eventLocation", address);
        // When no app handles the event intent, startActivity throws and the user sees a toast
        // instead of a crash.
        try {
            context.startActivity(calIntent);
        } catch (Exception e) {
            Toast.makeText(context, context.getText(R.string.You_have_no_calendar) + "?", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream and closes both streams in finally, even on
     * failure, so callers hand over ownership of both and must not reuse them.
     */
    private static void copyStream(InputStream is, OutputStream os)
            throws IOException {
        byte[] buffer = new byte[1024];
        int count;
        try {
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } finally {
            is.close();
            os.close();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * True only when some network is active and Wi-Fi is connected or connecting; the active
     * network itself need not be Wi-Fi.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    // remove accents from string
    public static String removeAccents(String text) {
        if (text == null) {
            return null;
        }
        boolean changed = false;
        StringBuilder out = new StringBuilder(text.length());
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            int index;
            // Characters at or below '~' skip the table search. Any other character is looked up
            // in the first table, and its position there picks the replacement letter at the same
            // position in the second string, so both strings must stay the same length and aligned
            // pair by pair. A character not found in the table is kept as is.
            if (c <= '~') {
                index = -1;
            } else {
                index = "\u00c0\u00e0\u00c8\u00e8\u00cc\u00ec\u00d2\u00f2\u00d9\u00f9\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d3\u00f3\u00da\u00fa\u00dd\u00fd\u00c2\u00e2\u00ca\u00ea\u00ce\u00ee\u00d4\u00f4\u00db\u00fb\u0176\u0177\u00c3\u00e3\u00d5\u00f5\u00d1\u00f1\u00c4\u00e4\u00cb\u00eb\u00cf\u00ef\u00d6\u00f6\u00dc\u00fc\u0178\u00ff\u00c5\u00e5\u00c7\u00e7\u0150\u0151\u0170\u0171"
                        .indexOf(c);
            }
            if (index > -1) {
                changed = true;
                out.append("AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaOoNnAaEeIiOoUuYyAaCcOoUu".charAt(index));
            } else {
                out.append(c);
            }
        }
        // Returns the original instance when nothing was replaced, which avoids an extra copy.
        return changed ? out.toString() : text;
    }

    /**
     * Time-plus-long-date form of formatDate, for example "14:30, " followed by the long date.
     */
    public static String formatDateTime(String date, Context context) {
        return formatDate(date, context, false);
    }

    /**
     * On first run, seeds the app's data directory from bundled assets. The asset folders cache,
     * shared_prefs, webviewCacheChromium (placed under cache) and databases are copied into
     * same-named folders beside files. Everything sits in one try, so an exception outside the
     * per-file webview copy aborts the rest and leaves the marker unset, and the whole copy
     * repeats on the next call.
     */
    public static void copyAssetsToStorage(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        try {

            // The OMD_2015 preference is the run-once marker; an empty value means the copy has
            // not yet finished.
            if (prefs.getString("OMD_2015", "").equals("")) { // first run
                // remove image cache
                ImageCache.getInstance(context).clearCache();
                // cache
                String root = new ContextWrapper(context).getFilesDir()
                        .getAbsolutePath().replace(File.separator + "files", "");
                // The data root comes from removing "/files" from the files directory path, so
                // "/data/data/app/files" becomes "/data/data/app"; replace removes every
                // occurrence of that text, not just the last one.
                new File(root + File.separator + "cache").mkdirs();
                String[] files = context.getAssets().list("cache");
                for (String file : files) {
                    InputStream is = context.getAssets().open("cache/" + file);
                    FileOutputStream os = new FileOutputStream(root
                            + File.separator + "cache" + File.separator + file);
                    copyStream(is, os);
                }
                // shared_prefs
                files = context.getAssets().list("shared_prefs");
                new File(root + File.separator + "shared_prefs").mkdirs();
                for (String file : files) {
                    InputStream is = context.getAssets().open(
                            "shared_prefs/" + file);
                    FileOutputStream os = new FileOutputStream(root
                            + File.separator + "shared_prefs" + File.separator
                            + file);
                    copyStream(is, os);
                }
                // webviewCacheChromium
                new File(root + File.separator + "cache" + File.separator
                        + "webviewCacheChromium").mkdirs();
                files = context.getAssets().list("webviewCacheChromium");
                for (String file : files) {
                    InputStream is = context.getAssets().open(
                            "webviewCacheChromium/" + file);
                    FileOutputStream os = new FileOutputStream(root
                            + File.separator + "cache" + File.separator
                            + "webviewCacheChromium" + File.separator + file);
                    // Failures here are caught for each file, so one bad webview cache file stops
                    // neither the remaining copies nor the marker update.
                    try {
                        copyStream(is, os);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // databases
                files = context.getAssets().list("databases");
                new File(root + File.separator + "databases").mkdirs();
                for (String file : files) {
                    InputStream is = context.getAssets().open(
                            "databases/" + file);
                    // remove old db
                    File oldDb = new File(root + File.separator + "databases"
                            + File.separator + file);
                    // Any existing database file is deleted first, so the bundled copy replaces it
                    // entirely.
                    oldDb.delete();
                    FileOutputStream os = new FileOutputStream(root
                            + File.separator + "databases" + File.separator
                            + file);
                    copyStream(is, os);
                }
                // The marker is written only after all four folders were copied, and commit saves
                // it before returning.
                editor.putString("OMD_2015", "-"); // so we don't run each time
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // end of first run setup
    }
}
