/*
 * One lazily created instance hands out the three DAOs. Each DAO is built on first request over
 * the DatabaseHelper for AppConfig's context and then kept, so every caller shares the same
 * objects. The instance uses double-checked locking on a volatile field, and the synchronized
 * getters keep two threads from building the same DAO twice.
 */
package com.g.bratanix.storage;

import com.g.bratanix.core.AppConfig;

/**
 * The stores of the SDK database: settings (r), feedback (l), logs awaiting upload (p) and
 * sessions (k).
 */
public final class ConfigStoreManager {
	private static volatile ConfigStoreManager instance;
	private ConfigDao store;
	private StringListDao feedbackStore;
	private LogDao logDao;

	public static ConfigStoreManager getInstance() {
		if (instance == null) {
			synchronized (ConfigStoreManager.class) {
				if (instance == null) {
					instance = new ConfigStoreManager();
				}
			}
		}
		return instance;
	}

	private DatabaseHelper helper() {
		return DatabaseHelper.getInstance(AppConfig.getContext());
	}

	public synchronized ConfigDao getStore() {
		if (store == null) {
			store = new ConfigDao(helper());
		}
		return store;
	}

	public synchronized StringListDao getFeedbackStore() {
		if (feedbackStore == null) {
			feedbackStore = new StringListDao(helper());
		}
		return feedbackStore;
	}

	public synchronized LogDao getLogDao() {
		if (logDao == null) {
			logDao = new LogDao(helper());
		}
		return logDao;
	}
}
