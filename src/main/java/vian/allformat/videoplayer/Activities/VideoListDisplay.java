/*
 * Lists the videos of one folder, taken from the "foldername" and "foldersitems" extras, in a
 * vertical RecyclerView, and shows an empty message when the folder has none.
 */
package vian.allformat.videoplayer.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import vian.allformat.videoplayer.Adapters.VideoListDisplayAdapter;
import vian.allformat.videoplayer.Models.MediaFile;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Methods;

/**
 * The videos of one folder, from the "foldername" and "foldersitems" extras.
 */
public class VideoListDisplay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        String folderName = getIntent().getStringExtra("foldername");
        // MediaFile is Serializable, so the whole list arrives in the extra.
        ArrayList<MediaFile> files = (ArrayList<MediaFile>) getIntent().getSerializableExtra("foldersitems");
        Methods.toolbar(this, folderName);

        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The folder name goes to the adapter, which passes it on as the category name when a
        // video is played.
        rvList.setAdapter(new VideoListDisplayAdapter(this, files, folderName));
        if (files.isEmpty()) {
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
        }
    }
}
