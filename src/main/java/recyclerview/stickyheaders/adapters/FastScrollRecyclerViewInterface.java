package recyclerview.stickyheaders.adapters;

import java.util.HashMap;

/**
 * The FastScrollRecyclerViewInterface needs to be implemented by any
 * RecyclerViewAdapter that wishes to support a fast scrolling
 */
public interface FastScrollRecyclerViewInterface {

    /**
     * Returns the Hashmap with the indices of all entries that represent a section
     * @return Hashmap with the indices of all entries that represent a section
     */
    public HashMap<String, Integer> getMapIndex();
}
