/*
 * Screen that files either an after-sale or a refund request for one order item. A static starter
 * puts the trade number, SKU id, order item id and service type into the intent; initView reads
 * them, wires the views and asks the presenter, which setContentViewBefore must create first, for
 * the item details that come back through shoppingTradeRefund. Up to three photos reach
 * uploadPhotoList through SelectedPhotoEvent, either from the picker or from the camera result. On
 * submit, commit validates the form, compresses and uploads the photos, and tradeRefund hands a
 * ShoppingRefund to the presenter; the answer arrives in shoppingRefundResult, which opens the
 * progress page.
 */
package com.ks.kaishustory.pages.shopping;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.shopping.ShoppingExpress;
import com.ks.kaishustory.bean.shopping.ShoppingRefund;
import com.ks.kaishustory.bean.shopping.ShoppingRefundResultBeanData;
import com.ks.kaishustory.bean.shopping.ShoppingSaleAfterResultData;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.pages.photopicker.PhotoPicker;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.shopping.adapter.ShoppingServicePhotoAdapter;
import com.ks.kaishustory.pages.shopping.presenter.ShoppingAskforSaleAfterPresenterImpl;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingCancelOrderDialog;
import com.ks.kaishustory.utils.AliOssUploadHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.shopping.ShoppingNineGridView;
import com.calvetix.app.libmedia.compress.ImageCompressManager;
import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ShoppingAskForSaleAfterAndRefundActivity extends KSAbstractActivityBottomBar {
    /**
     * Service type values stored in the intent under Key: 2 for refund and 1 for after-sale;
     * initView treats a negative value as missing.
     */
    private static final int REFUND = 2;
    private static final String Key = "SERVICE_TYPE";
    private static final int SALEAFTERTYPE = 1;

    /**
     * Built in setContentViewBefore and nulled in onDestroy; tradeRefund checks it for null before
     * submitting.
     */
    ShoppingAskforSaleAfterPresenterImpl presenter;
    /**
     * Holds the path of the photo being taken, kept across recreation through onSaveInstanceState
     * and the restore in initView.
     */
    private ImageCaptureManager imageCaptureManager;

    /**
     * Opens the page in after-sale mode, where the refund-only and return-and-refund options are
     * both shown. When started from a non-Activity context, the intent needs
     * FLAG_ACTIVITY_NEW_TASK or startActivity fails.
     */
    public static void startActivityByService(Context context, String tradeNo, String skuid, String orderitemid) {
        Intent intent = new Intent(context, ShoppingAskForSaleAfterAndRefundActivity.class);
        intent.putExtra(Key, SALEAFTERTYPE);
        intent.putExtra("TRADENO", tradeNo);
        intent.putExtra("SKUID", skuid);
        intent.putExtra("ORDERITEMID", orderitemid);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivityByService but in refund mode, where initView hides the option row, so
     * neither option can be selected and tradeRefund sends refund type 1.
     */
    public static void startActivityByRefund(Context context, String tradeNo, String skuid, String orderitemid) {
        Intent intent = new Intent(context, ShoppingAskForSaleAfterAndRefundActivity.class);
        intent.putExtra(Key, REFUND);
        intent.putExtra("TRADENO", tradeNo);
        intent.putExtra("SKUID", skuid);
        intent.putExtra("ORDERITEMID", orderitemid);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Value 1 or 2 from the intent; the title, page name and reason labels compare it only against
     * SALEAFTERTYPE, so any other value shows the refund wording.
     */
    private int mServiceType;
    private SimpleDraweeView sdv_icon;
    private TextView tv_name;
    private TextView tv_guige;
    private TextView tv_back_onlymoney;
    private TextView tv_back_money_goods;
    private TextView tv_howmoney;
    private EditText et_user_question;
    private TextView tv_input_tip;
    private TextView tv_reasion_select;
    private EditText et_name;
    private EditText et_phone;
    private ShoppingNineGridView shoppingNineGridView;
    /**
     * Photos chosen for the request, at most three; it feeds the photo grid and is the list that
     * commit compresses and photoUpload sends.
     */
    private List<MediaFile> uploadPhotoList = new ArrayList<>();
    private FastClickChecker mFastClickChecker;
    private AliOssUploadHelper aliOssUploadHelper; // 阿里云上传服务器
    /**
     * Photo source sheet, built on first use in picSelectSheet and reused afterwards.
     */
    private DialogPlus dialog;
    private View view_aftersale_reason;
    private String tradeno, skuid, orderitemid;

    @Override
    protected String getUmPageName() {
        return mServiceType == SALEAFTERTYPE ? "申请售后" : "申请退款";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_askfor_saleafter_detail;
    }

    /**
     * Reads the intent first because every label below depends on mServiceType. A missing type
     * reads as -1 and finish() is called, though the rest of this method still runs. The last step
     * asks the presenter for the item, so the presenter must already exist here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        tradeno = getIntent().getStringExtra("TRADENO");
        skuid = getIntent().getStringExtra("SKUID");
        orderitemid = getIntent().getStringExtra("ORDERITEMID");
        mServiceType = getIntent().getIntExtra(Key, -1);
        if(mServiceType < 0){
            finish();
        }
        View llayoutServieType = findViewById(R.id.llayoutServieType);
        sdv_icon = findViewById(R.id.sdv_icon);
        tv_name = findViewById(R.id.tv_name);
        tv_guige = findViewById(R.id.tv_guige);
        tv_back_onlymoney = findViewById(R.id.tv_only_backmoney);
        tv_back_money_goods = findViewById(R.id.tv_backmoney_goods);
        view_aftersale_reason = findViewById(R.id.view_aftersale_reason);
        tv_howmoney = findViewById(R.id.tv_back_howmoney);
        et_user_question = findViewById(R.id.et_user_question);
        tv_input_tip = findViewById(R.id.tv_input_tip);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        TextView tv_reason = findViewById(R.id.tvReason);
        tv_reason.setText(mServiceType == SALEAFTERTYPE?"售后原因":"退款原因");
        tv_reasion_select = findViewById(R.id.tv_reasion_select);
        tv_reasion_select.setHint(mServiceType == SALEAFTERTYPE?"请选择售后原因":"请选择退款原因");
        shoppingNineGridView = findViewById(R.id.shopping_photo_view);
        shoppingNineGridView.setPhotoData(new ArrayList<>());
        // The add tile of the grid opens the photo source sheet.
        shoppingNineGridView.setOnAddClickListener(new ShoppingServicePhotoAdapter.AddClickListener() {
            @Override
            public void onClickAdd() {
                picSelectSheet();
            }
        });
        shoppingNineGridView.setOnDeleteClickerListener(new ShoppingServicePhotoAdapter.DataRemoveListener() {
            @Override
            public void onItemRemove() {

            }
        });

        // The activity itself handles these clicks in onClick.
        view_aftersale_reason.setOnClickListener(this);
        tv_back_onlymoney.setOnClickListener(this);
        tv_back_money_goods.setOnClickListener(this);
        findViewById(R.id.tv_known).setOnClickListener(this);
        textWatcher();
        // Refund mode hides the refund-type choice, leaving both options unselected.
        if(mServiceType == REFUND){
            llayoutServieType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llayoutServieType, View.GONE);
        }
        mFastClickChecker = new FastClickChecker();
        // Created here; onActivityResult and onSaveInstanceState call it without a null check.
        imageCaptureManager = new ImageCaptureManager(getContext());
        // A page recreated while the camera app was in front gets back the path of that photo.
        imageCaptureManager.onRestoreInstanceState(savedInstanceState);
        aliOssUploadHelper = new AliOssUploadHelper(getContext());
        presenter.tradeRefundConfirm(orderitemid);
    }

    @Override
    protected void setContentViewBefore(){
        super.setContentViewBefore();
        presenter = new ShoppingAskforSaleAfterPresenterImpl(this);
    }

    @Override
    protected String getTitleName() {
        return mServiceType == SALEAFTERTYPE?"申请售后":"申请退款";
    }

    /**
     * Handles the reason row, the two refund-type options and the submit button; the monitoring
     * enter call is paired with the exit call at the end on every path.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        int id = v.getId();
        //选择原因
        if (id == R.id.view_aftersale_reason) {
            boolean isSelectServiceRefund = tv_back_onlymoney.isSelected();
            boolean isSelectGoodsRefund = tv_back_money_goods.isSelected();
            String reason = tv_reasion_select.getText().toString();
            // The dialog gets the current option state and the current reason, and its listener
            // copies the text of the tapped reason view into the reason field.
            ShoppingCancelOrderDialog.popReasonDialog(getContext(), isSelectServiceRefund, isSelectGoodsRefund, reason, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    TextView textView = (TextView) v;
                    if (textView != null) {
                        tv_reasion_select.setText(textView.getText().toString());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (id == R.id.tv_only_backmoney) {
            // Switching to the other option clears the chosen reason; tapping the option that is
            // already selected keeps it.
            if(!tv_back_onlymoney.isSelected()){
                tv_reasion_select.setText("");
            }
            backMoney(tv_back_onlymoney, tv_back_money_goods);
        } else if (id == R.id.tv_backmoney_goods) {
            if(!tv_back_money_goods.isSelected()){
                tv_reasion_select.setText("");
            }
            backMoney(tv_back_money_goods, tv_back_onlymoney);
        } else if (id == R.id.tv_known) {
            //提交
            commit();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Makes the two options act as a radio pair: the clicked one gets the chosen icon and selected
     * state, the other gets the unselected icon and state. Those selected flags later decide the
     * refund type in tradeRefund and shoppingRefundResult.
     */
    private void backMoney(TextView clickTv, TextView oppositeTv) {
        if (clickTv == null || oppositeTv == null) {
            return;
        }
        Drawable normal = getResources().getDrawable(R.drawable.icon_cause_unselected_3x);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first.
        normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight() );
        Drawable selected = getResources().getDrawable(R.drawable.icon_cause_choose_3x);
        selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight() );
        clickTv.setCompoundDrawables(null, null, selected, null);
        oppositeTv.setCompoundDrawables(null, null, normal, null);
        clickTv.setSelected(true);
        oppositeTv.setSelected(false);
    }

    //提交
    private void commit() {
        // Checks run in a fixed order and stop at the first failure with a toast: network, phone
        // empty, phone format, reason, description, then name. When photos exist nothing is
        // submitted directly; the compress and upload chain ends in tradeRefund instead.
        String questionDesc = et_user_question.getText().toString().trim();
        String remark = tv_reasion_select.getText().toString().trim();
        String mobile = et_phone.getText().toString().trim();
        String linker = et_name.getText().toString().trim();
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            ToastUtil.showCenterToast(getResources().getString(R.string.string_network_error_hint));
            return;
        }
        if(TextUtils.isEmpty(mobile)){
            ToastUtil.showCenterToast(getString(R.string.myaddress_address_edit_hint_phone_number));
            return;
        }
        if (!StringUtils.isMobilestr(mobile)) {
            ToastUtil.showCenterToast(getString(R.string.myaddress_address_edit_hint_phone_number_verify));
            return;
        }
        if(TextUtils.isEmpty(remark)){
            if (mServiceType == SALEAFTERTYPE) {
                ToastUtil.showCenterToast("请选择售后原因");
            } else {
                ToastUtil.showCenterToast("请选择退款原因");
            }
            return;
        }
        if(TextUtils.isEmpty(questionDesc)){
            ToastUtil.showCenterToast("请填写问题描述");
            return;
        }
        // The mobile number was already checked above, so only an empty name reaches this toast.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(linker)) {
            ToastUtil.showCenterToast("请填写联系方式");
            return;
        }
        final int count = uploadPhotoList.size();
        // Without photos, an after-sale request of the return-and-refund kind is refused; every
        // other case submits at once with no image list and no loading dialog.
        if (count == 0) {
            if (mServiceType == SALEAFTERTYPE && tv_back_money_goods.isSelected()) {
                ToastUtil.showCenterToast("请上传凭证图片");
                return;
            }
            tradeRefund(null);
            return;
        }

        showLoadingDialog();
        // Counts compression completions so the upload starts once, on the last one. With three
        // photos getAndIncrement returns 0, 1 and 2, and only the third call sees 2 equal to size
        // minus one.
        final AtomicInteger atomicInteger = new AtomicInteger();
        ImageCompressManager.getInstance().compressImage(getContext(), uploadPhotoList, new ImageCompressManager.ImageCompressCallBack() {
            @Override
            public void compressFinish() {
                if (atomicInteger.getAndIncrement() == uploadPhotoList.size()-1) {
                    photoUpload();
                }
            }

            @Override
            public void compressFailed() {
                // A failed compression only closes the loading dialog, leaving the form as it is
                // for another try.
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 申请退款、申请售后
     */
    private void tradeRefund(List<MediaFile> mediaFiles) {
        // Builds the request from the form and the uploaded files; a null or empty list yields an
        // empty image list.
        ShoppingRefund shoppingRefund = new ShoppingRefund();
        List<String> list = new ArrayList<>();
        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (MediaFile mediaFile:mediaFiles) {
                // Only each file's uploaduri is sent; the local path is not.
                list.add(mediaFile.uploaduri);
            }
        }
        shoppingRefund.setImageList(list);
        shoppingRefund.setDesc(et_user_question.getText().toString().trim());
        shoppingRefund.setOrderItemId(orderitemid);
        shoppingRefund.setMobile(et_phone.getText().toString().trim());
        shoppingRefund.setName(et_name.getText().toString().trim());
        boolean isSelectGoodsRefund = tv_back_money_goods.isSelected();
        boolean isSelectServiceRefund = tv_back_onlymoney.isSelected();
        //(只退款,申请退款)
        if((!isSelectServiceRefund&&!isSelectGoodsRefund)||isSelectServiceRefund){
            shoppingRefund.setRefundType(1);
        }else{  //(退货退款,申请售后)
            shoppingRefund.setRefundType(2);
        }
        shoppingRefund.setRemark(tv_reasion_select.getText().toString().trim());
        shoppingRefund.setTradeNo(tradeno);
        shoppingRefund.setSkuId(skuid);
        if (presenter != null) {
            presenter.tradeRefundApplay(shoppingRefund);
        }
    }

    /**
     * Sends the whole photo list. On success the returned files go into tradeRefund, and the
     * loading dialog stays up until shoppingRefundResult closes it. On failure the dialog closes
     * with a toast and nothing is submitted.
     */
    private void photoUpload() {
        if (aliOssUploadHelper == null) {
            return;
        }
        aliOssUploadHelper.upload(uploadPhotoList, MediaFile.photo, new AliOssUploadHelper.UploadListener() {

            @Override
            public void uploadSuccess(List<MediaFile> list) {
                tradeRefund(list);
            }

            @Override
            public void uploadFailed(List<MediaFile> list) {
                dismissLoadingDialog();
                ToastUtil.showCenterToast("图片上传失败~");
            }

            @Override
            public void uploadThumbSuccess(String thumbFileUri) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openCamera uses.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //拍照
            imageCaptureManager.galleryAddPic();
            String picPath = imageCaptureManager.getCurrentPhotoPath();
            MediaFile mediaFile = new MediaFile();
            mediaFile.path = picPath;
            mediaFile.type = MediaFile.photo;
            List<MediaFile> picList = new ArrayList<MediaFile>();
            picList.add(mediaFile);
            // The new photo goes through the same event as picker results, so onEventPhotoSelected
            // applies the three-photo limit to it as well.
            EventBus.getDefault().post(new SelectedPhotoEvent(picList));
        }
    }

    /**
     * 选择图片
     */
    private void picSelectSheet() {
        // Shows the bottom sheet for adding photos. The sheet is reused, so both source buttons
        // are re-enabled each time it opens; a tap on either button disables both before
        // launching, so a second tap cannot launch twice.
        if (dialog == null) {
            ViewHolder viewHolder = new ViewHolder(R.layout.dialog_icon_select);
            dialog = DialogPlus.newDialog(this)
                    .setContentHolder(viewHolder)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true).create();
        }
        View tvPhoto = dialog.findViewById(R.id.view1);
        View tvCamera = dialog.findViewById(R.id.view2);
        View tvCancel = dialog.findViewById(R.id.view3);

        tvPhoto.setEnabled(true);
        tvCamera.setEnabled(true);
        View.OnClickListener onClickListener = view -> {
            VdsAgent.lambdaOnClick(view);
            int id = view.getId();
            if (id == R.id.view1) {
                tvPhoto.setEnabled(false);
                tvCamera.setEnabled(false);
                // view1 leads to the camera, through a CAMERA permission request first.
                requestPermission(new CameraPermissionAction(this), null, null, Manifest.permission.CAMERA);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view2) {
                tvPhoto.setEnabled(false);
                tvCamera.setEnabled(false);
                // view2 opens the picker limited to the remaining slots; for example, one photo
                // held leaves room for two.
                PhotoPicker.builder()
                        .setPhotoCount(3 - uploadPhotoList.size())
                        .setShowCamera(true)
                        .setPreviewEnabled(true)
                        .setDeleteEnable(false)
                        .setMethod(0)
                        .start(this);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (id == R.id.view3) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        tvPhoto.setOnClickListener(onClickListener);
        tvCamera.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * 字数限制监听器
     */
    private void textWatcher() {
        // Caps the description at 500 characters and keeps the counter under the field current.
        if (et_user_question == null)
            return;

        TextWatcher watcher = new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            private final int charMaxNum = 500;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captures the whole current text so afterTextChanged can measure it.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_user_question.getSelectionStart();
                editEnd = et_user_question.getSelectionEnd();
                tv_input_tip.setText(String.format("%d/500", temp.length()));
                // Over the limit, the character before the cursor is removed and the text and
                // cursor are reset; setText fires this watcher again, which refreshes the counter
                // with the trimmed length. For example, typing a 501st character at the end
                // deletes the range 500 to 501 and leaves 500/500.
                if (temp.length() > charMaxNum) {
                    Toast toast = Toast.makeText(getContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_user_question.setText(s);
                    et_user_question.setSelection(tempSelection);
                }
            }
        };
        et_user_question.addTextChangedListener(watcher);
    }

    /**
     * Starts the camera with request code 1 so onActivityResult can pick up the photo; any
     * failure, including an IOException, is logged and shown as a toast.
     */
    public void openCamera() {
        try {
            Intent takePictureIntent = imageCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(takePictureIntent, 1);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showCenterToast("无法打开相机");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCenterToast("无法打开相机");
        }
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int marginBottom(String from) {
        return -1;
    }

    /**
     * Registering with EventBus here lets the photo events reach this page; onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending camera photo path before the base state is written.
        imageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoSelected(SelectedPhotoEvent event) {
        showSelectedPhotot(event);
    }

    /**
     * Adds a whole batch or none. With two photos held, picking two more gives four, over the
     * limit of three, so none are added and a toast shows the limit.
     */
    private void showSelectedPhotot(SelectedPhotoEvent event) {
        int addLenght = event.photoList.size();
        int maxCount = 3;
        if (uploadPhotoList.size() + addLenght > maxCount) {
            ToastUtil.showCenterToast(String.format(getResources().getString(R.string.__picker_over_max_count_tips), maxCount));
        } else {
            uploadPhotoList.addAll(event.photoList);
            shoppingNineGridView.setPhotoData(uploadPhotoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDelete(PhotoPreviewDeleteEvent event) {
        // Removes the previewed photo by equality; if it is not in the list nothing changes,
        // though the grid still refreshes.
        MediaFile mediaFileRemove = event.mediaFile;

        if (uploadPhotoList != null) {
            uploadPhotoList.remove(mediaFileRemove);
            shoppingNineGridView.setPhotoData(uploadPhotoList);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the presenter makes later tradeRefund calls skip submission.
        super.onDestroy();
        if(presenter != null){
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    //退款申请提交后回调
    public void shoppingRefundResult(ShoppingRefundResultBeanData shoppingRefundResultBeanData){
        // Result of the submission. Only a non-null OK result moves on: the type passed on is 2
        // exactly when return-and-refund alone is selected, matching the refund type sent in
        // tradeRefund, and this page closes after the progress page opens. Otherwise the form
        // stays open.
        dismissLoadingDialog();
        if(shoppingRefundResultBeanData!=null &&shoppingRefundResultBeanData.isOK()) {
            boolean isSelectServiceRefund = tv_back_onlymoney.isSelected();
            boolean isSelectGoodsRefund = tv_back_money_goods.isSelected();
            int type = 1;
            if((isSelectServiceRefund||isSelectGoodsRefund)&&!isSelectServiceRefund){
                type = 2;
            }
            ShoppingSaleAfterProgressDetailActivity.startActivity(getContext(),String.valueOf(shoppingRefundResultBeanData.getRefundNo()),type);
            finish();
        }
    }

    //申请售后确认页面返回信息
    public void shoppingTradeRefund(ShoppingSaleAfterResultData.SkuItemBean save){
        // Fills the product card from the item requested in initView; a null item leaves the card
        // unchanged.
        if(save != null) {
            ImagesUtils.bindFresco(sdv_icon, save.getImageUrl());
            tv_name.setText(save.getSkuName());
            tv_guige.setText("规格"+save.getSkuSpec()+" 数量"+save.getNum());
            tv_howmoney.setText(save.getPrice());
        }
    }

    public void renderUI(ShoppingExpress shoppingExpress){

    }
    /**
     * Reports the key press to the monitoring library, then defers to the base behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * These lifecycle overrides only surround the base call with performance-monitoring markers;
     * the super call stays between them.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
