/*
 * Drives email sign-in and anonymous entry, ending in MainActivity once user info is stored. A
 * login click runs attemptLogin, which validates the fields and posts them to the login endpoint.
 * The returned key is saved and passed to fetchUserInfo, which requests the profile with that key
 * as a token header. The skip link leads through a confirmation dialog to fetchAnonymousUserInfo
 * instead. Both profile paths write "userInfo" and "isSkip" through the shared editor, and every
 * failure goes to VolleyErrorParser, whose "Try Again" button re-runs the step that failed.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hemanth.com.vtuquestionpaper2017.MainActivity;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.VolleyErrorParser;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API SignIn
 */
public class ApiSigninActivity extends AppCompatActivity {
    /**
     * A single indeterminate dialog, built in onCreate and reused by every request; each step sets
     * its own message before showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * prefs and editor are assigned in onCreate, then read and written by the network callbacks,
     * which store "key", "userInfo" and "isSkip".
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Tag under which every request in this screen is handed to RequestManager.
     */
    private String TAG = "ApiSigninActivity";

    private ImageView image;
    private EditText emailInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgotPasswordLink;
    private TextView signupLink;
    private TextView skipLink;

    /**
     * Loads the signed-in user's profile, where key is the token from a successful login. On
     * success it stores the raw response as "userInfo", sets "isSkip" false and opens MainActivity
     * in a fresh task. On failure the retry reads the key back from prefs instead of reusing the
     * argument.
     */
    private void fetchUserInfo(final String key) {
        Logger.debug("getUserInfo", "requesting user info");
        progressDialog.setMessage("Getting information...");
        progressDialog.show();
        // A GET with no body, so the Authorization header is the only thing that identifies the
        // user.
        Request<String> customRequest = new StringRequest(Request.Method.GET,
                "https://www.vtuallinoneresources.com/api/v1/user-info/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("getUserInfo Response = ", response);
                        progressDialog.dismiss();
                        editor.putBoolean("isSkip", false).apply();
                        editor.putString("userInfo", response).apply();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                        // NEW_TASK with CLEAR_TASK drops every activity in the current task, this
                        // one included, so Back from MainActivity cannot return to sign-in.
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        );
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("ApiSigninActivity", "getUserInfo Error Response = " + error.getLocalizedMessage());
                        error.printStackTrace();
                        progressDialog.dismiss();

                        // The dialog's "Try Again" button triggers onResult, so each retry is a
                        // brand-new request.
                        VolleyErrorParser.getInstance(ApiSigninActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                            @Override
                            public void onResult(String result) {
                                Logger.debug("ApiSigninActivity", "result of  VolleyErrorParser = "+ result);
                                // Falls back to "" when no key was saved, which makes the header
                                // just "token " with nothing after it.
                                String key = prefs.getString("key", "" );
                                fetchUserInfo(key);
                            }
                        });

                    }
                }) {
            // When both nested fields are non-null, the error is rebuilt from new
            // String(volleyError.networkResponse.data), using the platform default charset. VolleyErrorParser then
            // parses getMessage() as JSON. Otherwise the error passes through unchanged.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The value is "token " followed by the key; for example, key abc gives "token
                // abc".
                headers.put("Authorization","token "+key );
                return headers;
            }
        };
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(customRequest, TAG);
        // With Volley's DefaultRetryPolicy this means a first timeout of 1200 ms and at most 2
        // retries. With multiplier 1 each retry doubles the timeout, so the attempts run 1200,
        // 2400, then 4800 ms.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(1200,
                2,
                1f));
    }

    /**
     * Posts email and password as form parameters built in getParams. A JSON reply with a "key"
     * field is stored under "key" and immediately drives fetchUserInfo. If the reply does not
     * parse or lacks "key", the exception is only printed, and the user stays on this screen with
     * the progress dialog closed.
     */
    private void loginWithCredentials(final String email, final String password) {

        Request<String> customRequest = new StringRequest(Request.Method.POST,
                "https://www.vtuallinoneresources.com/rest-auth/login/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("api login Response = ", "received");
                        // Closed here because fetchUserInfo reopens the same dialog with its own
                        // message.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            editor.putString("key", jsonObject.get("key").toString()).apply();
                            fetchUserInfo(jsonObject.get("key").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("ApiSigninActivity", "api login Error.Response = " + error.getLocalizedMessage());
                        error.printStackTrace();
                        progressDialog.dismiss();

                        VolleyErrorParser.getInstance(ApiSigninActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                            @Override
                            public void onResult(String result) {
                                Logger.debug("ApiSigninActivity", "result of  VolleyErrorParser = "+ result);
                                // The retry goes back through attemptLogin, so the current field
                                // contents are validated and read again.
                                attemptLogin();
                            }
                        });


                    }
                }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Errors without a body, such as timeouts, keep their Volley type, which
                // VolleyErrorParser checks first. Errors with a body become plain errors whose
                // message it parses as JSON.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }


            // Volley form-encodes this map as the body of the POST.
            protected Map<String, String> getParams()  {

                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                params.put("Content-Type","application/x-www-form-urlencoded");


                return params;
            }
        };
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(customRequest, TAG);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(1200,
                2,
                1f));
    }

    /**
     * Warns before anonymous entry; only "Proceed" continues, to fetchAnonymousUserInfo. The
     * dialog is cancelable, so Back or a tap outside closes it without any request.
     */
    private void showSkipLoginDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("Information");
        builder.setMessage("Note: you might see less question paper if skip login");
        final AlertDialog dialog = builder.create();
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                fetchAnonymousUserInfo();
            }
        });
        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Follows the same flow as fetchUserInfo, but against the anonymous endpoint and with no
     * Authorization header. Its retry repeats only this fetch, with no login involved.
     */
    private void fetchAnonymousUserInfo() {
        Logger.debug("ApiSigninActivity", "getAnonymousUserInfo");
        progressDialog.setMessage("Getting information...");
        progressDialog.show();
        Request<String> customRequest = new StringRequest(Request.Method.GET,
                "https://www.vtuallinoneresources.com/api/v1/a-user-info/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("aaaaaaaaa getUserInfo Response = ", response);
                        progressDialog.dismiss();
                        editor.putString("userInfo", "").apply();
                        // isSkip true here and false in fetchUserInfo records which of the two
                        // paths produced the stored userInfo.
                        editor.putBoolean("isSkip", true).apply();
                        editor.putString("userInfo", response).apply();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        );
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("ApiSigninActivity", "aaaaaaaaaa getAnonymousUserInfo Error Response = " + error.getLocalizedMessage());
                        error.printStackTrace();
                        progressDialog.dismiss();

                        VolleyErrorParser.getInstance(ApiSigninActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                            @Override
                            public void onResult(String result) {
                                Logger.debug("ApiSigninActivity", "result of  VolleyErrorParser = "+ result);
                                fetchAnonymousUserInfo();
                            }
                        });

                    }
                }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }
        };
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(customRequest, TAG);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(1200,
                2,
                1f));
    }

    /**
     * Entry point for the login button and for retries after a login error. Invalid input stops
     * here with a toast plus field errors. Valid input shows the progress dialog and passes the
     * raw field text to loginWithCredentials.
     */
    private void attemptLogin() {
        Logger.debug("ApiSigninActivity", "Login");
        if (!validateInputs()) {
            showLoginFailed();
            return;
        }
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        loginWithCredentials(email, password);

    }

    private void showLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        // Leaves the button clickable so the user can correct the fields and try again.
        loginButton.setEnabled(true);
    }

    /**
     * Checks both fields and sets or clears each field's error independently, so both messages can
     * appear at once. Returns true only if both fields pass.
     */
    public boolean validateInputs() {
        boolean valid = true;

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // The email must be non-empty and match Android's EMAIL_ADDRESS pattern.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            valid = false;
        } else {
            // Clearing removes any message left by an earlier failed attempt.
            emailInput.setError(null);
        }

        // The length range is 8 to 20 characters inclusive: "abcd1234" (8) passes, while "abc1234"
        // (7) or any 21-character string fails.
        if (password.isEmpty() || password.length() < 8 || password.length() > 20) {
            passwordInput.setError("between 8 and 20 characters");
            valid = false;
        } else {
            passwordInput.setError(null);
        }

        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_sigin);

        // Indeterminate because no request here reports progress; the theme comes from the app's
        // styles.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setIndeterminate(true);

        loginButton = (Button) findViewById(R.id.btn_login);
        signupLink = (TextView) findViewById(R.id.link_signup);
        emailInput = (EditText) findViewById(R.id.input_email);
        passwordInput = (EditText) findViewById(R.id.input_password);
        forgotPasswordLink = (TextView) findViewById(R.id.link_forgot_password);
        skipLink = (TextView) findViewById(R.id.link_signup_skip);

        image = (ImageView) findViewById(R.id.image_api_sigin);
        // Picasso loads the bundled logo, shows the placeholder until it is ready, and fit()
        // scales it to the ImageView's measured size.
        RequestCreator creator = Picasso.with(this)
                .load(R.drawable.vtubuzz_logo);
        creator.placeholder(R.drawable.placeholder);
        creator.fit();
        creator.into(image);

        skipLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSkipLoginDialog();
            }
        });


        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset screen on top of this one; that screen comes back by restarting
                // sign-in in a new task.
                Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        // prefs must be ready before any click starts a request, since the
        // callbacks write through editor.
        prefs = getSharedPreferences("M", MODE_PRIVATE);
        editor = prefs.edit();

        // Attached after prefs and editor are set, so no request can begin before the callbacks
        // have an editor to write to.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });


        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the Signup activity
                Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(intent);
            }
        });

    }

}
