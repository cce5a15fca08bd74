/*
 * Passes each list tap to the dialog's click listener with the tapped position, then closes the
 * dialog unless the list is single-choice.
 */
package dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a tapped item to the dialog's listener; a plain list then closes the dialog.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final DialogController controller;

    public ItemClickHandler(DialogParams params, DialogController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onClickListener must be set, or the tap throws NullPointerException before any dismiss.
        params.onClickListener.onClick(controller.dialog, position);
        // A single-choice list stays open after a tap, so the choice can still change.
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
