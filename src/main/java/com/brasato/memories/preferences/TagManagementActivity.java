package com.brasato.memories.preferences;

import com.brasato.memories.BaseActivity;

/**
 * Placeholder for the tag screen that issue 4 writes, so that the timeline compiles before it
 * lands; issue 4's file replaces this one when main is merged.
 */
public class TagManagementActivity extends BaseActivity {
}
