/*
 * Shows one contact's details, taken from the launching intent's "name", "num", "img", "type" and
 * "id" extras, and lets the user call, message, share, copy, star, edit or delete it. onCreate
 * fills the views, checks the starred state through fromFavourites, and draws either a circular
 * photo via roundbmp or a grey letter tile. onClick routes each tap by view id. Starring and
 * deleting go through action sheets anchored on lout_main. The delete sheet closes this screen and
 * asks the AllContacts instance to refresh.
 */
package com.soldevik.callscreen.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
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

public class ContactFullInfo extends Activity implements View.OnClickListener {

	ImageView callc, msgc, img, isfav;
	TextView name, num, type, addtofav, sndmsg, sharecon, delete, edit, block;
	TextView copy;
	RelativeLayout main;
	/**
	 * The launching intent; its extras are read again on every click rather than cached.
	 */
	Intent i;
	RelativeLayout lout_main, lout_fav;

	/**
	 * Builds round text tiles, used when no photo URI is supplied.
	 */
	private TextDrawable.IBuilder mDrawableBuilder;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_full_info);
		mDrawableBuilder = TextDrawable.builder().round();

		name = (TextView) findViewById(R.id.name);
		num = (TextView) findViewById(R.id.num);
		type = (TextView) findViewById(R.id.type);
		img = (ImageView) findViewById(R.id.img);
		addtofav = (TextView) findViewById(R.id.addtofav);
		sndmsg = (TextView) findViewById(R.id.sndmsg);
		sharecon = (TextView) findViewById(R.id.sharecon);
		delete = (TextView) findViewById(R.id.delete);
		edit = (TextView) findViewById(R.id.edit);
		block = (TextView) findViewById(R.id.block);

		lout_main = (RelativeLayout) ViewFindUtils.find(getWindow()
				.getDecorView(), R.id.lout_main);
		main = (RelativeLayout) findViewById(R.id.main);

		lout_fav = (RelativeLayout) findViewById(R.id.lout_fav);
		isfav = (ImageView) findViewById(R.id.isfav);

		copy = (TextView) findViewById(R.id.copy);

		callc = (ImageView) findViewById(R.id.callc);
		msgc = (ImageView) findViewById(R.id.msgc);
		i = getIntent();
		name.setText(i.getStringExtra("name"));
		// A missing number makes this false, so the star icon stays hidden and the
		// add-to-favourites row stays visible.
		Boolean isfavorite = fromFavourites(getApplicationContext(),
				i.getStringExtra("num"));
		if (isfavorite) {
			isfav.setVisibility(View.VISIBLE);
			lout_fav.setVisibility(View.GONE);
		}

		// The "img" extra is parsed as a content URI. If loading fails, the exception is only
		// printed and the ImageView keeps its layout default.
		if (i.getStringExtra("img") != null) {
			try {

				final Bitmap bitmap = MediaStore.Images.Media
						.getBitmap(this.getContentResolver(),
								Uri.parse(i.getStringExtra("img")));
				Bitmap mbitmap = roundbmp(bitmap);
				img.setImageBitmap(mbitmap);

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		} else {
			// The letter tile reads charAt(0), so this branch needs a non-empty name extra.
			String nm = i.getStringExtra("name");
			TextDrawable drawable = mDrawableBuilder
					.build(
							String.valueOf(nm.charAt(0)),
							Color.parseColor("#C8C8C8"));

			img.setImageDrawable(drawable);
		}

		if (i.getStringExtra("num") != null) {
			// Spaces are stripped, then separators are inserted by length. With 13 characters,
			// "+911234567890" becomes "+91 12-34-567890". With 11, "01234567890" becomes "0
			// 12-34-567890". Otherwise dashes follow the 2nd and 4th characters, so "12345"
			// becomes "12-34-5".
			String mo = i.getStringExtra("num").replace(" ", "");
			int len = mo.length();
			String fans = "";
			if (len == 13) {

				for (int mn = 0; mn < len; mn++) {
					if (mn == 2 || mn == 4 || mn == 6) {
						if (mn == 2) {
							fans = fans + mo.charAt(mn) + " ";
						} else {
							fans = fans + mo.charAt(mn) + "-";
						}
					} else {
						fans = fans + mo.charAt(mn);
					}

				}

			} else if (len == 11) {

				for (int mn = 0; mn < len; mn++) {
					if (mn == 2 || mn == 4 || mn == 0) {
						if (mn == 0) {
							fans = fans + mo.charAt(mn) + " ";
						} else {
							fans = fans + mo.charAt(mn) + "-";
						}
					} else {
						fans = fans + mo.charAt(mn);
					}

				}
			} else {

				for (int mn = 0; mn < len; mn++) {
					if (mn == 1 || mn == 3) {
						fans = fans + mo.charAt(mn) + "-";
					} else {
						fans = fans + mo.charAt(mn);
					}

				}

			}
			// This formatted text, not the raw extra, is what the call and SMS actions later send.
			num.setText(fans);
		} else {
			num.setText("No number");
		}

		if (i.getStringExtra("type") != null) {
			type.setText(i.getStringExtra("type"));
		} else {
			type.setText("mobile");
		}
		callc.setOnClickListener(this);
		msgc.setOnClickListener(this);
		addtofav.setOnClickListener(this);
		sndmsg.setOnClickListener(this);
		sharecon.setOnClickListener(this);
		main.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);
		copy.setOnClickListener(this);
		block.setOnClickListener(this);
	}

	/**
	 * Returns true if any row matching the number has STARRED equal to 1. No rows, or no number,
	 * gives false.
	 */
	public static boolean fromFavourites(Context ctx, String phnum) {
		if (phnum == null) return false;
		String[] projection = new String[] { ContactsContract.PhoneLookup.STARRED };
		// The filter URI matches the number loosely, and the NUMBER selection below then narrows
		// it to exact matches.
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phnum));
		Cursor c = ctx.getContentResolver().query(uri, projection,
				ContactsContract.PhoneLookup.NUMBER + "=?",
				new String[] { phnum }, null);

		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				if (c.getInt(c.getColumnIndex(ContactsContract.PhoneLookup.STARRED)) == 1) {
					// Column 0 is STARRED, the only projected column.
					System.out.println("OUTPUT: " + c.getInt(0));
					c.close();
					return true;

				}
				c.moveToNext();
			}
		}
		c.close();
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu ids are handled here, so every item falls through to the superclass.
		switch (item.getItemId()) {
		default:
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// With no number, call, message and copy do nothing.
		if (v.getId() == R.id.callc && i.getStringExtra("num") != null) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// The displayed number, with its space and dashes, is URI-encoded so those characters
			// survive in the tel: URI.
			callIntent.setData(Uri.parse("tel:"
					+ Uri.encode(num.getText().toString())));
			startActivity(callIntent);

		} else if (v.getId() == R.id.addtofav) {
			ActionSheetDialogNoTitle();
		} else if (v.getId() == R.id.sndmsg && i.getStringExtra("num") != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",
					num.getText().toString(), null)));
		} else if (v.getId() == R.id.sharecon) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
			// Shares the raw number extra, not the formatted one, together with the name as plain
			// text.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, i.getStringExtra("name")
					+ "\n" + i.getStringExtra("num"));
			startActivity(Intent.createChooser(sharingIntent, "iCallScreen pro"));

		} else if (v.getId() == R.id.main) {
			// Tapping the background closes the screen with the same slide animation as back.
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else if (v.getId() == R.id.delete) {
			ActionSheetDialogNoTitleDelete();
		} else if (v.getId() == R.id.edit) {

			Intent i1 = new Intent(Intent.ACTION_EDIT);

			// The "id" extra must parse as a long, or this throws.
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					Long.parseLong(i.getStringExtra("id")));
			i1.setData(uri);
			startActivity(i1);
			finish();

		} else if (v.getId() == R.id.msgc && i.getStringExtra("num") != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",
					num.getText().toString(), null)));
		} else if (v.getId() == R.id.copy && i.getStringExtra("num") != null) {
			// Copies the number without spaces and without the display separators.
			String mo = i.getStringExtra("num").replace(" ", "");
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("copy", mo);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(), "Number copied", 2000)
					.show();

		} else if (v.getId() == R.id.block) {
			Toast.makeText(getApplicationContext(),
					"Your device isn't support this facality", 2000).show();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void ActionSheetDialogNoTitle() {
		// Row 0 is a label, and row 1 shows type and number. Only tapping row 1 stars the contact.
		final String[] stringItems = { "Add to Favourites",
				i.getStringExtra("type") + "   "
						+ i.getStringExtra("num") };
		final ActionSheetDialog dialog = new ActionSheetDialog(this,
				stringItems, lout_main);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the label row leaves the dialog open and changes nothing.
				if (stringItems[position].equalsIgnoreCase("Add to Favourites")) {
				} else {

					ContentValues values = new ContentValues();
					String fv[] = { i.getStringExtra("id") }; // get contact id

					// put star(1) here
					values.put(ContactsContract.Contacts.STARRED, 1);
					// Sets STARRED to 1 on the Contacts row whose _id equals the "id" extra.
					getContentResolver().update(
							ContactsContract.Contacts.CONTENT_URI, values,
							"_id= ?", fv);
					dialog.dismiss();

				}

			}
		});
	}

	private void ActionSheetDialogNoTitleDelete() {
		final String[] stringItems = { "Delete Contact" };
		final ActionSheetDialog dialog = new ActionSheetDialog(this,
				stringItems, lout_main);
		dialog.isTitleShow(false).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sheet has one item, so every tap deletes. The dialog, the screen and the
				// list refresh follow in either case.
				if (stringItems[position].equalsIgnoreCase("Delete Contact")) {
					deleteContactById(Long.parseLong(i.getStringExtra("id")));

				}

				dialog.dismiss();
				finish();
				// Runs after finish() so the contact list drops the deleted entry.
				AllContacts.getInstance().refresh();

			}
		});
	}

	private void deleteContactById(long androidId) {
		ContentResolver cr = getContentResolver();
		// Queries by _id to get the contact's LOOKUP_KEY, which the delete URI needs.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts._ID + "=" + androidId, null, null);
		// Hands the cursor's lifecycle to the activity, so it is not closed here.
		startManagingCursor(cur);
		while (cur.moveToNext()) {
			// Each row's failure is printed and skipped, so remaining rows are still tried.
			try {
				String lookupKey = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
				Uri uri = Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
				cr.delete(uri, ContactsContract.Contacts._ID + "="
						+ androidId, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Crops the bitmap to a circle on a transparent canvas slightly larger than the source. For a
	 * 100x80 image, the radius is 40 and the output is 114x93. The circle is centred at (54,44)
	 * and the image is drawn at (4,4), so the circle spans x 14 to 94 and y 4 to 84 inside the
	 * image.
	 */
	private Bitmap roundbmp(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();

		int radius = Math.min(h / 2, w / 2);

		Bitmap output = Bitmap.createBitmap(
				w + 14,
				h + 13,
				Bitmap.Config.ARGB_8888);

		Paint p = new Paint();
		p.setAntiAlias(true);

		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		p.setStyle(Paint.Style.FILL);

		// This opaque fill is the mask. SRC_IN below keeps image pixels only where it was drawn.
		c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);

		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Offset by 4 to line up with the circle's centre, which was shifted by the same amount.
		c.drawBitmap(bitmap, 4, 4, p);

		// Clears the mode so the outline draws normally. The stroke is transparent, so it adds no
		// visible pixels.
		p.setXfermode(null);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.TRANSPARENT);
		p.setStrokeWidth(1);
		c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);

		return output;
	}

}
