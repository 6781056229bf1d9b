/*
 * Shows a two-column grid of 20 square birthday frames, lets the user pick one and then a photo
 * from the device, and opens SqureFrames with the chosen frame index. The photo is decoded
 * downsampled and EXIF-rotated into the static selectedBitmap. When a network is up at creation,
 * the grid's parallel lists gain native ad slots every seventh position, and a chained loader
 * fills them one at a time; otherwise a plain frame grid is used. Picking a photo and pressing
 * back both go through showInterstitial, which may show the interstitial held by MainActivity.
 * nextAction records what proceedToNext does once that ad closes or is skipped.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdaySquareFrames;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.name_on_birthday_greetings.AdConfig;
import best.live_wallpapers.name_on_birthday_greetings.MainActivity;
import best.live_wallpapers.name_on_birthday_greetings.R;
import best.live_wallpapers.name_on_birthday_greetings.appgallery.ImageAdapter;
import best.live_wallpapers.name_on_birthday_greetings.gallery.GalleryTouchListener;
import best.live_wallpapers.name_on_birthday_greetings.gallery.NativeAdAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * selectedPosition and nextAction carry the pending step across the asynchronous chooser,
 * permission and interstitial callbacks, so they must be set before the call that starts each
 * callback.
 */
public class SquareSelectionWithAds extends AppCompatActivity {
    /**
     * Screen size is read once in onCreate and later sets the decode target and the out-of-memory
     * scale size; selectedPosition is a frame index with ad slots already removed.
     */
    int screenWidth, screenHeight, selectedPosition;
    /**
     * 1 opens the frame editor and 901 finishes the screen; any other value, including the initial
     * 0, makes proceedToNext do nothing.
     */
    private int nextAction;
    /**
     * The listener this screen last gave the shared interstitial; onDestroy takes it back.
     */
    private AdListener adListener;
    /**
     * Static, so the decoded photo outlives this activity and other classes can read it without it
     * going through the Intent.
     */
    public static Bitmap selectedBitmap;
    /**
     * Written only by computeTargetSize; every branch there sets both fields.
     */
    int targetWidth;
    int targetHeight;
    private RecyclerView recyclerView;
    NativeAdAdapter frameAdapter;
    ImageAdapter appGalleryAdapter;
    /**
     * One ad slot follows each run of six frames, so slot positions are 6, 13, 20 and so on.
     */
    public final int adInterval = 7;
    /**
     * items, adTypes and itemIds are parallel lists: the same index describes one grid cell, so
     * every insert or set must touch all three at that index.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Null for a frame, 200 for an ad slot not yet filled, 1 for a loaded content ad and 0 for a
     * loaded app-install ad.
     */
    private List<Object> adTypes = new ArrayList<>();
    /**
     * The frame index for a frame cell, or 1000 for an ad slot.
     */
    private List<Object> itemIds = new ArrayList<>();
    /**
     * The position in this array is the frame index sent to the editor as "imagepos".
     */
    static int[] frameDrawables = {
            R.drawable.squreframe_ic1,
            R.drawable.squreframe_ic2,
            R.drawable.squreframe_ic3,
            R.drawable.squreframe_ic4,
            R.drawable.squreframe_ic5,
            R.drawable.squreframe_ic6,
            R.drawable.squreframe_ic7,
            R.drawable.squreframe_ic8,
            R.drawable.squreframe_ic9,
            R.drawable.squreframe_ic10,
            R.drawable.squreframe_ic11,
            R.drawable.squreframe_ic12,
            R.drawable.squreframe_ic13,
            R.drawable.squreframe_ic14,
            R.drawable.squreframe_ic15,
            R.drawable.squreframe_ic16,
            R.drawable.squreframe_ic17,
            R.drawable.squreframe_ic18,
            R.drawable.squreframe_ic19,
            R.drawable.squreframe_ic20
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.namebirthday_withads);

        AdConfig.showAds = true;

        TextView header = (TextView) findViewById(R.id.toolbarText1);
        header.setText("Birthday Frames");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ConnectivityManager connManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is checked only here, so the layout chosen below holds for the life of the
        // activity even if the network changes.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // The lists are filled in both branches, though only the ad branch hands them to an
        // adapter.
        populateItems();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Slots must exist before loading starts, because loadAd checks positions against
            // items.size() and writes into the placeholders.
            insertAdSlots();
            loadAdsDeferred();
            recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);

            frameAdapter = new NativeAdAdapter(SquareSelectionWithAds.this, itemIds, items, adTypes, frameDrawables);

            layoutManager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // View type 0 takes one of the two columns and type 1 takes the full
                            // row; any other type gets -1.
                            switch (frameAdapter.getItemViewType(position)) {
                                case 0:
                                    // One cell
                                    return 1;
                                case 1:
                                    // Two cell
                                    return 2;
                                default:
                                    return -1;
                            }
                        }
                    });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(frameAdapter);

            recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // Ad cells are skipped and the grid index is mapped back to a frame index by
                    // subtracting the ads before it. For example, index 7 gives 7 - 8/7 = 6, index
                    // 14 gives 14 - 2 = 12 and index 22 gives 22 - 3 = 19. Indices 6, 13 and 20
                    // fail the modulo test.
                    if (index != 6 && (index + 1) % adInterval != 0) {
                        index = index - ((index + 1) / adInterval);
                        selectedPosition = index;
                        // Both storage permissions are required. If they are missing,
                        // onRequestPermissionsResult opens the chooser itself once both are
                        // granted, and selectedPosition has already been saved for that path.
                        if (ContextCompat.checkSelfPermission(SquareSelectionWithAds.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(SquareSelectionWithAds.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Request code 222 is the case handled in onActivityResult.
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 222);
                        } else {
                            requestStoragePermission();
                        }
                    }
                }
            }));
        } else {
            appGalleryAdapter = new ImageAdapter(getApplicationContext(), false, frameDrawables);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(appGalleryAdapter);

            recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // Without ad slots the grid index is the frame index.
                    selectedPosition = index;
                    if (ContextCompat.checkSelfPermission(SquareSelectionWithAds.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(SquareSelectionWithAds.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 222);
                    } else {
                        requestStoragePermission();
                    }
                }
            }));
        }

    }

    /**
     * Appends one entry per frame to each parallel list, with ids 0 to 19 and no ad type.
     */
    private void populateItems() {
        for (int i = 0; i < frameDrawables.length; i++) {
            itemIds.add(i, i);
            items.add(frameDrawables[i]);
            adTypes.add(null);
        }
    }

    private void insertAdSlots() {
        // Insert an ad placeholder at every 7th position in the items list.

        int allowance = (frameDrawables.length / 6) - 2;
        for (int i = 6; i <= items.size(); i += adInterval) {

            if (i <= frameDrawables.length + allowance) {
                if (frameDrawables.length != 6) {
                    itemIds.add(i, 1000);
                    items.add(i, null);
                    adTypes.add(i, 200);
                }
            }
        }
    }

    private void loadAdsDeferred() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad item position.
        recyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Starts the chain at the first slot; each later slot is requested from
                        // the previous one's callback.
                        loadAd(6);
                    }
                });
    }


    /**
     * Loads one native ad for the slot at position. Success or failure both request position + 7,
     * so at most one request is in flight, and the chain ends once position reaches items.size(),
     * which is 6, 13, 20 and then 27 for 23 cells.
     */
    private void loadAd(final int position) {

        if (position < items.size()) {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            AdLoader adLoader = builder
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            // The placeholder is replaced in place rather than inserted, so cell
                            // positions and the click mapping in onCreate stay valid.
                            items.set(position, ad);
                            adTypes.set(position, 1);
                            frameAdapter.notifyItemChanged(position);
                            Log.e("success content...vert", "" + adInterval);
                            loadAd(position + adInterval);
                        }
                    })
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                            items.set(position, ad);
                            adTypes.set(position, 0);
                            frameAdapter.notifyItemChanged(position);

                            loadAd(position + adInterval);
                            Log.e("success insta...vert", "" + adInterval);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("fail...vert", "" + position);
                            // A failed slot keeps its 200 placeholder, and loading still moves on
                            // to the next slot.
                            loadAd(position + adInterval);
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }


    /**
     * Asks for both storage permissions with request code 0, showing an explanation dialog first
     * when the platform says a rationale is due.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {

        // When neither permission needs a rationale, such as on the first request, the system
        // prompt is shown straight away.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            final Dialog permDialog = new Dialog(SquareSelectionWithAds.this);
            permDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permDialog.setContentView(R.layout.permissions_dialog);
            TextView cancelButton = (TextView) permDialog.findViewById(R.id.notnow);
            final TextView permText = (TextView) permDialog.findViewById(R.id.dialogtext);
            permText.setText("To Get Photos from your device, allow Photo On Birthday Cake to Access photos");
            TextView con = (TextView) permDialog.findViewById(R.id.continue1);
            // Declining only explains and closes; no request is made, so the next frame tap comes
            // back here.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    permDialog.dismiss();
                }

            });
            con.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(SquareSelectionWithAds.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    permDialog.dismiss();
                }
            });
            permDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Both results must be granted. An empty result array, which the system gives when the
            // prompt is interrupted, also lands in the refusal toast.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 222);
            } else {
                Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 222:
                // A null Intent makes the pick do nothing, and no interstitial or navigation
                // follows.
                if (data != null) {
                    try {
                        Uri selectedImage = data.getData();
                        // The file-system path from this column is needed only for reading EXIF
                        // orientation; the pixels are read through the content URI.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        String imagePath;


                        // Get the cursor
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // Move to first row
                        if (cursor != null) {
                            // The cursor is closed even if reading the column throws. The outer
                            // catch then reports the error.
                            try {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                imagePath = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            //Returns null, sizes are in the options variable
                            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                                // This pass only fills outWidth and outHeight. It consumes the
                                // stream, so the full decode below opens a second one.
                                BitmapFactory.decodeStream(in, null, options);
                            }
                            // A 320x480 screen gets a smaller target of 400 pixels on the longer
                            // side; every other screen gets 1000.
                            if (screenWidth == 320 && screenHeight == 480) {
                                options.inSampleSize = calculateSampleSize(options, 400);
                            } else {
                                options.inSampleSize = calculateSampleSize(options, 1000);
                            }

                            //If set to true, the decoder will return null (no bitmap), but the out... fields will still be set, allowing the caller to query the bitmap without having to allocate the memory for its pixels.
                            options.inJustDecodeBounds = false;

                            // Cleared first, so running out of memory below leaves no earlier
                            // pick behind.
                            selectedBitmap = null;
                            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                                selectedBitmap = BitmapFactory.decodeStream(in, null, options);
                            }

                            try {
                                // If the bitmap failed to decode or the path cannot be read, the
                                // exception is caught below. That leaves selectedBitmap as it was,
                                // null or unrotated.
                                ExifInterface exif = new ExifInterface(imagePath);
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                Matrix matrix = new Matrix();
                                switch (orientation) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        matrix.postRotate(90);
                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        matrix.postRotate(180);
                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        matrix.postRotate(270);
                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                        break;
                                    default:
                                        // Any other orientation is copied through the identity
                                        // matrix, so every successful path yields a fresh bitmap.
                                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null bitmap ends the pick silently, with no ad and no navigation.
                            if (selectedBitmap != null) {
                                nextAction = 1;
                                showInterstitial();
                            }
                        }
                    } catch (OutOfMemoryError error) {
                        // A photo decoded but too large to turn is scaled down and used; one that
                        // could not be decoded at all is reported.
                        if (selectedBitmap != null) {
                            // Scales to about half the screen on the longer side, keeping the
                            // aspect ratio, and then continues exactly like the normal path.
                            computeTargetSize(selectedBitmap);
                            selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, targetWidth, targetHeight, true);
                            nextAction = 1;
                            showInterstitial();
                        } else {
                            Toast.makeText(getApplicationContext(), "Low Memory", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Any other failure, including a null URI or an unreadable stream, is
                        // shown as a toast, and the screen stays put.
                        Toast.makeText(getApplicationContext(), "Error in Image...." + ex, Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                }
                break;

        }
    }


    /**
     * Divides the longer side by the target and rounds. For example, 4000x3000 with 1000 gives 4,
     * and 1400 gives 1. Sides under half the target round to 0, which the decoder treats as 1, and
     * non-powers of two are rounded down by the decoder, so 3 acts as 2.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int sampleSizeToFix) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width >= height) {
            inSampleSize = Math.round((float) width / sampleSizeToFix);
        } else {
            inSampleSize = Math.round((float) height / sampleSizeToFix);
        }
        return inSampleSize;
    }
    /**
     * Portrait images get half the screen height and landscape images half the screen width, with
     * the other side scaled by the aspect ratio. For example, a 3000x4000 photo on a 1080x1920
     * screen gives height 960 and width 0.75 * 960 = 720. A 4000x3000 photo gives width 540 and
     * height 405, and a square one gives 540 by 540.
     */
    public void computeTargetSize(Bitmap selectedBitmap) {
        int width = selectedBitmap.getWidth();
        int height = selectedBitmap.getHeight();
        targetWidth = -1;
        targetHeight = -1;
        if (height > width) {
            targetHeight = screenHeight / 2;
            //you only need to calculate the target width because if you scale the height the width is scaled in the same value
            targetWidth = (int) ((((float) width) / ((float) height)) * targetHeight);
        } else if (width > height) {
            targetWidth = screenWidth / 2;
            //you only need to calculate the target height because if you scale the width the height is scaled in the same value
            targetHeight = (int) ((((float) height) / ((float) width)) * targetWidth);
        } else if (height == width) {
            //square image
            //it does not matter if width or height is used here
            targetHeight = screenWidth / 2;
            targetWidth = screenWidth / 2;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the interstitial too, and finish happens in proceedToNext.
        nextAction = 901;
        showInterstitial();
    }

    /**
     * Shows the shared interstitial when the MainActivity counters allow it and an ad is loaded;
     * otherwise it calls proceedToNext at once. When the ad is shown, navigation waits for
     * onAdClosed.
     */
    private void showInterstitial() {

        if (MainActivity.interstitialAd != null) {
            // Each call replaces the shared ad's listener with one bound to this activity, and the
            // field keeps it so onDestroy can hand it back.
            MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing counts the showing, restarts the cooldown and requests the next
                    // interstitial before navigating.
                    MainActivity.adCounter++;
                    MainActivity.cooldownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    proceedToNext();
                }
            });
        }


        // An ad may show when canShowAd is false and none has been shown yet, or when canShowAd is
        // true and at least one has been shown; every other combination skips straight on.
        if ((!MainActivity.canShowAd && MainActivity.adCounter == 0) || (MainActivity.canShowAd && MainActivity.adCounter > 0)) {

            if (MainActivity.interstitialAd != null) {
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                } else {
                    proceedToNext();
                }
            } else {
                proceedToNext();
            }
        } else {
            proceedToNext();
        }
    }


    /**
     * Acts on nextAction, which was set by the caller of showInterstitial.
     */
    private void proceedToNext() {
        switch (nextAction) {
            case 1:
                Intent intentResult = new Intent(getApplicationContext(), SqureFrames.class);
                // selectedPosition is already a frame index, so the editor can index its own frame
                // data with it directly.
                intentResult.putExtra("imagepos", selectedPosition);
                startActivity(intentResult);
                overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                break;
            case 901:
                finish();
                overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adListener is still null here if showInterstitial never ran, or ran while the shared ad
        // was null.
        MainActivity.releaseAdListener(adListener);
    }
}
