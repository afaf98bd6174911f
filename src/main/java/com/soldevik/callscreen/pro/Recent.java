/*
 * Shows the device call log as a recent-calls list with an all/missed switch, in a fragment whose
 * segmented control, list and empty-state text are wired up in onCreateView. getRecentContacts
 * reads up to 500 call-log rows, newest first, and turns each into a string map. Every map is
 * appended to contacts, and missed calls are also appended to missedcontacts. allList and
 * missedList then bind one of those lists to the ListView, or show the empty message instead. The
 * chosen tab is kept in shared preferences under "aorm", read on start and written on each switch,
 * while the Edit label and the showAllEdit and showMissedEdit flags choose between the two adapter
 * modes, 0 and 1.
 */
package com.soldevik.callscreen.pro;

import adapter.Adapter_recent_data;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Recent extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Holds the call-log cursor of the most recent getRecentContacts run; it is closed at the end
     * of that run.
     */
    Cursor cursor;

    
    SwipeMenuCreator creator;
 ImageView delete;
    /**
     * Every call-log row as a map keyed by id, number, name, type, time, time1, inout, duration,
     * calldate, calldate1 and img.
     */
    ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
    /**
     * Only the rows whose call type is "3", with the same keys as contacts, in separate map
     * objects.
     */
    ArrayList<HashMap<String, String>> missedcontacts = new ArrayList<HashMap<String, String>>();
   SegmentedGroup segmented;
   RadioButton all, missed;
    Typeface  ios;
    private ListView mListView;
	Adapter_recent_data adap;
	/**
	 * Set to the latest fragment whose view was created; getInstance returns null until
	 * onCreateView has run once.
	 */
	private static Recent instance;		     
	/**
	 * True while the list shows mode 1 with the label "Edit"; a tap switches it to mode 0 and
	 * "Done".
	 */
	boolean showAllEdit=true;
	boolean showMissedEdit=true;  
	TextView nomissed;
	TextView Edit;
	@SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
                    // Inflate the layout for this fragment
                    View rootView = inflater.inflate(R.layout.activity_recent, container,
                                    false);
		// The font is loaded from the app's assets each time the view is created and is applied
		// only to the empty-state text.
		ios = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeueLTStd-Lt-large-less-greater.otf");
		instance=this;                   
		segmented=(SegmentedGroup)rootView.findViewById(R.id.segmented);
		all=(RadioButton)rootView.findViewById(R.id.all);
		missed=(RadioButton)rootView.findViewById(R.id.missed);
                    nomissed=(TextView)rootView.findViewById(R.id.nomissed);
                    Edit=(TextView)rootView.findViewById(R.id.Edit);
                    nomissed.setTypeface(ios);
		// Attached before the saved tab is restored below, so the setChecked calls that follow can
		// already run onCheckedChanged.
		segmented.setOnCheckedChangeListener(this);
                    mListView = (ListView) rootView.findViewById(R.id.listView);
                    
		//get Previous preferences of All or Missed
               if(getpreferences("aorm").equalsIgnoreCase("all")) {
            	   all.setChecked(true);
            	   // If checking the button ran onCheckedChanged, which also loads rows, this
            	   // clear stops the list from holding every call twice.
            	   contacts.clear();
 getRecentContacts();
 allList(); 
            	   }
               else if(getpreferences("aorm").equalsIgnoreCase("missed")) {
            	   missed.setChecked(true);
            	   missedcontacts.clear();
            	   getRecentContacts();
				missedList(); 
               }
               else { all.setChecked(true); contacts.clear();
		getRecentContacts();
		allList(); 
} 
               
             
                   mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                   	 @Override
                   	 public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) 
                   	 {
                   		 // The number is read back from the row's view rather than from the
                   		 // backing list, so it is whatever text the adapter put in R.id.mob.
                   		 TextView num=(TextView)view.findViewById(R.id.mob);
                   		 
                   		Log.e("num", num.getText().toString());
                   		Intent callIntent = new Intent(Intent.ACTION_CALL);
        				// Uri.encode escapes characters such as '#' or spaces so that they survive
        				// inside the tel: URI.
        				callIntent.setData(Uri.parse("tel:"+Uri.encode(num.getText().toString())));
        				startActivity(callIntent);
                   
                   	 } });
                   
                   Edit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                                                        // The tab is taken from the stored preference rather
                                                        // than from the radio buttons, so both agree only
                                                        // because onCheckedChanged saves the value on every
                                                        // switch.
                                                        if(getpreferences("aorm").equalsIgnoreCase("all")) {
			                                  if(showAllEdit){
			                                	  Edit.setText("Done");
			                                	   // A new adapter is built on each tap, so switching
			                                	   // modes rebinds the whole list, and any scroll
			                                	   // position is lost.
			                                	   adap = new Adapter_recent_data(contacts,  getActivity(),0);
			                                	   mListView.setAdapter(adap);
			                                	  showAllEdit=false;
			                                  }else if(showAllEdit==false){
			                                	  Edit.setText("Edit");
			                                	  adap = new Adapter_recent_data(contacts,  getActivity(),1);
			                                	  mListView.setAdapter(adap);
			                                	  showAllEdit=true;
				                                  }                    		  
                                                        }else if(getpreferences("aorm").equalsIgnoreCase("Missed")){
                                                                // the Edit/Done toggle state is shared by both lists
                                                                if(showAllEdit){
		                                                Edit.setText("Done");
		                                	   adap = new Adapter_recent_data(missedcontacts, getActivity(),0);
		                                	    mListView.setAdapter(adap);
		                                	  showAllEdit=false;
			                                  }else if(showAllEdit==false){
			                                	  Edit.setText("Edit");
			                                	  adap = new Adapter_recent_data(missedcontacts, getActivity(),1);
			                                	  mListView.setAdapter(adap);
			                                	  showAllEdit=true;
			                                  }                    		  
                                                        }
					}
				});
                    
                    
		return rootView;
                }
                

   /**
    * Scales by the display density and then truncates, e.g. 10 dp at density 2.0 gives 20 px, and
    * at 1.5 gives 15 px.
    */
   private int dp2px(int dp) {
       return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
               dp, getResources().getDisplayMetrics());
   }
		   

/**
 * Looks up a contacts Data row by its _ID and decodes its photo blob. It returns null when there
 * is no cursor, no matching row or no blob.
 */
private Bitmap queryContactImage(int imageDataRow) {
    Bitmap bitmap = null;
    Cursor c = getActivity().getContentResolver().query(
        ContactsContract.Data.CONTENT_URI,
        new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO},
        ContactsContract.Data._ID + "=?",
        new String[] {
            Integer.toString(imageDataRow)
        }, null);
    byte[] imageBytes = null;
    if (c != null) {
        if (c.moveToFirst()) 
        {
            imageBytes = c.getBlob(0);
        }
        // The cursor is closed before decoding, once the bytes are copied out, so it is released
        // whether or not a row was found.
        c.close();
    }
 
    if (imageBytes != null) {
        bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
                imageBytes.length);
    }
 
    return bitmap;
}

@SuppressLint({ "InlinedApi", "SimpleDateFormat" })
public void getRecentContacts() {
	  
    Uri callsurl = CallLog.Calls.CONTENT_URI;
    String[] columns={
    		CallLog.Calls._ID,
    		CallLog.Calls.NUMBER,
    		CallLog.Calls.CACHED_NUMBER_TYPE,
    		CallLog.Calls.CACHED_NAME,
    		CallLog.Calls.DATE,
    		CallLog.Calls.CACHED_PHOTO_ID,
    		CallLog.Calls.DURATION,
    		CallLog.Calls.TYPE
    };
    // The limit is appended to the sort clause, giving "date DESC limit 500 ", so only the 500
    // newest calls are read.
    String orderBy = String.format("%s limit 500 ", CallLog.Calls.DATE+ " DESC");
     cursor = getActivity().getContentResolver().query(callsurl,columns,null,null,orderBy);

     while (cursor.moveToNext()) {
    	
         String contactID = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
         
         String phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
         
        
         String title = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));

         int imageDataRow = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_ID));

         String image_uri = null;
         // CACHED_PHOTO_ID is 0 when the call log has no cached photo, and img then stays null in
         // the map.
         if (imageDataRow != 0) {
             image_uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, imageDataRow).toString();
         }
         String cllTp = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
         String callType;
         // The codes 1, 2 and 3 match the CallLog.Calls incoming, outgoing and missed types; any
         // other code is shown as "Unknown".
         if (cllTp.equals("1")) {
        	 callType = "Incoming";
         }else if (cllTp.equals("2")) {
             callType = "Outgoing";
          }
         else if (cllTp.equals("3")) {
             callType = "Missed";
          }
         else {
             callType = "Unknown";
          }

         String duration= cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
         
        
         int type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NUMBER_TYPE));
         // Turns the cached number type into the platform's localized label, for example the home
         // or mobile label from the system resources.
         String tp = getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type));
         //keeping it Unknown if name is null or empty
	 if(title == null) {
		 title=phoneNumber;
		 tp="Unknown"; }
	 else if(title.equalsIgnoreCase("")) {
		 title=phoneNumber;
		 tp="Unknown"; }
	 // Runs after the null and empty checks, so title is never null here; a "-1" title replaces
	 // the name, the number and the label all at once.
	 if(title.equalsIgnoreCase("-1"))
	 {	
		 title="Unknown";phoneNumber="-"; tp="Unknown";
		 }
	 
	 int date = cursor.getColumnIndex(CallLog.Calls.DATE);
    	 long seconds = cursor.getLong(date);
    	  
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        String time = formatter.format(new Date(seconds));
        // time1 always keeps the clock text, e.g. "09:15 PM", even when time is later replaced by
        // "Yesterday" or a weekday name.
        String time1 = formatter.format(new Date(seconds));
        SimpleDateFormat Dateformatter = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat Dateformatter1 = new SimpleDateFormat("dd-MMM-yyyy");
        String calldate=Dateformatter.format(new Date(seconds));
        String calldate1=Dateformatter1.format(new Date(seconds));
        
         Calendar now = Calendar.getInstance();
         SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // Today's date and the call date are both formatted as dd-MM-yyyy and parsed back, which
        // drops the time of day before the days are counted.
        String currdt=df.format(now.getTime());
          
      Date convertedDate1 = new Date();
     Date convertedDate2 = new Date();
	 try {
		 convertedDate1 = df.parse(currdt);
		 convertedDate2 = df.parse(calldate);
	 } catch (ParseException e) {
		e.printStackTrace();
	}
     // A call at 23:50 yesterday viewed at 00:10 today gives 1 and so shows "Yesterday", even
     // though only 20 minutes have passed.
     long daycnt = daysBetween(convertedDate2,convertedDate1);
    // On the same day, time keeps the hh:mm a clock text set above.
    if(daycnt==0)
    {
    	
       
    }
     else if(daycnt==1)
     {
    	    time="Yesterday";
      
      }else{
      // Two or more days back, only the weekday name is shown, so a call 9 days ago and one 2 days
      // ago can both read "Monday".
      SimpleDateFormat ee = new SimpleDateFormat("EEEE");
        String calldy=ee.format(new Date(seconds));
        time=calldy;
      }
         
        
         HashMap<String, String> map = new HashMap<String, String>();

         map.put("id", contactID);
         map.put("number", phoneNumber);
         map.put("name", title);
         map.put("type", tp);
         map.put("time", time);
         map.put("time1", time1);
         map.put("inout", callType);
         map.put("duration", duration);
         map.put("calldate", calldate);
         map.put("calldate1", calldate1);
         map.put("img", image_uri);

         	contacts.add(map);
         	 // Uses the raw code rather than callType, so only rows of type "3" reach
         	 // missedcontacts.
         	 if (cllTp.equals("3")) {
        		 HashMap<String, String> map1 = new HashMap<String, String>();

                 map1.put("id", contactID);
                 map1.put("number", phoneNumber);
                 map1.put("name", title);
                 map1.put("type", tp);
                 map1.put("time", time);
                 map1.put("time1", time1);
                 map1.put("inout", callType);
                 map1.put("duration", duration);
                 map1.put("calldate", calldate);
                 map1.put("calldate1", calldate1);
                 map1.put("img", image_uri);

                 	
        		 missedcontacts.add(map1);

             }
         
     }
     cursor.close();

}
/**
 * Shows "No Recents" and hides the list when there are no rows. Otherwise it binds contacts in
 * mode 1, matching the "Edit" label.
 */
public void allList(){
    if(contacts.isEmpty())
    {
    	nomissed.setText("No Recents");nomissed.setVisibility(View.VISIBLE);
    	mListView.setVisibility(View.GONE);
    	
     }else{ nomissed.setVisibility(View.GONE);
     mListView.setVisibility(View.VISIBLE);
     adap = new Adapter_recent_data(contacts,  getActivity(),1);
 	mListView.setAdapter(adap);}
    
    
}
/**
 * Same as allList but for missedcontacts, with "No Missed" as the empty message.
 */
public void missedList(){
    if(missedcontacts.isEmpty())
    {
    	nomissed.setText("No Missed");nomissed.setVisibility(View.VISIBLE);
    	
    	mListView.setVisibility(View.GONE);
    	
     }else{ nomissed.setVisibility(View.GONE);mListView.setVisibility(View.VISIBLE);
     adap = new Adapter_recent_data(missedcontacts,  getActivity(),1);
 	mListView.setAdapter(adap);}
    
    
}
public void refreshAll()
{
	
	
	// Checking the button may run onCheckedChanged, which resets both flags and reloads before the
	// lines below, so the list is cleared after it.
	all.setChecked(true);
	// Only contacts is cleared, so each reload keeps adding the missed rows to missedcontacts as
	// well.
	contacts.clear();
	getRecentContacts();
	if(contacts.isEmpty())
    {
    	nomissed.setText("No Recents");nomissed.setVisibility(View.VISIBLE);
    	
    	 mListView.setVisibility(View.GONE);
     }else{ 
    	 nomissed.setVisibility(View.GONE);mListView.setVisibility(View.VISIBLE); 
    	   // When showAllEdit is already false, the adapter is left as it is, so the freshly
    	   // loaded rows reach the screen only if the adapter shares this same list.
    	   if(showAllEdit){
                                     adap = new Adapter_recent_data(contacts,  getActivity(),0);
             mListView.setAdapter(adap); 
                              showAllEdit=false; 
                          }
      
     	}
	
}
/**
 * Mirrors refreshAll for the missed tab but uses showMissedEdit, which only the tab switch resets,
 * rather than the flag the Edit button toggles.
 */
public void refreshMissed()
{
	
	
	// As in refreshAll, checking the button may run onCheckedChanged first, which resets both
	// flags and loads the list; the clear below stops rows from being counted twice.
	missed.setChecked(true);
	missedcontacts.clear();
	getRecentContacts();
	if(missedcontacts.isEmpty())
     {
     	nomissed.setText("No Missed");nomissed.setVisibility(View.VISIBLE);
     	
     	 mListView.setVisibility(View.GONE);
      }
    else{ 
    nomissed.setVisibility(View.GONE);mListView.setVisibility(View.VISIBLE);
     if(showMissedEdit){
                            adap = new Adapter_recent_data(missedcontacts,  getActivity(),0);
                                          mListView.setAdapter(adap);
                                          
                               showMissedEdit=false;
                               }
      
      	}
	
}
/**
 * Counts whole calendar days by moving the start forward one day at a time until it is no longer
 * before the end. A start on or after the end gives 0, and the cost grows with the gap in days.
 */
public static long daysBetween (Date startDate, Date endDate) {
    Calendar sDate = getDatePart(startDate);
    Calendar eDate = getDatePart(endDate);

    long daysBetween = 0;
    while (sDate.before (eDate)) {
        sDate.add (Calendar.DAY_OF_MONTH, 1);
        daysBetween++;
    }
    return daysBetween;
}
public static Calendar getDatePart(Date date){
    Calendar cal = Calendar.getInstance();       // get calendar instance
    cal.setTime(date);                           // set cal to date
    cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
    cal.set(Calendar.MINUTE, 0);                 // set minute in hour
    cal.set(Calendar.SECOND, 0);                 // set second in minute
    cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

    return cal;                                  // return the date part
}
	@Override
public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        // Finishes the host activity on the home button, yet still passes the item to super, so
        // the result reports whatever super returns.
        getActivity().finish();
    }
    return super.onOptionsItemSelected(item);
}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab switch resets both edit flags and the label to "Edit", reloads from the call
        // log, binds the list in mode 1 and saves the choice.
        switch (checkedId) {

        case R.id.all:
                  Edit.setText("Edit");
        	 showAllEdit=true;showMissedEdit=true;
			contacts.clear();
			getRecentContacts();
			 allList(); 
			 SavePreferences("aorm","all");
			
			break;

        case R.id.missed:
                      showMissedEdit=true;showAllEdit=true;Edit.setText("Edit");
			// Only missedcontacts is cleared, so contacts keeps growing with every missed-tab
			// reload until the all tab clears it.
			missedcontacts.clear();
			getRecentContacts();
 missedList(); 
 SavePreferences("aorm","missed");

			break;


		default:
			break;
		}
	}
	/**
	 * Lets code that holds no reference reach the fragment whose view was created most recently.
	 */
	public static Recent getInstance(){
		return instance;
	}
	   private void SavePreferences(String key, String value) {
           SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
           SharedPreferences.Editor editor = sharedPreferences.edit();
           editor.putString(key, value);
           // commit writes the value to disk at once and blocks until it is done, so a later
           // getpreferences already sees it.
           editor.commit();
       }
	   private String getpreferences(String key) {
           SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
           // Values are read from the private "pref" file, and "0" is returned when the key has
           // never been saved.
           return sharedPreferences.getString(key, "0");
       }
}
