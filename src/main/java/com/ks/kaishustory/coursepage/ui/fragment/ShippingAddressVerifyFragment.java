/*
 * Read-only card for a chosen shipping address. It shows receiver, phone, and the region and
 * street joined into one line, and marks a default address with a tag drawn as a span. Tapping the
 * card opens the address selection screen. setAddressInfo stores the address and redraws at once
 * only after initView has bound the views; before that, initView's own fillUI call shows it. Camp
 * and product ids are passed unchanged to the selection screen.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.ShippingAddressVerifyInterface;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.ui.activity.ShippingAddressSelectActivity;
import com.ks.kaishustory.view.IconTextSpan;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @desc 校验 收货地址
 */
@NBSInstrumented
public class ShippingAddressVerifyFragment extends AbstractFatherFragment implements View.OnClickListener, ShippingAddressVerifyInterface {

    private TextView mTvName = null;
    private TextView mTvPhoneNumber = null;
    private TextView mTvAddress = null;
    private MyAddressInfo.MyAddress myAddress = null;
    private IconTextSpan mAddressDefaultIcon = null;
    /**
     * Stays -1 unless set, and is passed as-is to the selection screen.
     */
    private int mCampId = -1;
    private int mProductId = -1;

    public void setCampId(int campId) {
        this.mCampId = campId;
    }

    public void setProductId(int productId) {
        this.mProductId = productId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipping_address_verify;
    }

    @Override
    protected void initView(View view) {
        // The whole root view is the click target. onClick acts only when its id is rl_address and
        // an address is set.
        view.setOnClickListener(this);
        mTvName = view.findViewById(R.id.tv_name);
        mTvPhoneNumber = view.findViewById(R.id.tv_phone_number);
        mTvAddress = view.findViewById(R.id.tv_address);

        mAddressDefaultIcon = new IconTextSpan(getContext())
                .bgColor(R.color.white)
                .bgHeight(16)
                .bgBorderColor(R.color.icon_tag_color)
                .bgBorderWidth(1)
                .radius(2)
                .rightMargin(2)
                .textSize(13)
                .textColor(R.color.icon_tag_color)
                .text(getString(R.string._default));

        fillUI();
    }


    private void fillUI() {
        if (myAddress != null) {
            mTvName.setText(myAddress.receiver);
            mTvPhoneNumber.setText(myAddress.recvMobile);
            // Province, city, county and street are appended with no separators between them.
            String address = new StringBuffer(myAddress.province).append(myAddress.city).append(myAddress.county).append(myAddress.recvAddr).toString();
            if (myAddress.defaultAddress) {
                // Two leading spaces make room for the tag. The span covers only the first one (0
                // to 1) and draws the icon there; the second separates it from the text.
                address = new StringBuffer().append("  ").append(address).toString();
                SpannableString spannableString = new SpannableString(address);
                spannableString.setSpan(mAddressDefaultIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvAddress.setText(spannableString);
            } else {
                mTvAddress.setText(address);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // Without an address there is no addrId to pass, so the tap does nothing.
        if (v.getId() == R.id.rl_address && myAddress != null) {
            ShippingAddressSelectActivity.show(getActivity(), myAddress.addrId, mProductId, mCampId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setAddressInfo(MyAddressInfo.MyAddress myAddress) {
        if (myAddress != null) {
            this.myAddress = myAddress;
            // mTvName is null until initView runs. Until then only the stored address is updated,
            // and initView's fillUI shows it.
            if (mTvName != null) {
                fillUI();
            }
        }
    }
}
