package com.ks.kaishustory.coursepage.ui.fragment;

import com.ks.cityselector.util.CityInfoLoader;

import io.reactivex.Completable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * City-data load of loadCityData: the provinces and cities of the bundled city file; when that
 * fails, ShippingAddressEditFragment$5$1 loads the local tables instead.
 */
class ShippingAddressEditFragment$5 implements SingleOnSubscribe<Object> {

    final ShippingAddressEditFragment fragment;

    ShippingAddressEditFragment$5(ShippingAddressEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
        Completable.fromAction(() -> {
            CityInfoLoader.getInstance().loadProData(fragment.getContext());
            CityInfoLoader.getInstance().loadCityData(fragment.getContext());
        }).subscribe(() -> emitter.onSuccess(new Object()), new ShippingAddressEditFragment$5$1(this, emitter));
    }
}
