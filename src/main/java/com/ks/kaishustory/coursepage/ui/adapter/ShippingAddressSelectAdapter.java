/*
 * Shows the saved shipping addresses inside ShippingAddressSelectActivity and handles choosing,
 * deleting, making default and editing them. convert() marks the default address with a leading
 * icon span and registers the child views whose clicks mOnItemChildClickListener dispatches by
 * view id. Choosing an address returns it as the activity result. Delete and set-default call
 * HomeWeikeService and change the list data and notify the adapter only after an OK response. The
 * adapter's context must be that activity, since getActivity() casts mContext to it.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.service.HomeWeikeService;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressEditActivity;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressSelectActivity;
import com.ks.kaishustory.view.IconTextSpan;

public class ShippingAddressSelectAdapter extends BaseMultiItemQuickAdapter<MyAddressInfo.MyAddress, BaseViewHolder> {

    /**
     * One span instance, built once, is applied to every default address row.
     */
    private IconTextSpan mDefaultIcon;
    private HomeWeikeService mService;

    public ShippingAddressSelectAdapter() {
        super(null);
        initData();
    }

    private void initData(){
        mService = new HomeWeikeServiceImpl();
        // Types 0 and 1 pick the default and normal layouts, and each item's type comes from
        // MyAddress, not from this adapter.
        addItemType(0, R.layout.item_my_address_selector_default);
        addItemType(1, R.layout.item_my_address_selector_normal);

        // The label text is the _default string resource, and the sizes and colours are handed to
        // the span builder.
        mDefaultIcon = new IconTextSpan(KaishuApplication.getContext()).bgColor(R.color.white).bgHeight(16)
                .bgBorderColor(R.color.icon_tag_color).bgBorderWidth(1).radius(2).rightMargin(2)
                .textSize(13).textColor(R.color.icon_tag_color).text(KaishuApplication.getContext().getString(R.string._default)).build();
    }

    @Override
    protected void convert(BaseViewHolder viewholder, MyAddressInfo.MyAddress item,int position) {
        // The check mark is visible only for the selected address and gone for all others.
        viewholder.setGone(R.id.iv_select_state,item.selected);

        viewholder.setText(R.id.tv_name,item.receiver);
        viewholder.setText(R.id.tv_phone_number,item.recvMobile);

        StringBuffer buffer = new StringBuffer();
        // The parts are joined with no separator, and a null part is appended as the text null.
        buffer.append(item.province).append(item.city).append(item.county).append(item.recvAddr);
        String addressTemp = buffer.toString();

        if(item.defaultAddress) {
            // A space is added in front so the icon span can take character 0 without covering any
            // address text.
            SpannableString spannableString = new SpannableString(" "+addressTemp);
            spannableString.setSpan(mDefaultIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.setText(R.id.tv_address,  spannableString);
        }else{
            viewholder.setText(R.id.tv_address,addressTemp);
        }

        // The edit button carries the item so that showEditAddress can read it from the clicked
        // view.
        viewholder.getView(R.id.iv_edit).setTag(item);
        viewholder.addOnClickListener(R.id.iv_edit);
        viewholder.addOnClickListener(R.id.sml);
        viewholder.addOnClickListener(R.id.tv_delete);
        // The set-default button is only made clickable for addresses that are not already the
        // default.
        if(!item.defaultAddress) {
            viewholder.addOnClickListener(R.id.tv_default);
        }
        viewholder.itemView.setTag(item);
    }

    /**
     * Dispatches by view id: sml selects, tv_delete removes, tv_default sets the default and
     * iv_edit opens the editor.
     */
    public OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if(id == R.id.sml) {
                onItemClick(view,position);
            }else if (id == R.id.tv_delete){
                removeAddress(position);
            }else if (id == R.id.tv_default){
                setDefaultAddress(position);
            }else if(id == R.id.iv_edit) {
                showEditAddress(view.getTag());
            }
        }
    };

    /**
     * A clicked view without a tag does nothing. Otherwise the address goes back under
     * EXTRA_DATA_SHIPPING_ADDRESS_SELECT with RESULT_OK, the activity finishes, and the analytics
     * call gets -1 when addrId is empty.
     */
    private void onItemClick(View view , int position){
        Object tag = view.getTag();
        if(tag != null){
            MyAddressInfo.MyAddress myAddress = (MyAddressInfo.MyAddress) tag;
            ShippingAddressSelectActivity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA_SHIPPING_ADDRESS_SELECT", myAddress);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            AnalysisBehaviorPointRecoder.address_list_change(getActivity().getProductId(),getActivity().getCampId(),TextUtils.isEmpty(myAddress.addrId)?-1:Integer.parseInt(myAddress.addrId));
        }
    }

    private ShippingAddressSelectActivity getActivity(){
        return (ShippingAddressSelectActivity) mContext;
    }

    private void removeAddress(final int position){
        final MyAddressInfo.MyAddress myAddressInfo = getData().get(position);
        // Before the request, the activity is told whether the address being deleted is its
        // currently selected one. addrId must be non-null here.
        getActivity().isDeleteSelectedId(myAddressInfo.addrId.equals(getActivity().getSelectedId())?true:false);
        if (mService == null){
            return;
        }
        getActivity().showLoadingDialog();
        // The row is removed only on an OK response, while a failure just closes the loading
        // dialog and prints the stack trace.
        mService.removeMyAddressInfo(myAddressInfo.addrId).subscribe(baseBean -> {
            getActivity().dismissLoadingDialog();
            if (baseBean != null && baseBean.isOK()){
               getActivity().dismissLoadingDialog();
                getData().remove(myAddressInfo);
                notifyItemRemoved(position);
                // If the deleted address was the default and others remain, the first remaining
                // one is marked default locally. If none remain, the activity shows its empty
                // view.
                if (myAddressInfo.defaultAddress && getData().size() > 0){
                    getData().get(0).defaultAddress = true;
                    notifyItemChanged(0);
                }else if (getData().isEmpty()){
                    getActivity().showEmptyView();
                }
            }
        }, throwable -> {
            getActivity().dismissLoadingDialog();
            throwable.printStackTrace();

        });
        // This event fires right after the request starts, whether or not the delete later
        // succeeds.
        AnalysisBehaviorPointRecoder.address_list_delete(getActivity().getProductId(),getActivity().getCampId(),TextUtils.isEmpty(myAddressInfo.addrId)?-1:Integer.parseInt(myAddressInfo.addrId));
    }

    private void setDefaultAddress(final int position){
        final MyAddressInfo.MyAddress myAddressInfo = getData().get(position);
        if (mService == null){
            return;
        }
        getActivity().showLoadingDialog();
        // On success only the tapped address becomes default, and every row is redrawn because any
        // row's default state may change.
        mService.setDefaultMyAddress(myAddressInfo.addrId).subscribe(baseBean -> {
            getActivity().dismissLoadingDialog();
            if (baseBean != null && baseBean.isOK()){
                handleDefaultAddress(position);
                notifyDataSetChanged();
            }

        }, throwable -> {
            getActivity().dismissLoadingDialog();
            throwable.printStackTrace();

        });
        AnalysisBehaviorPointRecoder.address_list_default(getActivity().getProductId(),getActivity().getCampId(),TextUtils.isEmpty(myAddressInfo.addrId)?-1:Integer.parseInt(myAddressInfo.addrId));
    }

    /**
     * A counter walks the list so that only the item at position gets defaultAddress true. For
     * example, position 2 in a list of four gives false, false, true, false.
     */
    private void handleDefaultAddress(int position){
        int temp = 0;
        for (MyAddressInfo.MyAddress address : getData()){
            address.defaultAddress = temp == position;
            temp++;
        }
    }

    private void showEditAddress(Object tag){
        if(tag != null && tag instanceof MyAddressInfo.MyAddress) {
            MyAddressInfo.MyAddress myAddress = (MyAddressInfo.MyAddress) tag;
            // showDefaultAddress is true only when the list holds more than one address, for
            // example false when there is a single address.
            myAddress.showDefaultAddress = getData().size() > 1;
            ShippingAddressEditActivity.show((ShippingAddressSelectActivity) mContext, myAddress, getActivity().getProductId(),getActivity().getCampId());
        }
    }
}
