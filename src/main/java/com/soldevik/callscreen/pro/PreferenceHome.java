/*
 * Builds a settings screen from R.xml.prefs. onCreate starts BgService, stores four default reply
 * messages once, loads the two switch flags and then attaches the listeners. The incoming and
 * outgoing switches flip the local flags in and out and write "Yes" or "No" to in_Enable and
 * out_Enable in the "pref" file, which MyService reads. The other entries open activities, share a
 * text message or open the store listing.
 */
package com.soldevik.callscreen.pro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class PreferenceHome extends PreferenceFragment {

	public Preference incoming, share, rate, about, outgoing, changebg,msg,changeanim,changering;

	/**
	 * These flags mirror the incoming and outgoing switches. showUserSettings loads them, and each
	 * change flips them.
	 */
	boolean in, out;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);

		// The service is started each time this fragment is created.
		getActivity().startService(new Intent(getActivity(), BgService.class));
		// Store the default quick-reply messages once
		if (!getpreferences("setmsg").equalsIgnoreCase("yes")) {

			SavePreferences("1","I am unable to answer the phone at the moment.");
			SavePreferences("2","I will contact you as soon as possible.");
			SavePreferences("3","Sorry, I am in a meeting right now.");
			SavePreferences("4","Please send me an SMS. I cannot take your call at this moment.");

			// The marker is written after the four messages. Until it exists, getpreferences
			// returns "0", so the defaults are written on first creation.
			SavePreferences("setmsg", "yes");
		}
		// The flags must be loaded before the listeners are attached, so the first toggle flips
		// the stored state.
		showUserSettings();
		setcontent();

	}

	private void setcontent() {
		incoming = findPreference("incoming");
		outgoing = findPreference("outgoing");
		changebg = findPreference("changebg");
		changering = findPreference("changesound");
		changeanim = findPreference("changeanim");
		msg = findPreference("msg");
		rate = findPreference("rate");
		share = findPreference("share");
		about = findPreference("abt");
		incoming
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The saved value comes from the old flag, not from newValue. With in
						// false, the first change writes "Yes" and sets in to true, and the next
						// change writes "No".
						if (in) {
							SavePreferences("in_Enable", "No");
						} else {
							SavePreferences("in_Enable", "Yes");

						}
						in = !in;
						return true;
					}
				});

		outgoing
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// This works like the incoming switch: with out false, a change writes
						// "Yes" to out_Enable and flips out to true.
						if (out) {
							SavePreferences("out_Enable", "No");
						} else {
							SavePreferences("out_Enable", "Yes");

						}
						out = !out;
						return true;
					}
				});
		changebg
		.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent i = new Intent(getActivity(),
						GallaryActivity.class);
				startActivity(i);

				return true;
			}
		});
		changering
		.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent i = new Intent(getActivity(),
						Setring.class);
				startActivity(i);

				return true;
			}
		});
		changeanim
		.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent i = new Intent(getActivity(),
						AnimationActivity.class);
				startActivity(i);

				return true;
			}
		});
		msg
		.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent i = new Intent(getActivity(),
						Setmsg.class);
				startActivity(i);

				return true;
			}
		});

		
		// "share" sends a plain-text share containing the store link. "rate" opens the store
		// listing.
		share.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				String pkg = getActivity().getPackageName();
				String app_name=getResources().getString(R.string.app_name);
				

				// The package name ends the store link, so the shared link points to this app's
				// listing.
				String shareBody = "New Free "+app_name+" on GOOGLE PLAY Download Now \n "+app_name+" \n https://play.google.com/store/apps/details?id="+pkg;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,app_name);
				sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody );
				startActivity(sharingIntent);

				
				
						return true;
			}
		});
		rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				String pkg = getActivity().getPackageName();
				// The market: scheme is tried first. If no activity handles it,
				// ActivityNotFoundException is caught and the web address opens instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ pkg)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ pkg)));

				}
				return true;
			}
		});

		about.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent i = new Intent(getActivity(),
						AboutUS.class);
				startActivity(i);

				return true;
			}
		});

	}

	

	/**
	 * Returns "0" for a missing key, which is not "yes", so the seeding in onCreate runs.
	 */
	private String getpreferences(String key) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "0");

	}

	/**
	 * Stores into the private "pref" file with a synchronous commit.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	
	
	/**
	 * Reads the booleans from the default shared preferences, a different file from "pref". A
	 * missing key gives false.
	 */
	private void showUserSettings() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		in = sharedPrefs.getBoolean("incoming", false);
		out = sharedPrefs.getBoolean("outgoing", false);
		

	}

	

}
