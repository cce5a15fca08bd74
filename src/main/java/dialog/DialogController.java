/*
 * Holds what a PromptDialog shows. PromptDialog.onCreate reads customTitleView, title, icon,
 * message, listView, adapter and checkedItem from here, so these must be set before the dialog is
 * first shown. The three layout ids are fixed AppCompat resources.
 */
package dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import pl.dordelin.app.R;

/**
 * The parts of one PromptDialog, handed to AppCompat's dialog when it is created.
 */
public final class DialogController {
    public final PromptDialog dialog;
    public final int listLayout = R.layout.abc_select_dialog_material;
    public final int listItemLayout = R.layout.select_dialog_item_material;
    public final int singleChoiceItemLayout = R.layout.select_dialog_singlechoice_material;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;
    public ListAdapter adapter;
    /**
     * -1 means no row is checked; onCreate checks a row only for 0 or more.
     */
    public int checkedItem = -1;
    public ListView listView;

    public DialogController(PromptDialog dialog) {
        this.dialog = dialog;
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // which is one of DialogInterface's button constants, such as BUTTON_POSITIVE.
        dialog.setButton(which, text, listener);
    }
}
