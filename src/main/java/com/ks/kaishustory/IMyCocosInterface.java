/*
 * Defines the binder contract between the game and the app in the Stub/Proxy shape. A caller gets
 * an implementation from Stub.asInterface. For a local binder that is the Stub object itself and
 * calls are plain Java calls. Otherwise it is a Proxy that writes each call into a Parcel and
 * sends it through IBinder.transact. On the receiving side, Stub.onTransact maps the transaction
 * code back to a method, reads the arguments in the order the Proxy wrote them and writes a reply.
 * Both sides must agree on the descriptor, the code numbering and the argument order.
 */
package com.ks.kaishustory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface between the game process and the app (the shape an AIDL file compiles to): the game
 * binds to the app's AIDLService and calls these methods through the binder.
 */
public interface IMyCocosInterface extends IInterface {

    /**
     * Carries one value of each primitive kind plus a String. A boolean travels as an int, 1 or 0.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void showTT() throws RemoteException;

    /**
     * The answer crosses the binder as an int and is turned back into a boolean by the Proxy.
     */
    boolean isInstallWechat() throws RemoteException;

    void capturePicAndSave(String str) throws RemoteException;

    void setGameCurrentVersion(String gameVsersion) throws RemoteException;

    void jumpToProductDetailPage(String jumpToProductDetailPage) throws RemoteException;

    void addStoryToPlayList(String addStoryToPlayList) throws RemoteException;

    void gameLaunchComplete(int status) throws RemoteException;

    void beforeExitGame() throws RemoteException;

    void doVibrate() throws RemoteException;

    void showGameGuideArrow(int arrowType) throws RemoteException;

    void gameJumpToNativeDetailPage(String content) throws RemoteException;

    boolean isShowStarAwardTip() throws RemoteException;

    void updateStarAwardTipStatus() throws RemoteException;

    /**
     * Can return null if the implementation returns null, because the String is written and read
     * as is.
     */
    String getAppToGameAnswerQuestionInfo() throws RemoteException;

    String getAppId() throws RemoteException;

    void shareWechat(String str) throws RemoteException;

    void shareTimeline(String str) throws RemoteException;

    void showStoryPlayListWithAlreadyStoryNum(String albumid, String alreadyStoryNum) throws RemoteException;

    void showStoryPlay(String str) throws RemoteException;

    /**
     * Server half: a subclass implements the twenty interface methods, and Binder delivers
     * incoming transactions to onTransact, which calls them.
     */
    abstract class Stub extends Binder implements IMyCocosInterface {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface. A peer
         * built with a different string gets a SecurityException on every call.
         */
        private static final String DESCRIPTOR = "com.ks.kaishustory.IMyCocosInterface";

        /**
         * The codes run from FIRST_CALL_TRANSACTION (1) upward, so showStoryPlay is 1 + 19 = 20.
         * The range check in onTransact uses the first and last code, so a new method must take
         * the next number and become the new upper bound.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_showTT = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isInstallWechat = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_capturePicAndSave = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setGameCurrentVersion = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_jumpToProductDetailPage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addStoryToPlayList = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_gameLaunchComplete = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_beforeExitGame = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_doVibrate = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_showGameGuideArrow = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_gameJumpToNativeDetailPage = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isShowStarAwardTip = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_updateStarAwardTipStatus = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getAppToGameAnswerQuestionInfo = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getAppId = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_shareWechat = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_shareTimeline = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_showStoryPlayListWithAlreadyStoryNum = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_showStoryPlay = IBinder.FIRST_CALL_TRANSACTION + 19;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on this binder
            // returns it for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMyCocosInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in the caller's process; then the object is used
            // directly and nothing is parcelled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMyCocosInterface) {
                return (IMyCocosInterface) iin;
            }
            // The binder belongs to another process, so calls are wrapped in a Proxy that marshals
            // them.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query is answered before enforceInterface, because that
            // request carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_basicTypes || code > TRANSACTION_showStoryPlay) {
                // Codes outside 1..20, for example 0 or 21, go to Binder's default handling, which
                // returns false for codes it does not know.
                return super.onTransact(code, data, reply, flags);
            }
            // Consumes the token the Proxy wrote first. It throws SecurityException if the token
            // does not match, so no method runs for a foreign caller.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_basicTypes:
                    // Reads in the exact order Proxy.call writes: int, long, int as boolean
                    // (non-zero is true), float, double, String. Reordering either side shifts
                    // every following value.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    break;
                case TRANSACTION_showTT:
                    showTT();
                    break;
                case TRANSACTION_isInstallWechat:
                    // Methods that return a value write the no-exception header and then the
                    // value, and return early so the shared header at the end is not written a
                    // second time.
                    reply.writeNoException();
                    reply.writeInt(isInstallWechat() ? 1 : 0);
                    return true;
                case TRANSACTION_capturePicAndSave:
                    capturePicAndSave(data.readString());
                    break;
                case TRANSACTION_setGameCurrentVersion:
                    setGameCurrentVersion(data.readString());
                    break;
                case TRANSACTION_jumpToProductDetailPage:
                    jumpToProductDetailPage(data.readString());
                    break;
                case TRANSACTION_addStoryToPlayList:
                    addStoryToPlayList(data.readString());
                    break;
                case TRANSACTION_gameLaunchComplete:
                    gameLaunchComplete(data.readInt());
                    break;
                case TRANSACTION_beforeExitGame:
                    beforeExitGame();
                    break;
                case TRANSACTION_doVibrate:
                    doVibrate();
                    break;
                case TRANSACTION_showGameGuideArrow:
                    showGameGuideArrow(data.readInt());
                    break;
                case TRANSACTION_gameJumpToNativeDetailPage:
                    gameJumpToNativeDetailPage(data.readString());
                    break;
                case TRANSACTION_isShowStarAwardTip:
                    reply.writeNoException();
                    reply.writeInt(isShowStarAwardTip() ? 1 : 0);
                    return true;
                case TRANSACTION_updateStarAwardTipStatus:
                    updateStarAwardTipStatus();
                    break;
                case TRANSACTION_getAppToGameAnswerQuestionInfo:
                    reply.writeNoException();
                    reply.writeString(getAppToGameAnswerQuestionInfo());
                    return true;
                case TRANSACTION_getAppId:
                    reply.writeNoException();
                    reply.writeString(getAppId());
                    return true;
                case TRANSACTION_shareWechat:
                    shareWechat(data.readString());
                    break;
                case TRANSACTION_shareTimeline:
                    shareTimeline(data.readString());
                    break;
                case TRANSACTION_showStoryPlayListWithAlreadyStoryNum:
                    showStoryPlayListWithAlreadyStoryNum(data.readString(), data.readString());
                    break;
                case TRANSACTION_showStoryPlay:
                    showStoryPlay(data.readString());
                    break;
            }
            // Void methods reach this point. Only the header is written, which the Proxy's
            // readException consumes.
            reply.writeNoException();
            return true;
        }

        /**
         * Client half for a binder in another process. Each method marshals its arguments and
         * blocks until the remote onTransact has returned.
         */
        private static class Proxy implements IMyCocosInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call; args are written by the caller's writer, the reply is returned read-ready. */
            private Parcel call(int code, Object... args) throws RemoteException {
                // Both parcels come from the system pool. data is always recycled here, while
                // reply is handed to the caller, which must recycle it.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Written first so the Stub's enforceInterface finds it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        // Chooses the Parcel write by the boxed type. For basicTypes(3, 5L, true,
                        // 1.5f, 2.0, "x") it writes int 3, long 5, int 1, float 1.5, double 2.0
                        // and the string "x", matching the Stub's reads.
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else if (arg instanceof Long) {
                            data.writeLong((Long) arg);
                        } else if (arg instanceof Boolean) {
                            data.writeInt((Boolean) arg ? 1 : 0);
                        } else if (arg instanceof Float) {
                            data.writeFloat((Float) arg);
                        } else if (arg instanceof Double) {
                            data.writeDouble((Double) arg);
                        } else {
                            // Strings and null arguments land here, because null fails every
                            // instanceof test. Any other type would throw ClassCastException.
                            data.writeString((String) arg);
                        }
                    }
                    // Flag 0 makes this a two-way call: the thread waits until the remote side has
                    // filled reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side recorded. After a no-exception header
                    // it returns and leaves the reply positioned at the return value, if any.
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int code, Object... args) throws RemoteException {
                // Void calls need nothing past the header, so the reply is recycled at once.
                call(code, args).recycle();
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel reply = call(code);
                try {
                    // Turns the 1 or 0 written by the Stub back into a boolean; any non-zero value
                    // counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            private String callString(int code) throws RemoteException {
                Parcel reply = call(code);
                try {
                    // Returns null when the remote implementation returned null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                // The primitives are boxed into call's varargs, and their order must match the
                // reads in onTransact.
                callVoid(TRANSACTION_basicTypes, anInt, aLong, aBoolean, aFloat, aDouble, aString);
            }

            @Override
            public void showTT() throws RemoteException {
                callVoid(TRANSACTION_showTT);
            }

            @Override
            public boolean isInstallWechat() throws RemoteException {
                return callBoolean(TRANSACTION_isInstallWechat);
            }

            @Override
            public void capturePicAndSave(String str) throws RemoteException {
                callVoid(TRANSACTION_capturePicAndSave, str);
            }

            @Override
            public void setGameCurrentVersion(String gameVsersion) throws RemoteException {
                callVoid(TRANSACTION_setGameCurrentVersion, gameVsersion);
            }

            @Override
            public void jumpToProductDetailPage(String jumpToProductDetailPage) throws RemoteException {
                callVoid(TRANSACTION_jumpToProductDetailPage, jumpToProductDetailPage);
            }

            @Override
            public void addStoryToPlayList(String addStoryToPlayList) throws RemoteException {
                callVoid(TRANSACTION_addStoryToPlayList, addStoryToPlayList);
            }

            @Override
            public void gameLaunchComplete(int status) throws RemoteException {
                // The int is boxed to Integer and written with writeInt, which the Stub reads back
                // with readInt.
                callVoid(TRANSACTION_gameLaunchComplete, status);
            }

            @Override
            public void beforeExitGame() throws RemoteException {
                callVoid(TRANSACTION_beforeExitGame);
            }

            @Override
            public void doVibrate() throws RemoteException {
                callVoid(TRANSACTION_doVibrate);
            }

            @Override
            public void showGameGuideArrow(int arrowType) throws RemoteException {
                callVoid(TRANSACTION_showGameGuideArrow, arrowType);
            }

            @Override
            public void gameJumpToNativeDetailPage(String content) throws RemoteException {
                callVoid(TRANSACTION_gameJumpToNativeDetailPage, content);
            }

            @Override
            public boolean isShowStarAwardTip() throws RemoteException {
                return callBoolean(TRANSACTION_isShowStarAwardTip);
            }

            @Override
            public void updateStarAwardTipStatus() throws RemoteException {
                callVoid(TRANSACTION_updateStarAwardTipStatus);
            }

            @Override
            public String getAppToGameAnswerQuestionInfo() throws RemoteException {
                return callString(TRANSACTION_getAppToGameAnswerQuestionInfo);
            }

            @Override
            public String getAppId() throws RemoteException {
                return callString(TRANSACTION_getAppId);
            }

            @Override
            public void shareWechat(String str) throws RemoteException {
                callVoid(TRANSACTION_shareWechat, str);
            }

            @Override
            public void shareTimeline(String str) throws RemoteException {
                callVoid(TRANSACTION_shareTimeline, str);
            }

            @Override
            public void showStoryPlayListWithAlreadyStoryNum(String albumid, String alreadyStoryNum) throws RemoteException {
                // Written as albumid then alreadyStoryNum, the same order in which the Stub reads
                // its two strings.
                callVoid(TRANSACTION_showStoryPlayListWithAlreadyStoryNum, albumid, alreadyStoryNum);
            }

            @Override
            public void showStoryPlay(String str) throws RemoteException {
                callVoid(TRANSACTION_showStoryPlay, str);
            }
        }
    }
}
