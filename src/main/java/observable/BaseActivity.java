package observable;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the screens that scroll their content in an ObservableScrollView.
 */
public class BaseActivity extends AppCompatActivity {
}
