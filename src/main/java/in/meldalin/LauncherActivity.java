/*
 * Shows a launch screen with styled text and then, after a delay, opens either the main screen or
 * the setup splash depending on stored database preferences. onCreate applies the fonts and lifts
 * the main thread's StrictMode restrictions. It then starts a background thread that sleeps and
 * afterwards picks the next activity. The choice reads two PreferenceHelper values: whether the
 * database is configured, and its stored version.
 */
package in.meldalin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.facebook.shimmer.ShimmerFrameLayout;

import util.PreferenceHelper;
import util.Typefaces;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds; the timer sleeps 500 ms beyond this, 3.5 seconds in all.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private ShimmerFrameLayout mShimmerViewContainer;
    TextView textView,textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launcherscreen);
        textView = findViewById(R.id.textView);
        textView2 = findViewById(R.id.textView2);


        try {

            // Both fonts are applied only when magmaw04_light resolves; the BerkshireSwash_Regular
            // lookup is not checked first.
            if (Typefaces.get(this, "magmaw04_light") != null) {

                textView.setTypeface(Typefaces.get(this, "BerkshireSwash_Regular"));
                textView2.setTypeface(Typefaces.get(this, "magmaw04_light"));

            }
        } catch (Exception e) {


            e.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT > 9) {
                // permitAll builds a thread policy with no restrictions, and it replaces the
                // policy on the main thread that runs onCreate.
                android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();

                StrictMode.setThreadPolicy(policy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Thread timerThread = new Thread() {

            public void run() {
                try {
                    // An interrupt ends the wait early, but the finally block still runs, so
                    // navigation happens either way.
                    sleep(SPLASH_TIME_OUT+500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Back before the wait ends has closed the launcher, and then nothing opens.
                    if (isFinishing()) {
                        return;
                    }

                    // Go to the main screen once the database is configured at version 3, otherwise to the splash setup
                    if(PreferenceHelper.IsdatabaseConfigure(LauncherActivity.this)){
                        // Only a stored version of exactly 3 leads to MainActivity; any other
                        // value, such as 1 or 2, goes to Splash.
                        if (PreferenceHelper.GetDataBaseVersion(LauncherActivity.this, 1)==3){
                            try {
                                Intent mainIntent1 = new Intent(LauncherActivity.this,MainActivity.class);
                                startActivity(mainIntent1);
                                finish();

                            } catch (Exception e) {
                                // If starting MainActivity throws, the same start is attempted
                                // once more before finishing.
                                e.printStackTrace();
                                Intent mainIntent1 = new Intent(LauncherActivity.this,MainActivity.class);
                                startActivity(mainIntent1);
                                finish();
                            }

                        }else {
                            Intent mainIntent1 = new Intent(LauncherActivity.this,Splash.class);
                            startActivity(mainIntent1);
                            finish();
                        }
                    }else {
                        Intent mainIntent1 = new Intent(LauncherActivity.this,Splash.class);
                        startActivity(mainIntent1);
                        finish();
                    }
                }

            }

        };

        timerThread.start();
    }
    /**
     * Formats today's date as two-digit day, two-digit month and four-digit year, separated by
     * hyphens. The English locale keeps the digits Western regardless of the device's language.
     */
    public static String currentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        return simpleDateFormat.format(new Date());
    }

    @Override
    protected void onStop() {
        super.onStop();



    }
}
