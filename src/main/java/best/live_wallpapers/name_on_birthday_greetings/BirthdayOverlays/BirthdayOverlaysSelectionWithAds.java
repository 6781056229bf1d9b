/*
 * Shows the birthday overlay thumbnails in a two-column grid, lets the user pick a photo for the
 * tapped overlay, crops it and opens the frame screen with the result. With a network connection,
 * onCreate inserts empty ad slots into three parallel lists and fills them one by one with native
 * ads. Without one, a plain image adapter shows only the overlays. A tap records the overlay
 * index, checks storage permissions and starts the picker (request 1); the picked photo is copied
 * to tempPhotoFile and sent to CropImage (request 3), whose result decodes that file into
 * overlayBitmap. Both that path and the back button go through showAdThenNavigate, which may show
 * MainActivity's shared interstitial before navigateAway acts on pendingAction.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayOverlays;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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
import best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss.CropImage;
import best.live_wallpapers.name_on_birthday_greetings.gallery.GalleryTouchListener;
import best.live_wallpapers.name_on_birthday_greetings.gallery.NativeAdAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BirthdayOverlaysSelectionWithAds extends AppCompatActivity {

    /**
     * Twenty overlay thumbnails; the index in this array is the overlay index later sent as
     * clickpos, so their order matters.
     */
    static int[] overlayIcons={R.drawable.overlay_ic1,R.drawable.overlay_ic2,R.drawable.overlay_ic3,R.drawable.overlay_ic4,R.drawable.overlay_ic5,
            R.drawable.overlay_ic6,R.drawable.overlay_ic7,R.drawable.overlay_ic8,R.drawable.overlay_ic9,R.drawable.overlay_ic10,R.drawable.overlay_ic11,R.drawable.overlay_ic12,
            R.drawable.overlay_ic13,R.drawable.overlay_ic14,R.drawable.overlay_ic15,R.drawable.overlay_ic16,R.drawable.overlay_ic17,R.drawable.overlay_ic18,R.drawable.overlay_ic19,R.drawable.overlay_ic20};

    static String[] overlayTypes={"svg","svg","svg","svg","mask","svg","mask","svg","mask","svg","mask","svg","svg","svg","svg","svg","svg","svg","svg","svg","svg","mask","mask","svg","svg","mask",
            "mask","mask","mask","mask","mask","mask","mask","mask","mask","mask","mask","mask","mask","mask","mask"};

    /**
     * Set from the cropped photo just before pendingAction 101 navigates away; being static, it
     * belongs to the class rather than to this activity instance.
     */
    public static Bitmap overlayBitmap;
    int screenHeight,screenWidth;
    /**
     * Overlay index of the last tap, with ad slots already subtracted; sent as clickpos when
     * pendingAction is 101.
     */
    int clickedPosition;
    ImageAdapter appGalleryAdapter;
    /**
     * Scratch file that the picked photo is copied into and the cropper works on; it is on
     * external storage when that is mounted, otherwise in the app's private files directory.
     */
    private File tempPhotoFile;
    /**
     * Ad slots come once every seven grid positions, starting at index adInterval - 1, which is 6.
     */
    public final int adInterval = 7;
    /**
     * contentItems, itemFlags and itemIds are parallel: the same index describes one grid slot, so
     * every insert or set must touch all three alike. contentItems holds an icon resource id, or
     * null in an ad slot until an ad object replaces it.
     */
    private List<Object> contentItems = new ArrayList<Object>();
    private List<Object> itemFlags = new ArrayList<Object>();
    /**
     * Each overlay slot gets its own index here; ad slots get the value 1000.
     */
    private List<Object> itemIds = new ArrayList<Object>();
    NativeAdAdapter overlayAdapter;
    private RecyclerView recyclerView;
    /**
     * Chooses what navigateAway does once the ad logic is done: 101 opens the frame screen and 901
     * closes this one. Any other value does nothing.
     */
    private int pendingAction;
    /**
     * The listener this screen last gave the shared interstitial; onDestroy takes it back.
     */
    private AdListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.namebirthday_withads);
        AdConfig.showAds = false;
        TextView toolbarText=(TextView)findViewById(R.id.toolbarText1);
        toolbarText.setText("Birthday Magic Frames");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempPhotoFile = new File(android.os.Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // The overlay lists are built in both branches, but only the online branch uses them; the
        // offline adapter takes overlayIcons directly.
        populateItems();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Ad slots must be in the lists before the adapter is built, so that grid positions
            // already include them.
            insertAdPlaceholders();
            // The load is posted, so it runs after onCreate returns. By then overlayAdapter below
            // has been assigned, which the ad callbacks need for notifyItemChanged.
            loadAdsAfterLayout();
            recyclerView.setHasFixedSize(true);

            GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);
            overlayAdapter = new NativeAdAdapter(BirthdayOverlaysSelectionWithAds.this,itemIds, contentItems, itemFlags, overlayIcons);
            lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // View type 1 spans both columns and type 0 takes one; any other type leaves
                    // -1.
                    int spanSize = -1;
                    switch (overlayAdapter.getItemViewType(i)) {
                        case 0:
                            spanSize = 1;
                            break;
                        case 1:
                            spanSize = 2;
                            break;
                    }
                    return spanSize;
                }
            });

            recyclerView.setLayoutManager(lLayout);
            recyclerView.setAdapter(overlayAdapter);
            recyclerView.addOnItemTouchListener( new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Every seventh slot holds an ad; map the grid position back to the overlay index
                    if (position!=6&&(position+1)%adInterval!=0) {
                        // Subtracts the number of ad slots before this position. Example: position
                        // 14 gives 14 - 15/7 = 12, so overlay 12; position 22 gives 22 - 3 = 19,
                        // the last overlay.
                        int posActual = position - (position + 1) / adInterval;
                        clickedPosition = posActual;
                        // Both storage permissions must be granted before the picker opens. Its
                        // result comes back with request code 1.
                        if (ActivityCompat.checkSelfPermission(BirthdayOverlaysSelectionWithAds.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(BirthdayOverlaysSelectionWithAds.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            AdConfig.pickMode = 1;
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 1);
                        } else {
                            requestStoragePermission();
                        }
                    }
                }
            }));
        }
        else{


            appGalleryAdapter=new ImageAdapter(getApplicationContext(), false,overlayIcons);

            GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(glm);
            recyclerView.setAdapter(appGalleryAdapter);
            recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Without ad slots, the grid position already is the overlay index.
                    clickedPosition=position;
                    if (ActivityCompat.checkSelfPermission(BirthdayOverlaysSelectionWithAds.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if(ActivityCompat.checkSelfPermission(BirthdayOverlaysSelectionWithAds.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            AdConfig.pickMode=1;
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 1);
                        }else{
                            requestStoragePermission();
                        }
                    }
                    else{
                        // If read permission is missing, both permissions are requested, just as
                        // when only write is missing.
                        requestStoragePermission();
                    }
                }
            }));

        }


    }

    private void populateItems() {
        for (int i = 0; i < overlayIcons.length; i++) {

            // Ids, icons and null flags are appended together, so the three lists stay the same
            // length: 20 each before ad slots go in.
            itemIds.add(i, i);
            contentItems.add(overlayIcons[i]);
            itemFlags.add(null);
        }
    }

    // Inserts an empty ad slot at positions 6, 13, 20, ...
    private void insertAdPlaceholders() {
        // With 20 overlays, allowance is 20/6 - 2 = 1, so a slot index may reach 21.
        int allowance = overlayIcons.length / 6 - 2;
        // The bound is read again on each pass and grows with every insert. Trace: i=6 (size 20 to
        // 21), i=13 (to 22), i=20 (20 <= 21, to 23), then i=27 fails. This leaves slots at 6, 13
        // and 20 among 23 items.
        for (int i=6; i<= contentItems.size(); i+=adInterval) {

            // The length check turns off placeholders entirely when there are exactly six
            // overlays.
            if(i<=overlayIcons.length+allowance && overlayIcons.length!=6) {
                itemIds.add(i, 1000);
                contentItems.add(i, null);
                itemFlags.add(i, 200);
            }
        }
    }


    private void loadAdsAfterLayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Starts the chain at the first ad slot, index 6.
                loadAdAt(adInterval - 1);
            }
        });
    }

    /**
     * Loads one native ad for the slot at index. On success of either kind, or on failure, it
     * moves on to index + 7, so requests run one after another. The chain ends once index reaches
     * contentItems.size(); with 23 items, that is after slots 6, 13 and 20.
     */
    private void loadAdAt(final int index) {
        if (index < contentItems.size())
        {
            // The loader accepts both content and app-install ads, and whichever arrives fills the
            // slot.
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id))
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

                        @Override
                        public void onContentAdLoaded(final NativeContentAd loadedAd) {
                            // This replaces the null placeholder. Flag 1 marks this ad kind, 0 the
                            // app-install kind, 200 a slot still empty, and null an overlay.
                            contentItems.set(index, loadedAd);
                            itemFlags.set(index,1);
                            overlayAdapter.notifyItemChanged(index);
                            Log.e("success content...vert",adInterval+"");
                            loadAdAt(index+adInterval);
                        }
                    })
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(final NativeAppInstallAd loadedAd) {
                            contentItems.set(index, loadedAd);
                            itemFlags.set(index,0);
                            overlayAdapter.notifyItemChanged(index);
                            loadAdAt(index + adInterval);
                            Log.e("success insta...vert",adInterval+"");
                        }
                    }).withAdListener(new AdListener() {

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                            Log.e("fail...vert", index + "");
                            // A failed slot keeps its null placeholder and flag 200, and the chain
                            // still moves on.
                            loadAdAt(index + adInterval);
                        }
                    })
                    .build();


            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        // When either permission was denied before, shouldShowRequestPermissionRationale returns
        // true and a custom dialog explains the need first. Otherwise the system prompt appears at
        // once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(BirthdayOverlaysSelectionWithAds.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)||
                ActivityCompat.shouldShowRequestPermissionRationale(BirthdayOverlaysSelectionWithAds.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            final Dialog dialog = new Dialog(BirthdayOverlaysSelectionWithAds.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notnow=(TextView)dialog.findViewById(R.id.notnow);
            TextView dialogtext=(TextView)dialog.findViewById(R.id.dialogtext);
            dialogtext.setText("To Get Photos from your device, allow Photo On Birthday Cake to Access photos");
            TextView cont=(TextView)dialog.findViewById(R.id.continue1);
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining only shows this message; no permission request is made.
                    Toast.makeText(getApplicationContext(),"Cannot access photos from your device, To use this option allow the storage permission in app settings",
                            Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });

            cont.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    // Request code 0 routes the answer to onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(BirthdayOverlaysSelectionWithAds.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                    dialog.dismiss();
                }
            });
            dialog.show();


        }else {
            ActivityCompat.requestPermissions(BirthdayOverlaysSelectionWithAds.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Both permissions must be granted. A result of any other length, including the
                // empty one returned when the request is interrupted, falls through to the message
                // below.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the photo is requested with ACTION_GET_CONTENT instead of the
                    // ACTION_PICK used on a tap, but with the same request code.
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    // Always show the chooser (if there are multiple options available). Its
                    // result comes back with the picker's request code 1.
                    startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {


            case 1:
                if(data!=null) {
                    // When data is null nothing happens. On any exception the user is told and the
                    // cropper is not started. Both streams are closed here because copyStream
                    // leaves them open.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                        copyStream(inputStream, fileOutputStream);
                        launchCropper();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Error in Image!!",Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 3:
                if(data!=null) {
                    // The cropper only has to return a non-null image-path. The bitmap is then
                    // read from tempPhotoFile, the path that launchCropper gave it.
                    String imagePath = data.getStringExtra("image-path");
                    if (imagePath != null) {
                        // decodeFile returns null for a file it cannot decode, and overlayBitmap
                        // is then null.
                        overlayBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                        pendingAction = 101;
                        showAdThenNavigate();
                    }
                }else
                    Toast.makeText(getApplicationContext(),"Error in Image!!",Toast.LENGTH_SHORT).show();


                break;

        }


    }

    public void copyStream(InputStream input, OutputStream output) throws IOException {

        // Copies in 1 KB chunks until read returns -1. It neither flushes nor closes either
        // stream, so the caller owns both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

    }

    private void launchCropper() {
        Intent intent = new Intent(getApplicationContext(), CropImage.class);

        // CropImage gets the same file to work on, with scaling on and a 3:5 aspect ratio; its
        // answer returns with request code 3.
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 5);

        startActivityForResult(intent, 3);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finish happens in navigateAway, and when an
        // interstitial is shown, only after it is closed.
        pendingAction = 901;
        showAdThenNavigate();
    }

    private void showAdThenNavigate()
    {
        // The shared interstitial's listener is replaced on every call, and pendingAction is read
        // only when the ad closes, so the callback acts on the latest action.
        if(MainActivity.interstitialAd!=null) {
            // The listener is set before any show, so its onAdClosed callback counts the ad,
            // starts cooldownTimer, requests the next interstitial and then runs navigateAway.
            MainActivity.interstitialAd.setAdListener(adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.adCounter++;
                    MainActivity.cooldownTimer.start();
                    AdRequest adReq = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity.interstitialAd.loadAd(adReq);
                    navigateAway();
                }
            });
        }

        // An ad is tried when canShowAd is false and no ad has been counted yet, or when canShowAd
        // is true and at least one has. The other two combinations go straight to navigateAway;
        // for example, canShowAd false with adCounter 1 never shows an ad here.
        if(!MainActivity.canShowAd && MainActivity.adCounter==0 || MainActivity.canShowAd && MainActivity.adCounter>0) {
            if (MainActivity.interstitialAd != null) {
                // When isLoaded returns false, no ad is shown and navigation happens directly.
                if (MainActivity.interstitialAd.isLoaded())
                    MainActivity.interstitialAd.show();
                else
                    navigateAway();
            }
            else
                navigateAway();
        }
        else
            navigateAway();
    }

    private void navigateAway()
    {
        switch (pendingAction)
        {
            case 101:
                Intent intent=new Intent(getApplicationContext(),Birthday_OverlayFrames.class);
                // clickpos is the overlay index with ad slots removed, so the frame screen gets
                // the same index in both grid modes.
                intent.putExtra("clickpos",clickedPosition);
                startActivity(intent);
                overridePendingTransition(R.anim.layout_left,R.anim.layout_right);
                break;

            case 901:
                finish();
                overridePendingTransition(R.anim.layout_left,R.anim.layout_right);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adListener is still null here if showAdThenNavigate never ran, or if the interstitial
        // was null each time it did.
        MainActivity.releaseAdListener(adListener);
    }
}
