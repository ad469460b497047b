/*
 * Shows the flowers stored in Realm with their favourite flag set, in a list whose rows slide in
 * from the left. onCreate sets up the action bar and calls ShowDataListview, which queries
 * FlowerListGtSt for isFav true and puts a new inner adapter on the list. Each row takes its quote
 * from the FlowerDesGtSt with the same slug. Row taps open a colour palette dialog, open the
 * description screen by slug, share the flower as text, or flip the favourite flag in a Realm
 * transaction. A flip rebuilds the whole list, so a flower that is no longer a favourite drops out
 * of it.
 */
package in.meldalin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import jalvavik.FlowerDesGtSt;
import jalvavik.FlowerListGtSt;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

import util.AppController;
import util.TypefaceSpan;
import util.Typefaces;

public class FavList extends AppCompatActivity {

    /**
     * Holds the support action bar fetched in onCreate; setActionBarTitle is passed the bar as a
     * parameter rather than reading this field.
     */
    ActionBar ab;
    ListView favlist;

    /**
     * The layout must be set before findViewById can find the list. The list is filled here once
     * and filled again after every favourite toggle.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavlist);

        ab = getSupportActionBar();
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        favlist = findViewById(R.id.favlist);

        setActionBarTitle(FavList.this, "favourite List", getSupportActionBar());

     ShowDataListview();

    }

    /**
     * Each call builds a new adapter over a fresh query and replaces the old one, so it reflects
     * the current flags. It is posted with runOnUiThread; from onCreate and click handlers, which
     * already run on the main thread, it runs at once. Any exception is printed and the list keeps
     * its current adapter.
     */
    public void ShowDataListview(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    Realm realm = Realm.getDefaultInstance();
                    // Only flowers whose isFav field is true are kept, read from the default
                    // Realm.
                    RealmResults<FlowerListGtSt> results = realm.where(FlowerListGtSt.class).equalTo("isFav", true).findAll();
                    // The result replaces the adapter; an empty one empties the list.
                    if (results != null) {
                        BrowseFlower_Adapter adapter = new BrowseFlower_Adapter(getBaseContext(), results);
                        // The animation adapter wraps the row adapter and needs the list view
                        // before it is set as the list's adapter.
                        SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(adapter);
                        animationAdapter.setAbsListView(favlist);
                        favlist.setAdapter(animationAdapter);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }


    /**
     * Binds each FlowerListGtSt in arr to a row with name, quote, thumbnail, favourite icon and
     * action buttons. Click handlers capture the row position and read arr.get(position) again
     * when tapped.
     */
    public class BrowseFlower_Adapter extends BaseAdapter {

        private List<FlowerListGtSt> arr;
        Context context;

        /**
         * Loads the row thumbnails and the larger bitmap used for the palette.
         */
        private loadimage.ImageLoader imageLoader;
        int PageNo = 1;

        public class Holder {

            TextView txtpallete;
            TextView Txtflowername, txtviewdetails, txtquote;
            ImageView ImgFlowerThumb, ImgFav, share;
            ProgressBar pbs;
        }

        ListView listView;
        boolean Working = false;
        boolean Am;

        JsonArrayRequest jsonObjReq;
        ProgressBar pb;
        ImageLoader imageLoaders = AppController.getInstance().getImageLoader();

        public BrowseFlower_Adapter(Context c, List<FlowerListGtSt> array) {
            arr = array;
            context = c;

            this.imageLoader = new loadimage.ImageLoader(context);

        }

        /**
         * The count is fixed by the list passed in; a favourite change builds a new adapter
         * instead of changing arr.
         */
        public int getCount() {
            return arr.size();
        }

        public Object getItem(int position) {
            return arr.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates and caches view lookups only when no view is recycled, then binds data and
         * click listeners on every call. Listeners are replaced on each bind, so a recycled view
         * acts for its new position.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder holder;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final FlowerListGtSt listData = arr.get(position);

            // Typefaces are set only on a newly inflated view; recycled views keep them.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.browseflower_new_row, parent, false);
                holder = new Holder();
                holder.pbs = convertView.findViewById(R.id.Imagloadpb);

                holder.Txtflowername = convertView
                        .findViewById(R.id.TxtViewflowerName);

                holder.ImgFlowerThumb = convertView
                        .findViewById(R.id.ImgFlowThmb);
                holder.txtquote = convertView.findViewById(R.id.btnquote);

                holder.txtviewdetails = convertView
                        .findViewById(R.id.btnshare);

                holder.txtpallete = convertView
                        .findViewById(R.id.btngetpalette);

                holder.ImgFav = convertView.findViewById(R.id.imgfav);
                holder.share = convertView.findViewById(R.id.imageView4);

                try {
                    // The name gets the light font and the quote the semibold font, both only when
                    // the light font loads.
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holder.Txtflowername.setTypeface(Typefaces.get(context,
                                "magmaw04_light"));
                        holder.txtquote.setTypeface(Typefaces.get(context,
                                "megmaIIW04_semibold"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                convertView.setTag(holder);

            } else {
                holder = (BrowseFlower_Adapter.Holder) convertView.getTag();
            }

            try {
                // The icon is set on every bind because a recycled view may still show another
                // row's state.
                if (listData.isFav()) {
                    holder.ImgFav.setBackgroundResource(R.drawable.favdone);

                } else {
                    holder.ImgFav.setBackgroundResource(R.drawable.favundone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Concatenating with "" turns a null name into the text "null" instead of
                // throwing.
                holder.Txtflowername.setText(listData.getName() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The quote comes from the flower description with this row's slug. A null or empty significance shows "N/A".
                RealmResults<FlowerDesGtSt> results = Realm.getDefaultInstance().where(FlowerDesGtSt.class)
                        .equalTo("slug", listData.getSlug() + "").findAll();

                // When no description has this slug, the quote view is left untouched, so a
                // recycled row keeps the text it had.
                if (results != null && results.size() > 0) {
                    if (results.get(0).getSignificance() != null && !results.get(0).getSignificance().equals("")) {
                        holder.txtquote.setText(results.get(0).getSignificance());
                    } else {
                        holder.txtquote.setText("N/A");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.txtpallete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        final FlowerListGtSt listData = arr.get(position);
                        // The palette uses the full image: "_thumbnail" is removed from the
                        // thumbnail URL, so ".../rose_thumbnail.jpg" becomes ".../rose.jpg". A
                        // null bitmap shows a toast instead; otherwise the palette is built
                        // asynchronously and shown by pallet.
                        Bitmap bmp = imageLoader.getbitmapforpattle(listData.getThumbnail_url().replace("_thumbnail", ""));
                        if (bmp != null) {
                            Palette.from(bmp).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    pallet(palette);
                                }
                            });
                        } else {
                            Toast.makeText(FavList.this, "Flower image not available please try later.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            holder.txtviewdetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        final FlowerListGtSt listData = arr.get(position);

                        // Only a non-null, non-empty slug opens Flow_desc, which receives it as
                        // the URLNAME extra.
                        if (listData.getSlug() != null && !listData.getSlug().equals("")) {
                            Intent intent = new Intent(v.getContext(),
                                    Flow_desc.class);
                            intent.putExtra("URLNAME", listData.getSlug());

                            v.getContext().startActivity(intent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

            holder.ImgFav.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        // This handler opens its own Realm instance and closes it after the write.
                        final Realm realm = Realm.getDefaultInstance();
                        final FlowerListGtSt listData = arr.get(position);

                        // Toggle the stored favourite flag for this flower
                        RealmResults<FlowerListGtSt> results = realm.where(FlowerListGtSt.class).equalTo("slug", listData.getSlug() + "").findAll();
                        if (results != null && results.size() > 0) {
                            // The flag is flipped inside one transaction on the flower with this
                            // row's slug. If nothing matches, nothing is
                            // written.
                            realm.beginTransaction();
                            if (!results.get(0).isFav()) {
                                results.get(0).setFav(true);
                            } else {
                                results.get(0).setFav(false);
                            }
                            realm.commitTransaction();

                        }
                        // Closing has its own try so a failure there still lets the icon, toast
                        // and list refresh run.
                        try {
                            realm.close();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // The icon and message follow the flag read back from the row's object
                        // after the commit. Either way the list is rebuilt, so an unfavourited
                        // flower leaves the list.
                        if (listData.isFav()) {
                            v.setBackgroundResource(R.drawable.favdone);
                            Toast.makeText(FavList.this,
                                    (listData.getName() + " is Successfully added to favourite list"),
                                    Toast.LENGTH_LONG).show();
                              ShowDataListview();
                        } else {
                            v.setBackgroundResource(R.drawable.favundone);
                            Toast.makeText(FavList.this,
                                    (listData.getName() + " is Successfully removed from favourite list"),
                                    Toast.LENGTH_LONG).show();
                               ShowDataListview();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        final FlowerListGtSt listData = arr.get(position);

                        // Sharing goes ahead only when a description with this slug exists. The
                        // row's thumbnail URL, name, a link made from the site prefix plus the
                        // slug, and the row's own significance are passed to SHARE.
                        RealmResults<FlowerDesGtSt> results = Realm.getDefaultInstance()
                                .where(FlowerDesGtSt.class).equalTo("slug", listData.getSlug()).findAll();
                        String imgurl = results.get(0).getImage_url();

                        if (results != null && results.size() > 0) {
                            SHARE(listData.getThumbnail_url(), listData.getName(), "http://app-site.example/flowers/" + listData.getSlug(), listData.getSignificance());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // The thumbnail is requested only for a non-null URL, with the row's progress bar
            // passed along; otherwise the recycled image view keeps what it had.
            if(listData.getThumbnail_url()!=null) {
                imageLoader.DisplayImageofwall(listData.getThumbnail_url(), holder.ImgFlowerThumb, 200, true, holder.pbs);
            }
            // Tapping the thumbnail behaves like the details button and opens Flow_desc by slug.
            holder.ImgFlowerThumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        final FlowerListGtSt listData = arr.get(position);
                        if (listData.getSlug() != null && !listData.getSlug().equals("")) {
                            Intent intent = new Intent(v.getContext(),
                                    Flow_desc.class);
                            intent.putExtra("URLNAME", listData.getSlug());
                            v.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        /**
         * Builds a cancellable dialog with six text views, one per palette swatch kind, each
         * coloured or hidden by setViewSwatch. Any exception while building or showing it is
         * swallowed, so the dialog just does not appear.
         */
        public void pallet(Palette palette) {
            try {
                final Dialog mydialog = new Dialog(FavList.this);
                mydialog.setContentView(R.layout.palletdialog);
                mydialog.setCancelable(true);

                TextView txtvibrant = mydialog.findViewById(R.id.textView13);
                TextView txtlightvibrant = mydialog.findViewById(R.id.textView14);
                TextView txtdarkvibrant = mydialog.findViewById(R.id.textView15);
                TextView txtmuted = mydialog.findViewById(R.id.textView16);
                TextView txtlightmuted = mydialog.findViewById(R.id.textView17);
                TextView txtdarkmuted = mydialog.findViewById(R.id.textView18);
                Button btncancel = mydialog.findViewById(R.id.btncancel);

                try {
                    // All six labels use the light font, and only when it loads.
                    if (Typefaces.get(FavList.this, "magmaw04_light") != null) {
                        txtvibrant.setTypeface(Typefaces.get(FavList.this, "magmaw04_light"));
                        txtlightvibrant.setTypeface(Typefaces.get(FavList.this, "magmaw04_light"));
                        txtdarkvibrant.setTypeface(Typefaces.get(FavList.this, "magmaw04_light"));
                        txtmuted.setTypeface(Typefaces.get(FavList.this, "magmaw04_light"));
                        txtlightmuted.setTypeface(Typefaces.get(FavList.this, "magmaw04_light"));
                        txtdarkmuted.setTypeface(Typefaces.get(FavList.this, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    setViewSwatch(txtvibrant, palette.getVibrantSwatch());
                    setViewSwatch(txtlightvibrant, palette.getLightVibrantSwatch());
                    setViewSwatch(txtdarkvibrant, palette.getDarkVibrantSwatch());
                    setViewSwatch(txtmuted, palette.getMutedSwatch());
                    setViewSwatch(txtlightmuted, palette.getLightMutedSwatch());
                    setViewSwatch(txtdarkmuted, palette.getDarkMutedSwatch());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btncancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
            } catch (Exception e) {

            }
        }


        /**
         * Gives the view the swatch colour as background and the swatch's title text colour for
         * readable text. A missing swatch hides the view, so the dialog lists only the swatches
         * the image produced.
         */
        public void setViewSwatch(TextView txtv, Palette.Swatch swatch) {
            if (swatch != null) {
                txtv.setTextColor(swatch.getTitleTextColor());
                txtv.setBackgroundColor(swatch.getRgb());
                txtv.setVisibility(View.VISIBLE);
            } else {
                txtv.setVisibility(View.GONE);
            }
        }

        /**
         * Returns the "error" value when the JSON has that key with a non-null value, and ""
         * otherwise, including for text that does not parse. For example {"error":"bad"} gives
         * "bad" and {"error":null} gives "".
         */
        public String responceParser(String rsp) {
            String result = "";
            try {
                JSONObject jsonObj = new JSONObject(rsp);
                if (jsonObj.has("error")) {
                    if (!jsonObj.isNull("error")) {
                        return jsonObj.getString("error");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * The font is spread over the whole title with a TypefaceSpan when it loads; otherwise the
     * plain string is set. Exceptions are printed and the title may stay unset.
     */
    public void setActionBarTitle(Context context, String tlt, ActionBar ab) {
        try {
            if (Typefaces.get(context, "magmaw04_light") != null) {
                SpannableString s = new SpannableString(tlt);
                s.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ab.setTitle(s);
            } else {
                ab.setTitle(tlt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares plain text only. The subject holds the title, plus the significance line when
     * significance is non-empty, and the text holds the link.
     */
    public void SHARE(String ImgURL, String tlt, String link, String significance) {

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // With significance "Peace", the subject is the title, a newline, then the significance
        // line ending in "Peace".
        if (significance != null && !significance.equals("")) {
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, tlt + "\n"
                    + "Significance given by the Mother:- " + significance);
        } else {
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, tlt + "\n");
        }

        share.putExtra(Intent.EXTRA_TEXT, link);

        // The chooser lists the apps that accept plain text, every time, with "Share" as its
        // title.
        startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * Inflates the shared sort menu and hides four of its items; returning true lets the menu
     * show.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sortmenu, menu);
        menu.findItem(R.id.actionfav).setVisible(false);
        menu.findItem(R.id.actioncamera).setVisible(false);
        menu.findItem(R.id.actionsettongsorting).setVisible(false);
        menu.findItem(R.id.actopndiscuss).setVisible(false);
        return true;
    }

    /**
     * Only the up arrow is handled here; other items return false so default handling runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                try {

                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * finish follows the default back handling so the activity ends after it.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
