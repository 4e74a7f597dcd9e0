// Stand-in for Wortise's AdError.
package com.wortise.ads;

public enum AdError { NO_FILL }
