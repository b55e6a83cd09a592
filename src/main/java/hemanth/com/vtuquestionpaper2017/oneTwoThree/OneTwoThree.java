/*
 * Lets the user pick a semester from three to eight for the branch shown at the top. onCreate
 * wires the six buttons, opens preference file "M" and shows the saved "full_branch" name. A click
 * stores the chosen number as the int "semester" and opens SchemeAndSubjectListActivity. The
 * options menu opens QpDownloadedActivity for the download item and finishes the screen for any
 * other item.
 */
package hemanth.com.vtuquestionpaper2017.oneTwoThree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hemanth.com.vtuquestionpaper2017.DownloadedFiles.QpDownloadedActivity;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SchemeAndSubjectListActivity;

public class OneTwoThree extends AppCompatActivity implements View.OnClickListener{
  SharedPreferences prefs;
  /**
   * Created in onCreate; onClick depends on it, and clicks can only arrive after onCreate has set
   * it.
   */
  SharedPreferences.Editor editor;

  @Override
  public void onClick(View v) {
    Logger.debug("OneTwoThree","onCreate"+v.getId());
    // Ids not listed here do nothing; only the six semester buttons register this listener.
    switch (v.getId())
    {
      case R.id.three:
        // commit() writes synchronously, so the value is stored before the next screen starts;
        // each case differs only in the number saved.
        editor.putInt("semester", 3).commit();
        startActivity(new Intent(OneTwoThree.this, SchemeAndSubjectListActivity.class));
        break;
      case R.id.four:
        editor.putInt("semester", 4).commit();
        startActivity(new Intent(OneTwoThree.this, SchemeAndSubjectListActivity.class));
        break;
      case R.id.five:
        editor.putInt("semester", 5).commit();
        startActivity(new Intent(OneTwoThree.this, SchemeAndSubjectListActivity.class));
        break;
      case R.id.six:
        editor.putInt("semester", 6).commit();
        startActivity(new Intent(OneTwoThree.this, SchemeAndSubjectListActivity.class));
        break;
      case R.id.seven:
        editor.putInt("semester", 7).commit();
        startActivity(new Intent(OneTwoThree.this, SchemeAndSubjectListActivity.class));
        break;
      case R.id.eight:
        editor.putInt("semester", 8).commit();
        startActivity(new Intent(OneTwoThree.this, SchemeAndSubjectListActivity.class));
        break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_one_two_three);
    // Buttons for semesters one and two are not looked up here, so this screen offers three to
    // eight only.
    Button buttonThree = (Button)findViewById(R.id.three);
    Button buttonFour = (Button)findViewById(R.id.four);
    Button buttonFive = (Button)findViewById(R.id.five);
    Button buttonSix = (Button)findViewById(R.id.six);
    Button buttonSeven = (Button)findViewById(R.id.seven);
    Button buttonEight = (Button)findViewById(R.id.eight);

    buttonThree.setOnClickListener(this);
    buttonFour.setOnClickListener(this);
    buttonFive.setOnClickListener(this);
    buttonSix.setOnClickListener(this);
    buttonSeven.setOnClickListener(this);
    buttonEight.setOnClickListener(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    Context context = getApplicationContext();
    prefs = context.getSharedPreferences("M", Context.MODE_PRIVATE);
    editor = prefs.edit();

    TextView categoryOfBranchTextView = (TextView)findViewById(R.id.textviewofbranch);
    // With no saved name, the empty default leaves the heading blank.
    String stringOfFullBranchName = prefs.getString("full_branch", "");
    categoryOfBranchTextView.setText(stringOfFullBranchName);
    Logger.debug("OneTwoThree","onCreate");
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main_for_dow, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == R.id.action_downlode){
      Intent intent = new Intent(OneTwoThree.this,QpDownloadedActivity.class);
      startActivity(intent);
      return true;
    }
    // Every item other than the download entry, including the up arrow, closes the screen before
    // the call reaches the superclass.
    finish();
    return super.onOptionsItemSelected(item);
  }
}
