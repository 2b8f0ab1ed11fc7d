/*
 * Caches child views per row in a SparseArray kept as the row's tag, keyed by view id, so repeated
 * binds skip findViewById.
 */
package util;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks a list row's child up once and keeps it in the row's tag for the row's next use.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static View find(View row, int id) {
        // The tag must be unused or already this cache; any other tag object makes this cast
        // throw.
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            row.setTag(views);
        }
        View child = views.get(id);
        // An id the row lacks is stored as null, so it is looked up again on every call.
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return child;
    }
}
