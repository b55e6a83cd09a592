/*
 * Displays one news item passed in Intent extras, with a collapsing app bar, a text-to-speech
 * toggle and a full-screen ad on back. onCreate fills the views, loads the header image with
 * Picasso and starts an interstitial load. Tapping the image stores its URL in ImageUrlHolder and
 * opens FullImageActivity. The TextToSpeech engine is created in onStart and shut down in onStop,
 * so it exists only while the activity is visible, and onInit sets English once the engine reports
 * success. The info menu item is hidden when the menu is built and is shown only while the app bar
 * is fully collapsed.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FullNews extends AppCompatActivity implements TextToSpeech.OnInitListener {


    ImageView imageView_small;
    TextView smallTitles, description, week, date;
    private String smallTitle;
    String description_s;
    String imageUrl;
    private String createdAt;
    private TextToSpeech tts;
    /**
     * Flipped on each floating-button tap and not reset when speech ends by itself, so after a
     * reading finishes the next tap only calls stop.
     */
    private boolean speakOnNextTap = true;
    private Menu menu;

    /**
     * QUEUE_FLUSH drops any speech still queued. From Lollipop the four-argument speak is used,
     * and below it the older three-argument form; both rely on tts having been created in onStart.
     */
    private void speakNews() {
        Logger.debug("FullNews", "mSpeak");
        String text = description_s;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Precondition for both helpers: onCreateOptionsMenu must already have stored menu, since
     * findItem is called on it directly.
     */
    private void hideMenuItem(int menuItemResourceId) {
        this.menu.findItem(menuItemResourceId).setVisible(false);

    }

    private void showMenuItem(int menuItemResourceId) {
        this.menu.findItem(menuItemResourceId).setVisible(true);
    }

    private InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {


        // When no ad has loaded, the screen simply closes. Otherwise the ad is shown, and the
        // listener set below closes the screen when the ad is dismissed.
        if (!interstitialAd.isAdLoaded()) {
            finish();
        } else if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // close the screen once the ad is dismissed
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(hemanth.com.vtuquestionpaper2017.R.layout.full_news_for_activty);

        Toolbar toolbar = (Toolbar) findViewById(hemanth.com.vtuquestionpaper2017.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);

        /* facebook ads integration */

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        // Test-device registration happens only when debug logging is on, and before loadAd, so
        // those builds receive test ads.
        if (Logger.debugEnabled) {
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        // Load a new interstitial ad
        interstitialAd.loadAd();


        imageView_small = (ImageView) findViewById(R.id.expandedImage);
        smallTitles = (TextView) findViewById(hemanth.com.vtuquestionpaper2017.R.id.smallTitle);
        description = (TextView) findViewById(hemanth.com.vtuquestionpaper2017.R.id.description);
        week = (TextView) findViewById(hemanth.com.vtuquestionpaper2017.R.id.week);
        date = (TextView) findViewById(hemanth.com.vtuquestionpaper2017.R.id.date);
        // Loads fonts/a.ttf from assets on every create; it is applied only to the description
        // text.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/a.ttf");
        description.setTypeface(type);
        Intent i = getIntent();

        // All values come from the caller's extras; powered_by is read but its value is not kept.
        imageUrl = i.getStringExtra("image");
        smallTitle = i.getStringExtra("smallTitle");
        description_s = i.getStringExtra("description");
        createdAt = i.getStringExtra("created_at");
        i.getStringExtra("powered_by");
        // String concatenation turns a missing extra into the text "null.", so absent extras show
        // that way.
        smallTitles.setText(smallTitle + ".");
        description.setText(description_s + ".");


        // createdAt must use the year-month-day pattern. The label shows Date.toString rather than
        // this pattern, and on a ParseException the label keeps its layout text while calendar
        // stays at the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date createdDate = null;
        Calendar calendar = Calendar.getInstance();

        try {
            createdDate = sdf.parse(createdAt);
            date.setText(createdDate + "");
            calendar.setTime(createdDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int day = calendar.get(Calendar.DAY_OF_WEEK);


        RequestCreator request = Picasso.with(getApplicationContext()).load(imageUrl);
        request.fit();
        request.into(imageView_small);
        // The URL is handed over through the static ImageUrlHolder field instead of an extra, so
        // it must be set before startActivity.
        imageView_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUrlHolder.imageUrl = imageUrl;
                Intent intent = new Intent(getApplicationContext(), FullImageActivity.class);
                startActivity(intent);
            }
        });
        final AppBarLayout appbar = (AppBarLayout) findViewById(R.id.app_bar);

        // track when the app bar is fully collapsed
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            // A value of -1 means the range has not been read yet; it is fetched on the first
            // callback and then cached.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appbarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appbarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when expanded and negative while collapsing, so the sum is 0
                // only when fully collapsed. For example, range 300 and offset -300 shows the info
                // item, and a later offset of -120 hides it again. The collapsed flag makes the
                // hide run once per exit rather than on every scroll.
                if (scrollRange + verticalOffset == 0) {
                    collapsed = true;
                    showMenuItem(R.id.action_info);
                } else if (collapsed) {
                    collapsed = false;
                    hideMenuItem(R.id.action_info);
                }
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When speakOnNextTap is true, the next tap starts reading the description aloud.
                if (speakOnNextTap) {
                    speakNews();
                    speakOnNextTap = false;
                } else {
                    tts.stop();
                    speakOnNextTap = true;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before inflating so hideMenuItem can reach the item at once; returning true lets
        // the menu be displayed.
        this.menu = menu;
        getMenuInflater().inflate(hemanth.com.vtuquestionpaper2017.R.menu.menu_scrolling, menu);
        hideMenuItem(R.id.action_info);
        return true;
    }

    @Override
    public void onInit(int status) {
        Logger.debug("FullNews", "onInit" + status);
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.ENGLISH);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        Logger.debug("FullNews", "action_info" + item.getItemId());
        // Any item other than R.id.home finishes the activity before the default handling runs.
        if (id == R.id.home) {
            Logger.debug("FullNews", "action_info");
            return true;
        }

        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new engine is created on every start with this activity as its listener, so onInit
        // runs again and reapplies the language after each stop/start cycle.
        tts = new TextToSpeech(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // shutdown releases the engine; the next onStart creates a replacement.
        tts.shutdown();
    }


}
