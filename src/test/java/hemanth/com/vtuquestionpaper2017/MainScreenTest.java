/*
 * Drives MainActivity against the test server. It covers the drawer header and each drawer row,
 * the bottom tabs, and the home tab's counters, slider and branch list. It also covers the result
 * badge, the notifications badge lit by a local broadcast, the branch prompt for a user without a
 * branch, and the help page. The helpers open the activity with a given intent, read preferences
 * "M", find drawer rows by label after forcing a tall layout, search the view tree depth first for
 * a non-empty view of a type, and read the slider's click count from server state. Within a test
 * the order matters, because most checks look at the activity that the previous click started.
 */
package hemanth.com.vtuquestionpaper2017;

import static hemanth.com.vtuquestionpaper2017.TestSupport.serverState;
import static hemanth.com.vtuquestionpaper2017.TestSupport.signIn;
import static hemanth.com.vtuquestionpaper2017.TestSupport.started;
import static hemanth.com.vtuquestionpaper2017.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.DownloadedFiles.QpDownloadedActivity;
import hemanth.com.vtuquestionpaper2017.calculateAvarage.CalculateAvarge;
import hemanth.com.vtuquestionpaper2017.circularnotification.AdministrationNotification;
import hemanth.com.vtuquestionpaper2017.feedbacks.FeedBack;
import hemanth.com.vtuquestionpaper2017.fragments.NewsFragment;
import hemanth.com.vtuquestionpaper2017.secondMainPageMaterials.SecondMainActivity;
import hemanth.com.vtuquestionpaper2017.usn.UsnTaken;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen (MainActivity and its tabs) against the stand-in server, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity open(Intent intent) {
        // setup() runs through resume, so the drawer, tabs and fragments are in place.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        // These are the same preferences that hold userInfo, key, branch and cou for the tests
        // below.
        return RuntimeEnvironment.getApplication().getSharedPreferences("M", Context.MODE_PRIVATE);
    }

    /** The drawer's row that shows this name (the drawer's list laid out tall enough for all rows). */
    private static View drawerItem(MainActivity activity, String name) {
        // find passes over empty RecyclerViews, so this returns the first one that has items.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // An exact 800×2400 layout makes the RecyclerView create a child for every drawer row. At
        // its usual size, rows past the bottom would not exist and the search would miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.material_drawer_name);
            // Rows without a name label fail the null check and are skipped.
            if (label != null && label.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no drawer item " + name);
    }

    private static void clickDrawer(MainActivity activity, String name) {
        drawerItem(activity, name).performClick();
        // Idling runs the work the click posted, such as starting an activity, before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type that shows something (a list with items), depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        // A match alone is not enough: a RecyclerView with zero items is passed over. With an
        // empty list ahead of a filled one, the filled one is returned.
        if (type.isInstance(view) && !(view instanceof RecyclerView && ((RecyclerView) view).getAdapter().getItemCount() == 0)) {
            return type.cast(view);
        }
        // The search is depth first, so a match inside an earlier child wins over a later sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static int sliderClicks() {
        try {
            // Reads the clicks field of the first slider entry.
            return new JSONArray(serverState("slider.json")).getJSONObject(0).getInt("clicks");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void drawerShowsTheUserAndEveryItemDoesItsJob() throws Exception {
        MainActivity activity = open(signIn("asha.rao@example.com", "asha12345"));
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.material_drawer_account_header_name)).getText().toString());
        assertEquals("asha.rao@example.com", ((TextView) activity.findViewById(R.id.material_drawer_account_header_email)).getText().toString());

        clickDrawer(activity, "Home");
        // Home restarts MainActivity with CLEAR_TOP instead of stacking another copy.
        assertTrue((started(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        clickDrawer(activity, "College Code");
        started(CollegeCodes.class);
        clickDrawer(activity, "College USN Finder");
        started(WebHtmlActivity.class);
        clickDrawer(activity, "Calculate the average");
        started(CalculateAvarge.class);
        clickDrawer(activity, "VTU old Results");
        started(UsnTaken.class);
        clickDrawer(activity, "Share The App");
        // Share wraps a send intent in a chooser, and the text checked is the wrapped intent's.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Download the VTU Resources app"));
        // Both rows open a dialog that its yesButton closes.
        for (String dialogItem : new String[] {"Hire me", "contact"}) {
            clickDrawer(activity, dialogItem);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.yesButton).performClick();
            assertFalse(dialog.isShowing());
        }
        clickDrawer(activity, "Pay");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDrawer(activity, "Privacy policy");
        // The privacy dialog hosts a WebView, which is found inside the dialog's own window.
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("http://www.app-pages.example/privacy/privacy_policy_vtu_res.html", shadowOf(page).getLastLoadedUrl());

        // A guest sees the guest texts, and Download Papers counts the files of the downloads folder.
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Two files in the folder, so the Download Papers badge should read "2".
        assertTrue(new File(folder, "a.pdf").createNewFile() && new File(folder, "b.pdf").createNewFile());
        MainActivity guest = open(TestSupport.skip());
        assertEquals("you did not log in", ((TextView) guest.findViewById(R.id.material_drawer_account_header_email)).getText().toString());
        assertEquals("2", ((TextView) drawerItem(guest, "Download Papers").findViewById(R.id.material_drawer_badge)).getText().toString());
        clickDrawer(guest, "Download Papers");
        started(QpDownloadedActivity.class);
    }

    @Test
    public void circularsItemOpensTheCircularsScreen() {
        MainActivity activity = open(signIn("asha.rao@example.com", "asha12345"));
        clickDrawer(activity, "Circulars");
        started(AdministrationNotification.class);
    }

    @Test
    public void everyBottomTabShowsItsFragment() {
        MainActivity activity = open(signIn("asha.rao@example.com", "asha12345"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        activity.findViewById(R.id.bottomBarItemThree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);
        activity.findViewById(R.id.bottomBarItemTwo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
        activity.findViewById(R.id.bottomBarItemOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void homeTabShowsCountsAndSliderCountsClicksAndProceedsWithABranch() throws Exception {
        MainActivity activity = null;
        for (boolean guest : new boolean[] {true, false}) {
            // The guest pass runs first and the signed-in pass second. activity keeps the
            // signed-in one for the branch check after the loop.
            MainActivity shown = activity = open(guest ? TestSupport.skip() : signIn("kiran.shetty@example.com", "kiran12345"));
            JSONObject info = new JSONObject(prefs().getString("userInfo", ""));
            int downloaded = info.getJSONObject("total_qp_downloaded").getInt("total_qp_downloaded");
            // %,d adds grouping separators; in an English locale, 12345 is shown as "12,345+".
            assertEquals(String.format("Question Papers Downloaded : %,d+", downloaded), ((TextView) shown.findViewById(R.id.totalQp)).getText().toString());
            assertEquals(String.format("Total Question Papers : %,d+", info.getInt("total_qp_count")), ((TextView) shown.findViewById(R.id.totalQpCount)).getText().toString());
            View slider = shown.findViewById(R.id.image);
            // Picasso hands its results over in delayed batches: let the clock run
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return slider.getVisibility() == View.VISIBLE && shown.findViewById(R.id.circle).getVisibility() == View.GONE;
            });

            assertEquals("PicassoDrawable", ((ImageView) slider).getDrawable().getClass().getSimpleName()); // loaded, not the placeholder

            // a guest's click is counted by the a- form (there is no token yet), then a signed-in one's with the token
            int clicks = sliderClicks();
            slider.performClick();
            // The server count is compared with the value read just before the click.
            waitFor(() -> sliderClicks() > clicks);
            Intent view = shadowOf(shown).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The click opens the clicked_url stored in the profile's slider_image_info.
            assertEquals(info.getJSONObject("slider_image_info").getString("clicked_url"), view.getDataString());
        }

        ListView list = activity.findViewById(R.id.simpleListView);
        View row = list.getAdapter().getView(3, null, list); // the header, then C, P, CS
        assertEquals("Computer Science and Engineering", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Proceed stores the branch code and its full name, then opens SecondMainActivity.
        row.findViewById(R.id.proceed).performClick();
        started(SecondMainActivity.class);
        assertEquals("CS", prefs().getString("branch", null));
        assertEquals("Computer Science and Engineering", prefs().getString("full_branch", null));
    }

    @Test
    public void resultBadgeShowsTheGapToTheFetchedCountAndMenuIconsOpenTheirScreens() {
        Intent launch = signIn("asha.rao@example.com", "asha12345");
        // cou is stored before launch, so the first badge computation uses it.
        prefs().edit().putInt("cou", 4).commit();
        MainActivity activity = open(launch);
        // the stand-in has 3 result notices: once they are fetched the badge shows 4 - 3
        waitFor(() -> activity.badgeView.getVisibility() == View.VISIBLE && "1".equals(activity.badgeView.getText().toString()));
        // cou, result count (0 until the fetch is done), badge shown (0: hidden)
        int[][] couCountShown = {{4, 8, 4}, {4, 0, 0}, {3, 3, 0}, {0, 150, 99}};
        // Each case sets cou and resultCount, rebuilds the menu, and checks the badge. From the
        // table: 4 and 8 show "4", a count of 0 hides it, 3 and 3 hide it, and 0 and 150 show
        // "99".
        for (int[] c : couCountShown) {
            prefs().edit().putInt("cou", c[0]).commit();
            // resultCount is set by reflection, so a count can be forced without another fetch.
            ReflectionHelpers.setField(activity, "resultCount", c[1]);
            // The badge is expected to be recomputed when the menu is rebuilt; idling lets that
            // rebuild run.
            activity.invalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2] != 0, activity.badgeView.getVisibility() == View.VISIBLE);
            // The text is checked only when the badge is shown.
            if (c[2] != 0) assertEquals("" + c[2], activity.badgeView.getText().toString());
        }

        // The download menu item opens the downloaded files screen.
        shadowOf(activity).clickMenuItem(R.id.action_downlode);
        started(QpDownloadedActivity.class);
        ((View) activity.badgeView.getParent()).performClick();
        started(VtuResultNotificationActivity.class);
    }

    @Test
    public void withNoStoredUserTheHomeTabOpensWithItsHeaderText() {
        // An empty intent with no stored user: the home tab keeps its bare header text with no
        // count.
        MainActivity activity = open(new Intent());
        assertEquals("Question Papers Downloaded", ((TextView) activity.findViewById(R.id.totalQp)).getText().toString());
    }

    @Test
    public void aMessageLightsTheNotificationsTabBadge() {
        MainActivity activity = open(signIn("asha.rao@example.com", "asha12345"));
        assertEquals(View.GONE, activity.badge.getVisibility());
        // A local broadcast on this action with a message raises the notifications badge to 1.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("sample.com.vtuquestionpaper2017_FCM-MESSAGE").putExtra("message", "Results are out"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.badge.getVisibility());
        assertEquals("1", activity.badge.getText().toString());
        // The badge hangs under the third bottom tab.
        assertEquals(R.id.bottomBarItemThree, ((View) activity.badge.getParent()).getId());
    }

    @Test
    public void aUserWithoutBranchChoosesOneAndTheProfileIsStored() throws Exception {
        // a run before this one may have stored his branch: clear it by the same PUT
        signIn("ravi.kumar@example.com", "ravi12345");
        // A one-element array serves as a holder that the callback lambda can write into.
        String[] answer = new String[1];
        // Passes the key that the sign-in just before stored in preferences.
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).submitUserDetails("Ravi", "Kumar", "", "https://www.app-backend.example/api/v1/profile/", prefs().getString("key", null), r -> answer[0] = r);
        // Waits for the callback, so the reset has landed before the next sign-in.
        waitFor(() -> answer[0] != null);

        open(signIn("ravi.kumar@example.com", "ravi12345"));
        // Opening the activity for a user without a branch shows the branch chooser as the latest
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, 1, 1); // C-Cycle, sent as C
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thank you for opinion ", ShadowToast.getTextOfLatestToast());
        // The chosen branch reaches the server profile asynchronously, hence the wait on the
        // profile lookup below.
        waitFor(() -> "C".equals(ravi().optString("stream_name")));
    }

    private static JSONObject ravi() {
        // Users are matched by email. The profile of the first match is returned, or null if none
        // matches.
        try {
            JSONArray users = new JSONArray(serverState("users.json"));
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("email").equals("ravi.kumar@example.com")) return users.getJSONObject(i).getJSONObject("profile");
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void helpShowsTheVersionTermsAndFeedback() {
        MainActivity activity = open(signIn("asha.rao@example.com", "asha12345"));
        clickDrawer(activity, "Help");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HelpFragment);
        // bottomBar is static. The Help page hides its bar.
        assertEquals(View.GONE, MainActivity.bottomBar.getBar().getVisibility());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        activity.findViewById(R.id.Terms).performClick();
        // Terms opens a dialog whose text sits in the platform's message view.
        assertEquals("\u00a9 2017-2019 All Rights Reserved", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        activity.findViewById(R.id.feedback).performClick();
        started(FeedBack.class);
    }
}
