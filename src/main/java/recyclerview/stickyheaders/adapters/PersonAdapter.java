/*
 * Shows contact rows in a RecyclerView. Each row is a map read from the data provider, and its id,
 * name, number, type and image string are copied into TextViews that the click handler later reads
 * back. getFilter narrows the shown list by name against a full copy taken at construction, so
 * each filter starts again from all rows. A click either stars the contact through the contacts
 * content provider or opens a details screen, depending on the reason string passed in.
 * getMapIndex returns the section index map given to the constructor for fast scrolling.
 */
package recyclerview.stickyheaders.adapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.soldevik.callscreen.pro.AllContacts;
import com.soldevik.callscreen.pro.AllContactsAct;
import com.soldevik.callscreen.pro.ContactFullInfo;
import com.soldevik.callscreen.pro.Favorites;
import com.soldevik.callscreen.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import recyclerview.stickyheader.data.PersonDataProvider;
import recyclerview.stickyheaders.listeners.OnEditListener;
import recyclerview.stickyheaders.listeners.OnRemoveListener;

/**
 * Adapter over contact rows, each a map with the keys "name", "img", "number", "type" and "id".
 * Rows can be narrowed by name, and a click either stars the contact or opens its details,
 * depending on reason. It also hands out a section index for fast scrolling.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> implements FastScrollRecyclerViewInterface {
    /**
     * Not read by any method here.
     */
    private List<String> items;
    /**
     * The rows currently shown; every position-based method reads this list, and publishResults
     * clears and refills it.
     */
    ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
    public Activity mContext;
    private PersonDataProvider personDataProvider;
    String reason;
    /**
     * Returned as given by getMapIndex; filtering does not rebuild it, so its positions refer to
     * the list as it was at construction.
     */
    private HashMap<String, Integer> mMapIndex;
    /**
     * The unfiltered rows that every filter pass searches.
     */
    private ArrayList<HashMap<String, String>> mAllData;


    public PersonAdapter(Activity context, PersonDataProvider personDataProvider, String reason, HashMap<String, Integer> mapIndex) {
        this.mContext = context;
        this.personDataProvider = personDataProvider;
        contacts = personDataProvider.getItemsHash();
        this.reason = reason;
        this.mMapIndex= mapIndex;
        // ArrayList.clone is a shallow copy: the list is separate but the row maps are shared. It
        // must be separate, because publishResults clears contacts, which would otherwise empty
        // the source too.
        this.mAllData = (ArrayList<HashMap<String, String>>) contacts.clone();
        // Stable ids come from getItemId, so every row's "id" must be a numeric string unique
        // among rows.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_all_data_format, viewGroup, false);

        return new ViewHolder(view, this);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's contact id, so it stays with its row through filtering.
        return Long.parseLong(contacts.get(position).get("id"));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        HashMap<String, String> temp = contacts.get(position);

        String name = temp.get("name");
        String img_str = temp.get("img");
        String num = temp.get("number");
        String tp = temp.get("type");
        String idd = temp.get("id");


        // onClick reads the id, number, type and image string back from these views, not from
        // contacts, so every field must be bound here.
        viewHolder.tvname.setText(name);
        viewHolder.idd.setText(idd);
        viewHolder.mob.setText(num);
        viewHolder.tp.setText(tp);
        viewHolder.img_str.setText(img_str);



    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    //////////////////filter//////////////////////
    public Filter getFilter() {
        Filter nameFilter = new Filter() {

            @Override
            public String convertResultToString(Object resultValue) {
                // Reads the key named by AllContacts.charSearch from the row map.
                return ((HashMap<String, String>) resultValue).get(AllContacts.charSearch);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                if (constraint != null) {
                    ArrayList<HashMap<String, String>> tmpAllData = mAllData;
                    // Collects the matches from mAllData apart, so each filter starts from the
                    // full set; publishResults puts them in the shown list on the UI thread.
                    ArrayList<HashMap<String, String>> tmpDataShown = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < tmpAllData.size(); i++) {
                        // Matching is a case-insensitive substring test in the default locale. For
                        // example, "an" matches both "Dana" and "ANNA", and an empty constraint
                        // matches every row. Every row must have a non-null "name".
                        if (tmpAllData.get(i).get("name").toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                            tmpDataShown.add(tmpAllData.get(i));
                        }
                    }
                    oReturn.values = tmpDataShown;
                    oReturn.count = tmpDataShown.size();
                    return oReturn;
                } else {
                    // For a null constraint, values stays null, so publishResults leaves the shown
                    // list as it is.
                    return oReturn;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The shown list is refilled and refreshed even when count is 0, as a
                // constraint that matched nothing empties it.
                if (results != null && results.values != null) {
                    contacts.clear();
                    contacts.addAll((ArrayList<HashMap<String, String>>) results.values);
                    notifyDataSetChanged();
                }
            }
        };

        return nameFilter;
    }

    @Override
    public HashMap<String, Integer> getMapIndex() {
        return this.mMapIndex;
    }

    //////////////////filter end//////////////////////

    //////////////VIEWHOLDER/////////////
    // Container to cache references to application data for display
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Not assigned or read here.
         */
        TextView letter;
        TextView tvname, mob, tp, img_str, idd;
        /**
         * Neither listener is assigned or called in this class.
         */
        private OnEditListener editListener;
        private OnRemoveListener removeListener;

        public ViewHolder(View view, PersonAdapter mAdapter) {
            super(view);
            tvname = (TextView) view.findViewById(R.id.name);
            idd = (TextView) view.findViewById(R.id.id);
            mob = (TextView) view.findViewById(R.id.mob);
            tp = (TextView) view.findViewById(R.id.tp);
            img_str = (TextView) view.findViewById(R.id.img_str);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // reason must be non-null; "pickfav" in any letter case shows the action sheet, and
            // any other value opens the details screen.
            if (reason.equalsIgnoreCase("pickfav")) {
                // Item 0 is a fixed label; item 1 joins the type and the number with three spaces.
                final String[] stringItems = {"Add to Favotites", tp.getText().toString() + "   " + mob.getText().toString()};
                final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, AllContactsAct.getInstance().lout_main);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes stringItems. Only a pick whose text differs from the
                        // first label runs the block below; picking the label itself does nothing.
                        if (!stringItems[position].equalsIgnoreCase("Add to Favotites")) {
                            // Mark the contact as starred
                            ContentValues values = new ContentValues();
                            String[] fv = new String[]{
                                    idd.getText().toString()};
                            values.put(ContactsContract.Contacts.STARRED, 1);
                            // Sets STARRED to 1 on the Contacts row whose _ID equals the id bound
                            // to this holder; the id goes in as a selection argument.
                            mContext.getContentResolver().update(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    values, ContactsContract.Contacts._ID
                                            + "= ?", fv);

                            // After the update, the favorites screen is refreshed, the dialog
                            // closed and the hosting activity finished with a slide-down
                            // animation.
                            Favorites.getInstance().refresh();
                            dialog.dismiss();
                            mContext.finish();
                            mContext.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                        }
                    }
                });
            } else {
                Intent i = new Intent(mContext, ContactFullInfo.class);
                i.putExtra("id", idd.getText().toString());
                i.putExtra("name", tvname.getText().toString());
                i.putExtra("num", mob.getText().toString());
                i.putExtra("type", tp.getText().toString());
                String img_string;
                // An empty image string is sent as a null extra.
                if (img_str.getText().toString().isEmpty()) {
                    img_string = null;
                } else {
                    img_string = img_str.getText().toString();
                }
                i.putExtra("img", img_string);

                // The new activity is started in a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }


        }
    }

    ///////////////VIEWHOLDER END/////////////
}
