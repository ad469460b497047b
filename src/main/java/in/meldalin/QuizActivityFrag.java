/*
 * Runs a timed quiz that asks for a flower's botanical name and then charts how the player scored.
 * Play Again fetches a question with a GET to Constant.QUIZ. ParseQuizQuestion turns the reply
 * into a question with its options, and ShowQuestion lists the options in a RecyclerView and
 * starts a 30-second countdown; when the countdown ends it fetches another question. Next cancels
 * the countdown, appends the current flowerid and botanicalname, set by the option adapter, to
 * ansarray, and fetches the next question. Result POSTs ansarray to Constant.QUIZANS, reads the
 * scores back into ParseAnsArray, draws them in a pie chart, and tapping a slice lists every
 * answer in a dialog. ansarray is created only by Play Again, and mTimerCountDown only by
 * StartTime, so Next and Result rely on those having run first.
 */
package in.meldalin;

import SetterGetter.QuizAnsGtSt;
import SetterGetter.QuizQuestionGtSt;
import SetterGetter.ResultGtSt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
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

import java.util.ArrayList;
import java.util.List;

import loadimage.ImageLoader;
import loadimage.ImageLoaderFullScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.CircularProgressBar;
import util.Constant;
import util.TypefaceSpan;
import util.Typefaces;
import util.Utils;

/**
 * Doubles as the pie chart's selection listener, so a tapped slice arrives in onValueSelected and
 * opens the answer list.
 */
public class QuizActivityFrag extends AppCompatActivity implements
        OnChartValueSelectedListener {


    /**
     * Shows the seconds left on the current question; StartTime's ticks feed it whole seconds.
     */
    private CircularProgressBar mCountdownBar1;
    private static final int ONE_SECOND_IN_MS = 1000;
    /**
     * Holds the countdown for the question on screen; StartTime replaces it for each question, and
     * Next, Result and onDestroy cancel it.
     */
    private CountDownTimer mTimerCountDown;
    private PieChart mChart;
    TextView txtquestion;
    /**
     * Number of parsed answers whose YourAnswer is an empty string; ParseAnsArray resets it to
     * zero on each call before counting.
     */
    int unans = 0;
    TextView textView9, textView10;
    ProgressBar pb;
    TextView textView8;
    RelativeLayout resultrelative;
    TextView textView7, headingtxt;
    /**
     * Rows of the last parsed result, kept so a later slice tap can list them in ansdialog.
     */
    ArrayList<ResultGtSt> ParseAnsArray;
    AppCompatButton btnplayagain;
    Button btnnext;
    Button btnresult;
    RelativeLayout ansrelative;
    JsonObjectRequest jsonObjReqAns;
    JsonArrayRequest jsonArrayRequest;
    StringRequest jsonObjReq;
    private GridLayoutManager lLayout;
    RecyclerView anslistview;
    /**
     * Answers collected so far, one object per question holding FlowerId and BotName, sent as the
     * POST body for the result.
     */
    JSONArray ansarray;
    /**
     * flowerid and botanicalname hold the option picked for the question on screen;
     * RecyclerViewAdapter resets and updates them, and Next reads them.
     */
    private String flowerid;
    private String botanicalname;
    Button startquiz;
    RelativeLayout startrelative;

    /**
     * setData labels right answers with index 1 and wrong answers with index 2 of this array.
     */
    protected String[] mResultLabels = new String[]{
            "Unanswered", "Correct", "Incorrect",
    };

    /**
     * Four opaque colours built by rgb from hex strings when the class loads.
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizfragment_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Installs a VM policy that has no checks enabled, replacing any VM policy set earlier in
        // the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        headingtxt = findViewById(R.id.textView4);
        textView7 = findViewById(R.id.textView7);
        textView8 = findViewById(R.id.textView8);
        textView9 = findViewById(R.id.textView9);
        textView10 = findViewById(R.id.textView10);
        txtquestion = findViewById(R.id.txtwuestion);
        btnnext = findViewById(R.id.btnnext);
        btnresult = findViewById(R.id.btnresult);
        btnplayagain = findViewById(R.id.btn_login);
        resultrelative = findViewById(R.id.resultrelative);

        anslistview = findViewById(R.id.anslistview);
        // One vertical column, so a grid lays the options out like a plain list.
        lLayout = new GridLayoutManager(QuizActivityFrag.this, 1, GridLayoutManager.VERTICAL, false);
        startquiz = findViewById(R.id.button);
        startrelative = findViewById(R.id.startwuiz);
        ansrelative = findViewById(R.id.ansrelative);
        pb = findViewById(R.id.progressBar4);

        mCountdownBar1 = findViewById(R.id.countdown_bar1);
        mChart = findViewById(R.id.chart1);

        try {
            setActionBarTitle(QuizActivityFrag.this, "Quiz", getSupportActionBar());
            // The magmaw04_light font is only the test for whether custom fonts load; the views
            // then get the BerkshireSwash and megmaIIW04 faces.
            if (Typefaces.get(QuizActivityFrag.this, "magmaw04_light") != null) {

                headingtxt.setTypeface(Typefaces.get(QuizActivityFrag.this, "BerkshireSwash_Regular"));
                textView7.setTypeface(Typefaces.get(QuizActivityFrag.this, "megmaIIW04_semibold"));
                textView8.setTypeface(Typefaces.get(QuizActivityFrag.this, "megmaIIW04_semibold"));
                textView9.setTypeface(Typefaces.get(QuizActivityFrag.this, "megmaIIW04_semibold"));
                txtquestion.setTypeface(Typefaces.get(QuizActivityFrag.this, "megmaIIW04_semibold"));
                textView10.setTypeface(Typefaces.get(QuizActivityFrag.this, "megmaIIW04_semibold"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        /**Shows the quiz type dialog on start quiz.*/
        startquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    quiztypedialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        /**Apicall,to get next question.*/
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stops the running countdown first, so its onFinish does not fetch a second
                    // question on top of the one requested here.
                    mTimerCountDown.cancel();

                    JSONObject obj = new JSONObject();
                    obj.put("FlowerId", flowerid);
                    obj.put("BotName", botanicalname);
                    // When no option was picked, this records the first option's flower id with an
                    // empty BotName, as the adapter constructor left them.
                    ansarray.put(obj);
                    makeJsonArrayRequest(Constant.QUIZ);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        /**Apicall,for results.*/
        btnresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Swaps the answer panel for the result panel before the request, so the
                    // progress bar and chart show there.
                    resultrelative.setVisibility(View.VISIBLE);
                    ansrelative.setVisibility(View.GONE);

                    JSONObject joanjsobject = new JSONObject();
                    joanjsobject.put("", ansarray);
                    makeJsonArrayRequests(ansarray);
                    // Cancelling here also stops onFinish from loading a new question behind the
                    // result panel.
                    mTimerCountDown.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        btnplayagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resultrelative.setVisibility(View.GONE);
                    // Play Again starts a fresh answer list, so results from a past round are not
                    // sent again.
                    ansarray = new JSONArray();
                    startrelative.setVisibility(View.GONE);
                    ansrelative.setVisibility(View.VISIBLE);
                    ansarray = new JSONArray();
                    makeJsonArrayRequest(Constant.QUIZ);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * If the magmaw04_light face loads, the whole title is drawn in it through a span over every
     * character; otherwise the plain title is set. Failures, such as a null action bar, are caught
     * and printed.
     */
    public void setActionBarTitle(Context cxt, String title, ActionBar actionBar) {
        try {
            if (Typefaces.get(cxt, "magmaw04_light") != null) {


                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(cxt, "magmaw04_light"), 0, s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(s);

            } else {
                actionBar.setTitle(title);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a dialog with four check boxes that act as a single choice; Start launches the
     * activity for the checked mode, and Cancel closes the dialog.
     */
    public void quiztypedialog() {
        try {

            final Dialog mydialog = new Dialog(QuizActivityFrag.this);
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mydialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            mydialog.setContentView(R.layout.quiztype_dialog);
            mydialog.setCancelable(true);

            final CheckBox flowerbyimage = mydialog.findViewById(R.id.flowerbyimage);
            final CheckBox significancebyimage = mydialog.findViewById(R.id.significancebyimage);
            final CheckBox botnicalname = mydialog.findViewById(R.id.botnicalname);
            final CheckBox randomquestion = mydialog.findViewById(R.id.randomquestion);


            TextView btnstart = mydialog.findViewById(R.id.textView21);
            TextView btncancel = mydialog.findViewById(R.id.textView22);

            btnstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Because the listeners below keep at most one box checked, at most one of
                        // these branches launches an activity. With none checked, Start does
                        // nothing and the dialog stays open.
                        if (flowerbyimage.isChecked()) {
                            if (Utils.haveNetworkConnection(QuizActivityFrag.this)) {

                                Intent intent = new Intent(QuizActivityFrag.this, LocalQuizFlowerByImage.class);
                                startActivity(intent);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(QuizActivityFrag.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (significancebyimage.isChecked()) {
                            if (Utils.haveNetworkConnection(QuizActivityFrag.this)) {

                                Intent intent = new Intent(QuizActivityFrag.this, LocalQuizSignificance.class);
                                startActivity(intent);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(QuizActivityFrag.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Only this mode starts without the network check; the other three show a
                        // toast and keep the dialog open when there is no connection.
                        if (botnicalname.isChecked()) {


                            Intent intent = new Intent(QuizActivityFrag.this, LocalQuiz.class);
                            startActivity(intent);
                            mydialog.dismiss();

                        }
                        if(randomquestion.isChecked()){
                            if (Utils.haveNetworkConnection(QuizActivityFrag.this)) {
                                Intent intent = new Intent(QuizActivityFrag.this, LocalQuizFamily.class);
                                startActivity(intent);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(QuizActivityFrag.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }

                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mydialog.dismiss();
                }
            });


            // Each of the four listeners unchecks the other boxes when its own box becomes
            // checked. Those unchecks fire the other listeners, which do nothing because their box
            // is now unchecked, so the calls do not recurse.
            flowerbyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (flowerbyimage.isChecked()) {
                        try {


                            significancebyimage.setChecked(false);
                            botnicalname.setChecked(false);
                            randomquestion.setChecked(false);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                }
            });

            significancebyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (significancebyimage.isChecked()) {
                        try {


                            flowerbyimage.setChecked(false);
                            botnicalname.setChecked(false);
                            randomquestion.setChecked(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            botnicalname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (botnicalname.isChecked()) {
                        try {
                            significancebyimage.setChecked(false);
                            flowerbyimage.setChecked(false);
                            randomquestion.setChecked(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            randomquestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (randomquestion.isChecked()) {
                        try {
                            significancebyimage.setChecked(false);
                            botnicalname.setChecked(false);
                            flowerbyimage.setChecked(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            mydialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Sets up the pie chart from the parsed result and fills it. A null or empty list leaves the
     * chart unchanged and ParseAnsArray unchanged, so ansdialog keeps using the earlier rows.
     */
    public void showChart(ArrayList<ResultGtSt> resultGtSts) {
        try {
            if (resultGtSts != null && !resultGtSts.isEmpty()) {
                ParseAnsArray = resultGtSts;
                mChart.setUsePercentValues(true);
                mChart.getDescription().setEnabled(false);
                mChart.setExtraOffsets(5, 10, 5, 5);

                mChart.setDragDecelerationFrictionCoef(0.95f);


                mChart.setCenterText(generateCenterSpannableText());

                mChart.setDrawHoleEnabled(true);
                mChart.setHoleColor(Color.WHITE);

                mChart.setTransparentCircleColor(Color.WHITE);
                mChart.setTransparentCircleAlpha(110);

                mChart.setHoleRadius(58f);
                mChart.setTransparentCircleRadius(61f);

                mChart.setDrawCenterText(true);

                mChart.setRotationAngle(0);
                // enable rotation of the chart by touch
                mChart.setRotationEnabled(true);
                mChart.setHighlightPerTapEnabled(true);


                mChart.setOnChartValueSelectedListener(this);

                // Every row carries the same totals copied from the top of the response, so the
                // first row's totalRight and totalWrong stand for the whole quiz.
                setData(unans, resultGtSts.get(0).getTotalRight(), resultGtSts.get(0).getTotalWrong());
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


    /**
     * Builds at most two slices: totalRight under mResultLabels[1] and totalWrong under
     * mResultLabels[2]. A zero count adds no slice, so with 0 right and 4 wrong the chart holds one
     * slice at 100%. The modulo keeps the label index in range if mResultLabels is shortened.
     */
    private void setData(int unanswered, int right, int wrong) {


        ArrayList<PieEntry> entries1 = new ArrayList<>();

        if (right!=0) {
            entries1.add(new PieEntry(right, mResultLabels[1 % mResultLabels.length]));
        }

        if (wrong !=0){
            entries1.add(new PieEntry(wrong, mResultLabels[2 % mResultLabels.length]));
        }


        PieDataSet dataSet = new PieDataSet(entries1, "Quiz Results");


        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);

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

    private SpannableString generateCenterSpannableText() {

        return new SpannableString("Quiz Result");
    }

    /**
     * Binds the options of one question as radio buttons and keeps at most one of them picked,
     * writing the pick into the activity's flowerid and botanicalname.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        private List<QuizAnsGtSt> itemList;
        private Context context;
        private final ArrayList<Integer> selected = new ArrayList<Integer>();

        public RecyclerViewAdapter(Context context, ArrayList<QuizAnsGtSt> itemList) {
            this.itemList = itemList;
            this.context = context;
            // A new adapter means a new question, so the previous pick is cleared here. The first
            // option's flower id is taken, and because ParseQuizQuestion gives every option the
            // question's FlowerId, it is already the right one. An empty option list throws here,
            // and ShowQuestion catches it.
            botanicalname = "";
            flowerid = itemList.get(0).getFlowerid();
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            holder.ansname.setText(itemList.get(position).getAns().trim());
            final QuizAnsGtSt rowlistItem = itemList.get(position);


            // Rows are recycled, so each bind sets the checked state from selected; otherwise a
            // reused button could keep an old check.
            if (!selected.contains(position)) {
                holder.ansname.setChecked(false);
            } else {
                holder.ansname.setChecked(true);
            }

            holder.ansname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final QuizAnsGtSt rowlistItem = itemList.get(position);

                        // selected never holds more than one position: a new click replaces the
                        // old one, and the old row is redrawn so its button shows unchecked. For
                        // example, clicking row 0 and then row 2 leaves [2] and rebinds row 0.
                        if (selected.isEmpty()) {
                            selected.add(position);
                        } else {
                            final int prev = selected.get(0);
                            selected.clear();
                            selected.add(position);
                            notifyItemChanged(prev);
                        }
                        // Stores the option text as the answer; Next sends it as BotName.
                        botanicalname = rowlistItem.getAns();
                        flowerid = rowlistItem.getFlowerid();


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
     * Holds one option row's radio button and sets it in magmaw04_light when that font loads. A
     * click on the row itself does nothing; picks are handled by the listener the adapter puts on
     * the radio button.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton ansname;


        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ansname = itemView.findViewById(R.id.anscheckbox);
            try {
                if (Typefaces.get(QuizActivityFrag.this, "magmaw04_light") != null) {
                    ansname.setTypeface(Typefaces.get(QuizActivityFrag.this, "magmaw04_light"));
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
     * A ListView version of the single-choice option list, using the same ans_row layout and
     * keeping at most one position in selected.
     */
    public class SelectAnsAdapter extends BaseAdapter {
        Context context;
        private List<QuizAnsGtSt> arr;
        Holder holderobj;
        private final ArrayList<Integer> selected = new ArrayList<Integer>();
        public SelectAnsAdapter(Context c, List<QuizAnsGtSt> list) {
            this.arr = list;
            this.context = c;
        }

        @Override
        public int getCount() {
            if (arr == null) {
                return 0;
            } else {

                return arr.size();
            }
        }

        @Override
        public Object getItem(int position) {

            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            holderobj = new Holder();


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QuizAnsGtSt rowlistItem = arr.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ans_row, parent, false);
                holderobj.ansname = convertView.findViewById(R.id.anscheckbox);

                convertView.setTag(holderobj);
            } else {
                holderobj = (Holder) convertView.getTag();
            }
            holderobj.ansname.setText("" + rowlistItem.getAns());


            if (!selected.contains(position)) {
                holderobj.ansname.setChecked(false);
            } else {
                holderobj.ansname.setChecked(true);
            }

            // The listener is set after setChecked, so the check state applied during this bind
            // does not fire it.
            holderobj.ansname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selected.isEmpty()) {
                        selected.add(position);
                    } else {
                        int prev = selected.get(0);
                        selected.clear();
                        selected.add(position);
                        // A new pick redraws the whole list, so the row that was picked before
                        // shows unchecked.
                        notifyDataSetChanged();
                    }
                }
            });


            return convertView;

        }


        public class Holder {
            RadioButton ansname;

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left by back, up or otherwise, the screen stops its countdown, so that its onFinish
        // loads no more questions.
        try {
            mTimerCountDown.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNothingSelected() {

    }

    /**
     * POSTs the collected answers as a JSON array to Constant.QUIZANS with a 9-second timeout and
     * Volley's default retries. The success listener only hides the progress bar; the result is
     * read in the error listener.
     */
    public void makeJsonArrayRequests(JSONArray Answobject) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, Constant.QUIZANS, Answobject,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result object arrives inside the parse error message of the array request.
                try {
                    String parsestring = error.getMessage().toString().replaceAll("org.json.JSONException: Value", "");

                    showChart(ParseAnsArray(parsestring));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }
            }
        });

        // Each try waits 9000 ms, and the default retry count and backoff multiplier apply between
        // tries.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * POSTs one JSON object to Constant.QUIZANS with the same 9-second policy; both listeners hide
     * the progress bar. On a 500 reply the body is decoded as UTF-8.
     */
    public void callApi(JSONObject jsonobject) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObjReqAns = new JsonObjectRequest(Request.Method.POST, Constant.QUIZANS, jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {


                            if (pb != null) {
                                pb.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode == 500) {
                        String body;

                        body = new String(error.networkResponse.data, "utf-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }
            }
        });

        jsonObjReqAns.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReqAns);
    }

    /**
     * Slides the view left by its own width over 500 ms and, at the same moment, hides it and
     * shows the answer panel. A view not yet laid out has width 0 and does not move.
     */
    public void slideToLeft(View view) {
        TranslateAnimation slide = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        slide.setDuration(500l);
        slide.setFillAfter(true);
        view.startAnimation(slide);

        view.setVisibility(View.GONE);
        ansrelative.setVisibility(View.VISIBLE);
    }

    /**
     * Same slide as slideToLeft, but it leaves the view visible and does not touch the answer
     * panel.
     */
    public void slideToLeftVisible(View view) {
        TranslateAnimation slide = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        slide.setDuration(500l);
        slide.setFillAfter(true);
        view.startAnimation(slide);

        view.setVisibility(View.VISIBLE);
    }


    /**
     * GETs the question at the given URL as plain text. The parsed question is shown with a new
     * countdown, and the progress bar is hidden on success or failure.
     */
    public void makeJsonArrayRequest(String Sts) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        jsonObjReq = new StringRequest(Request.Method.GET, Sts, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // ParseQuizQuestion returns null on bad JSON; ShowQuestion's runnable then
                        // throws on its first line and catches it, so no question is drawn and no
                        // countdown starts.
                        ShowQuestion(ParseQuizQuestion(response.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

        };

        // A 30-second timeout with zero retries: a slow server fails once, and the error listener
        // only hides the progress bar.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * h.getX() is the slice index in the order setData added them. When both counts are nonzero,
     * index 0 is the correct slice and opens the dialog with 2, and index 1 is the incorrect slice
     * and opens it with 0. Index 2 would open it with 1, but setData adds at most two slices.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (h.getX() == 1)
            ansdialog(0);
        if (h.getX() == 2)
            ansdialog(1);
        if (h.getX() == 0)
            ansdialog(2);

    }


    /**
     * Reads the result JSON into one ResultGtSt per element of its Answers array. The top-level
     * totalWrong, totalRight and totalQuestions are copied onto every row, and missing or null
     * fields are left unset. Any parse failure returns null.
     */
    public ArrayList<ResultGtSt> ParseAnsArray(String response) {
        try {
            // Recounted on every parse, so a second result does not add to the first one's count.
            unans = 0;
            JSONObject jresponse = new JSONObject(response);
            JSONArray jarray = jresponse.getJSONArray("Answers");
            ArrayList<ResultGtSt> resultarraylist = new ArrayList<ResultGtSt>();

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject o = jarray.getJSONObject(i);


                ResultGtSt resultobject = new ResultGtSt();
                if (jresponse.has("totalWrong") && !jresponse.isNull("totalWrong")) {
                    resultobject.setTotalWrong(jresponse.getInt("totalWrong"));


                }
                if (jresponse.has("totalRight") && !jresponse.isNull("totalRight")) {
                    resultobject.setTotalRight(jresponse.getInt("totalRight"));


                }
                if (jresponse.has("totalQuestions") && !jresponse.isNull("totalQuestions")) {
                    resultobject.setTotalQuestions(jresponse.getInt("totalQuestions"));


                }
                if (o.has("Question") && !o.isNull("Question")) {
                    resultobject.setQuestion(o.getString("Question"));

                }
                if (o.has("Answer") && !o.isNull("Answer")) {
                    resultobject.setAnswer(o.getString("Answer"));

                }
                // An answer of "" counts as unanswered. For example, Answers with YourAnswer
                // values "a", "" and "" leaves unans at 2.
                if (o.has("YourAnswer") && !o.isNull("YourAnswer")) {
                    resultobject.setYourAnswer(o.getString("YourAnswer"));
                    if (o.getString("YourAnswer").equals("")) {
                        unans = unans + 1;
                    }
                }
                if (o.has("isCorrect") && !o.isNull("isCorrect")) {
                    resultobject.setCorrect(o.getBoolean("isCorrect"));
                }
                resultarraylist.add(resultobject);
            }
            return resultarraylist;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Lists result rows. Correct rows show the chosen answer in green; other rows show the right
     * answer in green and add a second line with the chosen one in red. arr must be non-null,
     * because getCount does not check it.
     */
    public class PostAdapter extends BaseAdapter {
        Context context;
        private List<ResultGtSt> arr;
        Holder holderobj;
        ListView listView;
        String query;
        int type;
        private int lastPosition = -1;
        private ImageLoader imageLoader;
        boolean Working = false;
        ImageLoaderFullScreen imageLoaderFullScreen;
        /**
         * Only arr and context are used by getCount and getView; the list is shown as given and is
         * not copied.
         */
        public PostAdapter(Context c, List<ResultGtSt> list, int type) {
            this.arr = list;
            this.context = c;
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
            return 0;
        }

        /**
         * Rows are reused through the Holder in the view's tag, and the font is applied only when
         * a row is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            holderobj = new Holder();


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ResultGtSt rowlistItem = arr.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.resultlist_row, parent, false);
                holderobj = new Holder();

                holderobj.txtans = convertView.findViewById(R.id.textView16);
                try {
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holderobj.txtans.setTypeface(Typefaces.get(context, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                convertView.setTag(holderobj);
            } else {
                holderobj = (Holder) convertView.getTag();
            }
            try {
                // The two branches set the whole text, so a reused row never keeps the previous
                // item's wording.
                if (rowlistItem.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for " + rowlistItem.getQuestion() + " <font color=#008000>" + rowlistItem.getYourAnswer() + "</font>" + " is correct"));

                }
                if (!rowlistItem.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for " + rowlistItem.getQuestion() + " <font color=#008000>" + rowlistItem.getAnswer() + "</font>" + "<br></br>" + "You answered <font color=#CF0626> " + rowlistItem.getYourAnswer() + "</font>"));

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

    /**
     * Shows every parsed answer in a dialog under a totals line. The heading chosen from
     * ansboolean is replaced by the totals, so ansboolean only reaches PostAdapter as its type. It
     * needs ParseAnsArray from showChart; when that is null the loop throws, and the exception is
     * caught before the dialog is shown.
     */
    public void ansdialog(int ansboolean) {
        try {
            final Dialog dialog = new Dialog(QuizActivityFrag.this);
            dialog.setContentView(R.layout.ansdialog);
            dialog.setCancelable(true);

            final ListView anslis = dialog.findViewById(R.id.anslis);

            final TextView textView6 = dialog.findViewById(R.id.textView6);
            if (ansboolean == 0) {
                textView6.setText("Correct");
            }
            if (ansboolean == 1) {
                textView6.setText("Incorrect");
            }
            if (ansboolean == 2) {
                textView6.setText("Unanswered");
            }


            ArrayList<ResultGtSt> listofansarray = new ArrayList<ResultGtSt>();

            // Counts each row as correct or wrong, with blank answers going into wrong. For
            // example, 3 correct, 1 wrong and 1 blank show "Total Question 5. Correct 3|Wrong 2".
            int correct = 0, wrong = 0;
            for (int y = 0; y < ParseAnsArray.size(); y++) {
                if (ParseAnsArray.get(y).isCorrect()) {
                    correct = correct + 1;
                }
                if ((!ParseAnsArray.get(y).isCorrect()) && (!ParseAnsArray.get(y).getYourAnswer().equals(""))) {
                    wrong = wrong + 1;
                }
                if (ParseAnsArray.get(y).getYourAnswer().equals("")) {
                    wrong = wrong + 1;
                }
            }


            textView6.setText("Total Question " + ParseAnsArray.size() + ". " + "Correct " + correct + "|" + "Wrong " + wrong + "");
            PostAdapter postAdapter = new PostAdapter(QuizActivityFrag.this, ParseAnsArray, ansboolean);
            anslis.setAdapter(postAdapter);


            dialog.show();
        } catch (Exception e) {

        }
    }


    /**
     * Puts the question text and a fresh option adapter on screen, then starts its countdown, on
     * the UI thread. Because the countdown starts only after the adapter is set, a failure there
     * means no timer runs for that question.
     */
    public void ShowQuestion(final QuizQuestionGtSt objquestionansgtst) {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {


                        txtquestion.setText("What is the botanical name for " + objquestionansgtst.getFlowerName() + " " + "?");

                        RecyclerViewAdapter myadapterclass = new RecyclerViewAdapter(QuizActivityFrag.this, objquestionansgtst.getAnsoptions());
                        anslistview.setAdapter(myadapterclass);

                        StartTime();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Builds and starts a new countdown on the UI thread each time it is called; the reference to
     * any earlier countdown is replaced without cancelling it.
     */
    public void StartTime() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {
                    // 5 * 1000 * 6 = 30000 ms, so each question runs for 30 seconds and ticks once
                    // a second.
                    mTimerCountDown = new CountDownTimer(5 * ONE_SECOND_IN_MS * 6, ONE_SECOND_IN_MS) {
                        public void onTick(long millisUntilFinished) {
                            mCountdownBar1.setShowText(true);
                            // Whole seconds left, rounded down: 29500 ms becomes 29.
                            int timeLeft = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                            mCountdownBar1.setProgress(timeLeft);
                        }

                        // When time runs out, the next question is fetched without adding anything
                        // to ansarray, so an unanswered question is not sent with the result.
                        public void onFinish() {
                            mCountdownBar1.setProgress(0);
                            makeJsonArrayRequest(Constant.QUIZ);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the question from FlowerId, FlowerName and the FlowerOptions strings, each option
     * tagged with the question's FlowerId. Missing fields are left unset, and bad JSON returns
     * null.
     */
    public QuizQuestionGtSt ParseQuizQuestion(String response) {
        try {

            ArrayList<QuizAnsGtSt> quizansarray = new ArrayList<QuizAnsGtSt>();
            QuizQuestionGtSt objquizquestion = new QuizQuestionGtSt();
            JSONObject joobject = new JSONObject(response);

            if (joobject.has("FlowerId") && !joobject.isNull("FlowerId")) {

                objquizquestion.setFlowerId(joobject.getString("FlowerId"));
            }
            if (joobject.has("FlowerName") && !joobject.isNull("FlowerName")) {

                objquizquestion.setFlowerName(joobject.getString("FlowerName"));
            }
            if (joobject.has("FlowerOptions") && !joobject.isNull("FlowerOptions")) {


                JSONArray jsonArray = joobject.getJSONArray("FlowerOptions");
                for (int i = 0; i < jsonArray.length(); i++) {


                    QuizAnsGtSt objects = new QuizAnsGtSt();
                    objects.setAns(jsonArray.get(i).toString());
                    // Reading FlowerId here throws when options arrive without it, and the whole
                    // parse then returns null.
                    objects.setFlowerid(joobject.getString("FlowerId"));
                    quizansarray.add(objects);
                }
                objquizquestion.setAnsoptions(quizansarray);

            }


            return objquizquestion;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses an RGB hex string, with or without '#', and returns it as an opaque colour. For
     * example, "#2ecc71" gives r=0x2e=46, g=0xcc=204 and b=0x71=113.
     */
    public static int rgb(String hex) {
        // Long.parseLong lets an 8-digit value parse; the masks below then keep only its lower 24
        // bits, so any alpha byte is dropped.
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }


}
