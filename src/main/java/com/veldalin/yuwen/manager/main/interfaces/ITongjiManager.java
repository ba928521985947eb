/*
 * Declares app-start and home-open hooks, plus events keyed by eventId and label with paired start
 * and end calls.
 */
package com.veldalin.yuwen.manager.main.interfaces;

public interface ITongjiManager {
	void onStartApp();
	void onOpenHome();
	void onEvent(String eventId,String label);
	void onEventStart(String eventId,String label);
	void onEventEnd(String eventId,String label);
}
