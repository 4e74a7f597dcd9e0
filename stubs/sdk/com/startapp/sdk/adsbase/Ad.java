// Stand-in for Start.io's Ad: the base ad object.
package com.startapp.sdk.adsbase;

public class Ad {
}
