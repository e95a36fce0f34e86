/*
 * Shows the signed-in user's leave records in a RecyclerView, loaded from UserService.getLeave
 * with the stored userToken. The user can open a record for editing, add one through the toolbar
 * button, or delete one after confirming. leaveListData is the one list handed to the adapter and
 * changed by the network callbacks: it is cleared before each load, filled on response and trimmed
 * on delete, and each change is followed by an adapter notify call. The adapter must exist before
 * a load response arrives, so initView runs before initData. onLeaveChange reloads the whole list
 * when a LeaveChangeBean event is delivered to it.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.homemaking.EventBus.LeaveChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.CommonRecyclerAdapter;
import com.fenlavel.homemaking.base.DividerItemDecoration;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.LeaveListBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.pinfo.adapter.LeaveListAdapter;
import com.fenlavel.homemaking.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LeaveListActivity extends BaseActivity {

    @BindView(R.id.recyclerV)
    RecyclerView recyclerV;

    private LeaveListAdapter leaveListAdapter;
    /**
     * Handed to LeaveListAdapter at construction; every change made here is followed by a notify
     * call on that adapter so the rows match.
     */
    private ArrayList<LeaveListBean.ResultBodyBean.SchedulelistBean> leaveListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavelist);
        // Binding must follow setContentView so recyclerV can be found in the inflated layout, and
        // must precede initView, which uses it.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initData() {
        showWaiting(true);
        // Clearing first keeps the response's addAll from appending onto rows from an earlier
        // load.
        leaveListData.clear();
        getLeaveList();
    }

    private void initView() {
        initToolbar("请假列表", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(mContext, LeaveDetailActivity.class);
                // The "type" extra tells LeaveDetailActivity which mode to open in: "new" here,
                // and "edit" plus a leaveId from a row tap.
                intent.putExtra("type","new");
                startActivity(intent);
                return true;
            }
        });
        setSingleMenuItem("请假", 0);

        recyclerV.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerV.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        leaveListAdapter = new LeaveListAdapter(mContext, leaveListData);
        leaveListAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<LeaveListBean.ResultBodyBean.SchedulelistBean>() {
            @Override
            public void onItemClick(View view, LeaveListBean.ResultBodyBean.SchedulelistBean data, int position) {
                Intent intent = new Intent(mContext, LeaveDetailActivity.class);
                intent.putExtra("type","edit");
                intent.putExtra("leaveId",data.getId());
                startActivity(intent);
            }
        });
        leaveListAdapter.setOnDeleteClickListener(new LeaveListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, String id) {
                // Bounds check before the dialog, so a stale or negative position from the adapter
                // never reaches the delete path.
                if (position >= 0 && position < leaveListData.size()) {
                    showWarnDialog(position, id);
                }
            }
        });
        recyclerV.setAdapter(leaveListAdapter);
    }

    private void showWarnDialog(final int position, final String id) {
        DialogUtil.createAlertDialog(mContext, null, "确认要删除?",
                "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The waiting indicator shown here is turned off in deleteLeave's response
                        // callback.
                        showWaiting(true);
                        deleteLeave(position, id);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void getLeaveList() {
        // Requests the list with an empty second argument; the callback turns the indicator off
        // before looking at the body.
        Call<LeaveListBean> call = UserService.getLeave(userToken, "");
        call.enqueue(new RetrofitCallback<LeaveListBean>(mContext) {
            @Override
            public void onResponse(Call<LeaveListBean> call, LeaveListBean body) {
                showWaiting(false);
                LeaveListBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // With no result body the server message is toasted and the list is left as it was
                // cleared.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<LeaveListBean.ResultBodyBean.SchedulelistBean> schedulelist = resultBody.getSchedulelist();
                    // A null or empty schedulelist adds nothing, but notifyDataSetChanged still
                    // runs so the cleared list redraws empty.
                    if (schedulelist != null && schedulelist.size() > 0) {
                        leaveListData.addAll(schedulelist);
                    }
                    leaveListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void deleteLeave(final int position, String leaveId) {
        Call<BaseBean> call = UserService.deleteLeave(userToken, leaveId);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                // Drops the row at the position captured when deletion was confirmed;
                // notifyItemRemoved updates just that row instead of the whole list.
                leaveListData.remove(position);
                leaveListAdapter.notifyItemRemoved(position);
            }
        });
    }

    @Subscribe
    public void onLeaveChange(LeaveChangeBean bean) {
        // Clearing and notifying before the request removes the old rows at once, and getLeaveList
        // then appends the fresh ones into the empty list.
        leaveListData.clear();
        leaveListAdapter.notifyDataSetChanged();
        showWaiting(true);
        getLeaveList();
    }

}
