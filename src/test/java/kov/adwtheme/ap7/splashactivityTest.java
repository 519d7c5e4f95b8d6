/*
 * Robolectric tests of splashactivity: they fake-install launcher packages into the shadow
 * PackageManager, start the activity, press its buttons, dialog buttons and menu items, then check
 * started intents, toasts, component state and whether it is finishing. With neither launcher
 * package installed, the activity shows the "required" prompt, and several tests rely on that to
 * reach or avoid the dialog. The helpers start and click idle the main looper after each action,
 * so posted work such as showing a dialog has run before the assertions.
 */
package kov.adwtheme.ap7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class splashactivityTest {

    private static final String EX = "org.adwfreak.launcher";
    private static final String FREE = "org.adw.launcher";

    /**
     * Package-private so wallpaperTest can reuse it. Passing a null version models a package that
     * is present but has no versionName.
     */
    static void install(String name, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static splashactivity start() {
        // setup() drives the activity through create, start and resume; the idle that follows
        // flushes work those steps posted to the main looper.
        splashactivity activity = Robolectric.buildActivity(splashactivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so the effects of the dialog's button listener have run before the
        // caller asserts.
        idle();
    }

    private static Intent clickButton(splashactivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started no activity, which setThemeToastsWithoutEx asserts
        // directly.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuShowsItsFiveButtons() {
        install(FREE, "1.0");
        splashactivity activity = start();
        assertEquals("Set Theme", ((Button) activity.findViewById(R.id.set_theme)).getText().toString());
        assertEquals("Wallpapers", ((Button) activity.findViewById(R.id.wallpapers)).getText().toString());
        assertEquals("Find Apps", ((Button) activity.findViewById(R.id.find_apps)).getText().toString());
        assertEquals("Twitter", ((Button) activity.findViewById(R.id.twitter)).getText().toString());
        assertEquals("Website", ((Button) activity.findViewById(R.id.website)).getText().toString());
    }

    /**
     * Callers install nothing first, so neither launcher exists and the prompt must appear; the
     * helper fails the test if it is missing or hidden.
     */
    private static AlertDialog prompt() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("ADW LAUNCHER REQUIRED", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void launcherPromptOpensMarketPages() {
        AlertDialog dialog = prompt();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The market intent is read from the application's shadow rather than the activity's.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + EX, market.getDataString());

        // A second prompt() starts a fresh activity, whose neutral button opens the other
        // launcher's market page.
        click(prompt(), AlertDialog.BUTTON_NEUTRAL);
        market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + FREE, market.getDataString());
    }

    @Test
    public void launcherPromptExitClosesTheApp() {
        splashactivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // The exit button only finishes the activity and starts no intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void packageWithoutVersionCountsAsMissing() {
        // With a null version, the package is treated as absent, so prompt() expects the dialog to
        // appear.
        install(FREE, null);
        prompt();
    }

    @Test
    public void eitherLauncherSuppressesPrompt() {
        install(EX, "2.0");
        start();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Clears the tracked dialog and removes EX, so the second start checks FREE on its own.
        ShadowAlertDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(EX);
        install(FREE, "1.0");
        start();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void setThemeSendsChooserWithEx() {
        install(EX, "2.0");
        Intent chooser = clickButton(start(), R.id.set_theme);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real theme intent in EXTRA_INTENT, so the action and theme name
        // are read from the inner intent.
        Intent go = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.adw.launcher.SET_THEME", go.getAction());
        assertEquals("kov.adwtheme.ap7", go.getStringExtra("org.adw.launcher.theme.NAME"));
    }

    @Test
    public void setThemeToastsWithoutEx() {
        install(FREE, "1.0");
        assertNull(clickButton(start(), R.id.set_theme));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This button requires ADW EX."));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void linksOpenTheirPages() {
        install(FREE, "1.0");
        splashactivity activity = start();
        Intent find = clickButton(activity, R.id.find_apps);
        assertEquals(Intent.ACTION_VIEW, find.getAction());
        assertEquals("market://search?q=pub:ExampleDev", find.getDataString());
        assertEquals("http://twitter.com/example_author", clickButton(activity, R.id.twitter).getDataString());
        assertEquals("http://www.themedev.example/", clickButton(activity, R.id.website).getDataString());
    }

    @Test
    public void exitClosesTheApp() {
        install(FREE, "1.0");
        splashactivity activity = start();
        // Menu item 0 is exit; clickMenuItem returns true only when the menu handled the click.
        assertTrue(shadowOf(activity).clickMenuItem(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hideIconRemovesOrCancels() {
        install(FREE, "1.0");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The component named here is splashactivity itself, whose enabled state the hide option
        // changes.
        ComponentName cn = new ComponentName("kov.adwtheme.ap7", "kov.adwtheme.ap7.splashactivity");

        splashactivity activity = start();
        shadowOf(activity).clickMenuItem(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("HIDE APP ICON", shadowOf(dialog).getTitle().toString());
        // The cancel path comes first: the dialog closes, the activity keeps running and the
        // component stays enabled.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(cn));

        shadowOf(activity).clickMenuItem(1);
        // The confirm path disables the component, shows the toast and finishes the activity.
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(cn));
        assertEquals("Icon will be removed. Exiting app!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
