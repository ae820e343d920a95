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
 * The phone's address book for a test: the contacts provider's raw_contacts and data tables
 * (one name row and one phone row per person), registered for "com.android.contacts".
 */
public class PhoneBook extends ContentProvider {

	private static final List<String[]> people = new ArrayList<String[]>(); // {name, phone}

	/** Empties the address book and registers it with the app's content resolver. */
	public static void install() {
		people.clear();
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	/** Fills the address book with {name, phone} pairs. */
	public static void fill(String[]... nameAndPhone) {
		install();
		for (String[] person : nameAndPhone) {
			add(person[0], person[1]);
		}
	}

	public static void add(String name, String phone) {
		people.add(new String[]{name, phone});
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		boolean data = uri.getPath().endsWith("/data");
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < people.size(); i++) {
			String id = String.valueOf(i + 1);
			if (selection != null && !args[0].equals(id)) {
				continue; // raw_contact_id=?
			}
			String[][] rows = data
					? new String[][]{{people.get(i)[0], "vnd.android.cursor.item/name"}, {people.get(i)[1], "vnd.android.cursor.item/phone_v2"}}
					: new String[][]{{null, null}};
			for (String[] row : rows) {
				Object[] values = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					String column = projection[c];
					values[c] = column.equals("data1") ? row[0] : column.equals("mimetype") ? row[1]
							: column.equals("sort_key") ? people.get(i)[0] : id; // _id, contact_id, raw_contact_id
				}
				cursor.addRow(values);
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
