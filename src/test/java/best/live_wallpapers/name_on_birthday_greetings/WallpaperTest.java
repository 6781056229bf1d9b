/*
 * Robolectric tests for the live wallpaper engine of Galaxy_S6_Live_service. The ScreenHolder
 * shadow replaces the engine's surface holder, so every frame the engine draws lands in one static
 * bitmap that the tests copy and compare. startOnScreen creates the service and takes the engine
 * through onCreate and onSurfaceCreated as a host would, and frames then advances the paused main
 * looper in 30 ms steps so that frames get drawn. The private particle lists and the screen width
 * are read by reflection, and shared preferences are edited to check how the engine reacts.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.ScreenHolder.class)
public class WallpaperTest {

    /** The wallpaper host's part: the engine's surface hands out a Canvas on a Bitmap. */
    @Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
    public static class ScreenHolder {
        /**
         * startOnScreen replaces it in each test. Setting it to null makes the next lockCanvas
         * return null, as if no canvas were available.
         */
        static Bitmap screen;

        @Implementation
        protected Canvas lockCanvas() {
            // Each lock gives a new Canvas over the same bitmap, so the pixels of one frame stay
            // until the next frame draws over them.
            return screen == null ? null : new Canvas(screen);
        }

        /**
         * Posting does nothing, because what was drawn is already in screen.
         */
        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    /**
     * getDeclaredField looks only at the engine's own class, not its superclasses, and throws
     * NoSuchFieldException when no field has that name; the field must hold a List.
     */
    private static int size(WallpaperService.Engine engine, String list) throws Exception {
        Field field = engine.getClass().getDeclaredField(list);
        field.setAccessible(true);
        return ((List<?>) field.get(engine)).size();
    }

    /**
     * Each step moves the main looper's clock on by 30 ms and runs whatever falls due, so
     * frames(6) covers 180 ms.
     */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    private Galaxy_S6_Live_service service;

    /** The host's start: the service on a 320x470 screen, its engine created on the surface. */
    private WallpaperService.Engine startOnScreen() {
        // The pixel loop in the drawing test samples exactly these 320 by 470 bounds.
        ScreenHolder.screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        service = Robolectric.setupService(Galaxy_S6_Live_service.class);
        // The same calls, in the same order, as a wallpaper host makes them: engine creation,
        // onCreate with its surface holder, then onSurfaceCreated.
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return engine;
    }

    private static void assertMoving() {
        // A frozen copy is needed because the engine draws into screen in place, and the live
        // bitmap compared with itself would always match; sameAs compares the size, the config and
        // every pixel.
        Bitmap before = ScreenHolder.screen.copy(Bitmap.Config.ARGB_8888, false);
        frames(1);
        assertFalse("particles moved", before.sameAs(ScreenHolder.screen));
    }

    @Test
    public void engineGoesOnAfterANewSurfaceAndAFailedFrameAndTakesANewSize() throws Exception {
        WallpaperService.Engine engine = startOnScreen();
        SurfaceHolder holder = engine.getSurfaceHolder();
        frames(6);
        // The preview is left and opened again: the surface goes and comes back.
        engine.onSurfaceDestroyed(holder);
        engine.onSurfaceCreated(holder);
        frames(2);
        assertMoving();
        // A frame that gets no canvas is skipped, and the next ones are drawn.
        Bitmap screen = ScreenHolder.screen;
        ScreenHolder.screen = null;
        frames(1);
        // The same bitmap comes back, so assertMoving compares frames drawn on it after the
        // skipped one.
        ScreenHolder.screen = screen;
        frames(1);
        assertMoving();
        // A turned surface gives the particles made from then on its size.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 470, 320);
        // The surface turned from 320 by 470 to 470 by 320, so the engine's private screenWidth
        // must now read 470.
        Field width = engine.getClass().getDeclaredField("screenWidth");
        width.setAccessible(true);
        assertEquals(470, width.getInt(engine));
    }

    @Test
    public void engineDrawsMovingParticlesOverTheOverlayAndFollowsPreferences() throws Exception {
        WallpaperService.Engine engine = startOnScreen();
        // idle runs what is due now without moving the clock, and the ten frames after it cover
        // 300 ms before the lists are counted.
        shadowOf(Looper.getMainLooper()).idle();
        frames(10);
        for (String list : new String[]{"sparkles", "flakes", "bubbles"}) {
            // The list name is the assertion message, so a failure names the list that did not
            // hold 3 particles.
            assertEquals(list, 3, size(engine, list));
        }
        // The overlay's colour is taken from its top-left pixel, and every sampled frame pixel
        // that differs from it is counted as a particle pixel.
        int overlay = BitmapFactory.decodeResource(service.getResources(), R.drawable.overlay10).getPixel(0, 0);
        Bitmap before = ScreenHolder.screen.copy(Bitmap.Config.ARGB_8888, false);
        frames(1);
        assertFalse("particles moved", before.sameAs(ScreenHolder.screen));
        int overlayPixels = 0, spritePixels = 0;
        // Every second pixel in both directions gives 160 by 235 points, 37,600 samples.
        for (int x = 0; x < 320; x += 2) {
            for (int y = 0; y < 470; y += 2) {
                if (before.getPixel(x, y) == overlay) {
                    overlayPixels++;
                } else {
                    spritePixels++;
                }
            }
        }
        // Most samples must show the overlay colour, and at least one must show a particle.
        assertTrue(overlayPixels > spritePixels && spritePixels > 0);

        // commit on the main thread calls any registered preference listener before it returns, so
        // the lists can be checked right after it without idling.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("bubble_falling_speed", "40").commit();
        assertEquals(3, size(engine, "bubbles"));
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("bubble_number", "10").commit();
        // A new bubble_number empties the bubble list at once, while the speed change above kept
        // all 3 bubbles.
        assertEquals(0, size(engine, "bubbles"));
        // Six frames let new flakes be made, so the colour change below has flakes to clear.
        frames(6);
        assertTrue(size(engine, "flakes") > 0);
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("default_color", "3").commit();
        assertEquals(0, size(engine, "flakes"));
        assertEquals(0, size(engine, "sparkles"));
    }
}
