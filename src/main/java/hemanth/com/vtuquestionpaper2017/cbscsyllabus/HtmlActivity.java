/*
 * Shows one syllabus page from the app's bundled assets in a WebView, picking the file from the
 * "branch", "semester" and "subject" extras it is started with. onCreate first sets up a banner ad
 * and an interstitial ad, then reads the extras and builds the asset URL. onBackPressed shows the
 * interstitial when it has loaded and otherwise finishes the activity. onDestroy releases both
 * ads.
 */
package hemanth.com.vtuquestionpaper2017.cbscsyllabus;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;

public class HtmlActivity extends AppCompatActivity {


    String branch;
    String semester;
    String subject;
    WebView webView;

    private AdView adView;
    private InterstitialAd interstitialAd;




    /**
     * An interstitial that has already loaded is shown, and its dismissal then finishes the
     * activity; with no loaded ad, the activity closes at once.
     */
    @Override
    public void onBackPressed() {
        if(!interstitialAd.isAdLoaded()){
            finish();
        }else if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);


        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);
        adContainer.addView(adView);
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        if(Logger.infoEnabled){
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        interstitialAd.loadAd();

        // The activity must be started with extras holding all three strings; semester and subject
        // are compared below with equals, so they must not be null.
        Bundle extras=getIntent().getExtras();
        branch=extras.getString("branch");
        semester=extras.getString("semester");
        subject=extras.getString("subject");

        Logger.debug(HtmlActivity.class.getSimpleName(),"branch "+extras.getString("branch"));
        Logger.debug(HtmlActivity.class.getSimpleName(),"semester "+extras.getString("semester"));
        Logger.debug(HtmlActivity.class.getSimpleName(),"subject "+extras.getString("subject"));

        webView=(WebView)findViewById(R.id.webView);
        // Built-in zoom lets the user pinch to enlarge the page.
        webView.getSettings().setBuiltInZoomControls(true);

        // The cases are tried in order and the first match wins; for the "First and Second
        // Semester" label the page comes from the "First and Second SemesterActivity" folder and
        // the branch is ignored.
        if (semester.equals("First and Second Semester")){

            webView.loadUrl("file:///android_asset/"+"First and Second SemesterActivity"+"/"+subject+".html");
            Logger.debug(HtmlActivity.class.getSimpleName(),"file:///android_asset/"+"First and Second SemesterActivity"+"/"+subject+".html");

        }else if(subject.equals("Engineering Mathematics-III") || subject.equals("Engineering Mathematics-IV")){

            Logger.debug(HtmlActivity.class.getSimpleName(),"file:///android_asset/"+"Engineering Mathematics"+"/"+subject+".html");

            webView.loadUrl("file:///android_asset/"+"Engineering Mathematics"+"/"+subject+".html");

        }else if(subject.equals("Additional Mathematics-I") || subject.equals("Additional Mathematics-II")){

            Logger.debug(HtmlActivity.class.getSimpleName(),"file:///android_asset/"+"Engineering Mathematics"+"/"+subject+".html");

            webView.loadUrl("file:///android_asset/"+"Engineering Mathematics"+"/"+subject+".html");

        }else{
            // Any other subject is found under a branch/semester folder path built from the raw
            // extra strings, spaces included.
            Logger.debug(HtmlActivity.class.getSimpleName(),"file:///android_asset/"+branch+"/"+semester+"/"+subject+".html");

            webView.loadUrl("file:///android_asset/"+branch+"/"+semester+"/"+subject+".html");

        }


    }

    /**
     * Both ad objects were created in onCreate, so both are destroyed here.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
