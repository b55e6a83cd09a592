/*
 * Binds a list of NewsItem objects to list_row views for a ListView, reusing row views through a
 * ViewHolder stored as each view's tag. Each row shows the title, the source unless it is the text
 * "null", an image loaded by Picasso only for non-link items, and how many whole days have passed
 * since the item was created. The list is kept by reference, so getCount follows the caller's
 * changes to it.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hemanth.com.vtuquestionpaper2017.R;
import hemanth.com.vtuquestionpaper2017.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NewsItem> items;

    public NewsListAdapter(Context context, ArrayList<NewsItem> items) {
        this.context = context;
        this.items = items;
        Logger.debug("NewsListAdapter", "NewsListAdapter constructor");

        inflater = LayoutInflater.from(context);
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
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;

        // A new row is inflated and its four child views are looked up once. Recycled rows reuse
        // the holder from the tag, so every field below must be set on each call to replace the
        // previous item's values.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_row, null);

            h = new ViewHolder();

            h.imageView = (ImageView) convertView.findViewById(R.id.news_image);

            h.titleView = (TextView) convertView.findViewById(R.id.smallTitle);

            h.dateView = (TextView) convertView.findViewById(R.id.created_at);

            h.sourceView = (TextView) convertView.findViewById(R.id.powered_by);

            convertView.setTag(h);

        } else
            h = (ViewHolder) convertView.getTag();


        h.titleView.setText(items.get(position).getSmallTitle());
        // getPoweredBy must not return null here. The literal text "null", compared without regard
        // to case, blanks the source label.
        if (! (items.get(position).getPoweredBy().equalsIgnoreCase("null"))) {
            h.sourceView.setText(items.get(position).getPoweredBy());
        }
        else{
            h.sourceView.setText("");
        }


        Logger.debug("NewsListAdapter", "is link  = " + items.get(position).isLink() + " ");

        // Link items hide the image. Other items show it, with the placeholder displayed until
        // Picasso finishes loading and fit sizing the image to the view.
        if (items.get(position).isLink()) {
            h.imageView.setVisibility(View.GONE);
        }
        else{
            Logger.debug("NewsListAdapter","image url = " + items.get(position).getImageUrl());
            h.imageView.setVisibility(View.VISIBLE);

            RequestCreator request = Picasso.with(context).load(items.get(position).getImageUrl());
            request.fit();
            request.placeholder(R.drawable.placeholder);
            request.into(h.imageView);
        }

        /* show how many days ago the item was created */

        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Both dates are parsed with the same day-only pattern, so their times are midnight and
        // the difference is in whole days. TimeUnit.DAYS.convert truncates: 172,800,000 ms gives 2
        // and the row reads "2 Days back", while a same-day item gives 0 and reads "Now".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String storedDate = "" + items.get(position).getCreatedAt();
        String currentDate2 = "" + currentDate;
        Date createdDate = null, today = null;

        try {
            createdDate = sdf.parse(storedDate);
            today = sdf.parse(currentDate2);
            long diff = today.getTime() - createdDate.getTime();
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            String daysText = "" + days;
            if (daysText.equals("0")) {
                h.dateView.setText("Now");
            } else {
                h.dateView.setText(daysText + " Days back");
            }
        } catch (ParseException e) {
            // A date that cannot be parsed leaves dateView with its existing text, which on a
            // recycled row is the previous item's date.
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView titleView, dateView, sourceView;
    }

}
