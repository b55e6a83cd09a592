/*
 * Exercises the screen that lists downloaded papers. Two empty files in the app's external
 * downloads folder must show as two rows, and clicking a row opens its file through a PDF view
 * intent. The action mode's delete and rename actions must change both the folder and the list. A
 * second instance of the screen then checks that, after one listed file is removed from disk,
 * clicking the other row still opens that row's own file.
 */
package hemanth.com.vtuquestionpaper2017.DownloadedFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.TestSupport;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QpDownloadedActivityTest {

    @Test
    public void listsOpensDeletesAndRenamesTheDownloadedFiles() throws Exception {
        // Permissions are granted first because the screen reads the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Where the host's DownloadManager puts the papers on this API level.
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // createNewFile returns false if the file already exists, so these asserts also catch
        // leftover files.
        assertTrue(new File(folder, "Computer Networks_June_July_2018.pdf").createNewFile());
        assertTrue(new File(folder, "Database Management System_Dec 2018_Jan 2019_2019.pdf").createNewFile());

        QpDownloadedActivity screen = Robolectric.buildActivity(QpDownloadedActivity.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, list.getCount());
        // The names are read from the adapter because the row order is whatever the screen
        // produces.
        String first = ((DownloadedFileItem) list.getItemAtPosition(0)).getName();
        String second = ((DownloadedFileItem) list.getItemAtPosition(1)).getName();

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Canonical files are compared so that the URI's last segment is checked against the first
        // row's file whatever form its path takes.
        assertEquals(new File(folder, first).getCanonicalFile(), new File(folder, open.getData().getLastPathSegment()).getCanonicalFile());

        // Checking an item starts the action mode. Its menu views reach the decor view only once
        // the mode is shown, hence the wait.
        list.setItemChecked(0, true);
        TestSupport.waitFor(() -> screen.getWindow().getDecorView().findViewById(R.id.delete) != null);
        screen.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        assertFalse(new File(folder, first).exists());
        // After the delete, only the second file is listed.
        assertEquals(1, list.getCount());

        list.setItemChecked(0, true);
        TestSupport.waitFor(() -> screen.getWindow().getDecorView().findViewById(R.id.write) != null);
        screen.getWindow().getDecorView().findViewById(R.id.write).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.input);
        // The rename dialog is prefilled with the current file name.
        assertEquals(second, name.getText().toString());
        name.setText("DBMS 2019.pdf");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> new File(folder, "DBMS 2019.pdf").exists());
        // The folder holds only the renamed file, so the old name was moved, not copied.
        assertEquals(Arrays.asList("DBMS 2019.pdf"), Arrays.asList(folder.list()));
        // The list shows the new name without reopening the screen.
        assertEquals("DBMS 2019.pdf", ((DownloadedFileItem) list.getItemAtPosition(0)).getName());

        // a listed paper removed from the folder elsewhere: the other row still opens its own file
        assertTrue(new File(folder, "Computer Networks_June_July_2018.pdf").createNewFile());
        QpDownloadedActivity again = Robolectric.buildActivity(QpDownloadedActivity.class).setup().visible().get();
        ListView rows = again.findViewById(R.id.PhoneImageGrid);
        // Row 1's name is kept before row 0's file is deleted behind the screen's back.
        String kept = ((DownloadedFileItem) rows.getItemAtPosition(1)).getName();
        assertTrue(new File(folder, ((DownloadedFileItem) rows.getItemAtPosition(0)).getName()).delete());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The click on row 1 still opens row 1's file; the missing file does not shift positions.
        assertEquals(kept, shadowOf(again).getNextStartedActivity().getData().getLastPathSegment());
    }
}
