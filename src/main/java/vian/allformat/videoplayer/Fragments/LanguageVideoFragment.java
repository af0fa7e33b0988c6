/*
 * Lists videos from ActivitySplash.langGujarati in a two-column grid whose first tile takes the
 * whole row. If AppController.isLanguageApiLoaded is false and a connection exists, onCreateView
 * first runs loadLanguageWiseVideos and builds the grid when ApiService reports back. Otherwise it
 * builds the grid directly. setRecyclerView sets up the layout, scroll listeners, back-to-top and
 * retry buttons, and the adapter, then calls videoData. videoData rewrites and shuffles the list
 * field behind the adapter, or swaps to the no-internet panel when offline.
 */
package vian.allformat.videoplayer.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import vian.allformat.videoplayer.ActivitySplash;
import vian.allformat.videoplayer.Adapters.VerticalVideoAdapter;
import vian.allformat.videoplayer.Models.ApiService;
import vian.allformat.videoplayer.Models.VideoDetails;
import vian.allformat.videoplayer.R;
import vian.allformat.videoplayer.utilities.AppController;
import vian.allformat.videoplayer.utilities.EndlessRecyclerOnScrollListener;
import vian.allformat.videoplayer.utilities.Methods;

public class LanguageVideoFragment extends Fragment {

    private RecyclerView rvVideoData;
    private VerticalVideoAdapter verticalVideoAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout llNoInternet;
    private FrameLayout flRecyclerView;
    private Button btnRetry;
    private Activity activity;
    /**
     * The adapter's data: cleared on fresh loads, grown on each load-more.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    /**
     * Handed to the adapter at construction.
     */
    private String categoryName = "Gujarati";
    private ImageView imgTop;
    private int BUTTON_SETTINGS = 1;
    private Intent intent = null;

    public LanguageVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_language_video, container, false);

        activity = getActivity();
        flRecyclerView = v.findViewById(R.id.flRecyclerView);
        llNoInternet = v.findViewById(R.id.llNoInternet);
        rvVideoData = v.findViewById(R.id.rvVideoData);
        imgTop = v.findViewById(R.id.imgTop);
        btnRetry = v.findViewById(R.id.btnRetry);

        // While the fetch runs nothing is shown, and btnRetry has no listener until the callback
        // reaches setRecyclerView.
        if (!AppController.isLanguageApiLoaded)
        {
            if (Methods.isNetworkConnected(activity))
            {
                new ApiService(activity, new ApiService.ServiceDataLoaded()
                {
                    @Override
                    public void DataLoaded()
                    {
                        setRecyclerView(ActivitySplash.langGujarati);
                    }
                }).loadLanguageWiseVideos();
            }
            else
            {
                // This still runs offline so that the retry button is wired. videoData already
                // hides the grid, and the two following lines repeat that state.
                setRecyclerView(ActivitySplash.langGujarati);

                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            setRecyclerView(ActivitySplash.langGujarati);
        }

        return v;
    }

    public void setRecyclerView(Collection<? extends VideoDetails> collection)
    {
        // Example: item 0 gets span 2 and fills a row; items 1 and 2 share the second row, 3 and 4
        // the third.
        gridLayoutManager = new GridLayoutManager(activity, 2);
        // The first item spans the full row, the rest take one column each
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                if (position == 0)
                {
                    return 2;
                }
                return 1;
            }
        });

        rvVideoData.setLayoutManager(gridLayoutManager);
        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                // The button is hidden only when item 0 is the first fully visible item. A result
                // of -1, when nothing is fully visible, also shows it.
                imgTop.setVisibility(gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // This uses RecyclerView's separate legacy listener slot, so it runs alongside the
        // listener added above rather than replacing it.
        rvVideoData.setOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager)
        {
            @Override
            public void onLoadMore(int current_page)
            {
                // The full langGujarati collection is appended on each page. For 8 videos the list
                // becomes 16, with every video twice.
                videoData(ActivitySplash.langGujarati, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Methods.bounceClick(imgTop);
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a connection the click is ignored and the panel stays visible.
                if (Methods.isNetworkConnected(activity))
                {
                    if (!AppController.isLanguageApiLoaded)
                    {
                        // The language data has not been loaded yet, so it is fetched before
                        // binding.
                        new ApiService(activity, new ApiService.ServiceDataLoaded()
                        {
                            @Override
                            public void DataLoaded()
                            {
                                videoData(ActivitySplash.langGujarati, false);

                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                            }
                        }).loadLanguageWiseVideos();
                    }
                    else
                    {
                        flRecyclerView.setVisibility(View.VISIBLE);
                        llNoInternet.setVisibility(View.GONE);

                        videoData(ActivitySplash.langGujarati, false);
                    }
                }
            }
        });

        // Must be created before videoData, whose load-more branch calls notifyDataSetChanged on
        // this adapter.
        verticalVideoAdapter = new VerticalVideoAdapter(activity, list, categoryName, true, "Language", false);
        videoData(collection, false);
    }

    public void videoData(Collection<? extends VideoDetails> collections, boolean isLoadMore)
    {
        if (Methods.isNetworkConnected(activity))
        {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            // A fresh load starts from an empty list, so repeated retries do not pile up copies.
            if (!isLoadMore)
            {
                list.clear();
            }

            list.addAll(collections);
            // Shuffled every time, so rows already on screen move as well.
            Collections.shuffle(list);

            if (isLoadMore)
            {
                // The shuffle moved every row, so all of them are rebound.
                verticalVideoAdapter.notifyDataSetChanged();
            }
            else
            {
                // setAdapter handles the first bind, when no adapter is attached yet, as well as
                // any rebind after a retry.
                rvVideoData.setAdapter(verticalVideoAdapter);
            }
        }
        else
        {
            // The list and adapter are left as they were, ready for a later retry.
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
