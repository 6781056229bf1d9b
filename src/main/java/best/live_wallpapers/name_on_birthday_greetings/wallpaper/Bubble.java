/*
 * Passes Particle a sideways step between -0.5 and 0.5 and an upward step between 1 and 3 pixels.
 */
package best.live_wallpapers.name_on_birthday_greetings.wallpaper;

import android.graphics.Bitmap;

/**
 * A bubble that rises up the screen, swaying a little sideways.
 */
public class Bubble extends Particle {

    public Bubble(Bitmap bitmap, int width, int height) {
        super(bitmap, width, height, speed(-0.5f, 0.5f), -speed(1f, 3f));
    }
}
