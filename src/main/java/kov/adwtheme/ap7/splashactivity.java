/*
 * Shows a theme menu whose buttons open store pages, web pages, a wallpaper screen or a launcher's
 * theme-apply action, and whose options menu exits the app or hides its drawer icon. Right after
 * creation, a queued handler message checks whether either of two launcher packages is installed.
 * If neither is, it shows a dialog offering store links or exit. Dialogs are built on demand in
 * onCreateDialog, keyed by the GETADW and REMOVE_ICON ids, and every dialog button calls
 * removeDialog so a later showDialog builds a fresh one. isPackageInstalled is the shared check
 * used by both the startup handler and the set-theme button.
 */
package kov.adwtheme.ap7;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class splashactivity extends Activity implements View.OnClickListener {

    
    /**
     * Message code for the startup launcher check; the handler acts only on this value and ignores
     * any other message.
     */
    private static final int MSG_LOAD = 1;

    /**
     * Log tag used by isPackageInstalled.
     */
    private static final String TAG = "splashactivity - ";
    
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; they must differ, since
     * onCreateDialog tests each with its own if and a shared value would let the second builder
     * overwrite the first.
     */
    private int GETADW = 0;
    private int REMOVE_ICON = 1;
    
    
    /**
     * Created with the no-argument Handler constructor during activity construction, so it is tied
     * to the main thread's looper and its messages run there after the current callback returns.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD:
                   // The install dialog appears only when both packages are missing; having either
                   // one suppresses it.
                   if(!(isPackageInstalled("org.adwfreak.launcher") || (isPackageInstalled("org.adw.launcher")))){
                                        showDialog(GETADW);
                   }
                    break;

                default:


            }

        }

    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_menu);
        OnClickListen();

        // Posting instead of checking inline defers the launcher check until onCreate has finished
        // and the layout is set, so the dialog is shown on a fully created activity.
        handler.sendEmptyMessage(MSG_LOAD);
    }
    
    /**
     * Routes all five buttons to this activity's onClick, which tells them apart by view id; every
     * id must exist in theme_menu, or findViewById returns null and setOnClickListener throws.
     */
    public void OnClickListen(){
        final Button findApps = (Button) findViewById(R.id.find_apps);
        final Button twtr = (Button) findViewById(R.id.twitter);
        final Button web = (Button) findViewById(R.id.website);
        final Button walpapers = (Button) findViewById(R.id.wallpapers);
        final Button setTheme = (Button) findViewById(R.id.set_theme);
        
        
        findApps.setOnClickListener(this);
        twtr.setOnClickListener(this);
        web.setOnClickListener(this);
        walpapers.setOnClickListener(this);
        setTheme.setOnClickListener(this);
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 here are the cases matched in onOptionsItemSelected.
        menu.add(0, 0, 0, "Exit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, 1, 0, "Hide Icon").setIcon(android.R.drawable.ic_menu_manage);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        switch (item.getItemId()) {
        case 0:
            finish();
            break;
            
        case 1:
            showDialog(REMOVE_ICON);
            break;

        // Unknown ids fall back to the framework, whose answer is returned instead of true.
        default:
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null and is returned as null for any id other than the two known ones.
        Dialog dialog = null;
        if(id == GETADW){
            dialog = new AlertDialog.Builder(splashactivity.this)
                .setCancelable(true)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("ADW LAUNCHER REQUIRED")
                            .setMessage("To use this theme, install the free or pro (EX) version of ADW by @launcherdev.")
                             .setPositiveButton("ADW EX",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // removeDialog drops the cached instance so the next
                                    // showDialog rebuilds it; it runs before leaving for the store
                                    // page.
                                    removeDialog(GETADW);
                                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=org.adwfreak.launcher")));                              
                                };

                            }).setNeutralButton("ADW", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int id) {
                                    removeDialog(GETADW);
                                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=org.adw.launcher")));
                                };
                        }).setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeDialog(GETADW);
                                splashactivity.this.finish();
                            }
                        })
                            .create();
        }
        if(id == REMOVE_ICON){
            dialog =  new AlertDialog.Builder(splashactivity.this)
            .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("HIDE APP ICON")
                        .setMessage("This option will remove the icon from your app drawer. This is permanent until you update or re-install the theme.\n\nA restart may be required to take effect.")
                         .setPositiveButton("Remove",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeDialog(REMOVE_ICON);
                                ComponentName cn = new ComponentName("kov.adwtheme.ap7", "kov.adwtheme.ap7.splashactivity");
                                // Disabling this launcher activity is what hides the drawer icon.
                                // DONT_KILL_APP keeps the process running long enough for the
                                // toast and finish() below.
                                getPackageManager().setComponentEnabledSetting(cn, 
                                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                                // The toast uses the application context rather than this
                                // activity, which finishes on the next line.
                                Toast.makeText(getApplicationContext(),   
                                        "Icon will be removed. Exiting app!", Toast.LENGTH_SHORT ).show();
                                splashactivity.this.finish();
                            }                               
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                    // Cancel only discards the dialog; the component's enabled
                                    // setting is left untouched.
                                    removeDialog(REMOVE_ICON);
                            }
                        })
                            .create();
        
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_theme:
            // Only the pro package is checked here, unlike the startup check, which accepts either
            // package; without it, a toast tells the user to apply the theme manually.
            if(isPackageInstalled("org.adwfreak.launcher")){
	            Intent go = new Intent("org.adw.launcher.SET_THEME");
	            // The extra carries this app's own package name as the theme name.
	            go.putExtra("org.adw.launcher.theme.NAME", "kov.adwtheme.ap7"); 
	            // Wrapping the intent in a chooser lets the user pick among the apps that handle
	            // this action.
	            startActivity(Intent.createChooser(go, "activating theme..."));  
	            }else {
	                Toast.makeText(getApplicationContext(), "This button requires ADW EX. For the free version of ADW, you must apply the theme manually in ADWSettings.",Toast.LENGTH_LONG).show();
	            }
                break;

            case R.id.wallpapers:
                // Launches the wallpaper activity in this same package by explicit component; the
                // MAIN action and LAUNCHER category are set along with it.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName("kov.adwtheme.ap7",
                        "kov.adwtheme.ap7.wallpaper"));
                startActivity(intent);
                break;
                
            case R.id.find_apps:
                // The store, web and profile links are ACTION_VIEW intents on a URI and depend on
                // some installed app handling that scheme; startActivity throws
                // ActivityNotFoundException if none does.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExampleDev")));
                break;
                
            case R.id.twitter:
                Uri tweet = Uri.parse("http://twitter.com/example_author");
                startActivity(new Intent(Intent.ACTION_VIEW,tweet));
                break;
                
            case R.id.website:
                Uri web = Uri.parse("http://www.themedev.example/");
                startActivity(new Intent(Intent.ACTION_VIEW,web));
                break;
                
            default:
            
        }
        
        
        
    }
    
    public boolean isPackageInstalled(String packagename) {
        // A package counts as installed only when its versionName is non-null; one with no version
        // name gives false even though getPackageInfo succeeded.
        String mVersion = null;
        boolean installed = false;
        try {
            mVersion = getPackageManager().getPackageInfo(packagename, 0).versionName;
            if (mVersion != null) {
                Log.d(TAG, packagename + " Installed: " + mVersion);
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }  
}
