// Stand-in for the AppLovin ad SDK: the type the rewarded-ad callbacks name.
package com.applovin.mediation;

public interface MaxAd {
}
