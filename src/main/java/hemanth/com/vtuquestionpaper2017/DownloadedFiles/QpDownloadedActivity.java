/*
 * Lists the files in a download folder and opens a tapped file as a PDF in another app. In a
 * multi-select action mode it deletes the checked files or renames exactly one.
 * loadDownloadedFiles first makes sure the storage permissions are granted; if any are missing it
 * requests them and returns, and the permission callback calls it again after a grant. It chooses
 * the folder by Android version, fills fileItems for a FileListAdapter, and stores the folder in
 * downloadDir, where the delete and rename handlers look files up by exact name. onCreate loads a
 * banner ad and an interstitial ad. Back shows the interstitial if it has loaded and finishes the
 * activity once the ad is dismissed.
 */
package hemanth.com.vtuquestionpaper2017.DownloadedFiles;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields are shared by the listeners created in loadDownloadedFiles. selectedFileName and
 * renameInput carry state from the action-mode handler into the rename dialog's OK click.
 */
public class QpDownloadedActivity extends AppCompatActivity {

    TextView emptyView;
    ListView listView;
    /**
     * This same list instance is handed to the adapter, so clearing and refilling it after a
     * rename changes what the list shows once notifyDataSetChanged runs.
     */
    List<DownloadedFileItem> fileItems = new ArrayList<>();
    Toolbar toolbar;
    EditText renameInput;
    // absolute paths of the listed files
    ArrayList<String> filePaths = new ArrayList<>();
    // names of the listed files
    ArrayList<String> fileNamesList = new ArrayList<>();
    File[] downloadedFiles;
    File[] storageFiles;
    String renameText;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Set from the checked item in the delete and rename paths. The rename OK handler compares
     * folder entries against it when the button is pressed.
     */
    String selectedFileName;
    String[] fileNames;
    /**
     * Created in loadDownloadedFiles only after the permissions pass. The click, action-mode and
     * dialog listeners all use it.
     */
    FileListAdapter adapter;
    // the folder the list was read from; delete and rename act in it
    File downloadDir;

    @Override
    public void onBackPressed() {
        // If no ad has loaded, the activity finishes at once. Otherwise the ad is shown and the
        // listener below finishes the activity later.
        if (!interstitialAd.isAdLoaded()) {
            finish();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

        // The listener is attached after show(). onInterstitialDismissed runs when the user closes
        // the ad and ends the activity then. The other callbacks do nothing.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Returns true only when both read and write storage are already granted. Otherwise it
     * requests just the missing permissions with request code 1, which onRequestPermissionsResult
     * handles, and returns false so the caller skips loading for now.
     */
    private boolean checkStoragePermission() {
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (listPermissionsNeeded.isEmpty()) return true;
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                1);
        return false;
    }

    /**
     * Does nothing beyond the permission request while access is missing. When access is granted
     * it sets downloadDir, builds one fileItems row per folder entry, and installs the adapter and
     * both listeners on listView.
     */
    protected void loadDownloadedFiles() {
        if (checkStoragePermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q and above: the app's own Download folder on external storage
                downloadDir = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
            } else {
                // below Android Q: the "Vtu" folder on the memory card
                downloadDir = new File(Environment.getExternalStorageDirectory(), "Vtu");
            }
            Logger.debug("QpDownloadedActivity", "file:" + downloadDir);
            // If the folder does not exist, no rows are added and the empty message below is
            // shown.
            if (downloadDir.isDirectory()) {
                downloadedFiles = downloadDir.listFiles();
                String[] names = new String[downloadDir.listFiles().length];

                for (File listFile : downloadedFiles) {
                    Logger.debug("QpDownloadedActivity", "listFile 1------------:" + listFile.getAbsolutePath());
                    filePaths.add(listFile.getAbsolutePath());

                    Logger.debug("QpDownloadedActivity", "listFile Names--:" + listFile.getName());
                    Logger.debug("QpDownloadedActivity", "listFile Size--:" + listFile.length());

                    fileNamesList.add(listFile.getName());

                    // Adding item in listview
                    final String size = listFile.length() / 1024 + "KB";

                    // The size line above is whole kilobytes by integer division, so 2047 bytes
                    // shows "1KB" and 1000 bytes shows "0KB". The time keeps only hour, minute and
                    // AM/PM, so files from different days can show the same time.
                    final Date file_date = new Date(listFile.lastModified());
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                    final String time = format.format(file_date);
                    Logger.debug("QpDownloadedActivity", "listFile Date--:" + time);
                    // Row positions follow the order that listFiles returned, which is not sorted
                    // here. The click and action-mode handlers rely on fileItems positions
                    // matching the rows on screen.
                    final DownloadedFileItem fileItem = new DownloadedFileItem("" + listFile.getName(), "" + time, size);
                    fileItems.add(fileItem);
                }
            }
            // The empty message is decided only from the rows gathered in this call's loop.
            if (fileItems.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No file downloaded yet");
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // The adapter wraps fileItems itself, so later edits to that list reach the screen
            // after notifyDataSetChanged.
            adapter = new FileListAdapter(this, R.layout.gelleryitem, fileItems);
            listView.setAdapter(adapter);
            // In this mode a long press starts the action mode handled by the
            // MultiChoiceModeListener below. Plain taps reach the click listener while no action
            // mode is active.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view,
                                        final int position, final long id) {
                    // ActivityNotFoundException means no installed app accepts the view intent for
                    // a PDF, and a toast asks the user to install a reader.
                    try {
                        // On Q and later, the file is the row's name in the app's download
                        // folder. Older versions build the path from the row's name under "Vtu".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            File folder = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Other apps receive the file through a FileProvider content URI plus
                            // FLAG_GRANT_READ_URI_PERMISSION instead of a direct path.
                            // getUriForFile throws IllegalArgumentException for a file outside the
                            // paths configured for that authority.
                            intent.setDataAndType(FileProvider.getUriForFile(QpDownloadedActivity.this,
                                    getString(R.string.file_provider_authority), new File(folder, fileItems.get(position).getName())), "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            File pdfFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vtu/" + fileItems.get(position).getName());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = FileProvider.getUriForFile(QpDownloadedActivity.this, getString(R.string.file_provider_authority), pdfFile);
                            intent.setDataAndType(uri, "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else {
                            // Below O, a plain file URI is sent through a chooser. setFlags
                            // replaces all flags with NO_HISTORY, which keeps the viewer out of
                            // the back stack once the user leaves it.
                            File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vtu/" + fileItems.get(+position).getName());
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            Logger.debug("QpDownloadedActivity", "on file :" + file2);
                            intent.setDataAndType(Uri.fromFile(file2), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            Intent chooser = Intent.createChooser(intent, "Open pdf in Readers");
                            startActivity(chooser);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Please Install Any Pdf Reader or Viewer", Toast.LENGTH_LONG).show();
                    }

                }
            });
            listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                      long id, boolean checked) {
                    // The title uses the ListView's own checked count. toggleChecked flips the
                    // adapter's separate set, which the row tint, delete and rename all read.
                    mode.setTitle(listView.getCheckedItemCount() + " Selected");
                    adapter.toggleChecked(position);
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // The inflated menu supplies the delete and write items handled in
                    // onActionItemClicked.
                    mode.getMenuInflater().inflate(R.menu.menu_main_delete, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed here.
                    return false;
                }

                @SuppressLint("NonConstantResourceId")
                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    // Handled items return true after the switch. Any other id returns false so it
                    // is passed on to other handlers.
                    switch (item.getItemId()) {
                        case R.id.delete:
                            SparseBooleanArray selected = adapter.getCheckedItems();
                            // SparseBooleanArray keys are sorted ascending, so walking down from
                            // the highest index removes higher positions first. The lower keys
                            // still point at the same items, because removing a later item does
                            // not shift earlier ones.
                            for (int i = selected.size() - 1; i >= 0; i--) {
                                if (selected.valueAt(i)) {
                                    DownloadedFileItem selectedItem = adapter.getItem(selected.keyAt(i));
                                    // The row leaves the list before the file is touched, so it
                                    // disappears even if deleting the file fails.
                                    adapter.remove(selectedItem);
                                    if (selectedItem != null) selectedFileName = selectedItem.getName();
                                    Logger.debug("QpDownloadedActivity", "deletename 1------------:" + selectedFileName);
                                    // The file to delete is matched by exact name inside the
                                    // folder the list was read from.
                                    File vtuDir = downloadDir;
                                    Logger.debug("QpDownloadedActivity", "file:" + vtuDir);
                                    if (vtuDir.isDirectory()) {
                                        // The folder is listed again for each selected item, and
                                        // only an entry whose name exactly equals selectedFileName
                                        // is deleted. The result of delete is only logged.
                                        storageFiles = vtuDir.listFiles();
                                        for (File listFile : storageFiles) {
                                            Logger.debug("QpDownloadedActivity", "listFile 1------------:" + listFile.getAbsolutePath());
                                            Logger.debug("QpDownloadedActivity", "listFile Names--:" + listFile.getName());
                                            if (selectedFileName.equals(listFile.getName())) {
                                                File file = new File(listFile.getAbsolutePath());
                                                boolean deleted = file.delete();
                                                if (deleted) {
                                                    Logger.debug("QpDownloadedActivity", "file Deleted :" + listFile.getAbsolutePath());
                                                } else {
                                                    Logger.debug("QpDownloadedActivity", "file not Deleted :" + listFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Ending the action mode triggers onDestroyActionMode, which clears
                            // the adapter's checked set and removes the highlight.
                            mode.finish();
                            break;

                        case R.id.write:
                            // Because the adapter stores only true entries, size() is the number
                            // of checked rows. The rename dialog opens only when that count is
                            // exactly 1; any other count shows a centred toast and ends the mode.
                            SparseBooleanArray checkedPositions = adapter.getCheckedItems();
                            int checkedCount = checkedPositions.size();
                            Logger.debug("QpDownloadedActivity", "collected item size -->" + checkedCount);
                            if (checkedCount == 1) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(QpDownloadedActivity.this);
                                alertDialog.setTitle("Rename to");
                                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                                View convertView = inflater.inflate(R.layout.text_inpu_password, null, false);

                                renameInput = convertView.findViewById(R.id.input);
                                // This reads the input right after inflation, before anything is
                                // typed or prefilled.
                                renameText = renameInput.getText().toString();

                                Logger.debug("QpDownloadedActivity", "asd---" + renameText);

                                // prefill the input with the name of the selected file
                                for (int i = checkedCount - 1; i >= 0; i--) {
                                    if (checkedPositions.valueAt(i)) {
                                        DownloadedFileItem selectedItem =  adapter.getItem(checkedPositions.keyAt(i));
                                        if (selectedItem != null) selectedFileName = selectedItem.getName();
                                        Logger.debug("QpDownloadedActivity", "Rename 1------------:" + selectedFileName);

                                        // The selected name is looked up in downloadDir, and the
                                        // input is prefilled only when that file exists. The user
                                        // then edits the full name from getName, extension
                                        // included.
                                        final File f = downloadDir;
                                        Logger.debug("QpDownloadedActivity", "file:" + f);

                                        if (f.isDirectory()) {
                                            storageFiles = f.listFiles();
                                            for (final File listFile : storageFiles) {
                                                Logger.debug("QpDownloadedActivity", "listFile 1 full path ------------:" + listFile.getAbsolutePath());
                                                Logger.debug("QpDownloadedActivity", "listFile   Names with dot pdf--:" + listFile.getName());
                                                if (selectedFileName.equals(listFile.getName())) {
                                                    File editFile = new File(listFile.getAbsolutePath());
                                                    if (editFile.exists()) {
                                                        renameInput.setText(listFile.getName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                alertDialog.setView(convertView);
                                // On OK, the file in downloadDir named selectedFileName is renamed
                                // within the same folder to the typed text. If renameTo returns
                                // false, only a log line is written and the action mode stays
                                // open.
                                alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The typed text is read from renameInput when OK is
                                        // clicked, not when the dialog was built.
                                        final File f1 = downloadDir;
                                        Logger.debug("QpDownloadedActivity", "file:" + f1);

                                        if (f1.isDirectory()) {
                                            for (final File listFile1 : f1.listFiles()) {
                                                Logger.debug("QpDownloadedActivity", "listFile 1------------:" + listFile1.getAbsolutePath());
                                                Logger.debug("QpDownloadedActivity", "listFile Names--:" + listFile1.getName());

                                                // from and to are built for every listed file, but
                                                // renameTo runs only for the entry named
                                                // selectedFileName. The new name is the raw text in
                                                // the box, so "a.pdf" edited to "b" stays "b".
                                                File from = new File(f1, "" + listFile1.getName());
                                                File to = new File(f1, "" + renameInput.getText().toString());
                                                Logger.debug("QpDownloadedActivity", "from---------------------------" + from);
                                                Logger.debug("QpDownloadedActivity", "to---------------------------" + to);
                                                Logger.debug("QpDownloadedActivity", "hj---------------------------" + selectedFileName);

                                                if (listFile1.getName().equals(selectedFileName)) {
                                                    if (from.renameTo(to)) {
                                                        Logger.debug("QpDownloadedActivity", "true----------------------------");
                                                        // After a successful rename, fileItems is rebuilt
                                                        // from a fresh listing of the folder, using the same
                                                        // KB and hour:minute formats as loadDownloadedFiles.
                                                        // The adapter still wraps this list, so
                                                        // notifyDataSetChanged shows the new names.
                                                        fileItems.clear();
                                                        Logger.debug("QpDownloadedActivity", "file:" + f1);
                                                        if (f1.isDirectory()) {
                                                            File[] files = f1.listFiles();
                                                            fileNames = new String[f1.listFiles().length];

                                                            for (File listFile : files) {
                                                                Logger.debug("QpDownloadedActivity", "while ok click listFile 1------------:" + listFile.getAbsolutePath());
                                                                Logger.debug("QpDownloadedActivity", " while ok click listFile Names--:" + listFile.getName());
                                                                // Adding item in listview

                                                                final String size = listFile.length() / 1024 + "KB";

                                                                final Date file_date = new Date(listFile.lastModified());
                                                                SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                                                                final String time = format.format(file_date);
                                                                Logger.debug("QpDownloadedActivity", "listFile Date--:" + time);
                                                                final DownloadedFileItem fileItem = new DownloadedFileItem("" + listFile.getName(), "" + time, size);
                                                                fileItems.add(fileItem);
                                                            }
                                                        }
                                                        // Finishing the mode clears the checked set through
                                                        // onDestroyActionMode before the list is redrawn.
                                                        mode.finish();
                                                        adapter.notifyDataSetChanged();
                                                    } else
                                                        Logger.debug("QpDownloadedActivity", "false---------------------");
                                                }

                                            }

                                        }
                                    }
                                });
                                alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel closes the dialog and ends the action mode, which
                                        // also clears the checked rows. No file is changed.
                                        dialog.cancel();
                                        mode.finish();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                // Reached whenever the adapter's checked count is anything other
                                // than one.
                                Toast toast = Toast.makeText(getApplicationContext(), "Rename Only one File At A Time", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                mode.finish();
                            }
                            break;

                        default:
                            return false;
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // This runs however the mode ends, whether by delete, rename, cancel or the
                    // system, so the highlight never outlives the action mode.
                    adapter.clearCheckedItems();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before loadDownloadedFiles runs, because it writes to
        // emptyView and listView.
        setContentView(R.layout.activity_download_file_show2);

        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.noconnection);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = findViewById(R.id.PhoneImageGrid);

        // If permission is still missing, this only starts the request, and the list is filled
        // later from onRequestPermissionsResult.
        loadDownloadedFiles();

        // Facebook adview
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.admob_adview);
        // The test device is registered only when Logger.infoEnabled is set, in the same way for
        // both ad types.
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Facebook interstitial
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if (Logger.infoEnabled)
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are destroyed before super.onDestroy. The null checks cover the case
        // where onCreate did not reach their creation.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than menulistview, including the toolbar's up arrow, finishes the
        // activity before the default handling runs.
        if (item.getItemId() == R.id.menulistview) {
            Toast.makeText(getApplicationContext(), "menulistview", Toast.LENGTH_LONG).show();
            return true;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.debug("QpDownloadedActivity", "Permission callback called-------");
        switch (requestCode) {
            // Request code 1 matches the request made in checkStoragePermission.
            case 1: {
                // Both permissions start as granted because checkStoragePermission requests only
                // the missing ones. If only write was requested, the results cover just write, and
                // read keeps its default of granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, leaves the screen as
                // it is with no dialog.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        Logger.debug("QpDownloadedActivity", "Memory card permission to save downloaded papers permission granted");
                        // With both permissions granted, the list, adapter and listeners are built
                        // now.
                        loadDownloadedFiles();
                    } else {
                        Logger.debug("QpDownloadedActivity", "Memory card permission to save downloaded papers permissions are not granted ask again ");
                        String message;
                        DialogInterface.OnClickListener listener;
                        // When no rationale should be shown after a denial, as when the user chose
                        // not to be asked again, both buttons close the screen. Otherwise OK asks
                        // again and Back closes the screen.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(QpDownloadedActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(QpDownloadedActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            message = "Go to settings and enable permissions";
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:  //close the screen
                                            finish();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:   //button negative means click cancel or no
                                            Logger.debug("QpDownloadedActivity", "BUTTON_NEGATIVE ");
                                            finish();
                                            break;
                                    }
                                }
                            };
                        }  else {
                            message = "To save downloaded file, the Storage Services Permission required for this app otherwise we can't save the file whichever you downloded";
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:  //retry
                                            // Asking again sends a new request with code 1, so the
                                            // result comes back through this same callback.
                                            checkStoragePermission();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:   //button negative means click cancel or no
                                            Logger.debug("QpDownloadedActivity", "BUTTON_NEGATIVE ");
                                            finish();
                                            break;
                                    }
                                }
                            };
                        }
                        showConfirmDialog(message, listener);
                    }
                }
            }
            break;
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside or pressing Back, so the user must pick a
     * button. Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Back", listener);
        builder.setCancelable(false);
        builder.create().show();
    }

}
