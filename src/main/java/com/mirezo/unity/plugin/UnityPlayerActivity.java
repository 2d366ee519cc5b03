/*
 * Subclasses the Unity native player activity without adding or overriding anything.
 */
package com.mirezo.unity.plugin;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
