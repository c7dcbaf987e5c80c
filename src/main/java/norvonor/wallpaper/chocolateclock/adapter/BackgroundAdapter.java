/*
 * Lists background images from the app's bg asset folder in a grid and records the tapped one as
 * the chosen background. setItems fills the adapter's own list of file names. createHolder builds
 * each cell and registers the adapter as its click listener, and bind loads the image and tags the
 * cell with its position. onClick reads that tag back to find the file name, passes the path to
 * SettingsPrefs, then asks the hosting PreviewActivity to redraw.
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

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> implements View.OnClickListener {
    Context context;
    int itemCount = 0;

    private ArrayList<String> items = new ArrayList<>();

    public BackgroundAdapter(Context context) {
        this.context = context;
    }
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A single view type of 0 means any recycled holder can show any item.
     */
    public int getItemViewType(int i) {
        return 0;
    }

    public void onBindViewHolder(BackgroundHolder backgroundHolder, int i) {
        bind(backgroundHolder, i);
    }

    private void loadImage(int i, BackgroundHolder backgroundHolder) {
        String url = "file:///android_asset/bg/" + this.items.get(i);

            Glide.with(this.context).load(url).into(backgroundHolder.photo);

        // The tag is reset on every bind, so a recycled cell always carries the position it now
        // shows, which onClick relies on.
        backgroundHolder.cell.setTag(i);
    }

    public BackgroundHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void bind(BackgroundHolder backgroundHolder, int i) {
        loadImage(i, backgroundHolder);
    }

    /**
     * Copies the names into the adapter's own list, so later changes to the caller's list do not
     * reach the grid until setItems runs again.
     */
    public void setItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        this.itemCount = items.size();
        notifyDataSetChanged();
    }

    public BackgroundHolder createHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid, viewGroup, false);
        BackgroundHolder holder = new BackgroundHolder(v);

        holder.cell = v.findViewById(R.id.flGridCell);
        // Height is half the screen width plus 160 pixels; on a 1080-pixel-wide screen that is 540
        // + 160 = 700.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DeviceUtils.getScreenWidth() / 2) + 160);
        holder.cell.setLayoutParams(ll);
        holder.cell.setOnClickListener(this);
        holder.photo = v.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flGridCell) {
            // The tag is the Integer set in loadImage; joining it to an empty string gives text
            // such as "3" for parseInt.
            int position = Integer.parseInt("" + v.getTag());
            // For an item "a.jpg" this passes "android_asset/bg/a.jpg". The constructor's context
            // must be a PreviewActivity, because the next step casts it to call refreshPreview.
            SettingsPrefs.setBackground("android_asset/bg/" + items.get(position));
            ((PreviewActivity) context).refreshPreview();
            // Rebinds every visible cell after the choice.
            notifyDataSetChanged();
        }
    }

    public static class BackgroundHolder extends RecyclerView.ViewHolder {
        FrameLayout cell;
        ImageView photo;

        public BackgroundHolder(View itemView) {
            super(itemView);
        }
    }
}
