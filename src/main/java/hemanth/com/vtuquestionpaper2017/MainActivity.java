/*
 * Runs the app's main screen: a toolbar with a notification badge, a side drawer that opens the
 * app's other screens and dialogs, a bottom bar whose taps swap one of three fragments into one
 * container, and a banner ad. On creation it reads the stored user info from shared preferences,
 * fills the drawer header from it, and may ask for the user's branch, which is then sent with a
 * stored token to a profile endpoint. A background task fetches a result list and stores its
 * length in resultCount, then rebuilds the options menu so the toolbar badge can compare that
 * length with the stored "cou" count. Messages that arrive as a local broadcast while the screen
 * is shown, or as a "message" extra in the launch intent, are saved with the day's date and light
 * a badge on the third tab. Preferences, badge views and name fields are shared by these paths, so
 * onCreate must set preferences and names before the drawer and menu read them.
 */
package hemanth.com.vtuquestionpaper2017;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.ncapdevi.fragnav.FragNavController;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarBadge;
import com.roughike.bottombar.OnTabClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hemanth.com.vtuquestionpaper2017.DownloadedFiles.QpDownloadedActivity;
import hemanth.com.vtuquestionpaper2017.calculateAvarage.CalculateAvarge;
import hemanth.com.vtuquestionpaper2017.circularnotification.AdministrationNotification;
import hemanth.com.vtuquestionpaper2017.fireBaseNotification.NotificationHelper;
import hemanth.com.vtuquestionpaper2017.imagesLoad.MessageStore;
import hemanth.com.vtuquestionpaper2017.fragments.NewsFragment;
import hemanth.com.vtuquestionpaper2017.cbscsyllabus.BranchActivity;
import hemanth.com.vtuquestionpaper2017.usn.UsnTaken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Created and loaded in onCreate and released in onDestroy.
     */
    private AdView adView;
    Toolbar toolbar;
    /**
     * Badge on the bottom bar tab at index 2. refreshBadge shows it when a message arrives.
     */
    BottomBarBadge badge;
    /**
     * Counter view inside the notification menu item. It is null until onCreateOptionsMenu first
     * runs, and updateBadge does nothing while it is null.
     */
    TextView badgeView;
    SharedPreferences preferences;
    /**
     * One editor taken in onCreate and reused for every write. Each write is followed by apply().
     */
    SharedPreferences.Editor editor;
    /**
     * Length of the fetched result list. It is written on the fetch task's background thread and
     * read when the menu is built, and it stays 0 until a fetch succeeds.
     */
    private int resultCount = 0;
    private String firstName;
    private String lastName;
    private String email;
    private JSONObject userInfo;
    /**
     * Index into stars_branch_array. It stays 0 if the user presses Ok without tapping a row.
     */
    private int selectedBranch = 0;
    private List<Fragment> fragments;
    /**
     * Wraps the same container as the tab fragments. It is used only to clear its stack when a tab
     * is tapped again.
     */
    private FragNavController fragmentPager;
    /**
     * Replaced with a fresh transaction on every tab tap, since a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Static, so each onCreate overwrites it with the bar attached to the newest instance.
     */
    public static BottomBar bottomBar;

    // Counts the entries directly inside the given folder
    private int countFiles(String location) {

        // A folder holding 3 files and 1 subfolder gives 4, whatever the subfolder contains,
        // because the value returned for a subfolder is not added to count.
        int count=0;
        File folder  = new File(location);

        // listFiles returns null when the path is missing, is not a directory, or cannot be read,
        // and that case is reported as an empty folder.
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            count++;

            Logger.debug("MainActivityForVenn", "aaaaaaaaaaa----------" + count);
            if (file.isDirectory()) {

                countFiles(file.getAbsolutePath());
            }
        }

        return count;

    }

    /**
     * Joins every line of the stream with no separator. For example, a body sent as "{\"Json\":"
     * on one line and "[1,2]}" on the next comes back as "{\"Json\":[1,2]}", which is enough for
     * the JSON parse that follows. An IOException is printed, and the text read up to that point
     * is still returned, possibly empty.
     */
    private String readStream(InputStream inputStream) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped input stream. The null check covers a
            // failure before the reader was created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * Started once from each onCreate. Its only effect is to update resultCount and ask for the
     * menu to be rebuilt.
     */
    private class ResultFetchTask extends AsyncTask<String, String, String> {
        String responseBody;

        @Override
        protected String doInBackground(String... params) {
            Logger.debug("MainActivityForVenn", "doInBackground from http ----> " + "");
            try {
                URL url = new URL("https://www.app-backend.example/api/v1/vtu-result");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request and blocks until the status arrives, which is
                // why this runs off the main thread.
                int status = conn.getResponseCode();
                Logger.debug("MainActivityForVenn", "response cose " + status);
                if (status == HttpURLConnection.HTTP_OK) {
                    responseBody = readStream(conn.getInputStream());
                    Logger.debug("MainActivityForVenn", "response from http ----> " + responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // A body without a "Json" array, or one that is not valid JSON, throws here.
                    // The exception is caught below and resultCount keeps its earlier value.
                    JSONArray jsonArray = jsonObject.getJSONArray("Json");
                    resultCount = jsonArray.length();
                } else {
                    Logger.debug("MainActivityForVenn", "error");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Always null. The result travels through the resultCount field rather than through
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Logger.debug("MainActivityForVenn", "onPostExecute");
            // Runs on the main thread after doInBackground. Invalidating the menu makes
            // onCreateOptionsMenu run again and read the new resultCount. It runs even when the
            // fetch failed.
            invalidateOptionsMenu();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }


    /**
     * Hides the counter for 0 and shows it otherwise, and only touches visibility when it actually
     * changes.
     */
    private void updateBadge(int value) {
        if (badgeView != null) {
            if (value == 0) {
                if (badgeView.getVisibility() != View.GONE) {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                // Values above 99 are capped, so 150 shows "99".
                badgeView.setText(String.valueOf(Math.min(value, 99)));
                if (badgeView.getVisibility() != View.VISIBLE) {
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the policy page in a WebView inside a dialog with a single Close button.
     */
    private void showPrivacyPolicy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        WebView webView = new WebView(this);
        webView.loadUrl("http://www.app-pages.example/privacy/privacy_policy_vtu_res.html");
        // Returning true after loading the URL into the same view keeps links inside the dialog
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        builder.setView(webView);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the names read in onCreate together with the chosen branch code. The response is only
     * logged, and a failure is not shown to the user.
     */
    private void uploadProfile(String branch) {

        // Token saved under "key". It is null when nothing was stored, and it is passed on
        // unchanged.
        String token = preferences.getString("key", null);

        NetworkManager.getInstance(getApplicationContext()).submitUserDetails(firstName, lastName, branch, "https://www.app-backend.example/api/v1/profile/", token, new NetworkManager.ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                Logger.debug("MainActivityForVenn", "result of profile put = " + result);
            }
        });
    }

    /**
     * The click handler below branches on the numbers 1, 2, 22, 3, 4, 4545, 5666, 934, 98, 99, 100, 1987
     * and 9345. These are the same numbers passed when each item is built here, so changing one
     * side means changing the other.
     */
    private void buildNavigationDrawer() {


        Logger.debug("MainActivityForVenn", "leftSideBar");


        DrawerBuilder leftDrawer = new DrawerBuilder();
        leftDrawer.withActivity(this);
        leftDrawer.build();


        int green = ContextCompat.getColor(getApplicationContext(), R.color.md_green_500);
        // One style shared by the "New" badge on average and the file-count badge on downloads.
        BadgeStyle badgeStyle = new BadgeStyle(green, green);
        badgeStyle.withTextColor(Color.WHITE);

        PrimaryDrawerItem home, hireMe, collegeCode, average, downloads, usnFinder, pay, privacy, help, share, contact, oldResults;
        // Each item is set non-selectable, so a tapped row is not left highlighted when the user
        // comes back to the drawer.
        home = new PrimaryDrawerItem().withSelectable(false).withIdentifier(1L).withName(R.string.drawer_item_home).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.list_row_end_color)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_home).color(Color.RED).sizeDp(24));
        hireMe = new PrimaryDrawerItem().withSelectable(false).withIdentifier(1987L).withName(R.string.drawer_item_hire_me).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_android).color(Color.RED).sizeDp(24));
        collegeCode = new PrimaryDrawerItem().withSelectable(false).withIdentifier(2L).withName("College Code").withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_laptop).color(Color.RED).sizeDp(24));
        usnFinder = new PrimaryDrawerItem().withSelectable(false).withIdentifier(22L).withName("College USN Finder").withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_address_book).color(Color.RED).sizeDp(24));
        average = new PrimaryDrawerItem().withSelectable(false).withIdentifier(3L).withName("Calculate the average").withBadge("New").withBadgeStyle(badgeStyle).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_inbox).color(Color.RED).sizeDp(24));
        // The download count is read once, when the drawer is built, from the folder that
        // QpDownloadedActivity lists. A missing or unreadable folder shows "0".
        downloads = new PrimaryDrawerItem().withSelectable(false).withIdentifier(4L).withName("Download Papers").withBadge("" + countFiles(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) : Environment.getExternalStorageDirectory() + "/Vtu/")).withBadgeStyle(badgeStyle).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_download).color(Color.RED).sizeDp(24));
        oldResults = new PrimaryDrawerItem().withSelectable(false).withIdentifier(5666L).withName("VTU old Results").withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_pinterest).color(Color.RED).sizeDp(24));
        PrimaryDrawerItem circular = new PrimaryDrawerItem().withSelectable(false).withIdentifier(4545L).withName("Circulars").withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_bullhorn).color(Color.RED).sizeDp(24));

        pay = new PrimaryDrawerItem().withSelectable(false).withIdentifier(9345L).withName(R.string.drawer_item_pay).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_money_bill).color(Color.RED).sizeDp(24));
        privacy = new PrimaryDrawerItem().withSelectable(false).withIdentifier(934L).withName(R.string.drawer_item_pri).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_fingerprint).color(Color.RED).sizeDp(24));
        help = new PrimaryDrawerItem().withSelectable(false).withIdentifier(98L).withName(R.string.drawer_item_help).withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_hands_helping).color(Color.RED).sizeDp(24));
        share = new PrimaryDrawerItem().withSelectable(false).withIdentifier(99L).withName("Share The App").withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_share).color(Color.RED).sizeDp(24));
        contact = new PrimaryDrawerItem().withSelectable(false).withIdentifier(100L).withName("contact").withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_blue_grey_900)).withIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_contao).color(Color.RED).sizeDp(24));
        SectionDrawerItem line = new SectionDrawerItem();
        line.withName("All Labels");
        line.withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_dark_secondary));


        // Sets the drawer library's global image loader to Picasso. It has to be installed before
        // the header below is built, because the profile icon is given as a Uri and loaded through
        // this loader.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {


            @Override
            public Drawable placeholder(Context ctx) {

                return super.placeholder(ctx);
            }

            @Override
            public void cancel(ImageView imageView) {
                // Cancels a pending load when the library releases or reuses the ImageView, so a
                // late image cannot land in the wrong view.
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // Shows the placeholder first, then the image loaded from the Uri.
                RequestCreator creator = Picasso.with(imageView.getContext()).load(uri);
                creator.placeholder(placeholder);
                creator.into(imageView);


            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                return super.placeholder(ctx, tag);
            }
        });

        Uri uri = Uri.parse("http://www.app-pages.example/imagesendforslider/hi.png");
        // The names are set in onCreate before this runs. If the user info could not be parsed
        // they are still null, and the header reads "null null".
        String profileName = firstName + " " + lastName;
        // Header with a single profile built from the stored name and email.
        AccountHeader headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.back_for_profile).withTextColor(getResources().getColor(R.color.white))
                .addProfiles(new ProfileDrawerItem().withName(profileName).withEmail(email).withIcon(uri)).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        // With only one profile there is nothing to switch to. Returning false
                        // leaves the tap to the library's default handling.
                        return false;
                    }
                }).build();

        // withToolbar ties the drawer toggle to the toolbar, so this must run after onCreate has
        // found and set the toolbar.
        new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withToolbar(toolbar)
                .withActionBarDrawerToggle(true)
                .withActionBarDrawerToggleAnimated(true)
                .withTranslucentStatusBar(false)
                .withDisplayBelowStatusBar(true)
                .withCloseOnClick(true)
                .withSliderBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .addDrawerItems(
                        home.withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_black_1000)),
                        hireMe,
                        collegeCode,
                        average,
                        usnFinder,
                        downloads,
                        oldResults,
                        circular,
                        line,
                        pay,
                        privacy,
                        help,
                        share,
                        contact
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Each branch either fills intent, which is started at the end, or opens a
                        // dialog or fragment itself and leaves intent null.
                        if (drawerItem != null) {
                            Intent intent = null;
                            if (drawerItem.getIdentifier() == 1) {
                                intent = new Intent(MainActivity.this, MainActivity.class);
                                // CLEAR_TOP with MainActivity as target returns to an existing
                                // instance in the task and clears any activities stacked above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            } else if (drawerItem.getIdentifier() == 2) {
                                intent = new Intent(MainActivity.this, CollegeCodes.class);
                            } else if (drawerItem.getIdentifier() == 22) {
                                intent = new Intent(MainActivity.this, WebHtmlActivity.class);
                            } else if (drawerItem.getIdentifier() == 3) {
                                intent = new Intent(MainActivity.this, CalculateAvarge.class);
                            } else if (drawerItem.getIdentifier() == 4) {
                                intent = new Intent(MainActivity.this, QpDownloadedActivity.class);
                            } else if (drawerItem.getIdentifier() == 4545) {
                                intent = new Intent(MainActivity.this, AdministrationNotification.class);
                            } else if (drawerItem.getIdentifier() == 934) {

                                // Opens a dialog in place, so no activity is started for this
                                // item.
                                showPrivacyPolicy();
                            } else if (drawerItem.getIdentifier() == 45455) {
                                intent = new Intent(MainActivity.this, AdministrationNotification.class);
                            } else if (drawerItem.getIdentifier() == 5) {
                                intent = new Intent(MainActivity.this, BranchActivity.class);
                                editor.putBoolean("lo", false);
                                editor.apply();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                            } else if (drawerItem.getIdentifier() == 5666) {
                                intent = new Intent(MainActivity.this, UsnTaken.class);
                            } else if (drawerItem.getIdentifier() == 98) {
                                HelpFragment helpFragment = new HelpFragment();
                                // Hides the bottom bar and shows the help fragment in the tab
                                // container. The replace is not added to the back stack.
                                bottomBar.hide();
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                                transaction.replace(R.id.container, helpFragment);
                                transaction.commit();
                            } else if (drawerItem.getIdentifier() == 99) {


                                // Plain-text share of the store link, offered through a chooser so
                                // the user picks the target app.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download the VTU Resources app in play store or Click this click http://play.google.com/store/apps/details?id=com.example.vtuquestionpaper2017");
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, "Share The App"));

                            } else if (drawerItem.getIdentifier() == 100) {
                                showAboutDialog();
                            } else if (drawerItem.getIdentifier() == 1987) {
                                showHireMeDialog();
                            } else if (drawerItem.getIdentifier() == 9345) {
                                showPayDialog();
                            }
                            // Starts only when a branch above filled intent. Dialog, fragment and
                            // share branches leave it null.
                            if (intent != null) {
                                MainActivity.this.startActivity(intent);
                            }
                        }

                        // Returning false leaves the library's default handling in place, which,
                        // with withCloseOnClick(true), closes the drawer after each tap.
                        return false;
                    }
                })
                .build();


    }

    /**
     * Shows the about layout as an untitled dialog. Its yes button only dismisses it.
     */
    private void showAboutDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_about);


        WindowManager.LayoutParams dialogLayout = new WindowManager.LayoutParams();
        // Copies the current window attributes first, so only width, height and gravity change
        // from their defaults.
        dialogLayout.copyFrom(dialog.getWindow().getAttributes());
        // MATCH_PARENT makes the dialog as wide as the screen, and WRAP_CONTENT keeps its height
        // to its content.
        dialogLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogLayout.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(dialogLayout);



        Button yesButton = dialog.findViewById(R.id.yesButton);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Same window setup as showAboutDialog, with the hire-me layout and one dismiss button.
     */
    private void showHireMeDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_hire_me);


        WindowManager.LayoutParams dialogLayout = new WindowManager.LayoutParams();
        dialogLayout.copyFrom(dialog.getWindow().getAttributes());
        dialogLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogLayout.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(dialogLayout);



        Button yesButton = dialog.findViewById(R.id.yesButton);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Same window setup with the pay layout. No button is wired here, so the dialog closes only
     * through cancelling.
     */
    private void showPayDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_pay);
        // Allows back or an outside tap to close it, since nothing inside the dialog does.
        dialog.setCancelable(true);


        WindowManager.LayoutParams dialogLayout = new WindowManager.LayoutParams();
        dialogLayout.copyFrom(dialog.getWindow().getAttributes());
        dialogLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogLayout.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(dialogLayout);


        dialog.show();

    }

    /**
     * Asks for the branch when the stored profile has none. Confirming uploads the choice as the
     * user's profile.
     */
    private void showBranchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("Select your branch");
        builder.setCancelable(true);
        // -1 starts with no row checked, so selectedBranch keeps its field value until the user
        // taps one.
        builder.setSingleChoiceItems(R.array.stars_branch_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A negative index is replaced with 1. Otherwise the tapped row's index is kept.
                selectedBranch = (which < 0) ? 1 : which;
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] array = getResources().getStringArray(R.array.stars_branch_array);
                // For example, if the user presses Ok without a tap, index 0 is used and the first
                // array entry is sent.
                String branch = array[selectedBranch];
                // The two cycle entries are shortened to "P" and "C". Every other branch name is
                // sent exactly as listed.
                if (branch.equals("P-Cycle")){
                    branch="P";
                }else if (branch.equals("C-Cycle")){
                    branch="C";
                }
                uploadProfile(branch);
                // Shown as soon as the upload starts, whatever its result.
                Toast.makeText(getApplicationContext(), "Thank you for opinion ", Toast.LENGTH_LONG).show();
            }
        });

        builder.show();
    }

    /**
     * Handles message broadcasts while the screen is in the foreground. It is registered in
     * onResume and removed in onPause.
     */
    private BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dates are stored as day-month-year text, for example "05-03-2021", alongside each
            // message.
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar cal = Calendar.getInstance();
            String currDate = dateFormat.format(cal.getTime());

            Logger.debug("MainActivityForVenn", "onReceive last");
            // Putting 0 just before refreshBadge makes the check there true, so every received
            // message shows the tab badge.
            editor.putInt("badge", 0).apply();
            String message = intent.getStringExtra("message");
            MessageStore store = new MessageStore(getApplicationContext());
            store.open();
            // Opens the store, writes and closes it again each time, so no connection is held
            // between messages.
            store.insertMessage(message, currDate);
            store.close();
            //refresh badge after result
            refreshBadge();
        }
    };

    /**
     * Shows the third-tab badge with a count of 1 when the "badge" preference is 0. The count does
     * not grow with more messages.
     */
    protected void refreshBadge() {

        // apply() changes the in-memory value immediately, so a 0 written just before this call is
        // already seen here.
        if (preferences.getInt("badge",0)==0){
            badge.show();
            badge.setCount(1);

        }
        badge.setAnimationDuration(2000);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("MainActivityForVenn", "onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // Preferences must be ready before the fetch task starts, because the menu rebuild that
        // task triggers reads them.
        preferences = getSharedPreferences("M", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Started early so the count can arrive while the rest of the screen is still being built.
        new ResultFetchTask().execute();

        // The ad network is initialised before the banner is created and loaded.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adCont = findViewById(R.id.admob_adview);
        adCont.addView(adView);
        // When info logging is on, this device is registered as a test device for ads.
        if (Logger.infoEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }

        // Request an ad
        adView.loadAd();


        // "no" is not valid JSON, so a missing entry ends in the JSONException below and leaves
        // the names null.
        String userInfoString = preferences.getString("userInfo", "no");
        Logger.debug("MainActivityForVenn", "userInfo = " + userInfoString);
        boolean isSkip = preferences.getBoolean("isSkip", false);
        // The skip path fills the header with fixed placeholder text, and the branch dialog is
        // never offered.
        if (isSkip) {
            firstName = "VTU Resources ALL in one APP";
            lastName = "Vtu all in one resources.com";
            email = "you did not log in";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(userInfoString);
                userInfo = jsonObject.getJSONObject("user_info");

                firstName = userInfo.getString("first_name");
                lastName = userInfo.getString("last_name");
                email = userInfo.getString("email");
                JSONObject profile = userInfo.getJSONObject("profile");
                String streamName = profile.getString("stream_name");
                // Treats both a real null and the literal text "null" as no branch chosen.
                if (streamName == null || "null".equals(streamName)) {
                    showBranchDialog();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }


        Logger.debug("MainActivityForVenn", "onCreate");

        // Two seconds after creation, the legacy download folder is counted on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countFiles("/mnt/sdcard/Vtu/");
            }
        }, 2000);

        // List order matches tab positions: the tab listener shows the entry at the tapped position.
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance(0));
        fragments.add(NewsFragment.newInstance(0));
        fragments.add(NotificationsFragment.newInstance(0));

        // Tab fragments and this controller share the same container view.
        fragmentPager = new FragNavController(getSupportFragmentManager(), R.id.container);
        // Passing savedInstanceState lets the bar restore the selected tab that
        // onSaveInstanceState stored.
        bottomBar = BottomBar.attach(this, savedInstanceState);
        bottomBar.setItems(R.menu.bottombar_menu);
        // Badge for the tab at index 2, which shows fragments.get(2). It starts at count 0 in red.
        badge = bottomBar.makeBadgeForTabAt(2, Color.RED, 0);

        bottomBar.setActiveTabColor(ContextCompat.getColor(getApplicationContext(),R.color.md_pink_500));
        bottomBar.getBar().setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.md_dark_primary_text));

        // Each tap replaces the container with the fragment at the same position in fragments. The
        // same instances are reused on every tap.
        bottomBar.setOnTabClickListener(new OnTabClickListener() {

            @Override
            public void onTabSelected(int pos) {
                Logger.debug("orginal position", pos + "");
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                switch (pos) {
                    case 0:
                        Logger.debug("1 position", pos + "");
                        fragmentTransaction.replace(R.id.container, fragments.get(0));
                        fragmentTransaction.commit();
                        break;
                    case 1:
                        Logger.debug("2 position", pos + "");
                        fragmentTransaction.replace(R.id.container, fragments.get(1));
                        fragmentTransaction.commit();
                        try {
                            // Removes the shadow under the action bar for the second tab. Any
                            // failure, such as a missing action bar, is ignored.
                            getSupportActionBar().setElevation(0f);
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        Logger.debug("3 position", pos + "");
                        fragmentTransaction.replace(R.id.container, fragments.get(2));
                        fragmentTransaction.commit();
                        break;

                }
            }

            @Override
            public void onTabReSelected(int tabId) {
                // Reselecting clears the controller's stack only for the first tab's id.
                switch (tabId) {
                    case R.id.bottomBarItemOne:
                        fragmentPager.clearStack();
                }
            }
        });

        Intent intent = getIntent();


        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("VTU Resources");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.md_light_green_600));
        // The toolbar must become the action bar before buildNavigationDrawer, which attaches the
        // drawer toggle to it.
        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setHomeButtonEnabled(false);

        // Runs after the names and toolbar are set, since the header and toggle read them.
        buildNavigationDrawer();

        //get message from intent
        if (getIntent().getExtras() != null) {
            // A launch intent that carries a "message" extra, such as one from a tapped
            // notification, is stored and shown the same way badgeReceiver handles a broadcast.
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("message")) {
                    String message = intent.getStringExtra("message");
                    editor.putInt("badge", 0).apply();

                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Calendar cal = Calendar.getInstance();
                    String currDate = dateFormat.format(cal.getTime());

                    MessageStore store = new MessageStore(getApplicationContext());
                    store.open();
                    store.insertMessage(message, currDate);
                    store.close();
                    //refresh badge
                    refreshBadge();
                }
            }
        }

    }

    /**
     * The badge shows how far the stored "cou" is from the fetched resultCount, and is hidden
     * when there is no gap. For example, cou=5 and resultCount=8 shows 3, cou=0 and
     * resultCount=8 shows 8, and cou=4 and resultCount=8 shows 4. cou=4 and resultCount=0
     * shows nothing, as it does before the fetch finishes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call, from the fetch task and from onResume.
        getMenuInflater().inflate(R.menu.main_activty_menu, menu);
        int storedCount = preferences.getInt("cou", 0);
        Logger.debug("MainActivityForVenn", "s pres " + storedCount);
        Logger.debug("MainActivityForVenn", "getcount " + resultCount);
        MenuItem notiItem = menu.findItem(R.id.noti);
        View actionView = MenuItemCompat.getActionView(notiItem);
        // Found again on every rebuild, because inflating the menu creates a new action view.
        badgeView = actionView.findViewById(R.id.cart_badge);

        if (storedCount != resultCount) {
            int value = storedCount - resultCount;
            if (value == 0) {
                value = 0;
            } else {
                value = Math.abs(storedCount - resultCount);
            }

            // A resultCount of 0, meaning the fetch has not finished or has failed, always hides
            // the counter.
            if (resultCount != 0) {
                updateBadge(value);
            } else {
                updateBadge(0);
            }
        } else {
            updateBadge(0);
        }


        // A custom action view does not route its clicks to onOptionsItemSelected by itself, so
        // this forwards the tap to the same handling as the menu item.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notiItem);
            }
        });


        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its own screen, and any other id is passed to the superclass.
        int itemId = item.getItemId();
        Intent intent;
        switch (itemId) {
            case R.id.action_downlode:
                intent = new Intent(this, QpDownloadedActivity.class);
                break;
            case R.id.noti:
                intent = new Intent(this, VtuResultNotificationActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    protected void onPause() {

        Log.d("MainActivityForVenn", "onPause()!!!!!!!!!!!!!");
        // Stops message delivery while the screen is not in front. Messages sent during that time
        // reach this screen only through a launch intent.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug("MainActivityForVenn", "onResume");
        super.onResume();
        //LocalBroadcastManager catch notification broadcast
        // Registered here and unregistered in onPause, so it listens whenever this screen is shown.
        LocalBroadcastManager.getInstance(this).registerReceiver(badgeReceiver, new IntentFilter("sample.com.vtuquestionpaper2017_FCM-MESSAGE"));

        // Clears shown notifications on return, since the screen now handles new messages
        // directly.
        NotificationHelper.cancelAllNotifications(getApplicationContext());

        // Rebuilds the menu so the counter reflects any "cou" value changed on another screen.
        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bottom bar's state so BottomBar.attach in onCreate can restore the selected
        // tab.
        bottomBar.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable overload is called only for activities set to persist across restarts.
        // Here it only logs.
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.debug("MainActivityForVenn", "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        // Only logs. The real setup happens in onCreate and onResume.
        Logger.debug("MainActivityForVenn", "onStart");
        super.onStart();

    }

    @Override
    protected void onStop() {
        // Only logs. The broadcast receiver has already been removed in onPause by the time this
        // runs.
        super.onStop();
        Log.d("MainActivityForVenn", "onStop()!!!!!!!!!!!!!");
    }


}
