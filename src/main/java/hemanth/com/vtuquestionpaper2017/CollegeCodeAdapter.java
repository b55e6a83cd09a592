/*
 * Binds a list's rows to two parallel arrays of codes and names, with a third array choosing one
 * of two row layouts for each position. getView inflates a layout only when no recycled view is
 * passed in. It caches the three text views in a holder stored as the view's tag, then fills in a
 * 1-based serial number, the code and the name. All three arrays are read at the same position, so
 * they must line up row for row.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CollegeCodeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] codes;
    private String[] names;

    /**
     * One entry per row; the int from getValue is used as the view type, so it must be 0 or 1
     * because getViewTypeCount reports two types.
     */
    private ValueHolder[] rowTypes;

    CollegeCodeAdapter(Context context, String[] codes, String[] names, ValueHolder[] rowTypes) {
        this.rowTypes = rowTypes;
        this.codes = codes;
        this.names = names;
        Logger.debug("CustomAadapterCollegeCode", "FirstMainAdapter constructor");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so codes and rowTypes must be at least as long or
        // reading them at a later position throws ArrayIndexOutOfBoundsException.
        return names.length;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return rowTypes[position].getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeCodeViewHolder holder;
        int rowType = getItemViewType(position);
        if (convertView == null) {
            // Type 0 uses list_row_collegecode and any other value uses bye; both layouts need
            // views with ids code, collegecode and serialorder, since the holder looks them up the
            // same way for either type.
            if (rowType == 0) {
                convertView = inflater.inflate(R.layout.list_row_collegecode, parent, false);

            } else {
                convertView = inflater.inflate(R.layout.bye, parent, false);
            }
            holder = new CollegeCodeViewHolder();
            holder.codeView = convertView.findViewById(R.id.code);
            holder.nameView = convertView.findViewById(R.id.collegecode);
            holder.serialView = convertView.findViewById(R.id.serialorder);

            convertView.setTag(holder);

        } else {
            // The list hands back only views of the same view type, so this tag is the holder
            // built for the matching layout.
            holder = (CollegeCodeViewHolder) convertView.getTag();
        }
        // Position 0 shows "1.", position 9 shows "10.".
        holder.serialView.setText((position + 1) + ".");

        holder.codeView.setText(codes[position]);
        holder.nameView.setText(names[position]);


        return convertView;

    }

    private static class CollegeCodeViewHolder {
        TextView codeView;
        TextView nameView;
        TextView serialView;
    }
}
