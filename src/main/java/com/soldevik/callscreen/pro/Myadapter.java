/*
 * Adapts a list of contacts to a ListView through two lists. datalist is the caller's own list
 * object and is the one shown. data is a separate copy used as the source for filtering. filter
 * clears datalist and refills it from data, and addMydata replaces only data, so the visible rows
 * change on the next filter call. Rows are inflated once per recycled view, given an asset font
 * and held in a ViewHolder.
 */
package com.soldevik.callscreen.pro;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Myadapter extends BaseAdapter {

	private Context mContext;
	private List<ContactInfo> datalist = null;
	private ArrayList<ContactInfo> data;
	private LayoutInflater inflater;

	public Myadapter(Context context, List<ContactInfo> listdata) {
		mContext = context;
		// The reference is kept, not copied, so filter also changes the list the caller passed in.
		datalist = listdata;
		inflater = LayoutInflater.from(mContext);
		data = new ArrayList<ContactInfo>();
		// This snapshot is the full list that filter draws from.
		data.addAll(listdata);

	}

	public void addMydata(ArrayList<ContactInfo> dd) {
		try {
			data.clear();
			data.addAll(dd);
		} catch (Exception e) {
		}
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView txtName, txtMobileno;

	}

	@Override
	public int getCount() {
		// The count, items and bound rows all come from datalist, the filtered list, and never
		// from data.
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated and given the asset font only when no recycled view arrives. A
			// reused view gets its holder back from its tag.
			convertView = inflater.inflate(R.layout.activity_main, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtMobileno = (TextView) convertView.findViewById(R.id.txtPhoneno);

			Typeface custom_font = Typeface.createFromAsset(mContext
					.getAssets(), "SinkinSansLight.otf");
			holder.txtName.setTypeface(custom_font);
			holder.txtMobileno.setTypeface(custom_font);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
		holder.txtName.setText(datalist.get(position).getName());
		holder.txtMobileno.setText(datalist.get(position).getMobileno());
		
		}catch(Exception e){}
		return convertView;
	}

	// Rebuilds the shown list from the full copy, keeping names that contain the text
	public void filter(String charText) {
		// Both sides are lowercased with the default locale, so the match ignores case: "an" keeps
		// "Anna" and "Dean". Empty text restores every entry of data.
		charText = charText.toLowerCase(Locale.getDefault());

		datalist.clear();
		if (charText.length() == 0) {

			datalist.addAll(data);

		} else {

			for (ContactInfo dd : data) {

				if (dd.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					datalist.add(dd);
				}

			}

		}
		notifyDataSetChanged();
	}
}
