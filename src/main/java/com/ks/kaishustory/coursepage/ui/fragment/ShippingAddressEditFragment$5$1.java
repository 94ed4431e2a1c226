/*
 * Consumer of a Throwable that ignores the error, reloads province and city data from the local
 * database through the owner's fragment, then completes the waiting Single successfully.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

class ShippingAddressEditFragment$5$1 implements Consumer<Throwable> {

    final ShippingAddressEditFragment$5 owner;
    final SingleEmitter emitter;

    ShippingAddressEditFragment$5$1(ShippingAddressEditFragment$5 owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        owner.fragment.loadLocalData();
        // The emitted object carries no data; only the success signal matters to the subscriber.
        emitter.onSuccess(new Object());
    }
}
