/*
 * Lists semester labels for the branch received in the "branch" extra. On a tap, it opens
 * SubjectActivity with that branch and the chosen label as the "semester" extra. The branch field
 * is read once in onCreate and later used by the inner adapter's click handler, so the adapter
 * only forwards what this screen was given.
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

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SemesterActivity extends AppCompatActivity {


    String branch;
    ArrayList<String> semesters;
    RecyclerView recyclerView;
    SemesterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semester);
        // Expects to be started with extras holding "branch", as BranchActivity sends it.
        Bundle bundle=getIntent().getExtras();
        branch=bundle.getString("branch");
        recyclerView=(RecyclerView)findViewById(R.id.semesterRecylcerView);
        // Five fixed labels, the first covering two semesters together; each label's text is
        // passed on unchanged as the "semester" extra, so renaming one changes that value.
        semesters=new ArrayList<>(Arrays.asList("First and Second Semester","Third SemesterActivity","Fourth SemesterActivity","Fifth SemesterActivity","Sixth SemesterActivity"));
        adapter=new SemesterAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }


    public class SemesterAdapter extends RecyclerView.Adapter<SemesterAdapter.SemesterViewHolder>{
        @Override
        public SemesterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SemesterViewHolder(getLayoutInflater().inflate(R.layout.row,parent,false));
        }

        @Override
        public void onBindViewHolder(SemesterViewHolder holder, final int position) {

            holder.titleText.setText(semesters.get(position));
            // Each bind sets a fresh listener for the row's current position, so a recycled row
            // opens the semester it now shows.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SemesterActivity.this,SubjectActivity.class);
                    intent.putExtra("branch",branch);
                    intent.putExtra("semester",semesters.get(position));
                    Logger.debug(SemesterActivity.class.getSimpleName(),"branch "+branch);
                    Logger.debug(SemesterActivity.class.getSimpleName(),"semester "+semesters.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return semesters.size();
        }

        /**
         * Uses the same row layout and view ids as the branch list.
         */
        public class SemesterViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            LinearLayout rowLayout;

            public SemesterViewHolder(View itemView) {
                super(itemView);
                titleText=(TextView)itemView.findViewById(R.id.row_textview);
                rowLayout=(LinearLayout)itemView.findViewById(R.id.row_layout);
            }
        }
    }

}
