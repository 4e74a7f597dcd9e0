/*
 * A single onClick callback taking a position and a type string.
 */
package com.braralia.interfaces;

public interface InterAdListener {
    void onClick(int position, String type);
}
