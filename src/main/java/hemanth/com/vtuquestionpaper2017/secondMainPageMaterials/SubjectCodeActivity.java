/*
 * First step of the subject-code flow: each of three scheme buttons saves "2010", "2014" or "2015"
 * as "subject_code_scheme" in preference file "M" and opens SemesterActivity.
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

public class SubjectCodeActivity extends AppCompatActivity implements View.OnClickListener {
  Button scheme2010Button;
  Button scheme2014Button;
  Button scheme2015Button;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.subjectcode_main);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    if(getSupportActionBar() != null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    scheme2010Button = (Button)findViewById(R.id.s2010);
    scheme2014Button = (Button)findViewById(R.id.s2014);
    scheme2015Button = (Button)findViewById(R.id.s2015);
    scheme2015Button.setOnClickListener(this);
    scheme2014Button.setOnClickListener(this);
    scheme2010Button.setOnClickListener(this);

    // The editor is created after the listeners are attached, but still within onCreate, before
    // any tap can reach onClick.
    prefs = getSharedPreferences("M", Context.MODE_PRIVATE);
    editor = prefs.edit();

    // Logs the saved branch only; nothing here depends on it.
    Logger.debug("SubjectCodeActivity",prefs.getString("branch",""));

  }


  @Override
  public void onClick(View view) {
    switch (view.getId())
    {
      case R.id.s2010:
        // commit() writes synchronously, so the scheme is saved before SemesterActivity starts.
        editor.putString("subject_code_scheme", "2010").commit();
        startActivity(new Intent(SubjectCodeActivity.this, SemesterActivity.class));
        break;
      case R.id.s2014:
        // For "2014", SubjectCodeFinalViewActivity asks the server for scheme "2015" and relabels
        // the results as 2014, rewriting the code digits in some cases.
        editor.putString("subject_code_scheme", "2014").commit();
        startActivity(new Intent(SubjectCodeActivity.this, SemesterActivity.class));
        break;
      case R.id.s2015:
        editor.putString("subject_code_scheme", "2015").commit();
        startActivity(new Intent(SubjectCodeActivity.this, SemesterActivity.class));
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow finishes this screen, and the item still goes to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
