/*
 * Shows a preview of the clock wallpaper and lets the user choose dial, digit, hands and
 * background images from asset grids, crop a gallery picture into a background, change the clock
 * size, and open the system live wallpaper picker. Every toolbar button goes through onClick. The
 * grid and size buttons hide the settings button, swap the back icon for a clear icon and reveal a
 * panel over the preview. onBackPressed closes that panel before it lets the activity finish.
 * Choices are written through SettingsPrefs, and drawView.refreshClock redraws the preview from
 * them. Gallery picks, crops and wallpaper-picker returns all come back through onActivityResult,
 * which tells them apart by request code.
 */
package norvonor.wallpaper.chocolateclock.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.adapter.BackgroundAdapter;
import norvonor.wallpaper.chocolateclock.adapter.DialAdapter;
import norvonor.wallpaper.chocolateclock.adapter.DigitAdapter;
import norvonor.wallpaper.chocolateclock.adapter.HandsAdapter;
import norvonor.wallpaper.chocolateclock.utils.AdUtils;
import norvonor.wallpaper.chocolateclock.utils.AppController;
import norvonor.wallpaper.chocolateclock.utils.DeviceUtils;
import norvonor.wallpaper.chocolateclock.utils.MyWallpaperService;
import norvonor.wallpaper.chocolateclock.utils.SettingsPrefs;
import norvonor.wallpaper.chocolateclock.view.CustomTextView;
import norvonor.wallpaper.chocolateclock.view.DrawView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * After a gallery pick, onActivityResult matches this code and starts the UCrop screen with
     * the chosen image.
     */
    private final int galleryRequestCode = 11;
    /**
     * Request code for the live wallpaper picker. Whatever result comes back for it, OK or
     * cancelled, an interstitial is shown and the next one is loaded.
     */
    private final int wallpaperRequestCode = 101;
    /**
     * Preview canvas; it is sized once in onCreate and redrawn by refreshClock after each change.
     */
    DrawView drawView;
    /**
     * Header text; it switches between a panel name and the preview title as panels open and
     * close.
     */
    CustomTextView titleView;
    SeekBar seekBar;

    // Returns the file names in the given assets folder, or null if there are none.
    private ArrayList<String> listAssets(String folder) {
        String[] files = null;
        try {
            // An IOException is swallowed and leaves files null, so a missing folder gives the
            // same null result as an empty one. The show*Grid callers pass the result to setItems
            // without checking it.
            files = getAssets().list(folder);
        } catch (IOException e) {
        }
        if (files != null && files.length > 0) {
            ArrayList<String> arrayImages = new ArrayList<>();
            // Copies the fixed-size array from AssetManager into a mutable list for the adapters.
            Collections.addAll(arrayImages, files);
            return arrayImages;
        }
        return null;
    }

    private void handleCropResult(Intent result) {
        // UCrop reads the destination Uri out of the result intent; this is the cache file passed
        // to UCrop.of in onActivityResult.
        final Uri resultUri = UCrop.getOutput(result);

        if (resultUri != null) {
            // Stores only the file path of the crop output, not the Uri. Because each crop writes
            // to the same cache file, the stored path stays the same across crops while the file
            // contents change.
            SettingsPrefs.setBackground("" + resultUri.getPath());
            drawView.refreshClock();
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        // If UCrop supplied a Throwable, its message is shown as a long toast; otherwise a generic
        // error string is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), galleryRequestCode);
    }

    /**
     * Each show*Grid call builds a new two-column layout manager and adapter on the shared
     * RecyclerView, replacing whatever was there. It fills the grid from one assets folder and
     * reveals the grid and the overlay. onClick hides the settings button before calling it, and
     * onBackPressed hides both views again.
     */
    void showClockGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DialAdapter clockAdapter = new DialAdapter(this);
        recyclerView.setAdapter(clockAdapter);
        clockAdapter.setItems(listAssets("dial"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Clock");
    }

    void showDigitGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DigitAdapter digitAdapter = new DigitAdapter(this);
        recyclerView.setAdapter(digitAdapter);
        // Fills the grid from the digit assets folder; otherwise this is the same as
        // showClockGrid.
        digitAdapter.setItems(listAssets("digit"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Digit");
    }

    void showHandsGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        HandsAdapter handsAdapter = new HandsAdapter(this);
        recyclerView.setAdapter(handsAdapter);
        // Fills the grid from the hands assets folder.
        handsAdapter.setItems(listAssets("hands"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Hands");
    }

    void showBackgroundGrid() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this);
        recyclerView.setAdapter(backgroundAdapter);
        // Fills the grid from the bg assets folder. A custom image from the gallery button goes
        // through the crop flow instead.
        backgroundAdapter.setItems(listAssets("bg"));
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        titleView.setText("Background");
    }

    /**
     * Redraws the preview and then runs the back step. While a grid or the size panel is visible,
     * that step only closes the panel; if neither is visible, the activity finishes.
     */
    public void refreshPreview() {
        drawView.refreshClock();
        onBackPressed();
    }

    void setLiveWallpaper() {
        // The first attempt asks the system to preselect MyWallpaperService through
        // ACTION_CHANGE_LIVE_WALLPAPER. The catch branch runs only when no activity handles that
        // intent.
        try {
            //Create Intent to set the wall paper
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            //Get the component of clocklive wallpaper service
            ComponentName service = new ComponentName(this, MyWallpaperService.class);
            //setting the component which we get from above line
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service);
            startActivityForResult(intent, wallpaperRequestCode);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            // On Jelly Bean and later, the same action is retried with a component built from the
            // class's package name and canonical name. Older versions open the generic live
            // wallpaper chooser, which preselects nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //Get the component of clocklive wallpaper service
                ComponentName wallpaperComponentName = new ComponentName(MyWallpaperService.class.getPackage().getName(), MyWallpaperService.class.getCanonicalName());
                //Create Intent
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                //setting the component which we get from above line
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponentName);
            } else {
                //Create Intent
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            startActivityForResult(intent, wallpaperRequestCode);
        }
    }

    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Only RESULT_OK reaches the gallery and crop branches. A UCrop error arrives with its own
        // result code and is handled separately.
        if (result == RESULT_OK) {
            if (request == galleryRequestCode) {
                // On an OK gallery result, data is dereferenced without a null check.
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    // The crop output always goes to the same cache file, so each new crop
                    // overwrites the last one. The aspect ratio comes from DeviceUtils.
                    UCrop.of(selectedUri, Uri.fromFile(new File(getCacheDir(), "sample_image.jpg")))
                            .withAspectRatio(DeviceUtils.getAspectRatioX(), DeviceUtils.getAspectRatioY()).start(this);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (request == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (result == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

        // This check is outside the result-code branches, so it runs even when the user cancels
        // the wallpaper picker.
        if (request == wallpaperRequestCode) {
            AdUtils.showInterstitial();
            AdUtils.loadInterstitial(AppController.appContext);
        }
    }

    public void onBackPressed() {
        // The grid panel is checked before the size panel. Each branch restores the settings
        // button, the back icon and the preview title. Only when both panels are hidden does back
        // fall through to the default and finish the activity.
        if (findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_back);
            findViewById(R.id.recyclerview).setVisibility(View.GONE);
            findViewById(R.id.rl_overlay_menu).setVisibility(View.GONE);
            titleView.setText("" + getResources().getString(R.string.title_preview));
        } else if (findViewById(R.id.layoutSize).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_back);
            findViewById(R.id.layoutSize).setVisibility(View.GONE);
            findViewById(R.id.rl_overlay_menu).setVisibility(View.GONE);
            titleView.setText("" + getResources().getString(R.string.title_preview));
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        // The ids handled here are the ones registered with this listener in onCreate; any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.ivbtn_back:
                onBackPressed();
                break;
            case R.id.ivbtn_gallery:
                openGallery();
                break;
            case R.id.ivbtn_setwallpaper:
                setLiveWallpaper();
                break;
            case R.id.ivbtn_settings:
                // Opens the settings screen, then shows the loaded interstitial and starts loading
                // the next one.
                Intent i = new Intent(this,
                        WallPaperSettingActivity.class);
                startActivity(i);
                AdUtils.showInterstitial();
                AdUtils.loadInterstitial(AppController.appContext);
                break;
            case R.id.ivbtn_bg:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showBackgroundGrid();
                break;
            case R.id.ivbtn_clock:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showClockGrid();
                break;
            case R.id.ivbtn_digit:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showDigitGrid();
                break;
            case R.id.ivbtn_hands:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                showHandsGrid();
                break;
            // Unlike the grid buttons, this reveals the layoutSize panel instead of the
            // RecyclerView. The second branch of onBackPressed closes it.
            case R.id.ivbtn_clocksize:
                findViewById(R.id.ivbtn_settings).setVisibility(View.GONE);
                titleView.setText("Clock Size");
                ((ImageButton) findViewById(R.id.ivbtn_back)).setImageResource(R.drawable.ic_clear_white);
                findViewById(R.id.layoutSize).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
                break;
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Height is set to the screen width, so the middle area is square.
        int height = width;
        titleView = findViewById(R.id.tv_header);

        findViewById(R.id.ivbtn_back).setOnClickListener(this);
        findViewById(R.id.ivbtn_setwallpaper).setOnClickListener(this);
        findViewById(R.id.ivbtn_settings).setOnClickListener(this);
        findViewById(R.id.ivbtn_gallery).setOnClickListener(this);
        findViewById(R.id.ivbtn_bg).setOnClickListener(this);
        findViewById(R.id.ivbtn_clock).setOnClickListener(this);
        findViewById(R.id.ivbtn_digit).setOnClickListener(this);
        findViewById(R.id.ivbtn_hands).setOnClickListener(this);
        findViewById(R.id.ivbtn_clocksize).setOnClickListener(this);
        drawView = findViewById(R.id.drawview);

        // Example: on a 1080 px wide screen, rl_middle becomes 1080×1080 and the drawing frame
        // becomes (int)(1080 × 2/3) = 720 wide by 1080 high, centred in it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        findViewById(R.id.rl_middle).setLayoutParams(params);

        // Drawing area: two thirds of the screen width wide, full screen width high
        width = (int) (width * (2.0f / 3.0f));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(R.id.fl_drawview).setLayoutParams(lp);
        // DrawView gets the same size as its frame, so the drawing matches the layout;
        // refreshClock then draws the first frame.
        drawView.setViewSize(width, height);
        drawView.refreshClock();

        seekBar = findViewById(R.id.seekbar);
        // Restores the saved clock size; the bar then runs from 0 to 60.
        seekBar.setProgress(SettingsPrefs.getClockSize());
        seekBar.setMax(60);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step is written to SettingsPrefs at once, but the preview is redrawn only
                // when the touch is released, so a drag causes one redraw.
                SettingsPrefs.setClockSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawView.refreshClock();
            }
        });
        titleView.setText("" + getResources().getString(R.string.title_preview));

        // Puts a banner into rl_ads and preloads the interstitial that the settings button and the
        // wallpaper picker later show.
        RelativeLayout layout = findViewById(R.id.rl_ads);
        AdUtils.loadBanner(AppController.appContext, layout);
        AdUtils.loadInterstitial(AppController.appContext);
    }

}
