/*
 * Shows a full-screen board of device status tiles and opens a matching system settings screen
 * when some of them are tapped. showView gathers the Wi-Fi IP, ADB state, external storage space
 * and Android release into ItemBean entries, then builds a new ItemAdapter, layout managers and
 * ItemScrollListener. showView runs from onResume, from checkPermissions, after the permission
 * result and after the layout toggle. ItemScrollListener writes the first visible position and top
 * into scrollOffset and scrollTop, and the next showView restores them. Taps go through
 * ItemClickHandler by title: the layout tile saves a style in SettingsStore, and the install tile
 * puts InstallTipFragment on the back stack.
 */
package adolf.carstatus;

import app.items.InstallTipFragment;
import app.items.ItemAdapter;
import app.items.ItemBean;
import app.items.ItemScrollListener;
import app.prefs.SettingsStore;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.i.d.BackStackRecord;
import c.i.d.FragmentManager;
import c.i.d.LogWriter;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced with a new list on each showView; the adapter built in the same call gets that same
     * list.
     */
    public List<ItemBean> items;

    /**
     * Both managers are recreated in showView and read by ItemScrollListener, which picks one by
     * style to find the first visible child.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public String[] permissions = new String[]{};
    public ImageView logoView, configButton;
    public RecyclerView recyclerView;
    public int horizontalCount;
    public DisplayMetrics displayMetrics;
    /**
     * 0 selects the horizontal linear manager and any other value the grid; the layout toggle
     * increments it and showView sets it to 1.
     */
    public int style = 0;//样式
    /**
     * scrollTop holds the pixel top of the first visible child and scrollOffset its adapter
     * position; ItemScrollListener writes both, and showView passes them to
     * scrollToPositionWithOffset as offset and position.
     */
    public int scrollTop = 0;
    public int scrollOffset = 0;
    /**
     * Shared by every adapter that showView creates; ItemAdapter casts it to ItemClickHandler, so
     * it must stay that type.
     */
    public ItemAdapter.OnItemClickListener itemClickListener = new ItemClickHandler();

    /**
     * Maps a tapped tile to an action by its title text: the settings-related titles pick a system
     * settings Intent and break to startActivity, while the resolution, layout, install and
     * unknown titles handle the tap themselves and return.
     */
    public class ItemClickHandler implements ItemAdapter.OnItemClickListener {

        /**
         * intent stays null only on paths that return early, so startActivity always receives one
         * of the five settings intents.
         */
        public void onItemClick(ItemBean item) {
            Intent intent = null;
            switch (item.title) {
                case "设置":
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    break;
                case "IP地址":
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    break;
                case "USB调试":
                    intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    break;
                case "系统版本":
                    intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
                    break;
                case "剩余内存":
                    intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    break;
                case "分辨率":
                    // Tiles exist only after showView has run, so displayMetrics is already set
                    // when this toast reads it.
                    Toast.makeText(MainActivity.this, displayMetrics.toString(), Toast.LENGTH_LONG).show();
                    return;
                case "切换布局": {
                    style++;
                    Log.w("MainActivity", "onClick: ITEM_STYLE , style = " + style);
                    // lazily create the shared settings store
                    if (SettingsStore.instance == null) {
                        synchronized (SettingsStore.class) {
                            if (SettingsStore.instance == null) {
                                SettingsStore.instance = new SettingsStore(MainActivity.this);
                            }
                        }
                    }
                    // Saves the parity of the counter: style 1 becomes 2 and is saved as 0, and
                    // the next tap gives 3 and saves 1.
                    int savedStyle = style % 2;
                    Log.d("ShareManager", "saveStyle: " + savedStyle);
                    // prefs is static and assigned only by the SettingsStore constructor, so the
                    // instance check above must run first; commit writes synchronously before
                    // showView rebuilds the list.
                    SettingsStore.prefs.edit().putInt("config_style", savedStyle).commit();
                    showView();
                    return;
                }
                case "装软件": {
                    // The container is made visible before the fragment is placed into it.
                    findViewById(R.id.fragment).setVisibility(View.VISIBLE);
                    // add the install tip fragment, put it on the back stack and commit
                    FragmentManager fragmentManager = new FragmentManager(MainActivity.this);
                    BackStackRecord transaction = new BackStackRecord(fragmentManager);
                    // Records a replace of whatever the container holds with a new
                    // InstallTipFragment tagged "install".
                    transaction.doAddOp(R.id.fragment, new InstallTipFragment(), "install", BackStackRecord.OP_REPLACE);
                    // Throws when this record does not allow back-stack entries; otherwise it is
                    // marked for the back stack under the name "install".
                    if (!transaction.mAllowAddToBackStack) {
                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                    }
                    transaction.mAddToBackStack = true;
                    transaction.mName = "install";
                    // A transaction can be committed once; mCommitted is set to true below, after
                    // the logging.
                    if (transaction.mCommitted) {
                        throw new IllegalStateException("commit already called");
                    }
                    // When verbose FragmentManager logging is on, the record's operations are
                    // dumped to logcat through a LogWriter before committing.
                    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v("FragmentManager", "Commit: " + transaction);
                        LogWriter logWriter = new LogWriter("FragmentManager");
                        PrintWriter printWriter = new PrintWriter(logWriter);
                        transaction.dump("  ", printWriter, true);
                        printWriter.close();
                    }
                    transaction.mCommitted = true;
                    // mAddToBackStack was set to true above, so this takes the next value from the
                    // manager's counter; -1 only when it is false.
                    transaction.mIndex = transaction.mAddToBackStack ? transaction.mManager.mBackStackIndex.getAndIncrement() : -1;
                    // Refuses to enqueue when the manager has no host, telling a destroyed manager
                    // apart from one never attached, and also refuses once state has been saved.
                    if (fragmentManager.mHost == null) {
                        if (fragmentManager.mDestroyed) {
                            throw new IllegalStateException("FragmentManager has been destroyed");
                        }
                        throw new IllegalStateException("FragmentManager has not been attached to a host.");
                    }
                    if (fragmentManager.isStateSaved()) {
                        throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
                    }
                    // The host is checked again under the pending-actions lock, then the record is
                    // queued and scheduleCommit is asked to run the pending actions.
                    synchronized (fragmentManager.mPendingActions) {
                        if (fragmentManager.mHost == null) {
                            throw new IllegalStateException("Activity has been destroyed");
                        }
                        fragmentManager.mPendingActions.add(transaction);
                        fragmentManager.scheduleCommit();
                        return;
                    }
                }
                default:
                    // Any title without a case only toasts the tile's info text.
                    Toast.makeText(MainActivity.this, item.info, Toast.LENGTH_SHORT).show();
                    return;
            }
            // startActivity throws ActivityNotFoundException if no app on the device handles the
            // chosen settings action.
            startActivity(intent);

        }
    }

    /**
     * Rebuilds the whole screen from current device state on every call, so each tile's info is
     * refreshed and a new adapter, both layout managers and a scroll listener replace the previous
     * ones.
     */
    public final void showView() {

        // Kept in a field so the resolution tile can show these metrics.
        displayMetrics = this.getResources().getDisplayMetrics();

        float itemSize = this.getResources().getDimension(R.dimen.item_width_height);
        float margin = this.getResources().getDimension(R.dimen.item_margin);
        float allWidthDp = (displayMetrics.widthPixels / displayMetrics.density);
        // Example: 1920 px at density 2 gives 960; with itemSize 200 and margin 10 that is
        // 960 / 220, truncated to 4.
        horizontalCount = (int) (allWidthDp / (itemSize + margin * 2));
        Log.w("MainActivity", "showView: mHorizontalCount = " + horizontalCount);
        Log.w("MainActivity", "showView: allWidthDp = " + allWidthDp);
        // Set to 1 on every call, so the grid branch below is the one taken and the scroll
        // listener reads the grid manager.
        style = 1;
        List<ItemBean> items = new ArrayList<>();

        items.add(new ItemBean("设置", "打开设置界面", R.mipmap.ic_setting));
        String ipInfo;
        try {
            // Any failure while reading the Wi-Fi connection, such as a null service or null
            // connection info, is caught, and its message is appended to the tile's error text.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ipInfo = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff)
                + "." + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
        } catch (Exception e) {
            ipInfo = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        items.add(new ItemBean("IP地址", ipInfo, R.mipmap.ic_wifi));

        // A missing setting defaults to 0 and counts as off; any positive value counts as on.
        boolean isEnable = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
        String adbStatus = isEnable ? "已打开" : "已关闭";
        items.add(new ItemBean("USB调试", adbStatus, R.mipmap.ic_adb));
        items.add(new ItemBean("装软件", "adb安卓指令", R.mipmap.ic_adb));
        File external = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(external.getPath());
        // Dividing by 2^30 turns byte counts into GiB: 5368709120 free bytes print as 5.00G.
        float g = 1024 * 1024 * 1024;
        float freeMemory = statFs.getFreeBytes() / g;
        float totalMemory = statFs.getTotalBytes() / g;
        // The percentage is free over total times 100, truncated by the int cast: 5.00G of 32.00G
        // shows 15%.
        String memoryInfo = String.format(Locale.getDefault(), "%.2fG / %.2fG\n%d%%", freeMemory
            , totalMemory, (int) (freeMemory * 100 / totalMemory));
        items.add(new ItemBean("剩余内存", memoryInfo, R.mipmap.ic_memory));


        String systemVersionInfo = android.os.Build.VERSION.RELEASE;
        items.add(new ItemBean("系统版本", systemVersionInfo, R.mipmap.ic_android));

        // Publishes the new list, which is also the one handed to the adapter below.
        this.items = items;


        Guideline guideline = findViewById(R.id.guideline);
        logoView = findViewById(R.id.logo);
        recyclerView = findViewById(R.id.recycleview);
        configButton = findViewById(R.id.btn_config);
        // The config button is hidden on every rebuild.
        configButton.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The grid uses a fixed span count of 3 and scrolls vertically.
        gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        // A new adapter per call binds this call's list to the shared click handler.
        ItemAdapter adapter = new ItemAdapter(items, itemClickListener);
        recyclerView.setAdapter(adapter);
        if (style == 0) {
            logoView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(linearLayoutManager);

        } else {
            logoView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(gridLayoutManager);

        }


        configButton.setOnClickListener(v -> {

        });
        ItemScrollListener scrollListener = new ItemScrollListener(this);
        // drop the listener of the previous showView so only one is registered
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        // restore the saved scroll position and offset on the active layout manager
        LinearLayoutManager layoutManager = style == 0 ? linearLayoutManager : gridLayoutManager;
        layoutManager.scrollToPositionWithOffset(scrollOffset, scrollTop);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content, or Android
        // throws; the fullscreen flags are set in the same place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // With no permissions to request, this reaches showView directly, and on first start
        // onResume calls showView again right after.
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, leaves this true and leads to
        // showView; any denial asks again through checkPermissions, and requestCode is not
        // examined.
        boolean isAllPermissionGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGranted = false;
                break;
            }
        }
        if (isAllPermissionGranted) {
            showView();
        } else {
            checkPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showView();
    }

    /**
     * 检查App必须申请的权限
     */
    public final void checkPermissions() {
        // With the empty permissions array declared above, or below API 23, the request is skipped
        // and showView runs at once; otherwise the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            // 动态申请权限
            ActivityCompat.requestPermissions(this, permissions, 520);
            return;
        }
        showView();
    }


}
