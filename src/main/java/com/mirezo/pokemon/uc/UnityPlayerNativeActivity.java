package com.mirezo.pokemon.uc;

import com.mirezo.unity.plugin.Pokemon2015ActivityBase;

// dummy activity
public class UnityPlayerNativeActivity extends Pokemon2015ActivityBase {
}
