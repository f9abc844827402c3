/*
 * Lists the device's installed applications as a stream of AppModel objects, each tagged with an
 * AppType. query builds the Observable, runs the work on the io scheduler and delivers each model
 * and the completion to an IQueryApps listener on the main thread. For each package, the stream
 * reads the label, classifies the app and emits the model, then calls TrayUtils.initAppKey. The
 * classification tries fixed checks in order and falls back to USER.
 */
package com.dalsanix.imm.listeners

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log

import com.dalsanix.imm.model.AppModel
import com.dalsanix.imm.util.TrayUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.observers.DefaultObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object QueryApps {
    /**
     * Replaced on every query call; earlier subscriptions are not disposed here.
     */
    private var obsApps: Observable<AppModel>? = null
    private const val TAG = "Query"

    /**
     * A null listener still runs the whole scan, including the TrayUtils calls, but discards the
     * results.
     */
    fun query(ctx: Context, listener: IQueryApps?) {

        // Reads installed applications straight from the PackageManager
        obsApps = getLocalApps(ctx.applicationContext)

        obsApps!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<AppModel>() {
                override fun onNext(appModel: AppModel) {
                    listener?.onAppReceived(appModel)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    listener?.onAppComplete()
                }
            })
    }

    /**
     * onAppReceived is called once per package in PackageManager order, and onAppComplete once
     * after the last one.
     */
    interface IQueryApps {
        fun onAppReceived(app: AppModel)
        fun onAppComplete()
    }

    enum class AppType {
        USER,
        SYSTEM,
        SIGNED_SYSTEM,
        PRIVILEGED
    }

    private fun getLocalApps(ctx: Context): Observable<AppModel> {
        return Observable.create { emitter: ObservableEmitter<AppModel> ->
            val pm: PackageManager = ctx.packageManager
            val installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
            for (app in installedApps) {

                val ai = pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)

                // A styled label becomes plain text.
                val label = pm.getApplicationLabel(ai).toString()
                val packName = app.packageName

                val appType = getAppType(pm, packName, app)
                val model = AppModel(label, packName, app, appType)

                emitter.onNext(model)

                // Runs on the io thread for every listed package, after that package's model is
                // emitted.
                TrayUtils.initAppKey(model.appPackage)
            }
            emitter.onComplete()
        }
    }

    private fun getAppType(pm: PackageManager, packageName: String, ai: ApplicationInfo?): AppType {
        return try {
            when {
                // The order decides overlaps: an updated preinstalled app counts as SYSTEM even if
                // it is also platform-signed. Any exception from the checks gives USER.
                isAppInSystemPartition(pm, packageName) -> AppType.SYSTEM
                isSignedBySystem(pm, packageName) -> AppType.SIGNED_SYSTEM
                ai != null && isPrivilegedApp(ai) -> AppType.PRIVILEGED
                else -> AppType.USER
            }
        } catch (ignored: Exception) {
            AppType.USER
        }
    }

    private fun isAppInSystemPartition(pm: PackageManager, packageName: String): Boolean {
        try {
            val applicationInfo = pm.getApplicationInfo(packageName, 0)
            // Either flag is enough: the app was preinstalled, or it was preinstalled and later
            // updated. A missing package gives false.
            return (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                    (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, "exception", e)
        }
        return false
    }

    private fun isSignedBySystem(pm: PackageManager, packageName: String): Boolean {
        try {
            // Compares only the first signature of the package with the first signature of the
            // "android" platform package.
            val systemPackage = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES)
            val pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)

            if (pi != null && pi.signatures != null) {
                return systemPackage.signatures!![0] == pi.signatures!![0]
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, "exception", e)
        }
        return false
    }

    private fun isPrivilegedApp(ai: ApplicationInfo): Boolean {
        return try {
            // isPrivilegedApp is not part of the public SDK, so it is reached through reflection.
            // Any failure, such as a missing method or a blocked access, returns false.
            val method = ApplicationInfo::class.java.getDeclaredMethod("isPrivilegedApp")
            method.invoke(ai) as Boolean
        } catch (e: Exception) {
            Log.d(TAG, "exception", e)
            false
        }
    }
}
