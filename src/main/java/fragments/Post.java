/*
 * Shows a tabbed screen whose pages are supplied by the hosting MainActivity through
 * setupViewPager. The TabLayout is then linked so its tabs follow those pages. Once the view
 * exists, a database update service is started, but only when a network connection is available.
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

import in.meldalin.MainActivity;
import in.meldalin.R;

import util.Utils;

public class Post extends Fragment {

    private ViewPager viewPager;
    Context context;

    private TabLayout tabLayout;

    private static final String INTRO_CARD = "post intro";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.namestab, container, false);
        context = getActivity();


        try {
            viewPager = view.findViewById(R.id.viewpager);
            tabLayout = view.findViewById(R.id.tabs);
            viewPager.setOffscreenPageLimit(0);

            ((MainActivity) getActivity()).setupViewPager(viewPager);

            // This must come after setupViewPager, because TabLayout builds its tabs from the
            // adapter's page titles.
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }



    public void ShowView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no connection the service is not started and the tabs show whatever data is already
        // present.
        if (Utils.haveNetworkConnection(MainActivity.activity)) {
            ((MainActivity) getActivity()).startDBUpdateService();
        }
    }

}
