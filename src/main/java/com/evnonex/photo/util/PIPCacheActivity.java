package com.evnonex.photo.util;

import com.evnonex.pipcollage.view.CacheActivity;

/**
 * Base of the older layout list; it draws its tiles like the current one.
 */
public class PIPCacheActivity extends CacheActivity {
}
