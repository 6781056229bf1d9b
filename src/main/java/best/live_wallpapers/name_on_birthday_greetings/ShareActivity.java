/*
 * Works in two steps. open turns a saved file into a content URI, grants read access and starts
 * this screen with the URI as a string. onCreate parses it back, shows the picture, and lets the
 * share button send the same URI to the app the user picks.
 */
package best.live_wallpapers.name_on_birthday_greetings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a saved picture, whose URI arrives as the string extra "uripath", and shares it through
 * the system chooser.
 */
public class ShareActivity extends Activity {

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        imageUri = Uri.parse(getIntent().getStringExtra("uripath"));
        ((ImageView) findViewById(R.id.shared_image)).setImageURI(imageUri);

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The receiving app reads the file through the FileProvider URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }

    /**
     * Opens this screen on a saved file, shared through the app's FileProvider, as the editors do.
     */
    public static void open(Activity activity, File file) {
        Intent intent = new Intent(activity, ShareActivity.class);
        // The authority string has to equal the one the FileProvider is declared with, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "best.live_wallpapers.name_on_birthday_greetings.fileprovider", file);
        // The intent names this class, so the query resolves to this app's own ShareActivity and
        // the grant goes to the packages it lists.
        for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Passed as a string; onCreate parses it back with Uri.parse.
        intent.putExtra("uripath", uri.toString());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }
}
