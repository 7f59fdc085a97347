/*
 * Holds a process-wide table from six-digit entry codes to fully qualified entry class names,
 * built once by the first getInstance call. getEntries returns the live map, so a change made by
 * one caller is seen by every later caller.
 */
package com.pax.sdk.entry;

import java.util.HashMap;

public class EntryClassMap
{
	private static EntryClassMap instance = null;
	private HashMap<String, String> entries = null;

	private EntryClassMap()
	{
		entries = new HashMap<String, String>();
		// Codes starting with 0000 name the general entries in this package; codes starting with
		// 001 name classes in the biz subpackage.
		entries.put("000001", "com.pax.sdk.entry.AppEntry");
		entries.put("000002", "com.pax.sdk.entry.ScanEntry");
		entries.put("000003", "com.pax.sdk.entry.CommEntry");
		entries.put("000004", "com.pax.sdk.entry.PayEntry");
		entries.put("000005","com.pax.sdk.entry.BluetoothEntry");

		/** just for test **/
		entries.put("000010", "com.pax.sdk.entry.TestEntry");

		/** just for sales business **/
		entries.put("001001", "com.pax.sdk.entry.biz.OperatorEntry");
		entries.put("001002", "com.pax.sdk.entry.biz.SalesEntry");
		entries.put("001003", "com.pax.sdk.entry.biz.ConfigEntry");
		entries.put("001004", "com.pax.sdk.entry.biz.PrintEntry");
		entries.put("001005", "com.pax.sdk.entry.biz.AuxiliaryScreenEntry");
		entries.put("001006", "com.pax.sdk.entry.biz.ArcfaceEntry");
	}

	public static EntryClassMap getInstance()
	{
		if (instance == null)
		{
			instance = new EntryClassMap();
		}
		return instance;
	}

	public HashMap<String, String> getEntries()
	{
		return entries;
	}
}
