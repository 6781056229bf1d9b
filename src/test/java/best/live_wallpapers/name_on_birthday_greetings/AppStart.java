/*
 * Draws the launched activity's decor view into a bitmap of the view's own size and writes it as a
 * PNG. It then prints the absolute path so the file can be found.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from the launcher intent under Robolectric, follows
 * it to the LaunchLayout menu and writes a screenshot of that screen to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        View screen = LaunchTest.launch().getWindow().getDecorView();
        // createBitmap throws on a zero size, so the decor view must already be laid out by
        // launch.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the process's working directory, and target must already exist
        // for the stream to open.
        File png = new File("target/menu.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu screenshot: " + png);
    }
}
