/*
 * Runs a timed flower-naming quiz on one screen. Each round, getThreeoption picks a random row
 * from the default Realm and loads its picture with Picasso. On success it builds a JSON question,
 * ParseQuizQuestion turns that into the option list RecyclerViewAdapter shows, and StartTime
 * begins a 30-second countdown. Next, the skip dialog and the result button append records to
 * ansarray and bump totalright or totalwrong. The result button wraps the records in a summary,
 * ParseAnsArray reads it back, and showChart draws a pie whose slices open ansdialog.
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
import com.squareup.picasso.Callback;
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
 * The activity is its own chart listener, so tapping a result slice reaches onValueSelected.
 */
public class LocalQuizFlowerByImage extends AppCompatActivity implements OnChartValueSelectedListener {

	private PieChart mChart;
	Button btnresult, btnnext;
	QuizAnsGtSt selectedAns;
	RecyclerView anslistview;
	private Random randomGenerator;
	private GridLayoutManager lLayout;
	private ImageLoader imageLoader;
	ProgressBar pb;
	RelativeLayout startrelative, resultrelative, ansrelative;
	ImageView flowerimage;
	private static final int ONE_SECOND_IN_MS = 1000;
	private CircularProgressBar mCountdownBar1;
	/**
	 * Holds the current question's timer. StartTime replaces it each round, and Next, skip,
	 * result, back and destroy each cancel it before moving on or leaving.
	 */
	private CountDownTimer mTimerCountDown;

	/**
	 * Set by showChart to the parsed records and read by ansdialog, so it stays null until a
	 * result has been shown.
	 */
	ArrayList<ResultGtSt> ParseAnsArray;

	/**
	 * question, correctans and questionImage describe the question on screen. The
	 * RecyclerViewAdapter constructor sets them, and every record written to ansarray copies them.
	 * question holds the flower name, since ShowQuestion is passed the name for both the answer
	 * and the question.
	 */
	String question;
	int ansposition = 0;
	String correctans;
	String questionImage;

	/**
	 * ansobject is filled only when results are shown: three totals plus the ansarray records
	 * under Answers, then serialised for ParseAnsArray. ansarray holds one record per recorded
	 * question, in the order recorded.
	 */
	JSONObject ansobject = new JSONObject();
	JSONArray ansarray = new JSONArray();

	/**
	 * Indexed by setData: 1 labels the correct slice and 2 the incorrect one.
	 */
	protected String[] mResultLabels = new String[] {
			"Unanswered", "Correct", "Incorrect"
	};

	int unans = 0;
	/**
	 * totalright and totalwrong count recorded answers only, while totalquestion counts rounds
	 * started, including one still loading. Example: one right and one wrong recorded with a third
	 * image loading gives 1, 1 and totalQuestions 3.
	 */
	int totalright = 0;
	int totalwrong = 0;
	int totalquestion = 0;

	/**
	 * isAnsSelect turns true when an option is tapped and false when a new option list is built.
	 * isjsonadded is true while the current question is already recorded or none is ready, so Next
	 * and the result button store a question at most once.
	 */
	boolean isAnsSelect = false;
	boolean isjsonadded = false;

	TextView txtquestion;

	/**
	 * Binds the views, sets up the single-column option list and both buttons, then starts the
	 * first round. Nothing can be recorded until that round's image has loaded.
	 */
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
		actionBar.setDisplayHomeAsUpEnabled(true);
		setActionBarTitle(LocalQuizFlowerByImage.this, "Identify flower by image", actionBar);

		randomGenerator = new Random();
		imageLoader = new ImageLoader(getBaseContext());
		anslistview = findViewById(R.id.anslistview);
		// One span, vertical, not reversed: a single-column list of options.
		lLayout = new GridLayoutManager(LocalQuizFlowerByImage.this, 1, GridLayoutManager.VERTICAL, false);
		// Fixed size lets RecyclerView skip re-measuring itself when items change. The options
		// stay hidden until the first image has loaded.
		anslistview.setHasFixedSize(true);
		anslistview.setLayoutManager(lLayout);

		anslistview.setVisibility(View.INVISIBLE);
		try {
			// The returned typeface is discarded here, and a failure is only logged.
			Typefaces.get(LocalQuizFlowerByImage.this, "magmaw04_light");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With an option chosen, Next records the answer if it is not yet recorded and loads the
		// next question. With none chosen, it offers to skip.
		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isAnsSelect) {
						mTimerCountDown.cancel();
						// A question is recorded at most once. The result button may already have
						// stored this answer and set the flag, and getThreeoption keeps it set
						// until the next question shows.
						if (!isjsonadded) {
							isjsonadded = true;
							JSONObject obj = new JSONObject();
							obj.put("Question", question);
							obj.put("Answer", correctans);
							obj.put("YourAnswer", selectedAns.getAns());
							obj.put("Image", questionImage);
							// Scoring is exact string equality on the flower name, so a distractor
							// that repeats the correct name also scores as right.
							if (selectedAns.getAns().equals(correctans)) {
								obj.put("isCorrect", true);
								totalright++;
							} else {
								totalwrong++;
								obj.put("isCorrect", false);
							}
							ansarray.put(obj);

						}

						// Moves on at once. getThreeoption raises isjsonadded again until the next
						// image arrives.
						getThreeoption();
					} else {
						dialoghowtouse();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Records a pending answer the same way Next does, then shows the result panel if at least
		// one record exists.
		btnresult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					try {
						// Runs only when a choice is made and not yet stored. An unanswered
						// current question is left out of ansarray but is still counted in
						// totalquestion.
						if (!isjsonadded && isAnsSelect) {
							isjsonadded = true;
							JSONObject obj = new JSONObject();
							obj.put("Question", question);
							obj.put("Answer", correctans);
							obj.put("YourAnswer", selectedAns.getAns());
							obj.put("Image", questionImage);
							if (selectedAns.getAns().equals(correctans)) {
								obj.put("isCorrect", true);
								totalright++;
							} else {
								totalwrong++;
								obj.put("isCorrect", false);
							}
							ansarray.put(obj);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// ansarray is created with the activity, so the length test is what decides.
					// With no records, only a toast appears and the quiz continues.
					if (ansarray != null && ansarray.length() >= 1) {

						mTimerCountDown.cancel();
						resultrelative.setVisibility(View.VISIBLE);
						ansrelative.setVisibility(View.GONE);
						// put replaces earlier values, so pressing the button again rebuilds the
						// summary from the current counters.
						ansobject.put("totalWrong", totalwrong);
						ansobject.put("totalRight", totalright);
						ansobject.put("totalQuestions", totalquestion);
						ansobject.put("Answers", ansarray);

						// ParseAnsArray copies the totals into each parsed record. A null or empty
						// result leaves the chart untouched.
						showChart(ParseAnsArray(ansobject.toString()));
					} else {
						Toast.makeText(LocalQuizFlowerByImage.this, "please select answer first.", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		getThreeoption();

	}

	/**
	 * Spans the whole title with the custom font when Typefaces returns it, and otherwise sets
	 * plain text. An exception is logged and leaves the title unset.
	 */
	public void setActionBarTitle(Context context, String title, ActionBar actionBar) {
		try {
			Typeface fontStyle = Typefaces.get(context, "magmaw04_light");
			if (fontStyle != null) {
				SpannableString s = new SpannableString(title);
				s.setSpan(new TypefaceSpan(context,
								"magmaw04_light"), 0,
						s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				actionBar.setTitle(s);
			} else {
				actionBar.setTitle(title);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Starts a 30-second countdown that ticks once a second. Each tick shows whole seconds left,
	 * rounded down: 12,800 ms left shows 12. When it runs out, the bar drops to 0 and a new
	 * question loads without recording the current one.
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
							int valuee = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
							mCountdownBar1.setProgress(valuee);
						}

						@Override
						public void onFinish() {
							mCountdownBar1.setProgress(0);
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
	 * Shown when Next is pressed with no choice. Yes stops the timer, records the question with
	 * the answer Nothing as wrong, and loads the next one. No only closes the dialog, and the
	 * countdown keeps running.
	 */
	public void dialoghowtouse() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LocalQuizFlowerByImage.this, R.style.MyAlertDialogStyle);
		builder.setTitle("Alert!");
		builder.setMessage("Do you want to skip this question?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Kept in its own try, so a missing timer still lets the skip be recorded.
					mTimerCountDown.cancel();
				} catch (Exception e) {
					e.getMessage();
				}
				try {
					JSONObject obj = new JSONObject();
					obj.put("Question", question);
					obj.put("Answer", correctans);
					obj.put("YourAnswer", "Nothing");
					obj.put("Image", questionImage);
					// A skipped question counts as wrong
					totalwrong++;
					obj.put("isCorrect", false);

					ansarray.put(obj);

				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
				getThreeoption();
			}
		});

		builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Starts a round. With no network it only shows a toast and loads nothing. Otherwise it counts
	 * the round, hides the options behind the spinner, and blocks recording with isjsonadded until
	 * Picasso has shown the new image.
	 */
	public void getThreeoption() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Utils.haveNetworkConnection(LocalQuizFlowerByImage.this)) {
					try {
						isjsonadded = true;
						totalquestion++;
						pb.setVisibility(View.VISIBLE);
						anslistview.setVisibility(View.INVISIBLE);

						// Realm results are bound to the thread that opened the instance. Here
						// that is the UI thread, which is also where Picasso delivers its
						// callback.
						Realm realm = Realm.getDefaultInstance();
						RealmResults<FlowerDesGtSt> rows = realm.where(FlowerDesGtSt.class).findAll();

						// Uniform pick over all rows. With an empty table, nextInt throws, the
						// catch logs it and the spinner stays up.
						final int index = randomGenerator.nextInt(rows.size());
						// The row's image_url is appended to a fixed base path.
						String url = "https://media.example/img/" + rows.get(index).getImage_url();
						Picasso.with(LocalQuizFlowerByImage.this).load(url).into(flowerimage, new Callback() {
							@Override
							public void onSuccess() {

								pb.setVisibility(View.INVISIBLE);
								try {
									// FlowerId takes the slug, and FlowerName and Answer take the
									// name. ParseQuizQuestion reads FlowerId, FlowerName and
									// FlowerOptions, and no Image key is written here.
									JSONObject obj = new JSONObject();
									obj.put("FlowerId", rows.get(index).getSlug());
									obj.put("FlowerName", rows.get(index).getName());
									obj.put("Answer", rows.get(index).getName());
									// Correct name first, then three random names as distractors
									JSONArray options = new JSONArray();
									options.put(rows.get(index).getName());
									// Each distractor is drawn independently, so options may
									// repeat each other or the correct name.
									for (int i = 0; i < 3; i++) {
										int ab = randomGenerator.nextInt(rows.size());
										options.put(rows.get(ab).getName());
									}
									obj.put("FlowerOptions", options);
									// Recording is allowed again only once the new options are
									// ready.
									isjsonadded = false;
									ShowQuestion(ParseQuizQuestion(obj.toString()), rows.get(index).getName(),
											rows.get(index).getName(), rows.get(index).getImage_url());

									// The countdown begins only after the picture and its options
									// are showing.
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
					Toast.makeText(LocalQuizFlowerByImage.this, "Please check internet connection.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Builds a fresh adapter for every question. Its constructor rotates the options and resets
	 * the current-question fields, so those fields change only when this runs.
	 */
	public void ShowQuestion(final QuizQuestionGtSt quizQuestionGtSt, final String correctAns, final String question,
			final String questionImage) {

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						anslistview.setVisibility(View.VISIBLE);
						RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(LocalQuizFlowerByImage.this,
								quizQuestionGtSt.getAnsoptions(), correctAns, question, questionImage);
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

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		// For a pie chart, the highlight's x is the slice index. Each of indices 0, 1 and 2 maps
		// to one of ansdialog's codes.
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
	 * Shows every parsed record in a dialog list. The code sets a header label, but the totals
	 * line below then replaces it.
	 */
	public void ansdialog(int ansequal) {

		try {
			Dialog dialog = new Dialog(LocalQuizFlowerByImage.this);
			dialog.setContentView(R.layout.ansdialogflower);
			dialog.setCancelable(true);
			ListView lisans = dialog.findViewById(R.id.anslis);
			TextView header = dialog.findViewById(R.id.textView6);
			if (ansequal == 0) {
				header.setText("Correct");
			}
			if (ansequal == 1) {
				header.setText("Incorrect");
			}
			if (ansequal == 2) {
				header.setText("Unanswered");
			}

			ArrayList<ResultGtSt> finallist = new ArrayList<>();
			int cre = 0;
			int wre = 0;
			// Counts from the records themselves. A record is wrong if it is not correct and has a
			// non-empty answer, or if its answer is empty. Skipped questions carry Nothing, so
			// they count as wrong. Example: records right, wrong and Nothing give Correct 1 |
			// Wrong 2.
			for (int i = 0; i < ParseAnsArray.size(); i++) {
				if (ParseAnsArray.get(i).isCorrect()) {
					cre = cre + 1;
				}

				if (!ParseAnsArray.get(i).isCorrect() && !ParseAnsArray.get(i).getYourAnswer().equals("")) {
					wre = wre + 1;
				}

				if (ParseAnsArray.get(i).getYourAnswer().equals("")) {
					wre = wre + 1;
				}
			}
			header.setText("Total Question " + ParseAnsArray.size() + ". Correct " + cre + " | Wrong " + wre);

			// PostAdapter is handed all records together with the code.
			PostAdapter adapter = new PostAdapter(LocalQuizFlowerByImage.this, ParseAnsArray, ansequal);
			lisans.setAdapter(adapter);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Turns the question JSON into a QuizQuestionGtSt with one QuizAnsGtSt per option, in array
	 * order, each tagged with the FlowerId. Any parse error, including a missing FlowerId while
	 * options exist, returns null.
	 */
	public QuizQuestionGtSt ParseQuizQuestion(String Json) {

		try {
			ArrayList<QuizAnsGtSt> anslist = new ArrayList<>();
			QuizQuestionGtSt quizQuestionGtSt = new QuizQuestionGtSt();

			JSONObject jsonObject = new JSONObject(Json);

			if (jsonObject.has("FlowerId") && !jsonObject.isNull("FlowerId")) {
				quizQuestionGtSt.setFlowerId(jsonObject.getString("FlowerId"));
			}

			if (jsonObject.has("FlowerName") && !jsonObject.isNull("FlowerName")) {
				quizQuestionGtSt.setFlowerName(jsonObject.getString("FlowerName"));
			}

			if (jsonObject.has("Image") && !jsonObject.isNull("Image")) {
				quizQuestionGtSt.setImage(jsonObject.getString("Image"));
			}

			if (jsonObject.has("FlowerOptions") && !jsonObject.isNull("FlowerOptions")) {
				JSONArray jsonArray = jsonObject.getJSONArray("FlowerOptions");
				for (int j = 0; j < jsonArray.length(); j++) {

					QuizAnsGtSt quizAnsGtSt = new QuizAnsGtSt();
					quizAnsGtSt.setAns(jsonArray.get(j).toString());
					quizAnsGtSt.setFlowerid(jsonObject.getString("FlowerId"));
					anslist.add(quizAnsGtSt);
				}
				quizQuestionGtSt.setAnsoptions(anslist);
			}

			return quizQuestionGtSt;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the non-null bot_name string, or null when the key is absent or null or the text is
	 * not valid JSON.
	 */
	public String jsonParsing(String Json) {
		try {
			JSONObject jsonObject = new JSONObject(Json);
			String result;
			if (jsonObject.has("bot_name") && !jsonObject.isNull("bot_name")) {
				result = jsonObject.getString("bot_name");
			} else {
				return null;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds one ResultGtSt per entry in Answers and copies the three summary totals into each, so
	 * any element can supply them. A missing or null key leaves that field at the object's
	 * default. Any error, including a missing Answers array, returns null.
	 */
	public ArrayList<ResultGtSt> ParseAnsArray(String Json) {
		try {
			JSONObject jsonObject = new JSONObject(Json);
			JSONArray arr = jsonObject.getJSONArray("Answers");
			ArrayList<ResultGtSt> arrayList = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject ob = arr.getJSONObject(i);
				ResultGtSt resultGtSt = new ResultGtSt();

				if (jsonObject.has("totalWrong") && !jsonObject.isNull("totalWrong")) {
					resultGtSt.setTotalWrong(jsonObject.getInt("totalWrong"));
				}

				if (jsonObject.has("totalRight") && !jsonObject.isNull("totalRight")) {
					resultGtSt.setTotalRight(jsonObject.getInt("totalRight"));
				}

				if (jsonObject.has("totalQuestions") && !jsonObject.isNull("totalQuestions")) {
					resultGtSt.setTotalQuestions(jsonObject.getInt("totalQuestions"));
				}

				if (ob.has("Image") && !ob.isNull("Image")) {
					resultGtSt.setImage(ob.getString("Image"));
				}

				if (ob.has("Question") && !ob.isNull("Question")) {
					resultGtSt.setQuestion(ob.getString("Question"));
				}
				if (ob.has("Answer") && !ob.isNull("Answer")) {
					resultGtSt.setAnswer(ob.getString("Answer"));
				}
				if (ob.has("YourAnswer") && !ob.isNull("YourAnswer")) {
					resultGtSt.setYourAnswer(ob.getString("YourAnswer"));
					ob.getString("YourAnswer").equals("");
				}
				if (ob.has("isCorrect") && !ob.isNull("isCorrect")) {
					resultGtSt.setCorrect(ob.getBoolean("isCorrect"));
				}
				arrayList.add(resultGtSt);
			}
			return arrayList;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Does nothing on a null or empty list. Otherwise it stores the list for ansdialog, then
	 * configures and fills the pie on the UI thread.
	 */
	public void showChart(final ArrayList<ResultGtSt> arrayList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (arrayList != null && !arrayList.isEmpty()) {

						ParseAnsArray = arrayList;
						mChart.setUsePercentValues(true);
						mChart.getDescription().setEnabled(false);
						// Extra padding around the chart: left, top, right, bottom.
						mChart.setExtraOffsets(5, 10, 5, 5);
						mChart.setDragDecelerationFrictionCoef(0.95f);
						mChart.setCenterText(generateCenterSpannableText());
						mChart.setDrawHoleEnabled(true);
						mChart.setHoleColor(Color.WHITE);
						mChart.setTransparentCircleColor(Color.WHITE);
						mChart.setTransparentCircleAlpha(110);
						// The hole takes 58% of the radius, with a translucent ring out to 61%.
						mChart.setHoleRadius(58f);
						mChart.setTransparentCircleRadius(61f);
						mChart.setDrawCenterText(true);
						mChart.setRotationAngle(0);
						// enable rotation of the chart by touch
						mChart.setRotationEnabled(true);
						mChart.setHighlightPerTapEnabled(true);

						// add a selection listener
						mChart.setOnChartValueSelectedListener(LocalQuizFlowerByImage.this);
						// Totals come from the first record because every record carries the same
						// ones.
						setData(unans, arrayList.get(0).getTotalRight(), arrayList.get(0).getTotalWrong());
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
	 * Adds a slice only for a non-zero count, so the colour list is chosen to match the slices
	 * that exist: one colour for a single slice, or right then wrong when both exist. Holo blue is
	 * appended after them. With percent values on, 3 right and 1 wrong show as 75% and 25%.
	 */
	private void setData(int unanswered, int right, int wrong) {
		try {

			ArrayList<PieEntry> entries = new ArrayList<>();
			if (right != 0) {
				entries.add(new PieEntry(right, mResultLabels[1 % mResultLabels.length]));
			}

			if (wrong != 0) {
				entries.add(new PieEntry(wrong, mResultLabels[2 % mResultLabels.length]));
			}

			PieDataSet dataSet = new PieDataSet(entries, "Quiz Results");
			dataSet.setDrawIcons(false);
			dataSet.setSliceSpace(3f);
			dataSet.setIconsOffset(new MPPointF(0, 40));
			dataSet.setSelectionShift(5f);

			ArrayList<Integer> colors = new ArrayList<>();

			if (right == 0) {
				for (int c : MATERIAL_WRONG) {
					colors.add(c);
				}
			}

			if (wrong == 0) {
				for (int c : MATERIAL_CORRECT) {
					colors.add(c);
				}
			}

			if (right != 0 && wrong != 0) {
				for (int c : MATERIAL_COLORSS) {
					colors.add(c);
				}
			}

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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SpannableString generateCenterSpannableText() {

		return new SpannableString("Quiz Result");
	}

	/**
	 * One radio-button row. Selection is handled by the button's own listener in onBindViewHolder,
	 * so the row click does nothing.
	 */
	public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
		public RadioButton ansname;

		public RecyclerViewHolders(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			ansname = itemView.findViewById(R.id.anscheckbox);
			try {
				Typeface fontStyle = Typefaces.get(LocalQuizFlowerByImage.this, "magmaw04_light");
				if (fontStyle != null) {
					ansname.setTypeface(fontStyle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * selected holds at most one position, the chosen option, so recycled rows redraw with the
	 * right checked state.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {

		private List<QuizAnsGtSt> itemList;
		private Context context;
		private final ArrayList<Integer> selected = new ArrayList<>();

		/**
		 * The constructor also resets the activity's question state: it clears isAnsSelect and
		 * copies the correct answer, question and image into the fields read when recording.
		 */
		public RecyclerViewAdapter(Context context, ArrayList<QuizAnsGtSt> itemList, String correctans2, String question2,
				String questionImage2) {
			// Rotate the options so the correct answer is not always first
			try {
				Random random = new Random();
				// Rotates the list in place by 1 to 4 steps. With four options, 1 turns A,B,C,D
				// into D,A,B,C, so the correct A sits second; 4 leaves it first.
				int index = random.nextInt(4) + 1;
				Collections.rotate(itemList, index);
			} catch (Exception e) {
				e.printStackTrace();
				// Falls back to a fixed rotation of 3 if the random rotation throws.
				Collections.rotate(itemList, 3);
			}
			this.itemList = itemList;
			this.context = context;
			isAnsSelect = false;
			question = question2;
			correctans = correctans2;
			questionImage = questionImage2;
		}

		@Override
		public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent, so layout parameters set on the row's root in XML are not
			// applied.
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ans_row, null);
			return new RecyclerViewHolders(layoutView);
		}

		@Override
		public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
			// The text shown is trimmed, but the stored answer that gets compared later is not.
			holder.ansname.setText(itemList.get(position).getAns().trim());
			QuizAnsGtSt item = itemList.get(position);
			// Checked state comes from selected, not from the recycled button, which may still
			// show a previous bind.
			if (!selected.contains(position)) {
				holder.ansname.setChecked(false);
			} else {
				holder.ansname.setChecked(true);
			}

			holder.ansname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single choice: remember this option and uncheck the previous one
					try {
						// position is captured at bind time. The list is not changed after the
						// adapter is built, so the captured position stays valid.
						selectedAns = itemList.get(position);
						// Example: tap position 2, then 0. selected becomes [0] and row 2 is
						// rebound unchecked, while the tapped button checks itself.
						if (selected.isEmpty()) {
							selected.add(position);
						} else {
							int tmp = selected.get(0);
							selected.clear();
							selected.add(position);
							notifyItemChanged(tmp);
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
	 * Lists result records with a thumbnail and a sentence each. The Holder stored as the row's
	 * tag keeps its views between calls.
	 */
	public class PostAdapter extends BaseAdapter {

		Context context;
		ListView listView;
		private List<ResultGtSt> arr;
		private ImageLoader imgloader1;
		int type;
		String query;

		Holder holderobj;
		boolean Working = false;

		ImageLoaderFullScreen imageLoaderFullScreen;

		private int lastPosition = -1;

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
		public Object getItem(int position) {
			return arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used, so every row reports 0.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			holderobj = new Holder();

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ResultGtSt tempValue = arr.get(position);

			// Only a new row is inflated and given the custom font. A recycled row reuses its
			// Holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.identifybyflowerrow, parent, false);
				holderobj = new Holder();

				holderobj.txtansdesc = convertView.findViewById(R.id.TxtViewflowerName);
				holderobj.ImgFlowThmb = convertView.findViewById(R.id.ImgFlowThmb);
				try {
					Typeface fontStyle = Typefaces.get(context, "magmaw04_light");
					if (fontStyle != null) {
						holderobj.txtansdesc.setTypeface(fontStyle);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView.setTag(holderobj);
			} else {
				holderobj = (Holder) convertView.getTag();
			}

			// Uses the same base path as the quiz image, so the thumbnail matches the question
			// that was asked.
			String url = "https://media.example/img/" + tempValue.getImage();
			Picasso.with(LocalQuizFlowerByImage.this).load(url).into(holderobj.ImgFlowThmb, new Callback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onError() {

				}
			});

			try {

				// A correct record shows the chosen name in green. Any other shows the right name
				// in green and the given answer in red, so a skipped question shows Nothing.
				if (tempValue.isCorrect()) {

					holderobj.txtansdesc.setText(Html
							.fromHtml("The name of flower in the image is  <font color=#008000>" + tempValue
									.getYourAnswer() + "</font> is correct"));
				}

				if (!tempValue.isCorrect()) {
					holderobj.txtansdesc.setText(Html
							.fromHtml("The name of flower in the image is  <font color=#008000>" + tempValue.getAnswer()
									+ "</font><br></br>You answered <font color=#CF0626> " + tempValue
									.getYourAnswer() + "</font>"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		public class Holder {
			ImageView ImgFlowThmb;
			TextView txtansdesc;
		}

	}

	/**
	 * Colour lists used by setData: the pair for two slices, and single entries for one-slice
	 * charts.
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
	 * Strips '#', parses the hex digits, then takes each byte. Example: #102030 gives 0x102030, so
	 * r 16, g 32 and b 48, and Color.rgb returns it fully opaque.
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
		// Only the share item stays visible on this screen.
		menu.findItem(R.id.action_info).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.actionsearchnew).setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {
			case R.id.actionsearchnew:
				try {
					// Sharing works only while the result panel is showing.
					if (resultrelative.getVisibility() == View.VISIBLE) {
						shareBitmap(getbitmapusingcanvas(), "shareresult");
					} else {
						Toast.makeText(LocalQuizFlowerByImage.this, "You can able to share only result screen.",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;

			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				try {
					// Routes Up through onBackPressed, so the timer is cancelled the same way.
					LocalQuizFlowerByImage.this.onBackPressed();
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.gc();

		try {
			// Cancels the countdown so onFinish cannot load a question after the screen closes.
			mTimerCountDown.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LocalQuizFlowerByImage.this.finish();
	}

	/**
	 * Draws the view into a new ARGB bitmap of its current size. createBitmap rejects a zero width
	 * or height, so the view must already be laid out.
	 */
	Bitmap save(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * Turns on the result panel's drawing cache with a near-white background and returns the
	 * cached bitmap of the panel as currently drawn.
	 */
	public Bitmap getbitmapusingcanvas() {
		Boolean enabled = resultrelative.isDrawingCacheEnabled();
		int color = resultrelative.getDrawingCacheBackgroundColor();
		resultrelative.setDrawingCacheEnabled(true);

		resultrelative.setDrawingCacheBackgroundColor(0xFFFAFAFA);
		return resultrelative.getDrawingCache();

	}

	private void shareBitmap(Bitmap bitmap, String fileName) {
		try {
			// The same cache file is overwritten on every share. The receiving app reads it through
			// the content Uri of the app's file provider, which the intent grants it.
			File file = new File(getCacheDir(), fileName + ".png");
			try (FileOutputStream fOut = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value has no effect. The stream is closed before
				// the Uri is built.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			}

			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The authority must match the FileProvider declared in the app manifest, and the
			// cache directory must be among its shared paths. Otherwise getUriForFile throws and
			// the catch logs it.
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
			intent.setType("image/png");
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends a given image Uri through the system chooser.
	 */
	private void shareImage(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setType("image/*");

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share Image Using"));
	}

	/**
	 * Saves the bitmap into the device's media image store, then shares the returned content Uri
	 * through a chooser.
	 */
	public void ShareResult(Bitmap bm) {
		/*
		 * Share the image with any other app through the chooser
		 */
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bm, "Title", null)));
		startActivity(Intent.createChooser(share, "Select"));

	}
}
