/*
 * Holds the single FroyoBackupNotifier, created when this holder class is first loaded.
 */
package com.brasato.memories.export;

final class FroyoNotifierHolder {
    final static FroyoBackupNotifier instance = new FroyoBackupNotifier();
}
