/*
 * Drives the birthday reminders. NewBirthday adds and edits entries in BirthdayDatabase,
 * ListBirthdays lists, searches, selects and deletes them, ViewBirthday shows one with SMS, edit
 * and delete, and CropImage crops profile photos. Tests build each screen themselves and check
 * storage through new BirthdayDatabase objects, so what a screen saves is verified directly. Dates
 * are taken relative to the current clock. One test swaps the default time zone and restores it in
 * finally. List rows are read only after idling the main looper, so the adapter has bound them.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private static NewBirthday openNewBirthday(Intent intent) {
        return Robolectric.buildActivity(NewBirthday.class, intent).setup().get();
    }

    private static Intent addIntent() {
        // page add opens an empty form, while edit with an idBirthday string loads an existing
        // entry.
        return new Intent(RuntimeEnvironment.getApplication(), NewBirthday.class).putExtra("page", "add");
    }

    /** Fills the form as a user does: name, the date dialog (optionally without year), number. */
    private static void fill(NewBirthday screen, String name, int year, int month, int day, boolean noYear, String number) {
        ((EditText) screen.findViewById(R.id.editTextName)).setText(name);
        ((EditText) screen.findViewById(R.id.editTextnumber)).setText(number);
        // cal_lay opens the date dialog. When noYear is true, the box is ticked first and the
        // picker keeps its own year, so the year argument is ignored.
        screen.findViewById(R.id.cal_lay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (noYear) {
            dialog.findViewById(R.id.checkBoxYear).performClick();
        }
        DatePicker picker = dialog.findViewById(R.id.datePickerBirth);
        picker.updateDate(noYear ? picker.getYear() : year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the dialog's work reach the form before the caller
        // saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the views on screen, so the position is shifted by the first
        // visible one. Idling first lets the list lay out again after adapter changes.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addListFilterViewEditAndDeleteBirthdays() {
        // Three days ahead and thirty years back gives Turns 30 years and 3 days left, whatever
        // today is.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 3);
        NewBirthday add = openNewBirthday(addIntent());
        fill(add, "Ann", soon.get(Calendar.YEAR) - 30, soon.get(Calendar.MONTH), soon.get(Calendar.DAY_OF_MONTH), false, "5551234");
        add.findViewById(R.id.buttonSave).performClick();
        assertTrue(add.isFinishing());
        NewBirthday second = openNewBirthday(addIntent());
        // Bob has no year and no number, so his row shows only Dec 25 and an empty age.
        fill(second, "Bob", 0, Calendar.DECEMBER, 25, true, "");
        second.findViewById(R.id.buttonSave).performClick();
        assertTrue(second.isFinishing());

        ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        ListView rows = list.findViewById(R.id.list_birthdays);
        assertEquals(2, rows.getAdapter().getCount());
        View ann = row(rows, 0);
        assertEquals("Ann", text(ann, R.id.textnameBirthday));
        assertEquals("Turns 30 years", text(ann, R.id.textturn));
        // The count and its label are separated by a line break.
        assertEquals("3\ndays left", text(ann, R.id.textleftday));
        assertEquals("5551234", text(ann, R.id.number));
        View bob = row(rows, 1);
        assertEquals("Dec 25", text(bob, R.id.textdateBirthday));
        assertEquals("", text(bob, R.id.textturn));

        ((EditText) list.findViewById(R.id.search_birthday)).setText("bo");
        // bo matches Bob, whose name starts with a capital B, so the search ignores case.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Bob", text(row(rows, 0), R.id.textnameBirthday));
        ((EditText) list.findViewById(R.id.search_birthday)).setText("");

        // A tap opens the birthday with what its row shows; the SMS button greets by name.
        row(rows, 0);
        shadowOf(rows).performItemClick(0);
        Intent viewIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("Ann", viewIntent.getStringExtra("nameBirthday"));
        assertEquals("Turns 30 years", viewIntent.getStringExtra("turn"));
        ViewBirthday view = Robolectric.buildActivity(ViewBirthday.class, viewIntent).setup().get();
        assertEquals("5551234", ((TextView) view.findViewById(R.id.textViewnumber)).getText().toString());
        Ui.tap(view.findViewById(R.id.sendsms), 1, 1);
        Intent sms = shadowOf(view).getNextStartedActivity();
        // The SMS goes to sms: plus the stored number, and the greeting is built from the name.
        assertEquals(Uri.parse("sms:5551234"), sms.getData());
        assertEquals("Happy Birthday Ann :)", sms.getStringExtra("sms_body"));

        // Edit renames her.
        shadowOf(view).clickMenuItem(R.id.action_edit_birthday);
        Intent editIntent = shadowOf(view).getNextStartedActivity();
        assertEquals("edit", editIntent.getStringExtra("page"));
        NewBirthday edit = openNewBirthday(editIntent);
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.editTextName)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTextName)).setText("Anna");
        edit.findViewById(R.id.buttonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // A new database object reads the same store. Ann's id comes from the view Intent's
        // idBirthday, which is a string.
        BirthdayDatabase database = new BirthdayDatabase(list);
        int annId = Integer.parseInt(viewIntent.getStringExtra("idBirthday"));
        assertEquals("Anna", database.getBirthday(annId).getName());

        // Delete from the view screen's menu, after the confirmation.
        shadowOf(view).clickMenuItem(R.id.delete_birthday);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewBirthday exposes confirmButton, which is clicked here after the menu's confirmation
        // appears.
        view.confirmButton.performClick();
        assertTrue(view.isFinishing());
        assertNull(database.getBirthday(annId));

        // Delete the other by choosing it with a long press.
        list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
        rows = list.findViewById(R.id.list_birthdays);
        assertEquals(1, rows.getAdapter().getCount());
        View left = row(rows, 0);
        rows.getOnItemLongClickListener().onItemLongClick(rows, left, 0, 0);
        list.findViewById(R.id.delete_selected).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(database.getAllBirthdays(list).isEmpty());
        ((EditText) list.findViewById(R.id.search_birthday)).setText("bo");
        // Searching an empty list keeps the count at 0.
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void saveRefusesAnEmptyFieldAndAFutureDate() throws Exception {
        NewBirthday add = openNewBirthday(addIntent());
        // Saving an untouched form must raise the required-fields toast.
        add.findViewById(R.id.buttonSave).performClick();
        assertEquals("please fill in all the required fields", ShadowToast.getTextOfLatestToast());

        // A date one year ahead is in the future whatever today is, and refusing it must leave the
        // database empty.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        fill(add, "Cy", next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1, false, "");
        add.findViewById(R.id.buttonSave).performClick();
        assertEquals("Future date selected, please choose correct date of birth", ShadowToast.getTextOfLatestToast());
        List<Birthday> saved = new BirthdayDatabase(add).getAllBirthdays(add);
        assertTrue(saved.isEmpty());

        // A photo that cannot be written is reported, and nothing is saved.
        fill(add, "Cy", 1990, Calendar.MAY, 1, false, "");
        ((ImageView) add.findViewById(R.id.imageViewProfil)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A plain file already named birthdayProfilPic in the files folder makes the photo write
        // fail, and the birthday must not be stored either.
        assertTrue(new File(add.getFilesDir(), "birthdayProfilPic").createNewFile());
        add.findViewById(R.id.buttonSave).performClick();
        assertEquals("Unable to save", ShadowToast.getTextOfLatestToast());
        assertTrue(new BirthdayDatabase(add).getAllBirthdays(add).isEmpty());

        // A no-year birthday whose box is unticked without a new date asks for the year.
        BirthdayDatabase database = new BirthdayDatabase(add);
        // Dee is stored straight into the database, so the edit form loads an entry that no screen
        // wrote.
        long christmas = new GregorianCalendar(2050, Calendar.DECEMBER, 25).getTimeInMillis();
        database.addBirthday(new Birthday("Dee", christmas, "1", ""));
        int dee = database.getAllBirthdays(add).get(0).getId();
        NewBirthday edit = openNewBirthday(new Intent(add, NewBirthday.class).putExtra("page", "edit").putExtra("idBirthday", String.valueOf(dee)));
        edit.findViewById(R.id.cal_lay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.checkBoxYear).performClick();
        // Unticking the box and then cancelling leaves no date chosen. Save must ask for the year
        // and keep the stored time unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        edit.findViewById(R.id.buttonSave).performClick();
        assertEquals("please choose the year of birth", ShadowToast.getTextOfLatestToast());
        assertEquals(christmas, database.getBirthday(dee).getTimeMillis());
    }

    @Test
    public void rowsShowTodaysAgeWholeDaysTheirOwnNotesAndASearchDropsTheChoice() {
        // Kept so finally can restore the real zone for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Summer time starts ten days from now, between today and a birthday twenty days away.
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_MONTH, 10);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 200);
            // Raw offset 0, with summer time starting at midnight 10 days from now and ending 200
            // days out. Bob's birthday 20 days away is then 479 hours ahead, so only whole
            // calendar days give 20.
            TimeZone.setDefault(new SimpleTimeZone(0, "Spring", start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0,
                    end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 0));
            BirthdayDatabase database = new BirthdayDatabase(RuntimeEnvironment.getApplication());
            Calendar today = Calendar.getInstance();
            // Ann's birthday is today thirty years back, so her row shows img_today and Turns 30
            // years.
            today.add(Calendar.YEAR, -30);
            database.addBirthday(new Birthday("Ann", today.getTimeInMillis(), "1", ""));
            Calendar soon = Calendar.getInstance();
            soon.add(Calendar.DAY_OF_MONTH, 20);
            soon.add(Calendar.YEAR, -25);
            database.addBirthday(new Birthday("Bob", soon.getTimeInMillis(), "1", "5550000"));

            ListBirthdays list = Robolectric.buildActivity(ListBirthdays.class).setup().get();
            ListView rows = list.findViewById(R.id.list_birthdays);
            View ann = row(rows, 0);
            assertEquals("Turns 30 years", text(ann, R.id.textturn));
            assertEquals(View.VISIBLE, ann.findViewById(R.id.img_today).getVisibility());
            assertEquals("20\ndays left", text(row(rows, 1), R.id.textleftday));

            // Ann is chosen, then a search shows Bob in her row, with his number.
            rows.getOnItemLongClickListener().onItemLongClick(rows, ann, 0, 0);
            ((EditText) list.findViewById(R.id.search_birthday)).setText("bo");
            View bob = row(rows, 0);
            // Ann has no number, so this checks that the reused row sets both the text and the
            // visibility of number for Bob.
            assertEquals("5550000", text(bob, R.id.number));
            assertEquals(View.VISIBLE, bob.findViewById(R.id.number).getVisibility());
            // The search dropped the choice, so Delete removes no one.
            list.findViewById(R.id.delete_selected).performClick();
            assertEquals(2, database.getAllBirthdays(list).size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aTurnedCameraPhotoIsCroppedUprightAndFailedPicksAreReported() throws Exception {
        NewBirthday add = openNewBirthday(addIntent());
        // The camera writes a photo taken sideways, as its EXIF says.
        add.findViewById(R.id.imageViewProfil).performClick();
        // EXTRA_OUTPUT names the file the camera would write, and the test writes it in the
        // camera's place.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The photo is 40 by 20 landscape and tagged ROTATE_90 below.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A camera result carries null data, so only the file named in EXTRA_OUTPUT counts.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(add).getNextStartedActivity();
        assertEquals(shot.getPath(), crop.getStringExtra("image-path"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), size);
        // Decoding only the bounds gives width 20, so the file on disk has been turned upright
        // before it is cropped.
        assertEquals(20, size.outWidth);
        // Exactly one file starting with image is left in the folder.
        assertEquals(1, shot.getParentFile().list((folder, name) -> name.startsWith("image")).length);

        // A gallery pick that cannot be read is reported and not cropped.
        add.findViewById(R.id.imageViewProfil).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gallery).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/photo")));
        assertEquals("Error in Image!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        // A picked contact row without a number leaves the field, and its cursor is closed.
        add.pickAContactNumber(null);
        // Ui.photo's Uri answers the contact pick. The field stays as it was, and the provider's
        // last cursor must be closed.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Ui.photo(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));
        assertTrue(Ui.PhotoProvider.lastQuery.isClosed());
    }

    @Test
    public void cropImageWritesACropOfTheAskedShape() throws Exception {
        // A 400 by 200 JPEG that CropImage writes back over.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An output of 320 with aspect 2:2 must give exactly 320x320. Without an output size,
        // aspect 3:5 must give a ratio within 0.02 of 0.6.
        assertEquals("320x320", crop(picture, 2, 2, 320));
        assertEquals(3 / 5f, ratio(crop(picture, 3, 5, 0)), 0.02f);
    }

    private static float ratio(String size) {
        // 320x320 splits into 320 and 320 and gives 1.0.
        String[] parts = size.split("x");
        return Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
    }

    /** Runs CropImage on the picture and returns the size of what it wrote back. */
    private static String crop(File picture, int aspectX, int aspectY, int output) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", picture.getPath()).putExtra("scale", true)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        // outputX and outputY are added only for a positive size, so 0 lets CropImage choose its
        // own size.
        if (output > 0) {
            intent.putExtra("outputX", output).putExtra("outputY", output);
        }
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        Ui.saveCrop(crop);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result points back at the same path, so the size decoded below is that of the crop
        // written over the input.
        assertEquals(picture.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), size);
        return size.outWidth + "x" + size.outHeight;
    }
}
