/*
 * Screen for creating or editing one leave entry, made of a reason and start and end times. The
 * intent's "type" extra decides the mode. "new" prefills the start with the current time. Any
 * other value loads the entry given by "leaveId" through UserService.getLeave and fills the fields
 * from the first schedule returned. The start and end buttons open a TimePickerDialog that writes
 * the chosen time back into the text views. The sure button validates, saves through
 * UserService.saveLeaveInfo, posts a LeaveChangeBean on EventBus and closes. Every time is
 * displayed, parsed and sent in the single dateFormat pattern.
 */
package com.fenlavel.homemaking.pinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.fenlavel.homemaking.EventBus.LeaveChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.base.RetrofitCallback;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.LeaveListBean;
import com.fenlavel.homemaking.network.service.UserService;
import com.fenlavel.homemaking.util.MyTextWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LeaveDetailActivity extends BaseActivity {
    @BindView(R.id.nameEd)
    EditText nameEd;
    @BindView(R.id.startTv)
    TextView startTv;
    @BindView(R.id.endTv)
    TextView endTv;
    @BindView(R.id.sureBtn)
    Button sureBtn;

    //时间格式化
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    /**
     * Empty for a new entry and set from the intent only in edit mode. It is sent as-is to
     * saveLeaveInfo, so a new entry sends the empty string.
     */
    private String leaveId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavedetail);
        // Binding has to come after setContentView and before initView, which uses the bound
        // fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("请假详情");
        // One watcher covers the reason and both time views on behalf of the sure button.
        MyTextWatcher textWatcher = new MyTextWatcher(sureBtn, nameEd, startTv, endTv);
        nameEd.addTextChangedListener(textWatcher);
        startTv.addTextChangedListener(textWatcher);
        endTv.addTextChangedListener(textWatcher);
    }

    private void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Any value other than "new" is treated as edit mode and needs a "leaveId" extra.
        if (type.equals("new")) {
            nameEd.requestFocus();
            initTime();
        } else {
            leaveId = intent.getStringExtra("leaveId");
            showWaiting(true);
            getLeaveInfo();
        }

    }

    /**
     * 默认的时间
     */
    private void initTime() {
        // Only the start is prefilled. The end stays empty until picked, and the end button needs
        // a start time first.
        startTv.setText(dateFormat.format(new Date()));
    }

    /**
     * 日期时间选择器
     */
    private void datetimePick(final TextView textView, long time) {
        // The view's current text sets the wheel's starting position. If it fails to parse, for
        // example an empty end field, date keeps the current time.
        String selectedDate = textView.getText().toString();  //对设置当前selectedDate进行格式化
        Date date = new Date();
        try {
            date = dateFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //最大可选时间为所选时间之后一年
        long max_Year = 31536000000L;  //31,536,000,000毫秒=365天
        // The range runs from the caller's minimum to 365 days after the parsed date, not after
        // the minimum.
        TimePickerDialog mDateDialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                        // Formatting back through dateFormat keeps the text parseable later, and
                        // any seconds are dropped.
                        String date = dateFormat.format(new Date(millSeconds));
                        textView.setText(date);
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("请选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)//不循环
                .setMinMillseconds(time) //时间段开始的毫秒值
                .setMaxMillseconds(date.getTime() + max_Year) //时间段结束的毫秒值
                .setCurrentMillseconds(date.getTime()) //当前设置的时间
                .setThemeColor(getResources().getColor(R.color.app_color_green))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(Color.BLACK)
                .setWheelItemTextSize(16)
                .build();
        mDateDialog.show(getSupportFragmentManager(), "date");
    }

    /**
     * 获取请假详情
     */
    private void getLeaveInfo() {
        Call<LeaveListBean> call = UserService.getLeave(userToken, leaveId);
        call.enqueue(new RetrofitCallback<LeaveListBean>(mContext) {
            @Override
            public void onResponse(Call<LeaveListBean> call, LeaveListBean body) {
                // Hides the indicator that initData showed before the request.
                showWaiting(false);
                LeaveListBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // A null result body shows the server message. An empty or null schedule list
                // shows nothing and leaves the fields blank.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<LeaveListBean.ResultBodyBean.SchedulelistBean> schedulelist =
                            resultBody.getSchedulelist();
                    if (schedulelist != null && schedulelist.size() > 0) {
                        // Only the first schedule in the list is used to fill the form.
                        LeaveListBean.ResultBodyBean.SchedulelistBean bean = schedulelist.get(0);
                        if (bean != null) {
                            String remark = bean.getRemark();
                            nameEd.setText(remark);
                            String startTime = bean.getStartScheduleTime();
                            startTv.setText(startTime);
                            String endTime = bean.getEndScheduleTime();
                            endTv.setText(endTime);
                        } else {
                            showToast("获取详情失败!");
                        }
                    }
                }
            }
        });
    }

    private void saveLeaveInfo() {
        String name = nameEd.getText().toString();
        String startTime = startTv.getText().toString();
        String endTime = endTv.getText().toString();
        if (isCanSave(name, startTime, endTime)) {
            showWaiting(true);
            // The server receives the same formatted strings the user sees.
            Call<BaseBean> call = UserService.saveLeaveInfo(userToken, leaveId, startTime, endTime, name);
            call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
                @Override
                public void onResponse(Call<BaseBean> call, BaseBean body) {
                    // After a save, the toast is shown, a LeaveChangeBean is posted so EventBus
                    // subscribers can refresh, and then the screen closes.
                    showWaiting(false);
                    showToast("保存成功!");
                    EventBus.getDefault().post(new LeaveChangeBean());
                    finish();
                }

            });
        }
    }

    /**
     * 是否可以保存
     */
    private boolean isCanSave(String name, String startTime, String endTime) {
        // The checks run in order (reason, start, end, then ordering), and the first failure
        // toasts and returns false. Equal times are rejected because compareTo returns 0, e.g.
        // start and end both at 09:00. A parse failure shows the "select time first" message.
        boolean result = false;
        if (TextUtils.isEmpty(name)) {
            showToast("请输入原因!");
        } else if (TextUtils.isEmpty(startTime)) {
            showToast("请选择开始时间!");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("请选择结束时间!");
        } else {
            try {
                Date start = dateFormat.parse(startTime);
                Date end = dateFormat.parse(endTime);
                if (start.compareTo(end) >= 0) {
                    showToast("开始时间必须小于结束时间!");
                } else {
                    result = true;
                }
            } catch (ParseException e) {
                showToast("请先选择时间!");
            }
        }
        return result;
    }

    /**
     * Receives LeaveChangeBean events, and its body is empty, so it does nothing with them.
     */
    @Subscribe
    public void onLeaveChange(LeaveChangeBean bean) {

    }

    @OnClick({R.id.startBtn, R.id.endBtn, R.id.sureBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startBtn:
                // The start can be at most one minute (60000 ms) in the past.
                datetimePick(startTv, System.currentTimeMillis() - 60000L);
                break;
            case R.id.endBtn:
                String startTime = startTv.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请先选择开始时间!");
                } else {
                    // If the start text fails to parse, startDate stays at the current time, so
                    // the 29-minute minimum (1740000 ms) is counted from now.
                    Date startDate = new Date();
                    try {
                        startDate = dateFormat.parse(startTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //结束时间最早为开始时间之后29分钟
                    datetimePick(endTv, startDate.getTime() + 1740000);
                }
                break;
            case R.id.sureBtn:
                saveLeaveInfo();
                break;
        }
    }

}
