/*
 * Drives the app's four local quizzes against the database that DatabaseService builds from the
 * assets. Before each test the service is started and the test waits for the preference flag that
 * marks the database configured. open then walks the Quiz screen and its type dialog. The picture
 * quizzes go through openWithPicture, because they show their picture before the options. play
 * answers, skips, times out, then checks the result chart, the answers dialog and the shared
 * image. waitAdvancing moves the clock in 50 ms steps, so that work posted with a delay can
 * complete.
 */
package in.meldalin;

import static in.meldalin.AppTestSupport.app;
import static in.meldalin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import SetterGetter.ResultGtSt;
import util.PreferenceHelper;

/** The four local quizzes, on the database DatabaseService builds from the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocalQuizTest {

    @Before
    public void buildDatabase() {
        AppTestSupport.goOnline();
        // Creating the service and sending it a start command runs it as the system would; the
        // wait after it keeps the quiz screens from opening on a database that is not ready.
        Robolectric.buildService(DatabaseService.class).create().startCommand(0, 1);
        waitFor(() -> PreferenceHelper.IsdatabaseConfigure(app()));
        // Drops the activities queued while building, so the next started activity that open
        // follows is the quiz and not a leftover.
        shadowOf(app()).clearNextStartedActivities();
        // The file provider keeps its folders for the whole process; each test has a new cache folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Waits while the clock moves on: Picasso hands its images over after a delay on that clock. */
    private static void waitAdvancing(BooleanSupplier condition) {
        // Each poll first advances the clock by 50 ms and only then checks, so a condition that
        // hangs on a delayed post can turn true.
        waitFor(() -> {
            QuizTest.idleFor(50);
            return condition.getAsBoolean();
        });
    }

    /** Opens a quiz the way the user does: Quiz screen, Start quiz, a quiz type, Start. */
    private static Activity open(int box) {
        // setup takes the activity through create, start and resume, so its button exists before
        // the click.
        QuizActivityFrag quiz = Robolectric.buildActivity(QuizActivityFrag.class).setup().get();
        quiz.findViewById(R.id.button).performClick();
        // The latest dialog is the quiz-type chooser the start button just opened; box names the
        // check box that picks the quiz.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(box)).setChecked(true);
        // textView21 starts the chosen quiz; the activity it launches is followed and returned.
        dialog.findViewById(R.id.textView21).performClick();
        return AppTestSupport.followActivity();
    }

    /** Waits for the next question's four options and returns their texts. */
    private static List<String> options(Activity quiz, RecyclerView.Adapter<?> previous) {
        RecyclerView list = quiz.findViewById(R.id.anslistview);
        // The adapter must differ from previous, because each new question brings a new adapter;
        // with null any adapter counts. Visible with four laid-out children means every option can
        // be read.
        waitAdvancing(() -> list.getAdapter() != previous && list.getVisibility() == View.VISIBLE && list.getChildCount() == 4);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each row's anscheckbox is a RadioButton whose text is the option.
            texts.add(((RadioButton) list.getChildAt(i).findViewById(R.id.anscheckbox)).getText().toString());
        }
        return texts;
    }

    /**
     * Answers one question right, skips the next, lets the third time out, asks for the result on the
     * fourth and checks the chart, the answer list and the share; returns the first question's options.
     */
    private static List<String> play(Activity quiz) throws Exception {
        RecyclerView list = quiz.findViewById(R.id.anslistview);
        List<String> first = options(quiz, null);
        // correctans is read from the activity's private field, so the right row is found without
        // knowing the data; its index in first picks the row to tap.
        String correct = ReflectionHelpers.getField(quiz, "correctans");
        list.getChildAt(first.indexOf(correct)).findViewById(R.id.anscheckbox).performClick();
        RecyclerView.Adapter<?> shown = list.getAdapter();
        quiz.findViewById(R.id.btnnext).performClick();
        // The result later counts two questions, so this extra tap must not add one.
        if (list.getVisibility() == View.INVISIBLE) {
            // A second tap while the next picture loads records nothing more.
            quiz.findViewById(R.id.btnnext).performClick();
        }

        options(quiz, shown);
        shown = list.getAdapter();
        // Next with no option chosen asks whether to skip; the positive button confirms the skip.
        quiz.findViewById(R.id.btnnext).performClick();
        AlertDialog skip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to skip this question?", shadowOf(skip).getMessage().toString());
        skip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        options(quiz, shown);
        shown = list.getAdapter();
        // Thirty seconds on the clock lets the third question's timer run out, which brings up a
        // fourth question.
        QuizTest.idleFor(30000);
        options(quiz, shown);
        quiz.findViewById(R.id.btnresult).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.resultrelative).getVisibility());
        PieChart chart = quiz.findViewById(R.id.chart1);
        // Only the answered and the skipped questions count: 2 in total, 1 correct and 1 wrong, as
        // the dialog text below checks; the timed-out third and the unanswered fourth add nothing.
        assertEquals(2, chart.getData().getDataSet().getEntryCount());
        // Highlighting the slice at x 1 with the listener called (true) is what opens the answers
        // dialog.
        chart.highlightValue(new Highlight(1, 0, 0), true);
        Dialog answers = ShadowDialog.getLatestDialog();
        assertEquals("Total Question 2. Correct 1 | Wrong 1", ((TextView) answers.findViewById(R.id.textView6)).getText().toString());
        // anslis has one row per counted question, hence two.
        assertEquals(2, ((ListView) answers.findViewById(R.id.anslis)).getAdapter().getCount());
        answers.dismiss();

        QuizTest.idleFor(100);
        // The share menu item renders the result and sends it as a PNG.
        shadowOf(quiz).clickMenuItem(R.id.actionsearchnew);
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The image goes out through the file provider, readable by the app that the intent grants.
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI through the app's resolver shows that the provider serves the
        // file and that the file has bytes.
        try (Cursor file = app().getContentResolver().query(image, null, null, null, null)) {
            assertTrue(file.moveToFirst() && file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
        return first;
    }

    @Test
    public void botanicalNameQuiz() throws Exception {
        Activity quiz = open(R.id.botnicalname);
        TextView question = quiz.findViewById(R.id.txtwuestion);
        // This quiz has no picture, so the wait is on the question text instead.
        waitFor(() -> question.getText().length() > 0);
        String asked = question.getText().toString();
        List<String> first = play(quiz);
        // The first question's options must include the answer derived from the question asked.
        assertTrue(first.contains(QuizTest.botanicalName(asked)));
        // The skipped question's row names its right botanical name.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.anslis);
        // Row 1 follows the answered question at row 0, so it is the skipped one; getQuestion
        // gives the name that the expected row text and the lookup question are rebuilt from.
        String skipped = ((ResultGtSt) rows.getAdapter().getItem(1)).getQuestion();
        String row = QuizTest.rowText(rows, 1);
        assertTrue(row, row.startsWith("The botanical name for " + skipped + " "
                + QuizTest.botanicalName("What is the botanical name for " + skipped + " ?")));
    }

    /** Waits for the question's picture, as the three picture quizzes show it before their options. */
    private static Activity openWithPicture(int box) {
        Activity quiz = open(box);
        // floweridentifys holds the question picture; once it has a drawable, the options follow.
        waitAdvancing(() -> ((ImageView) quiz.findViewById(R.id.floweridentifys)).getDrawable() != null);
        return quiz;
    }

    @Test
    public void flowerFamilyQuiz() throws Exception {
        // Only flowers with a family are asked.
        assertTrue(play(openWithPicture(R.id.randomquestion)).stream().noneMatch(String::isEmpty));
    }

    @Test
    public void flowerByImageQuiz() throws Exception {
        // Every option of the first question has text.
        assertTrue(play(openWithPicture(R.id.flowerbyimage)).stream().noneMatch(String::isEmpty));
    }

    @Test
    public void significanceQuiz() throws Exception {
        // Only flowers with a significance are asked; "NC" stands for none.
        assertTrue(play(openWithPicture(R.id.significancebyimage)).stream().noneMatch(o -> o.isEmpty() || o.equals("NC")));
    }
}
