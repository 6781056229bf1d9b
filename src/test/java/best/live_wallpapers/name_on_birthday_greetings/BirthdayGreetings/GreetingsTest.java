/*
 * Drives the greeting-card flow under Robolectric. The selection grid starts a card, the card
 * starts FontMania and the photo picker, masking_class cuts the photo, and saving hands the
 * written JPEG to ShareActivity. Each test builds one activity at a time and passes the Intents it
 * starts to the next screen by hand through shadowOf, so nothing advances by itself. styleText
 * drives FontMania the same way for every test that needs styled text. Pixel checks go through
 * assertClose because the saved card is a lossy JPEG.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import best.live_wallpapers.name_on_birthday_greetings.FontMania;
import best.live_wallpapers.name_on_birthday_greetings.LaunchTest;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.SeekBarColorPicker;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

    /**
     * Runs before every test, so each one starts from a launched app on a device set up by
     * Ui.deviceWithStorage.
     */
    @Before
    public void startApp() throws Exception {
        LaunchTest.launch();
        Ui.deviceWithStorage();
    }

    /** FontMania started by a screen, given some text, closed with Done; returns its result. */
    public static Intent styleText(Intent start, String text) {
        // setup runs the lifecycle through resume, so the views exist before they are clicked.
        FontMania fontMania = Robolectric.buildActivity(FontMania.class, start).setup().get();
        ((EditText) fontMania.findViewById(R.id.changetext)).setText(text);
        // Opening the font panel first fills fontslayout. Its third child is the font
        // fontManiaReturnsTheStyleAndRefusesEmptyText expects back as fonts/bdayfont3.ttf.
        fontMania.findViewById(R.id.textfont).performClick();
        ((LinearLayout) fontMania.findViewById(R.id.fontslayout)).getChildAt(2).performClick();
        fontMania.findViewById(R.id.done_text_l).performClick();
        // Done must finish FontMania with RESULT_OK. The returned Intent carries the style extras
        // the caller gets back through receiveResult.
        assertTrue(fontMania.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fontMania).getResultCode());
        return shadowOf(fontMania).getResultIntent();
    }

    @Test
    public void greetingCardWithStickerAndTextIsSavedAndShared() {
        GreetingSelectionWithAds selection = Robolectric.buildActivity(GreetingSelectionWithAds.class).setup().get();
        // Position 2 must start the card with imagepos 2, and its drawable greeting3 is what the
        // end of the test compares against.
        Ui.tapItem((RecyclerView) selection.findViewById(R.id.recyclerView), 2);
        Intent cardIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(2, cardIntent.getIntExtra("imagepos", -1));

        Grettings1 card = Robolectric.buildActivity(Grettings1.class, cardIntent).setup().get();
        ((ViewGroup) card.findViewById(R.id.linear2_sticker2)).getChildAt(0).performClick();
        card.findViewById(R.id.text).performClick();
        Intent fontIntent = shadowOf(card).getNextStartedActivity();
        // Feeds FontMania's real result back into the card, as if the user had returned from it.
        shadowOf(card).receiveResult(fontIntent, Activity.RESULT_OK, styleText(fontIntent, "Happy Birthday"));

        // Saving must write exactly one file under BirthdayCakewithNamePhoto/Greetings. Its
        // content Uri, with the app's FileProvider authority, goes to ShareActivity as the uripath
        // string, and the Uri's last segment must equal the file name.
        card.findViewById(R.id.save).performClick();
        Intent shareIntent = shadowOf(card).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        Uri uri = Uri.parse(shareIntent.getStringExtra("uripath"));
        assertEquals("best.live_wallpapers.name_on_birthday_greetings.fileprovider", uri.getAuthority());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Greetings").listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getName(), uri.getLastPathSegment());

        // The corner of the saved card shows card 3's own colour.
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // Both points are taken at the same fractions of each bitmap's size, so the check still
        // holds if the saved card is scaled.
        Bitmap greeting = BitmapFactory.decodeResource(card.getResources(), R.drawable.greeting3);
        assertClose(greeting.getPixel(2, 2), jpeg.getPixel(2, 2));
        assertClose(greeting.getPixel(greeting.getWidth() / 4, greeting.getHeight() / 5), jpeg.getPixel(jpeg.getWidth() / 4, jpeg.getHeight() / 5));
    }

    @Test
    public void cardGoesOnWithoutAnInterstitialAndReportsWhatFails() throws Exception {
        // With no interstitial, the text button must still start FontMania directly.
        MainActivity.interstitialAd = null;
        Grettings1 card = Robolectric.buildActivity(Grettings1.class).setup().get();
        card.findViewById(R.id.text).performClick();
        assertEquals(FontMania.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        // A pick that brings no picture is reported.
        card.findViewById(R.id.add_photo).performClick();
        // An empty Intent carries no data Uri, which is the case that must raise the toast.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Error in image", ShadowToast.getTextOfLatestToast());

        // A card that cannot be written is reported and not shared.
        File folder = new File(Environment.getExternalStorageDirectory(), "BirthdayCakewithNamePhoto/Greetings");
        // A plain file where the Greetings folder belongs makes the save fail. createNewFile
        // returns true only because nothing was there yet.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        card.findViewById(R.id.save).performClick();
        assertEquals("Unable to save", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, so no share screen opened.
        assertNull(shadowOf(card).getNextStartedActivity());

        // The exit dialog drops its failed ad's label and closes when the card is left.
        card.onBackPressed();
        // The latest dialog is the one onBackPressed showed. Ui.idle runs the queued main-looper
        // work before the ad label is checked.
        Dialog exit = ShadowDialog.getLatestDialog();
        Ui.idle();
        assertEquals(View.GONE, exit.findViewById(R.id.adload).getVisibility());
        // A single btn_yes click must both close the dialog and finish the card.
        exit.findViewById(R.id.btn_yes).performClick();
        assertFalse(exit.isShowing());
        assertTrue(card.isFinishing());
    }

    /**
     * Passes when red, green and blue each differ by less than 24, ignoring alpha. 0xFFC81E1E
     * against 0xFFD02A10 differs by 8, 12 and 14 and passes. The failure message shows both
     * colours in hex.
     */
    static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void photoIsCutToTheChosenShape() throws Exception {
        Grettings1 card = Robolectric.buildActivity(Grettings1.class).setup().get();
        card.findViewById(R.id.add_photo).performClick();
        Intent pick = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 1600 px square photo is large enough that masking_class has to sample it down.
        Bitmap red = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The pick result must lead straight to masking_class, whose Intent is reused further
        // down.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Ui.photo(red)));
        Intent maskIntent = shadowOf(card).getNextStartedActivity();
        assertEquals(masking_class.class.getName(), maskIntent.getComponent().getClassName());

        masking_class mask = Robolectric.buildActivity(masking_class.class, maskIntent).setup().get();
        // A large photo is sampled down to about the screen's width.
        assertTrue(mask.sourceBitmap.getWidth() <= mask.screenWidth * 1.25f);
        // Ui.idle lets queued work after OK finish before the result and the static loadedBitmap
        // are read.
        mask.findViewById(R.id.ok_mask).performClick();
        Ui.idle();
        assertTrue(mask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mask).getResultCode());
        Bitmap cut = masking_class.loadedBitmap;
        assertNotNull(cut);
        // mask1 is a circle: the photo shows in the middle, the corners are cut away.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2) | 0xFF000000);
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));

        // Trimming keeps the last visible column and row.
        Bitmap dot = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // One red pixel at (3, 4) in a transparent 10 by 10 bitmap must trim to exactly 1 by 1, so
        // the right and bottom bounds are inclusive.
        dot.setPixel(3, 4, Color.RED);
        Bitmap trimmed = masking_class.cropToContent(dot);
        assertEquals(1, trimmed.getWidth());
        assertEquals(1, trimmed.getHeight());

        // A provider without the path column: the photo is refused with a message, the cursor closed.
        Ui.PhotoProvider.withPath = false;
        // Reusing maskIntent points masking_class at the same Uri, which is now served without the
        // path column.
        masking_class pathless = Robolectric.buildActivity(masking_class.class, maskIntent).setup().get();
        assertEquals("Error in image", ShadowToast.getTextOfLatestToast());
        assertTrue(pathless.isFinishing());
        // lastQuery is the cursor the provider handed out last, so its closed state shows
        // masking_class closed it on this failing path.
        assertTrue(Ui.PhotoProvider.lastQuery.isClosed());
    }

    @Test
    public void fontManiaReturnsTheStyleAndRefusesEmptyText() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FontMania.class);
        // Only the text and the third font are chosen, so colour, alpha and shadervall come back
        // as black, 255 and 2 with nothing else touched.
        Intent result = styleText(start, "Hi Ann");
        assertEquals("Hi Ann", result.getStringExtra("textval"));
        assertEquals("fonts/bdayfont3.ttf", result.getStringExtra("textfont"));
        assertEquals(Color.BLACK, result.getIntExtra("textcolor", 0));
        assertEquals(255, result.getIntExtra("textalpha", 0));
        assertEquals(2, result.getIntExtra("shadervall", -1));

        // The second gradient gives shadervall 1 and sets the static gradientShader. Progress 14
        // on bar x returns textanglex 4, so the offset is the progress minus 10.
        FontMania fontMania = Robolectric.buildActivity(FontMania.class, start).setup().get();
        ((LinearLayout) fontMania.findViewById(R.id.textgradientslayout)).getChildAt(1).performClick();
        ((android.widget.SeekBar) fontMania.findViewById(R.id.x)).setProgress(14);
        fontMania.findViewById(R.id.done_text_l).performClick();
        Intent styled = shadowOf(fontMania).getResultIntent();
        assertEquals(1, styled.getIntExtra("shadervall", -1));
        assertEquals(4, styled.getIntExtra("textanglex", 0));
        assertNotNull(FontMania.gradientShader);

        // A shadow colour picked after an offset was centred is kept, and Done returns without an
        // interstitial too.
        FontMania shadow = Robolectric.buildActivity(FontMania.class, start).setup().get();
        ((EditText) shadow.findViewById(R.id.changetext)).setText("Hi");
        SeekBarColorPicker shadowColors = shadow.findViewById(R.id.sc);
        // onProgressChanged is called directly with fromUser true, as if the user had dragged. 100
        // is picked first and 800 last, after the offset moved to 14 and back to the centre at 10.
        shadowColors.onProgressChanged(shadowColors, 100, true);
        ((android.widget.SeekBar) shadow.findViewById(R.id.x)).setProgress(14);
        ((android.widget.SeekBar) shadow.findViewById(R.id.x)).setProgress(10);
        shadowColors.onProgressChanged(shadowColors, 800, true);
        // Clearing the interstitial just before Done checks that the result is still returned
        // without one.
        MainActivity.interstitialAd = null;
        shadow.findViewById(R.id.done_text_l).performClick();
        Intent shadowed = shadowOf(shadow).getResultIntent();
        assertEquals(0, shadowed.getIntExtra("textanglex", -1));
        // Progress 800 on the shadow bar must map to rgb(32, 223, 223), and textanglex 0 shows
        // that progress 10 is centred.
        assertEquals(Color.rgb(32, 223, 223), shadowed.getIntExtra("textshadow", 0));

        // Empty text is refused with a toast and the screen stays open.
        FontMania empty = Robolectric.buildActivity(FontMania.class, start).setup().get();
        ((EditText) empty.findViewById(R.id.changetext)).setText("");
        empty.findViewById(R.id.done_text_l).performClick();
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());
    }

    @Test
    public void shareScreenSendsTheImageStream() {
        // The Uri needs no real file, because only the Intents built from it are checked.
        Uri uri = Uri.parse("content://best.live_wallpapers.name_on_birthday_greetings.fileprovider/creations/Greetings/a.jpg");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("uripath", uri.toString());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        // The chooser must wrap an ACTION_SEND that carries the same Uri as EXTRA_STREAM and
        // grants read permission, so the receiving app can open it.
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
