package com.evrobex.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The phone's address book ("com.android.contacts"): raw_contacts and their name and phone rows. */
public class PhoneBook extends ContentProvider {

	private static String[][] entries = {};

	/** Fills the phone book with {name, phone} pairs. */
	public static void fill(String[]... nameAndPhone) {
		entries = nameAndPhone;
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		boolean raw = uri.getPath().endsWith("raw_contacts");
		MatrixCursor cursor = new MatrixCursor(raw ? new String[]{"_id", "sort_key"}
				: new String[]{"data1", "mimetype", "raw_contact_id"});
		for (int i = 0; i < entries.length; i++) {
			String id = String.valueOf(i + 1);
			if (raw) {
				cursor.addRow(new Object[]{id, entries[i][0]});
			} else {
				cursor.addRow(new Object[]{entries[i][0], "vnd.android.cursor.item/name", id});
				cursor.addRow(new Object[]{entries[i][1], "vnd.android.cursor.item/phone_v2", id});
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
