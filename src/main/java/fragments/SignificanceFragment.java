/*
 * Shows a list of words read from the bundled asset significance.txt. Each word expands into its
 * significance entries. The asset is a JSON array of objects, each with a "word" and an
 * "occurrences" array. After the view is created, onActivityCreated reads the asset, and
 * jsonParsing builds a word-to-entries map plus an ordered word list. ShowData then sets the
 * adapter on the UI thread. The expand listener keeps at most one group open at a time.
 */
package fragments;

import SetterGetter.FlowerListDto;
import SetterGetter.Significances;

import adapter.Signigicanece_ExpandableListAdapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonArrayRequest;

import in.meldalin.MainActivity;
import in.meldalin.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignificanceFragment extends Fragment {


    View view;
    ProgressBar pb;
    private ExpandableListView expandableListView;
    /**
     * Static, so every instance shares it and each ShowData call replaces it.
     */
    private static Signigicanece_ExpandableListAdapter adapter;
    ArrayList<String> list;
    JsonArrayRequest jsonObjReq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.signigicance_layout, container, false);

        pb=view.findViewById(R.id.progressBar);


        expandableListView = view.findViewById(R.id.simple_expandable_listview);

        // Null removes the default expand arrow from group rows.
        expandableListView.setGroupIndicator(null);

        // The listener is attached before any adapter exists and takes effect once ShowData sets
        // one.
        setListener();



        return view;
    }



    /**
     * Runs after onCreateView, so expandableListView is already bound when ShowData uses it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        try {
            String json=readTextFile(MainActivity.activity, "significance.txt");
            // A missing, unreadable or empty asset skips parsing and leaves the list without an
            // adapter.
            if(json!= null && !json.equals(""))
                jsonParsing(json);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins the asset line by line with a newline after each line, so "a\nb" comes back as
     * "a\nb\n". Returns null when the asset cannot be opened or read. The stream is closed by
     * try-with-resources.
     */
    public static String readTextFile(Context context, String inputFileName) {
        AssetManager manager = context.getAssets();
        try (InputStream inputStream = manager.open(inputFileName)) {
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);

            StringBuilder builder = new StringBuilder();

            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append('\n');
                }
            } catch (IOException e) {
                return null;
            }
            return builder.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return  null;
    }



    /**
     * For [{"word":"Rose","occurrences":[{"significance":"love","url":"u"}]}], words becomes
     * ["Rose"] and the map sends Rose to one entry with url u, significance love and no name.
     * Occurrences without "significance" are dropped. A repeated word appears twice in the word
     * list, but the map keeps only its later list. Any exception stops the parse before ShowData,
     * so nothing is shown.
     */
    public void jsonParsing(String response){
        try {

            ArrayList<String> words=new ArrayList<>();
            HashMap<String, List<Significances>> listHashMap=new HashMap<>();

            JSONArray entries= new JSONArray(response);
            for (int i=0; i<entries.length(); i++){

                List<Significances> occurrences=new ArrayList<Significances>();
                JSONObject object= entries.getJSONObject(i);
                FlowerListDto significances=new FlowerListDto();

                if(object.has("word"))
                    words.add(object.getString("word")) ;
                JSONArray occursarray=  object.getJSONArray("occurrences");
                for(int j=0;j<occursarray.length();j++){
                    Significances occurrence= new Significances();
                    JSONObject occursobject= occursarray.getJSONObject(j);
                    if(occursobject.has("significance")){
                        occurrence.setUrl(occursobject.getString("url"));
                        occurrence.setSignificance(occursobject.getString("significance"));
                        if(occursobject.has("name"))
                        occurrence.setName(occursobject.getString("name"));
                        occurrences.add(occurrence);
                    }
                }
                listHashMap.put(words.get(i),occurrences);

            }

            ShowData(listHashMap,words);


        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * runOnUiThread runs the block at once when called on the UI thread, and otherwise posts it
     * there. The group order in the adapter follows the words list, not the map.
     */
    public void ShowData(final HashMap<String, List<Significances>> listHashMap, final ArrayList<String> words){
            MainActivity.activity.runOnUiThread(new Runnable() {

                public void run() {

                    try {




                        adapter = new Signigicanece_ExpandableListAdapter(MainActivity.activity, words,
                                listHashMap);

                        // setting list adapter
                        expandableListView.setAdapter(adapter);





                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
    }

    /**
     * previousGroup lives in the listener and starts at -1. For example, expanding group 2 and
     * then group 5 collapses 2 and records 5.
     */
    void setListener() {
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
    }







    /**
     * Drops the fragment's reference to its root view, then asks the runtime to collect garbage.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (view != null) {
                view = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try {
            System.gc();
        }catch(Exception e){
            e.printStackTrace();
        }

        System.gc();



    }


}
