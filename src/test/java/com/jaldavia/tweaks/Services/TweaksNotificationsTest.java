package com.jaldavia.tweaks.Services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TweaksNotificationsTest {

	@Test
	public void aNodeValueOutsideTheSwitchListIsKeptInsteadOfOverflowingTheStack() {
		assertEquals("255", TweaksNotifications.invertSwitchValue("255"));
	}
}
