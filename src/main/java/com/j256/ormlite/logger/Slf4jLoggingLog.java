/*
 * Adapts the Log interface to an SLF4J logger looked up by name. Each Level maps to an SLF4J
 * level, and that same mapping is used by the enabled check and by both log methods, so a message
 * passes the check exactly when it will be written.
 */
package com.j256.ormlite.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Slf4jLoggingLog implements Log {

	private final Logger logger;

	public Slf4jLoggingLog(String name) {
		logger = LoggerFactory.getLogger(name);
	}

	@Override
	public boolean isLevelEnabled(Level level) {
		switch (level) {
		case TRACE:
			return logger.isTraceEnabled();
		case DEBUG:
			return logger.isDebugEnabled();
		case INFO:
			return logger.isInfoEnabled();
		case WARNING:
			return logger.isWarnEnabled();
		case ERROR:
			return logger.isErrorEnabled();
		// SLF4J has no fatal level, so FATAL is treated as error here and in both log methods.
		case FATAL:
			return logger.isErrorEnabled();
		// Any Level not listed above falls back to info.
		default:
			return logger.isInfoEnabled();
		}
	}

	@Override
	public void log(Level level, String message) {
		switch (level) {
		case TRACE:
			logger.trace(message);
			break;
		case DEBUG:
			logger.debug(message);
			break;
		case INFO:
			logger.info(message);
			break;
		case WARNING:
			logger.warn(message);
			break;
		case ERROR:
			logger.error(message);
			break;
		case FATAL:
			logger.error(message);
			break;
		default:
			logger.info(message);
		}
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		// Same level mapping as the two-argument log, with the throwable passed to SLF4J along
		// with the message.
		switch (level) {
		case TRACE:
			logger.trace(message, t);
			break;
		case DEBUG:
			logger.debug(message, t);
			break;
		case INFO:
			logger.info(message, t);
			break;
		case WARNING:
			logger.warn(message, t);
			break;
		case ERROR:
			logger.error(message, t);
			break;
		case FATAL:
			logger.error(message, t);
			break;
		default:
			logger.info(message, t);
		}
	}
}
