/*
 * Subclasses supply a size and content drawn at the origin; the shared matrix places that content
 * in the view, and both draw and contains go through it.
 */
package best.live_wallpapers.name_on_birthday_greetings.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something StickerView draws and moves: content of a fixed size placed by a matrix.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();

    abstract int getWidth();

    abstract int getHeight();

    /**
     * Draws the content at its own origin; the caller applies the matrix.
     */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from affecting whatever is drawn next.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Whether a point of the view falls on the sticker, wherever it was moved, scaled or turned.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, counts as no hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
