/*
 * Shows a list of SubjectCode entries, one row each with the subject's name, code, semester and
 * scheme. The row count and every bound value come straight from the list given to the
 * constructor. getView reuses recycled rows through a ViewHolder stored in the view's tag.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.util.ArrayList;

class SubjectCodeAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list object. Changes the
     * caller makes to that list therefore show up once the adapter view is told the data changed.
     * A null list makes getCount throw.
     */
    private ArrayList<SubjectCode> subjects = new ArrayList<>();
    private LayoutInflater inflater;

    SubjectCodeAdapter(Context context, ArrayList<SubjectCode> subjects) {
        this.subjects = subjects;
        Logger.debug("CustomListAdapterForScCode", "CustomListAdapterForScCode constructor");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated and their four text views looked up once; recycled rows reuse
            // the holder from their tag.
            convertView = inflater.inflate(R.layout.list_item_for_sc, null);
            holder = new ViewHolder();
            holder.subjectName = (TextView) convertView.findViewById(R.id.sub_name);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.semester = (TextView) convertView.findViewById(R.id.sem);
            holder.scheme = (TextView) convertView.findViewById(R.id.scheme);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.subjectName.setText(subjects.get(position).getSubjectName());
        holder.code.setText(subjects.get(position).getCode());
        holder.semester.setText(subjects.get(position).getSemester());
        holder.scheme.setText(subjects.get(position).getScheme());
        return convertView;
    }

    private class ViewHolder {
        TextView subjectName;
        TextView code;
        TextView semester;
        TextView scheme;

    }

}
