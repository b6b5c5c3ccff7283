package com.telrivia.android.data;

/**
 * Use count of an ImageCache entry.
 */
public class Counter {

	private int count;

	public void increment() {
		count++;
	}
}
