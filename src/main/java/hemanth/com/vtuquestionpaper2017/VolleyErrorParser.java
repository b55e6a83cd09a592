/*
 * Turns a Volley error into an alert dialog whose "Try Again" button hands control back to the
 * caller's callback. Known error types get fixed connection, server or timeout messages. Any other
 * error is read as a JSON body, where "detail", then "non_field_errors", then "email" supply the
 * text, each later field overriding the earlier ones. A "detail" of "Invalid token." skips the
 * dialog and restarts sign-in instead.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import hemanth.com.vtuquestionpaper2017.ApiLogin.ApiSigninActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getInstance builds a new parser on every call, so both flags start at their defaults for each
 * error and nothing carries over between errors.
 */
public class VolleyErrorParser {

    /**
     * Used both to build the dialog and to start the sign-in screen.
     */
    private Context context ;
    private boolean shouldShowDialog = true;
    private boolean showCancelButton= false;


    private VolleyErrorParser(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh instance rather than a cached one; callers pass the activity that should
     * host the dialog.
     */
    public static synchronized VolleyErrorParser getInstance(Context context) {
        return new VolleyErrorParser(context);
    }

    /**
     * The callback runs only from "Try Again" and always receives the string "callFun"; the
     * callers log it and retry.
     */
    public  void showErrorDialog(VolleyError error, final ResultCallback<String> callback){
        Logger.debug("VolleyErrorParser", "message showAlertDialog = "+ error);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        final AlertDialog dialog = builder.create();

        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onResult("callFun");
            }
        });
        String message = "Cannot connect to Internet. Please check your connection!";
        String title = "Network issue";
        shouldShowDialog = true;
        // The first matching instanceof decides the message. Volley's NoConnectionError extends
        // NetworkError, so it also keeps the connection message.
        if (error instanceof NetworkError) {
            // keeps the connection message
        }
        else if (error instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        }
        else if (error instanceof AuthFailureError) {
            // keeps the connection message
        }
        else if (error instanceof TimeoutError) {
            // Timeouts have no response body, so the requests' parseNetworkError leaves them typed
            // and they end up here.
            message = "Connection Timeout!, Please check your internet connection.";
        }

        else {
            // Empty when the body carries none of the known fields
            message = "";
            try {
                // The body reaches this point only as getMessage(), which the requests'
                // parseNetworkError fills with the response text. Text that is not JSON throws
                // here and leaves message empty.
                JSONObject obj = new JSONObject(error.getMessage());
                message = obj.getString("detail");

                // Exact string match; any other detail text is shown in a normal dialog.
                if (message.equals("Invalid token.")){
                    shouldShowDialog = false;

                    // Token rejected: back to sign-in
                    context.startActivity(new Intent(context, ApiSigninActivity.class)
                            .setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get non_field_errors, the last entry wins
            showCancelButton = true;
            try {
                JSONObject obj = new JSONObject(error.getMessage());

                JSONArray jsonArray = obj.getJSONArray("non_field_errors");
                // For example, ["a","b"] leaves message "b".
                for(int i=0, size =  jsonArray.length(); i< size; i++) {
                    message = jsonArray.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get email errors present, the last entry wins
            try {
                JSONObject obj = new JSONObject(error.getMessage());

                // Checked last, so an email error replaces both the detail and the
                // non_field_errors text.
                JSONArray jsonArray = obj.getJSONArray("email");
                for(int i=0, size =  jsonArray.length(); i< size; i++) {
                    message = jsonArray.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            title = "Information";

        }
        builder.setTitle(title);
        builder.setMessage(message);
        // Only the JSON branch sets this flag, so the typed errors offer "Try Again" alone.
        if (showCancelButton) {
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialog.dismiss();
                }
            });
        }
        // False only after an "Invalid token." detail, when sign-in has already been started.
        if(shouldShowDialog){
            builder.show();
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }


}
