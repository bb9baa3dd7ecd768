/*
 * Single callback carrying an int position and a type string.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

public interface InterAdListener {

    void onClick(int position, String type);

}
