/*
 * Shows the details of one call-log entry, received as Intent string extras ("num", "name",
 * "type", "day", "day1", "time", "io", "dura", "img"), and offers actions on that number. onCreate
 * binds the views and checks the starred state through fromFavourites. It turns the "day" extra
 * into Today or Yesterday with daysBetween and getDatePart, groups the number by its length, and
 * shows either the photo made circular by roundbmp or a letter tile. onClick sends taps to the
 * dialer, SMS, sharing, contact insert or edit, clipboard or favourites; favourites goes through
 * ActionSheetDialogNoTitle, which stars the matching contact. The field i keeps the launching
 * Intent so the click handlers can read the extras again.
 */
package com.soldevik.callscreen.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecentFullInfo extends Activity implements View.OnClickListener{
	TextView name,num,type,copy,day,time,io,sec,block,sharecon,sndmsg,addtofav,letter;
	ImageView img,callc,msgc,isfav;
	Intent i;
	RelativeLayout lout_addto,lout_create,main,lout_sharecon,lout_fav;
	RelativeLayout lout_main;
	/**
	 * Builds the round letter tiles shown when the "img" extra is absent.
	 */
	private TextDrawable.IBuilder mDrawableBuilder;
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent_full_info);
		mDrawableBuilder = TextDrawable.builder().round();
		View decorView = getWindow().getDecorView();
		// Found through the decor view; it is handed to the ActionSheetDialog created in
		// ActionSheetDialogNoTitle.
		lout_main=(RelativeLayout)ViewFindUtils.find(decorView, R.id.lout_main);

		main=(RelativeLayout)findViewById(R.id.main);
		lout_fav=(RelativeLayout)findViewById(R.id.lout_fav);
		lout_sharecon=(RelativeLayout)findViewById(R.id.lout_sharecon);
		lout_create=(RelativeLayout)findViewById(R.id.lout_create);
		lout_addto=(RelativeLayout)findViewById(R.id.lout_addto);
		name=(TextView)findViewById(R.id.name);
		num=(TextView)findViewById(R.id.num);
		type=(TextView)findViewById(R.id.type);
		img=(ImageView)findViewById(R.id.img);
		copy=(TextView)findViewById(R.id.copy);
		block=(TextView)findViewById(R.id.block);
		isfav=(ImageView)findViewById(R.id.isfav);
		addtofav=(TextView)findViewById(R.id.addtofav);
		sndmsg=(TextView)findViewById(R.id.sndmsg);
		sharecon=(TextView)findViewById(R.id.sharecon);
		callc=(ImageView)findViewById(R.id.callc);
		msgc=(ImageView)findViewById(R.id.msgc);
		day=(TextView)findViewById(R.id.day);
		time=(TextView)findViewById(R.id.time);
		io=(TextView)findViewById(R.id.io);
		sec=(TextView)findViewById(R.id.sec);
		i=getIntent();
		// A starred number shows the star icon and hides the add-to-favourites row, since there is
		// nothing left to add.
		boolean isfavourite=fromFavourites(getApplicationContext(), i.getStringExtra("num"));
		if(isfavourite){
			isfav.setVisibility(View.VISIBLE);
			lout_fav.setVisibility(View.GONE);
		}
		// Today is formatted and then parsed back at the same dd-MM-yyyy resolution as the "day"
		// extra, so the two dates compare by calendar day.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String currdt = df.format(c.getTime());

		
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		// If the "day" extra can't be parsed, convertedDate2 keeps the current time, so
		// daysBetween returns 0 and the label reads Today.
		Date convertedDate1 = new Date();
		Date convertedDate2 = new Date();
		try {
			convertedDate1 = dateFormat.parse(currdt);
			convertedDate2 = dateFormat.parse(i.getStringExtra("day"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Counts from the call day up to today, so for example 10-03-2020 against 12-03-2020 gives
		// 2 and falls back to the "day1" text. A call day after today also gives 0.
		long daycnt=daysBetween(convertedDate2, convertedDate1);
		String date;
		if(daycnt==0)
			date="Today";
		else if(daycnt==1)
			date="Yesterday";
		else
			date= i.getStringExtra("day1");
		day.setText(date);
		
		time.setText(i.getStringExtra("time"));
		io.setText(i.getStringExtra("io"));
		sec.setText(i.getStringExtra("dura")+" seconds");
		name.setText(i.getStringExtra("name"));
		// Numbers of type "unknown" get the create-contact and add-to-contact rows instead of the
		// favourites and share rows.
		if(i.getStringExtra("type").equalsIgnoreCase("unknown"))
		{
			lout_fav.setVisibility(View.GONE);
			lout_sharecon.setVisibility(View.GONE);
			lout_create.setVisibility(View.VISIBLE);
			lout_addto.setVisibility(View.VISIBLE);
		}
		if(i.getStringExtra("img")!=null){
			try {
				// The "img" extra is read as a content Uri string. If loading fails, the ImageView
				// keeps whatever the layout gave it.
				Bitmap  bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(i.getStringExtra("img")));
				bitmap=roundbmp(bitmap);
				img.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}else
		{
			String nm=i.getStringExtra("name");
			// Uses the first character of the name on a grey round tile.
			TextDrawable drawable = mDrawableBuilder.build(String.valueOf((nm.charAt(0))), Color.parseColor("#C8C8C8"));
			img.setImageDrawable(drawable);
		}
		
		if(i.getStringExtra("num")!=null){
			String mo=i.getStringExtra("num");
			// Spaces are removed, then separators are inserted by length. With 13 characters
			// "+911234567890" becomes "+91 12-34-567890". With 11 characters "09876543210" becomes
			// "0 98-76-543210". Any other length puts dashes after indexes 1 and 3, so "1234567"
			// becomes "12-34-567".
			mo=mo.replace(" ", "");
			int len=mo.length();
			String fans="";
			if(len==13){
				for(int mn=0;mn<len;mn++){
					if(mn==2 || mn==4 || mn==6 )
						if(mn==2)
							fans=fans+mo.charAt(mn)+" ";
						else
							fans=fans+mo.charAt(mn)+"-";
					else
						fans=fans+mo.charAt(mn);
				}
			}else if(len==11){
				for(int mn=0;mn<len;mn++){
					if(mn==0 || mn==2 || mn==4)
						if(mn==0)
							fans=fans+mo.charAt(mn)+" ";
						else
							fans=fans+mo.charAt(mn)+"-";
					else
						fans=fans+mo.charAt(mn);
				}
			}else{
				for(int mn=0;mn<len;mn++){
					if(mn==1 || mn==3)
						fans=fans+mo.charAt(mn)+"-";
					else
						fans=fans+mo.charAt(mn);
				}
			}
			// This grouped text is what the call and SMS actions read back later through
			// num.getText().
			num.setText(fans);

		}else
		{
			num.setText("No number");
		}
		
		callc.setOnClickListener(this);
		msgc.setOnClickListener(this);
		addtofav.setOnClickListener(this);
		sndmsg.setOnClickListener(this);
		sharecon.setOnClickListener(this);
		main.setOnClickListener(this);
		copy.setOnClickListener(this);
		block.setOnClickListener(this);
		lout_addto.setOnClickListener(this);
		lout_create.setOnClickListener(this);
		
	}
	/**
	 * Looks the number up through PhoneLookup and returns true at the first matching row with
	 * STARRED == 1. No rows, or no number, means false.
	 */
	public static boolean fromFavourites(Context context,String phoneNumber) {
	    if (phoneNumber == null) return false;
	    String[] projection = new String[]{ ContactsContract.Contacts.STARRED };
	    // Uri.encode escapes characters such as '+' so the number survives as a single path
	    // segment of the filter URI.
	    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
	    Cursor c = context.getContentResolver().query(lookupUri, projection, null, null, null);

	    if(c.moveToFirst()) {
	        while(!c.isAfterLast()) {  
	            if(c.getInt(c.getColumnIndex( ContactsContract.Contacts.STARRED ) )== 1) {
	                System.out.println("OUTPUT: "+ c.getInt( 0 ));
	                c.close();
	                return true;
	            }
	            c.moveToNext();
	        }
	    }
	    c.close();
	    return false;

	}
	/**
	 * Truncates both dates to midnight, then steps the start forward one day at a time while it is
	 * still before the end. For example, 30 Jan to 2 Feb takes three steps and returns 3. When the
	 * start is on or after the end, it returns 0.
	 */
	public static long daysBetween(Date startDate, Date endDate) {
		  Calendar sDate = getDatePart(startDate);
		  Calendar eDate = getDatePart(endDate);

		  long daysBetween = 0;
		  while (sDate.before(eDate)) {
		    sDate.add(Calendar.DAY_OF_MONTH, 1);
		    daysBetween++;

		  }
		  return daysBetween;
		}
		/**
		 * Gives a Calendar in the default time zone set to midnight of the given date, so
		 * daysBetween compares whole days.
		 */
		public static Calendar getDatePart(Date date) {
		  Calendar cal = Calendar.getInstance();       // get calendar instance
		  cal.setTime(date);                           // set cal to date
		  cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
		  cal.set(Calendar.MINUTE, 0);                 // set minute in hour
		  cal.set(Calendar.SECOND, 0);                 // set second in minute
		  cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

		  return cal;                                  // return the date part
		}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		// The Up button closes the screen; the item is still passed on to super.
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Offers two rows: "Add to Favourites" and an information row showing the type and the raw
	 * number. Only the first row acts.
	 */
	private void ActionSheetDialogNoTitle(){
		final String[] stringItems={"Add to Favourites",i.getStringExtra("type")+"   "+i.getStringExtra("num")};

		final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, lout_main);
		dialog.isTitleShow(false).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(stringItems[position].equalsIgnoreCase("Add to Favourites"))
				{
					ContentValues values = new ContentValues();

	                                       Cursor c = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(i.getStringExtra("num"))), new String[]{ ContactsContract.PhoneLookup._ID }, null, null, null);
	                                       // The _ID from the first PhoneLookup row becomes the
	                                       // selection argument, so the STARRED update reaches
	                                       // only that contact.
	                                       String[] fv = { c.moveToFirst() ? c.getString(0) : "" };
	                                       c.close();
	                                       values.put(ContactsContract.Contacts.STARRED, 1);
	                
	                                      // The star is set on the contact that the number belongs to.
	                                      getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID+ "= ?", fv);
	                         
	                                      // Dismissed only after the favourites row; tapping the
	                                      // information row leaves the sheet open.
	                                      dialog.dismiss();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// With no number, call, message and copy do nothing.
		if(v.getId()==R.id.callc && i.getStringExtra("num")!=null)
		{
			Intent callIntent = new Intent(Intent.ACTION_CALL);
	         // Dials the grouped display text, encoded for the tel: URI. ACTION_CALL places the
	         // call without showing the dialer first.
	         callIntent.setData(Uri.parse("tel:" + Uri.encode(num.getText().toString())));
	         startActivity(callIntent);
		}
		else if(v.getId()==R.id.addtofav)
		{
			ActionSheetDialogNoTitle();
		}
		else if(v.getId()==R.id.sndmsg && i.getStringExtra("num")!=null)
		{
			Intent startSMS = new Intent(Intent.ACTION_VIEW);	 
			  Uri smsUri = Uri.fromParts("sms", num.getText().toString(), null);           // For sending sms
			  startSMS.setData(smsUri);
			  startActivity(startSMS);
		}
		else if(v.getId()==R.id.sharecon)
		{
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		    sharingIntent.setType("text/plain");
		    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
		    // Shares the name and the raw "num" extra, not the grouped display text.
		    sharingIntent.putExtra(Intent.EXTRA_TEXT, i.getStringExtra("name")+"\n"+i.getStringExtra("num"));
		    startActivity(Intent.createChooser(sharingIntent, "iCallScreen pro"));
		}
		else if(v.getId()==R.id.main)
		{
			finish();
			// Runs right after finish so that closing plays the slide-out animation; onBackPressed
			// does the same.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else if(v.getId()==R.id.lout_addto)
		{
			// ACTION_INSERT_OR_EDIT with the person item type lets the user choose an existing
			// contact or a new one to receive the number.
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, i.getStringExtra("num"));

			intent.setType("vnd.android.cursor.item/person");
			startActivity(intent);		    
		}
		else if(v.getId()==R.id.lout_create)
		{	

		    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		    intent.putExtra(ContactsContract.Intents.Insert.PHONE,i.getStringExtra("num"));
		    startActivity(intent);
		}
		else if(v.getId()==R.id.msgc && i.getStringExtra("num")!=null)
		{
			Intent startSMS = new Intent(Intent.ACTION_VIEW);	 
			  Uri smsUri = Uri.fromParts("sms", num.getText().toString(), null);           // For sending sms
			  startSMS.setData(smsUri);
			  startActivity(startSMS);
		}
		else if(v.getId()==R.id.copy && i.getStringExtra("num")!=null)
		{
			String mo=i.getStringExtra("num");
			// Copies the raw extra with its spaces removed, not the dashed display text.
			mo=mo.replace(" ", "");
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("copy",mo);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(),
					"Number copied", 2000).show();
		}
		else if(v.getId()==R.id.block)
		{
			Toast.makeText(getApplicationContext(),
					"Your device isn't support this facality", 2000).show();
		}
	
	}
	/**
	 * Matches the tap on main, so both ways out use the same slide animation.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * First draws an opaque filled circle, then draws the photo with SRC_IN so only the pixels
	 * inside the circle survive. For a 100x80 bitmap the radius is 40 and the output is 114x93.
	 * The circle is centred at (54,44) and the photo sits at offset (4,4).
	 */
	private Bitmap roundbmp(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int radius = Math.min(height / 2, width / 2);
		Bitmap output = Bitmap.createBitmap(width + 14, height + 13,
				Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		p.setAntiAlias(true);
		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		p.setStyle(Paint.Style.FILL);
		c.drawCircle((width / 2) + 4, (height / 2) + 4, radius, p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bitmap, 4, 4, p);
		p.setXfermode(null);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.TRANSPARENT);
		p.setStrokeWidth(1);
		// The outline is stroked with a transparent colour, so it leaves the clipped image
		// unchanged.
		c.drawCircle((width / 2) + 4, (height / 2) + 4, radius, p);
		return output;
	}

}
