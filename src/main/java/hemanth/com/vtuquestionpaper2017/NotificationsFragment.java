/*
 * Lists stored notifications read from MessageStore by a background task, in reverse of the order
 * the query returns them. onCreateView builds the view and sets the "badge" preference to 1.
 * onActivityCreated runs after it and starts the task, so the list, spinner and status text
 * already exist. The task fills the shared list off the main thread, then either binds it through
 * NotificationAdapter or shows a no-notifications message.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hemanth.com.vtuquestionpaper2017.imagesLoad.MessageStore;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationsFragment extends Fragment {

    ListView listView;
    TextView emptyText;
    NotificationAdapter adapter;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * The list is shared between the task's background step and its main-thread step. It is
     * cleared at the start of each load, so repeated loads do not add duplicates.
     */
    ArrayList<NotificationItem> notifications = new ArrayList<>();
    ProgressBar progressBar;

    public static NotificationsFragment newInstance(int fragmentId) {
        Bundle args = new Bundle();
        NotificationsFragment fragment = new NotificationsFragment();
        Logger.debug("ThirdFragment", "static");
        args.putInt("argsInstance", fragmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("ThirdFragment","onDestroy");

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("ThirdFragment","onDestroyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("ThirdFragment","onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An AsyncTask instance can run only once, so a new one is made each time.
        LoadNotificationsTask task = new LoadNotificationsTask();
        task.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third, container, false);
        Logger.debug("ThirdFragment","onCreateView");

        preferences = getContext().getSharedPreferences("M", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Written with apply(), so the value is in memory at once and saved to disk later.
        preferencesEditor.putInt("badge", 1).apply();
        listView = view.findViewById(R.id.listfornotii);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyText = view.findViewById(R.id.loading);

        return view;
    }

    private class LoadNotificationsTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            // progressBar is null until onCreateView runs. The status text is shown together with
            // the spinner.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                MessageStore messageStore = new MessageStore(getContext());
                messageStore.open();

                notifications.clear();
                Cursor cursor = messageStore.queryMessages();
                while (cursor.moveToNext()) {
                    // Column 1 is the message text and column 2 its date. Column 0 is not read.
                    String text = cursor.getString(1);
                    String date = cursor.getString(2);

                    NotificationItem item = new NotificationItem(text, date);
                    notifications.add(item);
                }

                messageStore.close();
                cursor.close();
                // Reversing after the read puts the row the query returned last at the top: for
                // rows A, B, C, the list shows C, B, A.
                Collections.reverse(notifications);

            } catch (Exception e) {
                // On failure the list is shown with whatever was read
            }
            // The result is always null, so onPostExecute decides only from the list's size.
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            // A non-empty list is bound only while attached to an activity. The spinner and status
            // text are hidden either way.
            if(notifications.size() != 0) {
                if(getActivity() != null) {
                    adapter = new NotificationAdapter(getActivity(), notifications);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
            }
            else {
                // On an empty result the status text stays visible and switches to the
                // no-notifications string, and only the spinner is hidden.
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.NonotificationAvailable);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("ThirdFragment","onPause");
        // The loading indicators are hidden when the fragment pauses, and onResume does not show
        // them again.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("ThirdFragment","onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("ThirdFragment","onResume");

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("ThirdFragment","onStop");
    }
}
