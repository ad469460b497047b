/*
 * Binds four text items in the morefragment layout and gives each a click listener. Three of them
 * build an Intent from the shared MainActivity.activity and start a separate activity. The account
 * item asks the hosting MainActivity to swap in a new Account fragment with an empty tag. Every
 * listener catches and prints any exception, so a failed launch leaves the menu unchanged.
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

import in.meldalin.AboutActivity;
import in.meldalin.CardGameNameActivity;
import in.meldalin.MainActivity;
import in.meldalin.QuizActivityFrag;
import in.meldalin.R;

/**
 * Menu screen. Each of the four bound text items opens its own screen: Account in this activity,
 * the others as activities.
 */
public class MoreFragment extends Fragment {

    View view;
    TextView txtabout,txtaccount,txtquiz,cardgame,txtacount,txttheme,txtdownload;





    /**
     * Only four of the declared text fields are bound to views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.morefragment, container, false);

        // The quiz item is bound to the view with id txtlibrary, and the card item to
        // txcardplayer.
        cardgame=view.findViewById(R.id.txcardplayer);
        txtquiz=view.findViewById(R.id.txtlibrary);
        txtaccount=view.findViewById(R.id.txtaccount);
        txtabout=view.findViewById(R.id.txtabout);


        cardgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent myIntent = new Intent(MainActivity.activity, CardGameNameActivity.class);
                    startActivity(myIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        txtquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent myIntent = new Intent(MainActivity.activity, QuizActivityFrag.class);
                    startActivity(myIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Account replaces this fragment inside MainActivity rather than starting a new activity,
        // so it needs MainActivity as the host. Any other host makes the cast throw, and the
        // exception is caught and printed.
        txtaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ((MainActivity) getActivity()).replaceFragment(new Account(), "");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        txtabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                   // The Intent's context is the static MainActivity.activity, not this fragment's
                   // own activity.
                   Intent myIntent = new Intent(MainActivity.activity, AboutActivity.class);
                    startActivity(myIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

}
