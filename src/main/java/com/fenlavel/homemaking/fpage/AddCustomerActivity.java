/*
 * Lets the user create a member or edit an existing one: name, phone, ID number, an optional head
 * photo and a list of relatives. The "type" extra picks the mode; in edit mode the member is
 * loaded by id and shown, and the save button is then enabled only by later changes. Relatives are
 * added or edited in AddRelativeActivity and come back as event-bus events that update
 * relativeListDatas, which the adapter shows. Saving validates the three fields, turns the
 * customer and relatives into JSON with Gson and sends them, with the photo if one was picked, as
 * a multipart request. Success posts CustomerListChangeBean and closes the screen.
 */
package com.fenlavel.homemaking.fpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.fenlavel.homemaking.EventBus.ChangeRelativeBean;
import com.fenlavel.homemaking.EventBus.CustomerListChangeBean;
import com.fenlavel.homemaking.R;
import com.fenlavel.homemaking.base.BaseActivity;
import com.fenlavel.homemaking.fpage.adapter.RelativeListAdapter;
import com.fenlavel.homemaking.fpage.data.AddCustomerAllBean;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.CustomerDetailBean;
import com.fenlavel.homemaking.network.service.FpageService;
import com.fenlavel.homemaking.util.DialogUtil;
import com.fenlavel.homemaking.util.IdCardUtils;
import com.fenlavel.homemaking.util.MyTextWatcher;
import com.fenlavel.homemaking.util.StringUtils;
import com.fenlavel.homemaking.util.WindowUtil;
import com.fenlavel.homemaking.view.ChildListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class AddCustomerActivity extends BaseActivity {
    @BindView(R.id.addCustomer_nameEd)
    EditText addCustomerNameEd;
    @BindView(R.id.addCustomer_phoneEd)
    EditText addCustomerPhoneEd;
    @BindView(R.id.addCustomer_saveBtn)
    Button addCustomerSaveBtn;
    @BindView(R.id.addCustomer_relativeListV)
    ChildListView addCustomerRelativeListV;
    @BindView(R.id.addCustomer_idNumberEd)
    EditText addCustomerIdNumberEd;
    @BindView(R.id.addCustomer_headimageV)
    de.hdodenhof.circleimageview.CircleImageView addCustomerHeadimageV;
    private Intent intent;
    /**
     * Backing list of relatives; each change to it here is followed by notifyDataSetChanged on
     * relativeListAdapter, and saveDo copies it into the request.
     */
    private ArrayList<AddCustomerAllBean.FamilyBean> relativeListDatas = new ArrayList<>();
    //亲属信息适配器
    private RelativeListAdapter relativeListAdapter = new RelativeListAdapter(this, relativeListDatas);
    /**
     * Stays empty in add mode but is still sent as the "id" part; initData fills it only in edit
     * mode.
     */
    private String customerId = "";
    /**
     * "type_edit" means editing an existing member, any other value means adding; setSaveEnable,
     * initData and saveDo all compare against "type_edit".
     */
    private String type = ""; //添加还是修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcustomer);
        ButterKnife.bind(this);
        intent = getIntent();
        // type must be read before initView and initData, since initData and setSaveEnable compare
        // it.
        type = intent.getStringExtra("type");
        initView();
        initData();

    }

    private void initData() {
        if (type.equals("type_edit")) {
            customerId = intent.getStringExtra("id");
            initToolbar("修改会员信息");
            showWaiting(true);
            //请求会员详情
            getCustomerDetail(customerId);
        } else {
            initToolbar("添加会员");
        }
    }

    private void initView() {

        //姓名 手机号 身份证号 保存按钮状态同步
        MyTextWatcher textWatcher = new MyTextWatcher(addCustomerSaveBtn, addCustomerNameEd, addCustomerPhoneEd, addCustomerIdNumberEd);
        addCustomerNameEd.addTextChangedListener(textWatcher);
        addCustomerPhoneEd.addTextChangedListener(textWatcher);
        addCustomerIdNumberEd.addTextChangedListener(textWatcher);

        //亲属列表适配器
        addCustomerRelativeListV.setAdapter(relativeListAdapter);
        addCustomerRelativeListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked relative and its index go to AddRelativeActivity in "edit" mode;
                // changeRelative replaces the entry at the index carried by its event.
                AddCustomerAllBean.FamilyBean data = (AddCustomerAllBean.FamilyBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getApplicationContext(), AddRelativeActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("position", position);
                intent.putExtra("data", data);
                startActivity(intent);

            }
        });

        //长按删除某个亲属
        addCustomerRelativeListV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

                // The context-menu listener is reinstalled on each long press so it captures that
                // press's position, stores it as the view's tag and attaches the view as the menu
                // item's action view, which is how onContextItemSelected finds it. Returning false
                // lets the list go on to open the context menu.
                addCustomerRelativeListV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                   @Override
                   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                       v.setTag(position);
                       menu.add("删除").setTitle("删除").setActionView(v);
                   }
               });
                return false;
            }
        });
    }

    //菜单选择
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Reads back the position tagged in onCreateContextMenu; a deletion counts as a change, so
        // save is enabled in edit mode.
        int position = (Integer) item.getActionView().getTag();
        if (item.getTitle().equals("删除")) {
            relativeListDatas.remove(position);
            relativeListAdapter.notifyDataSetChanged();
            setSaveEnable(true);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Acts only in edit mode; in add mode this leaves the button as it is.
     */
    private void setSaveEnable(boolean b) {
        if (type.equals("type_edit")) {
            addCustomerSaveBtn.setEnabled(b);
        }

    }

    private void getCustomerDetail(String id) {
        // Loads the member for editing; initData turned the waiting indicator on and each branch
        // below turns it off, an unsuccessful status included via onFailure.
        retrofit2.Call<CustomerDetailBean> call = FpageService.customerDetail(userToken, id);
        call.enqueue(new retrofit2.Callback<CustomerDetailBean>() {
            @Override
            public void onResponse(retrofit2.Call<CustomerDetailBean> call, Response<CustomerDetailBean> response) {
                System.out.println("response:" + response.code());
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                CustomerDetailBean customerDetailBean = response.body();
                if (customerDetailBean == null) {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                    showWaiting(false);
                } else {
                    String resultCode = customerDetailBean.getResultCode();
                    String resultMsg = customerDetailBean.getResultMsg();
                    CustomerDetailBean.ResultBodyBean resultBodyBean = customerDetailBean.getResultBody();
                    // Both "0" and "202" count as success as long as a result body is present:
                    // "202" with a body still fills the form, while "0" with a null body shows
                    // resultMsg instead.
                    if ((resultCode.equals("0") || resultCode.equals("202")) && resultBodyBean != null) {
                        CustomerDetailBean.ResultBodyBean.DataBean data = resultBodyBean.getData();
                        showDetail(data);
                        showWaiting(false);
                    } else {
                        DialogUtil.createToast(mContext, resultMsg, false);
                        showWaiting(false);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CustomerDetailBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
                showWaiting(false);
            }
        });
    }

    //显示详细信息
    private void showDetail(CustomerDetailBean.ResultBodyBean.DataBean data) {

        AddCustomerAllBean.CustomerBean customer = data.getCustomer();
        ArrayList<AddCustomerAllBean.FamilyBean> family = (ArrayList<AddCustomerAllBean.FamilyBean>) data.getFamily();
        if (customer != null) {
            String name_customer = customer.getName_customer();
            String phone_customer = customer.getPhone_customer();
            String identifyID = customer.getIdentifyID();
            addCustomerNameEd.setText(name_customer);
            addCustomerPhoneEd.setText(phone_customer);
            addCustomerIdNumberEd.setText(identifyID);
            displayImage(addCustomerHeadimageV, customer.getPhotoUrl(), R.mipmap.ic_login_photo_gray);

        }
        // Relatives are appended to the current list rather than replacing it.
        if (family != null) {
            relativeListDatas.addAll(family);
            relativeListAdapter.notifyDataSetChanged();
        }
        // Comes after the setText calls, so an unchanged form opens in edit mode with save
        // disabled whatever those calls did to the button.
        setSaveEnable(false);
    }


    /**
     * Set only when exactly one photo is picked; addCustomerDo uploads it when non-null.
     */
    private Uri cropUri = null;

    @OnClick({R.id.addCustomer_saveBtn, R.id.addCustomer_addRelativeBtn, R.id.addCustomer_headimageV})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addCustomer_saveBtn:
                saveDo();
                break;
            case R.id.addCustomer_headimageV:
                    DialogUtil.imageSelect(mContext,getSupportFragmentManager(), new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                            if (resultList != null)
                            {
                                int size = resultList.size();
                                // Only a single result is taken; an empty list or several photos
                                // leave the current photo as it is.
                                if (size==1) {
                                    cropUri = Uri.parse(resultList.get(0).getPhotoPath());

                                    addCustomerHeadimageV.setImageURI(cropUri);
                                    System.out.println("选择照片:"+cropUri);
                                    setSaveEnable(true);
                                }
                            }

                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });

                break;
            case R.id.addCustomer_addRelativeBtn:
                Intent intent = new Intent(getApplicationContext(),AddRelativeActivity.class);
                intent.putExtra("type","add");
                startActivity(intent);
                break;
        }
    }

    //保存操作
    private void saveDo() {
        WindowUtil.hideSoftBoard(this);
        String name = addCustomerNameEd.getText().toString();
        String phone = addCustomerPhoneEd.getText().toString();
        String idNumber = addCustomerIdNumberEd.getText().toString();


        // Checks run in order and stop at the first problem: an empty field, then the phone format
        // via StringUtils.isPhone, then the ID number, where IDCardValidate returns an empty
        // string for a valid number and an error message otherwise.
        if (name.isEmpty() || phone.isEmpty() || idNumber.isEmpty()) {
            DialogUtil.createToast(this, "信息可能没填完整", false);

        } else if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(this, "请填写有效的手机号", false);
        } else {
            String idCardError = IdCardUtils.IDCardValidate(idNumber);
            if (!idCardError.equals("")){
                showToast(idCardError);
            }else{
                AddCustomerAllBean.CustomerBean customerBean = new AddCustomerAllBean.CustomerBean();
                customerBean.setName_customer(name);
                customerBean.setIdentifyID(idNumber);
                customerBean.setPhone_customer(phone);
                // The relatives are copied into a new list, so the request object does not hold
                // relativeListDatas itself.
                List<AddCustomerAllBean.FamilyBean> familyBeanList = new ArrayList();
                familyBeanList.addAll(relativeListDatas);
                AddCustomerAllBean allBean = new AddCustomerAllBean();
                allBean.setCustomer(customerBean);
                allBean.setFamily(familyBeanList);
                Gson gson = new Gson();
                // Gson builds the JSON from the fields of AddCustomerAllBean, holding the customer
                // and the family list.
                String gsonStr = gson.toJson(allBean);
                String status = "0"; //表示添加会员
                System.out.println(gsonStr + "|" + type + "|" + customerId);
                // status "1" marks an edit of customerId, "0" an addition.
                if (type.equals("type_edit"))
                    status = "1";
                showWaiting(true);
                //执行保存
                addCustomerDo(gsonStr, status, customerId);
            }}
    }

    private void addCustomerDo(String data, String status, String id) {
        Map<String, RequestBody> map = new HashMap<>();
        System.out.println("cropUri: "+cropUri);
        // Uri.parse of a plain file path gives that path back from toString, so the file read is
        // the picked photo.
        if (cropUri != null) {
           String filePath = cropUri.toString();
            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The quotes in the key end the part name and add a filename attribute, so when the
            // key is written into the part's form-data header the photo is sent as a file with its
            // own name.
            map.put("photo\"; filename=\"" + file.getName(), requestBody);
        }

        // data, status and id are always sent as plain-text parts, id being empty when adding.
        map.put("data", RequestBody.create(MediaType.parse("text/plain"), data));
        map.put("status", RequestBody.create(MediaType.parse("text/plain"), status));
        map.put("id", RequestBody.create(MediaType.parse("text/plain"), id));
        retrofit2.Call<BaseBean> call = FpageService.addCustomer(userToken, map);
        call.enqueue(new retrofit2.Callback<BaseBean>() {
            @Override
            public void onResponse(retrofit2.Call<BaseBean> call, Response<BaseBean> response) {
                // The waiting indicator is hidden first, so every outcome below ends with it off,
                // including an unsuccessful HTTP status that returns without a message.
                showWaiting(false);
                System.out.println("response:" + response.code());
                if (!response.isSuccessful()) {
                    return;
                }
                BaseBean baseBean = response.body();
                if (baseBean == null) {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                } else {
                    String resultCode = baseBean.getResultCode();
                    String resultMsg = baseBean.getResultMsg();
                    // "0" announces the change with CustomerListChangeBean and closes the screen;
                    // "202" shows nothing; any other code, and also "0", shows resultMsg as a
                    // toast.
                    switch (resultCode) {
                        case "0":
                            //通知界面更新
                            EventBus.getDefault().post(new CustomerListChangeBean());
                            finish();
                            break;
                        case "202":
                            break;
                    }
                    if (!resultCode.equals("202"))
                        DialogUtil.createToast(mContext, resultMsg, false);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                showWaiting(false);
                DialogUtil.createToast(mContext, "服务器连接失败请稍后重试", false);
            }
        });
    }

    //添加亲属过来的消息
    @Subscribe
    public void addRelative(AddCustomerAllBean.FamilyBean relativeBean) {
            // Runs for each delivered FamilyBean event; the new relative is appended at the end
            // and counts as a change for the save button.
            relativeListDatas.add(relativeBean);
        relativeListAdapter.notifyDataSetChanged();
        setSaveEnable(true);
    }

    //修改过来的亲属消息
    @Subscribe
    public void changeRelative(ChangeRelativeBean changeRelativeBean) {
        int position = changeRelativeBean.getPosition();
        AddCustomerAllBean.FamilyBean familyBeanNew = changeRelativeBean.getFamilyBean();
        // Removing then inserting at the same index replaces the entry in place: with three
        // relatives and position 1, the second is swapped and the order kept.
        relativeListDatas.remove(position);
        relativeListDatas.add(position, familyBeanNew);
        relativeListAdapter.notifyDataSetChanged();
        setSaveEnable(true);

    }

    @Subscribe
    public void customerListChange(CustomerListChangeBean changeBean) {

    }

}
