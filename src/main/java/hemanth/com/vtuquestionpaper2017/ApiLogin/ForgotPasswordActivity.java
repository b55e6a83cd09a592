/*
 * Sends a password-reset request for an email address. A send click runs attemptReset, which
 * validates the field, builds a fresh progress dialog and calls submitEmail. submitEmail reads the
 * field and passes it to sendResetEmail, which posts it once with no retries. A reply carrying
 * "success" is shown as a toast and sign-in is restarted in a new task; errors go to
 * VolleyErrorParser, whose "Try Again" calls submitEmail again.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.VolleyErrorParser;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot Password
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Created in attemptReset rather than onCreate, so it stays null until the first valid send;
     * onDestroy checks for that.
     */
    private ProgressDialog progressDialog;

    private Button sendButton;
    private TextView emailInput;
    private TextView goBackLink;

    /**
     * Expects a JSON reply with a "success" value, whose text becomes the toast. If parsing fails,
     * the exception is only printed and the screen stays as it is.
     */
    private void sendResetEmail(final String email) {

        progressDialog.show();
        Request<String> customRequest = new StringRequest(Request.Method.POST,
                "https://www.vtuallinoneresources.com/rest-auth/password/reset/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("api send forgot email Response = ", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.get("success").toString();
                            showToast(message);
                            Intent intent = new Intent(getApplicationContext(), ApiSigninActivity.class);
                            // NEW_TASK with CLEAR_TASK removes this screen and everything beneath
                            // it, leaving one new sign-in screen.
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            );

                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("ForgotPasswordActivity", "api send forgot email Error.Response = " + error.getLocalizedMessage());
                        error.printStackTrace();
                        progressDialog.dismiss();
                        // A screen recreated or left during the request has no window for the dialog.
                        if (isDestroyed()) {
                            return;
                        }

                        VolleyErrorParser.getInstance(ForgotPasswordActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                            @Override
                            public void onResult(String result) {
                                Logger.debug("ForgotPasswordActivity", "result of  VolleyErrorParser = "+ result);
                                // Retries with whatever the field holds now, without running
                                // validateEmail again.
                                submitEmail();
                            }
                        });


                    }
                }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Only errors with a response body are rebuilt, so body-less failures keep the
                // Volley type that VolleyErrorParser matches on.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }

            protected Map<String, String> getParams()  {

                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("Content-Type","application/x-www-form-urlencoded");


                return params;
            }
        };
        // With Volley's DefaultRetryPolicy, 0 retries means the reset request is sent at most once
        // per click. The policy is set before the request is queued under the "bsd" tag.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                0, // retry = 0;
                1f));
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(customRequest, "bsd");
    }

    /**
     * Shared by the first send and by retries; it reads the field each time, so an edited address
     * is used on a retry.
     */
    private void submitEmail(){
        String email = emailInput.getText().toString();
        sendResetEmail(email);
    }

    private void showToast(String s) {
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }

    /**
     * Each valid attempt replaces progressDialog with a new instance, so the field always refers
     * to the latest request's dialog.
     */
    private void attemptReset() {
        Logger.debug("ForgotPasswordActivity", "Login");
        if (!validateEmail()) {
            showFailure();
            return;
        }
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Requesting Forgot password...");
        submitEmail();

    }

    private void showFailure() {
        // Shown only when validation fails; the field error set by validateEmail carries the
        // detail.
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Same email rule as sign-in: non-empty and matching Android's EMAIL_ADDRESS pattern. It sets
     * or clears the field error and returns whether the check passed.
     */
    public boolean validateEmail() {
        boolean valid = true;

        String email = emailInput.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            valid = false;
        } else {
            emailInput.setError(null);
        }

        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        emailInput = (TextView) findViewById(R.id.input_forgot_password_email);
        sendButton = (Button) findViewById(R.id.btn_forgot_password_send);
        goBackLink = (TextView) findViewById(R.id.link_go_back_login);

        // Goes back by restarting sign-in in a new task, not by finishing this screen.
        goBackLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ApiSigninActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                startActivity(intent);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptReset();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The check covers leaving the screen before any valid send; otherwise the open dialog is
        // dismissed before the activity is torn down.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
