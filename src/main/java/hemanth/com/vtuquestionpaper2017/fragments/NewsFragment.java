/*
 * Shows news items fetched from a JSON endpoint and opens each one either as an external link or
 * in the FullNews screen. onCreateView inflates the layout, starts loadNews and attaches the
 * scroll and item-click listeners. loadNews resets newsItems and requests a JSON array through the
 * shared Volley queue. On success it fills newsItems with at most 20 entries and installs a fresh
 * NewsListAdapter over that list. On failure it shows a retry button that calls loadNews again.
 * loadFailed lets onResume restore that failure view after onPause has hidden it. Scrolling the
 * list shows or hides MainActivity's static bottomBar.
 */
package hemanth.com.vtuquestionpaper2017.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hemanth.com.vtuquestionpaper2017.usn.ListView;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.ScrollListener;
import hemanth.com.vtuquestionpaper2017.imagesLoad.FullNews;
import hemanth.com.vtuquestionpaper2017.imagesLoad.NewsItem;
import hemanth.com.vtuquestionpaper2017.imagesLoad.NewsListAdapter;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements View.OnClickListener {

    NewsListAdapter customAdapter;
    /**
     * Filled by loadNews and read by list position in the item-click handler.
     */
    ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
    ProgressBar progressBar;
    TextView noConnectionText, noConnectionHint;
    Button retryButton;
    private ListView newsList;
    private int page = 1;
    /**
     * Reset to 0 at the start of each loadNews.
     */
    private int newsCount;
    /**
     * Set by the error callback and cleared on success. onResume reads it to bring the failure
     * views back.
     */
    private boolean loadFailed;

    /**
     * Stores i under "argsInstance" in the fragment's arguments.
     */
    public static NewsFragment newInstance(int i) {
        Bundle args = new Bundle();
        Logger.debug("OneOneFragment", "static");
        args.putInt("argsInstance", i);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);

        return fragment;

    }

    private void loadNews() {

        Logger.debug("OneOneFragment", " loadNewsFromAPI method ");
        // Clearing first makes a retry replace the previous results rather than append to them.
        newsItems.clear();
        newsCount = 0;
        // The four status views are all looked up in onCreateView, so checking progressBar alone
        // guards every one of them.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            noConnectionHint.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noConnectionText.setVisibility(View.INVISIBLE);
        }
        final Request<String> strReq = new StringRequest(Request.Method.GET,
                "https://www.news-api.example/api/v1/vtu-news", new Response.Listener<String>() {
            @Override
            public void onResponse(String itemsString) {
                Logger.debug("OneOneFragment", "res" + itemsString);
                loadFailed = false;
                try {
                    // Expects a JSON array of objects in which every field is required. A missing
                    // key or wrong type throws, which ends the loop at that item and keeps the
                    // items already added.
                    JSONArray jsonarray = new JSONArray(itemsString);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        int mID = jsonobject.getInt("id");

                        String mImageURL = jsonobject.getString("image");
                        String mSmallTitle = jsonobject.getString("small_title");
                        String mDescription = jsonobject.getString("description");
                        boolean mIsLink = jsonobject.getBoolean("is_link");
                        String mLinkPath = jsonobject.getString("link_path");
                        String mPoweredBy = jsonobject.getString("powered_by");
                        String mCreatedAt = jsonobject.getString("created_at");
                        Logger.debug("OneOneFragment", "calling the customAdapter=" + newsItems.size());

                        NewsItem newsItem = new NewsItem(mID, mImageURL, mSmallTitle, mDescription, mIsLink, mLinkPath, mPoweredBy, mCreatedAt);

                        newsItems.add(newsItem);
                        newsCount++;
                        // stop once 20 news items have been read in this load
                        if (newsCount == 20) {
                            break;
                        }

                    }
                } catch (Exception e) {
                    Logger.debug("OneOneFragment", "e=" + e.getLocalizedMessage());
                }
                // The adapter is only rebuilt while the fragment is attached. A response that
                // arrives after detach fills newsItems but updates no view.
                if (getActivity() != null) {
                    customAdapter = new NewsListAdapter(getActivity(), newsItems);
                    newsList.setAdapter(customAdapter);
                    customAdapter.notifyDataSetChanged();
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionHint.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    noConnectionText.setVisibility(View.GONE);
                    loadFailed = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("OneOneFragment", "updateImageClicks API Error Response = " + error.getLocalizedMessage());
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    noConnectionHint.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                    noConnectionText.setVisibility(View.VISIBLE);
                }
                loadFailed = true;
            }
        });
        // 1200 ms initial timeout, 2 retries, backoff multiplier 1.0. Volley adds timeout ×
        // multiplier after each failure, so the attempts wait 1200, 2400, then 4800 ms before the
        // error callback runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(1200, 2, 1.0F));
        RequestManager.getInstance(getContext()).addToRequestQueue(strReq, "cancel_req_tag");
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.debug("OneOneFragment", "onActivityCreated ");
    }

    @Override
    public void onClick(View v) {
        // The retry button is the only view using this listener, and each click reloads the list
        // from scratch.
        loadNews();
        ++page;

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("OneOneFragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        retryButton = (Button) rootView.findViewById(R.id.secondref);
        noConnectionText = (TextView) rootView.findViewById(R.id.noconnection);
        noConnectionHint = (TextView) rootView.findViewById(R.id.noconnectionnn);
        retryButton.setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        Logger.debug("OneOneFragment", "progressBar is not null");
        // Called before newsList is found below. Volley posts the response to the main thread, so
        // the callback only runs after onCreateView has returned.
        loadNews();
        newsList = (ListView) rootView.findViewById(R.id.listsaa);
        // This ListView is the app's own class from the usn package, which provides
        // setOnDetectScrollListener.
        newsList.setOnDetectScrollListener(new ScrollListener() {
            @Override
            public void onScrollUp() {
                // bottomBar is reached statically on MainActivity, not through getActivity().
                MainActivity.bottomBar.show();
            }

            @Override
            public void onScrollDown() {
                MainActivity.bottomBar.hide();
            }

        });
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Linked items open link_path with whatever app handles ACTION_VIEW. Other items
                // open FullNews with the item's fields as extras.
                if (newsItems.get(position).isLink()) {
                    String url = newsItems.get(position).getLinkPath();
                    Logger.debug("OneOneFragment", "news webUrl = " + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getContext(), FullNews.class);
                    intent.putExtra("image", newsItems.get(position).getImageUrl());
                    intent.putExtra("smallTitle", newsItems.get(position).getSmallTitle());
                    intent.putExtra("description", newsItems.get(position).getDescription());
                    intent.putExtra("powered_by", newsItems.get(position).getPoweredBy());
                    intent.putExtra("created_at", newsItems.get(position).getCreatedAt());
                    String transitionName = getString(R.string.transition_string);
                    // The clicked row is the shared element, matched by the transition_string
                    // name.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, transitionName);
                    ContextCompat.startActivity(getContext(), intent, options.toBundle());
                }

            }

        });

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("OneOneFragment", "onDestroy");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("OneOneFragment", "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("OneOneFragment", "onPause");
        // Hides the loading and failure views while paused. noConnectionHint is left as it is.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            noConnectionText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed load gets its retry button and no-connection text back, as onPause hid them.
        if (loadFailed && progressBar != null) {
            retryButton.setVisibility(View.VISIBLE);
            noConnectionText.setVisibility(View.VISIBLE);
        }

    }

}
