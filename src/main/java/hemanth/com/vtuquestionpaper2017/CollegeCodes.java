/*
 * Shows a list of college codes and names. It pairs each index i with a row type of i % 2 and
 * hands the codes, names and types to CollegeCodeAdapter.
 */
package hemanth.com.vtuquestionpaper2017;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists VTU college codes with their college names, from the college_codes and college_names
 * arrays. Even rows use list_row_collegecode and odd rows use bye.
 */
public class CollegeCodes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_codes);
        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String[] codes = getResources().getStringArray(R.array.college_codes);
        String[] names = getResources().getStringArray(R.array.college_names);
        ValueHolder[] rowTypes = new ValueHolder[names.length];
        // The loop runs to names.length and reads codes[i], so college_codes needs at least as
        // many entries as college_names. Example: i = 3 gives type 1 and i = 4 gives type 0.
        for (int i = 0; i < names.length; i++) {
            rowTypes[i] = new ValueHolder(codes[i], i % 2);
        }

        ListView listView = findViewById(R.id.collegeCodeList);
        listView.setAdapter(new CollegeCodeAdapter(this, codes, names, rowTypes));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
