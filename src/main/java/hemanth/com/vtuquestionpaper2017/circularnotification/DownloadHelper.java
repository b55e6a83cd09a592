/*
 * Saves circular files to a Vtu folder in shared external storage through the system
 * DownloadManager. downloadFile strips the characters in the illegal set from the name and
 * truncates it. It then makes sure the folder exists via getVtuDirectory and enqueues a request
 * whose notification stays visible after completion.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class DownloadHelper {
    @SuppressLint("NewApi")
    public static File getVtuDirectory(String childDirectory) {
        // Builds the Vtu folder under the external storage root and creates it, with any missing
        // parents, when it is absent.
        File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/Vtu");

        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }


    /**
     * Queues a download of url into the public Vtu folder, named after paperName. An exception is
     * shown to the user as a failure toast; the caller gets no failure signal.
     */
    public static void downloadFile(Context context, String title, String paperName, String url) {
        // A null url, or one of 10 characters or fewer, is ignored without a toast.
        if (url != null && url.length() > 10) {
            try {
                String fileName = sanitizeFileName(paperName);
                // Keeps at most the first 25 characters of the sanitized name; for example, a
                // 40-character name becomes its first 25. No extension is added, so the file has
                // one only if those 25 characters include it.
                fileName = fileName.substring(0, Math.min(25, fileName.length()));

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // makes sure the target folder exists
                getVtuDirectory("k");
                request.setDescription(fileName);
                request.setTitle(fileName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                String postfix = "/Vtu/";
                Toast.makeText(context, "Download to: " + postfix + fileName, Toast.LENGTH_LONG).show();
                // The download manager writes into the Vtu folder under the public external
                // storage root, the folder getVtuDirectory creates.
                request.setDestinationInExternalPublicDir(postfix, fileName);
                downloadManager.enqueue(request);
            } catch (Exception ex) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
            }
        }
    }


    public static String sanitizeFileName(String name) {
        String ILLEGAL_CHARACTERS = "|\\?*#<\":>+[]/'";

        StringBuilder res_name = new StringBuilder();

        // Drops each character found in ILLEGAL_CHARACTERS and keeps the rest in order, so "a/b:c"
        // becomes "abc". A null name throws, which downloadFile turns into its failure toast.
        for (char cur_char : name.toCharArray()) {
            if (ILLEGAL_CHARACTERS.indexOf(cur_char) == -1)
                res_name.append(cur_char);
        }

        return res_name.toString();
    }
}
