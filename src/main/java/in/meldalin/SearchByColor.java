/*
 * Lets the user pick a photo from the camera or gallery, draws its colour palette as six swatches,
 * and lists stored flowers whose saved colour is close to the photo's vibrant colour. selectImage
 * starts the camera or gallery intent, onActivityResult sends the bitmap to showPalette, and
 * showPalette writes the vibrant hex into txtvibrant's tag. Tapping txtvibrant runs searchcolor to
 * get matching slugs, fromdatabase to turn them into flower records, and ShowDataListview to bind
 * those records through BrowseFlower_Adapter. Each adapter row reads its quote from Realm, opens
 * the detail screen, or shows that flower's own palette in a dialog. userChoosenTask carries the
 * picker choice across a permission request.
 */
package in.meldalin;

import SetterGetter.FlowerListDto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import jalvavik.ColorSearchGtSt;
import jalvavik.FlowerDesGtSt;
import jalvavik.FlowerListGtSt;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utility;

public class SearchByColor extends AppCompatActivity {


    private ImageView ivImage;
    private Button btnSelect;
    /**
     * Holds the picker label, "Take Photo" or "Choose from Library", so that
     * onRequestPermissionsResult can resume the same action after the user grants permission.
     */
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells gallery results (1)
     * from camera results (0) by them.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * The six swatch views, in order vibrant, light vibrant, dark vibrant, muted, light muted and
     * dark muted; showPalette colours them, and their tags hold hex strings such as "#A1B2C3".
     */
    TextView txtvibrant, txtlightvibrant, txtdarkvibrant, txtmuted, txtlightmuted, txtdarkmuted;
    ListView search;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The views are looked up before selectImage opens the picker, because the picture result
        // later writes into ivImage and the swatch views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresult);
        ivImage = findViewById(R.id.ImgFlowThmb);
        txtvibrant = findViewById(R.id.textView13);
        txtlightvibrant = findViewById(R.id.textView14);
        txtdarkvibrant = findViewById(R.id.textView15);
        txtmuted = findViewById(R.id.textView16);
        txtlightmuted = findViewById(R.id.textView17);
        txtdarkmuted = findViewById(R.id.textView18);
        search = findViewById(R.id.searchbycolor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(SearchByColor.this, "Search by color", getSupportActionBar());
        // The photo picker opens as soon as the screen is created, so the user sees the choice
        // dialog straight away.
        selectImage();

        txtvibrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedColor;
                // With no tag there is no vibrant colour yet, either because no photo has been
                // processed or because the palette had no vibrant swatch, and the tap does
                // nothing.
                if (txtvibrant.getTag() != null) {
                    selectedColor = txtvibrant.getTag().toString();
                    // The tag is a "#RRGGBB" string, which Color.parseColor inside searchcolor
                    // accepts.
                    ArrayList<String> colourSlug = searchcolor(selectedColor);
                    fromdatabase(colourSlug);
                }
            }
        });
    }


    /**
     * Styles the title white in either branch: with spans when the named typeface loads, and
     * otherwise with an HTML font tag; any failure is printed and leaves the title unset.
     */
    public void setActionBarTitle(Context c, String text1, ActionBar actionBar) {
        try {
            if (Typefaces.get(c, "magmaw04_light") != null) {
                SpannableString s = new SpannableString(text1);
                // SPAN_EXCLUSIVE_EXCLUSIVE over 0..length covers the whole fixed title text.
                s.setSpan(new TypefaceSpan(c, "magmaw04_light"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(s);
            } else {
                actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + text1 + "</font>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each slug to the first FlowerListGtSt with that slug, in slug order. Slugs with no
     * record are skipped, and a repeated slug gives a repeated row.
     */
    public void fromdatabase(ArrayList<String> stringArrayList) {
        List<FlowerListGtSt> searchItems = new ArrayList<>();
        for (int i = 0; i < stringArrayList.size(); i++) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<FlowerListGtSt> flowerListGtStRealmResults = realm.where(FlowerListGtSt.class)
                    .equalTo("slug", stringArrayList.get(i).toString()).findAll();
            if (flowerListGtStRealmResults != null && flowerListGtStRealmResults.size() > 0) {
                searchItems.add(flowerListGtStRealmResults.get(0));
            }
        }
        // An empty result leaves whatever the list already shows, since the adapter is only
        // replaced when there is at least one match.
        if (!searchItems.isEmpty()) {
            ShowDataListview(searchItems);
        }
    }

    /**
     * Builds a new adapter wrapped in a swing-in animation and posts it to the UI thread; a null
     * or empty list changes nothing.
     */
    public void ShowDataListview(final List<FlowerListGtSt> finalList) {
        SearchByColor.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (finalList != null) {
                        if (!finalList.isEmpty()) {


                            BrowseFlower_Adapter colorAdapter = new BrowseFlower_Adapter(getBaseContext(), finalList);
                            SwingLeftInAnimationAdapter animationAdapter = new SwingLeftInAnimationAdapter(colorAdapter);
                            // The animation adapter is given the list view that it animates rows
                            // in, before it becomes that list's adapter.
                            animationAdapter.setAbsListView(search);
                            search.setAdapter(animationAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the slug of every ColorSearchGtSt whose "first" colour is within 20.5 of the
     * selected colour by percentage. The result is in Realm order and can hold duplicates. A
     * string that Color.parseColor rejects throws out of this method.
     */
    public ArrayList<String> searchcolor(String selectedColor) {
        ArrayList<String> slugs = new ArrayList<String>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ColorSearchGtSt> colorSearchGtStRealmResults = realm.where(ColorSearchGtSt.class).findAll();
        for (int i = 0; i < colorSearchGtStRealmResults.size(); i++) {
            int col = Color.parseColor(selectedColor);
            int databasecolor = Color.parseColor(colorSearchGtStRealmResults.get(i).getFirst());
            double percent = percentage(col, databasecolor);
            // The bound is inclusive, so a distance of exactly 20.5 still matches. Example:
            // selected #FF0000 against a stored #CC0000 gives 6.67 and matches, while #00FF00
            // gives 66.67 and is skipped.
            if (Double.compare(percent, 20.5) <= 0) {
                slugs.add(colorSearchGtStRealmResults.get(i).getSlug());
            }
        }
        realm.close();
        return slugs;
    }

    /**
     * Distance from 0 to 100: the mean of the absolute red, green and blue differences, each
     * scaled by 255. Alpha is masked off. For #FF0000 against #CC0000 the red difference is 51,
     * 51/255 is 0.2, and 0.2/3*100 gives about 6.67.
     */
    public double percentage(int firstcol, int secondcol) {
        int r1 = (firstcol >> 16) & 0xff;
        int g1 = (firstcol >> 8) & 0xff;
        int b1 = (firstcol >> 0) & 0xff;
        int r2 = (secondcol >> 16) & 0xff;
        int g2 = (secondcol >> 8) & 0xff;
        int b2 = (secondcol >> 0) & 0xff;

        // Dividing by 255f makes each channel term a float from 0 to 1, so the integer differences
        // are not truncated.
        float rr = Math.abs((r1 - r2)) / 255f;
        float gg = Math.abs(g1 - g2) / 255f;
        float bb = Math.abs(b1 - b2) / 255f;

        return Math.abs((rr + gg + bb)) / 3 * 100;
    }

    /**
     * List adapter for flower rows. It binds the name, favourite icon, quote and image, and wires
     * up the detail and palette actions; rows are built from arr in order.
     */
    public class BrowseFlower_Adapter extends BaseAdapter {
        private List<FlowerListGtSt> arr;
        Context context;
        boolean Am;
        /**
         * The app-wide Volley image loader from AppController.
         */
        com.android.volley.toolbox.ImageLoader imageLoaders = AppController.getInstance().getImageLoader();
        JsonArrayRequest jsonObjReq;
        ProgressBar pb;
        ListView listView;
        /**
         * Page counter for load-more requests; makeJsonArrayRequestAdapter raises it before it
         * builds a page URL.
         */
        int PageNo = 1;
        /**
         * Set while a load-more request is in flight and cleared by its error listener.
         */
        boolean Working = false;
        /**
         * Loader that displays row images and supplies bitmaps for the palette dialog.
         */
        private loadimage.ImageLoader imageLoader;

        public BrowseFlower_Adapter(Context context, List<FlowerListGtSt> arr) {
            this.arr = arr;
            this.context = context;
            imageLoader = new loadimage.ImageLoader(this.context);
        }


        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int i) {
            return arr.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView keeps its Holder in the view tag, so the findViewById lookups
            // and typeface setup happen only when a row is first inflated.
            final Holder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FlowerListGtSt data = arr.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.browseflower_new_row, parent, false);
                holder = new Holder();
                holder.pbs = convertView.findViewById(R.id.Imagloadpb);
                holder.Txtflowername = convertView.findViewById(R.id.TxtViewflowerName);
                holder.ImgFlowerThumb = convertView.findViewById(R.id.ImgFlowThmb);

                holder.txtquote = convertView.findViewById(R.id.btnquote);
                holder.txtviewdetails = convertView.findViewById(R.id.btnshare);
                holder.txtpallete = convertView.findViewById(R.id.btngetpalette);
                holder.ImgFav = convertView.findViewById(R.id.imgfav);
                try {
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holder.Txtflowername.setTypeface(Typefaces.get(context, "magmaw04_light"));
                        // The quote view gets a second named typeface; both sit inside the check
                        // that the first one loads.
                        holder.txtquote.setTypeface(Typefaces.get(context, "megmaIIW04_semibold"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                convertView.setTag(holder);
            } else
                holder = (Holder) convertView.getTag();

            try {
                // The favourite flag picks the filled or empty icon on every bind, so a recycled
                // row never keeps the previous flower's icon.
                if (data.isFav())
                    holder.ImgFav.setBackgroundResource(R.drawable.favdone);
                else
                    holder.ImgFav.setBackgroundResource(R.drawable.favundone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Concatenating with "" turns a null name into the text "null" instead of
                // throwing.
                holder.Txtflowername.setText("" + data.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Realm realm = Realm.getDefaultInstance();
                // The description with this flower's slug gives the quote. An empty or null significance is shown as
                // "N/A".
                RealmResults<FlowerDesGtSt> flowerDesGtStRealmResults = realm.where(FlowerDesGtSt.class)
                        .equalTo("slug", ""+data.getSlug()).findAll();
                if(flowerDesGtStRealmResults!=null) {
                    if (flowerDesGtStRealmResults.size()>0){
                        if(flowerDesGtStRealmResults.get(0).getSignificance()!=null && !flowerDesGtStRealmResults.get(0).getSignificance().equals("")){
                            holder.txtquote.setText(flowerDesGtStRealmResults.get(0).getSignificance());
                        }else{
                            holder.txtquote.setText("N/A");
                        }
                    }
                }
                // Each row opens and closes its own Realm instance around the description lookup.
                realm.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listeners are set again on every bind because they capture position, and a
            // recycled view now stands for a different row.
            holder.txtpallete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final FlowerListGtSt data = arr.get(position);
                        // Removing "_thumbnail" from the URL asks for the full image instead of
                        // the thumbnail, and the palette is built from that.
                        Bitmap bitmap = imageLoader.getbitmapforpattle(data.getThumbnail_url().replace("_thumbnail", ""));
                        if(bitmap!=null) {
                            // The palette is generated off the calling thread; the dialog opens
                            // from the listener once the palette is ready.
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                public void onGenerated(Palette palette) {
                                    pallet(palette,data.getSlug());
                                }
                            });
                        }else{
                            // A null bitmap, such as an image that has not loaded yet, shows a
                            // toast and no dialog appears.
                            Toast.makeText(SearchByColor.this,"Flower image not available please try later.",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.txtviewdetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        final FlowerListGtSt data = arr.get(position);
                        // A null or empty slug opens nothing. Otherwise the detail screen gets the
                        // slug under the "URLNAME" extra.
                        if (data.getSlug() != null && !data.getSlug().equals("")) {
                            Intent intent = new Intent(arg0.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", data.getSlug());
                            arg0.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The full image, not the thumbnail, is loaded into the row, with the row's progress
            // bar passed to the loader; a null URL leaves the image view as it was.
            if (data.getThumbnail_url() != null)
                imageLoader.DisplayImageofwall(data.getThumbnail_url().replace("_thumbnail", ""), holder.ImgFlowerThumb, 200, true, holder.pbs);

            holder.ImgFlowerThumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        final FlowerListGtSt data = arr.get(position);
                        if (data.getSlug() != null && !data.getSlug().equals("")) {
                            Intent intent = new Intent(arg0.getContext(), Flow_desc.class);
                            intent.putExtra("URLNAME", data.getSlug());
                            arg0.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }


        /**
         * Caches a row's child views so getView can rebind them without looking them up again.
         */
        public class Holder {
            TextView Txtflowername;
            TextView txtquote;
            ImageView ImgFlowerThumb;
            TextView txtviewdetails;
            TextView txtpallete;
            ImageView ImgFav;
            ProgressBar pbs;
        }

        /**
         * Shows a cancelable dialog that colours six views from this flower's palette, in the same
         * order as the activity's swatch views. Any failure while building the dialog is swallowed
         * and no dialog appears.
         */
        public  void pallet( Palette pallet, String slug){
            try {
                final Dialog mydialog = new Dialog(SearchByColor.this);
                mydialog.setContentView(R.layout.palletdialog);
                mydialog.setCancelable(true);
                TextView txtF = mydialog.findViewById(R.id.textView13);
                TextView txtS = mydialog.findViewById(R.id.textView14);
                TextView txtT = mydialog.findViewById(R.id.textView15);
                TextView txtFo = mydialog.findViewById(R.id.textView16);
                TextView txtFi = mydialog.findViewById(R.id.textView17);
                TextView txtSi = mydialog.findViewById(R.id.textView18);
                Button btnCancel = mydialog.findViewById(R.id.btncancel);
                try {
                    // The same named typeface is applied to all six swatch views only when it
                    // loads.
                    if (Typefaces.get(SearchByColor.this, "magmaw04_light") != null) {
                        txtF.setTypeface(Typefaces.get(SearchByColor.this, "magmaw04_light"));
                        txtS.setTypeface(Typefaces.get(SearchByColor.this, "magmaw04_light"));
                        txtT.setTypeface(Typefaces.get(SearchByColor.this, "magmaw04_light"));
                        txtFo.setTypeface(Typefaces.get(SearchByColor.this, "magmaw04_light"));
                        txtFi.setTypeface(Typefaces.get(SearchByColor.this, "magmaw04_light"));
                        txtSi.setTypeface(Typefaces.get(SearchByColor.this, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Missing swatches hide their view through setViewSwatch.
                    setViewSwatch(txtF, pallet.getVibrantSwatch());
                    setViewSwatch(txtS, pallet.getLightVibrantSwatch());
                    setViewSwatch(txtT, pallet.getDarkVibrantSwatch());
                    setViewSwatch(txtFo, pallet.getMutedSwatch());
                    setViewSwatch(txtFi, pallet.getLightMutedSwatch());
                    setViewSwatch(txtSi, pallet.getDarkMutedSwatch());
                    JSONObject object = new JSONObject();
                    object.put("slug", slug);
                    object.put("first", String.format("#%06X", (0xFFFFFF & pallet.getVibrantSwatch().getRgb())));
                    object.put("second",String.format("#%06X", (0xFFFFFF & pallet.getLightVibrantSwatch().getRgb())));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The cancel button dismisses the dialog; setCancelable(true) also lets back or an
                // outside tap close it.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();

            }catch (Exception e){

            }
        }

        /**
         * Like the activity's setViewSwatch: a present swatch colours the view with its RGB and
         * title text colour and shows it, and a null swatch removes the view from layout with
         * GONE.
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


        public void percentage(int firstcol, int secondcol) {
            int r1 = (firstcol >> 16) & 0xff;
            int g1 = (firstcol >> 8) & 0xff;
            int b1 = (firstcol >> 0) & 0xff;

            int r2 = (secondcol >> 16) & 0xff;
            int g2 = (secondcol >> 8) & 0xff;
            int b2 = (secondcol >> 0) & 0xff;

            int rr = Math.abs((r1 - r2));
            int gg = Math.abs(g1 - g2);
            int bb = Math.abs(b1 - b2);

            return;
        }

        /**
         * When isloadmore is true, PageNo is incremented before the URL is built, so starting from 1
         * the first such request asks for page 2. Working stays true until an error response
         * clears it.
         */
        private void makeJsonArrayRequestAdapter(final String url1, boolean isloadmore) {
            String url = url1;
            try {
                // The progress bar is shown before the request is queued; a failure here is
                // printed and the request still goes out.
                pb.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Plain requests use url1 unchanged, and only load-more requests build a page URL from
            // the raised counter.
            if (isloadmore) {
                Working = true;
                PageNo++;
                url = "http://catalog.example/flowers/page/" + PageNo + ".json";
            }
            jsonObjReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(final JSONArray response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the in-flight flag is cleared, a toast shows the request error
                    // string, and the progress bar is hidden.
                    Working = false;
                    Toast.makeText(context, context.getResources().getString(R.string.Volleyerror), Toast.LENGTH_SHORT).show();
                    try {
                        pb.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The request runs on the shared queue held by AppController.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }

        /**
         * Parses a JSON array of flowers into FlowerListDto objects. "thumbnail_url" and "name"
         * are optional, but every element needs a "_slugs" array. Any parse error, including a
         * missing "_slugs", makes the whole call return null; "[]" returns an empty list.
         */
        public ArrayList<FlowerListDto> jsonParsing(String jsonObject) {
            try {
                ArrayList<FlowerListDto> flowers = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonObject);
                FlowerListDto data;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    data = new FlowerListDto();
                    if (json.has("thumbnail_url"))
                        data.setThumbnail_url(json.getString("thumbnail_url"));
                    if (json.has("name"))
                        data.setName(json.getString("name"));

                    JSONArray slugs = json.getJSONArray("_slugs");
                    for (int j = 0; j < slugs.length(); j++) {
                        // setSlugs is called once for each entry, in array order.
                        data.setSlugs(slugs.get(j).toString());
                    }
                    flowers.add(data);
                }
                return flowers;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Appends more records to the backing list and asks the list view for a new layout, both
         * on the UI thread.
         */
        public void ShowMore(final ArrayList<FlowerListGtSt> data) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        arr.addAll(data);
                        listView.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled. If the first permission is granted, the action
        // recorded by selectImage is resumed.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Take Photo"))
                    cameraIntent();
                else if (userChoosenTask.equals("Choose from Library"))
                    galleryIntent();
            }
        }
    }

    /**
     * The dialog lists three fixed labels, and the click handler compares the chosen item with
     * those same strings.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(SearchByColor.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs on every tap, even Cancel. If it returns false no
                // intent starts here, and userChoosenTask lets onRequestPermissionsResult start it
                // later.
                boolean result = Utility.checkPermission(SearchByColor.this);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks for any image type through a chooser; the result comes back under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * With no output URI, the camera app returns only a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the image and swatches stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 90 in memory before it is written to disk.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file is named by the current time in milliseconds in the external storage root, so
        // each capture gets its own name.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The image is displayed and its palette built even when saving the file failed.
        ivImage.setImageBitmap(thumbnail);
        showPalette(thumbnail);
    }

    /**
     * A present swatch sets the view's background to the swatch colour and its text to the
     * matching title colour and shows it; a null swatch removes the view from layout with GONE.
     */
    public void setViewSwatch(TextView view, Palette.Swatch swatch) {
        if (swatch != null) {

            view.setTextColor(swatch.getTitleTextColor());
            view.setBackgroundColor(swatch.getRgb());
            view.setVisibility(View.VISIBLE);

        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // Null data or a failed read leaves bm null, which clears ivImage and makes showPalette do
        // nothing.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ivImage.setImageBitmap(bm);
        showPalette(bm);
    }

    /**
     * Makes the palette of the photo, from the gallery or the camera, and tags txtvibrant with
     * its vibrant colour for the search.
     */
    private void showPalette(Bitmap bm) {
        if (bm != null) {
            // Palette generation runs off the calling thread, so the tags and views are set in the
            // listener after the palette is ready.
            Palette.from(bm).generate(new Palette.PaletteAsyncListener() {
                public void onGenerated(Palette pallet) {
                    try {
                        // Tags are written before the views are shown, so a visible txtvibrant
                        // already carries the hex that its click handler searches with. A missing
                        // vibrant swatch leaves txtvibrant untagged and hidden.
                        if (pallet.getVibrantSwatch() != null)
                            txtvibrant.setTag(String.format("#%06X", (0xFFFFFF & pallet.getVibrantSwatch().getRgb())));

                        if (pallet.getLightVibrantSwatch() != null)
                            txtlightvibrant.setTag(String.format("#%06X", (0xFFFFFF & pallet.getLightVibrantSwatch().getRgb())));

                        // Every swatch view is set again on each new photo, so a swatch that is
                        // missing now hides a view that an earlier photo showed.
                        setViewSwatch(txtvibrant, pallet.getVibrantSwatch());
                        setViewSwatch(txtlightvibrant, pallet.getLightVibrantSwatch());
                        setViewSwatch(txtdarkvibrant, pallet.getDarkVibrantSwatch());
                        setViewSwatch(txtmuted, pallet.getMutedSwatch());
                        setViewSwatch(txtlightmuted, pallet.getLightMutedSwatch());
                        setViewSwatch(txtdarkmuted, pallet.getDarkMutedSwatch());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
