package com.dranorex.activity.boycottactivity;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void applicationStartsWithItsNativeLibrary() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
	}
}
