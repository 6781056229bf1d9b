/*
 * Turns a SeekBar into a colour strip. Progress from 0 to 1791 is split into seven segments of 256
 * steps, each blending linearly between two of eight colours from black to white. The track is
 * drawn as a rounded gradient of the same eight colours. Touch callbacks turn the current progress
 * into an opaque colour, store it and pass it to an optional listener.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

public class SeekBarColorPicker extends SeekBar implements
        SeekBar.OnSeekBarChangeListener {
    private SeekBarColorChangeListener colorChangeListener;
    private int currentColor;
    int lastProgress;
    public SeekBarColorPicker(Context context) {
        super(context);
        initView();
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public interface SeekBarColorChangeListener {
        void onColorChanged(int color, int progress);
        void onStartColorTracking(int color, int progress);
        void onStopColorTracking(int color, int progress);
    }

    private void initView() {
        // 256 * 7 - 1 = 1791 gives seven segments of 256 steps each, the last one ending at
        // progress 1791, which is white.
        this.setMax(256 * 7 - 1);
        this.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient depends on the view's size, so it is rebuilt on every size change. Before
        // the first layout the track has no gradient.
        updateGradient(w, h);
    }

    public void setOnSeekBarColorChangedListener(SeekBarColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update currentColor here. A setProgress call from code leaves both it
        // and the listener untouched.
        if (fromUser) {
            currentColor = progressToColor(progress);
            if (colorChangeListener != null) {
                colorChangeListener.onColorChanged(currentColor, progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        currentColor = progressToColor(seekBar.getProgress());
        if (colorChangeListener != null) {
            colorChangeListener.onStartColorTracking(currentColor, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        currentColor = progressToColor(seekBar.getProgress());
        if (colorChangeListener != null) {
            colorChangeListener.onStopColorTracking(currentColor, seekBar.getProgress());
        }
    }

    private void updateGradient(int w, int h) {
        // This is integer division: a height of 25 gives a corner radius of 12, which rounds the
        // ends of the track.
        float c = h / 2;
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
                new float[] { c, c, c, c, c, c, c, c }, null, null));
        // With null positions the eight colours are spaced evenly, one at each segment boundary,
        // matching the ranges in progressToColor.
        LinearGradient lg = new LinearGradient(0, 0, w, 0, new int[] {
                Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED,
                Color.MAGENTA, Color.YELLOW, Color.WHITE }, null,
                Shader.TileMode.CLAMP);
        shapeDrawable.getPaint().setShader(lg);
        this.setProgressDrawable(shapeDrawable);
    }

    private int progressToColor(int progress) {
        int red = 0, green = 0, blue = 0;
        Log.d("progress", "progress: "+progress);
        // Example: progress 300 falls in the second segment, and 300 % 256 = 44 gives green 44 and
        // blue 211.
        if (progress < 256) { // black (0,0,0) to blue (0,0,255)
            blue = progress;
        } else if (progress < 256 * 2) { // blue (0,0,255) to green (0,255,0)
            green = progress % 256;
            blue = 255 - progress % 256;
        } else if (progress < 256 * 3) { // green (0,255,0) to cyan (0,255,255)
            green = 255;
            blue = progress % 256;
        } else if (progress < 256 * 4) { // cyan (0,255,255) to red (255,0,0)
            red = progress % 256;
            green = 255 - progress % 256;
            blue = 255 - progress % 256;
        } else if (progress < 256 * 5) { // red (255,0,0) to magenta (255,0,255)
            red = 255;
            blue = progress % 256;
        } else if (progress < 256 * 6) { // magenta (255,0,255) to yellow (255,255,0)
            red = 255;
            green = progress % 256;
            blue = 255 - progress % 256;
        } else if (progress < 256 * 7) { // yellow (255,255,0) to white (255,255,255)
            red = 255;
            green = 255;
            blue = progress % 256;
        }
        // Alpha is always 255. The maximum progress of 1791 gives 1791 % 256 = 255, which is pure
        // white.
        return Color.argb(255, red, green, blue);
    }
}
