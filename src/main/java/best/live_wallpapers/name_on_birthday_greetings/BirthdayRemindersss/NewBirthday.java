/*
 * Adds a new birthday record or edits an existing one, with a name, a date that may omit the year,
 * a note/phone text and an optional profile photo. onCreate reads the "page" extra into mode, and
 * that value decides three things: the layout of the photo dialog, whether the fields are
 * prefilled from BirthdayDatabase, and whether saving calls updateBirthday or addBirthday. A date
 * is picked in a dialog holding a DatePicker; OkClickListener copies it into calendar and
 * updateDateField shows it as dd/MM or dd/MM/yyyy, depending on yearCheckBox. On save that text is
 * parsed back, with /2050 added when no year is wanted. Photos come from the gallery or the camera
 * and pass through onActivityResult, EXIF rotation and the CropImage screen into profileImage; the
 * image is written as a PNG only when the record is saved.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.AdConfig;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.View.ButtonRectangle;
import best.live_wallpapers.name_on_birthday_greetings.View.ButtonRectangle2;
import best.live_wallpapers.name_on_birthday_greetings.View.ButtonRectangle3;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Form state lives in fields because the dialog listeners, activity results and the save handler
 * each run at different times and must see the same views, calendar, mode and image paths.
 */
public class NewBirthday extends AppCompatActivity {
    EditText nameField;
    TextView dateField;
    TextView phoneField;
    BirthdayDatabase database;
    Button saveButton;
    LinearLayout nameLayout;
    /**
     * Set on the add paths to the PNG just written; its absolute path is the photo path stored in
     * the new record.
     */
    File savedFile;
    /**
     * Starts at the current time. OkClickListener and CalendarDateListener overwrite its year,
     * month and day, and updateDateField formats it. The hour and minute are never shown or saved,
     * because saving parses the date text instead.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Value of the "page" extra. "edit" selects edit mode and any other value adds a record. The
     * extra must be present, because mode.equals is called on it in both onCreate and
     * buildPhotoDialog.
     */
    String mode;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Inflated once and reused by every date dialog that dateDialogBuilder shows, so it must be
     * detached from the previous dialog before each show.
     */
    View dialogView;
    LayoutInflater inflater;
    /**
     * Each show() call builds a new AlertDialog around the same dialogView, title and buttons.
     */
    AlertDialog.Builder dateDialogBuilder;
    /**
     * Re-fetched from dialogView in several handlers, but each time it is the same view.
     * SaveClickListener reads its year, month and day for the future-date checks rather than the
     * calendar field.
     */
    DatePicker datePicker;
    /**
     * Ticked means the birthday has no year. The box sits inside dialogView, so it is shown in the
     * date dialog, not on the form.
     */
    CheckBox yearCheckBox;
    /**
     * These request codes pick the branch in onActivityResult. The gallery (3) and the camera (1)
     * each start a chain that ends in a crop result (4 or 5). The contact picker uses the literal
     * 1000.
     */
    private static final int IMAGE_PICK_REQUEST_CODE = 3;
    private static final int FULL_CAPTURE_REQUEST_CODE = 1;
    private static final int CROP_IMAGE_REQUEST_CODE = 2;
    private static final int CROP_PICKED_IMAGE_REQUEST_CODE = 4;
    private static final int CROP_CAPTURED_IMAGE_REQUEST_CODE = 5;
    /**
     * Read by the CROP_IMAGE_REQUEST_CODE branch, which deletes the file at this Uri's path after
     * the cropped data is taken.
     */
    private Uri cropUri;
    /**
     * Set by createCaptureUri on the external-storage branch only.
     */
    private Uri captureUri;
    /**
     * Working bitmap in rotateAndSaveImage: first the scaled decode, then the rotated copy, then
     * the image decoded back from the rewritten file.
     */
    private Bitmap pendingBitmap;
    /**
     * Destination for gallery picks, chosen once in onCreate. Every pick overwrites it, and the
     * picked-image crop flow reads it back.
     */
    private File tempPhotoFile;
    LinearLayout calendarLayout;
    /**
     * Id of the edited record, kept as the extra's string and parsed to an int each time the
     * database is called.
     */
    String birthdayId;
    /**
     * The record loaded in edit mode. It is used only to prefill the form; saving builds a fresh
     * Birthday.
     */
    Birthday birthday;
    private File profileDir;
    ImageView profileImage;
    /**
     * Built once by buildPhotoDialog and shown each time profileImage is tapped.
     */
    private AlertDialog photoDialog;
    /**
     * Absolute path of the most recent camera target, set by createCaptureUri before the camera
     * starts; it is null until then. getCapturePath and getImagePath both return it.
     */
    private String imagePath;
    private AdView adView;

    /**
     * Wires the whole form. mode is read first because buildPhotoDialog depends on it. Then the
     * date dialog, the views and the temp photo file are set up. In edit mode the fields are
     * filled from the stored record, and last the click listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds the content, so these
        // two calls cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_birthday_new);
        Intent intent = getIntent();
        mode = intent.getStringExtra("page");
        // Must follow the assignment of mode, because the dialog's layout and buttons branch on
        // it.
        buildPhotoDialog();

        // THEME_HOLO_LIGHT styles the dialog built around dialogView.
        dateDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        dateDialogBuilder.setTitle("Choose Date of Birth");

        adView = (AdView) findViewById(R.id.adView);
        // The request is built with two test device ids, one of them taken from string resources.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(getString(R.string.device_id)).build();
        adView.loadAd(adRequest);

        // The ad request has already been sent at this point, so this check only hides the view
        // when ads are not allowed.
        if (!AdConfig.canShowAds(getApplicationContext())) {
            adView.setVisibility(View.GONE);
        }
        // Tints the back arrow white with SRC_ATOP and installs it as the action bar's up button;
        // presses on it reach onOptionsItemSelected.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // dialogView is inflated with no parent, so it has no parent until a dialog adopts it.
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_date, null);
        // These are the same two patterns that updateDateField writes and the save path parses;
        // the three places must stay in step. For example, a stored date of 5 March 1990 shows as
        // 05/03/1990.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM", Locale.getDefault());

        // OK copies the picker into calendar and the text field. Cancel has no listener and leaves
        // both unchanged.
        dateDialogBuilder.setView(dialogView)
                .setPositiveButton("ok", new OkClickListener())
                .setNegativeButton("cancel", null);
        // Spinner mode matters: the year-hiding code in the checkbox listener walks the spinner
        // row by child index.
        datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        database = new BirthdayDatabase(this);
        saveButton = (Button) findViewById(R.id.buttonSave);
        nameField = (EditText) findViewById(R.id.editTextName);
        dateField = (TextView) findViewById(R.id.editTextDate);
        phoneField = (TextView) findViewById(R.id.editTextnumber);
        nameLayout = (LinearLayout) findViewById(R.id.name_lay);
        calendarLayout = (LinearLayout) findViewById(R.id.cal_lay);
        profileImage = (ImageView) findViewById(R.id.imageViewProfil);
        yearCheckBox = (CheckBox) dialogView.findViewById(R.id.checkBoxYear);

        // With external storage mounted, gallery picks are copied to the storage root; otherwise
        // they go to the app's files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // In edit mode the form is prefilled from the record with the given id, and the button
        // text changes.
        if (mode.equals("edit")) {
            birthdayId = intent.getStringExtra("idBirthday");
            // The id extra must be numeric, or Integer.parseInt throws NumberFormatException here.
            birthday = database.getBirthday(Integer.parseInt(birthdayId));
            // cal only copies the stored time so its year can be tested against the no-year marker
            // below.
            Calendar cal = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(birthday.getTimeMillis());
            cal.setTime(currentCalendar.getTime());
            // "1" is the stored marker for no photo. Any other value is treated as a file path and
            // decoded into the profile image.
            if (!birthday.getImagePath().equals("1")) {
                Bitmap bitmap = BitmapFactory.decodeFile(birthday.getImagePath());
                profileImage.setImageBitmap(bitmap);
            }
            nameField.setText(birthday.getName());
            // The note column of the record is shown in phoneField, and saving writes phoneField
            // back into the same position.
            phoneField.setText(birthday.getNote());
            // Year 2050 marks a birthday saved without a year
            if (cal.get(Calendar.YEAR) == 2050) {
                // setChecked does not run the click listener, which is not attached yet anyway.
                // The box shows as ticked, but the year spinner stays visible until the box is
                // clicked. A stored 15/03/2050 is shown as 15/03.
                yearCheckBox.setChecked(true);
                dateField.setText(simpleDateFormat2.format(birthday.getTimeMillis()));
            } else dateField.setText(simpleDateFormat.format(birthday.getTimeMillis()));
            // The padding spaces widen the button; the same handler is used for both modes and
            // branches on mode itself.
            saveButton.setText("       EDIT BIRTHDAY       ");
        }
        if (mode.equals("edit")) {
            setTitle("Edit Birthday");
        } else {
            setTitle("Add new Birthday");
        }
        // Hides the picker's year spinner while the box is ticked and shows it again when the box
        // is cleared. It also moves the picker's date so the save checks see a past year.
        yearCheckBox.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (((CheckBox) v).isChecked()) {
                                                    datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
                                                    datePicker.setSpinnersShown(true);
                                                    datePicker.setCalendarViewShown(false);

                                                    Calendar c = Calendar.getInstance();
                                                    // Sets the picker to the same day and month one year
                                                    // back. The year is hidden, but the future-date
                                                    // checks still read it, so a no-year date passes as
                                                    // long as the day and month are not used to push it
                                                    // forward.
                                                    datePicker.updateDate(c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                                                    // Hide the year spinner of the date picker
                                                    try {
                                                        // getDeclaredFields lists only the fields declared
                                                        // by the picker's own runtime class, not those of
                                                        // its superclasses.
                                                        Field[] datePickerDialogFields = datePicker.getClass().getDeclaredFields();
                                                        // Assumes that the first child's first child is the
                                                        // row of spinners and that the entry at index 2 is
                                                        // the year spinner; both come from the platform's
                                                        // picker layout.
                                                        ViewGroup mSpinners = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
                                                        mSpinners.getChildAt(2).setVisibility(View.GONE);
                                                        for (Field datePickerDialogField : datePickerDialogFields) {
                                                            // Matches the private field names used for the year
                                                            // spinner in different platform picker classes. Each
                                                            // match is made accessible and hidden.
                                                            if ("mYearPicker".equals(datePickerDialogField.getName()) || "mYearSpinner".equals(datePickerDialogField.getName())) {
                                                                datePickerDialogField.setAccessible(true);
                                                                Object yearPicker = datePickerDialogField.get(datePicker);
                                                                Calendar cal = Calendar.getInstance();
                                                                // Repeats the one-year-back date for each matched
                                                                // field, so the hidden year still holds a past
                                                                // value.
                                                                datePicker.updateDate(cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                                                                ((View) yearPicker).setVisibility(View.GONE);
                                                            }

                                                        }
                                                    } catch (SecurityException e) {

                                                    } catch (IllegalArgumentException e) {

                                                    } catch (IllegalAccessException e) {

                                                    }
                                                } else {
                                                    // Undoes the ticked branch: both the year spinner
                                                    // found by child index and any reflected year field
                                                    // are made visible again. The picker date is left as
                                                    // it is.
                                                    datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
                                                    datePicker.setSpinnersShown(true);
                                                    datePicker.setCalendarViewShown(false);
                                                    // Show the year spinner again
                                                    try {
                                                        // The same child-index path as in the ticked branch;
                                                        // the two must change together.
                                                        ViewGroup mSpinners = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
                                                        mSpinners.getChildAt(2).setVisibility(View.VISIBLE);
                                                        Field[] datePickerDialogFields = datePicker.getClass().getDeclaredFields();
                                                        for (Field datePickerDialogField : datePickerDialogFields) {
                                                            if ("mYearPicker".equals(datePickerDialogField.getName()) || "mYearSpinner".equals(datePickerDialogField.getName())) {
                                                                datePickerDialogField.setAccessible(true);

                                                                Object yearPicker = datePickerDialogField.get(datePicker);
                                                                ((View) yearPicker).setVisibility(View.VISIBLE);
                                                            }


                                                        }
                                                    } catch (SecurityException e) {

                                                    } catch (IllegalArgumentException e) {

                                                    } catch (IllegalAccessException e) {

                                                    }
                                                }
                                            }
                                        }
        );
        // Saving runs only through this listener. Validation, the future-date checks and the
        // add/update choice all happen in SaveClickListener.
        saveButton.setOnClickListener(new SaveClickListener());
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoDialog was created in onCreate through buildPhotoDialog, so it is not null
                // here.
                photoDialog.show();
                }
        });

        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view that still has a parent cannot be set into another dialog; Android raises
                // IllegalStateException when the view is added. The view is detached from the
                // previous dialog first.
                if (dialogView.getParent() != null)
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                // show() creates a new dialog from the builder each time the layout is tapped.
                dateDialogBuilder.show();
            }
        });
        // Tapping the date text opens the same dialog as the layout around it, with the same
        // detach step.
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogView.getParent() != null)
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                dateDialogBuilder.show();
            }
        });
        dateSetListener = new NewBirthday.CalendarDateListener();
    }

    /**
     * Formats calendar for display: dd/MM when the no-year box is ticked, otherwise dd/MM/yyyy.
     * For example, 5 March 1990 becomes 05/03 or 05/03/1990. The save path parses this text back,
     * so the pattern here decides what is stored.
     */
    private void updateDateField() {
        if (yearCheckBox.isChecked()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.getDefault());
            dateField.setText(sdf.format(calendar.getTime()));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            dateField.setText(sdf.format(calendar.getTime()));
        }
    }

    /**
     * Validates the form and then saves. Missing fields and a future picker date each produce a
     * toast and stop the save. Edit mode updates the record, and add mode inserts one, asking
     * first if the name already exists. With a photo, a PNG is written before the database call.
     * Each successful path closes the database, sets RESULT_OK and finishes.
     */
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Looked up before validation. Only the add-mode branches use the result, to decide
            // whether to ask for confirmation.
            boolean duplicateName = database.nameExists(nameField.getText().toString());
            Calendar currentCal = Calendar.getInstance();
            // Both the name and the date text must be non-empty; the note/phone text may be empty.
            if (nameField.getText().toString().equals("") || dateField.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "please fill in all the required fields", Toast.LENGTH_SHORT).show();
            } else if (!yearCheckBox.isChecked() && dateField.getText().toString().split("/").length < 3) {
                // The no-year box was unticked without a date being picked, so the shown date
                // still has no year.
                Toast.makeText(getApplicationContext(), "please choose the year of birth", Toast.LENGTH_SHORT).show();
            } else {
                // These checks read the picker, not dateField. Month values are zero-based on both
                // sides, since Calendar.MONTH and DatePicker.getMonth both count January as 0. For
                // example, if today is day 10 of month 5 in year Y, a picker set to Y+1 fails
                // here.
                if (datePicker.getYear() > currentCal.get(Calendar.YEAR)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (datePicker.getYear() == currentCal.get(Calendar.YEAR) && datePicker.getMonth() == currentCal.get(Calendar.MONTH) && datePicker.getDayOfMonth() > currentCal.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (datePicker.getYear() == currentCal.get(Calendar.YEAR) && datePicker.getMonth() > currentCal.get(Calendar.MONTH) && datePicker.getDayOfMonth() == currentCal.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (datePicker.getYear() > currentCal.get(Calendar.YEAR) && datePicker.getMonth() == currentCal.get(Calendar.MONTH) && datePicker.getDayOfMonth() == currentCal.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (datePicker.getYear() > currentCal.get(Calendar.YEAR) && datePicker.getMonth() == currentCal.get(Calendar.MONTH) && datePicker.getDayOfMonth() > currentCal.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (datePicker.getYear() == currentCal.get(Calendar.YEAR) && datePicker.getMonth() > currentCal.get(Calendar.MONTH)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (datePicker.getYear() > currentCal.get(Calendar.YEAR) && datePicker.getMonth() > currentCal.get(Calendar.MONTH) && datePicker.getDayOfMonth() == currentCal.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(getApplicationContext(), "Future date selected, please choose correct date of birth", Toast.LENGTH_SHORT).show();
                } else if (mode.equals("edit")) {
                    // The drawable is null when no photo was ever set, or after the edit dialog's
                    // remove button cleared it.
                    if (profileImage.getDrawable() != null) {
                        profileDir = Environment.getExternalStorageDirectory();
                        // Profile pictures go to birthdayProfilPic under the app's files
                        // directory. mkdirs does nothing if the directory already exists.
                        File profileFileDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                        profileFileDir.mkdirs();
                        // The cast holds because images reach profileImage through setImageBitmap,
                        // which wraps them in a BitmapDrawable.
                        BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();

                        Bitmap bitmap = drawable.getBitmap();
                        // The current time in milliseconds makes each save's file name distinct,
                        // for example _<millis>.png, so a new file is written on every save.
                        File filename = new File(profileFileDir, "_" + System.currentTimeMillis() + ".png");
                        // If writing fails, the user is told and no record is written.
                        try (FileOutputStream outstream = new FileOutputStream(filename)) {
                            // PNG is lossless, so the quality value 100 is ignored for this
                            // format.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                            outstream.flush();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With no year the text is given the marker year, so 15/03 is parsed as
                        // 15/03/2050. If parsing fails, d keeps its initial value, the current
                        // time. The parsed time is midnight in the default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        Date d = new Date();
                        try {
                            if (yearCheckBox.isChecked()) {
                                d = sdf.parse(dateField.getText().toString() + "/2050");
                            } else {
                                d = sdf.parse(dateField.getText().toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The Birthday is built with the id, name, date in milliseconds, photo
                        // path and note text, in that order. Adding a record uses the same order
                        // without the id.
                        database.updateBirthday(new Birthday(Integer.parseInt(birthdayId), nameField.getText().toString(), d.getTime(), filename.getAbsolutePath(), phoneField.getText().toString()));
                        // The order matters: the database is closed before the result is set and
                        // the activity ends. RESULT_OK tells the caller that a record changed.
                        database.close();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        Date d = new Date();
                        try {
                            if (yearCheckBox.isChecked()) {
                                d = sdf.parse(dateField.getText().toString() + "/2050");
                            } else {
                                d = sdf.parse(dateField.getText().toString());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // "1" is stored as the photo path when there is no image; onCreate uses
                        // the same marker to skip decoding.
                        database.updateBirthday(new Birthday(Integer.parseInt(birthdayId), nameField.getText().toString(), d.getTime(), "1", phoneField.getText().toString()));
                        database.close();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // In add mode, the branches split first on whether a photo is present and then
                    // on whether the name already exists.
                    if (profileImage.getDrawable() != null) {
                        // A duplicate name is allowed after confirmation: YES saves and NO leaves
                        // the form open.
                        if (duplicateName) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewBirthday.this, AlertDialog.THEME_HOLO_LIGHT);
                            mBuilder.setTitle("Name Duplication");
                            mBuilder.setMessage("The name you entered is already exist, Do you want to continue still?");
                            mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The YES handler repeats the whole save choice. In edit mode
                                    // it updates by birthdayId; otherwise it adds a record. In
                                    // either case a PNG is written first when a drawable is
                                    // present.
                                    if (mode.equals("edit")) {
                                        if (profileImage.getDrawable() != null) {
                                            profileDir = Environment.getExternalStorageDirectory();
                                            File profileFileDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                            profileFileDir.mkdirs();
                                            BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();
                                            Bitmap bitmap = drawable.getBitmap();
                                            File filename = new File(profileFileDir, "_" + System.currentTimeMillis() + ".png");
                                            try (FileOutputStream outstream = new FileOutputStream(filename)) {
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                                                outstream.flush();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.updateBirthday(new Birthday(Integer.parseInt(birthdayId), nameField.getText().toString(), d.getTime(), filename.getAbsolutePath(), phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.updateBirthday(new Birthday(Integer.parseInt(birthdayId), nameField.getText().toString(), d.getTime(), "1", phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    } else {
                                        // Add with photo: the PNG path is kept in savedFile and
                                        // passed to addBirthday.
                                        if (profileImage.getDrawable() != null) {
                                            Log.i("drawable", "is not null");
                                            profileDir = Environment.getExternalStorageDirectory();
                                            File profileFileDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                            profileFileDir.mkdirs();
                                            BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();

                                            Bitmap bitmap = drawable.getBitmap();
                                            long currentTimeMillis = System.currentTimeMillis();
                                            // The name pattern is the same as in the edit branch,
                                            // but the file is kept in the field so its path can be
                                            // read after the write.
                                            savedFile = new File(profileFileDir, "_" + currentTimeMillis + ".png");
                                            try (FileOutputStream outstream = new FileOutputStream(savedFile)) {
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                                                outstream.flush();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                                                // A failed write returns before the database is
                                                // touched, so the confirmation dialog closes and no
                                                // record is added.
                                                return;
                                            }
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // No id is passed for a new record; the constructor
                                            // without an id is used.
                                            database.addBirthday(new Birthday(nameField.getText().toString(), d.getTime(), savedFile.getAbsolutePath(), phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();

                                        } else {
                                            Log.i("drawable", "is  null");

                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.addBirthday(new Birthday(nameField.getText().toString(), d.getTime(), "1", phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                }
                            });
                            // NO has an empty handler. The dialog closes, and the activity stays
                            // open with the fields as they were typed.
                            mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            // Saving continues only from the YES handler; onClick returns as soon
                            // as the dialog is shown.
                            AlertDialog mDialog = mBuilder.create();
                            mDialog.show();
                        } else {
                            // Unique name with a photo: the save happens at once, with the same
                            // write-then-add steps as the YES handler.
                            profileDir = Environment.getExternalStorageDirectory();
                            File profileFileDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                            profileFileDir.mkdirs();
                            BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();

                            Bitmap bitmap = drawable.getBitmap();
                            long currentTimeMillis = System.currentTimeMillis();
                            // savedFile is reassigned on every save, so it always names the most
                            // recently written PNG.
                            savedFile = new File(profileFileDir, "_" + currentTimeMillis + ".png");
                            try (FileOutputStream outstream = new FileOutputStream(savedFile)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                                outstream.flush();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            Date d = new Date();
                            try {
                                if (yearCheckBox.isChecked()) {
                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                } else {
                                    d = sdf.parse(dateField.getText().toString());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The stored photo path is the absolute path of the file just written
                            // under birthdayProfilPic.
                            database.addBirthday(new Birthday(nameField.getText().toString(), d.getTime(), savedFile.getAbsolutePath(), phoneField.getText().toString()));
                            database.close();
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // No photo in add mode: a duplicate still asks first, and the record is
                        // stored with the "1" marker.
                        if (duplicateName) {
                            // This dialog uses the default theme, while the photo branch above
                            // uses THEME_HOLO_LIGHT.
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(NewBirthday.this);
                            mBuilder.setTitle("Name Duplication");
                            mBuilder.setMessage("The name you entered is already exist, Do you want to continue still?");
                            // The YES handler has the same structure as the one in the photo
                            // branch. It checks the drawable again when the button is pressed.
                            mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mode.equals("edit")) {
                                        if (profileImage.getDrawable() != null) {
                                            profileDir = Environment.getExternalStorageDirectory();
                                            File profileFileDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                            profileFileDir.mkdirs();
                                            BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();

                                            Bitmap bitmap = drawable.getBitmap();
                                            File filename = new File(profileFileDir, "_" + System.currentTimeMillis() + ".png");
                                            try (FileOutputStream outstream = new FileOutputStream(filename)) {
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                                                outstream.flush();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.updateBirthday(new Birthday(Integer.parseInt(birthdayId), nameField.getText().toString(), d.getTime(), filename.getAbsolutePath(), phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.updateBirthday(new Birthday(Integer.parseInt(birthdayId), nameField.getText().toString(), d.getTime(), "1", phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    } else {
                                        if (profileImage.getDrawable() != null) {
                                            Log.i("drawable", "is not null");
                                            profileDir = Environment.getExternalStorageDirectory();
                                            File profileFileDir = new File(getFilesDir().getAbsolutePath() + "/birthdayProfilPic/");
                                            profileFileDir.mkdirs();
                                            BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();

                                            Bitmap bitmap = drawable.getBitmap();
                                            long currentTimeMillis = System.currentTimeMillis();
                                            savedFile = new File(profileFileDir, "_" + currentTimeMillis + ".png");
                                            try (FileOutputStream outstream = new FileOutputStream(savedFile)) {
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                                                outstream.flush();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.addBirthday(new Birthday(nameField.getText().toString(), d.getTime(), savedFile.getAbsolutePath(), phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();

                                        } else {
                                            Log.i("drawable", "is  null");

                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                            Date d = new Date();
                                            try {
                                                if (yearCheckBox.isChecked()) {
                                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                                } else {
                                                    d = sdf.parse(dateField.getText().toString());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            database.addBirthday(new Birthday(nameField.getText().toString(), d.getTime(), "1", phoneField.getText().toString()));
                                            database.close();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                }
                            });
                            // NO again does nothing beyond closing the dialog.
                            mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog mDialog = mBuilder.create();
                            mDialog.show();
                        } else {
                            // Unique name and no photo: the date is parsed and the record is added
                            // at once with the "1" marker.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            Date d = new Date();
                            try {
                                if (yearCheckBox.isChecked()) {
                                    d = sdf.parse(dateField.getText().toString() + "/2050");
                                } else {
                                    d = sdf.parse(dateField.getText().toString());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            database.addBirthday(new Birthday(nameField.getText().toString(), d.getTime(), "1", phoneField.getText().toString()));
                            database.close();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * The up arrow calls onBackPressed, so leaving this way saves nothing and sets no result here;
     * the item is then passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the year, month and day delivered by a DatePickerDialog into calendar and refreshes
     * the text. It is kept in dateSetListener.
     */
    class CalendarDateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int date) {
            // The three fields are set separately so that calendar keeps its time of day; only the
            // date parts are displayed.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, date);
            updateDateField();
        }

    }

    /**
     * OK handler of the date dialog. It reads the picker as it is when pressed, so with the
     * no-year box ticked the year is the one-year-back value set by the checkbox listener.
     */
    class OkClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Re-fetches the picker and puts it back in spinner mode before reading its values.
            datePicker = (DatePicker) dialogView.findViewById(R.id.datePickerBirth);
            datePicker.setSpinnersShown(true);
            datePicker.setCalendarViewShown(false);
            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            // Updating the text is the only way the chosen date reaches the save path, which
            // parses dateField rather than calendar.
            updateDateField();
        }
    }

    /**
     * Builds the photo-source dialog once. Edit mode inflates a layout with a remove button as
     * well as gallery and camera; add mode has only gallery and camera. Both branches close the
     * dialog after starting the picker or the camera.
     */
    private void buildPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view;

        if (mode.equals("edit")) {
            // The buttons are the app's own ButtonRectangle classes, fetched by id from the
            // inflated layout.
            view = inflater.inflate(R.layout.dialog_layout22, null);
            ButtonRectangle2 gallery = (ButtonRectangle2) view.findViewById(R.id.gallery);

            ButtonRectangle camera = (ButtonRectangle) view.findViewById(R.id.camera);
            ButtonRectangle3 remove = (ButtonRectangle3) view.findViewById(R.id.remove);
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, IMAGE_PICK_REQUEST_CODE);
                    photoDialog.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // createCaptureUri sets imagePath before the camera starts, and
                    // onActivityResult later reads that same path to rotate and crop the photo.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri());
                    startActivityForResult(intent, FULL_CAPTURE_REQUEST_CODE);
                    photoDialog.dismiss();
                }
            });
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the drawable makes the next save store the "1" marker. The dialog
                    // stays open, since dismiss is not called here.
                    profileImage.setImageDrawable(null);
                }
            });
        } else {
            // Add mode inflates a different layout that has no remove button.
            view = inflater.inflate(R.layout.dialog_layout, null);
            ButtonRectangle2 gallery = (ButtonRectangle2) view.findViewById(R.id.gallery);

            ButtonRectangle camera = (ButtonRectangle) view.findViewById(R.id.camera);
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, IMAGE_PICK_REQUEST_CODE);
                    photoDialog.dismiss();
                }
            });
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size photo to the Uri from createCaptureUri, not
                    // to the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri());
                    startActivityForResult(intent, FULL_CAPTURE_REQUEST_CODE);
                    photoDialog.dismiss();
                }
            });
        }
        builder.setView(view);
        photoDialog = builder.create();
        // create() has already made the window, so the animation style can be set on its
        // attributes here.
        photoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
    }

    /**
     * Only RESULT_OK results are handled. A cancelled picker, camera or crop leaves profileImage
     * and the fields unchanged. The request code picks the next step in the photo chain, or the
     * contact lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Runs the camera chain: the photo at imagePath is decoded, scaled and rotated,
                // then written back, and then CropImage is started on it. rotateAndSaveImage is
                // called on the UI thread, where runOnUiThread runs its action at once, so the
                // file is rewritten before the crop starts.
                case FULL_CAPTURE_REQUEST_CODE:
                    // Capture image as full photo
                    rotateAndSaveImage(getCapturePath());
                    // The crop screen is given imagePath, the camera's own file, which now holds
                    // the rotated copy written just before.
                    cropCapturedImage();
                    break;
                // The cropped image comes back as a bitmap in the "data" extra.
                case CROP_IMAGE_REQUEST_CODE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Set the cropped image as the profile photo
                            Bitmap cropBitmap = extras.getParcelable("data");
                            profileImage.setImageBitmap(cropBitmap);
                        }
                        File cropFile = new File(cropUri.getPath());
                        // Delete the cropped image file once its data is retrieved
                        if (cropFile.exists()) {
                            cropFile.delete();
                        }
                    }
                    break;
                // Gallery flow: the picked content is copied into tempPhotoFile, which
                // cropPickedImage then passes to CropImage.
                case IMAGE_PICK_REQUEST_CODE:
                    // Image picked from the gallery: copy it to the temp file and crop it
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        // tempPhotoFile is overwritten on every gallery pick, so only the latest pick
                        // is cropped. On a failure the user is told, and the crop screen is not
                        // started.
                        try (InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                             FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                            // The crop starts only after the copy has finished without an
                            // exception. Both streams are closed by try-with-resources.
                            copyStream(inputStream, fileOutputStream);
                            cropPickedImage();

                        } catch (Exception e) {
                            // Any failure to open, read or write ends up here; the crop screen is
                            // not started and the image is unchanged.
                            Toast.makeText(getApplicationContext(), "Error in Image!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // The picked-image crop counts only if the result carries an "image-path" extra.
                // The image shown is whatever tempPhotoFile holds when the crop screen returns.
                case CROP_PICKED_IMAGE_REQUEST_CODE:
                    if (data != null && data.getStringExtra("image-path") != null) {
                        final String path = tempPhotoFile.getPath();
                        if (path != null) {
                            try{
                                // An OutOfMemoryError while decoding is swallowed, and the
                                // previous image stays.
                                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                                profileImage.setImageBitmap(bitmap);
                            }catch (OutOfMemoryError e){
                            }
                        }
                    }
                    break;
                // The captured-image crop result is read back from imagePath, the camera file that
                // was rotated earlier.
                case CROP_CAPTURED_IMAGE_REQUEST_CODE:
                    if (data != null && data.getStringExtra("image-path") != null) {
                        final String path = getImagePath();
                        if (path != null) {
                            try{
                                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                                profileImage.setImageBitmap(bitmap);
                            }catch (OutOfMemoryError e){
                            }
                        }
                    }
                    break;

                // The contact picker from pickAContactNumber. The resultCode test repeats the
                // outer check.
                case 1000:
                    if (data != null && resultCode == RESULT_OK) {
                        loadContactNumber(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the same imagePath as getImagePath; the camera branch uses this one for the rotation
     * step.
     */
    public String getCapturePath() {
        return imagePath;
    }

    // Starts activity to crop captured image
    private void cropCapturedImage() {
        // Create new intent to start crop activity
        Intent cropIntent = new Intent(this, CropImage.class);
        // The aspect and output extras are handed to CropImage for it to read. cropPickedImage
        // sends the same values and differs only in the image path and the request code.
        cropIntent.putExtra("image-path", getImagePath());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 2);
        cropIntent.putExtra("aspectY", 2);
        cropIntent.putExtra("outputX", 320);
        cropIntent.putExtra("outputY", 320);
        startActivityForResult(cropIntent, CROP_CAPTURED_IMAGE_REQUEST_CODE);
    }

    // Method rotates the image to fix orientation after capture,
    // scales down large images and saves the image
    private void rotateAndSaveImage(final String path) {
        // Called from onActivityResult on the UI thread, so runOnUiThread runs the action at once
        // and the method returns only after the file is rewritten.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // decodeScaledBitmap returns null if the file cannot be opened or read; the
                // Throwable catch around the rotation covers the failure that follows.
                pendingBitmap = decodeScaledBitmap(path);
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    // Photos without an orientation tag are treated as ORIENTATION_NORMAL, which
                    // falls to the default case.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    final Matrix matrix = new Matrix();
                    // Only 90, 180 and 270 degree tags rotate the image. Any other value,
                    // including mirrored ones, goes through the default case with an identity
                    // matrix, which only copies the bitmap.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            // filter=true smooths the resampling; for a 90 degree turn the width
                            // and height of the new bitmap are swapped.
                            pendingBitmap = Bitmap.createBitmap(pendingBitmap, 0, 0, pendingBitmap.getWidth(), pendingBitmap.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            pendingBitmap = Bitmap.createBitmap(pendingBitmap, 0, 0, pendingBitmap.getWidth(), pendingBitmap.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            pendingBitmap = Bitmap.createBitmap(pendingBitmap, 0, 0, pendingBitmap.getWidth(), pendingBitmap.getHeight(), matrix, true);
                            break;
                        default:
                            pendingBitmap = Bitmap.createBitmap(pendingBitmap, 0, 0, pendingBitmap.getWidth(), pendingBitmap.getHeight(), matrix, true);
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                FileOutputStream fOut = null;
                try {
                    try {
                        // The rotated JPEG replaces the camera's file, which the crop screen reads.
                        File photoFile = new File(path);
                        fOut = new FileOutputStream(photoFile);
                        // Quality 90 JPEG replaces the original bytes at path; the camera's file
                        // now holds the scaled, rotated copy.
                        pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        // Decoding the written file gives pendingBitmap the exact pixels that the
                        // crop screen will read.
                        pendingBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    try {
                        // If the stream was never opened, fOut is null; the resulting exception is
                        // caught by the Throwable handler, as is a failed close.
                        fOut.close();
                    } catch (Throwable ignore) {
                    }
                }
            }
        });
    }

    // Scales and decodes an image using the path
    private Bitmap decodeScaledBitmap(String path) {
        // The target longest side. Because of the rounding below, the decoded image can still
        // exceed it.
        final int maxDimension = 1024;
        int scaleFactor = 1;
        BitmapFactory.Options decodeOptions;
        // Get image URI
        Uri imageUri = fileToUri(path);
        try {
            InputStream decodeStream = getContentResolver().openInputStream(imageUri);
            decodeOptions = new BitmapFactory.Options();
            // Decode dimension only
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            // Close the stream
            decodeStream.close();
            // Check if scaling is necessary
            if (decodeOptions.outHeight > maxDimension || decodeOptions.outWidth > maxDimension) {
                // Rounds the log-base-0.5 ratio of 1024 to the longest side and raises 2 to it.
                // With a 4000-pixel longest side the ratio 0.256 gives about 1.97, which rounds to
                // 2 for a factor of 4 (4000x3000 becomes 1000x750). A 1500-pixel side gives a
                // factor of 2, while a 1200-pixel side rounds to 0 and stays unscaled at 1200.
                scaleFactor = (int) Math.pow(2, (int) Math.round(Math.log(maxDimension / (double) Math.max(decodeOptions.outHeight, decodeOptions.outWidth)) / Math.log(0.5)));
            }
            // Decode with options and scale
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scaleFactor;
            // The first stream was consumed by the bounds pass, so the file is opened again for
            // the full decode.
            decodeStream = getContentResolver().openInputStream(imageUri);
            // Scaled and decoded bitmap
            Bitmap scaledBitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            // Close the stream
            decodeStream.close();
            return scaledBitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts CropImage on the gallery copy in tempPhotoFile; its result comes back as
     * CROP_PICKED_IMAGE_REQUEST_CODE and is read back from the same file.
     */
    private void cropPickedImage() {
        // Create new intent to start crop activity
        Intent cropIntent = new Intent(this, CropImage.class);
        cropIntent.putExtra("image-path", tempPhotoFile.getPath());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 2);
        cropIntent.putExtra("aspectY", 2);
        cropIntent.putExtra("outputX", 320);
        cropIntent.putExtra("outputY", 320);
        startActivityForResult(cropIntent, CROP_PICKED_IMAGE_REQUEST_CODE);
    }

    // Method provides conversion of file path to URI
    private Uri fileToUri(String path) {
        File imageFile = new File(path);
        return Uri.fromFile(imageFile);
    }

    // Returns a URI for the capture photo
    public Uri createCaptureUri() {
        // Without mounted storage the photo goes into the app's files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File photoFile = new File(Environment.getExternalStorageDirectory()+"/DCIM/", "image" + new Date().getTime() + ".jpg");
            captureUri = Uri.fromFile(photoFile);
            imagePath = photoFile.getAbsolutePath();
            return captureUri;
        } else {
            File file = new File(getFilesDir(), "image" + new Date().getTime() + ".jpg");
            Uri uri = Uri.fromFile(file);
            imagePath = file.getAbsolutePath();
            return uri;
        }
    }

    /**
     * Reads the first row of the picked phone entry into phoneField. A null or empty cursor
     * throws, the exception is caught, and the field keeps its old text. The cursor is closed
     * either way.
     */
    private void loadContactNumber(Intent data) {
        Uri returnUri = data.getData();
        try (Cursor cursor = getContentResolver().query(returnUri, null, null, null, null)) {
            cursor.moveToFirst();
            // Both the number and display name columns are looked up, but only the number is
            // written to the form.
            int numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String number = cursor.getString(numberIdx);
            String name = cursor.getString(nameIdx);
            // The contact's number replaces whatever note text was in phoneField, and it is saved
            // in the same note position.
            phoneField.setText(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its View parameter matches the signature Android requires for a layout onClick handler; the
     * view itself is not read. The result comes back under 1000 and goes to loadContactNumber.
     */
    public void pickAContactNumber(View view) {
        Intent contactPicker = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPicker, 1000);
    }

    /**
     * Returns the current camera target path, or null before any capture. CropImage and the
     * captured-crop result both read from it.
     */
    public String getImagePath() {

        return imagePath;
    }

    /**
     * Copies until read returns -1, in chunks of at most 1024 bytes; a 2500-byte input is written
     * as 1024, 1024 and 452 bytes. It closes neither stream, so the caller must do that, as the
     * try-with-resources in onActivityResult does.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
