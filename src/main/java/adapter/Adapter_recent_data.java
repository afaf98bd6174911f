/*
 * Shows call-log entries in a list, where each entry is a map of string fields such as name,
 * number, type, time and inout. getView builds every row from the shared contacts list. Tapping
 * the info icon opens RecentFullInfo with that row's fields. Tapping the delete icon removes the
 * call-log entry by its id and asks the Recent screen to reload. getFilter narrows contacts by
 * name, searching the copy taken at construction and writing the matches back into contacts.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.provider.CallLog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soldevik.callscreen.pro.AllContacts;
import com.soldevik.callscreen.pro.R;
import com.soldevik.callscreen.pro.Recent;
import com.soldevik.callscreen.pro.RecentFullInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class Adapter_recent_data extends BaseAdapter {

	// The list object passed in by the caller, not a copy, so the filter's clear and addAll change
	// the caller's list too.
	private ArrayList<HashMap<String, String>> contacts;
	private Activity activity;
	private LayoutInflater inflater = null;
	// Filled only in the constructor, so entries added to contacts later can never be found by the
	// filter.
	private ArrayList<HashMap<String, String>> mAllData;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	// A value of 1 hides each row's delete icon; any other value shows it.
	int flag;
	private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
	private TextDrawable.IBuilder mDrawableBuilder;

	public Adapter_recent_data(ArrayList<HashMap<String, String>> contacts,
			Activity activity, int flag) {
		this.contacts = contacts;
		this.activity = activity;
		this.flag = flag;
		Log.e("flag", "" + flag);
		// The clone copies the list but not the maps, so both lists hold the same row maps.
		mAllData = (ArrayList<HashMap<String, String>>) contacts.clone();
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDrawableBuilder = TextDrawable.builder().round();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView v_tvname;
		TextView v_id;
		TextView v_mob;
		TextView v_type;
		TextView v_img_str;
		ImageView delete;
		ImageView v_img1;
		RelativeLayout v_main;
		TextView v_tp;
		ImageView v_info;
		TextView v_letter;
		ImageView v_del;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "ViewHolder" })
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused, and the holder is only
		// attached as a tag.
		final HashMap<String, String> row = contacts.get(position);
		View rowView = inflater.inflate(R.layout.recent_list_data_format,
				null);

		TextView tvname = (TextView) rowView.findViewById(R.id.name);
		final TextView id = (TextView) rowView.findViewById(R.id.id);
		final TextView mob = (TextView) rowView.findViewById(R.id.mob);
		final TextView type = (TextView) rowView.findViewById(R.id.type);
		ImageView info = (ImageView) rowView
				.findViewById(R.id.info);
		ImageView del = (ImageView) rowView.findViewById(R.id.delete);
		if (flag==1) {
			del.setVisibility(View.GONE);
		}else{
			del.setVisibility(View.VISIBLE);
		}
		TextView tp = (TextView) rowView.findViewById(R.id.tp);
		tp.setVisibility(View.VISIBLE);
		ImageView img1 = (ImageView) rowView.findViewById(R.id.img_con1);
		ViewHolder holder = new ViewHolder();
		holder.v_tvname = tvname;
		holder.v_id = id;
		holder.v_mob = mob;
		holder.v_info = info;
		holder.v_tp = tp;
		holder.v_type = type;
		holder.v_img1 = img1;
		holder.v_del = del;
		rowView.setTag(holder);
		final String name = row.get("name");
		final String img_str = row.get("img");
		final String num = row.get("number");
		final String time = row.get("time");
		final String time1 = row.get("time1");
		// The "type" and "inout" keys must be present; a null value there throws
		// NullPointerException.
		final String type1 = row.get("type").toLowerCase();
		final String id1 = row.get("id");
		final String inout = row.get("inout");
		final String dura = row.get("duration");
		final String cdate = row.get("calldate");
		final String cdate1 = row.get("calldate1");

		holder.v_id.setText(id1);
		holder.v_tvname.setText(name);
		holder.v_mob.setText(num);
		holder.v_tp.setText(type1);
		holder.v_type.setText(time);
		// "Outgoing" rows get the out_call icon and "Missed" rows a red name; any other value
		// keeps the layout's defaults.
		if (inout.equalsIgnoreCase("Outgoing")) {
			holder.v_img1.setImageResource(R.drawable.out_call);
		} else if (inout.equalsIgnoreCase("Missed")) {
			holder.v_tvname.setTextColor(Color.parseColor("#FD6651"));

		}
		// Passes the row's fields under the keys RecentFullInfo reads (num, day, day1, io, dura
		// and so on), then slides the new screen in from the right.
		holder.v_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, RecentFullInfo.class);
				i.putExtra("id", id1);
				i.putExtra("name", name);
				i.putExtra("img", img_str);
				i.putExtra("num", num);
				i.putExtra("type", type1);
				i.putExtra("day", cdate);
				i.putExtra("day1", cdate1);
				i.putExtra("time", time1);
				i.putExtra("io", inout);
				i.putExtra("dura", dura);
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		holder.v_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The "aorm" preference picks which Recent list reloads after deleting by call-log
				// _id: "all" calls refreshAll and "missed" calls refreshMissed. Any other value,
				// including the default "0", deletes nothing.
				if (getpreferences("aorm").equalsIgnoreCase("all")) {
						activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
								"_id=?", new String[] { id1 });
						
						Recent.getInstance().refreshAll();
						// Redraws from this adapter's contacts list, which still holds the row
						// unless the refresh changes that list.
						notifyDataSetChanged();
				} else if (getpreferences("aorm").equalsIgnoreCase("missed")) {
					activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
							"_id=?", new String[] { id1 });
					Recent.getInstance().refreshMissed();
					notifyDataSetChanged();
				}
			}
		});
		return rowView;
	}

	public Filter getFilter() {
		Filter nameFilter = new Filter() {
			@Override
			public String convertResultToString(Object resultValue) {
				// Turns a chosen result back to text by reading the key held in
				// AllContacts.charSearch.
				return ((HashMap<String, String>) resultValue).get(AllContacts.charSearch);
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint != null) {
					// Matches are always rebuilt from mAllData, the copy taken at construction, so
					// clearing the shown list never loses rows that an earlier query dropped. They
					// are collected apart and put in the shown list on the UI thread.
					ArrayList<HashMap<String, String>> tmpAllData = mAllData;
					ArrayList<HashMap<String, String>> tmpDataShown = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < tmpAllData.size(); i++) {
						// Only the names are lowercased, so the constraint must already be
						// lowercase: "an" matches "Ann", but "An" does not. A row without a "name"
						// key throws.
						if (tmpAllData.get(i).get("name").toLowerCase(Locale.getDefault())
								.contains(constraint.toString())) {
							tmpDataShown.add(tmpAllData.get(i));
						}
					}
					results.values = tmpDataShown;
					results.count = tmpDataShown.size();
				} else {
					// A null constraint leaves values null, so publishResults keeps the current
					// list as it is.
					return results;
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Refills the shown list and redraws, also when nothing matched.
				if (results != null && results.values != null) {
					contacts.clear();
					contacts.addAll((ArrayList<HashMap<String, String>>) results.values);
					notifyDataSetChanged();
				}
			}
		};
		return nameFilter;
	}

	// Crops a bitmap to a circle on a slightly larger canvas. For a 100x80 input, the output is
	// 114x93 and the circle has radius min(40,50)=40 with its centre at (54,44). The bitmap is
	// drawn at offset (4,4) with SRC_IN, so only its pixels inside the filled circle stay.
	private Bitmap roundbmp(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int radius = Math.min(h / 2, w / 2);
		Bitmap output = Bitmap.createBitmap(w + 14, h + 13,
				Config.ARGB_8888);

		Paint p = new Paint();
		p.setAntiAlias(true);
		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		p.setStyle(Style.FILL);
		c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		c.drawBitmap(bitmap, 4, 4, p);
		p.setXfermode(null);
		p.setStyle(Style.STROKE);
		// With a transparent colour, the outline stroke adds nothing visible.
		p.setColor(Color.TRANSPARENT);
		p.setStrokeWidth(1);
		c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
		return output;
	}

	private String getpreferences(String key) {
		SharedPreferences pre = activity.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		// Reads the app's private "pref" file and returns "0" when the key was never stored.
		return pre.getString(key, "0");
	}

}
