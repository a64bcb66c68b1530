/*
 * Replaces the class-loading rules that Robolectric builds for each test method with a copy whose
 * shouldAcquire also accepts every class under the javax.microedition. prefix. The sandbox then
 * loads that layer itself, together with the Android classes it extends.
 */
package com.renrolia.finalkombat2.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its Android sandbox, but the game's
 * javax.microedition layer is app code built on Android classes (ActivityMain is an Activity):
 * this runner lets the sandbox load that package like the rest of the app.
 */
public class GameTestRunner extends RobolectricTestRunner {
	private static final String LAYER = "javax.microedition.";

	public GameTestRunner(Class<?> _vTestClass) throws InitializationError {
		super(_vTestClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod _vMethod) {
		// The Builder copies the default configuration's lists so that they can be passed
		// unchanged to the anonymous subclass, whose only change is shouldAcquire.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(_vMethod));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String _zName) {
				// This is a prefix test on the full class name; every other name keeps
				// Robolectric's answer, so the override only ever adds classes.
				return _zName.startsWith(LAYER) || super.shouldAcquire(_zName);
			}
		};
	}
}
