/*
 * Runs a timed quiz in which the user names the family of a flower shown in a picture, then sums
 * up the answers in a pie chart and a review list. getThreeoption picks a random Realm row flagged
 * fmly and loads its image with Picasso. On success it builds a question JSON whose options are
 * that row's family plus families from three random rows. ParseQuizQuestion turns that JSON into
 * option objects, RecyclerViewAdapter rotates them and shows them as radio buttons, and StartTime
 * runs a 30-second countdown. The Next, skip and Result paths add entries to ansarray and bump
 * totalright or totalwrong, gated by the isAnsSelect and isjsonadded flags that the loader, the
 * adapter and the buttons share. The Result button packs everything into ansobject, which
 * ParseAnsArray, showChart and ansdialog then display, and the share menu item sends the visible
 * result panel as a PNG.
 */
package in.meldalin;

import SetterGetter.QuizAnsGtSt;
import SetterGetter.QuizQuestionGtSt;
import SetterGetter.ResultGtSt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Html;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.squareup.picasso.Picasso;

import jalvavik.FlowerDesGtSt;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import loadimage.ImageLoader;
import loadimage.ImageLoaderFullScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import util.CircularProgressBar;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

/**
 * Also serves as the pie chart's selection listener, so tapping a slice opens the answer review
 * dialog.
 */
public class LocalQuizFamily extends AppCompatActivity implements OnChartValueSelectedListener
{
    Button btnnext, btnresult;
    ImageView flowerimage;
    TextView txtquestion;
    /**
     * Spinner shown while a question image loads; it is hidden again only in the Picasso success
     * callback.
     */
    ProgressBar pb;
    private GridLayoutManager lLayout;
    private ImageLoader imageLoader;
    RecyclerView anslistview;
    /**
     * ansrelative holds the quiz and resultrelative the chart; the result button swaps them, and
     * the share action works only once resultrelative is visible.
     */
    RelativeLayout ansrelative,resultrelative,startrelative;
    private Random randomGenerator;
    private PieChart mChart;
    /**
     * StartTime replaces this for each question, and it stays null until the first image has
     * loaded, which is why every cancel call below sits inside a try block.
     */
    private CountDownTimer mTimerCountDown;
    private CircularProgressBar mCountdownBar1;
    private static final int ONE_SECOND_IN_MS = 1000;
    /**
     * Stored by RecyclerViewAdapter's constructor for the question on screen and read when an
     * answer is recorded; question receives the family name, the same value as correctans.
     */
    String question,questionImage,correctans;
    int ansposition = 0;
    /**
     * Filled only when the result button is pressed: the three totals plus ansarray under Answers,
     * then serialised and parsed back by ParseAnsArray; repeated presses overwrite the same keys.
     */
    JSONObject ansobject = new JSONObject();
    /**
     * One JSON object per recorded question, with keys Question, Answer, YourAnswer, Image and
     * isCorrect; entries are only ever appended.
     */
    JSONArray ansarray = new JSONArray();
    /**
     * Slice labels that setData picks by index: 1 gives Correct and 2 gives Incorrect.
     */
    protected String[] mResultLabels = new String[]{
            "Unanswered","Correct", "Incorrect"
    };
    /**
     * Option last tapped in the current list; it is read only when isAnsSelect is true.
     */
    QuizAnsGtSt selectedAns;
    int unans = 0;
    /**
     * totalquestion goes up for each load started with a connection, including the question on
     * screen and any whose timer ran out, so it can exceed the number of entries in ansarray.
     */
    int totalright = 0, totalwrong = 0,totalquestion = 0;
    /**
     * Result list stored by showChart for ansdialog to read; it is null until the chart has been
     * shown once.
     */
    ArrayList<ResultGtSt> ParseAnsArray;
    /**
     * isAnsSelect is cleared whenever a new option list is built and set by a tap on an option;
     * isjsonadded is true while a question loads or once its answer has been recorded.
     */
    boolean isAnsSelect = false,isjsonadded = false;

    /**
     * Wires the views and both buttons, then starts the first question load; the countdown exists
     * only after that load succeeds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localwuiz_floweridentify);
        btnnext = findViewById(R.id.btnnext);
        btnresult = findViewById(R.id.btnresult);
        resultrelative = findViewById(R.id.resultrelative);
        ansrelative = findViewById(R.id.ansrelative);
        flowerimage = findViewById(R.id.floweridentifys);
        pb = findViewById(R.id.progressBar4);
        mChart = findViewById(R.id.chart1);
        mCountdownBar1 = findViewById(R.id.countdown_bar1);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(LocalQuizFamily.this, "Identify flower family", ab);
        randomGenerator = new Random();
        imageLoader = new ImageLoader(getBaseContext());
        anslistview = findViewById(R.id.anslistview);
        // A vertical grid with one span, so the options stack in a single column.
        lLayout = new GridLayoutManager(LocalQuizFamily.this, 1,GridLayoutManager.VERTICAL,false);
        anslistview.setHasFixedSize(true);
        anslistview.setLayoutManager(lLayout);
        // Stays hidden until ShowQuestion has an adapter to attach.
        anslistview.setVisibility(View.INVISIBLE);
        try
        {
            // The returned font is not used here; wrapping the lookup means any exception from it
            // is only logged.
            Typefaces.get(LocalQuizFamily.this, "magmaw04_light");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        btnnext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Next needs a chosen option; without one the user is offered a skip instead.
                    if(isAnsSelect)
                    {
                        mTimerCountDown.cancel();
                        // The result button may already have recorded this question, and nothing is
                        // recorded while the next one loads, so the guard stops a second count.
                        if(!isjsonadded)
                        {
                            isjsonadded = true;
                            JSONObject jsonObject= new JSONObject();
                            jsonObject.put("Question",question);
                            jsonObject.put("Answer",correctans);
                            jsonObject.put("YourAnswer",selectedAns.getAns());
                            jsonObject.put("Image",questionImage);
                            // Plain string equality against the row's family, so a distractor that
                            // repeats the correct family also counts as right.
                            if(selectedAns.getAns().equals(correctans))
                            {
                                jsonObject.put("isCorrect",true);
                                totalright++;
                            }
                            else
                            {
                                totalwrong++;
                                jsonObject.put("isCorrect",false);
                            }
                            ansarray.put(jsonObject);
                        }
                        // isAnsSelect is reset only when the new option list is built, so pressing
                        // Next again during the load records nothing and starts yet another load.
                        getThreeoption();
                    }
                    else
                    {
                        // Skip path, handled by dialoghowtouse.
                        dialoghowtouse();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        btnresult.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Records the question on screen only if an option is chosen and Next has not
                    // already recorded it.
                    if(!isjsonadded)
                    {
                        if(isAnsSelect)
                        {
                            isjsonadded = true;
                            JSONObject jsonObject= new JSONObject();
                            jsonObject.put("Question",question);
                            jsonObject.put("Answer",correctans);
                            jsonObject.put("YourAnswer",selectedAns.getAns());
                            jsonObject.put("Image",questionImage);
                            if(selectedAns.getAns().equals(correctans))
                            {
                                jsonObject.put("isCorrect",true);
                                totalright++;
                            }
                            else
                            {
                                totalwrong++;
                                jsonObject.put("isCorrect",false);
                            }
                            ansarray.put(jsonObject);
                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Needs at least one recorded entry; a skipped question counts, but a
                    // timed-out one does not.
                    if(ansarray != null && ansarray.length() >= 1)
                    {
                        // Without this cancel, the timer's onFinish would load a new question and
                        // bump totalquestion behind the result panel.
                        mTimerCountDown.cancel();
                        resultrelative.setVisibility(View.VISIBLE);
                        ansrelative.setVisibility(View.GONE);
                        ansobject.put("totalWrong",totalwrong);
                        ansobject.put("totalRight",totalright);
                        // totalQuestions is copied into each ResultGtSt, but the chart draws only
                        // totalRight and totalWrong.
                        ansobject.put("totalQuestions",totalquestion);
                        ansobject.put("Answers",ansarray);
                        // Round-trips through a JSON string; ParseAnsArray returns null on any
                        // parse error, and showChart treats that like an empty list.
                        showChart(ParseAnsArray(ansobject.toString()));
                    }
                    else
                    {
                        Toast.makeText(LocalQuizFamily.this,"please select answer first.",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        getThreeoption();
    }

    /**
     * Uses the app font when Typefaces finds it, by laying a TypefaceSpan over the whole title,
     * and falls back to plain text otherwise.
     */
    public void setActionBarTitle(Context context, String title, ActionBar bar) {
        try {
            if (Typefaces.get(context, "magmaw04_light") != null) {
                SpannableString fontActionBar = new SpannableString(title);
                fontActionBar.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, fontActionBar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bar.setTitle(fontActionBar);
            } else {
                bar.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Creates and starts a fresh 30-second countdown on the UI thread that ticks once a second; it
     * runs after each question is shown and replaces the reference to the previous timer.
     */
    public void StartTime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    mTimerCountDown = new CountDownTimer(30000, ONE_SECOND_IN_MS) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mCountdownBar1.setShowText(true);

                            // Integer division drops the remainder, so 29,400 ms left shows 29;
                            // the bar reaches 0 only through onFinish.
                            int theSeconds = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                            mCountdownBar1.setProgress(theSeconds);

                        }

                        @Override
                        public void onFinish() {

                            mCountdownBar1.setProgress(0);
                            // A time-out moves on without writing an entry or changing the right
                            // and wrong totals.
                            getThreeoption();
                        }
                    };
                    mTimerCountDown.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks whether to skip the current question; only Yes changes state, while No just closes the
     * dialog and the countdown keeps running.
     */
    public void dialoghowtouse() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                LocalQuizFamily.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alert!");
        builder.setMessage("Do you want to skip this question?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try
                        {
                            mTimerCountDown.cancel();
                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                        }
                        try
                        {
                            JSONObject jsonObject= new JSONObject();
                            jsonObject.put("Question",question);
                            jsonObject.put("Answer",correctans);
                            // A skip is stored with the literal answer Nothing and counted in
                            // totalwrong, so the review list shows it as a wrong answer.
                            jsonObject.put("YourAnswer","Nothing");
                            jsonObject.put("Image",questionImage);
                            totalwrong++;
                            jsonObject.put("isCorrect",false);
                            ansarray.put(jsonObject);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        // Loads the next question straight away, the same as Next.
                        getThreeoption();
                    }
                });

        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Loads one question. With a connection it counts the question, shows the spinner, picks a
     * random fmly row and fetches its image. The options and the countdown are set up only in the
     * image callback, so until it succeeds the spinner stays up and the old options stay hidden.
     */
    public void getThreeoption() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a connection only a toast appears; isjsonadded and totalquestion keep
                // their values.
                if (Utils.haveNetworkConnection(LocalQuizFamily.this)) {
                    try {
                        // Set while loading so nothing is recorded until the next question
                        // shows, then cleared so its answer can be recorded once.
                        isjsonadded = true;
                        totalquestion++;
                        pb.setVisibility(View.VISIBLE);
                        anslistview.setVisibility(View.INVISIBLE);
                        Realm realm = Realm.getDefaultInstance();
                        final RealmResults<FlowerDesGtSt> rows = realm.where(FlowerDesGtSt.class)
                                .equalTo("fmly", Boolean.valueOf(true)).findAll();
                        // nextInt needs a positive bound: with no fmly rows it throws, the catch
                        // below logs it, and the spinner stays visible.
                        final int index = randomGenerator.nextInt(rows.size());
                        Picasso.with(LocalQuizFamily.this).
                                load("https://assets.app.example/img/" +
                                        rows.get(index).getImage_url())
                                .into(flowerimage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        pb.setVisibility(View.INVISIBLE);
                                        try {
                                            JSONObject jsonObjects = new JSONObject();
                                            jsonObjects.put("FlowerId", rows.get(index).getSlug());
                                            jsonObjects.put("FlowerName", rows.get(index).getFamily());
                                            jsonObjects.put("Answer", rows.get(index).getFamily());
                                            JSONArray flowerops = new JSONArray();
                                            flowerops.put(rows.get(index).getFamily());
                                            for (int i = 0; i < 3; i++) {
                                                // Distractors are families of random rows, so they
                                                // can repeat each other or the correct family; with
                                                // a single matching row all four options are the
                                                // same.
                                                int ab = randomGenerator.nextInt(rows.size());
                                                flowerops.put(rows.get(ab).getFamily());
                                            }
                                            jsonObjects.put("FlowerOptions", flowerops);
                                            // Cleared only once a new question is ready, so its
                                            // answer can be recorded.
                                            isjsonadded = false;
                                            // The family is passed both as the correct answer and
                                            // as the question text.
                                            ShowQuestion(ParseQuizQuestion(jsonObjects.toString()),
                                                    rows.get(index).getFamily(),
                                                    rows.get(index).getFamily(),
                                                    rows.get(index).getImage_url());
                                            StartTime();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    // A failed image load leaves the spinner up, the options
                                    // hidden and no countdown running.
                                    @Override
                                    public void onError() {

                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LocalQuizFamily.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a new RecyclerViewAdapter for the parsed options and attaches it; building the
     * adapter is what stores correctAns, question and questionImage in the activity fields and
     * clears isAnsSelect.
     */
    public void ShowQuestion(final QuizQuestionGtSt quizQuestionGtSt1, final String correctAns,
                             final String question, final String questionImage)
    {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        anslistview.setVisibility(View.VISIBLE);

                        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(LocalQuizFamily.this,
                                quizQuestionGtSt1.getAnsoptions(), correctAns, question, questionImage);
                        anslistview.setAdapter(recyclerViewAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * h.getX() is the index of the tapped slice, in the order in which setData added the entries,
     * and each index opens the review dialog with a different i.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (h.getX() == 1) {
            ansdialog(0);
        }
        if (h.getX() == 2) {
            ansdialog(1);
        }
        if (h.getX() == 0) {
            ansdialog(2);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Builds a dialog that lists every recorded answer through PostAdapter, headed by counts taken
     * from the stored result list; if anything throws, no dialog appears.
     */
    public void ansdialog(final int i) { //0=correct, 1= incorrect, 2=Unanswered

        try {
            final Dialog dialog = new Dialog(LocalQuizFamily.this);
            dialog.setContentView(R.layout.ansdialogflower);
            dialog.setCancelable(true);
            ListView listView = dialog.findViewById(R.id.anslis);
            TextView textView = dialog.findViewById(R.id.textView6);
            if (i == 0) {
                textView.setText("Correct");

            } if (i == 1) {
                textView.setText("Incorrect");
            }
            if (i == 2) {
                textView.setText("Unanswered");
            }
            ArrayList<ResultGtSt> ParseresultArray = new ArrayList<>();
            int cancor = 0;
            int incorr = 0;
            // For example, one right entry, one wrong entry answered X and one skip stored as
            // Nothing give Total Question 3, Correct 1 and Wrong 2, because Nothing is non-empty
            // and counts as a wrong answer.
            for (int z=0; z<ParseAnsArray.size(); z++)
            {
                if (ParseAnsArray.get(z).isCorrect() == true)
                {
                    cancor++;
                }
                if (ParseAnsArray.get(z).isCorrect() == false && !ParseAnsArray.get(z).getYourAnswer().equals(""))
                {
                    incorr++;
                }
                // An empty YourAnswer is counted as wrong whatever isCorrect holds.
                if (ParseAnsArray.get(z).getYourAnswer().equals(""))
                {
                    incorr++;
                }
            }
            // The header set above is replaced by this totals line.
            textView.setText("Total Question " +ParseAnsArray.size() + ". Correct " +cancor + " | Wrong " + incorr);
            // The adapter receives the full stored list together with i.
            listView.setAdapter(new PostAdapter(this, ParseAnsArray, i));
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Turns the question JSON from getThreeoption back into a QuizQuestionGtSt with one
     * QuizAnsGtSt per FlowerOptions entry, each tagged with the FlowerId; it returns null if
     * parsing fails.
     */
    public QuizQuestionGtSt ParseQuizQuestion(String QuestionJson) {
        try {
            ArrayList<QuizAnsGtSt> quizAnsGtStList = new ArrayList<QuizAnsGtSt>();
            QuizQuestionGtSt questionGtStList = new QuizQuestionGtSt();
            JSONObject jsonRootObject = new JSONObject(QuestionJson);
            if (jsonRootObject.has("FlowerId") && !jsonRootObject.isNull("FlowerId"))
                questionGtStList.setFlowerId(jsonRootObject.getString("FlowerId"));
            if (jsonRootObject.has("FlowerName") && !jsonRootObject.isNull("FlowerName"))
                questionGtStList.setFlowerName(jsonRootObject.getString("FlowerName"));
            // getThreeoption puts no Image key, so on that path the image is left unset.
            if (jsonRootObject.has("Image") && !jsonRootObject.isNull("Image"))
                questionGtStList.setImage(jsonRootObject.getString("Image"));

            if (jsonRootObject.has("FlowerOptions") && !jsonRootObject.isNull("FlowerOptions")) {
                JSONArray jsonArray = jsonRootObject.getJSONArray("FlowerOptions");
                for (int i = 0; i < jsonArray.length(); i++) {
                    QuizAnsGtSt gtSt = new QuizAnsGtSt();
                    gtSt.setAns(jsonArray.get(i).toString());
                    // getString throws if FlowerId is absent, and the whole result then becomes
                    // null.
                    gtSt.setFlowerid(jsonRootObject.getString("FlowerId"));
                    quizAnsGtStList.add(gtSt);
                }
                questionGtStList.setAnsoptions(quizAnsGtStList);
            }
            return questionGtStList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the bot_name string from a JSON object, or null when the key is absent or
     * null-valued or when the text does not parse.
     */
    public String jsonParsing(String jsonString) {
        try {
            String name = null;
            JSONObject jsonRootObject = new JSONObject(jsonString);
            if (jsonRootObject.has("bot_name") && !jsonRootObject.isNull("bot_name"))
                name = jsonRootObject.getString("bot_name");
            return name;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Converts the result JSON into one ResultGtSt per Answers entry. The three totals are copied
     * into every item, so any element can supply them. It returns null if Answers is missing or
     * anything fails to parse, and an empty Answers array gives an empty list.
     */
    public ArrayList<ResultGtSt> ParseAnsArray(String ansJson) {
        try {
            JSONObject jsonRootObject = new JSONObject(ansJson);
            JSONArray jsonArray = jsonRootObject.getJSONArray("Answers");

            ArrayList<ResultGtSt> resultGtStArrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject ob = jsonArray.getJSONObject(i);

                ResultGtSt gtSt = new ResultGtSt();
                if (jsonRootObject.has("totalWrong") && !jsonRootObject.isNull("totalWrong"))
                    gtSt.setTotalWrong(jsonRootObject.getInt("totalWrong"));
                if (jsonRootObject.has("totalRight") && !jsonRootObject.isNull("totalRight"))
                    gtSt.setTotalRight(jsonRootObject.getInt("totalRight"));
                if (jsonRootObject.has("totalQuestions") && !jsonRootObject.isNull("totalQuestions"))
                    gtSt.setTotalQuestions(jsonRootObject.getInt("totalQuestions"));

                if (ob.has("Image") && !ob.isNull("Image"))
                    gtSt.setImage(ob.getString("Image"));
                if (ob.has("Question") && !ob.isNull("Question"))
                    gtSt.setQuestion(ob.getString("Question"));
                if (ob.has("Answer") && !ob.isNull("Answer"))
                    gtSt.setAnswer(ob.getString("Answer"));
                if (ob.has("YourAnswer") && !ob.isNull("YourAnswer")) {
                    gtSt.setYourAnswer(ob.getString("YourAnswer"));
                    if(ob.getString("YourAnswer").equals(""))
                    {

                    }
                }
                if (ob.has("isCorrect") && !ob.isNull("isCorrect"))
                    gtSt.setCorrect(ob.getBoolean("isCorrect"));
                resultGtStArrayList.add(gtSt);
            }
            return resultGtStArrayList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ListView adapter for the review dialog: each row shows a thumbnail and an HTML sentence
     * comparing the user's answer with the correct family.
     */
    public class PostAdapter extends BaseAdapter {
        Context context;
        Holder holderobj;
        int type;
        private List<ResultGtSt> arr;
        private ImageLoader imageLoader;
        ImageLoaderFullScreen imageLoaderFullScreen;
        ListView listView;
        String query;
        private int lastPosition = -1;
        boolean Working = false;

        public PostAdapter(Context context, List<ResultGtSt> posts, int type) {
            this.arr = posts;
            this.context = context;
            this.listView = listView;
            this.type = type;
            this.query = query;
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
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Reassigned on each call; the holder actually used comes from the inflation below or
            // from the recycled row's tag.
            holderobj = new Holder();
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ResultGtSt result = arr.get(i);
            View rowView = view;
            // Only new rows are inflated and get their views cached in a Holder tag; recycled rows
            // reuse theirs.
            if (rowView == null) {

                rowView = layoutInflater.inflate(
                        R.layout.identifybyflowerrow, viewGroup, false);
                holderobj = new PostAdapter.Holder();
                holderobj.txtansdesc = rowView.findViewById(R.id.TxtViewflowerName);
                holderobj.ImgFlowThmb=rowView.findViewById(R.id.ImgFlowThmb);
                try {
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holderobj.txtansdesc.setTypeface(Typefaces.get(context, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rowView.setTag(holderobj);
            } else {
                holderobj = (PostAdapter.Holder) rowView.getTag();
            }
            // Loads the recorded image name onto the row's thumbnail; load errors are ignored.
            Picasso.with(LocalQuizFamily.this).
                    load("https://assets.app.example/img/" + result.getImage())
                    .into(holderobj.ImgFlowThmb, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {

                        }
                    });

            try {
                // Correct rows show the user's answer in green; other rows show the right family
                // in green and the user's answer, Nothing for skips, in red.
                if (result.isCorrect()) {
                    holderobj.txtansdesc.setText(Html.fromHtml("The family of flower in the image is " +
                            " <font color=#008000>" + result.getYourAnswer() +
                            "</font> is correct"));
                }
                if (!result.isCorrect()) {

                    holderobj.txtansdesc.setText(Html.fromHtml("The family of flower in the image is " +
                            " <font color=#008000>" + result.getAnswer() +
                            "</font><br></br>You answered <font color=#CF0626> " +
                            result.getYourAnswer() + "</font>"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        public class Holder {
            ImageView ImgFlowThmb;
            TextView txtansdesc;
        }
    }

    /**
     * On the UI thread, stores the results for ansdialog and draws a donut chart of right against
     * wrong answers; a null or empty list leaves the chart untouched.
     */
    public void showChart(final ArrayList<ResultGtSt> resultGtStArrayList)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if (resultGtStArrayList == null || resultGtStArrayList.isEmpty())
                    {

                    }
                    else
                    {
                        ParseAnsArray = resultGtStArrayList;
                        // Slices show their share of the total, formatted by the PercentFormatter
                        // set in setData.
                        mChart.setUsePercentValues(true);
                        mChart.getDescription().setEnabled(false);
                        mChart.setExtraOffsets(5, 10, 5, 5);
                        mChart.setDragDecelerationFrictionCoef(0.95f);
                        mChart.setCenterText(generateCenterSpannableText());
                        mChart.setDrawHoleEnabled(true);
                        mChart.setHoleColor(Color.WHITE);
                        mChart.setTransparentCircleColor(Color.WHITE);
                        mChart.setTransparentCircleAlpha(110);
                        // The hole radius of 58 and the translucent ring of 61 are percentages of
                        // the chart radius, giving a ring with the title in the middle.
                        mChart.setHoleRadius(58f);
                        mChart.setTransparentCircleRadius(61f);
                        mChart.setDrawCenterText(true);
                        mChart.setRotationAngle(0);
                        mChart.setRotationEnabled(true);
                        mChart.setHighlightPerTapEnabled(true);
                        // Registers the activity so that slice taps reach onValueSelected.
                        mChart.setOnChartValueSelectedListener(LocalQuizFamily.this);
                        // Totals come from the first item, which works because ParseAnsArray
                        // copied them into every item.
                        setData(unans, resultGtStArrayList.get(0).getTotalRight(),
                                resultGtStArrayList.get(0).getTotalWrong());
                        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

                        Legend l = mChart.getLegend();
                        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                        l.setOrientation(Legend.LegendOrientation.VERTICAL);
                        l.setDrawInside(false);
                        l.setXEntrySpace(7f);
                        l.setYEntrySpace(0f);
                        l.setYOffset(0f);
                        mChart.setEntryLabelColor(Color.WHITE);
                        mChart.setEntryLabelTextSize(12f);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Green and red pair used when both slices exist; the single-colour arrays below cover charts
     * with one slice.
     */
    public static final int[] MATERIAL_COLORSS = {
            rgb("#2ecc71"), rgb("#e74c3c")
    };
    public static final int[] MATERIAL_CORRECT = {
            rgb("#2ecc71")
    };
    public static final int[] MATERIAL_WRONG = {
            rgb("#e74c3c")
    };
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    /**
     * Adds one slice per non-zero count, Correct first and then Incorrect, and builds a colour
     * list whose first entries line up with those slices. For example, right 3 and wrong 1 give
     * Correct at 75% in green and Incorrect at 25% in red, while right 0 and wrong 2 give a single
     * red Incorrect slice.
     */
    private void setData(int unanswered, int right, int wrong)
    {
        try
        {
            ArrayList<PieEntry> entries = new ArrayList<>();

            if(right == 0)
            {

            }
            else
            {
                // 1 % 3 is 1, so the label is Correct; the 2 % 3 below gives Incorrect.
                entries.add(new PieEntry(right,
                        mResultLabels[1 % mResultLabels.length]));
            }
            if (wrong == 0)
            {

            }
            else
            {
                entries.add(new PieEntry(wrong,
                        mResultLabels[2 % mResultLabels.length]));
            }

            PieDataSet dataSet = new PieDataSet(entries, "Quiz Results");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            // Colours follow the slice order: only wrong answers give red, only right answers give
            // green, and both give green then red.
            ArrayList<Integer> colors = new ArrayList<>();

            if(right == 0)
            {
                for (int cl : MATERIAL_WRONG)
                    colors.add(cl);
            }


            if(wrong == 0)
            {
                for (int ch : MATERIAL_CORRECT)
                    colors.add(ch);
            }


            if(right == 0)
            {

            }
            else if(wrong == 0)
            {

            }
            else
            {
                for (int c : MATERIAL_COLORSS)
                    colors.add(c);
            }

            // Appended after the slice colours; with one or two slices the dataset does not reach
            // it.
            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);


            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            mChart.invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    private SpannableString generateCenterSpannableText()
    {

        return new SpannableString("Quiz Result");
    }

    /**
     * Parses a hex colour such as #ff0000 into an opaque colour int: 0xff0000 splits into r 255, g
     * 0 and b 0. Only the low 24 bits are used, so an alpha byte in an eight-digit string is
     * dropped.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu_m, menu);
        // Hides two menu items and shows actionsearchnew, which onOptionsItemSelected uses as the
        // share action.
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.actionsearchnew).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up goes through onBackPressed so the countdown is cancelled as well.
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception p) {
                    p.printStackTrace();
                }
                return true;
            case R.id.actionsearchnew:
                try {
                    if (resultrelative.getVisibility() == View.VISIBLE)
                    {
                        // Shares a snapshot of the result panel, written to the cache as
                        // shareresult.png.
                        shareBitmap(getbitmapusingcanvas(),"shareresult");
                    }
                    else
                    {
                        Toast.makeText(LocalQuizFamily.this,
                                "You can able to share only result screen.", Toast.LENGTH_SHORT).show();
                    }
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
        // Closed other than by back, the screen stops its countdown here.
        try {
            mTimerCountDown.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown as the screen closes; any exception, such as a timer that was never
     * created, is only logged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.gc();

        try
        {
            mTimerCountDown.cancel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Single-choice option list: the constructor rotates the options and writes the current
     * question into activity fields, and taps keep at most one selected position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        private List<QuizAnsGtSt> itemList;
        private final ArrayList<Integer> selected = new ArrayList<Integer>();
        private Context context;

        public RecyclerViewAdapter(Context context, ArrayList<QuizAnsGtSt> itemList1,
                                   String correctans1, String question1, String questionImage1) {
            try
            {
                // Rotating by 1 to 4 moves the correct family, which was added first, off the top
                // unless the shift equals the list size. With four options a shift of 2 turns
                // A,B,C,D into C,D,A,B, and a shift of 4 leaves the order unchanged.
                Collections.rotate(itemList1, new Random().nextInt(4) + 1);
            }
            catch ( Exception p)
            {
                p.printStackTrace();
                Collections.rotate(itemList1, 3);
            }

            this.itemList = itemList1;
            this.context = context;
            // Building the adapter for a new question is what clears the previous selection flag.
            isAnsSelect = false;
            question = question1;
            correctans = correctans1;
            questionImage = questionImage1;
        }


        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            // Text is trimmed for display, but the untrimmed option is what gets compared with
            // correctans.
            holder.ansname.setText(itemList.get(position).getAns().trim());
            final QuizAnsGtSt item = itemList.get(position);
            // Checked state comes from selected on every bind, so a recycled view never keeps
            // another row's check.
            if (!selected.contains(position)) {
                holder.ansname.setChecked(false);

            } else {
                holder.ansname.setChecked(true);

            }
            holder.ansname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // position was captured at bind time, and the list is not changed after
                        // construction, so it still names the tapped option.
                        selectedAns = itemList.get(position);
                        if (selected.isEmpty()) {
                            selected.add(position);
                        } else {
                            int prevSelection = selected.get(0);
                            selected.clear();
                            selected.add(position);
                            // Rebinding the previous row unchecks it; the tapped RadioButton
                            // checks itself.
                            notifyItemChanged(prevSelection);
                        }
                        isAnsSelect = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }


        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

    }

    /**
     * Holds one option's RadioButton and applies the app font when it is available.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public RadioButton ansname;

        public RecyclerViewHolders(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
            ansname = itemView.findViewById(R.id.anscheckbox);
            try {
                if (Typefaces.get(LocalQuizFamily.this, "magmaw04_light") != null) {
                    ansname.setTypeface(Typefaces.get(LocalQuizFamily.this, "magmaw04_light"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {


        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size; the view must already be laid
     * out, because createBitmap rejects a zero width or height.
     */
    Bitmap save(View v)
    {
        Bitmap w = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas C1 = new Canvas(w);
        v.draw(C1);
        return w;
    }

    /**
     * Returns the result panel's drawing cache, rendered over a fixed background colour; the
     * bitmap is the view's own cache.
     */
    public Bitmap getbitmapusingcanvas() {
        boolean draw = resultrelative.isDrawingCacheEnabled();
        int bkgColor = resultrelative.getDrawingCacheBackgroundColor();
        resultrelative.setDrawingCacheEnabled(true);
        resultrelative.setDrawingCacheBackgroundColor(0xfffafafa);
        return resultrelative.getDrawingCache();
    }

    /**
     * Writes the bitmap as a PNG in the app cache, replacing any file of the same name. It then
     * sends the file through a content URI from the FileProvider whose authority is the package
     * name plus .fileprovider, and the read-permission flag lets the receiving app open it.
     * Failures are only logged.
     */
    private void shareBitmap(Bitmap bitmap, String fileName)
    {
        try {
            File file = new File(this.getCacheDir(), fileName + ".png");
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Offers an existing image URI to other apps through a chooser.
     */
    private void shareImage(Uri uri){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection under the title Title, then
     * shares the returned URI through a chooser.
     */
    public void ShareResult(Bitmap bitmap2) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                bitmap2, "Title", null)));
        startActivity(Intent.createChooser(share, "Select"));
    }
}
