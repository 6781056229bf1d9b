/*
 * Runs a greeting-card editor screen that lays bitmap and text stickers from a StickerView over a
 * chosen greeting background, snapshots the result to a JPEG and hands it to ShareActivity.
 * Toolbar buttons open slide-up pickers for backgrounds and stickers, start a gallery pick that
 * goes through masking_class, or open FontMania for styled text, and results return through
 * onActivityResult by request code. Two int fields carry intent across asynchronous steps:
 * permissionPurpose tells the permission callback whether to open the gallery or save, and
 * nextAction tells proceedToNextScreen where to go once the shared interstitial from MainActivity
 * is shown or skipped. The saved flag decides whether Back finishes at once or first shows an exit
 * dialog with a native ad.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings;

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
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.FontMania;
import best.live_wallpapers.name_on_birthday_greetings.ImageSaver;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.ShareActivity;
import best.live_wallpapers.name_on_birthday_greetings.floatingactionbutton.FloatingActionButton;
import best.live_wallpapers.name_on_birthday_greetings.sticker.StickerView;
import best.live_wallpapers.name_on_birthday_greetings.sticker.BitmapSticker;
import best.live_wallpapers.name_on_birthday_greetings.sticker.TextSticker;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

    /**
     * Implements the permission-result callback so the storage request with code 0 comes back to
     * onRequestPermissionsResult in this activity.
     */
    public class Grettings1 extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * 0 means the pending storage-permission request is for the gallery pick, 1 means it is
         * for saving; set just before each permission check so the callback and the rationale
         * dialog pick the right action and wording.
         */
        int permissionPurpose =0;

        FloatingActionButton photoButton, textButton, stickerButton, saveButton,backgroundButton;

        LinearLayout greetingThumbnailsLayout,stickerThumbnailsLayout, shapesLayout, buttonLayout;
        HorizontalScrollView  backgroundScroll,stickerScroll;
        RelativeLayout mainLayout, canvasLayout, stickerTextLayout;
        File photoDir,savedFile;
        ImageButton thumbnailButton;

        String fontNames[] = {"Font 1", "Font 2", "Font 3", "Font 4", "Font 5", "Font 6", "Font 7", "Font 8", "Font 9", "Font 10", "Font 11", "Font 12", "Font13", "Font14", "Font15", "Font16", "Font17", "Font18", "Font18", "Font20", "Font21"};

        /**
         * Twenty background resources; a thumbnail's view id, the "imagepos" intent extra and an
         * index here all refer to the same position, so valid positions are 0 to 19.
         */
        int[] greetingResIds = {R.drawable.greeting1, R.drawable.greeting2, R.drawable
                .greeting3, R.drawable
                .greeting4, R.drawable.greeting5, R.drawable.greeting6, R.drawable.greeting7, R.drawable.greeting8, R.drawable.greeting9, R.drawable.greeting10, R.drawable.greeting11, R.drawable.greeting12,R.drawable.greeting13,R.drawable.greeting14,R.drawable.greeting15,R.drawable.greeting16,R.drawable.greeting17,R.drawable.greeting18,R.drawable.greeting19,R.drawable.greeting20};
        /**
         * Filled in onCreate with 80 sticker resources; thumbnail click handlers and the
         * "position" extra of result 333 index into it, so those indexes must stay within 0 to 79.
         */
        int[] stickerResIds;

        ImageView greetingImage,previewImage,overlayImage;

        public StickerView stickerView;

        /**
         * Display size in pixels, read once in onCreate; button, icon, thumbnail and sticker-size
         * values are all fractions of these two numbers.
         */
        public int screenWidth, screenHeight;
        /**
         * stickerWidth and stickerHeight come from updateStickerSize and set the size of every
         * background thumbnail.
         */
        int stickerWidth, stickerHeight,delayMillis;

        /**
         * Each of these exit-dialog views is looked up again on every Back press that builds a new
         * dialog; the native-ad populate methods and the ad failure listener write to them.
         */
        private Dialog exitDialog;
        TextView adLoadingView, adAttributionView;
        FrameLayout adPlaceholder;
        RelativeLayout halfAdLayout;

        /**
         * Becomes true only after saveBitmapToFile succeeds and is never cleared in this class, so
         * after one save Back leaves without the exit dialog.
         */
        private boolean saved;

        private Animation slideUpAnimation, slideDownAnimation;

        /**
         * 1 sends proceedToNextScreen to FontMania, 2 to ShareActivity; it must be set before
         * showAdThenProceed, because the ad close callback reads it later.
         */
        private int nextAction;

        /**
         * The listener this screen last gave the shared interstitial; onDestroy takes it back.
         */
        private AdListener adListener;

        /**
         * Builds the whole editor: views must be found after setContentView, and screen metrics
         * must be read before updateStickerSize and the button sizing, which divide the screen
         * size.
         */
        @Override
        protected void onCreate ( Bundle savedInstanceState ) {
            super.onCreate ( savedInstanceState );

            setContentView ( R.layout.grettings );

            delayMillis = 1000;
            stickerView = (StickerView) findViewById(R.id.sticker_view);
            // An unlocked StickerView lets its stickers be picked and moved.
            stickerView.setLocked(false);

            stickerResIds = new int[]
                    {R.mipmap.sticker1,
                            R.mipmap.sticker2,
                            R.mipmap.sticker3,
                            R.mipmap.sticker4,
                            R.mipmap.sticker5,
                            R.mipmap.sticker6,
                            R.mipmap.sticker7,
                            R.mipmap.sticker8,
                            R.mipmap.sticker9,
                            R.mipmap.sticker10,
                            R.mipmap.sticker11,
                            R.mipmap.sticker12,
                            R.mipmap.sticker13,
                            R.mipmap.sticker14,
                            R.mipmap.sticker15,
                            R.mipmap.sticker16,
                            R.mipmap.sticker17,
                            R.mipmap.sticker18,
                            R.mipmap.sticker19,
                            R.mipmap.sticker20,
                            R.mipmap.sticker21,
                            R.mipmap.sticker22,
                            R.mipmap.sticker23,
                            R.mipmap.sticker24,
                            R.mipmap.sticker25,
                            R.mipmap.sticker26,
                            R.mipmap.sticker27,
                            R.mipmap.sticker28,
                            R.mipmap.sticker29,
                            R.mipmap.sticker30,
                            R.mipmap.sticker31,
                            R.mipmap.sticker32,
                            R.mipmap.sticker33,
                            R.mipmap.sticker34,
                            R.mipmap.sticker35,
                            R.mipmap.sticker36,
                            R.mipmap.sticker37,
                            R.mipmap.sticker38,
                            R.mipmap.sticker39,
                            R.mipmap.sticker40,
                            R.mipmap.sticker41,
                            R.mipmap.sticker42,
                            R.mipmap.sticker43,
                            R.mipmap.sticker44,
                            R.mipmap.sticker45,
                            R.mipmap.sticker46,
                            R.mipmap.sticker47,
                            R.mipmap.sticker48,
                            R.mipmap.sticker49,
                            R.mipmap.sticker50,
                            R.mipmap.sticker51,
                            R.mipmap.sticker52,
                            R.mipmap.sticker53,
                            R.mipmap.sticker54,
                            R.mipmap.sticker55,
                            R.mipmap.sticker56,
                            R.mipmap.sticker57,
                            R.mipmap.sticker58,
                            R.mipmap.sticker59,
                            R.mipmap.sticker60,
                            R.mipmap.sticker61,
                            R.mipmap.sticker62,
                            R.mipmap.sticker63,
                            R.mipmap.sticker64,
                            R.mipmap.sticker65,
                            R.mipmap.sticker66,
                            R.mipmap.sticker67,
                            R.mipmap.sticker68,
                            R.mipmap.sticker69,
                            R.mipmap.sticker70,
                            R.mipmap.sticker71,
                            R.mipmap.sticker72,
                            R.mipmap.sticker73,
                            R.mipmap.sticker74,
                            R.mipmap.sticker75,
                            R.mipmap.sticker76,
                            R.mipmap.sticker77,
                            R.mipmap.sticker78,
                            R.mipmap.sticker79,
                            R.mipmap.sticker80

                    };



            // Reads the default display's size into metrics; screenWidth and screenHeight copy it
            // for the rest of the screen's life.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager ().getDefaultDisplay ().getMetrics ( metrics );

            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            // The greeting2 bitmap is decoded only for its width and height, which fix the
            // thumbnail size used for every background thumbnail below.
            updateStickerSize(BitmapFactory.decodeResource(getResources(),R.drawable.greeting2));

            stickerTextLayout = (RelativeLayout) findViewById(R.id.sticker_text_layout);

            photoButton = (FloatingActionButton) findViewById(R.id.add_photo);
            backgroundButton = (FloatingActionButton) findViewById(R.id.changebg);
            textButton = (FloatingActionButton) findViewById(R.id.text);
            stickerButton = (FloatingActionButton) findViewById(R.id.sticker);
            saveButton = (FloatingActionButton) findViewById(R.id.save);


            slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

            // Each action button is a sixth of the screen width, for example 1080 / 6 = 180 px on
            // a 1080-px-wide screen.
            photoButton.setButtonSize(screenWidth / 6);
            backgroundButton.setButtonSize(screenWidth / 6);
            textButton.setButtonSize(screenWidth / 6);
            saveButton.setButtonSize(screenWidth / 6);
            stickerButton.setButtonSize(screenWidth / 6);
            photoButton.setButtonSize(screenWidth / 6);

            // Icons are rasterised through getBitmapFromResource so any drawable type yields a
            // bitmap, then scaled to a tenth of the screen width, for example 108 px on a 1080-px
            // screen.
            Bitmap bitmap = Bitmap.createScaledBitmap ( getBitmapFromResource(R.drawable.ic_image ), screenWidth / 10, screenWidth / 10, true );
            photoButton.setImageBitmap ( bitmap );
            Bitmap bitmap1 = Bitmap.createScaledBitmap ( getBitmapFromResource(R.drawable.ic_background ), screenWidth / 10, screenWidth / 10, true );
            backgroundButton.setImageBitmap ( bitmap1 );
            Bitmap bitmap2 = Bitmap.createScaledBitmap ( getBitmapFromResource(R.drawable.a_text ), screenWidth / 10, screenWidth / 10, true );
            textButton.setImageBitmap ( bitmap2 );
            Bitmap bitmap3 = Bitmap.createScaledBitmap ( getBitmapFromResource(R.drawable.ic_sticker ), screenWidth / 10, screenWidth / 10, true );
            stickerButton.setImageBitmap ( bitmap3 );
            Bitmap bitmap4 = Bitmap.createScaledBitmap ( getBitmapFromResource(R.drawable.ic_save ), screenWidth / 10, screenWidth / 10, true );
            saveButton.setImageBitmap ( bitmap4 );

            greetingImage = (ImageView) findViewById(R.id.gretting);
            canvasLayout = (RelativeLayout) findViewById(R.id.ralaitve1);
            mainLayout = (RelativeLayout) findViewById(R.id.mainrelative);
            shapesLayout = (LinearLayout) findViewById(R.id.shapes);
            greetingThumbnailsLayout = (LinearLayout) findViewById(R.id.linear2);
            buttonLayout = (LinearLayout) findViewById(R.id.buttonlayout);
            stickerThumbnailsLayout = (LinearLayout) findViewById ( R.id.linear2_sticker2 );
            backgroundScroll = (HorizontalScrollView) findViewById(R.id.horiz2);
            stickerScroll = (HorizontalScrollView) findViewById ( R.id.horiz31 );

            // A tap on the sticker layer's empty area drops any sticker selection.
            stickerTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearStickerSelection();
                }
            });

            previewImage = new ImageView(getApplicationContext());
            overlayImage = new ImageView(getApplicationContext());

            // One thumbnail per sticker resource, each scaled to a square a fifth of the screen
            // width; with 80 stickers, 80 full-size decodes happen here.
            for(int i=0;i<stickerResIds.length;i++) {

                ImageView shapesImageView=new ImageView(getApplicationContext());
                shapesImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource ( getResources (), stickerResIds [ i ] ), screenWidth/5, screenWidth/5, true ));
                shapesImageView.setPadding(5, 5, 5, 5);
                stickerThumbnailsLayout.addView(shapesImageView);

                // The index is copied to a final local so each anonymous listener keeps its own
                // sticker position.
                final int position = i;

                shapesImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // The full-resolution resource is decoded again on every tap, so
                                // each tap adds a new, separate sticker, even for the same
                                // thumbnail.
                                BitmapSticker sticker=new BitmapSticker(BitmapFactory.decodeResource(getResources(),stickerResIds[position]));
                                stickerView.addSticker(sticker);
                            }
                });
            }

            // Clearing first means the thumbnail strip holds exactly one button per background
            // when filled.
            greetingThumbnailsLayout.removeAllViews();
            int length = greetingResIds.length;
            for ( int i = 0; i < length; i++ )
            {
                thumbnailButton = new ImageButton ( getApplication () );
                // The view id doubles as the array index; the click handler reads it back with
                // view.getId() instead of capturing the loop variable.
                thumbnailButton.setId(i);
                // Glide loads the thumbnail image asynchronously, so the button can appear before
                // its picture does.
                Glide.with(getApplicationContext()).load(greetingResIds[i]).into(thumbnailButton);
                thumbnailButton.setPadding ( 5, 5, 5, 5 );
                thumbnailButton.setAdjustViewBounds ( true );
                greetingThumbnailsLayout.addView ( thumbnailButton );

                // Layout params are read after addView, because LinearLayout supplies default
                // params when a child without any is added; read before, they would be null.
                ViewGroup.LayoutParams viewParams = thumbnailButton.getLayoutParams ();

                viewParams.width = stickerWidth;
                viewParams.height = stickerHeight;

                thumbnailButton.setLayoutParams ( viewParams );

                // A thumbnail tap swaps only the background image; stickers already placed stay
                // where they are.
                thumbnailButton.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick (View view) {
                        greetingImage.setImageResource ( greetingResIds[view.getId ()] );
                    }
                } );

            }


            // Hides the toolbar and the sticker strip, then toggles the background strip; the
            // toolbar comes back through onBackPressed, not here.
            backgroundButton.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    clearStickerSelection();
                    buttonLayout.setVisibility ( View.GONE );
                    buttonLayout.startAnimation ( slideDownAnimation );
                    stickerScroll.setVisibility ( View.GONE );

                    // A second tap hides the strip with INVISIBLE and no animation, leaving the
                    // toolbar hidden.
                    if (backgroundScroll.getVisibility() == View.VISIBLE) {
                        backgroundScroll.setVisibility(View.INVISIBLE);
                    } else {
                        backgroundScroll.setVisibility(View.VISIBLE);
                        backgroundScroll.startAnimation(slideUpAnimation);
                    }
                }
            });

            // Routes to the gallery through the permission check, with permissionPurpose set to 0
            // inside openGalleryWithPermission.
            photoButton.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    clearStickerSelection();
                    openGalleryWithPermission ();

                }
            });

            // Mirror of the background button: hides the toolbar and the background strip, then
            // toggles the sticker strip.
            stickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearStickerSelection();
                    buttonLayout.setVisibility ( View.GONE );
                    buttonLayout.startAnimation ( slideDownAnimation );
                    backgroundScroll.setVisibility (View.GONE );
                    if (stickerScroll.getVisibility() == View.VISIBLE) {
                        stickerScroll.setVisibility(View.INVISIBLE);
                    } else {
                        stickerScroll.setVisibility(View.VISIBLE);
                        stickerScroll.startAnimation(slideUpAnimation);
                    }
                }
            });

            // Text editing is reached only through showAdThenProceed, which may show an
            // interstitial before FontMania opens with request code 304.
            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearStickerSelection();
                    nextAction = 1;
                    showAdThenProceed();
                }
            });

            // The selection is cleared before saving, so the snapshot is taken with no sticker
            // selected.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearStickerSelection();
                    backgroundScroll.setVisibility (View.INVISIBLE);

                    // Marks the request as a save, so a later permission grant calls
                    // saveCanvasImage instead of opening the gallery.
                    permissionPurpose = 1;

                    // Saving needs both read and write storage permissions; when either is missing
                    // the request path takes over and the save runs from the callback.
                    if (ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            // OutOfMemoryError from copying the layout into a bitmap is caught
                            // here and reported as a toast instead of crashing.
                            saveCanvasImage();
                        } catch (OutOfMemoryError e) {
                            Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        requestStoragePermissions();
                    }
                }
            });

            // Without the extra, position 1 is used, which is the second background (greeting2);
            // any value outside 0 to 19 fails the array lookup.
            int imagePosition = getIntent().getIntExtra("imagepos", 1);

            greetingImage.setImageResource(greetingResIds[imagePosition]);

        }

        /**
         * styledColor picks the fill: 0 applies textureShader, 1 applies gradientShader, and any
         * other value leaves the plain text color. The shadow layer is cleared before the effect
         * values are applied.
         */
        public void addTextSticker(String text, Typeface typeface, int color, BitmapShader textureShader, Shader gradientShader, int textalpha, int intensity, int angleX, int angleY, int textShadow, int styledColor){

            // Starts from the plain color with no shadow; a shader chosen by styledColor then
            // replaces that fill.
            TextSticker sticker = new TextSticker(Grettings1.this);
            sticker.setText(text);
            sticker.setTextColor(color);
            // The shadow is cleared before the typeface and shader are applied and again in both
            // shader branches, and the call with the passed-in values comes last, so those values
            // are what the sticker keeps.
            sticker.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            sticker.setTypeface(typeface);
            if (styledColor == 0) {
                sticker.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                sticker.setShader(textureShader);
            } else if (styledColor == 1) {
                sticker.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                sticker.setShader(gradientShader);
            }
            // Alpha comes from the "textalpha" extra, which defaults to 255 when FontMania sends
            // none.
            sticker.setTextAlpha(textalpha);

            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.setShadowLayer(intensity,angleX,angleY,textShadow);
            // updateLayout runs after every styling call, so the sticker is laid out with its
            // final text, typeface, alignment and shadow.
            sticker.updateLayout();

            // The new sticker's index is the StickerView's child count at that moment, so it
            // follows the children already there.
            sticker.setIndex(stickerView.getChildCount());
            stickerView.setConstrained(true);

            stickerView.addSticker(sticker);
        }

        /**
         * Draws any drawable into a new ARGB_8888 bitmap at its intrinsic size; the drawable must
         * report a positive intrinsic width and height, because createBitmap rejects zero or
         * negative sizes.
         */
        public Bitmap getBitmapFromResource(int resId) {
            Drawable drawable = ContextCompat.getDrawable(Grettings1.this, resId);

            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
            {
                // Below Lollipop the drawable is wrapped and mutated, so the bounds set below
                // apply to this copy and not to the constant state other users of the resource
                // share.
                drawable=( DrawableCompat.wrap( drawable ) ).mutate();
            }

            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds span the whole canvas, so the drawable fills the bitmap exactly, with no
            // scaling beyond its intrinsic size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        /**
         * Handles only request code 0, the one requestStoragePermissions uses; any other code goes
         * to the superclass.
         */
        @Override
        public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults ) {

            if ( requestCode == 0 )
            {
                // Both permissions must come back granted; an empty result array, as when the
                // request is interrupted, counts as a denial.
                if ( grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED )
                {
                    // permissionPurpose still holds the value set before the request, so a grant
                    // resumes the action the user started.
                    if ( permissionPurpose == 0 )
                    {
                        try
                        {
                            // Tries the external image store first, then the internal one; 222 is
                            // the request code onActivityResult sends to masking_class.
                            startActivityForResult ( new Intent ( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI ), 222 );
                        }
                        catch ( ActivityNotFoundException e )
                        {
                            try
                            {
                                startActivityForResult ( new Intent ( Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI ), 222 );
                            }
                            catch ( ActivityNotFoundException e1 )
                            {
                                Toast.makeText ( getApplicationContext (), "Gallery Activity Not Found", Toast.LENGTH_LONG ).show ();
                            }
                        }
                    }
                    else
                    {
                        try {
                            saveCanvasImage ();
                        } catch (OutOfMemoryError e) {
                            Toast.makeText ( getApplicationContext (), "Low memory", Toast.LENGTH_SHORT ).show ();
                        }
                    }
                }
                else
                {
                    // The denial message names photo access or saving according to
                    // permissionPurpose.
                    if ( permissionPurpose == 0 ) {
                        Toast.makeText ( getApplicationContext (), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG ).show ();
                    } else {
                        Toast.makeText ( getApplicationContext (), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG ).show ();
                    }
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

        /**
         * Asks for both storage permissions directly when no rationale is due for either, which
         * includes the very first request; otherwise it first shows a custom explanation dialog.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        private void requestStoragePermissions()
        {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {

                ActivityCompat.requestPermissions(Grettings1.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);

            } else {

                final Dialog dialog = new Dialog ( Grettings1.this );
                dialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
                dialog.setContentView ( R.layout.permissions_dialog );

                TextView notNowView = ( TextView ) dialog.findViewById ( R.id.notnow );
                TextView dialogTextView = ( TextView ) dialog.findViewById ( R.id.dialogtext );

                // The dialog text depends on permissionPurpose, so callers must set it before
                // calling this method.
                if ( permissionPurpose == 0 ) {
                    dialogTextView.setText ( "To Get Photos from your device, allow Name On Birthday Cake to Access photos" );
                } else {
                    dialogTextView.setText ( "To Save Image on to your device, allow Name On Birthday Cake to Save images" );
                }

                TextView continueView = ( TextView ) dialog.findViewById ( R.id.continue1 );

                // "Not now" only explains by toast and closes; no permission request is made.
                notNowView.setOnClickListener ( new View.OnClickListener () {
                    @Override public void onClick (View view) {
                        if ( permissionPurpose == 0 ) {
                            Toast.makeText ( getApplicationContext (), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG ).show ();
                        } else {
                            Toast.makeText ( getApplicationContext (), "Cannot Save photos on to your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG ).show ();
                        }
                        dialog.dismiss ();
                    }
                } );

                // "Continue" makes the same two-permission request with code 0, so the result
                // reaches the same callback branch as a direct request.
                continueView.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick (View view) {
                        {
                            ActivityCompat.requestPermissions ( Grettings1.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0 );
                        }
                        dialog.dismiss ();
                    }
                } );

                dialog.show ();
            }
        }

        /**
         * Opens the system image picker when both storage permissions are held, otherwise starts
         * the permission request.
         */
        private void openGalleryWithPermission()
        {

            // Set before the check so a later grant in onRequestPermissionsResult opens the
            // gallery rather than saving.
            permissionPurpose = 0;

            if ( ActivityCompat.checkSelfPermission ( Grettings1.this, Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission ( Grettings1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED )
            {
                try
                {
                    startActivityForResult ( new Intent ( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI ), 222 );
                }
                catch ( ActivityNotFoundException e )
                {
                    try
                    {
                        startActivityForResult ( new Intent ( Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI ), 222 );
                    }
                    catch ( ActivityNotFoundException e1 )
                    {
                        Toast.makeText ( getApplicationContext (), "Gallery Activity Not Found", Toast.LENGTH_LONG ).show ();
                    }
                }
            }
            else
            {
                requestStoragePermissions ();
            }
        }

        /**
         * Captures canvasLayout, the background with its stickers, as a bitmap, writes it to a
         * file, and only on success marks the work saved and moves on to sharing through the
         * interstitial path.
         */
        public void saveCanvasImage() {

            // Turning the drawing cache on lets getDrawingCache render the layout into a bitmap;
            // it is turned off again once the copy is taken.
            canvasLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            canvasLayout.setDrawingCacheEnabled(false);

            // On a failed write the method stops here, so saved stays false and ShareActivity
            // never opens with a missing file.
            if (!saveBitmapToFile(bitmap)) return;

            saved = true;

            // nextAction is set before showAdThenProceed, because the ad close callback reads it
            // later to open ShareActivity.
            nextAction = 2;

            showAdThenProceed();
        }

        @Override
        protected void onDestroy ()
        {
            super.onDestroy ();
            // Gives back the listener this screen last set on MainActivity's shared interstitial.
            MainActivity.releaseAdListener(adListener);
            // Both calls only request a collection; the runtime decides whether any happens.
            System.gc ();
            Runtime.getRuntime ().gc ();
        }

        /**
         * Dispatches on request code: 222 is a gallery pick, 80 is the masked image from
         * masking_class, 333 is a sticker choice and 304 is styled text from FontMania.
         */
        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
            super.onActivityResult( requestCode, resultCode, data);

            switch ( requestCode ) {

                case 222: {

                    // Only a null data intent is treated as a cancel; the result code is not
                    // checked.
                    if (data != null) {
                        try {
                            Uri selectedImage = data.getData ();
                            // The picked URI is passed on as a string under "imagepathval"; a pick
                            // with no URI makes toString throw, which the catch below reports as
                            // "Error in image".
                            Intent nextIntent=new Intent(Grettings1.this,masking_class.class);
                            nextIntent.putExtra("imagepathval", selectedImage.toString());
                            startActivityForResult(nextIntent , 80);
                            overridePendingTransition ( R.anim.layout_left, R.anim.layout_right );
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error in image", Toast.LENGTH_SHORT).show();
                        }
                    }

                } break;

                case 333: {

                    // The sticker layer is made visible if it was GONE, so the added sticker can
                    // be seen.
                    if(stickerTextLayout.getVisibility() == View.GONE){
                        stickerTextLayout.setVisibility(View.VISIBLE);
                    }

                    if (data != null) {

                        // A missing "position" extra gives 0, the first sticker; the value must be
                        // a valid index into stickerResIds.
                        int position=data.getIntExtra("position",0);

                        BitmapSticker sticker=new BitmapSticker(BitmapFactory.decodeResource(getResources(),stickerResIds[position]));
                        stickerView.addSticker(sticker);

                        }

                } break;

                case 304: {

                    if (data != null) {
                        // The defaults matter: "shadervall" defaulting to 2 matches neither shader
                        // branch in addTextSticker, so the text keeps its plain color, and alpha
                        // 255 is fully opaque.
                        int size = data.getIntExtra("textintensity",0);
                        int shadervalue = data.getIntExtra("shadervall",2);
                        String input_text = data.getStringExtra("textval");
                        int anglex = data.getIntExtra("textanglex",0);
                        int angley = data.getIntExtra("textangley",0);
                        int textshadow = data.getIntExtra("textshadow",0);
                        int alpha=data.getIntExtra("textalpha",255);
                        System.out.println("YAAR..." + alpha);
                        // "textfont" must name a font file in the app's assets, since the typeface
                        // is loaded from there.
                        Typeface typeface  = Typeface.createFromAsset(getAssets(), data.getStringExtra("textfont"));
                        int textcolor = data.getIntExtra("textcolor",Color.BLACK);
                        // Empty text adds no sticker.
                        if(!input_text.equals("")) {
                            // The shaders are read from static fields on FontMania, so FontMania
                            // must have set them before it returned this result.
                            addTextSticker(input_text, typeface, textcolor, FontMania.textureShader, FontMania.gradientShader,alpha, size,
                                    anglex, angley, textshadow,shadervalue);
                        }
                    }

                } break;
                case 80: {

                    try {
                        // masking_class hands the bitmap over through a static field; it is
                        // cleared straight after being taken, so a later result 80 cannot add the
                        // same image twice and the static reference is dropped.
                        if (masking_class.loadedBitmap!= null) {
                            Bitmap bitmap = masking_class.loadedBitmap;
                            masking_class.loadedBitmap = null;
                            if (stickerTextLayout.getVisibility() == View.GONE) {
                                stickerTextLayout.setVisibility(View.VISIBLE);
                            }
                            BitmapSticker sticker = new BitmapSticker(bitmap);
                            stickerView.addSticker(sticker);
                        }
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
                    }
                } break;

                default: { } break;

            }

            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Writes to external storage when it is mounted, otherwise to app-private files. The name
         * carries a random number from 0 to 9999, so a clash replaces the older file with the same
         * name. JPEG quality is 90. When writing fails it says so and returns false, without a
         * media scan.
         */
        private boolean saveBitmapToFile(Bitmap bitmap)
        {
            // mkdirs does nothing when the folder already exists; whether it succeeds is not
            // checked, and a missing folder shows up as a write failure below.
            photoDir = ImageSaver.folder(this, "Greetings");
            photoDir.mkdirs();

            Random generator = new Random();
            // nextInt(10000) gives 0 to 9999, so a name looks like "Happy Birthday-4821.jpg".
            int randomNumber = generator.nextInt(10000);
            String imageFileName = "Happy Birthday-"+randomNumber+".jpg";

            savedFile = new File(photoDir, imageFileName);
            if (savedFile.exists()) savedFile.delete();

            // try-with-resources closes the stream on both success and failure before the catch
            // runs.
            try (FileOutputStream out = new FileOutputStream(savedFile))
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The media scan adds the new file to the device's media index; its callback only logs
            // the path and the URI it received.
            MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                @Override
                public void onScanCompleted(String path, Uri uri)
                {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return true;
        }

        /**
         * stickerView is null-checked before unlocking and clearing the selection.
         */
        public void clearStickerSelection()
        {
            if(stickerView != null){
                // Unlocking comes before clearing the selection; every toolbar click and a tap on
                // the empty sticker layer start with this call.
                stickerView.setLocked(false);
                stickerView.clearSelection();
            }
        }

        /**
         * Fits a box to the bitmap's aspect ratio: the longer side becomes a sixth of the matching
         * screen dimension and the shorter side is scaled to match. On a 1080 x 1920 screen, a
         * 1200 x 800 bitmap gives 180 x 120, a 600 x 900 bitmap gives 213 x 320, and a square
         * bitmap gives 180 x 320, which is not square. Exactly one of the three branches runs, so
         * the -1 starting values are always replaced.
         */
        public void updateStickerSize(Bitmap bitmap)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            stickerWidth = -1;
            stickerHeight = -1;

            if(height > width)
            {
                stickerHeight = screenHeight/6;
                stickerWidth = (int) (((float)width / height) * stickerHeight);
            }
            else if(width > height)
            {
                stickerWidth = screenWidth/6;
                stickerHeight = (int) (((float)height / width) * stickerWidth);
            }
            else if(height==width)
            {
                stickerHeight = screenHeight/6;
                stickerWidth = screenWidth/6;
            }
        }

        /**
         * Binds an app-install ad to its layout: registers each asset view, fills the fields the
         * format always provides, hides price and rating when absent, and attaches the ad last so
         * it is tied to the registered views. It then shows the attribution label and hides the
         * loading text, both found in the exit dialog before the ad load started.
         */
        private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setImageView(adView.findViewById(R.id.appinstall_image));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

            // Some assets are guaranteed to be in every NativeAppInstallAd.
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // Only the first image is shown; an ad with no images leaves the image view as
            // inflated.
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // Some aren't guaranteed, however, and should be checked.
            if (nativeAppInstallAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
            }

            if (nativeAppInstallAd.getStarRating() == null)
            {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            }
            else
            {
                ((RatingBar)adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility (View.VISIBLE);
            }

            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAppInstallAd);
            adAttributionView.setVisibility(View.VISIBLE);
            adLoadingView.setVisibility(View.GONE);
        }

        /**
         * Same binding for the content-ad format: the advertiser field is always set, the logo is
         * shown only when present, and the attribution and loading views switch as for app-install
         * ads.
         */
        private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
            // Set the main asset views.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

            // Populate the views with the ad's actual assets.
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
            ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // Get the logo asset from the ad so we can determine if the ad includes one.
            NativeAd.Image logoAsset = nativeContentAd.getLogo();
            if (logoAsset == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                // If the ad has a logo asset, then populate the logo view.
                ((ImageView) adView.getLogoView()).setImageDrawable(logoAsset.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }

            // Assign the native ad object to the native view.
            adView.setNativeAd(nativeContentAd);
            adAttributionView.setVisibility(View.VISIBLE);
            adLoadingView.setVisibility(View.GONE);
        }

        /**
         * Gives the shared interstitial a new listener for this screen, then shows the ad if the
         * counter and cooldown state allow it and it is loaded; otherwise it goes straight to
         * proceedToNextScreen. When the ad does show, moving on happens only in onAdClosed.
         */
        private void showAdThenProceed()
        {
            if (MainActivity.interstitialAd != null)
            {
                // Each call replaces the interstitial's listener and keeps it in adListener so
                // onDestroy can release the most recent one.
                MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // After a close, the shared counter goes up, the shared cooldown timer
                        // starts and a new ad request begins, so the next screen using the
                        // interstitial finds it loading again.
                        MainActivity.adCounter++;
                        MainActivity.cooldownTimer.start();
                        AdRequest adRequest = new AdRequest.Builder ().addTestDevice(getString(R.string.device_id)).build();
                        MainActivity.interstitialAd.loadAd(adRequest);
                        proceedToNextScreen();
                    }
                });
            }

            // The ad may show when nothing has been shown yet and canShowAd is false, or when at
            // least one has been shown and canShowAd is true. For example, with adCounter 0 and
            // canShowAd false the first test passes; after one close adCounter is 1, so it then
            // needs canShowAd to be true.
            if ((!MainActivity.canShowAd && MainActivity.adCounter == 0) || (MainActivity.canShowAd && MainActivity.adCounter > 0))
            {
                if (MainActivity.interstitialAd != null)
                {
                    if (MainActivity.interstitialAd.isLoaded())
                    {
                        MainActivity.interstitialAd.show();
                    }
                    else
                    {
                        proceedToNextScreen();
                    }
                }
                else
                {
                    proceedToNextScreen();
                }
            }
            else
            {
                proceedToNextScreen();
            }
        }

        /**
         * Acts on nextAction: 1 opens FontMania for request 304, 2 opens ShareActivity with the
         * saved file's URI; any other value does nothing.
         */
        private void proceedToNextScreen()
        {
            switch (nextAction)
            {
                case 1:
                {
                    Intent i = new Intent(Grettings1.this, FontMania.class);
                    // "orientationval" is passed to FontMania as 1.
                    i.putExtra("orientationval", 1);
                    startActivityForResult(i, 304);
                    overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                } break;

                case 2:
                {
                    Intent i = new Intent(Grettings1.this, ShareActivity.class);
                    
                    Uri uri = null;

                    // From API 23 on the file is exposed through FileProvider as a content URI,
                    // whose authority must match the provider the app declares; older versions get
                    // a plain file URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        // savedFile is the file saveBitmapToFile just wrote; case 2 is reached
                        // only through saveCanvasImage after a successful write.
                        uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.name_on_birthday_greetings.fileprovider", savedFile);
                    }
                        else
                    {
                        uri = Uri.fromFile(savedFile);
                    }

                    // The intent names ShareActivity explicitly, so the query resolves to that
                    // activity's package; each resolved package gets read and write access to the
                    // URI.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    
                    // ShareActivity receives the URI as a string under "uripath".
                    i.putExtra ( "uripath", uri.toString());

                    startActivity(i);

                    overridePendingTransition(R.anim.layout_left, R.anim.layout_right );
                } break;
            }
        }

        /**
         * Back first closes whichever picker strip is open and restores the toolbar; with no strip
         * open it finishes at once after a save, and otherwise shows an exit dialog with a native
         * ad.
         */
        @Override
        public void onBackPressed()
        {
            if(backgroundScroll.getVisibility() == View.VISIBLE) {

                backgroundScroll.startAnimation ( slideDownAnimation );
                backgroundScroll.setVisibility(View.INVISIBLE);

                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.startAnimation(slideUpAnimation);
            }
            else if(stickerScroll.getVisibility() == View.VISIBLE) {

                stickerScroll.startAnimation ( slideDownAnimation );
                stickerScroll.setVisibility(View.INVISIBLE);

                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.startAnimation(slideUpAnimation);
            }
            else {

                if(!saved) {

                    // A new full-screen, no-title dialog is built on every such Back press and
                    // replaces the earlier reference in exitDialog.
                    exitDialog = new Dialog(Grettings1.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // A transparent background, so only the dialog layout shows over the screen.
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    exitDialog.getWindow().setBackgroundDrawable(colorDrawable);
                    exitDialog.setContentView(R.layout.custom_dialog);
                    exitDialog.show();

                    TextView saveTextView = (TextView) exitDialog.findViewById(R.id.btn_save);
                    TextView noTextView = (TextView) exitDialog.findViewById(R.id.btn_no);
                    TextView yesTextView = (TextView) exitDialog.findViewById(R.id.btn_yes);

                    // These fields are set here, before loadAd below, because the ad loaded
                    // callbacks and the failure listener write to them when they fire later.
                    adAttributionView = (TextView) exitDialog.findViewById(R.id.adattrid);
                    adLoadingView = (TextView) exitDialog.findViewById(R.id.adload);
                    adPlaceholder = (FrameLayout) exitDialog.findViewById(R.id.fl_adplaceholder);
                    halfAdLayout = (RelativeLayout) exitDialog.findViewById(R.id.half_ad);

                    // One loader accepts either native format; whichever arrives replaces the
                    // placeholder's contents, so only one ad view is shown at a time.
                    AdLoader.Builder builder = new AdLoader.Builder(Grettings1.this, getString(R.string.admob_content_unit_id));

                    builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                  @Override
                                  public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                                      NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                              .inflate(R.layout.ad_app_install, null);
                                      populateAppInstallAd(nativeAppInstallAd, adView);
                                      adPlaceholder.removeAllViews();
                                      adPlaceholder.addView(adView);
                                  }
                              }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                      @Override
                                      public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                                          NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                                  .inflate(R.layout.ad_content, null);
                                          populateContentAd(nativeContentAd, adView);
                                          adPlaceholder.removeAllViews();
                                          adPlaceholder.addView(adView);
                                      }
                                  });

                    AdLoader adLoader = builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // No ad comes, so the ad area closes as it does offline.
                            adLoadingView.setVisibility(View.GONE);
                            adPlaceholder.setVisibility(View.GONE);
                            halfAdLayout.setVisibility(View.GONE);
                        }
                    }).build();

                    // The request is sent regardless of connectivity; the check below only decides
                    // whether to show the loading text or collapse the ad area right away.
                    adLoader.loadAd(new AdRequest.Builder().build());

                    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    // Online, the loading text stays until an ad is populated or loading fails;
                    // offline, the ad area is hidden at once.
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()){
                        adLoadingView.setVisibility(View.VISIBLE);
                    } else {
                        adLoadingView.setVisibility(View.GONE);
                        adPlaceholder.setVisibility(View.GONE);
                        halfAdLayout.setVisibility(View.GONE);
                    }

                    // Save in the dialog runs the same snapshot, write and share path as the
                    // toolbar's save button.
                    saveTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveCanvasImage();
                        }
                    });

                    // "No" only closes the dialog and stays on the editor.
                    noTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    });

                    // "Yes" closes the dialog and leaves without saving.
                    yesTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            finish();
                        }
                    });
                }
                else  {
                        // Work was saved, so the screen closes with the slide transition and no
                        // prompt.
                        finish();
                        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                }
            }
        }
    }
