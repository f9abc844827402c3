// Stand-in for the AppLovin ad SDK: why an ad did not load or show.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
