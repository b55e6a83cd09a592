/*
 * Second step of the subject-code flow: the user picks a semester, which is saved as the string
 * "subject_code_semester" in preference file "M" before SubjectCodeFinalViewActivity is opened.
 * onCreate reads the saved "branch" to decide which buttons stay visible: branches "P" and "C" see
 * semesters one and two, and every other value sees three to eight. The editor is created once in
 * onCreate and reused by each click.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;

public class SemesterActivity extends AppCompatActivity implements View.OnClickListener{
  /**
   * One button per semester; which of them are visible depends on the saved branch.
   */
  Button semester1Button;
  Button semester2Button;
  Button semester3Button;
  Button semester4Button;
  Button semester5Button;
  Button semester6Button;
  Button semester7Button;
  Button semester8Button;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("SemesterActivity","onCreate");
    setContentView(R.layout.semister_layout);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    if(getSupportActionBar() != null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    prefs = getSharedPreferences("M", Context.MODE_PRIVATE);
    editor = prefs.edit();

    semester1Button = (Button)findViewById(R.id.s1);
    semester2Button = (Button)findViewById(R.id.s2);
    semester3Button = (Button)findViewById(R.id.s3);
    semester4Button = (Button)findViewById(R.id.s4);
    semester5Button = (Button)findViewById(R.id.s5);
    semester6Button = (Button)findViewById(R.id.s6);
    semester7Button = (Button)findViewById(R.id.s7);
    semester8Button = (Button)findViewById(R.id.s8);

    // When no branch is saved, the empty default matches neither "P" nor "C", so semesters three
    // to eight are shown.
    String branch = prefs.getString("branch","");
    Logger.debug("SemesterActivity","branch is = "+branch);

    // Example: "C" hides s3 to s8 and leaves s1 and s2; "CS" hides s1 and s2 instead.
    if(branch.equals("P")|| branch.equals("C")){
      semester3Button.setVisibility(View.GONE);
      semester4Button.setVisibility(View.GONE);
      semester5Button.setVisibility(View.GONE);
      semester6Button.setVisibility(View.GONE);
      semester7Button.setVisibility(View.GONE);
      semester8Button.setVisibility(View.GONE);
    }else{
      semester1Button.setVisibility(View.GONE);
      semester2Button.setVisibility(View.GONE);
    }

    // All eight buttons get the listener, hidden or not; a GONE button cannot be tapped, so only
    // the visible ones reach onClick.
    semester1Button.setOnClickListener(this);
    semester2Button.setOnClickListener(this);
    semester3Button.setOnClickListener(this);
    semester4Button.setOnClickListener(this);
    semester5Button.setOnClickListener(this);
    semester6Button.setOnClickListener(this);
    semester7Button.setOnClickListener(this);
    semester8Button.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // An id that matches no case does nothing.
    switch (view.getId())
    {
      case R.id.s1:
        // Stored as a string, unlike the int "semester" in OneTwoThree;
        // SubjectCodeFinalViewActivity compares it with "1" and "2" and sends it as the "semister"
        // parameter. commit() finishes before the next screen starts.
        editor.putString("subject_code_semester", "1").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s2:
        editor.putString("subject_code_semester", "2").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s3:
        editor.putString("subject_code_semester", "3").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s4:
        editor.putString("subject_code_semester", "4").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s5:
        editor.putString("subject_code_semester", "5").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s6:
        editor.putString("subject_code_semester", "6").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s7:
        editor.putString("subject_code_semester", "7").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
      case R.id.s8:
        editor.putString("subject_code_semester", "8").commit();
        startActivity(new Intent(SemesterActivity.this, SubjectCodeFinalViewActivity.class));
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow finishes this screen; the item is still passed on to the superclass.
    if (item.getItemId() == android.R.id.home) {

      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
