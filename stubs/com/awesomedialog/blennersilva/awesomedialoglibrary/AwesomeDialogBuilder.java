// Stand-in for the AwesomeDialog library (not served by any registry): a dialog with an icon in a
// coloured circle, a title, a message, an optional custom view and up to three buttons, each with
// its own text and colours, that closes the dialog and runs its Closure when pressed.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

@SuppressWarnings("unchecked")
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final LinearLayout customView;
    private final LinearLayout buttons;
    private final Button[] slots = new Button[3];

    protected AwesomeDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        int pad = dp(16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setPadding(dp(12), dp(12), dp(12), dp(12));
        content.addView(icon, new LinearLayout.LayoutParams(dp(72), dp(72)));
        title = new TextView(context);
        title.setTextSize(20);
        content.addView(title);
        message = new TextView(context);
        message.setPadding(0, dp(8), 0, dp(8));
        content.addView(message);
        customView = new LinearLayout(context);
        customView.setOrientation(LinearLayout.VERTICAL);
        content.addView(customView);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        content.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public T setTitle(int titleRes) {
        title.setText(titleRes);
        return (T) this;
    }

    public T setMessage(int messageRes) {
        message.setText(messageRes);
        return (T) this;
    }

    public T setMessage(CharSequence text) {
        message.setText(text);
        return (T) this;
    }

    public T setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color(colorRes));
        icon.setBackground(circle);
        return (T) this;
    }

    public T setDialogIconAndColor(int iconRes, int colorRes) {
        icon.setImageResource(iconRes);
        icon.setColorFilter(color(colorRes));
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public T addCustomView(View view) {
        customView.addView(view);
        return (T) this;
    }

    /** The button in slot 0 (single or positive), 1 (neutral) or 2 (negative), made on first use. */
    protected Button button(int slot) {
        if (slots[slot] == null) {
            slots[slot] = new Button(context);
            slots[slot].setOnClickListener(v -> dialog.dismiss());
            int index = 0;
            for (int i = 0; i < slot; i++) if (slots[i] != null) index++;
            buttons.addView(slots[slot], index);
        }
        return slots[slot];
    }

    protected T buttonText(int slot, String text) {
        button(slot).setText(text);
        return (T) this;
    }

    protected T buttonBackground(int slot, int colorRes) {
        button(slot).setBackgroundColor(color(colorRes));
        return (T) this;
    }

    protected T buttonTextColor(int slot, int colorRes) {
        button(slot).setTextColor(color(colorRes));
        return (T) this;
    }

    protected T buttonClick(int slot, Closure closure) {
        button(slot).setOnClickListener(v -> {
            dialog.dismiss();
            closure.exec();
        });
        return (T) this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void hide() {
        dialog.dismiss();
    }
}
