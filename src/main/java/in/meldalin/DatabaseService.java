/*
 * A started service that wipes the default Realm database and rebuilds it from three bundled JSON
 * asset files, then opens the main screen. onStartCommand deletes the Realm file, opens a fresh
 * instance and calls CreateDatabase. Each stage runs on its own new thread: it reads its asset
 * into a string, parses the JSON array into Realm objects, and starts the next stage only if
 * parsing returned true. The order is flower list, then color search, then flower description.
 * After the last stage succeeds, it stores a database status and version in PreferenceHelper and
 * calls stopservice.
 */
package in.meldalin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;

import jalvavik.ColorSearchGtSt;
import jalvavik.FlowerDesGtSt;
import jalvavik.FlowerListGtSt;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import util.PreferenceHelper;

public class DatabaseService extends Service {
    private static final String TAG="DatabaseService";
    private boolean isRunning=false;
    private int result= -1;
    Context context;
    StringRequest jsonObjReq;
    /**
     * Opened on the main thread in onStartCommand and closed in onDestroy; the stage threads never
     * use it and open their own instances instead.
     */
    public Realm realm;
    public static final String FILENAME = "filename";
    public static final String FILEPATH = "filepath";
    public static final String RESULT = "result";
    /**
     * Broadcast action used by publishResults, whose extras are keyed by FILEPATH and RESULT.
     */
    public static final String NOTIFICATION = "com.vogella.android.service.receiver";
    public static final String URL = "urlpath";


    @Override
    public void onCreate(){
       Log.i(TAG, "Service onCreate");
        try {
            isRunning=true;
            context=this;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Log.i(TAG,"Service onStartCommand");
        // Realm.deleteRealm needs the configuration's instances closed, so the instance is opened
        // only to read its configuration and is closed before the file is deleted.
        try {// Open a realm & clear the database
            final Realm realm = Realm.getDefaultInstance();
            try {
                RealmConfiguration config = realm.getConfiguration();
                realm.close();
                Realm.deleteRealm(config);
                //Realm file has been deleted.
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            final Realm realm= Realm.getDefaultInstance();
            try {
                RealmConfiguration config = realm.getConfiguration();
                realm.close();
                Realm.deleteRealm(config);
                //Realm file has been deleted.
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            // If opening fails, the field stays null, and the close in onDestroy throws into its
            // own catch.
            realm= Realm.getDefaultInstance();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            // This call only starts the first worker thread and returns at once, so START_STICKY
            // is returned before any data is written.
            CreateDatabase("flowerlist.txt",0,realm);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // START_STICKY lets the system recreate a killed service; onStartCommand then runs again
        // and rebuilds the database from scratch.
        return Service.START_STICKY;
    }
    /**
     * Formats today's date as a two-digit day, a two-digit month and a four-digit year joined by
     * dashes, using the English locale.
     */
    public static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                Locale.ENGLISH);
        return sdf.format(new Date());
    }
    /**
     * First stage: fills the flower list from the asset file and, on success, starts the color
     * stage. Its realm parameter is shadowed inside the thread.
     */
    public void CreateDatabase(final String filename, final int i, final Realm realm) {
        System.gc();
        Thread dt = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileContent="";

                    fileContent = readTextFile(context,filename);
                    // A Realm instance is confined to the thread that opened it, so each worker
                    // opens its own default instance rather than using the one passed in.
                    final Realm realm= Realm.getDefaultInstance();
                    // A missing or unreadable asset makes readTextFile return null, and an empty
                    // one gives "". In either case the chain stops here and nothing further is
                    // started.
                    if (fileContent != null && !fileContent.equals("")) {
                        if(ParserFlowerList(fileContent, realm)){
                            // The next stage starts its own thread while this thread still holds
                            // its instance, which is closed only after that thread has started.
                            CreateDatabaseColor("searchflower.txt",1,realm);
                        }
                    }
                    realm.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });  //   Here the Runnable Object is passed to the constructor
        dt.start();

    }
    /**
     * Second stage: loads the color search records and, on success, starts the description stage.
     */
    public void CreateDatabaseColor(final String filename, final int i, final Realm realm) {
        System.gc();
        Thread dt = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileContent="";

                    fileContent = readTextFile(context,filename);
                    final Realm realm= Realm.getDefaultInstance();
                    if (fileContent != null && !fileContent.equals("")) {
                        if(ParserColor(fileContent, realm)){
                            CreateDatabaseSecond("flowerdescription.txt",1,realm);
                        }
                    }
                    realm.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });  //   Here the Runnable Object is passed to the constructor
        dt.start();

    }
    /**
     * Third and last stage: loads the flower descriptions and, on success, records completion and
     * leaves the service.
     */
    public void CreateDatabaseSecond(final String filename, final int i, final Realm realm) {
        System.gc();
        Thread dt = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileContent="";

                    fileContent = readTextFile(context,filename);
                    final Realm realm= Realm.getDefaultInstance();
                    if (fileContent != null && !fileContent.equals("")) {
                        if(ParseJsonflowerDes(fileContent, realm)){
                            try{
                                // This is reached only after all three parsers returned true,
                                // because each stage starts the next one only on success.
                                PreferenceHelper.StoreDatabaseStatus(context,true);
                                PreferenceHelper.StoreDataBaseVersion(3,context);
                                // Runs on this worker thread, not the main thread.
                                stopservice();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    realm.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });  //   Here the Runnable Object is passed to the constructor
        dt.start();

    }
    public void stopservice(){
        try {
            // Opening and immediately closing balances only this thread's reference; the field
            // instance is still closed later, in onDestroy.
            Realm realm = Realm.getDefaultInstance();
            realm.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try{
            stopSelf();
            System.gc();
            // A Service context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            Intent mainActivity = new Intent(context, MainActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainActivity);
            // If the static Splash.activity is null, the exception is caught below after
            // MainActivity has already been started.
            Splash.activity.finish();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads an asset from the app package with the platform default charset and appends '\n' after
     * every line. For example, an asset whose two lines are "[" and "]" yields "[\n]\n". It
     * returns null when the asset cannot be opened or read.
     */
    public static String readTextFile(Context ctx, String name){
        StringBuilder text = new StringBuilder();
        try (InputStream inputStream = ctx.getAssets().open(name)) {
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
            } catch (IOException e) {
                return null;
            }
            return text.toString();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    private void publishResults(String outputPath, int result) {
        Intent intent = new Intent(NOTIFICATION);
        intent.putExtra(FILEPATH, outputPath);
        intent.putExtra(RESULT, result);
        sendBroadcast(intent);
    }
    @Override
    public IBinder onBind(Intent arg0) {
        Log.i(TAG,"Service onBind");
        return null;
    }

    @Override
    public void onDestroy(){
        isRunning=false;
        Log.i(TAG,"Service onDestroy");
        try {
            realm.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each array element becomes one FlowerDesGtSt committed in its own transaction. If the third
     * of five elements is not an object, the first two stay stored, the exception is caught and
     * false is returned. A key that is absent or JSON null leaves its setter uncalled, so the
     * field keeps the object's default.
     */
    public boolean ParseJsonflowerDes(String response, Realm realm) {
        try {
            JSONArray jArray = new JSONArray(response);
            for (int i=0; i < jArray.length(); i++)
            {
                JSONObject oneObject = jArray.getJSONObject(i);
                // Pulling items from the array
                FlowerDesGtSt flowerDesGtSt=new FlowerDesGtSt();
                if(oneObject.has("slug")&&!oneObject.isNull("slug")){
                    flowerDesGtSt.setSlug(oneObject.getString("slug"));
                }
                if(oneObject.has("name")&&!oneObject.isNull("name")){
                    flowerDesGtSt.setName(oneObject.getString("name"));
                }
                if(oneObject.has("image_url")&&!oneObject.isNull("image_url")){
                    flowerDesGtSt.setImage_url(oneObject.getString("image_url"));
                }
                if(oneObject.has("family")&&!oneObject.isNull("family")){
                    flowerDesGtSt.setFamily(oneObject.getString("family"));
                    // For a present, non-null key getString never returns null, so this test is in
                    // effect a check for a non-empty string; "" sets the flag to false.
                    if(oneObject.getString("family")!=null&&!oneObject.getString("family").equals("")){
                        flowerDesGtSt.setFmly(true);
                    }
                    else {
                        flowerDesGtSt.setFmly(false);
                    }
                }
                if(oneObject.has("significance")&&!oneObject.isNull("significance")){
                    flowerDesGtSt.setSignificance(oneObject.getString("significance"));
                    // The value "NC" is stored as the significance like any other string, but it
                    // sets the flag to false, the same as an empty value.
                    if(oneObject.getString("significance")!=null&&!oneObject.getString("significance").equals("")&&!oneObject.getString("significance").equals("NC")){
                        flowerDesGtSt.setIssig(true);
                    }
                    else {
                        flowerDesGtSt.setIssig(false);
                    }
                }
                if(oneObject.has("bot_name")&&!oneObject.isNull("bot_name")){
                    // Unlike family and significance, the botanical name is stored only when it is
                    // non-empty; for "" only the flag is set, to false.
                    if(oneObject.getString("bot_name")!=null&&!oneObject.getString("bot_name").equals("")){
                        flowerDesGtSt.setBot_name(oneObject.getString("bot_name"));
                        flowerDesGtSt.setIsnullbotnicalname(true);
                    }
                    else {
                        flowerDesGtSt.setIsnullbotnicalname(false);
                    }
                }
                // The whole source object is also kept as its JSON text alongside the extracted
                // fields.
                flowerDesGtSt.setJson(oneObject.toString());
                realm.beginTransaction();
                realm.copyToRealm(flowerDesGtSt);
                realm.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Same per-element transaction and partial-commit behaviour as the description parser; every
     * record starts with Fav set to false whatever the JSON holds.
     */
    public boolean ParserFlowerList(String response, Realm realm) {
        try {
            JSONArray jArray = new JSONArray(response);
            for (int i=0; i < jArray.length(); i++)
            {
                FlowerListGtSt flowerListGtSt=new FlowerListGtSt();
                JSONObject oneObject = jArray.getJSONObject(i);
                if(oneObject.has("slug")&&!oneObject.isNull("slug")){
                    flowerListGtSt.setSlug(oneObject.getString("slug"));
                }
                if(oneObject.has("name")&&!oneObject.isNull("name")){
                    flowerListGtSt.setName(oneObject.getString("name"));
                }
                if(oneObject.has("thumbnail_url")&&!oneObject.isNull("thumbnail_url")){
                    flowerListGtSt.setThumbnail_url(oneObject.getString("thumbnail_url"));
                }
                if(oneObject.has("significance")&&!oneObject.isNull("significance")){
                    flowerListGtSt.setSignificance(oneObject.getString("significance"));
                }
                flowerListGtSt.setFav(false);
                realm.beginTransaction();
                realm.copyToRealm(flowerListGtSt);
                realm.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Stores slug, first and second for each element, one transaction per record, and returns
     * false on the first malformed element after keeping the earlier ones.
     */
    public boolean ParserColor(String response, Realm realm) {
        try {
            JSONArray jArray = new JSONArray(response);
            for (int i=0; i < jArray.length(); i++)
            {
                ColorSearchGtSt colorSearchGtSt=new ColorSearchGtSt();
                JSONObject oneObject = jArray.getJSONObject(i);
                if(oneObject.has("slug")&&!oneObject.isNull("slug")){
                    colorSearchGtSt.setSlug(oneObject.getString("slug"));
                }
                if(oneObject.has("first")&&!oneObject.isNull("first")){
                    colorSearchGtSt.setFirst(oneObject.getString("first"));
                }
                if(oneObject.has("second")&&!oneObject.isNull("second")){
                    colorSearchGtSt.setSecond(oneObject.getString("second"));
                }
                realm.beginTransaction();
                realm.copyToRealm(colorSearchGtSt);
                realm.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
