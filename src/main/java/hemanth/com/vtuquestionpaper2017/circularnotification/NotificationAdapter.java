/*
 * Binds a list of NotificationItem entries to rows that show only the title and open the entry
 * when the title is tapped. getView reuses rows through a ViewHolder stored as the view tag. Each
 * tap builds an intent carrying the title under "name" and the URL under "ulr", sent to
 * WebViewCircular when the URL contains ".pdf" and to NewsWeb otherwise.
 */
package hemanth.com.vtuquestionpaper2017.circularnotification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hemanth.com.vtuquestionpaper2017.Logger;
import hemanth.com.vtuquestionpaper2017.NewsWeb;
import hemanth.com.vtuquestionpaper2017.R;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    private ArrayList<NotificationItem> items = null;
    private Context context;
    private LayoutInflater inflater = null;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
        this.context = context;
        // Keeps the caller's list reference, so getCount and getView see later changes to that
        // list.
        this.items = items;
        Logger.debug("CustomApterForCircular", "NewsListAdapter constructor");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root gets no layout params from the list.
            convertView = inflater.inflate(R.layout.list_cricular_single_item, null);
            viewHolder = new ViewHolder();

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.q1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(items.get(position).getTitle());


        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled row opens its current item.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("CustomApterForCircular", "" + items.get(position).getUrl());
                Intent intent;
                // A substring match anywhere in the URL, not only at its end.
                if (items.get(position).getUrl().contains(".pdf")) {
                    Log.d("CustomApterForCircular", "" + items.get(position).getUrl());
                    intent = new Intent(context, WebViewCircular.class);
                } else {
                    Log.d("CustomApterForCircular", "" + items.get(position).getUrl());
                    intent = new Intent(context, NewsWeb.class);
                }
                intent.putExtra("name", "" + items.get(position).getTitle());
                intent.putExtra("ulr", items.get(position).getUrl());
                // Needed because the context can be an application context, as
                // AdministrationNotification passes, and starting an activity from one requires a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {

        TextView titleView;
    }
}
