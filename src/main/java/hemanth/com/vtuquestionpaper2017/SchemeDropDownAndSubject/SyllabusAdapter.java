/*
 * Binds a list of SyllabusItem rows into a RecyclerView. onCreateViewHolder inflates one row
 * layout, and the holder looks up its child views once. onBindViewHolder then fills those views
 * from the item at the bound position. The constructor keeps the caller's list by reference, so
 * the count and row contents follow whatever that list holds when a row is bound.
 */
package hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hemanth.com.vtuquestionpaper2017.R;

import java.util.List;

public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.SyllabusViewHolder> {
    private List<SyllabusItem> items;

    SyllabusAdapter(List<SyllabusItem> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SyllabusViewHolder viewHolder, int position) {
        SyllabusItem item = items.get(position);
        viewHolder.changeImageView.setImageResource(R.drawable.pdf_logo_fh);
        // Row labels are 1-based because the int sum 1 + position is computed before string
        // concatenation: position 0 shows "1) " followed by the name.
        viewHolder.subjectNameView.setText(1 + position + ") " + item.getSyllabusName());
        viewHolder.schemeView.setText("Scheme: " + item.getScheme());
        viewHolder.branchView.setText("Branch: " + item.getBranch());
    }


    @Override
    public SyllabusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.lost_itmes_for_final_json_shower_sysllabus, viewGroup, false);
        return new SyllabusViewHolder(itemView);
    }

    class SyllabusViewHolder extends RecyclerView.ViewHolder {
        TextView subjectNameView;
        ImageView urlView;
        TextView schemeView;
        TextView branchView;
        ImageView changeImageView;

        /**
         * The view lookups run once per inflated row, and the holder is then reused for other
         * positions.
         */
        SyllabusViewHolder(View v) {
            super(v);
            subjectNameView = (TextView) v.findViewById(R.id.subjectname);
            schemeView = (TextView) v.findViewById(R.id.Scheme);
            branchView = (TextView) v.findViewById(R.id.subjectcode);
            urlView = (ImageView) v.findViewById(R.id.url);
            changeImageView = (ImageView) v.findViewById(R.id.changeimage);
        }
    }
}
