/*
 * Hosts the app's bottom-tab main screen: a ViewPager of five fragments, a row of five tab buttons
 * and the status-bar styling for each page. onCreate picks a layout and colors, then initViewPager
 * fills the fragment list and initTabViews binds the buttons. Tab clicks, local broadcasts and
 * setCurrentPage all write the selected index into app.tabHostId, move the pager and repaint the
 * tabs through updateTabState. On start it also checks the network, runs a first-install
 * notification prompt, offers an update, and shows a privacy dialog that closes the activity
 * unless the user agrees. Later it handles the double-back exit, fullscreen requests from
 * fragments and installing a downloaded APK.
 */
package com.raltetix.news.yingtanrb.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.yingtanrb.AheadNews2Application;
import com.raltetix.news.yingtanrb.AppState;
import com.raltetix.news.yingtanrb.R;
import com.raltetix.news.yingtanrb.activity.base.BaseNewActivity;
import com.raltetix.news.yingtanrb.activity.mine.ProtocolActivity;
import com.raltetix.news.yingtanrb.adapter.MainPagerAdapter;
import com.raltetix.news.yingtanrb.fragment.gov.GovFragment;
import com.raltetix.news.yingtanrb.fragment.home.HomeFragment;
import com.raltetix.news.yingtanrb.fragment.home.HomeNewsFragment;
import com.raltetix.news.yingtanrb.fragment.home.HongheMainActivity;
import com.raltetix.news.yingtanrb.fragment.home.YanbianMainActivity;
import com.raltetix.news.yingtanrb.fragment.news.ChannelFragment;
import com.raltetix.news.yingtanrb.fragment.news.NewsColumnFragment;
import com.raltetix.news.yingtanrb.fragment.news.NewsListFragment;
import com.raltetix.news.yingtanrb.fragment.news.SubscribeFragment;
import com.raltetix.news.yingtanrb.fragment.service.AccountFragment;
import com.raltetix.news.yingtanrb.fragment.service.MineFragment;
import com.raltetix.news.yingtanrb.fragment.service.ProfileFragment;
import com.raltetix.news.yingtanrb.fragment.service.ServiceFragment;
import com.raltetix.news.yingtanrb.fragment.service.SettingsFragment;
import com.raltetix.news.yingtanrb.fragment.topic.LiveFragment;
import com.raltetix.news.yingtanrb.fragment.topic.TopicFragment;
import com.raltetix.news.yingtanrb.fragment.video.VideoFragment;
import com.raltetix.news.yingtanrb.fragment.web.WebFragment;
import com.raltetix.news.yingtanrb.listener.FragmentCallback;
import com.raltetix.news.yingtanrb.listener.TabSwitchListener;
import com.raltetix.news.yingtanrb.requestnet.download.DownLoadService;
import com.raltetix.news.yingtanrb.tongdu.dialog.PrivacyDialog;
import com.raltetix.news.yingtanrb.tongdu.fragment.TongduFragment;
import com.raltetix.news.yingtanrb.tongdu.manager.TongduManager;
import com.raltetix.news.yingtanrb.util.LogUtil;
import com.raltetix.news.yingtanrb.util.NetworkUtil;
import com.raltetix.news.yingtanrb.util.PermissionUtil;
import com.raltetix.news.yingtanrb.util.StatusBarUtil;
import com.raltetix.news.yingtanrb.weiget.ToastUtil;
import com.raltetix.news.yingtanrb.weiget.ViewPagerNoScroll;
import com.raltetix.news.yingtanrb.weiget.dialog.AlertDialogHelper;
import com.raltetix.news.yingtanrb.weiget.statusbar.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements TabSwitchListener and FragmentCallback. Fragments reach it through the callbacks and
 * also through the application object, which onCreate points at this instance.
 */
public class TransactionMainTabAct extends BaseNewActivity implements TabSwitchListener,FragmentCallback {

    /**
     * Application object shared with the fragments. Its tabHostId field holds the selected tab
     * index, 0 to 4, and every tab-switching path reads or writes it.
     */
    private AheadNews2Application app;
    /**
     * The initial values are only defaults. onCreate sets normalColor for each layout branch and
     * replaces selectedColor and iconColor with themeColor.
     */
    private String normalColor = "#969696"; /*tab未选中颜色*/
    private String selectedColor = "#e76414"; /*tab选中颜色*/
    private String iconColor = "#e76414";  /*tab图标颜色*/
    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always
     * count as more than two seconds after the previous one.
     */
    private long lastBackPressTime = 0;
    /**
     * Non-null only while the receiver is registered. registerMessageReceiver checks it to avoid a
     * second registration, and onDestroy clears it.
     */
    private MessageBroadcastReceiver messageReceiver = null;
    /**
     * Pager pages in tab order. Index i is shown when app.tabHostId is i, so the list must keep
     * exactly as many entries as there are tab buttons.
     */
    ArrayList<Fragment> fragments;
    private ViewPagerNoScroll viewPager;

    private LinearLayout bottomBar;
    private View topView;
    private View  lineView;

    /**
     * Builds the screen in a fixed order. It sets the layout and colors, then the status bar,
     * pager and tabs. After that come the tab-0 highlight, the network check, the first-install
     * and update prompts, and finally the privacy dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off because this is the root screen and has no earlier screen to
        // swipe back to.
        setSwipeBackEnable(false);
        // Both sides are constant literals, so this first branch is always the one that runs. The
        // later branches, including the ones that set useWhiteTitle, never run as written.
        if ("8673".equals("8673")){
            setContentView(R.layout.activity_main_yingtan);
            normalColor = "#777777";
        } else if ("8673".equals("2132")){
          setContentView(R.layout.activity_hengyang_tab);
          normalColor = "#777777";
          useWhiteTitle = true;
        } else if ("8673".equals("8607")){
          setContentView(R.layout.activity_tabmain_jwt);
          normalColor = "#969696";
        } else if ("8673".equals("8679")){
          setContentView(R.layout.activity_yanbian_tab);
          normalColor = "#969696";
          useWhiteTitle = true;
        } else {
          setContentView(R.layout.activity_main_tab);
          normalColor = "#969696";
        }
        app = (AheadNews2Application) getApplication();
        // installApk later starts its intent through this reference, and other code can reach this
        // activity through the application object.
        app.mainActivity = this;

        topView =findViewById(R.id.top_view);
        lineView=findViewById(R.id.line_main);
        // Applies the status-bar style for the first page here. initViewPager selects page 0 while
        // the pager is already on 0, so onPageSelected does not run for the first page.
        if(useWhiteTitle){
            StatusBarHelper.with(this).statusBarColor("#ffffff",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }else {
            StatusBarHelper.with(this).statusBarColor(themeColor,0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }
        bottomBar = findViewById(R.id.home_bottom);

        viewPager = findViewById(R.id.viewpager);
        fragments=new ArrayList<>();

        //主题色
        selectedColor = themeColor;
        // Both the icon tint and the label color of the selected tab follow the theme color from
        // the base activity.
        iconColor = themeColor;

        // Tab 0 is the starting selection. This matches the viewPager.setCurrentItem(0) at the end
        // of initViewPager.
        app.tabHostId = 0;
        //通知类型消息的广播接收者
        registerMessageReceiver();

        initViewPager();
        // initTabViews must run before the next lines because they use mIv0 and mTv0, which it
        // assigns.
        initTabViews();
        // updateTabState is not called during onCreate, so tab 0 is highlighted here by hand,
        // matching its currentTab == 0 branch. initTabViews must already have run so mIv0 and mTv0
        // are set.
        mIv0.setColorFilter(Color.parseColor(iconColor));

        // The constant comparison is always true, so tab 0 starts with its selected icon.
        // updateTabState swaps it for the unselected icon when another tab is chosen.
        if ("8673".equals("8673")){
            mIv0.setImageResource(R.mipmap.icon_home_selected);
        }
        mTv0.setTextColor(Color.parseColor(selectedColor));
        // The app only warns when there is no network. Startup continues, and the dialog offers
        // the system wireless settings.
        if (!NetworkUtil.isNetworkAvailable(TransactionMainTabAct.this)) {
            showNoNetworkDialog();
        }

        // One preference file, "PrefsFile", stores three values: the first-install marker, the
        // privacy agreement flag, and the path of a downloaded APK that onActivityResult reads.
        SharedPreferences prefs =  getSharedPreferences("PrefsFile", MODE_PRIVATE);
        int isFirst = prefs.getInt("isFirstInstall",0 );
        // Only on the first launch, when the stored value is still 0, is the user asked about
        // notifications. The marker is committed right away, so this check runs once per install.
        if (isFirst==0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("isFirstInstall", 1);
            editor.commit();

            // If notifications are off, the update check is not lost. The notification dialog's
            // cancel button calls gotoUpdate, but its confirm button opens the settings without
            // calling it.
            if(PermissionUtil.isNotificationEnabled(this)){
                //有权限
                gotoUpdate();
            }else {
                //没权限
                gotoNotificationSystermSettings();
            }

        }else {
            gotoUpdate();
        }


        TongduManager.getInstance(getApplicationContext()).init();
        // The dialog is built on every start but shown only while isAgree is false. Its listener
        // stores the choice in the same preferences.
        protocolDialog = new PrivacyDialog(this ,themeColor);
        protocolDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                // The flag is committed before dismiss() because dismissing runs the dismiss
                // listener below, which reads isAgree to decide whether to finish.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isAgree",true);
                editor.commit();
                protocolDialog.dismiss();
            }

            @Override
            public void onDisagree() {
                // Storing false and dismissing makes the dismiss listener finish the activity.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isAgree",false);
                editor.commit();
                protocolDialog.dismiss();
            }

            @Override
            public void onProtocolClick() {
                Intent intent = new Intent(TransactionMainTabAct.this, ProtocolActivity.class);
                startActivity(intent);
            }
        });

        if (!prefs.getBoolean("isAgree",false)){
            protocolDialog.show();
        }

        // This listener is attached after show(), but it only runs when the dialog is dismissed,
        // so it still catches both buttons. Any dismissal that leaves isAgree false closes the
        // main screen.
        protocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!prefs.getBoolean("isAgree",false)){
                    finish();
                }
            }
        });



    }


    /*初始化tabs*/
    private void initTabViews() {


        // Each tab is a container, an icon and a label. The field numbers do not match the tab
        // indices: mBut3 is tab 2, mBut4 is tab 3 and mBut5 is tab 4.
        mBut0 = findViewById(R.id.main_tab0);
        mIv0 = findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = findViewById(R.id.transaction_main_tab0_tv);

        mBut1 = findViewById(R.id.main_tab1);
        mIv1 = findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = findViewById(R.id.transaction_main_tab1_tv);

        mBut3 = findViewById(R.id.main_tab3);
        mIv3 = findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = findViewById(R.id.transaction_main_tab3_tv);
        // Both comparisons of constant literals are false, so neither branch runs. Tab 2's label
        // and icon keep their layout styling until updateTabState first runs.
        if("8679".equals("8673")){
            /*延边定制*/
            mTv3.setTextColor(Color.parseColor(selectedColor));
            mIv3.setColorFilter(Color.parseColor(iconColor));
        }else if ("2132".equals("8673")){
            /*衡阳定制*/
            mTv3.setTextColor(Color.parseColor("#ffffff"));
            mIv3.setColorFilter(Color.parseColor(iconColor));
        }

        mBut4 = findViewById(R.id.main_tabf);
        mIv4 = findViewById(R.id.transaction_main_tab4);
        mTv4 = findViewById(R.id.transaction_main_tv4);

        mBut5 = findViewById(R.id.main_tabv);
        mIv5 = findViewById(R.id.transaction_main_iv5);
        mTv5 = findViewById(R.id.transaction_main_tv5);

        // One listener serves all five buttons and tells them apart by view id.
        TabClickListener tabClickListener = new TabClickListener();
        mBut0.setOnClickListener(tabClickListener);
        mBut1.setOnClickListener(tabClickListener);
        mBut3.setOnClickListener(tabClickListener);
        mBut4.setOnClickListener(tabClickListener);
        mBut5.setOnClickListener(tabClickListener);
    }

    /**
     * 设置viewpager及其适配器
     */
    private HomeFragment homeFragment;
    /**
     * Fills fragments for the chosen layout and wires the pager. homeFragment is always created
     * first because setCurrentPage calls switchClassify on it whichever list is built.
     */
    private void initViewPager() {
        homeFragment = new HomeFragment();
        // Always true as written. The list is therefore HomeNewsFragment, ChannelFragment,
        // TongduFragment, TopicFragment, WebFragment, for tabs 0 to 4.
        if("8673".equals("8673")){
            fragments.clear();
            fragments.add(new HomeNewsFragment());
            fragments.add(new ChannelFragment());
            fragments.add(new TongduFragment());
            fragments.add(new TopicFragment());
            fragments.add(new WebFragment());
        }else if ("8673".equals("2132")) {
          fragments.clear();
          fragments.add(new HongheMainActivity());
          fragments.add(new VideoFragment());
          fragments.add(new LiveFragment());
          fragments.add(new NewsListFragment());
          fragments.add(new WebFragment());
        }else if ("8673".equals("8607")) {
          fragments.clear();
          fragments.add(homeFragment);
          fragments.add(new MineFragment());
          fragments.add(new SettingsFragment());
          fragments.add(new ServiceFragment());
          fragments.add(new WebFragment());
        }else if ("8673".equals("8679")) {
          fragments.clear();
          fragments.add(new YanbianMainActivity());
          fragments.add(new ProfileFragment());
          fragments.add(new NewsColumnFragment());
          fragments.add(new ServiceFragment());
          fragments.add(new WebFragment());
        } else {
            fragments.clear();
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);
            fragments.add(new ServiceFragment());
            fragments.add(new GovFragment());
            fragments.add(new AccountFragment());
            fragments.add(new WebFragment());
        }

        // The adapter receives the same list object that the page listener and TabClickListener
        // index into, so their positions always agree.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With five pages and a limit of 5 on each side, every fragment stays alive. Switching
        // tabs does not rebuild any page.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The helper is reset on every page change before the new style is applied, so one
                // page's style does not carry over to the next.
                StatusBarHelper.with(TransactionMainTabAct.this).reset();

                // The page's fragment type chooses the status bar. WebFragment gets white with
                // dark text, TopicFragment gets #f9f9f9, the four listed column-style fragments
                // get #fafafa, and all others get white or the theme color depending on
                // useWhiteTitle.
                if(fragments.get(position) instanceof WebFragment){
                    StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#ffffff",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                }else if (fragments.get(position) instanceof TopicFragment){
                    StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#f9f9f9",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                }else if (fragments.get(position) instanceof SubscribeFragment ||
                        fragments.get(position) instanceof ChannelFragment ||
                        fragments.get(position) instanceof LiveFragment ||
                        fragments.get(position) instanceof TongduFragment){
                    // Entering any of these four pages sets the shared AppState.columnIndex back
                    // to 0.
                    AppState.columnIndex = 0;
                    StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#fafafa",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                }else {
                    if(useWhiteTitle){
                        StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor("#ffffff",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                    }else {
                        StatusBarHelper.with(TransactionMainTabAct.this).statusBarColor(themeColor,0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // The pager is already on item 0, so this call does not report a page selection. onCreate
        // styles the status bar and highlights tab 0 itself.
        viewPager.setCurrentItem(0);
    }

    /**
     * These static fields are assigned in initTabViews and read by updateTabState and onCreate.
     * The newest instance's views overwrite them. mBut2, mIv2 and mTv2 are never assigned here.
     */
    public static LinearLayout mBut0;
    public static ImageView mIv0;
    public static TextView mTv0;

    public static LinearLayout mBut1;
    public static ImageView mIv1;
    public static TextView mTv1;

    public static LinearLayout mBut2;
    public static ImageView mIv2;
    public static TextView mTv2;

    public static View mBut3;
    public static ImageView mIv3;
    public static TextView mTv3;

    public static LinearLayout mBut4;
    public static ImageView mIv4;
    public static TextView mTv4;

    public static LinearLayout mBut5;
    public static ImageView mIv5;
    public static TextView mTv5;


    /**
     * Maps the clicked button to a tab index, repaints the tabs and then moves the pager.
     */
    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The checks are independent ifs, and only one can match per click. For example,
            // main_tabf sets tabHostId to 3 and main_tabv sets it to 4.
            int viewId = view.getId();
            if (viewId == R.id.main_tab0) {
                app.tabHostId = 0;
            }
            if (viewId == R.id.main_tab1) {
                app.tabHostId = 1;
            }
            if (viewId == R.id.main_tab3) {
                app.tabHostId = 2;
            }
            if (viewId == R.id.main_tabf) {
                app.tabHostId = 3;
            }
            if (viewId == R.id.main_tabv) {
                app.tabHostId = 4;
            }
            // Always true as written. If the page at the chosen index is a HomeFragment,
            // setCurrentPage also switches homeFragment's classify to 0.
            if("8673".equals("8673")
              || "8673".equals("2132")){
                if(fragments.get(app.tabHostId) instanceof HomeFragment){
                    setCurrentPage(app.tabHostId ,0);
                }
            }
            // The tabs are repainted before the pager moves. The move then fires onPageSelected
            // for the status bar, but only when the page actually changes, since tapping the
            // current tab causes no page change.
            updateTabState();
            viewPager.setCurrentItem(app.tabHostId);

        }

    }

    /*fragment和viewpager滚动统一化的tabthid*/
    public void  setCurrentPage(int currentPage,int classifyId){
        // Shared entry for fragments and broadcasts. It stores the index, moves the pager and
        // repaints the tabs. For example, setCurrentPage(1, 3) selects tab 1 and calls
        // homeFragment.switchClassify(3).
        app.tabHostId = currentPage;
        viewPager.setCurrentItem(app.tabHostId);
        updateTabState();
        // The classify switch always goes to homeFragment, whichever tab was chosen.
        homeFragment.switchClassify(classifyId);
    }


    /*更新底部tab状态*/
    private void updateTabState() {
        // Repaints all five tabs from app.tabHostId. The selected tab gets a tint, the selected
        // color and its selected icon, and each other tab gets no tint, normalColor and its plain
        // icon. The constant-literal checks here are always true, so the icons are always swapped.
        int currentTab = app.tabHostId;
        // index0
        if (currentTab == 0) {
            if ("8673".equals("8673")){
                mIv0.setImageResource(R.mipmap.icon_home_selected);
            }
            mIv0.setColorFilter(Color.parseColor(iconColor));
            mTv0.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv0.clearColorFilter();
            if ("8673".equals("8673")){
                mIv0.setImageResource(R.mipmap.icon_home_unselected);
            }
            mTv0.setTextColor(Color.parseColor(normalColor));
        }
        // index1
        if (currentTab == 1) {
            if ("8673".equals("8673")){
                mIv1.setImageResource(R.mipmap.icon_my_show_selected);
            }
            mIv1.setColorFilter(Color.parseColor(iconColor));
            mTv1.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv1.clearColorFilter();
            if ("8673".equals("8673")){
                mIv1.setImageResource(R.mipmap.icon_my_show);
            }
            mTv1.setTextColor(Color.parseColor(normalColor));
        }

        // index3
        if (currentTab == 2) {
            // Index 2 is drawn with the mIv3 and mTv3 views.
            if ("8673".equals("8673")){
                mIv3.setImageResource(R.mipmap.icon_yingtanhao_selected);
            }
            mIv3.setColorFilter(Color.parseColor(iconColor));
            // False as written, so the selected tab-2 label uses selectedColor.
            if("2132".equals("8673")){
                mTv3.setTextColor(Color.parseColor("#ffffff"));
            }else {
                mTv3.setTextColor(Color.parseColor(selectedColor));
            }

        } else {
            // False as written, so the else branch runs. An unselected tab 2 gets its plain icon
            // and no tint, the same as the other tabs.
            if("8679".equals("8673") || "2132".equals("8673")){
                mIv3.setColorFilter(Color.parseColor(iconColor));
            }else {
                if ("8673".equals("8673")){
                    mIv3.setImageResource(R.mipmap.icon_yingtanhao);
                }
                mIv3.clearColorFilter();
            }
            if("2132".equals("8673")){
                mTv3.setTextColor(Color.parseColor("#ffffff"));
            }else {
                mTv3.setTextColor(Color.parseColor(normalColor));
            }
        }

        // index4
        if (currentTab == 3) {
            if ("8673".equals("8673")){
                mIv4.setImageResource(R.mipmap.icon_subscibe_selected);
            }
            mIv4.setColorFilter(Color.parseColor(iconColor));
            mTv4.setTextColor(Color.parseColor(selectedColor));

        } else {
            mIv4.clearColorFilter();
            if ("8673".equals("8673")){
                mIv4.setImageResource(R.mipmap.icon_subscibe);
            }
            mTv4.setTextColor(Color.parseColor(normalColor));
        }

        // index5
        if (currentTab == 4) {
            if ("8673".equals("8673")){
                mIv5.setImageResource(R.mipmap.icon_mine_selected);
            }
            mIv5.setColorFilter(Color.parseColor(iconColor));
            mTv5.setTextColor(Color.parseColor(selectedColor));
        } else {
            mIv5.clearColorFilter();
            if ("8673".equals("8673")){
                mIv5.setImageResource(R.mipmap.icon_mine_unselected);
            }
            mTv5.setTextColor(Color.parseColor(normalColor));
        }


    }


    /**
     * 通知类型消息的广播接收者
     */

        public class MessageBroadcastReceiver extends BroadcastReceiver {

        /**
         * Lets other parts of the app switch tabs with a local broadcast whose action is
         * "android.intent.action.MAIN".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no action throws at the equals call. The catch below logs it,
                // so no tab switch happens.
                String action = intent.getAction();

                if (action.equals("android.intent.action.MAIN")) {
                    //接收消息
                    int msg = intent.getIntExtra("msg", 0);
                    // Only a message whose "msg" extra is 0, or missing, causes a switch. Missing
                    // tabIndex and classifyid extras default to 0, which gives the first tab and
                    // classify 0.
                    if (msg == 0) {
                        int tabIndex = intent.getIntExtra("tabIndex", 0);
                        int classifyid = intent.getIntExtra("classifyid", 0);
                        setCurrentPage(tabIndex,classifyid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("url",e.getMessage());
            }
        }
    }

    /**
     * The receiver is registered with LocalBroadcastManager, so it only gets broadcasts sent
     * inside this app. The null check keeps a second call from registering it twice.
     */
    private void registerMessageReceiver() {
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadcastReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate and clears the field, so a later
        // registerMessageReceiver would create a new one.
        super.onDestroy();
        //注销广播
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }

    }


    /* 跳转通知权限*/
    public void gotoNotificationSystermSettings() {
        // Shown only on first install when notifications are disabled. Confirm opens the system
        // notification settings through PermissionUtil, and cancel goes on to the update check.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.app_name).setMessage(R.string.whether_to_open_notification_permission)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转通知
                                PermissionUtil.openNotificationSettings(TransactionMainTabAct.this);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                gotoUpdate();
                            }
                        }).show();

    }

    /* 跳转更新逻辑*/
    public void gotoUpdate() {
        // Offers an update when the installed version name is lower than app.appVersion. A result
        // of zero or above shows nothing. For example, "5.2.0" against "5.2" compares equal, so no
        // dialog appears.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String currentVersion = getResources().getString(R.string.version_name);
        // Compares part by part, numeric parts as numbers, so "5.1.6" against "5.1.10" is
        // negative and the prompt shows. It throws NullPointerException if app.appVersion is null.
        if (compareVersion(currentVersion, app.appVersion) < 0) {
            // The update text may hold literal backslash-r and backslash-n sequences. The first
            // replace removes "\r" and the second turns "\n" into real line breaks. A null
            // app.appUpdateInfo shows as the text "null".
            dialog.setTitle(R.string.app_name)
                    .setMessage(
                            String.valueOf(app.appUpdateInfo).replace(
                                    "\\r", "").replace("\\n", "\n"))
                    .setPositiveButton(R.string.update_now,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The download runs in DownLoadService, which receives
                                    // app.appUrl as its "url" extra. The dialog itself only starts
                                    // the service.
                                    Intent notifyIntent = new Intent(
                                            TransactionMainTabAct.this,
                                            DownLoadService.class);
                                    notifyIntent.putExtra("url", app.appUrl);
                                    // From Android 8.0 on, a service started while the app may go
                                    // to the background must be started with
                                    // startForegroundService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(notifyIntent);
                                    } else {
                                        startService(notifyIntent);
                                    }

                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.update_wait,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }

                            }).show();
        }
    }

    /* 逐段比较版本号，数字段按数值比较*/
    private static int compareVersion(String current, String server) {
        // Both strings are split on dots, and the shorter one is padded with "0", so "5.1" and
        // "5.1.0" are equal. The first part that differs decides the result. Only the sign is
        // used.
        String[] a = current.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            // Numeric parts are compared as BigInteger, so a long part cannot overflow and "10" is
            // greater than "9". A part with any non-digit is compared as text ignoring case, so
            // "1a" against "1B" is negative.
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y)) : x.compareToIgnoreCase(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 没有网络的显示对话框
     */
    private void showNoNetworkDialog() {
        // The settings button leaves the dialog open while the settings screen starts. Only
        // "continue" dismisses it.
        new AlertDialogHelper.AlertDialogBuilder(TransactionMainTabAct.this).setTitle(R.string.new_reminder).setMessage(R.string.no_net)

                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent;
                        // Above API 10 the public ACTION_WIRELESS_SETTINGS action is used. Older
                        // versions name the settings component directly.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            intent.setClassName("com.android.settings",
                                    "com.android.settings.WirelessSettings");
                        }
                        startActivity(intent);

                    }
                })
                .setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(this).show();


    }


    // 两秒内连按两次返回键退出应用
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles back presses here so that a single press never closes the root screen. Only the
        // key-down event counts, and the event is consumed either way.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one only shows a toast and records the
            // time. For example, presses at 10000 and 11500 ms are 1500 ms apart, so the second
            // press exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtil.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The exit finishes this activity, clears the application's activity list and then
                // ends the process.
                finish();
                app.clearActivityList();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    public void titleGone() {
        // Hides the bottom tabs, the top bar and the divider together, for fullscreen content.
        // titleVisible shows the same three views again.
        bottomBar.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }
    public void titleVisible(){
        bottomBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }


    /* 协议同意代码*/
    PrivacyDialog protocolDialog;

    /**
     * Acts only on a successful result for installRequestCode. It then installs the APK whose path
     * was saved under "PREF_KEY_INSTALL_APK_UIL", and does nothing if no path is stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == installRequestCode) {
                SharedPreferences prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);
                String filePath = prefs.getString("PREF_KEY_INSTALL_APK_UIL", "");  // Shared Preferences
                if (!TextUtils.isEmpty(filePath)) {
                    installApk(new File(filePath));
                }
            }

        }
    }

    /**
     * Request code that onActivityResult matches to resume an APK install.
     */
    private int installRequestCode = 0x55;

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // The install is started through the activity stored in the application object, which
        // onCreate set to this instance.
        AheadNews2Application.getInstance().mainActivity.startActivity(intent);
    }

    /* 首页横竖屏切换时调整状态栏*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only matters while tab 0 is selected. Portrait brings back the theme status bar, and
        // landscape hides the status bar and, from Lollipop on, the navigation bar.
        super.onConfigurationChanged(newConfig);
        if (app.tabHostId == 0 && "8673".equals("8673")) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                StatusBarHelper.with(this).statusBarColor(themeColor,0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarUtil.hideNavigationBar(this);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Every pause locks the activity back to portrait, so a landscape view from the home tab
        // does not stay in landscape after returning.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil.debug("fragment","activity的onPause走了");

    }
    @Override
    public void onFragmentInteraction(boolean isFullScreen) {
        // A fragment asks to enter or leave fullscreen. Leaving always restores the white status
        // bar with dark text, whatever the current page or useWhiteTitle.
        if (isFullScreen) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            titleVisible();
            StatusBarHelper.with(this).statusBarColor("#ffffff",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }
    }
    @Override
    public void onFragmentReportListener(boolean islistFullScreen) {
        // Does the same as onFragmentInteraction, for fragments that report through the list
        // callback.
        if (islistFullScreen) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            titleVisible();
            StatusBarHelper.with(this).statusBarColor("#ffffff",0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }
    }

    /*特定页面白色主题*/
    boolean useWhiteTitle= false;
}
