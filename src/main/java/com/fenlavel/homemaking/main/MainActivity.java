/*
 * Hosts four tabs (FirstPageFragment, OrderFragment, NoticeFragment, PInfoFragment) in a pager
 * with swiping turned off, and reacts to app-wide EventBus events. onCreate builds the pager and
 * picks the order fragment's mode from the saved role. It also starts GPS when a token exists,
 * listens for screen-off, and fetches the unread count that drives the dot on the last tab and the
 * launcher badge. A token-invalid event brings this activity to the front and offers re-login with
 * the stored credentials. Success posts ReLoginBean, which this same class handles by reloading
 * login info and the count.
 */
package com.fenlavel.homemaking.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.utils.PhoneUtils;
import com.viewpagerindicator.view.indicator.FixedIndicatorView;
import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.homemaking.EventBus.FPageOrderMoreF2MBean;
import com.fenlavel.homemaking.EventBus.FPageOrderMoreM2OBean;
import com.fenlavel.homemaking.EventBus.NewsCountChangeBean;
import com.fenlavel.homemaking.EventBus.PushBean;
import com.fenlavel.homemaking.EventBus.ReLoginBean;
import com.fenlavel.homemaking.EventBus.TokenInvailBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.AppManager;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.ConnectionChangeReceiver;
import com.fenlavel.homemaking.fpage.FirstPageFragment;
import com.fenlavel.homemaking.main.adapter.ImageIndicatorAdapter;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.LoginBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.notice.NoticeFragment;
import com.fenlavel.homemaking.order.OrderFragment;
import com.fenlavel.homemaking.pinfo.LoginActivity;
import com.fenlavel.homemaking.pinfo.PInfoFragment;
import com.fenlavel.homemaking.service.GPSService;
import com.fenlavel.homemaking.service.ScreenReceiver;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.UpdateUtil;

import java.util.ArrayList;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    public long exitTime = 0;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Fragment and icon lists are filled in matching order in initData and passed together to the
     * adapter, so index i in both is the same tab. The last index is the PInfoFragment tab that
     * carries the unread dot.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<Integer> mTabIconList = new ArrayList<>();
    private ArrayList<String> mTabNameList = new ArrayList<>();
    private ImageIndicatorAdapter adapter;

    /**
     * Kept so showTokenInvailWarn can see whether a warning is already on screen and not stack a
     * second one.
     */
    private AlertDialog reLoginDialog;
    private ScreenReceiver screenReceiver=new ScreenReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView must run before initData, because initData sets the adapter on the
        // indicatorViewPager that initView creates.
        initView();
        initData();
        registerScreenReceiver();
        getNewsCount();
        UpdateUtil.getInstance().checkUpdate(mContext,10002,null);
    }

    private void initView() {
        SViewPager viewPager = (SViewPager) findViewById(R.id.main_viewpager);
        FixedIndicatorView fixedIndicatorView = (FixedIndicatorView) findViewById(R.id.main_indicator);
        // With swiping off, pages change through the indicator or setCurrentItem calls. An
        // offscreen limit of 4 covers all other pages, so each tab fragment is kept once created
        // instead of being destroyed when off screen.
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(fixedIndicatorView, viewPager);
    }

    private void initData() {

        // Only a lost connection is reported; changes between Wi-Fi and mobile are ignored.
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                if (!isNetConnected) {
                    DialogUtil.createToast(MainActivity.this, "网络连接失败", false);
                }
            }
        });

        mTabNameList.add("首页");
        mTabNameList.add("工单");
        mTabNameList.add("通知");
        mTabNameList.add("我的");
        mTabIconList.add(R.drawable.maintab_fpage_selector);
        mTabIconList.add(R.drawable.maintab_order_selector);
        mTabIconList.add(R.drawable.maintab_notice_selector);
        mTabIconList.add(R.drawable.maintab_pinfo_selector);

        FirstPageFragment firstPageFragment = new FirstPageFragment();
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // serviceCompanyUser gets "mix" and waiter gets "hser". Any other role value gets
        // "complain".
        switch (roleFlag) {
            case "serviceCompanyUser":
                bundle.putString("type", "mix");
                break;
            case "waiter":
                bundle.putString("type", "hser");
                break;
            default:
                bundle.putString("type", "complain");
        }
        orderFragment.setArguments(bundle);

        NoticeFragment noticeFragment = new NoticeFragment();
        PInfoFragment pInfoFragment = new PInfoFragment();

        mFragmentList.add(firstPageFragment);
        mFragmentList.add(orderFragment);
        mFragmentList.add(noticeFragment);
        mFragmentList.add(pInfoFragment);
        adapter = new ImageIndicatorAdapter(getSupportFragmentManager(), this, mFragmentList, mTabIconList);
        indicatorViewPager.setAdapter(adapter);

        // GPS tracking starts here only for a user with a saved token; doLogin starts it again
        // after a successful re-login.
        if (userToken != null && !userToken.equals("")) {
            startService(new Intent(mContext, GPSService.class));
        }

    }

    private void registerScreenReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver,intentFilter);
    }

    /**
     * A home-page request for more orders switches to the order tab at index 1. The order type is
     * then re-posted as FPageOrderMoreM2OBean for other subscribers.
     */
    @Subscribe
    public void fpageOrderMoreF2M(FPageOrderMoreF2MBean bean) {
        indicatorViewPager.setCurrentItem(1, true);
        EventBus.getDefault().post(new FPageOrderMoreM2OBean(bean.getOrderType()));
    }

    @Subscribe
    public void fpageOrderMoreM2O(FPageOrderMoreM2OBean bean) {

    }

    /**
     * A push switches to index 3, the PInfoFragment tab. MAIN thread mode is used because the
     * pager is changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushReceive(PushBean pushBean) {
        System.out.println("onPushMsg receive:" + pushBean.getMsg());
        indicatorViewPager.setCurrentItem(3, true);
    }

    /**
     * Any poster of NewsCountChangeBean makes this refresh the unread count from the server.
     */
    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {
        getNewsCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvail(TokenInvailBean bean) {
        stopService();
        // CLEAR_TOP with SINGLE_TOP brings the existing MainActivity forward and closes every
        // activity above it instead of making a new instance, so the warning then opens over this
        // screen.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        showTokenInvailWarn();
    }

    /**
     * The isShowing check under synchronized lets repeated token-invalid events raise at most one
     * dialog at a time.
     */
    private synchronized void showTokenInvailWarn() {
        if (reLoginDialog == null || !reLoginDialog.isShowing()) {
            reLoginDialog = new AlertDialog.Builder(this).create();

            reLoginDialog.setMessage("您的帐号已在另一台设备登录。如非本人操作，则密码可能已泄露，建议修改密码！");
            // Neither Back nor an outside tap can dismiss it, so the user must choose re-login or
            // exit.
            reLoginDialog.setCancelable(false);
            reLoginDialog.setCanceledOnTouchOutside(false);

            reLoginDialog.setButton(DialogInterface.BUTTON_POSITIVE, "重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearLoginInfo();
                    doLogin();
                    dialog.dismiss();
                }
            });

            reLoginDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearLoginInfo();
                    // Exit closes every activity tracked by AppManager and opens a fresh
                    // LoginActivity.
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    dialog.dismiss();
                }
            });

            reLoginDialog.show();
            // getButton returns null until the dialog has been shown, so the colour is set after
            // show.
            Button button = reLoginDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(Color.parseColor("#3F9CD5"));
        }
    }

    private void doLogin() {
        // The progress dialog goes into the inherited waitDialog field and is dismissed on each
        // outcome of the call. Retry from the error dialog calls doLogin again, creating a new
        // one.
        waitDialog = DialogUtil.createKProgressDialog(this, "登录中...");
        waitDialog.show();
        String phoneIMEI = PhoneUtils.getPhoneIMEI(this);
        // Logs in with the userName and password fields plus the device IMEI.
        Call<LoginBean> login = UserService.login(userName, password, phoneIMEI);
        login.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.isSuccessful()) {
                    LoginBean result = response.body();
                    if (result != null) {
                        // Result code "0" means success. The posted ReLoginBean reaches reLogin in
                        // this class, which reloads login info and the unread count.
                        if (result.getResultCode().equals("0")) {
                            LoginBean.ResultBodyBean resultBody = result.getResultBody();
                            saveUser(resultBody);
                            startService(new Intent(mContext, GPSService.class));
                            EventBus.getDefault().post(new ReLoginBean());
                        } else {
                            DialogUtil.createV7AlertDialog(mContext, "提示", "账号或密码错误", "重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    doLogin();
                                    arg0.dismiss();
                                }
                            }, "返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).show();
                        }
                    } else {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                    }
                } else {
                    DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
                }
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                waitDialog.dismiss();
            }
        });
    }

    @Subscribe
    public void reLogin(ReLoginBean bean) {

        getLoginInfo();
        getNewsCount();
    }

    /**
     * Saves the credentials used for this login with the token and role from the response. It then
     * ties push delivery to this device by setting its IMEI as the JPush alias; the alias outcome
     * is only printed.
     */
    private void saveUser(LoginBean.ResultBodyBean resultBody) {
        preferences.edit().putString("userName", userName)
                .putString("password", password)
                .putString("userToken", resultBody.getUserToken())
                .putString("roleFlag", resultBody.getRoleFlag())
                .apply();
        String imei = PhoneUtils.getPhoneIMEI(mContext);
        JPushInterface.setAlias(getApplicationContext(), imei, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                String logs;
                switch (code) {
                    // Code 0 is logged as success and 6002 as a timeout; any other code is printed
                    // as is.
                    case 0:
                        logs = "Set tag and alias success";
                        break;
                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                }
                System.out.println("JPush SetAlias Log: " + logs);
            }
        });
    }

    /**
     * The dot goes on the last tab, index size minus 1 (3 with four tabs). For example, total 5
     * shows the dot and a launcher badge of 5, while 0 or a negative value hides both.
     */
    private void initNewsCount(int total) {
        if (total > 0) {
            adapter.showDot(mFragmentList.size() - 1, null);
            ShortcutBadger.applyCount(this, total);
        } else {
            adapter.hideDot(mFragmentList.size() - 1);
            ShortcutBadger.removeCount(this);
        }
    }

    private void getNewsCount() {
        // Called from onCreate, on NewsCountChangeBean and on ReLoginBean.
        Call<BaseBean> call = UserService.getNewsCount(userToken);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // A response that is not successful is dropped without any message.
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(MainActivity.this, "数据访问失败", false);
                        System.out.println("body为空");
                        return;
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // Code "0" carries the count in total; the other shown codes put the
                        // server's resultMsg in a toast.
                        if (resultCode.equals("0")) {
                            int total = body.getTotal();
                            initNewsCount(total);
                        } else if (!resultCode.equals("202")) {
                            // result code 202 is silently ignored
                            DialogUtil.createToast(MainActivity.this, resultMsg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(MainActivity.this, "服务器连接失败请检查网络", false);
            }
        });
    }


    /**
     * Back sends the whole task to the background rather than finishing, so the tabs and their
     * state remain when the user returns.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
