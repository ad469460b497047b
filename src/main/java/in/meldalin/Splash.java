/*
 * Shows the splash layout and starts DatabaseService from onCreate; a failure to start is only
 * logged.
 */
package in.meldalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run screen: shows while DatabaseService builds the database, which then opens
 * MainActivity and finishes this screen through the static activity field.
 */
public class Splash extends AppCompatActivity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Stored before startService, so the field already holds this screen when the service uses
        // it.
        activity = Splash.this;
        try {
            startService(new Intent(Splash.this, DatabaseService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
