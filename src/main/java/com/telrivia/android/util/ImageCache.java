/*
 * Memory-bounded bitmap cache backed by files in the app cache directory and by downloads.
 * loadBitmap keys each URL by its MD5 hex string, then looks in the LRU memory cache, then in the
 * key's file, then on the network. It keeps hits in memory when asked and writes downloads to
 * disk. Each hit bumps a per-key Counter. getInstance builds the single instance and sets the
 * cache directory that getFilePath relies on.
 */
package com.telrivia.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.apache.http.util.ByteArrayBuffer;

import com.telrivia.android.data.Counter;

public class ImageCache extends LruCache {

	private static ImageCache instance = null;
	private static Context appContext;
	/**
	 * Hit counters per hashed key, filled by touchEntry and emptied by clearCache.
	 */
	private HashMap entries = new HashMap();
	private static String cacheDir = null;

	private ImageCache(int maxSize) {
		super(maxSize);
	}

	// Counts each bitmap by its bytes, the unit of the cache's size limit.
	@Override
	protected int sizeOf(Object key, Object value) {
		return ((Bitmap) value).getRowBytes() * ((Bitmap) value).getHeight();
	}

	/**
	 * Returns the sample factor from the shorter raw side. For a 2400x1600 image and an 800x800
	 * request, width exceeds height, so 1600/800 rounds to 2. An image within both limits gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int width, int height) {
		final int requestedHeight = height;
		final int requestedWidth = width;

		// Raw height and width of image
		final int rawHeight = options.outHeight;
		final int rawWidth = options.outWidth;
		int inSampleSize = 1;

		if (rawHeight > requestedHeight || rawWidth > requestedWidth) {

			// Calculate ratios of requested height and width to the raw height
			// and width
			if (rawWidth > rawHeight) {
				inSampleSize = Math.round((float) rawHeight
						/ (float) requestedHeight);
			} else {
				inSampleSize = Math.round((float) rawWidth
						/ (float) requestedWidth);
			}
		}

		return inSampleSize;
	}

	public static Bitmap downloadBitmap(String url, boolean resize,
			int size) {
		Bitmap bmp = null;
		InputStream imageStream = null;

		if (url != null && !url.equals("")
				&& (url.startsWith("http"))) {

			try {

				URLConnection c = new URL(url).openConnection();
				c.setConnectTimeout(5000);
				imageStream = c.getInputStream();
				BufferedInputStream bufferedIn = new BufferedInputStream(
						imageStream, 1024 * 8 - 2);

				ByteArrayBuffer baf = new ByteArrayBuffer(50);

				int current = 0;
				// Reads one byte at a time into a growing buffer, so the whole image is in memory
				// before decoding.
				while ((current = bufferedIn.read()) != -1) {
					baf.append((byte) current);
				}
				bufferedIn.close();
				byte[] data = baf.toByteArray();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this pass only fills outWidth and outHeight; the
				// second decode produces the bitmap.
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// Calculate inSampleSize
				options.inSampleSize = calculateInSampleSize(options, 800, 800);

				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				bmp = BitmapFactory
						.decodeByteArray(data, 0, data.length, options);

			} catch (Exception e) {
				// Any network or decode failure leaves bmp null, which loadBitmap treats as a
				// miss.
				Log.e("ICache", "Can't download: " + url);
				e.printStackTrace();
			}
		}

		return bmp;
	}

	@SuppressLint("NewApi")
	public static ImageCache getInstance(Context context) {
		// Only the first call builds the instance; later calls just replace appContext.
		init(context);
		appContext = context;
		return instance;
	}

	private boolean saveBitmap(final String key, Bitmap bmp) {
		String path = getFilePath(key);
		boolean saved = true;
		try {
			File fi = new File(path);
			// An existing file is kept as it is, so each key is written once. The method returns
			// false only when writing throws.
			if (!fi.exists()) {
				FileOutputStream out = new FileOutputStream(path);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
		}
		return saved;
	}

	/*
	 * Initialize cache
	 */
	private static void init(Context context) {
		if (instance == null) {
			int cacheSize = 600000;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				cacheSize = MemoryUtil.getCacheSize(context);
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.DONUT) {
				cacheSize = 300000;
			}
			// The byte budget is divided by 8 again. With a memory class of 64, getCacheSize gives
			// 8,388,608 and the cache holds up to 1,048,576 bytes of bitmaps.
			instance = new ImageCache(cacheSize / 8);
			cacheDir = "" + context.getApplicationContext().getCacheDir();
		}
	}

	private Bitmap readBitmap(final String key) {
		Bitmap bmp = null;
		String path = getFilePath(key);
		File fi = new File(path);
		if (!fi.exists()) {
			Log.w("iCache", "'" + path + "' Does not exist!");
		} else {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[32 * 1024];

				bmp = BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	private void touchEntry(String key) {
		Counter count;
		if (entries.containsKey(key) == false) {
			count = new Counter();
		} else {
			count = (Counter) entries.get(key);
		}
		count.increment();
		synchronized (entries) {
			entries.put(key, count);
		}
	}

	public Bitmap getBitmap(String uri, Context context, boolean resize, int size) {
		if (uri.equals("")) {
			return null;
		} else {
			return downloadBitmap(uri, resize, size);
		}
	}

	/*
	 * Loads a bitmap located at URL from memory, the file cache or the
	 * network. Returns the bitmap or null on failure.
	 */

	public Bitmap loadBitmap(String imgUrl, 
     			boolean loadFromMemory, 
				Context context, 
				boolean resizeRemote, int remoteSize) {
		Bitmap bmp = null;
		if (imgUrl != null) {

			final String key = hashKey(imgUrl);
			if (key != null) {
				// A memory hit returns at once, skipping the file read and the network.
				if (get(key) != null) { // InMemory
					touchEntry(key);
					return (Bitmap) get(key);
				} else {

					bmp = readBitmap(key);
					if (bmp != null) { // InFile
						touchEntry(key);
						// Keep in memory if requested
						if (loadFromMemory) {
							put(key, bmp);
						}
					} else { if (AppUtils.isNetworkAvailable(context)) {
						// NotInMemory, NotInFile
						bmp = getBitmap(imgUrl, context, resizeRemote,
								remoteSize);
						// A download is counted, kept in memory if requested and written to disk
						// so the next call finds it in the file step.
						if (bmp != null) {
							touchEntry(key);
							if (loadFromMemory) {
								put(key, bmp);
							}
							saveBitmap(key, bmp);
						}  }
					}
				}
			}
		}

		return bmp;
	}

	public String hashKey(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] dat = key.getBytes();
			digest.update(dat, 0, dat.length);
			// Signum 1 makes the digest a positive number. Its hex form drops leading zeros, so
			// keys can be shorter than 32 characters.
			BigInteger bi = new BigInteger(1, digest.digest());
			String hashCode = bi.toString(16);
			return hashCode;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Without MD5, the raw URL with slashes removed becomes the file name.
			key = key.replace("/", "");

		}
		return key;
	}

	public void clearCache() {
		String path = "" + cacheDir;
		File dir = new File(path);
		// Deletes every file in the app cache directory, including files written by CacheWriter,
		// then empties the counters and the memory cache.
		File[] files = dir.listFiles();

		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		entries.clear();
		evictAll();
	}

	public String getFilePath(String hashedKey) {
		String path = cacheDir + "/";
		return path + hashedKey + ".gpj";
	}

	boolean hasCachedFile(String key) {
		// Takes the raw URL, not a hashed key, and hashes it here.
		String path = getFilePath(hashKey(key));

		File fi = new File(path);
		if (!fi.exists()) {
			return false;
		} else {
			return true;
		}
	}
}
