/*
 * Averages eight semester percentages typed by the user and shows the mean in a dialog. It also
 * keeps an interstitial ad that is loaded at creation and shown, if ready, when the user presses
 * back. onCreate binds the eight input fields and a button. The button's click reads every field's
 * text and passes it to validateAndCalculate, which checks each value in order, parses them and
 * hands the mean to showResultDialog. The interstitialAd field is shared by onCreate, which loads
 * it, onBackPressed, which shows it, and onDestroy, which releases it.
 */
package hemanth.com.vtuquestionpaper2017.calculateAvarage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;

public class CalculateAvarge extends AppCompatActivity {

    /**
     * Input fields for semesters one to eight, bound in onCreate; validateAndCalculate puts its
     * error message on the first field whose text fails the check.
     */
    EditText firstSem,
    secondSem,
    thirdSem,
    fourthSem,
    fifthSem,
    sixthSem,
    seventhSem,
    eighthSem;

    private InterstitialAd interstitialAd;

    /**
     * Builds a cancelable dialog with no title from R.layout.dialog; its button only dismisses it.
     */
    private void showResultDialog(final double result) {

        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog);
        TextView textView=(TextView)dialog.findViewById(R.id.text_dialog);
        // A mean of 70 or more gets a percent sign and the distinction label, so 72.5 shows "72.5%
        // You Are Distinction"; a lower mean such as 65.25 shows just "65.25".
        if (result>=70){
            textView.setText(""+result+"% You Are Distinction");

        }else{
            textView.setText(""+result);
        }
        Button button=(Button)dialog.findViewById(R.id.btn_dialog);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Checks the fields in order from first to eighth and stops at the first that fails, so at
     * most one field gets an error per click and nothing is computed until all eight pass.
     */
    private void validateAndCalculate(String firstSemPer,
                                      String secondSemPer,
                                      String thirdSemPer,
                                      String fourthSemPer,
                                      String fifthSemPer,
                                      String sixthSemPer,
                                      String seventhSemPer,
                                      String eighthSemPer) {
        // A value must contain a dot to pass, so a whole number such as "65" or an empty field is
        // rejected, while "65.0" is accepted.
        if (!hasDecimalPoint(firstSemPer) || firstSemPer.trim().equals("")) {
            firstSem.setError("Enter Current percentage like 65.34");
        } else if (!hasDecimalPoint(secondSemPer) || secondSemPer.trim().equals("")) {
            secondSem.setError("Enter Current percentage like 65.34");
        }else if (!hasDecimalPoint(thirdSemPer) || thirdSemPer.trim().equals("")) {
            thirdSem.setError("Enter Current percentage like 65.34");
        }else if (!hasDecimalPoint(fourthSemPer) || fourthSemPer.trim().equals("")) {
            fourthSem.setError("Enter Current percentage like 65.34");
        }else if (!hasDecimalPoint(fifthSemPer) || fifthSemPer.trim().equals("")) {
            fifthSem.setError("Enter Current percentage like 65.34");
        }else if (!hasDecimalPoint(sixthSemPer) || sixthSemPer.trim().equals("")) {
            sixthSem.setError("Enter Current percentage like 65.34");
        }else if (!hasDecimalPoint(seventhSemPer) || seventhSemPer.trim().equals("")) {
            seventhSem.setError("Enter Current percentage like 65.34");
        }else if (!hasDecimalPoint(eighthSemPer) || eighthSemPer.trim().equals("")) {
            eighthSem.setError("Enter Current percentage like 65.34");
        }else {
            // Passing the dot check does not make a value numeric: "6.5.3" passes it but makes
            // parseDouble throw, which lands in the catch and shows a snackbar instead of a
            // result.
            try {

                double first = Double.parseDouble(firstSemPer);
                double second=Double.parseDouble(secondSemPer);
                double third = Double.parseDouble(thirdSemPer);
                double fourth=Double.parseDouble(fourthSemPer);
                double fifth=Double.parseDouble(fifthSemPer);
                double sixth = Double.parseDouble(sixthSemPer);
                double seventh=Double.parseDouble(seventhSemPer);
                double eighth = Double.parseDouble(eighthSemPer);
                // Plain mean of all eight values: for 70.0, 72.0, 68.0, 74.0, 70.0, 66.0, 78.0 and
                // 72.0 the sum is 570.0 and the result is 71.25.
                double result=first+second+third+fourth+fifth+sixth;
                result=(result + seventh + eighth) / 8;
                showResultDialog(result);
            } catch (Exception e) {
                Logger.debug(CalculateAvarge.class.getSimpleName(),"ArithmeticException");
                Snackbar.make(firstSem,"Please Enter the Correct the perfect Percentage like 76.12 ",Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only looks for a '.' anywhere in the string and says nothing about the characters around it.
     */
    private boolean hasDecimalPoint(String percentage) {
        return percentage.contains(".");
    }

    /**
     * If the interstitial has loaded, it is shown and the activity stays open until the listener
     * below finishes it on dismissal; if no ad has loaded, the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        // show the interstitial if one is ready, otherwise leave right away
        if(!interstitialAd.isAdLoaded()){
            finish();
        }else if(interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }

        // The listener is set again on every back press; only the dismissed callback acts, and the
        // other callbacks are empty.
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
        setContentView(R.layout.activity_calculate_avarge);

        firstSem=(EditText)findViewById(R.id.firstSEM);
        secondSem=(EditText)findViewById(R.id.secondsem);
        thirdSem=(EditText)findViewById(R.id.thirdsem);
        fourthSem=(EditText)findViewById(R.id.fourthsem);
        fifthSem=(EditText)findViewById(R.id.fivthsem);
        sixthSem=(EditText)findViewById(R.id.sixthsem);
        seventhSem=(EditText)findViewById(R.id.seventhsem);
        eighthSem=(EditText)findViewById(R.id.eigthsem);

        Button calculateButton=(Button)findViewById(R.id.proceedforcal);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current text of all eight fields on each click, so corrections made
                // after an error are picked up on the next press.
                validateAndCalculate(firstSem.getText().toString(),
                        secondSem.getText().toString(),
                        thirdSem.getText().toString(),
                        fourthSem.getText().toString(),
                        fifthSem.getText().toString(),
                        sixthSem.getText().toString(),
                        seventhSem.getText().toString(),
                        eighthSem.getText().toString());
            }
        });

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Loading starts here so that an ad may be ready by the time the user presses back.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_intertital_id));
        // With info logging on, the hash from resources is registered with the ad SDK as a test
        // device.
        if(Logger.infoEnabled){
            AdSettings.addTestDevice(getString(R.string.ads_test_hash_id));
        }
        interstitialAd.loadAd();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen, and the item is still passed on to the
        // superclass.
        if(item.getItemId()==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        super.onDestroy();
    }
}
