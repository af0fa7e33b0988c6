/*
 * Collects the .jpg, .png and .mp4 files from WhatsApp's two known statuses folders into a
 * three-column grid. onCreate shows them at once if the first listed permission is already
 * granted, and otherwise asks for all of them. The permission result calls showStatuses again once
 * that permission is held. showStatuses scans both folders into one list, hands it to
 * ImageAdapter, and shows the empty message when nothing was found.
 */
package vian.allformat.videoplayer.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import vian.allformat.videoplayer.Adapters.ImageAdapter;
import vian.allformat.videoplayer.Models.AllPojo;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Methods;
import vian.allformat.videoplayer.utilities.PermissionUtils;

/**
 * The images and videos in WhatsApp's statuses folder; a tap opens one to save or share it.
 */
public class WhatsappStatusSaverActivity extends AppCompatActivity {

    /** Where WhatsApp keeps the statuses it has shown, before and after Android 11. */
    private static final String[] STATUS_FOLDERS = {"WhatsApp/Media/.Statuses", "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};

    private RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        Methods.toolbar(this, "Status Saver");
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        // Only the first entry of the permission array decides whether storage can be read.
        if (PermissionUtils.hasPermission(this, PermissionUtils.permmisson[0])) {
            showStatuses();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.permmisson, 3);
        }
    }

    /**
     * The request code is not checked: any result leads to a fresh permission check, and nothing
     * is shown while it stays denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.hasPermission(this, PermissionUtils.permmisson[0])) {
            showStatuses();
        }
    }

    private void showStatuses() {
        ArrayList<AllPojo> statuses = new ArrayList<>();
        // Both folders are scanned and their files go into one list, those of the first folder
        // first.
        for (String folder : STATUS_FOLDERS) {
            File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            // listFiles gives null when the folder is missing or unreadable, and that folder is
            // then skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Lowercased for the test only, so ".JPG" matches too, while the stored path keeps
                // its case; other files, such as hidden markers, are left out.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4")) {
                    statuses.add(new AllPojo(file.getAbsolutePath()));
                }
            }
        }
        rvList.setAdapter(new ImageAdapter(this, statuses, rvList, false));
        // Set both ways, since this method runs again after the permission result.
        findViewById(R.id.tvEmpty).setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
