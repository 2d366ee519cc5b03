package com.mirezo.unity.plugin;

/**
 * Empty subclass so the Unity player activity can be named under this package.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
