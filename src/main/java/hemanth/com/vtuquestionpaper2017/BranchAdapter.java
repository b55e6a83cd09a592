/*
 * Feeds a ListView with one row per element of a JSON array of branches. Each row shows the
 * question paper count, the full name, a rating and the user count, plus a local image picked by
 * the branch code. Rows are recycled through a holder kept in the view's tag. Pressing a row's
 * proceed button writes that branch's code and full name into the "M" preferences, then opens
 * SecondMainActivity. The constructor also resets the "KEY" and "k" integers in the same
 * preferences to 0.
 */
package hemanth.com.vtuquestionpaper2017;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import hemanth.com.vtuquestionpaper2017.secondMainPageMaterials.SecondMainActivity;

import org.json.JSONArray;
import org.json.JSONException;

class BranchAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * Each element is read as a JSON object with the keys qp_count, branch_full_name, no_of_users
     * and branch. The array is held as given, so getCount follows its current length.
     */
    private final JSONArray branches;

    private SharedPreferences preferences;
    /**
     * One editor serves both the constructor reset and every button click. apply() updates the
     * in-memory preferences at once and writes to disk later.
     */
    private SharedPreferences.Editor preferencesEditor;
    private Context context;

    BranchAdapter(Context context, JSONArray branches) {

        this.context = context;
        preferences = context.getSharedPreferences("M", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("KEY", 0);
        preferencesEditor.putInt("k", 0);
        preferencesEditor.apply();
        this.branches = branches;
        Logger.debug("FirstMainAdapter", "FirstMainAdapter constructor");
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return branches.length();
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
        // A fresh row is inflated only when no recycled view is offered. Otherwise the holder
        // stored in the tag gives the same child views without searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name);
            holder.countText = convertView.findViewById(R.id.textView3d);
            holder.branchImage = convertView.findViewById(R.id.image);
            holder.proceedButton = convertView.findViewById(R.id.proceed);
            holder.ratingBar = convertView.findViewById(R.id.ratingBar);
            holder.usersText = convertView.findViewById(R.id.noOfUsers);
            holder.ndbLayout = convertView.findViewById(R.id.ndb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.countText.setText(branches.getJSONObject(position).getString("qp_count"));
            holder.nameText.setText(branches.getJSONObject(position).getString("branch_full_name"));
            // The raw user count is passed as the star rating, so 3 users gives a rating of 3.0.
            holder.ratingBar.setRating(branches.getJSONObject(position).getInt("no_of_users"));
            holder.usersText.setText("Users : " + branches.getJSONObject(position).getInt("no_of_users"));
            int drawableId;
            // The match is exact and case-sensitive. A code that matches no case, such as "ME2",
            // falls to the default drawable.
            switch (branches.getJSONObject(position).getString("branch")) {
                case "C":
                    drawableId = R.drawable.c_cycle;
                    break;
                case "P":
                    drawableId = R.drawable.p_cycle;
                    break;
                case "CS":
                    drawableId = R.drawable.cs;
                    break;
                case "CV":
                    drawableId = R.drawable.civil;
                    break;
                case "EC":
                    drawableId = R.drawable.ece;
                    break;
                case "EEE":
                    drawableId = R.drawable.eee;
                    break;
                case "IS":
                    drawableId = R.drawable.ise;
                    break;
                case "IT":
                    drawableId = R.drawable.it;
                    break;
                case "ME":
                    drawableId = R.drawable.me;
                    break;
                default:
                    drawableId = R.drawable.is;
                    break;
            }
            // Loading even a local drawable through Picasso lets the placeholder show first, and
            // fit() scales the image to the ImageView's measured size.
            RequestCreator request = Picasso
                    .with(context)
                    .load(drawableId);
            request.placeholder(R.drawable.placeholder);
            request.fit();

            request.into(holder.branchImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is replaced on every bind because recycled views move between positions. It
        // captures the final position, so a click reads the entry for the row as last bound.
        holder.proceedButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String branch = branches.getJSONObject(position).getString("branch");
                            String fullBranch = branches.getJSONObject(position).getString("branch_full_name");
                            // Nothing is stored unless both reads succeed. If either read throws,
                            // the activity still starts, and the previously saved branch stays in
                            // place.
                            preferencesEditor.putString("branch", branch);
                            preferencesEditor.putString("full_branch", fullBranch);
                            preferencesEditor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        context.startActivity(new Intent(context, SecondMainActivity.class));
                    }
                }
        );

        return convertView;
    }

    /**
     * Caches one row's child views so repeated binds skip findViewById.
     */
    private class ViewHolder {

        TextView nameText, countText, usersText;
        ImageView branchImage;
        Button proceedButton;
        RatingBar ratingBar;
        LinearLayout ndbLayout;

    }
}
