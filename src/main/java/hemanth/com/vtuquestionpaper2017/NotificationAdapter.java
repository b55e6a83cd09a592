/*
 * Shows NotificationItem entries as rows, each with a text and a date. A row layout is inflated
 * only when no recycled view is given, and its two text views are cached in a holder set as the
 * view's tag. The list passed in is kept as is, so changes to it appear after
 * notifyDataSetChanged.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class NotificationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor's argument.
     */
    private ArrayList<NotificationItem> notifications = new ArrayList<>();

    NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
        this.notifications = items;
        Logger.debug("CustomAdapterForNoti", "CustomAdapterForNoti constructor");
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return notifications.size();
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
        NotificationViewHolder holder;
        if (convertView == null) {
            // The layout must contain views with ids notitext and datatat, or the holder's fields
            // stay null and setText below fails.
            convertView = inflater.inflate(R.layout.list_row_noti, null);
            holder = new NotificationViewHolder();
            holder.notiText = convertView.findViewById(R.id.notitext);
            holder.dateText = convertView.findViewById(R.id.datatat);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }
        // Both values are read from the list on each bind, so recycled rows always show the item
        // at the current position.
        holder.notiText.setText(notifications.get(position).getText());
        holder.dateText.setText(notifications.get(position).getDate());

        return convertView;
    }


    private class NotificationViewHolder {
        TextView notiText, dateText;
    }
}
