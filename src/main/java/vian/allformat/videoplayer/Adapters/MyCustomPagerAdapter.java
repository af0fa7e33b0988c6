package vian.allformat.videoplayer.Adapters;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import vian.allformat.videoplayer.Models.AllPojo;
import vian.allformat.videoplayer.R;

/**
 * Pages of full-size images loaded from file paths for a ViewPager.
 */
public class MyCustomPagerAdapter extends PagerAdapter {
    private static final String TAG = "Touch";
    /**
     * Both limits are 1, so any clamp to them would allow no zoom at all.
     */
    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 1f;

    // These matrices will be used to scale points of the image

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // The 3 states (events) which the user is trying to perform
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    // these PointF objects are used to record the point(s) the user is touching
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    Context context;
    List<AllPojo> images;
    LayoutInflater layoutInflater;


    public MyCustomPagerAdapter(Context context, List<AllPojo> images) {
        this.context = context;
        this.images = images;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are recognised by identity; the inflated root must be a LinearLayout or the cast
        // in destroyItem throws.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //Returning the current view
        View itemView = layoutInflater.inflate(R.layout.single_discreate_item, container, false);

        ImageView imagev = (ImageView) itemView.findViewById(R.id.imageview);
        final AllPojo item = images.get(position);


        // Page is attached before loading so Glide has a view already in the container.
        container.addView(itemView);
        Glide.with(itemView.getContext()).load(Uri.fromFile(new File(item.getStatus_name())))
                .into(imagev);

        return itemView;
    }

    /** Determine the squared distance between the first two fingers */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers in the event, or index 1 is out of range.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Returns the squared distance, without a square root; compare it only with other squared
        // values.
        return x * x + y * y;
    }

    /** Calculate the mid point of the first two fingers */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
