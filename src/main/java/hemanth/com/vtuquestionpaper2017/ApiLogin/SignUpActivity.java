/*
 * Registers an account from a three-field form. attemptSignUp checks the inputs locally, then
 * register posts them and shows one progress dialog until an answer comes. On success it shows a
 * toast and restarts sign-in on a cleared task, without reading the answer's body. On failure the
 * response body becomes the error's message and VolleyErrorParser shows it; that dialog's callback
 * calls attemptSignUp again, which reads the fields as they are then. The dialog and fields are
 * set up in onCreate, so onCreate must run before any attempt.
 */
package hemanth.com.vtuquestionpaper2017.ApiLogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Sign Up: registers an email and password on the auth host, then goes back to sign-in, where the
 * same email and password log in.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * Built once in onCreate and reused by every attempt: register shows it, and whichever
     * listener runs dismisses it, so each request pairs one show with one dismiss.
     */
    private ProgressDialog progressDialog;

    private EditText emailInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button signUpButton;
    private TextView goBackLink;

    /**
     * The arguments are final because the anonymous request reads them later, in getParams, when
     * Volley builds the body.
     */
    private void register(final String email, final String password, final String confirmPassword) {

        progressDialog.show();
        Request<String> customRequest = new StringRequest(Request.Method.POST,
                "https://www.vtuallinoneresources.com/rest-auth/registration/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("api sign up Response = ", "received");
                        progressDialog.dismiss();
                        // The key in the answer is not kept: sign-in fetches one.
                        Toast.makeText(getApplicationContext(), "Sign up successful, please sign in", Toast.LENGTH_LONG).show();
                        // NEW_TASK with CLEAR_TASK finishes every activity in the task, this one
                        // included, so Back from sign-in cannot return to the filled form.
                        Intent intent = new Intent(getApplicationContext(), ApiSigninActivity.class);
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
                        Logger.debug("SignUpActivity", "api sign up Error.Response = " + error.getLocalizedMessage());
                        progressDialog.dismiss();

                        // The dialog needs this activity as its context. Its callback runs when
                        // the positive button is pressed, as SignUpTest shows, and it starts a
                        // fresh attempt.
                        VolleyErrorParser.getInstance(SignUpActivity.this).showErrorDialog(error, new VolleyErrorParser.ResultCallback<String>() {
                            @Override
                            public void onResult(String result) {
                                Logger.debug("SignUpActivity", "result of  VolleyErrorParser = " + result);
                                // The fields are read again, so an email corrected while the
                                // dialog was open is what gets sent; if they now fail the checks,
                                // only the failure toast shows.
                                attemptSignUp();
                            }
                        });
                    }
                }) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // When the server sent a body, the error is replaced by one whose message is that
                // body, decoded with the platform default charset; the listener logs this message
                // and passes it to VolleyErrorParser. The replacement carries no networkResponse,
                // so the status code is not passed on. An error with no response passes through
                // unchanged.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }

            // Volley form-encodes this map as the POST body; the password and its confirmation go
            // under the keys password1 and password2.
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password1", password);
                params.put("password2", confirmPassword);

                return params;
            }
        };
        // Timeout 6000 ms, zero retries, backoff multiplier 1: the request is tried once, and a
        // timeout reaches the error listener. The multiplier only grows the timeout between
        // retries, so here it has no effect.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                0,
                1f));
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(customRequest, "signup");
    }

    /**
     * Shared entry point of the button and the dialog's retry. Input that fails validateInputs
     * never reaches register, so no request and no progress dialog follow.
     */
    private void attemptSignUp() {
        if (!validateInputs()) {
            Toast.makeText(getBaseContext(), "Sign up failed", Toast.LENGTH_LONG).show();
            return;
        }
        register(emailInput.getText().toString(), passwordInput.getText().toString(),
                confirmPasswordInput.getText().toString());
    }

    /**
     * Same rules as sign-in: a valid email address and a password of 8 to 20 characters.
     */
    public boolean validateInputs() {
        // Both checks always run, so both field errors can show at once; setError(null) clears a
        // message left from an earlier attempt.
        boolean valid = true;

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("enter a valid email address");
            valid = false;
        } else {
            emailInput.setError(null);
        }

        // Bounds are inclusive: 8 and 20 characters pass, 7 and 21 fail, and the nine-character
        // fresh1234 passes.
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
        setContentView(R.layout.activity_sign_up);

        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating account...");

        emailInput = (EditText) findViewById(R.id.input_signup_email);
        passwordInput = (EditText) findViewById(R.id.input_signup_password);
        confirmPasswordInput = (EditText) findViewById(R.id.input_signup_password_confirm);
        signUpButton = (Button) findViewById(R.id.btn_signup);
        goBackLink = (TextView) findViewById(R.id.link_signup_go_back_login);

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

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSignUp();
            }
        });
    }
}
