/*
 * Picks each axis speed between 0.5 and 1.5 pixels and flips its sign by coin toss, so neither
 * axis is ever 0.
 */
package best.live_wallpapers.name_on_birthday_greetings.wallpaper;

import android.graphics.Bitmap;

/**
 * A sparkle that drifts slowly in a random direction.
 */
public class Sparkle extends Particle {

    public Sparkle(Bitmap bitmap, int width, int height) {
        super(bitmap, width, height, speed(0.5f, 1.5f) * (RANDOM.nextBoolean() ? 1 : -1),
                speed(0.5f, 1.5f) * (RANDOM.nextBoolean() ? 1 : -1));
    }
}
