/*
 * Lets the user browse the wallpapers named in R.array.wallpapers, preview one full size and set
 * it as the system wallpaper. onCreate first resolves each name to a full-size drawable id and a
 * "_small" thumbnail id, then attaches a Gallery whose ImageAdapter shows the thumbnails. A
 * selection event records the position and previews the matching full image, and the Set button
 * hands that image's id to WallpaperManager and closes the activity. Gallery positions index both
 * id arrays directly, so the two arrays must stay the same length and order.
 */
package kov.adwtheme.ap7;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

public class wallpaper extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private static final String TAG = "wallpaper - ";

    // Drawable ids of each wallpaper of R.array.wallpapers and of its _small thumbnail.
    private int[] mImages;
    private int[] mThumbs;
    /**
     * Gallery position of the last selection; it stays 0 until onItemSelected fires, so Set with
     * no selection event applies the first wallpaper.
     */
    private int mSelected = 0;
    private ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is attached, because getCount and getView read mThumbs and
        // would otherwise hit a null array.
        findWallpapers();
        setContentView(R.layout.wallpaper_chooser);

        mImageView = (ImageView) findViewById(R.id.wallpaper);
        final Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new ImageAdapter());
        gallery.setOnItemSelectedListener(this);
        final Button set = (Button) findViewById(R.id.set);
        set.setOnClickListener(this);
    }

    private void findWallpapers() {
        String[] names = getResources().getStringArray(R.array.wallpapers);
        mImages = new int[names.length];
        mThumbs = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // getIdentifier returns 0 when no drawable has that name, so a missing image or
            // thumbnail leaves 0 at that index rather than failing here.
            mImages[i] = getResources().getIdentifier(names[i], "drawable", getPackageName());
            mThumbs[i] = getResources().getIdentifier(names[i] + "_small", "drawable", getPackageName());
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mSelected = position;
        mImageView.setImageResource(mImages[position]);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View view) {
        try {
            // If setResource throws IOException, the failure is only logged, and finish still runs
            // below, so the chooser closes either way.
            WallpaperManager.getInstance(this).setResource(mImages[mSelected]);
        } catch (IOException e) {
            Log.e(TAG, "Failed to set wallpaper", e);
        }
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        public int getCount() {
            return mThumbs.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a new item is inflated only when the Gallery passes
            // no view to recycle.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = (ImageView) getLayoutInflater().inflate(R.layout.wallpaper_item, parent, false);
            }
            image.setImageResource(mThumbs[position]);
            return image;
        }
    }
}
