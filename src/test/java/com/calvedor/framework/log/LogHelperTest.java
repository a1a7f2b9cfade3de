/*
 * Checks that LogHelper's calls reach log4j's root logger through Commons Logging, using a
 * temporary in-memory appender. It also checks that PropertiesFileUtils can read a value from
 * log4j.properties on the class path.
 */
package com.calvedor.framework.log;

import com.calvedor.framework.log.client.LogHelper;
import com.calvedor.framework.util.PropertiesFileUtils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class LogHelperTest extends TestCase {

	public void testLogHelperWritesThroughCommonsLoggingToLog4j() {
		// Shared with the anonymous appender, which adds one "LEVEL:message" string per event it
		// receives.
		final List events = new ArrayList();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				events.add(event.getLevel() + ":" + event.getMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// Attached to the root logger so events from every logger reach it. It is removed in
		// finally so later tests do not keep writing into this list.
		Logger.getRootLogger().addAppender(appender);
		try {
			LogHelper.info("信息");
			LogHelper.warn("警告", new RuntimeException());
			LogHelper.error("错误");
			// Dropped because the root level is INFO, so the expected list holds four entries, not
			// five.
			LogHelper.debug("调试"); // log4j.properties: 级别 INFO
			LogHelper.getApacheLog(LogHelperTest.class).info("apache");
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		// The exception passed to warn does not appear here, because the appender records only the
		// level and the message.
		assertEquals("[INFO:信息, WARN:警告, ERROR:错误, INFO:apache]", events.toString());
	}

	public void testPropertiesFileUtilsReadsLog4jProperties() throws Exception {
		assertEquals("INFO, console", new PropertiesFileUtils("/log4j.properties").getProperty("log4j.rootLogger"));
		// Called with no arguments; passing only requires it to finish without throwing.
		PropertiesFileUtils.main(new String[0]);
	}
}
