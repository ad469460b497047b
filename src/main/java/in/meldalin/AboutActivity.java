/*
 * Shows the static about layout; nothing is read from the starting intent and no other state is
 * set.
 */
package in.meldalin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen. Opened from the More tab; its title comes from the manifest label.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
