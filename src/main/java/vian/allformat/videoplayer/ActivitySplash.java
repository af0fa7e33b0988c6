/*
 * The launcher screen. It builds the three API URLs from the base_url string and the Retrofit
 * ApiInterface, both kept in static fields, and holds the static lists that ApiService fills with
 * trending, language and category videos. It then starts MainActivity and finishes. Everything
 * here is static, so it is shared by every screen and lives as long as the process.
 */
package vian.allformat.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import retrofit2.Retrofit;
import vian.allformat.videoplayer.Activities.MainActivity;
import vian.allformat.videoplayer.Models.ApiInterface;
import vian.allformat.videoplayer.Models.VideoDetails;

/**
 * The launcher: sets up the status-video API that ApiService calls and the lists it fills, then
 * opens the home screen.
 */
public class ActivitySplash extends AppCompatActivity {

    /**
     * Null until onCreate below has run.
     */
    public static ApiInterface apiInterface;
    public static String languageVideoAPI, categoryVideoAPI, fullScreenVideoAPI;

    /**
     * These lists start empty and are shared across screens; this class never fills them.
     */
    public static ArrayList<VideoDetails> listTrending = new ArrayList<>();

    public static ArrayList<VideoDetails> langBengali = new ArrayList<>(), langEnglish = new ArrayList<>(),
            langGujarati = new ArrayList<>(), langHindi = new ArrayList<>(), langKanada = new ArrayList<>(),
            langKashmiri = new ArrayList<>(), langMalayalam = new ArrayList<>(), langMarathi = new ArrayList<>(),
            langPunjabi = new ArrayList<>(), langSindhi = new ArrayList<>(), langTamil = new ArrayList<>(),
            langTelugu = new ArrayList<>(), langUrdu = new ArrayList<>();

    public static ArrayList<VideoDetails> catBirthday = new ArrayList<>(), catCute = new ArrayList<>(),
            catEmotional = new ArrayList<>(), catFunny = new ArrayList<>(), catGujarati = new ArrayList<>(),
            catHeartBroken = new ArrayList<>(), catHindi = new ArrayList<>(), catLove = new ArrayList<>(),
            catRomantic = new ArrayList<>(), catSad = new ArrayList<>(), catTrending = new ArrayList<>(),
            catWedding = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each path is appended directly, so base_url must end in "/"; Retrofit's baseUrl also
        // rejects a URL whose path does not end in a slash.
        String baseUrl = getString(R.string.base_url);
        languageVideoAPI = baseUrl + "language";
        categoryVideoAPI = baseUrl + "category";
        fullScreenVideoAPI = baseUrl + "fullscreen";
        // Callbacks come on the main thread, where ApiService touches the dialog and the lists.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        apiInterface = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);

        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash screen off the back stack, so Back from home leaves the app.
        finish();
    }
}
