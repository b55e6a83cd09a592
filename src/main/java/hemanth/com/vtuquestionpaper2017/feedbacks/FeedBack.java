/*
 * Lets the user type up to 500 characters of feedback and posts it as the form field "feedback" to
 * a fixed URL through the shared Volley queue from RequestManager. onCreate wires a live
 * remaining-characters counter and the send button, and the activity is that button's click
 * listener. A send shows a progress dialog. Success replaces it with a thank-you dialog whose OK
 * button closes the screen, while failure dismisses it and shows a "Try Again" toast so the user
 * can resend. onDestroy dismisses any progress dialog still showing.
 */
package hemanth.com.vtuquestionpaper2017.feedbacks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class FeedBack extends AppCompatActivity implements View.OnClickListener {
    TextView charCounter;

    /**
     * Reassigned on every send, so the callbacks and onDestroy act on the dialog of the most
     * recent press.
     */
    ProgressDialog progressDialog;

    EditText messageInput;
    Button sendButton;

    /**
     * Each press builds and queues its own POST, including when the box is empty, since the length
     * is not checked here.
     */
    @Override
    public void onClick(View v) {
        // The text is read when the button is pressed and held in a final local so the request's
        // getParams() override can return it later.
        final String message = messageInput.getText().toString();
        // The dialog stays up until either the success or the error callback, or onDestroy,
        // dismisses it.
        progressDialog = new ProgressDialog(FeedBack.this,
                ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.feedback-api.example/uploadforfeedback.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.debug("FeedBack", "Register Response: " + response);
                        progressDialog.dismiss();
                        // A screen recreated or left during the send has no window for the dialog.
                        if (isDestroyed()) {
                            return;
                        }
                        // The thank-you layout supplies its own OK button, which closes both the
                        // dialog and this activity and returns the user to the previous screen.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FeedBack.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_feedback, null);
                        final Button okButton = (Button) dialogView.findViewById(R.id.OK);
                        dialogBuilder.setView(dialogView);
                        final AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FeedBack.this.finish();

                            }
                        });


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The typed text stays in the box after a failure, so pressing send again
                        // posts the same message.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),
                                "Try Again", Toast.LENGTH_LONG).show();

                        Logger.debug("FeedBack", " Error: " + error.getMessage());

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("feedback", message);

                return params;
            }
        };
        // Queued under the tag "FeedBack" on the app-wide queue, using the application context
        // rather than the activity.
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest, "FeedBack");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        messageInput = (EditText) findViewById(R.id.feedbackText);
        charCounter = (TextView) findViewById(R.id.counter);
        sendButton = (Button) findViewById(R.id.buttontosend);
        // The 500-character cap also keeps the counter from going negative. For example, 120 typed
        // characters show " 380/500".
        messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        messageInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field's length rather than the change arguments. It is only set
                // after the first edit, so until then the counter shows whatever the layout gives
                // it.
                charCounter.setText(" " + String.valueOf(500 - messageInput.getText().length()) + "/500");

            }

        });
        sendButton.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity, and the event is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);


    }

    @Override
    protected void onDestroy() {
        // progressDialog stays null until the first send. Dismissing it here keeps an open dialog
        // from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
