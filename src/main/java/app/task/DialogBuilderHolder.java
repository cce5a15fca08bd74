/*
 * Holds dialog parameters, client settings or a bottom sheet behaviour in builder, with an int in
 * state whose meaning depends on the constructor used. The Context constructors wrap the context
 * in a themed wrapper and create DialogParams. create reads those params to build a PromptDialog,
 * copying the title or custom title view, icon, message, buttons, list and listeners onto its
 * controller. perform sets the bottom sheet behaviour's state and works only on holders built with
 * that behaviour.
 */
package app.task;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.common.internal.ClientSettings;

import dialog.ChoiceAdapter;
import dialog.DialogController;
import dialog.DialogParams;
import dialog.ItemClickHandler;
import dialog.PromptDialog;

import app.listeners.ConfirmListener;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class DialogBuilderHolder implements AccessibilityViewCommand {
    public final Object builder;
    public final int state;

    public DialogBuilderHolder(ClientSettings settings, int i) {
        Preconditions.checkNotNull(settings);
        this.builder = settings;
        this.state = i;
    }

    public DialogBuilderHolder(Context context) {
        // A theme is resolved for 0 and passed on as the int, and the next constructor resolves it
        // once more.
        this(context, PromptDialog.resolveTheme(context, 0));
    }

    public DialogBuilderHolder(Context context, int i) {
        this.builder = new DialogParams(new ContextThemeWrapper(context, PromptDialog.resolveTheme(context, i)));
        // state keeps the raw argument, not the resolved theme used for the wrapper, and create
        // later passes it to PromptDialog.
        this.state = i;
    }

    public DialogBuilderHolder(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.builder = bottomSheetBehavior;
        this.state = i;
    }

    /**
     * builder must be DialogParams, so this works only on holders from the Context constructors;
     * any other form fails the cast.
     */
    public PromptDialog create() {
        DialogParams params = (DialogParams) this.builder;
        PromptDialog result = new PromptDialog((ContextThemeWrapper) params.context, this.state);
        View view = params.customTitleView;
        DialogController controller = result.controller;
        // A custom title view wins; when it is set, the title and icon in params are ignored.
        if (view != null) {
            controller.customTitleView = view;
        } else {
            CharSequence charSequence = params.title;
            if (charSequence != null) {
                controller.title = charSequence;
                TextView textView = controller.titleView;
                // The title view may not exist yet. The value is always stored on the controller
                // but applied to the view only when the view is already there; the icon and
                // message follow the same pattern.
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = params.icon;
            if (drawable != null) {
                controller.icon = drawable;
                controller.iconId = 0;
                ImageView imageView = controller.iconView;
                if (imageView != null) {
                    // 0 is View.VISIBLE, so a hidden icon view is shown once a drawable is given.
                    imageView.setVisibility(0);
                    controller.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence2 = params.message;
        if (charSequence2 != null) {
            controller.message = charSequence2;
            TextView textView2 = controller.messageView;
            if (textView2 != null) {
                textView2.setText(charSequence2);
            }
        }
        CharSequence charSequence3 = params.positiveText;
        if (charSequence3 != null) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. A button is added
            // only when its text is non-null, and each listener must be a ConfirmListener or null
            // to pass the cast.
            controller.setButton(-1, charSequence3, (ConfirmListener) params.positiveListener);
        }
        CharSequence charSequence4 = params.negativeText;
        if (charSequence4 != null) {
            controller.setButton(-2, charSequence4, (ConfirmListener) params.negativeListener);
        }
        // A list is built when items or an adapter is given. A supplied adapter is used as is;
        // otherwise the items are wrapped in a ChoiceAdapter. For example, singleChoice with items
        // gives a ChoiceAdapter on singleChoiceItemLayout and choice mode 1, which is single
        // choice.
        if (params.items != null || params.adapter != null) {
            ListView listView = (ListView) params.inflater.inflate(controller.listLayout, null);
            int i = params.singleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
            ListAdapter listAdapter = params.adapter;
            if (listAdapter == null) {
                listAdapter = new ChoiceAdapter(params.context, i, android.R.id.text1, params.items);
            }
            controller.adapter = listAdapter;
            controller.checkedItem = params.checkedItem;
            // The item click handler is attached only when a click listener was given.
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(params, controller));
            }
            if (params.singleChoice) {
                listView.setChoiceMode(1);
            }
            controller.listView = listView;
        }
        // Every dialog can be cancelled, including by a touch outside. The dismiss listener is
        // cleared to null, and the key listener is set only if present.
        result.setCancelable(true);
        result.setCanceledOnTouchOutside(true);
        result.setOnCancelListener(params.onCancelListener);
        result.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = params.onKeyListener;
        if (onKeyListener != null) {
            result.setOnKeyListener(onKeyListener);
        }
        return result;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ((BottomSheetBehavior) this.builder).setState(this.state);
        return true;
    }
}
