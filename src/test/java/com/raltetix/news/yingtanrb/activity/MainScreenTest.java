/*
 * Starts the main screen from the launcher against the local server and checks what a user sees.
 * It covers the five pager pages in order, tab clicks that swap icons, label colours and status
 * bar colours, and local broadcasts that switch pages. It also covers the double back press that
 * finishes every screen and exits, full-screen requests from pages, edge swipes, and rotation.
 * Tests set AppState.columnIndex themselves wherever their assertions depend on it.
 */
package com.raltetix.news.yingtanrb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.yingtanrb.AppState;
import com.raltetix.news.yingtanrb.AppTestCase;
import com.raltetix.news.yingtanrb.R;
import com.raltetix.news.yingtanrb.activity.base.BaseNewActivity;
import com.raltetix.news.yingtanrb.activity.mine.ProtocolActivity;
import com.raltetix.news.yingtanrb.fragment.home.HomeNewsFragment;
import com.raltetix.news.yingtanrb.fragment.news.ChannelFragment;
import com.raltetix.news.yingtanrb.fragment.topic.TopicFragment;
import com.raltetix.news.yingtanrb.fragment.web.WebFragment;
import com.raltetix.news.yingtanrb.listener.FragmentCallback;
import com.raltetix.news.yingtanrb.tongdu.fragment.TongduFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainScreenTest extends AppTestCase {

    /**
     * Expected colour of the selected tab label and of the status bar on the home tab.
     */
    private static final int THEME = Color.parseColor("#e76414");
    private static final int NORMAL = Color.parseColor("#777777");
    /**
     * These five arrays run in parallel: entry i of each belongs to tab i, in pager page order, so
     * the tests can walk them together.
     */
    private static final int[] BUTTONS = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab3, R.id.main_tabf, R.id.main_tabv};
    private static final int[] ICONS = {R.id.transaction_main_tab0_iv, R.id.transaction_main_tab1_iv,
            R.id.transaction_main_tab3_iv, R.id.transaction_main_tab4, R.id.transaction_main_iv5};
    private static final int[] LABELS = {R.id.transaction_main_tab0_tv, R.id.transaction_main_tab1_tv,
            R.id.transaction_main_tab3_tv, R.id.transaction_main_tv4, R.id.transaction_main_tv5};
    private static final int[] SELECTED = {R.mipmap.icon_home_selected, R.mipmap.icon_my_show_selected,
            R.mipmap.icon_yingtanhao_selected, R.mipmap.icon_subscibe_selected, R.mipmap.icon_mine_selected};
    private static final int[] UNSELECTED = {R.mipmap.icon_home_unselected, R.mipmap.icon_my_show,
            R.mipmap.icon_yingtanhao, R.mipmap.icon_subscibe, R.mipmap.icon_mine_unselected};

    @Test
    public void launcherOpensMainScreenWithHomeTabSelected() throws Exception {
        // Version 5.1.6 is both the server's reply and the appVersion checked below, which shows
        // the launch fetch went through the proxy to the server.
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();

        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        Class<?>[] pages = {HomeNewsFragment.class, ChannelFragment.class, TongduFragment.class,
                TopicFragment.class, WebFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // The cast relies on the pager holding a FragmentPagerAdapter, as MainPagerAdapter is.
            assertEquals(pages[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        ImageView icon = main.findViewById(R.id.transaction_main_tab0_iv);
        assertEquals(R.mipmap.icon_home_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(THEME, ((TextView) main.findViewById(R.id.transaction_main_tab0_tv)).getCurrentTextColor());
        assertEquals(THEME, main.getWindow().getStatusBarColor());
        assertEquals("5.1.6", app.appVersion);
        // With this version reply, the launch must show no alert dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachTabMovesThePagerAndSwapsIconsAndColours() throws Exception {
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();
        ViewPager pager = main.findViewById(R.id.viewpager);

        // Expected status bar colour per tab index: the theme colour on home, near-white greys on
        // tabs 1 to 3, and white on tab 4.
        int[] statusBars = {THEME, Color.parseColor("#fafafa"), Color.parseColor("#fafafa"),
                Color.parseColor("#f9f9f9"), Color.WHITE};

        // This order visits every tab and ends on home, so each step selects a different tab than
        // the step before.
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            // Reset before each click, so the assertion shows which tabs write the column: tabs 1
            // and 2 set it to 0, and the others leave the 3.
            AppState.columnIndex = 3;
            main.findViewById(BUTTONS[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(statusBars[tab], main.getWindow().getStatusBarColor());
            assertEquals(tab == 1 || tab == 2 ? 0 : 3, AppState.columnIndex);
            for (int i = 0; i < BUTTONS.length; i++) {
                ImageView icon = main.findViewById(ICONS[i]);
                int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
                // Exactly one tab shows its selected icon and a theme-coloured label; the other
                // four show unselected icons and #777777 labels.
                assertEquals(i == tab ? SELECTED[i] : UNSELECTED[i], res);
                int colour = ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor();
                assertEquals(i == tab ? THEME : NORMAL, colour);
            }
        }
    }

    @Test
    public void localBroadcastSwitchesPageAndClassify() throws Exception {
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);

        // msg 1 with tabIndex 4 is expected to leave the pager on page 0.
        broadcasts.sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("msg", 1).putExtra("tabIndex", 4));
        // LocalBroadcastManager delivers through the main looper, so idling runs the receiver
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        // msg 0 switches to the given tabIndex and passes classifyid on, so page 3 becomes
        // selected with its icon, and the column becomes 7.
        broadcasts.sendBroadcast(new Intent("android.intent.action.MAIN").putExtra("msg", 0)
                .putExtra("tabIndex", 3).putExtra("classifyid", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        ImageView icon = main.findViewById(R.id.transaction_main_tab4);
        assertEquals(R.mipmap.icon_subscibe_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(7, AppState.columnIndex);

        // An intent with no extras, handed straight to a fresh receiver, must log an error under
        // the "url" tag and leave the page unchanged.
        main.new MessageBroadcastReceiver().onReceive(main, new Intent());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("url").get(0).type);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreenAndExits() throws Exception {
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();
        ProtocolActivity other = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // One ACTION_DOWN back event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        assertTrue(main.dispatchKeyEvent(back));
        assertEquals(app.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds lets the two-second window lapse. The second press then counts as a
        // first press again and only shows the toast.
        Thread.sleep(2100);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This security manager allows every permission but turns System.exit into a
        // SecurityException carrying the status. The exit can then be observed without ending the
        // test JVM.
        SecurityManager exitTrap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitTrap);
        try {
            // The third press comes within two seconds of the second, so the screen must exit with
            // status 0.
            main.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so that later code is not trapped when it exits.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // The ProtocolActivity was never touched, so its finishing shows that the exit path closes
        // every screen in the application's list.
        assertTrue(other.isFinishing());
    }

    /**
     * Checks the three bar views together, since full-screen requests are expected to hide or show
     * all of them.
     */
    private static void assertBars(TransactionMainTabAct main, int visibility) {
        for (int bar : new int[] {R.id.home_bottom, R.id.top_view, R.id.line_main}) {
            assertEquals(visibility, main.findViewById(bar).getVisibility());
        }
    }

    @Test
    public void fullScreenRequestsHideAndShowTheBars() throws Exception {
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();
        // The callback is the activity hosting the first fragment, which is the main screen
        // itself.
        FragmentCallback page = (FragmentCallback) main.getSupportFragmentManager().getFragments().get(0).getActivity();

        page.onFragmentInteraction(true);
        assertBars(main, View.GONE);
        // Entering full screen must set exactly the fullscreen flag; leaving it must restore a
        // white status bar.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, main.getWindow().getDecorView().getSystemUiVisibility());
        page.onFragmentInteraction(false);
        assertBars(main, View.VISIBLE);
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());

        // The list variant is expected to hide and show the same three bars.
        page.onFragmentReportListener(true);
        assertBars(main, View.GONE);
        page.onFragmentReportListener(false);
        assertBars(main, View.VISIBLE);
    }

    @Test
    public void swipeFromTheLeftEdgeClosesOnlyScreensThatAllowIt() throws Exception {
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();

        for (BaseNewActivity screen : new BaseNewActivity[] {main, protocol}) {
            float width = screen.getWindow().getDecorView().getWidth();
            // The press at x = 2 lies inside the 24 dp edge zone, and the lift at half the window
            // width passes the one-third threshold in BaseNewActivity.
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 100, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, width / 2, 100, 0));
        }
        // Both screens get the same gesture; only the main screen is expected to ignore it and
        // stay open.
        assertFalse(main.isFinishing());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void rotationOnHomeTabTogglesFullScreenAndPausingForcesPortrait() throws Exception {
        ActivityController<TransactionMainTabAct> controller = launch(versionReply("5.1.6"));
        TransactionMainTabAct main = controller.get();
        View decor = main.getWindow().getDecorView();

        // Adding the land qualifier and calling configurationChange delivers a rotation to the
        // running activity. On the home tab, landscape must set fullscreen, hide-navigation and
        // sticky immersive together.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, every flag is cleared and the status bar returns to the theme colour.
        assertEquals(0, decor.getSystemUiVisibility());
        assertEquals(THEME, main.getWindow().getStatusBarColor());

        main.findViewById(R.id.main_tab1).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // On tab 1, a rotation to landscape must not go full screen; only the light status bar
        // flag stays.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());

        controller.pause();
        // Pausing must request portrait orientation, whatever the current orientation is.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }
}
