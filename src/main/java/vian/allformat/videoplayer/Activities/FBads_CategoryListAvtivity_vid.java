/*
 * Shows the status videos stored under one realtime-database node as a tappable list, and each tap
 * opens photovideoActivity_vid with that entry. onCreate builds the list and its adapter over the
 * shared mData list, then either starts loadList or, when offline, shows a dialog that calls
 * loadList once the network is back. loadList shows the loader, attaches a one-time read that only
 * hides the loader again, and attaches a child listener that appends each entry. onDestroy
 * detaches that child listener.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import vian.allformat.videoplayer.Adapters.FBads_Adapter_vid;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Data;
import vian.allformat.videoplayer.utilities.FunctionListener;
import vian.allformat.videoplayer.utilities.Methods;
import vian.allformat.videoplayer.utilities.Util;

/**
 * The status videos of one database node, named by the "Category" extra and titled by "Title".
 */
public class FBads_CategoryListAvtivity_vid extends AppCompatActivity {

    private Activity activity;
    /**
     * Shown when loadList starts and hidden by the one-time read, whether that read succeeds or is
     * cancelled.
     */
    private final Util.Loader dialog = new Util.Loader();
    /**
     * The adapter is built over this same list, so each add in onChildAdded is followed by a
     * notify call.
     */
    private final ArrayList<Data> mData = new ArrayList<>();
    private FBads_Adapter_vid mAdapterLy;
    private String category;
    /**
     * Kept as a field so that the skip button's listener can dismiss it.
     */
    private Dialog mDialog;
    /**
     * Stays null until loadList runs, so onDestroy has to check it: offline with no retry, nothing
     * was ever attached.
     */
    private DatabaseReference mDatabase;
    private ChildEventListener childEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        activity = this;
        category = getIntent().getStringExtra("Category");
        Methods.toolbar(activity, getIntent().getStringExtra("Title"));

        RecyclerView list = findViewById(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(activity));
        mAdapterLy = new FBads_Adapter_vid(activity, mData, new FunctionListener() {
            @Override
            public void Listener(Data data) {
                // Data is Serializable, so the whole entry travels as the "MyClass" extra.
                Intent i = new Intent(activity, photovideoActivity_vid.class);
                i.putExtra("MyClass", data);
                startActivity(i);
            }
        });
        list.setAdapter(mAdapterLy);

        if (Util.isNetworkConnected(activity)) {
            loadList();
        } else {
            showNoInternetDialog();
        }
    }

    private void loadList() {
        dialog.ShowDialog(activity);
        // The "Category" extra names a direct child of the database root.
        mDatabase = FirebaseDatabase.getInstance().getReference().child(category);
        // This read adds nothing to the list; it only tells when the node has been read, so the
        // loader can go away.
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                dialog.DismissDialog(activity);
            }

            public void onCancelled(DatabaseError error) {
                dialog.DismissDialog(activity);
            }
        });
        childEventListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
                // The client maps the child's fields by name onto Data through its no-argument
                // constructor, and entries are appended in the order they arrive.
                mData.add(dataSnapshot.getValue(Data.class));
                // The whole list is redrawn for each entry, not just the new row.
                mAdapterLy.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen takes no more entries.
        if (mDatabase != null) {
            mDatabase.removeEventListener(childEventListener);
        }
    }

    private void showNoInternetDialog() {
        View v = LayoutInflater.from(activity).inflate(R.layout.nointernet_dialog, null, false);
        // Not cancelable, so neither Back nor a tap outside can close it; the skip button is the
        // only way out.
        mDialog = new AlertDialog.Builder(activity).setView(v).setCancelable(false).create();
        // Clears the window's own background so that only the inflated layout's background shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Glide.with(activity).asBitmap().load(R.drawable.nointernet).into((ImageView) v.findViewById(R.id.img_connection));
        ((Button) v.findViewById(R.id.btn_skip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays up while still offline.
                if (Util.isNetworkConnected(activity)) {
                    mDialog.dismiss();
                    loadList();
                }
            }
        });
        mDialog.show();
    }
}
