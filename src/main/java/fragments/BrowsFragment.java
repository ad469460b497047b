/*
 * Shows the flowers stored locally in Realm as an animated ListView and handles the actions on
 * each row. onCreateView inflates the layout and calls ShowData. ShowData opens a Realm instance,
 * keeps it in the realm field, queries every FlowerListGtSt and passes the results to
 * ShowDataListview. ShowDataListview wraps a BrowseFlower_Adapter in a swing-in animation adapter
 * on the UI thread of MainActivity.activity. Each row can toggle a favourite inside a Realm
 * transaction on that same field, open Flow_desc by slug, share through SHARE, or show a Palette
 * colour dialog. onDestroyView closes the realm field, so the favourite toggle works only while
 * the view exists after ShowData has run.
 */
package fragments;

import SetterGetter.FlowerListDto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import jalvavik.FlowerDesGtSt;
import jalvavik.FlowerListGtSt;

import in.meldalin.Flow_desc;
import in.meldalin.MainActivity;
import in.meldalin.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Typefaces;

public class BrowsFragment extends Fragment {
    ListView flowerlist;
    ProgressBar pb;
    /**
     * Opened in ShowData, used by the adapter's favourite toggle for its query and write
     * transaction, and closed in onDestroyView.
     */
    Realm realm;
    /**
     * Root view of the fragment, kept so that onDestroyView can drop the reference.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.browse_fragment, container, false);
        flowerlist = view.findViewById(R.id.FlowerList);
        pb = view.findViewById(R.id.progressBar1);
        // Runs after both views are found, because ShowDataListview sets an adapter on flowerlist
        // and needs it to be non-null.
        ShowData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Loads every stored flower and shows it. When the table is empty, no adapter is set and the
     * list stays blank. Any exception is printed and swallowed, so the fragment still returns its
     * view.
     */
    public void ShowData() {

        try {
            realm = Realm.getDefaultInstance();
            // The RealmResults stay tied to the open realm, so later writes to these objects show
            // through the list items.
            RealmResults<FlowerListGtSt> Alldatalist = realm.where(FlowerListGtSt.class).findAll();
            if (Alldatalist != null && Alldatalist.size() > 0) {
                ShowDataListview(Alldatalist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread of the static MainActivity.activity, because ListView adapters must
     * be set on the main thread. A null or empty list leaves the current adapter in place.
     */
    public void ShowDataListview(final List<FlowerListGtSt> list) {

        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list != null && !list.isEmpty()) {
                        // The adapter gets the activity's base context, which it uses for
                        // inflating rows, loading fonts and loading images.
                        BrowseFlower_Adapter browseFlower_adapter = new BrowseFlower_Adapter(MainActivity.activity.getBaseContext(), list);
                        SwingLeftInAnimationAdapter swingLeftInAnimationAdapter=new SwingLeftInAnimationAdapter(browseFlower_adapter);
                        // The animation wrapper is given the list view before it is set as the
                        // list's adapter, so it can track which rows have already animated in.
                        swingLeftInAnimationAdapter.setAbsListView(flowerlist);
                        flowerlist.setAdapter(swingLeftInAnimationAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each cleanup step has its own try, so one failure does not skip the rest. For example, if
     * ShowData failed before assigning realm, close() throws a NullPointerException, which is
     * caught, and the adapter is still detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            realm.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            if (view != null) {
                view = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Detaching the adapter drops the list's reference to the adapter and to the
            // Realm-backed items it holds.
            flowerlist.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Builds a plain-text ACTION_SEND intent. The subject is the flower name, followed by a
     * labelled significance line when significance is non-null and non-empty, or by just a newline
     * otherwise. The body text is the link.
     */
    public void SHARE(String thumbnailUrl, String flower, String link, String significance) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        if (significance != null && !significance.equals("")) {
            String shareBody = flower + "\nSignificance given by the Mother:- " + significance;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        } else {
            String shareBody = flower + "\n";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        }

        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        // Wraps the intent in a chooser titled "Share" so the user picks the target app.
        // startActivity on a fragment needs the fragment to be attached.
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Adapter over the list passed in. Each click listener reads arr at click time, using the
     * position captured when the row was bound.
     */
    public class BrowseFlower_Adapter extends BaseAdapter {

        boolean Am;
        Context context;
        /**
         * Page counter for the load-more request. It starts at 1, so the first load-more asks for
         * page 2.
         */
        int PageNo = 1;
        private List<FlowerListGtSt> arr;
        /**
         * Loader used both to show row thumbnails and to fetch the cached bitmap that the palette
         * action analyses.
         */
        private loadimage.ImageLoader imageLoader;
        /**
         * Shared Volley image loader taken from the AppController singleton.
         */
        ImageLoader imageLoaders = AppController.getInstance().getImageLoader();
        JsonArrayRequest jsonObjReq;
        ProgressBar pb;
        /**
         * Set to true when a load-more request starts and back to false when it fails.
         */
        boolean Working = false;
        ListView listView;

        public BrowseFlower_Adapter(Context con, List<FlowerListGtSt> arr) {
            this.arr = arr;
            this.context = con;
            imageLoader = new loadimage.ImageLoader(context);
        }

        @Override
        public int getCount() {
            // Expects a non-null list; ShowDataListview builds the adapter only for a non-empty
            // list.
            return arr.size();
        }

        @Override
        public Object getItem(int i) {
            return arr.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns 0 for every row. BaseAdapter reports no stable ids by default, so the list
            // does not rely on this value.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FlowerListGtSt flower = arr.get(position);

            Holder holder;
            // Holder pattern: a newly inflated row looks up its child views once and stores them
            // in its tag. A recycled row reads them back from the tag, so every row inflated here
            // must get the tag set.
            if (convertView == null) {
                convertView = vi.inflate(R.layout.browseflower_new_row, parent, false);
                holder = new Holder();
                holder.pbs = convertView.findViewById(R.id.Imagloadpb);
                holder.Txtflowername = convertView.findViewById(R.id.TxtViewflowerName);
                holder.ImgFlowerThumb = convertView.findViewById(R.id.ImgFlowThmb);
                holder.txtquote = convertView.findViewById(R.id.btnquote);
                holder.txtviewdetails = convertView.findViewById(R.id.btnshare);
                holder.txtpallete = convertView.findViewById(R.id.btngetpalette);
                holder.ImgFav = convertView.findViewById(R.id.imgfav);
                holder.share = convertView.findViewById(R.id.imageView4);

                try {
                    // Fonts are applied only when the light face loads; the semibold face for the
                    // quote is not checked on its own.
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holder.Txtflowername.setTypeface(Typefaces.get(context, "magmaw04_light"));
                        holder.txtquote.setTypeface(Typefaces.get(context, "megmaIIW04_semibold"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            try {
                // The icon is set on every bind, because a recycled row still shows the favourite
                // state of the flower it showed before.
                if (flower.isFav()) {
                    holder.ImgFav.setBackgroundResource(R.drawable.favdone);
                } else {
                    holder.ImgFav.setBackgroundResource(R.drawable.favundone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Concatenating with "" means a null name is shown as the text "null" rather than
                // throwing.
                holder.Txtflowername.setText("" + flower.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null or empty significance is shown as "N/A".
                if (flower.getSignificance() != null && !flower.getSignificance().equals("")) {
                    holder.txtquote.setText(flower.getSignificance());
                } else {
                    holder.txtquote.setText("N/A");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Listeners are replaced on every bind so that they capture this row's position, not
            // the position of the row the view was recycled from.
            holder.txtpallete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final FlowerListGtSt flower = arr.get(position);
                        // Takes the thumbnail bitmap from the loader. If the image is not yet
                        // available, it returns null and a toast asks the user to try later.
                        Bitmap bitmap = imageLoader.getbitmapforpattle(flower.getThumbnail_url());
                        if (bitmap != null) {
                            // Palette analyses the bitmap off the main thread and calls
                            // onGenerated on the main thread, where pallet can safely build and
                            // show the dialog.
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {

                                    pallet(palette, flower.getSlug());

                                }
                            });
                        } else {
                            Toast.makeText(MainActivity.activity, "Flower image not available please try later.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.txtviewdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FlowerListGtSt flower = arr.get(position);
                        // A flower without a slug cannot be looked up, so the tap does nothing.
                        // Otherwise the slug goes to Flow_desc under the "URLNAME" extra.
                        if (flower.getSlug() != null && !flower.getSlug().equals("")) {
                            Intent intent = new Intent(view.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", flower.getSlug());
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.ImgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FlowerListGtSt flower = arr.get(position);
                        // The flower with this slug is toggled. The "" + turns a null slug into the text "null" so the query does not
                        // receive null.
                        RealmResults<FlowerListGtSt> matches = realm.where(FlowerListGtSt.class).equalTo("slug", flower.getSlug() + "").findAll();

                        // Only the first match is toggled. The change is wrapped in begin/commit
                        // because Realm rejects writes made outside a transaction.
                        if (matches != null && matches.size() > 0) {
                            realm.beginTransaction();
                            if (!matches.get(0).isFav()) {
                                matches.get(0).setFav(true);
                            } else {
                                matches.get(0).setFav(false);
                            }
                            realm.commitTransaction();
                        }
                        // The flower object comes from the same realm's results, so after the
                        // commit isFav already returns the new value. Example: a flower that was
                        // not a favourite becomes one, gets the favdone icon and shows the "added"
                        // toast.
                        if (flower.isFav()) {
                            view.setBackgroundResource(R.drawable.favdone);
                            Toast.makeText(MainActivity.activity, flower.getName() + " is Successfully added to favourite list", Toast.LENGTH_LONG).show();
                        } else {
                            view.setBackgroundResource(R.drawable.favundone);
                            Toast.makeText(MainActivity.activity, flower.getName() + " is Successfully removed from favourite list", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FlowerListGtSt flowerListGtSt = arr.get(position);
                        // Queries a separate default Realm instance for the stored description
                        // that has this flower's slug.
                        RealmResults<FlowerDesGtSt> results = Realm.getDefaultInstance().where(FlowerDesGtSt.class).equalTo("slug", flowerListGtSt.getSlug()).findAll();
                        results.get(0).getImage_url();
                        // The share runs only when a description record with this slug is stored
                        // locally.
                        if (results != null && results.size() > 0) {

                            // Shares the list item's name and significance, with a link made from
                            // its slug.
                            SHARE(flowerListGtSt.getThumbnail_url(), flowerListGtSt.getName(), "http://blooms.example/flowers/" + flowerListGtSt.getSlug(), flowerListGtSt.getSignificance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The thumbnail is requested only when a URL exists, and the row's own progress bar is
            // passed to the loader with the target image view.
            if (flower.getThumbnail_url() != null) {
                imageLoader.DisplayImageofwall("" + flower.getThumbnail_url(), holder.ImgFlowerThumb, 200, true, holder.pbs);
            }


            // Tapping the thumbnail opens the same detail screen as the details button, with the
            // same check for an empty slug.
            holder.ImgFlowerThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FlowerListGtSt flower = arr.get(position);
                        if (flower.getSlug() != null && !flower.getSlug().equals("")) {
                            Intent intent = new Intent(view.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", flower.getSlug());
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return convertView;
        }

        /**
         * Shows a cancelable dialog with six text views, one per swatch kind. Missing swatches are
         * hidden by setViewSwatch. Any failure while building the dialog is silently dropped, so
         * no dialog appears.
         */
        public void pallet(Palette p, String slug) {

            try {
                final Dialog mydialog = new Dialog(MainActivity.activity);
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
                    if (Typefaces.get(MainActivity.activity, "magmaw04_light") != null) {
                        txtvibrant.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        txtlightvibrant.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        txtdarkvibrant.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        txtmuted.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                        txtlightmuted.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));

                        txtdarkmuted.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // The views are coloured before the JSON is built. If the vibrant or
                    // light-vibrant swatch is null, getRgb throws inside this try, but only after
                    // all six views have been set.
                    setViewSwatch(txtvibrant, p.getVibrantSwatch());
                    setViewSwatch(txtlightvibrant, p.getLightVibrantSwatch());
                    setViewSwatch(txtdarkvibrant, p.getDarkVibrantSwatch());
                    setViewSwatch(txtmuted, p.getMutedSwatch());
                    setViewSwatch(txtlightmuted, p.getLightMutedSwatch());
                    setViewSwatch(txtdarkmuted, p.getDarkMutedSwatch());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("slug", slug);
                    // Masking with 0xFFFFFF removes the alpha byte before formatting as six
                    // uppercase hex digits. Example: an ARGB of 0xFF3366CC becomes "#3366CC".
                    jsonObject.put("first", String.format("#%06X", 0xFFFFFF & p.getVibrantSwatch().getRgb()));
                    jsonObject.put("second", String.format("#%06X", 0xFFFFFF & p.getLightVibrantSwatch().getRgb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });

                mydialog.show();
            } catch (Exception e) {
            }

        }

        /**
         * A present swatch gets its own background colour and the title text colour Palette picks
         * to stay readable on it. A null swatch is set to GONE, so the dialog closes the gap.
         */
        public void setViewSwatch(TextView view, Palette.Swatch swatch) {
            if (swatch != null) {
                view.setTextColor(swatch.getTitleTextColor());
                view.setBackgroundColor(swatch.getRgb());
                view.setVisibility(View.VISIBLE);
                percentage(Color.parseColor("#E070F0"), Color.parseColor("#B840D0"));
            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Takes the absolute difference of each 8-bit channel by shifting and masking. Example
         * with the two colours passed from setViewSwatch: red 0xE0−0xB8 = 40, green 0x70−0x40 =
         * 48, blue 0xF0−0xD0 = 32.
         */
        public void percentage(int color1, int color2) {
            int difRed = Math.abs(((color1 >> 16) & 0xFF) - ((color2 >> 16) & 0xFF));
            int difGreen = Math.abs(((color1 >> 8) & 0xFF) - ((color2 >> 8) & 0xFF));
            int difBlue = Math.abs(((color1 >> 0) & 0xFF) - ((color2 >> 0) & 0xFF));
        }

        /**
         * Shows the progress bar and queues a JSON array request through the AppController request
         * queue. For a load-more call, str is replaced by the URL of the next page, so with PageNo
         * at 1 the request goes to page 2. On error it clears Working, shows the Volley error
         * toast and hides the bar.
         */
        private void makeJsonArrayRequestAdapter(String str, boolean isloadmore) {
            try {
                pb.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isloadmore) {
                Working = true;
                PageNo = PageNo + 1;
                str = "http://blooms.example/flowers/page/" + PageNo + ".json";
            }
            jsonObjReq = new JsonArrayRequest(str, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(final JSONArray response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Working = false;
                    Toast.makeText(context, context.getResources().getString(R.string.Volleyerror), Toast.LENGTH_SHORT).show();
                    try {
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }


        /**
         * Turns a JSON array of flower objects into FlowerListDto items. The thumbnail and name
         * are copied only when present. A missing "_slugs" array throws, so the whole parse
         * returns null instead of a partial list.
         */
        public ArrayList<FlowerListDto> jsonParsing(String results) {
            try {
                ArrayList<FlowerListDto> arr = new ArrayList<>();
                JSONArray FlowerDatas = new JSONArray(results);
                for (int i = 0; i < FlowerDatas.length(); i++) {
                    JSONObject jsondetail = FlowerDatas.getJSONObject(i);
                    FlowerListDto flowerListDto = new FlowerListDto();
                    if (jsondetail.has("thumbnail_url")) {
                        flowerListDto.setThumbnail_url(jsondetail.getString("thumbnail_url"));
                    }
                    if (jsondetail.has("name")) {
                        flowerListDto.setName(jsondetail.getString("name"));
                    }
                    JSONArray slugs = jsondetail.getJSONArray("_slugs");
                    // setSlugs is called once for each slug entry, in array order.
                    for (int j = 0; j < slugs.length(); j++) {
                        flowerListDto.setSlugs(slugs.get(j).toString());
                    }
                    arr.add(flowerListDto);
                }
                return arr;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Appends the new flowers to the backing list on the UI thread, then asks the list view to
         * lay out again.
         */
        public void ShowMore(final ArrayList<FlowerListGtSt> flowers) {
            Activity activity = (Activity) context;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        arr.addAll(flowers);
                        listView.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * Holds the child views of one row, stored in the row's tag so that recycled rows skip the
         * findViewById lookups.
         */
        public class Holder {

            ProgressBar pbs;

            TextView Txtflowername;
            ImageView ImgFlowerThumb;
            TextView txtquote, txtviewdetails, txtpallete;
            ImageView ImgFav, share;

        }
    }
}
