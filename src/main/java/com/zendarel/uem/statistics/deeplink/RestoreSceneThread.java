package com.zendarel.uem.statistics.deeplink;

import com.zendarel.uem.comm.AgentController;

final class RestoreSceneThread extends Thread {

	private RestoreSceneListener listener;

	RestoreSceneThread(RestoreSceneListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			int timeOut = 6500;
			if (AgentController.getInstance().isCrashEnabled()) {
				while (AgentController.getInstance().isCrashEnabled() && timeOut > 0) {
					try {
						Thread.sleep(200);
						timeOut = timeOut - 200;
					} catch (InterruptedException ignore) {
					}
				}
			}

			if (listener != null) {
				listener.getRestoreSceneData(AgentController.getInstance().getToken());
				AgentController.getInstance().setCrashEnabled(false);
				AgentController.getInstance().setToken(null);
				AgentController.getInstance();
			}
		} catch (Exception ignore) {
		}
	}
}
