/*
 * Reacts only to the boot-completed broadcast and ignores every other action. It first initialises
 * the settings store with the application context. When the start-on-boot setting is on, it then
 * starts the immersive foreground service with that service's start action.
 */
package com.dalsanix.imm.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.dalsanix.imm.remake.service.ForegroundImmersiveService;
import com.dalsanix.imm.util.TrayUtils;

/**
 * Starts the service after boot when start on boot is switched on in the settings.
 */
public class StartService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        // Must run before isStartOnBoot, which reads from the store this sets up.
        TrayUtils.INSTANCE.init(context.getApplicationContext());
        if (TrayUtils.INSTANCE.isStartOnBoot()) {
            Intent service = new Intent(context, ForegroundImmersiveService.class);
            service.setAction(ForegroundImmersiveService.ACTION_START_FOREGROUND_SERVICE);
            // ContextCompat uses startForegroundService on API 26 and later and plain startService
            // below that.
            ContextCompat.startForegroundService(context, service);
        }
    }
}
