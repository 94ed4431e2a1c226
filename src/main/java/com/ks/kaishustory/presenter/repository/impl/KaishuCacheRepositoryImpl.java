package com.ks.kaishustory.presenter.repository.impl;

import com.ks.kaishustory.presenter.repository.KaishuCacheRepository;

/**
 * 缓存操作接口实现
 */
public class KaishuCacheRepositoryImpl implements KaishuCacheRepository {

}
