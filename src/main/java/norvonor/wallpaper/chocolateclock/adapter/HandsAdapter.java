/*
 * Presents clock hand sets from the hands asset folder in a grid and saves the tapped set.
 * setItems copies in the file names. createHolder sizes each cell and routes its clicks to the
 * adapter, and bind loads the set's picture and tags the cell with its position. onClick uses the
 * tag to find the file name, then stores four paths built from that one name, the set plus its
 * hour, minute and second hands, before telling PreviewActivity to refresh.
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

public class HandsAdapter extends RecyclerView.Adapter<HandsAdapter.HandHolder> implements View.OnClickListener {
    Context context;
    int itemCount = 0;
    private ArrayList<String> items = new ArrayList<>();

    public HandsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    public void onBindViewHolder(HandHolder handHolder, int i) {
        bind(handHolder, i);
    }

    private void loadImage(int i, HandHolder holder) {
        String url = "file:///android_asset/hands/" + this.items.get(i);

            Glide.with(this.context).load(url).into(holder.photo);

        // The tag is refreshed on each bind, so a recycled cell gives onClick the position it
        // shows now.
        holder.cell.setTag(i);
    }

    public HandHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public void bind(HandHolder holder, int i) {
        loadImage(i, holder);
    }

    /**
     * The grid keeps its own copy of the names; the caller's list is not held.
     */
    public void setItems(ArrayList<String> arrayList) {
        this.items.clear();
        this.items.addAll(arrayList);
        this.itemCount = arrayList.size();
        notifyDataSetChanged();
    }

    public HandHolder createHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid, viewGroup, false);
        HandHolder holder = new HandHolder(v);
        holder.cell = v.findViewById(R.id.flGridCell);
        // Height is half the screen width, 540 pixels on a 1080-pixel-wide screen, with no extra
        // padding added.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 2);
        holder.cell.setLayoutParams(ll);
        holder.cell.setOnClickListener(this);
        holder.photo = v.findViewById(R.id.ivPhoto);
        return holder;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.flGridCell) {
            // The Integer tag set in loadImage is converted to text and parsed back to a position.
            int position = Integer.parseInt("" + v.getTag());
            // The hand set image and its hour, minute and second hand images share one file name
            SettingsPrefs.setHands("hands/" + items.get(position));
            // For an item "x.png" the four values are "hands/x.png", "hhands/hx.png",
            // "mhands/mx.png" and "shands/sx.png", so each hand folder needs a file with that
            // letter prefix.
            SettingsPrefs.setHourHand("hhands/h" + items.get(position));
            SettingsPrefs.setMinuteHand("mhands/m" + items.get(position));
            SettingsPrefs.setSecondHand("shands/s" + items.get(position));
            ((PreviewActivity) context).refreshPreview();

            // The context cast above must be a PreviewActivity; after it refreshes, every cell is
            // rebound.
            notifyDataSetChanged();
        }
    }

    public static class HandHolder extends RecyclerView.ViewHolder {
        FrameLayout cell;
        ImageView photo;

        public HandHolder(View itemView) {
            super(itemView);
        }
    }
}
