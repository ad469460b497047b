/*
 * Lets the user take or pick a photo, shows it and posts its bytes to the vision endpoint. The
 * first label in the reply goes as "query" to VisionSearchResult. selectImage asks for the source
 * and checks permission, and the choice is kept so onRequestPermissionsResult can resume it.
 * onActivityResult's request code picks the camera or gallery handler, and both end in
 * UploadImage. ParseVision turns the JSON reply into VisionGtST objects.
 */
package in.meldalin;

import SetterGetter.VisionGtST;
import SetterGetter.VisionfullMatchingImagesGtSt;
import SetterGetter.VisionimagePropertiesAnnotationGtST;
import SetterGetter.VisionlabelAnnotationsGtSt;
import SetterGetter.VisionpagesWithMatchingImagesGtST;
import SetterGetter.VisionpartialMatchingImagesGtSt;
import SetterGetter.VisionvisuallySimilarImagesGtST;
import SetterGetter.VisionwebDetectionGtST;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.Constant;
import util.Utility;
import util.Utils;

/**
 * Search by photo: the user takes or picks a photo, its bytes are sent as they are to the vision
 * API, and the name it recognises opens the flower search results. Nothing recognised gives a
 * message.
 */
public class UploadImageDemo extends AppCompatActivity {

    private ImageView ivImage;
    private Button btnSelect;
    private ProgressBar pb;
    /**
     * The last choice made in the dialog, "Take Photo" or "Choose from Library";
     * onRequestPermissionsResult compares it by exact text to resume that action.
     */
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the camera result from the gallery result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    StringRequest jsonObjReqString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadimagedemo);
        ivImage = findViewById(R.id.ImgFlowThmb);
        btnSelect = findViewById(R.id.btnSelectPhoto);
        pb = findViewById(R.id.progressBar10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search by photo");
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        // The dialog opens as soon as the screen does; the button only reopens it.
        selectImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; a denied or empty result does nothing, so the user
        // must choose again from the button.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Take Photo"))
                    cameraIntent();
                else if (userChoosenTask.equals("Choose from Library"))
                    galleryIntent();
            }
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(UploadImageDemo.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The check runs for every item, Cancel included; when it returns false the choice
                // is still stored and the action waits for the permission result.
                boolean result = Utility.checkPermission(UploadImageDemo.this);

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

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick which app supplies the image; its answer comes back with
        // SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        // With no output file given, the camera app returns a small preview bitmap in the "data"
        // extra, which onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo returns another result code and is ignored, leaving the screen
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * The camera's photo is saved as a JPEG file, as the search by colour does, and that file's
     * bytes are sent.
     */
    private void onCaptureImageResult(Intent data) {
        try {
            // A missing extra or bitmap throws here and the outer catch only logs, so nothing is
            // shown or uploaded.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 90 of 100; this one compressed buffer is both written to the file and
            // uploaded.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // The inner catch keeps a failed file write from stopping the preview and the upload.
            try {
                // The name is the current time in milliseconds plus ".jpg", so each photo gets its
                // own file.
                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivImage.setImageBitmap(thumbnail);
            UploadImage(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picked file is read byte for byte and sent unchanged.
     */
    private void onSelectFromGalleryResult(Intent data) {
        try {
            // Whatever content URI the chooser returns is read through the content resolver, so no
            // file path is needed.
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of up to 8192 bytes until read returns -1; a 20000-byte file takes
            // at least three reads, e.g. 8192, 8192 and 3616.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            byte[] image = bytes.toByteArray();
            // If the bytes do not decode as an image the preview gets null, but the same bytes are
            // still uploaded.
            ivImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            UploadImage(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the image bytes as the request body to the vision API. The first label of the reply
     * is the flower's name, searched in VisionSearchResult.
     */
    public void UploadImage(final byte[] image) {
        // Without a connection nothing is sent and the progress bar is never shown.
        if (!Utils.haveNetworkConnection(UploadImageDemo.this)) {
            Toast.makeText(UploadImageDemo.this, getResources().getString(R.string.InternetConnection), Toast.LENGTH_SHORT).show();
            return;
        }
        pb.setVisibility(View.VISIBLE);
        jsonObjReqString = new StringRequest(Request.Method.POST, Constant.VISIONAPI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                VisionGtST vision = ParseVision(response);
                // A reply with an empty label list, no labelAnnotations key or unparsable JSON all
                // end in the same "No results found." message.
                if (vision != null && vision.getVisionlabelAnnotationsGtStArrayList() != null
                        && !vision.getVisionlabelAnnotationsGtStArrayList().isEmpty()) {
                    Intent intent = new Intent(UploadImageDemo.this, VisionSearchResult.class);
                    // Only the first label is used, in the order the server lists them; its score
                    // is not checked.
                    intent.putExtra("query", vision.getVisionlabelAnnotationsGtStArrayList().get(0).getDescription());
                    startActivity(intent);
                } else {
                    Toast.makeText(UploadImageDemo.this, "No results found.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                // Any Volley error, timeouts included, shows one general message; the user can
                // choose another photo from the button.
                Toast.makeText(UploadImageDemo.this, getResources().getString(R.string.Volleyerror), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                return image;
            }

            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }
        };
        // A 30-second timeout and zero retries: an upload that times out is not sent a second
        // time.
        jsonObjReqString.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReqString);
    }

    /**
     * Reads {"webDetection":{"fullMatchingImages":[{"url"}],"partialMatchingImages":[{"url"}],
     * "pagesWithMatchingImages":[{"url","pageTitle"}],"visuallySimilarImages":[{"url"}]},
     * "labelAnnotations":[{"description","score"}],"imagePropertiesAnnotation":[{"color","score"}]}.
     * Missing lists stay null; malformed JSON gives null.
     */
    public VisionGtST ParseVision(String response) {
        try {
            JSONObject object = new JSONObject(response);
            VisionGtST vision = new VisionGtST();
            // The webDetection object is set as soon as the key exists, even if none of its four
            // lists is present.
            if (object.has("webDetection")) {
                JSONObject web = object.getJSONObject("webDetection");
                VisionwebDetectionGtST webDetection = new VisionwebDetectionGtST();
                if (web.has("fullMatchingImages")) {
                    ArrayList<VisionfullMatchingImagesGtSt> list = new ArrayList<>();
                    JSONArray array = web.getJSONArray("fullMatchingImages");
                    for (int i = 0; i < array.length(); i++) {
                        VisionfullMatchingImagesGtSt item = new VisionfullMatchingImagesGtSt();
                        // optString gives "" for an item without "url"; an item that is not an
                        // object makes getJSONObject throw, and the whole parse returns null.
                        item.setUrl(array.getJSONObject(i).optString("url"));
                        list.add(item);
                    }
                    webDetection.setVisionfullMatchingImagesGtSts(list);
                }
                if (web.has("partialMatchingImages")) {
                    ArrayList<VisionpartialMatchingImagesGtSt> list = new ArrayList<>();
                    JSONArray array = web.getJSONArray("partialMatchingImages");
                    for (int i = 0; i < array.length(); i++) {
                        VisionpartialMatchingImagesGtSt item = new VisionpartialMatchingImagesGtSt();
                        item.setUrl(array.getJSONObject(i).optString("url"));
                        list.add(item);
                    }
                    webDetection.setVisionpartialMatchingImagesGtStArrayList(list);
                }
                if (web.has("pagesWithMatchingImages")) {
                    ArrayList<VisionpagesWithMatchingImagesGtST> list = new ArrayList<>();
                    JSONArray array = web.getJSONArray("pagesWithMatchingImages");
                    for (int i = 0; i < array.length(); i++) {
                        VisionpagesWithMatchingImagesGtST item = new VisionpagesWithMatchingImagesGtST();
                        item.setUrl(array.getJSONObject(i).optString("url"));
                        // A page without "pageTitle" gets "" as its title.
                        item.setPageTitle(array.getJSONObject(i).optString("pageTitle"));
                        list.add(item);
                    }
                    webDetection.setVisionpagesWithMatchingImagesGtSTArrayList(list);
                }
                if (web.has("visuallySimilarImages")) {
                    ArrayList<VisionvisuallySimilarImagesGtST> list = new ArrayList<>();
                    JSONArray array = web.getJSONArray("visuallySimilarImages");
                    for (int i = 0; i < array.length(); i++) {
                        VisionvisuallySimilarImagesGtST item = new VisionvisuallySimilarImagesGtST();
                        item.setUrl(array.getJSONObject(i).optString("url"));
                        list.add(item);
                    }
                    webDetection.setVisionvisuallySimilarImagesGtSTArrayList(list);
                }
                vision.setVisionwebDetectionGtST(webDetection);
            }
            if (object.has("labelAnnotations")) {
                ArrayList<VisionlabelAnnotationsGtSt> list = new ArrayList<>();
                JSONArray array = object.getJSONArray("labelAnnotations");
                for (int i = 0; i < array.length(); i++) {
                    VisionlabelAnnotationsGtSt item = new VisionlabelAnnotationsGtSt();
                    item.setDescription(array.getJSONObject(i).optString("description"));
                    // optDouble gives NaN when "score" is missing or not a number, so a score is
                    // never left unset.
                    item.setScore(array.getJSONObject(i).optDouble("score"));
                    list.add(item);
                }
                vision.setVisionlabelAnnotationsGtStArrayList(list);
            }
            // imagePropertiesAnnotation is read as an array here; if the key holds an object,
            // getJSONArray throws and the whole result is null.
            if (object.has("imagePropertiesAnnotation")) {
                ArrayList<VisionimagePropertiesAnnotationGtST> list = new ArrayList<>();
                JSONArray array = object.getJSONArray("imagePropertiesAnnotation");
                for (int i = 0; i < array.length(); i++) {
                    VisionimagePropertiesAnnotationGtST item = new VisionimagePropertiesAnnotationGtST();
                    item.setColor(array.getJSONObject(i).optString("color"));
                    item.setScore(array.getJSONObject(i).optDouble("score"));
                    list.add(item);
                }
                vision.setVisionimagePropertiesAnnotationGtSTArrayList(list);
            }
            return vision;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen at once, going back to whatever opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
