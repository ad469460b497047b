/*
 * Robolectric tests that drive the quiz screen through AppTestSupport's shared application, its
 * online or offline switch and its polling waitFor. The main test plays a full online round. It
 * answers one question right, lets one time out and answers one wrong, then reads the result pie
 * chart and its answers dialog, replays, and leaves by back. Timing is checked by advancing the
 * paused main looper clock and reading the countdown ring's private field. The correct option for
 * each question is worked out independently from the flowerdescription.txt asset, so the test
 * never relies on the screen to say which option is right.
 */
package in.meldalin;

import static in.meldalin.AppTestSupport.app;
import static in.meldalin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The online quiz of QuizActivityFrag and its quiz-type dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QuizTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task and timer due in that span,
     * so a 30-second countdown passes without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the ring's private "progress" field by reflection, which the tests treat as whole
     * seconds left (30 at the start, 25 after idleFor(5000)); renaming that field breaks every
     * timing assertion.
     */
    static int secondsLeft(View ring) {
        return ReflectionHelpers.getField(ring, "progress");
    }

    /** The botanical name the flower data gives the flower named in "What is the botanical name for X ?". */
    static String botanicalName(String question) throws Exception {
        // Strips the fixed prefix and the " ?" suffix, so "What is the botanical name for Rose ?"
        // gives "Rose"; any other wording leaves text that matches no row.
        String name = question.replace("What is the botanical name for ", "").replace(" ?", "");
        try (InputStream in = app().getAssets().open("flowerdescription.txt")) {
            // The asset is read whole as one UTF-8 JSON array of objects with "name" and
            // "bot_name"; the first row whose name matches wins, so a duplicated name always
            // yields its first botanical name.
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("name").equals(name)) {
                    return row.getString("bot_name");
                }
            }
        }
        // No row matched, so the test fails here naming the flower rather than picking an option
        // blindly.
        throw new AssertionError("no flower " + name);
    }

    /** Waits for a new question, picks the right option or a wrong one, and returns the option picked. */
    static String answer(QuizActivityFrag quiz, String previous, boolean right) throws Exception {
        TextView question = quiz.findViewById(R.id.txtwuestion);
        RecyclerView options = quiz.findViewById(R.id.anslistview);
        // Polls until the question text differs from previous and four option rows are bound;
        // passing "" for the first question accepts any text as long as four options exist.
        waitFor(() -> !question.getText().toString().equals(previous) && options.getChildCount() == 4);
        String correct = botanicalName(question.getText().toString());
        for (int i = 0; i < 4; i++) {
            RadioButton option = options.getChildAt(i).findViewById(R.id.anscheckbox);
            // With right true this picks the first option equal to the looked-up botanical name;
            // with right false it picks the first one that differs, so a wrong answer is always
            // one of the three distractors.
            if (option.getText().toString().equals(correct) == right) {
                option.performClick();
                return option.getText().toString();
            }
        }
        throw new AssertionError("no such option");
    }

    /**
     * Same stripping as botanicalName, so questions are compared by flower; two consecutive
     * questions about the same flower would look unchanged here.
     */
    static String flower(TextView question) {
        return question.getText().toString().replace("What is the botanical name for ", "").replace(" ?", "");
    }

    @Test
    public void onlineQuizTimesQuestionsPostsAnswersAndChartsTheResult() throws Exception {
        AppTestSupport.goOnline();
        ActivityController<QuizActivityFrag> screen = Robolectric.buildActivity(QuizActivityFrag.class).setup();
        QuizActivityFrag quiz = screen.get();
        TextView question = quiz.findViewById(R.id.txtwuestion);
        View ring = quiz.findViewById(R.id.countdown_bar1);

        // The login button is what starts the online round on this screen; the first question is
        // answered correctly.
        quiz.findViewById(R.id.btn_login).performClick();
        String right = answer(quiz, "", true);
        String first = flower(question);
        // 30 at the first question and 25 after 5000 ms of looper time shows the ring drops by one
        // per second.
        assertEquals(30, secondsLeft(ring));
        idleFor(5000);
        assertEquals(25, secondsLeft(ring));
        quiz.findViewById(R.id.btnnext).performClick();

        // The second question is left to time out: the next one comes without a press.
        waitFor(() -> !flower(question).equals(first));
        String second = question.getText().toString();
        // The full 30 s runs the second question's countdown out; answer then only returns once a
        // question other than `second` is shown, which proves it arrived without a press.
        idleFor(30000);
        String wrong = answer(quiz, second, false);
        String third = flower(question);
        quiz.findViewById(R.id.btnnext).performClick();
        waitFor(() -> !flower(question).equals(third));

        quiz.findViewById(R.id.btnresult).performClick();
        PieChart chart = quiz.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.resultrelative).getVisibility());
        // Two slices, for correct and wrong; the worked totals are right 1 and wrong 1, while the
        // timed-out question counts as neither.
        assertEquals(2, chart.getData().getDataSet().getEntryCount());

        // Selecting slice 0 with callListener true fires the chart's listener, and the screen
        // answers that by opening the answers dialog read next.
        chart.highlightValue(new Highlight(0, 0, 0), true);
        Dialog answers = ShadowDialog.getLatestDialog();
        assertEquals("Total Question 2. Correct 1|Wrong 1",
                ((TextView) answers.findViewById(R.id.textView6)).getText().toString());
        ListView rows = answers.findViewById(R.id.anslis);
        // Two rows, one per answered question; the timed-out question gets no row.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("The botanical name for " + first + " " + right + " is correct", rowText(rows, 0));
        // A wrong row names the right botanical name first, then what was answered.
        String row = rowText(rows, 1);
        // Only the start and end of the wrong row are pinned: the right botanical name follows the
        // flower, and the picked option closes the row.
        assertTrue(row, row.startsWith("The botanical name for " + third + " " + botanicalName("What is the botanical name for " + third + " ?")));
        assertTrue(row, row.endsWith("You answered " + wrong));

        // Play again, ten seconds later: the new question keeps its full 30 seconds.
        answers.dismiss();
        // Ten idle seconds before replaying, so if the old countdown's remaining time carried
        // over, the new question would not show 5 s left after 25 more.
        idleFor(10000);
        String last = flower(question);
        quiz.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !flower(question).equals(last));
        String again = flower(question);
        idleFor(25000);
        // One real second lets background work land; if an extra question were fetched, the flower
        // checked next would have changed.
        long settle = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals(again, flower(question));
        // 30 − 25 = 5: the replayed question started from a full 30 seconds.
        assertEquals(5, secondsLeft(ring));

        // Left by back, the quiz stops its countdown, whose end would ask for another question.
        quiz.onBackPressed();
        screen.pause().stop().destroy();
        // With the activity destroyed, 30 more seconds leave the ring at 5; a live countdown would
        // have kept dropping.
        idleFor(30000);
        assertEquals(5, secondsLeft(ring));
    }

    static String rowText(ListView rows, int i) {
        // Builds row i fresh from the adapter with no recycled view and reads its textView16 text.
        return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.textView16)).getText().toString();
    }

    /** The More tab opens the quiz, the card game and the about screens. */
    @Test
    public void moreOpensQuizCardGameAndAbout() {
        AppTestSupport.goOnline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigation) main.findViewById(R.id.BottomNavigation)).setSelectedIndex(4, false);
        // The tab's content is inflated asynchronously, so the entries exist only after this wait.
        waitFor(() -> main.findViewById(R.id.txtlibrary) != null);
        int[] entries = {R.id.txtlibrary, R.id.txcardplayer, R.id.txtabout};
        String[] titles = {"Quiz", "Card game", "About"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each entry click is expected to start one activity; the screen returned here is
            // checked by its action bar title.
            AppCompatActivity screen = AppTestSupport.followActivity();
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void quizTypeDialogOpensEachQuiz() {
        AppTestSupport.goOnline();
        QuizActivityFrag quiz = Robolectric.buildActivity(QuizActivityFrag.class).setup().get();
        int[] boxes = {R.id.flowerbyimage, R.id.significancebyimage, R.id.botnicalname, R.id.randomquestion};
        // Parallel to boxes: box i must start screens[i], so the random-question box leads to
        // LocalQuizFamily.
        Class<?>[] screens = {LocalQuizFlowerByImage.class, LocalQuizSignificance.class, LocalQuiz.class, LocalQuizFamily.class};
        for (int i = 0; i < boxes.length; i++) {
            // Reopened on every pass, because a successful start closes the dialog, as the
            // assertFalse below checks.
            quiz.findViewById(R.id.button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(boxes[i])).setChecked(true);
            dialog.findViewById(R.id.textView21).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the activity its
            // own click started.
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }

        // Offline, the picture quizzes stay closed with a word why; the botanical-name quiz still opens.
        AppTestSupport.goOffline();
        quiz.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.flowerbyimage)).setChecked(true);
        // Offline, the flower-by-image choice is refused with a toast and the dialog stays open.
        dialog.findViewById(R.id.textView21).performClick();
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.botnicalname)).setChecked(true);
        dialog.findViewById(R.id.textView21).performClick();
        assertEquals(LocalQuiz.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
