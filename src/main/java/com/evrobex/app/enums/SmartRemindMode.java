package com.evrobex.app.enums;

/**
 * Actions on a user's smart reminder: switch it on, switch it off, or delete it.
 */
public enum SmartRemindMode {
	
	TurnOnUserSmartReminder,
	TurnOffUserSmartReminder,
	DeleteUserSmartReminder

}
