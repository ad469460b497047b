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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Job 17: the online quiz of QuizActivityFrag and its quiz-type dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class QuizTest {

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int secondsLeft(View ring) {
        return ReflectionHelpers.getField(ring, "progress");
    }

    /** The botanical name the flower data gives the flower named in "What is the botanical name for X ?". */
    static String botanicalName(String question) throws Exception {
        String name = question.replace("What is the botanical name for ", "").replace(" ?", "");
        try (InputStream in = app().getAssets().open("flowerdescription.txt")) {
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("name").equals(name)) {
                    return row.getString("bot_name");
                }
            }
        }
        throw new AssertionError("no flower " + name);
    }

    /** Waits for a new question, picks the right option or a wrong one, and returns the question shown. */
    static String answer(QuizActivityFrag quiz, String previous, boolean right) throws Exception {
        TextView question = quiz.findViewById(R.id.txtwuestion);
        RecyclerView options = quiz.findViewById(R.id.anslistview);
        waitFor(() -> !question.getText().toString().equals(previous) && options.getChildCount() == 4);
        String text = question.getText().toString();
        assertTrue(text, text.startsWith("What is the botanical name for "));
        String correct = botanicalName(text);
        for (int i = 0; i < 4; i++) {
            RadioButton option = options.getChildAt(i).findViewById(R.id.anscheckbox);
            if (option.getText().toString().equals(correct) == right) {
                option.performClick();
                return text;
            }
        }
        throw new AssertionError("no such option");
    }

    @Test
    public void onlineQuizTimesQuestionsPostsAnswersAndChartsTheResult() throws Exception {
        AppTestSupport.goOnline();
        QuizActivityFrag quiz = Robolectric.buildActivity(QuizActivityFrag.class).setup().get();
        TextView question = quiz.findViewById(R.id.txtwuestion);
        View ring = quiz.findViewById(R.id.countdown_bar1);

        quiz.findViewById(R.id.btn_login).performClick();
        String first = answer(quiz, "", true);
        assertEquals(30, secondsLeft(ring));
        idleFor(5000);
        assertEquals(25, secondsLeft(ring));
        quiz.findViewById(R.id.btnnext).performClick();

        // The second question is left to time out: the next one comes without a press.
        waitFor(() -> !question.getText().toString().equals(first));
        String second = question.getText().toString();
        idleFor(30000);
        answer(quiz, second, false);
        quiz.findViewById(R.id.btnnext).performClick();
        waitFor(() -> secondsLeft(ring) == 30);

        quiz.findViewById(R.id.btnresult).performClick();
        PieChart chart = quiz.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.resultrelative).getVisibility());
        assertEquals(2, chart.getData().getDataSet().getEntryCount());

        chart.highlightValue(new Highlight(0, 0, 0), true);
        Dialog answers = ShadowDialog.getLatestDialog();
        assertEquals("Total Question 2. Correct 1|Wrong 1",
                ((TextView) answers.findViewById(R.id.textView6)).getText().toString());
        ListView rows = answers.findViewById(R.id.anslis);
        assertEquals(2, rows.getAdapter().getCount());
        String row = ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView16)).getText().toString();
        String name = first.replace("What is the botanical name for ", "").replace(" ?", "");
        assertEquals("The botanical name for " + name + " " + botanicalName(first) + " is correct", row);
    }

    /** Job 19 and the way into job 17: the More tab opens the quiz, the card game and the about screens. */
    @Test
    public void moreOpensQuizCardGameAndAbout() {
        AppTestSupport.goOnline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigation) main.findViewById(R.id.BottomNavigation)).setSelectedIndex(4, false);
        waitFor(() -> main.findViewById(R.id.txtlibrary) != null);
        int[] entries = {R.id.txtlibrary, R.id.txcardplayer, R.id.txtabout};
        String[] titles = {"Quiz", "Card game", "About"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            AppCompatActivity screen = AppTestSupport.followActivity();
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void quizTypeDialogOpensEachQuiz() {
        AppTestSupport.goOnline();
        QuizActivityFrag quiz = Robolectric.buildActivity(QuizActivityFrag.class).setup().get();
        int[] boxes = {R.id.flowerbyimage, R.id.significancebyimage, R.id.botnicalname, R.id.randomquestion};
        Class<?>[] screens = {LocalQuizFlowerByImage.class, LocalQuizSignificance.class, LocalQuiz.class, LocalQuizFamily.class};
        for (int i = 0; i < boxes.length; i++) {
            quiz.findViewById(R.id.button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(boxes[i])).setChecked(true);
            dialog.findViewById(R.id.textView21).performClick();
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
    }
}
