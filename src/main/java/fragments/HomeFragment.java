/*
 * Inflates the home layout and wires its colour-search entry to start the SearchByColor screen; it
 * keeps no state beyond the inflated view.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.meldalin.R;
import in.meldalin.SearchByColor;

/**
 * The Home tab's page. Its one entry opens the search by colour.
 */
public class HomeFragment extends Fragment {

    /**
     * Holds the view from the latest onCreateView and is replaced each time the view is created.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.homefragment, container, false);
        TextView searchbycolor = view.findViewById(R.id.txtsearchbycolor);
        searchbycolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to start the screen is printed, and the tap does nothing.
                try {
                    startActivity(new Intent(getActivity(), SearchByColor.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
