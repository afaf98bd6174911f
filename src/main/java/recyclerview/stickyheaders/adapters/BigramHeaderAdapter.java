package recyclerview.stickyheaders.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Sticky letter headers over the contact rows: the header of a row is the upper-cased first
 * letter of its name, so rows that share it share one header.
 */
public class BigramHeaderAdapter implements StickyHeadersAdapter<BigramHeaderAdapter.ViewHolder> {
	private List<HashMap<String, String>> items;

	public BigramHeaderAdapter(List<HashMap<String, String>> items) {
		this.items = items;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		TextView title = new TextView(parent.getContext());
		title.setBackgroundColor(Color.parseColor("#F7F7F7"));
		title.setTextColor(Color.BLACK);
		title.setPadding(24, 4, 0, 4);
		return new ViewHolder(title);
	}

	@Override
	public void onBindViewHolder(ViewHolder headerViewHolder, int position) {
		headerViewHolder.title.setText(letter(position));
	}

	@Override
	public long getHeaderId(int position) {
		return letter(position).charAt(0);
	}

	private String letter(int position) {
		return items.get(position).get("name").substring(0, 1).toUpperCase();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView title;

		public ViewHolder(TextView itemView) {
			super(itemView);
			title = itemView;
		}
	}
}
