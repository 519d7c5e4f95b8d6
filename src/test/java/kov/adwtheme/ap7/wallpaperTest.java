/*
 * End-to-end check of the wallpaper chooser. It installs a launcher so no prompt appears, opens
 * the chooser through the menu's Wallpapers button, and starts wallpaper with the captured intent.
 * It then checks that six entries are listed, that selecting index 4 previews paper_mtn, and that
 * Set stores that resource as the wallpaper and finishes.
 */
package kov.adwtheme.ap7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class wallpaperTest {

    @Test
    public void chooserListsSixAndSetsTheSelectedOne() {
        splashactivityTest.install("org.adw.launcher", "1.0");
        splashactivity menu = Robolectric.buildActivity(splashactivity.class).setup().get();
        menu.findViewById(R.id.wallpapers).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();

        wallpaper chooser = Robolectric.buildActivity(wallpaper.class, intent).setup().get();
        Gallery gallery = (Gallery) chooser.findViewById(R.id.gallery);
        assertEquals(6, gallery.getAdapter().getCount());

        // Gallery delivers the selection callback through the main looper, so idling is needed for
        // onItemSelected to set mSelected to 4 before the preview check and the Set click.
        gallery.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = (ImageView) chooser.findViewById(R.id.wallpaper);
        assertEquals(R.drawable.paper_mtn, shadowOf(preview.getDrawable()).getCreatedFromResId());

        chooser.findViewById(R.id.set).performClick();
        assertTrue(WallpaperManager.getInstance(chooser).hasResourceWallpaper(R.drawable.paper_mtn));
        assertTrue(chooser.isFinishing());
    }
}
