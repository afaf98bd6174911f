/*
 * Shows the device's contacts that have a phone number in a sorted RecyclerView with sticky
 * section headers and a search box, and shows the user's own number, kept in SharedPreferences. A
 * background contactLoad task fills the shared contacts list by calling getContacts, which calls
 * getContactPhone once per contact. On the UI thread, stickyListView then builds a PersonAdapter
 * from that list and swaps in a new header decoration. The add button opens the system contact
 * editor, and its result triggers refresh(). The refresh button calls the same clear-and-reload
 * steps. Tapping the number row opens an input dialog that saves and formats the user's number.
 */
package com.soldevik.callscreen.pro;

import adapter.Adapter_Allcontact_data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import recyclerview.stickyheader.data.PersonDataProvider;
import recyclerview.stickyheaders.adapters.BigramHeaderAdapter;
import recyclerview.stickyheaders.adapters.PersonAdapter;

public class AllContacts extends Fragment implements View.OnClickListener {
	/**
	 * Last text typed into the search box, stored on every keystroke before the adapter filter
	 * runs.
	 */
	public  static CharSequence charSearch;
	ImageView add, refresh;
	TextView mynum, mynum_title;
	RelativeLayout mynum_main;
	Adapter_Allcontact_data adap;
	EditText search;
	/**
	 * Rows built by getContacts, each with the keys id, name, number, type and img; every load
	 * appends to it, so callers clear it before starting a new contactLoad.
	 */
	ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
	/**
	 * phone and tp are written by getContactPhone as a side effect and read back by getContacts
	 * for the current contact.
	 */
	String phone, reason, tp;
	/**
	 * First-letter to position index built in onCreateView and handed to PersonAdapter.
	 */
	public HashMap<String, Integer> mapIndex;
	private ProgressDialog pd;
	RelativeLayout lout_search_gra;
	Typeface ios;
	private RecyclerView list;
	RelativeLayout lout_search_main;
	/**
	 * Set to the most recently created view of this fragment, so other code can reach it through
	 * getInstance.
	 */
	private static AllContacts instance;
	private ProgressWheel progressWheel;
	private PersonDataProvider personDataProvider;
	/**
	 * Current sticky-header decoration, kept so stickyListView can remove it before adding the
	 * next one.
	 */
	private StickyHeadersItemDecoration top;
	private PersonAdapter personAdapter;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_all_contacts,
				container, false);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// getInstance returns whichever fragment last ran onCreateView.
		instance = this;

		ios = Typeface.createFromAsset(getActivity().getAssets(),
				"HelveticaNeueLTStd-Lt-large-less-greater.otf");
		add = (ImageView) rootView.findViewById(R.id.add);
		refresh = (ImageView) rootView.findViewById(R.id.refresh);
		mynum_title = (TextView) rootView.findViewById(R.id.mynum_title);
		mynum = (TextView) rootView.findViewById(R.id.mynum);
		lout_search_gra = (RelativeLayout) rootView
				.findViewById(R.id.lout_search_gra);

		TelephonyManager tm = (TelephonyManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);

		 String device_id = tm.getDeviceId();
		String simNo = tm.getSimSerialNumber();
		final String phNo = getMyPhoneNumber();
		AccountManager am = AccountManager.get(getActivity());
		Account[] accounts = am.getAccounts();
		for (Account ac : accounts) {
			String acname = ac.name;
			if (acname.startsWith("91")) {

			} else if (acname.endsWith("@gmail.com")) {
			} else if (acname.endsWith("@yahoo.com")) {
			} else if (acname.endsWith("@hotmail.com")) {

			} else {
			}
		}

		lout_search_main = (RelativeLayout) rootView
				.findViewById(R.id.lout_search_main);
		mynum_main = (RelativeLayout) rootView.findViewById(R.id.mynum_main);

		progressWheel = (ProgressWheel) rootView
				.findViewById(R.id.progress_wheel);

		// The load starts before the list is set up, but onPostExecute runs on the main thread
		// only after onCreateView returns, so list and the layout manager exist by then.
		new contactLoad().execute();

		list = (RecyclerView) rootView.findViewById(R.id.list);
		list.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
		list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
		// reason is "pickfav" when the host is AllContactsAct and "all" otherwise, and it is
		// passed unchanged to PersonAdapter.
		reason = getActivity() instanceof AllContactsAct ? "pickfav" : "all";

		search = (EditText) rootView.findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				charSearch = s;

				personAdapter.getFilter().filter(s);
			}
		});


		add.setOnClickListener(this);
		refresh.setOnClickListener(this);
		mynum_main.setOnClickListener(this);

		// Builds the 26 strings "A Row item" to "Z Row item", so mapIndex maps A to 0, B to 1, and
		// so on up to Z to 25.
		ArrayList<String> myDataset = new ArrayList<String>();
		for (int i = 0; i < 26; i++) {
			myDataset.add(Character.toString((char) (i + 65)) + " Row item");
		}
		mapIndex = calculateIndexesForName(myDataset);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		}

		return super.onOptionsItemSelected(item);

	}

	public String getMyPhoneNumber() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(
		        Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();
		}

	/**
	 * Maps each upper-cased first character to the first position where it appears; LinkedHashMap
	 * keeps first-seen order. For example, "apple", "Avocado", "banana" gives A=0 and B=2, because
	 * the second A is skipped.
	 */
	private HashMap<String, Integer> calculateIndexesForName(
			ArrayList<String> items) {
		HashMap<String, Integer> mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < items.size(); i++) {
			String index = items.get(i).substring(0, 1);
			index = index.toUpperCase();
			if (!mapIndex.containsKey(index)) {
				mapIndex.put(index, i);
			}
		}
		return mapIndex;
	}

	/**
	 * Rebuilds the data provider and adapter from contacts on each load; the old header decoration
	 * is removed first, so repeated refreshes do not draw headers twice.
	 */
	private void stickyListView() {
		personDataProvider = new PersonDataProvider(contacts);
		personAdapter = new PersonAdapter(getActivity(), personDataProvider,reason,mapIndex);
		if (top != null) list.removeItemDecoration(top);
		top = new StickyHeadersBuilder()
				.setAdapter(personAdapter)
				.setRecyclerView(list)
				.setStickyHeadersAdapter(new BigramHeaderAdapter(personDataProvider.getItemsHash()))
				.build();
		list.setAdapter(personAdapter);
		list.addItemDecoration(top);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add) {
			Intent i = new Intent(Intent.ACTION_INSERT);
			i.setType(ContactsContract.Contacts.CONTENT_TYPE);
			i.putExtra("finishActivityOnSaveCompleted",
								true);
			// Request code 0 is the one onActivityResult checks. The finishActivityOnSaveCompleted
			// extra asks the contacts editor to return as soon as the new contact is saved.
			startActivityForResult(i, 0);
		} else if (v.getId() == R.id.refresh) {
			// getContacts appends to contacts, so the list is cleared first to avoid
			// duplicate entries.
			contacts.clear();
			new contactLoad().execute();
		}else if (v.getId() == R.id.mynum_main) {
			String msg = "";
			// "0" is the default from getpreferences, which means no number has been saved yet, so
			// the dialog opens empty instead of showing "0".
			if (getpreferences("number").equalsIgnoreCase("0")) {
				msg = "";
			} else {
				msg = getpreferences("number");

			}
			showInputDialog(msg,"1");

		}
	}

	/**
	 * pos is not read in this method. msgtext is the current saved number and is used to prefill
	 * the field.
	 */
	public void showInputDialog(String msgtext,final String pos){
		final String msg = msgtext;
		new MaterialDialog.Builder(getActivity())
				.title(R.string.input1)
				.inputType(InputType.TYPE_CLASS_PHONE)
				.positiveColor(Color.parseColor("#3FBF55"))
				.positiveText(R.string.submit)
				.input("Enter your number here", msgtext, false, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog dialog,
										CharSequence input) {
						if (input.toString().equalsIgnoreCase("")) {
							dialog.setContent("I told you not to blank!");
							dialog.getActionButton(DialogAction.POSITIVE)
									.setEnabled(
											false);

							// When the input is blank, the previous value msg is saved again.
							SavePreferences("number", msg);



						} else {
							dialog.setContent(R.string.input_content);
							dialog.getActionButton(DialogAction.POSITIVE)
									.setEnabled(
											true);

							SavePreferences("number", input.toString());
							// Spaces are removed, then the length picks a grouping. With 13
							// characters, index 2 is followed by a space and indexes 4 and 6 by
							// dashes, so c0c1c2 c3c4-c5c6-c7 to c12. With 11 characters,
							// "01234567890" becomes "0 12-34-567890". Any other length puts dashes
							// after indexes 1 and 3, so "1234567890" becomes "12-34-567890".
							String mo = input.toString().replace(" ", "");
							int len = mo.length();
							String fans = "";
							if (len == 13) {
								for (int mn = 0; mn < len; mn++) {
									if (mn == 2 || mn == 4 || mn == 6) {
										if (mn == 2)
											fans += mo.charAt(mn) + " ";
										else
											fans += mo.charAt(mn) + "-";

									} else
										fans += mo.charAt(mn);
								}
							}else if (len ==11){
								for (int mn = 0; mn < len; mn++) {
									if (mn == 0 || mn == 2 || mn == 4) {
										if (mn == 0)
											fans += mo.charAt(mn) + " ";
										else
											fans += mo.charAt(mn) + "-";

									} else
										fans += mo.charAt(mn);
								}
							} else {

								for (int mn = 0; mn < len; mn++) {
									if (mn == 1 || mn == 3) {

										fans += mo.charAt(mn) + "-";

									} else
										fans += mo.charAt(mn);
								}
							}
							mynum.setText(fans);
						}
					}
				}).show();
	}

	/**
	 * Loads contacts off the UI thread, then on the UI thread rebuilds the list, shows the
	 * formatted saved number and swaps the progress wheel for the content.
	 */
	public  class contactLoad extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			getContacts();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter is rebuilt before the number label is filled, so the list appears even
			// if formatting throws, since the try only covers the label.
			stickyListView();
			try {
				if (getpreferences("number").equalsIgnoreCase("0")) {
					mynum.setText("No number");

				} else {
					// Uses the same three-way grouping by length as the dialog callback, applied
					// to the stored value.
					String mo = getpreferences("number").replace(" ", "");
					int len = mo.length();
					String fans = "";
					if (len == 13) {
						for (int mn = 0; mn < len; mn++) {
							if (mn == 2 || mn == 4 || mn == 6) {
								if (mn == 2)
									fans += mo.charAt(mn) + " ";
								else
									fans += mo.charAt(mn) + "-";

							} else
								fans += mo.charAt(mn);
						}
					}else if (len ==11){
						for (int mn = 0; mn < len; mn++) {
							if (mn == 0 || mn == 2 || mn == 4) {
								if (mn == 0)
									fans += mo.charAt(mn) + " ";
								else
									fans += mo.charAt(mn) + "-";

							} else
								fans += mo.charAt(mn);
						}
					} else {

						for (int mn = 0; mn < len; mn++) {
							if (mn == 1 || mn == 3) {

								fans += mo.charAt(mn) + "-";

							} else
								fans += mo.charAt(mn);
						}
					}

					mynum.setText(fans);
				}



			} catch (Exception e) {

			}
			// These run after the try, so the number row and search bar become visible and the
			// wheel hides even when formatting fails.
			mynum_main.setVisibility(View.VISIBLE);
			lout_search_main.setVisibility(View.VISIBLE);
			progressWheel.setVisibility(View.GONE);

		}

		@Override
		protected void onPreExecute() {
			progressWheel.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs on the background thread. Contacts come sorted by display name with localized
	 * collation, ascending, and only rows whose HAS_PHONE_NUMBER is "1" are kept, so contacts
	 * keeps that name order.
	 */
	public void getContacts() {
		ContentResolver cr = getActivity().getContentResolver();
		String[] projection = new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.STARRED,
				ContactsContract.Contacts.HAS_PHONE_NUMBER,
				ContactsContract.Contacts.PHOTO_URI };

		String displayName = ContactsContract.Contacts.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";

		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				projection, null, null, displayName);

		while (cursor.moveToNext()) {
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String hasPhone = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			if (hasPhone.equalsIgnoreCase("1")) {
				String name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String image_uri = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

				// A failed lookup is ignored, and the entry is still added with no number or type.
				phone = null;
				// Both fields are reset so that a contact whose lookup finds no row or throws does
				// not inherit the previous contact's number and type.
				tp = null;
				try {
					// The return value is ignored; the number and its label arrive through the
					// phone and tp fields.
					getContactPhone(contactId);
				} catch (Exception e) {
				}

				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node to HashMap key => value
				map.put("id", contactId);
				map.put("name", name);
				map.put("number", phone);
				map.put("type", tp);
				map.put("img", image_uri);

				// adding HashList to ArrayList
				contacts.add(map);

			}

		}
		cursor.close();

	}

	/**
	 * Queries the phone rows for one contact with no sort order and reads only the first row, so a
	 * contact with several numbers gets only the first one the provider returns. tp is set from
	 * that row's type label even when the number is null. The method returns the number, or null
	 * when there is no row or the number is null.
	 */
	private String getContactPhone(String contactId) {
		String result = null;
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = null;
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ " = ?";
		String[] selectionArgs = { contactId };
		String sortOrder = null;

		Cursor cursor = getActivity().getContentResolver().query(uri,
				projection, selection, selectionArgs, sortOrder);
		if (cursor.moveToFirst()) {
			phone = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			int type = cursor
					.getInt(cursor
							.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
			// getTypeLabelResource turns the numeric phone type into a string resource, such as
			// the label for mobile or home.
			tp = getActivity()
					.getResources()
					.getString(
							ContactsContract.CommonDataKinds.Phone
									.getTypeLabelResource(type));

			if (phone == null) {
				cursor.close();
				return null;
			}

			else {
				cursor.close();
				result = phone;

			}

		} else {
			cursor.close();
		}

		return result;

	}

	/**
	 * Draws a divider under every visible row; onCreateView adds it once, and it stays across
	 * refreshes.
	 */
	public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
		private Drawable mDivider;

		public SimpleDividerItemDecoration(Resources resources) {
			mDivider = resources.getDrawable(R.drawable.line_divider);
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();

			int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = parent.getChildAt(i);

				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

				// The divider starts just below the child's bottom margin and is as tall as the
				// drawable's intrinsic height; it spans the parent's width minus left and right
				// padding.
				int top = child.getBottom() + params.bottomMargin;
				int bottom = top + mDivider.getIntrinsicHeight();

				mDivider.setBounds(left, top, right, bottom);
				mDivider.draw(c);
			}
		}
	}

	/**
	 * Same steps as the refresh button: the list is cleared first because getContacts appends.
	 */
	public void refresh(){
		contacts.clear();
		new contactLoad().execute();
	}


	public static AllContacts getInstance(){
		return instance;
	}

	/**
	 * commit writes to the private "pref" file synchronously before returning.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref",	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private String getpreferences(String key) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Returns "0" when the key is absent, and callers treat "0" as no saved number.
		return sharedPreferences.getString(key, "0");
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// See which child activity is calling us back.
		if (requestCode == 0 ) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					if(data!=null){
						refresh();
						break;
					}else break;

				default :
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
