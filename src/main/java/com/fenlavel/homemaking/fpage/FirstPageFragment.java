/*
 * Builds the home page: a pull-to-refresh screen with an auto-scrolling banner, up to two short
 * work-order lists chosen by roleFlag, and three shortcut buttons. onCreateViewLazy finds the
 * views, creates only the lists the role needs, then registers a network listener. refreshDatas is
 * the one reload path, used by pull-down, reconnect and EventBus notices. It clears the shared
 * lists and queues Retrofit calls whose callbacks refill them and notify the adapters. The role
 * switches in initData and refreshDatas must match, because refreshDatas notifies only the
 * adapters that initData created.
 */
package com.fenlavel.homemaking.fpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.view.viewpager.AutoScrollViewPager;
import com.fenlavel.homemaking.EventBus.ComplainDataChangeBean;
import com.fenlavel.homemaking.EventBus.DataChangeBean;
import com.fenlavel.homemaking.EventBus.FPageOrderMoreF2MBean;
import com.fenlavel.homemaking.EventBus.ReLoginBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseFragment;
import com.fenlavel.homemaking.base.ConnectionChangeReceiver;
import com.fenlavel.homemaking.base.RetrofitCallbackNoToast;
import com.fenlavel.homemaking.base.WebViewActivity;
import com.fenlavel.homemaking.fpage.adapter.FPageComplainAdapter;
import com.fenlavel.homemaking.fpage.adapter.FPageSerAdapter;
import com.fenlavel.homemaking.fpage.adapter.ImagePagerAdapter;
import com.fenlavel.homemaking.network.bean.AdBean;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.OrderListBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainListBean;
import com.fenlavel.homemaking.network.service.BaseService;
import com.fenlavel.homemaking.network.service.FpageService;
import com.fenlavel.homemaking.network.service.OrderService;
import com.fenlavel.homemaking.order.ComplainDetailActivity;
import com.fenlavel.homemaking.order.HSerOrderDetailActivity;
import com.fenlavel.homemaking.util.WindowUtil;
import com.fenlavel.homemaking.view.FinishRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:起始页 Fragment
 */
public class FirstPageFragment extends BaseFragment implements View.OnClickListener {
	private AutoScrollViewPager adView;
	private LinearLayout adDotLayout;
	private LinearLayout hserLayout;
	private RecyclerView hserRecyclerV;
	private LinearLayout complainLayout;
	private RecyclerView complainRecyclerV;
	/**
	 * Both order lists are handed to their adapters when the adapters are built. Reloads change
	 * these lists in place and notify, rather than replacing them with new lists.
	 */
	private ArrayList<OrderListBean.ResultBodyBean.WorkorderBean> hserDatas = new ArrayList<>();
	private ArrayList<ComplainListBean.ResultBodyBean.ComplainOrdersBean> complainDatas = new ArrayList<>();
	private FPageSerAdapter hserAdapter;
	private FPageComplainAdapter complainAdapter;
	private ArrayList<View> adDotList;
	/**
	 * Both order requests pass offset 0 and this count, so the page asks for the first five
	 * entries of each kind.
	 */
	private int limit = 5;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_fpage);
		// Order matters here. initData needs the views found by initView. initNetChange comes last
		// because its listener can call refreshDatas, which needs the adapters that initData
		// builds. No request is queued directly from this method.
		initView();
		initData();
		initNetChange();
	}

	private void initView() {
		//注册toolbar和内容
		initToolbar("家政通", R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The help page opens in WebViewActivity from a path under BaseService.BASE_URL,
				// with the title passed as an extra.
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("title", "帮助");
				intent.putExtra("url", BaseService.BASE_URL + "static/agreement/help_ylt.html");
				startActivity(intent);
				return true;
			}
		});
		setSingleMenuItem("帮助", 0);
		//无网络
		initNoNetView();
		//初始化p2rl
		initRefreshLayout();
		// Only the pull-down gesture from the top triggers a reload.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
				refreshDatas();
				// At this point the requests are only queued, so FinishRefresh receives the pull
				// view without waiting for any response.
				new FinishRefresh(refreshView).execute();
			}
		});

		//找到控件
		hserLayout = (LinearLayout) findViewById(R.id.fpage_hserLayout);
		hserRecyclerV = (RecyclerView) findViewById(R.id.fpage_hserRecyclerV);
		complainLayout = (LinearLayout) findViewById(R.id.fpage_complainLayout);
		complainRecyclerV = (RecyclerView) findViewById(R.id.fpage_complainRecyclerV);
		adView = (AutoScrollViewPager) findViewById(R.id.fpage_adImage);
		adDotLayout = (LinearLayout) findViewById(R.id.fpage_adDotLayout);
		//3个button，添加顾客，查看顾客，健康体检
		FrameLayout addCustomerBtn = (FrameLayout) findViewById(R.id.fpage_addCustomerBtn);
		FrameLayout showCustomerBtn = (FrameLayout) findViewById(R.id.fpage_showCustomerBtn);
		FrameLayout healthBtn = (FrameLayout) findViewById(R.id.fpage_healthBtn);

		//添加点击事件，跳转
		addCustomerBtn.setOnClickListener(this);
		showCustomerBtn.setOnClickListener(this);
		healthBtn.setOnClickListener(this);
	}

	/**
	 * 按角色显示并初始化工单列表
	 */
	private void initData() {
		// roleFlag is inherited from BaseFragment and must not be null, since a switch on a null
		// String throws NullPointerException. Any role other than the two named cases gets only
		// the complaint list.
		switch (roleFlag) {
			case "serviceCompanyUser":
				hserLayout.setVisibility(View.VISIBLE);
				complainLayout.setVisibility(View.VISIBLE);
				initCompOrderList();
				initHserOrderList();
				break;
			case "waiter":
				hserLayout.setVisibility(View.VISIBLE);
				complainLayout.setVisibility(View.GONE);
				initHserOrderList();
				break;
			default:
				hserLayout.setVisibility(View.GONE);
				complainLayout.setVisibility(View.VISIBLE);
				initCompOrderList();
				break;
		}
	}

	private void initNetChange() {
		connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
			@Override
			public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
				// The three flags are copied into the inherited fields on every change, but only a
				// connection triggers work: the waiting indicator, a reload and isNet(true).
				// Losing the connection only updates the flags.
				FirstPageFragment.this.isNetConnected = isNetConnected;
				FirstPageFragment.this.isMobileConnected = isMobileConnected;
				FirstPageFragment.this.isWifiConnected = isWifiConnected;
				if (isNetConnected) {
					showWaiting(true);
					refreshDatas();
					isNet(true);
				}

			}
		});
	}

	/**
	 * 按角色重新请求本页数据
	 */
	private void refreshDatas() {
		// The lists are cleared and the adapters notified at once, so old entries vanish before
		// the async responses refill them.
		hserDatas.clear();
		complainDatas.clear();
		// Each branch notifies only the adapters that initData created for the same role. If a
		// role were given a list here but not there, notifyDataSetChanged would be called on a
		// null adapter.
		switch (roleFlag) {
			case "serviceCompanyUser":
				getHSerOrderList();
				getComplainOrderList();
				getAdInfo();
				hserAdapter.notifyDataSetChanged();
				complainAdapter.notifyDataSetChanged();
				break;
			case "waiter":
				getHSerOrderList();
				getAdInfo();
				hserAdapter.notifyDataSetChanged();
				break;
			default:
				getComplainOrderList();
				complainAdapter.notifyDataSetChanged();
				getAdInfo();
				break;
		}
	}

	private void initCompOrderList() {
		// Focus is switched off and vertical scrolling is disabled, so this list does not scroll
		// on its own inside the page's pull-to-refresh scroll view; the outer view does the
		// scrolling.
		complainRecyclerV.setFocusable(false);
		complainRecyclerV.setFocusableInTouchMode(false);
		complainRecyclerV.setLayoutManager(new LinearLayoutManager(getActivity()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		complainRecyclerV.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The tapped row's oid goes to ComplainDetailActivity as "orderId". The cast holds
				// because this adapter is built only from ComplainOrdersBean rows.
				ComplainListBean.ResultBodyBean.ComplainOrdersBean data = (ComplainListBean.ResultBodyBean.ComplainOrdersBean) adapter.getItem(position);
				Intent intent = new Intent(getActivity(), ComplainDetailActivity.class);
				intent.putExtra("orderId", data.getOid());
				startActivity(intent);
			}
		});
		// The empty view is set before any data arrives, so the "no orders" text shows until a
		// response fills complainDatas, and again if a response brings no orders.
		complainAdapter = new FPageComplainAdapter(complainDatas);
		TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_text_layout, null);
		emptyView.setText("暂无工单");
		complainAdapter.setEmptyView(emptyView);
		//更多按钮
		Button moreBtn = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.fpage_order_footview, null);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more button does not navigate by itself. It posts an event tagged "complain"
				// for EventBus subscribers.
				EventBus.getDefault().post(new FPageOrderMoreF2MBean("complain"));
			}
		});
		moreBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		complainAdapter.addFooterView(moreBtn);
		LinearLayout footerLayout = complainAdapter.getFooterLayout();
		footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The footer gets 10 dp of padding above and below, converted to pixels by
		// WindowUtil.dpToPx.
		footerLayout.setPadding(0, (int) WindowUtil.dpToPx(getActivity(), 10), 0, (int) WindowUtil.dpToPx(getActivity(), 10));
		complainRecyclerV.setAdapter(complainAdapter);
	}

	private void initHserOrderList() {
		hserRecyclerV.setFocusable(false);
		hserRecyclerV.setFocusableInTouchMode(false);
		hserRecyclerV.setLayoutManager(new LinearLayoutManager(getActivity()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		hserRecyclerV.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// This follows the complaint list's pattern, but the detail screen is keyed by the
				// order's serial number under "serialNumber".
				OrderListBean.ResultBodyBean.WorkorderBean data = (OrderListBean.ResultBodyBean.WorkorderBean) adapter.getItem(position);
				Intent intent = new Intent(getActivity(), HSerOrderDetailActivity.class);
				intent.putExtra("serialNumber", data.getSerialnumber());
				startActivity(intent);
			}
		});
		hserAdapter = new FPageSerAdapter(hserDatas);
		TextView emptyView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.empty_text_layout, null);
		emptyView.setText("暂无工单");
		hserAdapter.setEmptyView(emptyView);
		//更多按钮
		Button moreBtn = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.fpage_order_footview, null);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is tagged "hser" so subscribers can tell this button from the
				// complaint list's button.
				EventBus.getDefault().post(new FPageOrderMoreF2MBean("hser"));
			}
		});
		moreBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hserAdapter.addFooterView(moreBtn);
		LinearLayout footerLayout = hserAdapter.getFooterLayout();
		footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		footerLayout.setPadding(0, (int) WindowUtil.dpToPx(getActivity(), 10), 0, (int) WindowUtil.dpToPx(getActivity(), 10));
		hserRecyclerV.setAdapter(hserAdapter);
	}

	/**
	 * 更多按钮事件回调
	 */
	@Subscribe
	public void fpageOrderMoreF2M(FPageOrderMoreF2MBean event) {
	}

	//收到被踢出的通知,需要再次刷新本页面
	@Subscribe
	public void reLogin(ReLoginBean event) {
		// getLoginInfo runs before refreshDatas, which reads roleFlag and userToken when it builds
		// the requests. The waiting indicator shown here is hidden later by the banner callback.
		getLoginInfo();
		showWaiting(true);
		refreshDatas();
	}

	//收到投诉工单变化的通知后，刷新本页面
	@Subscribe
	public void onComplainDataChange(ComplainDataChangeBean event) {
		// With no threadMode, EventBus delivers on the posting thread. Since refreshDatas touches
		// adapters, this notice is expected to come from the main thread.
		refreshDatas();
	}

	//服务和工单变动后刷新本页面
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataChange(DataChangeBean msg) {
		// This handler is delivered on the main thread, so the adapter updates in refreshDatas
		// happen there whatever thread posted the event.
		System.out.println("首页收到:" + msg);
		refreshDatas();
	}

	/**
	 * 获取广告信息
	 */
	private void getAdInfo() {
		Call<AdBean> ad = FpageService.getAd();
		ad.enqueue(new RetrofitCallbackNoToast<AdBean>(getActivity()) {
			@Override
			public void onResponse(Call<AdBean> call, AdBean body) {
				// Every role branch in refreshDatas calls getAdInfo, so this response (or its
				// failure) is the one that hides the waiting indicator shown by reconnect and re-login.
				showWaiting(false);
				AdBean.ResultBodyBean resultBody = body.getResultBody();
				String resultMsg = body.getResultMsg();
				// A null result body shows the message as a toast and leaves the banner unchanged.
				if (resultBody == null) {
					showToast(resultMsg);
				} else {
					List<AdBean.ResultBodyBean.BannerListBean> bannerList = resultBody.getBannerList();
					initAdDatas(bannerList);
				}
			}

			@Override
			public void onFailure(Call<AdBean> call, Throwable t) {
				super.onFailure(call, t);
				showWaiting(false);
			}
		});
	}

	/**
	 * 投诉工单获取接口
	 */
	private void getComplainOrderList() {
		// Asks for the first limit complaint orders from offset 0, passing the user token and the
		// "deal" argument.
		Call<ComplainListBean> call = OrderService.getComplainList(userToken, "deal", 0, limit);
		call.enqueue(new RetrofitCallbackNoToast<ComplainListBean>(getActivity()) {
			@Override
			public void onResponse(Call<ComplainListBean> call, ComplainListBean body) {
				ComplainListBean.ResultBodyBean resultBody = body.getResultBody();
				String resultMsg = body.getResultMsg();
				if (resultBody == null) {
					showToast(resultMsg);
				} else {
					List<ComplainListBean.ResultBodyBean.ComplainOrdersBean> complainOrders = resultBody.getComplainOrders();
					// Cleared again here, so an answer to an earlier refresh is replaced, not added to.
					complainDatas.clear();
					// A null or empty list leaves complainDatas empty, so the adapter falls back
					// to its empty view.
					if (complainOrders != null && complainOrders.size() > 0) {
						complainDatas.addAll(complainOrders);
					}
					complainAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 获取家政服务工单
	 */
	private void getHSerOrderList() {
		// The request has the same shape as the complaint request: the token, offset 0 and limit.
		Call<OrderListBean> fpageOrderList = FpageService.fpageOrderList(userToken, 0, limit);
		fpageOrderList.enqueue(new RetrofitCallbackNoToast<OrderListBean>(getActivity()) {
			@Override
			public void onResponse(Call<OrderListBean> call, OrderListBean body) {
				OrderListBean.ResultBodyBean resultBody = body.getResultBody();
				String resultMsg = body.getResultMsg();
				if (resultBody == null) {
					showToast(resultMsg);
				} else {
					List<OrderListBean.ResultBodyBean.WorkorderBean> workorder = resultBody.getWorkorder();
					// The list is cleared before adding for the same reason as the complaint list,
					// so a late answer to an earlier refresh replaces the rows rather than
					// appending to them.
					hserDatas.clear();
					if (workorder != null && workorder.size() > 0) {
						hserDatas.addAll(workorder);
					}
					hserAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 初始化广告数据
	 */
	private void initAdDatas(List<AdBean.ResultBodyBean.BannerListBean> adList) {
		// A fresh dot list is made on every call. The page listener below reads the field, not
		// this particular object, each time a page is selected.
		adDotList = new ArrayList<>();
		// A null banner list leaves the pager and the dot row as they were.
		if (adList != null) {
			//设置广告高度
			RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.fpage_adlayout);
			// The banner block's height is taken from WindowUtil.getHeight before the adapter is
			// attached.
			adLayout.getLayoutParams().height = WindowUtil.getHeight(getActivity());
			//设置adapter
			final ImagePagerAdapter adAdapter = new ImagePagerAdapter(getActivity(), adList);
			adAdapter.setInfiniteLoop(true);
			//设置自动滑动
			adView.setInterval(3000);
			//设置滑动速率
			adView.setAutoScrollDurationFactor(8);
			adView.startAutoScroll();
			//设置指示小点的选中和未选中图片
			adView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					// With infinite looping, the pager position runs past the banner count, so
					// position modulo the dot count picks the dot. For example, with 3 banners,
					// position 7 gives 7 % 3 = 1 and lights the second dot. An empty dot list
					// skips the loop, so the modulo never divides by zero.
					if (adDotList != null) {
						for (int i = 0; i < adDotList.size(); i++) {
							View view = adDotList.get(i);
							view.setBackgroundResource(position % adDotList.size() == i ? R.mipmap.hot_blue : R.mipmap.hot_gray);
						}
					}
				}
			});
			//渲染下面的点
			refreshAdDot(adList.size());
			//点击某一个广告的事件回调
			adAdapter.setAdClickListener(new ImagePagerAdapter.AdClickListener() {
				@Override
				public void onAdClick(AdBean.ResultBodyBean.BannerListBean data, int position) {

					//url不为空时跳转到网页
					if (!data.getUrl().equals("")) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("url", data.getUrl());
						intent.putExtra("title", data.getName());
						startActivity(intent);
					}
					//点击后提交广告点击量
					Call<BaseBean> adClick = FpageService.adClick(data.getId() + "");
					adClick.enqueue(new Callback<BaseBean>() {
						@Override
						public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
							if (response.isSuccessful()) {
								System.out.println("success");
							}
						}

						@Override
						public void onFailure(Call<BaseBean> call, Throwable t) {
							System.out.println("fail" + t.toString());
						}
					});
				}

			});
			// After the click listener: the pages made at once would otherwise take no clicks.
			adView.setAdapter(adAdapter);
		}
	}

	/**
	 * 更新广告图片轮播的小点
	 */
	private void refreshAdDot(int size) {
		//小点布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins are 5 pixels on each side, since setMargins takes pixels. One params object
		// is shared by every dot.
		params.setMargins(5, 0, 5, 0);
		//清除已有
		adDotList.clear();
		adDotLayout.removeAllViews();
		//生成新的
		for (int i = 0; i < size; i++) {
			//初始化小点
			ImageView imageView = new ImageView(getActivity());
			// Only the first dot starts lit, matching the pager's first page before any
			// onPageSelected call.
			imageView.setBackgroundResource(i == 0 ? R.mipmap.hot_blue : R.mipmap.hot_gray);
			imageView.setLayoutParams(params);
			adDotLayout.addView(imageView);
			adDotList.add(imageView);
		}
	}

	//跳转之类的
	@Override
	public void onClick(View v) {
		// Ids other than the three shortcuts fall through with no action.
		switch (v.getId()) {
			case R.id.fpage_addCustomerBtn:
				Intent intent = new Intent(getActivity(), AddCustomerActivity.class);
				// This button passes "type_new" under "type" to AddCustomerActivity.
				intent.putExtra("type", "type_new");
				startActivity(intent);
				break;
			case R.id.fpage_showCustomerBtn:
				startActivity(new Intent(getActivity(), ShowCustomerActivity.class));
				break;
			case R.id.fpage_healthBtn:
				startActivity(new Intent(getActivity(), HealthInputActivity.class));
				break;
		}
	}

}
