/*
 * Wraps SeekBarColorPicker's callbacks in a SeekBar-style listener. Each callback is forwarded
 * with this bar as its source, so one listener can serve several bars and tell them apart.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The colour bars of the quote screen: SeekBarColorPicker's colour ramps, reported together with
 * the bar that was moved.
 */
public class ColorPickerSeekBar extends SeekBarColorPicker {

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers an adapter with the base class; the progress value it receives is dropped and only
     * the colour travels on.
     */
    public void setOnColorSeekbarChangeListener(final ColorChangeListener listener) {
        setOnSeekBarColorChangedListener(new SeekBarColorChangeListener() {
            @Override
            public void onColorChanged(int color, int progress) {
                // SeekBarColorPicker reports a colour only for changes made by the user.
                listener.onColorChanged(ColorPickerSeekBar.this, color, true);
            }

            @Override
            public void onStartColorTracking(int color, int progress) {
                listener.onStartTrackingTouch(ColorPickerSeekBar.this);
            }

            @Override
            public void onStopColorTracking(int color, int progress) {
                listener.onStopTrackingTouch(ColorPickerSeekBar.this);
            }
        });
    }

    /**
     * Shaped like SeekBar.OnSeekBarChangeListener, but it carries a colour in place of a progress
     * value.
     */
    public interface ColorChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
