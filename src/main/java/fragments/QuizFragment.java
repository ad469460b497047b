/*
 * Runs a timed botanical-name quiz inside a fragment and reports its score as a pie chart. The
 * start button only opens a dialog that launches one of four separate quiz activities. The
 * in-fragment flow begins with the play-again button: it fetches one question at a time with a GET
 * to Constant.QUIZ, shows the options as a single-choice list and starts a 30-second countdown.
 * Next, or the countdown running out, fetches the following question, and Next first appends the
 * chosen FlowerId and BotName to ansarray. The result button posts ansarray to Constant.QUIZANS
 * and parses the returned totals and per-question answers into ParseAnsArray, which feeds both the
 * chart and the per-answer dialog.
 */
package fragments;

import SetterGetter.QuizAnsGtSt;
import SetterGetter.QuizQuestionGtSt;
import SetterGetter.ResultGtSt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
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

import in.meldalin.LocalQuiz;
import in.meldalin.LocalQuizFamily;
import in.meldalin.LocalQuizFlowerByImage;
import in.meldalin.LocalQuizSignificance;
import in.meldalin.MainActivity;
import in.meldalin.R;

import java.util.ArrayList;
import java.util.List;

import loadimage.ImageLoader;
import loadimage.ImageLoaderFullScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppController;
import util.CircularProgressBar;
import util.Constant;
import util.Typefaces;
import util.Utils;

/**
 * Implements OnChartValueSelectedListener so that taps on pie slices reach onValueSelected. The
 * fields below carry state across network callbacks, the timer and both adapters, so the order in
 * which the handlers run decides what gets submitted.
 */
public class QuizFragment extends Fragment implements OnChartValueSelectedListener {

    View view;
    RecyclerView anslistview;
    TextView txtquestion, textView7, headingtxt, textView8, textView10, textView9;
    private CircularProgressBar mCountdownBar1;
    /**
     * Used both as the countdown tick interval and as the divisor that turns remaining
     * milliseconds into whole seconds for the progress bar.
     */
    private static final int ONE_SECOND_IN_MS = 1000;
    /**
     * Replaced by a new timer each time StartTime runs, so only the latest timer can be cancelled
     * through this field; it stays null until the first question is shown.
     */
    private CountDownTimer mTimerCountDown;
    RelativeLayout startrelative, ansrelative;
    /**
     * Accumulates one {FlowerId, BotName} object per Next press, in question order; play-again
     * resets it and the result button posts it as the request body.
     */
    JSONArray ansarray;
    /**
     * Current choice for the question on screen: RecyclerViewAdapter resets it when a question is
     * bound and updates it on each option click, and btnnext reads it.
     */
    private String flowerid, botanicalname;
    /**
     * Last parsed result list, kept by showChart so that ansdialog can list the answers after the
     * chart is drawn.
     */
    ArrayList<ResultGtSt> ParseAnsArray;
    /**
     * Count of answers with an empty YourAnswer; ParseAnsArray resets it and recounts it on every
     * parse before showChart passes it to setData.
     */
    int unans = 0;
    Button btnnext, btnresult, startquiz;
    private PieChart mChart;
    /**
     * Indexed by setData: with three labels, 1 % 3 gives "Correct" and 2 % 3 gives "Incorrect".
     */
    protected String[] mResultLabels = new String[]{
            "Unanswered", "Correct", "Incorrect"
    };
    JsonArrayRequest jsonArrayRequest;
    ProgressBar pb;

    RelativeLayout resultrelative;
    AppCompatButton btnplayagain;
    StringRequest jsonObjReq;
    JsonObjectRequest jsonObjReqAns;
    private GridLayoutManager lLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view that the handlers and callbacks use later, so these fields must be set
        // before any click or network callback runs.
        view = inflater.inflate(R.layout.quizfragment_layout, container, false);

        headingtxt = view.findViewById(R.id.textView4);
        textView7 = view.findViewById(R.id.textView7);
        textView8 = view.findViewById(R.id.textView8);
        textView9 = view.findViewById(R.id.textView9);
        textView10 = view.findViewById(R.id.textView10);
        txtquestion = view.findViewById(R.id.txtwuestion);
        btnnext = view.findViewById(R.id.btnnext);
        btnresult = view.findViewById(R.id.btnresult);
        btnplayagain = view.findViewById(R.id.btn_login);
        resultrelative = view.findViewById(R.id.resultrelative);
        anslistview = view.findViewById(R.id.anslistview);
        // A span count of 1 in vertical orientation lays the answer options out as a single
        // column.
        lLayout = new GridLayoutManager(MainActivity.activity, 1, GridLayoutManager.VERTICAL, false);
        anslistview.setHasFixedSize(true);
        anslistview.setLayoutManager(lLayout);
        startquiz = view.findViewById(R.id.button);
        startrelative = view.findViewById(R.id.startwuiz);
        ansrelative = view.findViewById(R.id.ansrelative);
        pb = view.findViewById(R.id.progressBar4);
        mCountdownBar1 = view.findViewById(R.id.countdown_bar1);

        mChart = view.findViewById(R.id.chart1);


        // The fonts are applied only when Typefaces returns a font for the checked name; any
        // failure is printed and the default fonts remain.
        try {
            if (Typefaces.get(MainActivity.activity, "magmaw04_light") != null) {
                headingtxt.setTypeface(Typefaces.get(MainActivity.activity, "BerkshireSwash_Regular"));
                textView7.setTypeface(Typefaces.get(MainActivity.activity, "megmaIIW04_semibold"));
                textView8.setTypeface(Typefaces.get(MainActivity.activity, "megmaIIW04_semibold"));
                textView9.setTypeface(Typefaces.get(MainActivity.activity, "megmaIIW04_semibold"));
                txtquestion.setTypeface(Typefaces.get(MainActivity.activity, "megmaIIW04_semibold"));
                textView10.setTypeface(Typefaces.get(MainActivity.activity, "megmaIIW04_semibold"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the quiz-type dialog; this button does not start the in-fragment question flow.
        startquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    quiztypedialog();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The timer is cancelled first because StartTime replaces the field for the
                    // next question; a timer left running would still fire onFinish and fetch an
                    // extra question. If no question has been shown yet, the field is null, and
                    // the exception skips the append and the fetch.
                    mTimerCountDown.cancel();
                    JSONObject obj = new JSONObject();
                    // flowerid and botanicalname come from the answer list: if no option was
                    // clicked, BotName is the empty string that the adapter constructor set, and
                    // the server later reports that question as unanswered.
                    obj.put("FlowerId", flowerid);
                    obj.put("BotName", botanicalname);
                    ansarray.put(obj);
                    makeJsonArrayRequest(Constant.QUIZ);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        btnresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Switches to the result panel before the request is sent, so the progress bar
                    // and the chart appear there.
                    resultrelative.setVisibility(View.VISIBLE);
                    ansrelative.setVisibility(View.GONE);

                    JSONObject obj = new JSONObject();
                    obj.put("", ansarray);

                    // The timer is cancelled only after the post is queued; if the timer is still
                    // null, the post has already gone out when the exception is thrown.
                    makeJsonArrayRequests(ansarray);
                    mTimerCountDown.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        btnplayagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Restarts the in-fragment quiz: hides the result and start panels, empties
                    // the answer list and fetches the first question.
                    resultrelative.setVisibility(View.GONE);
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

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view gone, the countdown stops so that its onFinish loads no more questions.
        try {
            mTimerCountDown.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog of four check boxes that act as one choice. Start launches the activity of
     * each checked box, and Cancel dismisses the dialog.
     */
    public void quiztypedialog() {

        try {
            final Dialog mydialog = new Dialog(MainActivity.activity);
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            mydialog.setContentView(R.layout.quiztype_dialog);
            mydialog.setCancelable(true);

            final CheckBox flowerbyimage, significancebyimage, botnicalname, randomquestion;
            TextView startView, cancelView;

            flowerbyimage = mydialog.findViewById(R.id.flowerbyimage);
            significancebyimage = mydialog.findViewById(R.id.significancebyimage);
            botnicalname = mydialog.findViewById(R.id.botnicalname);
            randomquestion = mydialog.findViewById(R.id.randomquestion);
            startView = mydialog.findViewById(R.id.textView21);
            cancelView = mydialog.findViewById(R.id.textView22);
            // Each checked box launches its activity. Three of them first check for a network
            // connection; with none they show a toast and leave the dialog open. The
            // botanical-name quiz (LocalQuiz) launches without that check. If nothing is checked,
            // the click does nothing.
            startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (flowerbyimage.isChecked() == true) {

                            if (Utils.haveNetworkConnection(MainActivity.activity)) {
                                Intent i = new Intent(MainActivity.activity, LocalQuizFlowerByImage.class);
                                MainActivity.activity.startActivity(i);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(MainActivity.activity, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }

                        }


                        if (significancebyimage.isChecked() == true) {
                            if (Utils.haveNetworkConnection(MainActivity.activity)) {
                                Intent i = new Intent(MainActivity.activity, LocalQuizSignificance.class);
                                MainActivity.activity.startActivity(i);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(MainActivity.activity, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (botnicalname.isChecked() == true) {
                            Intent i = new Intent(MainActivity.activity, LocalQuiz.class);
                            MainActivity.activity.startActivity(i);
                            mydialog.dismiss();
                        }
                        if (randomquestion.isChecked() == true) {
                            if (Utils.haveNetworkConnection(MainActivity.activity)) {
                                Intent i = new Intent(MainActivity.activity, LocalQuizFamily.class);
                                MainActivity.activity.startActivity(i);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(MainActivity.activity, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mydialog.dismiss();
                }
            });

            // Checking any box unchecks the other three, which keeps the four boxes mutually
            // exclusive. Unchecking a box triggers nothing, so all four can end up unchecked.
            flowerbyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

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


            // Any exception thrown while building the dialog is discarded, and no dialog appears.
            mydialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Returns early on a null or empty list, which is what ParseAnsArray yields when parsing
     * fails, and leaves both the chart and ParseAnsArray unchanged. Otherwise it stores the list
     * for ansdialog, styles the chart as a donut and feeds it the totals.
     */
    public void showChart(ArrayList<ResultGtSt> resultarray) {
        try {
            if (resultarray == null || resultarray.isEmpty()) {
                return;
            } else {
                ParseAnsArray = resultarray;
            }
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

            mChart.setOnChartValueSelectedListener(QuizFragment.this);
            // The totals are read from the first row only, because ParseAnsArray copies the same
            // top-level totals onto every row.
            setData(unans, resultarray.get(0).getTotalRight(), resultarray.get(0).getTotalWrong());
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one slice for each non-zero count among correct and wrong. Because
     * setUsePercentValues is on, the labels show shares: correct 6 and wrong 4 give 60% and 40%.
     */
    private void setData(int unans, int correct, int wrong) {

        // Zero counts are skipped, so no empty slice is drawn. The unans argument is not turned
        // into a slice here.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        if (correct != 0)
            entries.add(new PieEntry(correct,
                    mResultLabels[1 % mResultLabels.length]));
        if (wrong != 0)
            entries.add(new PieEntry(wrong,
                    mResultLabels[2 % mResultLabels.length]));
        PieDataSet dataSet = new PieDataSet(entries, "Quiz Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take colours from this list in order, cycling through it when there are more
        // slices than colours.
        for (int c : ColorTemplate.MATERIAL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Redraws the chart with the new data and with all highlights cleared.
        mChart.invalidate();
    }

    /**
     * The centre label is a fixed string; it does not depend on the results.
     */
    private SpannableString generateCenterSpannableText() {

        return new SpannableString("Quiz Result");
    }

    /**
     * Parses a "#rrggbb" string as hex and splits it into channels: "#2ecc71" gives 0x2ecc71, so
     * red is 0x2e (46), green is 0xcc (204) and blue is 0x71 (113). The masks keep only the low 24
     * bits, so an alpha byte is dropped.
     */
    public final static int rgb(String s) {
        int color = (int) Long.parseLong(s.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

    /**
     * Colours built at class load through rgb; the pie slices in setData take their colours from
     * ColorTemplate.MATERIAL_COLORS.
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), // green
            rgb("#f1c40f"), // yellow
            rgb("#e74c3c"), // red
            rgb("#3498db")  // blue
    };

    /**
     * Posts the collected answers to Constant.QUIZANS as a JSON array request. The success
     * listener only hides the progress bar, and the chart is built in the error listener.
     */
    public void makeJsonArrayRequests(JSONArray obj) {

        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both listeners guard the progress bar update separately, so that a failure there cannot
        // stop the chart from being drawn.
        jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, Constant.QUIZANS, obj, new Response.Listener<JSONArray>() {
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
                try {
                    // the result object does not parse as a JSON array, so its text is taken from the error message
                    showChart(ParseAnsArray(error.getMessage().toString().replaceAll("org.json.JSONException: Value", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (error instanceof TimeoutError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof NetworkError) {

                } else if (error instanceof ParseError) {

                }
            }
        });

        // 9-second timeout per attempt, with Volley's default retry count and backoff.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);


    }

    /**
     * Posts a single JSON object to the same answers endpoint; both listeners hide the progress
     * bar, and the body of a 500 reply is decoded as UTF-8.
     */
    public void callApi(JSONObject obj) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsonObjReqAns = new JsonObjectRequest(Request.Method.POST, Constant.QUIZANS, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (pb != null)
                        pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // networkResponse is checked for null because timeouts and connection failures
                    // carry no response.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                        String resBody = new String(error.networkResponse.data, "utf-8");


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    pb.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (error instanceof TimeoutError) {

                } else if (error instanceof NoConnectionError) {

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
     * Slides the view left by its own width over 500 ms; fillAfter keeps it at the end position.
     * The view is hidden at once and the answer panel is shown.
     */
    public void slideToLeft(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
        ansrelative.setVisibility(View.VISIBLE);

    }

    /**
     * The same slide as slideToLeft, except that the view stays visible.
     */
    public void slideToLeftVisible(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Fetches one question with a plain GET and shows it. ShowQuestion then starts a fresh
     * countdown, which calls this method again when it expires, so questions keep coming until the
     * timer is cancelled.
     */
    public void makeJsonArrayRequest(String url) {


        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        jsonObjReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that fails to parse gives ShowQuestion a null question; the exception
                // is then caught inside its runnable, so no options appear and no timer starts.
                if (response != null) {

                    try {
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
        // 30-second timeout with zero retries, so a slow reply is not requested twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Maps the tapped slice index to an ansdialog type: index 1 gives 0, 2 gives 1 and 0 gives 2.
     * ansdialog then replaces the type header with the totals line.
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

    @Override
    public void onNothingSelected() {

    }

    /**
     * Parses the result object: the top-level totalWrong, totalRight and totalQuestions values are
     * copied onto every row, next to that row's Question, Answer, YourAnswer and isCorrect. Any
     * exception, such as a missing Answers array, makes it return null.
     */
    public ArrayList<ResultGtSt> ParseAnsArray(String resultarray) {
        try {
            // Reset before parsing so that a repeated result does not add to the previous count.
            unans = 0;
            JSONObject object = new JSONObject(resultarray);
            JSONArray resultarray1 = object.getJSONArray("Answers");

            ArrayList<ResultGtSt> result = new ArrayList<>();

            for (int x = 0; x < resultarray1.length(); x++) {
                JSONObject o = resultarray1.getJSONObject(x);
                ResultGtSt pg = new ResultGtSt();
                // Keys are read only when present and non-null; otherwise the ResultGtSt field
                // keeps its default.
                if (object.has("totalWrong")) {
                    if (!object.isNull("totalWrong")) {
                        pg.setTotalWrong(object.getInt("totalWrong"));
                    }
                }
                if (object.has("totalRight")) {
                    if (!object.isNull("totalRight")) {
                        pg.setTotalRight(object.getInt("totalRight"));
                    }
                }
                if (object.has("totalQuestions")) {
                    if (!object.isNull("totalQuestions")) {
                        pg.setTotalQuestions(object.getInt("totalQuestions"));
                    }
                }

                if (o.has("Question")) {
                    if (!o.isNull("Question")) {
                        pg.setQuestion(o.getString("Question"));
                    }
                }
                if (o.has("Answer")) {
                    if (!o.isNull("Answer")) {
                        pg.setAnswer(o.getString("Answer"));
                    }
                }
                if (o.has("YourAnswer")) {
                    if (!o.isNull("YourAnswer")) {
                        pg.setYourAnswer(o.getString("YourAnswer"));

                        // An empty YourAnswer marks a question as unanswered. For example, 10 rows
                        // with 2 empty answers leave unans at 2.
                        if ((o.getString("YourAnswer").equals(""))) {
                            unans++;
                        }
                    }
                }
                if (o.has("isCorrect")) {
                    if (!o.isNull("isCorrect")) {
                        pg.setCorrect(o.getBoolean("isCorrect"));
                    }
                }

                result.add(pg);
            }
            return result;
        } catch (Exception j) {
            // Returning null lets showChart stop early instead of drawing a chart from a partial
            // list.
            return null;
        }

    }

    /**
     * Shows every entry of ParseAnsArray in a list dialog, headed by a line of totals. Any
     * exception is discarded, so no dialog opens when no result has been parsed yet.
     */
    public void ansdialog(int type) {
        try {


            Dialog mydialog = new Dialog(MainActivity.activity);
            mydialog.setContentView(R.layout.ansdialog);
            mydialog.setCancelable(true);

            ListView anslis;
            anslis = mydialog.findViewById(R.id.anslis);
            TextView header = mydialog.findViewById(R.id.textView6);
            // These headers are only set before the loop, because the totals line replaces them.
            if (type == 0) {
                header.setText("Correct");
            }
            if (type == 1) {
                header.setText("Incorrect");
            }
            if (type == 2) {
                header.setText("Unanswered");
            }

            ArrayList<ResultGtSt> nArray = new ArrayList<>();

            // Example: 10 rows with 6 correct, 3 wrong with an answer and 1 empty give "Total
            // Question 10. Correct 6|Wrong 4".
            int right = 0, wrong = 0;
            for (int x = 0; x < ParseAnsArray.size(); x++) {

                if (ParseAnsArray.get(x).isCorrect())
                    right++;
                if (!ParseAnsArray.get(x).isCorrect() && !ParseAnsArray.get(x).getYourAnswer().equals(""))
                    wrong++;
                // unanswered questions count as wrong too
                if (ParseAnsArray.get(x).getYourAnswer().equals(""))
                    wrong++;
            }
            header.setText("Total Question " + ParseAnsArray.size() + ". Correct " + right + "|Wrong " + wrong);

            // The adapter gets the whole list; the type is passed along with it.
            anslis.setAdapter(new PostAdapter(MainActivity.activity, ParseAnsArray, type));

            mydialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Binds result rows for the answer dialog, with one HTML-formatted line per question.
     */
    public class PostAdapter extends BaseAdapter {
        private List<ResultGtSt> arr;
        Context context;
        Holder holderobj;
        ListView listView;
        boolean Working = false;
        private int lastPosition = -1;
        String query;
        int type;

        private ImageLoader imageLoader;

        ImageLoaderFullScreen imageLoaderFullScreen;

        public PostAdapter(Context con, List<ResultGtSt> list, int type) {
            this.arr = list;
            this.context = con;
            this.listView = listView;
            this.type = type;
            this.query = query;
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int index) {
            return arr.get(index);
        }


        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            // A fresh holder is created on each call, but a recycled row replaces it with the
            // holder stored in its tag.
            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ResultGtSt result = arr.get(position);

            // The layout is inflated and the font applied only for a new row; recycled rows reuse
            // the holder from their tag.
            if (view == null) {
                view = inflater.inflate(R.layout.resultlist_row, parent, false);
                holderobj = new Holder();

                holderobj.txtans = view.findViewById(R.id.textView16);


                try {
                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holderobj.txtans.setTypeface(Typefaces.get(context, "magmaw04_light"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setTag(holderobj);
            } else {
                holderobj = (Holder) view.getTag();

            }

            try {

                // Correct rows show YourAnswer. Other rows show Answer, then YourAnswer on a second line.
                if (result.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for " + result.getQuestion() +
                            " <font color=#008000>" + result.getYourAnswer() + "</font> is correct"));
                }

                if (!result.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for " + result.getQuestion() +
                            " <font color=#008000>" + result.getAnswer() + "</font>" +
                            "<br></br>You answered <font color=#CF0626> " + result.getYourAnswer() + "</font>"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        public class Holder {
            TextView txtans;

        }


    }

    /**
     * Builds one question from FlowerId, FlowerName and the FlowerOptions array. Each option
     * copies the question's FlowerId, so clicking any option yields the id to submit. Returns null
     * on any parse error.
     */
    public QuizQuestionGtSt ParseQuizQuestion(String result) {
        try {
            QuizQuestionGtSt qsn = new QuizQuestionGtSt();
            ArrayList<QuizAnsGtSt> ans = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("FlowerId")) {
                if (!jsonObject.isNull("FlowerId")) {
                    qsn.setFlowerId(jsonObject.getString("FlowerId"));
                }
            }
            if (jsonObject.has("FlowerName")) {
                if (!jsonObject.isNull("FlowerName")) {
                    qsn.setFlowerName(jsonObject.getString("FlowerName"));
                }
            }
            if (jsonObject.has("FlowerOptions")) {
                if (!jsonObject.isNull("FlowerOptions")) {
                    JSONArray jar = jsonObject.getJSONArray("FlowerOptions");
                    for (int x = 0; x < jar.length(); x++) {
                        QuizAnsGtSt an = new QuizAnsGtSt();
                        // Each array element is stored through toString, so numbers and nested
                        // values are kept as their text.
                        an.setAns(jar.get(x).toString());
                        an.setFlowerid(jsonObject.getString("FlowerId"));
                        ans.add(an);
                    }

                    qsn.setAnsoptions(ans);
                }
            }


            return qsn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single-choice option list for the question on screen. It writes the chosen text and flower
     * id into the fragment fields that btnnext reads.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

        /**
         * Holds at most one position, the option currently checked.
         */
        private final ArrayList<Integer> selected = new ArrayList<>();
        private Context context;
        private List<QuizAnsGtSt> itemList;

        public RecyclerViewAdapter(Context context, ArrayList<QuizAnsGtSt> itemList) {
            this.itemList = itemList;
            this.context = context;
            // Resetting the choice here means that pressing Next without a click submits an empty
            // BotName for this question. get(0) throws on an empty options list, and that
            // exception is caught in ShowQuestion.
            botanicalname = "";
            flowerid = itemList.get(0).getFlowerid();

        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            holder.ansname.setText(itemList.get(position).getAns().trim());

            final QuizAnsGtSt tempValue = itemList.get(position);
            // The checked state is set from selected on every bind, so a recycled holder does not
            // keep an old row's state.
            if (!selected.contains(position)) {
                holder.ansname.setChecked(false);
            } else {
                holder.ansname.setChecked(true);
            }

            holder.ansname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        QuizAnsGtSt obj = itemList.get(position);
                        // single choice: only the last clicked position stays selected
                        if (selected.isEmpty()) {
                            selected.add(position);
                        } else {
                            // Rebinding the previous position unchecks its radio button, so only
                            // one stays visibly checked.
                            final Integer previous = selected.get(0);
                            selected.clear();
                            selected.add(position);
                            notifyItemChanged(previous);
                        }

                        // The fragment fields are updated on each click, so the last click before
                        // Next is the one that gets submitted.
                        botanicalname = obj.getAns();
                        flowerid = obj.getFlowerid();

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
     * Holds the radio button for one option row; the row's own click handler is empty, so
     * selection is handled by the button's listener in onBindViewHolder.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RadioButton ansname;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ansname = itemView.findViewById(R.id.anscheckbox);

            try {
                if (Typefaces.get(MainActivity.activity, "magmaw04_light") != null) {
                    ansname.setTypeface(Typefaces.get(MainActivity.activity, "magmaw04_light"));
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
     * Updates the question text, binds a new option adapter and starts the countdown, all on the
     * activity's UI thread. A null question or an empty options list throws inside the runnable
     * and skips StartTime.
     */
    public void ShowQuestion(final QuizQuestionGtSt quizQuestionGtSt) {
        try {
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txtquestion.setText("What is the botanical name for " +
                                quizQuestionGtSt.getFlowerName() + " ?");

                        // A new adapter for each question also resets the selection and the shared
                        // choice fields.
                        anslistview.setAdapter(new RecyclerViewAdapter(MainActivity.activity, quizQuestionGtSt.getAnsoptions()));

                        StartTime();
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
     * Starts a 30-second countdown that ticks once per second and, when it expires, fetches the
     * next question without adding anything to ansarray.
     */
    public void StartTime() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The new timer replaces the field reference; the caller must already have
                    // cancelled the earlier one, or that timer keeps running as well.
                    mTimerCountDown = new CountDownTimer(30000, ONE_SECOND_IN_MS) {
                        public void onTick(long millisUntilFinished) {
                            mCountdownBar1.setShowText(true);
                            // Remaining milliseconds become whole seconds by integer division:
                            // 29,500 ms shows 29.
                            int newProgress = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                            mCountdownBar1.setProgress(newProgress);
                        }

                        public void onFinish() {
                            mCountdownBar1.setProgress(0);
                            // Expiry moves straight to a new question, so a choice that was not
                            // confirmed with Next is lost.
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
     * adapter for selecting answer
     */

    public class SelectAnsAdapter extends BaseAdapter {
        /**
         * ListView version of the single-choice option list; holds at most one selected position.
         */
        private final ArrayList<Integer> selected = new ArrayList<>();
        private List<QuizAnsGtSt> arr;
        Context context;
        Holder holderobj;

        public SelectAnsAdapter(Context con, List<QuizAnsGtSt> list) {
            this.arr = list;
            this.context = con;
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

        @Override
        public View getView(final int position, View view, final ViewGroup root) {

            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final QuizAnsGtSt tempValue = arr.get(position);

            // As in PostAdapter, a new row is inflated and tagged with its holder, and a recycled
            // row reuses the holder from its tag.
            if (view == null) {

                view = inflater.inflate(R.layout.ans_row, root, false);

                holderobj.ansname = view.findViewById(R.id.anscheckbox);


                view.setTag(holderobj);

            } else {
                holderobj = (Holder) view.getTag();

            }

            holderobj.ansname.setText("" + tempValue.getAns());

            if (!selected.contains(position)) {
                holderobj.ansname.setChecked(false);
            } else {
                holderobj.ansname.setChecked(true);
            }

            holderobj.ansname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The first change only records the position. Later changes replace it, and
                    // notifyDataSetChanged rebinds every row so that the previous radio button is
                    // drawn unchecked.
                    if (selected.isEmpty()) {
                        selected.add(position);
                    } else {
                        final Integer previous = selected.get(0);
                        selected.clear();
                        selected.add(position);
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }

        public class Holder {
            RadioButton ansname;
        }

    }

}
