/*
 * Drives runtime permission requests for an Activity and routes the outcome back through
 * callbacks. checkStoragePermission either calls GrantCallback at once or records the requested
 * kind in the static currentType and starts the request flow. showPermissionDialog shows a custom
 * explanation dialog first when Android says a rationale is due, and otherwise requests straight
 * away; both paths use request code 33. The Activity must forward its permission result to
 * onRequestPermissionsResult, which reads currentType to choose a PermissionCallback method, a
 * toast, or a dialog leading to settings. A second flow started before the first result arrives
 * overwrites currentType.
 */
package best.live_wallpapers.name_on_birthday_greetings.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PermissionHelper {

    /*=============================== Class fields ===============================================*/
    private static String appName = "Birthday Cake with Name Photo";
    /**
     * While this is false, checkStoragePermission skips every check and reports the permission as
     * ready.
     */
    private static boolean needsStorage = false;//Change if your app needs storage Permission
    // Dialog messages
    private static String storageMessage = "To Use Your Photos in this App, allow " + appName + " to Access Storage";
    private static String cameraMessage = "To Capture Photos using your device Camera, allow " + appName + " to Capture photos";

    /**
     * Kind of the pending code-33 request, read when its result arrives: 0 is write storage, 1 is
     * read storage and 2 is camera.
     */
    private static int currentType;
    /**
     * Read only for request code 34, where entry i must describe permissions[i] of that result.
     */
    private static ArrayList<PermissionType> permissionTypes;

    /*=============================== Permission Enums & inner classes ===========================*/
    private enum PermissionType{
        READ,
        WRITE,
        CAMERA
    }

    /*=============================== Permission Dialogs =========================================*/
    private static void openAppSettings(Activity activity) {
        // A null activity does nothing.
        if(activity != null){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(intent);
            Toast.makeText(activity, "Click on Permissions", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Plain alert whose OK button opens the app's settings; Cancel has no listener and only closes
     * the dialog.
     */
    private static void showRationale(final Activity activity, String message){
        new AlertDialog.Builder(activity).setMessage(message)
                .setTitle(appName)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openAppSettings(activity);
                    }
                }).setNegativeButton("Cancel", null).create().show();
    }

    private static void showPermissionDialog(Context context, int permissionType, String message){
        // The context must be an Activity, since the cast fails otherwise.
        final Activity activity = (Activity)context;
        // An unknown type keeps READ_EXTERNAL_STORAGE with an empty toast text.
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        String toast = "";

        if(permissionType == 1){
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            toast = "Sorry.. images cannot be retrieved, please allow storage permission in app settings, to see images";
        }else if(permissionType == 0){
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            toast = "Sorry.. images can not be stored, please allow storage permission in app settings";
        }else if(permissionType == 2){
            permission = Manifest.permission.CAMERA;
            toast = "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings";
        }

        // Android returns true here after an earlier denial that was not marked never-ask-again,
        // so the custom explanation appears only then; a first request, or a blocked one, goes
        // straight to the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            LinearLayout contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundColor(Color.WHITE);
            // Padding and margins in this dialog are raw pixels, not density-independent units.
            contentLayout.setPadding(20, 20, 20, 20);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0, 20, 0, 10);

            final TextView textView = new TextView(activity);
            textView.setLayoutParams(textParams);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            contentLayout.addView(textView);

            LinearLayout buttonRow = new LinearLayout(activity);
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setBackgroundColor(Color.WHITE);
            // A weight sum of 2, with two zero-width children of weight 1 each, gives each button
            // half the row.
            buttonRow.setWeightSum(2);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 30, 0, 30);
            buttonRow.setLayoutParams(params);

            //Cancel Button
            TextView cancelButton = new TextView(activity);
            cancelButton.setText("Not Now");
            cancelButton.setTextSize(20);
            cancelButton.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cancelButton.setTextColor(Color.parseColor("#009688"));
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTypeface(Typeface.DEFAULT_BOLD);
            buttonRow.addView(cancelButton);

            // OK Button
            TextView okButton = new TextView(activity);
            okButton.setText("Continue");
            okButton.setTextSize(20);
            okButton.setTypeface(Typeface.DEFAULT_BOLD);
            okButton.setGravity(Gravity.CENTER);
            okButton.setTextColor(Color.parseColor("#009688"));
            okButton.setLayoutParams(new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttonRow.addView(okButton);

            contentLayout.addView(buttonRow);
            dialog.setContentView(contentLayout);

            textView.setText(message);
            // These values are copied into final locals so the click listeners below can use them.
            final String errorMessage = toast;
            final String requestedPermission = permission;

            // Not Now closes the dialog and shows the denial toast without making any request.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The finally block schedules the request even if dismiss throws.
                    try{
                        dialog.dismiss();
                    }finally {
                        // The request is posted 100 ms after dismissing, so it runs on a later
                        // turn of the main looper, outside this click handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{requestedPermission}, 33);
                            }
                        }, 100);
                    }

                }
            });
            dialog.show();
        }else{
            // When no explanation is due, the system prompt is requested at once with the same
            // code 33.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission}, 33);
        }
    }

    /*=============================== Permission Callback ========================================*/
    public static void checkStoragePermission(Activity activity, GrantCallback callback){
        // check if  permission is needed or not
        if(needsStorage &&
                (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
            // Recorded before the request so the result handler knows to call onStorageGranted.
            currentType = 1;
            showPermissionDialog(activity, 1, PermissionHelper.storageMessage);

        } else {
            // permission already granted or not needed
            callback.onPermissionReady();

        }
    }

    /**
     * Handles a permission result forwarded by the Activity. Codes 34 and 33 return true after
     * their toasts, dialogs or callbacks; any other code calls onNoPermissionNeeded and returns
     * false.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback){
        //Asking request Permissions
        if (requestCode == 34){
            String permission;
            PermissionType type;
            // Walks every result of a code-34 request and pairs each permission with its type by
            // index, so the arrays and permissionTypes must line up.
            for(int i = 0; i < permissions.length; i++){
                permission = permissions[i];
                type = permissionTypes.get(i);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // user rejected the permission
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission );
                    // Only denials that Android would still allow asking about again get a toast;
                    // a denial marked never-ask-again shows nothing here.
                    if (showRationale) {
                        switch (type){
                            case CAMERA :
                                Toast.makeText(activity, "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings",
                                        Toast.LENGTH_LONG).show();
                                break;
                            case WRITE :
                                Toast.makeText(activity, "Sorry.. images can not be stored, please allow storage permission in app settings",
                                        Toast.LENGTH_LONG).show();
                                break;
                            case READ :
                                Toast.makeText(activity, "Sorry.. images cannot be retrieved, please allow storage permission in app settings, to see images",
                                        Toast.LENGTH_LONG).show();
                                break;
                        }

                    }
                }
            }
            return true;
        }else if (requestCode == 33){
            switch (requestCode) {
                case 33:
                    // Only the first result is read, since code 33 requests carry one permission.
                    // An interrupted request delivers empty arrays and changes nothing.
                    if (grantResults.length == 0) break;
                    // A grant calls the callback for the kind recorded in currentType, where 0 and
                    // 1 both count as storage.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //PERMISSION WAS GRANTED
                        switch (currentType){
                            case 0:
                            case 1:
                                callback.onStorageGranted();
                                break;
                            case 2:
                                callback.onCameraGranted();
                                break;
                        }

                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // user rejected the permission
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0] );
                        // A rationale still being due means the user can be asked again later, so
                        // a toast is shown; for example, currentType 2 gives the camera message.
                        if (showRationale) {
                            String toast = null;
                            switch (currentType){
                                case 0:
                                    toast =  "Sorry.. images can not be stored, please allow storage permission in app settings";
                                    break;
                                case 1:
                                    toast =  "Sorry.. images cannot be retrieved, please allow storage permission in app settings, to see images";
                                    break;
                                case 2:
                                    toast =  "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings";
                                    break;
                            }
                            // A currentType outside 0 to 2 leaves toast null and shows nothing.
                            if(toast != null) Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
                        } else {
                            // With no rationale due after a denial, Android will not show its
                            // prompt again, so showRationale offers a way to the app's settings
                            // screen instead.
                            switch (currentType){
                                case 0:
                                    showRationale(activity, "You need to allow Access to Storage for Store images");
                                    break;
                                case 1:
                                    showRationale(activity, "You need to allow Access to Storage to use your images in this App");
                                    break;
                                case 2:
                                    showRationale(activity, "You need to allow Access to Camera to capture images in this App ");
                                    break;
                            }
                        }
                    }
                    break;
            }
            return true;
        }else{
            // Any other request code falls outside the codes this helper handles.
            callback.onNoPermissionNeeded();
        }
        return false;
    }

    //Interfaces
    public interface GrantCallback{
        void onPermissionReady();
    }

    public interface PermissionCallback{
        void onStorageGranted();

        void onCameraGranted();

        void onNoPermissionNeeded();
    }
}
