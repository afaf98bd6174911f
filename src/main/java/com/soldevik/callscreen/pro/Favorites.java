/*
 * Fragment for the favourites tab: it lists starred contacts that have a phone number and dials
 * one on a tap. refresh rebuilds the list from the contacts provider and runs once when the view
 * is created. getInstance returns the last created fragment, through which refresh can be run from
 * outside. The add button opens AllContactsAct to pick a contact.
 */
package com.soldevik.callscreen.pro;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The Favorites tab: the starred contacts, each dialled by a tap. The add button opens
 * AllContactsAct, where a contact is starred.
 */
public class Favorites extends Fragment implements View.OnClickListener {
	ListView list;
	ArrayList<ContactInfo> favorites = new ArrayList<ContactInfo>();
	Myadapter adap;
	private static Favorites instance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_favorites, container, false);
		// Recorded on each onCreateView, so a recreated view replaces the previous instance.
		instance = this;
		list = (ListView) rootView.findViewById(R.id.listView);
		rootView.findViewById(R.id.add).setOnClickListener(this);
		adap = new Myadapter(getActivity(), favorites);
		list.setAdapter(adap);
		// refresh hands its rows to adap, so it must run after the adapter is created.
		refresh();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The number is percent-encoded, so +4790012345 becomes tel:%2B4790012345, and the
				// scheme-specific part decodes back to +4790012345.
				callIntent.setData(Uri.parse("tel:"
						+ Uri.encode(((ContactInfo) adap.getItem(position)).getMobileno())));
				startActivity(callIntent);
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), AllContactsAct.class));
	}

	/**
	 * Reloads the starred contacts that have a number, sorted by name.
	 */
	public void refresh() {
		ArrayList<ContactInfo> starred = new ArrayList<ContactInfo>();
		ContentResolver cr = getActivity().getContentResolver();
		// Only contacts with STARRED = 1 are read, ordered by display name with the locale's
		// collation.
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts.STARRED + "=?", new String[] { "1" },
				ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		while (cursor.moveToNext()) {
			Cursor phones = cr.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + " = ?", new String[] { cursor.getString(0) }, null);
			// A starred contact with no phone row is skipped. With several rows, the first one the
			// query returns is kept, since the phone query has no sort order.
			if (phones.moveToFirst()) {
				starred.add(new ContactInfo(cursor.getString(1), phones.getString(0)));
			}
			phones.close();
		}
		cursor.close();
		adap.addMydata(starred);
		adap.filter("");
	}

	/**
	 * Returns the most recently created instance, or null before the first one.
	 */
	public static Favorites getInstance() {
		return instance;
	}
}
