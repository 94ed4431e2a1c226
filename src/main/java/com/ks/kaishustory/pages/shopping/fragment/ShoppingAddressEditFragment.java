/*
 * Implements a form for editing a shopping delivery address: receiver name, phone number, a
 * province/city/district region, the detail address and a default-address flag. initView binds the
 * views and starts a background load of the region tables, after which fillUI copies myAddress
 * into the fields and resolves its region names to entries. fillUI reads myAddress only when that
 * load finishes, so an address handed in through setAddressInfo before then appears in the form.
 * The region dialog replaces the three region entries, and verifyInfo checks the fields and writes
 * them back into myAddress, which the caller then reads through getMyAddress. Text watchers are
 * attached in onResume and removed in onPause; they toggle the clear icons and cap the name at 20
 * characters and the address at 50.
 */
package com.ks.kaishustory.pages.shopping.fragment;

import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.cityselector.callback.SelectAddresFinish;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.util.CityInfoLoader;
import com.ks.cityselector.view.SelectAddressDialog;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.shopping.ShoppingAddressListData;
import com.ks.kaishustory.pages.shopping.ShoppingAddressCrossInterface;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Through ShoppingAddressCrossInterface the host pushes in the address to edit, and it pulls the
 * edited result back out with verifyInfo and getMyAddress.
 */
@NBSInstrumented
public class ShoppingAddressEditFragment extends AbstractFatherFragment implements View.OnClickListener, ShoppingAddressCrossInterface {
    private EditText mEtName = null;
    private EditText mEtPhoneNumber = null;
    private FastClickChecker mFastClickChecker;
    private EditText mEtAddress = null;
    private TextView mEtCity = null;
    /**
     * The address item being edited. fillUI reads it, the default switch changes it directly, and
     * verifyInfo writes the text fields into it.
     */
    private ShoppingAddressListData.AddressItem myAddress = null;
    /**
     * The three region entries are resolved from names in fillUI or from ids in the region dialog.
     * verifyInfo copies a label and value only from entries that are non-null.
     */
    private AddressListBean mProvince = null;
    private AddressListBean mDistrict = null;
    private AddressListBean mCity = null;
    private RelativeLayout mAddressDefault = null;
    private ImageView mSwitchAddress = null;
    private ImageView mIvNameClear = null;
    private ImageView mIvPhoneNumberClear = null;
    private ImageView mIvAddressClear = null;
    KaishuService kaishuService;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipping_address_edit;
    }

    @Override
    protected void initView(View view) {
        // A blank item is created when no address was supplied, so fillUI, the default switch and
        // verifyInfo can use myAddress without null checks.
        if (myAddress == null) {
            myAddress = new ShoppingAddressListData.AddressItem();
        }
        mEtName = view.findViewById(R.id.et_name);
        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        mEtAddress = view.findViewById(R.id.et_address);
        mEtCity = view.findViewById(R.id.et_city);
        View viewCity = view.findViewById(R.id.rl_city);
        viewCity.setOnClickListener(this);
        mAddressDefault = view.findViewById(R.id.rl_address_default);
        mSwitchAddress = view.findViewById(R.id.switch_address_default);
        mSwitchAddress.setOnClickListener(this);
        // each clear icon shows and hides with its word (their parent)
        mIvNameClear = view.findViewById(R.id.iv_clear_name);
        mIvNameClear.setOnClickListener(this);
        mIvPhoneNumberClear = view.findViewById(R.id.iv_clear_phone_number);
        mIvPhoneNumberClear.setOnClickListener(this);
        mIvAddressClear = view.findViewById(R.id.iv_clear_address);
        mIvAddressClear.setOnClickListener(this);
        kaishuService = new KaishuServiceImpl();
        loadCityData();
        mFastClickChecker = new FastClickChecker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These calls pair with the removals in onPause. Each watcher stays registered once across
        // pause and resume cycles instead of stacking up duplicates.
        mEtName.addTextChangedListener(mNameTextWatcher);
        mEtPhoneNumber.addTextChangedListener(mPhoneNumberTextWatcher);
        mEtAddress.addTextChangedListener(mAddressTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEtName.removeTextChangedListener(mNameTextWatcher);
        mEtPhoneNumber.removeTextChangedListener(mPhoneNumberTextWatcher);
        mEtAddress.removeTextChangedListener(mAddressTextWatcher);
    }

    /**
     * Both callers run this on an io thread. It fills the CityInfoLoader singleton that the later
     * find and getAddressInfo lookups read from.
     */
    final void loadLocalData() {
        //加载省份信息
        CityInfoLoader.getInstance().loadProFromDatabase(getContext());
        //加载城市信息
        CityInfoLoader.getInstance().loadCityFromDatabase(getContext());
    }

    /**
     * Shows a loading dialog on subscribe and dismisses it on either outcome. The form is filled
     * whether or not the load succeeds.
     */
    private void loadCityData() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                loadLocalData();
                emitter.onSuccess(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                // The callback arrives on the main thread later, and the activity may already be
                // finishing by then. fillUI touches views, so it runs only while the activity is
                // alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    fillUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Without the region data the form is still filled from the address; a region that
                // does not resolve leaves the region field empty.
                dismissLoadingDialog();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    fillUI();
                }
            }
        });
    }

    private void fillUI() {
        // The region is resolved from names only while no province entry is set, so a region
        // already picked in the dialog is kept. If the province name does not resolve, the lookup
        // is repeated on the next fill.
        if (mProvince == null) {
            mProvince = CityInfoLoader.getInstance().findProvinceByName(myAddress.provinceName);
            mCity = CityInfoLoader.getInstance().findCityByName(myAddress.cityName);
            // The district is searched inside the resolved city, and mCity may be null at this
            // point.
            mDistrict = CityInfoLoader.getInstance().findDistrictByName(mCity, myAddress.countyName);
        }
        // The region text is set only when all three entries resolve. Otherwise the field keeps
        // its current text, and if that is empty verifyInfo rejects the form.
        if (mProvince != null && mCity != null && mDistrict != null) {
            String address = CityInfoLoader.getInstance().getAddressInfo(mProvince.getValue(),
                    mCity.getValue(), mDistrict.getValue());
            mEtCity.setText(address);
        }
        if (myAddress != null) {
            mEtName.setText(myAddress.receiveName);
            mEtPhoneNumber.setText(myAddress.receiveMobile);
            mEtAddress.setText(myAddress.detailAddress);
            mSwitchAddress.setSelected(myAddress.isDefaultAddress());
            // The default-address row is shown only when the item's showDefaultAddress flag allows
            // it.
            int visibility = myAddress.showDefaultAddress ? View.VISIBLE : View.GONE;
            mAddressDefault.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mAddressDefault, visibility);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.iv_clear_name) {
            clearName();
        } else if (viewId == R.id.iv_clear_phone_number) {
            clearPhoneNumber();
        } else if (viewId == R.id.iv_clear_address) {
            clearAddress();
        } else if (viewId == R.id.rl_city) {
            // The fast-click check applies only to the region row, because each tap starts a load
            // and then opens a dialog. A double tap could otherwise add two dialogs.
            if (mFastClickChecker.isFastClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showCitySelector();
        } else if (viewId == R.id.switch_address_default) {
            // Toggles the flag and keeps addressStatus in step with it: 1 when default, 2 when
            // not.
            myAddress.defaultAddress = !myAddress.defaultAddress;
            mSwitchAddress.setSelected(myAddress.defaultAddress);
            if (myAddress.defaultAddress) {
                myAddress.addressStatus = 1;
            } else {
                myAddress.addressStatus = 2;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private TextWatcher mNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ((View) mIvNameClear.getParent()).setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            if (mEtName != null) {
                Editable editable = mEtName.getText();
                int length = editable.length();
                // Text over 20 characters is cut back and the cursor is clamped. For example,
                // pasting to 25 characters with the cursor at 25 leaves 20 characters with the
                // cursor at 20. The setText call fires this watcher again, but the length is then
                // 20, so there is no loop.
                if (length > 20) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String new_tv = editable.toString().substring(0, 20);
                    mEtName.setText(new_tv);
                    editable = mEtName.getText();
                    length = editable.length();
                    if (selEndIndex > length) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        }
    };

    private void clearName() {
        // Hides the icon's parent at once; when the watcher is attached, the cleared text hides it
        // as well.
        mEtName.getText().clear();
        ((View) mIvNameClear.getParent()).setVisibility(View.GONE);
    }

    private TextWatcher mPhoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ((View) mIvPhoneNumberClear.getParent()).setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        }
    };

    private void clearPhoneNumber() {
        mEtPhoneNumber.getText().clear();
        ((View) mIvPhoneNumberClear.getParent()).setVisibility(View.GONE);
    }

    private TextWatcher mAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ((View) mIvAddressClear.getParent()).setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            if (mEtAddress != null) {
                Editable editable = mEtAddress.getText();
                int length = editable.length();
                // The same truncate-and-clamp step as for the name, with a limit of 50 characters.
                int maxLength = 50;
                if (length > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String new_tv = editable.toString().substring(0, maxLength);
                    mEtAddress.setText(new_tv);
                    editable = mEtAddress.getText();
                    length = editable.length();
                    if (selEndIndex > length) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        }
    };

    private void clearAddress() {
        mEtAddress.getText().clear();
        ((View) mIvAddressClear.getParent()).setVisibility(View.GONE);
    }

    /**
     * The region tables are reloaded before every opening of the selector, and then
     * SelectAddressDialog is shown with the current region preselected.
     */
    private void showCitySelector() {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                loadLocalData();
                emitter.onSuccess(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                // The dialog is added through the child fragment manager, which needs this
                // fragment to still be attached when the load finishes.
                if (!isAdded()) {
                    return;
                }
                SelectAddressDialog addressDialog = new SelectAddressDialog();
                addressDialog.setSelectAddresFinish(new SelectAddresFinish() {
                    @Override
                    public void finish(String proId, String ctyId, String disId) {
                        mProvince = CityInfoLoader.getInstance().findProvinceByID(proId);
                        mCity = CityInfoLoader.getInstance().findCityByID(mProvince, ctyId);
                        mDistrict = CityInfoLoader.getInstance().findDistrictByID(mCity, disId);
                        String address = CityInfoLoader.getInstance().getAddressInfo(proId, ctyId, disId);
                        mEtCity.setText(address);
                    }
                });
                // The dialog is preselected only when all three entries are known. Otherwise it
                // opens with no region chosen.
                if (mProvince != null && mCity != null && mDistrict != null) {
                    addressDialog.setAddress(mProvince.getValue(), mCity.getValue(), mDistrict.getValue());
                }

                FragmentManager fm = getChildFragmentManager();
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved, at the cost of the dialog being dropped on restore.
                fm.beginTransaction().add(addressDialog, "SelectAddressDialog").commitAllowingStateLoss();
                VdsAgent.showDialogFragment(addressDialog,fm, "SelectAddressDialog");
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order: name, phone, region, then detail address. The first failure
     * shows a toast and returns false. Fields that passed earlier are already written into
     * myAddress, so a valid name with an empty phone still updates receiveName.
     */
    public boolean verifyInfo() {
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.myaddress_address_edit_hint_name));
            return false;
        }
        myAddress.receiveName = name;
        // Unlike the name, the phone text is not trimmed, so surrounding whitespace reaches the
        // empty check and isMobilestr as typed.
        String phoneNumber = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showCenterToast(getString(R.string.myaddress_address_edit_hint_phone_number));
            return false;
        }
        if (!StringUtils.isMobilestr(phoneNumber)) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.myaddress_address_edit_hint_phone_number_verify));
            return false;
        }
        myAddress.receiveMobile = phoneNumber;

        // The region check uses the displayed text, not the entries. A null entry leaves the
        // earlier name and code for that level in myAddress unchanged.
        String cityName = mEtCity.getText().toString();
        if (TextUtils.isEmpty(cityName)) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.myaddress_address_edit_hint_city));
            return false;
        }
        if (mProvince != null) {
            myAddress.provinceName = mProvince.getLabel();
            myAddress.provinceCode = mProvince.getValue();
        }
        if (mCity != null) {
            myAddress.cityName = mCity.getLabel();
            myAddress.cityCode = mCity.getValue();
        }
        if (mDistrict != null) {
            myAddress.countyName = mDistrict.getLabel();
            myAddress.countyCode = mDistrict.getValue();
        }

        String address = mEtAddress.getText().toString();
        // An address made only of newlines counts as empty. For example, "\n\n" becomes "" and is
        // rejected, while an address of only spaces still passes.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address.replaceAll("\n", ""))) {
            ToastUtil.showCenterToast(getContext(), getString(R.string.myaddress_address_edit_hint_address));
            return false;
        }
        myAddress.detailAddress = address;
        return true;
    }

    /**
     * Returns the same item the form edits; it holds the validated values only after verifyInfo
     * has returned true.
     */
    public ShoppingAddressListData.AddressItem getMyAddress() {
        return myAddress;
    }

    @Override
    public void setAddressInfo(ShoppingAddressListData.AddressItem addressInfo) {
        // A null argument is ignored, and the current item is kept.
        if (addressInfo != null) {
            this.myAddress = addressInfo;
        }
    }
}
