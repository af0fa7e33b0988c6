/*
 * Shows a grid of entries read from the "trend_vid" node of Firebase Realtime Database, with nine
 * category images that open other list screens, plus an AdMob interstitial and a Facebook native
 * banner ad. onCreate creates a folder on external storage, starts both ads, sets up the toolbar,
 * then either attaches the database listeners or shows a blocking no-internet dialog whose button
 * repeats that same attach once the network is back. The child listener appends each received
 * entry to mData, the list handed to the adapter, and tapping an entry opens
 * photovideoActivity_vid with that Data. mDatabase is shared with onDestroy, which detaches the
 * child listener. checkPermisson and onRequestPermissionsResult form a separate path that copies
 * the watermark.png asset into the app's internal files directory once the permissions are
 * granted.
 */
package vian.allformat.videoplayer.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import vian.allformat.videoplayer.Adapters.FBads_Adapter_vid;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Data;
import vian.allformat.videoplayer.utilities.FunctionListener;
import vian.allformat.videoplayer.utilities.PermissionUtils;
import vian.allformat.videoplayer.utilities.Util;

public class photonewListAvtivity_vid extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    public Activity activity;
    private GridLayoutManager gridLayoutManager;
    private DatabaseReference mDatabase;
    private FBads_Adapter_vid mAdapterLy;
    /**
     * Loading indicator shown while the database is read; it is closed by whichever comes first of
     * the single-value callback or a child being added.
     */
    private Util.Loader dialog = new Util.Loader();
    private RecyclerView VidItem_List;
    private Dialog mDialog;
    private AlertDialog.Builder alert;
    private ImageView trend,love,english,tamil,sad,festival,brithday,gujrati,punjabi;
    /**
     * Backing list passed to the adapter when it is built; onChildAdded appends to this same list
     * and then asks the adapter to redraw.
     */
    private ArrayList<Data> mData = new ArrayList<>();
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ly);

        // Folder at the external storage root; a toast is shown when it already exists, and the
        // boolean result of mkdir is not checked.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Video Player 2020");
        if (folder.exists()){
            Toast.makeText(getApplicationContext(),"Already Downloaded",Toast.LENGTH_LONG).show();
        }else {
            folder.mkdir();
        }

            // Set before the network check, because the loader, the Firebase callbacks and the
            // dialogs all use activity rather than this.
            activity =this;


        // Any exception thrown while setting up either ad is swallowed here, so the toolbar, list
        // and category buttons below are still built.
        try {

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            interstitialAd =new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.AdmobInterstitial));
            // The ad is shown the moment it finishes loading; close and load failure do nothing,
            // and there is no second load request.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });

            // Must come after the ad unit id and listener are set, because the request starts here
            // and reports back through that listener.
            loadInterstitial();

            nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.FBNativedBanner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores a load callback for any ad object other than the one currently held
                    // in the field.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    inflateAd(nativeBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeBannerAd.loadAd();

        }catch (Exception e){

        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_back));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The listeners are attached before mAdapterLy is created further down; their callbacks
        // are delivered later on the main thread, after onCreate has returned and the adapter
        // exists.
        if (Util.isNetworkConnected(activity)){
            dialog.ShowDialog(activity);
            this.mDatabase = FirebaseDatabase.getInstance().getReference().child("trend_vid");
            // This one-shot read only closes the loader; it matters when the node is empty,
            // because then onChildAdded never fires to close it.
            this.mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(DataSnapshot snapshot) {
                    dialog.DismissDialog(activity);
                }

                public void onCancelled(DatabaseError error) {
                    dialog.DismissDialog(activity);
                }
            });
            // The child listener stays attached until onDestroy and receives every existing child
            // first, then each later addition.
            this.mDatabase.addChildEventListener(this.childEventListener);
        }else {
            showNoInternetDialog();

        }




        trend = findViewById(R.id.trend);
        love = findViewById(R.id.love);
        english =  findViewById(R.id.english);
        tamil  =  findViewById(R.id.tamil);
        sad  =  findViewById(R.id.sad);
        festival = findViewById(R.id.festival);
        brithday = findViewById(R.id.birthday);
        gujrati  = findViewById(R.id.gujrati);
        punjabi  = findViewById(R.id.punjabi);

        VidItem_List =  findViewById(R.id.VidItem_List);

        trend.setOnClickListener(this);
        love.setOnClickListener(this);
        english.setOnClickListener(this);
        tamil.setOnClickListener(this);
        sad.setOnClickListener(this);
        festival.setOnClickListener(this);
        brithday.setOnClickListener(this);
        gujrati.setOnClickListener(this);
        punjabi.setOnClickListener(this);



        // Six-column grid, but both branches of the span lookup return 6, so every item fills a
        // whole row and the list shows one item per line.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 5 == 0) {
                    return 6;
                } else {
                    return 6;
                }
            }
        });
        VidItem_List.setLayoutManager(gridLayoutManager);

        // An item click passes the tapped Data to photovideoActivity_vid under the extra key
        // "MyClass".
        this.mAdapterLy = new FBads_Adapter_vid(this.activity, this.mData, new FunctionListener() {
            @Override
            public void Listener(Data data) {
                Intent i =new Intent(activity, photovideoActivity_vid.class);
                i.putExtra("MyClass",data);
                startActivity(i);
            }
        });



        VidItem_List.setAdapter(mAdapterLy);

    }


    /**
     * Created as a field initializer, so the same instance exists before onCreate and is the one
     * attached in onCreate or on retry and removed in onDestroy.
     */
    private ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildKey) {
            // Entries are appended in the order Firebase delivers them, and the whole list is
            // redrawn for each one; closing the loader again on later children is repeated work
            // only.
            mData.add(dataSnapshot.getValue(Data.class));
            dialog.DismissDialog(activity);
            mAdapterLy.notifyDataSetChanged();
        }

        // Changes, removals and moves are ignored, so mData only grows while the screen is open
        // and edits to the node are not reflected.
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
    };

    /**
     * Shows the interstitial only if it exists and has finished loading, so calling it early does
     * nothing.
     */
    private void showInterstitial() {
        if ((interstitialAd != null) && (interstitialAd.isLoaded())) {
            interstitialAd.show();
        }
    }

    /**
     * Skips the request while one is in flight or an ad is already loaded, avoiding duplicate
     * requests.
     */
    private void loadInterstitial() {
        if ((!interstitialAd.isLoading()) && (!interstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Inflates the banner layout into native_banner_ad_container, fills its text from the loaded
     * ad and registers it; unregisterView first drops any earlier registration of this ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();


        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);


        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        // The container is cleared before adding, so only this options view sits at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Only the title and the call-to-action button respond to clicks; the icon view is passed
        // to the ad separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onClick(View v) {
        // Both intents are built on every click, but each case starts only one: trend, english,
        // festival, birthday and punjabi open GGLads_CategoryListAvtivity_vid, while love, tamil,
        // sad and gujrati open FBads_CategoryListAvtivity_vid. "Category" carries the database
        // node name and "Title" the label; an id outside the switch starts nothing.
        Intent i =new Intent(activity, GGLads_CategoryListAvtivity_vid.class);
        Intent j =new Intent(activity, FBads_CategoryListAvtivity_vid.class);

        switch(v.getId())   {
            case R.id.trend:
                i.putExtra("Category","trend_vid");
                i.putExtra("Title","Trending");
                startActivity(i);
                break;
            case R.id.love:
                j.putExtra("Category","love_vid");
                j.putExtra("Title","Love");
                startActivity(j);
                break;
            case R.id.english:
                i.putExtra("Category","english_vid");
                i.putExtra("Title","English");
                startActivity(i);
                break;
            case R.id.tamil:
                j.putExtra("Category","tamil_vid");
                j.putExtra("Title","Tamil");
                startActivity(j);
                break;
            case R.id.sad:
                j.putExtra("Category","sad_vid");
                j.putExtra("Title","Sad");
                startActivity(j);
                break;
            case R.id.festival:
                i.putExtra("Category","festival_vid");
                i.putExtra("Title","Festival");
                startActivity(i);
                break;
            case R.id.birthday:
                i.putExtra("Category","birthday_vid");
                i.putExtra("Title","Birthday");
                startActivity(i);
                break;
            case R.id.gujrati:
                j.putExtra("Category","gujrati_vid");
                j.putExtra("Title","Gujrati");
                startActivity(j);
                break;
            case R.id.punjabi:
                i.putExtra("Category","punjabi_vid");
                i.putExtra("Title","Punjabi");
                startActivity(i);
                break;
        }

    }


    /**
     * The dialog is not cancelable, so back and outside taps do not close it; the only way out is
     * the skip button pressed while the network is up. Pressed offline, it does nothing and the
     * dialog stays.
     */
    private void showNoInternetDialog() {
        alert = new AlertDialog.Builder(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.nointernet_dialog, null, false);
        ImageView img_connection = v.findViewById(R.id.img_connection);
        Button btn_skip = v.findViewById(R.id.btn_skip);
        alert.setView(v);
        alert.setCancelable(false);
        mDialog = alert.create();
        // A transparent window background lets the inflated layout supply its own shape.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Glide.with(activity).asBitmap()
                .load(R.drawable.nointernet)
                .into(img_connection);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the same attach as onCreate; mDatabase is assigned here so onDestroy can
                // detach the listener after a retry.
                if (Util.isNetworkConnected(activity)){
                    mDialog.dismiss();
                    dialog.ShowDialog(activity);
                    mDatabase = FirebaseDatabase.getInstance().getReference().child("trend_vid");
                    mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot snapshot) {
                            dialog.DismissDialog(activity);
                        }

                        public void onCancelled(DatabaseError error) {
                            dialog.DismissDialog(activity);
                        }
                    });
                    mDatabase.addChildEventListener(childEventListener);
                }
            }
        });
        mDialog.show();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen takes no more entries.
        if (mDatabase != null) {
            mDatabase.removeEventListener(childEventListener);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Code 3 is the request code that checkPermisson uses; other codes are ignored.
            switch (requestCode) {
                case 3:
                    // Each granted entry before the first denial calls writeFileToStorage, whose
                    // existence check means only the first call actually copies the file.
                    for (int i = 0; i < grantResults.length; i++) {
                        // The first denial ends handling, so a permission denied after a grant
                        // can still follow a write made on an earlier grant.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The rationale flag is true when the user denied without choosing
                                // not to be asked again; only then is the dialog offering the
                                // settings screen shown, otherwise the denial is silent.
                                boolean showRationale = activity.shouldShowRequestPermissionRationale(permissions[i]);
                                if (showRationale) {
                                    new AlertDialog.Builder(activity)
                                            .setTitle("Permmission Alert")
                                            .setMessage("Please Give Permmission To Access Files")
                                            .setPositiveButton("Allow", (dialogInterface, which) -> PermissionUtils.goToAppSettings(activity))
                                            .setNeutralButton("Cancel", (dialogInterface, which) -> dialogInterface.dismiss())
                                            .create()
                                            .show();
                                }

                            }
                            return;
                        } else {
                            // The write runs only on KitKat or later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                writeFileToStorage();
                            }
                        }
                    }
                    break;
            }
    }

    /**
     * Copies the bundled watermark.png asset to getFilePath, doing nothing once the target file
     * exists, so repeated grants do not rewrite it.
     */
    public void writeFileToStorage() {
        AssetManager assetManager = activity.getAssets();
        if (new File(getFilePath()).exists()) {
            return;
        }

        Util.createFilesDir(activity);

        // Try-with-resources closes both streams on the early return at end of stream and when an
        // exception is thrown.
        try (InputStream inputStream = assetManager.open("watermark.png");
             OutputStream myOutput = new FileOutputStream(getFilePath())) {
            // The buffer is sized from the stream's available() estimate; each read chunk is
            // written out until read returns -1, which ends the method.
            byte[] buffer = new byte[inputStream.available()];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    myOutput.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } catch (FileNotFoundException e) {
            // Errors are only printed; the caller is not told the copy failed, and a partly
            // written file would make the existence check skip later attempts.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getFilePath() {
        // The same internal-storage path is used both for the existence check and as the copy
        // target.
        return activity.getFilesDir().getAbsolutePath() + "/watermark.png";
    }

    /**
     * Returns true and copies the watermark when the first two entries of
     * PermissionUtils.permmisson are both held; otherwise it requests the whole array with code 3
     * and returns false, leaving the copy to onRequestPermissionsResult.
     */
    public Boolean checkPermisson() {
        if ((PermissionUtils.hasPermission(activity, PermissionUtils.permmisson[0]))
                && (PermissionUtils.hasPermission(activity, PermissionUtils.permmisson[1]))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                writeFileToStorage();
            }

            return true;
        }
        PermissionUtils.requestPermissions(activity, PermissionUtils.permmisson, 3);
        return false;
    }
}
