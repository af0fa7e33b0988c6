/*
 * Offers one share button that opens the system chooser with a text message linking to this app's
 * store page. A tap reaches onClick, which first calls checkPermisson. If both permissions from
 * PermissionUtils are granted, the share intent is sent. Otherwise a permission request starts
 * instead, and the user has to tap again once the permissions are granted.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.PermissionUtils;

public class ActivityShare extends AppCompatActivity implements View.OnClickListener {

    ImageView share_selector;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        share_selector = (ImageView) findViewById(R.id.share_selector);
        share_selector.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // An empty builder yields a policy with no checks, so this call replaces any process-wide
        // VM policy with one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (view.getId() == R.id.share_selector) {
            if (checkPermisson()) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The link ends with getPackageName(), so it names whichever package is actually
                // installed.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Now MeLike Video Status Maker:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(Intent.createChooser(sendIntent, "Share to"));
            }
        }
    }

    /**
     * Returns true only when both permmisson[0] and permmisson[1] are granted. Otherwise it
     * requests the whole permmisson array with request code 3 and returns false at once, without
     * waiting for the user's answer.
     */
    public Boolean checkPermisson() {
        if ((PermissionUtils.hasPermission(activity, PermissionUtils.permmisson[0])) && (PermissionUtils.hasPermission(activity, PermissionUtils.permmisson[1])))
            return (true);

        PermissionUtils.requestPermissions(activity, PermissionUtils.permmisson, 3);
        return (false);
    }
}
