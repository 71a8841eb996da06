package com.j256.ormlite.logger;

import h.b.b;
import h.b.c_2;

public class Slf4jLoggingLog implements Log {

	private final b logger;

	public Slf4jLoggingLog(String name) {
		logger = c_2.a(name);
	}

	@Override
	public boolean isLevelEnabled(Level level) {
		// FATAL shares ERROR's check, and unknown levels fall back to INFO's.
		switch (level) {
		case TRACE:
			return logger.f();
		case DEBUG:
			return logger.b();
		case INFO:
			return logger.e();
		case WARNING:
			return logger.a();
		case ERROR:
			return logger.c();
		case FATAL:
			return logger.c();
		default:
			return logger.e();
		}
	}

	@Override
	public void log(Level level, String message) {
		// Logger method letters differ between this switch, isLevelEnabled and the Throwable
		// overload. Keep each switch consistent on its own.
		switch (level) {
		case TRACE:
			logger.e(message);
			break;
		case DEBUG:
			logger.a(message);
			break;
		case INFO:
			logger.c(message);
			break;
		case WARNING:
			logger.d(message);
			break;
		case ERROR:
			logger.b(message);
			break;
		case FATAL:
			logger.b(message);
			break;
		default:
			logger.c(message);
		}
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		switch (level) {
		case TRACE:
			logger.d(message, t);
			break;
		case DEBUG:
			logger.e(message, t);
			break;
		case INFO:
			logger.b(message, t);
			break;
		case WARNING:
			logger.c(message, t);
			break;
		case ERROR:
			logger.a(message, t);
			break;
		case FATAL:
			logger.a(message, t);
			break;
		default:
			logger.b(message, t);
		}
	}
}
