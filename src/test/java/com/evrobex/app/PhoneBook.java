package com.evrobex.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book as Android's contacts provider gives it (raw_contacts and data rows),
 * filled by a test with name/number pairs.
 */
public class PhoneBook extends ContentProvider {

	private static final List<String[]> entries = new ArrayList<String[]>();

	/** Installs the address book with these contacts: name1, number1, name2, number2, ... */
	public static void fill(String... nameNumber) {
		entries.clear();
		for (int i = 0; i < nameNumber.length; i += 2) {
			entries.add(new String[]{nameNumber[i], nameNumber[i + 1]});
		}
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		boolean raw = uri.getPath().endsWith("raw_contacts");
		MatrixCursor cursor = new MatrixCursor(raw ? new String[]{"_id", "sort_key"}
				: new String[]{"data1", "mimetype", "raw_contact_id"});
		for (int i = 0; i < entries.size(); i++) {
			String id = String.valueOf(i + 1);
			if (raw) {
				cursor.addRow(new Object[]{id, entries.get(i)[0]});
			} else {
				cursor.addRow(new Object[]{entries.get(i)[0], "vnd.android.cursor.item/name", id});
				cursor.addRow(new Object[]{entries.get(i)[1], "vnd.android.cursor.item/phone_v2", id});
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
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
