/*
 * Renders a block of text, possibly several lines, as a sticker. The setters only change the
 * shared TextPaint or the alignment. updateLayout measures every line with that paint and builds a
 * StaticLayout from it, and the size and drawing overrides only read that layout. A setter
 * therefore has no visible effect until updateLayout runs again. The constructor builds a layout
 * for the empty text, so the sticker has a size from the start.
 */
package best.live_wallpapers.name_on_birthday_greetings.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker styled like FontMania's preview: font, colour, opacity, fill shader and shadow.
 * updateLayout must run after the text or its style changes.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    private int index;

    public TextSticker(Context context) {
        // 30 sp becomes pixels through the display's scaled density, so with a scaled density of 2
        // the text is 60 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                context.getResources().getDisplayMetrics()));
        updateLayout();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        // setColor also replaces the paint's alpha with the colour's own, so any setTextAlpha call
        // has to come after this one.
        paint.setColor(color);
    }

    /**
     * Keeps the colour and changes only its opacity, 0 to 255.
     */
    public void setTextAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    /**
     * A shader fills the letters with a texture or gradient instead of the colour; null removes it.
     */
    public void setShader(Shader shader) {
        paint.setShader(shader);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Lays the text out again, as wide as its longest line.
     */
    public void updateLayout() {
        // Starting at 1 keeps the layout width positive when the text is empty or every line
        // measures 0.
        int width = 1;
        for (String line : text.split("\n")) {
            // Math.ceil rounds up so the longest line fits without wrapping. For lines measuring
            // 87.3 and 40.0 px the width is 88.
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        // A spacing multiplier of 1, no added spacing and no padding make getHeight exactly the
        // sum of the line heights.
        layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    int getWidth() {
        return layout.getWidth();
    }

    @Override
    int getHeight() {
        return layout.getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        layout.draw(canvas);
    }
}
