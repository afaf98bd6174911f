package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stand-in for the device's contacts and call log (the providers com.android.contacts and
 * call_log) on SQLite. It answers the queries, updates and deletes that the app makes, with the
 * parameters it passes. It is filled from a data file of tab-separated lines:
 * "contact, name, number (empty for none), phone type, starred (0 or 1)" and
 * "call, number, cached name (empty when unknown), call type (1 in, 2 out, 3 missed), hours ago,
 * duration in seconds, cached number type".
 */
public class DeviceProvider extends ContentProvider {
	private SQLiteDatabase db;

	/**
	 * Registers one provider for both authorities and fills it from the data file.
	 */
	public static DeviceProvider install(String dataFile) throws IOException {
		DeviceProvider provider = Robolectric.buildContentProvider(DeviceProvider.class)
				.create("com.android.contacts").get();
		ShadowContentResolver.registerProviderInternal("call_log", provider);
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			provider.add(line.split("\t"));
		}
		return provider;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
				+ " starred INTEGER DEFAULT 0, photo_uri TEXT)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE TRIGGER contact_deleted AFTER DELETE ON raw_contacts"
				+ " BEGIN DELETE FROM phones WHERE contact_id = old._id; END");
		db.execSQL("CREATE VIEW contacts AS SELECT *, 'k' || _id AS lookup, EXISTS (SELECT 1 FROM phones"
				+ " WHERE contact_id = raw_contacts._id) AS has_phone_number FROM raw_contacts");
		db.execSQL("CREATE VIEW phone_lookup AS SELECT c._id, display_name, starred, photo_uri, data1 AS number,"
				+ " data2 AS type FROM raw_contacts c JOIN phones p ON p.contact_id = c._id");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER,"
				+ " date INTEGER, duration INTEGER, numbertype INTEGER, photo_id INTEGER DEFAULT 0)");
		return true;
	}

	private void add(String[] f) {
		ContentValues v = new ContentValues();
		if (f[0].equals("contact")) {
			v.put("display_name", f[1]);
			v.put("starred", Integer.parseInt(f[4]));
			long id = db.insert("raw_contacts", null, v);
			if (!f[2].isEmpty()) {
				v.clear();
				v.put("contact_id", id);
				v.put("data1", f[2]);
				v.put("data2", Integer.parseInt(f[3]));
				db.insert("phones", null, v);
			}
		} else if (f[0].equals("call")) {
			v.put("number", f[1]);
			v.put("name", f[2]);
			v.put("type", Integer.parseInt(f[3]));
			v.put("date", System.currentTimeMillis() - Long.parseLong(f[4]) * 3600000L);
			v.put("duration", Integer.parseInt(f[5]));
			v.put("numbertype", Integer.parseInt(f[6]));
			db.insert("calls", null, v);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("phone_lookup")) {
			// The number in the path matches whatever spaces or dashes either side writes
			return db.query("phone_lookup", projection,
					and("replace(replace(number, ' ', ''), '-', '') = ?", selection),
					args(path.get(1).replace(" ", "").replace("-", ""), selectionArgs), null, null, sortOrder);
		}
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null,
				sortOrder, uri.getQueryParameter("limit"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 3 && path.get(1).equals("lookup")) {
			return db.delete("raw_contacts", and("'k' || _id = ?", selection),
					args(path.get(2), selectionArgs));
		}
		return db.delete(table(uri), selection, selectionArgs);
	}

	/**
	 * The table written through a path: calls, or the contacts' own rows behind their view.
	 */
	private static String table(Uri uri) {
		String last = uri.getLastPathSegment();
		return last.equals("contacts") ? "raw_contacts" : last;
	}

	private static String and(String where, String selection) {
		return selection == null ? where : where + " AND (" + selection + ")";
	}

	private static String[] args(String first, String[] rest) {
		String[] all = new String[1 + (rest == null ? 0 : rest.length)];
		all[0] = first;
		if (rest != null) {
			System.arraycopy(rest, 0, all, 1, rest.length);
		}
		return all;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the app inserts no rows");
	}
}
