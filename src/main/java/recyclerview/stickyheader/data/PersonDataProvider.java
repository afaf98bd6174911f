package recyclerview.stickyheader.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the contact rows to the list adapter and the header adapter, which share that one list.
 */
public class PersonDataProvider {
	private ArrayList<HashMap<String, String>> items;

	public PersonDataProvider(ArrayList<HashMap<String, String>> items) {
		this.items = items;
	}

	public ArrayList<HashMap<String, String>> getItemsHash() {
		return items;
	}
}
