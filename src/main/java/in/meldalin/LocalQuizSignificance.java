/*
 * Runs a timed quiz on flower significances, then charts the score and lets the user share it.
 * getThreeoption picks a random Realm flower row marked issig, loads its picture with Picasso, and
 * builds four options: the correct significance plus three random ones. ShowQuestion hands these
 * to a new RecyclerViewAdapter, which also writes the current question, correct answer and image
 * into the activity fields that the Next and Result buttons record from. Each recorded answer
 * becomes one JSON entry in ansarray and raises totalright or totalwrong; isAnsSelect and
 * isjsonadded decide when an entry may be written. Result wraps the entries and totals in
 * ansobject, parses them back into ResultGtSt items and draws a pie chart whose slices open an
 * answer list, and the share menu item sends the result layout as a PNG.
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
import android.os.StrictMode;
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
 * Also serves as the pie chart's selection listener, so slice taps arrive in onValueSelected on
 * this activity.
 */
public class LocalQuizSignificance extends AppCompatActivity implements OnChartValueSelectedListener{

    public static final int MATERIAL_COLORS[] = {rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")};
    /**
     * Palette for the case where both slices exist. It is in the same order setData adds entries,
     * correct first and then incorrect, so each colour lines up with its slice.
     */
    public static final int MATERIAL_COLORSS[] = {rgb("#2ecc71"), rgb("#e74c3c")};
    /**
     * Single-colour palette that setData uses when no answer was wrong, so the only slice is the
     * correct one.
     */
    public static final int MATERIAL_CORRECT[] = {rgb("#2ecc71")};
    /**
     * Single-colour palette that setData uses when no answer was right, so the only slice is the
     * incorrect one.
     */
    public static final int MATERIAL_WRONG[] = {rgb("#e74c3c")};
    /**
     * Base for every flower image request; the stored image path is appended with no separator
     * added.
     */
    private static final String Imgurl = "https://media.example/img/";
    /**
     * One-column vertical grid, so the answer options stack as a plain list.
     */
    private GridLayoutManager lLayout;
    RecyclerView anslistview;


    /**
     * Parsed result entries, assigned by showChart and read by ansdialog; null until results are
     * first shown. A method of the same name produces them.
     */
    ArrayList<ResultGtSt> ParseAnsArray;
    Button btnnext, btnresult;
    TextView txtquestion;

    int ansposition = 0;
    RelativeLayout startrelative, resultrelative, ansrelative;

    /**
     * Option last tapped in the current adapter; it is only read while isAnsSelect is true, so a
     * stale value from an earlier question is never recorded.
     */
    QuizAnsGtSt selectedAns;
    /**
     * Rebuilt with put on every Result press; keys are overwritten, so totals reflect the latest
     * counts.
     */
    JSONObject ansobject = new JSONObject();
    /**
     * Grows by one entry per answered or skipped question for the life of the activity. Questions
     * that time out add nothing.
     */
    JSONArray ansarray = new JSONArray();
    ImageView flowerimage;
    private PieChart mChart;
    /**
     * setData reads only indexes 1 and 2; the chart never has an unanswered slice.
     */
    protected String[] mResultLabels = new String[]{
            "Unanswered", "Correct", "Incorrect"
    };
    /**
     * totalquestion counts every question loaded, including the one on screen and any that timed
     * out, so it can exceed totalright + totalwrong. For example, answering 2, letting 1 expire
     * and loading a fourth gives 4 against 2 recorded.
     */
    int unans = 0, totalright = 0, totalwrong = 0, totalquestion = 0;
    ProgressBar pb;
    private CircularProgressBar mCountdownBar1;
    /**
     * Null until the first question's image loads and StartTime runs, which is why each cancel
     * call sits inside a try block.
     */
    private CountDownTimer mTimerCountDown;
    private static final int ONE_SECOND_IN_MS = 1000;
    private ImageLoader imageLoader;
    String question, correctans, questionImage;
    /**
     * Set when an option is tapped and cleared by each new adapter, so every question needs a
     * fresh pick before Next records it.
     */
    boolean isAnsSelect = false;
    /**
     * True while no entry may be written for the current question: during loading, and after the
     * answer has been recorded.
     */
    boolean isjsonadded = false;
    private Random randomGenerator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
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

        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise and
        // this line would throw.
        actionBar.setDisplayHomeAsUpEnabled(true);

        setActionBarTitle(this, "Identify significance by flower", actionBar);

        // Installs a VM policy built with no detections, replacing whatever VM policy the process
        // had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        randomGenerator = new Random();
        imageLoader = new ImageLoader(getBaseContext());
        anslistview = findViewById(R.id.anslistview);
        lLayout = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        anslistview.setHasFixedSize(true);
        anslistview.setLayoutManager(lLayout);
        // Stays hidden until ShowQuestion attaches the options for a loaded image.
        anslistview.setVisibility(View.INVISIBLE);
        try {
            // The result is discarded and any failure only prints; the same typeface is requested
            // again wherever text is styled.
            Typefaces.get(this, "magmaw04_light");
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Next with no option chosen does not advance; it offers to skip instead.
                    if (isAnsSelect) {
                        // Cancelled before loading the next question so the old timer's onFinish
                        // cannot trigger a second load.
                        mTimerCountDown.cancel();
                        // isjsonadded allows one entry per question. The result button may already
                        // have recorded the current answer, and getThreeoption keeps the flag set
                        // until the next question shows.
                        if (!isjsonadded) {
                            isjsonadded = true;
                            JSONObject ansxy = new JSONObject();
                            ansxy.put("Question", question);
                            ansxy.put("Answer", correctans);
                            ansxy.put("YourAnswer", selectedAns.getAns());
                            ansxy.put("Image", questionImage);
                            // The comparison is on text only. Options are significance strings, so
                            // a random option that repeats the correct significance also scores as
                            // right.
                            if (selectedAns.getAns().equals(correctans)) {
                                ansxy.put("isCorrect", true);
                                totalright += 1;
                            } else {
                                totalwrong += 1;
                                ansxy.put("isCorrect", false);
                            }
                            ansarray.put(ansxy);
                        }
                        // Loads the next question; the selection state is reset when its adapter
                        // is built.
                        getThreeoption();
                    } else {
                        dialoghowtouse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Records the question on screen only if an option is chosen and nothing was
                    // recorded yet. With no choice it adds no entry, unlike a skip, which records
                    // "Nothing".
                    if (!isjsonadded) {
                        if (isAnsSelect) {
                            isjsonadded = true;

                            JSONObject ansxy = new JSONObject();
                            ansxy.put("Question", question);
                            ansxy.put("Answer", correctans);
                            ansxy.put("YourAnswer", selectedAns.getAns());
                            ansxy.put("Image", questionImage);
                            if (selectedAns.getAns().equals(correctans)) {
                                ansxy.put("isCorrect", true);
                                totalright += 1;
                            } else {
                                totalwrong += 1;
                                ansxy.put("isCorrect", false);
                            }
                            ansarray.put(ansxy);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // ansarray is created with the activity, so the length check is what blocks
                    // the results view until at least one answer or skip exists.
                    if (ansarray != null && ansarray.length() >= 1) {
                        mTimerCountDown.cancel();
                        resultrelative.setVisibility(View.VISIBLE);
                        // The quiz area is hidden from here on. getThreeoption is not called, so
                        // no further question loads from this screen.
                        ansrelative.setVisibility(View.GONE);

                        ansobject.put("totalWrong", totalwrong);
                        ansobject.put("totalRight", totalright);
                        ansobject.put("totalQuestions", totalquestion);
                        ansobject.put("Answers", ansarray);

                        // Round-trips the JSON into ResultGtSt items. On a parse failure
                        // ParseAnsArray gives null, which showChart ignores, so the result layout
                        // shows an empty chart.
                        showChart(ParseAnsArray(ansobject.toString()));
                    } else {
                        Toast.makeText(LocalQuizSignificance.this, "please select answer first.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // First question, loaded as soon as the views and listeners exist.
        getThreeoption();
    }

    /**
     * Uses a span with the custom font when the typeface loads and the plain title otherwise;
     * exceptions are only printed.
     */
    public void setActionBarTitle(Context context, String title, ActionBar actionBar) {
        try {
            Typeface myTypefac = Typefaces.get(context, "magmaw04_light");
            if (myTypefac != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(context, "magmaw04_light"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(s);
            } else {
                actionBar.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StartTime() {
        // Posted to the UI thread because CountDownTimer callbacks run on the thread that created
        // it.
        runOnUiThread(new Runnable() {
            @SuppressWarnings("null")
            public void run() {
                try {
                    // 30 second countdown per question; moves on to the next one when it runs out
                    mTimerCountDown = new CountDownTimer(30000, ONE_SECOND_IN_MS) {

                        @SuppressWarnings("deprecation")
                        public void onTick(long millisUntilFinished) {
                            // Text display is switched on every tick because the bar shows the
                            // number of whole seconds left.
                            mCountdownBar1.setShowText(true);
                            // Integer division truncates, so 29,400 ms left shows 29 and the last
                            // second shows 0.
                            int timeDisplay = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                            mCountdownBar1.setProgress(timeDisplay);
                        }

                        @SuppressWarnings("deprecation")
                        public void onFinish() {
                            mCountdownBar1.setProgress(0);
                            // Expiry records nothing for the question; the next load still raises
                            // totalquestion.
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
     * asks whether to skip the current question
     */

    public void dialoghowtouse() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alert!");
        builder.setMessage("Do you want to skip this question?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Throws if no timer exists yet; the exception is swallowed so the skip still
                    // records.
                    mTimerCountDown.cancel();
                } catch (Exception e) {
                    e.getMessage();
                }
                try {
                    // A skip is stored with "Nothing" as the answer and counted as wrong. Unlike
                    // the button paths, it is not gated by isjsonadded.
                    JSONObject ansxy = new JSONObject();
                    ansxy.put("Question", question);
                    ansxy.put("Answer", correctans);
                    ansxy.put("YourAnswer", "Nothing");
                    ansxy.put("Image", questionImage);
                    totalwrong += 1;
                    ansxy.put("isCorrect", false);
                    ansarray.put(ansxy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                // Moves on right away; the new question's adapter resets the selection flag.
                getThreeoption();
            }
        });
        // No only closes the dialog; the countdown keeps running and may still expire.
        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * picks a random flower from the local database and builds four answer options
     */

    public void getThreeoption() {
        runOnUiThread(new Runnable() {
            @SuppressWarnings("null")
            public void run() {
                // The picture is remote, so with no connection only a toast appears. No question
                // is counted and no timer starts, leaving the screen until the user acts again.
                if (Utils.haveNetworkConnection(LocalQuizSignificance.this)) {
                    try {
                        // Blocks Next and Result from writing an entry while the new image loads;
                        // it is cleared once the options are ready.
                        isjsonadded = true;
                        // Counted before the image request, so a question whose image never loads
                        // still adds to totalquestion.
                        totalquestion += 1;
                        pb.setVisibility(View.VISIBLE);
                        anslistview.setVisibility(View.INVISIBLE);
                        Realm realm = Realm.getDefaultInstance();

                        // Only rows flagged issig are eligible, so every option comes from a
                        // flower that has a significance entry.
                        final RealmResults<FlowerDesGtSt> rows = realm.where(FlowerDesGtSt.class).equalTo("issig", true).findAll();

                        // nextInt throws IllegalArgumentException when no rows match. It is caught
                        // below, leaving the progress bar showing and no options.
                        final int index = randomGenerator.nextInt(rows.size());

                        // Options and the timer are built only in onSuccess. With the empty
                        // onError, a failed download leaves the spinner visible and no timer
                        // running.
                        Picasso.with(LocalQuizSignificance.this).load(Imgurl + rows.get(index).getImage_url()).into(flowerimage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                pb.setVisibility(View.INVISIBLE);

                                try {
                                    JSONObject quizobject = new JSONObject();
                                    quizobject.put("FlowerId", rows.get(index).getSlug());
                                    quizobject.put("FlowerName", rows.get(index).getSignificance());
                                    // FlowerName and Answer both carry the significance, which is
                                    // the text the user must match.
                                    quizobject.put("Answer", rows.get(index).getSignificance());

                                    JSONArray quizarr = new JSONArray();

                                    // The correct significance is always first here; the adapter's
                                    // rotation moves it.
                                    quizarr.put(rows.get(index).getSignificance());

                                    // The three distractors are drawn independently with
                                    // replacement. They can repeat each other or the correct
                                    // answer; with two eligible rows, at least two of the four
                                    // options are identical.
                                    for (int i = 0; i < 3; i++) {
                                        int rando = randomGenerator.nextInt(rows.size());
                                        quizarr.put(rows.get(rando).getSignificance());
                                    }

                                    quizobject.put("FlowerOptions", quizarr);
                                    // Recording is allowed again only now that the options for
                                    // this image are about to be shown.
                                    isjsonadded = false;

                                    // Both correctans and question receive the significance, so
                                    // each stored entry's Question field holds the answer text
                                    // rather than a prompt.
                                    ShowQuestion(ParseQuizQuestion(quizobject.toString()), rows.get(index).getSignificance(), rows.get(index).getSignificance(), rows.get(index).getImage_url());

                                    // The 30-second countdown starts only after the image and
                                    // options are ready, so loading time is not charged to the
                                    // user.
                                    StartTime();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError() {

                            }
                        });

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LocalQuizSignificance.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The new adapter's constructor sets the activity's question fields and clears isAnsSelect.
     * Answers are therefore always recorded against the options currently on screen.
     */
    public void ShowQuestion(final QuizQuestionGtSt quizQuestionGtSt, final String correctans, final String question, final String questionImage) {
        try {
            runOnUiThread(new Runnable() {
                @SuppressWarnings("null")
                public void run() {
                    try {

                        anslistview.setVisibility(View.VISIBLE);
                        // A new adapter per question also gives a new selected list, so no check
                        // mark carries over.
                        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(LocalQuizSignificance.this, quizQuestionGtSt.getAnsoptions(), correctans, question, questionImage);
                        anslistview.setAdapter(rcAdapter);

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
     * Single-choice option list: selected holds at most one position, and a tap replaces it.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private List<QuizAnsGtSt> itemList;
        private Context context;
        private final ArrayList<Integer> selected = new ArrayList<>();

        public RecyclerViewAdapter(Context context, ArrayList<QuizAnsGtSt> itemList, String correctans, String question, String questionImage) {

            try {
                // shuffle the position of the correct answer among the options
                Random random = new Random();
                // n is 1 to 4, and the correct answer starts at index 0, so it ends at index n mod
                // 4. For example n = 1 puts it second, and n = 4 leaves it first.
                int n = random.nextInt(4) + 1;
                // Rotates the passed list in place, so the caller's option list is reordered too.
                Collections.rotate(itemList, n);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception a fixed rotation of 3 is used, which puts the correct answer
                // last.
                Collections.rotate(itemList, 3);
            }
            this.itemList = itemList;
            this.context = context;
            // Clears any pick from the previous question so Next asks to skip until a new option
            // is tapped.
            isAnsSelect = false;
            LocalQuizSignificance.this.question = question;
            LocalQuizSignificance.this.correctans = correctans;
            LocalQuizSignificance.this.questionImage = questionImage;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            // Displayed text is trimmed, but selectedAns keeps the untrimmed option, and that is
            // what Next compares with correctans.
            holder.ansname.setText(itemList.get(position).getAns().trim());
            final QuizAnsGtSt item = itemList.get(position);

            // The checked state is taken from selected on every bind, so a recycled row never
            // shows another row's check.
            if (!selected.contains(position)) {
                holder.ansname.setChecked(false);
            } else {
                holder.ansname.setChecked(true);
            }
            holder.ansname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // position is captured when the row is bound; the list does not change
                        // while shown, so it stays valid.
                        selectedAns = itemList.get(position);
                        if (selected.isEmpty()) {
                            selected.add(position);
                        } else {
                            // Replaces the old pick and refreshes that row so its radio button
                            // clears. Tapping row 2 then row 0 changes selected from [2] to [0]
                            // and rebinds row 2 unchecked; the tapped RadioButton checks itself.
                            int index = selected.get(0);
                            selected.clear();
                            selected.add(position);
                            notifyItemChanged(index);
                        }

                        // Enables Next to record; the answer is not judged until then.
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
     * Holder for one option row. Clicks on the row itself do nothing; only the RadioButton's own
     * listener, set at bind, selects an option.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton ansname;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ansname = itemView.findViewById(R.id.anscheckbox);
            try {
                Typeface myTypefac = Typefaces.get(LocalQuizSignificance.this, "magmaw04_light");
                if (myTypefac != null) {
                    ansname.setTypeface(myTypefac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Maps the highlighted slice index to a dialog type: 1 gives 0, 2 gives 1, and 0 gives 2.
        // Any other index opens nothing.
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


    public void ansdialog(int type) {
        try {
            final Dialog dialog;
            dialog = new Dialog(LocalQuizSignificance.this);
            dialog.setContentView(R.layout.ansdialogflower);
            dialog.setCancelable(true);
            ListView lis = dialog.findViewById(R.id.anslis);
            TextView textView = dialog.findViewById(R.id.textView6);
            // This heading is replaced at the summary line below, so the type only reaches the
            // adapter.
            if (type == 0) {
                textView.setText("Correct");
            }
            if (type == 1) {
                textView.setText("Incorrect");
            }
            if (type == 2) {
                textView.setText("Unanswered");
            }

            // Both counters come from the parsed entries, not from totalright or totalwrong.
            int right = 0, wrong = 0;

            for (int i = 0; i < ParseAnsArray.size(); i++) {

                if (ParseAnsArray.get(i).isCorrect()) {
                    right += 1;
                }
                // Skips store "Nothing", so they count here as wrong. Empty answers are counted
                // wrong by the next check, which could count an entry twice only if it were also
                // marked correct.
                if (!ParseAnsArray.get(i).isCorrect() && !ParseAnsArray.get(i).getYourAnswer().equals("")) {
                    wrong += 1;
                }
                if (ParseAnsArray.get(i).getYourAnswer().equals("")) {
                    wrong += 1;
                }
            }

            // With one correct entry, one wrong answer and one skip this reads "Total Question 3.
            // Correct 1 | Wrong 2".
            textView.setText("Total Question " + ParseAnsArray.size() + ". Correct " + right + " | Wrong " + wrong);

            // getView does not read type, so the dialog lists every recorded answer whichever
            // slice was tapped.
            PostAdapter rcAdapter = new PostAdapter(LocalQuizSignificance.this, ParseAnsArray, type);

            lis.setAdapter(rcAdapter);

            // A null ParseAnsArray or any other failure is swallowed by the empty catch, and no
            // dialog appears.
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Lists recorded answers with a thumbnail and a coloured explanation, reusing row views
     * through the Holder tag.
     */
    public class PostAdapter extends BaseAdapter {

        private Context context;
        private List<ResultGtSt> arr;
        ListView listView;
        Holder holderobj;
        int type;
        String query;
        boolean Working = false;
        private ImageLoader imageLoader;
        private int lastPosition = -1;
        ImageLoaderFullScreen imageLoaderFullScreen;

        public PostAdapter(Context context, List<ResultGtSt> flowerlist, int type) {
            this.arr = flowerlist;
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
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public class Holder {
            TextView txtansdesc;
            ImageView ImgFlowThmb;
        }

        @Override
        public View getView(int position, View view, final ViewGroup parent) {

            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ResultGtSt result = arr.get(position);

            // A row layout is inflated only when no recycled view is given; otherwise its cached
            // holder is reused.
            if (view == null) {
                view = (RelativeLayout) inflater
                        .inflate(R.layout.identifybyflowerrow, parent, false);

                holderobj = new Holder();
                holderobj.txtansdesc = view.findViewById(R.id.TxtViewflowerName);
                holderobj.ImgFlowThmb = view.findViewById(R.id.ImgFlowThmb);

                try {
                    Typeface myTypefac = Typefaces.get(context, "magmaw04_light");
                    if (myTypefac != null) {
                        holderobj.txtansdesc.setTypeface(myTypefac);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setTag(holderobj);
            } else {
                holderobj = (Holder) view.getTag();
            }
            // The thumbnail is requested on every bind, including for recycled rows, so each row's
            // image follows its current entry.
            Picasso.with(LocalQuizSignificance.this).load(Imgurl + result.getImage()).into(holderobj.ImgFlowThmb, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });

            try {
                // A correct row shows the user's own answer. An incorrect row shows the right
                // significance and then the user's answer, which is "Nothing" for a skip.
                if (result.isCorrect()) {
                    holderobj.txtansdesc.setText(Html.fromHtml("The Significance of flower in the image is  <font color=#008000>" + result.getYourAnswer() + "</font> is correct"));
                }

                if (!result.isCorrect()) {
                    holderobj.txtansdesc.setText(Html.fromHtml("The Significance of flower in the image is  <font color=#008000>" + result.getAnswer() + "</font><br></br>You answered <font color=#CF0626> " + result.getYourAnswer() + "</font>"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Strips "#", parses base 16, and rebuilds an opaque colour from the low 24 bits. "#102030"
     * gives r 16, g 32 and b 48; any alpha digits in an 8-digit string are dropped by the masks.
     */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Turns the quiz JSON into a question with one QuizAnsGtSt per option, each tagged with
     * FlowerId. Any failure, such as a missing FlowerId when options exist, returns null.
     */
    public QuizQuestionGtSt ParseQuizQuestion(String json_string) {
        try {

            ArrayList<QuizAnsGtSt> ansoptions = new ArrayList<>();
            QuizQuestionGtSt quizQuestionGtSt = new QuizQuestionGtSt();
            JSONObject obj = new JSONObject(json_string);
            if (obj.has("FlowerId") && !obj.isNull("FlowerId")) {
                quizQuestionGtSt.setFlowerId(obj.getString("FlowerId"));
            }
            if (obj.has("FlowerName") && !obj.isNull("FlowerName")) {
                quizQuestionGtSt.setFlowerName(obj.getString("FlowerName"));
            }

            // getThreeoption never puts Image, so this branch does not apply to questions built in
            // this activity.
            if (obj.has("Image") && !obj.isNull("Image")) {
                quizQuestionGtSt.setImage(obj.getString("Image"));
            }

            if (obj.has("FlowerOptions") && !obj.isNull("FlowerOptions")) {

                JSONArray jsonArray = obj.getJSONArray("FlowerOptions");
                for (int j = 0; j < jsonArray.length(); j++) {
                    QuizAnsGtSt ds = new QuizAnsGtSt();
                    ds.setAns(jsonArray.get(j).toString());
                    ds.setFlowerid(obj.getString("FlowerId"));
                    ansoptions.add(ds);
                }
                quizQuestionGtSt.setAnsoptions(ansoptions);
            }

            return quizQuestionGtSt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns bot_name when present and not null. A missing or null key, or text that is not valid
     * JSON, gives null rather than the empty initial value.
     */
    public String jsonParsing(String str) {
        String bot_name = "";
        try {

            JSONObject obj = new JSONObject(str);
            if (obj.has("bot_name") && !obj.isNull("bot_name")) {
                bot_name = obj.getString("bot_name");
                return bot_name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds one ResultGtSt per Answers entry. A missing Answers array or any other parse error
     * returns null, and an empty array returns an empty list.
     */
    public ArrayList<ResultGtSt> ParseAnsArray(String json_string) {
        ArrayList<ResultGtSt> AnsList = new ArrayList<>();
        try {

            JSONObject obj = new JSONObject(json_string);
            JSONArray jsonArray = obj.getJSONArray("Answers");

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject arr = jsonArray.getJSONObject(j);
                ResultGtSt item = new ResultGtSt();

                // Every item copies the same top-level totals; showChart reads them from the first
                // item only.
                if (obj.has("totalWrong") && !obj.isNull("totalWrong")) {
                    item.setTotalWrong(obj.getInt("totalWrong"));
                }
                if (obj.has("totalRight") && !obj.isNull("totalRight")) {
                    item.setTotalRight(obj.getInt("totalRight"));
                }
                if (obj.has("totalQuestions") && !obj.isNull("totalQuestions")) {
                    item.setTotalQuestions(obj.getInt("totalQuestions"));
                }

                if (arr.has("Image") && !arr.isNull("Image")) {
                    item.setImage(arr.getString("Image"));
                }

                if (arr.has("Question") && !arr.isNull("Question")) {
                    item.setQuestion(arr.getString("Question"));
                }
                if (arr.has("Answer") && !arr.isNull("Answer")) {
                    item.setAnswer(arr.getString("Answer"));
                }
                if (arr.has("YourAnswer") && !arr.isNull("YourAnswer")) {

                    item.setYourAnswer(arr.getString("YourAnswer"));
                    arr.getString("YourAnswer").equals("");
                }
                // A missing isCorrect key leaves the item's default, which ansdialog and
                // PostAdapter then treat as its correctness.
                if (arr.has("isCorrect") && !arr.isNull("isCorrect")) {
                    item.setCorrect(arr.getBoolean("isCorrect"));
                }
                AnsList.add(item);
            }
            return AnsList;
        } catch (Exception e) {
        }
        return null;
    }

    public void showChart(final ArrayList<ResultGtSt> ResultArray) {

        LocalQuizSignificance.this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Null or empty input leaves the chart unchanged and ParseAnsArray as it was.
                    if (ResultArray != null && !ResultArray.isEmpty()) {
                        // Saved so slice taps can list these entries in ansdialog.
                        ParseAnsArray = ResultArray;

                        mChart.setUsePercentValues(true);
                        mChart.getDescription().setEnabled(false);
                        // Offsets are in chart units around the pie: left, top, right, bottom.
                        mChart.setExtraOffsets(5, 10, 5, 5);

                        mChart.setDragDecelerationFrictionCoef(0.95f);

                        mChart.setCenterText(generateCenterSpannableText());

                        mChart.setDrawHoleEnabled(true);
                        mChart.setHoleColor(Color.WHITE);

                        mChart.setTransparentCircleColor(Color.WHITE);
                        mChart.setTransparentCircleAlpha(110);

                        // The hole radius is a percentage of the pie; the translucent ring is 3
                        // points wider, giving a thin band around the centre text.
                        mChart.setHoleRadius(58f);
                        mChart.setTransparentCircleRadius(61f);

                        mChart.setDrawCenterText(true);

                        mChart.setRotationAngle(0);
                        // enable rotation of the chart by touch
                        mChart.setRotationEnabled(true);
                        mChart.setHighlightPerTapEnabled(true);

                        // add a selection listener
                        mChart.setOnChartValueSelectedListener(LocalQuizSignificance.this);

                        // Totals come from the first entry, which carries the same counts as every
                        // other entry.
                        setData(unans, ResultArray.get(0).getTotalRight(), ResultArray.get(0).getTotalWrong());

                        // The pie grows in over 1.4 seconds after the data is set.
                        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

                        Legend l = mChart.getLegend();
                        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                        l.setOrientation(Legend.LegendOrientation.VERTICAL);
                        l.setDrawInside(false);
                        l.setXEntrySpace(7f);
                        l.setYEntrySpace(0f);
                        l.setYOffset(0f);

                        // entry label styling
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
     * Adds a slice only for a non-zero count, Correct before Incorrect, so slice indexes shift
     * when one count is zero.
     */
    private void setData(int Uanswer, int Right, int Wrong) {
        try {
            final ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            if (Right != 0) {
                entries.add(new PieEntry(Right, mResultLabels[1 % mResultLabels.length]));
            }

            if (Wrong != 0) {
                entries.add(new PieEntry(Wrong, mResultLabels[2 % mResultLabels.length]));
            }


            // With usePercentValues each slice's value shows as its share. Right 3 and Wrong 1
            // display as 75% and 25%.
            PieDataSet dataSet = new PieDataSet(entries, "Quiz Results");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            // slice colors depend on which slices are present

            ArrayList<Integer> colors = new ArrayList<Integer>();

            // Right 3 and Wrong 1 give the colours [correct, incorrect, holo blue]. With both
            // counts zero, both of the first two branches run but no slices exist to use them.
            if (Right == 0) {
                for (int c : MATERIAL_WRONG)
                    colors.add(c);
            }

            if (Wrong == 0) {
                for (int c : MATERIAL_CORRECT)
                    colors.add(c);
            }

            if (Right != 0 && Wrong != 0) {
                for (int c : MATERIAL_COLORSS)
                    colors.add(c);
            }
            // An extra trailing colour; at most two slices exist, so it is never reached by an
            // entry.
            colors.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            // Replaces any earlier data, so repeated Result presses redraw with the latest counts.
            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableString generateCenterSpannableText() {

        // Fixed text shown in the pie's hole.
        return new SpannableString("Quiz Result");
    }

    @Override
    public void onNothingSelected() {

    }

    /*
    option menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_m, menu);
        // Only the actionsearchnew item stays visible; onOptionsItemSelected treats it as the
        // share action.
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.actionsearchnew).setVisible(true);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.actionsearchnew:
                try {

                    // Shares only while the result layout is visible; the quiz screen shows a
                    // toast instead.
                    if (resultrelative.getVisibility() == View.VISIBLE) {
                        shareBitmap(getbitmapusingcanvas(), "shareresult");
                    } else {
                        Toast.makeText(this, "You can able to share only result screen.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // The up arrow follows the same path as the back key, which cancels the timer.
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
        // Closed other than by back, the screen stops its countdown here.
        try {
            // Throws if no question ever loaded; the exception only prints.
            mTimerCountDown.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // super first, then the timer is cancelled so onFinish cannot load a question into a
        // closing activity.
        super.onBackPressed();
        // Only a hint to the runtime; nothing below depends on it.
        System.gc();
        try {
            mTimerCountDown.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Draws the view into a new ARGB bitmap of its current size. A view not yet laid out has zero
     * size, and createBitmap rejects that.
     */
    Bitmap save(View view) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    public Bitmap getbitmapusingcanvas() {
        resultrelative.isDrawingCacheEnabled();
        resultrelative.getDrawingCacheBackgroundColor();

        resultrelative.setDrawingCacheEnabled(true);
        // An opaque background colour is set so transparent parts of the layout capture as a solid
        // colour.
        resultrelative.setDrawingCacheBackgroundColor(0xfffafafa);

        // Returns the cached rendering of the result layout; the cache stays enabled after this
        // call.
        return resultrelative.getDrawingCache();
    }

    /**
     * Inserts the bitmap into the device's image collection and shares the returned content URI
     * through a chooser.
     */
    public void ShareResult(Bitmap bm) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "Title", null);
        Uri imageUri = Uri.parse(path);
        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(i, "Select"));
    }

    private void shareBitmap(Bitmap bitmap, String fileName) {
        try {
            // A fixed name in the cache directory, so each share overwrites the previous file.
            File file = new File(LocalQuizSignificance.this.getCacheDir(), fileName + ".png");
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app open the file behind the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for this package whose paths cover
            // the cache directory; otherwise getUriForFile throws and the exception only prints.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(LocalQuizSignificance.this, getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            // Started directly without a chooser, so the system decides how to pick the target
            // app.
            LocalQuizSignificance.this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares an existing image URI through a chooser, asking for a new document task.
     */
    private void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }
}
