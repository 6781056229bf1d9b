/*
 * Loads a photo named by a content URI, lets the user position it behind one of several shapes,
 * and on confirmation cuts the photo to that shape. onCreate decodes the image downsampled to the
 * screen, rotates it by its EXIF orientation, and fills three full-screen image views with the
 * photo, the mask and the frame overlay. Each shape button rebuilds the mask and then the frame
 * overlay from parallel resource arrays; the frame overlay reads the current mask, so that order
 * matters. OK and cancel record an action code and start one shared animation. When it ends,
 * cancel clears the static loadedBitmap and closes, while OK captures the view stack on the UI
 * thread, trims it on a worker and publishes it through loadedBitmap.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.floatingactionbutton.FloatingActionButton;

import com.bumptech.glide.Glide;

import java.io.InputStream;

/**
 * Lets the user pick one of 15 shapes to cut out the photo and hand the result back through the
 * static loadedBitmap. It listens to its own zoom animation so the OK/cancel action runs only
 * after the button finishes animating.
 */
public class masking_class extends Activity implements Animation.AnimationListener
{

    FloatingActionButton okButton, cancelButton;
    ImageView mainImage, maskImage, frameImage;
    Bitmap maskBitmap, frameBitmap;
    LinearLayout shapesLayout;
    ImageButton shapeButton;
    /**
     * Public and handed to the photo's touch listener, so the listener and this activity share one
     * instance.
     */
    public Matrix transformMatrix = new Matrix();
    int[] shapeIconIds, maskIconIds, frameIconIds;
    Animation zoomInAnimation;
    /**
     * pendingAction is 0 until a button is tapped, 1 after cancel and 3 after OK; onAnimationEnd
     * reads it to decide what to do.
     */
    int pendingAction = 0, screenHeight,screenWidth;
    ProgressDialog progressDialog;
    Bitmap sourceBitmap;
    /**
     * Static, so it outlives the activity: onCreate first stores the decoded photo here, and it is
     * later replaced by the cropped result on OK or set to null on cancel.
     */
    public static Bitmap loadedBitmap;

    @Override
    public void onBackPressed() {
        // Requests a collection before the default back handling finishes the activity.
        System.gc(); Runtime.getRuntime().gc();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masking_layout);
        // The screen size read here drives every later size and offset: the view layers, the mask
        // and frame canvases, the buttons and the decode target.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Loading...");
        // These three arrays are parallel: a shape button at position i uses shapeIconIds[i] for
        // its icon, maskIconIds[i] and frameIconIds[i], so they must keep the same length and
        // order.
        shapeIconIds = new int[]{R.drawable.icshape1, R.drawable.icshape2, R.drawable.icshape3, R.drawable.icshape4,
                R.drawable.icshape5, R.drawable.icshape6, R.drawable.icshape7, R.drawable.icshape8, R.drawable.icshape9,
                R.drawable.icshape10, R.drawable.icshape11, R.drawable.icshape12, R.drawable.icshape13,
                R.drawable.icshape14, R.drawable.icshape15};
        maskIconIds = new int[]{R.drawable.mask1, R.drawable.mask2, R.drawable.mask3, R.drawable.mask4, R.drawable.mask5,
                R.drawable.mask6, R.drawable.mask7, R.drawable.mask8, R.drawable.mask9, R.drawable.mask10, R.drawable.mask11,
                R.drawable.mask12, R.drawable.mask13, R.drawable.mask14, R.drawable.mask15};
        frameIconIds = new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
                R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
                R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15};

        // One Animation object serves both buttons; the activity listens to it, and onAnimationEnd
        // acts on whichever action was recorded last.
        zoomInAnimation = AnimationUtils.loadAnimation(masking_class.this, R.anim.zoomin);
        zoomInAnimation.setAnimationListener(masking_class.this);
        try {
            Uri imageLink = Uri.parse(getIntent().getStringExtra("imagepathval"));
            // The file path is read from the DATA column because ExifInterface is built from a
            // path, while the pixels themselves are read through the content stream.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageLink, filePathColumn, null, null, null);
            if (cursor != null)
            {
                String imgDecodableString;
                try {
                    cursor.moveToFirst();
                    imgDecodableString = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                } finally {
                    cursor.close();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass: with inJustDecodeBounds set, only outWidth and outHeight are filled,
                // so the size is known without allocating pixels.
                options.inJustDecodeBounds = true;
                try (InputStream bounds = getContentResolver().openInputStream(imageLink)) {
                    BitmapFactory.decodeStream(bounds, null, options);
                }
                // For a 4000x3000 photo on a 1080-pixel-wide screen, the longer side gives
                // 4000/1080 ≈ 3.7, rounded to 4, so the decoder is asked for about a quarter of
                // each side.
                options.inSampleSize = calculateSampleSize(options,screenWidth);
                options.inJustDecodeBounds = false;
                try (InputStream in = getContentResolver().openInputStream(imageLink))
                {
                    // Second pass decodes the pixels with the sample size; the stream is reopened
                    // because the bounds pass consumed the first one.
                    loadedBitmap = BitmapFactory.decodeStream(in,null,options);
                }catch (OutOfMemoryError e){
                    // On running out of memory the target halves, so the same 4000-pixel side
                    // gives 4000/540 ≈ 7.4, rounded to 7; a second failure shows a toast and
                    // finishes.
                    options.inSampleSize = calculateSampleSize(options,screenWidth/2);
                    options.inJustDecodeBounds = false;
                    try (InputStream in = getContentResolver().openInputStream(imageLink)){
                        loadedBitmap = BitmapFactory.decodeStream(in,null,options);
                    }catch (OutOfMemoryError e2){
                        Toast.makeText(getApplicationContext(), "Low Memory", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                try {
                    ExifInterface exif = new ExifInterface(imgDecodableString);
                    // A missing orientation tag reads as ORIENTATION_NORMAL and falls to the
                    // default branch.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int rotationAngle = 0;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            Matrix matrix1 = new Matrix();
                            matrix1.postRotate(180);
                            loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix1, true);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            Matrix matrix2 = new Matrix();
                            matrix2.postRotate(270);
                            loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix2, true);
                            break;
                        default:
                            // The default branch rotates by rotationAngle, which is 0, so the
                            // image keeps its orientation.
                            Matrix matrix3 = new Matrix();
                            matrix3.postRotate(rotationAngle);
                            loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix3, true);
                            break;
                    }
                } catch (Exception e) {
                    // Any EXIF failure leaves loadedBitmap as decoded, without rotation.
                    e.printStackTrace();
                }

                if (loadedBitmap != null){
                    sourceBitmap = loadedBitmap;
                }else {
                    Toast.makeText(getApplicationContext(), "Error in image", Toast.LENGTH_SHORT).show();
                    finish(); System.gc(); Runtime.getRuntime().gc();
                }
            }
        } catch (Exception e) {
            // Any failure while parsing the extra, querying or decoding ends here with a toast and
            // finish().
            Toast.makeText(getApplicationContext(), "Error in image", Toast.LENGTH_SHORT).show();
            finish();
        }

        mainImage = (ImageView) findViewById(R.id.main_image);
        maskImage = (ImageView) findViewById(R.id.mask_image);
        frameImage = (ImageView) findViewById(R.id.frame_image);
        // One LayoutParams instance sizes all three layers to the full screen and centres them, so
        // they line up with the screen-sized bitmaps that applyMask and applyFrame produce.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainImage.setLayoutParams(layoutParams);
        maskImage.setLayoutParams(layoutParams);
        frameImage.setLayoutParams(layoutParams);
        cancelButton = (FloatingActionButton) findViewById(R.id.cancel_mask);
        okButton = (FloatingActionButton) findViewById(R.id.ok_mask);
        // Buttons are a sixth of the screen width and their icons, scaled below, a tenth, so each
        // icon sits inside its button.
        cancelButton.setButtonSize(screenWidth/6);
        okButton.setButtonSize(screenWidth/6);
        shapesLayout = (LinearLayout) findViewById(R.id.shapes);

        Bitmap ok, cancel;
        ok = loadDrawableBitmap(R.drawable.ic_check_black_24dp);
        ok = Bitmap.createScaledBitmap(ok, screenWidth / 10, screenWidth / 10, true);
        okButton.setImageBitmap(ok);
        cancel = loadDrawableBitmap(R.drawable.ic_close_black_24dp);
        cancel = Bitmap.createScaledBitmap(cancel, screenWidth / 10, screenWidth / 10, true);
        cancelButton.setImageBitmap(cancel);

        // Cleared first so that only the buttons added below are in the strip.
        shapesLayout.removeAllViews();
        for (int i = 0; i < shapeIconIds.length; i++) {
            shapeButton = new ImageButton(getApplicationContext());
            Glide.with(getApplicationContext()).load(shapeIconIds[i]).into(shapeButton);
            shapeButton.setPadding(5, 5, 5, 5);
            shapeButton.setAdjustViewBounds(true);
            shapesLayout.addView(shapeButton);
            // Layout params are read only after addView, because the LinearLayout assigns them
            // when the child is added; each button is a square one fifth of the screen wide.
            ViewGroup.LayoutParams params = shapeButton.getLayoutParams();
            params.width = screenWidth / 5;
            params.height = screenWidth / 5;
            shapeButton.setLayoutParams(params);
            // Copied into a final local so each click listener keeps its own position in the
            // arrays.
            final int index = i;
            shapeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mask must be rebuilt before applyFrame is called, because applyFrame
                    // cuts its hole using the maskBitmap field.
                    maskBitmap = BitmapFactory.decodeResource(getResources(), maskIconIds[index]);
                    maskBitmap = applyMask(maskBitmap);
                    frameBitmap = BitmapFactory.decodeResource(getResources(), frameIconIds[index]);
                    frameImage.setImageBitmap(applyFrame(frameBitmap));
                    maskImage.setImageBitmap(maskBitmap);
                }
            });
        }

        // Starts with the first shape, giving the same result as tapping the first button.
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask1);
        maskBitmap = applyMask(maskBitmap);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame1);
        frameImage.setImageBitmap(applyFrame(frameBitmap));
        maskImage.setImageBitmap(maskBitmap);
        mainImage.setOnTouchListener(new ImageTouchListener(transformMatrix));
        mainImage.setImageBitmap(sourceBitmap);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action code is stored before the animation starts, since onAnimationEnd
                // reads it; the other button's animation is cleared so only one runs.
                pendingAction = 3;
                cancelButton.clearAnimation();
                okButton.startAnimation(zoomInAnimation);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 1;
                okButton.clearAnimation();
                cancelButton.startAnimation(zoomInAnimation);
            }
        });
    }

    /**
     * Divides the longer side of the measured image by reqSize and rounds, so a 3000x4000 portrait
     * with reqSize 1080 also gives 4.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqSize){
        int height, width;
        height = options.outHeight;
        width = options.outWidth;
        int inSampleSize = 1;
        if (width >= height){
            inSampleSize = Math.round((float)width / (float)reqSize);
        }else {
            inSampleSize = Math.round((float)height / (float)reqSize);
        }
        return inSampleSize;
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel that is not fully zero, so transparent
     * borders around the shape are removed.
     */
    public static Bitmap cropToContent(Bitmap bm) {
        final int H = bm.getHeight();
        final int W = bm.getWidth();
        int bottomMargin = H;
        int topMargin = H;
        int rightMargin = W;
        int leftMargin = W;
        // Shrink each margin up to the nearest non-transparent pixel.
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                if (bm.getPixel(x, y) != 0) {
                    if (x < leftMargin)
                        leftMargin = x;
                    // Right and bottom margins are counted from the far edge: in a 10-pixel-wide
                    // bitmap a pixel at x = 3 leaves a right margin of 10 - 3 - 1 = 6.
                    if (W - x - 1 < rightMargin)
                        rightMargin = W - x - 1;
                    if (y < topMargin)
                        topMargin = y;
                    if (H - y - 1 < bottomMargin)
                        bottomMargin = H - y - 1;
                }
            }
        }
        // With a single visible pixel at (3,4) in a 10x10 bitmap, margins are left 3, right 6, top
        // 4, bottom 5, giving a 1x1 crop at (3,4).
        return Bitmap.createBitmap(bm, leftMargin, topMargin, W - leftMargin - rightMargin, H - topMargin - bottomMargin);
    }

    /**
     * Builds a screen-sized bitmap of the photo cut to the current shape with the frame drawn over
     * it; SaveTask calls it on the UI thread.
     */
    public Bitmap captureMaskedImage() {
        Bitmap pictureBitmap = null;
        try {
            Canvas canvas = new Canvas();
            pictureBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(pictureBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);


            RelativeLayout imageContainer = (RelativeLayout) findViewById(R.id.main_image111);
            // The container is drawn from its drawing cache while caching is on, so the bitmap
            // holds whatever that layout currently shows.
            imageContainer.setDrawingCacheEnabled(true);
            Bitmap containerCache = imageContainer.getDrawingCache();
            canvas.drawBitmap(containerCache, 0, 0, paint);
            imageContainer.setDrawingCacheEnabled(false);

            // DST_IN keeps the already drawn pixels only where maskBitmap is opaque, so everything
            // outside the white shape becomes transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            // The frameBitmap field is replaced by this scaled copy, and the copy is drawn at the
            // same offset applyFrame uses, so it lands where the overlay showed it.
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, screenHeight / 2, screenHeight / 2, true);
            canvas.drawBitmap(frameBitmap, screenWidth / 2 - frameBitmap.getWidth() / 2, screenWidth / 2 - frameBitmap.getWidth() / 2, paint);
        } catch (Exception e) {
            // On failure the method returns the blank canvas if it was already created, or null if
            // not; SaveTask then publishes nothing for null.
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
        }
        return pictureBitmap;
    }

    /**
     * Turns a shape resource into a screen-sized bitmap that is white inside the shape and
     * transparent elsewhere.
     */
    public Bitmap applyMask(Bitmap mask) {
        Bitmap shapeBitmap = null;
        // The mask is scaled to a square half the screen height; on a 1080x1920 screen that is
        // 960, placed at 540 - 480 = 60 on both axes.
        Bitmap temp = Bitmap.createScaledBitmap(mask, screenHeight / 2, screenHeight / 2, true);
        try {
            Canvas canvas;
            Bitmap placedMask = null;
            canvas = new Canvas();
            placedMask = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(placedMask);
            // The new ARGB_8888 canvas is filled with transparent so that only the placed mask
            // carries alpha.
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
            canvas.drawBitmap(temp, screenWidth / 2 - temp.getWidth() / 2, screenWidth / 2 - temp.getWidth() / 2, null);


            canvas = new Canvas();
            shapeBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(shapeBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawColor(getResources().getColor(R.color.white));

            // Filling white and then drawing the placed mask with DST_IN keeps the white only
            // where the mask is opaque, which gives the shape its flat white colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(placedMask, 0, 0, paint);
            paint.setXfermode(null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
        }
        return shapeBitmap;
    }

    /**
     * Builds the frame overlay: a full-screen white sheet with the current shape cut out and the
     * frame art drawn on top.
     */
    public Bitmap applyFrame(Bitmap frame) {
        Bitmap frameOverlay = null;
        Bitmap temp = Bitmap.createScaledBitmap(frame, screenHeight / 2, screenHeight / 2, true);
        try {
            Canvas canvas;
            canvas = new Canvas();
            frameOverlay = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(frameOverlay);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawColor(getResources().getColor(R.color.white));

            // DST_OUT removes the white wherever maskBitmap is opaque, leaving a hole in the shape
            // through which the layer below shows.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);

            // The frame is drawn with the xfermode cleared, at the same size and offset as the
            // mask, so its art lines up with the hole.
            canvas.drawBitmap(temp, screenWidth / 2 - temp.getWidth() / 2, screenWidth / 2 - temp.getWidth() / 2, paint);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Large Image", Toast.LENGTH_SHORT).show();
        }
        return frameOverlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both buttons share this callback; pendingAction tells them apart, and with 0 nothing
        // happens.
        if (pendingAction == 1)
        {
            // Clearing the static field on cancel means the caller finds no image.
            loadedBitmap = null;
            finish();
            System.gc(); Runtime.getRuntime().gc();
        } else if (pendingAction == 3) {
            // OK starts the capture, trim and publish sequence in SaveTask.
            new SaveTask().execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a collection after the activity is torn down.
        System.gc(); Runtime.getRuntime().gc();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Renders any drawable resource into an ARGB_8888 bitmap at its intrinsic size, so it can be
     * scaled with createScaledBitmap.
     */
    public Bitmap loadDrawableBitmap(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this,resId);
        // Below Lollipop the drawable is wrapped and mutated so that drawing it does not change
        // the shared instance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            drawable = DrawableCompat.wrap(drawable).mutate();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private class SaveTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the UI thread in onPreExecute and read in doInBackground, which AsyncTask runs
         * after it.
         */
        Bitmap capture;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The views are drawn here, on the UI thread; the trimming is left to the worker.
            capture = captureMaskedImage();
        }

        @Override
        protected Void doInBackground(Void... thread) {
            // The masked capture is trimmed to its visible content before it is published through
            // loadedBitmap. A failed capture publishes nothing.
            loadedBitmap = capture == null ? null : cropToContent(capture);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // RESULT_OK carries no data; the caller reads the image from loadedBitmap.
            setResult(RESULT_OK);
            finish();System.gc(); Runtime.getRuntime().gc();
        }
    }
}
