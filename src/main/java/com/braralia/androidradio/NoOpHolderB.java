/*
 * Declares an empty final class with no fields or methods.
 */
package com.braralia.androidradio;

public final class NoOpHolderB {
}
