/*
 * Pages through a list of saved status files, starting at the "pos" extra, and acts on the page in
 * view. current() turns the pager's current index into a File, and the save, share and delete
 * actions all start from it. Delete also removes the entry from itemList and sets the adapter
 * again, or closes the screen when nothing is left.
 */
package vian.allformat.videoplayer.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import vian.allformat.videoplayer.Adapters.MyCustomPagerAdapter;
import vian.allformat.videoplayer.Models.AllPojo;
import vian.allformat.videoplayer.R;

/**
 * Pages through the statuses of "itemList" from "pos"; the shown one can be saved into
 * Downloads/VideoStatus, shared, or deleted when "isDeleteVisible" allows it.
 */
public class ImageDisplayShareActivity extends AppCompatActivity {

    private ArrayList<AllPojo> itemList;
    private ViewPager viewPager;
    private MyCustomPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display_share);

        // Each entry's status name is a file path, as WhatsappStatusSaverActivity builds it.
        itemList = (ArrayList<AllPojo>) getIntent().getSerializableExtra("itemList");
        viewPager = findViewById(R.id.viewPager);
        adapter = new MyCustomPagerAdapter(this, itemList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
        View btnDelete = findViewById(R.id.btnDelete);
        // Hidden unless the caller passes true, since the extra defaults to false.
        btnDelete.setVisibility(getIntent().getBooleanExtra("isDeleteVisible", false) ? View.VISIBLE : View.GONE);
        btnDelete.setOnClickListener(v -> delete());
    }

    private File current() {
        // Always reads the page in view at call time, so each action applies to what the user
        // sees.
        return new File(itemList.get(viewPager.getCurrentItem()).getStatus_name());
    }

    private void save() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
        // Its result is not checked: a folder that cannot be made shows up as an IOException from
        // the copy below.
        folder.mkdirs();
        File source = current();
        try {
            // REPLACE_EXISTING lets the same status be saved twice, overwriting the earlier copy
            // instead of failing.
            Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toasty.success(this, "Saved to Downloads/VideoStatus.", Toast.LENGTH_SHORT, true).show();
        } catch (IOException e) {
            Toasty.error(this, "Could not save it.", Toast.LENGTH_SHORT, true).show();
        }
    }

    private void share() {
        // File URIs are shared as ActivityShare does, with the VM checks off.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        File file = current();
        Intent share = new Intent(Intent.ACTION_SEND);
        // Only a name ending in lowercase ".mp4" goes out as a video; anything else is sent as an
        // image.
        share.setType(file.getName().endsWith(".mp4") ? "video/*" : "image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    private void delete() {
        int position = viewPager.getCurrentItem();
        // The entry leaves the list whatever delete() returns.
        current().delete();
        itemList.remove(position);
        // When the last status is deleted, the screen closes instead of showing an empty pager.
        if (itemList.isEmpty()) {
            finish();
            return;
        }
        // Set again, since the pager keeps the pages it has made through a plain data change.
        viewPager.setAdapter(adapter);
        // Keeps the index in range. With three items and the last one (2) deleted, min(2, 1) shows
        // the new last page; deleting index 0 stays at 0, which now holds the next item.
        viewPager.setCurrentItem(Math.min(position, itemList.size() - 1));
    }
}
