/*
 * Drives MainActivity through Robolectric activity controllers against shadowed wifi, secure
 * settings and storage stats, and checks what each tile shows and what each tap starts. The tiles
 * helper reads back the RecyclerView's laid-out children, and tap finds one of them by title and
 * clicks it. Fragment commits and re-binding after resume run on the main looper, so tests call
 * idle() before they read fragment state or re-bound tiles. Several tests read and set
 * MainActivity's non-private fields (items, recyclerView, style, permissions, itemClickListener)
 * directly, so they depend on those members as they stand.
 */
package adolf.carstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import app.items.InstallTipFragment;
import app.items.ItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The tiles on screen, each as "title|info". */
    private static List<String> tiles(MainActivity activity) {
        List<String> tiles = new ArrayList<>();
        // Only laid-out children are counted, so tiles scrolled off screen are missing from the
        // list.
        for (int n = 0; n < activity.recyclerView.getChildCount(); n++) {
            View tile = activity.recyclerView.getChildAt(n);
            tiles.add(((TextView) tile.findViewById(R.id.item_title)).getText() + "|"
                + ((TextView) tile.findViewById(R.id.item_info)).getText());
        }
        return tiles;
    }

    private static void tap(MainActivity activity, String title) {
        List<String> tiles = tiles(activity);
        int n = 0;
        // The "|" after the title keeps a title from matching a longer one that starts with it;
        // with no match, get throws IndexOutOfBoundsException once n passes the end.
        while (!tiles.get(n).startsWith(title + "|")) {
            n++;
        }
        // The click goes to the item_root view inside the tile, not to the tile view itself.
        activity.recyclerView.getChildAt(n).findViewById(R.id.item_root).performClick();
    }

    private static void idle() {
        // Runs only the tasks due at the current looper time; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheTilesAndResumeReadsThemAgain() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // 1 is expected to show as "已打开"; the test later writes 0 and expects "已关闭".
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        // 4096-byte blocks: 4 GiB in all, 1.5 GiB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1048576, 393216, 393216);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Tile order matters to other tests: index 1 is the IP tile, 2 the USB tile, 3 the install
        // tile.
        assertEquals(List.of("设置|打开设置界面", "IP地址|192.168.1.23", "USB调试|已打开", "装软件|adb安卓指令",
            "剩余内存|1.50G / 4.00G\n37%", "系统版本|" + Build.VERSION.RELEASE), tiles(activity));
        assertEquals(View.VISIBLE, activity.logoView.getVisibility());
        assertEquals(View.GONE, activity.configButton.getVisibility());
        assertEquals(3, activity.gridLayoutManager.getSpanCount());

        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
        // The tiles are re-read only on resume, and the new text is bound on the looper, hence the
        // idle() before reading index 2.
        controller.pause().resume();
        idle();
        assertEquals("USB调试|已关闭", tiles(activity).get(2));
    }

    @Test
    public void ipTileShowsTheErrorWhenWifiCannotBeRead() {
        // Without this permission the shadow WifiManager throws a SecurityException, and the tile
        // is expected to carry the fixed error text followed by further text.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setAccessWifiStatePermission(false);
        String ip = Robolectric.buildActivity(MainActivity.class).setup().get().items.get(1).info;
        String error = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n";
        assertTrue(ip, ip.startsWith(error) && ip.length() > error.length());
    }

    @Test
    public void settingsTilesStartTheirSettingsScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] cases = {{"设置", Settings.ACTION_SETTINGS}, {"IP地址", Settings.ACTION_WIFI_SETTINGS},
            {"USB调试", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS},
            {"系统版本", Settings.ACTION_DEVICE_INFO_SETTINGS}, {"剩余内存", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS}};
        // getNextStartedActivity hands out each started intent once, so every pass reads only the
        // intent its own tap started.
        for (String[] c : cases) {
            tap(activity, c[0]);
            assertEquals(c[0], c[1], shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void installTileShowsTheTipOnTheBackStack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();

        tap(activity, "装软件");
        // The container is already visible before idle(), while the fragment itself appears only
        // after the commit runs on the looper.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment).getVisibility());
        idle();
        assertTrue(fragments.findFragmentById(R.id.fragment) instanceof InstallTipFragment);
        assertEquals(fragments.findFragmentByTag("install"), fragments.findFragmentById(R.id.fragment));
        assertEquals("install", fragments.getBackStackEntryAt(0).getName());

        tap(activity, "装软件");
        idle();
        // The second tap replaces the first fragment, so one fragment remains, yet each tap adds
        // its own back-stack entry; back then pops just one.
        assertEquals(1, fragments.getFragments().size());
        assertEquals(2, fragments.getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertEquals(1, fragments.getBackStackEntryCount());
    }

    @Test
    public void installTileRefusesAfterStateSavedAndAfterDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.ItemClickHandler handler = (MainActivity.ItemClickHandler) controller.get().itemClickListener;
        // Index 3 is the install tile, as the launch test's tile order shows.
        ItemBean install = controller.get().items.get(3);

        // Saving state after pause makes isStateSaved true, so the commit is refused with
        // androidx's message; after destroy the manager gives its destroyed message instead.
        controller.pause().saveInstanceState(new Bundle());
        assertEquals("Can not perform this action after onSaveInstanceState",
            assertThrows(IllegalStateException.class, () -> handler.onItemClick(install)).getMessage());
        controller.stop().destroy();
        assertEquals("FragmentManager has been destroyed",
            assertThrows(IllegalStateException.class, () -> handler.onItemClick(install)).getMessage());
    }

    @Test
    public void handlerToastsAndSwitchesLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.ItemClickHandler handler = (MainActivity.ItemClickHandler) activity.itemClickListener;

        // The resolution title toasts the display metrics and ignores the info; any other unlisted
        // title toasts its info as given.
        handler.onItemClick(new ItemBean("分辨率", "", R.mipmap.ic_android));
        assertEquals(activity.displayMetrics.toString(), ShadowToast.getTextOfLatestToast());
        handler.onItemClick(new ItemBean("其他", "别的信息", R.mipmap.ic_android));
        assertEquals("别的信息", ShadowToast.getTextOfLatestToast());

        Object before = activity.recyclerView.getAdapter();
        // From style 2 the switch stores 1 under config_style and installs a new adapter.
        activity.style = 2;
        handler.onItemClick(new ItemBean("切换布局", "", R.mipmap.ic_android));
        assertEquals(1, context.getSharedPreferences("CarStatus", Context.MODE_PRIVATE).getInt("config_style", -1));
        assertNotSame(before, activity.recyclerView.getAdapter());
    }

    @Test
    public void resumeKeepsTheScrollPosition() {
        // as a finger scrolls it: in touch mode, where no tile holds the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // 20 pixels leaves the first tile partly above the list, which is why its top is negative;
        // idleFor lets the smooth scroll finish.
        activity.recyclerView.smoothScrollBy(0, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String first = tiles(activity).get(0);
        int top = activity.recyclerView.getChildAt(0).getTop();
        assertTrue(top < 0);

        // Both the first tile and its pixel offset must survive pause and resume.
        controller.pause().resume();
        idle();
        assertEquals(first, tiles(activity).get(0));
        assertEquals(top, activity.recyclerView.getChildAt(0).getTop());
    }

    /** Answers the permission request as the system does, and returns the next request, if any. */
    private static Intent answer(MainActivity activity, Intent request, int... results) {
        // The extras carry the keys a permission activity returns, so the result reaches
        // onRequestPermissionsResult as if the system had answered.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", activity.permissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Null means the activity asked for nothing more after this answer.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    @Test
    public void permissionsAreAskedUntilGranted() {
        // create() is held back so the permission list can be replaced before onCreate reads it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        activity.permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        controller.create();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(520, asked.requestCode);
        assertEquals(List.of(activity.permissions), List.of(asked.requestedPermissions));
        // The tile list is not built while the permission is missing.
        assertNull(activity.recyclerView);

        // A denial makes the activity ask again, so a new request follows and the list stays
        // unbuilt.
        Intent request = answer(activity, shadowOf(activity).getNextStartedActivityForResult().intent,
            PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertNull(activity.recyclerView);
        assertNull(answer(activity, request, PackageManager.PERMISSION_GRANTED));
        Object shown = activity.recyclerView.getAdapter();
        // A later result under code 520, even one with no answers, builds the list again with a
        // new adapter.
        activity.onRequestPermissionsResult(520, activity.permissions, new int[0]);
        assertNotSame(shown, activity.recyclerView.getAdapter());
    }
}
