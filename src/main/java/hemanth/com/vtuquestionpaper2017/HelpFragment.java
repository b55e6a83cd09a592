package hemanth.com.vtuquestionpaper2017;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import hemanth.com.vtuquestionpaper2017.feedbacks.FeedBack;

public class HelpFragment extends Fragment implements View.OnClickListener {


      TextView termsText;
      TextView feedbackText;
      TextView versionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug("Help","onCreateView");

        View view = inflater.inflate(R.layout.activity_help, container, false);
        termsText = view.findViewById(R.id.Terms);
        termsText.setOnClickListener(this);
        feedbackText = view.findViewById(R.id.feedback);
        feedbackText.setOnClickListener(this);
        versionText = view.findViewById(R.id.version);


        // The version is looked up for this app's own package with no extra flags. If the lookup
        // throws NameNotFoundException, the label keeps "not available".
        PackageManager manager = getContext().getApplicationContext().getPackageManager();
        PackageInfo info = null;
        String versionName = "not available";
        try {
            info = manager.getPackageInfo(
                    getContext().getApplicationContext().getPackageName(), 0);
             versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionText.setText(versionName);
        Logger.debug("Help","onCreateView");
        return view;


    }

    @Override
    public void onClick(View view) {

        // Only Terms and feedback register this listener, so the else branch handles the feedback
        // text.
        if (view.getId() == R.id.Terms) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

            dialogBuilder.setTitle("VTU Resources APP");
            String msg = "\u00a9 2017-2019 All Rights Reserved";
            dialogBuilder.setMessage(msg);
            dialogBuilder.setCancelable(true);
            // The empty handler still adds an ok button, and pressing it closes the dialog.
            // Because the dialog is cancelable, back or an outside tap closes it as well.
            dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialogBuilder.show();

        } else {
            Intent send = new Intent(getContext(), FeedBack.class);
            startActivity(send);

        }

    }
}
