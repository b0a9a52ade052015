package com.zendarel.uem.statistics.deeplink;

/**
 * Receives the deeplink token (JA) once the deeplink check has ended; null when none came.
 */
public interface RestoreSceneListener {
    void getRestoreSceneData(String token);
}
