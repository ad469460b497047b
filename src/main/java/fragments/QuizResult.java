/*
 * A placeholder fragment that inflates no layout of its own and hands view creation to the base
 * Fragment.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class QuizResult extends Fragment {

    private ViewPager viewPager;
    Context context;

    private TabLayout tabLayout;

    private static final String INTRO_CARD = "post intro";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The base Fragment returns a view only when a layout id was given to its constructor.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
