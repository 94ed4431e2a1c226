/*
 * Declares a repository interface with no methods.
 */
package com.ks.kaishustory.presenter.repository;

public interface KaishuCacheRepository {
}
