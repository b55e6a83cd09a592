/*
 * Shows the subjects for the branch and semester saved in the private preferences file "M",
 * fetched from a web API through Volley, and opens ListviewWithDownload when one is tapped.
 * onCreate loads a banner ad, stores a default scheme, wires the toolbar and list, then calls
 * loadSubjectsForSavedBranch, which picks the semester and one of two request methods. Each
 * request adds the names from the response's "subject_list" array to subjectNames and hands them
 * to showSubjectList. On a network error, the error dialog's callback runs the whole selection
 * again. The menu spinner and list taps write "scheme" and "subject_name" into the same
 * preferences.
 */
package hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.MenuItemCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList.ListviewWithDownload;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.VolleyErrorParser;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemeAndSubjectListActivity extends AppCompatActivity {

    private ListView subjectListView;
    /**
     * Backs the list adapter. Each successful response appends its names here; the shown code
     * never clears it, so it holds every name received while the activity lives.
     */
    private ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Both are set in onCreate before any request starts; each put through the shared editor is
     * followed by apply.
     */
    SharedPreferences.Editor prefsEditor;
    CoordinatorLayout coordinatorLayout;
    SharedPreferences prefs;
    /**
     * Replaced by each request, so onDestroy can only dismiss the most recent dialog.
     */
    private ProgressDialog progressDialog;
    private AdView adView;
    // the last subject request queued, cancelled when the screen goes away
    private Request<String> subjectRequest;

    /**
     * Reads "branch" and "isSkip" afresh on each call, so a retry from the error dialog uses
     * whatever is saved at that moment. Branch "C" forces semester 2 and "P" forces semester 1,
     * and writes that back to "semester"; any other branch uses the saved semester. For example,
     * branch "P" with isSkip true saves semester 1 and calls requestSubjectsAlternate("P", 1).
     */
    private void loadSubjectsForSavedBranch() {
        String branchVal = prefs.getString("branch", "");
        boolean isSkipEnable = prefs.getBoolean("isSkip", false);
        switch (branchVal) {
            case "C"://both P and C cannot take same subject list
                prefsEditor.putInt("semester", 2).apply();
                if (isSkipEnable) {//isSkip selects the "a-subject-list" api, otherwise "subject-list"
                    requestSubjectsAlternate(branchVal, 2);
                } else {
                    requestSubjects(branchVal, 2);
                }
                break;
            case "P"://both P and C cannot take same subject list
                prefsEditor.putInt("semester", 1).apply();
                if (isSkipEnable) {//isSkip selects the "a-subject-list" api, otherwise "subject-list"
                    requestSubjectsAlternate(branchVal, 1);
                } else {
                    requestSubjects(branchVal, 1);
                }
                break;
            default:
                // Falls back to semester 3 when no semester has been saved yet.
                int semester = prefs.getInt("semester", 3);
                if (isSkipEnable) {//isSkip selects the "a-subject-list" api, otherwise "subject-list"
                    requestSubjectsAlternate(branchVal, semester);
                } else {
                    requestSubjects(branchVal, semester);
                }
                break;
        }
    }

    /**
     * Uses the base context and the long duration, so messages such as server errors stay visible
     * a little longer.
     */
    private void showToast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Shows a blocking spinner dialog, then queues a GET with branch and semester as query
     * parameters. The dialog is dismissed in both the success and the error listener.
     */
    private void requestSubjects(String branch, int sem) {
        Logger.debug("sending param to get subject  = ", "branch = " + branch + " semester = " + sem);
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Getting required subjects...");
        progressDialog.show();
        String URL = "https://www.exam-papers.example/api/v1/subject-list?branch=" + branch + "&semester=" + sem;
        Request<String> stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("SchemeAndSubjectListActivity p or c all", "get subject list Response = " + response);
                progressDialog.dismiss();
                // The first parse only looks for an "error" key. When the key is absent, get
                // throws and the exception is just printed. When it is present, its text is
                // toasted with a "coming soon" suffix.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    showToast(jsonObject.get("error").toString() + "\n  for this semester coming soon!!!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not an error was toasted. A response without "subject_list"
                // throws here, so the list is left as it was and showSubjectList is not called.
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("subject_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // toString turns each entry into its JSON text, so non-string entries
                        // appear in the list as written.
                        subjectNames.add(jsonArray.get(i).toString());
                    }
                    showSubjectList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("SchemeAndSubjectListActivity p or c all", "get subject list Error Response = " + error.getLocalizedMessage());
                progressDialog.dismiss();
                // The dialog's callback restarts the selection from loadSubjectsForSavedBranch,
                // which opens a new progress dialog and a new request.
                VolleyErrorParser.getInstance(SchemeAndSubjectListActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        Logger.debug("SchemeAndSubjectListActivity p or c all", "result of  VolleyErrorParser = " + result);
                        loadSubjectsForSavedBranch();
                    }
                });
            }
        }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError response) {
                if (response.networkResponse != null && response.networkResponse.data != null) {
                    return new VolleyError(new String(response.networkResponse.data));
                }
                return response;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                String token = "token " + prefs.getString("key", "");
                headers.put("Authorization", token);
                return headers;
            }
        };
        // With a 1200 ms start, 2 retries and multiplier 1, each retry adds the current timeout to
        // itself: 1200, then 2400, then 4800 ms, so at most three attempts are made. The policy is
        // set before the request is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1200, 2, 1f));
        // RequestManager is built from the application context, so the queue is not bound to this
        // activity. The shared tag groups this request with others queued under the same tag.
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "cancel_req_tag");
        // Kept so that onDestroy can cancel it. Only the latest request is tracked.
        subjectRequest = stringRequest;

    }



    private void closeScreen(){
        finish();

    }
    //same request flow as requestSubjects, but against the "a-subject-list" api and without extra headers
    private void requestSubjectsAlternate(String branch, int sem) {
        Logger.debug("getSubjectsList  = ", "branch = " + branch + " semester = " + sem);
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Getting required subjects...");
        progressDialog.show();
        // Only the endpoint path differs from requestSubjects; the branch and semester are added
        // the same way.
        String URL = "https://www.exam-papers.example/api/v1/a-subject-list?branch=" + branch + "&semester=" + sem;
        Request<String> stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("SchemeAndSubjectListActivity p or c all", "subject list Response = " + response);
                progressDialog.dismiss();
                // Here an "error" key toasts the raw message and finishes the activity. The second
                // parse below still runs on the same response.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    showToast(jsonObject.get("error").toString());
                    closeScreen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("subject_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        subjectNames.add(jsonArray.get(i).toString());
                    }
                    showSubjectList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("SchemeAndSubjectListActivity p or c all", "aaaaaaaaaa get aaa subject list Error Response = " + error.getLocalizedMessage());
                progressDialog.dismiss();
                VolleyErrorParser.getInstance(SchemeAndSubjectListActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        Logger.debug("SchemeAndSubjectListActivity p or c all", "result of  VolleyErrorParser = " + result);
                        loadSubjectsForSavedBranch();
                    }
                });
            }
        }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError response) {
                if (response.networkResponse != null && response.networkResponse.data != null) {
                    return new VolleyError(new String(response.networkResponse.data));
                }
                return response;
            }
        };
        // Same retry timing as requestSubjects: at most three attempts, starting at 1200 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1200, 2, 1f));
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "cancel_req_tag");
        subjectRequest = stringRequest;

    }

    /**
     * Builds a fresh adapter over the shared subjectNames list on each call and replaces the click
     * listener, so the view always shows everything gathered so far.
     */
    private void showSubjectList() {
        Logger.debug("SchemeAndSubjectListActivity p or c all", "showList items = " + subjectNames);
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_101, subjectNames);
        subjectListView.setAdapter(adapter);
        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply updates the in-memory preferences at once, so "subject_name" is already
                // set when the next activity starts.
                prefsEditor.putString("subject_name", "" + parent.getItemAtPosition(position).toString()).apply();
                startActivity(new Intent(SchemeAndSubjectListActivity.this, ListviewWithDownload.class));
            }
        });

    }

    /**
     * The order matters: prefs and prefsEditor must exist before loadSubjectsForSavedBranch reads
     * them. subjectListView must be found before a response can reach showSubjectList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_actionbar_toolbar_spinner_example_layout);
        // Get the ad view from the activity layout.
        adView = findViewById(R.id.admob_adview);

        // Initialize the mobile ads SDK.
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.ads_intialize_id));

        // Create an ad request and load the adView.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        prefs = this.getSharedPreferences("M", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Resets "scheme" to "2010" each time the screen is created, until the menu spinner stores
        // another value.
        prefsEditor.putString("scheme", "2010").apply();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        subjectListView = findViewById(R.id.simpleListViewsysllabus);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        loadSubjectsForSavedBranch();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);

        // The spinner is the action view of the menu item, filled from the category string array.
        MenuItem spinnerMenu = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(spinnerMenu);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.category, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Android usually reports the spinner's initial selection as well, so the first category
        // may replace the "2010" stored in onCreate without any user action.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Store the selected scheme
                prefsEditor.putString("scheme", parent.getItemAtPosition(position).toString()).apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only an item whose id equals the app's R.id.home is consumed here without closing. Any
        // other item finishes the activity before the default handling runs.
        int id = item.getItemId();


        Logger.debug("SchemeAndSubjectListActivity p or c all", "action_info" + item.getItemId());
        //noinspection SimplifiableIfStatement
        if (id == R.id.home) {
            Logger.debug("SchemeAndSubjectListActivity p or c all", "action_info");
            return true;
        }



        finish();

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // A request still loading is cancelled, so its answer never reaches the closed screen.
        if (subjectRequest != null) subjectRequest.cancel();
        // Dismisses the last progress dialog so it does not outlive the activity's window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Only calls super, so returning from the download screen keeps the list built earlier rather
     * than loading it again.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }


}
