/*
 * Edits a shipping address: receiver name, mobile number, province/city/district region, street
 * address and a default-address flag. On view creation it loads region data off the main thread,
 * then fills the fields from the MyAddress object held by the fragment. Tapping the region row
 * opens a selection dialog whose result replaces the province, city and district beans. Text
 * watchers toggle each clear icon's parent and trim over-long input. verifyInfo checks the fields
 * in order and writes accepted values into the same MyAddress object that getMyAddress returns.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.cityselector.callback.SelectAddresFinish;
import com.ks.cityselector.entity.AddressListBean;
import com.ks.cityselector.util.CityInfoLoader;
import com.ks.cityselector.view.SelectAddressDialog;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.ShippingAddressVerifyInterface;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @desc 新建编辑收获地址
 */
@NBSInstrumented
public class ShippingAddressEditFragment extends AbstractFatherFragment implements View.OnClickListener, ShippingAddressVerifyInterface {

    private static final String TAG = ShippingAddressEditFragment.class.getSimpleName();

    KaishuService kaishuService;
    private EditText mEtName = null;
    private EditText mEtPhoneNumber = null;
    private EditText mEtAddress = null;
    private TextView mEtCity = null;
    /**
     * The address being edited. initView creates an empty one if setAddressInfo has not supplied
     * one, so later code reads and writes its fields without null checks.
     */
    private MyAddressInfo.MyAddress myAddress = null;
    /**
     * The selected region beans. fillUI resolves them from the saved names, the selector callback
     * sets them from IDs, and verifyInfo copies their names back into myAddress.
     */
    private AddressListBean mProvince = null;
    private AddressListBean mDistrict = null;
    private AddressListBean mCity = null;
    private RelativeLayout mAddressDefault = null;
    private ImageView mSwitchAddress = null;
    private ImageView mIvNameClear = null;
    private ImageView mIvPhoneNumberClear = null;
    private ImageView mIvAddressClear = null;

    private FastClickChecker mFastClickChecker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipping_address_edit;
    }

    @Override
    protected void initView(View view) {
        // Keeps an object passed in earlier through setAddressInfo and only creates a blank one
        // when nothing was supplied.
        if (myAddress == null) {
            myAddress = new MyAddressInfo.MyAddress();
        }
        mEtName = view.findViewById(R.id.et_name);
        // Caps the typed name at 10 characters as input is entered, before the text watcher sees
        // it.
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mEtPhoneNumber = view.findViewById(R.id.et_phone_number);
        mEtAddress = view.findViewById(R.id.et_address);
        mEtCity = view.findViewById(R.id.et_city);
        view.findViewById(R.id.rl_city).setOnClickListener(this);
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

        // Starts the asynchronous region load. The fields are filled only when it completes, in
        // fillUI.
        loadCityData();
        mFastClickChecker = new FastClickChecker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Watchers are added here and removed in onPause as a pair, so repeated resume cycles
        // never stack duplicate listeners on the same field.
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

    final void loadLocalData() {
        CityInfoLoader.getInstance().loadProFromDatabase(getContext());
        CityInfoLoader.getInstance().loadCityFromDatabase(getContext());
    }

    /**
     * Shows the loading dialog on subscribe and runs CityDataLoad on an IO thread. On success it
     * returns to the main thread, dismisses the dialog and fills the UI, unless the activity is
     * gone or finishing.
     */
    private void loadCityData() {
        Single.create(new CityDataLoad(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissLoadingDialog();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        fillUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Fills the form from myAddress. The region text is set only when all three beans resolve.
     */
    private void fillUI() {

        // Names are looked up only while no province is held, so a region already picked in the
        // selector is not overwritten by the saved names. The district lookup uses the resolved
        // city, which may itself be null if the city name is unknown.
        if (mProvince == null) {
            mProvince = CityInfoLoader.getInstance().findProvinceByName(myAddress.province);
            mCity = CityInfoLoader.getInstance().findCityByName(myAddress.city);
            mDistrict = CityInfoLoader.getInstance().findDistrictByName(mCity, myAddress.county);
        }

        if (mProvince != null && mCity != null && mDistrict != null) {
            String address = CityInfoLoader.getInstance().getAddressInfo(mProvince.getId(), mCity.getId(), mDistrict.getId());
            mEtCity.setText(address);
        }
        if (myAddress != null) {
            mEtName.setText(myAddress.receiver);
            mEtPhoneNumber.setText(myAddress.recvMobile);
            mEtAddress.setText(myAddress.recvAddr);
            mSwitchAddress.setSelected(myAddress.defaultAddress);
            // The default-address row is shown only when myAddress asks for it, and VdsAgent is
            // told of the same visibility change.
            int visibility = myAddress.showDefaultAddress ? View.VISIBLE : View.GONE;
            mAddressDefault.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(mAddressDefault, visibility);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The NBS enter call must be matched by onClickEventExit on every path, which is why the
        // fast-click branch calls exit before returning early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_clear_name) {
            clearName();
        } else if (v.getId() == R.id.iv_clear_phone_number) {
            clearPhoneNumber();
        } else if (v.getId() == R.id.iv_clear_address) {
            clearAddress();
        } else if (v.getId() == R.id.rl_city) {
            // Only the region row is guarded against rapid repeat taps, since each tap starts a
            // database load and opens a dialog.
            if (mFastClickChecker.isFastClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            showCitySelector();
        } else if (v.getId() == R.id.switch_address_default) {
            // Flips the flag stored in myAddress and mirrors it in the switch's selected state, so
            // verifyInfo needs no extra step for it.
            myAddress.defaultAddress = !myAddress.defaultAddress;
            mSwitchAddress.setSelected(myAddress.defaultAddress);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Clearing the text also hides the clear icon's parent at once. The watcher would do the same
     * only while it is attached.
     */
    private void clearName() {
        mEtName.getText().clear();
        ((View) mIvNameClear.getParent()).setVisibility(View.GONE);
    }

    private void clearPhoneNumber() {
        mEtPhoneNumber.getText().clear();
        ((View) mIvPhoneNumberClear.getParent()).setVisibility(View.GONE);
    }

    private void clearAddress() {
        mEtAddress.getText().clear();
        ((View) mIvAddressClear.getParent()).setVisibility(View.GONE);
    }

    /**
     * Reloads the region tables on an IO thread each time the selector opens, showing the loading
     * dialog meanwhile. The dialog is built only if the fragment is still added when loading
     * finishes.
     */
    private void showCitySelector() {
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            loadLocalData();
            emitter.onSuccess(new Object());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissLoadingDialog();
                        if (!isAdded()) {
                            return;
                        }
                        SelectAddressDialog selectAddressDialog = new SelectAddressDialog();
                        selectAddressDialog.setSelectAddresFinish(new SelectAddresFinish() {
                            @Override
                            public void finish(String provinceid, String cityid, String districtid) {
                                // Lookups run in order because the city search needs the province
                                // bean and the district search needs the city bean.
                                mProvince = CityInfoLoader.getInstance().findProvinceByID(provinceid);
                                mCity = CityInfoLoader.getInstance().findCityByID(mProvince, cityid);
                                mDistrict = CityInfoLoader.getInstance().findDistrictByID(mCity, districtid);
                                String address = CityInfoLoader.getInstance().getAddressInfo(provinceid, cityid, districtid);
                                mEtCity.setText(address);
                            }
                        });
                        // Preselects the current region in the dialog when all three beans are
                        // known. Otherwise the dialog opens with no selection.
                        if (mProvince != null && mCity != null && mDistrict != null) {
                            selectAddressDialog.setAddress(mProvince.getId(), mCity.getId(), mDistrict.getId());
                        }
                        FragmentManager fragmentManager = getChildFragmentManager();
                        // commitAllowingStateLoss lets the dialog be added even if the load
                        // finishes after the fragment's state was saved, where a plain commit
                        // would throw.
                        fragmentManager.beginTransaction().add(selectAddressDialog, SelectAddressDialog.class.getSimpleName()).commitAllowingStateLoss();
                        VdsAgent.showDialogFragment(selectAddressDialog,fragmentManager,SelectAddressDialog.class.getSimpleName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Returns the same object verifyInfo writes into, so callers should run verifyInfo first to
     * see the edited values.
     */
    public MyAddressInfo.MyAddress getMyAddress() {
        return myAddress;
    }

    @Override
    public void setAddressInfo(MyAddressInfo.MyAddress myAddress) {
        // A null argument is ignored and the current object is kept. The fields are refilled only
        // by fillUI, so a call after loading completes changes the data but not what is shown.
        if (myAddress != null) {
            this.myAddress = myAddress;
        }
    }

    /**
     * Checks name, phone, region and street in that order, stopping at the first failure with a
     * toast. Each field that passes is written into myAddress at once, so a failed check can leave
     * earlier fields already updated: a valid name with a bad phone stores the name and returns
     * false.
     */
    public boolean verifyInfo() {
        // The name is trimmed before the empty check, so a name made only of spaces is rejected.
        // The phone number below is not trimmed.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getActivity(), getString(R.string.myaddress_address_edit_hint_name));
            return false;
        } else {
            myAddress.receiver = name;
        }

        String phoneNumber = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getActivity(), getString(R.string.myaddress_address_edit_hint_phone_number));
            return false;
        } else if (!StringUtils.isMobilestr(phoneNumber)) {
            ToastUtil.showToast(getActivity(), getString(R.string.myaddress_address_edit_hint_phone_number_verify));
            return false;
        } else {
            myAddress.recvMobile = phoneNumber;
        }

        // The region is judged by the displayed text, and the stored names come from the held
        // beans.
        String cityAddress = mEtCity.getText().toString();
        if (TextUtils.isEmpty(cityAddress)) {
            ToastUtil.showToast(getActivity(), getString(R.string.myaddress_address_edit_hint_city));
            return false;
        } else {
            myAddress.province = mProvince.getName();
            myAddress.city = mCity.getName();
            myAddress.county = mDistrict.getName();
        }

        String address = mEtAddress.getText().toString();
        // Text made only of line breaks, such as "\n\n", becomes empty after the replace and is
        // rejected like an empty field.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address.replaceAll("\n", ""))) {
            ToastUtil.showToast(getActivity(), getString(R.string.myaddress_address_edit_hint_address));
            return false;
        } else {
            myAddress.recvAddr = address;
        }
        return true;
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
                int len = editable.length();

                // Text over 20 characters is cut to its first 20. setText re-enters this watcher,
                // but that second pass sees length 20 and does nothing more. The cursor keeps its
                // old position unless that now lies past the end, in which case it moves to the
                // end.
                if (len > 20) {
                    int maxValue = 20;
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxValue);
                    mEtName.setText(newStr);
                    editable = mEtName.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        }
    };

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
                int len = editable.length();

                // Same trimming as the name watcher but at 50 characters. Pasting to 55 characters
                // with the cursor at 55 leaves the first 50 and the cursor at 50. With the cursor
                // at 10, it stays at 10.
                if (len > 50) {
                    int maxValue = 50;
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxValue);
                    mEtAddress.setText(newStr);
                    editable = mEtAddress.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        }
    };

    /**
     * City-data load of loadCityData: the provinces and cities of the bundled city file; when that
     * fails, CityDataLoadFallback loads the local tables instead.
     */
    static class CityDataLoad implements SingleOnSubscribe<Object> {

        /**
         * The fragment supplies the Context for loading and the loadLocalData fallback.
         */
        final ShippingAddressEditFragment fragment;

        CityDataLoad(ShippingAddressEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void subscribe(SingleEmitter<Object> emitter) throws Exception {
            // fromAction runs on the subscribing IO thread. Success emits an object, and any error
            // goes to the fallback instead of the emitter's error path.
            Completable.fromAction(() -> {
                CityInfoLoader.getInstance().loadProData(fragment.getContext());
                CityInfoLoader.getInstance().loadCityData(fragment.getContext());
            }).subscribe(() -> emitter.onSuccess(new Object()), new CityDataLoadFallback(this, emitter));
        }
    }

    /**
     * Error handler for CityDataLoad: it discards the error, loads the region tables from the
     * database and still reports success.
     */
    static class CityDataLoadFallback implements Consumer<Throwable> {

        final CityDataLoad owner;
        final SingleEmitter emitter;

        CityDataLoadFallback(CityDataLoad owner, SingleEmitter emitter) {
            this.owner = owner;
            this.emitter = emitter;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            owner.fragment.loadLocalData();
            // Emitting success here lets loadCityData dismiss its loading dialog and run fillUI
            // after the fallback load too.
            emitter.onSuccess(new Object());
        }
    }
}
