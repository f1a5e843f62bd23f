/* Stand-in for the Yandex Mobile Ads SDK's ImpressionData: never reported here. */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
