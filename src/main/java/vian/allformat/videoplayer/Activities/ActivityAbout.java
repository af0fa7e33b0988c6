/*
 * Shows the about screen by inflating its layout when created; it keeps no state and handles no
 * input.
 */
package vian.allformat.videoplayer.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import vian.allformat.videoplayer.R;

public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
