/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): the state after initialisation. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
