/*
 * Holds one app's display name, package, ApplicationInfo and QueryApps category.
 */
package com.dalsanix.imm.model

import android.content.pm.ApplicationInfo
import com.dalsanix.imm.listeners.QueryApps

class AppModel(
    var appName: String,
    var appPackage: String,
    var ai: ApplicationInfo,
    var type: QueryApps.AppType
)
