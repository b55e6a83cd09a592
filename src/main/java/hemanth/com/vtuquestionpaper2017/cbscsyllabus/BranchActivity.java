/*
 * Lists nine engineering branch names in a vertical RecyclerView. When a row is tapped, it opens
 * SemesterActivity with that name as the "branch" extra. A banner ad is added below the list and
 * released in onDestroy. The fixed branches list is the only data source: the inner adapter reads
 * its size and its entries, so editing the list changes both the rows shown and the extras sent.
 */
package hemanth.com.vtuquestionpaper2017.cbscsyllabus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import hemanth.com.vtuquestionpaper2017.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BranchActivity extends AppCompatActivity {

    ArrayList<String> branches;
    RecyclerView recyclerView;
    BranchAdapter adapter;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        recyclerView=(RecyclerView)findViewById(R.id.branchRecyclerView);
        // Each entry's display text is also the value passed on, so renaming an entry changes what
        // the next screen receives.
        branches=new ArrayList<>(Arrays.asList("Aeronautical Engineering","Automobile Engineering",
                "Biotechnology Engineering","Chemical Engineering","Civil Engineering",
                "Computer Science Engineering","Electrical & Electronics Engineering",
                "Electronics & Communication Engineering","Mechanical Engineering"));
        // Because the adapter is an inner class, it reads branches and starts activities through
        // the enclosing activity.
        adapter=new BranchAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));


        // A banner 50dp high, added to the admob_adview container from the layout and destroyed in
        // onDestroy.
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_adview);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }


    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder>{
        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BranchViewHolder(getLayoutInflater().inflate(R.layout.row,parent,false));
        }

        @Override
        public void onBindViewHolder(BranchViewHolder holder, final int position) {
            // The position is captured for the click handler; the list never changes after
            // onCreate, so that index still names the same branch when the row is tapped.
            holder.titleText.setText(branches.get(position));
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BranchActivity.this, SemesterActivity.class);
                    intent.putExtra("branch", branches.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return branches.size();
        }

        /**
         * Holds the row's text view and its clickable layout, both looked up once from
         * R.layout.row.
         */
        public class BranchViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            LinearLayout rowLayout;

            public BranchViewHolder(View itemView) {
                super(itemView);
                titleText=(TextView)itemView.findViewById(R.id.row_textview);
                rowLayout=(LinearLayout)itemView.findViewById(R.id.row_layout);
            }
        }
    }


}
