/*
 * Supplies image-and-label cards to an adapter view and turns a tap on a card's image into the
 * start of another screen. getView binds each position's label and picture through a ViewHolder
 * kept in the view's tag, then attaches a click listener that switches on the position. For the
 * first card, that listener reads the stored branch from the private preferences file M to choose
 * between two destinations.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SchemeAndSubjectListActivity;
import hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject.SyllabusBook;
import hemanth.com.vtuquestionpaper2017.cbscsyllabus.BranchActivity;
import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.oneTwoThree.OneTwoThree;

class SecondPageAdapter extends BaseAdapter {
    /**
     * labels sets getCount, and imageIds is read at the same position, so imageIds must have at
     * least as many entries as labels or getView throws ArrayIndexOutOfBoundsException.
     */
    private String[] labels;
    private int[] imageIds;
    private Context context;
    private LayoutInflater inflater;
    private SharedPreferences prefs;

    SecondPageAdapter(Context context, String[] labels, int[] imageIds) {
        this.context = context;
        // The preferences are read only at click time, so a branch saved after this adapter is
        // built still steers the first card.
        prefs = context.getSharedPreferences("M", Context.MODE_PRIVATE);
        this.labels = labels;
        this.imageIds = imageIds;
        Logger.debug("AdapterSecondPage", "2nd feature AdapterSecondPage constructor");
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return labels.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle, and its child views are
            // looked up once and kept in the tag.
            convertView = inflater.inflate(R.layout.list_item_for_sys, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.info_text);
            holder.image = (ImageView) convertView.findViewById(R.id.sysimagecard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setImageResource(imageIds[position]);
        holder.title.setText(labels[position]);
        // A fresh listener is attached on every bind and replaces the one from the row's previous
        // position, so a recycled view opens the screen for the position it now shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    // When no branch is stored, the default matches neither C nor P, so
                    // OneTwoThree opens.
                    String branch = prefs.getString("branch", "");
                    if (branch.equals("C") || branch.equals("P")) {
                        context.startActivity(new Intent(context, SchemeAndSubjectListActivity.class));
                    } else {
                        context.startActivity(new Intent(context, OneTwoThree.class));
                    }

                }
                if (position == 1) {

                    context.startActivity(new Intent(context, SyllabusBook.class));

                }
                if (position == 2) {

                    context.startActivity(new Intent(context, SubjectCodeActivity.class));

                }
                // Positions from 4 upward match no case, so tapping them does nothing.
                if (position == 3) {
                    context.startActivity(new Intent(context, BranchActivity.class));

                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
    }

}
