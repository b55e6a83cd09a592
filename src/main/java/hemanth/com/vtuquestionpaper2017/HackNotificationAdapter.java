/*
 * Shows a list of TextHolder texts, one per row, in a layout with a single TextView whose font is
 * loaded from the app's assets. Before display, each text is trimmed and its first letter
 * upper-cased. The list passed in is stored as is, not copied here, so the owner can add items and
 * call notifyDataSetChanged to refresh the rows.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class HackNotificationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor's argument.
     */
    private ArrayList<TextHolder> items = new ArrayList<>();
    /**
     * Kept so getView can reach the assets for the font.
     */
    private Context context;

    HackNotificationAdapter(Context context, ArrayList<TextHolder> items) {
        this.context = context;
        this.items = items;

        Logger.debug("CustomAdapterHackNoti", "CustomAdapterHackNoti constructor");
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HackViewHolder holder;
        if (convertView == null) {
            // The holder is created only for a newly inflated row and travels with it as the tag.
            convertView = inflater.inflate(R.layout.list_item_for_hack_noti, null);
            holder = new HackViewHolder();
            holder.hackText = convertView.findViewById(R.id.hacktext);

            convertView.setTag(holder);
        } else {
            holder = (HackViewHolder) convertView.getTag();
        }
        // The font is loaded on every call, for new and recycled rows alike.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/a.ttf");

        holder.hackText.setTypeface(typeFace);

        // Trimming first lets leading spaces still yield a capital: "  be exam" becomes "be exam"
        // and then "Be exam".
        String text = items.get(position).getText().trim();
        // Capitalise the first letter; an empty text is shown as is
        String capitalised = text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
        holder.hackText.setText(capitalised);
        Logger.debug("CustomAdapterHackNoti", "vtu results 2 " + capitalised);
        return convertView;
    }


    private class HackViewHolder {
        TextView hackText;
    }
}
