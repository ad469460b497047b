/*
 * Shows a list of image URLs passed in the launching intent as a swipeable full-screen pager,
 * opened at a chosen position, under an action bar titled from the intent. onCreate reads the
 * extras, enables the up arrow and sets the title, then hands the list to ShowData, which builds
 * the pager adapter on the UI thread. ShowData reads the index field, so onCreate stores it before
 * calling ShowData.
 */
package in.meldalin;

import adapter.ViewPageAdapterFullScreen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import util.TypefaceSpan;
import util.Typefaces;

public class FullScreenImagePost extends AppCompatActivity {
    ArrayList<String> Imgurl;
    private int index=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreenimage);

        Bundle extras = getIntent().getExtras();
        extras.getString("IMGURL");
        String title = extras.getString("FLOWER_NAME");
        // getInt returns 0 when "index" is absent, so the pager then opens on the first image.
        index=extras.getInt("index");
        Imgurl=extras.getStringArrayList("Array");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (title != null&& !title.equals("")) {
            setActionBarTitle(this, title,this.getSupportActionBar());

        } else {
            setActionBarTitle(this, title,this.getSupportActionBar());

        }


        ShowData(Imgurl);

    }


    public void ShowData(final  ArrayList<String> Imgurl) {

        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    // A null or empty list leaves the pager without an adapter, so no images are
                    // shown.
                    if (Imgurl != null && !Imgurl.isEmpty()) {
                        ViewPageAdapterFullScreen adapter = new ViewPageAdapterFullScreen(FullScreenImagePost.this, Imgurl);
                        ViewPager viewPager = findViewById(R.id.myfivepanelpager);
                        viewPager.setAdapter(adapter);
                        // The position is applied after the adapter is set; for example, index 2
                        // in a five-item list opens on the third image.
                        viewPager.setCurrentItem(index);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setActionBarTitle(Context context, String title,ActionBar ac) {
        try {

            // The whole title, from 0 to its length, is drawn in this font only when it loads;
            // otherwise the plain text is used.
            if (Typefaces.get(context, "magmaw04_light") != null) {

                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(context,"magmaw04_light" ), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ac.setTitle(s);
            } else {

                ac.setTitle(title);
            }
        } catch (Exception e) {


            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate arrives as android.R.id.home and acts like Back; other
        // items return false so default menu handling continues.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;

        }

    }
}
