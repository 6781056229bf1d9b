/*
 * Moves one bitmap across an area that wraps at its edges. Subclasses choose only the per-frame
 * steps, usually through speed, and the caller alternates update and draw on each frame. All
 * particles draw from one shared Random.
 */
package best.live_wallpapers.name_on_birthday_greetings.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * A sprite of the live wallpaper. It starts at a random place on the screen, moves by a fixed step
 * on every update and comes back in from the other edge when it leaves the screen.
 */
abstract class Particle {

    static final Random RANDOM = new Random();

    private final Bitmap bitmap;
    private final int width, height;
    private final float dx, dy;
    private float x, y;

    Particle(Bitmap bitmap, int width, int height, float dx, float dy) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.dx = dx;
        this.dy = dy;
        // nextInt throws on 0, so Math.max keeps each bound at least 1. An area of size 0 then
        // puts the particle at 0.
        x = RANDOM.nextInt(Math.max(1, width));
        y = RANDOM.nextInt(Math.max(1, height));
    }

    /**
     * A speed between min and max pixels a frame.
     */
    static float speed(float min, float max) {
        // nextFloat lies in [0, 1), so max itself is never returned. A draw of 0.5 with speed(1f,
        // 3f) gives 2.
        return min + RANDOM.nextFloat() * (max - min);
    }

    public void update() {
        x += dx;
        y += dy;
        // Wrapping to minus the bitmap size puts the sprite just outside the opposite edge, so it
        // slides back in. With width 1080 and a 40 px bitmap, x = 1081 becomes -40.
        if (x > width) {
            x = -bitmap.getWidth();
        } else if (x < -bitmap.getWidth()) {
            x = width;
        }
        if (y > height) {
            y = -bitmap.getHeight();
        } else if (y < -bitmap.getHeight()) {
            y = height;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }
}
