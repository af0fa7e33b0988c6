/*
 * Shows a start button that records the first launch as done, opens the status saver and closes
 * this screen.
 */
package vian.allformat.videoplayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.Util;

/**
 * Shown before the status saver opens for the first time.
 */
public class StatusWelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_welcome);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before leaving, so later launches can skip this screen.
                Util.setFirstLaunchDone(StatusWelcomeActivity.this);
                startActivity(new Intent(StatusWelcomeActivity.this, WhatsappStatusSaverActivity.class));
                // Finishing removes the welcome screen from the back stack, so Back from the saver
                // does not return here.
                finish();
            }
        });
    }
}
