// Stand-in for the ColorPicker library (not served by any registry): a dialog with a title, a row
// of colour swatches and a cancel button. A swatch reports its position and colour; cancel reports
// onCancel.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPicker {
    private static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#FF9800"), Color.parseColor("#FFEB3B"),
            Color.parseColor("#4CAF50"), Color.parseColor("#2196F3"), Color.parseColor("#9C27B0")};

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private String title = "";
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        LinearLayout swatches = new LinearLayout(activity);
        int size = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(swatches)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        for (int i = 0; i < COLORS.length; i++) {
            final int position = i;
            View swatch = new View(activity);
            swatch.setBackgroundColor(COLORS[i]);
            // Tapping a swatch dismisses the dialog and reports the colour at once, unlike the
            // ColorPicker library, where a tap only selects and an OK button reports it unless a
            // fast-choose listener is set.
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onChooseColor(position, COLORS[position]);
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        dialog.show();
    }
}
