/*
 * AppCompat AlertDialog that takes its content from its own DialogController. Callers fill the
 * controller, and onCreate copies the title, message and list into the dialog before AppCompat
 * builds its views. The constructor first passes the theme through resolveTheme.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;

import pl.dordelin.app.R;

/**
 * AppCompat's alert dialog, filled from its controller when it is created.
 */
public final class PromptDialog extends AlertDialog {
    public final DialogController controller = new DialogController(this);

    public PromptDialog(Context context, int theme) {
        super(context, resolveTheme(context, theme));
    }

    /**
     * A theme id below 0x01000000 is not a theme: the context's alertDialogTheme is used instead.
     */
    public static int resolveTheme(Context context, int theme) {
        // Checks the top byte. Theme 0 gives 0, so the attribute is used instead; 0x7f010000 gives
        // 0x7f and is returned unchanged, as is any negative id.
        if ((theme >>> 24 & 255) >= 1) {
            return theme;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, value, true);
        // Stays 0 when the theme does not define alertDialogTheme.
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A custom title replaces both the title and the icon.
        if (controller.customTitleView != null) {
            setCustomTitle(controller.customTitleView);
        } else {
            setTitle(controller.title);
            setIcon(controller.icon);
        }
        if (controller.message != null) {
            setMessage(controller.message);
        }
        if (controller.listView != null) {
            controller.listView.setAdapter(controller.adapter);
            if (controller.checkedItem >= 0) {
                controller.listView.setItemChecked(controller.checkedItem, true);
            }
            setView(controller.listView);
        }
        // Called last, because AppCompat installs the content from the values set above.
        super.onCreate(savedInstanceState);
    }
}
