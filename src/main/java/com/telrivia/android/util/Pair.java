/*
 * Two public string fields, both null until assigned.
 */
package com.telrivia.android.util;

public class Pair {
	
	public String first=null;
	public String second=null;
}
