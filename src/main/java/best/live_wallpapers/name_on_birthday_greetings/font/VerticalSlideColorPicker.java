/*
 * Paints a top-to-bottom gradient over eight colour stops. On every touch event it turns the
 * finger's height into a fraction and reports the colour blended from the same evenly spaced stops
 * the strip is painted with.
 */
package best.live_wallpapers.name_on_birthday_greetings.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of colours; touching it reports the colour under the finger.
 */
public class VerticalSlideColorPicker extends View {

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE, Color.BLACK};

    private final Paint paint = new Paint();
    private OnColorChangeListener onColorChangeListener;

    public VerticalSlideColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt whenever the size changes, because the gradient runs from y 0 to the current
        // height.
        paint.setShader(new LinearGradient(0, 0, 0, h, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The height check avoids a division by zero before layout.
        if (onColorChangeListener != null && getHeight() > 0) {
            onColorChangeListener.onColorChange(colorAt(event.getY() / getHeight()));
        }
        return true;
    }

    /**
     * The colour at a fraction of the height, blended between the two nearest stops.
     */
    private int colorAt(float fraction) {
        // Example: fraction 0.5 gives position 3.5 and index 3, so CYAN and BLUE blend half and
        // half. Fraction 1 gives position 7 with the index capped at 6, so WHITE blends fully into
        // BLACK. Clamping keeps drags past either end on the end colours.
        float position = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
        int index = Math.min((int) position, COLORS.length - 2);
        return ColorUtils.blendARGB(COLORS[index], COLORS[index + 1], position - index);
    }

    public interface OnColorChangeListener {
        void onColorChange(int selectedColor);
    }
}
