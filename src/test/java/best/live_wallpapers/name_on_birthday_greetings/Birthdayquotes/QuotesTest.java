/*
 * Exercises the quotes flow end to end. Data1 lists the birthday_quotes array, and a tap passes
 * the chosen quote as "quoteval" to SecondClass. There the colour and size controls restyle the
 * text, and save captures the card into the static SecondClass.capturedBitmap and opens
 * StickerClass. StickerClass adds stickers and saves the card under
 * BirthdayCakewithNamePhoto/Quotes, then starts ShareActivity with the file's URI. Further tests
 * cover the sticker screen's failure toasts, text stickers built from FontMania results,
 * SecondClass.blurBitmap, and ImageSaver on its own.
 */
package best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.ColorPickerSeekBar;
import best.live_wallpapers.name_on_birthday_greetings.FontMania;
import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.LaunchTest;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /**
     * Before every test the app is started from its launcher entry, and Ui.deviceWithStorage is
     * called.
     */
    @Before
    public void startApp() throws Exception {
        LaunchTest.launch();
        Ui.deviceWithStorage();
    }

    @Test
    public void quoteCardIsStyledDecoratedSavedAndShared() {
        Data1 quotes = Robolectric.buildActivity(Data1.class).setup().get();
        // Data1's list is reached as the first child of the content frame rather than by id.
        ListView list = (ListView) ((ViewGroup) quotes.findViewById(android.R.id.content)).getChildAt(0);
        Ui.idle();
        shadowOf(list).performItemClick(1);
        Intent styleIntent = shadowOf(quotes).getNextStartedActivity();
        // The expected quote is read from the same array at index 1, so the test follows whatever
        // text the resource holds.
        String quote = quotes.getResources().getStringArray(R.array.birthday_quotes)[1];
        assertEquals(quote, styleIntent.getStringExtra("quoteval"));

        SecondClass style = Robolectric.buildActivity(SecondClass.class, styleIntent).setup().get();
        TextView text = style.findViewById(R.id.text);
        assertEquals(quote, text.getText().toString());
        style.findViewById(R.id.text_color).performClick();
        ColorPickerSeekBar colors = style.findViewById(R.id.image_color_seekbar);
        // Calling onProgressChanged directly with fromUser true stands in for a drag. Progress 100
        // is expected to give rgb(0, 0, 100).
        colors.onProgressChanged(colors, 100, true);
        assertEquals(Color.rgb(0, 0, 100), text.getCurrentTextColor());
        // The size button comes first, then the seek bar's progress is set.
        style.findViewById(R.id.text_size).performClick();
        ((SeekBar) style.findViewById(R.id.seekBar3_bright)).setProgress(40);
        // Progress is taken as a size in sp. 40 becomes 40 sp converted to pixels with the display
        // metrics, checked within half a pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, style.getResources().getDisplayMetrics()), text.getTextSize(), 0.5f);
        style.findViewById(R.id.save).performClick();
        Intent stickerIntent = shadowOf(style).getNextStartedActivity();
        assertEquals(StickerClass.class.getName(), stickerIntent.getComponent().getClassName());
        // capturedBitmap is static and read after save. Its width equal to capturelayout's shows
        // the capture spans that layout.
        Bitmap capture = SecondClass.capturedBitmap;
        assertEquals(style.findViewById(R.id.capturelayout).getWidth(), capture.getWidth());

        StickerClass stickers = Robolectric.buildActivity(StickerClass.class, stickerIntent).setup().get();
        // The sticker panel is opened and the fifth child (index 4) of linear2_sticker2 is clicked
        // to add a sticker.
        stickers.findViewById(R.id.stickers).performClick();
        ((ViewGroup) stickers.findViewById(R.id.linear2_sticker2)).getChildAt(4).performClick();
        stickers.findViewById(R.id.saveimg).performClick();
        Ui.idle();
        // This is the success toast; the failure path in the next test shows "Unable to save"
        // instead.
        assertEquals("IMAGE SAVED TO MY CREATIONS", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Quotes").listFiles();
        assertEquals(1, saved.length);
        // As in the frames test, "uripath" must end in the saved file's name.
        Intent share = shadowOf(stickers).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getName(), Uri.parse(share.getStringExtra("uripath")).getLastPathSegment());
    }

    @Test
    public void stickerScreenReportsWhatFailsAndSharesWithoutAnInterstitial() throws Exception {
        // The screen is built without an intent, so no quote or capture is passed in.
        StickerClass stickers = Robolectric.buildActivity(StickerClass.class).setup().get();
        // A pick that brings no picture is reported.
        stickers.findViewById(R.id.addphoto).performClick();
        // The result intent carries no data, which must lead to the error toast.
        shadowOf(stickers).receiveResult(shadowOf(stickers).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Error in image", ShadowToast.getTextOfLatestToast());

        // A card that cannot be written is reported and not shared, and the options come back.
        File folder = new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Quotes");
        // A plain file is placed where the Quotes folder goes, so the folder cannot be made there
        // and saving must fail. createNewFile returning true proves nothing was there before.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        stickers.findViewById(R.id.saveimg).performClick();
        Ui.idle();
        assertEquals("Unable to save", ShadowToast.getTextOfLatestToast());
        // A null next start shows that no share was attempted after the failure.
        assertNull(shadowOf(stickers).getNextStartedActivity());
        assertEquals(View.VISIBLE, stickers.findViewById(R.id.optionsrelative).getVisibility());

        // Once it can be written it is shared, with no interstitial too.
        assertTrue(folder.delete());
        // Clearing the static interstitial checks that the share still starts when no ad object
        // exists.
        MainActivity.interstitialAd = null;
        stickers.findViewById(R.id.saveimg).performClick();
        Ui.idle();
        assertEquals(ShareActivity.class.getName(), shadowOf(stickers).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shader a text sticker of the screen paints with. */
    private static Shader shaderOf(StickerClass screen, int index) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the exact runtime class, not inherited
        // ones. If "stickers" or "paint" is renamed or moved, this throws NoSuchFieldException.
        // The index is the sticker's position in that list.
        Field stickers = screen.stickerView.getClass().getDeclaredField("stickers");
        stickers.setAccessible(true);
        Object sticker = ((List<?>) stickers.get(screen.stickerView)).get(index);
        Field paint = sticker.getClass().getDeclaredField("paint");
        paint.setAccessible(true);
        return ((android.graphics.Paint) paint.get(sticker)).getShader();
    }

    @Test
    public void aPlainTextAfterATexturedOneKeepsItsColour() throws Exception {
        StickerClass stickers = Robolectric.buildActivity(StickerClass.class).setup().get();
        // The text button starts FontMania, and that same intent is later used to deliver both
        // results.
        stickers.findViewById(R.id.text).performClick();
        Intent fontIntent = shadowOf(stickers).getNextStartedActivity();
        FontMania textured = Robolectric.buildActivity(FontMania.class, fontIntent).setup().get();
        ((LinearLayout) textured.findViewById(R.id.shaderslayout)).getChildAt(0).performClick();
        // The first entry in shaderslayout is chosen before done, which makes the first sticker
        // textured.
        textured.findViewById(R.id.done_text_l).performClick();
        shadowOf(stickers).receiveResult(fontIntent, Activity.RESULT_OK, shadowOf(textured).getResultIntent());
        // A second FontMania built from the same intent is finished with no shader chosen.
        FontMania plain = Robolectric.buildActivity(FontMania.class, fontIntent).setup().get();
        plain.findViewById(R.id.done_text_l).performClick();
        shadowOf(stickers).receiveResult(fontIntent, Activity.RESULT_OK, shadowOf(plain).getResultIntent());
        // The first sticker keeps a shader and the second has none, so a shader choice does not
        // carry over to the next text.
        assertTrue(shaderOf(stickers, 0) != null);
        assertNull(shaderOf(stickers, 1));
    }

    @Test
    public void blurKeepsTheBackgroundAtZeroAndBlursAbove() {
        // SecondClass needs a "quoteval" extra, so a short quote is supplied.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SecondClass.class).putExtra("quoteval", "Hi");
        SecondClass style = Robolectric.buildActivity(SecondClass.class, start).setup().get();
        Bitmap stripes = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // Columns alternate black and white, so any real blur must mix them.
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // A radius of 0 returns null rather than an unblurred copy.
        assertNull(style.blurBitmap(stripes, 1f, 0));
        // Radius 3 gives a bitmap of the same 40 pixel size.
        Bitmap blurred = style.blurBitmap(stripes, 1f, 3);
        assertEquals(40, blurred.getWidth());
        // Alternating black and white columns average to grey.
        int middle = blurred.getPixel(20, 20);
        // Any red value between 90 and 165 passes, which allows for how the blur weights
        // neighbours; an unblurred pixel would be 0 or 255. The hex pixel is the failure message.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 90 && Color.red(middle) < 165);
        // Alpha must stay fully opaque after blurring.
        assertEquals(0xFF, Color.alpha(middle));
    }

    @Test
    public void imageSaverWritesAJpegIntoTheFolder() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // saveBitmap takes a context, the bitmap and a folder name, and returns the file it wrote
        // under BirthdayCakewithNamePhoto.
        File file = new ImageSaver().saveBitmap(RuntimeEnvironment.getApplication(), picture, "Quotes");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Quotes"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        // inJustDecodeBounds reads only the header, giving the MIME type and size without decoding
        // pixels.
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        // A width of 30, the same as the source, shows the saver does not scale the image.
        assertEquals(30, size.outWidth);
    }
}
