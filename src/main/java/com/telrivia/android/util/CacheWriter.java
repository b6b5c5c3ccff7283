/*
 * Background task that writes prefix, a '|' separator and content into a named file in the app
 * cache directory, using the given charset. The task result is always null, and write errors are
 * only printed.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CacheWriter extends AsyncTask<Void, Void, Integer> {

	private String content = "";
	private String charset = "";
	private String fileName = "";
	private String prefix;
	/**
	 * This field is static, so every instance uses the context passed to the most recent
	 * constructor.
	 */
	private static Context appContext;

	public CacheWriter(String content, String prefix, Context context,
			String filename, String charset) {
		this.content = content;
		this.prefix = prefix;
		appContext = context;
		this.charset = charset;
		this.fileName = filename;
	}

	protected Integer doInBackground(Void... args0) {

		String filename = appContext.getCacheDir() + "/" + fileName;
		if (content != "") {
			BufferedWriter writer = null;
			try {
				FileOutputStream fos = new FileOutputStream(filename);
				writer = new BufferedWriter(new OutputStreamWriter(fos, charset));
				String astring = prefix + "|" + content;
				writer.write(astring);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.flush();
						// Flush and close run in finally so that text written before a failure
						// still reaches the file.
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return null;
	}
}
