/*
 * Process-wide holder of the login environment, persisted in the private "netenvdata" preferences
 * and mirrored into RunEnv's env type. loadEnv must run before any setEnv call, because setEnv
 * writes through the preferences that loadEnv opens; loadEnv then calls setEnv itself, which
 * stores the chosen value under "loginenv".
 */
package com.tencent.ai.tvs.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

public class EnvManager {

    private SharedPreferences prefs;
    private ELoginEnv env;

    /**
     * Lazy holder idiom: the instance is created when getInstance first touches this nested class.
     */
    private static class EnvManagerHolder {
        private static EnvManager instance = new EnvManager();
    }

    public static EnvManager getInstance() {
        return EnvManagerHolder.instance;
    }

    public void loadEnv(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
        // The fallback keys "usercenterenv" and "ddqrenv" are read in order only while earlier
        // keys are missing; values are ELoginEnv ordinals.
        int envValue = prefs.getInt("loginenv", -1);
        if ( envValue == -1 ) {
            envValue = prefs.getInt("usercenterenv", -1);
        }
        if ( envValue == -1 ) {
            envValue = prefs.getInt("ddqrenv", -1);
        }
        // A missing value means FORMAL; a stored number matching none of the four ordinals sets
        // nothing, so env keeps its previous value and nothing is written back.
        if ( (ELoginEnv.FORMAL.ordinal() == envValue) || envValue == -1 ) {
            setEnv(ELoginEnv.FORMAL);
        }
        else if ( envValue == ELoginEnv.TEST.ordinal() ) {
            setEnv(ELoginEnv.TEST);
        }
        else if ( envValue == ELoginEnv.EX.ordinal() ) {
            setEnv(ELoginEnv.EX);
        }
        else if ( envValue == ELoginEnv.INNER_DEV.ordinal() ) {
            setEnv(ELoginEnv.INNER_DEV);
        }
    }

    public void setEnv(ELoginEnv env) {
        DMLog.pv("EnvManager", "setEnv: pre = " + this.env + ", new = " + env);
        this.env = env;

        if (ELoginEnv.FORMAL == this.env) {
            RunEnv.get().setEnvType(RunEnvType.IDC);
        }
        else if (ELoginEnv.TEST == this.env) {
            RunEnv.get().setEnvType(RunEnvType.Gamma);
        }
        else if (ELoginEnv.EX == this.env) {
            RunEnv.get().setEnvType(RunEnvType.EX);
        }
        else if (ELoginEnv.INNER_DEV == this.env) {
            RunEnv.get().setEnvType(RunEnvType.INNERDEV);
        }

        prefs.edit().putInt("loginenv", this.env.ordinal()).apply();
    }

    public ELoginEnv getEnv() {
        return env;
    }

}
