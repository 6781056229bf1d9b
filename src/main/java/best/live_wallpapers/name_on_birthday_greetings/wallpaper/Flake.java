/*
 * Passes Particle a sideways step between -0.5 and 0.5 and a downward step between 1 and 3 pixels.
 */
package best.live_wallpapers.name_on_birthday_greetings.wallpaper;

import android.graphics.Bitmap;

/**
 * A flake that falls down the screen, swaying a little sideways.
 */
public class Flake extends Particle {

    public Flake(Bitmap bitmap, int height, int width) {
        super(bitmap, width, height, speed(-0.5f, 0.5f), speed(1f, 3f));
    }
}
