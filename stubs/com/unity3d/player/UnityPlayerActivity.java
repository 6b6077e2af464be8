// Stand-in for Unity's UnityPlayerActivity (the Unity engine is not part of this project): a plain
// Activity that the game's activity extends.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
