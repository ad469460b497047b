/*
 * Hosts the drawer's layout and ties an ActionBarDrawerToggle to the activity's DrawerLayout and
 * toolbar. setUp must run while the fragment is attached, because the toggle and its callbacks use
 * getActivity(). Opening or closing the drawer rebuilds the options menu. A close also notifies
 * the listener given to setDrawerListener, if there is one.
 */
package in.meldalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The navigation drawer, opened and closed by the toolbar's drawer toggle.
 */
public class FragmentDrawer extends Fragment {
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * Optional and null until setDrawerListener is called; each close checks it first, and only
     * CloseDrawerList is called from this class.
     */
    private FragmentDrawerListener drawerListener;

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    /**
     * Binds the toolbar's drawer toggle to the drawer; may be called again, the earlier toggle is
     * then replaced.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // Detaches the previous toggle so that repeated setUp calls leave exactly one toggle
        // listening.
        if (mDrawerLayout != null && mDrawerToggle != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so it can differ while the drawer is open.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
                if (drawerListener != null) {
                    drawerListener.CloseDrawerList(true);
                }
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Matches the toggle's icon to the drawer's current state; it runs after the toggle is
        // added as a listener.
        mDrawerToggle.syncState();
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);

        void CloseDrawerList(boolean val);
    }
}
