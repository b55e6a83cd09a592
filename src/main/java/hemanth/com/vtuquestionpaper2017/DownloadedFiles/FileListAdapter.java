/*
 * Shows downloaded files as list rows: each row draws the name, time and size of one
 * DownloadedFileItem and is tinted when its position is marked as checked. Checked state is kept
 * by position in a SparseBooleanArray. The caller toggles, reads and clears that array, and every
 * change calls notifyDataSetChanged so the visible rows are redrawn with the right tint.
 */
package hemanth.com.vtuquestionpaper2017.DownloadedFiles;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hemanth.com.vtuquestionpaper2017.R;

import java.util.List;

class FileListAdapter extends ArrayAdapter<DownloadedFileItem> {
    /**
     * Only checked positions are stored. Unchecking deletes the key instead of storing false, so
     * size() equals the number of checked rows.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    private List<DownloadedFileItem> items;
    private LayoutInflater inflater;

    FileListAdapter(Context context, int resource, List<DownloadedFileItem> objects) {
        super(context, resource, objects);
        // Kept to read rows by position in getView and to remove items in remove.
        items = objects;
        inflater = LayoutInflater.from(context);
    }

    private void setChecked(int position, boolean isChecked) {
        if (isChecked) {
            checkedItems.put(position, true);
        } else {
            checkedItems.delete(position);
        }
        notifyDataSetChanged();
    }

    SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    /**
     * get returns false for a position that has no entry, so an unchecked position becomes checked
     * and a checked one is removed.
     */
    void toggleChecked(int position) {
        setChecked(position, !checkedItems.get(position));
    }

    @Override
    public void remove(@Nullable DownloadedFileItem object) {
        items.remove(object);
        notifyDataSetChanged();
    }

    /**
     * This swaps in a new array instead of clearing the old one. A caller still holding the array
     * from getCheckedItems keeps the old entries.
     */
    void clearCheckedItems() {
        checkedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder viewHolder;

        // A layout is inflated only when no recycled row is passed in. The ViewHolder stored as
        // the tag lets a recycled row skip the findViewById lookups.
        if (row == null) {
            viewHolder = new ViewHolder();
            row = inflater.inflate(R.layout.gelleryitem, null);
            // Name
            viewHolder.nameView = row.findViewById(R.id.namedispaly);
            // Time
            viewHolder.timeView = row.findViewById(R.id.namedispalytime);
            // Size
            viewHolder.sizeView = row.findViewById(R.id.namedispalysize);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        viewHolder.nameView.setText(items.get(position).getName());
        viewHolder.timeView.setText(items.get(position).getTime());
        viewHolder.sizeView.setText("size : " + items.get(position).getSize());

        // The background is set on every call, including to transparent, because a recycled row
        // may still carry another row's highlight.
        int color = Color.TRANSPARENT;
        boolean selected = checkedItems.get(position);

        if (selected) {
            // highlight for selected rows
            color = 0x9934B5E4;
        }

        row.setBackgroundColor(color);

        return row;
    }

    private class ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView sizeView;
    }
}
