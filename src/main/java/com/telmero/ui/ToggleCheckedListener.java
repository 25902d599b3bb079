/*
 * Installed by FrogToggleButton in place of the caller's listener. On each checked change it
 * forwards to the stored listener, then plays the click sound if one is registered and the
 * button's ignoreCheckChange flag is set.
 */
package com.telmero.ui;

import android.widget.CompoundButton;

import com.telmero.sound.SoundPlayer;

final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FrogToggleButton toggle;

    ToggleCheckedListener(FrogToggleButton toggle) {
        this.toggle = toggle;
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (toggle.checkedListener != null) {
            toggle.checkedListener.onCheckedChanged(button, checked);
        }

        if (SoundPlayer.getSoundId("buttonClick") != null && toggle.ignoreCheckChange) {
            toggle.sound.play("buttonClick");
        }
    }
}
