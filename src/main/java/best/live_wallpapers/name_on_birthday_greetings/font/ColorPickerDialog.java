/*
 * Builds the dialog once, in the constructor, from a swatch view above a SeekBarColorPicker. The
 * field color is shared by two parts. The bar's callback updates it and repaints the swatch as the
 * user drags. The OK button passes its value at the moment of the click. Cancel reports only the
 * dialog, so the caller keeps its old colour.
 */
package best.live_wallpapers.name_on_birthday_greetings.font;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import best.live_wallpapers.name_on_birthday_greetings.SeekBarColorPicker;

/**
 * A dialog that shows a colour swatch over a colour bar. It opens on the given colour; OK hands
 * the colour shown to the listener and Cancel leaves it.
 */
public class ColorPickerDialog {

    private final AlertDialog dialog;
    /**
     * Starts as initialColor; if the bar is never moved, OK returns that colour unchanged.
     */
    private int color;

    public ColorPickerDialog(Context context, int initialColor, final ColorPickerDialogListener listener) {
        color = initialColor;
        final View swatch = new View(context);
        swatch.setBackgroundColor(color);
        // 150 is in pixels, so the swatch's height differs between screen densities.
        swatch.setMinimumHeight(150);

        SeekBarColorPicker colorBar = new SeekBarColorPicker(context);
        colorBar.setOnSeekBarColorChangedListener(new SeekBarColorPicker.SeekBarColorChangeListener() {
            @Override
            public void onColorChanged(int newColor, int progress) {
                color = newColor;
                swatch.setBackgroundColor(color);
            }

            @Override
            public void onStartColorTracking(int newColor, int progress) {
            }

            @Override
            public void onStopColorTracking(int newColor, int progress) {
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 30, 30, 30);
        layout.addView(swatch);
        layout.addView(colorBar);

        // AlertDialog buttons dismiss the dialog after these handlers run.
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Reads the field, not a captured value, so the last colour the bar
                        // reported is the one sent.
                        listener.onOk(ColorPickerDialog.this, color);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onCancel(ColorPickerDialog.this);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    public interface ColorPickerDialogListener {
        void onOk(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }
}
