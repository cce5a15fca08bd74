/*
 * ArrayAdapter over a fixed array, so rows cannot be added or removed. textViewId must name a
 * TextView inside layout.
 */
package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows a dialog's items, one text row each.
 */
public final class ChoiceAdapter extends ArrayAdapter<CharSequence> {
    public ChoiceAdapter(Context context, int layout, int textViewId, CharSequence[] items) {
        super(context, layout, textViewId, items);
    }
}
