/*
 * A process-wide singleton sends a user's first name, last name and stream name to a given URL
 * with PUT, authorized by a token. It reports the outcome through a single-method callback. The
 * request goes through RequestManager's queue, and a server's error body becomes the error message
 * before the callback sees it.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import hemanth.com.vtuquestionpaper2017.network.RequestManager;

public class NetworkManager {
    private Context context;
    /**
     * Created by the first getInstance call and then reused, so the context from that first call
     * is the one kept.
     */
    private static NetworkManager instance;

    private NetworkManager(Context context) {
        this.context = context;
        Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The method is synchronized so two threads calling at once cannot both see null and create
     * two instances.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }

        return instance;
    }




    /**
     * Receives the single outcome of one request.
     */
    public interface ResultCallback<T> {
        void onResult(T response);
    }

    /**
     * PUTs the user's name and stream to url. The callback gets either the response body or
     * error.toString(), both as strings, so callers must tell them apart by content.
     */
    public void submitUserDetails(final String firstName, final String lastName, final String streamName, String url, final String key, final ResultCallback<String> callback) {
        String cancelTag = "cancel_req_tag";
        Logger.debug("NetworkManager", "key Response received");


        Request<String> request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Logger.debug("NetworkManager", "somePostRequestReturningString Response = " + response);
                callback.onResult(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Logger.error("NetworkManager", "somePostRequestReturningString Error: " + error.getMessage());
                // Because parseNetworkError below wraps the body, an HTTP error whose body is "bad
                // stream" arrives here as "com.android.volley.VolleyError: bad stream".
                callback.onResult(error.toString());



            }
        }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                // The bytes are decoded with the platform default charset. Without a response or
                // body, the original error passes through unchanged.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }

                return volleyError;

            }

            // Volley encodes these as a form body for the PUT. The three values are captured from
            // the call arguments.
            @Override
            protected Map<String, String> getParams() {
                // Form parameters sent with the request
                Map<String, String> param = new HashMap<>();
                param.put("first_name", firstName);
                param.put("last_name", lastName);
                param.put("stream_name", streamName);
                return param;

            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "token " + key);
                return headers;

            }
        };


        // The request starts with a 1200 ms timeout and allows up to 2 retries, with the timeout
        // doubling on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 60, 2, 1F));
        //Adding request to the queue
        RequestManager.getInstance(context.getApplicationContext()).addToRequestQueue(request, cancelTag);

    }
}
