/*
 * Lets the user decorate a bitmap left in SecondClass.capturedBitmap with picture stickers,
 * cut-out photos and styled text, then save and share the result. onCreate fills a strip with
 * thumbnails, and tapping one adds a BitmapSticker to stickerView. A photo takes two activity
 * results: the gallery pick (222) leads to masking_class (80), whose bitmap comes back through a
 * static field. Text comes back from FontMania (444) through its static fields. SaveImageTask
 * snapshots captureLayout, writes it with ImageSaver, then may show MainActivity's shared
 * interstitial before ShareActivity opens. panelState tells the one shared down animation which
 * panel to hide when it ends.
 */
package best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings.masking_class;
import best.live_wallpapers.name_on_birthday_greetings.FontMania;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.floatingactionbutton.FloatingActionButton;
import best.live_wallpapers.name_on_birthday_greetings.sticker.BitmapSticker;
import best.live_wallpapers.name_on_birthday_greetings.sticker.StickerView;
import best.live_wallpapers.name_on_birthday_greetings.sticker.TextSticker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.io.File;
import java.util.List;

/**
 * Much of its input comes from static state held by other classes (SecondClass, masking_class,
 * FontMania, MainActivity), so those values must be set before the matching step here runs.
 */
public class StickerClass extends Activity {
    private ImageView frameImage;
    private HorizontalScrollView topScroll, stickerScroll;
    public StickerView stickerView;
    private FloatingActionButton addPhotoButton, textButton, stickersButton, saveButton;
    private RelativeLayout optionsLayout, captureLayout;
    public RelativeLayout saveLayout;
    private ProgressBar progressBar;
    private Animation upAnimation, downAnimation, zoomEnterAnimation;
    private LinearLayout buttonLayout;
    private LinearLayout stickerLayout;
    private Dialog exitDialog;
    /**
     * Read once in onCreate and used to size everything built in code. On a 1080 px wide screen,
     * thumbnails are 1080/5 = 216 px, buttons 1080/8 = 135 px and button icons 1080/12 = 90 px
     * (integer division).
     */
    private int screenWidth;
    /**
     * Set only by SaveImageTask.doInBackground, and null after a failed save. shareImage builds
     * its URI from it, so it is reached only after onPostExecute has seen a non-null file.
     */
    private File savedFile;
    /**
     * Becomes true after the first successful save. From then on, back with no panel open finishes
     * the activity instead of showing the exit dialog.
     */
    private boolean saved;
    /**
     * The listener this screen last gave the shared interstitial; onDestroy takes it back.
     */
    private AdListener adListener;
    /**
     * Read when downAnimation ends to choose the view to hide: 1 and 3 hide buttonLayout, 2 hides
     * topScroll and 4 hides stickerScroll. It is set in the same handler that starts the
     * animation, so the value in force when the animation ends is the one that counts.
     */
    private int panelState;
    /**
     * Thumbnail i in the strip is built from entry i, and its click listener captures that index.
     * Reordering this array therefore reorders the strip and the stickers it adds together.
     */
    private int[] stickerIds = {
            R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3,
            R.mipmap.sticker4, R.mipmap.sticker5, R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8,
            R.mipmap.sticker9, R.mipmap.sticker10, R.mipmap.sticker11, R.mipmap.sticker12, R.mipmap.sticker13,
            R.mipmap.sticker14, R.mipmap.sticker15, R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18,
            R.mipmap.sticker19, R.mipmap.sticker20, R.mipmap.sticker21, R.mipmap.sticker22, R.mipmap.sticker23,
            R.mipmap.sticker24, R.mipmap.sticker25, R.mipmap.sticker26, R.mipmap.sticker27, R.mipmap.sticker28,
            R.mipmap.sticker29, R.mipmap.sticker30, R.mipmap.sticker31, R.mipmap.sticker32, R.mipmap.sticker33,
            R.mipmap.sticker34, R.mipmap.sticker35, R.mipmap.sticker36, R.mipmap.sticker37, R.mipmap.sticker38,
            R.mipmap.sticker39, R.mipmap.sticker40, R.mipmap.sticker41, R.mipmap.sticker42, R.mipmap.sticker43,
            R.mipmap.sticker44, R.mipmap.sticker45, R.mipmap.sticker46, R.mipmap.sticker47, R.mipmap.sticker48,
            R.mipmap.sticker49, R.mipmap.sticker50, R.mipmap.sticker51, R.mipmap.sticker52, R.mipmap.sticker53,
            R.mipmap.sticker54, R.mipmap.sticker55, R.mipmap.sticker56, R.mipmap.sticker57, R.mipmap.sticker58,
            R.mipmap.sticker59, R.mipmap.sticker60, R.mipmap.sticker61, R.mipmap.sticker62, R.mipmap.sticker63,
            R.mipmap.sticker64, R.mipmap.sticker65, R.mipmap.sticker66, R.mipmap.sticker67, R.mipmap.sticker68,
            R.mipmap.sticker69, R.mipmap.sticker70, R.mipmap.sticker71, R.mipmap.sticker72, R.mipmap.sticker73,
            R.mipmap.sticker74, R.mipmap.sticker75, R.mipmap.sticker76, R.mipmap.sticker77, R.mipmap.sticker78,
            R.mipmap.sticker79, R.mipmap.sticker80};
    /**
     * These four views are looked up again each time onBackPressed builds an exit dialog. The ad
     * callbacks and both populate methods write through them, so they always act on the most
     * recent dialog.
     */
    FrameLayout adPlaceholder;
    TextView adLoadingText;
    TextView adAttributionText;
    RelativeLayout halfAdLayout;
    /**
     * Chooses the wording in requestStoragePermission's dialog and its "not now" toast: 0 asks for
     * photo access, and any other value asks for save access. In this class only pickPhoto assigns
     * it, and it assigns 0.
     */
    int permissionPurpose=0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.sticker);
        // Measured before initViews, because initViews sizes the buttons and icons from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews();

        // Expects SecondClass.capturedBitmap to hold the image to decorate before this activity
        // starts.
        frameImage.setImageBitmap(SecondClass.capturedBitmap);

        stickerLayout = (LinearLayout)findViewById(R.id.linear2_sticker2);

        stickerScroll = (HorizontalScrollView) findViewById(R.id.horiz31);

        // Each thumbnail is decoded at full size and then scaled to a square of screenWidth/5. All
        // 80 decodes run on the UI thread during onCreate.
        for (int i = 0; i < stickerIds.length; i++) {
            final ImageView stickerImage =new ImageView(getApplicationContext());
            Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(),stickerIds[i]);
            stickerBitmap = Bitmap.createScaledBitmap(stickerBitmap,screenWidth /5,screenWidth /5,true);

            stickerImage.setImageBitmap(stickerBitmap);
            stickerImage.setPadding(5,5,5,5);
            stickerLayout.addView(stickerImage);
            // The tap decodes the resource again instead of reusing the scaled thumbnail, so the
            // added sticker keeps the source resolution.
            final int position =i;
            stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(),stickerIds[position]);
                    BitmapSticker sticker = new BitmapSticker(bm);
                    stickerView.addSticker(sticker);
                }
            });
        }

        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    pickPhoto();
            }
        });
        // Tapping the picture area deselects every sticker.
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Focus is cleared before the task starts because onPreExecute snapshots
                    // captureLayout, and a visible selection would end up in the saved image.
                    topScroll.clearAnimation();
                    clearStickerFocus();
                    new SaveImageTask().execute();
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
                // FontMania returns with request code 444. The text settings come back through its
                // static fields, which addTextSticker reads.
                Intent in = new Intent(getApplication(),FontMania.class);
                startActivityForResult(in,444);

            }
        });

        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    clearStickerFocus();
                    // The button row slides down and panelState 3 makes it invisible when the
                    // animation ends, while the sticker strip is made visible and slides up in its
                    // place.
                    buttonLayout.startAnimation(downAnimation);
                    panelState=3;
                    stickerScroll.setVisibility(View.VISIBLE);
                    stickerScroll.startAnimation(upAnimation);


            }
        });
        // Hides the panel that panelState says just slid down
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The four checks are independent ifs, but panelState holds one value at a time,
                // so at most one view is hidden per animation end.
                if (panelState==1){
                    buttonLayout.setVisibility(View.INVISIBLE);
                }

                if (panelState==2){

                    topScroll.setVisibility(View.INVISIBLE);
                }

                if (panelState==3){

                    buttonLayout.setVisibility(View.INVISIBLE);
                }
                if (panelState==4){

                    stickerScroll.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        saveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerFocus();
                // Returning false leaves the touch unconsumed, so it still reaches the rest of the
                // view tree after focus is cleared.
                return false;
            }
        });
    }

    /**
     * Both read and write storage must be granted before the picker opens; if either is missing,
     * only the permission request runs. The picker result arrives as request code 222. If no
     * activity handles the external media URI, the internal one is tried, then a toast is shown.
     */
    private void pickPhoto() {
        permissionPurpose=0;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestStoragePermission();

        } else {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 222);
            } catch (ActivityNotFoundException e) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), 222);
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();
                }
            }
        }

    }


    /**
     * The photo path chains two results: 222 carries the picked URI and starts masking_class, and
     * 80 arrives when that screen closes. Codes 80, 222 and 333 do not check resultCode. Code 80
     * acts only if masking_class.loadedBitmap is non-null, while 222 and 333 act only if data is
     * non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 80: {
                try {
                    if (masking_class.loadedBitmap != null) {
                        Bitmap photo = masking_class.loadedBitmap;
                        // The static field is cleared as soon as it is read, so a later return
                        // with code 80 cannot add the same bitmap again.
                        masking_class.loadedBitmap = null;
                        if (saveLayout.getVisibility() == View.GONE) {
                            saveLayout.setVisibility(View.VISIBLE);
                        }
                        BitmapSticker sticker = new BitmapSticker(photo);
                        stickerView.addSticker(sticker);

                    }
                } catch (OutOfMemoryError e) {
                    Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                }

            }

            break;

            case 222:
                if (data != null) {
                    try {
                        Uri originalUri = data.getData();
                        Intent intent = new Intent(this, masking_class.class);
                        // The URI is passed as a string extra under "imagepathval", and request
                        // code 80 routes the result back to the case above.
                        intent.putExtra("imagepathval", originalUri.toString());
                        startActivityForResult(intent, 80);
                        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Error in image", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 333:
                saveLayout.setVisibility(RelativeLayout.VISIBLE);
                if (data != null) {
                    // The "position" extra is passed straight to decodeResource, so it must be a
                    // drawable resource id, not a list index. When it is absent, sticker1 is used.
                    Bitmap resource = BitmapFactory.decodeResource(getResources(), data.getIntExtra("position", R.mipmap.sticker1));
                    addBitmapSticker(resource);

                }
                break;
            case 444:
                // saveLayout is shown whatever the result, but a text sticker is added only when
                // FontMania returned RESULT_OK.
                saveLayout.setVisibility(View.VISIBLE);
                if (resultCode == RESULT_OK) {
                    addTextSticker();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If the system would not show a rationale for either permission, the request goes out at once
     * with request code 0. Otherwise a custom dialog explains the need first. Its continue button
     * sends the same request, and its "not now" button only shows a toast that depends on
     * permissionPurpose.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission(){

        if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) &&
                !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {

            final Dialog dialog=new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notNowView=(TextView) dialog.findViewById(R.id.notnow);

            TextView dialogtext=(TextView) dialog.findViewById(R.id.dialogtext);

            if (permissionPurpose==0){
                dialogtext.setText("To Get Photos from your device, allow Name On Birthday Cake to Access photos");
            }else {
                dialogtext.setText("To Save Image on to your device, allow Name On Birthday Cake to Save images");
            }

            TextView continueView=(TextView) dialog.findViewById(R.id.continue1);

            notNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissionPurpose==0){
                        Toast.makeText(getApplicationContext(),"Cannot access photos from your device, To use this option allow the storage permission in app settings",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getApplicationContext(),"Cannot Save photos on to your device, To use this option allow the storage permission in app settings",Toast.LENGTH_LONG).show();
                    }

                    dialog.dismiss();
                }
            });

            continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(StickerClass.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
    /**
     * Renders any drawable resource, such as a vector icon, into a new ARGB_8888 bitmap at its
     * intrinsic size. Below Lollipop the drawable is wrapped with DrawableCompat and mutated
     * before drawing. Bitmap.createBitmap throws for a width or height of zero or less, so the
     * drawable needs a positive intrinsic size.
     */
    public Bitmap loadDrawableBitmap(int resId) {

        Drawable d = ContextCompat.getDrawable(this, resId);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            d = (DrawableCompat.wrap(d)).mutate();
        }

        Bitmap bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas bmCanvas = new Canvas(bmp);
        d.setBounds(0, 0, bmCanvas.getWidth(), bmCanvas.getHeight());
        d.draw(bmCanvas);

        return bmp;
    }



    /**
     * Must run after setContentView and after screenWidth is set. Buttons get screenWidth/8 and
     * icons screenWidth/12, so a 720 px screen gives 90 px buttons with 60 px icons.
     */
    private void initViews(){
        frameImage=(ImageView) this.findViewById(R.id.frameview);
        buttonLayout=(LinearLayout) findViewById(R.id.buttonlayout);
        progressBar=(ProgressBar) this.findViewById(R.id.progress);
        topScroll=(HorizontalScrollView) this.findViewById(R.id.horiz1);
        optionsLayout=(RelativeLayout)this.findViewById(R.id.optionsrelative) ;
        captureLayout=(RelativeLayout)this.findViewById(R.id.capturelayout) ;
        saveLayout=(RelativeLayout)this.findViewById(R.id.relative_save) ;
        addPhotoButton=(FloatingActionButton)findViewById(R.id.addphoto);
        textButton=(FloatingActionButton)findViewById(R.id.text);
        stickersButton=(FloatingActionButton)findViewById(R.id.stickers);
        saveButton=(FloatingActionButton) findViewById(R.id.saveimg);
        addPhotoButton.setButtonSize(screenWidth /8);
        textButton.setButtonSize(screenWidth /8);
        saveButton.setButtonSize(screenWidth /8);
        stickersButton.setButtonSize(screenWidth /8);
        stickerView=(StickerView)this.findViewById(R.id.sticker_view);
        // Selection outlines start hidden, and clearStickerFocus hides them again before each
        // save.
        stickerView.setSelectionVisible(false);
        Bitmap bitmap= loadDrawableBitmap(R.drawable.ic_image);
        bitmap=Bitmap.createScaledBitmap(bitmap,screenWidth /12,screenWidth /12,true);
        addPhotoButton.setImageBitmap(bitmap);

        bitmap= loadDrawableBitmap(R.drawable.ic_font);
        bitmap=Bitmap.createScaledBitmap(bitmap,screenWidth /12,screenWidth /12,true);
        textButton.setImageBitmap(bitmap);

        bitmap= loadDrawableBitmap(R.drawable.ic_sticker);
        bitmap=Bitmap.createScaledBitmap(bitmap,screenWidth /12,screenWidth /12,true);
        stickersButton.setImageBitmap(bitmap);

        bitmap= loadDrawableBitmap(R.drawable.ic_save);
        bitmap=Bitmap.createScaledBitmap(bitmap,screenWidth /12,screenWidth /12,true);
        saveButton.setImageBitmap(bitmap);

        // The same two Animation objects are shared by every panel. Only downAnimation has a
        // listener, which is why panelState has to say which panel it is moving.
        upAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.up);
        downAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.down);


        zoomEnterAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_enter);

    }

    /**
     * Used for stickers chosen by resource id (result 333). Focus is cleared first, and an
     * out-of-memory error while building the sticker becomes a toast.
     */
    public void addBitmapSticker(Bitmap bitmap) {
        clearStickerFocus();
        try {

            BitmapSticker sticker = new BitmapSticker(bitmap);
            stickerView.addSticker(sticker);
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the sticker entirely from FontMania's static fields, so it is only valid right after
     * FontMania returned OK. The index is set to the current child count before the sticker is
     * added.
     */
    public void addTextSticker() {
        TextSticker sticker = new TextSticker(this);
        sticker.setText(FontMania.previewText.getText().toString());
        sticker.setTypeface(FontMania.typeface);
        sticker.setTextColor(FontMania.textColor);
        sticker.setTextAlpha(FontMania.textAlpha);
        sticker.setShadowLayer(FontMania.shadowRadius, FontMania.shadowDx, FontMania.shadowDy, FontMania.shadowColor);
        // shaderType 2 means no shader was chosen, and the text keeps its colour.
        if (FontMania.shaderType == 1) {
            sticker.setShader(FontMania.gradientShader);
        } else if (FontMania.shaderType == 0) {
            sticker.setShader(FontMania.textureShader);
        }
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.updateLayout();
        sticker.setIndex(stickerView.getChildCount());
        stickerView.setTextMode(true);
        stickerView.addSticker(sticker);
    }
    @Override
    public void onBackPressed() {
        // This first check is not part of the else chain below, so a hidden button row is brought
        // back even when a panel is also being closed.
        if (buttonLayout.getVisibility()==View.INVISIBLE){

            buttonLayout.setVisibility(View.VISIBLE);
            buttonLayout.startAnimation(upAnimation);
            optionsLayout.clearAnimation();
        }
        if (topScroll.getVisibility()==View.VISIBLE){

            topScroll.startAnimation(downAnimation);
            panelState=2;
        }
        else if (stickerScroll.getVisibility()==View.VISIBLE){
            stickerScroll.startAnimation(downAnimation);
            panelState=4;
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.startAnimation(upAnimation);
        }
        else if (!saved) {


            exitDialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitDialog.setContentView(R.layout.custom_dialog);
            exitDialog.show();
            TextView saveTextview, noTextView, yesTextView;
            saveTextview = (TextView) exitDialog.findViewById(R.id.btn_save);
            noTextView = (TextView) exitDialog.findViewById(R.id.btn_no);

            yesTextView = (TextView) exitDialog.findViewById(R.id.btn_yes);
            adAttributionText=(TextView)exitDialog.findViewById(R.id.adattrid);
            adLoadingText=(TextView)exitDialog.findViewById(R.id.adload);
            adPlaceholder=(FrameLayout) exitDialog.findViewById(R.id.fl_adplaceholder);
            halfAdLayout=(RelativeLayout)exitDialog.findViewById(R.id.half_ad);


            // Either an app-install ad or a content ad may load. Whichever arrives is inflated,
            // filled and swapped into the placeholder, replacing what was there.
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_content_unit_id));
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install, null);
                    populateAppInstallAd(ad,adView);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);

                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
                    populateContentAd(ad,adView);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                }
            });


            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // No ad comes, so the ad area closes as it does offline.
                    adLoadingText.setVisibility(View.GONE);
                    adPlaceholder.setVisibility(View.GONE);
                    halfAdLayout.setVisibility(View.GONE);
                }
            }).build().loadAd(new AdRequest.Builder().build());

            // Checked right after the load request: offline, the whole ad area is hidden at once;
            // online, the loading text stays until an ad fills the area or the load fails.
            ConnectivityManager cm =
                    (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected){
                adLoadingText.setVisibility(View.VISIBLE);
            }else {
                adLoadingText.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);
                halfAdLayout.setVisibility(View.GONE);
            }

            // "No" only dismisses the dialog and "yes" finishes without saving.
            noTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            yesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else {
            finish();
            overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

        }
    }
    /**
     * The null check lets this run before initViews has assigned stickerView.
     */
    public void clearStickerFocus() {
        if (stickerView != null) {
            stickerView.setSelectionVisible(false);
            stickerView.clearSelection();
        }
    }





    /**
     * Registers each asset view with the ad view, fills it from the ad, and then calls setNativeAd
     * once all assets are registered. Only the first image is shown, and price and rating are
     * hidden when the ad gives none. When it finishes, the attribution label is shown and the
     * loading text hidden.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView ) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);

    }




    /**
     * Works like populateAppInstallAd but with content-ad assets. The logo is optional and hidden
     * when the ad has none, and only the first image is used.
     */
    private void populateContentAd(NativeContentAd nativeAd,
                                   NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
        adAttributionText.setVisibility(View.VISIBLE);
        adLoadingText.setVisibility(View.GONE);
    }
    /**
     * Sharing happens exactly once on each path: in onAdClosed when the interstitial is shown, or
     * directly otherwise. The listener is installed whenever the interstitial exists, even if it
     * is not shown this time.
     */
    private void showAdThenShare(){
        if (MainActivity.interstitialAd!=null) {
            MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After closing, the counter is incremented, MainActivity's cooldown timer
                    // restarts, and a new interstitial is requested with the device_id string
                    // registered as a test device.
                    MainActivity.adCounter++;
                    MainActivity.cooldownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    shareImage();
                }
            });
        }

        // The interstitial is eligible when no ad has been shown yet and canShowAd is false, or
        // when at least one has been shown and canShowAd is true. For example, on the first save
        // adCounter is 0, so it is eligible while canShowAd is false. After one close adCounter is
        // 1, so it is eligible only once canShowAd is true.
        if ((!MainActivity.canShowAd && MainActivity.adCounter==0) ||(MainActivity.canShowAd && MainActivity.adCounter>0)) {

            if (MainActivity.interstitialAd!=null) {
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                }else{
                    shareImage();
                }
            }else{
                shareImage();
            }
        }else {
            shareImage();
        }
    }
    /**
     * Needs a non-null savedFile. On API 23 and above the file is exposed through the FileProvider
     * authority below as a content URI; older versions use a plain file URI. Read and write access
     * is granted to every activity that resolves the ShareActivity intent, and the URI travels as
     * the "uripath" string extra.
     */
    private void shareImage(){
        Intent shareIntent = new Intent(getApplicationContext(),ShareActivity.class);
        Uri shareIntentUri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            shareIntentUri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_greetings.fileprovider", savedFile);

        } else {
            shareIntentUri = Uri.fromFile(savedFile);
        }
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, shareIntentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }

        shareIntent.putExtra("uripath", shareIntentUri.toString());
        startActivity(shareIntent);
        // The options were hidden in SaveImageTask.onPreExecute; they return here once sharing
        // starts.
        optionsLayout.setVisibility(View.VISIBLE);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    /**
     * The capture happens in onPreExecute on the UI thread, because view drawing must stay there.
     * Only the file write runs in the background. onPostExecute then decides between sharing and
     * restoring the options.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        Bitmap bitmap;
        @Override
        protected String doInBackground(String... params) {
            // bitmap is set in onPreExecute. When it is null, or writing fails, nothing is written,
            // the failure toast is shown and savedFile stays null.
            savedFile = null;
            if(bitmap!=null) {
                try {
                    savedFile = new ImageSaver().saveBitmap(getApplicationContext(), bitmap, "Quotes");
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"IMAGE SAVED TO MY CREATIONS",Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Unable to save",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Unable to save",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.INVISIBLE);
            // The cache is copied before it is disabled, because disabling the drawing cache
            // destroys it. The copy is what doInBackground writes.
            captureLayout.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
            captureLayout.setDrawingCacheEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.INVISIBLE);
            // Nothing was saved, so nothing is shared and the options come back.
            if (savedFile == null) {
                optionsLayout.setVisibility(View.VISIBLE);
                return;
            }
            // saved is set only after a file exists, so a failed save still leads to the exit
            // dialog on back.
            saved=true;
            showAdThenShare();
            super.onPostExecute(s);
        }
    }

    /**
     * adListener is still null if showAdThenShare never ran while an interstitial existed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.releaseAdListener(adListener);
    }
}
