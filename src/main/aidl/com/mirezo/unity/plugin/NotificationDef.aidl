package com.mirezo.unity.plugin;

/**
 * Bound interface of NotificationService: schedules and cancels timed messages by type.
 */
interface NotificationDef {
	void AddNotification(int messageType, String message, int dueTime, int repeatTime);
	void CancelNotification(int messageType);
}
