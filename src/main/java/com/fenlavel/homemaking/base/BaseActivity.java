/*
 * Shared base for the app's activities. onCreate makes the status bar see-through, registers the
 * activity with EventBus and AppManager, starts tracking connectivity, loads the saved login
 * fields from the "login_user" preferences and builds the wait dialog. onResume reloads those
 * fields, and onDestroy undoes each registration. The helpers for the toolbar, the no-network
 * view, the scroll-to-top button and the pull-to-refresh labels look views up by fixed ids, so a
 * subclass calls them only after setContentView with a layout that holds those ids. The image
 * helpers share one static set of display options, and getResources pins the font scale to 1.
 */
package com.fenlavel.homemaking.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.service.GPSService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.OkHttpUtil;

import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
    /**
     * Points at the activity itself and serves as the Context for toasts and for removing the
     * badge.
     */
    protected Context mContext = this;
    protected String userName;
    protected String password;
    protected String userToken;
    protected String roleFlag;
    protected String serverCity = "";             //客户端登录 服务器所在城市
    protected String serverRootUrl = "";          //当前城市对应的 服务器地址
    protected String locationCity = "";           //手机当前的 城市 (市级)
    private boolean needToTop = false;

    protected View noNetView;     //没有网络

    protected ConnectionChangeReceiver connectionChangeReceiver;
    //网络开关的判断
    protected boolean isNetConnected;
    /**
     * isWifiConnected and isMobileConnected stay false until the receiver's first callback.
     * isNetConnected instead starts from a direct check in initNetChangeReceiver.
     */
    protected boolean isWifiConnected;
    protected boolean isMobileConnected;

    /**
     * Set by getLoginInfo. clearLoginInfo dereferences it, so clearLoginInfo must not run before
     * onCreate has called getLoginInfo.
     */
    protected SharedPreferences preferences;

    protected BaseApplication baseApplication;
    protected KProgressHUD waitDialog;
    protected Toolbar toolbar;
    protected TextView toolbarTitleTv;
    protected PullToRefreshScrollView refreshLayout;
    protected FloatingActionButton fabTopBtn;

    /**
     * Uses ic_noimage for the loading, failure and empty-URI states, and caches in memory only,
     * not on disk. The field is static, so every activity shares this one instance.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_noimage).showImageForEmptyUri(R.mipmap.ic_noimage).showImageOnLoading(R.mipmap.ic_noimage)
            .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();

    private ImageLoader imageLoader = ImageLoader.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout extends under the status bar and the bar is painted
        // transparent, so content starts at the very top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            View decorView = getWindow().getDecorView();
            //将layout放到状态栏的后面 就不需要顶部有个空白出来
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置 颜色透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 only the translucent-status flag is available. It is OR'd into the
            // current flags so the other window flags are kept.
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // greenrobot EventBus rejects a subscriber class that has no @Subscribe method; the empty
        // onPush handler gives this class one. The activity is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        initNetChangeReceiver();
        // Must run before anything that uses preferences, such as clearLoginInfo.
        getLoginInfo();
        // The dialog is created only here; showWaiting ignores a null dialog if it is called
        // earlier.
        waitDialog = DialogUtil.createKProgressDialog(BaseActivity.this);
        baseApplication = (BaseApplication) getApplication();
    }

    /**
     * 得到用户信息
     */
    protected void getLoginInfo() {
        // Reads every login field from the private "login_user" file. A missing key yields an
        // empty string, so none of these fields is null after this call. onResume calls this again
        // so values saved by another screen are picked up.
        preferences = getSharedPreferences("login_user", Context.MODE_PRIVATE);
        userName = preferences.getString("userName", "");    //如果没有保存的默认为""
        password = preferences.getString("password", "");
        userToken = preferences.getString("userToken", "");
        roleFlag = preferences.getString("roleFlag", "");
        serverCity = preferences.getString("serverCity", "");
        serverRootUrl = preferences.getString("serverRootUrl", "");
        locationCity = preferences.getString("locationCity", "");
    }

    /**
     * 清除密码和令牌,并移除角标
     */
    protected void clearLoginInfo() {
        // Blanks only password and userToken; userName, roleFlag and the server and city fields
        // stay as they are. apply() writes in the background and does not update this activity's
        // fields, which keep their old values until the next getLoginInfo, for example in
        // onResume. The launcher badge count is then removed.
        preferences.edit()
                .putString("password", "")
                .putString("userToken", "")
                .apply();
        ShortcutBadger.removeCount(mContext);
    }
    protected void stopService() {
        // Stops GPSService, then replaces the JPush alias with an empty one. The callback only
        // logs the outcome.
        Intent intent = new Intent(this, GPSService.class);
        stopService(intent);
        JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> set) {
                String logs;
                // Code 0 is logged as success and 6002 as the timeout case. Any other code is
                // logged as a plain error number.
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success";
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                        break;
                }
                System.out.println("JPush Set Other Alias Log: " + logs);
            }
        });
    }


    /**
     * 显示或关闭加载动画
     */
    protected void showWaiting(boolean isShow) {
        // Both show and dismiss are guarded by isShowing, so repeated calls with the same flag do
        // nothing. A null dialog, as before onCreate, is ignored.
        if (waitDialog != null) {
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
    }

    protected void showLongToast(String msg) {
        DialogUtil.createToast(mContext, msg, true);
    }

    /**
     * Passes the same true flag to DialogUtil.createToast as showLongToast, so both helpers show
     * the same kind of toast.
     */
    protected void showToast(String msg) {
        DialogUtil.createToast(mContext, msg, true);
    }

    /**
     * 根据是否有网络来显示或者隐藏 无网络的 控件
     */
    protected void isNet(boolean isNet) {
        // true hides the no-network view and false shows it. Nothing happens while noNetView is
        // null, that is, before initNoNetView or when the layout lacks that view.
        int i = isNet ? View.GONE : View.VISIBLE;
        if (noNetView != null) {
            noNetView.setVisibility(i);
        }
    }

    private void initNetChangeReceiver() {
        //判断当前是否有网络
        isNetConnected = OkHttpUtil.isNetworkConnected(this);
        //注册广播:接受网络状态的变更
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver listens for connectivity changes and is unregistered in onDestroy. Its
        // listener only stores the three flags and does not call isNet, so the no-network view
        // keeps its initial state unless a subclass refreshes it.
        connectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionChangeReceiver, filter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNet, boolean isWifi, boolean isMobile) {
                isNetConnected = isNet;
                isWifiConnected = isWifi;
                isMobileConnected = isMobile;
            }
        });
    }

    /**
     * 初始化 无网络情况下的 view
     */
    protected void initNoNetView() {
        // Needs setContentView first. Shows the view at once if the check in onCreate found no
        // network.
        noNetView = findViewById(R.id.layout_noNetView);
        isNet(isNetConnected);
    }

    protected void initToolbar(String title) {
        // Assumes the layout has toolbar and toolbar_titleTv; if either id is missing, the lookup
        // returns null and the calls below throw. An empty or null title keeps the layout's own
        // text, and the back arrow calls onBackPressed.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);
        if (!TextUtils.isEmpty(title)) {
            toolbarTitleTv.setText(title);
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    protected void initToolbar(String title, int returnIconId, View.OnClickListener returnOnClickListener,
                               int menuLayoutId, Toolbar.OnMenuItemClickListener menuItemClickListener) {
        // Zero or null arguments fall back to defaults. returnIconId 0 uses the default back
        // arrow. menuLayoutId 0 inflates no menu, and the menu listener is then ignored. A null
        // returnOnClickListener calls onBackPressed. For example, a call with 0, null and a
        // nonzero menu id gets the default arrow, the menu and ordinary back navigation.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);
        if (!TextUtils.isEmpty(title)) {
            toolbarTitleTv.setText(title);
        }
        if (returnIconId != 0) {
            toolbar.setNavigationIcon(returnIconId);
        } else {
            //设置默认的返回按钮
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        if (menuLayoutId != 0) {
            //添加菜单
            toolbar.inflateMenu(menuLayoutId);
            //菜单监听
            if (menuItemClickListener != null) {
                toolbar.setOnMenuItemClickListener(menuItemClickListener);
            }
        }
        //返回按钮的监听
        if (returnOnClickListener != null) {
            toolbar.setNavigationOnClickListener(returnOnClickListener);
        } else {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * 设置单个右菜单
     */
    protected void setSingleMenuItem(String title, int iconId) {
        // Needs a menu already inflated by initToolbar that contains toolbar_rightBtn. Otherwise
        // findItem returns null, and setting a title or icon then throws. An empty title or a zero
        // iconId leaves that attribute unchanged.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.toolbar_rightBtn);
        if (!TextUtils.isEmpty(title)) {
            menuItem.setTitle(title);
        }
        if (iconId != 0) {
            menuItem.setIcon(iconId);
        }
    }

    /**
     * 初始化 返回最上层 按钮  viewGroup 可为 AbsListView、CustomScrollView(ScrollView) 或 RecyclerView
     */
    protected void initScrollTop(final ViewGroup viewGroup) {
        //初始化对象
        fabTopBtn = (FloatingActionButton) findViewById(R.id.fab_topBtn);
        // Java assertions are off by default on Android, so this line does not stop a missing
        // fab_topBtn; the hide() call below would throw instead.
        assert fabTopBtn != null;
        //设置监听
        fabTopBtn.hide();
        // The button starts hidden. A click jumps to the top according to the view's type: an
        // AbsListView selects item 0, a ScrollView scrolls to 0,0 and a RecyclerView scrolls to
        // position 0. Any other type does nothing.
        fabTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewGroup instanceof AbsListView) {
                    ((AbsListView) viewGroup).setSelection(0);
                } else if (viewGroup instanceof ScrollView) {
                    viewGroup.scrollTo(0, 0);
                } else if (viewGroup instanceof RecyclerView) {
                    ((RecyclerView) viewGroup).scrollToPosition(0);
                }
            }
        });
        // Button visibility follows scrolling, by view type. An AbsListView holds a single scroll
        // listener, so this replaces any listener set earlier, while the RecyclerView listener is
        // added alongside others. The click handler tests for ScrollView, whereas this branch
        // tests for CustomScrollView.
        if (viewGroup instanceof AbsListView) {
            ((AbsListView) viewGroup).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //firstVisibleItem：当前屏幕显示的第一个Item项的位置（下标从0开始）
                    if (firstVisibleItem == 0) {
                        // Hides the button once item 0 is the first visible item, even if it is
                        // only partly on screen. For example, with half of item 0 showing, the
                        // button is still hidden. An empty list has no child, so the button keeps
                        // its current state.
                        View firstVisibleItemView = viewGroup.getChildAt(0);
                        if (firstVisibleItemView != null) {
                            System.out.println("<----\u6eda\u52a8\u5230\u9876\u90e8----->");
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
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                    // Reads getScrollY from the view rather than the y argument. An offset of
                    // exactly 0 hides the button; any other offset shows it.
                    if (viewGroup.getScrollY() == 0) {
                        fabTopBtn.hide();
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        } else if (viewGroup instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) viewGroup;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(-1) is false only when the list cannot move further up,
                    // that is, when it sits at the top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        //到达顶部
                        fabTopBtn.hide();
                    } else {
                        //没有到达顶部
                        fabTopBtn.show();
                    }
                }
            });
        }
    }


    /**
     * 初始化 下拉刷新 滑动控件
     */
    protected void initRefreshLayout() {
        //初始化对象
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        // The same assertion caveat applies: a missing refresh_layout makes the next call throw.
        assert refreshLayout != null;
        //设置文字标签
        ILoadingLayout loadingLayout01 = refreshLayout.getLoadingLayoutProxy(true, false);
        loadingLayout01.setPullLabel("\u4e0b\u62c9\u5237\u65b0");
        loadingLayout01.setReleaseLabel("\u653e\u5f00\u5237\u65b0");
        loadingLayout01.setRefreshingLabel("\u6b63\u5728\u5237\u65b0");

        ILoadingLayout loadingLayout02 = refreshLayout.getLoadingLayoutProxy(false, true);
        loadingLayout02.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d");
        loadingLayout02.setReleaseLabel("\u653e\u5f00\u52a0\u8f7d");
        loadingLayout02.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d");
    }

//   ---------------------------------------- 图片展示  start --------------------------------------------------------------------------------

    protected void displayImage(ImageView imageView, String photoUrl) {
        // A null view or URL is logged and the method returns without touching the view, so
        // whatever the view showed before stays. An empty URL is still passed on, and the loader
        // then shows the empty-URI placeholder.
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photoUrl == null) {
            System.out.println("photoUrl not null!");
            return;
        }
        imageLoader.displayImage(photoUrl, imageView, defaultOptions);
    }

    protected void displayImage(ImageView imageView, String photoUrl, int emptyPhotoId) {
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photoUrl == null) {
            System.out.println("photoUrl not null!");
            return;
        }
        DisplayImageOptions displayImageOptions = defaultOptions;
        // -1 keeps the shared defaults. Any other value, including 0, builds a new options object
        // on every call, using that resource for the loading, failure and empty-URI images.
        if (emptyPhotoId != -1) {
            displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(emptyPhotoId)
                    .showImageForEmptyUri(emptyPhotoId).showImageOnLoading(emptyPhotoId)
                    .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();//使用EXIF和计算图片的缩放值
        }
        imageLoader.displayImage(photoUrl, imageView, displayImageOptions);
    }

    protected void displayImage(ImageView imageView, String photoUrl, DisplayImageOptions displayImageOptions) {
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photoUrl == null) {
            System.out.println("photoUrl not null!");
            return;
        }
        // null falls back to the shared defaults.
        if (displayImageOptions == null) {
            displayImageOptions = defaultOptions;
        }
        imageLoader.displayImage(photoUrl, imageView, displayImageOptions);
    }

//   ---------------------------------------- 图片展示  end --------------------------------------------------------------------------------


    //---------------------------------------  EventBus  -------------------------------------------------

    @Subscribe
    public void onPush(String push) {

    }
    //---------------------------------------  EventBus  end -------------------------------------------------


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the login fields so values saved while this activity was in the background are
        // reflected.
        getLoginInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate: the receiver, EventBus and the AppManager
        // entry.
        if (connectionChangeReceiver != null) {
            unregisterReceiver(connectionChangeReceiver);
        }
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public Resources getResources() {
        //禁止app字体大小跟随 系统字体大小调节
        Resources res = super.getResources();
        // Builds a new Configuration with fontScale 1 and applies it on every call, so sp text
        // sizes ignore the system font-size setting.
        Configuration config = new Configuration();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
