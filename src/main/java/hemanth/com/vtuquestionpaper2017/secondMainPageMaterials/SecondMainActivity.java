/*
 * Shows a grid of four study-material entries, each a title with an icon, and returns to the
 * previous screen from the up arrow.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hemanth.com.vtuquestionpaper2017.R;

public class SecondMainActivity extends AppCompatActivity implements View.OnClickListener {
  SharedPreferences prefs;
  SecondPageAdapter adapter;
  /**
   * Both arrays hold four entries in the same order and are handed together to SecondPageAdapter.
   */
  String[] titles = {"Question Papers","Syllabus Pdf","Subject Codes","CBCS Syllabus"};
  int[] icons = {R.drawable.pad_one,R.drawable.systten,R.drawable.university_student_graduation_png,R.drawable.cbsc};
  GridView gridView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sys_ques);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


    gridView = (GridView) findViewById(R.id.PhoneImageGridd);

    prefs = getSharedPreferences("M", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    if(getSupportActionBar() != null){
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // A fresh adapter is set on every resume, so the grid is rebuilt each time the screen comes
    // back into view, not only after onCreate.
    adapter = new SecondPageAdapter(SecondMainActivity.this,titles,icons);
    gridView.setAdapter(adapter);
  }

  @Override
  public void onClick(View view) {
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {

      finish();
    }
    // Returns true for every item, so the superclass never sees any menu selection.
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
