/*
 * Runs a timed multiple-choice quiz that shows a flower's name and asks for its botanical name,
 * then summarizes the answers in a pie chart that can be shared as an image. getThreeoption picks
 * a random Realm row whose isnullbotnicalname flag is true and builds four option strings from the
 * rows' JSON bot_name field. It hands them through ParseQuizQuestion and ShowQuestion to
 * RecyclerViewAdapter, which also stores the current question and correct answer in activity
 * fields, and StartTime then runs a 30-second countdown whose expiry loads the next question. The
 * next, skip and result paths append JSON records to ansarray and update the running counters, and
 * the result path serializes those records, parses them back into ResultGtSt items and feeds them
 * to showChart and later ansdialog. The isjsonadded and isAnsSelect flags are reset each time a
 * question loads; they make the next and result paths record a selection at most once and require
 * a selection before moving on.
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
import android.widget.ListView;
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

/**
 * Implements OnChartValueSelectedListener so that taps on the result pie slices open the answer
 * list dialog.
 */
public class LocalQuiz extends AppCompatActivity implements OnChartValueSelectedListener {

    Button btnnext;

    TextView txtquestion;
    Button btnresult;

    /**
     * The answer panel and result panel are swapped by the result button, which hides ansrelative
     * and shows resultrelative.
     */
    RelativeLayout resultrelative, ansrelative, startrelative;

    private static final int ONE_SECOND_IN_MS = 1000;
    /**
     * Held so the next, skip, result, back and destroy paths can cancel the running countdown
     * before another starts; it stays null until the first question loads, and each of those
     * cancel calls sits in a try block.
     */
    private CountDownTimer mTimerCountDown;
    private CircularProgressBar mCountdownBar1;
    /**
     * Set once the current question's selection has been appended to ansarray and cleared by
     * getThreeoption, so pressing result more than once, or next after result, does not add the
     * same answer again.
     */
    boolean isjsonadded = false;
    int ansposition = 0;
    /**
     * Reused across result presses; each put replaces the previous totals and answers before the
     * object is serialized for ParseAnsArray.
     */
    JSONObject ansobject = new JSONObject();
    /**
     * Grows by one record per answered or skipped question, with keys Question (the flower's
     * common name), Answer, YourAnswer (empty when skipped) and isCorrect; a question whose timer
     * runs out adds nothing.
     */
    JSONArray ansarray = new JSONArray();
    private PieChart mChart;
    /**
     * Shared source for the row picks in getThreeoption.
     */
    private Random randomGenerator;
    /**
     * Green then red, matching the order in which setData adds the right and wrong slices when
     * both counts are nonzero.
     */
    public static final int[] MATERIAL_COLORSS = {rgb("#2ecc71"), rgb("#e74c3c")};
    public static final int[] MATERIAL_CORRECT = {rgb("#2ecc71")};
    public static final int[] MATERIAL_WRONG = {rgb("#e74c3c")};
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    /**
     * Chart labels; setData reads index 1 for the right slice and index 2 for the wrong slice.
     */
    protected String[] mResultLabels = new String[]{
            "Unanswered", "Correct", "Incorrect"
    };
    /**
     * Parsed answers kept by showChart for ansdialog; Java keeps this field apart from the
     * ParseAnsArray method of the same name because one is a field and the other a method.
     */
    ArrayList<ResultGtSt> ParseAnsArray;
    RecyclerView anslistview;
    private GridLayoutManager lLayout;
    /**
     * Option last tapped in the current question, set by the adapter's click handler and compared
     * with correctans when the answer is recorded.
     */
    QuizAnsGtSt selectedAns;
    int unans = 0;
    int totalright = 0;
    int totalwrong = 0;
    /**
     * correctans and question are set by the RecyclerViewAdapter constructor for the question on
     * screen; totalquestion grows by one every time getThreeoption loads a question, the first one
     * included.
     */
    String correctans;
    String question;
    int totalquestion = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localquiz);
        btnnext = findViewById(R.id.btnnext);
        btnresult = findViewById(R.id.btnresult);
        txtquestion = findViewById(R.id.txtwuestion);
        resultrelative = findViewById(R.id.resultrelative);
        ansrelative = findViewById(R.id.ansrelative);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(LocalQuiz.this, "Identify botanical name", actionBar);

        mChart = findViewById(R.id.chart1);
        mCountdownBar1 = findViewById(R.id.countdown_bar1);

        randomGenerator = new Random();
        anslistview = findViewById(R.id.anslistview);
        // A span count of 1 with vertical orientation gives a single-column list of options.
        this.lLayout = new GridLayoutManager(LocalQuiz.this, 1, GridLayoutManager.VERTICAL, false);
        anslistview.setHasFixedSize(true);
        anslistview.setLayoutManager(lLayout);

        try {
            if (Typefaces.get(LocalQuiz.this, "magmaw04_light") != null) {
                txtquestion.setTypeface(Typefaces.get(LocalQuiz.this, "megmaIIW04_semibold"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moves on only when an option is selected, and otherwise asks whether to skip; the timer
        // is cancelled first so its onFinish cannot load a second question on top of this one.
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAnsSelect) {

                        mTimerCountDown.cancel();

                        // Skips recording when the result button has already recorded this
                        // question's selection.
                        if (!isjsonadded) {
                            isjsonadded = true;
                            JSONObject object = new JSONObject();
                            object.put("Question", question);
                            object.put("Answer", correctans);
                            object.put("YourAnswer", selectedAns.getAns());

                            // Plain string equality against the bot_name chosen for this question:
                            // picking the correct option increments totalright and stores
                            // isCorrect true, any other pick increments totalwrong.
                            if (selectedAns.getAns().equals(correctans)) {
                                object.put("isCorrect", true);
                                totalright++;
                            } else {
                                totalwrong++;
                                object.put("isCorrect", false);
                            }

                            ansarray.put(object);
                        }

                        // Loading the next question resets both flags and starts a new timer.
                        getThreeoption();


                    } else {
                        dialoghowtouse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Records the current selection if there is one, then, when at least one answer exists,
        // switches to the result panel and draws the chart.
        btnresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    try {
                        // Builds the same record as the next button, but only when an option is
                        // picked; with nothing selected, the question on screen is left out of the
                        // results.
                        if (!isjsonadded) {
                            if (isAnsSelect) {
                                isjsonadded = true;
                                JSONObject object = new JSONObject();
                                object.put("Question", question);
                                object.put("Answer", correctans);
                                object.put("YourAnswer", selectedAns.getAns());

                                if (selectedAns.getAns().equals(correctans)) {
                                    object.put("isCorrect", true);
                                    totalright++;
                                } else {
                                    totalwrong++;
                                    object.put("isCorrect", false);
                                }

                                ansarray.put(object);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Results need at least one record; a first press with nothing answered only
                    // shows a toast, and the quiz continues.
                    if (!(ansarray == null) && ansarray.length() >= 1) {
                        try {
                            // The timer is stopped so that it does not keep loading questions
                            // behind the result panel.
                            mTimerCountDown.cancel();
                            resultrelative.setVisibility(View.VISIBLE);
                            ansrelative.setVisibility(View.GONE);
                            ansobject.put("totalWrong", totalwrong);
                            ansobject.put("totalRight", totalright);
                            // totalQuestions includes the question on screen when result was
                            // pressed, answered or not, because getThreeoption counts each
                            // question as it loads.
                            ansobject.put("totalQuestions", totalquestion);
                            ansobject.put("Answers", ansarray);
                            // Round-trips through JSON text: ansobject is serialized,
                            // ParseAnsArray rebuilds ResultGtSt items, and showChart draws them; a
                            // parse failure yields null, which showChart ignores.
                            showChart(ParseAnsArray(ansobject.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(LocalQuiz.this, "please select answer first.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        getThreeoption();


    }

    /**
     * Spans the custom font over the whole title when that font loads, and otherwise sets the
     * plain title.
     */
    public void setActionBarTitle(Context context, String mTitle, ActionBar actionbar) {
        try {
            if (Typefaces.get(context, "magmaw04_light") != null) {
                SpannableString s = new SpannableString(mTitle);
                s.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionbar.setTitle(s);
            } else {
                actionbar.setTitle(mTitle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh 30-second countdown that ticks once per second, posted to the UI thread; each
     * caller except the timer's own onFinish path has cancelled the previous timer by this point.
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
                            // Progress is the whole seconds left, rounded down: 29,500 ms
                            // remaining shows 29.
                            int i = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                            mCountdownBar1.setProgress(i);
                        }

                        @Override
                        public void onFinish() {
                            mCountdownBar1.setProgress(0);

                            // Running out of time loads the next question without writing a
                            // record, so a timed-out question appears in neither total nor
                            // ansarray, though totalquestion has already counted it.
                            getThreeoption();

                        }

                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shown when next is pressed with nothing selected; Yes records the question as skipped and
     * moves on, while No leaves the question and its timer running.
     */
    public void dialoghowtouse() {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LocalQuiz.this, R.style.MyAlertDialogStyle);
        // Setting Dialog Title
        alertDialog.setTitle("Alert!");
        // Setting Dialog Message
        alertDialog.setMessage("Do you want to skip this question?");
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Cancelled before the next question starts so that the old timer does
                            // not also fire onFinish.
                            mTimerCountDown.cancel();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        try {

                            JSONObject object = new JSONObject();
                            object.put("Question", question);
                            object.put("Answer", correctans);
                            // An empty YourAnswer marks a skip; it counts in totalwrong, and both
                            // ansdialog and PostAdapter treat it as a wrong answer.
                            object.put("YourAnswer", "");
                            totalwrong++;
                            object.put("isCorrect", false);
                            ansarray.put(object);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();

                        getThreeoption();

                    }
                });
        // Setting Neutral "No" Button
        alertDialog.setNeutralButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        alertDialog.show();
    }

    /**
     * Loads one question: picks a random target row, takes its bot_name as the correct answer, and
     * builds the options from that answer plus three bot_names from randomly picked rows, any row
     * including the target. If the query finds no rows, nextInt(0) throws, the exception is
     * printed, and neither a question nor a timer appears.
     */
    public void getThreeoption() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Counted before the pick, so a load that fails still adds to totalquestion.
                    totalquestion++;
                    Realm realm = Realm.getDefaultInstance();

                    RealmResults<FlowerDesGtSt> rows = realm.where(FlowerDesGtSt.class)
                            .equalTo("isnullbotnicalname", true)
                            .findAll();

                    int a = randomGenerator.nextInt(rows.size());
                    // Reset here so that the new question's answer can be recorded.
                    isjsonadded = false;
                    JSONObject object = new JSONObject();
                    object.put("FlowerId", rows.get(a).getSlug());
                    object.put("FlowerName", rows.get(a).getName());
                    // Answer is written into the JSON, but ParseQuizQuestion does not read it; the
                    // correct answer reaches the adapter through ShowQuestion's second argument
                    // instead.
                    object.put("Answer", jsonParsing(rows.get(a).getJson()));

                    JSONArray array = new JSONArray();
                    // The correct answer is placed first, so it sits at index 0 until the adapter
                    // rotates the list.
                    array.put(jsonParsing(rows.get(a).getJson()));

                    // Three more picks, made with replacement, give four options in total.
                    for (int i = 0; i < 3; i++) {
                        int b = randomGenerator.nextInt(rows.size());
                        array.put(jsonParsing(rows.get(b).getJson()));
                    }
                    object.put("FlowerOptions", array);

                    // The row's common name is passed on as the question text stored with each
                    // record.
                    ShowQuestion(ParseQuizQuestion(object.toString()), jsonParsing(rows.get(a).getJson()), rows.get(a).getName());
                    // Closed only after all row reads, since Realm's managed results cannot be
                    // used once their instance is closed.
                    realm.close();

                    // Each loaded question gets its own timer.
                    StartTime();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the question text and a new adapter to the UI thread; building the adapter also sets
     * question and correctans and clears isAnsSelect for the new question.
     */
    public void ShowQuestion(final QuizQuestionGtSt quizQuestionGtSt, final String correctAns, final String question) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txtquestion.setText("What is the botanical name for " + quizQuestionGtSt.getFlowerName() + " ?");
                        RecyclerViewAdapter adapter = new RecyclerViewAdapter(LocalQuiz.this, quizQuestionGtSt.getAnsoptions(), correctAns, question);

                        anslistview.setAdapter(adapter);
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
     * True once an option is tapped for the current question; the adapter constructor clears it,
     * and the next button uses it to choose between recording the answer and showing the skip
     * dialog.
     */
    boolean isAnsSelect = false;

    /**
     * Shows the four options as radio rows and tracks a single selection; a new instance is built
     * for each question.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private List<QuizAnsGtSt> itemList;
        private Context context;
        /**
         * Holds at most one adapter position, the selected row, so that bound rows can restore
         * their checked state when views are recycled.
         */
        private final ArrayList<Integer> selected = new ArrayList<>();

        public RecyclerViewAdapter(Context context, final ArrayList<QuizAnsGtSt> itemList, String correctans1, String question) {
            try {
                // Rotating the four options by 1 to 4 places moves the correct answer from index 0
                // to index 1, 2, 3 or back to 0; a rotation of 2, for example, shows it third. The
                // list is rotated in place.
                Collections.rotate(itemList, new Random().nextInt(4) + 1);
            } catch (Exception e) {
                e.printStackTrace();
                Collections.rotate(itemList, 3);
            }

            this.itemList = itemList;
            this.context = context;
            // Per-question state lives on the activity, so building the adapter for a new question
            // clears the selection flag and replaces the stored question and correct answer.
            isAnsSelect = false;
            LocalQuiz.this.question = question;
            correctans = correctans1;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {

            holder.ansname.setText(itemList.get(position).getAns().trim());

            final QuizAnsGtSt item = itemList.get(position);

            // Checked state comes from selected rather than from the recycled view, since a reused
            // RadioButton keeps whatever state it last had.
            if (!selected.contains(position)) {
                holder.ansname.setChecked(false);

            } else {
                holder.ansname.setChecked(true);
            }

            holder.ansname.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The tapped option is what the next and result buttons later record.
                        selectedAns = itemList.get(position);

                        // single choice: uncheck the previously selected row
                        if (selected.isEmpty()) {
                            selected.add(position);
                        } else {
                            // The RadioButton checks itself on click, so only the previously
                            // selected row needs rebinding; onBindViewHolder unchecks it there
                            // because it is no longer in selected.
                            int selectedPos = selected.get(0);

                            selected.clear();
                            selected.add(position);
                            notifyItemChanged(selectedPos);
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
     * Holds one option row's RadioButton; row-level clicks go to the empty onClick, and selection
     * is handled on the RadioButton itself.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton ansname;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(RecyclerViewHolders.this);

            ansname = itemView.findViewById(R.id.anscheckbox);

            try {
                if (Typefaces.get(LocalQuiz.this, "magmaw04_light") != null) {
                    ansname.setTypeface(Typefaces.get(LocalQuiz.this, "magmaw04_light"));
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
     * Opens a dialog whose header shows the number of recorded answers with correct and wrong
     * counts, and whose list PostAdapter builds from ParseAnsArray.
     */
    public void ansdialog(int type) {
        try {
            final Dialog dialog = new Dialog(LocalQuiz.this);
            dialog.setContentView(R.layout.ansdialog);
            dialog.setCancelable(true);

            ListView listView = dialog.findViewById(R.id.anslis);
            TextView header = dialog.findViewById(R.id.textView6);
            if (type == 0) {
                header.setText("Correct");
            }
            if (type == 1) {
                header.setText("Incorrect");
            }
            if (type == 2) {
                header.setText("Unanswered");
            }

            ArrayList<ResultGtSt> temp = new ArrayList<>();
            int cor = 0;
            int wro = 0;
            // Counts are recomputed from the parsed records rather than taken from the stored
            // totals: a record is correct when isCorrect is true, and wrong either when it holds a
            // wrong non-empty answer or when YourAnswer is empty. Two right, one wrong pick and
            // one skip give Correct 2 | Wrong 2.
            for (int i = 0; i < ParseAnsArray.size(); i++) {
                if (ParseAnsArray.get(i).isCorrect()) {
                    cor++;
                }
                if (!ParseAnsArray.get(i).isCorrect() && !ParseAnsArray.get(i).getYourAnswer().equals("")) {
                    wro++;
                }

                if (ParseAnsArray.get(i).getYourAnswer().equals("")) {
                    wro++;
                }

            }
            header.setText("Total Question " + ParseAnsArray.size() + ". Correct " + cor + " | Wrong " + wro);

            PostAdapter postAdapter = new PostAdapter(LocalQuiz.this, ParseAnsArray, type);
            listView.setAdapter(postAdapter);
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Adapter for the answers dialog: one text row per ResultGtSt, reusing rows through a Holder
     * kept in the view's tag.
     */
    public class PostAdapter extends BaseAdapter {
        Holder holderobj;
        Context context;
        private List<ResultGtSt> arr;
        private ImageLoader imageLoader;

        String query;
        ImageLoaderFullScreen imageLoaderFullScreen;
        int type;

        private int lastPosition = -1;
        boolean Working = false;
        ListView listView;

        public PostAdapter(Context context, List<ResultGtSt> arr, int type) {
            this.arr = arr;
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
        public Object getItem(int arg0) {
            return arr.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ResultGtSt result = arr.get(position);
            // A new row is inflated only when no recycled view is offered; the font is applied at
            // that point, and reused rows keep it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.resultlist_row, parent, false);
                holderobj = new Holder();
                convertView.setTag(holderobj);
                holderobj.txtans = convertView.findViewById(R.id.textView16);
                try {
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holderobj.txtans.setTypeface(Typefaces.get(context, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                holderobj = (Holder) convertView.getTag();
            }
            try {

                // Correct rows show the given answer in green; other rows show the correct answer
                // in green and the given answer in red, which is blank for a skipped question.
                if (result.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for " + result.getQuestion() + " <font color=#008000>" + result.getYourAnswer() + "</font> is correct"));
                }
                if (!result.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for " + result.getQuestion() + " <font color=#008000>" + result.getAnswer() + "</font><br></br>You answered <font color=#CF0626> " + result.getYourAnswer() + "</font>"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public class Holder {
            TextView txtans;
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The highlighted slice index is mapped to a dialog type using the mResultLabels order: 0
        // Unanswered, 1 Correct, 2 Incorrect.
        if (h.getX() == 1) {
            // h.getX() here is the tapped slice's index in the entry list built by setData.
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
     * Turns the question JSON from getThreeoption into a QuizQuestionGtSt, tagging every option
     * with the question's FlowerId rather than the row the option came from. Missing or null keys
     * leave fields unset, and any parse error returns null, which the try block in ShowQuestion
     * absorbs.
     */
    public QuizQuestionGtSt ParseQuizQuestion(String jsonStr) {
        try {
            ArrayList<QuizAnsGtSt> anslist = new ArrayList<QuizAnsGtSt>();
            QuizQuestionGtSt quizQuestionGtSt = new QuizQuestionGtSt();
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("FlowerId") && !jsonObj.isNull("FlowerId")) {
                quizQuestionGtSt.setFlowerId(jsonObj.getString("FlowerId"));
            }
            if (jsonObj.has("FlowerName") && !jsonObj.isNull("FlowerName")) {
                quizQuestionGtSt.setFlowerName(jsonObj.getString("FlowerName"));
            }

            if (jsonObj.has("FlowerOptions") && !jsonObj.isNull("FlowerOptions")) {
                JSONArray jsonArray1 = jsonObj.getJSONArray("FlowerOptions");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    QuizAnsGtSt quizAnsGtSt1 = new QuizAnsGtSt();
                    quizAnsGtSt1.setAns(jsonArray1.get(i).toString());
                    quizAnsGtSt1.setFlowerid(jsonObj.getString("FlowerId"));
                    anslist.add(quizAnsGtSt1);
                }
                quizQuestionGtSt.setAnsoptions(anslist);
            }
            return quizQuestionGtSt;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Extracts bot_name from a row's JSON text; absent, JSON-null or unparseable input gives null.
     */
    public String jsonParsing(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("bot_name") && !jsonObj.isNull("bot_name")) {
                return jsonObj.getString("bot_name");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rebuilds ResultGtSt items from the serialized ansobject, one per Answers entry, copying the
     * three totals into every item so that any item, such as the first one read by showChart,
     * carries them. Any JSON error, including a missing Answers array, returns null.
     */
    public ArrayList<ResultGtSt> ParseAnsArray(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArray1 = jsonObj.getJSONArray("Answers");

            ArrayList<ResultGtSt> resultGtStsarray = new ArrayList<>();
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                ResultGtSt resultGtSt = new ResultGtSt();
                if (jsonObj.has("totalWrong") && !jsonObj.isNull("totalWrong")) {
                    resultGtSt.setTotalWrong(jsonObj.getInt("totalWrong"));
                }

                if (jsonObj.has("totalRight") && !jsonObj.isNull("totalRight")) {
                    resultGtSt.setTotalRight(jsonObj.getInt("totalRight"));
                }
                if (jsonObj.has("totalQuestions") && !jsonObj.isNull("totalQuestions")) {
                    resultGtSt.setTotalQuestions(jsonObj.getInt("totalQuestions"));
                }
                if (jsonObject.has("Question") && !jsonObject.isNull("Question")) {
                    resultGtSt.setQuestion(jsonObject.getString("Question"));
                }
                if (jsonObject.has("Answer") && !jsonObject.isNull("Answer")) {
                    resultGtSt.setAnswer(jsonObject.getString("Answer"));
                }
                if (jsonObject.has("YourAnswer") && !jsonObject.isNull("YourAnswer")) {
                    resultGtSt.setYourAnswer(jsonObject.getString("YourAnswer"));

                    if (jsonObject.getString("YourAnswer").equals("")) {

                    }
                }
                if (jsonObject.has("isCorrect") && !jsonObject.isNull("isCorrect")) {
                    resultGtSt.setCorrect(jsonObject.getBoolean("isCorrect"));
                }
                resultGtStsarray.add(resultGtSt);
            }
            return resultGtStsarray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Configures and fills the pie chart on the UI thread; null or empty input leaves both the
     * chart and ParseAnsArray unchanged.
     */
    public void showChart(final ArrayList<ResultGtSt> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result == null || result.isEmpty()) {

                    } else {
                        // Stored before drawing so that slice taps reach the same records through
                        // ansdialog.
                        ParseAnsArray = result;
                        // Percent mode turns slice values into shares of the total: 3 right and 1
                        // wrong show as 75% and 25%.
                        mChart.setUsePercentValues(true);
                        mChart.getDescription().setEnabled(false);
                        mChart.setExtraOffsets(5, 10, 5, 5);

                        mChart.setDragDecelerationFrictionCoef(0.95f);

                        mChart.setCenterText(generateCenterSpannableText());

                        mChart.setDrawHoleEnabled(true);
                        mChart.setHoleColor(Color.WHITE);

                        mChart.setTransparentCircleColor(Color.WHITE);
                        mChart.setTransparentCircleAlpha(110);

                        // Hole and translucent ring radii are percentages of the chart radius, so
                        // the ring shows 3% beyond the hole.
                        mChart.setHoleRadius(58f);
                        mChart.setTransparentCircleRadius(61f);

                        mChart.setDrawCenterText(true);

                        mChart.setRotationAngle(0);
                        // enable rotation of the chart by touch
                        mChart.setRotationEnabled(true);
                        mChart.setHighlightPerTapEnabled(true);
                        mChart.setOnChartValueSelectedListener(LocalQuiz.this);
                        // The right and wrong counts come from the totals copied into the first
                        // record.
                        setData(unans, result.get(0).getTotalRight(), result.get(0).getTotalWrong());
                        // Animates the slices in over 1400 ms.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Builds one slice per nonzero count, right first, then picks colours so that each slice keeps
     * its colour whichever count is zero; with both counts zero the entry list is empty.
     */
    private void setData(int unanswered, int right, int wrong) {
        try {

            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            // NOTE: The order of the entries when being added to the entries array determines their position around the center of
            // the chart.
            if (!(right == 0))
                entries.add(new PieEntry(right, mResultLabels[1 % mResultLabels.length]));
            if (!(wrong == 0))
                entries.add(new PieEntry(wrong, mResultLabels[2 % mResultLabels.length]));


            PieDataSet dataSet = new PieDataSet(entries, "Quiz Results");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            // slice colours follow the entries actually added above
            ArrayList<Integer> colors = new ArrayList<Integer>();

            // With no right answers the only slice is the wrong one, so red comes first; the
            // mirror case below gives green, and both counts nonzero give green then red.
            if (right == 0) {
                for (int c : MATERIAL_WRONG)
                    colors.add(c);
            }

            if (wrong == 0) {
                for (int c : MATERIAL_CORRECT)
                    colors.add(c);
            }

            if (!(right == 0) && !(wrong == 0))
                for (int c : MATERIAL_COLORSS)
                    colors.add(c);

            // One extra colour is appended after the slice colours.
            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            // Formats the percentages computed by the chart in percent mode.
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableString generateCenterSpannableText() {

        return new SpannableString("Quiz Result");
    }

    /**
     * Parses a #RRGGBB string into an opaque colour: the hex digits become an int and each channel
     * is masked out, so #102030 gives red 16, green 32 and blue 48. Eight-digit input keeps only
     * its low six digits, and non-hex text throws NumberFormatException.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Hides the info and search items and shows actionsearchnew, which onOptionsItemSelected
     * handles as the share action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu_m, menu);

        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.actionsearchnew).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            case R.id.actionsearchnew:
                try {
                    // Sharing captures resultrelative, so it is allowed only while the result
                    // panel is showing.
                    if (resultrelative.getVisibility() == View.VISIBLE) {
                        shareBitmap(getbitmapusingcanvas(), "shareresult");
                    } else {
                        Toast.makeText(LocalQuiz.this, "You can able to share only result screen.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

        }
        return false;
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
     * Leaving by back stops the countdown so that its onFinish cannot load questions after the
     * screen is gone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.gc();
        try {
            mTimerCountDown.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Draws the view into a new bitmap of its current size; the view must already be laid out,
     * because a zero width or height makes createBitmap throw.
     */
    Bitmap save(View view) {
        Bitmap mbitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mbitmap);
        view.draw(canvas);


        return mbitmap;
    }

    /**
     * Returns resultrelative's drawing cache, built against an opaque light background so that the
     * captured image has no transparent areas; the bitmap belongs to the view's cache.
     */
    public Bitmap getbitmapusingcanvas() {
        boolean enabled = resultrelative.isDrawingCacheEnabled();
        int color = resultrelative.getDrawingCacheBackgroundColor();
        resultrelative.setDrawingCacheEnabled(true);
        resultrelative.setDrawingCacheBackgroundColor(0xFFFAFAFA);
        return resultrelative.getDrawingCache();
    }

    /**
     * Writes the bitmap as fileName.png in the app cache directory, replacing any earlier file,
     * then sends it with ACTION_SEND through a FileProvider content URI. getUriForFile throws if
     * no provider with the package-name-plus-.fileprovider authority covers the cache directory,
     * and the read-permission flag lets the receiving app open the URI.
     */
    private void shareBitmap(Bitmap bitmap, String fileName) {
        try {
            File file = new File(getCacheDir(), fileName + ".png");
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                // The quality value has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage(Uri uri) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }

    /**
     * Saves the bitmap into the shared MediaStore images collection under the title Title and
     * shares the resulting URI through a chooser; insertImage returns null when the insert fails,
     * and Uri.parse then throws.
     */
    public void ShareResult(Bitmap bitmap) {


        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        Uri screenshotUri = Uri.parse(path);
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(intent, "Select"));
    }

}
