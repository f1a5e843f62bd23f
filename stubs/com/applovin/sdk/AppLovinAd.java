/* Stand-in for the AppLovin SDK's AppLovinAd: a received ad, with no content. */
package com.applovin.sdk;

public class AppLovinAd {
}
