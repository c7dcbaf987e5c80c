/*
 * Offers digit styles from the digit asset folder as a grid and saves the one the user taps.
 * setItems copies in the file names that drive the grid. createHolder sizes each cell and makes
 * the adapter its click listener, while bind loads the picture through Glide and tags the cell
 * with its position. onClick turns that position back into a file name, gives SettingsPrefs a path
 * under digit/, and calls refreshPreview on the PreviewActivity that owns the grid.
 */
package norvonor.wallpaper.chocolateclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.activity.PreviewActivity;
import norvonor.wallpaper.chocolateclock.utils.DeviceUtils;
import norvonor.wallpaper.chocolateclock.utils.SettingsPrefs;

import java.util.ArrayList;

public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitHolder> implements View.OnClickListener {
    Context context;
    int itemCount = 0;
    private ArrayList<String> items = new ArrayList<>();

    public DigitAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * One view type, so RecyclerView may reuse any holder for any row.
     */
    public int getItemViewType(int i) {
        return 0;
    }

    public void onBindViewHolder(DigitHolder digitHolder, int i) {
        bind(digitHolder, i);
    }

    private void loadImage(int i,DigitHolder digitHolder) {
        String url = "file:///android_asset/digit/"  + this.items.get(i);

            Glide.with(this.context).load(url).into(digitHolder.photo);

        // Set on every bind so a reused cell reports the row it currently shows.
        digitHolder.cell.setTag(i);
    }

    public DigitHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void bind(DigitHolder digitHolder, int i) {
        loadImage(i,digitHolder);
    }

    /**
     * Clears before adding, so the grid holds exactly the new names and never a mix with the old
     * list.
     */
    public void setItems(ArrayList<String> arrayList) {
        this.items.clear();
        this.items.addAll(arrayList);
        this.itemCount = arrayList.size();
        notifyDataSetChanged();
    }

    public DigitHolder createHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid_clock, viewGroup, false);
        DigitHolder holder = new DigitHolder(v);

        holder.cell = v.findViewById(R.id.flGridCell);
        // Each cell is as tall as half the screen width, for example 540 pixels on a 1080-pixel
        // screen.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth()/2);
        holder.cell.setLayoutParams(ll);
        holder.cell.setOnClickListener(this);
        holder.photo = v.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flGridCell) {
            // The Integer tag from loadImage is turned into text and parsed back to a row index.
            int position = Integer.parseInt("" + v.getTag());
            // An item "n.png" becomes "digit/n.png". The next step casts the constructor's
            // context, which must be a PreviewActivity.
            SettingsPrefs.setDigit("digit/" + items.get(position));
            ((PreviewActivity) context).refreshPreview();

            // Redraws all cells so the grid reflects the new choice.
            notifyDataSetChanged();
        }
    }

    public static class DigitHolder extends RecyclerView.ViewHolder {
        FrameLayout cell;
        ImageView photo;

        public DigitHolder(View itemView) {
            super(itemView);
        }
    }
}
