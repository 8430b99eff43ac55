/*
 * The callback a photo grid reports taps through, by photo index.
 */
package com.mivorio.dev623845.app649302;

/**
 * Told which photo of a grid was tapped.
 */
public interface PhotoClickListener {
    void onItemClick(int index);
}
