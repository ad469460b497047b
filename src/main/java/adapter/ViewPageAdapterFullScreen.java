/*
 * Pages through a list of image addresses, creating a fresh ImageView for each page and loading it
 * with Picasso. The list is kept without copying and read at call time, both for the page count
 * and for each page's address.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per image URL, each image shown whole on the full screen.
 */
public class ViewPageAdapterFullScreen extends PagerAdapter {

    Context context;
    ArrayList<String> Imgurl;

    public ViewPageAdapterFullScreen(Context context, ArrayList<String> Imgurl) {
        this.context = context;
        this.Imgurl = Imgurl;
    }

    @Override
    public int getCount() {
        return Imgurl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key that instantiateItem returns is the ImageView itself, so an identity test
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view joins the pager at full size before loading starts, so the page exists even if
        // the load fails.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            // Loading is asynchronous. An exception raised while starting it is printed, and the
            // page stays empty.
            Picasso.with(context).load(Imgurl.get(position)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing is cached, so returning to a page builds a new ImageView and loads the image
        // again.
        container.removeView((View) object);
    }
}
