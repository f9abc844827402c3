// Stand-in for the AppLovin ad SDK: the configuration handed to onSdkInitialized.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
