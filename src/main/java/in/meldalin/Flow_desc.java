/*
 * Looks up a flower by slug in the default Realm and fills four labels and an image from the first
 * match. onCreate binds the views, reads the slug and runs the query. ShowDescription formats the
 * fields, with orNA supplying the fallback text. The up arrow closes the screen.
 */
package in.meldalin;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import jalvavik.FlowerDesGtSt;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Shows the stored description of one flower: extra "URLNAME" is its slug. The description is the
 * FlowerDesGtSt with that slug: name, botanical name, family, significance and image.
 */
public class Flow_desc extends AppCompatActivity {

    ImageView imgflower;
    ProgressBar pb;
    TextView txtname, txtbotname, txtfamily, txtsignificance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_desc);
        // Needs a theme with an action bar, since getSupportActionBar returns null otherwise; this
        // line runs outside the try.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imgflower = findViewById(R.id.imgflower);
        pb = findViewById(R.id.flowerimagepb);
        txtname = findViewById(R.id.txtname);
        txtbotname = findViewById(R.id.txtbotname);
        txtfamily = findViewById(R.id.txtfamily);
        txtsignificance = findViewById(R.id.txtsignificance);
        try {
            String slug = getIntent().getStringExtra("URLNAME");
            Realm realm = Realm.getDefaultInstance();
            // findAll returns every stored description with this slug; when several share it, only
            // the first is shown.
            RealmResults<FlowerDesGtSt> results = realm.where(FlowerDesGtSt.class).equalTo("slug", slug).findAll();
            if (results != null && results.size() > 0) {
                ShowDescription(results.get(0));
            } else {
                // With no match, the labels stay as laid out and a short notice appears.
                Toast.makeText(Flow_desc.this, "Flower description not available.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure, such as reading Realm, is printed, and the screen keeps its layout
            // texts.
            e.printStackTrace();
        }
    }

    /**
     * Empty fields, and a significance that counts as none, are shown as "N/A". The image is the stored file name on the flower image host.
     */
    public void ShowDescription(FlowerDesGtSt flower) {
        getSupportActionBar().setTitle(flower.getName());
        txtname.setText(flower.getName());
        txtbotname.setText("Botanical name: " + orNA(flower.getBot_name()));
        txtfamily.setText("Family: " + orNA(flower.getFamily()));
        // issig decides whether the significance text appears at all; when it is false, "N/A" is
        // shown even if text is stored.
        txtsignificance.setText("Significance: " + (flower.issig() ? flower.getSignificance() : "N/A"));
        // The image is requested only for a non-empty file name, and pb is handed to the loader
        // along with the target view.
        if (flower.getImage_url() != null && !flower.getImage_url().equals("")) {
            new loadimage.ImageLoader(Flow_desc.this).DisplayImageofwall("https://assets.example/img/" + flower.getImage_url(), imgflower, 200, true, pb);
        }
    }

    /**
     * Returns "N/A" for null or empty input and the value otherwise, e.g. orNA("") gives "N/A" and
     * orNA("Rosaceae") gives "Rosaceae".
     */
    private String orNA(String value) {
        return value != null && !value.equals("") ? value : "N/A";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes the screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
