/*
 * Every part of the tab depends on one JSON object parsed in onCreateView. The branch adapter is
 * built later, in onResume, from that parsed object, so the list is rebuilt each time the tab
 * resumes. Tapping the slider sends a click count to one of two endpoints, chosen by the "isSkip"
 * preference, and then opens the image's clicked_url. Scrolling the list shows or hides the
 * activity's bottom bar.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

import hemanth.com.vtuquestionpaper2017.network.RequestManager;
import hemanth.com.vtuquestionpaper2017.usn.ListView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: a header with question paper counts and a slider image, then a list of branches, all
 * built from the "userInfo" JSON kept in the "M" preferences. It also receives the slider image
 * load result through onError() and onSuccess().
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ViewPagerEx.OnPageChangeListener, Callback {

    private ListView listView;
    private ProgressBar progressBar, headerProgressBar;
    TextView downloadedText, totalText;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private ImageView sliderImage;
    TextView noConnectionText;
    Button retryButton;
    BranchAdapter adapter;
    /**
     * Set each time the view is created. It keeps its previous value, null on first creation, when
     * the stored string is not valid JSON; onResume checks for null before building the list.
     */
    private JSONObject userInfo;


    /**
     * The id travels in the arguments Bundle, so it survives the system recreating the fragment.
     */
    public static HomeFragment newInstance(int fragmentId) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        Logger.debug("FirstFragment", "static");
        args.putInt("argsInstance", fragmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("FirstFragment", "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug("FirstFragment", "onCreateView");

        View view = inflater.inflate(R.layout.fragment_first, container, false);



        preferences = getContext().getSharedPreferences("M", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // This is the same reset of "KEY" and "k" to 0 that BranchAdapter's constructor does, here
        // run on every view creation.
        preferencesEditor.putInt("KEY", 0);
        preferencesEditor.putInt("k", 0);
        preferencesEditor.apply();

        progressBar = view.findViewById(R.id.progress_bar);

        retryButton = view.findViewById(R.id.secondref);
        noConnectionText = view.findViewById(R.id.noconnection);

        retryButton.setOnClickListener(this);


        // The header is inflated on its own and added with addHeaderView. It therefore scrolls
        // with the rows and sits at list position 0, ahead of the adapter's rows.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.item_header, listView, false);
        sliderImage = headerView.findViewById(R.id.image);
        headerProgressBar = headerView.findViewById(R.id.circle);
        downloadedText = headerView.findViewById(R.id.totalQp);
        totalText = headerView.findViewById(R.id.totalQpCount);
        listView = view.findViewById(R.id.simpleListView);
        listView.addHeaderView(headerView);
        // The custom list view reports up and down scrolling. The bottom bar is reached through a
        // static field on MainActivity, so it must be set before the user scrolls.
        listView.setOnDetectScrollListener(new ScrollListener() {
            @Override
            public void onScrollUp() {
                MainActivity.bottomBar.show();
            }

            @Override
            public void onScrollDown() {
                MainActivity.bottomBar.hide();
            }
        });

        // With no saved value the default "no" is not valid JSON. The JSONObject constructor then
        // throws, and no header text or slider load happens.
        String userInfoString = preferences.getString("userInfo", "no");
        Logger.debug("FirstFragment", "userInfo = " + userInfoString);
        try {
            userInfo = new JSONObject(userInfoString);
            // total_qp_downloaded is nested inside an object of the same name and is held as a
            // string, so it is parsed to an int.
            int downloadedCount = Integer.parseInt(userInfo.getJSONObject("total_qp_downloaded").getString("total_qp_downloaded"));
            int totalCount = Integer.parseInt(userInfo.getString("total_qp_count"));
            // Only the last grouping interval of this pattern counts, which is three digits. For
            // example, 1234567 prints as 1,234,567, followed by a plus sign.
            DecimalFormat decimalFormat = new DecimalFormat("##,##,###");
            downloadedText.setText("Question Papers Downloaded : " + decimalFormat.format(downloadedCount) + "+");
            totalText.setText("Total Question Papers : " + decimalFormat.format(totalCount) + "+");
            // If any key read before this point is missing, the image load below never starts.
            // Neither callback then runs, and the header spinner stays visible.
            String path = userInfo.getJSONObject("slider_image_info").getString("image_url");
            Logger.debug("FirstFragment", "Image path for slider = " + path);

            // The slider image is loaded from image_url. The outcome comes back to this fragment:
            // onError() on failure and onSuccess() on success.
            RequestCreator imageRequest = Picasso
                    .with(getContext())
                    .load(path);
            imageRequest.placeholder(R.drawable.placeholder);
            imageRequest.fit();
            // Both policies skip caching, so the slider is fetched from the network every time the
            // view is built and is never kept in memory.
            imageRequest.networkPolicy(NetworkPolicy.NO_CACHE);
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            imageRequest.into(sliderImage,this);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The click reads slider_image_info from userInfo at tap time. A missing key skips both
        // the count request and opening the link.
        sliderImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject sliderImageInfo = userInfo.getJSONObject("slider_image_info");
                            String webUrl = sliderImageInfo.getString("clicked_url");
                            String imageName = sliderImageInfo.getString("name");
                            // When "isSkip" is true, the count goes to the guest endpoint, which
                            // sends no token. Otherwise the token-bearing endpoint is used.
                            if (preferences.getBoolean("isSkip", false)) {
                                updateGuestImageClick(imageName);
                            } else {
                                updateImageClick(imageName);
                            }
                            Logger.debug("FirstFragment", "webUrl = " + webUrl);
                            // ACTION_VIEW with the parsed URL leaves the choice of app to the
                            // system.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                            startActivity(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        return view;
    }

    /**
     * Sends a GET that counts one slider click for a signed-in user. The response and any error
     * are only logged, and nothing waits on the result.
     */
    private void updateImageClick(final String imageName) {
        Logger.debug("FirstFragment", "updateImageClicks imageName = " + imageName);
        String url = "https://www.api-host.example/api/v1/update-slider-image-click/" + imageName + "/";
        String requestTag = "cancel_req_tag";
        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("updateImageClicks API Response = ", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("FirstFragment", "updateImageClicks API Error Response = " + error.getLocalizedMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The token is read from the "key" preference when the request is sent. If none is
                // saved, the header carries the default "no".
                headers.put("Authorization", "token " + preferences.getString("key", "no"));
                return headers;
            }
        };
        //Setting the timout for the request
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 60, 2, 1f));
        // The policy above starts with a 1200 ms timeout and allows up to 2 retries. A backoff
        // multiplier of 1 doubles the timeout on each retry: 1200, then 2400, then 4800 ms.
        RequestManager.getInstance(getContext()).addToRequestQueue(request, requestTag);
    }
    /**
     * Counts a guest's click: a different path, no header override, and the same retry policy and
     * logging.
     */
    private void updateGuestImageClick(final String imageName) {
        Logger.debug("FirstFragment", "updateImageClicks imageName = " + imageName);
        String url = "https://www.api-host.example/api/v1/a-update-slider-image-click/" + imageName + "/";
        String requestTag = "cancel_req_tag";
        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("updateImageClicksAna API Response = ", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("FirstFragment", "updateImageClicks API Error Response = " + error.getLocalizedMessage());
            }
        }) ;
        //Setting the timout for the request
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 60, 2, 1f));
        RequestManager.getInstance(getContext()).addToRequestQueue(request, requestTag);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("FirstFragment", "onDetach");

    }






    // Slider image failed to load
    @Override
    public void onError() {

        Logger.debug("FirstFragment", "onError");
        // Success and failure end the same way: the spinner is removed and the image view is
        // shown.
        headerProgressBar.setVisibility(View.GONE);
        sliderImage.setVisibility(View.VISIBLE);

    }

    // Slider image loaded
    @Override
    public void onSuccess() {

        Logger.debug("FirstFragment", "onSuccess");
        headerProgressBar.setVisibility(View.GONE);
        sliderImage.setVisibility(View.VISIBLE);

    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("FirstFragment", "onPause");
        // progressBar is null only before the first onCreateView, so the check skips hiding views
        // that do not exist yet.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            noConnectionText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("FirstFragment", "onResume call adpatar for list view when no net button click");
        // The adapter is built here rather than in onCreateView. The list therefore reappears with
        // each return to the tab, using the userInfo parsed last.
        if(getActivity() != null && userInfo != null) {
            try {
                // The qp_and_user_count_array goes to BranchAdapter, whose constructor resets
                // "KEY" and "k" again.
                adapter = new BranchAdapter(getActivity(), userInfo.getJSONArray("qp_and_user_count_array"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
