/*
 * Shows a bottom tab bar with favorites, recent, contacts and keypad tabs plus a voicemail button,
 * and swaps the matching fragment into content_frame. onCreate reads the last tab name from the
 * "pref" SharedPreferences file, highlights that tab and loads its fragment. onClick repaints the
 * icons and labels, saves the new tab name under "activity", then replaces the fragment, so the
 * next launch reopens on that tab. The keypad tab hides the settings view and makes the footer
 * transparent, while the other tabs show it on a light gray footer. Voicemail only shows a toast.
 */
package com.soldevik.callscreen.pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainPadLauncher extends ActionBarActivity implements
		 View.OnClickListener {


	
	ImageView fav,rec,con,pad,voice;
	TextView txt_fav,txt_rec,txt_con,txt_pad,txt_voice;
	View view_setting;
	RelativeLayout fav_main,rec_main,con_main,pad_main,voice_main;
	RelativeLayout main_footer,footer;
	
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pad_launcher);

		// getpreferences returns "0" when "activity" was never saved. That matches none of the
		// three names below, so a first launch falls through to the keypad branch.
		String act=getpreferences("activity");
		
		// These lookups must come before the branch below, which sets the icons, label colors and
		// footer background.
		main_footer=(RelativeLayout)findViewById(R.id.main_footer);
		view_setting=findViewById(R.id.view_setting);
		fav=(ImageView)findViewById(R.id.fav);
		rec=(ImageView)findViewById(R.id.rec);
		con=(ImageView)findViewById(R.id.con);
		pad=(ImageView)findViewById(R.id.pad);
		voice=(ImageView)findViewById(R.id.voice);
		txt_fav=(TextView)findViewById(R.id.txt_fav);
		txt_rec=(TextView)findViewById(R.id.txt_rec);
		txt_con=(TextView)findViewById(R.id.txt_con);
		txt_pad=(TextView)findViewById(R.id.txt_pad);
		txt_voice=(TextView)findViewById(R.id.txt_voice);
		
		// Restore the tab that was selected last; the keypad is the default
		if(act.equalsIgnoreCase("favorites"))
		{
			fav.setImageResource(R.drawable.favorites_selected);
			txt_fav.setTextColor(Color.parseColor("#0079FF"));
			main_footer.setBackgroundColor(Color.parseColor("#F9F9F9"));
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Favorites()).commit();
		}
		else if(act.equalsIgnoreCase("recent"))
		{
			rec.setImageResource(R.drawable.recent_selected);
			txt_rec.setTextColor(Color.parseColor("#0079FF"));
			main_footer.setBackgroundColor(Color.parseColor("#F9F9F9"));
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Recent()).commit();
		}
		else if(act.equalsIgnoreCase("contacts"))
		{
			con.setImageResource(R.drawable.contacts_selected);
			txt_con.setTextColor(Color.parseColor("#0079FF"));
			main_footer.setBackgroundColor(Color.parseColor("#F9F9F9"));
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new AllContacts()).commit();
		}
		else
		{
			// Here only the chosen tab is changed. The other icons and labels stay as the layout
			// inflated them, because no earlier selection exists yet.
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dialer_pad()).commit();
			pad.setImageResource(R.drawable.kypad_selected);
			txt_pad.setTextColor(Color.parseColor("#0079FF"));
			main_footer.setBackgroundColor(Color.TRANSPARENT);
			view_setting.setVisibility(View.GONE);
		}
		
        // The tab containers are the click targets, not the icons inside them.
        fav_main=(RelativeLayout)findViewById(R.id.fav_main);
		rec_main=(RelativeLayout)findViewById(R.id.rec_main);
		con_main=(RelativeLayout)findViewById(R.id.con_main);
		pad_main=(RelativeLayout)findViewById(R.id.pad_main);
		voice_main=(RelativeLayout)findViewById(R.id.voice_main);
		footer=(RelativeLayout)findViewById(R.id.footer);
	
	
		// All five containers share this activity as their listener, and onClick tells them apart
		// by view id.
		fav_main.setOnClickListener(this);
		rec_main.setOnClickListener(this);
		con_main.setOnClickListener(this);
		pad_main.setOnClickListener(this);
		voice_main.setOnClickListener(this);
		
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public void onClick(View v) {
		// Each tab branch sets all five icons, its own to the selected drawable and the rest to
		// plain, because the previously selected tab is not tracked.
		if(v.getId()==R.id.fav_main)
		{
			fav.setImageResource(R.drawable.favorites_selected);
			rec.setImageResource(R.drawable.recent);
			con.setImageResource(R.drawable.contacts);
			pad.setImageResource(R.drawable.kypad);
			voice.setImageResource(R.drawable.voicemail);
			txt_fav.setTextColor(Color.parseColor("#0079FF"));
			txt_rec.setTextColor(Color.parseColor("#929292"));
			txt_con.setTextColor(Color.parseColor("#929292"));
			txt_pad.setTextColor(Color.parseColor("#929292"));
			main_footer.setBackgroundColor(Color.parseColor("#F9F9F9"));
			view_setting.setVisibility(View.VISIBLE);
			// The tab name is saved before the fragment commit. onCreate compares it, ignoring
			// case, on the next launch.
			SavePreferences("activity", "favorites");
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Favorites()).commit();
		
			
		}
		else if(v.getId()==R.id.rec_main)
		{
			rec.setImageResource(R.drawable.recent_selected);
			fav.setImageResource(R.drawable.favorites);
			con.setImageResource(R.drawable.contacts);
			pad.setImageResource(R.drawable.kypad);
			voice.setImageResource(R.drawable.voicemail);
			txt_fav.setTextColor(Color.parseColor("#929292"));
			txt_rec.setTextColor(Color.parseColor("#0079FF"));
			txt_con.setTextColor(Color.parseColor("#929292"));
			txt_pad.setTextColor(Color.parseColor("#929292"));
			main_footer.setBackgroundColor(Color.parseColor("#F9F9F9"));
			view_setting.setVisibility(View.VISIBLE);
			SavePreferences("activity", "recent");
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Recent()).commit();
		}
		else if(v.getId()==R.id.con_main)
		{
			con.setImageResource(R.drawable.contacts_selected);
			rec.setImageResource(R.drawable.recent);
			fav.setImageResource(R.drawable.favorites);
			pad.setImageResource(R.drawable.kypad);
			voice.setImageResource(R.drawable.voicemail);
			txt_fav.setTextColor(Color.parseColor("#929292"));
			txt_rec.setTextColor(Color.parseColor("#929292"));
			txt_con.setTextColor(Color.parseColor("#0079FF"));
			txt_pad.setTextColor(Color.parseColor("#929292"));
			main_footer.setBackgroundColor(Color.parseColor("#F9F9F9"));
			view_setting.setVisibility(View.VISIBLE);
			SavePreferences("activity", "contacts");
			 getFragmentManager().beginTransaction().replace(R.id.content_frame, new AllContacts()).commit();
		}
		else if(v.getId()==R.id.pad_main)
		{
			pad.setImageResource(R.drawable.kypad_selected);
			con.setImageResource(R.drawable.contacts);
			rec.setImageResource(R.drawable.recent);
			fav.setImageResource(R.drawable.favorites);
			voice.setImageResource(R.drawable.voicemail);
			txt_fav.setTextColor(Color.parseColor("#929292"));
			txt_rec.setTextColor(Color.parseColor("#929292"));
			txt_con.setTextColor(Color.parseColor("#929292"));
			txt_pad.setTextColor(Color.parseColor("#0079FF"));
			// Keypad styling matches the default branch of onCreate: a transparent footer and a
			// hidden settings view.
			main_footer.setBackgroundColor(Color.TRANSPARENT);
			view_setting.setVisibility(View.GONE);
			// "keypad" matches none of the names tested in onCreate, so on the next launch it
			// reaches the default branch, which is the keypad.
			SavePreferences("activity", "keypad");
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Dialer_pad()).commit();
            
		}
		else if(v.getId()==R.id.voice_main)
		{
			// Voicemail changes no icon, preference or fragment.
			Toast.makeText(getApplicationContext(), "Your device isn't support voicemail.", 2000).show();
		}
	}
	
	/**
	 * Writes one string into the private "pref" file, the same file that MyService and
	 * PreferenceHome use. commit writes before returning.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A missing key yields "0".
	 */
	private String getpreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "0");

	}
}
