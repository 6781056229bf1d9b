/*
 * Shows one stored birthday reminder (photo, name, number, date and turn value) and offers ways to
 * congratulate the person: a phone call, a prefilled SMS, or one of several picture-making
 * screens. onCreate reads the reminder's fields from the launching intent and loads its photo path
 * from BirthdayDatabase by numeric id. It then routes every action button's touches through
 * handleTouch with a type code. The options menu opens NewBirthday to edit the reminder, or
 * deletes it after confirmation in dialog 1; that dialog's buttons are captured in onCreateDialog,
 * which showDialog runs before the delete handler attaches listeners.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.AdConfig;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings.GreetingSelectionWithAds;
import best.live_wallpapers.name_on_birthday_greetings.BirthdayOverlays.BirthdayOverlaysSelectionWithAds;
import best.live_wallpapers.name_on_birthday_greetings.BirthdaySquareFrames.SquareSelectionWithAds;
import best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes.Data1;
import best.live_wallpapers.name_on_birthday_greetings.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ViewBirthday extends AppCompatActivity {
    ImageView photoView;
    BirthdayDatabase birthdayDatabase;
    TextView nameText, dateText, numberText, turnText;
    /**
     * Kept as the string received in the intent and parsed to an int for each database lookup,
     * here and in the delete handler.
     */
    String birthdayId;
    /**
     * Assigned only in onCreateDialog, so they stay null until dialog 1 has been created by
     * showDialog(1).
     */
    Button confirmButton, cancelButton;

    private String birthdayName;
    String phoneNumber;
    /**
     * Shared by the handleTouch branches; each branch assigns a fresh intent before starting it.
     */
    Intent launchIntent;
    private String wishMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_birthday);

            // The request is built and loaded before the visibility check, so when
            // AdConfig.canShowAds returns false the banner is only hidden, not skipped.
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

                    .addTestDevice(getString(R.string.device_id))
                    .build();
            adView.loadAd(adRequest);
            if(!AdConfig.canShowAds(getApplicationContext()))
            {
                adView.setVisibility(View.GONE);
            }




        setTitle("Reminder");
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's alpha shape but replaces its colour with white.
        backArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        birthdayDatabase = new BirthdayDatabase(ViewBirthday.this);
        Intent detailsForEventIntent = getIntent();
        String birthdayDate;
        String turn;

        // The id must be a decimal integer string, since Integer.parseInt below throws
        // NumberFormatException otherwise; the same key is forwarded to NewBirthday when editing.
        birthdayId = detailsForEventIntent.getStringExtra("idBirthday");

        birthdayName = detailsForEventIntent.getStringExtra("nameBirthday");
        birthdayDate = detailsForEventIntent.getStringExtra("dateBirthday");
        turn = detailsForEventIntent.getStringExtra("turn");
        phoneNumber=detailsForEventIntent.getStringExtra("number");

        nameText = (TextView) findViewById(R.id.textViewName);
        numberText = (TextView) findViewById(R.id.textViewnumber);
        turnText = (TextView) findViewById(R.id.textViewTurn);
        dateText = (TextView) findViewById(R.id.textViewDate);
        TextView wishText = (TextView) findViewById(R.id.wishmessage);
        photoView = (ImageView) findViewById(R.id.imageView1);

        Button overlaysButton=(Button)findViewById(R.id.sendoverlays);
        Button squareFramesButton=(Button)findViewById(R.id.sendsqureframes);
        Button greetingsButton=(Button)findViewById(R.id.sendgreetings);
        Button nameCakesButton=(Button)findViewById(R.id.sendnamecakes);


        Button callButton=(Button)findViewById(R.id.sendcall);
        Button smsButton=(Button)findViewById(R.id.sendsms);

        nameText.setText(birthdayName);
        numberText.setText(phoneNumber);
        dateText.setText(birthdayDate);
        turnText.setText(turn);
        wishText.setText("How do you wish to Congratulate "+ birthdayName + " for his/her Birthday" );

        // Used as the prefilled SMS text; for a name of Sam it reads "Happy Birthday Sam :)".
        wishMessage = "Happy Birthday " + birthdayName + " :)";

        Birthday birthday = birthdayDatabase.getBirthday(Integer.parseInt(birthdayId));
        String photoUrl = birthday.getImagePath();

        // "1" marks a birthday without its own photo
        Bitmap photo;
        if(photoUrl.equals("1"))
        {
            photo = BitmapFactory.decodeResource(getResources(), R.drawable.pic_background2);

        }
        else
        {
            // Any other value is treated as a file path and decoded from storage.
            photo = BitmapFactory.decodeFile(photoUrl);
        }
        photoView.setImageBitmap(ImageUtils.toThumbnail(photo, 500));
        birthdayDatabase.close();


        // Type codes passed to handleTouch: 4 square frames, 1 call, 5 SMS, 3 overlays, 6
        // greetings, 8 name cakes. Returning true consumes ACTION_DOWN, which is what makes
        // Android deliver the later ACTION_UP or ACTION_CANCEL to this listener; handleTouch's own
        // return value is ignored.
        squareFramesButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View button, MotionEvent event){
                handleTouch(button, event,4);
                return true;
            }

        });

        callButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View button, MotionEvent event){
                handleTouch(button, event,1);
                return true;
            }

        });

        smsButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View button, MotionEvent event){
                handleTouch(button, event,5);
                return true;
            }

        });
        overlaysButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View button, MotionEvent event){
                handleTouch(button, event,3);
                return true;
            }

        });
        greetingsButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View button, MotionEvent event){
                handleTouch(button, event,6);
                return true;
            }

        });
        nameCakesButton.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View button, MotionEvent event){
                handleTouch(button, event,8);
                return true;
            }

        });
    }

    /**
     * Gives the button press feedback and fires the action for type only on ACTION_UP, so dragging
     * off a button and getting a cancel does nothing but restore its look.
     */
    private boolean handleTouch(View button, MotionEvent event,int type) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 0x77000000 is black at alpha 0x77 of 0xFF, about 47%, laid over the background
                // with SRC_ATOP so only the button's painted area darkens.
                button.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                button.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                button.getBackground().clearColorFilter();

                button.invalidate();


                switch(type)
                {
                    case 1:
                    {button.getBackground().clearColorFilter();

                        button.invalidate();

                        // An empty number shows a toast instead of dialling. With a number,
                        // ACTION_CALL dials at once and needs CALL_PHONE; if that permission is
                        // not granted the tap is silently ignored.
                        if(phoneNumber.length()!=0) {



                    launchIntent = new Intent(Intent.ACTION_CALL);
                    launchIntent.setData(Uri.parse("tel:" + phoneNumber));
                    // NEW_TASK is required because the call is started from the application
                    // context rather than from this activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
                    getApplicationContext().startActivity(launchIntent);
                }

                    break;





                        }
                    else {
                            Toast.makeText(getApplicationContext(), "Not Added Contact Number", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    }
                    case 5:
                    {
                        button.getBackground().clearColorFilter();

                        button.invalidate();
                        // ACTION_VIEW with an sms: URI opens the messaging app on that number, and
                        // the sms_body extra prefills wishMessage.
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setData(Uri.parse("sms:" + phoneNumber));
                        smsIntent.putExtra("sms_body", wishMessage);
                        startActivity(smsIntent);

                          break;
                    }
                    case 8:
                    {

                        // Data1 and the other selection screens are opened with no extras, so the
                        // birthday's name is not passed on.
                        launchIntent = new Intent(getApplicationContext(), Data1.class);

                        startActivity(launchIntent);
                        break;
                    }

                    case 4:
                    {

                        launchIntent = new Intent(getApplicationContext(), SquareSelectionWithAds.class);

                        startActivity(launchIntent);
                        break;
                    }
                    case 6:
                    {

                        launchIntent = new Intent(getApplicationContext(), GreetingSelectionWithAds.class);

                        startActivity(launchIntent);
                        break;
                    }

                    case 3:
                    {

                        launchIntent = new Intent(getApplicationContext(), BirthdayOverlaysSelectionWithAds.class);

                        startActivity(launchIntent);
                        break;
                    }




                }

                break;
            }
            // Clears the darkening when the system takes the gesture away, so the button does not
            // stay shaded without a matching ACTION_UP.
            case MotionEvent.ACTION_CANCEL: {
                button.getBackground().clearColorFilter();

                button.invalidate();
                break;
            }
        }
        // Always false; both callers discard it.
        return false;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_birthday, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the id plus page=edit to NewBirthday and starts it for a result with request code
        // 100.
        if (item.getItemId() == R.id.action_edit_birthday) {
            Intent eventIntent = new Intent(getApplicationContext(), NewBirthday.class);
            eventIntent.putExtra("idBirthday", birthdayId);
            eventIntent.putExtra("page", "edit");
            startActivityForResult(eventIntent, 100);

        }
        if (item.getItemId() == R.id.delete_birthday) {
            // showDialog creates dialog 1 through onCreateDialog only the first time and reuses it
            // afterwards, so confirmButton and cancelButton are set by the time listeners are
            // attached, and each menu tap replaces the previous listeners.
            showDialog(1);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads the record by id so deleteBirthday gets the full Birthday object.
                    Birthday birthday = birthdayDatabase.getBirthday(Integer.parseInt(birthdayId));
                    birthdayDatabase.deleteBirthday(birthday);
                    finish();
                    // Uses the application context so the toast still shows after finish() has
                    // closed this screen.
                    Toast.makeText(getApplicationContext(), birthdayName + " has been deleted.", Toast.LENGTH_SHORT).show();
                    dismissDialog(1);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog(1);
                }
            });
        }

        if (item.getItemId() == android.R.id.home)

        {
            // The toolbar's home arrow behaves exactly like the back key.
            onBackPressed();
        }
        // Every item, handled here or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Only id 1 builds a dialog; any other id returns null.
        switch (id) {
            case 1:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the dialog_save_pnr layout show its own
                // shape without the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_save_pnr);
                confirmButton = (Button) dialog.findViewById(R.id.yes);
                cancelButton = (Button) dialog.findViewById(R.id.no);
                break;
        }
        return dialog;
    }
}
