/*
 * Routes the native authentication methods of BluetoothOperationImpl to JlAuthStandIn's static
 * methods, passing each argument through and returning its result unchanged, so the link handshake
 * can run on the host.
 */
package com.ks.launcher;

import com.jieli.bluetooth.impl.BluetoothOperationImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import storymachine.JlAuthStandIn;

/**
 * Hands the native methods of BluetoothOperationImpl (library jl_auth, not here) to the plain
 * stand-in stubs/storymachine/JlAuthStandIn. Needs com.jieli.bluetooth.impl instrumented.
 */
@Implements(value = BluetoothOperationImpl.class, isInAndroidSdk = false)
public class ShadowJlAuthNatives {
    /**
     * Robolectric uses a shadow method only if its name and parameter types match the real
     * method's exactly.
     */
    @Implementation
    protected boolean nativeInit() {
        return JlAuthStandIn.nativeInit();
    }

    @Implementation
    protected byte[] getRandomAuthData() {
        return JlAuthStandIn.getRandomAuthData();
    }

    @Implementation
    protected int setLinkKey(byte[] linkKey) {
        return JlAuthStandIn.setLinkKey(linkKey);
    }

    @Implementation
    protected byte[] getEncryptedAuthData(byte[] authData) {
        return JlAuthStandIn.getEncryptedAuthData(authData);
    }
}
