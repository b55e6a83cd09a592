/*
 * Feeds QuestionPaper rows to a RecyclerView. onCreateViewHolder inflates question_paper_row and
 * caches its five TextViews in a ViewHolder, and onBindViewHolder fills them from the paper at the
 * given position. The list is read on every call, never copied.
 */
package hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.R;

import java.util.ArrayList;

/**
 * Binds QuestionPaper rows. It keeps the caller's list by reference, so later changes show after a
 * notify call.
 */
public class QuestionPaperAdapter extends RecyclerView.Adapter<QuestionPaperAdapter.ViewHolder> {
    /**
     * Must be non-null, since getItemCount calls size() on it.
     */
    private ArrayList<QuestionPaper> papers;

    QuestionPaperAdapter(ArrayList<QuestionPaper> papers) {
        this.papers = papers;
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        QuestionPaper paper = papers.get(position);
        // Numbering is 1-based: position 0 is shown as "1) " followed by the name.
        viewHolder.subjectNameView.setText(1 + position + ") " + paper.getSubjectName());
        viewHolder.subjectCodeView.setText("Code: " + paper.getSubjectCode());
        viewHolder.examView.setText("Exam: " + paper.getExamMonth() + " " + paper.getExamYear());
        // Example: scheme 2015, branch CS, semester 5 give "Scheme: 2015   Branch: CS   Sem: 5",
        // with three spaces between parts.
        viewHolder.schemeView.setText("Scheme: " + paper.getScheme() + "   Branch: " + paper.getBranch() + "   Sem: " + paper.getSemester());
        // A count of 40 is shown as "Downloads: 40+".
        viewHolder.downloadsView.setText("Downloads: " + paper.getNoOfDownloads() + "+");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are applied.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.question_paper_row, viewGroup, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView subjectNameView;
        TextView subjectCodeView;
        TextView examView;
        TextView schemeView;
        TextView downloadsView;

        /**
         * The views are looked up once per holder, and each later bind for a recycled holder
         * reuses them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            subjectNameView = itemView.findViewById(R.id.qp_row_subject_name);
            subjectCodeView = itemView.findViewById(R.id.qp_row_subject_code);
            examView = itemView.findViewById(R.id.qp_row_exam);
            schemeView = itemView.findViewById(R.id.qp_row_scheme);
            downloadsView = itemView.findViewById(R.id.qp_row_downloads);
        }
    }
}
