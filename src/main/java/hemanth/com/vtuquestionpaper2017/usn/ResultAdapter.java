/*
 * Turns a list of ResultRow objects into list rows, each with five text columns filled from the
 * row's first to fifth column values. FullResult hands it UsnTaken's shared results list. The
 * adapter keeps that list object, so its count and contents follow whatever the list holds when
 * the view asks.
 */
package hemanth.com.vtuquestionpaper2017.usn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is held by reference, and getCount reads its current size on each call.
     */
    private ArrayList<ResultRow> rows;

    public ResultAdapter(Context context, ArrayList<ResultRow> rows) {
        this.rows = rows;
        Logger.debug("CustomApterFullResult", "NewsListAdapter constructor");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rows.size();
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
            // Only new rows are inflated, and the five text views, q1 to q5 in column order, are
            // looked up once and cached in the tag for recycled rows.
            convertView = inflater.inflate(R.layout.list_row_for_usn, null);
            holder = new ViewHolder();
            holder.column1 = (TextView) convertView.findViewById(R.id.q1);
            holder.column2 = (TextView) convertView.findViewById(R.id.q2);
            holder.column3 = (TextView) convertView.findViewById(R.id.q3);
            holder.column4 = (TextView) convertView.findViewById(R.id.q4);
            holder.column5 = (TextView) convertView.findViewById(R.id.q5);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.column1.setText(rows.get(position).getFirstColumn());
        holder.column2.setText(rows.get(position).getSecondColumn());
        holder.column3.setText(rows.get(position).getThirdColumn());
        holder.column4.setText(rows.get(position).getFourthColumn());
        holder.column5.setText(rows.get(position).getFifthColumn());
        return convertView;
    }

    private class ViewHolder {
        TextView column1;
        TextView column2;
        TextView column3;
        TextView column4;
        TextView column5;
    }

}
