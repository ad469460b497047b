/*
 * Runs a timed multiple-choice quiz on botanical names and shows the scored result as a pie chart.
 * A GET request returns one question as JSON. ParseQuizQuestion turns it into options,
 * ShowQuestion fills the RadioButton list, and StartTime starts a 30-second countdown whose end
 * fetches the next question. Choosing an option writes botanicalname and flowerid; the Next button
 * appends them to ansarray and fetches again, and the Result button posts ansarray and reads the
 * score back through ParseAnsArray into showChart. Tapping a slice opens ansdialog, which lists
 * every parsed result through PostAdapter, while the Start button opens a dialog that launches
 * other quiz screens.
 */
package in.meldalin;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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

public class QuizActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    /**
     * Tick length of the countdown, and the divisor that turns its remaining milliseconds into
     * whole seconds for the progress ring.
     */
    private static final int ONE_SECOND_IN_MS = 1000;
    /**
     * Colors for dark theme
     */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"),
            rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };
    Button startquiz;
    /**
     * Three panels of the layout: the start screen, the question with its answer list, and the
     * result chart. The click handlers switch between them only by setting visibility.
     */
    RelativeLayout startrelative, ansrelative, resultrelative;
    private CountDownTimer mTimerCountDown;
    private CircularProgressBar mCountdownBar1;
    /**
     * Current pick for the shown question: the option text and its FlowerId. RecyclerViewAdapter
     * resets and sets them, and the Next button copies them into ansarray.
     */
    private String botanicalname;
    private String flowerid;
    private GridLayoutManager lLayout;
    AppCompatButton btnplayagain;
    Button btnresult, btnnext;
    /**
     * Answers gathered in the running round, one object per question holding FlowerId and BotName.
     * Play again starts it empty and the Result button posts it as the request body.
     */
    JSONArray ansarray;
    /**
     * Count of results whose YourAnswer is an empty string, recomputed by ParseAnsArray on each
     * scored reply.
     */
    int unans=0;
    RecyclerView anslistview;
    ProgressBar pb;
    JsonObjectRequest jsonObjReqAns;
    JsonArrayRequest jsonArrayRequest;
    /**
     * Results of the last scored round. showChart stores them here so that ansdialog can list them
     * when a slice is tapped.
     */
    ArrayList<ResultGtSt> ParseAnsArray;
    StringRequest jsonObjReq;
   TextView txtquestion;

    /**
     * Slice labels; setData picks index 1 for the correct count and index 2 for the incorrect
     * count.
     */
    protected String[] mResultLabels = new String[]{
            "Unanswered", "Correct", "Incorrect"};
    private PieChart mChart;
    TextView headingtxt,textView7,textView8,textView9,textView10;

    /**
     * Binds views, applies fonts and wires the four buttons. No question is fetched here; the
     * first one comes when Play again is pressed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizfragment_layout);
        headingtxt=findViewById(R.id.textView4);
        textView7=findViewById(R.id.textView7);
        textView8=findViewById(R.id.textView8);
        textView9=findViewById(R.id.textView9);
        textView10=findViewById(R.id.textView10);
        txtquestion=findViewById(R.id.txtwuestion);
        btnnext=findViewById(R.id.btnnext);
        btnresult=findViewById(R.id.btnresult);
        btnplayagain=findViewById(R.id.btn_login);
        resultrelative=findViewById(R.id.resultrelative);
        anslistview=findViewById(R.id.anslistview);
        // A single-column vertical grid, so the options stack like a plain list.
        lLayout = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);

        anslistview.setHasFixedSize(true);

        anslistview.setLayoutManager(lLayout);
        startquiz=findViewById(R.id.button) ;
        startrelative=findViewById(R.id.startwuiz);
        ansrelative=findViewById(R.id.ansrelative);
        pb=findViewById(R.id.progressBar4);
        mCountdownBar1 = findViewById(R.id.countdown_bar1);
        mChart = findViewById(R.id.chart1);

        try {

            // The other faces are applied only when the light face can be loaded, and any
            // exception is caught, so the screen still opens with default fonts.
            if (Typefaces.get(QuizActivity.this, "magmaw04_light") != null) {

                headingtxt.setTypeface(Typefaces.get(QuizActivity.this, "BerkshireSwash_Regular"));
                textView7.setTypeface(Typefaces.get(QuizActivity.this, "megmaIIW04_semibold"));
                textView8.setTypeface(Typefaces.get(QuizActivity.this, "megmaIIW04_semibold"));
                textView9.setTypeface(Typefaces.get(QuizActivity.this, "megmaIIW04_semibold"));
                txtquestion.setTypeface(Typefaces.get(QuizActivity.this, "megmaIIW04_semibold"));
                textView10.setTypeface(Typefaces.get(QuizActivity.this, "megmaIIW04_semibold"));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Start opens the quiz-type chooser; the quizzes it can launch run in other activities.
        startquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    quiztypedialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Cancelling first stops the running countdown, whose onFinish would otherwise
                    // fetch a question of its own next to the one requested below.
                    mTimerCountDown.cancel();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("FlowerId", flowerid);
                    jsonObject.put("BotName",botanicalname);
                    // The pick is appended even when nothing was chosen. In that case the adapter
                    // has left BotName as an empty string and FlowerId as the question's own id.
                    ansarray.put(jsonObject);
                    makeJsonArrayRequest(Constant.QUIZ);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        btnresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The result panel is shown at once, before the score arrives; the chart is
                    // filled later by the error listener of makeJsonArrayRequests.
                    resultrelative.setVisibility(View.VISIBLE);
                    ansrelative.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("",ansarray);

                   // The whole answer array is posted as the request body. The countdown is
                   // cancelled as well, so its onFinish fetches no further question.
                   makeJsonArrayRequests(ansarray);
                   mTimerCountDown.cancel();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Starts a round: hides the start and result panels, shows the question panel, empties the
        // answers and fetches the first question.
        btnplayagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resultrelative.setVisibility(View.GONE);

                    ansarray =new JSONArray();
                    startrelative.setVisibility(View.GONE);
                    ansrelative.setVisibility(View.VISIBLE);
                    ansarray =new JSONArray();

                    makeJsonArrayRequest(Constant.QUIZ);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        }
    /**
     * Builds a dialog of four check boxes that behave as one choice and launches the quiz screen
     * that matches the checked box. The dialog closes only after a launch or on Cancel. With no
     * box checked, OK does nothing; with no network, the three online quizzes show a toast and
     * leave the dialog open.
     */
    public void quiztypedialog() {
        try {
            final Dialog mydialog = new Dialog(QuizActivity.this);
            mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mydialog.setContentView(R.layout.quiztype_dialog);
            mydialog.setCancelable(true);
            final CheckBox flowerbyimage = mydialog.findViewById(R.id.flowerbyimage);
            final CheckBox significancebyimage = mydialog.findViewById(R.id.significancebyimage);
            final CheckBox botnicalname = mydialog.findViewById(R.id.botnicalname);
            final CheckBox randomquestion = mydialog.findViewById(R.id.randomquestion);
            TextView ok_btn = mydialog.findViewById(R.id.textView21);
            TextView cancel_btn = mydialog.findViewById(R.id.textView22);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The listeners below keep at most one box checked, so at most one of
                        // these four branches starts an activity.
                        if (flowerbyimage.isChecked()) {
                            if (Utils.haveNetworkConnection(QuizActivity.this)) {
                                Intent intent = new Intent(QuizActivity.this, LocalQuizFlowerByImage.class);
                                startActivity(intent);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(QuizActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (significancebyimage.isChecked()) {
                            if (Utils.haveNetworkConnection(QuizActivity.this)) {
                                Intent intent = new Intent(QuizActivity.this, LocalQuizSignificance.class);
                                startActivity(intent);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(QuizActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This choice launches without a network check, unlike the other three.
                        if (botnicalname.isChecked()) {
                            Intent intent = new Intent(QuizActivity.this, LocalQuiz.class);
                            startActivity(intent);
                            mydialog.dismiss();
                        }
                        if (randomquestion.isChecked()) {
                            if (Utils.haveNetworkConnection(QuizActivity.this)) {
                                Intent intent = new Intent(QuizActivity.this, LocalQuizFamily.class);
                                startActivity(intent);
                                mydialog.dismiss();
                            } else {
                                Toast.makeText(QuizActivity.this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mydialog.dismiss();
                }
            });

            // Checking a box clears the other three. Unchecking does nothing, so it is possible
            // for no box to be checked.
            flowerbyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            significancebyimage.setChecked(false);
                            botnicalname.setChecked(false);
                            randomquestion.setChecked(false);

                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            });
            significancebyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            flowerbyimage.setChecked(false);
                            botnicalname.setChecked(false);
                            randomquestion.setChecked(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            botnicalname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            significancebyimage.setChecked(false);
                            flowerbyimage.setChecked(false);
                            randomquestion.setChecked(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            randomquestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        try {
                            significancebyimage.setChecked(false);
                            botnicalname.setChecked(false);
                            flowerbyimage.setChecked(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            // Shown only once every listener is in place. An exception anywhere above skips this
            // call, and the empty catch leaves no sign of it.
            mydialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Configures the pie chart and fills it from parsed results. A null or empty list, as
     * ParseAnsArray gives on bad input, leaves the chart untouched.
     */
    public void showChart(ArrayList<ResultGtSt> ParseAnsArray) {
        try {

            if (ParseAnsArray == null || ParseAnsArray.isEmpty()) {
            } else {
                // Kept for ansdialog, which reads this field when a slice is tapped.
                this.ParseAnsArray=ParseAnsArray;
                mChart.setUsePercentValues(true);
                mChart.getDescription().setEnabled(false);
                mChart.setExtraOffsets(5, 10, 5, 5);

                mChart.setDragDecelerationFrictionCoef(0.95f);

                mChart.setCenterText(generateCenterSpannableText());

                mChart.setDrawHoleEnabled(true);
                mChart.setHoleColor(Color.WHITE);

                mChart.setTransparentCircleColor(Color.WHITE);
                mChart.setTransparentCircleAlpha(110);

                // Hole radius 58 and a translucent ring of 61, both in percent of the pie radius,
                // form the ring behind the center text.
                mChart.setHoleRadius(58f);
                mChart.setTransparentCircleRadius(61f);

                mChart.setDrawCenterText(true);

                mChart.setRotationAngle(0);
                // enable rotation of the chart by touch
                mChart.setRotationEnabled(true);
                mChart.setHighlightPerTapEnabled(true);

                // Taps on slices reach this activity through onValueSelected.
                mChart.setOnChartValueSelectedListener(this);

                // Every result bean carries the same round totals copied from the top-level reply,
                // so the first bean is enough. unans is the count left by the last ParseAnsArray
                // call.
                setData(unans,ParseAnsArray.get(0).getTotalRight(),ParseAnsArray.get(0).getTotalWrong());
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


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Builds one slice per non-zero count: correct first, then incorrect. With totalRight 3 and
     * totalWrong 1, the chart is set to percent values and shows 75% and 25%. A zero count gives
     * no slice, and two zero counts leave the data set empty.
     */
    private void setData(int unans,int totalRight, int totalWrong) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        if(totalRight!=0) {
            // The modulo keeps the index inside mResultLabels. With three labels, 1 % 3 stays 1 and
            // 2 % 3 stays 2.
            entries.add(new PieEntry(totalRight, mResultLabels[1 % mResultLabels.length]));
        }
        if(totalWrong!=0) {
            entries.add(new PieEntry(totalWrong, mResultLabels[2 % mResultLabels.length]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "Quiz Results");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slice colours come from the library's ColorTemplate set with holo blue appended, and
        // slices take them in order.
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);


        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to the values that setUsePercentValues has already
        // turned into shares of the total.
        data.setValueFormatter(new PercentFormatter());
         data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Fixed caption drawn in the hole of the chart.
     */
    private SpannableString generateCenterSpannableText() {

        return new SpannableString("Quiz Result");
    }

    /**
     * Converts a hex colour string, with or without a leading '#', to a colour int through its
     * three channels. For "#102030" the digits parse to 0x102030, giving r = 0x10 = 16, g = 0x20 =
     * 32 and b = 0x30 = 48, and Color.rgb sets a full alpha.
     */
    public static int rgb(String hex) {
        // Parsing as a long also accepts eight-digit values. The masks below keep only the low 24
        // bits, so any alpha digits are dropped.
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * Posts the answer array to Constant.QUIZANS and turns the reply into the result chart. The
     * success listener only hides the progress bar; the chart is drawn from the error listener.
     */
    public void makeJsonArrayRequests(JSONArray jsonArray) {

        try {
            pb.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // JsonArrayRequest parses the reply as a JSON array. A reply holding a JSON object
        // therefore reaches onErrorResponse as a ParseError instead of onResponse.
        jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,Constant.QUIZANS, jsonArray,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            pb.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

               try {
                   pb.setVisibility(View.GONE);
               } catch (Exception ex) {
                   ex.printStackTrace();
               }
               // the result arrives as the message of the array parse error
               try {
                   // error.getMessage() holds the text of the wrapped JSONException, and removing
                   // its prefix puts the reply object at the start of the string for
                   // ParseAnsArray. An error with no message, such as a plain timeout, throws here
                   // and the chart stays as it was.
                   showChart(ParseAnsArray(error.getMessage().toString().replaceAll("org.json.JSONException: Value","")));

               } catch (Exception ex) {
                   ex.printStackTrace();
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
        // A 9-second socket timeout with one retry, the timeout growing by the default backoff
        // multiplier on that retry.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                9000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins AppController's shared queue, and the listeners above run when it
        // completes.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Posts a single JSON object to the same answer endpoint. Both the reply and an error only
     * hide the progress bar; nothing from the reply is shown.
     */
    public void callApi(JSONObject jsonObject) {
        try {
            pb.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonObjReqAns = new JsonObjectRequest(Request.Method.POST,Constant.QUIZANS, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                          if(pb!=null) {
                              pb.setVisibility(View.GONE);
                          }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // networkResponse is null for errors that never got a reply, hence the check
                    // before a status 500 body is decoded as UTF-8.
                    if(error.networkResponse!=null) {
                        if (error.networkResponse.statusCode == 500) {
                            String responseBody = new String(error.networkResponse.data, "utf-8");

                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    pb.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();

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
                9000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReqAns);
    }
    /**
     * Slides the view left by its own width over half a second and hides it, then reveals the
     * question panel. Visibility changes right after the animation starts. getWidth() is 0 before
     * layout, and then nothing moves.
     */
    public void slideToLeft(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                -view.getWidth(),
                0,
                0
        );
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
        ansrelative.setVisibility(View.VISIBLE);
    }
    /**
     * Same slide as slideToLeft, but the view stays visible; setFillAfter holds it at the end
     * offset, one width to the left.
     */
    public void slideToLeftVisible(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                -view.getWidth(),
                0,
                0
        );
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Fetches one question with a GET to api and passes the text through ParseQuizQuestion to
     * ShowQuestion, which starts the next countdown. On a network error only the progress bar is
     * hidden, so no countdown starts and the quiz waits for a button.
     */
    public void makeJsonArrayRequest(String api) {
        try {
            pb.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonObjReq = new StringRequest(Request.Method.GET, api,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                       if(response!=null) {
                           try{

                        // A null from ParseQuizQuestion reaches ShowQuestion, whose runnable then
                        // throws and is caught, leaving the previous question on screen.
                        ShowQuestion(ParseQuizQuestion(response.toString()));}
                           catch (Exception ex)
                           {
                               ex.printStackTrace();
                           }

                       }
                       try {
                           pb.setVisibility(View.GONE);

                       } catch (Exception ex) {
                           ex.printStackTrace();
                       }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    pb.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {

        };
        // A 30-second timeout and no retries, so a slow reply is given up once and not requested
        // again.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * For a pie chart, highlight.getX() is the position of the tapped entry in the data set. Here
     * position 1 opens dialog type 0, position 2 opens type 1 and position 0 opens type 2.
     */
    @Override
    public void onValueSelected(Entry e, Highlight highlight) {
        if(highlight.getX()==1)
        {
            ansdialog(0);
        }
        if(highlight.getX()==2)
        {
            ansdialog(1);
        }
        if(highlight.getX()==0)
        {
            ansdialog(2);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, so that its onFinish loads no more questions.
        try {
            mTimerCountDown.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the scored reply into one ResultGtSt per element of the "Answers" array, each also
     * given the round totals from the top-level object. Empty YourAnswer strings are counted into
     * unans; for answers "", "Rosa", "" it ends at 2. Any parse failure, such as a missing
     * "Answers" array, returns null.
     */
    public ArrayList<ResultGtSt> ParseAnsArray(String response)
    {
        try {

            // Reset so that counts from an earlier round never add to this one.
            unans=0;
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONArray ja = jsonObject.getJSONArray("Answers");
            ArrayList<ResultGtSt> arr = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonobj = ja.getJSONObject(i);
                ResultGtSt bean = new ResultGtSt();
                // Totals are read from jsonObject, the outer reply, not from the element, so every
                // bean of a round gets the same values.
                if (jsonObject.has("totalWrong") && !jsonObject.isNull("totalWrong")) {
                    bean.setTotalWrong(jsonObject.getInt("totalWrong"));
                }
                if (jsonObject.has("totalRight") && !jsonObject.isNull("totalRight")) {
                    bean.setTotalRight(jsonObject.getInt("totalRight"));
                }
                if (jsonObject.has("totalQuestions") && !jsonObject.isNull("totalQuestions")) {
                    bean.setTotalQuestions(jsonObject.getInt("totalQuestions"));
                }
                if (jsonobj.has("Question") && !jsonobj.isNull("Question")) {
                    bean.setQuestion(jsonobj.getString("Question"));
                }
                if (jsonobj.has("Answer") && !jsonobj.isNull("Answer")) {
                    bean.setAnswer(jsonobj.getString("Answer"));
                }
                if (jsonobj.has("YourAnswer") && !jsonobj.isNull("YourAnswer")) {
                    bean.setYourAnswer(jsonobj.getString("YourAnswer"));
                    // Only a present, non-null, empty YourAnswer counts as unanswered; a missing
                    // or null key does not.
                    if(jsonobj.getString("YourAnswer").equals("")){
                        unans=unans+1;
                    }
                }
                if (jsonobj.has("isCorrect") && !jsonobj.isNull("isCorrect")) {
                    bean.setCorrect(jsonobj.getBoolean("isCorrect"));
                }
                arr.add(bean);
            }
            return arr;

        } catch (Exception ex) {
            return null;

        }

    }
    /**
     * Opens a dialog that lists the results of the last round, with totals counted from
     * ParseAnsArray in its heading. Any exception, for example before a round has been scored and
     * the list is still null, means no dialog appears.
     */
    public void ansdialog(int type){
        try {
            final Dialog mydialog = new Dialog(QuizActivity.this);
            mydialog.setContentView(R.layout.ansdialog );
            mydialog.setCancelable(true);
            ListView ansview=mydialog.findViewById(R.id.anslis) ;
            TextView textView6=mydialog.findViewById(R.id.textView6) ;
            if(type==0)
            {
                textView6.setText("Correct");
            }
            if(type==1)
            {
                textView6.setText("Incorrect");
            }
            if(type==2)
            {
                textView6.setText("Unanswered");
            }
            ArrayList<ResultGtSt>  ansArray=new ArrayList<>();
            int correct=0,wrong=0;
            // correct counts beans marked correct. wrong counts incorrect beans with a non-empty
            // answer plus every bean with an empty answer. For results correct, wrong "X" and
            // unanswered "", the heading reads Total Question 3. Correct 1|Wrong 2.
            for(int i=0;i<ParseAnsArray.size();i++)
            {
                if(ParseAnsArray.get(i).isCorrect()) {
                    correct++;

                }
                if(!ParseAnsArray.get(i).isCorrect())
                {
                    if(!ParseAnsArray.get(i).getYourAnswer().equals("")) {
                        wrong++;

                    }

                }
                if(ParseAnsArray.get(i).getYourAnswer().equals("")) {
                    wrong++;

                }
            }
            textView6.setText("Total Question "+ParseAnsArray.size()+". Correct "+correct+"|Wrong "+wrong);
           // PostAdapter renders every result of the round, colouring each by its own correctness.
           PostAdapter  obj = new PostAdapter(QuizActivity.this,ParseAnsArray,type);
            ansview.setAdapter(obj);
            mydialog.show();
        } catch (Exception e) {

        }
    }
    /**
     * Fills the question text and option list and starts the countdown, all inside runOnUiThread.
     * When called on the UI thread, the runnable runs at once.
     */
    public void ShowQuestion(final QuizQuestionGtSt quizQuestionGtSt){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txtquestion.setText("What is the botanical name for "+quizQuestionGtSt.getFlowerName()+" ?");
                        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(QuizActivity.this,quizQuestionGtSt.getAnsoptions());
                        anslistview.setAdapter(recyclerViewAdapter);
                        // The countdown starts only after the adapter is set. If building the
                        // adapter throws, for example on an empty option list, no timer runs for
                        // this question.
                        StartTime();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    /**
     * Single-choice adapter for the options of the shown question. Its constructor and its clicks
     * write the activity's botanicalname and flowerid, so creating a new adapter also resets the
     * pick.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        private List<QuizAnsGtSt> itemList;
        private Context context;
        /**
         * Holds at most one position, the checked option.
         */
        private final ArrayList<Integer> selected = new ArrayList<>();
        public RecyclerViewAdapter(Context context, ArrayList<QuizAnsGtSt> itemList) {
            this.itemList = itemList;
            this.context = context;
            // Default pick for a new question: an empty name and the FlowerId of the first option,
            // which ParseQuizQuestion gives to every option. An empty list throws on this read.
            botanicalname="";
            flowerid=itemList.get(0).getFlowerid();
        }
        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
            return new RecyclerViewHolders(layoutView);
        }
        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            holder.ansname.setText(itemList.get(position).getAns().trim());
            final QuizAnsGtSt bean = itemList.get(position);
            // Rebinding from selected keeps the radio state right when rows are recycled.
            if (!selected.contains(position)) {
                holder.ansname.setChecked(false);
            } else {
                holder.ansname.setChecked(true);
            }
            holder.ansname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int preselected = -1;
                        QuizAnsGtSt data = itemList.get(position);
                        if (selected.isEmpty()) {
                            selected.add(position);
                        } else {
                            // The previous position is redrawn so its radio clears, while the
                            // clicked RadioButton checks itself. Clicking the same option again
                            // just redraws it checked.
                            preselected = selected.get(0);
                            selected.clear();
                            selected.add(position);
                            notifyItemChanged(preselected);
                        }
                        // The chosen text and id become the answer that the Next button will
                        // record.
                        botanicalname=data.getAns();
                        flowerid =data.getFlowerid();
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }



                }
            });





        }
        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * Holds the option RadioButton of one row. The row's own click listener does nothing, so only
     * taps on the button change the pick.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RadioButton ansname;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ansname = itemView.findViewById(R.id.anscheckbox);

            try {

                if (Typefaces.get(QuizActivity.this, "magmaw04_light") != null) {
                    ansname.setTypeface(Typefaces.get(QuizActivity.this, "magmaw04_light"));

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void onClick(View view) {
        }
    }


    /**
     * List-view form of the single-choice option list. It keeps the chosen position in selected
     * and redraws the whole list when the choice moves.
     */
    public class SelectAnsAdapter extends BaseAdapter {
        Context context;
        SelectAnsAdapter.Holder holderobj;
        private List<QuizAnsGtSt> arr;
        private final ArrayList<Integer> selected = new ArrayList<>();

        public SelectAnsAdapter(Context contx, List<QuizAnsGtSt> arr ) {
            this.arr = arr;
            context = contx;
        }

        /**
         * A null list counts as empty.
         */
        @Override
        public int getCount() {
            //   returns the total number of items in the list of arr
            if (arr == null) {
                return 0;
            } else {
                return arr.size();
            }
        }

        @Override
        public Object getItem(int position) {
            //   will return the arr item at the specified position
            return arr.get(position);
        }

        public class Holder {
            RadioButton ansname;
            public Holder() {
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            QuizAnsGtSt bean = arr.get(position);
            // Rows are inflated once and then reused through the Holder stored as their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ans_row, parent, false);
                holderobj.ansname = convertView.findViewById(R.id.anscheckbox);
                convertView.setTag(holderobj);
            } else
                holderobj = (Holder) convertView.getTag();

            holderobj.ansname.setText(""+bean.getAns());
            if (!selected.contains(position)) {
                holderobj.ansname.setChecked(false);
            } else {
                holderobj.ansname.setChecked(true);
            }
            // A new listener is attached on every bind. A change replaces the chosen position, and
            // the whole list is redrawn only when a position had already been chosen.
            holderobj.ansname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int preselected = -1;
                    if (selected.isEmpty()) {
                        selected.add(position);
                    } else {
                        preselected = selected.get(0);
                        selected.clear();
                        selected.add(position);
                        notifyDataSetChanged();
                    }
                }
            });


            return convertView;
        }
    }
    /**
     * Starts a 30-second countdown with one-second ticks that drives the progress ring and fetches
     * the next question when it ends. Each new question calls this again, so the cycle repeats
     * until Result or onDestroy cancels the timer. CountDownTimer runs its callbacks on the thread
     * that created it, so the timer is built on the UI thread.
     */
    public void StartTime()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    mTimerCountDown = new CountDownTimer(30000, ONE_SECOND_IN_MS){

                        public void onTick(long millisUntilFinished) {
                            // The duration of the progress ring continues to count down.
                            mCountdownBar1.setShowText(true);
                            // Whole seconds left, rounded down: 12,400 ms gives 12.
                            int progress_count_down = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                            mCountdownBar1.setProgress(progress_count_down);
                        }

                        // Called when the countdown finishes
                        public void onFinish() {
                            mCountdownBar1.setProgress(0);
                            // A timed-out question adds nothing to ansarray; the next question is
                            // fetched directly.
                            makeJsonArrayRequest(Constant.QUIZ);

                        }
                    }.start();


                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds a question from the reply object: FlowerId, FlowerName and one QuizAnsGtSt per entry
     * of FlowerOptions. Options ["A", "B"] give two beans, each carrying the question's FlowerId.
     * Any failure returns null, and without FlowerOptions no option list is set.
     */
    public QuizQuestionGtSt ParseQuizQuestion(String s)
    {
        try {
            ArrayList<QuizAnsGtSt> answer=new ArrayList<>();
            QuizQuestionGtSt bean=new QuizQuestionGtSt();
            JSONObject jsonObject=new JSONObject(s);
            if(jsonObject.has("FlowerId") && !jsonObject.isNull("FlowerId")){
                bean.setFlowerId(jsonObject.getString("FlowerId"));
            }
            if(jsonObject.has("FlowerName") && !jsonObject.isNull("FlowerName")){
                bean.setFlowerName(jsonObject.getString("FlowerName"));

            }
            if(jsonObject.has("FlowerOptions") && !jsonObject.isNull("FlowerOptions")){
                JSONArray jsonArray=jsonObject.getJSONArray("FlowerOptions");
                for(int b=0;b<jsonArray.length();b++){
                    QuizAnsGtSt ansbean=new QuizAnsGtSt();
                    ansbean.setAns(jsonArray.get(b).toString());
                    // Reading FlowerId here throws when the key is missing, which makes the whole
                    // parse return null.
                    ansbean.setFlowerid(jsonObject.getString("FlowerId"));
                    answer.add(ansbean);
                }
                bean.setAnsoptions(answer);
            }
            return bean;
        }catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Renders each result of a round as an HTML line. A correct answer shows the user's answer in
     * green; a wrong one shows the right answer in green and the user's answer in red.
     */
    public class PostAdapter extends BaseAdapter {
        Context context;
        private List<ResultGtSt> arr;
        Holder holderobj;
        String query;
        ListView listView;
        int type;
        boolean Working = false;
        public PostAdapter(Context contx, List<ResultGtSt> arr,int type) {
            this.arr = arr;
            context = contx;
            listView = listView;
            this.type=type;
            this.query = query;
        }
        @Override
        public int getCount() {
            //   returns the total number of items in the list of arr
            return arr.size();
        }
        @Override
        public Object getItem(int position) {
            //   will return the arr item at the specified position
            return arr.get(position);
        }
        public class Holder {

            TextView txtans;
            public Holder() {
            }

        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        private ImageLoader imageLoader;
        ImageLoaderFullScreen imageLoaderFullScreen;
        private int lastPosition = -1;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holderobj = new Holder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ResultGtSt bean = arr.get(position);
            // The row and its font are set up once per inflated view; reused rows bring their
            // Holder back through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.resultlist_row, parent, false);
                holderobj = new Holder();
                holderobj.txtans=convertView.findViewById(R.id.textView16) ;
                try {

                    if (Typefaces.get(context, "magmaw04_light") != null) {
                        holderobj.txtans.setTypeface(Typefaces.get(context, "magmaw04_light"));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                convertView.setTag(holderobj);
            } else
                holderobj = (PostAdapter.Holder) convertView.getTag();
            try {

                // Exactly one of the two branches applies, and Html.fromHtml turns the font tags
                // into coloured spans.
                if (bean.isCorrect()) {
                    holderobj.txtans.setText(Html.fromHtml("The botanical name for "+bean.getQuestion()+" <font color=#008000>" + bean.getYourAnswer()+ "</font> is correct"));

                }
                if (!bean.isCorrect()) {

                    holderobj.txtans.setText(Html.fromHtml("The botanical name for "+bean.getQuestion()+" <font color=#008000>" + bean.getAnswer() + "</font>"+"<br></br>You answered <font color=#CF0626> "+ bean.getYourAnswer()+"</font>"));
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return convertView;
        }


    }


}
