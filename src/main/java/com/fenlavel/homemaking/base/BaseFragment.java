/*
 * Provides shared setup for the app's lazily created fragments. On lazy view creation it registers
 * with the default EventBus, reads the stored login and server values, registers a connectivity
 * receiver on the host activity and builds the wait dialog; onDestroy removes the receiver and the
 * EventBus registration. The login fields are read again from the "login_user" preferences on
 * every lazy resume. Connectivity flags are written by the receiver's listener and read by
 * initNoNetView through isNet. Subclasses call the view helpers (toolbar, refresh layout,
 * scroll-to-top button, image display) after their layout exists, because each one looks up fixed
 * view ids with findViewById.
 */
package com.fenlavel.homemaking.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.fragment.LazyFragment;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.pinfo.LoginActivity;
import com.fenlavel.homemaking.service.GPSService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.OkHttpUtil;

import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends LazyFragment {

    //广播
    protected ConnectionChangeReceiver connectionChangeReceiver;
    //网络是否连接
    protected boolean isNetConnected;
    /**
     * Written only by the ConnectionChangeReceiver listener, so until the first broadcast they
     * hold false, while isNetConnected is already set from OkHttpUtil at creation.
     */
    protected boolean isWifiConnected;
    protected boolean isMobileConnected;

    /**
     * Created in onCreateViewLazy; until then showWaiting ignores every call.
     */
    private KProgressHUD waitDialog;
    protected TextView toolbarTitleTv;
    protected Toolbar toolbar;
    /**
     * Assigned by initNoNetView; isNet does nothing while it is still null.
     */
    protected View noNetView;

    //请求网络布局 用于上拉下拉刷新
    protected PullToRefreshScrollView refreshLayout;

    //用户信息
    protected String userName;
    /**
     * password, userToken and roleFlag are blanked by clearLoginInfo and reloaded by getLoginInfo,
     * which uses an empty string for any missing key.
     */
    protected String password;
    protected String userToken;
    protected String roleFlag;
    //服务器平台城市 和 服务器地址
    protected String serverCity = "";
    /**
     * Start as empty strings so they are non-null even before getLoginInfo has run.
     */
    protected String serverRootUrl = "";
    //回到顶部按钮
    protected FloatingActionButton fabTopBtn;
    private boolean needToTop = false;

    //存放用户信息的文件
    protected SharedPreferences preferences;

    /**
     * Shared loader singleton; the defaultOptions below use ic_noimage for loading, failure and
     * empty URIs and cache in memory only, so an image is downloaded again after memory eviction
     * or a process restart.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    //显示图片相关的配置信息
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_noimage)
            .showImageForEmptyUri(R.mipmap.ic_noimage)
            .showImageOnLoading(R.mipmap.ic_noimage)
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(false) //不启用磁盘缓存
            .considerExifParams(true)//考虑图片的EXIF参数
            .build();


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // 注册event bus
        EventBus.getDefault().register(this);

        // Loads the stored user and server values into the fields; onResumeLazy repeats this.
        getLoginInfo();
        initNetChangeReceiver();
        waitDialog = DialogUtil.createKProgressDialog(getActivity());

        // Casts the host application, which throws ClassCastException if the application is not a
        // BaseApplication.
        baseApplication = (BaseApplication) getActivity().getApplication();
    }

    protected BaseApplication baseApplication;


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Re-reading on each resume makes a login or server change saved on another screen visible
        // here without recreating the fragment.
        getLoginInfo();
    }


    protected void initNoNetView() {
        noNetView = findViewById(R.id.layout_noNetView);
        // Applies the connectivity state held at this moment; later broadcasts only update
        // isNetConnected and do not call isNet, so the overlay changes again only when a subclass
        // calls isNet.
        isNet(isNetConnected);
    }


    /**
     * 监听广播并获取网络的连接状态
     */
    private void initNetChangeReceiver() {
        // Sets the flag at once, because the receiver only updates it when a connectivity
        // broadcast arrives.
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());

        // 注册广播监听系统网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        // Registered on the host activity, which is why onDestroy unregisters it from
        // getActivity().
        getActivity().registerReceiver(connectionChangeReceiver, filter);

        // The listener copies the three flags into this fragment, for example Wi-Fi only arrives
        // as true, true, false.
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                BaseFragment.this.isNetConnected = isNetConnected;
                BaseFragment.this.isWifiConnected = isWifiConnected;
                BaseFragment.this.isMobileConnected = isMobileConnected;
            }
        });
    }


    @Subscribe
    public void onPush(String str) {

    }


    /**
     * 配置刷新布局的显示
     */
    protected void initRefreshLayout() {
        // Needs a PullToRefreshScrollView with id refresh_layout; Mode.BOTH enables both pull-down
        // refresh and pull-up loading.
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

        //设置下拉刷新的文字
        ILoadingLayout loadingLayout1 = refreshLayout.getLoadingLayoutProxy(true, false);
        // The (true, false) proxy affects only the header shown when pulling down.
        loadingLayout1.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        loadingLayout1.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
        loadingLayout1.setRefreshingLabel("正在刷新");// 刷新时

        //设置上拉加载的文字
        ILoadingLayout loadingLayout2 = refreshLayout.getLoadingLayoutProxy(false, true);
        // The (false, true) proxy affects only the footer shown when pulling up.
        loadingLayout2.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        loadingLayout2.setReleaseLabel("放开加载");// 上拉达到一定距离时，显示的提示
        loadingLayout2.setRefreshingLabel("正在加载");// 加载时
    }


    /**
     * 从服务器加载imageView图片
     *
     * @param imageView  显示图片的控件
     * @param photo_url  图片的地址
     */
    protected void displayImage(ImageView imageView, final String photo_url) {

        // A null view or URL is logged and the call returns without loading anything.
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photo_url == null) {
            System.out.println("photoUrl not null!");
            return;
        }

        // Loads asynchronously; the ic_noimage placeholder shows until the image arrives or the
        // load fails.
        imageLoader.displayImage(photo_url, imageView, defaultOptions);
    }

    /**
     * Takes one drawable id to use as the loading, failure and empty-URI image.
     */
    protected void displayImage(ImageView imageView, final String photo_url, int failAndEmptyResId) {

        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photo_url == null) {
            System.out.println("photoUrl not null!");
            return;
        }


        DisplayImageOptions options;
        // -1 selects the shared defaults; any other value, 0 included, builds a new options object
        // on each call with the same caching settings as the defaults.
        if (failAndEmptyResId != -1) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(failAndEmptyResId)
                    .showImageForEmptyUri(failAndEmptyResId)
                    .showImageOnLoading(failAndEmptyResId)
                    .cacheInMemory(true)//启用内存缓存
                    .cacheOnDisk(false) //不启用磁盘缓存
                    .considerExifParams(true)//考虑图片的EXIF参数
                    .build();
        } else {
            options = defaultOptions;
        }

        imageLoader.displayImage(photo_url, imageView, options);
    }

    /**
     * Takes options built by the caller; null falls back to defaultOptions.
     */
    protected void displayImage(ImageView imageView, final String photo_url, DisplayImageOptions imageOptions) {

        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photo_url == null) {
            System.out.println("photoUrl not null!");
            return;
        }

        DisplayImageOptions options;
        if (imageOptions == null) {
            options = defaultOptions;
        } else {
            options = imageOptions;
        }

        imageLoader.displayImage(photo_url, imageView, options);
    }


    /**
     * 初始化标题栏，只有Title
     */
    protected void initToolbar(String toolbarTitle) {
        // Expects toolbar and toolbar_titleTv ids in the layout; a null or empty title leaves the
        // text view's existing text.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);
        if (!TextUtils.isEmpty(toolbarTitle)) {
            toolbarTitleTv.setText(toolbarTitle);
        }
    }

    /**
     * 初始化标题栏，有Title，并且有Menu
     */
    protected void initToolbar(String toolbarTitle, int menuResId, Toolbar.OnMenuItemClickListener listener) {
        // Same lookups as the title-only version; a menuResId of 0 skips inflation, and the click
        // listener is attached only when a menu was inflated.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);
        if (!TextUtils.isEmpty(toolbarTitle)) {
            toolbarTitleTv.setText(toolbarTitle);
        }
        if (menuResId != 0) {
            toolbar.inflateMenu(menuResId);
            if (listener != null) {
                toolbar.setOnMenuItemClickListener(listener);
            }
        }
    }

    /**
     * 设置只有一个图标的Menu
     */
    protected void setSingleMenuItem(String menuString, int menuIconResId) {
        // Needs a menu already inflated through initToolbar that contains an item with id
        // toolbar_rightBtn; an empty title or a zero icon id leaves that property unchanged.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.toolbar_rightBtn);
        if (!TextUtils.isEmpty(menuString)) {
            menuItem.setTitle(menuString);
        }
        if (menuIconResId != 0) {
            menuItem.setIcon(menuIconResId);
        }
    }


    /**
     * 设置悬浮按钮为回到顶部
     *
     * @param viewGroup 要设置的List或者Recycler或者Scroll
     */
    protected void initScrollTop(final ViewGroup viewGroup) {
        // Needs a FloatingActionButton with id fab_topBtn; the button starts hidden and the scroll
        // listeners below show it once the view leaves the top.
        fabTopBtn = (FloatingActionButton) findViewById(R.id.fab_topBtn);
        assert fabTopBtn != null;
        fabTopBtn.hide();
        fabTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only AbsListView, ScrollView and RecyclerView are handled; for any other
                // ViewGroup a click does nothing.
                if (viewGroup instanceof AbsListView) {
                    // 点击后回到顶部
                    ((AbsListView) viewGroup).setSelection(0);
                } else if (viewGroup instanceof ScrollView) {
                    viewGroup.scrollTo(0, 0);
                } else if (viewGroup instanceof RecyclerView) {
                    ((RecyclerView) viewGroup).scrollToPosition(0);
                }
            }
        });

        // Visibility tracking covers AbsListView, CustomScrollView and RecyclerView; for other
        // view types the button stays hidden.
        if (viewGroup instanceof AbsListView) {
            ((AbsListView) viewGroup).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // First visible position 0 with a child present hides the button; any position
                    // above 0 shows it, so a list scrolled partway into item 0 still counts as at
                    // the top.
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = viewGroup.getChildAt(0);
                        if (firstVisibleItemView != null) {
                            // 已经滚动到顶部
                            System.out.println("<----滚动到顶部----->");
                            fabTopBtn.hide();
                        }
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        } else if (viewGroup instanceof CustomScrollView) {
            ((CustomScrollView) viewGroup).setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Reads the view's current scroll offset instead of the callback's t argument;
                    // an offset of 0 means the top.
                    if (viewGroup.getScrollY() == 0) {
                        fabTopBtn.hide();
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        } else if (viewGroup instanceof RecyclerView) {
            ((RecyclerView) viewGroup).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(-1) is false only when the list cannot move further up,
                    // which means it is at the top.
                    boolean isTop = !recyclerView.canScrollVertically(-1);
                    if (isTop) {
                        fabTopBtn.hide();
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        }
    }


    /**
     * 显示或取消等待对话框
     */
    protected void showWaiting(boolean isShow) {
        // The isShowing checks make repeated show or hide calls have no further effect.
        if (waitDialog == null)
            return;
        if (isShow) {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        } else {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }
    }

    /**
     * 显示一个长信息气泡提示框
     */
    protected void showLongToast(String info) {
        // Passes true to DialogUtil.createToast, while showToast passes false to the same helper.
        DialogUtil.createToast(getActivity(), info, true);
    }

    /**
     * 显示一个信息气泡提示框
     */
    protected void showToast(String info) {
        DialogUtil.createToast(getActivity(), info, false);
    }


    /**
     * 标记窗口是否是有网状态
     *
     * @param isNet 当前的网络状态
     */
    protected void isNet(boolean isNet) {
        // No network makes the overlay VISIBLE and a connection makes it GONE.
        int visibility = isNet ? View.GONE : View.VISIBLE;
        if (noNetView != null) {
            noNetView.setVisibility(visibility);
        }
    }


    /**
     * 清除登录的用户信息 并删除角标 停止服务 清除极光推送别名 并跳转到登录页
     */
    protected void clearLoginInfo() {
        // Blanks only password, token and role flag; userName, serverCity and serverRootUrl stay,
        // so getLoginInfo still returns them after logout.
        SharedPreferences preferences = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("password", "")
                .putString("userToken", "")
                .putString("roleFlag", "")
                .apply();
        //清空桌面角标
        ShortcutBadger.removeCount(getActivity());
        //停止定位服务
        getActivity().stopService(new Intent(getActivity(), GPSService.class));
        // Sets an empty alias; the callback only logs the outcome, with code 0 for success and
        // 6002 for a timeout.
        JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success";
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                }
                System.out.println("JPush Set Other Alias Log: " + logs);
            }
        });

        // Opens the login screen without finishing the current activity.
        startActivity(new Intent(getActivity(), LoginActivity.class));

    }

    /**
     * 读取保存在SP中的用户详细信息
     */
    protected void getLoginInfo() {
        // Reads the same "login_user" file that clearLoginInfo writes; every key falls back to an
        // empty string, so none of these fields is null afterwards.
        preferences = getActivity().getSharedPreferences("login_user", Context.MODE_APPEND);
        userName = preferences.getString("userName", "");
        password = preferences.getString("password", "");
        userToken = preferences.getString("userToken", "");
        roleFlag = preferences.getString("roleFlag", "");
        serverCity = preferences.getString("serverCity", "");
        serverRootUrl = preferences.getString("serverRootUrl", "");
    }


    @Override
    public void onDestroy() {
        // Balances the registrations made in onCreateViewLazy by removing the receiver from the
        // host activity and this fragment from the EventBus.
        super.onDestroy();

        if (connectionChangeReceiver != null) {
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }

        EventBus.getDefault().unregister(this);
    }
}
