/*
 * Shows the user's shipping addresses in a list, lets them pick one for an order, and lets them
 * delete, set as default or edit an address. The constructor registers one layout per item type
 * and builds the reusable "default" badge span. convert binds each row and adds child-click ids.
 * mOnItemChildClickListener routes those clicks by view id to the private handlers. The handlers
 * reach the hosting ShoppingAddressListSelectActivity through mContext, call the server, and
 * update the list or finish the screen.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.bean.shopping.ShoppingCommonResultBean;
import com.ks.kaishustory.event.ShoppingRemoveAddressEvent;
import com.ks.kaishustory.event.ShoppingSelectAddressEvent;
import com.ks.kaishustory.pages.shopping.ShoppingAddressEditActivity;
import com.ks.kaishustory.pages.shopping.ShoppingAddressListSelectActivity;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ShoppingDialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.IconTextSpan;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 功能：我的地址选择器的适配器
 */

public class ShoppingAddressSelectAdapter extends BaseMultiItemQuickAdapter<ShoppingAddressListData.AddressItem, BaseViewHolder> {

    /**
     * Id handed in by the caller; the value -8 turns row taps into no-ops in onItemClick, and 0 is
     * used when no id is given.
     */
    private int mSelectedId = 0;

    /**
     * Built once in initData and shared by every default-address row, not rebuilt on each bind.
     */
    private IconTextSpan mDefaultIcon;

    public ShoppingAddressSelectAdapter() {
        super(null);
        initData();
    }

    public ShoppingAddressSelectAdapter(int selectedId) {
        super(null);
        initData();
        mSelectedId = selectedId;
    }

    /**
     * The multi-item base adapter picks a layout from each item's own type, so type 0 and type 1
     * rows inflate different layouts.
     */
    private void initData() {
        addItemType(0, R.layout.item_my_address_selector_default);
        addItemType(1, R.layout.item_my_address_selector_normal);
        mDefaultIcon = new IconTextSpan(KaishuApplication.getContext())
                .bgColor(R.color.white)
                .bgHeight(16)
                .bgBorderColor(R.color.icon_tag_color)
                .bgBorderWidth(1)
                .radius(2)
                .rightMargin(2)
                .textSize(13)
                .textColor(R.color.icon_tag_color)
                .text(KaishuApplication.getContext().getString(R.string._default))
                .build();
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingAddressListData.AddressItem item, int i) {
        // In this adapter library, setGone shows the view when the flag is true and hides it
        // (GONE) otherwise, so the tick appears only on the selected item.
        holder.setGone(R.id.iv_select_state, item.selected);
        holder.setText(R.id.tv_name, item.receiveName);
        holder.setText(R.id.tv_phone_number, item.receiveMobile);
        // Parts are joined with no separator, e.g. province, city, county and detail run together
        // as one string.
        String address = new StringBuffer().append(item.provinceName).append(item.cityName).append(item.countyName).append(item.detailAddress).toString();
        if (item.isDefaultAddress()) {
            // A leading space is added so the badge span can replace that one character at index 0
            // to 1, placing the icon before the address text.
            SpannableString spannableString = new SpannableString(" " + address);
            spannableString.setSpan(mDefaultIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_address, spannableString);
        } else {
            holder.setText(R.id.tv_address, address);
        }
        // The edit button carries the item as its tag so showEditAddress can recover the address
        // without a position lookup.
        holder.getView(R.id.iv_edit).setTag(item);
        holder.addOnClickListener(R.id.iv_edit);
        holder.addOnClickListener(R.id.sml);
        holder.addOnClickListener(R.id.tv_delete);
        // The set-default button gets a click listener only on rows that are not already the
        // default.
        if (!item.isDefaultAddress()) {
            holder.addOnClickListener(R.id.tv_default);
        }
        holder.itemView.setTag(item);
    }

    /**
     * Dispatches the child clicks registered in convert. The row area, delete, set-default and
     * edit buttons each go to their own handler; other ids are ignored.
     */
    public BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.sml) {
                //item被点击事件
                onItemClick(view,position);
            } else if (id == R.id.tv_delete) {
                removeAddress(position);
            } else if (id == R.id.tv_default) {
                setDefaultAddress(position);
            } else if (id == R.id.iv_edit) {
                showEditAddress(view.getTag());
            }
        }
    };

    private void onItemClick(View view, int position) {

        // -8 marks a list that is only browsed, so tapping a row selects nothing.
        if (mSelectedId == -8) {
            return;
        }
        Object tag = view.getTag();
        if (tag != null) {
            final ShoppingAddressListData.AddressItem myAddress = (ShoppingAddressListData.AddressItem) tag;
            final ShoppingAddressListSelectActivity activity = getActivity();
            // When the order has shipping ids, the server must first confirm that the address is
            // within delivery range. Without ids the address is returned at once.
            if (activity.getShippingIds() != null && activity.getShippingIds().size() > 0) {
                ShoppingHttpRequestHelper.shoppingExpressAddressCheck(myAddress.addressId,activity.getShippingIds(),
                        new StringCallbackRequestCall<ShoppingCommonResultBean>() {
                            @Override
                            public PublicUseBean onResponse(ShoppingCommonResultBean response) {
                                if (response != null && response.isOK()) {
                                    // The flag holds the range check result: true selects the
                                    // address and closes the screen, false keeps the user on the
                                    // list with a toast saying it is out of range.
                                    if (response.isFlag()) {
                                        BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress, activity.getTradeNo()));
                                        activity.finish();
                                    }else{
                                        ToastUtil.showCenterToast(mContext,"当前地址不在配送范围，请重新选择");
                                    }
                                } else if (response != null) {
                                    // A null response carries no message, so no dialog is shown
                                    // for it.
                                    ShoppingDialogFactory.showShoppingMessageDialog(getActivity(), response.message());
                                }
                                return super.onResponse(response);
                            }
                        });
            } else {
                // The selection is returned two ways, as an activity result under this extra key
                // and as a bus event that carries the trade number.
                Intent mIntent = new Intent();
                mIntent.putExtra("EXTRA_DATA_SHIPPING_ADDRESS_SELECT", myAddress);
                activity.setResult(Activity.RESULT_OK, mIntent);
                activity.finish();
                BusProvider.getInstance().post(new ShoppingSelectAddressEvent(myAddress, activity.getTradeNo()));
            }
        }
    }

    /**
     * Assumes the adapter is always hosted by ShoppingAddressListSelectActivity; any other context
     * fails at this cast.
     */
    private ShoppingAddressListSelectActivity getActivity() {
        return (ShoppingAddressListSelectActivity) mContext;
    }

    private void removeAddress(final int position) {
        final ShoppingAddressListData.AddressItem myAddress = getData().get(position);
        // Tells the activity, before the request, whether the address being deleted is the one
        // currently selected there.
        getActivity().isDeleteSelectedId(myAddress.addressId == getActivity().getSelectedId());
        ShoppingHttpRequestHelper.removeShoppingAddress(myAddress.addressId + "", new StringCallbackRequestCall<PublicUseBean>() {
            @Override
            public PublicUseBean onResponse(PublicUseBean response) {
                // Every callback dismisses the loading dialog that onBefore showed, so it closes
                // on success, error and network outcomes alike.
                getActivity().dismissLoadingDialog();
                if (response != null && response.isOK()) {
                    BusProvider.getInstance().post(new ShoppingRemoveAddressEvent(myAddress));
                    getActivity().dismissLoadingDialog();
                    // The item is removed by reference, and the row animation uses the position
                    // captured when the delete was tapped.
                    getData().remove(myAddress);
                    notifyItemRemoved(position);
                }
                return super.onResponse(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                getActivity().showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netOk() {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netError() {
                getActivity().dismissLoadingDialog();
            }
        });
    }

    private void setDefaultAddress(final int position) {
        ShoppingAddressListData.AddressItem myAddress = getData().get(position);
        ShoppingHttpRequestHelper.setDefaultShoppingAddress(myAddress.addressId + "", new StringCallbackRequestCall<PublicUseBean>() {
            @Override
            public PublicUseBean onResponse(PublicUseBean response) {
                getActivity().dismissLoadingDialog();
                if (response != null && response.isOK()) {
                    // A full refresh is needed because the old default row also changes: its badge
                    // goes away and its set-default button becomes clickable.
                    handleDefaultAddress(position);
                    notifyDataSetChanged();
                }
                return super.onResponse(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                getActivity().showLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netOk() {
                getActivity().dismissLoadingDialog();
            }

            @Override
            public void netError() {
                getActivity().dismissLoadingDialog();
            }
        });
    }

    /**
     * Walks the list with a running index and marks only the matching position as default. For
     * example, with three items and position 2, items 0 and 1 become non-default and item 2
     * becomes default.
     */
    private void handleDefaultAddress(int position) {
        int i = 0;
        for (ShoppingAddressListData.AddressItem item : getData()) {
            item.setDefaultAddress(i == position);
            i++;
        }
    }

    private void showEditAddress(Object tag) {
        if (tag != null && tag instanceof ShoppingAddressListData.AddressItem) {
            ShoppingAddressListData.AddressItem addressItem = (ShoppingAddressListData.AddressItem) tag;
            // The editor may offer the default toggle only when more than one address exists, so a
            // single address gets false here.
            addressItem.showDefaultAddress = getData().size() > 1;
            ShoppingAddressEditActivity.show((ShoppingAddressListSelectActivity) mContext, addressItem);
        }
    }

}
